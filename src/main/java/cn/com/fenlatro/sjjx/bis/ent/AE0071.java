/*
 * Collects feedback text and a contact entry, checks that both are filled, and sends them with the
 * company and user names to the we0070 "feedback" service. onClick validates the form and starts a
 * WebServiceTool on the shared thread pool. onResultReceived closes the page once a reply arrives
 * that is not "SYSTEM_ERR".
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx.constants.modules.AE007xConst;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;

import org.json.JSONObject;

/**
 * 企业端意见反馈页面
 */
public class AE0071 extends CmpBaseActivity implements AE007xConst {

    private ImageButton mibBackOrMenu;

    private ImageButton mibAddOrEdit;

    private TextView mtvTitle;

    private EditText metContract;

    private EditText metFeedbackWords;

    private Button mbtnAddOrEdit;

    /**
     * Reset to true on every submit tap and cleared by any empty field, so it reflects only the
     * latest validation.
     */
    private boolean mCanCommit = true;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0071);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setVisibility(View.VISIBLE);

        mtvTitle.setText(getString(R.string.title_activity_ae0071));
        metFeedbackWords = (EditText) findViewById(R.id.etFeedbackWords);
        metContract = (EditText) findViewById(R.id.etContract);
        mbtnAddOrEdit = (Button) findViewById(R.id.btnAddOrEdit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {}

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnAddOrEdit) {
            JSONObject param = new JSONObject();
            mCanCommit = true;
            // Both fields are checked before deciding, so one tap flags every empty field at once
            // by replacing its hint with message _0001 in red.
            if (StringUtil.isEmpty(metFeedbackWords.getText().toString())) {
                mCanCommit = false;
                metFeedbackWords.setHint(super.getMessage("_0001", super.getResources().getString(R.string.v10024)));
                metFeedbackWords.setHintTextColor((super.getResources().getColor(R.color.red)));
            }

            if (StringUtil.isEmpty(metContract.getText().toString())) {
                mCanCommit = false;
                metContract.setHint(super.getMessage("_0001", super.getResources().getString(R.string.v10137)));
                metContract.setHintTextColor((super.getResources().getColor(R.color.red)));
            }

            if (mCanCommit) {
                // Sends four keys: feedbackWords and contract from the form, and orgNm and userNm
                // from the logged-in company user DTO.
                super.setJSONObjectItem(param, "feedbackWords", metFeedbackWords.getText().toString());
                super.setJSONObjectItem(param, "contract", metContract.getText().toString());
                super.setJSONObjectItem(param, "orgNm", super.getCmpUserDto().companyNm);
                super.setJSONObjectItem(param, "userNm", super.getCmpUserDto().empNm);
                final WebServiceTool webServiceTool = new WebServiceTool(this, param, "we0070", "feedback");
                webServiceTool.setOnResultReceivedListener(this);
                // The request runs asynchronously, and the reply comes back through
                // onResultReceived with the method name "feedback".
                asyncThreadPool.execute(webServiceTool);
            }
        } else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        switch (wsMethod) {
        case "feedback":
            // Any reply other than "SYSTEM_ERR" counts as success and finishes the page. On
            // "SYSTEM_ERR" the page and its entries stay for another try.
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                finish();
            }
            break;

        default:
            break;
        }

    }

}
