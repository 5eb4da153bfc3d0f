/*
 * Shows the photo slots of a list passed in the intent as ViewPager pages and lets the user take,
 * enlarge or delete the photo of the visible slot. Each slot's file is imageDir plus its map's
 * "addr", and selectImage keeps position, paths, arrows, delete button and caption in step with
 * the page. The camera writes to imagePath. A worker thread started by onActivityResult then
 * decodes it downsized and upright, can stamp coordinates and time on it, and rewrites it as PNG.
 * The worker reports through sendWhat to handler, which updates the page, and a successful save
 * makes finish return RESULT_OK.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.ViewPagerAdapter;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.LocationHelper;
import com.talvatia.merchant.platform.utils.StorageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener: onClick tells widgets apart by comparing the clicked view with
 * the stored fields, and the action bar's onItemClick does nothing.
 */
public class FinanceImageActivity extends ActionBarActivity implements View.OnClickListener,
    ActionBarActivity.ActionItemListener {
  private Context context;
  private ViewPager viewPager;
  private Button leftArrow;
  private Button rightArrow;
  private TextView deleteView;
  private TextView nameView;
  private ImageView photoButton;
  /**
   * Rebuilt from imagePath before each capture, selection and size check; the handler's delete and
   * error branches act on whatever file it names when the message arrives.
   */
  private File imageFile;
  /**
   * Built at construction from the static imageDir, which is initialised before any instance
   * exists; onCreate creates the directory if it is missing, and saveBitmap writes into it.
   */
  private File imageDirFile = new File(imageDir);

  /**
   * Holds the last downsized image the handler loaded after a successful save.
   */
  private Bitmap bitmap = null;
  private ViewPagerAdapter pagerAdapter;

  /**
   * File name of the current slot, from its map's "addr"; it is also the tag of that page's
   * ImageView and the name savePhoto writes to.
   */
  private String imageAddr = "";
  private String imageTitle;
  private String imagePath;
  /**
   * From the "watermarking" extra; when true, savePhoto draws coordinates and time onto the photo
   * before saving it.
   */
  private boolean watermarking = false;
  private int position = 0;
  /**
   * Becomes true after the first successful save and is kept across recreation; finish reads it to
   * decide the result code.
   */
  private boolean effectivePictures = false;
  private String actionBarTitle;

  // 经纬度
  private String longitudeText;
  /**
   * Both stay null unless the saved location has non-blank longitude and latitude, and
   * watermarkBitmap draws them only when both are set.
   */
  private String latitudeText;

  // 消息处理标志
  private final int initialWhat = 0x01;
  /**
   * Message codes posted by sendWhat and dispatched in handler; the values only need to differ
   * from each other.
   */
  private static final int finishWhat = 0x02;
  private static final int dismissProgress = 0x04;
  private static final int errDimissWhat = 0x05;
  private static final int deleteWhat = 0x06;

  /**
   * A new Message is built on every send, so a message already queued is never changed by a later
   * send.
   */
  private Message message;

  /**
   * One map per page; its size sets the page count, the arrow limits and the bounds checked by
   * selectImage and showPage.
   */
  private List<Map<String, String>> imageList;
  /**
   * Every slot path is this string concatenated with the slot's addr, so it has to end in a
   * separator for those paths to land inside imageDirFile, where saveBitmap writes.
   */
  private static final String imageDir = FinanceUploadActivity.mchntTempDirPath;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_finance_img);
    AppLog.debug("FinanceImageActivity:", "onCreate");
    AppLog.debug("FinanceImageActivity:onCreate: ConnectionConfig.savedFinanceCookie",
        String.valueOf(AppConstants.SAVED_LOAN_COOKIE != null));
    AppLog.debug("FinanceImageActivity:onCreate: ConnectionConfig.savedCookie",
        String.valueOf(AppConstants.SAVED_COOKIE != null));
    // Restoring here puts the saved state in place before the views are built. The intent extras
    // read next replace the restored list, position, addr, title and path. The framework also
    // calls onRestoreInstanceState again after onStart, and that call selects the restored page.
    if (savedInstanceState != null) {
      onRestoreInstanceState(savedInstanceState);
    }

    // The order below matters: initViewPager needs the views from findViews and the list and title
    // from readIntentExtras, and listeners are set only once the pages exist.
    context = this;
    findViews();
    readIntentExtras();
    initViewPager();
    setListeners();
    // Runs after any restore, so a non-blank stored location replaces the restored coordinate
    // strings.
    readSavedLocation(); // 主要是获取经纬度的值


    if (!imageDirFile.exists()) {
      imageDirFile.mkdirs();
    }
    // setCurrentItem fires onPageSelected only when the page changes, so selectImage is called
    // directly to set arrows, caption and delete button even when position is 0.
    showPage(position);
    selectImage(position);
  }

  /**
   * Sets the truncated title and back button, builds every page, then replaces the pager's
   * scroller. The pages are built once here and are not rebuilt later; the handler only swaps
   * their images.
   */
  private void initViewPager() {
    setTruncatedTitle(actionBarTitle);
    addLeftBackButton(this);



    List<View> views = new ArrayList<View>();
    LayoutInflater inflater = getLayoutInflater();
    // For each map, a page whose file exists shows a downsized decode, or a full decode if that
    // fails; a missing file shows the logo placeholder centered.
    for (int i = 0; i < imageList.size(); i++) {
      String imgPath = imageDir + imageList.get(i).get("addr");
      View view = inflater.inflate(R.layout.view_pager_item, null);
      ImageView iv = (ImageView) view.findViewById(R.id.image);
      // The addr tag lets onClick and the handler find this page's ImageView later through
      // findViewWithTag.
      iv.setTag(imageList.get(i).get("addr"));
      Bitmap bm = null;
      File file = new File(imgPath);
      AppLog.debug("instantiateItem", "getLoacalBitmap");
      if (file.exists()) {

        bm = getLocalBitmap(imgPath);
        if (bm != null) {
          iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
          iv.setImageBitmap(bm);
        } else {
          iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
          try {
            iv.setImageBitmap(BitmapFactory.decodeFile(imgPath));
          } catch (Exception e) {
            AppLog.debug(this.getLocalClassName() + ".initValues()", e.toString());
          }
        }
      } else {
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setImageResource(R.drawable.titlebar_fylogo_g);
      }
      iv.setOnClickListener(this);
      views.add(view);
    }

    pagerAdapter = new ViewPagerAdapter(context, views);
    // ViewPager raises any limit below 1 to 1, so the pages next to the current one stay attached.
    viewPager.setOffscreenPageLimit(0);
    viewPager.setAdapter(pagerAdapter);

    // 替换ViewPager的Scroller，以设置翻页的动画时长
    Field field = null;
    try {
      // Replaces ViewPager's private mScroller by reflection so page moves use DurationScroller's
      // fixed duration and accelerating curve; the field name belongs to the support library's
      // internals.
      field = ViewPager.class.getDeclaredField("mScroller");
    } catch (NoSuchFieldException e) {
      AppLog.error(this.getLocalClassName() + ":initValues()--NoSuchFieldException", e.toString());
    }
    field.setAccessible(true);
    DurationScroller scroller =
        new DurationScroller(viewPager.getContext(), new AccelerateInterpolator());
    try {
      field.set(viewPager, scroller);
    } catch (IllegalAccessException e) {
      AppLog.error(this.getLocalClassName() + ":initValues()--IllegalAccessException", e.toString());
    } catch (IllegalArgumentException e) {
      AppLog.error(this.getLocalClassName() + ":initValues()--IllegalArgumentException",
          e.toString());
    }
  }

  /**
   * Every widget routes to onClick, and page changes go through PageChangeListener to selectImage.
   */
  private void setListeners() {
    photoButton.setOnClickListener(this);
    viewPager.setOnClickListener(this);
    viewPager.setOnPageChangeListener(new PageChangeListener());
    leftArrow.setOnClickListener(this);
    rightArrow.setOnClickListener(this);
    deleteView.setOnClickListener(this);

  }

  @Override
  public void onClick(View view) {
    if (view == photoButton) {
      // A capture starts only when the card has at least 10 MB free; otherwise
      // checkSdCardAvailable has already shown a message.
      if (checkSdCardAvailable()) {
        imageFile = new File(imagePath);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // EXTRA_OUTPUT makes the camera write the full picture to the current slot's path,
        // replacing any earlier photo there; request code 0 is what onActivityResult checks for.
        Uri uri = Uri.fromFile(imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, 0);
      }

    } else if (view == leftArrow) {
      // Moves one page, animated by the replaced scroller; selectImage then runs through
      // onPageSelected.
      viewPager.arrowScroll(View.FOCUS_BACKWARD);
    } else if (view == rightArrow) {
      viewPager.arrowScroll(View.FOCUS_FORWARD);

    } else if (view == deleteView) {
      showDeleteConfirm("确定删除照片吗？");
    } else if (view == viewPager.findViewWithTag(imageAddr)) {
      imageFile = new File(imagePath);
      if (imageFile.exists()) {
        Bundle mBundle = new Bundle();
        mBundle.putString("data", imageDir + imageAddr);
        Intent bigpic = new Intent("com.talvatia.wpb.action.FINANCE_IMAGE");
        bigpic.putExtras(mBundle);
        startActivity(bigpic);
        overridePendingTransition(R.anim.zoom_80to100_animation, R.anim.absence);
      }
    }
  }


  /**
   * Only onPageSelected acts; scroll progress and state changes are ignored.
   */
  private class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageSelected(int index) {
      selectImage(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int index, float offset, int offsetPixels) {

    }

  }

  /**
   * Indices outside the list are ignored, so an empty list leaves every field as it was. With
   * three slots, index 0 disables the left arrow, index 2 the right one and index 1 neither; with
   * one slot both are disabled.
   */
  private void selectImage(int index) {
    if (index < 0 || index >= imageList.size()) {
      return;
    }
    position = index;
    imageAddr = imageList.get(index).get("addr");
    imagePath = FinanceImageActivity.imageDir + imageAddr;
    leftArrow.setEnabled(true);
    rightArrow.setEnabled(true);
    if (index == 0) {
      leftArrow.setEnabled(false);
    }

    if (index == imageList.size() - 1) {
      rightArrow.setEnabled(false);
    }
    imageFile = new File(imagePath);
    // The delete button shows only when the slot already has a file on disk.
    if (imageFile.exists()) {
      deleteView.setVisibility(View.VISIBLE);
    } else {
      deleteView.setVisibility(View.GONE);
    }
    // The caption comes from the map's "title" key and replaces whatever readIntentExtras or a
    // restore put in imageTitle.
    imageTitle = imageList.get(index).get("title");
    nameView.setText(imageTitle);
  }

  private void showPage(int index) {
    if (index < 0 || index >= imageList.size()) {
      return;
    }

    viewPager.setCurrentItem(index);
  }

  /**
   * 检查SD卡是否有可用空间。
   * 
   * @return true如果可用，否则false
   */
  private boolean checkSdCardAvailable() {
    // 10 * 1024 * 1024 is 10,485,760 bytes; the method returns false with a message when the card
    // isn't mounted or has less free space than that, and true otherwise.
    boolean flag = false;
    StorageInfo mStorageInfo = StorageInfo.getInstance();
    // 检查SD卡是否挂载
    if (!mStorageInfo.sdCardMounted) {
      showInfo("没有检测到SD卡！");
      return false;
    } else if (mStorageInfo.getAvailableBytes() < 10 * 1024
        * 1024) {
      // 检查SD卡可用空间是否不小于10M
      showInfo("SD卡容量不足！");
      return false;
    } else {
      flag = true;
    }
    return flag;
  }

  /**
   * Returns 0 for a missing file and otherwise the count FileInputStream.available reports;
   * onActivityResult treats 0 as a failed capture, and an unopenable file makes it throw.
   */
  public static long getFileSize(File f) throws Exception {
    long size = 0;
    if (f.exists()) {
      FileInputStream fis = null;
      fis = new FileInputStream(f);
      try {
        size = fis.available();
      } finally {
        fis.close();
      }
    }
    return size;
  }

  /**
   * 将字节数组解码成位图
   */
  private Bitmap decodeBytes(byte[] bytes) {
    // BitmapFactory returns null when the bytes are not a decodable image.
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }

  /**
   * 以PNG格式保存位图到图片目录。
   * 
   * @param fileName 文件名
   * @param bitmap 要保存的位图
   * @param dissmiss 保存成功后是否发送完成消息
   */
  private void saveBitmap(String fileName, Bitmap bitmap, boolean dissmiss) {
    // A null bitmap or a write error posts errDimissWhat, which makes the handler delete the
    // slot's file; a successful write posts finishWhat only when dissmiss is true.
    File image;
    if (bitmap == null) {
      sendWhat(errDimissWhat);
      return;
    }
    image = new File(imageDirFile, fileName);
    try {
      FileOutputStream fout = new FileOutputStream(image);
      byte[] data = bitmapToBytes(bitmap);
      fout.write(data);
      fout.close();
      if (dissmiss) {
        sendWhat(finishWhat);
      }

    } catch (IOException e) {
      sendWhat(errDimissWhat);
      AppLog.debug(this.getLocalClassName(), e.toString());
    }
  }

  /**
   * PNG is lossless, so the quality argument has no effect, and the whole encoded image is held in
   * memory before it is written.
   */
  public static byte[] bitmapToBytes(Bitmap bitmap) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    return baos.toByteArray();
  }

  /**
   * Returns a mutable ARGB_8888 copy with bold red 22-pixel text at the top left, each line
   * wrapped to the image width, or null for null input or any failure. With coordinates, longitude
   * is drawn at y 0, latitude at 25 and time at 50; without them only the time is drawn, at 25.
   */
  private Bitmap watermarkBitmap(Bitmap src) {
    if (src == null) {
      return null;
    }

    try {
      int w = src.getWidth();
      int h = src.getHeight();

      // 复制原图为可修改的位图
      Bitmap newb = src.copy(Bitmap.Config.ARGB_8888, true);
      Canvas cv = new Canvas(newb);
      // 创建字体
      Typeface font = Typeface.create("宋体", Typeface.BOLD);
      TextPaint paint = new TextPaint();
      // 画笔颜色为红色
      paint.setColor(Color.RED);
      paint.setTypeface(font);
      // 设置字体大小
      paint.setTextSize(22);
      // 加入文字：经纬度和时间，逐行下移
      if (longitudeText != null && latitudeText != null) {
        StaticLayout myStaticLayout = new StaticLayout(longitudeText, paint, w, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        myStaticLayout.draw(cv);
        myStaticLayout =
            new StaticLayout(latitudeText, paint, w, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        cv.translate(0.0F, 25.0F);
        myStaticLayout.draw(cv);
      }
      // This is the utils AppConstants, a different class from the network AppConstants imported
      // above.
      String time = com.talvatia.merchant.platform.utils.AppConstants.DATETIME_FORMAT.format(new Date());
      StaticLayout myStaticLayout =
          new StaticLayout(time, paint, w, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
      cv.translate(0.0F, 25.0F);
      myStaticLayout.draw(cv);

      cv.save(Canvas.ALL_SAVE_FLAG);
      cv.restore();

      return newb;

    } catch (Exception e) {
      AppLog.debug(this.getLocalClassName() + ".watermarkBitmap()", e.toString());
      return null;
    }
  }

  /**
   * 发送处理结果消息到主线程，更新UI。
   * 
   * @param what int 用来标识消息的整数值
   */
  private void sendWhat(int what) {
    // Called from the worker thread. handler was created with the activity, so handleMessage runs
    // on that thread's looper, in the order the messages were sent.
    message = new Message();
    message.what = what;
    handler.sendMessage(message);
  }


  /**
   * 保存图片。
   * 
   * @param fileName String 要保存的文件名
   * @param mark boolean 是否加水印
   */
  private void savePhoto(String fileName, boolean mark) {
    // Runs on the worker thread and posts initialWhat first so the progress dialog appears. A
    // decode exception leaves photo null and ends in errDimissWhat, and a failed watermark returns
    // null and leads to the same message.
    sendWhat(initialWhat);

    Bitmap tmp = null;
    try {
      // Reads the camera output at imagePath; the result is written back under imageDirFile as
      // fileName, which onActivityResult passes as imageAddr.
      tmp = decodeRotatedBitmap(imagePath);
    } catch (Exception e) {}
    Bitmap photo = tmp;

    if (mark) {
      if (photo == null) {
        sendWhat(errDimissWhat);
        return;
      } else {
        photo = watermarkBitmap(photo);
      }
    }

    if (photo != null) {
      saveBitmap(fileName, photo, true);
    } else {
      sendWhat(errDimissWhat);
    }
  }

  /**
   * 加载本地图片，宽度缩小到约400像素。
   * 
   * @param url 图片文件路径
   * @return 位图，失败时为null
   */
  public static Bitmap getLocalBitmap(String url) {
    // Decodes the bounds first, then sets inSampleSize to the ceiling of width / 400. A
    // 1600-pixel-wide image gives 4.0 and sample 4, about 400 pixels wide. A 1000-wide one gives
    // 2.5 and sample 3, which the decoder may round down to 2. A width of 400 or less decodes at
    // full size.
    BitmapFactory.Options optext = new BitmapFactory.Options();
    optext.inJustDecodeBounds = true;
    Bitmap bitmap = null;
    AppLog.debug("FinanceImageActivity:getLoacalBitmap", "Start");
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(url);
      BitmapFactory.decodeFileDescriptor(fis.getFD(), null, optext);
      int originWidth = optext.outWidth;
      float wb = originWidth / 400F;
      int i = (int) Math.ceil(wb);
      if (i > 1) {
        optext.inSampleSize = i;
      }
      optext.inJustDecodeBounds = false;
      bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, optext);
      SoftReference<Bitmap> softbmp = new SoftReference<Bitmap>(bitmap);
      // If the decode returned null, this line throws, and the catch turns that into a null
      // return.
      return Bitmap.createBitmap((softbmp.get()), 0, 0, softbmp.get().getWidth(),
          softbmp.get().getHeight());
    } catch (Exception e) {
      AppLog.debug("FinanceImageActivity:getLoacalBitmap", e.toString());
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          AppLog.debug("FinanceImageActivity:getLoacalBitmap", e.toString());
        }
      }
    }
    return null;
  }

  /**
   * 根据文件的EXIF信息，将图像旋转正确的方向。
   * 
   * @param path 图片文件路径
   * @return 位图
   * @throws Exception 读取文件失败时
   */
  private Bitmap decodeRotatedBitmap(String path) throws Exception {
    // Uses the same sampling as getLocalBitmap and then rotates by the EXIF orientation. Example:
    // an 800-pixel-wide image gets sample 2, and with ORIENTATION_ROTATE_90 the result turns 90
    // degrees, so width and height swap. It throws when the file or its EXIF can't be read, and
    // savePhoto swallows that.
    BitmapFactory.Options opt = new BitmapFactory.Options();
    opt.inJustDecodeBounds = true;
    FileInputStream fis = new FileInputStream(path);
    BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opt);

    int originWidth = opt.outWidth;
    float wb = originWidth / 400f;
    int i = (int) Math.ceil(wb);
    if (i > 1) {
      opt.inSampleSize = i;
    }
    opt.inJustDecodeBounds = false;
    Bitmap bmp = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opt);
    // The stream is closed before ExifInterface reopens the file by path.
    fis.close();
    SoftReference<Bitmap> softbmp = new SoftReference<Bitmap>(bmp);


    int orientation = 0;
    ExifInterface exif = new ExifInterface(path);
    if (exif != null) {
      // Undefined orientation, normal orientation and the mirrored or transposed EXIF values all
      // map to 0, so those images are returned unrotated.
      orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          orientation = 90;
          break;

        case ExifInterface.ORIENTATION_ROTATE_180:
          orientation = 180;
          break;

        case ExifInterface.ORIENTATION_ROTATE_270:
          orientation = 270;
          break;

        default:
          orientation = 0;
          break;
      }
    }

    if (orientation != 0) {
      Matrix matrix = new Matrix();
      matrix.postRotate(orientation);
      // The rotated pixels replace bmp; because the PNG that saveBitmap writes carries no EXIF,
      // the saved image is not turned a second time when it is decoded again.
      bmp =
          Bitmap.createBitmap(softbmp.get(), 0, 0, softbmp.get().getWidth(),
              softbmp.get().getHeight(), matrix, true);
    }
    return bmp;
  }

  /**
   * The positive button posts deleteWhat so the deletion and view reset happen in the handler, and
   * the negative button only closes the dialog.
   */
  private void showDeleteConfirm(String text) {
    showConfirmTyped(text, new android.content.DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        sendWhat(deleteWhat);

      }
    }, new android.content.DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    }, false, true, 1);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  // 设置TITLE
  private void setTruncatedTitle(String actionBarTitle) {
    // Titles over 9 characters are cut to 9 plus "...", so an 11-character title shows its first 9
    // characters followed by "...".
    if (actionBarTitle.length() > 9) {
      actionBarTitle = actionBarTitle.substring(0, 9) + "...";
      setTitleText(actionBarTitle);
    } else {
      setTitleText(actionBarTitle);
    }
  }

  /**
   * Must run after setContentView, because the lookups search that layout.
   */
  private void findViews() {
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    photoButton = (ImageView) findViewById(R.id.btn_photo);
    leftArrow = (Button) findViewById(R.id.btn_arrow_left);
    rightArrow = (Button) findViewById(R.id.btn_arrow_right);
    deleteView = (TextView) findViewById(R.id.btn_delete);
    nameView = (TextView) findViewById(R.id.img_name);
  }

  /**
   * position has to be a valid index into the "listValue" list. These values replace anything
   * restored earlier, and the caption read here under "imgTitle" is later replaced by
   * selectImage's "title" value.
   */
  private void readIntentExtras() {
    Intent data = getIntent();
    if (data != null) {
      Bundle bundle = data.getExtras();
      if (bundle != null) {
        watermarking = bundle.getBoolean("watermarking");
        imageList = (List<Map<String, String>>) data.getSerializableExtra("listValue");
        position = bundle.getInt("position");
        imageAddr = imageList.get(position).get("addr");
        imageTitle = imageList.get(position).get("imgTitle");
        actionBarTitle = bundle.getString("actionbarTitle");
        imagePath = FinanceImageActivity.imageDir + imageAddr;
      }
    }

  }

  // 经纬度修改
  protected void readSavedLocation() {
    // Fills both strings, prefixed with the Chinese labels for longitude and latitude, only when
    // both stored values are non-blank; otherwise they keep their earlier values.
    FyLocation location = LocationHelper.getSavedLocation(context);
    if (CommonUtils.isNotBlank(location.getLontitude())
        && CommonUtils.isNotBlank(location.getLatitude())) {
      longitudeText = "经度:" + location.getLontitude();
      latitudeText = "纬度:" + location.getLatitude();
    }
  }

  /**
   * The startScroll form that takes a duration ignores the requested value and uses
   * scrollDuration, 150 ms by default; the form without a duration keeps Scroller's default.
   */
  public class DurationScroller extends Scroller {
    private int scrollDuration = 150;

    public DurationScroller(Context context) {
      super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
      super(context, interpolator);
    }

    /**
     * Takes effect on the next scroll that goes through the duration form of startScroll.
     */
    public void setScrollDuration(int scrollDuration) {
      this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
      super.startScroll(startX, startY, dx, dy);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
      super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    AppLog.error("onActivityResult: ConnectionConfig.savedFinanceCookie",
        String.valueOf(AppConstants.SAVED_LOAN_COOKIE != null));
    AppLog.error("onActivityResult: ConnectionConfig.savedCookie",
        String.valueOf(AppConstants.SAVED_COOKIE != null));
    AppLog.error("onActivityResult: getMember",
        "" + ApplicationData.getInstance().getMember());
    if (requestCode == 0 && resultCode == RESULT_OK) {
      // The file check, decoding and PNG encoding run off the UI thread, and results come back
      // only through sendWhat.
      Thread workThread = new Thread(new Runnable() {

        @Override
        public void run() {

          long size = 0;
          // imageFile is not saved in the bundle, so after recreation it is null here and is
          // rebuilt from the restored imagePath.
          if (imageFile == null) {
            imageFile = new File(imagePath);
          }
          try {
            size = getFileSize(imageFile);
          } catch (Exception e1) {
            AppLog.debug(FinanceImageActivity.this.getLocalClassName() + ".getFileSize",
                e1.toString());
          }
          // An empty or missing capture posts dismissProgress, which shows the failure toast
          // without deleting anything.
          if (size > 0) {
            savePhoto(imageAddr, watermarking);
          } else {
            sendWhat(dismissProgress);
          }

        }
      });
      workThread.start();
    }

  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Save UI state changes to the savedInstanceState.
    // This bundle will be passed to onCreate if the process is
    // killed and restarted.

    super.onSaveInstanceState(outState);

    AppLog.debug("FinanceImageActivity:onSaveInstanceState",
        imageAddr + "+" + watermarking + "+" + imageTitle);
    outState.putString("potoName", imageAddr);
    outState.putInt("position", position);

    outState.putString("longitude", longitudeText);
    outState.putString("latitude", latitudeText);

    outState.putBoolean("watermarking", watermarking);
    outState.putBoolean("effectivePictures", effectivePictures);
    outState.putString("imgTitle", imageTitle);
    outState.putString("path", imagePath);
    outState.putString("actionbarTitle", actionBarTitle);
    outState.putString("savedCookie", AppConstants.SAVED_COOKIE);
    outState.putString("savedFinanceCookie", AppConstants.SAVED_LOAN_COOKIE);
    outState.putSerializable("listValue", (Serializable) imageList);
    outState.putSerializable("rollFun", (Serializable) ApplicationData.rollFunctions);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Restore UI state from the savedInstanceState.
    // This bundle has also been passed to onCreate.
    if (savedInstanceState.containsKey("potoName")) {
      imageAddr = savedInstanceState.getString("potoName");
    }
    if (savedInstanceState.containsKey("watermarking")) {
      watermarking = savedInstanceState.getBoolean("watermarking");
    }
    if (savedInstanceState.containsKey("imgTitle")) {
      imageTitle = savedInstanceState.getString("imgTitle");
    }
    if (savedInstanceState.containsKey("path")) {
      imagePath = savedInstanceState.getString("path");
    }
    if (savedInstanceState.containsKey("listValue")) {
      imageList =
          (List<Map<String, String>>) savedInstanceState.getSerializable("listValue");
    }
    if (savedInstanceState.containsKey("effectivePictures")) {
      effectivePictures = savedInstanceState.getBoolean("effectivePictures");
    }
    if (savedInstanceState.containsKey("position")) {
      position = savedInstanceState.getInt("position");
      // Moving to the saved page needs the pager, so this runs only on the framework's call after
      // onStart.
      if (viewPager != null) {
        showPage(position);
        selectImage(position);
      }
    }
    if (savedInstanceState.containsKey("actionbarTitle")) {
      actionBarTitle = savedInstanceState.getString("actionbarTitle");
    }

    if (savedInstanceState.containsKey("longitude")) {
      longitudeText = savedInstanceState.getString("longitude");
    }
    if (savedInstanceState.containsKey("latitude")) {
      latitudeText = savedInstanceState.getString("latitude");
    }
    // Writes the saved values back into the static fields, replacing whatever AppConstants holds
    // at that moment.
    if (savedInstanceState.containsKey("savedCookie")) {
      AppConstants.SAVED_COOKIE = savedInstanceState.getString("savedCookie");
    }

    if (savedInstanceState.containsKey("savedFinanceCookie")) {
      AppConstants.SAVED_LOAN_COOKIE =
          savedInstanceState.getString("savedFinanceCookie");

    }
    // Restores the list and passes it to the session manager, so the two stay in step after
    // recreation.
    if (savedInstanceState.containsKey("rollFun")) {
      ApplicationData.rollFunctions =
          (List) savedInstanceState.getSerializable("rollFun");
      ApplicationData.getInstance().getSessionManager()
          .updateRollFunctions(ApplicationData.rollFunctions);

    }
    AppLog.error("onRestoreInstanceState: ConnectionConfig.savedFinanceCookie",
        String.valueOf(AppConstants.SAVED_LOAN_COOKIE != null));
    AppLog.error("onRestoreInstanceState: ConnectionConfig.savedCookie",
        String.valueOf(AppConstants.SAVED_COOKIE != null));
  }

  @Override
  protected void onResume() {
    super.onResume();
  }


  /**
   * Created during construction on the activity's thread, so every branch below runs there. Each
   * branch finds the page by the addr at the current position when the message is handled.
   */
  Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case initialWhat:// 1
          showProgress("正在处理照片", false);

          break;

        // Reloads the page from imagePath, downsized first and at full size as a fallback, and
        // shows the delete button once an image is set.
        case finishWhat:// 2 拍照后的处理，成功
          dismissAllDialogs();
          ImageView imageview =
              (ImageView) viewPager.findViewWithTag(imageList.get(position).get("addr"));
          if (imageview != null) {
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bitmap = getLocalBitmap(imagePath);
            AppLog.debug("FinanceImageActivity:Handler", bitmap + "");
            if (bitmap != null) {
              imageview.setImageBitmap(bitmap);
              imageview.invalidate();
              deleteView.setVisibility(View.VISIBLE);
            } else {
              if (imageFile.exists()) {
                try {
                  imageview.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                  imageview.invalidate();
                  deleteView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                  AppLog.debug(FinanceImageActivity.this.getLocalClassName() + ".mHandler",
                      e.toString());
                }
              }

            }
          }
          // Marks that at least one photo was saved, which finish turns into RESULT_OK.
          if (!effectivePictures) {
            effectivePictures = true;
          }
          break;

        // Processing failed: the page shows the placeholder and the captured file is deleted, so
        // the slot reads as empty again.
        case errDimissWhat:
          dismissAllDialogs();
          showToastWithDuration("照片处理失败！", Toast.LENGTH_SHORT);
          imageview =
              (ImageView) viewPager.findViewWithTag(imageList.get(position).get("addr"));
          if (imageview != null) {
            imageview.setScaleType(ImageView.ScaleType.CENTER);
            imageview.setImageResource(R.drawable.titlebar_fylogo_g);
            imageview.invalidate();
          }
          if (imageFile.exists()) {
            imageFile.delete();
          }
          deleteView.setVisibility(View.GONE);
          break;
        // The capture produced no data: only the placeholder and toast are shown, and no file is
        // touched.
        case dismissProgress:// 4
          dismissAllDialogs();
          showToastWithDuration("拍照失败！", Toast.LENGTH_SHORT);

          imageview =
              (ImageView) viewPager.findViewWithTag(imageList.get(position).get("addr"));
          if (imageview != null) {
            imageview.setScaleType(ImageView.ScaleType.CENTER);
            imageview.setImageResource(R.drawable.titlebar_fylogo_g);
            imageview.invalidate();
          }
          deleteView.setVisibility(View.GONE);
          break;
        // Confirmed delete: removes the file imageFile names, which selectImage set for the
        // visible page, and then shows the placeholder.
        case deleteWhat:
          if (imageFile.exists()) {
            imageFile.delete();
          }
          imageview =
              (ImageView) viewPager.findViewWithTag(imageList.get(position).get("addr"));
          if (imageview != null) {
            imageview.setScaleType(ImageView.ScaleType.CENTER);
            imageview.setImageResource(R.drawable.titlebar_fylogo_g);
            imageview.invalidate();
          }
          deleteView.setVisibility(View.GONE);
          break;
        default:
          break;
      }
    }
  };

  /**
   * 菜单项点击回调，本页面不做处理。
   */
  @Override
  public void onItemClick(View view, ActionItem item) {
  }

  @Override
  public void finish() {
    // The caller gets its own intent back as result data with RESULT_OK only after a successful
    // save; otherwise no result is set and the caller sees the default cancelled result.
    if (effectivePictures) {
      setResult(RESULT_OK, getIntent());
    }
    super.finish();
  }

}
