package cn.com.fenlatro.sjjx.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Shares a link through the platform's share chooser.
 */
public class ShareUtil {

    /**
     * Offers title, text and URL to the apps that can send text; parent is the view the share
     * was started from.
     */
    public static void showShare(Activity activity, String url, String title, View parent, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, StringUtil.getJoinString(text, "\n", url));
        activity.startActivity(Intent.createChooser(send, title));
    }
}
