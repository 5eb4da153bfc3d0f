/*
 * Shows a merchant's profile loaded from the server, lets the user switch into edit mode, and
 * passes the edited data to a compare screen for submission. Each response is converted twice,
 * into primaryEntity as the fixed baseline and editEntity as the working copy. compareInfo on that
 * pair drives the change markers, the leave-without-saving prompts and the nothing-to-submit
 * check. Typed text reaches editEntity only when a field loses focus or when hideSoftInput runs.
 * Terminal edits, camera captures and compare-screen results return through onActivityResult and
 * update editEntity. onCreate must wire the views before restoreState either rebuilds from a saved
 * bundle or starts the network load.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.MerchantInfoGetRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.IUpdateInfo;
import com.talvatia.merchant.platform.entity.MerchantInfoGetRequestEntity;
import com.talvatia.merchant.platform.entity.MerchantInfoGetResponseEntity;
import com.talvatia.merchant.platform.entity.MerchantInfoSetRequestEntity;
import com.talvatia.merchant.platform.entity.Terminals;
import com.talvatia.merchant.platform.entity.enums.EnumLastUpdRecSt;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.IdCardUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ChineseLengthFilter;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.FyStatusEditInfoItem;
import com.talvatia.merchant.platform.widget.NoticeDialog;
import com.talvatia.merchant.platform.widget.DoubleButtonDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * 商户信息查看与编辑页面
 */
