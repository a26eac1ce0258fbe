/*
 * JSON keys for the personal-info interface: contact ids, a password change through old and new
 * values, and photo upload fields.
 */
package cn.com.fenlatro.sjjx.constants.json_key;

/**
 *
 * @Description: WE0100 个人信息接口字段
 */
public interface WE0100JsonKey {
    String MOBILE_NO = "mobileNo";
    String POST_NM = "postNm";
    String OLD_PWD = "oldPwd";
    String NEW_PWD = "newPwd";
    String QQ_ID = "qqId";
    String WE_CHAT_ID = "weChatId";
    String PHOTO_NM = "photoNm";
    String TEMP_FILE_PATH = "tempFilePath";
    String PIC_FILE_TYPE = "picFileType";
}
