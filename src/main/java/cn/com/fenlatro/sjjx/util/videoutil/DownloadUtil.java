package cn.com.fenlatro.sjjx.util.videoutil;

import android.app.Activity;
import android.widget.Toast;

import cn.com.fenlatro.webservice.common.constants.WsConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into dir + fileName, reporting start, progress and end on the UI thread.
 */
public class DownloadUtil extends Thread {

    /**
     * Download events; all of them arrive on the UI thread.
     */
    public interface OnDownloadListener {
        void downloadStart(int fileSize);

        void downloadProgress(int downloadedSize);

        void downloadEnd();
    }

    private final String mDir;
    private final String mFileName;
    private final String mUrl;
    private final Activity mActivity;
    private OnDownloadListener mListener;

    public DownloadUtil(String dir, String fileName, String url, Activity activity) {
        mDir = dir;
        mFileName = fileName;
        mUrl = url;
        mActivity = activity;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            final int fileSize = conn.getContentLength();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || fileSize < 0) {
                showError(WsConst.GET_FILE_SIZE_ERROR);
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.downloadStart(fileSize);
                }
            });
            new File(mDir).mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(new File(mDir, mFileName));
            byte[] b = new byte[8192];
            int n;
            int total = 0;
            while ((n = in.read(b)) != -1) {
                out.write(b, 0, n);
                total += n;
                final int downloaded = total;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.downloadProgress(downloaded);
                    }
                });
            }
            out.close();
            in.close();
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.downloadEnd();
                }
            });
        } catch (IOException e) {
            showError(WsConst.MSG_NET_ERR);
        }
    }

    private void post(Runnable event) {
        if (mListener != null) {
            mActivity.runOnUiThread(event);
        }
    }

    private void showError(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
