/*
 * Captures a handwritten signature on screen and renders it into a small black-and-white image.
 * onTouchEvent records each finger stroke twice: as a smoothed Path committed to the view-sized
 * backing bitmap for display, and as raw points in allStrokes, while addPoint widens a bounding
 * box. renderSignature later replays the stored points, shifted and scaled by that box, into a
 * bitmap at most about 128 pixels on its longer side, then binarizes it and draws a Bluetooth
 * device name obtained through ShareValueUtil over it. clear wipes both the display and the stored
 * points, and onSizeChanged must create the backing bitmap before onDraw runs.
 */
package com.talvatia.merchant.platform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvatia.merchant.platform.entity.virtualcard.TradingInfo;
import com.talvatia.merchant.platform.ui.activity.SignatureActivity;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

public class SignatureView extends View {
    public String signStr;
    private Bitmap bitmap, resultBitmap;
    private Path path;
    private Canvas bitmapCanvas, resultCanvas;
    private Paint strokePaint;
    private float lastX, lastY;
    /**
     * Points nested three deep: one group per ACTION_DOWN, each group holding the single stroke
     * started there, and each stroke a list of {x, y} pairs in view coordinates.
     */
    private ArrayList<ArrayList<LinkedList<float[]>>> allStrokes = new ArrayList<ArrayList<LinkedList<float[]>>>();
    private ArrayList<LinkedList<float[]>> currentStrokes;
    LinkedList<float[]> currentStroke;
    /**
     * Bounding box of every recorded point; -1 marks an unset minimum, and clear sets all four
     * back to -1.
     */
    private float minX = -1, minY = -1, maxX, maxY;
    private TradingInfo tradingInfo;
    private SignatureActivity activity;
    private String fileName;
    private String title;
    private Context context;
    private Path tempPath = new Path();

