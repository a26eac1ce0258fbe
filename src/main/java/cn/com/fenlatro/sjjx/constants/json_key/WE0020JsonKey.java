package cn.com.fenlatro.sjjx.constants.json_key;

/**
 * 响应json数据
 */
public interface WE0020JsonKey {
    /**
     * 用户id
     */
    String USER_ID = "userId";
    /**
     * 职位id
     */
    String JOB_ID = "jobId";
    /**
     * 企业id
     */
    String CMP_ID = "cmpId";
    /**
     * 职位类型
     */
    String JOB_TYPE = "jobType";
    /**
     * 职位名
     */
    String JOB_NM = "jobNm";
    /**
     * 订单类型
     */
    String ORDER_TYPE = "orderType";
    /**
     * 业务分类1
     */
    String TRADE_CLS1 = "tradeCls1";
    /**
     * 业务分类2
     */
    String TRADE_CLS2 = "tradeCls2";
    /**
     * 工作城市
     */
    String WORK_CITY = "workCity";
    /**
     * 工作地点
     */
    String WORK_ADDRESS = "workAddress";

    /**
     * 工作类型
     */
    String POSITION_TYPE = "positionType";

    /**
     * 工作职责
     */
    String POSITION_NM = "positionNm";
    /**
     * 工作描述
     */
    String WORK_DESCRIPE = "workDescripe";

    /**
     * 1是省，2是市
     */
    String RECRUIT_AREA_FLG = "recruitAreaFlg";

    /**
     * 招聘范围
     */
    String RECRUIT_SCOPE = "recruitScope";
    /**
     * 省id
     */
    String PROVINCE_ID = "provinceId";
    /**
     * 招聘人数
     */
    String RECRUIT_NUM = "recruitNum";
    /**
     * resumeId
     */
    String RESUME_ID = "resumeId";
    /**
     * resumeName
     */
    String RESUME_NAME = "resumeName";
    /**
     * 接收简历时间
     */
    String RESUME_SEND_DATE = "resumeSendDate";
    /**
     * 工资
     */
    String MON_SALARY = "monSalary";
    /**
     * 学历
     */
    String EDU = "edu";
    /**
     * 外语
     */
    String LANGUAGE = "language";
    /**
     * 发布时间
     */
    String RELEASE_DATE = "releaseDate";
    /**
     * 截至时间
     */
    String END_DATE = "endDate";
    /**
     * 是否有友校邀请标识
     */
    String SCH_OR_PF_FLG = "schOrPfFlg";
    /**
     * 已收到简历数
     */
    String SENDED_RESUME_COUNT = "sendedResumeCount";
    /**
     * 已读简历标识
     */
    String READ_FLG = "readFlg";
    /**
     * 邀请友校
     */
    String TO_WHAT_SCH = "toWhatSch";
    /**
     * 邀请信标识
     */
    String NEW_OR_UPDATE_FLG = "newOrUpdateFlag";

    /**
     * 友校id
     */
    String SCH_ID = "schId";

    /**
     * 订单中分享职位的url地址
     */
    String GET_SHARE_JOB_URL = "getShareJobUrl";
}