public class MerchantInfoActivity extends ActionBarActivity implements OnFocusChangeListener,
		ActionBarActivity.ActionItemListener {

	private FyStatusEditInfoItem merchantNameItem; // 商户名
	private TextView printInvoiceNameText; // 打印小票名
	private TextView auditStatusText; // 审核状态
	private TextView merchantNoText; // 商户编号
	private ImageView avatarImage; // 头像

	private View statusButton;

	private FyStatusEditInfoItem contactsNameItem; // 联系人
	private FyStatusEditInfoItem phoneNoItem; // 电话号码

	private View licencePhotoView; // 营业执照照片 按钮
	private TextView licInfoText;
	private FyStatusEditInfoItem licenceNoItem; // 营业执照号

	private FyStatusEditInfoItem legalNameItem; // 法人姓名
	private FyStatusEditInfoItem personalIdItem; // 法人身份证

	private View terminalButton; // 终端按钮
	private TextView terminalInfoText;
	private TextView terminalCountText; // 终端总量

	private View districtTitleView; // 所属区域title
	private View rootView;

	/**
	 * Captured licence photos are written into this folder on external storage;
	 * launchLicenceCamera creates the folder on demand.
	 */
	private String photoDirName = "talvatiaTemp";
	private String photoDirPath = Environment.getExternalStorageDirectory() + "/" + photoDirName;
	private File photoDir;

	/**
	 * Set from the response's isReward flag, true exactly when it equals "0", and passed to the
	 * compare screen on submit.
	 */
	private boolean chooseReward = true;

	/**
	 * Whether edit mode was confirmed; saved in onSaveInstanceState and reapplied after recreation
	 * so the fields come back enabled.
	 */
	private boolean editFlag = false;

	/**
	 * Name of the file the camera is asked to write; saved across recreation because the activity
	 * can be destroyed while the camera app is in front.
	 */
	private String capturedFileName;

	/**
	 * Request codes must stay distinct because onActivityResult switches on them; being final int
	 * constants is what lets them serve as case labels there.
	 */
	private final int requestEditCode = 1;
	private final int requestTerminalCode = 16;
	private final int requestCompareCode = 32;
	private final int requestCameraCode = 48;
	private final int requestPreviewCode = 64;
	int defaultSpacing = 20;

	/**
	 * Runs in onCreate after bindListeners. It moves focus to the content parent so no field
	 * starts focused, applies the current edit mode, then sets each item's title and hides its
	 * change marker.
	 */
	private void setFieldLabels() {
		focusContentParent();
		setEditable(editFlag);
		printInvoiceNameText.setSelected(true);
		// 设置信息对应的类型label
		if (merchantNameItem != null) {
			merchantNameItem.setTitle("商户名");
			merchantNameItem.setContentStateColor(View.INVISIBLE);
		}
		if (contactsNameItem != null) {
			contactsNameItem.setTitle("联系人");
			contactsNameItem.setContentStateColor(View.INVISIBLE);
		}
		if (phoneNoItem != null) {
			phoneNoItem.setTitle("联系电话");
			phoneNoItem.setContentStateColor(View.INVISIBLE);
		}
		if (licenceNoItem != null) {
			licenceNoItem.setTitle("营业执照号");
			licenceNoItem.setContentStateColor(View.INVISIBLE);
		}
		if (legalNameItem != null) {
			legalNameItem.setTitle("法人姓名");
			legalNameItem.setContentStateColor(View.INVISIBLE);
		}
		if (personalIdItem != null) {
			personalIdItem.setTitle("法人身份证");
			personalIdItem.setContentStateColor(View.INVISIBLE);
		}
	}

	/**
	 * Sets up the action bar. The right button starts as the edit button that calls confirmEdit,
	 * which later installs a submit button. Back calls confirmExit.
	 */
	private void initViews() {
		// 初始化ActionBar
		setTitleText(getString(R.string.merchant_info));
		addRightTextButton(this, getString(R.string.compile), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmEdit();
			}
		});
		addLeftBackButton(this, R.string.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});

		// 初始化基本控件
		avatarImage = (ImageView) findViewById(R.id.avatar);
		printInvoiceNameText = (TextView) findViewById(R.id.printInvoiceName);
		merchantNoText = (TextView) findViewById(R.id.merchantNo);
		auditStatusText = (TextView) findViewById(R.id.auditStatus);
		statusButton = (View) findViewById(R.id.statusButton);
		merchantNameItem = (FyStatusEditInfoItem) findViewById(R.id.merchantName);
		contactsNameItem = (FyStatusEditInfoItem) findViewById(R.id.contactsName);
		phoneNoItem = (FyStatusEditInfoItem) findViewById(R.id.phoneNo);
		licencePhotoView = findViewById(R.id.licencePhoto);
		photoReviewView = findViewById(R.id.photoReview);
		licenceNoItem = (FyStatusEditInfoItem) findViewById(R.id.licenceNo);
		legalNameItem = (FyStatusEditInfoItem) findViewById(R.id.legalName);
		personalIdItem = (FyStatusEditInfoItem) findViewById(R.id.personalId);

		terminalCountText = (TextView) findViewById(R.id.terminalNo);

		terminalButton = findViewById(R.id.terminalButton);

		// Length caps per field: 80 for the merchant name, 20 for contact and legal names, 11 for
		// the phone and 30 for the licence number, as measured by ChineseLengthFilter.
		merchantNameItem.setContentFilters(new InputFilter[] { new ChineseLengthFilter(80) });
		contactsNameItem.setContentFilters(new InputFilter[] { new ChineseLengthFilter(20) });
		legalNameItem.setContentFilters(new InputFilter[] { new ChineseLengthFilter(20) });

		phoneNoItem.setContentFilters(new InputFilter[] { new ChineseLengthFilter(11) });

		licenceNoItem.setContentFilters(new InputFilter[] { new ChineseLengthFilter(30) });

		// Digits only, no sign and no decimal point.
		phoneNoItem.setContentKeyListener(new DigitsKeyListener(false, false));

		licInfoText = (TextView) findViewById(R.id.lic_info);
		terminalInfoText = (TextView) findViewById(R.id.terminal_info);

		licInfoText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		licInfoText.getPaint().setFakeBoldText(true);
		terminalInfoText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		terminalInfoText.getPaint().setFakeBoldText(true);

		districtTitleView = findViewById(R.id.title_district);

		// rootView must be assigned before watchKeyboardVisibility registers its listener, which
		// reads it on every layout pass.
		rootView = getContentParent();

		loadAvatar();

		watchKeyboardVisibility();
	}

	private MerchantInfoGetResponseEntity buildSampleResponse() {
		MerchantInfoGetResponseEntity entity = new MerchantInfoGetResponseEntity();
		ArrayList<Terminals> list = new ArrayList<Terminals>();
		Terminals t1 = new Terminals();
		t1.setTermId("111111111");
		t1.setTmInstArea("南京路");
		list.add(t1);
		Terminals t2 = new Terminals();
		t2.setTermId("222222222");
		t2.setTmInstArea("淮海路");
		list.add(t2);
		Terminals t3 = new Terminals();
		t3.setTermId("3333333");
		t3.setTmInstArea("任命广场");
		list.add(t3);
		Terminals t4 = new Terminals();
		t4.setTermId("44444");
		t4.setTmInstArea("徐家汇");
		list.add(t4);
		Terminals t5 = new Terminals();
		t5.setTermId("555555555");
		t5.setTmInstArea("陆家嘴");
		list.add(t5);
		Terminals t6 = new Terminals();
		t6.setTermId("6666666");
		t6.setTmInstArea("中山公园");
		list.add(t6);
		entity.setTerms(list);
		entity.setArtifNm("setArtifNm");
		entity.setCertifId("110101199001010000");
		entity.setContactMobile("13800000000");
		entity.setContactNm("setContactNm");
		entity.setLicNo("setLicNo");
		entity.setLicUrl("setLicUrl");
		entity.setMchntNm("setMchntNm");
		entity.setLastUpdRecDesc("失败原因");
		entity.setLastUpdRecSt(EnumLastUpdRecSt.PASS.getCode());
		return entity;
	}

	// 绑定监听
	private void bindListeners() {
		// Every editable item reports focus changes to onFocusChange. That is the path that copies
		// typed text into editEntity.
		setActionItemListener(this);
		if (merchantNameItem != null) {
			merchantNameItem.setContentFocusListener(this);
		}
		if (contactsNameItem != null) {
			contactsNameItem.setContentFocusListener(this);
		}
		if (phoneNoItem != null) {
			phoneNoItem.setContentFocusListener(this);
		}
		if (licenceNoItem != null) {
			licenceNoItem.setContentFocusListener(this);
		}
		if (legalNameItem != null) {
			legalNameItem.setContentFocusListener(this);
		}

		if (personalIdItem != null) {
			personalIdItem.setContentFocusListener(this);
		}

		if (terminalButton != null) {
			terminalButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing focus first commits the text of any field still being edited,
					// through onFocusChange, before editEntity is handed to the terminal list.
					focusContentParent();
					System.out.println(editEntity.getTerms().size());
					Intent i = new Intent(MerchantInfoActivity.this, MerchantTermialListActivity.class);
					i.putExtra("changedInfo", editEntity);
					i.putExtra("primaryInfo", primaryEntity);
					// Both entities go along so the terminal screen can compare them; the result
					// comes back under requestTerminalCode.
					startActivityForResult(i, requestTerminalCode);
				}
			});
		}

		if (licencePhotoView != null) {
			licencePhotoView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					launchLicenceCamera();
				}
			});
		}
		if (photoReviewView != null) {
			photoReviewView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// A URL exists either from the server response or after a camera capture sets
					// a local path; without one there is nothing to preview.
					if (!CommonUtils.isNotBlank(editEntity.getLicUrl())) {
						showError("尚未提交过营业执照照片，无法预览");
					} else {
						openLicencePreview();
					}
				}
			});
		}
		if (statusButton != null) {

			statusButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// This button is visible only for FAIL or DENIAL states. A tap shows the
					// stored reason and replaces the endless pulse with a single run.
					showRejectReason();
					playOnceAnimation();
				}
			});
		}
	}

	/**
	 * Checks run in order and the first failure shows its toast and returns false. The phone must
	 * start with "1" and be exactly 11 characters, so "13800000000" passes and "23800000000"
	 * fails. The licence photo, merchant name, contact, licence number and legal name must be
	 * non-blank. At least one terminal needs a non-blank install area, so an empty terminal list
	 * fails.
	 */
	private boolean validateInfo() {
		if (MerchantInfoSetRequestEntity.compareInfo(primaryEntity, editEntity).isEmpty()) {
			showToastWithDuration("无可提交内容，请编辑后再行提交", Toast.LENGTH_SHORT);
			return false;
		} else if (!(editEntity.getContactMobile().startsWith("1") && editEntity.getContactMobile().length() == 11)) {
			showToastWithDuration("请输入正确的手机号码", Toast.LENGTH_SHORT);
			return false;
		} else if (!IdCardUtils.isValidIdCard(editEntity.getCertifId().toString())) {
			showToastWithDuration("请输入正确的身份证号码", Toast.LENGTH_SHORT);
			return false;
		} else if (!CommonUtils.isNotBlank(editEntity.getLicUrl())) {
			showToastWithDuration("营业执照未提交，请拍摄营业执照后再行操作", Toast.LENGTH_SHORT);
			return false;
		} else if (!CommonUtils.isNotBlank(editEntity.getMchntNm())) {
			showToastWithDuration("请输入正确的商户名", Toast.LENGTH_SHORT);
			return false;
		} else if (!CommonUtils.isNotBlank(editEntity.getContactNm())) {
			showToastWithDuration("请输入正确的联系人", Toast.LENGTH_SHORT);
			return false;
		} else if (!CommonUtils.isNotBlank(editEntity.getLicNo())) {
			showToastWithDuration("请输入正确的营业执照", Toast.LENGTH_SHORT);
			return false;
		} else if (!CommonUtils.isNotBlank(editEntity.getArtifNm())) {
			showToastWithDuration("请输入正确的法人姓名", Toast.LENGTH_SHORT);
			return false;
		} else {

			boolean status = false;
			for (Terminals entity : editEntity.getTerms()) {

				if (CommonUtils.isNotBlank(entity.getTmInstArea())) {
					status = true;
				}
			}

			if (status) {
				return true;
			} else {
				showToastWithDuration("终端设置存在问题，请完善终端布放地后再行提交", Toast.LENGTH_SHORT);
				return false;
			}
		}
	}

	/**
	 * Clears field focus, ensures the photo folder exists, then asks the camera app to write to a
	 * fixed file. The name is the member's user code plus "_lic.jpg", so each new capture for the
	 * same user overwrites the last one. The result arrives under requestCameraCode.
	 */
	private void launchLicenceCamera() {
		focusContentParent();
		if (photoDir == null) {
			photoDir = new File(photoDirPath);
		}
		if (!photoDir.exists()) {
			photoDir.mkdirs();
		}
		capturedFileName = ApplicationData.getInstance().getMember().getUserCd() + "_lic" + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoDir, capturedFileName)));
		startActivityForResult(intent, requestCameraCode);
	}

	/**
	 * Cast to ImageView in onActivityResult after a capture, so the layout view with this id must
	 * be an ImageView.
	 */
	private View photoReviewView;

	/**
	 * Opens an image viewer through an implicit intent action. The "data" extra carries either the
	 * server URL or the absolute local path written after a capture.
	 */
	private void openLicencePreview() {
		Intent i = new Intent("com.talvatia.wpb.action.FINANCE_IMAGE");
		String url = editEntity.getLicUrl();
		Bundle bundle = new Bundle();
		bundle.putString("data", url);
		i.putExtras(bundle);
		startActivity(i);
	}

	/**
	 * Fades the status button back and forth endlessly, 500 ms each way, because REVERSE with
	 * INFINITE repeats alternates direction. It is started by fillFromResponse for rejected
	 * states.
	 */
	private void startPulseAnimation() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 2.0f);
		alphaAnimation.setDuration(500);
		alphaAnimation.setRepeatCount(AlphaAnimation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		statusButton.setAnimation(alphaAnimation);
		alphaAnimation.start();
	}

	/**
	 * With a repeat count of 0 the animation runs once, so the repeat mode has no visible effect.
	 * setAnimation replaces any pulse that was running.
	 */
	private void playOnceAnimation() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 2.0f);
		alphaAnimation.setDuration(500);
		alphaAnimation.setRepeatCount(0);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		statusButton.setAnimation(alphaAnimation);
		alphaAnimation.start();
	}

	/**
	 * Leaves at once when compareInfo finds no differences; otherwise the user must confirm that
	 * the edits will be discarded.
	 */
	private void confirmExit() {
		if (MerchantInfoSetRequestEntity.compareInfo(primaryEntity, editEntity).isEmpty()) {
			finish();
		} else {
			new NoticeDialog.NoticeDialogBuilder(this).setTitle("提示").setMessage("当前信息已经发生修改，是否放弃修改并返回？")
					.setPositiveButton("是，我要返回", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).setNegativeButton("", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		}
	}

	/**
	 * primaryEntity is the baseline from the last load and is never edited. editEntity collects
	 * all edits. Both are null until the first load succeeds or a saved state is restored.
	 */
	private MerchantInfoSetRequestEntity primaryEntity;
	private MerchantInfoSetRequestEntity editEntity;

	/**
	 * Kept for the reject-reason text and for rebuilding the baseline display after recreation.
	 */
	private MerchantInfoGetResponseEntity primaryResponse;

	/**
	 * Turns the bundled default head image into a circular bitmap sized from dimension resources.
	 */
	private void loadAvatar() {
		int defalutSize = getResources().getDimensionPixelSize(R.dimen.default_pic_size_imageview);
		int borderTop = getResources().getDimensionPixelSize(R.dimen.margin_big);
		int leftPadding = getResources().getDimensionPixelSize(R.dimen.margin_small);
		int topPadding = getResources().getDimensionPixelSize(R.dimen.margin_min);
		Bitmap source = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.member_head)).getBitmap();
		Bitmap target = createCircleBitmap(source, defalutSize, borderTop, leftPadding, topPadding);
		avatarImage.setImageBitmap(target);
	}

	/**
	 * Treats a height gap of more than 100 pixels between the window root and the content parent
	 * as an open soft keyboard and hides the district title. For example, a 1920 root over a 1100
	 * content gives 820, so the title goes GONE. The threshold is raw pixels, not dp.
	 */
	private void watchKeyboardVisibility() {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
				if (heightDiff > 100) { // 高度差较大时视为软键盘已弹出
					districtTitleView.setVisibility(View.GONE);
				} else {
					districtTitleView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Scales the source to a defalutSize square, which stretches a non-square image. It then
	 * paints an opaque circle and draws the bitmap with SRC_IN, so only the pixels inside the
	 * circle survive and the corners stay transparent. For size 120 and borderTop 20, the center
	 * is 60 + 0.7 = 60.7 (integer halving) and the radius is 40.
	 */
	public static Bitmap createCircleBitmap(Bitmap bitmap, int defalutSize, int borderTop, int leftPadding,
			int topPadding) {

		if (bitmap.getWidth() != defalutSize || bitmap.getHeight() != defalutSize) {
			bitmap = Bitmap.createScaledBitmap(bitmap, defalutSize, defalutSize, false);
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.parseColor("#BAB399"));
		canvas.drawCircle(bitmap.getWidth() / 2 + 0.7f, bitmap.getHeight() / 2 + 0.7f, bitmap.getWidth() / 2 - borderTop,
				paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Does nothing but show the title logo when no member is logged in. A bundle restores only if
	 * it holds all three keys checked below. Otherwise the data is fetched again. After a
	 * successful commit this is called with null, to reload from the server.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (ApplicationData.getInstance().getMember() != null) {
			// 读取之前的信息
			if (savedInstanceState != null && savedInstanceState.containsKey("primaryInfoEnity")
					&& savedInstanceState.containsKey("editEntity") && savedInstanceState.containsKey("editFlag")) {
				primaryEntity = savedInstanceState.getParcelable("primaryInfoEnity");
				primaryResponse = savedInstanceState.getParcelable("primaryResponse");
				editEntity = savedInstanceState.getParcelable("editEntity");
				editFlag = savedInstanceState.getBoolean("editFlag");
				// Order matters: the baseline response first resets every field and hides the
				// markers, then edit mode is reapplied, then the edited values are laid over it
				// and marked where they differ.
				fillFromResponse(primaryResponse);
				setEditable(editFlag);
				fillEditFields(editEntity);
			} else {
				showProgress("正在加载数据...", true);
				// Cancelling the loading dialog closes the whole screen, because without data
				// nothing here can work.
				messageDialog.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				MerchantInfoGetRequestEntity entity = new MerchantInfoGetRequestEntity();
				entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
				new MerchantInfoGetRequest(new MessageCodeHandler(getMainLooper()) {
					@Override
					public void dispatchMessage(Message msg) {
						dismissAllDialogs();
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS:
							MerchantInfoGetResponseEntity l = (MerchantInfoGetResponseEntity) msg.obj;
							// chooseReward must be set before applyResponse so a later submit
							// forwards the server's reward choice.
							chooseReward = l.getIsReward().equals("0") ? true : false;
							fillFromResponse(l);
							// Builds both entities, so after this point compareInfo and the edit
							// handlers can rely on them being non-null.
							applyResponse(l);
							primaryResponse = l;
							break;
						// Error codes show the message text and then also reach the default
						// handling below, because there is no break before default.
						case AppConstants.MSG_DATA_ERROR:
						case AppConstants.MSG_TIMEOUT:
						case AppConstants.MSG_CONN_ERROR:
							showError(String.valueOf(msg.obj));
						default:
							super.dispatchMessage(msg);
						}
					}

					@Override
					public void onLoginTimeOut() {
						super.onLoginTimeOut();
						addTitleLogo();
					}

				}, entity).start();
			}
		} else {
			addTitleLogo();
		}
	}

	/**
	 * Writes an entity's values into the fields and shows a change marker where a value differs
	 * from primaryEntity, so primaryEntity must already be set. The terminal count only turns red
	 * here; the normal color is restored in fillFromResponse and onActivityResult.
	 */
	private void fillEditFields(MerchantInfoSetRequestEntity entity) {
		if (entity == null) {
			return;
		}
		if (merchantNameItem != null) {
			String value = entity.getMchntNm();
			merchantNameItem.setContent(value);
			boolean changed = value.equals(primaryEntity.getMchntNm()) ? false : true;
			merchantNameItem.setContentStateColor(changed ? View.VISIBLE : View.INVISIBLE);
		}
		if (contactsNameItem != null) {
			String value = entity.getContactNm();
			contactsNameItem.setContent(value);
			boolean changed = value.equals(primaryEntity.getContactNm()) ? false : true;
			contactsNameItem.setContentStateColor(changed ? View.VISIBLE : View.INVISIBLE);
		}
		if (legalNameItem != null) {
			String value = entity.getArtifNm();
			legalNameItem.setContent(value);
			boolean changed = value.equals(primaryEntity.getArtifNm()) ? false : true;
			legalNameItem.setContentStateColor(changed ? View.VISIBLE : View.INVISIBLE);
		}
		if (licenceNoItem != null) {
			String value = entity.getLicNo();
			licenceNoItem.setContent(value);
			boolean changed = value.equals(primaryEntity.getLicNo()) ? false : true;
			licenceNoItem.setContentStateColor(changed ? View.VISIBLE : View.INVISIBLE);
		}
		if (licencePhotoView != null) {
			String value = entity.getLicUrl();
			// The licence photo location is kept as the view's tag, not shown as text.
			licencePhotoView.setTag(value);
		}
		if (personalIdItem != null) {
			String value = entity.getCertifId();
			personalIdItem.setContent(value);
			boolean changed = value.equals(primaryEntity.getCertifId()) ? false : true;
			personalIdItem.setContentStateColor(changed ? View.VISIBLE : View.INVISIBLE);
		}
		if (phoneNoItem != null) {
			String value = entity.getContactMobile();
			phoneNoItem.setContent(value);
			boolean changed = value.equals(primaryEntity.getContactMobile()) ? false : true;
			phoneNoItem.setContentStateColor(changed ? View.VISIBLE : View.INVISIBLE);
		}
		terminalCountText.setText(new StringBuilder(String.valueOf(entity.getTerms().size())).append("台")
				.toString());
		if (hasTerminalChanges(primaryEntity, editEntity)) {
			terminalCountText.setTextColor(Color.RED);
		}
	}

	/**
	 * Shows a server response as the unedited baseline, so every change marker is hidden. The
	 * merchant number comes from the logged-in member, not from the response.
	 */
	private void fillFromResponse(MerchantInfoGetResponseEntity entity) {
		if (entity == null) {
			return;
		}
		if (merchantNoText != null) {
			merchantNoText.setText(ApplicationData.getInstance().getMember().getMchntCd());
		}
		if (merchantNameItem != null) {
			merchantNameItem.setContent(entity.getMchntNm());
			merchantNameItem.setContentStateColor(View.INVISIBLE);
		}
		if (auditStatusText != null) {
			EnumLastUpdRecSt enumResu = EnumLastUpdRecSt.mapEnum(entity.getLastUpdRecSt());
			auditStatusText.setText(enumResu.getName());
		}
		if (contactsNameItem != null) {
			contactsNameItem.setContent(entity.getContactNm());
			contactsNameItem.setContentStateColor(View.INVISIBLE);
		}
		if (legalNameItem != null) {
			legalNameItem.setContent(entity.getArtifNm());
			legalNameItem.setContentStateColor(View.INVISIBLE);
		}
		if (licenceNoItem != null) {
			licenceNoItem.setContent(entity.getLicNo());
			licenceNoItem.setContentStateColor(View.INVISIBLE);
		}
		if (licencePhotoView != null) {
			licencePhotoView.setTag(entity.getLicUrl());
		}
		if (personalIdItem != null) {
			personalIdItem.setContent(entity.getCertifId());
			personalIdItem.setContentStateColor(View.INVISIBLE);
		}
		if (phoneNoItem != null) {
			phoneNoItem.setContent(entity.getContactMobile());
			phoneNoItem.setContentStateColor(View.INVISIBLE);
		}
		if (printInvoiceNameText != null) {
			printInvoiceNameText.setText(entity.getReceiptNm());
		}
		if (terminalCountText != null) {
			terminalCountText
					.setText(new StringBuilder(String.valueOf(entity.getTerms().size())).append("台").toString());
			terminalCountText.setTextColor(getResources().getColor(R.color.font_color));
		}

		if (statusButton != null) {
			EnumLastUpdRecSt enumResu = EnumLastUpdRecSt.mapEnum(entity.getLastUpdRecSt());
			// Only FAIL and DENIAL reveal the status button, color the audit text red and start
			// the pulse. Other states use INVISIBLE, which keeps the button's layout space.
			switch (enumResu) {
			case FAIL:
			case DENIAL:
				statusButton.setVisibility(View.VISIBLE);
				auditStatusText.setTextColor(Color.RED);
				startPulseAnimation();
				break;
			default:
				statusButton.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	/**
	 * Decodes in two passes: first bounds only, then pixels with inSampleSize = ceil(width / 800)
	 * when that exceeds 1. A 3264-pixel-wide photo gives 4.08, rounded up to 5, while widths up to
	 * 800 decode at full size. EXIF orientation is applied by rotation, then the result overwrites
	 * the same path as PNG through saveBitmap, which also records the path in editEntity.
	 */
	private void processLicencePhoto(String TAG_PHOTO_FILE_PATH) {
		try {
			AppLog.debug("CanvasBitmap:path", TAG_PHOTO_FILE_PATH);
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
			newOpts.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(TAG_PHOTO_FILE_PATH);
			Bitmap bitmap1 = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, newOpts);

			newOpts.inJustDecodeBounds = false;
			int w = newOpts.outWidth;
			int h = newOpts.outHeight;
			AppLog.debug("FinanceUploadBusinessActivity", "outHeight:" + h);
			AppLog.debug("FinanceUploadBusinessActivity", "outWidth:" + w);
			float wselWidth = (w / 800f);
			int ratio = (int) Math.ceil(wselWidth);
			if (ratio > 1) {
				newOpts.inSampleSize = ratio;
			}
			AppLog.debug("FinanceUploadBusinessActivity", "inSampleSize:" + newOpts.inSampleSize);
			bitmap1 = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, newOpts);
			fis.close();
			SoftReference<Bitmap> bitmap = new SoftReference<Bitmap>(bitmap1);

			int degree = 0;
			ExifInterface exifInterface = null;
			try {
				exifInterface = new ExifInterface(TAG_PHOTO_FILE_PATH);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (exifInterface != null) {
				int orc = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				AppLog.debug("TAG_DATETIME", exifInterface.getAttribute(ExifInterface.TAG_DATETIME));
				// Only the three pure rotation orientations are handled; mirrored or undefined
				// values leave the image unrotated.
				switch (orc) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					degree = 0;
					break;
				}
			}
			// 旋转图片
			if (degree != 0) {
				Matrix m = new Matrix();
				int width = bitmap.get().getWidth();
				int height = bitmap.get().getHeight();
				m.postRotate(degree);

				bitmap1 = Bitmap.createBitmap(bitmap.get(), 0, 0, width, height, m, true);

			}
			saveBitmap(bitmap1, TAG_PHOTO_FILE_PATH);
			if (bitmap1 != null && !bitmap1.isRecycled()) {
				bitmap1.recycle();
			}
		} catch (FileNotFoundException e) {
			// 捕捉文件没找到的异常
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Temporarily forces a view focusable so it can take focus, then restores its original
	 * focusable flags.
	 */
	public void ForceFocusView(View view) {
		boolean b1 = view.isFocusable();
		boolean b2 = view.isFocusableInTouchMode();

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		view.setFocusable(b1);
		view.setFocusableInTouchMode(b2);
	}

	/**
	 * Confirming enables the fields, focuses the merchant name, opens the keyboard and installs a
	 * submit button that calls submitInfo. Cancelling disables the fields again.
	 */
	public void confirmEdit() {
		new DoubleButtonDialog.DoubleButtonDialogBuilder(this).setTitle("提示").setMessage("是否确认要进行编辑?")
				.setPositiveButton("是的，我要编辑", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setEditable(true);
				editFlag = true;
				merchantNameItem.requestFocus();
				dialog.dismiss();

				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(merchantNameItem, 0);
				addRightTextButton(MerchantInfoActivity.this, getString(R.string.submit), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submitInfo();
					}
				});

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setEditable(false);
				editFlag = false;
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Making the content parent focusable and giving it focus pulls focus off any edit field. The
	 * resulting onFocusChange(false) commits that field's text into editEntity.
	 */
	public void focusContentParent() {
		getContentParent().setFocusable(true);
		getContentParent().setFocusableInTouchMode(true);
		getContentParent().requestFocus();
	}

	/**
	 * Creates or overwrites the file and writes the bitmap losslessly as PNG, where the quality
	 * argument does not apply. The absolute path then becomes editEntity's licence URL, which also
	 * makes the preview and validation treat a photo as present.
	 */
	public void saveBitmap(Bitmap bm, String picName) throws IOException {
		// 保存图片至指定路径
		File f = new File(picName);
		AppLog.debug("FinanceUploadBussiness:saveMyBitmap", picName);
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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

		File file = new File(picName);
		long lastModified = file.lastModified();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lastModified);
		AppLog.debug("FinanceUploadComplementActivity:lastModified", cal.getTime().toLocaleString());
		editEntity.setLicUrl(file.getAbsolutePath());
	}

	@Override
	public void onItemClick(View v, ActionItem item) {
	}

	/**
	 * Converts the response twice so the baseline and the working copy never share an entity or
	 * terminal objects, and edits cannot leak into the baseline.
	 */
	protected void applyResponse(MerchantInfoGetResponseEntity l) {
		primaryEntity = toEditEntity(l);
		editEntity = toEditEntity(l);
	}

	/**
	 * Returns true when any key of compareInfo's difference map starts with "term", meaning some
	 * terminal entry differs between the two entities.
	 */
	public boolean hasTerminalChanges(MerchantInfoSetRequestEntity orig, MerchantInfoSetRequestEntity changed) {
		boolean terminalChanged = false;
		Map<String, IUpdateInfo> map = MerchantInfoSetRequestEntity.compareInfo(orig, changed);
		for (Map.Entry<String, IUpdateInfo> entry : map.entrySet()) {
			if (entry.getKey().startsWith("term")) {
				terminalChanged = true;
			}
		}
		return terminalChanged;
	}

	/**
	 * Copies the scalar fields and builds a fresh Terminals object for each response terminal.
	 */
	public MerchantInfoSetRequestEntity toEditEntity(MerchantInfoGetResponseEntity response) {
		MerchantInfoSetRequestEntity entity = new MerchantInfoSetRequestEntity();
		entity.setArtifNm(response.getArtifNm());
		entity.setCertifId(response.getCertifId());
		entity.setContactMobile(response.getContactMobile());
		entity.setContactNm(response.getContactNm());
		entity.setLicNo(response.getLicNo());
		entity.setLicUrl(response.getLicUrl());
		entity.setMchntNm(response.getMchntNm());
		entity.setReceiptNm(response.getReceiptNm());
		entity.setTerms(new ArrayList<Terminals>());
		for (Terminals t : response.getTerms()) {
			Terminals ret = new Terminals(t.getTermId(), t.getTmInstArea());
			entity.getTerms().add(ret);
		}
		return entity;
	}

	/**
	 * Toggles input on all six text items. When disabled, the licence photo button keeps its space
	 * (INVISIBLE) while the terminal button is removed from layout (GONE).
	 */
	public void setEditable(boolean status) {
		merchantNameItem.setContentEnabled(status);
		contactsNameItem.setContentEnabled(status);
		phoneNoItem.setContentEnabled(status);
		licenceNoItem.setContentEnabled(status);
		legalNameItem.setContentEnabled(status);
		personalIdItem.setContentEnabled(status);
		if (status) {
			licencePhotoView.setVisibility(View.VISIBLE);
			terminalButton.setVisibility(View.VISIBLE);
		} else {
			licencePhotoView.setVisibility(View.INVISIBLE);
			terminalButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The edit field that last gained focus; cleared when it loses focus, at which point its text
	 * has already been committed.
	 */
	private View focusedView;

	/**
	 * Commits the focused field before closing the keyboard, so text in a field that keeps focus
	 * still reaches editEntity.
	 */
	@Override
	public boolean hideSoftInput() {
		if (focusedView != null) {
			refreshInfoChanged(focusedView);
		}
		return super.hideSoftInput();
	}

	/**
	 * Hiding the keyboard and clearing focus first ensures the latest typed text is in editEntity
	 * before validation runs. A valid entity goes to the compare screen with both entities and the
	 * reward flag; its answer returns under requestCompareCode.
	 */
	public void submitInfo() {
		hideSoftInput();
		focusContentParent();
		if (validateInfo()) {
			Intent i = new Intent(this, MerchantInfoCompareActivity.class);
			i.putExtra("changedInfo", editEntity);
			i.putExtra("primaryInfo", primaryEntity);
			i.putExtra("chooseReward", chooseReward);
			startActivityForResult(i, requestCompareCode);

		}
	}

	public void showRejectReason() {
		printInvoiceNameText.setSelected(true);
		new NoticeDialog.NoticeDialogBuilder(this)
				.setTitle("未通过原因")
				.setMessage(primaryResponse == null ? "审核未通过，详细内容请咨询客服。" : primaryResponse.getLastUpdRecDesc())
				.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Results other than RESULT_OK are ignored for every request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case requestCameraCode:
			switch (resultCode) {
			case RESULT_OK:
				try {
					super.onActivityResult(requestCode, resultCode, data);
					String photoFile;
					if (data == null || data.getData() == null) {
						photoFile = capturedFileName;
					} else {
						photoFile = data.getDataString();
					}
					// The licence path is always built from photoDir and capturedFileName, both
					// restored in onCreate if the activity was recreated while the camera ran; the
					// returned intent data does not affect it. The preview icon then switches to
					// its red variant.
					editEntity.setLicUrl(photoDir + "/" + capturedFileName);
					((ImageView) photoReviewView).setImageResource(R.drawable.icon_preview_red_new);

				} catch (Exception e) {
					AppLog.debug("FinanceUploadComplementActivity", e.toString());
				}
				break;
			}
			break;
		case requestTerminalCode:
			switch (resultCode) {
			case RESULT_OK:
				if (data != null && data.getExtras() != null) {
					boolean isEdited = data.getExtras().getBoolean("isEdited");
					if (isEdited) {
						// An edited terminal result replaces the whole working copy with the
						// returned entity and redraws the fields against the unchanged baseline.
						editEntity = (MerchantInfoSetRequestEntity) data.getExtras().getParcelable("merchantInfo");
						fillEditFields(editEntity);
					}

					if (isEdited) {
						terminalCountText.setTextColor(Color.RED);
					} else {
						terminalCountText.setTextColor(getResources().getColor(R.color.font_color));
					}
				}
				break;
			}
			break;
		case requestCompareCode:
			switch (resultCode) {
			case RESULT_OK:
				if (data != null && data.getExtras() != null) {
					boolean commitState = data.getExtras().getBoolean("commitState");
					// A committed submission reloads everything from the server; otherwise the
					// entity returned by the compare screen becomes the working copy.
					if (commitState) { // 默认刷新界面
						restoreState(null);
					} else {
						editEntity = (MerchantInfoSetRequestEntity) data.getExtras().getParcelable("merchantInfo");
						fillEditFields(editEntity);
					}
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Camera state is read back before the views are built so a capture result delivered
			// after recreation can still find its file.
			capturedFileName = savedInstanceState.getString("capturedFileName");
			photoDir = (File) savedInstanceState.getSerializable("photoDir");
		}
		setContentView(R.layout.activity_merchant_info_bk);
		initViews();
		bindListeners();
		setFieldLabels();
		restoreState(savedInstanceState);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus is the moment a field's text is copied into editEntity and its change
		// marker updated.
		if (hasFocus) {
			focusedView = v;
		} else {
			focusedView = null;
			refreshInfoChanged(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// If hideSoftInput returns true, back only closes the keyboard and the key is
			// consumed. With unsaved changes a confirm dialog is shown; without changes the key
			// goes on to the default handling.
			if (!hideSoftInput()) {
				if (!MerchantInfoSetRequestEntity.compareInfo(primaryEntity, editEntity).isEmpty()) {
					new NoticeDialog.NoticeDialogBuilder(this).setTitle("提示").setMessage("当前信息已经发生修改，是否放弃修改并返回？")
							.setPositiveButton("是，我要返回", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							}).setNegativeButton("", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
					// The dialog handles the rest, so the key is consumed whichever button is
					// chosen.
					return true;
				}
				break;
			}
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys must match the ones restoreState checks, including the spelling
		// "primaryInfoEnity". The camera keys are read in onCreate.
		if (outState == null) {
			outState = new Bundle();
		}
		outState.putParcelable("primaryInfoEnity", primaryEntity);
		outState.putParcelable("primaryResponse", primaryResponse);
		outState.putParcelable("editEntity", editEntity);
		outState.putBoolean("editFlag", editFlag);
		outState.putString("capturedFileName", capturedFileName);
		outState.putSerializable("photoDir", photoDir);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The view's tag, turned into text and parsed as an integer, selects the field, so each
	 * content view must carry its item's resource id as tag. The marker shows only for a non-blank
	 * value that differs from the baseline. A blank value is still stored and is rejected later by
	 * validateInfo. For example, a baseline of "13800000000" and a typed "13900000000" show the
	 * marker.
	 */
	public void refreshInfoChanged(View v) {
		if (v instanceof TextView) {
			String key = v.getTag() + "";
			String value = ((TextView) v).getText() + "";
			switch (Integer.valueOf(key)) {
			case R.id.merchantName:
				boolean changed = CommonUtils.isNotBlank(value) && !value.equals(primaryEntity.getMchntNm()) ? true : false;
				merchantNameItem.setContentStateColor(changed ? View.VISIBLE : View.INVISIBLE);
				editEntity.setMchntNm(value);
				break;
			case R.id.contactsName:
				changed = CommonUtils.isNotBlank(value) && !value.equals(primaryEntity.getContactNm()) ? true : false;
				contactsNameItem.setContentStateColor(changed ? View.VISIBLE : View.INVISIBLE);
				editEntity.setContactNm(value);
				break;
			case R.id.phoneNo:
				changed = CommonUtils.isNotBlank(value) && !value.equals(primaryEntity.getContactMobile()) ? true : false;
				phoneNoItem.setContentStateColor(changed ? View.VISIBLE : View.INVISIBLE);
				editEntity.setContactMobile(value);
				break;
			case R.id.licenceNo:
				changed = CommonUtils.isNotBlank(value) && !value.equals(primaryEntity.getLicNo()) ? true : false;
				licenceNoItem.setContentStateColor(changed ? View.VISIBLE : View.INVISIBLE);
				editEntity.setLicNo(value);
				break;
			case R.id.legalName:
				changed = CommonUtils.isNotBlank(value) && !value.equals(primaryEntity.getArtifNm()) ? true : false;
				legalNameItem.setContentStateColor(changed ? View.VISIBLE : View.INVISIBLE);
				editEntity.setArtifNm(value);
				break;
			case R.id.personalId:
				changed = CommonUtils.isNotBlank(value) && !value.equals(primaryEntity.getCertifId()) ? true : false;
				personalIdItem.setContentStateColor(changed ? View.VISIBLE : View.INVISIBLE);
				editEntity.setCertifId(value);
				break;
			}
		}
	}
}
