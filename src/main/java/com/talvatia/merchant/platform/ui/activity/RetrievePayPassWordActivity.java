/*
 * Runs the screen for recovering a payment password from an account number, an account name and a
 * captcha code. A captcha image is requested when the screen is created and again whenever the
 * image is tapped. Submitting needs all three fields to be non-empty, and then the current
 * operator's login password must be confirmed in an input dialog. Only after that does
 * buildRequest fill a fresh request entity and start RetrievePayPassWordRequest. The response
 * handler closes the open dialogs and shows the server's description in a notice dialog, whose OK
 * button finishes the activity.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.RetrieveUserNameAdapter;
import com.talvatia.merchant.platform.net.request.CaptchaImageRequest;
import com.talvatia.merchant.platform.net.request.RetrievePayPassWordRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.RetrievePayPassWordRequestEntity;
import com.talvatia.merchant.platform.entity.RetrievePayPassWordResponseEntity;
import com.talvatia.merchant.platform.entity.RetrieveUserNameBean;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.InputDialog;
import com.talvatia.merchant.platform.widget.NoticeDialog;

import java.util.List;

/**
 * 找回支付密码
 * 
 */
public class RetrievePayPassWordActivity extends ActionBarActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {

	/**
	 * Action ids compared with actionItem.getActionId() in onItemClick: 1 finishes the screen and
	 * 2 starts the submit path.
	 */
	private static final int ACTION_BACK = 1;// 返回
	private static final int ACTION_SUBMIT = 2;// 提交
	private EditText accountNumberEdit;// 开卡账号
	private EditText accountNameEdit;// 开卡账户户名
	private EditText checkCodeEdit;// 验证码输入框
	private ImageView checkCodeImage;// 显示验证码图片

	/**
	 * Created on the first call to loadCheckCodeImage and reused by every later captcha request
	 * from this activity.
	 */
	private MessageCodeHandler checkCodeHandler; // 验证码消息句柄
	private RetrieveUserNameAdapter userNameAdapter; // 用户名列表适配器
	private List<RetrieveUserNameBean> userNameList;// 用户名列表
	/**
	 * Replaced by buildRequest just before each submission, so every request carries the field
	 * values current at that moment.
	 */
	private RetrievePayPassWordRequestEntity requestEntity;

	private AlertDialog userListDialog; // 用户列表对话框
	private NoticeDialog noticeDialog;// 提示框
	/**
	 * Set from the confirmation dialog's input and read only inside that dialog's positive-button
	 * handler.
	 */
	private String loginPassword;

	private void setupDefaults() {

	}

