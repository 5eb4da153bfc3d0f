/*
 * Shows one image full screen, with pinch zoom, and closes on tap. The location comes from the
 * "data" extra. An "http" location is fetched by BitmapLoadTask, whose callback runs on the main
 * looper. Any other value is read as a file path and decoded on a background thread, which applies
 * the EXIF rotation and posts a success or failure message to the handler. Both routes show the
 * bitmap through PhotoViewAttacher, or show a dialog that closes the screen. onCreate must build
 * the handler before calling loadImage, and onPause/onResume report page views to the analytics
 * service.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.BitmapLoadTask;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageActivity extends Activity {

    /**
     * Target for the decoded bitmap; looked up in initViews before any load starts.
     */
    private ImageView imageView;

    /**
     * Written by loadImage on the main thread and then read by the decoding thread and the EXIF
     * reader.
     */
    private String imagePath;
    /**
     * Message codes used only between loadLocalImage's thread and the handler built in onCreate.
     */
    private static final int MSG_LOAD_SUCCESS= 1;
    private static final int MSG_LOAD_FAILURE = -1;

    /**
     * Replaced on each showDialog call; every way of closing it finishes the activity.
     */
    ConfirmDialog dialog;


    /**
     * Does nothing if the intent or its extras are missing. A value that starts with "http" goes
     * to the network task; any other value goes to loadLocalImage.
     */
    private void loadImage(){
        Intent intent = getIntent();
        Bundle bundle;
         if(intent!=null){
             bundle = intent.getExtras();
             if (bundle != null) {
                 imagePath = bundle.getString("data");

                 if(imagePath.startsWith("http")){
                     new BitmapLoadTask(new MessageCodeHandler(getMainLooper()){
                         @Override
                         public void dispatchMessage(Message msg) {
                             // The callback runs on the main looper, so it may touch imageView
                             // directly. Any non-Bitmap obj, including null, counts as a failure
                             // and opens the dialog.
                             if(msg.obj!=null && msg.obj instanceof Bitmap){
                                 Bitmap bp = (Bitmap)msg.obj;
                                 imageView.setImageBitmap(bp);
                                 photoViewAttacher = new PhotoViewAttacher(imageView);   //让ImageView具备缩放功能
                                 photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener(){

                                     @Override
                                     public void onViewTap(View view, float x, float y) {
                                         ImageActivity.this.finish();
                                     }
                                 });

                             }else{
                                 //图片加载失败
                                 showDialog("图片加载失败！");
                             }
                             // After this screen's handling, the message still goes on to the base
                             // handler's own dispatch.
                             super.dispatchMessage(msg);
                         }
                     },imagePath).start();
                 }else{
                     loadLocalImage();
                 }

             }
         }
    }

 /**
  * The dismiss, positive-button and cancel listeners all finish the activity, so the error dialog
  * always ends the screen.
  */
 private void showDialog(String msg){
     dialog = null;

     ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
     builder.setMessage(msg);
     builder.setAutoDismiss(true).setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(final DialogInterface dialog) {
             dialog.dismiss();
             ImageActivity.this.finish();
         }
     });

     builder.setPositiveButton(new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
             dialog.dismiss();
             ImageActivity.this.finish();
         }
     });

     builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public void onCancel(final DialogInterface dialog) {
             ImageActivity.this.finish();
         }
     });


     // Being cancelable lets back or an outside touch fire onCancel, which also finishes.
     builder.setCancelable(true).setStyle(2);
     dialog = builder.create();

     // Skips showing when the activity is already finishing, because a dialog cannot attach to a
     // window that is going away.
     if (!ImageActivity.this.isFinishing() && !dialog.isShowing()) {
         dialog.show();
     }
 }

    /**
     * Decodes the file off the UI thread. It always ends by sending the handler either
     * MSG_LOAD_SUCCESS with the bitmap in obj, or MSG_LOAD_FAILURE.
     */
    private void loadLocalImage(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options opts = new BitmapFactory.Options();

                // This first pass only fills the size fields of opts and allocates no pixels; the
                // second pass decodes at full size because inSampleSize is 1.
                opts.inJustDecodeBounds = true;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(imagePath);
                    BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);

                    //装载分辨率
                    opts.inSampleSize = 1;
                    opts.inJustDecodeBounds = false;
                    // Full-resolution decode; a very large file can throw OutOfMemoryError, which
                    // is caught below and reported as a failure.
                    Bitmap bitmap =  BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);
                    AppLog.debug("ImageActivity", "bitmap : " + bitmap + ";  fis.getFD() : " + fis.getFD() + ";    bitmapFactoryOptions : " + opts);
                    
                    /*********读取图片旋转角度************/
                    int angle = 0;
                    // Stays null if the EXIF data cannot be read, which leaves angle at 0 and the
                    // bitmap unrotated.
                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(imagePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(exif != null) {
                        // Only the plain rotations turn the picture. A missing tag reads as
                        // ORIENTATION_UNDEFINED, and any other value, including the mirrored ones,
                        // means no rotation.
                        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
                        AppLog.debug("ImageActivity", exif.getAttribute(ExifInterface.TAG_DATETIME) + "");
                        switch (ori){
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                angle  = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                angle = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                angle = 270;
                                break;
                            default:
                                angle=0;
                                break;
                        }
                    }

                    // Example: ORIENTATION_ROTATE_90 on a 4000x3000 bitmap yields a 3000x4000
                    // bitmap turned 90 degrees.
                    if(angle != 0) {
                        // 下面的方法主要作用是把图片转一个角度，也可以放大缩小等
                        Matrix m = new Matrix();
                        m.postRotate(angle); // 旋转angle度
                        if (bitmap != null) {
                            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), m, true);// 从新生成图片
                            // createBitmap may hand back the source object itself, so the source
                            // is recycled only when a distinct bitmap came back; otherwise the
                            // returned image would be freed.
                            if (rotated != bitmap) {
                                bitmap.recycle();
                            }
                            bitmap = rotated;
                            AppLog.debug("ImageActivity", "bitmap : " + bitmap + ";  bitmap.getWidth() : " + bitmap.getWidth() + ";    bitmap.getHeight() : " + bitmap.getHeight() + ";   m : " + m);
                        }
                    }

                    Message msg = new Message() ;
                    // A null decode result is sent as a failure, so the dialog still appears.
                    if(bitmap != null){
                        msg.obj = bitmap;
                        msg.what = MSG_LOAD_SUCCESS;
                    } else {
                        msg.what = MSG_LOAD_FAILURE;
                    }
                    // Delivered to the handler made in onCreate on the main thread, which updates
                    // the view.
                    handler.sendMessage(msg);


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_LOAD_FAILURE);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_LOAD_FAILURE);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_LOAD_FAILURE);
                } finally {
                    // The stream is closed whether decoding succeeded or failed.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * Created only after a successful load and released in onDestroy.
     */
    private PhotoViewAttacher photoViewAttacher;

    /**
     * Built in onCreate before loadImage runs, so the decoding thread always has a target.
     */
    private Handler handler;

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.iv1);
    }
 
    private void initOptions() {

    }
 
    private void initData() {

    }

    /**
     * Fetches and decodes an image over HTTP with a 6-second connect timeout and caches disabled.
     * Any exception, including a bad URL, is printed and yields null.
     */
    public Bitmap downloadBitmap(final String urlpath) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlpath);
            // 返回一个URLConnection对象，它表示到URL所引用的远程对象的连接
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            // 设置连接超时为6秒
            conn.setConnectTimeout(6000);
            // 将getDoInput设置为true表示允许从服务器获取数据
            conn.setDoInput(true);
            // 不使用缓存
            conn.setUseCaches(false);
            // 使用connect方法建立到远程对象的实际连接
            conn.connect();
            // 调用此方法就可以将服务器返回的输入流转成一个inputStream对象
            InputStream is = conn.getInputStream();
            // 将InputStream转换成bitmap对象
            bitmap = BitmapFactory.decodeStream(is);
            // 关闭输入流
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Asks ActivityManager for one running task and returns the class name of that task's top
     * activity. The analytics calls use it as the page name.
     */
    protected String getTopActivityName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        String topActivityName = runningTaskInfos.get(0).topActivity.getClassName();
        return topActivityName;
    }

    /**
     * Every close, whether from a tap, the dialog or back, plays the shrinking exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.absence, R.anim.narrowing_100to80_animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_image);
        initViews();
        initOptions();
        initData();

        // The handler is created on the main thread, so loadLocalImage's results are dispatched on
        // the UI thread.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOAD_SUCCESS:
                        Bitmap bp = (Bitmap)msg.obj;
                        // A success message without a bitmap is dropped, and no dialog is shown.
                        if(bp!=null){
                            imageView.setImageBitmap(bp);
                            photoViewAttacher = new PhotoViewAttacher(imageView);   //让ImageView具备缩放功能
                            photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener(){

                                @Override
                                public void onViewTap(View view, float x, float y) {
                                    ImageActivity.this.finish();
                                }
                            });
                        }
                        break;
                    case MSG_LOAD_FAILURE:
                        showDialog("图片加载失败！");
                        break;
                    default:
                        break;
                }
            }
        };
        loadImage();
    }

    /**
     * Releases the zoom helper, if a load succeeded, before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (photoViewAttacher != null) {
            photoViewAttacher.cleanup();
        }

        super.onDestroy();
    }




    @Override
    protected void onPause() {
        super.onPause();
        // onPause/onResume pair the session and page reports, so each page start gets a matching
        // end.
        MobclickAgent.onPause(this);    // 友盟统计
        MobclickAgent.onPageEnd(getTopActivityName());    // 友盟统计
    }

    @Override
    protected void onResume() {
        super.onResume();


        MobclickAgent.onResume(this);      // 友盟统计
        MobclickAgent.onPageStart(getTopActivityName());     // 友盟统计
    }
}
