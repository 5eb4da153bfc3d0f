/*
 * Walks the user through taking or picking a photo, compressing it into external storage,
 * previewing it, uploading it and then submitting the returned file name. onCreate sets up the
 * image loader options, storage directories, views, listeners and resultHandler. A camera result
 * goes to processCapturedPhoto, which reuses an existing compressed copy or compresses on a worker
 * thread. Every path that produces an image ends with a message to resultHandler, which shows the
 * preview on the main thread and sets photoFile. Submitting uploads photoFile with FileUploadTask,
 * and a successful upload calls submitIdCard, which sends UploadIdPhotoRequest with the server
 * file name.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.UploadIdPhotoRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.FileUploadTask;
import com.talvatia.merchant.platform.entity.IdCardMsgSubmitReq;
import com.talvatia.merchant.platform.entity.UploadResponseEntity;
import com.talvatia.merchant.platform.entity.enums.EnumUploadType;
import com.talvatia.merchant.platform.ui.fragment.slip.ImageBrowseDialogFragment;
import com.talvatia.merchant.platform.ui.fragment.slip.ImageSelectorDialogFragment;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能说明 : 即时账户申请第二步
 * 
 */
public class ImmAccountSecondActivity extends ActionBarActivity implements View.OnClickListener{
	
	/**
	 * Both directories are relative to the external storage root: camera originals go under
	 * ORG_DIR and compressed copies under ZOOM_DIR, which is also the folder the image selector
	 * lists.
	 */
	private static final String ORG_DIR = "/Btp/idcard_org";
	private static final String ZOOM_DIR = "/Btp/idcard_zoom";
	/**
	 * Message codes handled by resultHandler; checkImageExists picks one of the two depending on
	 * whether imagePath exists on disk.
	 */
	private static final int MSG_IMAGE_MISSING = 1001;
	private static final int MSG_IMAGE_READY = 1002;
	/**
	 * Request code passed to the camera intent and matched in onActivityResult.
	 */
	public static final int REQUEST_CAPTURE = 1;
	
	/**
	 * Intent extra key read in onCreate.
	 */
	public static String EXTRA_KEY = "id_card";
	
	private LinearLayout takePhotoLayout;
	private RelativeLayout photoLayout;
	private ImageView cardImage;
	private TextView maskView;
	private TextView submitButton;
	
	private File orgDir;
	private File zoomDir;
	/**
	 * Absolute path of the current photo; it is written by the compression thread or the selector
	 * callback and read by the preview and the browse dialog.
	 */
	private String imagePath;
	private String cardPath;
	
	private DisplayImageOptions displayOptions;
	
	private Handler resultHandler;
	/**
	 * Set each time the camera is launched; the compressed file is named from it, so a value in
	 * yyyyMMdd_HHmmss form becomes that value followed by _proof.jpg.
	 */
	private String timeStamp;
	/**
	 * Stays null until showPhotoPreview runs, and the submit button refuses to upload while it is
	 * null.
	 */
	private File photoFile;
	
	private TextView titleView4;
	private MessageCodeHandler submitHandler;
	
	private UploadIdPhotoRequest submitTask;
	private String extraValue = "";
	
	/**
	 * 功能说明 : 初始化View
	 */
	private void initViews() {
		cardImage = (ImageView) findViewById(R.id.photo_id_card);
		takePhotoLayout = (LinearLayout) findViewById(R.id.take_photo);
		photoLayout = (RelativeLayout) findViewById(R.id.photo);
		
		maskView = (TextView) findViewById(R.id.mask);
		submitButton = (TextView) findViewById(R.id.submit); 
		
		// Drawable alpha ranges over 0 to 255, so 40 leaves the mask background mostly
		// transparent.
		maskView.getBackground().setAlpha(40);
		
		titleView4 = (TextView) findViewById(R.id.contentitle);
		// Html.fromHtml lets markup inside the string resource render as styled text.
		titleView4.setText(Html.fromHtml(getResources().getString(R.string.describe_title)));
	}

	/**
	 * 功能说明 : 绑定监听器
	 */
	private void bindListeners() {
		takePhotoLayout.setOnClickListener(this);
		maskView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	    cardImage.setOnClickListener(this);
	}

