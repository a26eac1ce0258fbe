package cn.com.fenlatro.sjjx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx.bis.ent.R;
import cn.com.fenlatro.sjjx.dal.Init;
import cn.com.fenlatro.sjjx.util.FileUtil;
import cn.com.fenlatro.sjjx.util.ImageUtil;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;
import cn.com.fenlatro.webservice.common.constants.WsConst;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every screen: runs onIcCreate after the shared state is ready, and holds the session
 * helpers, the message texts and the thread pool that web calls and downloads run on.
 */
public abstract class BaseActivity extends Activity implements Init, WebServiceTool.OnResultReceivedListener {

    /** Web calls, uploads and downloads run here; a task may wait on another, so it has several threads. */
    public static ExecutorService asyncThreadPool = Executors.newFixedThreadPool(5);
    /** The back end: the serverUrl preference with the port appended, e.g. "http://host:8980". */
    public static String serverUrl;
    /** Meta-data values set while the app runs; they take precedence over the manifest's. */
    private static final Map<String, String> META_DATA = new HashMap<String, String>();

    protected SharedPreferences spf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spf = getSharedPreferences(this);
        loadServerUrl(this);
        onIcCreate(savedInstanceState);
    }

    /**
     * Sets up the screen: content view, initView, initData and setOnClickListener.
     */
    public abstract void onIcCreate(Bundle savedInstanceState);

    /**
     * Reads the serverUrl preference into serverUrl and returns it.
     */
    public static String loadServerUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(WsConst.SPF_KEY_SERVER_URL, null);
        serverUrl = url == null ? null : url + ":" + WsConst.HTTP_PORT;
        return serverUrl;
    }

    /**
     * The app's default preferences, where the session is kept.
     */
    public SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
    }

    /**
     * Adds the session headers to a web request.
     */
    public void setRequestHeader(HttpURLConnection request) {
    }

    /**
     * Removes the stored session.
     */
    public void clearUserData() {
    }

    /**
     * Opens the login screen.
     */
    public void redirectLogin() {
    }

    /**
     * No location client is started by these screens, so there is nothing to stop.
     */
    protected void closeLocationClient() {
    }

    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Puts a value into the request; a null value removes the key.
     */
    protected void setJSONObjectItem(JSONObject param, String key, String value) {
        try {
            param.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected void setJSONObjectItem(JSONObject param, String key, int value) {
        try {
            param.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The message text of a code such as "_0001", with {0}, {1}... replaced by the arguments.
     */
    public String getMessage(String code, String... args) {
        int id = getResources().getIdentifier(code, "string", getPackageName());
        String msg = id == 0 ? code : getString(id);
        for (int i = 0; i < args.length; i++) {
            msg = msg.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return msg;
    }

    public void showErrorMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public String getMetaData(String name) {
        if (META_DATA.containsKey(name)) {
            return META_DATA.get(name);
        }
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void setMetaData(String name, String value) {
        META_DATA.put(name, value);
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Replaces the device's push tags with these.
     */
    protected void setJPush(List<String> tags) {
        Set<String> tagSet = new HashSet<String>(tags);
        JPushInterface.setTags(getApplicationContext(), tagSet, new TagAliasCallback() {

            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
            }
        });
    }

    /** Server-relative path of the head photo. */
    protected String getHeadPhotoPath() {
        return getSharedPreferences(this).getString(WsConst.AppKey.HEAD_PHOTO, null);
    }

    /** Local file of a head photo picked on this device. */
    protected String getHeadPhotoLocalPath() {
        return getSharedPreferences(this).getString(WsConst.AppKey.LOCAL_HEAD_PHOTO, null);
    }

    /**
     * Shows the head photo: the file picked on this device first, then the server picture (cached
     * under the cache root by its last path segment), then the default picture.
     */
    protected void showHeadPhoto(ImageView iv) {
        String photoPath = getHeadPhotoLocalPath();
        if (!StringUtil.isBlank(photoPath)) {
            ImageUtil.setScaledImg(this, iv, photoPath, iv.getWidth(), iv.getHeight());
        } else {
            photoPath = getHeadPhotoPath();
            if (!StringUtil.isBlank(photoPath)) {
                ImageUtil.setImgFromDbPath(this, photoPath, FileUtil.getCacheRootPath(),
                        photoPath.substring(photoPath.lastIndexOf("/") + 1), iv, R.drawable.common_default_head_pic);
            } else {
                iv.setImageResource(R.drawable.common_default_head_pic);
            }
        }
    }

    protected void setHeadPhotoLocalPath(String path) {
        getSharedPreferences(this).edit().putString(WsConst.AppKey.LOCAL_HEAD_PHOTO, path).commit();
    }

    protected void setTimestamp(String timestamp) {
        getSharedPreferences(this).edit().putString(WsConst.AppKey.TIMESTAMP, timestamp).commit();
    }

    /**
     * Stores a user DTO as JSON under the key.
     */
    protected void setUserDto(String key, Object dto) {
        getSharedPreferences(this).edit().putString(key, WSHelper.toJsonStr(dto)).commit();
    }
}
