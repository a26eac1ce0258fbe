/*
 * Shares the reqCode intent key and the password-change request code 1 between home and personal
 * info.
 */
package cn.com.fenlatro.sjjx.constants.modules;

/**
 * 关于首页(we0010) 关于个人信息(we0100)
 */
public interface EmpTempConst {

	/** 请求标志 */
	String REQ_CODE = "reqCode";

	/** 修改密码requestId */
	int MODIFY_PASS_REQ_CODE = 1;
	/*
	 * startActivityForResult的请求参数
	 */
	interface StartActivityForResult {

	}

	interface IntentKey {

	}
}
