package cn.com.fenlatro.sjjx.constants.modules;

/**
 * we0080 登录页面
 *
 */
public interface AE008xConst {

	/** 项目ID */
	String PRG_ID = "we0080";

	/** 请求标志 */
	String REQ_CODE = "reqCode";

	/** schCode */
	String SCH_ID = "schId";
	/** schNm */
	String SCH_NM = "schNm";
	/** schUrl */
	String SCH_URL = "schUrl";
	/** loginDeviceTypeValue */
	String LOGIN_DEVICE_TYPE_VALUE = "02";
	/** pwd */
	String PWD = "pwd";
	/** 校验码提示语 */
	String SECURITY_CODE_HINT = "秒后重新获取";
	/** 企业 */
	String CMP = "企业";
	/** 员工 */
	String EMP = "员工";

	/**
	 * startActivityForResult的请求参数
	 */
	interface StartActivityForResult {
		/** 企业信息列表页 */
		int REQUEST_CMP = 10;
		/** 学校列表页 */
		int REQUEST_SCH = 800;
	}

	/**
	 * intent传递的id
	 */
	interface IntentKey {

		/** 关于我们flg */
		String ABOUT_FLG = "AboutFlg";
		/** 服务协议flg:2 */
		String SER_CON_FLG = "2";
		/** 企业列表flg */
		String INTENT_KEY_CMP_LIST = "0001";
		/** 学校列表flg */
		String INTENT_KEY_SCH_LIST = "schList";
		/** 企业列表关键字 */
		String INTENT_KEY_CMP_ID = "cmpId";
		/** 企业名称 */
		String INTENT_KEY_CMP_NM = "cmpNm";
		/** 学校列表关键字 */
		String INTENT_KEY_SCH_ID = "schId";
		/** 学校名称 */
		String INTENT_KEY_SCH_NM = "schNm";
		/** 学校URL */
		String INTENT_KEY_SCH_URL = "schUrl";
		/** 是否手动登录 */
		String INTENT_KEY_MANUAL_LOGIN = "3";
		/** 是否来自登录页面 */
		String INTENT_KEY_FROM_LOGIN = "4";
	}

}
