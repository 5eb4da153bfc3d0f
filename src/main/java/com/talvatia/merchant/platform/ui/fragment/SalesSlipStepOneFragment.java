/*
 * Lets the user take one sales slip photo with the camera app, then shrinks, rotates and rewrites
 * it in a temporary folder before the pager's next step is enabled. onClick sends the capture
 * intent with a fixed output file. onActivityResult then starts a worker thread that loads the
 * file through getLocalBitmap, which downsamples, scales to 1024 px wide and lowers the JPEG
 * quality, and then calls saveBitmap, which rotates from EXIF data and writes the file back. The
 * worker never touches views; it posts numbered messages to handler, which shows progress, the
 * result or an error, and the quality field carries the level found in compressBitmap over to
 * writeToSd.
 */
package com.talvatia.merchant.platform.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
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
import android.support.v4.app.Fragment;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.SalesSlipActivity;
import com.talvatia.merchant.platform.ui.activity.finance.FinanceUploadActivity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.StorageInfo;
import com.talvatia.merchant.platform.widget.NoticeDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Date;

/** 
 * <pre>
 *  Description : 初始化消费单信息  界面
 * </pre> 
 */

public class SalesSlipStepOneFragment extends Fragment implements
		OnClickListener {

	private Button nextButton;
	private ImageView photoView;
	private ImageView photoButton;

	/**
	 * Folder that writeToSd writes the processed photo into; initPaths builds it from the temp
	 * folder path.
	 */
	private File photoDir;

	/**
	 * File the camera writes into. Each press of the photo button makes a new File for it, and
	 * message 6 deletes it. It stays null until initPaths finds usable storage or the worker
	 * thread creates it.
	 */
	public File photoFile;

	/**
	 * Set from the EXIF DateTime tag in rotateBitmap; it becomes null when the tag is absent and
	 * keeps its old value when EXIF can't be read.
	 */
	public String photoDate;
	private String photoName;
	private String photoPath;

	/**
	 * Passed to saveBitmap as its flag; when true, the current time is drawn onto the photo.
	 */
	private boolean saveFlag = false;

	private TextView stepOneText;
	private TextView stepTwoText;
	private TextView deleteButton;

	/**
	 * Set in initPaths; checkSdCard and handler both call it, so initPaths must run before either.
	 */
	private SalesSlipActivity activity;

	public NoticeDialog dialog;
	private Message message;
	/**
	 * Last bitmap loaded or shown; the photo view opens the full-size viewer only while it is
	 * non-null.
	 */
	private Bitmap bitmap = null;
	/**
	 * JPEG quality between 5 and 100. compressBitmap sets it and saveBitmap passes it on, so a
	 * load must come before a save.
	 */
	private int quality = 100;


	/**
	 * 计算文件的大小，返回值为byte
	 * 
	 * @param f
	 *            Path
	 * @return byte
	 * @throws Exception
	 */
	private long getFileSize(File f) throws Exception {
		// available() on a fresh file stream gives the bytes left to read, here the file length. A
		// missing file yields 0, which onActivityResult treats as a failed capture.
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = new FileInputStream(f);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			size = 0;
		}
		return size;
	}

	/**
	 * 图片缩放
	 * 
	 * @param origin
	 * @param xScale
	 * @param yScale
	 * @return Bitmap
	 */
	private static Bitmap scaleBitmap(Bitmap origin, float xScale, float yScale) {
		// Scaling an identity matrix gives a copy of size width*xScale by height*yScale; filter
		// true smooths the result.
		Matrix matrix = new Matrix();
		matrix.postScale(xScale, yScale);// 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
				origin.getHeight(), matrix, true);
		return resizeBmp;
	}

	/**
	 * 初始化照片文件存储路径
	 */
	private void initPaths() {

		// Must come first, because checkSdCard below reports through activity.
		activity = (SalesSlipActivity) getActivity();

		photoName = "SalesSlip.jpg";
		// Trimmed folder path plus a slash; photoPath appends the name directly to the untrimmed
		// folder path without adding a separator.
		photoDir = new File(FinanceUploadActivity.mchntTempDirPath.trim() + "/");
		photoPath = FinanceUploadActivity.mchntTempDirPath + photoName;

		// Without a mounted card and 10 MiB free, neither the folder nor photoFile is created, and
		// the user sees a notice.
		if (checkSdCard()) {
			if (!photoDir.exists()) {
				photoDir.mkdirs();
			}
			if (photoFile == null) {
				photoFile = new File(photoPath);
			}
		}
	}

	/**
	 * 保存照片
	 */
	private void saveBitmap(final Bitmap myBitmap, final String fileName,
			final boolean flag) {

		// Progress is shown before any work, so it stays up during rotation and writing.
		sendMessage(1);

		Bitmap newMap = null;
		
		// rotateBitmap returns null, after posting message 5, if rotation throws.
		newMap = rotateBitmap(myBitmap);

		// With flag set, a null from rotation stops here; without it, the null check below sends
		// message 5 instead.
		if(flag){
			if(newMap==null){
				sendMessage(5);
				return;
			}else{
				newMap = addTimestamp(newMap);
			}
		}
		if (newMap == null) {
			sendMessage(5);
		} else {
			AppLog.info("lxh", "options===" + quality);
			// quality is the level reached by the last compressBitmap, so the file is encoded at
			// the level chosen while loading; true makes writeToSd post message 2.
			writeToSd(fileName, newMap,quality,true);
		}
	}

	private void writeToSd(String fileName, Bitmap myMap,int options,boolean flag) {

		File file = null;
		// fileName is resolved inside photoDir; from onActivityResult it is photoName, so the
		// camera's file is overwritten.
		file = new File(photoDir, fileName);
		FileOutputStream fOut = null;
		try {
			AppLog.info("lxh", "writeSD ==Width==" + myMap.getWidth() + "===Height===="+ myMap.getHeight());
			fOut = new FileOutputStream(file);
			// The whole JPEG is built in memory before any byte is written.
			byte[] bytes = compressToBytes(myMap, options);

			fOut.write(bytes);
			fOut.flush();
			fOut.close();

			// Only with flag set does success reach the handler as message 2, with the bitmap in
			// msg.obj.
			if (flag) {
				sendMessage(2, myMap);
			}
		} catch (IOException e) {
			
			// On a write failure, message 5 makes the handler reload whatever file is on disk.
			sendMessage(5);
			AppLog.error(this.getClass().getName(), e.toString());

		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					AppLog.error(this.getClass().getName(), e.toString());
				}
			}
		}

	}

	@SuppressLint("ResourceAsColor")
	private void setNextEnabled(boolean sign) {

		// The enabled state uses the selector drawable; the disabled state paints a flat black
		// background.
		if (sign) {
			nextButton.setEnabled(sign);
			nextButton.setBackgroundResource(R.drawable.selector_sales_slip_btn_bg);
		} else {
			nextButton.setEnabled(sign);
			nextButton.setBackgroundResource(R.color.black);
		}
	}

	/**
	 * Built without a looper, so it runs on the thread that constructs the fragment; the worker
	 * thread reaches views only through it. Codes: 1 progress, 2 success, 4 capture failed, 5
	 * processing failed, 6 delete.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {

			case 1:

				activity.showProgress("正在处理照片...", false);

				break;

			case 2:

				activity.dismissAllDialogs();

				// photoView is null until findViews has run.
				if (photoView != null) {

					// msg.obj is the rotated bitmap from writeToSd; it becomes the field that
					// onClick checks.
					bitmap = (Bitmap) msg.obj;
					
					if(bitmap!=null){
					
					AppLog.debug("lxh",
									"handleMessage---myMap:"
											+ bitmap.getByteCount());
					photoView.setScaleType(ScaleType.CENTER_CROP);
					photoView.setImageBitmap(bitmap);
					photoView.invalidate();
						
						activity.showToast("照片处理成功");
					}
					
					deleteButton.setVisibility(View.VISIBLE);
					setNextEnabled(true);

				}

				break;

			case 4:

				activity.dismissAllDialogs();

				if (photoView != null) {
					photoView.setScaleType(ScaleType.CENTER);
					photoView
							.setImageResource(R.drawable.titlebar_fylogo_g);
				}

				deleteButton.setVisibility(View.GONE);
				setNextEnabled(false);
				activity.showToast("拍照失败！");
				break;

			case 5:

				activity.dismissAllDialogs();
				if (photoView != null) {
					
					// Decodes the file again with getLocalBitmap on the handler's thread, which
					// also resets quality.
					bitmap = getLocalBitmap(photoPath);

					if (bitmap!=null) {
						photoView.setScaleType(ScaleType.CENTER_CROP);
						photoView.setImageBitmap(bitmap);
					} 

					// The buttons follow the file on disk, not the decode: an existing file still
					// allows delete and next even if decoding failed.
					if (photoFile.exists()) {
						deleteButton.setVisibility(View.VISIBLE);
						setNextEnabled(true);
					} else {
						deleteButton.setVisibility(View.GONE);
						setNextEnabled(false);
					}
					
					
				}
				activity.showToast("照片处理失败！");

				break;

			case 6:

				// Sent from the delete dialog's confirm button; removes the file, then restores
				// the placeholder.
				if (photoFile.exists()) {
					photoFile.delete();
				}

				if (photoView != null) {
					photoView.setScaleType(ScaleType.CENTER);
					photoView
							.setImageResource(R.drawable.titlebar_fylogo_g);
				}

				deleteButton.setVisibility(View.GONE);
				setNextEnabled(false);
				break;

			}
		}
	};

	/**
	 * send message
	 * 
	 * @param what
	 * @param o
	 */
	public void sendMessage(int what, Object... o) {

		// Varargs: with no argument, obj stays null; with several, the loop leaves the last one in
		// obj. Each call builds a new Message.
		message = new Message();
		message.what = what;
		for (Object object : o)
			message.obj = object;

		handler.sendMessage(message);

	}
	
	/**
	 * Convert Bitmap to byte array
	 * 
	 * @param myMap
	 *            need to transform bitmap
	 * @param options
	 *            JPEG quality
	 * @return
	 */
	private byte[] compressToBytes(Bitmap myMap, int options) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// options is the JPEG quality, from 0 to 100.
		myMap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		return baos.toByteArray();
	}

	@SuppressWarnings({ "unused", "deprecation" })
	private Bitmap rotateBitmap(Bitmap bitmap) {

		int rotate = 0;

		ExifInterface exif = null;
		try {
			// EXIF is read from the file at photoPath, because the decoded bitmap has none; a read
			// failure leaves rotate at 0.
			exif = new ExifInterface(photoPath);
		} catch (IOException e) {
			AppLog.error(this.getClass().getName(), e.toString());
		}

		if (exif != null) {

			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);

			photoDate = exif.getAttribute(ExifInterface.TAG_DATETIME);
			AppLog.info("lxh",
					"date==============================" + photoDate);
			// Only the three plain rotations map to an angle; flipped, normal and undefined values
			// leave the image as is.
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			}
		}

		try {
			if (rotate != 0) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				Matrix mtx = new Matrix();
				mtx.postRotate(rotate);

				// For 90 and 270, width and height swap, e.g. 1024x768 becomes 768x1024.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
			}

			return bitmap;
		} catch (Exception ie) {
			AppLog.error(this.getClass().getName() + "canvasBitmap()-IOException",ie.toString());
			// On failure, message 5 is posted and null is returned, and saveBitmap stops there.
			sendMessage(5);
		}

		return null;
	}

	private void findViews() {

		// getView() must be non-null, so this works only after onCreateView has returned the
		// layout.
		nextButton = (Button) getView().findViewById(R.id.btn_next);
		photoView = (ImageView) getView().findViewById(R.id.img_photo);
		
		photoButton = (ImageView) getView().findViewById(R.id.btn_photo);

		deleteButton = (TextView) getView().findViewById(R.id.btn_delete);

		stepOneText = (TextView) getView().findViewById(R.id.stepone_txt);
		stepTwoText = (TextView) getView().findViewById(R.id.steptwo_txt);

	}

	private void showDeleteDialog(final String content) {

		/** 提示对话框 **/
		NoticeDialog dialog = new NoticeDialog.NoticeDialogBuilder(activity)
				.setCancelable(true)
				.setTitle(R.string.notice)
				.setMessage(content)

				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						// Deletion runs on the handler as message 6; cancel only closes the
						// dialog.
						sendMessage(6);
					}
				})

				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}
				}).create();

		dialog.show();
	}


	private Bitmap addTimestamp(Bitmap myBitmap) {
		if (myBitmap == null) {
			return null;
		}
		int w = myBitmap.getWidth();
		int h = myBitmap.getHeight();

		Bitmap newb = null;
		// A mutable ARGB_8888 copy is needed because a Canvas draws only onto mutable bitmaps; the
		// input is left untouched.
		newb = myBitmap.copy(Config.ARGB_8888, true);
		Canvas cv = new Canvas(newb);
		// 设置需要绘制的文字颜色
		Typeface font = Typeface.create("宋体", Typeface.BOLD);
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(Color.RED);
		textPaint.setTypeface(font);
		textPaint.setTextSize(22);
		StaticLayout myStaticLayout = null;
		// Draws the current time, not the EXIF date, in red bold 22 px text; the layout is as wide
		// as the image, so long text wraps.
		myStaticLayout = new StaticLayout(AppConstants.DATETIME_FORMAT.format(new Date()), textPaint, w,
				Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

		// Shifts the text 25 px down from the top edge.
		cv.translate(0, 25);
		myStaticLayout.draw(cv);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();

		return newb;
	}

	private void resetViews() {

		// Placeholder state: centered logo, delete hidden, next disabled, step one in white and
		// step two in black.
		photoView.setScaleType(ScaleType.CENTER);
		photoView.setImageResource(R.drawable.titlebar_fylogo_g);

		deleteButton.setVisibility(View.GONE);
		setNextEnabled(false);

		stepOneText.setText("1.拍照");
		stepTwoText.setText("2");

		stepOneText.setTextColor(Color.WHITE);
		stepTwoText.setTextColor(Color.BLACK);

	}

	private void setListeners() {
		nextButton.setOnClickListener(this);
		photoView.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

	}


	private boolean checkSdCard() {
		// Needs a mounted card with at least 10 * 1024 * 1024 = 10,485,760 bytes free; each
		// failure shows a notice through activity.
		boolean isOk = true; 
		if (!StorageInfo.getInstance().sdCardMounted) {
			// 如果没有sd卡
			activity.showInfo("没有检测到SD卡！");
			isOk = false;
		} else if (StorageInfo.getInstance().getAvailableBytes() < 10 * 1024 * 1024L) {
			// 判断容量是否足够
			activity.showInfo("SD卡容量不足！");
			isOk = false;		
		}
		return isOk;
	}

	
	/**
	 * 压缩图片
	 * @param bitmap
	 * @return
	 */
	public Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    // 质量压缩方式，这里100表示不压缩，把压缩后的数据存放到baos中
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);	
		// 循环判断如果压缩后图片是否大于150kb,大于继续压缩
		int baosLength = baos.toByteArray().length;
		// Shifting by 10 gives whole KB rounded down, e.g. 400,000 bytes gives 390.
		long length = baosLength>>10;
		AppLog.debug("lxh", "bitmap大小  " + length + "k===baos==" + baosLength/1024);
		// quality is a field and is reset to 100 here. The level reached by this loop is the one
		// saveBitmap later passes to writeToSd. Each pass lowers it by 5 until the JPEG is at most
		// 150 KB. Because the check is quality >= 10, the lowest level tried is 5.
		quality = 100;
		// Example: starting at 390 KB, quality drops to 95, 90 and so on until a pass is at most
		// 150 KB; if none is, the loop stops at 5 and keeps that data.
		while ((quality >= 10)&&(length>150)) {
			baos.reset(); 
			// 降低质量重新压缩，把压缩后的数据存放到baos中
			quality -= 5;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);			
			baosLength = baos.toByteArray().length;
			length = baosLength>>10;
			AppLog.debug("lxh", "bitmap大小  " + length + "k==options===" + quality);
		}
			
		 // 把压缩后的数据存放到ByteArrayInputStream中
		ByteArrayInputStream inStream = new ByteArrayInputStream(baos.toByteArray());   
		// 把ByteArrayInputStream数据生成图片
		Bitmap bmp = BitmapFactory.decodeStream(inStream, null, null);
		try {
			baos.close();
			inStream.close();
		} catch (IOException e) {		
			e.printStackTrace();
		}
		// The input is recycled, so callers must not use it after this call.
		bitmap.recycle();  	
		// bmp was decoded from the compressed JPEG, so it carries that quality loss into later
		// steps.
		return bmp;
	}
	
	// 加载本地图片并压缩
	public Bitmap getLocalBitmap(String url) {
		Bitmap bitmap = null;
		// Sample size, where 1 means full resolution.
		int be = 1;
		BitmapFactory.Options opt = new BitmapFactory.Options(); 
		opt.inJustDecodeBounds = true;

		AppLog.debug("SalesSlipActivity:getLoacalBitmap", "Start");
		FileInputStream fInputStream = null;
		try {
			fInputStream = new FileInputStream(url);
			// 得到BitmapFactory的采样率
			BitmapFactory.decodeFileDescriptor(fInputStream.getFD(), null, opt);

			int w = opt.outWidth;
			int h = opt.outHeight;
			AppLog.info("lxh", "w==" + w + "===h==" + h);
			// Since hh = h*320/w, both branches give be = w/320 rounded down. For 4000x3000 that
			// is 12; for 3000x4000 it is 4000/426.67 = 9, the same as 3000/320. A square image
			// takes neither branch and keeps be at 1.
			final float ww = 320f;// 设置宽度为320f，可以根据要求调整
			float hh = (h*ww)/w;// 按宽度320f等比计算出的高度
			
			if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
				be = (int) (opt.outWidth / ww);
			} else if (w < h && h > hh) {// 如果高度高的话根据宽度固定大小缩放
				be = (int) (opt.outHeight / hh);
			}
			if (be <= 0){
				be = 1;
			}
			AppLog.info("lxh", "be==" + be);
			// Used by the second decode, which reads pixels from the same descriptor with
			// inJustDecodeBounds turned off.
			opt.inSampleSize = be;
			// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
			opt.inJustDecodeBounds = false;
			// 利用采样率重新得到一个Bitmap
			Bitmap bitmap2 = BitmapFactory.decodeFileDescriptor(fInputStream.getFD(), null, opt);

			
			// Factor that makes the width exactly 1024 whatever the decode gave, e.g. 500 px gives
			// 2.048; the height scales by the same factor.
			float i = 1024f/bitmap2.getWidth();
			
			// compressBitmap recycles the scaled bitmap and sets quality as a side effect.
			Bitmap bitmap3 = compressBitmap(scaleBitmap(bitmap2, i, i));
			
			// The result is then copied over its full size with createBitmap, and the caller
			// receives that copy.
			SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(bitmap3);

			// 再通过SoftReference创建Bitmap
			Bitmap tempBitmap = softRef.get();

			// 复制整张图片
			bitmap = Bitmap.createBitmap(tempBitmap,
					0,
					0,
					tempBitmap.getWidth(),
					tempBitmap.getHeight());
			 										
			fInputStream.close();
			
			AppLog.info("lxh", "getLoacalBitmap ==Width==" + bitmap.getWidth() + "===Height===="	+ bitmap.getHeight());
		} catch (Exception e) {
			AppLog.debug("SalesSlipActivity:getLoacalBitmap", e.toString());
			// Any failure, including a missing file or a decode that returned null, ends in a null
			// result.
			bitmap = null;
		} finally {
			if (fInputStream != null) {
				try {
					fInputStream.close();
				} catch (IOException e) {
					AppLog.debug("SalesSlipActivity:getLoacalBitmap", e.toString());
				}
			}
		}

		return bitmap;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AppLog.info("lxh", "valueToView");
		// Order matters: initPaths sets activity for later checks, findViews needs the inflated
		// view, and resetViews and setListeners need the views it finds.
		initPaths();
		findViews();
		resetViews();
		setListeners();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case 0:

			// Request code 0 matches the startActivityForResult call in onClick.
			if (resultCode == Activity.RESULT_OK) {
				
				// Decoding and writing run on this worker thread, which reports back only through
				// messages.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						long s = 0;
						AppLog.info("lxh", "onActivityResult");
						// Creates photoFile when initPaths skipped it, e.g. after a failed storage
						// check.
						if (photoFile==null) {
							photoFile = new File(photoPath);
						}
						
						try {
							s = getFileSize(photoFile);
						} catch (Exception e) {
							AppLog.debug(this.getClass().getName() + ".getFileSize",
									e.toString());
						}

						// An empty or missing file means the camera wrote nothing, so message 4
						// resets the view.
						if (s > 0) {

							bitmap = null;
							AppLog.debug("lxh", "onActivityResult---getLoacalBitmap");
							bitmap = getLocalBitmap(photoPath);
							if (bitmap!=null) {
								// saveFlag decides whether saveBitmap draws a timestamp.
								saveBitmap(bitmap, photoName, saveFlag);
							}else{
								sendMessage(5);
							}

						} else {
							sendMessage(4);
						}

					}
				}).start();

			}
			break;

		}

	}

	@Override
	public void onClick(View v) {

		if (v == photoButton) {

			if (checkSdCard()) {

				// New File for the fixed path; the camera writes its image there through
				// EXTRA_OUTPUT, replacing any earlier photo.
				photoFile = new File(photoPath);

				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));

				// Request code 0 is the only one onActivityResult handles.
				startActivityForResult(intent, 0);

			}

		} else if (v == deleteButton) {

			String message = "确定删除照片吗？";
			showDeleteDialog(message);

		} else if (v == photoView) {

			if (checkSdCard()) {
				// The viewer opens only once a photo file exists and a bitmap has been loaded; it
				// gets the path under the key "data".
				if (photoFile.exists()&&bitmap!=null) {
					Bundle bundle = new Bundle();
					bundle.putString("data", photoPath);
					startActivity(new Intent("com.talvatia.wpb.action.FINANCE_IMAGE")
							.putExtras(bundle));
					activity.overridePendingTransition(
							R.anim.zoom_80to100_animation, R.anim.absence);
				}
			}

		} else if (v == nextButton) {

			// Moves the activity's pager to its second page.
			activity.viewPager.setCurrentItem(1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// false keeps the layout unattached; the fragment manager adds the returned view.
		View view = inflater.inflate(R.layout.fragment_sales_slip_stepone,
				container, false);
		return view;
	}
}
