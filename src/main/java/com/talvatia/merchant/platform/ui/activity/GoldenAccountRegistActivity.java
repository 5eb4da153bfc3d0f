/*
 * Hosts the account-opening web page and answers its file-upload requests with a camera photo. The
 * WebChromeClient's openFileChooser stores the page's ValueCallback and calls initWebView, which
 * starts the camera writing to a temp JPEG. onActivityResult then compresses that photo into a
 * second file, deletes the first, and hands the compressed file's Uri, or null, back to the page.
 * uploadCallback is the shared state that links these steps.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 金账户开户
 */
public class GoldenAccountRegistActivity extends WebviewActivity{
	private String tempDirName;
	private String tempDirPath;
	/**
	 * Created once and reused, so the path the camera writes to and the path read back in
	 * onActivityResult are the same.
	 */
	private File tempDir;
	private String tempFileName;
	protected ValueCallback<Uri> uploadCallback;
	private static final int REQUEST_IMAGE_CAPTURE = 100;

	private void initWebView() {
		try {
			// If the external-storage path cannot be built, the method returns without starting
			// the camera.
			tempDirName = "talvatiaGATemp";
			tempDirPath = Environment.getExternalStorageDirectory() + "/" + tempDirName;
		} catch (Exception e) {
			return;
		}
		if (tempDir == null) {
			tempDir = new File(tempDirPath);
		}
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		// Name is the member's user code plus "_ga_temp.jpg". For example, user code 123 gives
		// 123_ga_temp.jpg, so each capture overwrites the previous one for that user.
		tempFileName = new StringBuilder(String.valueOf(ApplicationData.getInstance().getMember().getUserCd())).append("_ga_temp").append(".jpg")
				.toString();
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full picture to this file instead of returning
		// it in the result Intent, so onActivityResult reads the file and ignores data.
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempDir, tempFileName)));
		this.startActivityForResult(imageCaptureIntent, REQUEST_IMAGE_CAPTURE);
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG to the given path and returns that File. It returns
	 * null when the bitmap is null or the write fails. A non-null bitmap is recycled in every
	 * case, so callers must not use it afterwards.
	 */
	public static File saveBitmapToFile(Bitmap bitmap, String _file) {
		File resultFile = null;
		if (bitmap != null) {
			File file = new File(_file);
			// An existing file is deleted here; RandomAccessFile in "rw" mode recreates it below.
			if (file.exists()) {
				file.delete();
			} else {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] bitmapBytes = baos.toByteArray();

			RandomAccessFile raf;
			try {
				raf = new RandomAccessFile(file, "rw");
				raf.write(bitmapBytes);
			} catch (Exception e) {
				return resultFile;
			} finally {
				bitmap.recycle();
			}
			try {
				baos.close();
				raf.close();
			} catch (IOException e) {
			}
			resultFile = file;
		}

		return resultFile;
	}
	

	@Override
	protected void initPageParams() {
		setPageTitle(getString(R.string.function_golden_account_regist));
		// The merchant code is appended as the mchntCd query parameter.
		setUrl(ApiUrls.openAccountUrl + "?mchntCd=" + ApplicationData.getInstance().getMember().getMchntCd());
	}

	@Override
	protected void initViews() {
		super.initViews();
		getWebView().setWebChromeClient(new WebChromeClient() {
			// The WebView calls whichever openFileChooser overload its version supports; all three
			// funnel into the two-argument one, ignoring acceptType and capture.
			public void openFileChooser(ValueCallback<Uri> uploadFile) {
				openFileChooser(uploadFile, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
				// Only one chooser request is served at a time; calls arriving while a capture is
				// pending are ignored until uploadCallback is reset.
				if (uploadCallback == null) {
					uploadCallback = uploadFile;
					initWebView();
				}
			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
				openFileChooser(uploadFile, acceptType);
			}
		});
		// Exposes close() to page scripts as fyApp.close(), letting the page end this activity.
		getWebView().addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void close() {
				finish();
			}
		}, "fyApp");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_IMAGE_CAPTURE:
			try {
				if (uploadCallback != null) {
					// A cancelled capture still answers the page with null and clears
					// uploadCallback, so the next file request is accepted.
					if (resultCode != Activity.RESULT_OK) {
						uploadCallback.onReceiveValue(null);
						uploadCallback = null;
					} else {
						File tempTakenFile = new File(tempDir, tempFileName);
						String ofTempFile = tempTakenFile.getAbsolutePath();
						// For example, .../123_ga_temp.jpg becomes .../123_ga_temp_compressed.jpg.
						String nfTempFile = ofTempFile.replace(".jpg", "_compressed.jpg");

						Bitmap compressedBitmap = ImageUtils.loadCompressedBitmap(tempTakenFile.getAbsolutePath());
						File tempCompressedFile = saveBitmapToFile(compressedBitmap, nfTempFile);
						
						// The compressed file is the one uploaded.
						Uri result = tempCompressedFile == null ? null : Uri.fromFile(tempCompressedFile);
						// The original photo is removed whether or not compression succeeded.
						tempTakenFile.delete();
						
						if (tempCompressedFile == null || !tempCompressedFile.exists()) {
							uploadCallback.onReceiveValue(null);
							uploadCallback = null;
							break;
						}
						uploadCallback.onReceiveValue(result);
						uploadCallback = null;
					}
				}

			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
}
