package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * 广告画面
 */
public class AdActivity extends CmpBaseActivity {

    /**
     * How long the ad stays on screen, in milliseconds.
     */
    private static final long AD_DISPLAY_MILLIS = 3000L;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ad);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * The ad layout has no views that the code changes.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Handler hdl = new Handler();
        // Opens the login screen after the ad has been shown. AE0080 itself moves on to the home
        // screen when a session is stored.
        hdl.postDelayed(new AdHandler(), AD_DISPLAY_MILLIS);
    }

    @Override
    public void setOnClickListener() {
    }

    @Override
    public void onClick(View v) {
    }

    class AdHandler implements Runnable {

        @Override
        public void run() {
            Intent intent = new Intent(AdActivity.this, AE0080.class);
            AdActivity.this.startActivity(intent);
            // Finishes so that back from AE0080 does not return to the ad.
            AdActivity.this.finish();
        }

    }
}
