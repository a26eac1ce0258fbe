/*
 * Shows and edits the signed-in employee's profile. Name, position, QQ and WeChat come from the
 * "empInfo" intent extra, and the mobile number comes from the stored company user record. The
 * user can pick a new head picture from the gallery. On save, if a picture was picked, it is
 * uploaded first, and then updateUserInfo is sent with the returned temp file path; otherwise
 * updateUserInfo is sent with the text fields only. mNewHeadPicPath is shared by the picker
 * result, the save click and the reply handler. The reply handler stores the new values, returns
 * the updated DTO to the caller and finishes.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.sjjx.activity.BaseActivity;
import cn.com.fenlatro.sjjx.constants.json_key.WE0100JsonKey;
import cn.com.fenlatro.sjjx.constants.modules.AE010xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0100.We0100EmpInfoDto;
import cn.com.fenlatro.sjjx.util.ImageUtil;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.UploadUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 个人信息管理
 *
 */
public class AE0101 extends CmpBaseActivity implements AE010xConst, WE0100JsonKey {

    /**
     * 修改头像
     */
    private LinearLayout mllUserPhoto;
    /**
     * Shows the current head picture and later previews the picked one at the view's own size.
     */
    private ImageView mivThumb;
    /**
     * Path of the picked image file. It is null until a pick resolves a path and is reset to null
     * when the file is too large. A non-empty value makes save take the upload branch, and
     * onResultReceived saves it as the local head photo path.
     */
    private String mNewHeadPicPath;
    /**
     * 手机号码
     */
    private EditText metMobileNo;
    /**
     * 职位
     */
    private EditText metPosition;
    /**
     * 姓名
     */
    private TextView mtvName;
    /**
     * QQ号码
     */
    private EditText metQQId;
    /**
     * 微信号码
     */
    private EditText metWeChatId;
    /**
     * 修改密码
     */
    private TextView mtvEditPwd;
    /**
     * 导航
     */
    private ImageButton mibBackOrMenu;
    /**
     * Hidden in initView; this screen does not use it.
     */
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    /**
     * The save button; its click runs validation and the update.
     */
    private Button mbtnAddOrEdit;
    /**
     * 个人信息
     */
    private We0100EmpInfoDto mUserInfo;

    /**
     * Views must be found before initData fills them and before listeners are attached, so this
     * order matters.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0101);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mllUserPhoto = findViewById(R.id.llUserPhoto);
        mivThumb = findViewById(R.id.ivChgThumb);
        metMobileNo = findViewById(R.id.etMobileNo);
        metPosition = findViewById(R.id.etPosition);
        mtvName = findViewById(R.id.tvName);
        metQQId = findViewById(R.id.etQQId);
        metWeChatId = findViewById(R.id.etWeChatId);
        mtvEditPwd = findViewById(R.id.tvEditPwd);
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0101));
        mtvTitle.setVisibility(View.VISIBLE);
        mbtnAddOrEdit = findViewById(R.id.btnAddOrEdit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The launching intent must carry a We0100EmpInfoDto under "empInfo", because its fields
        // are read directly below.
        mUserInfo = (We0100EmpInfoDto) getIntent().getSerializableExtra("empInfo");
        mtvName.setText(mUserInfo.name);
        metPosition.setText(mUserInfo.postNm);
        // The mobile number is read from the stored company user record, not from empInfo;
        // onResultReceived writes the edited value back there.
        metMobileNo.setText(super.getCmpUserDto().mobileNo);
        metQQId.setText(mUserInfo.qqId);
        metWeChatId.setText(mUserInfo.weChatId);
        // The head picture: the locally saved picture, then the server picture, then the default.
        super.showHeadPhoto(mivThumb);

    }

    @Override
    public void setOnClickListener() {
        // All four clickable views route to onClick, which branches on the view id.
        mllUserPhoto.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
        mtvEditPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Opens the gallery picker; the chosen image arrives in onActivityResult.
        if (v.getId() == R.id.llUserPhoto) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The request code must match the check in onActivityResult.
            startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        } else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.btnAddOrEdit) {
            // An empty mobile number is accepted as is. A non-empty one shorter than 11 characters
            // shows error _0002 and stops the save; for example "1380013" (7 characters) is
            // rejected.
            if (!StringUtil.isEmpty(metMobileNo.getText().toString())) {
                if (metMobileNo.getText().toString().length() < 11) {
                    super.showErrorMsg(
                            super.getMessage("_0002", getResources().getString(R.string.v10003)));
                    return;
                }
            }
            // Takes the upload branch only when a picture was picked and passed the size check.
            if (!StringUtil.isEmpty(mNewHeadPicPath)) {
                final UploadUtil uploadUtil = new UploadUtil(mNewHeadPicPath,
                        BaseActivity.serverUrl + "/UploadServlet");
                // Marked as a daemon before it is handed to the pool.
                uploadUtil.setDaemon(true);
                // The outer task submits the upload to the same pool, then waits for its result,
                // so the save click returns at once.
                asyncThreadPool.execute(new Runnable() {

                    @Override
                    public void run() {
                        asyncThreadPool.execute(uploadUtil);
                        // 当不发生错误且上传成功时会得到OK
                        while(true){
                            // A response code of 0 means the upload has not reported yet; the loop
                            // repeats until any other code appears.
                            if(uploadUtil.getResponseCode() == 0){
                                continue;
                            }else{
                                break;
                            }
                        }
                        // Only an HTTP 200 upload leads to the profile update; any other code
                        // shows the failure toast instead.
                        if(HttpURLConnection.HTTP_OK ==  uploadUtil.getResponseCode()){
                            JSONObject param = new JSONObject();
                            setJSONObjectItem(param, "postNm", metPosition.getText().toString());
                            setJSONObjectItem(param, "mobileNo", metMobileNo.getText().toString());
                            setJSONObjectItem(param, "qqId", metQQId.getText().toString());
                            setJSONObjectItem(param, "weChatId", metWeChatId.getText().toString());
                            // 添加图片相关信息 开始
                            String resFileType = mNewHeadPicPath.substring(mNewHeadPicPath.lastIndexOf(".")+1);
                            setJSONObjectItem(param, "tempFilePath", uploadUtil.getTempFilePath());
                            setJSONObjectItem(param, "picFileType", resFileType);
                            // 添加图片相关信息 结束
                            WebServiceTool webServiceTool = new WebServiceTool(AE0101.this, param, "we0100", "updateUserInfo");
                            webServiceTool.setOnResultReceivedListener(AE0101.this);
                            asyncThreadPool.execute(webServiceTool);
                        }else{
                            // This code runs on a pool thread, so the toast is posted to the UI
                            // thread.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(AE0101.this,
                                            "头像设置失败，请稍后再试",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }
                });
            } else {
                // No picture was picked, so only the text fields are sent.
                updateUserInfo();
            }
        } else if(v.getId() == R.id.tvEditPwd) {
            // Opens the password change screen; this screen stays open below it.
            Intent intent = new Intent(this,
                    AE0102.class);
            startActivity(intent);
        }
    }

    /**
     * 更新个人资料
     */
    private void updateUserInfo() {
        // Uses the same four keys as the upload branch, without tempFilePath and picFileType.
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "postNm", metPosition.getText().toString());
        super.setJSONObjectItem(param, "mobileNo", metMobileNo.getText().toString());
        super.setJSONObjectItem(param, "qqId", metQQId.getText().toString());
        super.setJSONObjectItem(param, "weChatId", metWeChatId.getText().toString());

