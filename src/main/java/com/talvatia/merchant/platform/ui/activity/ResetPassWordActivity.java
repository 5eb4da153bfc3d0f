/*
 * Resets a merchant user's password using an SMS code. The activity is opened with a "user"
 * parcelable and a "token" string, and these prefill the user, merchant and phone fields. The SMS
 * button checks the phone, starts a 60-second countdown thread that posts to countdownHandler, and
 * sends GetSmsCodeRequest. Submit, from the button or the action item, checks the phone again and
 * sends ResetPassWordRequest with the typed SMS code and the token. On success a dialog leads to
 * the login screen, and onDestroy stops the countdown and drops its queued messages.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.GetSmsCodeRequest;
import com.talvatia.merchant.platform.net.request.ResetPassWordRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.GetSmsCodeRequestEntity;
import com.talvatia.merchant.platform.entity.GetSmsCodeResponseEntity;
import com.talvatia.merchant.platform.entity.ResetPassWordRequestEntity;
import com.talvatia.merchant.platform.entity.ResetPassWordResponseEntity;
import com.talvatia.merchant.platform.entity.RetrieveUserNameBean;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.SmsCodeObserver;
import com.talvatia.merchant.platform.widget.NoticeDialog;

public class ResetPassWordActivity extends ActionBarActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {
	/**
	 * Action ids matched in onItemClick; MENU_SUBMIT takes the same validate-then-reset path as
	 * submitButton.
	 */
	private final static int MENU_BACK = 0x1;// 返回
	private final static int MENU_SUBMIT = 0x2;// 提交

	private EditText userNameInput;
	private EditText mchntCdInput;
	private EditText phoneInput;
	private Button submitButton;
	private Button smsButton;
	private EditText smsCodeInput;// 短信验证码

	private RetrieveUserNameBean retrieveBean;
	private GetSmsCodeRequestEntity smsRequest;// 获取短信验证码请求实体
	private ResetPassWordRequestEntity resetRequest;
	/**
	 * The what codes for countdownHandler: smsCountdownMsg carries the remaining seconds in arg1,
	 * and smsDoneMsg restores the controls.
	 */
	private final int smsCountdownMsg = 2;
	private final int smsDoneMsg = 3;

	private void initViews() {
		setTitleText(getString(R.string.reset_password));

		userNameInput = (EditText) findViewById(R.id.resetPasswordUseName);
		mchntCdInput = (EditText) findViewById(R.id.resetPasswordMchntCd);
		phoneInput = (EditText) findViewById(R.id.resetPasswordPhone);
		submitButton = (Button) findViewById(R.id.button_Ok);

		smsCodeInput = (EditText) findViewById(R.id.smsCode);
		smsButton = (Button) findViewById(R.id.smsCodeOk);

		addLeftBackButton(this);
	}

	/**
	 * The merchant field is filled with the merchant name. Both requests take the merchant code
	 * from retrieveBean, not from this field.
	 */
	private void fillRetrievedInfo() {
		if (retrieveBean != null) {
			userNameInput.setText(retrieveBean.getUserCd().trim());
			mchntCdInput.setText(retrieveBean.getMchntNm().trim());
			phoneInput.setText(retrieveBean.getPhoneNo().trim());
		}
	}

	private SmsCodeObserver mSMSObserver;

	//注册短信内容监听器
	private void registerSmsObserver() {
		// The observer gets smsCodeInput and a Handler on the current thread. It is registered on
		// the SMS content URI with descendants included, and onDestroy unregisters it only if it
		// was created.
		mSMSObserver = new SmsCodeObserver(this, new Handler(), smsCodeInput);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mSMSObserver);
	}

	private void bindListeners() {
		setActionItemListener(this);
		submitButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);

	}

	/**
	 * 请求短信验证码
	 */
	private void requestSmsCode() {
		// smsRequest is rebuilt from the current field values before the request object captures
		// it.
		buildSmsRequest();
		GetSmsCodeRequest request = new GetSmsCodeRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				int code = msg.what;
				switch (code) {
				case AppConstants.MSG_SUCCESS:
					GetSmsCodeResponseEntity resp = (GetSmsCodeResponseEntity) msg.obj;
					showResultDialog(getString(R.string.get_sms_code_success), false);
					break;
				case AppConstants.MSG_TIMEOUT:
				// Timeout and connection errors show msg.obj as text, so the request side is
				// expected to place a readable message there.
				case AppConstants.MSG_CONN_ERROR:
					showInfo(String.valueOf(msg.obj));
					break;
				case AppConstants.MSG_DATA_ERROR:
					showInfo(String.valueOf(msg.obj));
					break;
				default:
					break;
				}
				super.dispatchMessage(msg);
			}

		}, smsRequest);
		request.start();
		// The loading indicator is shown after start, and dismissAllDialogs in the handler removes
		// it when any reply arrives.
		showMessageFlag(getString(R.string.on_connecting), false);

	}

	/**
	 * 请求修改密码
	 */
	private void requestResetPassword() {
		buildResetRequest();
		ResetPassWordRequest request = new ResetPassWordRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				int code = msg.what;
				switch (code) {
				case AppConstants.MSG_SUCCESS:
					ResetPassWordResponseEntity resp = (ResetPassWordResponseEntity) msg.obj;
					showResultDialog(getString(R.string.password_reeset_success), true);
					break;
				// Unlike the SMS handler, timeout and connection errors return here without
				// calling super.dispatchMessage. Every other code falls through to it.
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					showInfo(String.valueOf(msg.obj));
					return;
				case AppConstants.MSG_DATA_ERROR:
					showInfo(String.valueOf(msg.obj));
					break;
				default:
					break;
				}
				super.dispatchMessage(msg);
			}

			// On a login timeout, the activity's handleLoginTimeout runs before the base handler's
			// own handling.
			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}

		}, resetRequest);
		request.start();
		showMessageFlag(getString(R.string.on_connecting), false);

	}

	/**
	 * Created on the UI thread, so messages posted from the countdown worker are applied to the
	 * button and phone field on the UI thread.
	 */
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case smsCountdownMsg:
				// The phone field is locked along with the button, so the number can't be edited
				// while the count runs.
				smsButton.setText(msg.arg1 + "秒重新获取");
				smsButton.setEnabled(false);
				phoneInput.setEnabled(false);
				break;
			case smsDoneMsg:
				smsButton.setEnabled(true);
				phoneInput.setEnabled(true);
				smsButton.setText("获取验证码");
				break;
			default:
				break;
			}
		}
	};

	private Thread countdownThread;

	/**
	 * Sends 60 down to 1, one second apart, then the done message, so the SMS button and phone
	 * field stay disabled for about 60 s. An interrupt ends the count.
	 */
	private void countdown() {
		// Each SMS tap that passes validation replaces countdownThread with a new thread.
		// onDestroy interrupts only the latest one.
		countdownThread = new Thread(new Runnable() {

			public void run() {
				for (int i = 60; i > 0; i--) {
					Message msg = new Message();
					msg.what = smsCountdownMsg;
					msg.arg1 = i;
					countdownHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// An interrupt during sleep ends the loop without sending smsDoneMsg, and
						// onDestroy relies on that.
						e.printStackTrace();
						return;
					}
				}
				Message msg = new Message();
				msg.what = smsDoneMsg;
				countdownHandler.sendMessage(msg);
			}
		});
		countdownThread.start();
	}

	/**
	 * Only the phone is checked, and only when validateCodeInput is true. Empty text or any length
	 * other than 11 fails; for example, a 10-character entry sets the size error. Username and SMS
	 * code are never checked, and with false the result is always true.
	 */
	private boolean validateInputs(boolean validateCodeInput) {
		boolean result = true;
		if (validateCodeInput) {
			if (phoneInput.getText().toString().equals("")) {
				phoneInput.setError(getString(R.string.input_reset_password_phone_error));
				result = false;
				return result;
			} else if (phoneInput.length() != 11) {
				phoneInput.setError(getString(R.string.input_phone_number_size_error));
				result = false;
				return result;
			}
		}


		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		// readIntentExtras must run before fillRetrievedInfo, which reads retrieveBean. initViews
		// must run before both the setters and the listeners touch the views.
		readIntentExtras();
		initViews();
		fillRetrievedInfo();
		bindListeners();

	}

	@Override
	protected void onDestroy() {
		// The thread is interrupted first so it stops posting. removeCallbacksAndMessages(null)
		// then drops countdown messages already queued for this finishing activity's views.
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		countdownHandler.removeCallbacksAndMessages(null);
		if (mSMSObserver != null) {
			getContentResolver().unregisterContentObserver(mSMSObserver);
		}
		super.onDestroy();
	}

	private String token = "";

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			retrieveBean = intent.getParcelableExtra("user");
			// getStringExtra returns null when the extra is missing, which replaces the ""
			// default. That value goes into the reset request as is.
			token = intent.getStringExtra("token");
		}

	}

	protected void buildSmsRequest() {
		smsRequest = new GetSmsCodeRequestEntity();
		smsRequest.setUserCd(userNameInput.getText().toString().trim());
		smsRequest.setPhoneNo(phoneInput.getText().toString().trim());
		if (retrieveBean != null) {
			smsRequest.setMchntCd(retrieveBean.getMchntCd().trim());
		}

	}

	@Override
	public void onItemClick(View view, ActionItem item) {
		switch (item.getActionId()) {
		case MENU_BACK:
			finish();
			break;
		case MENU_SUBMIT:
			if (validateInputs(true)) {
				requestResetPassword();
			} else {
				showInfo("输入内容未通过校验，请检查后再行提交");
			}
			break;
		}
	}

	/**
	 * The dialog can't be cancelled, so the user must press the positive button. Only when
	 * loginAfter is true, as on reset success, does it start the login action with the trimmed
	 * user code and FLAG_ACTIVITY_CLEAR_TOP. That flag brings an existing login activity to the
	 * top and finishes the activities above it.
	 */
	public void showResultDialog(String message, final boolean loginAfter) {
		new NoticeDialog.NoticeDialogBuilder(this)
		.setCancelable(false)
		.setTitle(R.string.notice)
		.setMessage(message)
		.setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (loginAfter) {
					Intent intent = new Intent("com.talvatia.wpb.action.LOGIN");
					intent.putExtra("userCd", userNameInput.getText().toString().trim());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		}).create().show();
	}

	/**
	 * 封装参数信息
	 */
	protected void buildResetRequest() {
		resetRequest = new ResetPassWordRequestEntity();
		resetRequest.setUserCd(userNameInput.getText().toString().trim());
		resetRequest.setVersionCode(CommonUtils.getVersionCode(this));
		resetRequest.setToken(token);
		resetRequest.setPhoneNo(phoneInput.getText().toString().trim());
		resetRequest.setSmsCd(smsCodeInput.getText().toString().trim());
		if (retrieveBean != null) {
			resetRequest.setMchntCd(retrieveBean.getMchntCd().trim());
		}
	}

	@Override
	public void onClick(View view) {

		if (view == smsButton) {
			if (validateInputs(true)) {
				// The countdown starts before the request is sent, so the button stays locked even
				// if the request then fails.
				countdown();
				requestSmsCode();
			} else {
				showInfo("输入内容未通过校验，请检查后再行提交");
			}
		} else if(view == submitButton){
			if (validateInputs(true)) {
				requestResetPassword();
			} else {
				showInfo("输入内容未通过校验，请检查后再行提交");
			}
		}

	}
}
