package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push SDK's answer to a tag or alias change; responseCode 0 means success.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