        WebServiceTool wst = new WebServiceTool(this, param, "we0100",
                "updateUserInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls super first so the base activity also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
        // 从相册选择的返回
        if (requestCode == REQUEST_LOAD_IMAGE) {
            // Only REQUEST_LOAD_IMAGE is handled. A cancelled pick leaves mNewHeadPicPath as it was.
            if (resultCode == RESULT_OK) {
                // 得到图片的全路径
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // A file URI gives the path directly, and a content URI is resolved through
                    // the MediaStore DATA column. Any other scheme leaves mNewHeadPicPath as it
                    // was.
                    switch (selectedImage.getScheme()) {
                        case ContentResolver.SCHEME_FILE:
                            mNewHeadPicPath = selectedImage.getPath();
                            break;
                        case ContentResolver.SCHEME_CONTENT:
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            Cursor cursor = getContentResolver().query(selectedImage,
                                    filePathColumn,
                                    null,
                                    null,
                                    null);
                            // No cursor, no row or no data column keeps the previous path.
                            if (cursor != null) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                if (cursor.moveToFirst() && columnIndex >= 0) {
                                    mNewHeadPicPath = cursor.getString(columnIndex);
                                }
                                cursor.close();
                            }
                            break;
                        default:
                            break;
                    }
                    // An empty or unresolved path skips both the size check and the preview.
                    if (!StringUtil.isEmpty(mNewHeadPicPath)) {
                        File file = new File(mNewHeadPicPath);
                        // File.length() is in bytes and is compared with ulMaxImgSize parsed as a
                        // long. A file at or above the limit is rejected, and its path is cleared
                        // so save won't upload it.
                        if (file.length() >= Long.valueOf(mUserInfo.ulMaxImgSize)) {
                            showErrorMsg(getMessage("_0021",
                                    Integer.parseInt(mUserInfo.ulMaxImgSize) / 1000000
                                            + getResources().getString(R.string.v10115)));
                            mNewHeadPicPath = null;
                        } else {
                            // The preview is scaled to the thumbnail's current width and height.
                            ImageUtil.setScaledImg(getActivity(),
                                    mivThumb,
                                    mNewHeadPicPath,
                                    mivThumb.getWidth(),
                                    mivThumb.getHeight());
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // Any reply other than "SYSTEM_ERR" counts as success here.
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            switch (wsMethod) {
                case "updateUserInfo":
                    // The whole reply JSON is passed to setTimestamp.
                    super.setTimestamp(retJson);
                    // The head photo path is saved only when a picture was picked for this save.
                    if (mNewHeadPicPath != null) {
                        // 保存头像的本地路径
                        super.setHeadPhotoLocalPath(mNewHeadPicPath);
                    }
                    // 清除缓存
                    Bitmap drawingCache = mivThumb.getDrawingCache();
                    if(drawingCache != null) drawingCache.recycle();
                    // Copies the edited fields into the DTO that is returned; the name is not
                    // editable here, so it is left unchanged.
                    mUserInfo.postNm = metPosition.getText().toString();
                    mUserInfo.qqId = metQQId.getText().toString();
                    mUserInfo.weChatId = metWeChatId.getText().toString();
                    // Saves the mobile number under the UserCmpDto simple class name, the same key
                    // getCmpUserDto reads.
                    UserCmpDto ucd = super.getCmpUserDto();
                    ucd.mobileNo = metMobileNo.getText().toString();
                    super.setUserDto(UserCmpDto.class.getSimpleName(), ucd);
                    Intent backTo = new Intent();
                    // The caller receives the updated DTO under "backToUserInfo" with RESULT_OK,
                    // and then this screen closes.
                    backTo.putExtra("backToUserInfo", mUserInfo);
                    setResult(RESULT_OK, backTo);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
