/*
 * Changes the user's password. The old, new and confirm fields are checked first for blanks, then
 * checkPass on the new and confirm values, then that they match, then that the new password
 * differs from the old one. Only when all checks pass is modifyPwd sent with the old and new
 * passwords. A non-error reply clears the stored session and opens AE0080, the same screen
 * redirectLogin opens.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx.constants.modules.AE010xConst;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;

import org.json.JSONObject;

/**
 * 修改密码。
 *
 */
public class AE0102 extends CmpBaseActivity implements AE010xConst {

    private EditText metNewPwd;
    private EditText metOldPwd;
    private EditText metConfirmPwd;
    /**
     * Back button; it is the only navigation control this screen wires.
     */
    private ImageButton mibBackOrMenu;
    /**
     * Hidden in initView and never given a listener.
     */
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    /**
     * The submit button that runs the checks in onClick.
     */
    private Button mbtnAddOrEdit;

    /**
     * Views must exist before listeners are set, hence this order.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0102);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        mtvTitle = findViewById(R.id.tvTitle);

        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0102));
        mtvTitle.setVisibility(View.VISIBLE);
        metOldPwd = findViewById(R.id.etOldPwd);
        metNewPwd = findViewById(R.id.etNewPwd);
        metConfirmPwd = findViewById(R.id.etConfirmPwd);

        mbtnAddOrEdit = findViewById(R.id.btnAddOrEdit);
    }

    /**
     * Nothing to load; all input comes from the user.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Only the back and submit buttons get click handling.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if(v.getId() == R.id.btnAddOrEdit) {
            String oldPwd = metOldPwd.getText().toString();
            String newPwd = metNewPwd.getText().toString();
            String confirmPwd = metConfirmPwd.getText().toString();
            // Collects the blank checks so that every empty field is marked in one pass, rather
            // than stopping at the first one.
            boolean isCheckOk = true;
            // 添加input text为空的校验
            if (StringUtil.isBlank(oldPwd)) {
                // The error is shown as a red hint, which is visible while the field is empty.
                metOldPwd.setHint(getMessage("_0001",getResources().getString(R.string.v10027)));
                metOldPwd.setHintTextColor(getResources().getColor(R.color.red));
                isCheckOk = false;
            }
            if (StringUtil.isBlank(newPwd)) {
                metNewPwd.setHint(getMessage("_0001",getResources().getString(R.string.v10005)));
                metNewPwd.setHintTextColor(getResources().getColor(R.color.red));
                isCheckOk = false;
            }
            if (StringUtil.isBlank(confirmPwd)) {
                metConfirmPwd.setHint(getMessage("_0001",getResources().getString(R.string.v10006)));
                metConfirmPwd.setHintTextColor(getResources().getColor(R.color.red));
                isCheckOk = false;
            }
            // Only the first failing rule shows a centered toast and stops. For example, a new
            // password that fails checkPass reports _0003 for that field, even if the confirmation
            // also differs.
            if (isCheckOk) {
                Toast t;
                if (!StringUtil.checkPass(newPwd)) {
                    t = Toast.makeText(getActivity(),
                            getMessage("_0003", getResources().getString(R.string.v10005)),
                            Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
                else if (!StringUtil.checkPass(confirmPwd)) {
                    t = Toast.makeText(this,
                            getMessage("_0003",getResources().getString(R.string.v10006)),
                            Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
                else if (!StringUtil.isEquals(newPwd, confirmPwd)) {
                    t = Toast.makeText(getActivity(), getMessage("_0004"), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
                // 现在的新密码与之前的密码相同
                else if(StringUtil.isEquals(newPwd, oldPwd)) {
                    t = Toast.makeText(getApplicationContext(), getMessage("_0031"), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
                else {
                    // Only the two passwords are sent.
                    JSONObject param = new JSONObject();
                    super.setJSONObjectItem(param, "oldPwd", oldPwd);
                    super.setJSONObjectItem(param, "newPwd", newPwd);
                    WebServiceTool wst = new WebServiceTool(this, param,
                            "we0100", "modifyPwd");
                    wst.setOnResultReceivedListener(this);
                    asyncThreadPool.execute(wst);
                }
            }
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // Any reply other than "SYSTEM_ERR" ends the session locally and leads to AE0080; this
        // activity itself is not finished here.
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            super.clearUserData();
            Intent intent = new Intent(AE0102.this, AE0080.class);
            startActivity(intent);
        }
    }
}
