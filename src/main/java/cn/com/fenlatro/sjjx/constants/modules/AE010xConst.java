/*
 * Constants for the we0100 personal-info screen: admin label, result-back marker, the content and
 * file URI schemes of gallery picks, and request codes, all three equal to 1.
 */
package cn.com.fenlatro.sjjx.constants.modules;

/**
 * we0100 个人信息界面
 *
 */
public interface AE010xConst {

	/** 项目ID */
	String PRG_ID = "we0100";
	/** 请求标志 */
	String REQ_CODE = "reqCode";
	/** 管理员 */
	String ADMIN = "管理员";
	/** 修改用户信息标志 */
	String START_ACTIVITY_FOR_RESULT_BACK = "backToUserInfo";
	/** 手机相册获取Uri类型为content */
	String URI_TYPE_CONTENT = "content";
	/** 手机相册获取Uri类型为file */
	String URI_TYPE_FILE = "file";
	/** 相册标志 */
	int REQUEST_LOAD_IMAGE = 1;
	/** 修改信息用主数据返回完成标记 */
	int REQUEST_MODIFY_INFO = 1;
	/** 修改密码requestId */
	int MODIFY_PASS_REQ_CODE = 1;

	/**
	 * Key under which employee info is passed on to the AE0101 screen.
	 */
	interface IntentKey {
		/** 跳转标记 */
		String INTENT_KEY_TO_AE0101 = "empInfo";
	}

	/**
	 * startActivityForResult的请求参数
	 */
	interface StartActivityForResult {
	}

}
