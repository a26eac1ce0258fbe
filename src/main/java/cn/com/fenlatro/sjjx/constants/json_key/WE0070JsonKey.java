/*
 * JSON field names for the about-us screen's requests and responses; each value must match the key
 * text exactly.
 */
package cn.com.fenlatro.sjjx.constants.json_key;

/**
 *
 * @Description: 关于我们页面（AE0070）的json接口字段名
 */
public interface WE0070JsonKey {
    String EMP_ID = "empId";
    String CMP_ID = "cmpId";
    String CONTRACT = "contract";
    String ABOUT_FLG = "aboutFlg";
    String USER_NM = "userNm";
    String FEEDBACK_WORDS = "feedbackWords";
    String ORG_NM = "orgNm";
}
