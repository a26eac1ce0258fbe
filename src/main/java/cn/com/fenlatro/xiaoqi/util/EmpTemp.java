/*
 * Routes to a screen based on two int extras of the launching intent: a request code and a
 * notification kind. The two switches run one after the other, so request code 1 can start AE0080
 * for a result while a notification kind still opens another screen. Kinds 1 and 3 reset
 * NotificationApplication's shared unread counter, while kind 2 only passes the counter on.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.fenlatro.sjjx.bis.ent.AE0070;
import cn.com.fenlatro.sjjx.bis.ent.AE0080;
import cn.com.fenlatro.sjjx.bis.ent.AE0090;
import cn.com.fenlatro.sjjx.constants.modules.EmpTempConst;

/**
 * 根据请求码和通知类别跳转画面的中转画面
 * 
 * 
 */
public class EmpTemp extends Activity implements EmpTempConst {
    /**请求码*/
    private int mRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接收请求码
        mRequestCode = getIntent().getIntExtra("reqCode", 0);
        // 根据请求码判断跳转到哪个画面
        switch (mRequestCode) {
        // The value 1 is also the requestCode given to startActivityForResult, and
        // onActivityResult checks it to know the result came from AE0080. Any other value,
        // including the default 0 when the extra is absent, starts nothing.
        case 1:
            // 跳转到AE0080画面
            Intent loginIntent = new Intent(this, AE0080.class);
            loginIntent.putExtra("reqCode", "reqCode");
            startActivityForResult(loginIntent, mRequestCode);
            break;
        default:
            break;
        }

        switch (getIntent().getIntExtra("notification", 0)) {
        case 1:
            NotificationApplication.numOfNotReadNotices = 0;

            Intent i = new Intent(EmpTemp.this, AE0090.class);
            this.finish();
            startActivity(i);
            break;
        case 2:
            Intent mainIntent = new Intent(EmpTemp.this, AE0070.class);
            mainIntent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
            EmpTemp.this.finish();
            startActivity(mainIntent);
            break;
        case 3:
            Intent ae0090Intent = new Intent(EmpTemp.this, AE0090.class);
            // The count is copied into the extra before it is reset, so AE0090 receives the old
            // number; swapping these two lines would always send 0.
            ae0090Intent.putExtra("clearUnread", NotificationApplication.numOfNotReadNotices);
            NotificationApplication.numOfNotReadNotices = 0;
            EmpTemp.this.finish();
            startActivity(ae0090Intent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从AE0080正常返回时,跳转到AE0070
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent mainIntent = new Intent(EmpTemp.this, AE0070.class);
            startActivity(mainIntent);
            super.finish();
        }
    }
}
