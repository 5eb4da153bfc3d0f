/*
 * Decodes, samples, rotates, rounds and JPEG-compresses bitmaps. The decode helpers first read
 * only the image bounds with inJustDecodeBounds, then pick an inSampleSize from
 * calculateInSampleSize or a fixed 320x480 box, and then decode the pixels. compressImageFileTo
 * chains decoding with getExifRotationDegrees, rotateBitmap and saveCompressedBitmap to write an
 * upright file near a size limit. The compress helpers lower JPEG quality in a loop until the
 * encoded bytes fit a kilobyte budget, halving it in compressToMaxSize or stepping down by two in
 * saveCompressedBitmap. Every method except createThumbnail is static.
 */
package com.talvatia.merchant.platform.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Use the <code>BitmapFactory</code> to decode the file according the Android APIs. */
public class BitmapUtils
{
    /**
     * 根据参数获得inSampleSize
     * @param options 对大图进行缩放参数
     * @param reqWidth 缩放宽
     * @param reqHeight 缩放高
     * @return inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Sampling starts only when either dimension exceeds the request; otherwise 1 is returned.
        // Example: an 8000x1000 panorama with a request of 800x600 gives widthRatio 10 and
        // heightRatio round(1.67)=2. Being landscape, it starts at 2. The loop below then raises
        // it to 3, because 8,000,000/4 = 2,000,000 exceeds the cap of 1,440,000, while 8,000,000/9
        // ≈ 888,889 does not.
        if (height > reqHeight || width > reqWidth)
        {
            // Calculate ratios of height and width to requested height and width
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height / (float) reqHeight);

            // Landscape images use the height ratio, others the width ratio.
            if (width > height)
            {
                inSampleSize = heightRatio;
            } else
            {
                inSampleSize = widthRatio;
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should be more
            // aggressive with sample down the image (=larger inSampleSize)
            final float totalPixels = width * height;
            // Anything more than 3x the requested pixels we'll sample down
            // further
            final float totalReqPixelsCap = reqWidth * reqHeight * 3;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)
            {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * 依据图像原路径获得旋转的角度，使图片去旋转
     * @param path 照片原路径
     * @return 旋转角度
     */
    public static int getExifRotationDegrees(String path)
    {
        ExifInterface exif = null;
        try
        {
            exif = new ExifInterface(path);
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        int orientation = -1;
        int degrees = 0;
        // An unreadable file leaves exif null and returns 0. Orientation values other than the
        // three rotations, mirrored ones included, fall through the switch and also return 0.
        if (exif != null)
        {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        }

        return degrees;
    }

    public static Bitmap createRoundedBitmap(int width, int height, Bitmap src,float radius)
    {
        // A zero width or height means the source size is used for both.
        if(width==0 || height==0)
        {
            width = src.getWidth();
            height = src.getHeight();
        }
        final Bitmap result = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0,0,width,height);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0,0,0,0);
        paint.setColor(0xff424242);
        // The grey rounded rectangle serves only as an opaque mask. With SRC_IN, the next draw
        // keeps source pixels only where the mask has alpha, so the corners stay transparent.
        canvas.drawRoundRect(rectF,radius,radius,paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is both source and destination, so the source is copied pixel for pixel,
        // not scaled. A target smaller than the source crops from its top-left corner.
        canvas.drawBitmap(src,rect,rect,paint);
        return result;
    }

    /**
     * 依据指定的角度旋转图片, 顺时针旋转
     * @param degrees
     * @param bitmap
     * @return
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap)
    {
        //根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // Positive degrees turn clockwise. For 90 or 270 the returned bitmap has width and height
        // swapped. Filtering is on, which smooths the resampling.
        matrix.postRotate(degrees);
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Stretches the resource to exactly width x height with separate x and y factors, so aspect
     * ratio is not kept. Example: a 200x100 resource scaled to 100x100 uses factors 0.5 and 1.0.
     */
    public static Bitmap scaleBitmapResource(Context context, int resId, int width, int height)
    {
        Bitmap BitmapOrg = BitmapFactory.decodeResource(context.getResources(), resId);

        int currentBitmapWidth = BitmapOrg.getWidth();
        int currentBitmapHeight = BitmapOrg.getHeight();

        //Bitmap的缩放矩阵
        Matrix matrix = new Matrix();
        // set scale size
        matrix.postScale((float) width / currentBitmapWidth, (float) height / currentBitmapHeight);

        // 根据设定的缩放比例重新绘制Bitmap.
        return Bitmap.createBitmap(BitmapOrg, 0, 0, currentBitmapWidth, currentBitmapHeight, matrix, true);
    }