	private void initViews() {

		setTitleText(getString(R.string.retrieve_pay_password));
		accountNumberEdit = (EditText) findViewById(R.id.billingAccountNumber);
		accountNameEdit = (EditText) findViewById(R.id.billingAccountName);
		checkCodeEdit = (EditText) findViewById(R.id.checkCode);
		checkCodeImage = (ImageView) findViewById(R.id.checkcodeImage);

		addLeftBackButton(this);
		// This right-hand button runs the same validate-then-confirm sequence as ACTION_SUBMIT in
		// onItemClick, so both entry points reach submitRetrieveRequest only through the password
		// dialog.
		addRightTextButton(this, getString(R.string.enter2),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (validateInput()) {// 验证输入框

							showPasswordConfirmDialog();
						} else {
							// Shown in addition to the inline error that validateInput sets on the
							// first empty field.
							showInfo("\u8f93\u5165\u5185\u5bb9\u672a\u901a\u8fc7\u6821\u9a8c\uff0c\u8bf7\u68c0\u67e5\u540e\u518d\u884c\u63d0\u4ea4");
						}

					}
				});

	}

	// 重新请求服务器获取验证码
	private void refreshCheckCode() {
		// Delegates directly; each call starts a new captcha request through the shared handler.
		loadCheckCodeImage();
	}

	private void bindListeners() {
		// The activity itself receives action-bar item clicks in onItemClick and captcha image
		// taps in onClick.
		setActionItemListener(this);
		checkCodeImage.setOnClickListener(this);

	}

	/**
	 * 找回支付密码
	 */
	private void submitRetrieveRequest() {
		// 提交之前，获取各输入框内容
		buildRequest();
		// The handler is given the application's main looper; a new handler and request are
		// created for each submission.
		new RetrievePayPassWordRequest(new MessageCodeHandler(
				ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message message) {
				// Runs first for every outcome, which also clears the connecting prompt shown
				// after start().
				dismissAllDialogs();
				switch (message.what) {
				case AppConstants.MSG_SUCCESS:
					RetrievePayPassWordResponseEntity responseEntity = (RetrievePayPassWordResponseEntity) message.obj;
					// The trimmed server description becomes the notice text, and closing that
					// notice finishes the activity.
					String desc = responseEntity.getRspDesc().trim();
					showNoticeDialog(desc);// 提示服务端返回的信息
					break;
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					showInfo(String.valueOf(message.obj));
					break;
				case AppConstants.MSG_DATA_ERROR:
					// 重新获取验证码
					loadCheckCodeImage();
					showInfo(String.valueOf(message.obj));
					break;
				default:
					break;
				}
				// Base dispatch runs after the case handling for every message, including codes
				// that no case matches.
				super.dispatchMessage(message);
			}
		}, requestEntity).start();
		// 显示联网提示框
		showMessageFlag(getString(R.string.on_connecting), false);
	}

	/**
	 * 验证输入框数据，并进行Alert提示
	 */
	private boolean validateInput() {
		// Checks run in field order and stop at the first empty field, so at most one inline error
		// is set per call. Text is compared untrimmed, so input made only of spaces counts as
		// filled.
		if (accountNumberEdit.getText().toString().equals("")) {
			accountNumberEdit
					.setError(getString(R.string.input_billing_account_number_error));
			return false;
		}
		if (accountNameEdit.getText().toString().equals("")) {
			accountNameEdit
					.setError(getString(R.string.input_billing_account_name_error));
			return false;
		}
		if (checkCodeEdit.getText().toString().equals("")) {
			checkCodeEdit.setError(getString(R.string.input_auth_code__error));
			return false;
		}
		return true;
	}

	// 加载并显示验证码
	private void loadCheckCodeImage() {
		// The handler is built once; message code 0 carries the captcha Bitmap, and any other code
		// goes to the base handler.
		if (checkCodeHandler == null) {
			checkCodeHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message message) {
					switch (message.what) {
					case 0:
						Bitmap bitmap = (Bitmap) message.obj;
						checkCodeImage.setImageBitmap(bitmap);
						break;
					default:
						// Non-zero codes are passed on unchanged, with no message shown on this
						// screen.
						super.dispatchMessage(message);
					}
				};

				@Override
				public void onLoginTimeOut() {
					// Runs the activity's login-timeout handling before the base handler's own.
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}

		// A new request object is made for each load, while all of them report to the same
		// handler.
		CaptchaImageRequest imageRequest = new CaptchaImageRequest(
				checkCodeHandler);// 网络请求句柄
		imageRequest.start(); // 发送图片请求
	}

	/**
	 * 提交前确认当前操作员登录密码
	 */
	private void showPasswordConfirmDialog() {
		// A password-type input dialog; its OK handler checks the typed password and is the only
		// caller of submitRetrieveRequest.
		final Dialog dialog = new InputDialog.Builder(this)
				.setInputType(
						InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD)
				.setHint("\u8bf7\u786e\u8ba4\u5f53\u524d\u64cd\u4f5c\u5458\u767b\u5f55\u5bc6\u7801")
				.setTitle(R.string.input_your_password)
				.setPositiveButton(getResources().getString(R.string.enter),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 获取输入框内容
								EditText editText = (EditText) ((Dialog) dialog)
										.findViewById(R.id.message);
								// Read from the dialog's R.id.message field, the same view that
								// onShow gives focus to.
								loginPassword = editText.getText().toString();
								// 隐藏软件盘
								InputMethodManager manager = ((InputMethodManager) RetrievePayPassWordActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE));
								// The keyboard is hidden using the window token of the dialog's
								// focused view, and then the dialog is dismissed.
								manager.hideSoftInputFromWindow(((Dialog) dialog)
										.getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								// The dialog closes before the password check, so after a wrong
								// password the user must press submit again to get a new dialog.
								dialog.dismiss();

								// 校验当前用户的登录密码是否正确
								if (loginPassword == null
										|| loginPassword.equals("")
										|| !CommonUtils.toMD5(loginPassword).equals(
												ApplicationData.getInstance()
														.getMember()
														.getUserPwd())) {
									// Rejects an empty entry, and also any entry whose
									// CommonUtils.toMD5 value differs from the logged-in member's
									// getUserPwd; the request is sent only on a match.
									showInfo(getString(R.string.login_password_error));
									return;
								}

								submitRetrieveRequest();
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
		// On show, focus is moved to the input field so typing can start at once.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {
				dialog.findViewById(R.id.message).requestFocus();
			}
		});
		dialog.show();
	}

	/**
	 * User and merchant codes come from the member held by the application object, and the three
	 * typed fields are trimmed. For example, " 6222 " is sent as "6222".
	 */
	protected void buildRequest() {
		requestEntity = new RetrievePayPassWordRequestEntity();
		MemberEntity memberEntity = ((ApplicationData) getApplicationContext())
				.getMember();
		requestEntity.setUserCd(memberEntity.getUserCd());
		requestEntity.setMchntCd(memberEntity.getMchntCd());
		requestEntity.setAcntNo(accountNumberEdit.getText().toString().trim());
		requestEntity.setAcntNm(accountNameEdit.getText().toString().trim());
		requestEntity.setVerifyCd(checkCodeEdit.getText().toString().trim());

	}

	@Override
	public void onItemClick(View view, ActionItem actionItem) {
		// ACTION_SUBMIT repeats the right-button logic: validate, then confirm the password,
		// otherwise show the same notice.
		switch (actionItem.getActionId()) {
		case ACTION_BACK:
			finish();
			break;
		case ACTION_SUBMIT:
			if (validateInput()) {// 验证输入框
				showPasswordConfirmDialog();
			} else {
				showInfo("\u8f93\u5165\u5185\u5bb9\u672a\u901a\u8fc7\u6821\u9a8c\uff0c\u8bf7\u68c0\u67e5\u540e\u518d\u884c\u63d0\u4ea4");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 显示提示
	 * 
	 * @param msg
	 */
	public void showNoticeDialog(String msg) {
		// Nothing is shown once the activity is finishing.
		if (!isFinishing()) {// 若当前activity没有在finishing状态

			// The notice dialog is built once and then reused with a new message on each call.
			if (noticeDialog == null) {
				noticeDialog = new NoticeDialog.NoticeDialogBuilder(this).setCancelable(true)
						.setTitle(R.string.notice)
						.setPositiveButton(R.string.enter,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										noticeDialog.dismiss();
										RetrievePayPassWordActivity.this
												.finish();
									}
								}).create();
			}

			// Marks with a red background the text between the first opening marker character and
			// the first closing one. Example: the message "ab", opening marker at index 2, "1234",
			// closing marker at index 7 gives spanStart 3 and spanEnd 7, so the characters at
			// indices 3–6 are marked. With no opening marker, indexOf returns -1 and spanStart
			// becomes 0, so no span is added. A closing marker before the opening one also adds no
			// span.
			SpannableString msp = new SpannableString(msg);
			int spanStart = msg.indexOf("\u3010") + 1;
			int spanEnd = msg.indexOf("\u3011");
			if (spanStart > 0 && spanEnd >= spanStart) {
				msp.setSpan(new BackgroundColorSpan(Color.RED),
						spanStart, spanEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// The plain message is set first; after show(), the dialog's message TextView is given
			// size 18 and the spanned text, which replaces the plain one.
			noticeDialog.setMessage(msg);
			noticeDialog.show();
			TextView textView = (TextView) noticeDialog
					.findViewById(R.id.message);
			textView.setTextSize(18);
			textView.setText(msp);
		}
	}

	/**
	 * Lists userNameList in a dialog; tapping an entry starts the reset-password action with that
	 * entry and closes the list.
	 */
	public void showUserListDialog() {
		View myView = LayoutInflater.from(this).inflate(
				R.layout.dialog_listview, null);
		ListView listView = (ListView) myView.findViewById(R.id.dialog_list);
		userNameAdapter = createUserNameAdapter();
		userNameAdapter.notifyDataSetChanged();

		// listView绑定点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent("com.talvatia.wpb.action.RESET_PASSWORD");
				intent.putExtra("user", userNameList.get(position));
				startActivity(intent);
				// userListDialog is assigned below before show(), so it is set by the time any
				// item can be tapped.
				userListDialog.dismiss();
			}
		});

		listView.setAdapter(userNameAdapter);

		userListDialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_title)).setView(myView)
				.create();

		userListDialog.show();
	}

	/**
	 * Builds a new adapter over the current userNameList each time the list dialog is shown.
	 */
	protected RetrieveUserNameAdapter createUserNameAdapter() {
		return new RetrieveUserNameAdapter(RetrievePayPassWordActivity.this,
				userNameList);
	}

	@Override
	public void onClick(View view) {
		// The captcha image is the only view registered with this listener; a tap requests a new
		// image.
		if (view == checkCodeImage) {
			loadCheckCodeImage();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before refreshCheckCode and bindListeners, because both use the views
		// it looks up.
		setContentView(R.layout.activity_retrieve_username);
		setupDefaults();
		initViews();
		// 显示验证码
		refreshCheckCode();
		bindListeners();

	}

}
