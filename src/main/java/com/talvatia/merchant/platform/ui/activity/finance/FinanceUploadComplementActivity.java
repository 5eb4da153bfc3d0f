/*
 * Lets the merchant attach up to four supplementary pictures, kept as fixed-name files in a shared
 * directory, and send them to the server. On a fresh start it can fetch the stored pictures with a
 * show request and write them into those files. Tapping a list row opens a separate picture screen
 * with the whole row list. Saving checks the files, zips all four paths into one archive, uploads
 * it, and on success sends an add request carrying the file name the upload returned. The isFinish
 * flag is shared by these steps: it stays false from a returned picture until that add request
 * succeeds, and blocks closing until the user confirms.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FinanceFunctionAdapter;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.UploadResponseEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceUploadRequestEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceUploadResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.LoanFileUploadTask;
import com.talvatia.merchant.platform.request.finance.FinanceUploadRequest;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 补充资料
 */
public class FinanceUploadComplementActivity extends
		ActionBarBlueSlidingCancelActivity implements View.OnClickListener,
		ActionBarActivity.ActionItemListener {

	private ListView listView;
	private FinanceFunctionAdapter adapter;
	private TextView mchntCdText, mchntNmText;
	private Context context;
	/**
	 * Slot file names; each is appended directly to FILE_DIR, so FILE_DIR must end with a
	 * separator. The same names go into the list rows, the zip input and the downloaded pictures.
	 */
	private static String pic1Name = "supplyMaterPic1.jpg";
	private static String pic2Name = "supplyMaterPic2.jpg";
	private static String pic3Name = "supplyMaterPic3.jpg";
	private static String pic4Name = "supplyMaterPic4.jpg";
	/**
	 * Archive rebuilt from the four slot paths on every save and uploaded as a single file from
	 * the same directory.
	 */
	private static String zipName = "4.zip";
	/**
	 * Request code for the picture screen that onActivityResult matches against; it is public and
	 * static, so a change affects every instance.
	 */
	public static int imageRequestCode = 0;

	/**
	 * Directory path taken from FinanceUploadActivity; every picture and archive path here is
	 * built by appending a name to it.
	 */
	private static final String FILE_DIR = FinanceUploadActivity.mchntTempDirPath;
	float lastX;
	float lastY;
	/**
	 * Same value as the literal 1 handled in onItemClick, which closes the screen.
	 */
	private final int actionIdFinish = 0x1;
	/**
	 * One map per slot with keys title and addr, in slot order; loadData fills it before
	 * initViews2 gives it to the adapter, and it is sent whole to the picture screen as a
	 * Serializable extra.
	 */
	private List<Map<String, String>> listValue = new ArrayList<Map<String, String>>();
	private File fileDir;
	private String imageTemp = "";
	/**
	 * True on a fresh start, so onCreate asks the server for stored pictures; onSaveInstanceState
	 * always stores false, so a recreated screen skips that request and leaves the local files
	 * alone.
	 */
	private boolean isTakePhoto = true;
	/**
	 * Cleared when the picture screen returns RESULT_OK and set again only when the add request
	 * succeeds; while false, finish() asks for confirmation instead of closing.
	 */
	private boolean isFinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_upload_complement);
		context = this;
		// Restores the flags here, before loadUploadInfo reads isTakePhoto; on first start the
		// bundle is null and the defaults stay.
		onRestoreInstanceState(savedInstanceState);
		AppLog.debug("FinanceUploadComplementActivity", "onCreate!");
		// Order matters: loadData writes into the TextViews found by bindViews and fills listValue
		// before initViews2 hands it to the adapter, and the item listener needs listView already
		// bound.
		bindViews();
		loadData();
		initViews2();
		bindListeners();
		if (isTakePhoto) {
			loadUploadInfo();
		}
	}

	private void bindViews() {
		fileDir = new File(FILE_DIR);
		listView = (ListView) findViewById(R.id.mListView);
		mchntCdText = (TextView) findViewById(R.id.mchntCd);
		mchntNmText = (TextView) findViewById(R.id.mchntNm);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result from the picture screen marks the pictures as changed but not uploaded;
		// other result codes leave isFinish unchanged.
		if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK) {
			isFinish = false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initViews2() {
		// Sets the title, a back button and a right-hand text button whose click runs the check,
		// zip and upload flow.
		setTitleText("\u8865\u5145\u8d44\u6599");
		addLeftBackButton(this);
		addRightTextButton(this, "\u4fdd\u5b58", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 上传
				try {
					// When validation fails nothing more happens here; validatePictures has
					// already shown the reason.
					if (validatePictures()) {
						// All four paths are passed even when some slots have no file, since
						// validation only requires at least one picture.
						String[] files = { FILE_DIR + pic1Name,
								FILE_DIR + pic2Name, FILE_DIR + pic3Name,
								FILE_DIR + pic4Name };
						CommonUtils.zipFiles(files, FILE_DIR + zipName);
						// On a mobile connection the upload waits for the user to confirm in
						// showUploadConfirmDialog; otherwise the same archive is uploaded at once.
						if (CommonUtils.isMobileNetwork(context)) {
							showUploadConfirmDialog("\u5f53\u524d\u7f51\u7edc\u73af\u5883\u4e3a2G/3G\u7f51\u7edc\uff0c\u4e0a\u4f20\u8f83\u7f13\u6162\uff0c\u662f\u5426\u7ee7\u7eed\u4e0a\u4f20\uff01");
						} else {
							uploadFile(new File(FILE_DIR + zipName), zipName);
						}
					}
				} catch (JSONException e) {
					// A fastjson JSONException is only logged, unlike the general catch below,
					// which also shows the upload failure text.
					AppLog.debug(getLocalClassName() + ".initViews()",
							e.toString());

				} catch (Exception e) {
					AppLog.debug(getLocalClassName() + ".initViews()",
							e.toString());
					showInfo(getText(R.string.upload_lose).toString());

				}
			}
		});
		adapter = new FinanceFunctionAdapter(context, listValue, true);
		listView.setAdapter(adapter);
		// Called after setAdapter so the helper works on the four rows just attached.
		CommonUtils.setListViewHeightByChildren(listView);
	}

	/**
	 * 显示默认页面数据
	 * 
	 */
	private void loadData() {
		// Builds exactly four rows in slot order; a row's list position (0 to 3) is what the
		// picture screen receives as position.
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", "\u9644\u4ef6\u4e00");
		map.put("addr", pic1Name);
		listValue.add(map);
		map = new HashMap<String, String>();
		map.put("title", "\u9644\u4ef6\u4e8c");
		map.put("addr", pic2Name);
		listValue.add(map);
		map = new HashMap<String, String>();
		map.put("title", "\u9644\u4ef6\u4e09");
		map.put("addr", pic3Name);
		listValue.add(map);
		map = new HashMap<String, String>();
		map.put("title", "\u9644\u4ef6\u56db");
		map.put("addr", pic4Name);
		listValue.add(map);

		/**
		 * 如果本地有商户号，商户名，展示
		 */
		if (CommonUtils.isNotBlank(ApplicationData.getInstance().getMember()
				.getMchntCd())) {
			mchntCdText.setText(ApplicationData.getInstance().getMember().getMchntCd());
		}
		if (CommonUtils.isNotBlank(ApplicationData.getInstance().getMember()
				.getMchntName())) {
			mchntNmText.setText(ApplicationData.getInstance().getMember().getMchntName());
			mchntNmText.setSelected(true);
		}
	}

	private void loadUploadInfo() {
		// Fetches stored pictures only when the intent carries Cert_p_4 equal to "1"; the hasExtra
		// check keeps equals from being called on a missing extra, and any other value skips the
		// request.
		if (getIntent().hasExtra("Cert_p_4")) {
			if (getIntent().getStringExtra("Cert_p_4").equals("1")) {
				requestUploadInfo();
			}
		}
	}

	private void requestUploadInfo() {
		// The loading dialog is closed at the top of dispatchMessage, whatever the message type.
		showLoading(true);
		new FinanceUploadRequest(new MessageCodeHandler(ApplicationData
				.getInstance().getMainLooper()) {

			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch (msg.what) {
				case AppConstants.MSG_DATA_ERROR:
					if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
						showInfo(msg.obj + "");
					} else {
						showInfo(getText(R.string.load_lose).toString());
					}
					break;
				case AppConstants.MSG_SUCCESS:
					FinanceUploadResponseEntity entity = (FinanceUploadResponseEntity) msg.obj;
					// Success writes the returned pictures over the local slot files.
					saveResponsePictures(entity);
					break;
				case AppConstants.MSG_CONN_ERROR:
					showInfo("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
					break;
				case AppConstants.MSG_TIMEOUT:
					showInfo("\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\uff01");
					break;
				default:
					showInfo("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
					break;
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}

		}, createShowRequest()).start();

	}

	/**
	 * Show request with subtype "4" and operation show, without a file name; createAddRequest uses
	 * the same subtype.
	 */
	private FinanceUploadRequestEntity createShowRequest() {
		FinanceUploadRequestEntity entity = new FinanceUploadRequestEntity();
		entity.setSubtype("4");
		entity.setActionTypeOp("show");
		return entity;
	}

	private void bindListeners() {
		/* 浮动按钮功能点击事件回调函数 */
		setActionItemListener(this);
		n_setItemClick();
	}

	private void n_setItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("watermarking", false);
				bundle.putInt("position", position);
				bundle.putString("actionbarTitle", "\u8865\u5145\u8d44\u6599");
				startActivityForResult(
						new Intent("com.talvatia.wpb.action.FINANCE_IMG")
								.putExtras(bundle).putExtra("listValue",
										(Serializable) listValue), imageRequestCode);
			}
		});
	}

	/**
	 * Counts existing slot files in size and unreadable ones (size not above zero) in count,
	 * adding one message per bad slot. Example: slots 1 and 3 exist and slot 3 is empty gives size
	 * 2, count 1, so the slot-3 message is shown and false returned. No file at all shows the
	 * at-least-one message. Only size of at least 1 with count 0 returns true; missing slots are
	 * not errors. Exceptions from getFileSize reach the click handler's catch.
	 */
	private boolean validatePictures() throws Exception {
		boolean bool = false;
		int size = 0, count = 0;
		StringBuffer sb = new StringBuffer("");
		File file1 = new File(FILE_DIR + pic1Name);
		if (file1.exists()) {
			size++;// 存在就计数加1
			if (FinanceImageActivity.getFileSize(file1) > 0) {
			} else {
				sb.append("\u9644\u4ef6\u4e00\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u62cd\u7167\uff01\r\n");
				count++;
			}
		}
		File file2 = new File(FILE_DIR + pic2Name);
		if (file2.exists()) {
			size++;// 存在就计数加1
			if (FinanceImageActivity.getFileSize(file2) > 0) {
			} else {
				sb.append("\u9644\u4ef6\u4e8c\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u62cd\u7167\uff01\r\n");
				count++;
			}
		}
		File file3 = new File(FILE_DIR + pic3Name);
		if (file3.exists()) {
			size++;// 存在就计数加1
			if (FinanceImageActivity.getFileSize(file3) > 0) {
			} else {
				sb.append("\u9644\u4ef6\u4e09\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u62cd\u7167\uff01\r\n");
				count++;
			}
		}
		File file4 = new File(FILE_DIR + pic4Name);
		if (file4.exists()) {
			size++;// 存在就计数加1
			if (FinanceImageActivity.getFileSize(file4) > 0) {
			} else {
				sb.append("\u9644\u4ef6\u56db\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u62cd\u7167\uff01\r\n");
				count++;
			}
		}
		// 全部没有图片
		if (size <= 0) {
			showInfo("\u81f3\u5c11\u4e0a\u4f20\u4e00\u5f20\u7167\u7247\uff01");
		} else if (count != 0) {
			showInfo(sb.toString());
		} else {
			bool = true;
		}
		return bool;
	}

	/**
	 * Each non-null Base64 field is decoded into its slot file and counted; null fields leave an
	 * existing local file untouched. An exception stops the remaining slots and is only logged, so
	 * earlier slots may already be written and no count message appears.
	 */
	private void saveResponsePictures(FinanceUploadResponseEntity obj) {
		int count = 0;
		try {
			if (obj.getSupplyMaterPic1() != null) {
				count++;
				CommonUtils.decodeBase64ToFile(obj.getSupplyMaterPic1(),
						FILE_DIR + pic1Name);
			}
			if (obj.getSupplyMaterPic2() != null) {
				count++;
				CommonUtils.decodeBase64ToFile(obj.getSupplyMaterPic2(),
						FILE_DIR + pic2Name);
			}
			if (obj.getSupplyMaterPic3() != null) {
				count++;
				CommonUtils.decodeBase64ToFile(obj.getSupplyMaterPic3(),
						FILE_DIR + pic3Name);
			}
			if (obj.getSupplyMaterPic4() != null) {
				count++;
				CommonUtils.decodeBase64ToFile(obj.getSupplyMaterPic4(),
						FILE_DIR + pic4Name);
			}
			if (count > 0) {
				// Shows how many pictures were written, e.g. three non-null fields give 3; with
				// none, nothing is shown.
				showWarningCode("\u66f4\u65b0" + count + "\u5f20\u7167\u7247", 0);
			}
		} catch (Exception e) {
			AppLog.info(getClass().getName(),
					"[FinanceUploadComplementActivity:showInterface()]:"
							+ e.toString());
		}
	}

	/**
	 * 文件上传
	 * 
	 * @param file
	 * @param filename
	 */
	private void uploadFile(File file, final String filename) {
		AppLog.debug("requestData", file + ",fileName:" + filename);
		// A null file or blank name returns before any progress dialog is shown.
		if (file == null || !CommonUtils.isNotBlank(filename)) {
			return;
		}

		showProgress("\u6b63\u5728\u4e0a\u4f20\u6587\u4ef6", false);
		new LoanFileUploadTask(
				new MessageCodeHandler(ApplicationData.getInstance()
						.getMainLooper()) {

					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case AppConstants.MSG_DATA_ERROR:
							if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
								showInfo(msg.obj + "");
							} else {
								showInfo(getText(R.string.upload_lose)
										.toString());
							}
							dismissAllDialogs();
							break;
						case AppConstants.MSG_SUCCESS:
							UploadResponseEntity entity = (UploadResponseEntity) msg.obj;
							// Success keeps the progress dialog open and passes the file name from
							// the upload response to submitFileRecord, whose handler closes all
							// dialogs; each failure branch here closes them itself.
							submitFileRecord(entity.getFileName());
							break;
						case AppConstants.MSG_CONN_ERROR:
							showInfo("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
							dismissAllDialogs();
							break;
						case AppConstants.MSG_TIMEOUT:
							showInfo("\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\uff01");
							dismissAllDialogs();
							break;
						default:
							showInfo("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
							dismissAllDialogs();
							break;
						}
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						showLoginTimeoutNow();
						super.onLoginTimeOut();
					}

				}, ApplicationData.getInstance().getMember().getUserCd(), file,
				false).start();
	}

	/**
	 * 上传文件记录
	 * 
	 * @param fileName
	 */
	private void submitFileRecord(String fileName) {
		// Second step of saving: registers the uploaded archive's name with an add request.
		showProgress("\u6b63\u5728\u5904\u7406\u6570\u636e", false);

		new FinanceUploadRequest(new MessageCodeHandler(ApplicationData
				.getInstance().getMainLooper()) {

			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch (msg.what) {
				case AppConstants.MSG_DATA_ERROR:
					if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
						showInfo(msg.obj + "");
					} else {
						showInfo(getText(R.string.upload_lose).toString());
					}
					break;
				case AppConstants.MSG_SUCCESS:
					FinanceUploadResponseEntity entity = (FinanceUploadResponseEntity) msg.obj;
					// The only place isFinish returns to true, so leaving the screen no longer
					// asks for confirmation.
					isFinish = true;
					showWarning("\u6587\u4ef6\u4e0a\u4f20\u6210\u529f");
					break;
				case AppConstants.MSG_CONN_ERROR:
					showInfo("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
					break;
				case AppConstants.MSG_TIMEOUT:
					showInfo("\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\uff01");
					break;
				default:
					showInfo("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
					break;
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}

		}, createAddRequest(fileName)).start();
	}

	/**
	 * 创建上传文件记录的请求
	 * 
	 * @param fileName
	 * @return
	 */
	private FinanceUploadRequestEntity createAddRequest(String fileName) {
		// Carries the file name returned by the upload, with subtype "4" and operation add.
		FinanceUploadRequestEntity entity = new FinanceUploadRequestEntity();
		entity.setFileName(fileName);
		entity.setSubtype("4");
		entity.setActionTypeOp("add");
		return entity;
	}

	@Override
	public void onItemClick(View v, ActionItem item) {
		// Action id 1 matches actionIdFinish and goes through the overridden finish(), so unsent
		// pictures still trigger the confirmation.
		switch (item.getActionId()) {
		case 1:
			finish();
			break;

		default:
			break;
		}
	}

	/*
	 * 压缩图片
	 */
	private void compressAndRotateImage(String path) {
		// Decodes only the bounds first, then sets inSampleSize to ceil(width / 400) when that is
		// above 1; e.g. 3000 px wide gives 8, decoding about 375 px wide. It then reads the EXIF
		// orientation, rotates a copy for 90, 180 or 270, and has saveBitmap write the result back
		// over the same path.
		BitmapFactory.Options opts;
		try {
			AppLog.debug("CanvasBitmap:path", path);
			opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			FileInputStream is1 = new FileInputStream(path);
			BitmapFactory.decodeFileDescriptor(is1.getFD(), null, opts);
			AppLog.debug("FinanceUploadBusinessActivity", "outHeight:"
					+ opts.outHeight);
			AppLog.debug("FinanceUploadBusinessActivity", "outWidth:"
					+ opts.outWidth);
			// Widths of 400 or less give 1 and leave inSampleSize at its default, so the bitmap is
			// decoded at full size.
			int br = (int) Math.ceil(opts.outWidth / 400f);
			if (br > 1) {
				opts.inSampleSize = br;
			}
			AppLog.debug("FinanceUploadBusinessActivity",
					"inSampleSize:" + opts.inSampleSize);
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFileDescriptor(is1.getFD(),
					null, opts);
			is1.close();
			SoftReference<Bitmap> bitmapSoftReference = new SoftReference<Bitmap>(
					bitmap);
			int orientation = 0;
			// 获取照片角度
			ExifInterface exifInterface = null;
			try {
				exifInterface = new ExifInterface(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (exifInterface != null) {
				int orientationTag = exifInterface.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);
				AppLog.debug("TAG_DATETIME",
						exifInterface.getAttribute(ExifInterface.TAG_DATETIME));
				switch (orientationTag) {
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
					break;
				}
			}
			Bitmap bitmap1 = null;
			// With no rotation the decoded bitmap itself is saved and then recycled.
			if (orientation == 0) {// 如果照片角度为0，不进行旋转
				bitmap1 = bitmap;
			} else {
				Matrix matrix = new Matrix();
				matrix.postRotate(orientation);
				bitmap1 = Bitmap.createBitmap(bitmapSoftReference.get(), 0, 0,
						bitmapSoftReference.get().getWidth(), bitmapSoftReference.get()
								.getHeight(), matrix, true);
			}
			saveBitmap(bitmap1, path);
			if (bitmap1 != null && !bitmap1.isRecycled()) {
				bitmap1.recycle();
				bitmap1 = null;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出提示框，确认是否上传文件
	 * 
	 * @param message
	 */
	private void showUploadConfirmDialog(String message) {
		showConfirmTyped(message, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				uploadFile(new File(FILE_DIR + zipName), zipName);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, false, true, 1);
	}

	/**
	 * Creates the file if needed and writes the bitmap as PNG over the given path, even when that
	 * path ends in .jpg; the quality of 100 is ignored for PNG. It then logs the file's
	 * modification time.
	 */
	public void saveBitmap(Bitmap bitmap, String bitName) throws IOException {
		File file2 = new File(bitName);
		FileOutputStream fOut = null;
		AppLog.debug(this.getClass().getName(),
				"[FinanceUploadBussiness:saveMyBitmap()]:bitName =" + bitName);
		file2.createNewFile();

		try {
			fOut = new FileOutputStream(file2);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		File file = new File(bitName);
		long result = file.lastModified();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(result);
		AppLog.debug("FinanceUploadComplementActivity:lastModified", cal
				.getTime().toLocaleString());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppLog.debug("FinanceUploadComplementActivity:onSaveInstanceState", imageTemp
				+ "");
		// isTakePhoto is always stored as false so a restored instance does not fetch the server
		// pictures again.
		outState.putString("imageTemp", imageTemp);
		outState.putBoolean("isTakePhoto", false);
		// Stored under the key isfinish; onRestoreInstanceState must read it with the same
		// spelling.
		outState.putBoolean("isfinish", isFinish);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Does nothing on a null bundle, which is what onCreate passes on first start.
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);

			if (savedInstanceState.containsKey("imageTemp")) {
				imageTemp = savedInstanceState.getString("imageTemp");
			}
			if (savedInstanceState.containsKey("isTakePhoto")) {
				isTakePhoto = savedInstanceState.getBoolean("isTakePhoto");
			}
			if (savedInstanceState.containsKey("isfinish")) {
				isFinish = savedInstanceState.getBoolean("isfinish");
			}
			AppLog.debug(
					"FinanceUploadComplementActivity:onRestoreInstanceState", imageTemp
							+ "");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		// While pictures are unsent, shows a confirmation instead of closing. The confirm button
		// sets isFinish and calls finish() again, which then reaches super.finish(); the other
		// button only closes the dialog, so the screen stays open.
		if (!isFinish) {
			DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					isFinish = true;
					finish();
				}
			};
			DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			showConfirmTyped(getText(R.string.hold_inquiry).toString(),
					listener1, listener2, false, true, 1);
			return;
		}
		super.finish();
	}
}
