/*
 * Lets the user attach a group photo and a slip photo, by camera or by choosing from earlier
 * processed images, and then send both with a 12-character serial number. A camera shot is written
 * to a fixed "orgProof" file in an original directory. A worker thread then compresses it into a
 * zoom directory under a timestamp-based name and writes an encrypted copy into a matching des
 * directory. checkProofResult checks that encrypted copy and posts to resultHandler, which on the
 * main thread shows the preview or an error and clears the busy flag. photoType is shared by the
 * dialogs, callbacks and threads, and picks which slot each step acts on.
 */
package com.talvatia.merchant.platform.ui.fragment.slip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.b.a.slip.SlipUploadRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.BitmapUtils;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DesFileCipher;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fragment for capturing, previewing and uploading payment slip proof photos.
 */
public class UploadProofFragment extends SlipBaseFragment implements View.OnClickListener {

	/**
	 * Request code given to startActivityForResult in launchCamera; onActivityResult starts
	 * processing only when this code comes back with RESULT_OK.
	 */
	public static final int REQUEST_CAPTURE = 1;
	private String slipPath;
	private String groupPath;
	private TextView explainText;
	private ImageView slipPicView;
	private View rootView;
	private DisplayImageOptions displayOptions;
	private RelativeLayout slipTab;
	private ImageView groupPicView;
	private RelativeLayout groupTab;
	private File groupPhotoFile;
	private File slipPhotoFile;
	private Button uploadButton;
	private EditText serialNumberEdit;
	private ImageView proofImageView;
	private File groupOrgDir;
	private File slipOrgDir;
	private File groupZoomDir;
	private File slipZoomDir;
	private File slipDesDir;
	private String groupTimeMask;
	private File groupDesDir;
	private String slipTimeMask;
	private ImageView explainPic1View;
	private ImageView explainPic2View;
	private ImageView explainPic3View;
	private ImageView explainPic4View;
	private ImageView explainPic5View;
	private Handler resultHandler;
	private SlipUploadRequest uploadTask;
	private MessageCodeHandler uploadResultHandler;
	private String serialNum;
	/**
	 * Paths relative to external storage: org dirs hold the raw capture, zoom dirs the compressed
	 * image and des dirs its encrypted copy; the selector is given the zoom path in this relative
	 * form.
	 */
	private static final String GROUP_ORG_PROOF_DIR = "/Btp/grouporg_proof";
	private static final String SLIP_ORG_PROOF_DIR = "/Btp/sliporg_proof";
	private static final String GROUP_ZOOM_PROOF_DIR = "/Btp/groupzoom_proof";
	private static final String GROUP_DES_PROOF_DIR = "/Btp/groupdes_proof";
	private static final String SLIP_ZOOM_PROOF_DIR = "/Btp/slipzoom_proof";
	private static final String SLIP_DES_PROOF_DIR = "/Btp/slipdes_proof";
	/**
	 * what codes for resultHandler; arg1 carries the photo type either way.
	 */
	private static final int MSG_IMAGE_MISSING = 1001;
	private static final int MSG_IMAGE_READY =  1002;
	/**
	 * Slot selectors; onClick passes the literals 0 and 1, which must stay equal to these.
	 */
	private static final int PHOTO_TYPE_GROUP = 0;
	private static final int PHOTO_TYPE_SLIP = 1;
	private DesFileCipher fileCipher;
	/**
	 * Overwritten by each dialog and read later by async callbacks, so the slot last chosen is the
	 * one a camera result or selection lands in.
	 */
	private int photoType = PHOTO_TYPE_GROUP;
	/**
	 * Set only by scheduleProofProcessing and cleared by resultHandler after any message, so one
	 * capture is processed at a time.
	 */
	private boolean uploadInProgress = false;

