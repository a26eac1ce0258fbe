package cn.com.fenlatro.sjjx.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Builds the intent that opens a file, local or on a server, in the app that views its type.
 */
public class OpenFileIntent {

    /** A VIEW intent typed by the path's extension; an http(s) path is opened by its URL. */
    public static Intent getOpenFileIntent(Context context, String path) {
        Uri uri = path.startsWith("http://") || path.startsWith("https://") ? Uri.parse(path)
                : Uri.fromFile(new File(path));
        String ext = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        return intent;
    }
}
