package cn.com.fenlatro.sjjx.constants.modules;

/**
 * we0070 关于我们界面
 *
 */
public interface AE007xConst {

	/** 项目ID */
	String PRG_ID = "we0070";
	/** 管理员 */
	String ADMIN = "管理员";
	/** 合同flg */
	String SER_CON_FLG = "2";
	/** 服务协议标题 */
	String SERVICE_CONTENT_TITLE = "服务协议";
	/** 关于我们flg */
	String ABOUT_FLG = "AboutFlg";
	/** 关于我们标题 */
	String ABOUT_US_TITLE = "关于我们";

	/**
	 * Holds no keys; the about-us and contract flags are top-level constants instead.
	 */
	interface IntentKey {

	}

	/**
	 * startActivityForResult的请求参数
	 */
	interface StartActivityForResult {
		/** 跳转到修改信息页面 */
		int USER_INFO = 1;

	}

}
