package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.sjjx.constants.modules.AE010xConst;
import cn.com.fenlatro.sjjx.constants.web_method.WE0100Method;
import cn.com.fenlatro.sjjx.ent.dto.we0100.We0100EmpInfoDto;
import cn.com.fenlatro.sjjx.util.ImageUtil;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import org.json.JSONObject;

/**
 * 个人信息画面
 */
public class AE0100 extends CmpBaseActivity implements AE010xConst, AE010xConst.IntentKey, WE0100Method {

    /**
     * 导航
     */
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    /**
     * 头像
     */
    private ImageView mcivThumb;
    /**
     * 姓名
     */
    private TextView mtvName;
    /**
     * 人员ID
     */
    private TextView mtvEmpId;
    /**
     * 职位
     */
    private TextView mtvPosition;
    /**
     * 手机号码
     */
    private TextView mtvMobileNo;
    /**
     * QQ号码
     */
    private TextView mtvQQ;
    /**
     * 微信号码
     */
    private TextView mtvWeChat;
    /**
     * 个人信息. Null until getEmpInfo has answered; AE0101 needs it, so editing waits for it.
     */
    private We0100EmpInfoDto mEmpInfo;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0100);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The header's right button opens the edit screen.
        mibAddOrEdit.setImageResource(R.drawable.common_edit);
        mibAddOrEdit.setVisibility(View.VISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0100));
        mcivThumb = (ImageView) findViewById(R.id.civThumb);
        mtvName = (TextView) findViewById(R.id.tvName);
        mtvEmpId = (TextView) findViewById(R.id.tvEmpId);
        mtvPosition = (TextView) findViewById(R.id.tvPosition);
        mtvMobileNo = (TextView) findViewById(R.id.tvMobileNo);
        mtvQQ = (TextView) findViewById(R.id.tvQQ);
        mtvWeChat = (TextView) findViewById(R.id.tvWeChat);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The id, mobile number and photo are kept on the device; the rest comes from getEmpInfo.
        // The session travels in the request headers, so the request itself is empty.
        mtvEmpId.setText(super.getEmpId());
        mtvMobileNo.setText(super.getCmpUserDto().mobileNo);
        showHeadPhoto(mcivThumb);

        WebServiceTool wst = new WebServiceTool(this, new JSONObject(), PRG_ID, GET_EMP_INFO);
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.ibAddOrEdit) {
            // AE0101 cannot open without the information, so a tap before the reply does nothing.
            if (mEmpInfo != null) {
                Intent intent = new Intent(this, AE0101.class);
                intent.putExtra(INTENT_KEY_TO_AE0101, mEmpInfo);
                startActivityForResult(intent, REQUEST_MODIFY_INFO);
            }
        }
    }

    /**
     * Shows the fields of mEmpInfo; an administrator's name gets the （管理员） suffix.
     */
    private void showEmpInfo() {
        UserCmpDto ucd = super.getCmpUserDto();
        StringBuilder userNm = new StringBuilder(mEmpInfo.name == null ? "" : mEmpInfo.name);
        if (StringUtil.isEquals(ucd.isAdmin, "1")) {
            userNm.append("（").append(ADMIN).append("）");
        }
        mtvName.setText(userNm.toString());
        mtvPosition.setText(mEmpInfo.postNm);
        mtvQQ.setText(mEmpInfo.qqId);
        mtvWeChat.setText(mEmpInfo.weChatId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AE0101 answers RESULT_OK after a save. The mobile number and a new photo are not in the
        // returned information: AE0101 stores them on the device, so they are read from there.
        if (requestCode == REQUEST_MODIFY_INFO && resultCode == RESULT_OK && data != null) {
            We0100EmpInfoDto empInfo =
                    (We0100EmpInfoDto) data.getSerializableExtra(START_ACTIVITY_FOR_RESULT_BACK);
            if (empInfo != null) {
                mEmpInfo = empInfo;
                showEmpInfo();
            }
            mtvMobileNo.setText(super.getCmpUserDto().mobileNo);
            String localPath = super.getHeadPhotoLocalPath();
            if (!StringUtil.isBlank(localPath)) {
                ImageUtil.setScaledImg(getActivity(), mcivThumb, localPath, mcivThumb.getWidth(),
                        mcivThumb.getHeight());
            }
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A "SYSTEM_ERR" reply leaves the screen as it is, and editing stays unavailable.
        if (StringUtil.isEquals(wsMethod, GET_EMP_INFO)
                && !StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            We0100EmpInfoDto empInfo = WSHelper.getResData(retJson, We0100EmpInfoDto.class);
            if (empInfo != null) {
                mEmpInfo = empInfo;
                showEmpInfo();
            }
        }
    }
}
