package cn.com.fenlatro.sjjx.util;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the app's files on external storage; each path ends with a separator.
 */
public class FileUtil {

    /** Root of everything the app caches, e.g. head photos. */
    public static String getCacheRootPath() {
        return dir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sjjx/cache/");
    }

    /** Pictures downloaded by a program, e.g. "we0020". */
    public static String getTempImagePath(String prgId) {
        return dir(getCacheRootPath() + prgId + "/image/");
    }

    /** Thumbnails downloaded by a program. */
    public static String getTempImageThumb(String prgId) {
        return dir(getCacheRootPath() + prgId + "/thumb/");
    }

    /** Documents downloaded by a program. */
    public static String getTempDocPath(String prgId) {
        return dir(getCacheRootPath() + prgId + "/doc/");
    }

    /** Deletes every cached file and folder. */
    public static void clearCache() {
        File[] files = new File(getCacheRootPath()).listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }
}
