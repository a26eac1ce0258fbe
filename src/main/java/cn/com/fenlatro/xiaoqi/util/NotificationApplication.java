package cn.com.fenlatro.xiaoqi.util;

import android.app.Application;

/**
 * The app's Application; it keeps the count of push notices not yet read.
 */
public class NotificationApplication extends Application {

    /** Raised by each pushed message, reset when the notice list is opened. */
    public static int numOfNotReadNotices = 0;
}
