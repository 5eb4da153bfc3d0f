/*
 * Full-screen image pager. The launching intent passes a string array and a needDownload flag.
 * Null entries are dropped, and each remaining string becomes one ViewPager page with a loading
 * spinner. A page takes one of three paths: strings containing "http" are downloaded on a
 * background task and scaled down toward screen size; other strings, when needDownload is set, are
 * sent in an express image request whose base64 reply is decoded, maybe halved and cached in
 * ApplicationData; the rest are decoded locally through ImageUtils. Each loaded image gets a
 * PhotoViewAttacher for zooming.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.net.ExpressImageRequest;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprImageReq;
import com.talvatia.merchant.platform.entity.express.ExprImageResp;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ImageUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryActivity extends ActionBarActivity {

    ViewPager photoPager;
    String[] imageUrls;
    /**
     * Intent extra keys: a String array under EXTRA_GALLERY, and a boolean under
     * EXTRA_NEED_DOWNLOAD that defaults to false.
     */
    public static final String EXTRA_GALLERY = "GALLERY";
    public static final String EXTRA_NEED_DOWNLOAD = "needDownload";

    ArrayList<String> imageList;
    /**
     * Holds only the attacher made for the page that loaded most recently, since each load
     * overwrites it.
     */
    PhotoViewAttacher photoAttacher;
    boolean needDownload;

    private void setupActionBar() {
        setTitleText(getString(R.string.express_gallery_title));
        addLeftBackButton(this);
    }

    private void findViews() {
        photoPager = (ViewPager) findViewById(R.id.photo_pager);
    }

    private void loadImages() {
        Intent intent = getIntent();
        // Without the array extra, imageUrls is null and imageList stays null, so the adapter
        // shows one blank page.
        imageUrls = intent.getStringArrayExtra(EXTRA_GALLERY);
        needDownload = intent.getBooleanExtra(EXTRA_NEED_DOWNLOAD, false);
        if (imageUrls != null) {
            imageList = new ArrayList<String>();
            for (int i = 0; i < imageUrls.length; i++) {
                if (imageUrls[i] != null) {
                    imageList.add(imageUrls[i]);
                }
            }
            // Setting the offscreen limit to the image count keeps every page attached once it is
            // created, so swiping back does not reload it. An empty list passes 0, which ViewPager
            // raises to its minimum of 1.
            photoPager.setOffscreenPageLimit(imageList.size());
        }
        photoPager.setAdapter(new PhotoPagerAdapter(imageList));
    }

    /**
     * Each page object is the inflated view itself, which is why isViewFromObject compares by
     * identity.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<String> images;

        public PhotoPagerAdapter(ArrayList<String> images) {
            this.images = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeViewAt(position);
        }

        @Override
        public int getCount() {
            // A null list still gives one page, which instantiateItem leaves blank. An empty list
            // gives no pages.
            return images != null ? images.size() : 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and added to the container at the end,
            // whichever load path runs.
            View view = View.inflate(GalleryActivity.this, R.layout.item_pager_image, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.image);
            final ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.loading);
            if (images != null && images.size() > 0) {
                final String url = images.get(position);
                // Any string that contains "http" anywhere, not only at the start, takes the
                // direct download path.
                if (url.contains("http")) {
                    AsyncTask<String, Void, Bitmap> imageLoader = new AsyncTask<String, Void, Bitmap>() {
                        @Override
                        protected void onPreExecute() {
                            loadingBar.setVisibility(View.VISIBLE);
                            super.onPreExecute();
                        }

                        @Override
                        protected Bitmap doInBackground(String... params) {
                            return loadBitmap(params);
                        }

                        @Override
                        protected void onPostExecute(Bitmap result) {
                            showBitmap(result);
                        }

                        protected void showBitmap(Bitmap result) {
                            // A null result from a failed download leaves the image view empty,
                            // but the spinner is still hidden and a zoom attacher is still made.
                            loadingBar.setVisibility(View.GONE);
                            imageView.setImageBitmap(result);
                            photoAttacher = new PhotoViewAttacher(imageView);
                            super.onPostExecute(result);
                        };

                        // The URL is read twice. The first stream only measures the image, and a
                        // fresh stream is opened for the real decode because the first one has
                        // been used up.
                        protected Bitmap loadBitmap(String... params) {
                            try {
                                URL imgUrl = new URL(params[0]);
                                InputStream is = imgUrl.openStream();
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // inJustDecodeBounds makes decodeStream fill outWidth and
                                // outHeight without allocating any pixels.
                                opts.inJustDecodeBounds = true;
                                try {
                                    BitmapFactory.decodeStream(is, null, opts);
                                } finally {
                                    is.close();
                                }
                                DisplayMetrics dm = CommonUtils.getDisplayMetrics(GalleryActivity.this);
                                int defWidth;
                                int reqWidth = dm.widthPixels;
                                int reqHeight = dm.heightPixels;
                                // The screen area is the pixel budget for calculateInSampleSize;
                                // for example, a 1080x1920 screen gives 2,073,600.
                                defWidth = reqWidth * reqHeight;
                                int sampleSize = ImageUtils.calculateInSampleSize(opts, -1, defWidth);
                                opts.inJustDecodeBounds = false;
                                opts.inSampleSize = sampleSize;
                                // ARGB_4444 asks for 2 bytes per pixel instead of the 4 used by
                                // ARGB_8888.
                                opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
                                is = imgUrl.openStream();
                                try {
                                    return BitmapFactory.decodeStream(is, null, opts);
                                } finally {
                                    is.close();
                                }
                            } catch (IOException e) {
                                // An IOException from either pass, such as a malformed URL or a
                                // network error, is printed and the method returns null.
                                e.printStackTrace();
                            }
                            return null;
                        };
                    };
                    imageLoader.execute(url);
                } else {
                    // Non-http strings are used both as the cache key and as the value sent in
                    // ExprImageReq. A cached bitmap is checked first.
                    if (needDownload) {
                        if (url != null) {
                            Bitmap cachedBitmap = ApplicationData.getInstance()
                                    .getCachedBitmap(url);
                            if (cachedBitmap != null) {
                                // On a cache hit the image is shown at once, and the spinner is
                                // never made visible on this path.
                                imageView.setImageBitmap(cachedBitmap);
                                photoAttacher = new PhotoViewAttacher(imageView);
                            } else {
                                ExprImageReq reqBean = new ExprImageReq(url);
                                BaseExprReqEntity reqEntity = new BaseExprReqEntity();
                                reqEntity.setBusiCd(ExpressApi.loadPicUrl);
                                reqEntity.setReqStr(reqBean);
                                ExpressImageRequest request = new ExpressImageRequest(
                                        new MessageCodeHandler() {
                                            @Override
                                            public void dispatchMessage(Message msg) {
                                                // The spinner is hidden for every reply, whether or
                                                // not it carries a picture.
                                                loadingBar.setVisibility(View.GONE);
                                                switch (msg.what) {
                                                // Only code 0 is handled. Any other code just hides
                                                // the spinner and passes the message on.
                                                case 0:
                                                    ExprImageResp resp = (ExprImageResp) msg.obj;
                                                    if (resp != null) {
                                                        String picData = resp.getPicData();
                                                        if (CommonUtils.isNotBlank(picData)) {
                                                            Bitmap decodeBase64Bitmap = CommonUtils
                                                                    .decodeBase64Bitmap(picData,
                                                                            new BitmapFactory.Options());
                                                            Bitmap bitmap;
                                                            Log.d("gb", decodeBase64Bitmap.getWidth()
                                                                    + "x"
                                                                    + decodeBase64Bitmap.getHeight());
                                                            // large images are halved before caching
                                                            if (decodeBase64Bitmap.getWidth() > 320 && decodeBase64Bitmap.getHeight() > 480) {
                                                                Matrix matrix = new Matrix();
                                                                // createBitmap with this matrix builds a new bitmap
                                                                // at half the width and height, and the true
                                                                // argument turns on filtering.
                                                                matrix.postScale(0.5F, 0.5F);
                                                                bitmap = Bitmap
                                                                        .createBitmap(decodeBase64Bitmap, 0, 0, decodeBase64Bitmap
                                                                                .getWidth(), decodeBase64Bitmap.getHeight(), matrix, true);
                                                            } else {
                                                                bitmap = decodeBase64Bitmap;
                                                            }
                                                            Log.d("gb", bitmap.getWidth()
                                                                    + "x"
                                                                    + bitmap.getHeight());
                                                            // The possibly halved bitmap is cached under the
                                                            // request string, so opening the same image again
                                                            // takes the cache-hit path.
                                                            ApplicationData.getInstance()
                                                                    .cacheBitmap(url, bitmap);
                                                            // The full-size decode is recycled only when a
                                                            // scaled copy replaced it. Without scaling it is the
                                                            // cached bitmap itself and must stay alive.
                                                            if (bitmap != decodeBase64Bitmap) {
                                                                decodeBase64Bitmap.recycle();
                                                            }
                                                            imageView.setImageBitmap(bitmap);
                                                            photoAttacher = new PhotoViewAttacher(imageView);
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    break;
                                                }
                                                super.dispatchMessage(msg);
                                            }
                                        }, reqEntity);
                                // The spinner is shown only when a network request is actually
                                // started, not on a cache hit.
                                loadingBar.setVisibility(View.VISIBLE);
                                request.start();
                            }
                        }
                    } else {
                        // Local strings without needDownload are decoded by ImageUtils on a
                        // background thread, with the same spinner and zoom handling as the http
                        // path.
                        AsyncTask<String, Void, Bitmap> imageLoader = new AsyncTask<String, Void, Bitmap>() {
                            @Override
                            protected void onPreExecute() {
                                loadingBar.setVisibility(View.VISIBLE);
                                super.onPreExecute();
                            }

                            @Override
                            protected Bitmap doInBackground(String... params) {
                                return loadBitmap(params);
                            }

                            @Override
                            protected void onPostExecute(Bitmap result) {
                                showBitmap(result);
                            }

                            protected void showBitmap(Bitmap result) {
                                loadingBar.setVisibility(View.GONE);
                                imageView.setImageBitmap(result);
                                photoAttacher = new PhotoViewAttacher(imageView);
                                super.onPostExecute(result);
                            };

                            protected Bitmap loadBitmap(String... params) {
                                return ImageUtils.decodeBitmapForScreen(params[0], GalleryActivity.this);
                            };
                        };
                        imageLoader.execute(url);
                    }
                }
            }
            // The view is added even when no load starts, so every position the pager asks for has
            // a view.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setupActionBar();
        // findViews must run before loadImages, which uses photoPager.
        findViews();
        loadImages();
        // System.gc only asks the runtime to collect garbage, and the runtime may ignore the
        // request.
        System.gc();
    }

}
