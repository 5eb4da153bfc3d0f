/*
 * Drives the capture screen with synthetic camera frames. The screen is built and shown, its
 * preview surface's callbacks are fired by hand so it opens the camera, and the camera that the
 * CameraManager singleton holds is read by reflection to learn the preview size. Frames are then
 * handed to the camera's preview callback, a blank grey one first and then one carrying a QR code.
 * waitFor idles the main looper until the screen finishes or the time runs out.
 */
package com.talvatia.merchant.platform.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.MipcaCaptureActivity;
import com.talvatia.merchant.platform.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/** The scanner screen (ZXING_CAMERA) decodes the camera's frames and returns the code's text. */
public class ScannerTest extends AppTestSupport.AppTest {

    @Before
    public void setUp() {
        // Gives every media source a 100 ms duration and no preparation delay, so any MediaPlayer
        // the screen prepares has a known source.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MipcaCaptureActivity.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Reports the capture screen as the top task, for any code that asks the ActivityManager
        // which screen is in front.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void scanSkipsAFrameWithoutCodeAndReturnsTheDecodedText() throws Exception {
        Intent intent = new Intent("com.talvatia.wpb.action.ZXING_CAMERA");
        // Checks that the action resolves through the manifest to this screen before the screen is
        // built directly.
        assertEquals(MipcaCaptureActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        ActivityController<MipcaCaptureActivity> controller = Robolectric.buildActivity(MipcaCaptureActivity.class, intent)
                .create().start().resume().visible();
        MipcaCaptureActivity activity = controller.get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // The fake holder does not announce a surface by itself, so each registered callback gets
        // surfaceCreated here, which lets the screen open the camera.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // Read from the singleton's private field; the frames must match the preview size set on
        // this camera.
        Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // a blank frame: nothing decoded, the scanner asks for the next frame and stays open
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, null));
        // Half a second shows that the screen stays open; waitFor returns early only if the screen
        // finishes.
        waitFor(activity, 500);
        assertFalse(activity.isFinishing());

        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, "6222021234567890123"));
        // A longer limit than for the blank frame, since this frame has to be decoded before the
        // screen can finish.
        waitFor(activity, 5000);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("6222021234567890123", shadowOf(activity).getResultIntent().getStringExtra("extra_auth_number"));
        controller.pause().stop().destroy();
    }

    /** An NV21 preview frame, grey, with a QR code of {@code text} in the middle when given. */
    private static byte[] frame(int width, int height, String text) throws Exception {
        // NV21 is a full-size luma plane followed by interleaved chroma at a quarter of the size,
        // so width*height*3/2 bytes; for example 640x480 gives 460800.
        byte[] data = new byte[width * height * 3 / 2];
        // A chroma value of 0x80 is neutral, so the frame carries no colour.
        Arrays.fill(data, (byte) 0x80);
        // Luma 0xC8 over the first width*height bytes gives a light grey picture.
        Arrays.fill(data, 0, width * height, (byte) 0xC8);
        if (text != null) {
            // The code takes half the shorter side, for example 240 pixels for 640x480, and left
            // and top centre it.
            int side = Math.min(width, height) / 2;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    // Only luma is written: 0x10 (dark) for set modules and 0xF0 (light) for the
                    // others, with row y starting at (top + y) * width.
                    data[(top + y) * width + left + x] = code.get(x, y) ? (byte) 0x10 : (byte) 0xF0;
                }
            }
        }
        return data;
    }

    private static void waitFor(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Stops early once the screen finishes; the sleep between idles gives other threads time
        // to post their results to the looper.
        while (System.currentTimeMillis() < end && !activity.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
