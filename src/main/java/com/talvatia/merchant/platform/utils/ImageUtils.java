/*
 * Decodes image files into reduced bitmaps, re-encodes bitmaps as JPEG to shrink them, and loads
 * remote images into an ImageView through an in-memory cache. It also has small helpers for a
 * timestamp string, yuan-to-fen conversion and a notification. decodeSampledBitmap reads only the
 * image bounds first, has calculateInSampleSize turn a pixel budget into a power-of-two or
 * multiple-of-eight sample size, and then decodes. loadCompressedBitmap chains that with
 * compressBitmap. Both compress methods recycle the bitmap they decode or are given, so callers
 * must use only the returned one.
 */
package com.talvatia.merchant.platform.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprImageReq;
import com.talvatia.merchant.platform.entity.express.ExprImageResp;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.net.ExpressImageRequest;
import com.talvatia.merchant.platform.network.AppConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

public class ImageUtils {


    /**
     * 根据maxNumOfPixels和minSideLength适当缩小图片
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int minSideLength, int maxNumOfPixels) {
        // Sizes up to 8 are rounded up to the next power of two and larger ones up to a multiple
        // of 8: 5 becomes 8, and 12 becomes (12+7)/8*8 = 16.
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        // lowerBound is the smallest ratio that keeps w*h/ratio² within maxNumOfPixels, and
        // upperBound is the largest that keeps both sides at least minSideLength; -1 disables
        // either limit. For a 3000x2000 image with a budget of 320*480 = 153600, 6000000/153600 =
        // 39.06 and its square root is 6.25, so lowerBound is 7. With minSideLength -1 the result
        // is 7, which calculateInSampleSize rounds to 8.
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) &&
                (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    /**
     * Encodes at JPEG quality 100 and, if that exceeds minSize KB, encodes again at quality 50.
     * The bytes are then decoded into a new bitmap and the input is recycled. Any transparency is
     * lost, because JPEG has no alpha.
     */
    public static Bitmap compressBitmap(final Bitmap bitmap,int minSize){
        ByteArrayOutputStream bout0 = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bout0);
        if (bout0.toByteArray().length > 1024*minSize) {
            bout0.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bout0);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(bout0.toByteArray());
        Bitmap bm = BitmapFactory.decodeStream(bais);
        bitmap.recycle();
        return bm;
    }


    /**
     * Decodes within a 320x480 pixel budget, then compresses with a 100 KB threshold. Returns null
     * if the file cannot be decoded.
     */
    public static Bitmap loadCompressedBitmap(final String filepath){
        Bitmap bitmap = decodeSampledBitmap(filepath,320,480);
        if (bitmap == null) return null;
        bitmap = compressBitmap(bitmap,100);
        return bitmap;
    }

    /**
     * Applies the same JPEG shrinking as compressBitmap, but to a full-size decode with no
     * sampling.
     */
    public static Bitmap decodeFileCompressed(final String filepath,int minSize){
        Bitmap bitmap = BitmapFactory.decodeFile(filepath,new BitmapFactory.Options());
        if (bitmap == null) return null;
        ByteArrayOutputStream bout0 = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bout0);
        if (bout0.toByteArray().length > 1024*minSize) {
            bout0.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bout0);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(bout0.toByteArray());
        Bitmap bm = BitmapFactory.decodeStream(bais);
        bitmap.recycle();
        return bm;
    }

    public static Bitmap decodeSampledBitmap(String pathName,
                                             int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap but fills outWidth and
        // outHeight, which the sample-size calculation reads.
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options,-1,reqWidth * reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // ARGB_4444 uses two bytes per pixel, half of ARGB_8888. A decode exception is printed and
        // leaves the result null.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        Bitmap bitmap  = null;
        try {
            bitmap = BitmapFactory.decodeFile(pathName, options);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Uses the screen's width times height as the pixel budget.
     */
    public static Bitmap decodeBitmapForScreen(String filepath,Activity currentActivity){
        DisplayMetrics  dm = CommonUtils.getDisplayMetrics(currentActivity);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        return decodeSampledBitmap( filepath,w,h);
    }

    /**
     * Builds the year, month and day, then an underscore and the hour, minute and second. Every
     * part after the year is padded to two digits. Calendar months start at 0, hence the +1.
     */
    public static String currentTimestamp(){
        Calendar c = Calendar.getInstance();
        String timeStamp = ""
                + c.get(Calendar.YEAR)
                + ((c.get(Calendar.MONTH) +1 ) < 10 ? "0"+(c.get(Calendar.MONTH) +1) : (c.get(Calendar.MONTH) +1))
                + (c.get(Calendar.DATE) < 10 ? "0"+c.get(Calendar.DATE) : c.get(Calendar.DATE))
                + "_"
                + (c.get(Calendar.HOUR_OF_DAY) < 10 ? "0"+c.get(Calendar.HOUR_OF_DAY) : (c.get(Calendar.HOUR_OF_DAY))+"")
                + (c.get(Calendar.MINUTE) < 10 ? "0"+c.get(Calendar.MINUTE) : c.get(Calendar.MINUTE))
                + ( c.get(Calendar.SECOND) < 10 ? "0"+c.get(Calendar.SECOND) : (c.get(Calendar.SECOND) +"") );
        return timeStamp;
    }

    /**
     * Multiplies by 100 and rounds half up to a whole number: "12.345" gives 1234.5 and then
     * "1235". A string BigDecimal cannot parse throws NumberFormatException.
     */
    public static String yuanToFen(final String yuan){
        return HUNDRED.multiply(new BigDecimal(yuan)).setScale(0, RoundingMode.HALF_UP).toString();
    }

    static BigDecimal HUNDRED = BigDecimal.TEN.multiply(BigDecimal.TEN);






    /**
     * Uses the fixed id 200, so each call replaces the previous notification from this method
     * instead of adding another.
     */
    public static void showNotification (Context context, String title, String content){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentText(content)
                .setContentTitle(title)
                .setDefaults(Notification.DEFAULT_ALL )
                ;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(200,builder.build());
    }


    /**
     * Shows the cached bitmap for url if there is one. Otherwise it starts an image request whose
     * handler decodes the returned Base64 picture, scales it, caches it under url and sets it on
     * the view. A null url does nothing.
     */
    public static void loadImageInto(
            ImageView imageView,
            String url
    ){

        if (url==null) return;
        final String _url = url;
        final ImageView _imageView = imageView;
        Bitmap bb = ApplicationData.getInstance().getCachedBitmap(_url);
        if(bb!=null){
            _imageView.setImageBitmap(bb);
        }else{
            ExprImageReq expressImageRequest = new ExprImageReq(url);
            BaseExprReqEntity req = new BaseExprReqEntity();
            req.setBusiCd(ExpressApi.loadPicUrl);
            req.setReqStr(expressImageRequest);
            MessageCodeHandler mcodeHandler = new MessageCodeHandler() {

                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case AppConstants.MSG_SUCCESS:
                            ExprImageResp rsp = (ExprImageResp) msg.obj;
                            if (rsp != null) {
                                String picData = rsp.getPicData();
                                if (CommonUtils.isNotBlank(picData)) {
                                    Bitmap b = CommonUtils.decodeBase64Bitmap(picData, new BitmapFactory.Options());

                                    Bitmap bitmap = b;
                                    // Scales only when the view has been laid out. Each axis is
                                    // capped at 1, so images shrink but never grow, and the axes
                                    // scale independently: a 400x400 picture in a 200x100 view
                                    // becomes 200x100.
                                    if (_imageView.getWidth() > 0 && _imageView.getHeight() > 0) {
                                        Matrix matrix = new Matrix();
                                        // 计算缩放比例
                                        float scaleWidth = ((float) _imageView.getWidth()) / b.getWidth();
                                        float scaleHeight = ((float) _imageView.getHeight()) / b.getHeight();

                                        if (scaleWidth > 1.0f)
                                            scaleWidth = 1.0f;
                                        if (scaleHeight > 1.0f)
                                            scaleHeight = 1.0f;


                                        Log.d("gb", "scaleWidth=" + scaleWidth + ",scaleHeight" + scaleHeight);
                                        matrix.postScale(scaleWidth, scaleHeight);
                                        bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
                                                matrix, true);
                                    }
                                    // the source is still shown when it was not scaled into a new bitmap
                                    if (bitmap != b)
                                        b.recycle();
                                    if (_url != null && bitmap != null) {
                                        ApplicationData.getInstance().cacheBitmap(_url, bitmap);
                                    }
                                    _imageView.setImageBitmap(bitmap);
                                }
                            }
                            break;
                    }
                    // Every message, whether handled above or not, is still passed to the base
                    // handler.
                    super.dispatchMessage(msg);
                }
            };
            ExpressImageRequest reqObj = new ExpressImageRequest(mcodeHandler, req);
            reqObj.start();
        }
    }

}
