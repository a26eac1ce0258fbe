package cn.com.fenlatro.sjjx.constants.web_method;

/**
 * 登录模块
 *
 */
public interface WE0080Method {

    //初始化
    static final String INIT_SCH = "initSch";

    // 查找园所，加盟企业
    static final String GET_CMP_LIST = "getCmpList";

    // 通过园所，加盟企业查找登录账号信息
    static final String LOGIN_BY_CMP = "loginByCmp";

    // 通过邮箱（获取找回密码）
    static final String GET_FORGET_PASSWORD = "getForgetpassword";

    // 发送信息验证码
    static final String GET_SMS_CODE = "getSmsCode";

    // 设置新密码
    static final String SET_NEW_PASSWORD = "setNewPassword";

}
