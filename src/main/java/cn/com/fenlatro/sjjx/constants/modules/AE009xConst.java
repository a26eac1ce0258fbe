/*
 * Cancel and confirm labels for the we0090 screen; its nested interfaces are empty.
 */
package cn.com.fenlatro.sjjx.constants.modules;

/**
 * we0090 页面常量
 *
 */
public interface AE009xConst {

	interface IntentKey {

	}

	/**
	 * startActivityForResult的请求参数
	 */
	 interface StartActivityForResult {

	}

	/** 取消 */
	String CANCEL = "取消";
	/** 确认 */
	String OK = "确认";

}
