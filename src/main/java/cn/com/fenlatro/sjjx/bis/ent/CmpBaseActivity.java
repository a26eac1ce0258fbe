/*
 * Base class for these screens. It keeps the session in shared preferences under the company ID,
 * employee ID, token, head photo, timestamp and user JSON keys. It implements the base hooks that
 * clear that session, add it to HTTP request headers and redirect to login. Subclasses supply only
 * onIcCreate.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.sjjx.activity.BaseActivity;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.ws.WSHelper;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;

abstract public class CmpBaseActivity extends BaseActivity {

  @Override
  public abstract void onIcCreate(Bundle savedInstanceState);

  /*
   * 商位数据清空缓存
   */
  @Override
  public void clearUserData() {
    // 取得共享参数
    SharedPreferences sp = getSharedPreferences(this);
    // 调用edit()方法得到Editor对象
    SharedPreferences.Editor editor = sp.edit();
    // 清空商位ID、人员ID、令牌、头像、时间戳及用户信息
    editor.remove("XQ_CMP_ID");
    editor.remove("XQ_EMP_ID");
    editor.remove("XQ_TOKEN");
    editor.remove("XQ_HEAD_PHOTO");
    editor.remove("XQ_TIMESTAMP");
    editor.remove(UserCmpDto.class.getSimpleName());
    // 使用commit()方法提交写入
    editor.commit();
    // 清除推送标签
    Set<String> tags = new HashSet<String>();
    // Passing an empty tag set clears the device's push tags; the callback ignores the outcome.
    JPushInterface.setTags(getApplicationContext(), tags, new TagAliasCallback() {

      @Override
      public void gotResult(int responseCode, String alias, Set<String> tags) {
      }
    });
    // Also closes the location client as part of clearing the session.
    super.closeLocationClient();
  }

  /**
   * 把商位信息添加到头部
   */
  @Override
  public void setRequestHeader(HttpURLConnection request) {
    // IDs come from preferences; before login they are null.
    request.setRequestProperty("XQ_CMP_ID", this.getCmpId());
    request.setRequestProperty("XQ_EMP_ID", this.getEmpId());
    request.setRequestProperty("XQ_TIMESTAMP",
        super.getSharedPreferences(this).getString("XQ_TIMESTAMP", null));
    request.setRequestProperty("XQ_APP_CTG", super.getMetaData("appCtg"));
    request.setRequestProperty("XQ_APP_VER", super.getVersionName());
  }

  /**
   * 获取公司用户Dto
   */
  protected UserCmpDto getCmpUserDto() {
    SharedPreferences sp = getSharedPreferences(this);
    // With no saved JSON, an empty UserCmpDto is returned instead of null, so callers can read its
    // fields directly.
    String cmpUserJson = sp.getString(UserCmpDto.class.getSimpleName(), "");
    // 未保存时返回空的用户实体
    return StringUtil.isEmpty(cmpUserJson) ? new UserCmpDto()
        : WSHelper.getResData(cmpUserJson, UserCmpDto.class);
  }

  /**
   * 获取商位ID
   */
  protected String getCmpId() {
    return super.getSharedPreferences(this).getString("XQ_CMP_ID", null);
  }

  /**
   * 获取人员ID
   */
  protected String getEmpId() {
    return super.getSharedPreferences(this).getString("XQ_EMP_ID", null);
  }

  @Override
  public void redirectLogin() {
    // Opens AE0080 without finishing the current screen.
    Intent intent = new Intent(this, AE0080.class);
    super.startActivity(intent);
  }

  /**
   * Opens the AE0010 home screen without finishing the current one.
   */
  protected void backToHome() {
    // 新建Intent
    Intent intent = new Intent(this, AE0010.class);
    // 启动Activity
    startActivity(intent);
  }

}