    public SignatureView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Builds a new opaque RGB_565 copy where each pixel becomes pure white or pure black by the
     * mean of its red, green and blue channels; e.g. (120, 90, 60) averages 90, below 100, so it
     * turns black, while (150, 150, 150) turns white. Source alpha is ignored.
     */
    public static Bitmap binarize(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = bitmap.getPixel(i, j);
                int threshold = 100;
                int gray = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
                if (gray >= threshold) {
                    gray = 0xFF;
                } else {
                    gray = 0;
                }
                int newPixel = Color.argb(255, gray, gray, gray);
                b.setPixel(i, j, newPixel);
            }
        }
        return b;
    }

    // 对签名的点集归一化
    private LinkedList<float[]> normalizePoints(LinkedList<float[]> points, float minX, float minY, float factor) {
        // Returns fresh arrays and leaves the stored points untouched, so repeated renders start
        // from the same view coordinates.
        LinkedList<float[]> resultList = new LinkedList<float[]>();
        for (float[] point : points) {
            resultList.add(new float[]{(point[0] - minX) / factor, (point[1] - minY) / factor});
        }
        return resultList;
    }

    /**
     * 保存bitmap
     *
     * @param b           要保存的图片
     * @param strFileName 文件名（不含扩展名）
     */
    @SuppressLint("NewApi")
    public static void saveBitmap(Bitmap b, String strFileName) {
        // Fixed external-storage folder; mkdir creates only this last level, and any
        // FileNotFoundException or IOException is printed and swallowed, so callers get no signal
        // of failure.
        String path = "/mnt/sdcard/签名";
        File folder = new File(path);
        if (!folder.exists())
            folder.mkdir();
        String name = strFileName + ".png";
        File myCaptureFile = new File(folder, name);
        try {
            // An existing file with the same name is kept here and then overwritten by the stream
            // below.
            myCaptureFile.createNewFile();
            // 准备向所创建的文件中写入图像数据
            FileOutputStream out = new FileOutputStream(myCaptureFile);
            try {
                // 压缩bitmap
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 给一个bitmap添加水印。
     *
     * @param src       原图
     * @param watermark 水印文字
     * @return 加了水印的新图片，src为空时返回null
     */
    public static Bitmap addWatermark(Bitmap src, String watermark) {
        // For a non-null src the result is an ARGB_8888 copy of the same size; a null watermark
        // gives an unmarked copy.
        if (null == src) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        if (null != watermark) {
            Typeface ft = Typeface.create("宋体", Typeface.NORMAL);
            TextPaint tp = new TextPaint();
            tp.setColor(Color.RED);
            tp.setTypeface(ft);
            tp.setTextSize(10);
            // The text baseline sits at the vertical middle, starting 20 pixels left of center, so
            // on narrow images part of the text can fall outside and be clipped.
            canvas.drawText(watermark, w / 2 - 20, h / 2, tp);// 在图片中间绘制水印文字

        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return result;
    }

    private void init() {
        // One paint serves both the on-screen strokes and renderSignature, so changing its width
        // or color affects both outputs.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(3f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);

        strokePaint.setTextSize(40);
        path = new Path();

        bitmapCanvas = new Canvas();
        resultCanvas = new Canvas();

    }

    public Bitmap getSignatureBitmap() {
        resultBitmap = renderSignature();
        return resultBitmap;
    }

    /**
     * Must follow an ACTION_DOWN, since currentStroke is created there; it also updates
     * lastX/lastY, which onTouchEvent uses as the control point for the next curve.
     */
    public void addPoint(float x, float y) {
        lastX = x;
        lastY = y;
        if (minX == -1) {
            minX = x;
            minY = y;
        } else {
            minX = Math.min(x, minX);
            minY = Math.min(y, minY);
        }
        if (maxX == -1) {
            maxX = x;
            maxY = y;
        } else {
            maxX = Math.max(x, maxX);
            maxY = Math.max(y, maxY);
        }
        currentStroke.add(new float[]{lastX, lastY});
    }

    /**
     * Wipes the displayed signature to white, empties the recorded points and invalidates so
     * onDraw shows the blank backing bitmap.
     */
    public void clear() {
        if (null != bitmapCanvas) {
            // The paint turns transparent only briefly and is set back to black, since the same
            // paint draws every later stroke.
            strokePaint.setColor(Color.TRANSPARENT);
            bitmapCanvas.drawPaint(strokePaint);
            strokePaint.setColor(Color.BLACK);
            bitmapCanvas.drawColor(Color.WHITE);
            resultCanvas.drawColor(Color.WHITE);
            invalidate();
            tempPath.reset();
            if (null != currentStrokes) {
                currentStrokes.clear();
            }
            allStrokes.clear();
            // Resetting to -1 lets addPoint treat the next point as the first.
            minX = minY = maxX = maxY = -1;
        }
    }

    @SuppressLint("NewApi")
    public Bitmap renderSignature() {
        // 调整因子，由于手机屏幕最大都有可能超过128像素，而我们输出的图片的最大尺寸是128X128，所以根据签名信息的实际大小以及图片的最大尺寸算调整因子
        float factor = (int) Math.max((maxX - minX + 1),
                (maxY - minY + 1)) / 128F;
        // The longer box side is cut to whole pixels and divided by 128; e.g. a 300 by 100 box
        // gives 301 / 128 = 2.35, while a box 50 wide gives 51 / 128 < 1, clamped so small
        // signatures are never enlarged.
        if (factor < 1)
            factor = 1.0f;
        // Continuing the example, the bitmap is (int)(300 / 2.35) + 1 = 128 by (int)(100 / 2.35) +
        // 1 = 43 pixels; the +1 keeps points on the maximum edge inside.
        resultBitmap = Bitmap.createBitmap((int) ((maxX - minX) / factor) + 1,
                (int) ((maxY - minY) / factor) + 1,
                Bitmap.Config.RGB_565);
        resultCanvas.setBitmap(resultBitmap);
        resultCanvas.drawBitmap(resultBitmap, 0, 0, null);// 将resultBitmap绘制在这里
        resultCanvas.drawColor(Color.WHITE);
        for (int i = 0; i < allStrokes.size(); i++) {
            currentStrokes = allStrokes.get(i);
            for (LinkedList<float[]> stroke : currentStrokes) {

                // 对签名归一化
                stroke = normalizePoints(stroke, minX, minY, factor);

                // The first point opens the path, then each later point is reached by a curve to
                // its midpoint with the previous point as control, the same smoothing onTouchEvent
                // uses on screen.
                float[] lastPoint = stroke.get(0);
                tempPath.moveTo(lastPoint[0], lastPoint[1]);
                for (float[] point : stroke) {
                    tempPath.quadTo(lastPoint[0], lastPoint[1], (lastPoint[0] + point[0]) / 2,
                            (lastPoint[1] + point[1]) / 2);
                    lastPoint[0] = point[0];
                    lastPoint[1] = point[1];
                }
                resultCanvas.drawPath(tempPath, strokePaint);
                // Resetting after each stroke keeps separate strokes from being joined into one
                // path.
                tempPath.reset();
            }

        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        resultBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);

        // 签名图片压入二进制数据
        // 签名图片二值化
        resultBitmap = SignatureView.binarize(resultBitmap);
        // 签名图片加水印
        String deviceNo = ShareValueUtil.getBluetoothDeviceInfo(context).getName();
        // The name is drawn in red over the binarized image, so the returned bitmap is no longer
        // purely black and white.
        resultBitmap = SignatureView.addWatermark(resultBitmap, deviceNo);
        return resultBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the committed strokes from the backing bitmap, then the stroke still in progress
        // from path.
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, strokePaint);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setTextSize(50);
        // The gray prompt is drawn on every frame over the strokes, centered roughly on the
        // backing bitmap rather than on the view.
        canvas.drawText("持卡人签名", bitmap.getWidth() / 2 - 120, bitmap.getHeight()
                / 2 + 10, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Grows the backing bitmap only: each side becomes the larger of old and new, and old
        // strokes are copied to the top-left; e.g. an 800 by 400 bitmap in a view resized to 600
        // by 500 becomes 800 by 500.
        int iw = 0;
        int ih = 0;
        if (bitmap != null) {
            iw = bitmap.getWidth();
        }
        if (bitmap != null) {
            ih = bitmap.getHeight();
        }
        if (iw < w || ih < h) {
            int pw = w;
            int ph = h;
            if (iw >= w) {
                pw = iw;
            }
            if (ih >= h) {
                ph = ih;
            }
            Bitmap newbmp = Bitmap.createBitmap(pw, ph, Bitmap.Config.ARGB_8888);
            Canvas cavas = new Canvas();
            cavas.setBitmap(newbmp);
            cavas.drawColor(Color.WHITE);
            if (bitmap != null) {
                cavas.drawBitmap(bitmap, 0, 0, null);
            }
            bitmap = newbmp;
            bitmapCanvas = cavas;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event so this view receives the whole gesture after ACTION_DOWN.
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down starts a new group holding one new stroke, and the Path starts
                // at the same point addPoint just recorded.
                currentStroke = new LinkedList<float[]>();
                currentStrokes = new ArrayList<LinkedList<float[]>>();
                addPoint(x, y);
                currentStrokes.add(currentStroke);
                allStrokes.add(currentStrokes);
                path.moveTo(lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves from the previous point, as control, to the midpoint with the new point,
                // before addPoint overwrites lastX/lastY.
                path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_UP:
                AppLog.info("lxh", "ACTION_UP");
                // On lift the finished path is burned into the backing bitmap and cleared, so path
                // only ever holds the current stroke.
                bitmapCanvas.drawPath(path, strokePaint);
                path.reset();
                break;
        }
        invalidate();// 更新UI
        return true;
    }
}
