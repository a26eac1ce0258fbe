/*
 * Constants for the we0040 report and attendance screens: dialog labels, filter kind ids,
 * time-range and status filter codes, JSON and intent keys, and two week-picker request codes.
 * Filter codes are string digits, while kind ids are ints.
 */
package cn.com.fenlatro.sjjx.constants.modules;

public interface AE004xConst {
	String PRG_ID = "we0040";
	String TO = "~";
	String CANCLE = "取消";
	String OK = "确认";
	String CN_CHAR_BEFORE = "以前";
	String CN_CHAR_AFTER = "以后";
	/**
	 * Filter kind ids 1 to 4 are all distinct, so one dialog handler can branch on which filter
	 * was picked.
	 */
	int KBN_DATE = 2;
	int KBN_STATUS = 1;
	int KBN_CHECK_PRC = 4;
	int KBN_WORK_STATUS = 3;
	String BEGIN_DATE = "beginDate";
	String WEEK = "week";
	String BEGIN_END_DATE = "beginEndDate";
	String CLASS_NM = "classNm";
	String CLASS = "class";
	String ENTER_YEAR = "enterYear";
	String BEGIN_YEAR = "beginYear";
	String END_YEAR = "endYear";
	String DEPT_NM = "deptNm";
	String STATUS = "status";
	String END_DATE = "endDate";
	String STU_IMG = "stuImg";
	String SPINNER_RANGE = "spinnerRange";
	String SPINNER_WEEK = "spinnerWeek";
	String SPINNER_YEAR = "spinnerYear";
	String SCH_NM = "schNm";
	String CHECKIN_PLACE = "checkinPlace";
	String CHECKIN_TIME = "checkinTime";
	String CHECKOUT_PLACE = "checkoutPlace";
	String CHECKOUT_TIME = "checkoutTime";
	String CREAT_DT = "createDt";
	String RPT_DAY = "rptDay";
	String BEGIN_TIME = "beginTime";
	String END_TIME = "endTime";
	String SCH_ID = "schId";
	String RPT_ID = "rptId";
	String COMMENT = "comment";
	String PATH = "path";
	String TYPE = "type";
	String FILE_NM = "fileNm";
	String NAME = "name";
	String THUMB_RELATIVE_URL = "thumbRelativeUrl";
	String IDENT_KBN_STU = "STUDENT";
	String IDENT_KBN_WORK = "WORK";
	/**
	 * "0" selects all entries; "1" and "2" split them into the not-sure and sure states.
	 */
	String FILTER_ALL = "0";
	String FILTER_NOT_SURE = "1";
	String FILTER_SURE =  "2";
	/**
	 * Time-range codes rise with the span: "0" is all, "1" today, "2" three days, and "3" seven
	 * days.
	 */
	String FLG_ALL = "0";
	String FLG_TODAY = "1";
	String FLG_3DAYS = "2";
	String FLG_7DAYS =  "3";
	String INTENT_WORK_DATE =  "workDate";
	/**
	 * Generic switch values: "1" means on and "0" means off.
	 */
	String KBN_ON = "1";
	String KBN_OFF = "0";
	String CREATE_DT = "createDt";
	String EMP_CON_FLG = "confirmFlg";
	String CMP_CONFIRM_FLG = "cmpConfirmFlg";
	String STU_ID = "stuId";
	String ITEM_IMAGE = "itemImage";
	String STU_NM = "stuNm";
	String KBN_ORDER_NEW_FILL = "1";
	String KBN_ORDER_NEW_SURE = "2";
	/**
	 * A two-character code, unlike the single-digit flags around it.
	 */
	String STOP_FLG = "02";
	String ZERO = "0";

	/** 学期信息关键字 */
	interface IntentKey {
		String INTENT_KEY_TERM_NM = "termNm";
		String TERM_BEGIN_DATE = "termBeginDate";
		String TERM_END_DATE = "termEndDate";
	}

	/**
	 * startActivityForResult
	 */
	 interface StartActivityForResult {
		/**
		 * The begin and end week pickers use codes 1 and 2, so a returned week is applied to the
		 * correct bound.
		 */
		int REQUEST_SELECT_BEGIN_WEEK = 1;
		int REQUEST_SELECT_END_WEEK = 2;
	}
}
