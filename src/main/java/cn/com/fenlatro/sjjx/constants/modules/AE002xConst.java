/*
 * Shared constants for the we0020 job and resume screens: confirmation dialog texts, display
 * labels, flag codes, intent and bundle keys, startActivityForResult request codes and list sort
 * ids. Most flags are string digits rather than ints, so a comparison has to use the same text,
 * for example "1" and not 1.
 */
package cn.com.fenlatro.sjjx.constants.modules;

public interface AE002xConst {
	/** 项目ID */
	String PRG_ID = "we0020";

	String WANT_CLOSE_MESSAGE = "你确定要关闭该职位吗？";
	String WANT_DELETE_MESSAGE = "你确定要删除吗？";
	String EMPTY = "";
	String MAN = "男";
	String WOMAN = "女";
	/**
	 * Gender codes pair with the MAN and WOMAN labels: "1" is male and "2" is female.
	 */
	String MAN_FLG = "1";
	String WOMAN_FLG = "2";
	/**
	 * Edit-versus-new marker: "1" modifies an existing entry and "0" creates a new one.
	 */
	String MODIFY_FLG = "1";
	String NEW_FLG = "0";
	String SCH_FLG = "1";
	String PLAT_FLG = "0";
	/**
	 * Placed between the two ends of a range, giving text such as begin~end.
	 */
	String TO = "~";
	String SCH = "sch";
	String PF = "pf";
	String AT = "发布于";

	String JOB_DETAIL = "jobDetail";
	String JOB_ID = "jobId";
	String NO_REQ = "noReq";
	String NO_REQ_TEXT = "无要求";

	String PERSON = "人";
	String TIMES = "次";
	String DELETE = "删除";
	String CANCEL = "取消";
	String CLOSE = "关闭";
	String SURE = "确定";
	String LANGUAGE_DEGREE = "掌握程度";
	String LS_ABILITY = "，听说能力";
	String RW_ABILITY = "，读写能力";

	String SCHOOL = "学校";
	String PLAT = "平台";
	String OPEN = "公开";
	String UNOPEN = "非公开";

	/**
	 * Visibility and send flags for resume parts all use "1" for open or sent and "0" otherwise.
	 */
	String MRB_EXPERIENCE_OPEN = "1";
	String MRB_EXPERIENCE_UNOPEN = "0";
	String MRB_REWARD_OPEN = "1";
	String MRB_REWARD_UNOPEN = "0";
	String MRB_SCORE_OPEN = "1";
	String MRB_SCORE_UNOPEN = "0";
	String MRB_SENDED = "1";
	String MRB_NOTSEND = "0";

	String TITLE = "提示";
	String STU_NM = "stuNm";
	String SEND_DATE = "ResumeSendDateItem";
	String READ_FLG = "1";
	String UNREAD_FLG = "0";
	String EDU_DEGREE = "eduDegree";
	String EDU_TIME = "eduTime";
	String MAJOR_NM = "majorName";
	String TERM_OF_VALIDITY = "termOfValidity";
	String SENDED_RESUME_COUNT = "sendedResumeCount";
	String RELEASE_DATE 		= "releaseDate";
	String SPINNER_NM 		= "spinnerNm";
	String SPINNER_ID 		= "spinnerId";
	String WORK_TIME 		= "workTime";
	String POSITION_NM 		= "positionNm";
	String CMP_NM = "cmpNm";
	String SCH_NM = "schNm";

	String VALIDITY_BEGIN_INTENT_KEY = "validityBeginIntentKey";
	String VALIDITY_END_INTENT_KEY = "validityEndIntentKey";

	String EDU_EXP_INTENT_KEY = "eduExpIntentKey";

	String WORK_EXP_INTENT_KEY = "workExpIntentKey";
	String JOB_TYPE_INTENT_KEY = "jobTypeIntentKey";
	String JOB_TYPE_TEXT_INTENT_KEY = "jobTypeTextIntentKey";
	String CLS1_INTENT_KEY = "cls1IntentKey";
	String CLS1_TEXT_INTENT_KEY = "cls1TextIntentKey";
	String CLS2_INTENT_KEY = "cls2IntentKey";
	String CLS2_TEXT_INTENT_KEY = "cls2TextIntentKey";
	String TO_SCH_INTENT_KEY = "toSchIntentKey";
	String TO_SCH_TEXT_INTENT_KEY = "toSchIntentTextKey";
	String READ_RESUME_INTENT_KEY = "readResumeIntentKey";
	String READ_RESUME_TEXT_INTENT_KEY = "readResumeTextIntentKey";

	/**
	 * Request codes 1 through 7 are all distinct, so one result handler can branch on each code
	 * without confusing two screens.
	 */
	int VALIDITY_REQ_CODE = 5;
	int TO_SCH_REQ_CODE = 6;
	int READ_RESUME_REQ_CODE = 7;
	int CLS1_REQ_CODE = 3;
	int CLS2_REQ_CODE = 4;
	int JOB_TYPE_REQ_CODE = 2;
	int REQUEST_MODIFY_INFO = 1;

	/**
	 * Outer intent key and inner bundle key: the dto travels in a bundle stored under "bundle" and
	 * is read back under "dto".
	 */
	String WE0020_INTENT_KEY = "bundle";
	String WE0020_BUNDLE_KEY = "dto";
	/**
	 * Pattern with a four-digit year and two-digit month and day, joined by slashes.
	 */
	String DATE_FOMAT = "yyyy/MM/dd";
	String DATE_ZERO = "0";

	// flg
	String INTENT_KEY_FLG = "flg";

	String RESUME_ID = "resumeId";

	/**
	 * startActivityForResult
	 */
	interface StartActivityForResult {
	}

	interface IntentKey {
	}

	/**
	 * 排序id
	 */
	int ORDER_BY_RELEASE_DATE = 1;
	/**
	 * Sort ids repeat across lists: 1 means release date or send date, and 2 means send or school,
	 * so a value only has meaning together with the list it sorts.
	 */
	int ORDER_BY_SEND_DATE = 1;
	int ORDER_BY_SEND = 2;
	int ORDER_BY_SCH = 2;
	int ORDER_BY_BROWSE = 3;
}
