package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.common.user.dto.UserFunctionId;
import cn.com.fenlatro.framework.db.entity.MThirdServiceKeyInfo;
import cn.com.fenlatro.sjjx.activity.CommonScan;
import cn.com.fenlatro.sjjx.constants.modules.AE001xConst;
import cn.com.fenlatro.sjjx.constants.modules.AE008xConst;
import cn.com.fenlatro.sjjx.util.DoubleClickBack;
import cn.com.fenlatro.sjjx.util.ImageUtil;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;
import cn.com.fenlatro.xiaoqi.util.NotificationApplication;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 企业用户首页
 */
public class AE0010 extends CmpBaseActivity implements AE001xConst {

    // banner图片
    private ImageView mivBanner;
    private ImageButton mibScan;
    private LinearLayout mllInternStudent;
    private LinearLayout mllIntership;
    private RelativeLayout mrlMe;
    private LinearLayout mllReleasePosition;
    private TextView mtvTitle;

    // 底部导航按钮
    private ImageView mimgHomepage;
    private TextView mtvHomepage;
    private ImageView mimgIntern;
    private TextView mtvIntern;
    private ImageView mimgMyself;
    private TextView mtvMyself;
    private ImageView mimgReleasePosition;
    private ImageView mimgInternStudent;

    private boolean mIsOnDestroyed;

    private TextView mtvMyNoticeNum;
    private TextView mtvMyNoticeNum2;

    private Toast mToast;

    /**
     * 页面初始化处理
     * 
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0010);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * 显示项目初始化处理
     * 
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setVisibility(View.VISIBLE);

        mivBanner = (ImageView) findViewById(R.id.ivBanner);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.common_banner);
        int bmpHeight = bmp.getHeight();
        int bmpWidth = bmp.getWidth();

        int width = dm.widthPixels;
        // The banner is scaled to the full screen width with its aspect ratio kept. For example, a
        // 750x300 bitmap on a 1080-pixel-wide screen gives 1080 / 750 * 300 = 432. The cast to int
        // drops any fraction.
        double newHeightDouble = (double) width / bmpWidth * bmpHeight;

        ImageUtil.setScaledImg(mivBanner, bmp, width, (int) newHeightDouble);

        mibScan = (ImageButton) findViewById(R.id.ibScan);
        mllInternStudent = (LinearLayout) findViewById(R.id.llInternStudent);
        mllReleasePosition = (LinearLayout) findViewById(R.id.llReleasePosition);
        mimgReleasePosition = (ImageView) findViewById(R.id.imgReleasePosition);
        mimgInternStudent = (ImageView) findViewById(R.id.imgInternStudent);
        mllIntership = (LinearLayout) findViewById(R.id.llIntership);
        mrlMe = (RelativeLayout) findViewById(R.id.rlMe);

        // 底部导航按钮
        mimgHomepage = (ImageView) findViewById(R.id.ivHomepage);
        mimgHomepage.setImageResource(R.drawable.common_tabbar_button_home_selected);
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
        mimgIntern = (ImageView) findViewById(R.id.ivJob);
        mtvIntern = (TextView) findViewById(R.id.tvJob);
        mimgMyself = (ImageView) findViewById(R.id.ivMyself);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);

        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
    }

    /**
     * 数据初始化处理
     * 
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setRedPoint();

        Intent intent = getIntent();
        // When the page is not opened from login, both extras default to false, so only the
        // listener binding runs.
        boolean isManualLogin = intent.getBooleanExtra(AE008xConst.IntentKey.INTENT_KEY_MANUAL_LOGIN, false);
        boolean fromLogin = intent.getBooleanExtra(AE008xConst.IntentKey.INTENT_KEY_FROM_LOGIN, false);

        // Only an automatic login repeats loginByCmp. In every other case the listeners are bound
        // straight from the cached user data.
        if (fromLogin) {
            // 自动登录
            if (!isManualLogin) {
                // 再访问一次we0080（loginByCmp）接口，重新更新SESSION信息
                getEmpData();
            }
            // 手动登录
            else {
                // 设置用户数据到后面相应的功能界面
                setOnClickListener();
            }
        } else {
            // 设置用户数据到后面相应的功能界面
            setOnClickListener();
        }
    }

    /**
     * onClick事件声明
     */
    @Override
    public void setOnClickListener() {

        UserCmpDto cmpDto = super.getCmpUserDto();
        List<UserFunctionId> functionIdList = super.getCmpUserDto().functionIdList;

        // With a null or empty list, the intern and release position tiles get no listener and
        // keep their layout image. Only Me and scan remain active.
        if (functionIdList != null && functionIdList.size() != 0) {
            for (UserFunctionId dto : functionIdList) {
                // Function PRACTICE enables the intern entries only for non-admin users. Function
                // JOB enables position release only for admins.
                if (StringUtil.isEquals(dto.subCd, FunctionId.PRACTICE)) {
                    if (!"1".equals(cmpDto.isAdmin)) {
                        this.mllInternStudent.setOnClickListener(this);
                        this.mimgInternStudent.setImageResource(R.drawable.enterprise_menu_button_intern_ship);
                        this.mllIntership.setOnClickListener(this);
                    }
                } else if (StringUtil.isEquals(dto.subCd, FunctionId.JOB) && "1".equals(cmpDto.isAdmin)) {
                    this.mllReleasePosition.setOnClickListener(this);
                    this.mimgReleasePosition.setImageResource(R.drawable.enterprise_menu_button_job);
                }
            }

        }

        // Calling this method again only replaces the listeners that were set before.
        this.mrlMe.setOnClickListener(this);

        // On a device without a camera, the scan button gets no listener and taps on it do
        // nothing.
        if (Camera.getNumberOfCameras() != 0) {
            this.mibScan.setOnClickListener(this);
        }

    }

