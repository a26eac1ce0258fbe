package cn.com.fenlatro.sjjx.constants.web_method;

//WE0040
public interface WE0040Method {

    //初始化
    static final String INIT_BASIC_INFO = "initBasicInfo";

    //获取学期周信息
    static final String GET_TERM_WEEKS = "getTermWeeks";

    //获取个人周信息(p端)
    static final String GET_WEEKLY_INFO  = "getWeeklyInfo";

    //获取周报（多人周报）(p端)
    static final String GET_PRC_WEEKLY_INFO  = "getPrcWeeklyInfo";

    //获取个人日信息(p端)
    static final String GET_DAILY_INFO = "getDailyInfo";

    //获取日报（多人日报）(p端)
    static final String GET_PRC_DAILY_INFO = "getPrcDailyInfo";

    //获取个人月信息(p端)
    static final String GET_MONTHLY_INFO = "getMonthlyInfo";

    //获取月报（多人月）(p端)
    static final String  GET_PRC_MONTHLY_INFO= "getPrcMonthlyInfo";

    //设置周信息
    static final String SET_WEEKLY_INFO = "setWeeklyInfo";

    //设置月信息
    static final String SET_MONTHLY_INFO = "setMonthlyInfo";

    //设置日信息
    static final String SET_DAILY_INFO = "setDailyInfo";

    //获取学生相关信息
    static final String GET_STU_INFO = "getStuInfo";

    //获取单个学生周报(S端)
    static final String GET_STU_WEEKLY_INFO = "getStuWeeklyInfo";

    //获取单个学生月报(s端)
    static final String GET_STU_MONTHLY_INFO= "getStuMonthlyInfo";

    //获取单个学生日报 (S端)
    static final String GET_STU_DAILY_INFO = "getStuDailyInfo";

    //获取签到情况
    static final String GET_SIGN_INFO = "getSignInfo";

    //获取签到历史
    static final String GET_SIGN_HISTORY= "getSignHistory";

    //签到列表
    static final String GET_SIGN_INFO_LIST = "getSignInfoList";
    //周报分享
    static final String  GET_SHARE_WEEK_RPT_URL= "getShareWeekRptUrl";
    //月报分享
    static final String  GET_SHARE_MONTH_RPT_URL= "getShareMonthRptUrl";
    //日报分享
    static final String  GET_SHARE_DAILY_RPT_URL= "getShareDailyRptUrl";
}