	/**
	 * 功能说明 : 启动图片大图查看对话框
	 */
	private void showImageBrowse() {
		
		ImageBrowseDialogFragment fragment = (ImageBrowseDialogFragment) getSupportFragmentManager().findFragmentByTag("imageBrowse");
	    
		if(fragment != null)    
			getSupportFragmentManager().beginTransaction().remove(fragment);  
		
		getSupportFragmentManager().beginTransaction().addToBackStack(null);      
		
		// The image path travels to the dialog in its arguments under the key filePath, and the
		// tag imageBrowse is what the lookup above searches for on the next call.
		ImageBrowseDialogFragment fragment2 = new ImageBrowseDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("filePath", imagePath);
		fragment2.setArguments(bundle);
		fragment2.show(getSupportFragmentManager(), "imageBrowse");
	}
	
	/**
	 * 功能说明 : 显示选择照片或拍照dialog
	 */
	private void showPickDialog() {
		AlertDialog.Builder dialog = null;
		// The themed Builder constructor exists only from API 11 (Honeycomb), so older devices
		// fall back to the default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dialog = new AlertDialog.Builder(this,R.style.icecream_dialogStyle);
		} else {
			dialog = new AlertDialog.Builder(this);
		}
		dialog.setTitle("提示");
		String[] items = { "拍照", "选择"};
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface actionDialog, int which) {
				actionDialog.dismiss();
				// which is the index into items, so 0 starts the camera and 1 opens the selector
				// of compressed photos.
				switch (which) {
				case 0: {
					takePhoto();
					break;
				}

				case 1: {
					chooseFromGallery();
					break;
				}
				}
			}
		});
		// The positive button is labelled cancel and only dismisses the dialog.
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface selectDialog, int which) {
				selectDialog.dismiss();
			}
		});

		dialog.create().show();
	};

	/**
	 * 功能说明 : 启动系统摄像头拍照
	 */
	private void takePhoto() {
		String state = Environment.getExternalStorageState();
		// The camera writes its output to external storage, so the capture is refused unless
		// storage is mounted.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Saved before launching the camera so that processCapturedPhoto can name the
			// compressed copy after this capture.
			timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			// Every capture writes to the same fixed name orgProof, so each new photo overwrites
			// the previous original.
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(orgDir,"orgProof")));
			startActivityForResult(i, REQUEST_CAPTURE);
		} else {
			Toast.makeText(this, "未检测到SD卡，请插入后重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 功能说明 : 处理摄像头拍照后的结果
	 */
    private void processCapturedPhoto() {
		// If timeStamp is null, String.valueOf turns it into "null", which gives null_proof.jpg.
		String proofName = new StringBuilder(String.valueOf(timeStamp)).append("_proof").append(".jpg").toString();
		File zoomFile = new File(zoomDir,proofName);
		// An existing compressed copy is reused and announced as ready directly, without the
		// second existence check.
		if (zoomFile != null && zoomFile.exists()) {
			imagePath = zoomFile.getAbsolutePath();
			Message msg = resultHandler.obtainMessage();
		    msg.what = MSG_IMAGE_READY;
		    msg.sendToTarget();
		} else  {
			// The progress message stays up until resultHandler calls dismissAllDialogs after
			// checkImageExists posts its result.
			this.showInfoFlag("正在处理...", false);
			new Thread() {

				@Override
				public void run() {
					// Rebuilds the same path as orgDir, so it reads the file the camera just
					// wrote.
					File org = new File(Environment.getExternalStorageDirectory(), ORG_DIR);
					File orgProofFile = new File(org,"orgProof");
					String proofName = new StringBuilder(String.valueOf(timeStamp)).append("_proof").append(".jpg").toString();
					File zoomProofFile = new File(zoomDir,proofName);
					BitmapUtils.compressImageFileTo(orgProofFile.getAbsolutePath(), zoomProofFile.getAbsolutePath(), 500);
					// imagePath is assigned on the worker thread, but checkImageExists only posts
					// a message, so the UI is updated on the handler's thread.
					imagePath = zoomProofFile.getAbsolutePath();
					checkImageExists();
				}

			}.start();
		}
	}
	
    /**
     * 功能说明 : 显示拍摄或选择的照片缩略图
     */
    private void showPhotoPreview() {
    	// Hides the take-photo placeholder and shows the photo container in its place.
    	takePhotoLayout.setVisibility(View.GONE);
    	photoLayout.setVisibility(View.VISIBLE);
    	ImageLoader.getInstance().displayImage("file://"+imagePath, cardImage, displayOptions);
		// Records the previewed file as the one the submit button will upload.
		photoFile = new File(imagePath);
    }
	
	private void initHandler() {
		if (resultHandler == null) {
			// A Handler built without a Looper binds to the thread that creates it, which is the
			// main thread because onCreate calls this, so messages sent from the worker thread run
			// UI code here.
			resultHandler = new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_IMAGE_MISSING:
						showToast("图片不存在或已被篡改，请重新拍照或选择别的图片");
						break;
					case MSG_IMAGE_READY:
						// After showing the preview it falls into default, so both cases reach
						// dismissAllDialogs.
						showPhotoPreview();
					default:
						break;
					}
					dismissAllDialogs();
				}
			};
		}
	}
	
	private void chooseFromGallery() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			boolean open = true;
			String msg = "";
			// listFiles returns null only when the directory is missing or unreadable; an empty
			// directory returns an empty array and still opens the selector.
			if (zoomDir.listFiles() == null) {
				open = false;
				msg = "您还未拍过合照，请先拍摄!";
			}
			if (open) {
				ImageSelectorDialogFragment imageFragment = (ImageSelectorDialogFragment) this.getSupportFragmentManager().findFragmentByTag("imageSelector");
				if(imageFragment != null)    
					this.getSupportFragmentManager().beginTransaction().remove(imageFragment);  
				this.getSupportFragmentManager().beginTransaction().addToBackStack(null); 
				// The selector lists ZOOM_DIR, and a chosen path goes through checkImageExists
				// just like a camera capture does.
				ImageSelectorDialogFragment fragment = ImageSelectorDialogFragment.newInstance(this, ZOOM_DIR);
				fragment.setSelectListener(new ImageSelectorDialogFragment.ImageSelectListener() {
					
					@Override
					public void onImageSelected(String filePath) {
						imagePath = filePath;
						checkImageExists();
					}
				});
				fragment.show(this.getSupportFragmentManager(), "imageSelector");
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "未检测到SD卡，请插入后重试", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * 功能说明 : 上传身份证照片
	 * @param file
	 */
	private void uploadImage(final File file) {
		if (file != null) {
			// The handler is given the application's main looper, so the upload result is handled
			// on the main thread.
			FileUploadTask task = new FileUploadTask(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
				@Override
				public void dispatchMessage(Message msg) {
					switch (msg.what) {
					// Code 0 carries an UploadResponseEntity in msg.obj, whose server file name is
					// passed on to submitIdCard; any other code shows an upload failure message.
					case 0:
					dismissAllDialogs();
					UploadResponseEntity uploadResponseEntity = (UploadResponseEntity) msg.obj;
					submitIdCard(uploadResponseEntity.getFileName());

					break;

					default:
					dismissAllDialogs();
					showInfoFinish("合照上传失败，请重新提交");
					}
					// Base handling runs after this activity's own handling of the result.
					super.dispatchMessage(msg);
				}

				@Override
				public void onLoginTimeOut() {
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			}, ApplicationData.getInstance().getMember().getUserCd(), file,EnumUploadType.IDCARDPHOTO.getCode());
			task.start();
		}
	}
	
	/**
	 * 功能说明 : 检查图片是否存在，并通知界面显示
	 */
	protected void checkImageExists() {
		
		boolean photoExist =  new File(imagePath).exists();
		Message msg = resultHandler.obtainMessage();
		if(!photoExist){
			msg.what = MSG_IMAGE_MISSING;
		}
		else {
			msg.what = MSG_IMAGE_READY;
		}
	    msg.sendToTarget();
	}
	
	/**
	 * 功能说明 : 提交身份证照片
	 */
	private void submitIdCard(String picPath) {
		// A null or empty server file name sends nothing, and "".equals(null) is false, so the
		// null case cannot throw here.
		if (!"".equals(picPath) && picPath != null) {
			submitHandler = new MessageCodeHandler() {
				
				@Override
				public void dispatchMessage(Message msg) {
					// Base handling runs first, then the progress dialog opened below is closed
					// before the result is shown.
					super.dispatchMessage(msg);
					dismissAllDialogs();
					
					switch (msg.what) {
					case AppConstants.MSG_DATA_ERROR:
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_CONN_ERROR:
						showInfo(String.valueOf(msg.obj));
						break;
					case AppConstants.MSG_SUCCESS:
						showToast("审核提交成功");
						Intent intent = new Intent();
						// On success, the next screen is opened through an implicit intent action.
						intent.setAction("com.talvatia.wpb.action.NOBTNEWMAIN");
						startActivity(intent);
						break;
					default:
						showInfo(String.valueOf(msg.obj));
						break;
					}
				}
				
				@Override
				public void onLoginTimeOut() {
					super.onLoginTimeOut();
					handleLoginTimeout();
				}
				
			};
			// Progress is shown before the request starts and is dismissed in dispatchMessage.
			showInfoFlag(this.getResources().getString(R.string.on_submiting),true);
			IdCardMsgSubmitReq idCardMsgSubmitReq = new IdCardMsgSubmitReq();
			// The server-side file name from the upload, not the local path, is what gets
			// submitted.
			idCardMsgSubmitReq.setLicPic1(picPath);
			submitTask = new UploadIdPhotoRequest(submitHandler, idCardMsgSubmitReq);
			submitTask.start();
		}
	}

	/**
	 * 功能说明 : 初始化存储原图和缩放图的目录
	 */
	private void initDirs() {
		// mkdirs results are not checked, and chooseFromGallery later relies on zoomDir being
		// listable.
		orgDir = new File(Environment.getExternalStorageDirectory(), ORG_DIR);
		if (!orgDir.exists()) {
			orgDir.mkdirs();
		}
		zoomDir = new File(Environment.getExternalStorageDirectory(), ZOOM_DIR);
		if (!zoomDir.exists()) {
			zoomDir.mkdirs();
		}
	}

	/**
	 * 功能说明 : 初始化ToolBar
	 */
	private void initToolbar(){
		setTitleText(getString(R.string.imm_account_apply));
		addLeftBackButton(this);

		// The ImageLoader is a process-wide singleton, so it is initialised only if no earlier
		// screen has done so.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ApplicationData.imageLoaderConfig);
		}
		// Photos are scaled to fit the view exactly and drawn with 10 dp rounded corners.
		displayOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new RoundedBitmapDisplayer(CommonUtils.dpToPx(this, 10.0F)))
		.build();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful camera result is handled; a cancelled capture leaves the previous
		// photo and state in place.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAPTURE) {
				processCapturedPhoto();
				// The submit button turns blue as soon as the camera returns, even while
				// compression is still running on the worker thread.
				submitButton.setBackgroundColor(getResources().getColor(R.color.blue_org));
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view == takePhotoLayout || view == maskView) {
			takePhoto();
		} else if (view == submitButton){
			// The upload is skipped whenever CommonUtils.isSlowClick() returns true.
			if(CommonUtils.isSlowClick())
				return;
			// photoFile is set only by showPhotoPreview, so a photo must have been previewed
			// before it can be uploaded.
			if(photoFile != null){
				uploadImage(photoFile);
			}else{
				showInfo("请拍合照");
			}
		} else if (view == cardImage){
			showImageBrowse();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imm_account_second);
		if (getIntent() != null) {
			extraValue  = (String) getIntent().getExtras().get(EXTRA_KEY);
		}
		// initToolbar prepares the loader and displayOptions that showPhotoPreview uses, and
		// initDirs must run before a capture needs orgDir.
		initToolbar();
		initDirs();
		initViews();
		bindListeners();
		initHandler();
	}
}