    /**
     * 依据指定参数生成图片bitmap
     * @param sourceFile 图片源文件
     * @param windowWidth 目标宽度
     * @param windowMaxHeight 目标高度
     * @param degrees 旋转角度
     * @return Bitmap 图片bitmap
     */
    public static Bitmap decodeScaledRotatedFile(Context context, File sourceFile, int windowWidth, int windowMaxHeight,
                                                 int degrees)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 参数为true表示仅返回图片的边界信息在options中, 实际上并没有占用内存资源
        BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);

        // Bounds below 1 mean the decoder could not read the file as an image, so null is returned
        // before any pixel memory is allocated.
        if (options.outWidth < 1 || options.outHeight < 1)
        {
            return null;
        }

        options.inSampleSize = calculateInSampleSize(options, windowWidth, windowMaxHeight);

        options.inJustDecodeBounds = false; // 这里一定要将其设置回false, 因为之前我们将其设置成了true
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, which halves the memory
        // of the full decode.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // Running out of memory during either decoding or rotation returns null instead of
        // propagating the error.
        try
        {
            return rotateBitmap(degrees, BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options));
        } catch (OutOfMemoryError e)
        {
            return null;
        }
    }

    /**
     * 压缩至指定大小.
     * @param bitmap
     * @param maxSize 最大大小, 单位:KB
     * @return
     */
    public static Bitmap compressToMaxSize(Bitmap bitmap, int maxSize)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int quality = 100;
        // Quality halves on each pass (100, 50, 25, 12, 6, 3, 1, 0), so at most seven re-encodes
        // follow this one. If even quality 0 exceeds maxSize KB, the loop stops and that oversized
        // result is used.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // 循环判断压缩后图片是否大于maxSize kb,大于继续压缩
        while (baos.toByteArray().length > maxSize * 1024 && quality > 0)
        {
            baos.reset();
            quality /= 2;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        // The returned bitmap is decoded from the JPEG bytes, so it carries the compression loss
        // and no alpha channel. The input bitmap is not modified.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * 缩放并压缩图片文件
     * @param sourceFile 图片源文件路径
     * @param maxKb 最大大小, 单位:KB
     * @return Bitmap 图片bitmap
     */
    public static Bitmap decodeFileCompressed(String sourceFile, int maxKb)
    {
        int be = 1;

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        BitmapFactory.decodeFile(sourceFile, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // The target box is fixed at 320x480 whatever the caller needs. The factor is the longer
        // side divided by its box side, truncated. Example: a 3000x4000 portrait gives 4000/480 =
        // 8.33, so be = 8. A square image matches neither branch and decodes at full size.
        float hh = 480f;//这里设置高度为480f
        float ww = 320f;//这里设置宽度为320f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        if (w > h && w > ww)// 如果宽度大的话根据宽度固定大小缩放
        {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh)// 如果高度高的话根据高度固定大小缩放
        {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
        {
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置缩放比例

        Bitmap bitmap = BitmapFactory.decodeFile(sourceFile, newOpts);
        if (bitmap == null)
        {
            return null;
        }
        // maxKb then bounds the JPEG re-encode in compressToMaxSize.
        return compressToMaxSize(bitmap, maxKb);
    }
    // 根据uri获取图片文件路径
    public static String getRealPathFromUri(Context context, Uri contentUri)
    {
        Cursor cursor = null;
        try
        {
            String[] proj =
                    {"_data"};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // Returns null when the query yields no row or any exception is thrown, including one
            // raised from a null cursor.
            if (cursor.moveToFirst())
            {
                int column_index = cursor.getColumnIndexOrThrow("_data");
                return cursor.getString(column_index);
            }
        } catch (Exception e)
        {
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * 文件压缩至指定大小
     *
     * @param path
     *            文件路径
     * @param bm
     *            Bitmap 位图
     * @param size
     *            文件大小,单位:KB
     */
    public static void saveCompressedBitmap(String path, Bitmap bm, int size)
    {
        // Nothing is written when the bitmap is null, CommonUtils.isNotBlank rejects the path, or
        // the size is not positive.
        if (bm == null || !CommonUtils.isNotBlank(path) || size <= 0)
        {
            return;
        }
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, options, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Quality drops by 2 per pass from 100, giving up to 49 re-encodes (98 down to 2). The
        // step that would reach 0 breaks before encoding, leaving options at 0 for the file write.
        while ((float) baos.toByteArray().length / 1024 > size)
        { // 循环判断压缩后图片是否大于size kb,大于继续压缩
            options -= 2; // 每次都减少2
            if (options <= 0)
            {
                break;
            }
            baos.reset(); // 重置baos即让下一次的写入覆盖之前的内容
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
        }
        try
        {
            // The file is encoded again at the chosen quality rather than written from baos. Its
            // size therefore follows the last measured pass, apart from the final quality-0 case,
            // which was never measured.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
            bm.compress(Bitmap.CompressFormat.JPEG, options, bos);
            bos.flush();
            bos.close();
        }
        catch (IOException ie)
        {
        }
    }

    /**
     * 图片文件压缩至指定路径
     * @param srcImagePath 原始文件路径
     * @param newImagePath 新文件路径
     * @param size  文件大小 KB
     */
    public static void compressImageFileTo(String srcImagePath, String newImagePath, int size)
    {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcImagePath, o);

        if (o.outWidth < 1 || o.outHeight < 1)
        {
            return;//图像尺寸错误
        }
        // Files produced here are sampled toward 480x800. Sampling happens before rotation, so it
        // uses the stored, unrotated bounds.
        o.inSampleSize = BitmapUtils.calculateInSampleSize(o, 480, 800);
        o.inJustDecodeBounds = false; // 这里一定要将其设置回false
        //因为之前我们将其设置成了true, decode bitmap
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        o.inPurgeable = true;
        o.inInputShareable = true;

        // An OutOfMemoryError anywhere in decode, rotate or save ends the call with nothing
        // written.
        try
        {
            Bitmap bitmap = BitmapFactory.decodeFile(srcImagePath, o);
            // The angle is read from the source file's EXIF data, since a decoded Bitmap carries
            // none. Rotating by it makes the saved JPEG upright.
            int degrees = BitmapUtils.getExifRotationDegrees(srcImagePath);
            bitmap = BitmapUtils.rotateBitmap(degrees, bitmap);//旋转使之竖直向上
            saveCompressedBitmap(newImagePath, bitmap, size);
        }
        catch (OutOfMemoryError e)
        {
        }
    }

    /**
     * Writes a quality-100 JPEG to path/name and reports success by whether the file exists
     * afterwards. The stream is closed even if the write throws. An IOException is logged and
     * yields false.
     */
    public static boolean saveBitmap(Bitmap b, String path, String name)
    {
        File file = new File(path, name);
        try
        {
            FileOutputStream fos = new FileOutputStream(file);
            try
            {
                fos.write(BitmapUtils.toJpegBytes(b));
            } finally
            {
                fos.close();
            }
            return file.exists();
        } catch (IOException e)
        {
            Log.i("test", e.toString());
        }
        return false;
    }
    public static byte[] toJpegBytes(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 gives the least JPEG loss but is still lossy, and any transparency is
        // dropped.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();

    }

    /**
     * maxDstWidth and maxDstHeight are used as integer divisors, so both must be positive. Using
     * the smaller ratio keeps the decoded image at least as large as the thumbnail on its tighter
     * side. extractThumbnail then centre-crops it to exactly dstWidth x dstHeight and recycles the
     * intermediate bitmap.
     */
    public Bitmap createThumbnail(String filePath, int maxDstWidth, int maxDstHeight)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);
        opt.inJustDecodeBounds = false;
        int srcHeight = opt.outHeight;
        int srcWidth = opt.outWidth;
        int dstWidth = maxDstWidth;
        int dstHeight = maxDstHeight;
        int widthRatio = srcWidth / dstWidth;
        int heightRatio = srcHeight / dstHeight;
        // 取较小的缩放比
        int inSampleSize = widthRatio >= heightRatio ? heightRatio : widthRatio;
        // Example: a 4000x3000 file for a 200x200 thumbnail gives ratios 20 and 15, so
        // inSampleSize is 15. Ratios of 0 come from images smaller than the target and fall back
        // to 1.
        opt.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);
        return ThumbnailUtils.extractThumbnail(bitmap,dstWidth,dstHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }



}
