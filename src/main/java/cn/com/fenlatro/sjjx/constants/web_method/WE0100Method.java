package cn.com.fenlatro.sjjx.constants.web_method;

/**
 *
 * 我的信息(WE0100)
 * 
 */

public interface WE0100Method {

  // 获取用户信息
  static final String GET_EMP_INFO = "getEmpInfo";

  // 更改用户信息
  static final String UPDATE_USER_INFO = "updateUserInfo";

  // 更改头像
  static final String UPLOAD_PHOTO = "uploadPhoto";

  // 更改密码
  static final String MODIFY_PWD = "modifyPwd";


}
