/*
 * JSON keys for login: school, company and employee ids, phone and password, auto-login flag, and
 * device details.
 */
package cn.com.fenlatro.sjjx.constants.json_key;

/**
 *
 * @Description: 功能ID为WE0080的json字段
 */
public interface WE0080JsonKey {
    String SCH_ID = "schId";
    String EMP_ID = "empId";
    String MOBILE_PHONE_NO = "mobilePhoneNo";
    String PASSWORD = "password";
    String AUTO_LOGIN_FLG = "autoLoginFlg";
    /**
     * This value is all lowercase, unlike its camel-case neighbours, so it must be written exactly
     * as shown.
     */
    String REGISTERED_USER = "registereduser";
    String LOGIN_OS = "loginOs";
    String LOGIN_DEVICE_TYPE = "loginDeviceType";
    String LOGIN_DEVICE_NO = "loginDeviceNo";
    String CMP_ID = "cmpId";
}
