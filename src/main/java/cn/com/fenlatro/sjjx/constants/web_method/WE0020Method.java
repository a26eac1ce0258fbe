package cn.com.fenlatro.sjjx.constants.web_method;

//SWE0020 职位信息
public interface WE0020Method {

    // 职位信息接口
    static final String GET_POSITION_INFO = "getPostionInfo";
    // 简历处理接口
    static final String GET_RESUME_INFO = "getResumeInfo";
    // 职位种类，来源园一览接口
    static final String GET_JOB_TYPE_INFO = "getJobTypeInfo";
    // 二级业种对应的职位信息
    static final String GET_CLS2_INFO = "getCls2Info";
    // 招聘职位详细信息
    static final String GET_JOB_DETAILS = "getJobDetails";
    // 供人才查看的对应的园所消息
    static final String GET_CMP_TO_SCH_INFO = "getCmpToSchInfo";
    // 删除简历信息
    static final String DELETE_RESUME = "deleteResume";
    // 关闭招聘职位
    static final String CLOSE_POSITION = "closePosition";
    // 获取简历详细
    static final String GET_RESUME_DETAIL_INFO = "getResumeDetailInfo";

}
