package cn.com.fenlatro.sjjx.constants.json_key;

/**
 *
 * @Description: 报告管理的常量类
 */
public interface WE0040JsonKey {
    /**
     * 员工名称
     */
    String EMP_NM = "KEY_EMP_NM";
    /**
     * 学生ID
     */
    String STU_ID = "KEY_STU_ID";
    /**
     * 实习报告ID
     */
    String RPT_ID = "KEY_RPT_ID";
    /**
     * 评论内容
     */
    String REMARK = "KEY_REMARK";

    /**
     * 全部状态标志
     */
    String DAY_STATUS = "KEY_DAY_STATUS";
    /**
     * 属于第几周的数据
     */
    String WEEK = "KEY_WEEK";

    /**
     * 学校ID
     */
    String SCH_ID = "KEY_SCH_ID";
    /**
     * 学生名称
     */
    String STU_NM = "KEY_STU_NM";
    /**
     * 工作日期-月
     */
    String WORK_DATE_MONTH = "KEY_WORK_DATE_MONTH";
    /**
     * 工作日期-日
     */
    String WORK_DATE_DAY = "KEY_WORK_DATE_DAY";
    /**
     * 工作日期-年
     */
    String WORK_DATE_YEAR = "KEY_WORK_DATE_YEAR";
    /**
     * 打卡标志
     */
    String WORK_TIME_STATUS = "KEY_WORK_TIME_STATUS";
    /**
     * 打卡地址
     */
    String CHECK_IN_PLACE = "KEY_CHECK_IN_PLACE";
    /**
     * 打卡时间
     */
    String CHECK_IN_TIME = "KEY_CHECK_IN_TIME";
    /**
     * 签退地址
     */
    String CHECK_OUT_PLACE = "KEY_CHECK_OUT_PLACE";
    /**
     * 签退时间
     */
    String CHECK_OUT_TIME = "KEY_CHECK_OUT_TIME";
    /**
     * 评语
     */
    String COMMENT = "KEY_COMMENT";
    /**
     * 创建日
     */
    String CREATE_DATE = "KEY_CREATE_DATE";
    /**
     * 所有不需填充实习报告的日期
     */
    String REP_DAY = "KEY_REP_DAY";
    /**
     * 五角等级
     */
    String JUDGE_STAR_CNT = "KEY_JUDGE_STAR_CNT";
    /**
     * 评论图标类型
     */
    String IDENT_KBN_WORK = "KEY_IDENT_KBN_WORK";
    /**
     * 订单类型
     */
    String ORDER_TYPE = "KEY_ORDER_TYPE";
    /**
     * 开始年份
     */
    String FILTER_BEGIN_YEAR = "KEY_FILTER_BEGIN_YEAR";
    /**
     * 截止年份
     */
    String FILTER_END_YEAR = "KEY_FILTER_END_YEAR";
    /**
     * 开始日期(给岗)
     */
    String FILTER_BEGIN = "KEY_FILTER_BEGIN";
    /**
     * 截止日期(给岗)
     */
    String FILTER_END = "KEY_FILTER_END";

    /** 考勤状态 */
    String WORK_STATUS = "workStatus";
    /** 谈话结果 */
    String CONFIRM_STATUS = "confirmStatus";
    /**
     * 打卡日期
     */
    String WORK_DATE = "workDate";
    /**
     * 员工评论标志
     */
    String EMP_CONFIRM_FLG = "empConfirmFlg";
    /**
     * 评论内容中的星数
     * */
    String EMP_JUDGE_STAR_CNT = "empJudgeStarCnt";
    /**
     * 员工评论
     */
    String EMP_REMARK = "empRemark";
}
