/*
 * Runs the login screen where the user picks a school, then a company within it, and enters an
 * employee ID and password. On start it jumps straight to the main screen if a token is already
 * stored, then asks the web service for the school list. Results come back asynchronously through
 * onResultReceived, keyed by the method name given to each WebServiceTool. The chooser screens
 * hand selections back through onActivityResult. Picking a school resets the company, rewrites the
 * stored server URL and reloads the company list. A successful login stores the user data and push
 * tags, then opens the main screen.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.framework.db.entity.MThirdServiceKeyInfo;
import cn.com.fenlatro.sjjx.constants.EntConst;
import cn.com.fenlatro.sjjx.constants.modules.AE008xConst;
import cn.com.fenlatro.sjjx.constants.web_method.WE0080Method;
import cn.com.fenlatro.sjjx.ent.dto.we0080.We0080CmpDto;
import cn.com.fenlatro.sjjx.ent.dto.we0080.We0080SchDto;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * AE0080画面.
 */
public class AE0080 extends CmpBaseActivity implements AE008xConst, EntConst, AE008xConst.IntentKey, AE008xConst.StartActivityForResult, WE0080Method {

    /**
     * Opens the school chooser; it is only usable once the school list in mSchDtoList has arrived.
     */
    private TextView mtvSelectSch;
    private EditText metEmpId;
    private EditText metPassword;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private ImageButton mibAddOrEdit;
    /**
     * Company and school IDs chosen in the chooser screens; both are sent with the login and used
     * to build push tags.
     */
    private String mCmpId;
    private String mSchId;
    /**
     * Reset to true on each login press and cleared by any failed field check, so one failure
     * blocks the request.
     */
    private boolean mCanCommit = true;
    /**
     * Filled by the getCmpList and initSch responses; null until those responses arrive.
     */
    private List<We0080CmpDto> mCmpDtoList;
    private List<We0080SchDto> mSchDtoList;
    private String mSchUrl;
    private TextView mtvSelectCmp;
    private TextView mtvProtocol;
    private TextView mtvForgetPass;
    /**
     * Kept as a field because onResultReceived needs the uppercased ID after the asynchronous
     * login returns.
     */
    private String empId;
    /**
     * Editor from the inherited preferences, kept so onActivityResult can overwrite serverUrl with
     * the chosen school's address.
     */
    private SharedPreferences.Editor mEditor;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_ae0080);

        // When exitFlg is set the activity finishes at once and skips all setup.
        if (getIntent().getBooleanExtra("exitFlg", false))
            finish();// 退出
        else {
            // 如果用户已经登录,则自动显示
            chkLogin();
            // chkLogin only starts the main screen and does not return early, so the login views
            // are still built underneath it.
            initView(savedInstanceState);
            initData(savedInstanceState);
            setOnClickListener();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvSelectSch = (TextView) findViewById(R.id.tvSelectSch);
        mtvSelectCmp = (TextView) findViewById(R.id.tvSelectCmp);
        metEmpId = (EditText) findViewById(R.id.etEmpId);
        metPassword = (EditText) findViewById(R.id.etPassword);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // The header's left and right buttons are hidden because this screen has neither back nor
        // edit actions.
        mibBackOrMenu.setVisibility(View.INVISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0080));
        mtvProtocol = (TextView) findViewById(R.id.tvProtocol);
        mtvForgetPass = (TextView) findViewById(R.id.tvForgetPass);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        spf = super.getSharedPreferences(this);
        mEditor = spf.edit();
        // Resets serverUrl to the default before the school list request, so that request uses
        // this address and not one left by an earlier school choice.
        mEditor.putString("serverUrl", "http://server.example");
        mEditor.commit();

        JSONObject param = new JSONObject();
        // The reply is routed to onResultReceived under the method name "initSch".
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0010", "initSch");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void setOnClickListener() {
        // The forgot-password and protocol links are not wired here; they only get a listener once
        // a school with a URL has been chosen.
        findViewById(R.id.btnLogin).setOnClickListener(this);
        mtvSelectSch.setOnClickListener(this);
        mtvSelectCmp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs every check rather than stopping at the first failure, so each empty field shows
        // its own red hint in one press.
        if (v.getId() == R.id.btnLogin) {
            mCanCommit = true;
            // 检查学校
            if (StringUtil.isEmpty(mSchId)) {
                mtvSelectSch.setHint(super.getMessage("_0001", getString(R.string.v10120)));
                mtvSelectSch.setHintTextColor(getResources().getColor(R.color.red));
                mCanCommit = false;
            }
            // 检查机构
            if (StringUtil.isEmpty(mCmpId)) {
                mtvSelectCmp.setHint(super.getMessage("_0001", getString(R.string.v10160)));
                mtvSelectCmp.setHintTextColor(getResources().getColor(R.color.red));
                mCanCommit = false;
            }
            // 检查id
            empId = metEmpId.getText().toString();
            // isBlank rejects a whitespace-only ID; a valid ID is uppercased with Locale.ENGLISH
            // so the result does not depend on the device locale.
            if (StringUtil.isBlank(empId)) {
                mCanCommit = false;
                String errMsg = super.getMessage("_0001", super.getResources().getString(R.string.v10001));
                metEmpId.setHint(errMsg);
                metEmpId.setHintTextColor(getResources().getColor(R.color.red));
            }else{
                empId = empId.toUpperCase(Locale.ENGLISH);
            }
            // 检查密码
            String pwd = metPassword.getText().toString();
            // The trimmed copy is only tested, so a password made only of spaces fails, but the
            // untrimmed text is what gets stored and sent.
            if (StringUtil.isEmpty(pwd.trim())) {
                mCanCommit = false;
                String errMsg = super.getMessage("_0001", super.getResources().getString(R.string.v10002));
                metPassword.setHint(errMsg);
                metPassword.setHintTextColor(getResources().getColor(R.color.red));
            }

            if (mCanCommit) {
                SharedPreferences spf = super.getSharedPreferences(this);
                // The password is written to preferences before the login request is sent.
                spf.edit().putString("pwd", pwd).commit();
                login(mCmpId, empId, pwd);
            }

        } else if (v.getId() == R.id.tvSelectSch) {
            // 获取学校
            if (mSchDtoList != null) {
                Intent intent = new Intent(AE0080.this, AE0080ChooseSchool.class);
                intent.putExtra("schId", mSchId);
                intent.putExtra("schList", (Serializable) mSchDtoList);
                startActivityForResult(intent, REQUEST_SCH);
            }
        } else if (v.getId() == R.id.tvForgetPass) {
            Intent intent = new Intent(this, AE0081.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tvSelectCmp) {
            // Blocks the company chooser until both the school list and the company list are
            // loaded and non-empty.
            if (mCmpDtoList == null || mCmpDtoList.size() == 0 || mSchDtoList == null || mSchDtoList.size() == 0) {
                return;
            }
            Intent intent = new Intent(AE0080.this, AE0080ChooseCmp.class);
            intent.putExtra("cmpId", mCmpId);
            // Passes the current company ID so the chooser can mark it with a checkmark.
            intent.putExtra(INTENT_KEY_CMP_LIST, (Serializable) mCmpDtoList);
            startActivityForResult(intent, REQUEST_CMP);
        } else if (v.getId() == R.id.tvProtocol) {
            Intent intent = new Intent(this, AE0072.class);
            // 2 表示协议
            intent.putExtra("AboutFlg", SER_CON_FLG);
            startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 is what both chooser screens pass to setResult on a selection; backing out
        // returns no data and is ignored here.
        if (data != null && resultCode == 1) {
            switch (requestCode) {
                case REQUEST_CMP:// 选择机构

                    mCmpId = data.getStringExtra("cmpId");
                    mtvSelectCmp.setText(data.getStringExtra("cmpNm"));
                    // Greys the hint again in case a failed login check had turned it red.
                    mtvSelectCmp.setHintTextColor(getResources().getColor(R.color.text_rgb_191));
                    break;
                case REQUEST_SCH:// 选择学校
                    // The previous company belongs to the old school, so it is cleared before the
                    // new school is applied.
                    mtvSelectCmp.setText(null);
                    mCmpId = null;
                    mSchId = data.getExtras().getString("schId");
                    mtvSelectSch.setText(data.getExtras().getString("schNm"));
                    mtvSelectSch.setTextColor(getResources().getColor(R.color.black));
                    mtvSelectSch.setHintTextColor(getResources().getColor(R.color.text_rgb_191));
                    mSchUrl = data.getExtras().getString("schUrl");
                    if (!StringUtil.isBlank(mSchUrl)) {
                        // 按服务器返回的URL配置服务
                        StringBuilder schUrl = new StringBuilder();
                        if (mSchUrl.startsWith("http://") || mSchUrl.startsWith("https://")) {
                            schUrl.append(mSchUrl);
                        } else {
                            schUrl.append("http://").append(mSchUrl);
                        }
                        // Overwrites the default URL saved in initData, so the following requests
                        // go to this school's server.
                        mEditor.putString("serverUrl", schUrl.toString());
                        mEditor.commit();

                        mtvForgetPass.setOnClickListener(this);
                        mtvProtocol.setOnClickListener(this);

                        // 读取机构列表
                        JSONObject param = new JSONObject();
                        // Requests this school's companies; the reply replaces mCmpDtoList in
                        // onResultReceived.
                        WebServiceTool webServiceTool = new WebServiceTool(this, param, "we0080", "getCmpList");
                        webServiceTool.setOnResultReceivedListener(this);
                        asyncThreadPool.execute(webServiceTool);

                    }
                    break;
            }
        }
    }

    /**
     * 登录调用.
     */
    private void login( String cmpId,  String empId,  String pwd) {
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "cmpId", cmpId);
        super.setJSONObjectItem(param, "empId", empId);
        super.setJSONObjectItem(param, "password", pwd);
        // 登录设备号
        String loginDeviceNo = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        super.setJSONObjectItem(param, "loginDeviceNo", loginDeviceNo);
        // 登录OS
        String loginOs = Build.VERSION.RELEASE;
        super.setJSONObjectItem(param, "loginOs", loginOs);
        // 登录设备类型
        super.setJSONObjectItem(param, "loginDeviceType", LOGIN_DEVICE_TYPE_VALUE);

        // Runs on the thread pool; the reply comes back to onResultReceived under the method name
        // "loginByCmp".
        WebServiceTool wst = new WebServiceTool(this, param, "we0080", "loginByCmp");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A "SYSTEM_ERR" reply is dropped, so the lists and login state stay as they were.
        if (StringUtil.isEquals(retJson, "SYSTEM_ERR"))
            return;
        // The method name passed to each WebServiceTool decides which branch parses the reply.
        switch (wsMethod) {
            case "getCmpList":// 读取机构列表
                mCmpDtoList = WSHelper.getResData(retJson, new TypeToken<List<We0080CmpDto>>() {
                }.getType());
                break;
            case "initSch":
                mSchDtoList = WSHelper.getResData(retJson, new TypeToken<List<We0080SchDto>>() {
                }.getType());
                break;

            case "loginByCmp":
                // The login results are written to the default preferences from PreferenceManager,
                // not to the editor returned by getSharedPreferences.
                SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(AE0080.this);
                SharedPreferences.Editor editor = mySharedPreferences.edit();

                // cmpUserDto's token, timestamp, photo path and its JSON form are all stored
                // below; the local photo path is reset to an empty string.
                UserCmpDto cmpUserDto = WSHelper.getResData(retJson, UserCmpDto.class);
                /*
                 * 将信息存入sharedPreferences
				 */
                editor.putString("XQ_CMP_ID", mCmpId);
                editor.putString("XQ_EMP_ID", empId);
                // 时间戳
                editor.putString("XQ_TIMESTAMP", cmpUserDto.updateDt);
                // token
                editor.putString("XQ_TOKEN", cmpUserDto.appTokenKey);
                // 用户信息
                editor.putString(UserCmpDto.class.getSimpleName(), WSHelper.toJsonStr(cmpUserDto));
                // 头像URL
                editor.putString("XQ_HEAD_PHOTO", cmpUserDto.photoPath);
                // 本地路径
                editor.putString("XQ_LOCAL_HEAD_PHOTO", "");
                editor.commit();

                // 保存第三方服务密钥到清单文件中
                setKeys(cmpUserDto.mThirdServiceKeyInfo);

                List<String> tagList = new ArrayList<>();
                // Builds one company-level tag and one employee-level tag for push registration;
                // any '-' in the joined text becomes '_'.
                String cmpTag=StringUtil.getJoinString("企业",mSchId,"_",mCmpId).replace("-","_");
                tagList.add(cmpTag);
                String empTag=StringUtil.getJoinString("员工",mSchId,"_",mCmpId,"_",empId).replace("-","_");
                tagList.add(empTag);
                super.setJPush(tagList);

                // 登陆成功
                // 清空EditView
                metEmpId.setText(null);
                metEmpId.setHintTextColor(getResources().getColor(R.color.text_rgb_191));
                metEmpId.setHint(R.string.input_emp_id);
                metPassword.setText(null);
                metPassword.setHintTextColor(getResources().getColor(R.color.text_rgb_191));
                metPassword.setHint(R.string.input_pwd);
                mtvSelectCmp.setHintTextColor(getResources().getColor(R.color.text_rgb_191));

                // 登录成功后，进入主画面
                Intent cmpIntent = new Intent(this, AE0010.class);
                // Marks this as a manual login, unlike the automatic jump in chkLogin, which sets
                // only the from-login flag.
                cmpIntent.putExtra(INTENT_KEY_MANUAL_LOGIN, true);
                cmpIntent.putExtra(INTENT_KEY_FROM_LOGIN, true);
                startActivity(cmpIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 登录状态检测.
     */
    private void chkLogin() {
        SharedPreferences sharedPreferences = super.getSharedPreferences(this);
        // Any non-empty stored token counts as logged in; the token itself is not checked against
        // the server.
        String token = sharedPreferences.getString("XQ_TOKEN", null);
        if (!StringUtil.isEmpty(token)) {
            // 直接进入主画面
            Intent homeIntent = new Intent(this, AE0010.class);
            homeIntent.putExtra(INTENT_KEY_FROM_LOGIN, true);
            startActivity(homeIntent);
        }
    }

    /**
     * 保存密钥到清单文件中.
     */
    private void setKeys(MThirdServiceKeyInfo mThirdServiceKeyInfo) {

        // A null key object is skipped; of the fifteen name/value slots, only those with a
        // non-blank name are written, and blank slots are left alone.
        if (mThirdServiceKeyInfo != null) {
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm1)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm1, mThirdServiceKeyInfo.value1);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm2)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm2, mThirdServiceKeyInfo.value2);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm3)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm3, mThirdServiceKeyInfo.value3);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm4)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm4, mThirdServiceKeyInfo.value4);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm5)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm5, mThirdServiceKeyInfo.value5);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm6)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm6, mThirdServiceKeyInfo.value6);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm7)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm7, mThirdServiceKeyInfo.value7);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm8)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm8, mThirdServiceKeyInfo.value8);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm9)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm9, mThirdServiceKeyInfo.value9);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm10)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm10, mThirdServiceKeyInfo.value10);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm11)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm11, mThirdServiceKeyInfo.value11);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm12)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm12, mThirdServiceKeyInfo.value12);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm13)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm13, mThirdServiceKeyInfo.value13);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm14)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm14, mThirdServiceKeyInfo.value14);
            }
            if (!StringUtil.isBlank(mThirdServiceKeyInfo.attrNm15)) {
                super.setMetaData(mThirdServiceKeyInfo.attrNm15, mThirdServiceKeyInfo.value15);
            }
        }
    }
}
