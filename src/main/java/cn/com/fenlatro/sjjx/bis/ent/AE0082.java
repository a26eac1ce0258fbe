/*
 * Second step of password recovery: takes the phone number from AE0081's "mobilePhoneNo" extra,
 * validates a new password and its repetition, and sends both number and password to the
 * "we0080"/"setNewPassword" web service. The checks run in order, and the first failure stops with
 * a message. Any reply other than "SYSTEM_ERR" opens AE0080.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx.constants.modules.AE008xConst;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;

import org.json.JSONObject;

public class AE0082 extends CmpBaseActivity implements AE008xConst {

    private ImageButton mibBackOrMenu, mibAddOrEdit;
    private TextView mtvTitle;
    private Button mbtnFinish;
    private EditText metNewPwd, metRepeatPwd;
    /**
     * Set from the intent in initData and sent unchanged with the new password; it is null if the
     * extra is missing.
     */
    private String mPhoneNumber = null;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0082);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0082));

        metNewPwd = (EditText) findViewById(R.id.etpassword1);
        metRepeatPwd = (EditText) findViewById(R.id.etpassword2);
        mbtnFinish = (Button) findViewById(R.id.btnFinish);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mPhoneNumber = intent.getStringExtra("mobilePhoneNo");
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        case R.id.btnFinish:
            String newPwd = metNewPwd.getText().toString();
            // An empty password gets a red hint in the field itself, while later failures use
            // showErrorMsg.
            if(StringUtil.isEmpty(newPwd)){
                metNewPwd.setHintTextColor(getResources().getColor(R.color.red));
                metNewPwd.setHint(getMessage("_0001",
                        getResources().getString(R.string.v10005)));
                return;
            }
            // The length check runs before checkPass, so for example "abc12" (5 characters) gets
            // the length message and never reaches the format check.
            if(newPwd.length() < 6){
                showErrorMsg(getMessage("_0003",
                        getResources().getString(R.string.v10005)));
                return;
            }

            String repeatPwd = metRepeatPwd.getText().toString();

            if(!StringUtil.checkPass(newPwd)){
                showErrorMsg(getMessage("_0003",
                        getResources().getString(R.string.v10006)));
                return;
            }else{
                // The web service is called only after the new password passes both checks and
                // equals the repeated entry.
                if(StringUtil.isEquals(newPwd, repeatPwd)){
                    JSONObject param = new JSONObject();
                    super.setJSONObjectItem(param, "mobilePhoneNo", mPhoneNumber);
                    super.setJSONObjectItem(param, "password", newPwd);
                    WebServiceTool wst = new WebServiceTool(this, param,
                            "we0080", "setNewPassword");
                    wst.setOnResultReceivedListener(this);
                    asyncThreadPool.execute(wst);
                }else{
                    showErrorMsg(getMessage("_0004"));
                    return ;
                }
            }
        default:
            break;
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
        	return;
        }
        Intent intent = new Intent(this, AE0080.class);
        startActivity(intent);
    }
}
