package com.talvatia.merchant.platform.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Owns the camera for the scanner: opens it on a preview surface, runs the preview, hands single
 * preview frames and auto-focus results to a handler, and maps the on-screen scan box onto the
 * preview frame.
 */
public final class CameraManager {

    private static final int MIN_FRAME_SIDE = 240;
    private static final int MAX_FRAME_SIDE = 720;
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager instance;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            Handler target = previewHandler;
            if (target != null && cameraResolution != null) {
                target.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera cam) {
            Handler target = autoFocusHandler;
            if (target != null) {
                target.sendMessageDelayed(target.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    /** Makes the single instance; call once before {@link #getInstance()}. */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /** Opens the camera (if not open yet) and shows its preview on {@code holder}. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                camera.release();
                camera = null;
                throw e;
            }
            configure();
        }
    }

    private void configure() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenResolution = new Point(dm.widthPixels, dm.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            // the preview is landscape: compare it with the screen's long and short sides
            int longSide = Math.max(screenResolution.x, screenResolution.y);
            int shortSide = Math.min(screenResolution.x, screenResolution.y);
            Camera.Size best = sizes.get(0);
            int bestDiff = Integer.MAX_VALUE;
            for (Camera.Size s : sizes) {
                int diff = Math.abs(s.width - longSide) + Math.abs(s.height - shortSide);
                if (diff < bestDiff) {
                    best = s;
                    bestDiff = diff;
                }
            }
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
        framingRect = null;
        framingRectInPreview = null;
    }

    /** Closes the camera. */
    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Stops the preview and gives the camera back, so other apps (and the next resume) can open it. */
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
        closeDriver();
    }

    /** Sends the next preview frame to {@code handler} as message {@code message} (arg1/arg2 = size). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** Focuses once and then tells {@code handler} (message {@code message}) a little later. */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // cameras without auto focus: scanning still works at a fixed focus
                autoFocusHandler = null;
            }
        }
    }

    /** The scan box on screen, centred, a little over half the shorter screen side. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (screenResolution == null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                screenResolution = new Point(dm.widthPixels, dm.heightPixels);
            }
            int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            side = Math.max(MIN_FRAME_SIDE, Math.min(MAX_FRAME_SIDE, side));
            side = Math.min(side, Math.min(screenResolution.x, screenResolution.y));
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The scan box in preview-frame coordinates (the preview is landscape). */
    Rect getFramingRectInPreview(int width, int height) {
        if (framingRectInPreview == null || cameraResolution == null
                || cameraResolution.x != width || cameraResolution.y != height) {
            Rect screen = getFramingRect();
            int screenLong = Math.max(screenResolution.x, screenResolution.y);
            int screenShort = Math.min(screenResolution.x, screenResolution.y);
            int w = Math.min(width, screen.width() * width / screenLong);
            int h = Math.min(height, screen.height() * height / screenShort);
            int side = Math.max(1, Math.min(w, h));
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            framingRectInPreview = new Rect(left, top, left + side, top + side);
        }
        return framingRectInPreview;
    }

    /** The part of a preview frame inside the scan box, for the decoder. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
