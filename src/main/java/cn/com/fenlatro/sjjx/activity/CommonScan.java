package cn.com.fenlatro.sjjx.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR code scanner: previews the back camera and decodes its frames one at a time until one holds a
 * QR code, then closes the camera and shows the decoded text on this same screen.
 */
public class CommonScan extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder mHolder;
    private boolean mHasSurface;
    private Camera mCamera;
    private boolean mPreviewing;
    /** Set once a code is read; the camera is not opened again afterwards. */
    private boolean mScanned;
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_scan);
        setTitle(R.string.common_scan_title);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        mHolder.addCallback(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void setOnClickListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mScanned) {
            openCamera();
            if (mHasSurface) {
                startPreview();
            }
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * Decodes one NV21 preview frame; a frame without a code asks for the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mScanned || mCamera == null || data == null) {
            return;
        }
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            mCamera.setOneShotPreviewCallback(this);
        } else {
            showResult(text);
        }
    }

    /**
     * The text of the QR code in the frame, or null when it holds none.
     */
    private String decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
                    height, false);
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    private void showResult(String text) {
        mScanned = true;
        releaseCamera();
        setContentView(R.layout.activity_common_scan_content);
        setTitle(R.string.title_activity_common_scan_content);
        ((TextView) findViewById(R.id.tvContent)).setText(text);
    }

    /**
     * Opens the back camera and asks for the first frame; the preview itself starts once the
     * surface exists. Without a camera the screen closes.
     */
    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            finish();
            return;
        }
        mCamera.setOneShotPreviewCallback(this);
    }

    private void startPreview() {
        if (mCamera == null || mPreviewing) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (IOException e) {
            releaseCamera();
            finish();
            return;
        }
        mCamera.startPreview();
        mPreviewing = true;
    }

    private void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        mCamera.setPreviewCallback(null);
        if (mPreviewing) {
            mCamera.stopPreview();
        }
        mCamera.release();
        mCamera = null;
        mPreviewing = false;
    }
}
