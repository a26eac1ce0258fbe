/*
 * Drives the scan screen under Robolectric: with a back-facing camera registered, the coach signs
 * in and a tap on ibScan must start CommonScan. Hand-built NV21 preview frames go through the
 * shadow camera's preview callback. A blank frame leaves no tvContent, and a QR-encoded frame must
 * show its text and release the camera. With no camera registered, the tap starts nothing.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.hardware.Camera;

import cn.com.fenlatro.sjjx.activity.CommonScan;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ScanTest extends ScreenTestBase {

    /** An NV21 frame of the preview size: the QR code of the text in its luminance plane, or blank. */
    private static byte[] frame(Camera.Size size, String text) throws Exception {
        // NV21 is a width×height luminance plane followed by interleaved chroma at quarter
        // resolution, hence 3/2 bytes per pixel; 640×480 gives 307200 + 153600 = 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xff);
        // Chroma 0x80 is neutral and luminance 0xff is white, so a blank frame is plain white.
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 0x80);
        if (text != null) {
            int side = Math.min(size.width, size.height);
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (qr.get(x, y)) {
                        // Dark modules set luminance to black; the row stride is the frame width,
                        // so the square code sits in the top-left corner.
                        nv21[y * size.width + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    /** The scan button opens the scanner; a frame without a code is passed over, a QR code is read. */
    @Test
    public void scanButtonOpensScannerThatReadsQrCode() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        signInCoach();
        AE0010 home = start(AE0010.class);
        click(home, R.id.ibScan);
        CommonScan scan = follow(CommonScan.class);

        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        assertNull(scan.findViewById(R.id.tvContent));

        shadowOf(camera).invokePreviewCallback(frame(size, "JOB-2024-017"));
        assertEquals("JOB-2024-017", text(scan, R.id.tvContent));
        assertEquals(true, shadowOf(camera).isReleased());
    }

    /** On a device without a camera the scan button does nothing. */
    @Test
    public void noCameraNoScan() throws Exception {
        ShadowCamera.clearCameraInfo();
        signInCoach();
        AE0010 home = start(AE0010.class);
        click(home, R.id.ibScan);
        idleFor(500);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
