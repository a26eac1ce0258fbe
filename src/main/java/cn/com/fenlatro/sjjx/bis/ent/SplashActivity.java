/*
 * Shows the splash layout without a title bar, then after 2000 ms opens AdActivity and closes
 * itself.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * 启动画面
 */
public class SplashActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 无标题
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // 布局文件
    setContentView(R.layout.activity_splash);

    Handler hdl = new Handler();
    // The Handler is created on the main thread, so the delayed task runs there.
    hdl.postDelayed(new splashHandler(), 2000L);
  }

  class splashHandler implements Runnable {

    @Override
    public void run() {
      Intent intent = new Intent(getApplication(), AdActivity.class);
      SplashActivity.this.startActivity(intent);
      // Finishing removes the splash from the back stack, so back does not return to it.
      SplashActivity.this.finish();
    }

  }
}
