package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the push SDK, which no registry serves: it keeps the device's tags in the app's
 * preferences file "JPushInterface" (key "tags") and answers the callback at once. A pushed
 * message reaches the app as the broadcast ACTION_MESSAGE_RECEIVED with EXTRA_TITLE and
 * EXTRA_MESSAGE, sent to the receiver that the manifest declares for that action.
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";

    static final String PREFS = "JPushInterface";

    /** Starts the push service for this app; this stand-in has no service to start. */
    public static void init(Context context) {
    }

    /** Replaces the device's tags; an empty set removes them all. */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet("tags", new HashSet<String>(tags)).commit();
        if (callback != null) {
            callback.gotResult(0, null, tags);
        }
    }
}