    /**
     * The intern tile and the intern tab both open AE0040, but only the tab marks the bottom
     * navigation as selected.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.llInternStudent:
            intent.setClass(this, AE0040.class);
            startActivity(intent);
            break;
        case R.id.llReleasePosition:
            intent.setClass(this, AE0020.class);
            startActivity(intent);
            break;
        case R.id.llIntership:
            mimgIntern.setImageResource(R.drawable.enterprise_tabbar_button_intern_ship_selected);
            mtvIntern.setTextColor(getResources().getColor(R.color.orange_text));
            setHomeUnselected();
            intent.setClass(this, AE0040.class);
            startActivity(intent);
            break;

        case R.id.rlMe:
            mimgMyself.setImageResource(R.drawable.common_tabbar_button_me_selected);
            mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
            setHomeUnselected();
            intent.setClass(this, AE0070.class);
            startActivity(intent);
            break;

        case R.id.ibScan:
            intent.setClass(this, CommonScan.class);
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    /**
     * 首页底部标签设为未选中
     */

    private void setHomeUnselected() {

        mimgHomepage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        mtvHomepage.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 屏蔽实体back按键事件(双击检测)
     */
    @Override
    public void onBackPressed() {
        // The first press shows a hint. A press that DoubleClickBack accepts opens AE0080 with
        // exitFlg set instead of finishing this page.
        if (DoubleClickBack.isBack()) {
            // The hint is cancelled so it does not stay on screen while AE0080 opens.
            if (mToast != null) {
                mToast.cancel();
            }

            Intent intent = new Intent(this, AE0080.class);
            intent.putExtra("exitFlg", true);
            startActivity(intent);
        } else {
            mToast = Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    /**
     * 访问webservice的回调方法
     * 
     * @param retJson
     *            Json字符串
     * @param wsMethod
     *            Web服务methodName
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {

        // 报错时返回登录界面
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {

            // Any response other than "SYSTEM_ERR" is treated as a successful login and parsed as
            // UserCmpDto.
            JPushInterface.init(getApplicationContext());

            SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(AE0010.this);
            SharedPreferences.Editor editor = mySharedPreferences.edit();

            // 将获取到的数据存入共享参数
            UserCmpDto cmpUserDto = WSHelper.getResData(retJson, UserCmpDto.class);
            editor.putString("XQ_TIMESTAMP", cmpUserDto.updateDt);
            editor.putString("XQ_TOKEN", cmpUserDto.appTokenKey);
            editor.putString(UserCmpDto.class.getSimpleName(), WSHelper.toJsonStr(cmpUserDto));
            // 增加头像
            editor.putString("XQ_HEAD_PHOTO", cmpUserDto.photoPath);
            editor.putString("XQ_LOCAL_HEAD_PHOTO", "");
            // commit() writes synchronously, so the stored token and user data are in place before
            // the push tags and click listeners below are set up.
            editor.commit();

            // 更新第三方key
            setKeys(cmpUserDto.mThirdServiceKeyInfo);

            // 设置推送标签：企业、企业_员工
            List<String> tagList = new ArrayList<String>();
            // Every hyphen in the joined tag is replaced with an underscore. For example, "c-01"
            // becomes "c_01" inside the tag.
            String cmpTag = StringUtil.getJoinString("企业", super.getCmpId()).replace("-", "_");
            tagList.add(cmpTag);

            String empTag = StringUtil.getJoinString("员工", super.getCmpId(),
                    "_", super.getEmpId()).replace("-", "_");
            tagList.add(empTag);

            // Two tags are registered: one for the company and one for this employee within the
            // company.
            super.setJPush(tagList);

            setOnClickListener();
        } else {
            // 清空用户数据，跳转登录界面
            if (!mIsOnDestroyed) {
                super.clearUserData();
                super.redirectLogin();
            }
        }
    }

    /**
     * Refreshes the unread badge whenever the user returns to this page.
     */
    protected void onRestart() {
        super.onRestart();
        setRedPoint();
    }

    /**
     * 显示和隐藏提醒红点
     */
    private void setRedPoint() {
        // Counts above 99 show "99+" in the second view. Counts of 1 to 99 show the exact number.
        // Zero or a negative count hides both views.
        if (NotificationApplication.numOfNotReadNotices > 0) {
            if (NotificationApplication.numOfNotReadNotices > 99) {
                this.mtvMyNoticeNum2.setVisibility(TextView.VISIBLE);
                this.mtvMyNoticeNum.setVisibility(TextView.GONE);

                mtvMyNoticeNum2.setText("99+");
            } else {
                this.mtvMyNoticeNum2.setVisibility(TextView.GONE);
                this.mtvMyNoticeNum.setVisibility(TextView.VISIBLE);

                mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            }
        } else {
            this.mtvMyNoticeNum.setVisibility(TextView.GONE);
            this.mtvMyNoticeNum2.setVisibility(TextView.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Tapping the intern or Me tab marks it selected before leaving, so the home tab is
        // selected again on return.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    /**
     * 恢复底部标签选中和未选中状态
     */
    private void restoreBottomNavigationButtons() {
        mimgHomepage.setImageResource(R.drawable.common_tabbar_button_home_selected);
        mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
        mimgIntern.setImageResource(R.drawable.enterprise_tabbar_button_intern_ship_unselected);
        mtvIntern.setTextColor(getResources().getColor(R.color.gray));
        mimgMyself.setImageResource(R.drawable.common_tabbar_button_me_unselected);
        mtvMyself.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 获取用户数据
     */
    private void getEmpData() {

        JSONObject param = new JSONObject();

        super.setJSONObjectItem(param, "cmpId", super.getCmpId());
        super.setJSONObjectItem(param, "empId", super.getEmpId());
        // The stored "pwd" value is sent for the automatic login and may be null if nothing was
        // saved.
        super.setJSONObjectItem(param, "password",
                getSharedPreferences(this).getString("pwd", null));

        // 获得设备ID
        String loginDeviceNo = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        super.setJSONObjectItem(param, "loginDeviceNo", loginDeviceNo);
        // 获取操作系统
        String loginOs = Build.VERSION.RELEASE;
        super.setJSONObjectItem(param, "loginOs", loginOs);
        // 登录设备种别为1：pc 2：android
        super.setJSONObjectItem(param, "loginDeviceType", AE008xConst.LOGIN_DEVICE_TYPE_VALUE);
        // 是否自动登录(0：否 1：是)
        super.setJSONObjectItem(param, "autoLoginFlg", "1");

        WebServiceTool wst = new WebServiceTool(this, param, "we0080", "loginByCmp");

        wst.setOnResultReceivedListener(this);

        // The request runs on the thread pool. Its result is delivered to onResultReceived, which
        // stores the session and rebinds the listeners.
        asyncThreadPool.execute(wst);
    }

    /**
     * 设置第三方key
     * 
     * @param mThirdServiceKeyInfo
     *            第三方key
     */
    private void setKeys(MThirdServiceKeyInfo mThirdServiceKeyInfo) {
        // A null object skips every update. Each of the fifteen pairs is written only when its
        // name is not blank, and the value itself is passed as it is.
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

    protected void onDestroy() {
        // Set before super.onDestroy() so that a late failed response no longer clears user data
        // or redirects.
        mIsOnDestroyed = true;
        super.onDestroy();
    }
}