	/**
	 * Restores fields from the fragment arguments; group values use the keys "gpTimeMask" and
	 * "gpPath", and a missing key leaves the field unchanged.
	 */
	private void loadArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			if (arguments.containsKey("serialNum")) {
				serialNum = getArguments().getString("serialNum");
			}
			if (arguments.containsKey("slipTimeMask")) {
				slipTimeMask = getArguments().getString("slipTimeMask");
			}
			if (arguments.containsKey("slipPath")) {
				slipPath = getArguments().getString("slipPath");
			}

			if (arguments.containsKey("gpTimeMask")) {
				groupTimeMask = getArguments().getString("gpTimeMask");
			}
			if (arguments.containsKey("gpPath")) {
				groupPath = getArguments().getString("gpPath");
			}
			if (arguments.containsKey("photoType")) {
				photoType = getArguments().getInt("photoType");
			}
		}
	}
	/**
	 * Shown for a slot that already has an image: item 0 browses it, item 1 reopens capture/pick
	 * for the same slot; photoType is set first so both paths target that slot.
	 */
	private void showBrowseOrEditDialog(int type){
		photoType = type;
		AlertDialog.Builder alert=null;
		// The Builder constructor that takes a theme exists only from API 11, so older devices
		// fall back to the default style.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			alert = new AlertDialog.Builder(activity,R.style.icecream_dialogStyle);
		}else{
			alert = new AlertDialog.Builder(activity);
		}
		alert.setTitle("提示");
		alert.setItems(new String[]{"浏览","修改"},new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					showProofBrowser();
					break;
				case 1:
					showCaptureOrPickDialog(photoType);
					break;
				default:
					break;
				}
			}
		});
		alert.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.create().show();
	}

	/**
	 * Shared by every preview: images are scaled exactly to the view and drawn with corners
	 * rounded by 10dp converted to pixels.
	 */
	private void initDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new RoundedBitmapDisplayer(CommonUtils.dpToPx(activity, 10.0F)))
		.build();
	}

	/**
	 * Records the slot in photoType, then lets the user shoot a new photo (item 0) or choose an
	 * earlier one (item 1).
	 */
	private void showCaptureOrPickDialog(int type) {
		photoType = type;
		AlertDialog.Builder alert=null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			alert = new AlertDialog.Builder(activity,R.style.icecream_dialogStyle);
		}else{
			alert = new AlertDialog.Builder(activity);
		}
		alert.setTitle("提示");
		alert.setItems(new String[]{"拍照","选择"},new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					launchCamera();
					break;
				case 1:
					pickImageFromGallery();
					break;
				default:
					break;
				}
			}
		});
		alert.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.create().show();
	}

	/**
	 * Restores previews on first view creation: a slot with a path is shown directly, and a slot
	 * with only a time mask is reprocessed. With neither path set, processing runs only if both
	 * masks exist, so a single mask leaves both slots empty.
	 */
	private void refreshPreviews() {
		// The process methods post to resultHandler, so it must exist before they run.
		ensureResultHandler();

		if (serialNum != null) {
			serialNumberEdit.setText(serialNum);
		}

		if (slipPath != null && groupPath != null) {
			groupTab.setVisibility(View.GONE);
			groupPicView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + groupPath, groupPicView,displayOptions);
			groupPhotoFile = new File(groupPath);
			slipTab.setVisibility(View.GONE);
			slipPicView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + slipPath, slipPicView,displayOptions);
			slipPhotoFile = new File(slipPath);
		} else if (slipPath == null && groupPath != null) {
			groupTab.setVisibility(View.GONE);
			groupPicView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + groupPath, groupPicView,displayOptions);
			groupPhotoFile = new File(groupPath);

			if (slipTimeMask != null) {
				processSlipProof();
			}
		} else if (groupPath == null && slipPath != null) {
			slipTab.setVisibility(View.GONE);
			slipPicView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + slipPath, slipPicView,displayOptions);
			slipPhotoFile = new File(slipPath);

			if (groupTimeMask != null) {
				processGroupProof();
			}
		} else {
			if (slipTimeMask != null && groupTimeMask != null) {
				processGroupProof();
				processSlipProof();
			}
		}
	}

	/**
	 * A second capture result that arrives while processing is busy is dropped, not queued.
	 */
	private void scheduleProofProcessing(int type) {
		if (!uploadInProgress) {
			uploadInProgress = true;

			if (type == PHOTO_TYPE_GROUP) {
				processGroupProof();
			} else if (type == PHOTO_TYPE_SLIP) {
				processSlipProof();
			}
		}
	}

	/**
	 * A Handler built without a Looper binds to the current thread's looper; onCreate runs on the
	 * main thread, so messages posted by worker threads are handled there.
	 */
	private void ensureResultHandler() {
		if (resultHandler == null) {
			resultHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_IMAGE_MISSING:
						Toast.makeText(
								activity,
								"图片不存在或已被篡改，请重新拍照或选择别的图片",
								Toast.LENGTH_LONG).show();
						break;

					case MSG_IMAGE_READY:
						refreshPhotoPreview(msg.arg1);
						break;

					default:
						break;
					}

					// Runs for every message, success or failure, closing the progress dialog
					// opened by the process methods.
					uploadInProgress = false;
					activity.dismissAllDialogs();
				}
			};
		}
	}

	/**
	 * Hides the empty-slot tab, shows the image view and sets the File later sent by startUpload;
	 * a type other than 0 or 1 does nothing.
	 */
	private void refreshPhotoPreview(int type) {
		switch (type) {
		case PHOTO_TYPE_GROUP:
			groupTab.setVisibility(View.GONE);
			groupPicView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + groupPath, groupPicView, displayOptions);
			groupPhotoFile = new File(groupPath);
			break;
		case PHOTO_TYPE_SLIP:
			slipTab.setVisibility(View.GONE);
			slipPicView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + slipPath, slipPicView,displayOptions);
			slipPhotoFile = new File(slipPath);
			break;
		}
	}

	/**
	 * Creates the six proof directories only when external storage is mounted; otherwise the dir
	 * fields stay null. mkdirs results are ignored.
	 */
	private void initDirectories() {
		if (fileCipher == null) {
			fileCipher = new DesFileCipher("BTP.key");
		}

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			groupOrgDir = new File(Environment.getExternalStorageDirectory(),
					GROUP_ORG_PROOF_DIR);

			if (!groupOrgDir.exists()) {
				groupOrgDir.mkdirs();
			}

			slipOrgDir = new File(Environment.getExternalStorageDirectory(),
					SLIP_ORG_PROOF_DIR);

			if (!slipOrgDir.exists()) {
				slipOrgDir.mkdirs();
			}

			groupZoomDir = new File(Environment.getExternalStorageDirectory(),
					GROUP_ZOOM_PROOF_DIR);

			if (!groupZoomDir.exists()) {
				groupZoomDir.mkdirs();
			}

			groupDesDir = new File(Environment.getExternalStorageDirectory(),
					GROUP_DES_PROOF_DIR);

			if (!groupDesDir.exists()) {
				groupDesDir.mkdirs();
			}

			slipZoomDir = new File(Environment.getExternalStorageDirectory(),
					SLIP_ZOOM_PROOF_DIR);

			if (!slipZoomDir.exists()) {
				slipZoomDir.mkdirs();
			}

			slipDesDir = new File(Environment.getExternalStorageDirectory(),
					SLIP_DES_PROOF_DIR);

			if (!slipDesDir.exists()) {
				slipDesDir.mkdirs();
			}
		}
	}

	/**
	 * Every clickable view is routed to onClick, which dispatches on the view id.
	 */
	private void bindViews() {
		explainPic1View = (ImageView) rootView.findViewById(R.id.slipphoto_explain_pic1);
		explainPic1View.setOnClickListener(this);
		explainPic2View = (ImageView) rootView.findViewById(R.id.slipphoto_explain_pic2);
		explainPic2View.setOnClickListener(this);
		explainPic3View = (ImageView) rootView.findViewById(R.id.slipphoto_explain_pic3);
		explainPic3View.setOnClickListener(this);
		explainPic4View = (ImageView) rootView.findViewById(R.id.slipphoto_explain_pic4);
		explainPic4View.setOnClickListener(this);
		explainPic5View = (ImageView) rootView.findViewById(R.id.slipphoto_explain_pic5);
		explainPic5View.setOnClickListener(this);

		serialNumberEdit = (EditText)rootView.findViewById(R.id.serialnumber_edit);
		uploadButton = (Button)rootView.findViewById(R.id.upload_btn);
		uploadButton.setOnClickListener(this);
		groupTab = (RelativeLayout)rootView.findViewById(R.id.groupphoto_tab);
		groupTab.setOnClickListener(this);
		groupPicView = (ImageView) rootView.findViewById(R.id.groupphoto_pic);
		groupPicView.setOnClickListener(this);
		slipTab = (RelativeLayout)rootView.findViewById(R.id.slip_tab);
		slipTab.setOnClickListener(this);
		slipPicView = (ImageView) rootView.findViewById(R.id.slip_pic);
		slipPicView.setOnClickListener(this);
		explainText = (TextView)rootView.findViewById(R.id.upload_explain1);
		// Styles the text from the first marker character to the first newline; the layout text
		// must contain both, or indexOf returns -1 and setSpan rejects the range.
		String explain1 = explainText.getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(explain1);
		int first = explain1.indexOf("持");
		int end = explain1.indexOf("\n");
		StyleSpan span = new StyleSpan(android.graphics.Typeface.ITALIC);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		builder.setSpan(span, first, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(underlineSpan, first, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#378DCC")), first, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		explainText.setText(builder);
	}

	/**
	 * The camera always writes to the same "orgProof" file, so each capture replaces the last raw
	 * image. The new time mask is what keeps each compressed result distinct, down to the second.
	 */
	private void launchCamera() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			if (photoType == PHOTO_TYPE_GROUP) {
				// The mask is set before the capture result arrives, so a cancelled capture still
				// moves the mask for this slot.
				groupTimeMask = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						groupOrgDir, "orgProof")));
			} else if (photoType == PHOTO_TYPE_SLIP) {
				slipTimeMask = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						slipOrgDir, "orgProof")));
			}

			startActivityForResult(intent, REQUEST_CAPTURE);
		} else {
			Toast.makeText(activity, "未检测到SD卡，请插入后重试",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the in-app selector over the slot's zoom directory rather than the system gallery. It
	 * is allowed only when the zoom listing is non-null and the des directory has at least one
	 * entry; otherwise it shows a toast.
	 */
	private void pickImageFromGallery() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			boolean result = true;
			String msg = "";

			if (photoType == PHOTO_TYPE_GROUP) {
				result = groupZoomDir.listFiles() != null
						&& groupDesDir.listFiles().length > 0;

				if (!result) {
					msg = "亲，您还从未拍过合照哦，请先拍摄一张";
				}
			} else if (photoType == PHOTO_TYPE_SLIP) {
				result = slipZoomDir.listFiles() != null
						&& slipDesDir.listFiles().length > 0;

				if (!result) {
					msg = "亲，您还从未拍过凭条哦，请先拍摄一张";
				}
			}

			if (result) {
				ImageSelectorDialogFragment prevFragment = (ImageSelectorDialogFragment) getChildFragmentManager()
						.findFragmentByTag("imageSelector");

				if (prevFragment != null) {
					getChildFragmentManager().beginTransaction().remove(
							prevFragment);
				}

				getChildFragmentManager().beginTransaction().addToBackStack(
						null);

				ImageSelectorDialogFragment fragment = null;
				if (photoType == PHOTO_TYPE_GROUP) {
					fragment = ImageSelectorDialogFragment.newInstance(
							activity, GROUP_ZOOM_PROOF_DIR);
				} else {
					fragment = ImageSelectorDialogFragment.newInstance(activity,
							SLIP_ZOOM_PROOF_DIR);
				}
				// A chosen path becomes the active slot's image and is then verified, which
				// requires its encrypted copy in the matching des directory.
				fragment.setSelectListener(new ImageSelectorDialogFragment.ImageSelectListener() {

					@Override
					public void onImageSelected(String path) {
						if (photoType == PHOTO_TYPE_GROUP) {
							groupPath = path;
						} else if (photoType == PHOTO_TYPE_SLIP) {
							slipPath = path;
						}

						checkProofResult();
					}
				});
				fragment.show(getChildFragmentManager(),
						"imageSelector");
			} else {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "未检测到SD卡，请插入后重试",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * If the compressed file for the current mask already exists, it is reused and a ready message
	 * is posted at once. Otherwise a worker thread compresses orgProof (size parameter 500),
	 * encrypts the result and verifies it. Example: mask M gives "M_proof.jpg" in the zoom dir and
	 * "M_proof" in the des dir.
	 */
	private void processGroupProof() {
		// String.valueOf turns a null mask into "null"; callers reach here only after a mask is
		// set or checked non-null.
		String groupFileName = String.valueOf(groupTimeMask).concat("_proof.jpg");

		File groupFile = new File(groupZoomDir, groupFileName);

		if (groupFile != null && groupFile.exists()) {
			groupPath = groupFile.getAbsolutePath();
			Message msg = resultHandler.obtainMessage();
			msg.what = MSG_IMAGE_READY;
			msg.arg1 = PHOTO_TYPE_GROUP;
			msg.sendToTarget();
		} else {
			// The progress dialog is dismissed by resultHandler once checkProofResult posts.
			activity.showProgress("正在处理...", false);
			new Thread() {
				@Override
				public void run() {
					File groupFile = new File(Environment.getExternalStorageDirectory(), GROUP_ORG_PROOF_DIR);
					File orgFile = new File(groupFile, "orgProof");
					String groupFileName = String.valueOf(groupTimeMask).concat("_proof.jpg");
					File zoomedFile = new File(groupZoomDir, groupFileName);

					BitmapUtils.compressImageFileTo(
							orgFile.getAbsolutePath(), 
							zoomedFile.getAbsolutePath(), 
							500);

					groupPath = zoomedFile.getAbsolutePath();
					// Cut at the first ".": the mask pattern has no dots, so "M_proof.jpg" becomes
					// "M_proof".
					String baseName = groupFileName.substring(0, groupFileName.indexOf("."));

					// Recreated lazily in case initDirectories did not set it first.
					if (fileCipher == null) {
						fileCipher = new DesFileCipher("BTP.key");
					}

					File encodedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
							+ GROUP_DES_PROOF_DIR, baseName);

					// A FileNotFoundException is only logged; the check that follows then finds no
					// encrypted file and reports the image as missing.
					try {
						fileCipher.encryptFileToFile(
								zoomedFile.getAbsolutePath(), 
								encodedFile.getAbsolutePath());

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					// Runs on the worker thread and only posts a message, so all view changes
					// happen in resultHandler. It reads the groupPath set just above.
					checkProofResult(PHOTO_TYPE_GROUP);
				};
			}.start();		
		}
	}

	/**
	 * Same flow as processGroupProof, with the slip mask and the slip zoom, org and des
	 * directories.
	 */
	private void processSlipProof() {
		String slipFileName = String.valueOf(slipTimeMask).concat("_proof.jpg");

		File slipFile = new File(slipZoomDir, slipFileName);

		if (slipFile != null && slipFile.exists()) {
			slipPath = slipFile.getAbsolutePath();
			Message msg = resultHandler.obtainMessage();
			msg.what = MSG_IMAGE_READY;
			msg.arg1 = PHOTO_TYPE_SLIP;
			msg.sendToTarget();
		} else {
			activity.showProgress("正在处理...", false);
			new Thread() {
				@Override
				public void run() {
					File slipFile = new File(Environment.getExternalStorageDirectory(), SLIP_ORG_PROOF_DIR);
					File orgFile = new File(slipFile, "orgProof");
					String slipFileName = String.valueOf(slipTimeMask).concat("_proof.jpg");
					File zoomedFile = new File(slipZoomDir, slipFileName);

					BitmapUtils.compressImageFileTo(
							orgFile.getAbsolutePath(), 
							zoomedFile.getAbsolutePath(), 
							500);

					slipPath = zoomedFile.getAbsolutePath();
					String baseName = slipFileName.substring(0, slipFileName.indexOf("."));

					if (fileCipher == null) {
						fileCipher = new DesFileCipher("BTP.key");
					}

					File encodedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
							+ SLIP_DES_PROOF_DIR, baseName);

					try {
						fileCipher.encryptFileToFile(
								zoomedFile.getAbsolutePath(), 
								encodedFile.getAbsolutePath());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					checkProofResult(PHOTO_TYPE_SLIP);
				};
			}.start();	
		}
	}

	/**
	 * Used by the selector callback, which acts on whichever slot photoType names at that moment.
	 */
	private void checkProofResult() {
		checkProofResult(photoType);
	}

	/**
	 * Derives the encrypted file from the image path: the substring from the last "/" keeps the
	 * slash, and cutting at the first "." drops the extension. Example:
	 * ".../slipzoom_proof/M_proof.jpg" becomes "/M_proof", then root +
	 * "/Btp/slipdes_proof/M_proof". The file name must contain a ".", or indexOf gives -1 and
	 * substring throws.
	 */
	private void checkProofResult(int type) {
		String encodedFileName = "";

		if (type == PHOTO_TYPE_GROUP) {
			String groupFileName = groupPath.substring(groupPath.lastIndexOf("/"), groupPath.length());
			String baseName = groupFileName.substring(0, groupFileName.indexOf("."));
			encodedFileName = Environment.getExternalStorageDirectory() + GROUP_DES_PROOF_DIR + baseName;
		} else if (type == PHOTO_TYPE_SLIP) {
			String slipFileName = slipPath.substring(slipPath.lastIndexOf("/"), slipPath.length());
			String baseName = slipFileName.substring(0, slipFileName.indexOf("."));
			encodedFileName = Environment.getExternalStorageDirectory() + SLIP_DES_PROOF_DIR + baseName;
		}

		File encodedFile = new File(encodedFileName);

		// Short-circuits, so the cipher check runs only on a file that exists.
		boolean result = encodedFile.exists()
				&& fileCipher.isValidEncryptedImage(encodedFile.getAbsolutePath());

		// The slot is reported ready only if the encrypted copy exists and passes the cipher
		// check; anything else shows the missing-image toast.
		Message msg = resultHandler.obtainMessage();
		msg.arg1 = type;
		if (!result) {
			msg.what = MSG_IMAGE_MISSING;
		} else {
			msg.what = MSG_IMAGE_READY;
		}

		msg.sendToTarget();
	}

	/**
	 * Opens the browse dialog on the active slot's path; it shares the "imageBrowse" tag with the
	 * explanation images.
	 */
	private void showProofBrowser() {
		ImageBrowseDialogFragment prevFragment = (ImageBrowseDialogFragment) getChildFragmentManager()
				.findFragmentByTag("imageBrowse");

		if (prevFragment != null) {
			getChildFragmentManager().beginTransaction().remove(prevFragment);
		}

		getChildFragmentManager().beginTransaction().addToBackStack(null);

		ImageBrowseDialogFragment fragment = new ImageBrowseDialogFragment();
		Bundle args = new Bundle();

		if (photoType == PHOTO_TYPE_GROUP) {
			args.putString("filePath", groupPath);
		} else if (photoType == PHOTO_TYPE_SLIP) {
			args.putString("filePath", slipPath);
		}

		fragment.setArguments(args);
		fragment.show(getChildFragmentManager(), "imageBrowse");
	}
	/**
	 * Cancels any earlier request so only one is live; the response handler is built once and
	 * reused for later uploads.
	 */
	private void startUpload() {
		if (uploadTask != null) {
			uploadTask.cancel();
			uploadTask = null;
		}

		if (uploadResultHandler == null) {
			uploadResultHandler = new MessageCodeHandler() {

				@Override
				public void dispatchMessage(Message response) {
					// Closes the upload progress dialog first; any result other than success shows
					// the response obj as text.
					activity.dismissAllDialogs();
					switch (response.what) {
					case AppConstants.MSG_DATA_ERROR:
						activity.showInfo(response.obj	+ "");
						break;
					case AppConstants.MSG_SUCCESS:
						Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
						break;
					default:
						activity.showInfo(response.obj	+ "");
						break;
					}
					super.dispatchMessage(response);
				}
			};
		}

		// Either photo file may be null here: submitUpload requires only the slip file, and the
		// group file is passed as it stands.
		uploadTask = new SlipUploadRequest(uploadResultHandler, slipPhotoFile, groupPhotoFile, serialNum);
		uploadTask.register();
		activity.showProgress("正在上传凭证...",false);
	}

	/**
	 * Deletes each encrypted copy, named by the text after the last "/" up to the first "." of the
	 * full path, then the compressed images, and clears the serial number. Both photo files must
	 * be non-null.
	 */
	private void clearProofs() {
		String groupDesName = groupPhotoFile.getAbsolutePath();
		groupDesName = groupDesName.substring(groupDesName.lastIndexOf("/")+1, groupDesName.indexOf("."));
		File groupFile = new File(Environment.getExternalStorageDirectory(),GROUP_DES_PROOF_DIR+File.separator+groupDesName);
		if(groupFile.exists()){
			groupFile.delete();
		}

		String slipDesName = slipPhotoFile.getAbsolutePath();
		slipDesName = slipDesName.substring(slipDesName.lastIndexOf("/")+1, slipDesName.indexOf("."));
		File slipFile = new File(Environment.getExternalStorageDirectory(),SLIP_DES_PROOF_DIR+File.separator+slipDesName);
		if(slipFile.exists()){
			slipFile.delete();
		}

		if(groupPhotoFile.exists()){
			groupPhotoFile.delete();
		}
		if(slipPhotoFile.exists()){
			slipPhotoFile.delete();
		}
		serialNumberEdit.setText("");
		serialNum = null;
	}

	/**
	 * Checks run in order: non-blank, exactly 12 characters after trimming, then a slip photo
	 * present; an 11-character entry gets the length message.
	 */
	private void submitUpload() {
		serialNum = serialNumberEdit.getText().toString().trim();

		if (!CommonUtils.isNotBlank(serialNum)) {
			activity.showInfo("流水号不能为空");
		} else if (serialNum.length() != 12) {
			activity.showInfo("流水号长度不正确，应该为12位");
		} else if (slipPhotoFile == null) {
			activity.showInfo("亲，您还未添加凭条呢");
		} else {
			startUpload();
		}
	}

	/**
	 * Same browse dialog, but given a drawable resource id under "image" instead of a "filePath".
	 */
	private void showExplainImage1(){
		ImageBrowseDialogFragment prevFragment = (ImageBrowseDialogFragment) getChildFragmentManager()
				.findFragmentByTag("imageBrowse");
		if (prevFragment != null) {
			getChildFragmentManager().beginTransaction().remove(prevFragment);
		}
		getChildFragmentManager().beginTransaction().addToBackStack(null);

		ImageBrowseDialogFragment fragment = new ImageBrowseDialogFragment();
		Bundle args = new Bundle();
		args.putInt("image",R.drawable.icon_slip_explain1);
		fragment.setArguments(args);
		fragment.show(getChildFragmentManager(), "imageBrowse");
	}

	/**
	 * Shows the second explanation drawable, replacing any open browse dialog.
	 */
	private void showExplainImage2(){
		ImageBrowseDialogFragment prevFragment = (ImageBrowseDialogFragment) getChildFragmentManager()
				.findFragmentByTag("imageBrowse");
		if (prevFragment != null) {
			getChildFragmentManager().beginTransaction().remove(prevFragment);
		}
		getChildFragmentManager().beginTransaction().addToBackStack(null);

		ImageBrowseDialogFragment fragment = new ImageBrowseDialogFragment();
		Bundle args = new Bundle();
		args.putInt("image",R.drawable.icon_slip_explain2);
		fragment.setArguments(args);
		fragment.show(getChildFragmentManager(), "imageBrowse");
	}

	/**
	 * Shows the third explanation drawable the same way.
	 */
	private void showExplainImage3(){
		ImageBrowseDialogFragment prevFragment = (ImageBrowseDialogFragment) getChildFragmentManager()
				.findFragmentByTag("imageBrowse");
		if (prevFragment != null) {
			getChildFragmentManager().beginTransaction().remove(prevFragment);
		}
		getChildFragmentManager().beginTransaction().addToBackStack(null);

		ImageBrowseDialogFragment fragment = new ImageBrowseDialogFragment();
		Bundle args = new Bundle();
		args.putInt("image",R.drawable.icon_slip_explain3);
		fragment.setArguments(args);
		fragment.show(getChildFragmentManager(), "imageBrowse");
	}

	/**
	 * Shows the fourth explanation drawable the same way.
	 */
	private void showExplainImage4(){
		ImageBrowseDialogFragment prevFragment = (ImageBrowseDialogFragment) getChildFragmentManager()
				.findFragmentByTag("imageBrowse");
		if (prevFragment != null) {
			getChildFragmentManager().beginTransaction().remove(prevFragment);
		}
		getChildFragmentManager().beginTransaction().addToBackStack(null);

		ImageBrowseDialogFragment fragment = new ImageBrowseDialogFragment();
		Bundle args = new Bundle();
		args.putInt("image",R.drawable.icon_slip_explain4);
		fragment.setArguments(args);
		fragment.show(getChildFragmentManager(), "imageBrowse");
	}

	/**
	 * Shows the fifth explanation drawable the same way.
	 */
	private void showExplainImage5(){
		ImageBrowseDialogFragment prevFragment = (ImageBrowseDialogFragment) getChildFragmentManager()
				.findFragmentByTag("imageBrowse");
		if (prevFragment != null) {
			getChildFragmentManager().beginTransaction().remove(prevFragment);
		}
		getChildFragmentManager().beginTransaction().addToBackStack(null);

		ImageBrowseDialogFragment fragment = new ImageBrowseDialogFragment();
		Bundle args = new Bundle();
		args.putInt("image",R.drawable.icon_slip_explain5);
		fragment.setArguments(args);
		fragment.show(getChildFragmentManager(), "imageBrowse");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAPTURE:
				scheduleProofProcessing(photoType);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
		initDisplayOptions();
		initDirectories();
		ensureResultHandler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_slipupload, container, false);
			bindViews();
			refreshPreviews();
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();

		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState == null) {
			outState = new Bundle();
		}

		activity.setSlipParams(groupTimeMask, slipTimeMask, groupPath, slipPath,
				photoType, serialNumberEdit.getText().toString().trim());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.groupphoto_tab:
			showCaptureOrPickDialog(0);
			break;
		case R.id.groupphoto_pic:
			showBrowseOrEditDialog(0);
			break;
		case R.id.slip_tab:
			showCaptureOrPickDialog(1);
			break;
		case R.id.slip_pic:
			showBrowseOrEditDialog(1);
			break;
		case R.id.upload_btn:
			submitUpload();
			break;
		case R.id.slipphoto_explain_pic1:
			showExplainImage1();
			break;
		case R.id.slipphoto_explain_pic2:
			showExplainImage2();
			break;
		case R.id.slipphoto_explain_pic3:
			showExplainImage3();
			break;
		case R.id.slipphoto_explain_pic4:
			showExplainImage4();
			break;
		case R.id.slipphoto_explain_pic5:
			showExplainImage5();
			break;
		default:
			break;
		}
	}
}
