/*
 * Drives a barcode scan as a loop between the main thread and a private decode thread. The camera
 * hands one preview frame to the decode thread's handler, which posts either decode_succeeded with
 * the code or decode_failed. A failure asks the camera for the next frame, while a success pauses
 * the loop until restart_preview arrives. The state field gates both that loop and the repeating
 * auto-focus requests, and quitSynchronously ends them.
 */
package com.talvatia.merchant.platform.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.MipcaCaptureActivity;
import com.talvatia.merchant.platform.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Runs a scan for {@link MipcaCaptureActivity} on the main thread: starts the preview, asks the
 * camera for one frame at a time, lets a decode thread look for a code in it, and hands the first
 * code found to {@link MipcaCaptureActivity#handleDecode(Result, Bitmap)}.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * PREVIEW means a frame request is outstanding. SUCCESS means the loop is paused after a
     * result, or has not started yet. DONE means the scan was ended and no further focus is
     * requested.
     */
    private enum State { PREVIEW, SUCCESS, DONE }

    private final MipcaCaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(MipcaCaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(decodeFormats, characterSet);
        decodeThread.start();
        // Starting in SUCCESS is what lets restartPreviewAndDecode below issue the first frame and
        // focus requests, since it does nothing in any other state.
        state = State.SUCCESS;
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // focus again while the scan goes on
            if (state == State.PREVIEW) {
                // CameraManager posts this message about 1.5 seconds after each focus.
                // Re-requesting here therefore gives a repeating focus cycle that stops by itself
                // once a code is found or the scan is quit.
                CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            // The thumbnail was stored before this message was sent, so this volatile read sees
            // the bitmap for this result.
            activity.handleDecode((Result) message.obj, decodeThread.lastThumbnail);
        } else if (message.what == R.id.decode_failed) {
            // nothing in this frame: decode the next one
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /** Ends the scan: stops the preview and the decode thread, and drops pending results. */
    public void quitSynchronously() {
        state = State.DONE;
        // stopPreview also releases the camera, so CameraManager.startPreview does nothing for a
        // later scan until the driver is opened again.
        CameraManager.getInstance().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Waits at most half a second for the decode thread to finish any frame it is working
            // on and leave its loop.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results the decode thread posted before quitting, so handleDecode is not called
        // once the scan has ended.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            activity.drawViewfinder();
        }
    }

    /** The thread that decodes frames; its handler takes R.id.decode (obj = frame) and R.id.quit. */
    private final class DecodeThread extends Thread {
        /**
         * Formats and options handed to the reader once in run(); they are filled only in the
         * constructor, before the thread starts.
         */
        private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        /**
         * Counted down once the looper handler exists, so callers of getHandler on other threads
         * block until then instead of seeing null.
         */
        private final CountDownLatch ready = new CountDownLatch(1);
        private Handler handler;
        volatile Bitmap lastThumbnail;

        DecodeThread(Vector<BarcodeFormat> decodeFormats, String characterSet) {
            super("zxing-decode");
            if (decodeFormats == null || decodeFormats.isEmpty()) {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
                        BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                        BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_39,
                        BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF));
            } else {
                // Reached only for a non-empty list, which EnumSet.copyOf needs when given a plain
                // collection.
                hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(decodeFormats));
            }
            if (characterSet != null) {
                hints.put(DecodeHintType.CHARACTER_SET, characterSet);
            }
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
                @Override
                public void foundPossibleResultPoint(ResultPoint point) {
                    // Runs on the decode thread while a frame is being decoded; the view finder's
                    // method locks its point list for this.
                    activity.getViewfinderView().addPossibleResultPoint(point);
                }
            });
        }

        Handler getHandler() {
            try {
                ready.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            final MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);
            // Created after Looper.prepare, so it serves this thread's looper and not the main
            // one.
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == R.id.decode) {
                        // arg1 and arg2 carry the preview width and height set by CameraManager's
                        // preview callback.
                        decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == R.id.quit) {
                        Looper.myLooper().quit();
                    }
                }
            };
            ready.countDown();
            Looper.loop();
        }

        private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
            Result result = null;
            PlanarYUVLuminanceSource source = CameraManager.getInstance().buildLuminanceSource(data, width, height);
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                // Resetting after every attempt, found or not, clears the reader's per-decode
                // state before the next frame.
                reader.reset();
            }
            if (result != null) {
                // The thumbnail is rendered from the cropped scan-box region, not from the whole
                // frame.
                int[] pixels = source.renderThumbnail();
                lastThumbnail = Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
                        source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                Message.obtain(CaptureActivityHandler.this, R.id.decode_succeeded, result).sendToTarget();
            } else {
                Message.obtain(CaptureActivityHandler.this, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
