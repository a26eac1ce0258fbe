/*
 * Runs the first step of password recovery: it requests an SMS code for a phone number and checks
 * the code the user types against it. Tapping the get-code button calls the "we0080"/"getSmsCode"
 * web service on asyncThreadPool. onResultReceived then either shows the server's error or stores
 * the code and starts a 60-second Timer countdown that keeps the button disabled. mIsBtnClicked is
 * shared by the click handler, the result callback and the timer thread, and it blocks a new
 * request while one is in flight or counting down. Next only opens AE0082 when the typed code
 * equals the stored one.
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
import cn.com.fenlatro.sjjx.ent.dto.we0080.We0080MsgDto;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 忘记密码画面1
 *
 */
public class AE0081 extends CmpBaseActivity implements AE008xConst {

    private ImageButton mibBackOrMenu, mibAddOrEdit;
    private TextView mtvTitle;
    private Button mbtnVerification, mbtnNextStep;
    private EditText metPhoneNumber, metNumber;
    /**
     * A new Timer is created for each successful request because a cancelled java.util.Timer
     * cannot schedule tasks again.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * mIsBtnClicked is true from a get-code tap until the request fails or the countdown ends. The
     * other two flags are reset to true at the start of each click and cleared by the validation
     * that fails.
     */
    private boolean mIsBtnClicked,mCanCommit = true,mCanRequestSmsCode = true;
    /**
     * mPhoneNo is the number captured when the code was requested, not the field's text at Next
     * time. mSmsCode stays null until the server returns a code.
     */
    private String mPhoneNo = "", mSmsCode = null;
    /**
     * Countdown value; the timer task decrements it and resets it to 60 when it reaches 0.
     */
    private int mSeconds = 60;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0081);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0081));

        mbtnVerification = (Button) findViewById(R.id.bConfremButton);
        metPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        metNumber = (EditText) findViewById(R.id.etNumber);
        mbtnNextStep = (Button) findViewById(R.id.btnNextStep);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnVerification.setOnClickListener(this);
        mbtnNextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        case R.id.btnNextStep:
            // Both fields are checked before returning, so each empty field gets its own red hint
            // on the same tap. The phone field uses isBlank while the code field uses isEmpty.
            mCanCommit = true;
            //手机号为空
            String phoneNum = metPhoneNumber.getText().toString();
            if(StringUtil.isBlank(phoneNum)){
                mCanCommit = false;
                metPhoneNumber.setHint(getMessage("_0001",
                        getResources().getString(R.string.v10003)));
                metPhoneNumber.setHintTextColor(getResources().getColor(R.color.red));
            }
            //短信验证码为空
            String verification = metNumber.getText().toString();
            if(StringUtil.isEmpty(verification)){
                mCanCommit = false;
                metNumber.setHint(getMessage("_0001",
                        getResources().getString(R.string.v10004)));
                metNumber.setHintTextColor(getResources().getColor(R.color.red));
            }
            if(mCanCommit){
                // Before any code has been received mSmsCode is null, so equals is false and the
                // error message shows.
                if(verification.equals(mSmsCode)){
                    Intent intent = new Intent(AE0081.this, AE0082.class);
                    intent.putExtra("mobilePhoneNo", mPhoneNo);
                    startActivity(intent);
                }else{
                    showErrorMsg(getMessage("_0002",
                            getResources().getString(R.string.v10004)));
                }
            }
            break;
        case R.id.bConfremButton:
            mCanRequestSmsCode = true;
            if(!mIsBtnClicked){
                mIsBtnClicked = true;
                //计时获取验证码
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, so every view change is posted to the UI
                        // thread. The first tick, at 0 ms, turns 60 into 59 and shows 59; the 60th
                        // tick, 59 seconds later, reaches 0.
                        final int seconds = --mSeconds;
                        runOnUiThread(new Runnable() {      // UI thread
                            @Override
                            public void run() {
                                mbtnVerification.setBackgroundResource(R.color.gray);
                                // Removing the listener disables the button during the countdown;
                                // the restore step puts the activity back as its listener.
                                mbtnVerification.setOnClickListener(null);
                                mbtnVerification.setText(seconds + "\u79d2\u540e\u91cd\u65b0\u83b7\u53d6");
                            }
                        });

                        // The restore Runnable is posted after the tick's own Runnable, so it runs
                        // second and replaces the "0" label with the normal text.
                        if(mSeconds == 0){
                            mSeconds = 60;
                            runOnUiThread(new Runnable() {      // UI thread
                                @Override
                                public void run() {
                                    mbtnVerification.setText(getResources().getString(R.string.ae0081_get_security));
                                    mbtnVerification.setBackgroundResource(R.drawable.common_orange_button_selector);
                                    mbtnVerification.setOnClickListener(getActivity());
                                }
                            });
                            mIsBtnClicked = false;
                            mTimer.cancel();
                        }
                    }
                };
                mPhoneNo = metPhoneNumber.getText().toString();
                if(StringUtil.isEmpty(mPhoneNo)){
                    mCanRequestSmsCode = false;
                    // Clearing the flag lets the user tap again after filling in the number.
                    mIsBtnClicked = false;
                    metPhoneNumber.setHint(getMessage("_0001",
                            getResources().getString(R.string.v10003)));
                    metPhoneNumber.setHintTextColor(getResources().getColor(R.color.red));
                }

                if(mCanRequestSmsCode){
                    JSONObject param = new JSONObject();
                    super.setJSONObjectItem(param, "mobilePhoneNo", mPhoneNo);
                    WebServiceTool wst = new WebServiceTool(this,
                            param,
                            "we0080",
                            "getSmsCode");
                    wst.setOnResultReceivedListener(this);
                    asyncThreadPool.execute(wst);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            mIsBtnClicked = false;
            return;
        }
        We0080MsgDto msgDto = WSHelper.getResData(retJson,
                We0080MsgDto.class);
        if(StringUtil.isEmpty(msgDto.smsCode)){
            metPhoneNumber.setText(null);
            metPhoneNumber.setHint(msgDto.ErrInfo);
            metPhoneNumber.setHintTextColor(getResources().getColor(R.color.red));
            mIsBtnClicked = false;
        }else{
            mSmsCode = msgDto.smsCode;
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer thread from posting updates to views of a destroyed
        // activity; mTimer is null if no code was ever received.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
