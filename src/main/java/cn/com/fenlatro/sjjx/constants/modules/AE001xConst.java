package cn.com.fenlatro.sjjx.constants.modules;

/**
 * 首页
 *
 */
public interface AE001xConst {

    /** 项目ID */
    String PRG_ID = "we0010";

    /** 晋升，运维端id，顶 */
    String PROMOTE_TOP_ID = "01";

    /** 晋升，运维端id，底 */
    String PROMOTE_BOTTOM_ID = "02";

    /**
     * startActivityForResult的请求参数
     */
    interface StartActivityForResult {

    }

    /**
     * intent传递的id
     */
    interface IntentKey {

    }

    /**
     * 功能按钮id标识id
     */
    interface FunctionId {
        /** 简历 */
        String RES = "01";
        /** 实习 */
        String PRACTICE = "02";
        /** 职位 */
        String JOB = "03";
        /** 学校 */
        String SCH = "04";


    }
}
