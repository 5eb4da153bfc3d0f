/*
 * Lets a merchant user change, initialise or recover a service (pay) password, using one of four
 * screen modes chosen either from the intent or from a server query that reports whether a mobile
 * number and a password are already set. onCreate finds the views, then initFromIntent either
 * enters the recovery mode directly or starts a query whose reply handleQueryResponse maps to a
 * mode, and applyMode then shapes the form for that mode. The mode field and mobileNo are shared
 * by the text watchers, validation, the SMS-code request and the submit methods, so each one reads
 * whatever mode and number are current when its event fires. Network results come back through
 * MessageCodeHandler callbacks, and the SMS countdown runs on a worker thread that posts its ticks
 * to a main-thread Handler.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.GetPayPassWordAltRequest;
import com.talvatia.merchant.platform.net.request.GetPayPassWordBackupRequest;
import com.talvatia.merchant.platform.net.request.GetPayPassWordSecondaryRequest;
import com.talvatia.merchant.platform.net.request.GetSmsCodeRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.GetPayPassWordResponseEntity;
import com.talvatia.merchant.platform.entity.GetSmsCodeRequestEntity;
import com.talvatia.merchant.platform.entity.GetSmsCodeResponseEntity;
import com.talvatia.merchant.platform.entity.ModifyPayPassWordRequestEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.SmsCodeObserver;
import com.talvatia.merchant.platform.widget.NoticeDialog;

/**
 * 设置支付密码界面
 */
public class ModifyPayPasswordActivity extends ActionBarActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {

	/** 如果Intent中携带这个参数，则表明是找回密码 */
	public static final String EXTRA_RETRIEVE_PASSWORD = "retrieve_password";

	/** 设置支付密码，初始化 */
	public static int MODE_INIT = 1;

	/** 重设支付密码 */
	public static int MODE_RESET = 2;

	/**
	 * Mode values used as switch case labels; they must stay compile-time constants (private final
	 * int with a literal) to be legal there. modeRetrieve shares the value 2 with modeReset, and
	 * two case labels with the same value would not compile, so the switches name only modeReset.
	 */
	private final int modeInit = 1;
	private final int modeReset = 2;
	private final int modeRetrieve = 2;
	private final int modeSetup = 3;
	/**
	 * 界面模式，0：修改 1：初始化 2：找回 3：初始化（需输入手机号）
	 */
	private int mode = 0;
	/**
	 * 上一次保存的手机号
	 */
	private String mobileNo = "";
	/**
	 * Set by initFromIntent when it has already started a query, so the onResume that follows
	 * onCreate does not send a second one; onResume clears it after each check.
	 */
	private boolean skipNextResume = false;
	private LinearLayout identifyingLayout;
	private EditText passwordEdit;
	private EditText singPasswordEdit;
	private EditText identifyingEdit;
	private Button identifyingButton;
	private TextView hintText;
	private Button submitButton;
	private CheckBox seePasswordCheck;
	private LinearLayout contentLayout;
	private EditText mobileEdit;
	private LinearLayout singPasswordLayout;
	// 这个layout已经不使用了
	private LinearLayout newPasswordLayout;
	private LinearLayout captchaLayout;
	private NoticeDialog noticeDialog;
	private SmsCodeObserver smsObserver;

	/**
	 * Chooses the starting path: an intent carrying EXTRA_RETRIEVE_PASSWORD goes straight to reset
	 * mode with the passed number, otherwise the mode waits for the server query. It must run
	 * after findViews because enterRetrieveMode touches the views.
	 */
	private void initFromIntent() {
		if (getIntent().hasExtra(EXTRA_RETRIEVE_PASSWORD)) {
			// getStringExtra returns null when the extra holds no string, and trim() would then
			// throw.
			mobileNo = getIntent()
					.getStringExtra(EXTRA_RETRIEVE_PASSWORD).trim();
			enterRetrieveMode();
		} else {
			// 进行查询操作，这里不再查询一次，在OnResume中已经被调用
			skipNextResume = true;
			// false means a progress dialog is shown and the reply is used to pick the mode; later
			// onResume queries pass true, which only refreshes mobileNo.
			queryPayPassword(false);
		}
	}

	/**
	 * Shared by the code, new-password and old-password fields: after each edit it re-checks the
	 * fields the current mode needs and enables submit only when all of them are filled. It reads
	 * mode at edit time, so a mode change takes effect on the next keystroke.
	 */
	TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (mode) {
			case 0:
				if (!CommonUtils.isNotBlank(passwordEdit.getText().toString())
						|| !CommonUtils.isNotBlank(singPasswordEdit.getText()
								.toString())) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
				break;
			// Init and reset need a non-blank new password and a code of exactly 6 characters; for
			// example '12345' keeps the button disabled and '123456' enables it.
			case modeInit:
				if (!CommonUtils.isNotBlank(passwordEdit.getText().toString())
						|| identifyingEdit.getText().toString().length() != 6) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
				break;
			case modeReset:
				if (!CommonUtils.isNotBlank(passwordEdit.getText().toString())
						|| identifyingEdit.getText().toString().length() != 6) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
				break;
			// Setup also needs mobileNo, which is set only when a code is requested for a valid
			// number and is cleared again if the mobile field is edited to a length other than 11.
			case modeSetup:
				if (!CommonUtils.isNotBlank(mobileNo.trim())
						|| !CommonUtils.isNotBlank(passwordEdit.getText()
								.toString())
						|| identifyingEdit.getText().toString().length() != 6) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
				break;
			}
		}
	};

	/** 检查用户的输入是否正确 */
	private boolean validateInput() {
		// Returns false after showing the first failed check. The mode-specific checks run first,
		// and the new-password check after the switch applies in every mode.
		String newPassword = passwordEdit.getText().toString();
		String oldPassword = singPasswordEdit.getText().toString();
		String mobile = mobileEdit.getText().toString();

		boolean success = false;

		switch (mode) {
		case 0:
			// Only mode 0 checks the old password: it must be at least 8 characters and not
			// whitespace only.
			if (!CommonUtils.isNotBlank(oldPassword) || oldPassword.length() < 8) {
				showError("请正确输入原服务密码");
				return success;
			}
			if(oldPassword.trim().equals("")){
				showError(getString(R.string.input_check_password_error));
				return success;
			}
			break;
		case modeSetup:
			// Setup checks the number typed in the mobile field, which onClick then copies into
			// mobileNo before submitting.
			if(!CommonUtils.isChinaMobile(mobile)){
			     showError("这不是一个正确的手机号！");
			     return success;
			}
			    if(!CommonUtils.isNotBlank(mobile.trim())){
			    	showError("手机号不能为空！");
				     return success;
			    }
			break;
		}
		
		// The new password needs at least 8 characters and must pass isAlphanumericMixed; because
		// || short-circuits, a 7-character value fails on length before the mixed check runs.
		if (!CommonUtils.isNotBlank(newPassword) || newPassword.length() < 8
				|| !CommonUtils.isAlphanumericMixed(newPassword)) {
			showError("请正确输入新服务密码，提示：密码必须由8-20位数字和字母组成！");
		} else {
			if(newPassword.trim().equals("")){
				showError(getString(R.string.input_check_password_error));
			}else{
				success = true;
			}
		}

		return success;
	}

	/** 提交数据 */
	private void modifyServicePassword() {
		// Sends a change of an existing password (mode 0). When the application's version type
		// equals this constant, only a toast is shown and nothing is sent.
		if (((ApplicationData) getApplicationContext()).getVersionType() == 44035) {
			showToastWithDuration("此版本为体验版，无法执行密码修改功能",
					Toast.LENGTH_SHORT);
			
		}else{
		
		showProgress("正在执行操作...", true);

		ModifyPayPassWordRequestEntity entity = new ModifyPayPassWordRequestEntity();
		entity.setUserCd(ApplicationData.getInstance().member.getUserCd());
		entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		// Both passwords are lower-cased before MD5 hashing, so 'Abc12345' and 'abc12345' give the
		// same hash; submitPayPassword hashes the same way.
		entity.setSignPwd(CommonUtils.md5(singPasswordEdit.getText().toString()
				.toLowerCase()));
		entity.setNewSPwd(CommonUtils.md5(passwordEdit.getText().toString()
				.toLowerCase()));
		// On success, the info dialog's OK button finishes the activity; errors go to showError,
		// and this handler does not finish the activity for them.
		MessageCodeHandler handler = new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {

				dismissAllDialogs();
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					showInfoDialog("服务密码修改成功！").show();
					break;
				case AppConstants.MSG_CONN_ERROR:
					showError("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_TIMEOUT:
					showError("网络连接超时，请重试！");
					break;
				case AppConstants.MSG_DATA_ERROR:
					showError("" + msg.obj);
					break;
				default:
					showError("网络连接异常，请稍候再试！");
				}
				dismissAllDialogs();
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}
		};

		// start() runs the request, and the handler above receives its outcome as a Message code.
		GetPayPassWordBackupRequest request = new GetPayPassWordBackupRequest(
				handler, entity);
		request.start();
		}
	}

	/** 提交支付密码到网络 */
	private void submitPayPassword() {
		// Used by init, reset and setup modes: it sends the new password hash together with
		// mobileNo and the SMS code, so mobileNo must already hold the number the code was sent
		// to.
		if (((ApplicationData) getApplicationContext()).getVersionType() == 44035) {
			showToastWithDuration("此版本为体验版，无法执行密码修改功能",
					Toast.LENGTH_SHORT);
			
		}else{
		
		showProgress("正在执行操作...", true);
		ModifyPayPassWordRequestEntity entity = new ModifyPayPassWordRequestEntity();
		entity.setUserCd(ApplicationData.getInstance().member.getUserCd());
		entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		// Here signPwd carries the new password, whereas in modifyServicePassword it carries the
		// old one and newSPwd carries the new one.
		entity.setSignPwd(CommonUtils.md5(passwordEdit.getText().toString()
				.toLowerCase()));
		entity.setMobile(mobileNo.trim());
		entity.setVerifyCd(identifyingEdit.getText().toString().trim());
		MessageCodeHandler handler = new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {

				dismissAllDialogs();
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					// The success text depends on the mode at reply time; setup and init share one
					// message.
					if (mode == modeSetup || mode == modeInit) {
						showInfoDialog("服务密码初始化成功！").show();
					} else if (mode == modeReset) {
						showInfoDialog("服务密码重置成功！").show();
					}
					break;
				case AppConstants.MSG_CONN_ERROR:
					showError("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_TIMEOUT:
					showError("网络连接超时，请重试！");
					break;
				case AppConstants.MSG_DATA_ERROR:
					showError("" + msg.obj);
					break;
				default:
					showError("网络连接异常，请稍候再试！");
				}
				dismissAllDialogs();
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}
		};

		GetPayPassWordSecondaryRequest request = new GetPayPassWordSecondaryRequest(
				handler, entity);
		request.start();
		}
	}

	/** 重置服务密码 */
	private void resetPassword() {
		// Reset uses the same request as initialisation; only the success message differs, and it
		// is chosen by mode.
		submitPayPassword();
	}

	/**
	 * Sends mobileNo, so outside setup mode it must already be filled from the intent or the
	 * query. The button is disabled at once to block repeated taps; every failure path re-enables
	 * it, and on success the countdown does.
	 */
	private void requestSmsCode() {
		identifyingButton.setText("获取中..");
		identifyingButton.setEnabled(false);

		GetSmsCodeRequestEntity entity = new GetSmsCodeRequestEntity();
		entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		entity.setPhoneNo(mobileNo);
		entity.setUserCd(ApplicationData.getInstance().member.getUserCd());

		MessageCodeHandler handler = new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					// On success the server's description is shown, the 59-second countdown
					// starts, and any old code is cleared, which makes the watcher disable submit
					// until a new 6-character code is typed.
					GetSmsCodeResponseEntity tmpReponseEntity = (GetSmsCodeResponseEntity) msg.obj;

					showError(tmpReponseEntity.getRspDesc());
					// 开始倒计时
					startCountdown();
					identifyingEdit.setText("");
					identifyingEdit.setFocusableInTouchMode(true);
					break;
				case AppConstants.MSG_DATA_ERROR:
					showError("短信验证码获取失败");
					identifyingButton.setText("获取验证码");
					identifyingButton.setEnabled(true);
					break;
				case AppConstants.MSG_CONN_ERROR:
					showError("网络连接失败，请稍候再试！");

					identifyingButton.setText("获取验证码");
					identifyingButton.setEnabled(true);
					break;
				case AppConstants.MSG_TIMEOUT:
					showError("网络连接超时，请重试！");
					identifyingButton.setText("获取验证码");
					identifyingButton.setEnabled(true);
					break;
				default:
					showError("网络连接异常，请稍候再试！");
					identifyingButton.setText("获取验证码");
					identifyingButton.setEnabled(true);
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}
		};

		GetSmsCodeRequest request = new GetSmsCodeRequest(handler, entity);
		request.start();
	}

	/**
	 * Each return to the screen re-queries silently to pick up a changed mobile number, for
	 * example after coming back from the bind screen; the mode itself is not recomputed.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (!skipNextResume) {
			// 重新进入界面需要重新查询支付是否设置
			queryPayPassword(true);
		}
		// Cleared unconditionally, so only the first resume after initFromIntent is skipped.
		skipNextResume = false;
	}

	private void enterRetrieveMode() {
		mode = modeReset;
		applyMode();
	}

	private Thread countdownThread;

	/**
	 * 倒计时器
	 */
	private void startCountdown() {
		// Counts from 59 down to 1, posting what=2 with the remaining seconds in arg1 and sleeping
		// one second between ticks, then posts what=3 to restore the button. An interrupt from
		// onDestroy ends the loop without that final message.
		countdownThread = new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 59; i > 0; i--) {
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = i;
					countdownHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
				Message msg = new Message();
				msg.what = 3;
				countdownHandler.sendMessage(msg);
			}
		});
		countdownThread.start();
	}

	/**
	 * Created on the main thread while the activity is constructed, so it applies the worker
	 * thread's ticks to the UI. Code 2 shows the remaining seconds and keeps the button disabled;
	 * code 3 re-enables it.
	 */
	Handler countdownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// In setup mode the mobile field is locked while a code is pending, so the number
				// the code went to cannot change before submit.
				switch (mode) {
				case modeSetup:
					mobileEdit.setEnabled(false);
					break;
				}
				identifyingButton.setText("(" + msg.arg1 + ")重新获取");
				identifyingButton.setEnabled(false);
				break;
			case 3:
				switch (mode) {
				case modeSetup:
					mobileEdit.setEnabled(true);
					break;
				}
				identifyingButton.setText("获取验证码");
				identifyingButton.setEnabled(true);
				break;
			}
		}
	};

	/**
	 * 根据当前模式设置界面
	 */
	private void applyMode() {
		// Sets the title, button text and visible sections for the current mode. Modes that show
		// the code field also register a fresh SMS observer, and init and reset fill the mobile
		// field from mobileNo.
		switch (mode) {
		case 0:
			setTitleText("修改服务密码");
			submitButton.setText("修改服务密码");
			addRightTextButton(this, "绑定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent("com.talvatia.wpb.action.MOBILE_PAY"));
				}
			});
			// The span ranges come from the string lengths: the 8-character question is grey over
			// 0..8, and the 7-character link text is blue, italic and underlined over 8..15.
			SpannableString passowrdQuestion = new SpannableString(
					"忘记原服务密码？" + "请点击此处找回");
			passowrdQuestion.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.grey_deep_new2)),
					0,
					"忘记原服务密码？".length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			passowrdQuestion.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.blue_1)), "忘记原服务密码？".length(), "忘记原服务密码？".length()
							+ "请点击此处找回".length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			passowrdQuestion.setSpan(
					new StyleSpan(android.graphics.Typeface.ITALIC), "忘记原服务密码？"
							.length(),
					"忘记原服务密码？".length() + "请点击此处找回".length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			passowrdQuestion.setSpan(new UnderlineSpan(),
					"忘记原服务密码？".length(), "忘记原服务密码？".length() + "请点击此处找回"
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			hintText.setText(passowrdQuestion);
			identifyingLayout.setVisibility(View.GONE);
			captchaLayout.setVisibility(View.GONE);
			singPasswordLayout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			// Starts the modify-password action with EXTRA_RETRIEVE_PASSWORD holding mobileNo;
			// when this class receives that extra, initFromIntent skips the query and enters reset
			// mode with that number.
			hintText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent("com.talvatia.wpb.action.MODIFY_PAY_PASSWORD")
							.putExtra(EXTRA_RETRIEVE_PASSWORD, mobileNo));
				}
			});

			break;
		case modeInit:
			setTitleText("初始化服务密码");
			submitButton.setText("初始化服务密码");
			addRightTextButton(this, "绑定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent("com.talvatia.wpb.action.MOBILE_PAY"));
				}
			});
			registerSmsObserver();
			passwordEdit.setHint("请输入初始服务密码");
			hintText.setText("如果已不使用绑定的手机号？请联系示例支付客服解绑");
			identifyingLayout.setVisibility(View.VISIBLE);
			captchaLayout.setVisibility(View.VISIBLE);
			singPasswordLayout.setVisibility(View.GONE);
			// Init and reset show the known number read-only, and the code is sent to that number.
			mobileEdit.setText(mobileNo);
			mobileEdit.setEnabled(false);
			hintText.setVisibility(View.VISIBLE);
			break;
		case modeReset:
			setTitleText("找回服务密码");
			submitButton.setText("找回服务密码");
			registerSmsObserver();
			identifyingLayout.setVisibility(View.VISIBLE);
			captchaLayout.setVisibility(View.VISIBLE);
			singPasswordLayout.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
			mobileEdit.setText(mobileNo);
			mobileEdit.setEnabled(false);
			contentLayout.setVisibility(View.VISIBLE);
			break;
		case modeSetup:
			setTitleText("初始化服务密码");
			submitButton.setText("初始化服务密码");
			registerSmsObserver();
			passwordEdit.setHint("请输入初始服务密码");
			identifyingLayout.setVisibility(View.VISIBLE);
			captchaLayout.setVisibility(View.VISIBLE);
			singPasswordLayout.setVisibility(View.GONE);
			mobileEdit.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.GONE);
			// In setup the code button starts disabled and is enabled only when the mobile field
			// holds 11 characters after trimming; any other length also clears mobileNo and the
			// code field.
			identifyingButton.setEnabled(false);
			mobileEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (mobileEdit.getText().toString().trim().length() == 11) {
						identifyingButton.setEnabled(true);
					} else {
						mobileNo = "";
						identifyingEdit.setText("");
						identifyingButton.setEnabled(false);
					}
				}
			});
			break;
		}
		contentLayout.setVisibility(View.VISIBLE);
	}

	private void registerSmsObserver() {
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		smsObserver = new SmsCodeObserver(this, new Handler(),
				identifyingEdit);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsObserver);

	}

	/**
	 * Builds a hint with the phone part in red. Type 1 highlights the trimmed tail after a
	 * 10-character prefix. Type 2 uses the full number when it has 11 characters and a tail
	 * otherwise; both of its prefixes are 7 characters long, which is why the span starts at 7, so
	 * an 11-digit number is red over 7..18. Any other type returns null, and a null param throws.
	 */
	public static SpannableString createSmsHintText(int type, String param) {
		SpannableString hint = null;
		switch (type) {
		case 1:
			hint = new SpannableString("我们将向您的尾号为(" + param.trim()
					+ ")手机号发送验证码，请您收到验证码后填入下方输入框内");
			hint.setSpan(new ForegroundColorSpan(Color.RED), "我们将向您的尾号为("
					.length(), "我们将向您的尾号为(".length() + param.trim().length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			break;
		case 2:
			if (param.length() == 11) {
				hint = new SpannableString("已向您手机号（" + param
						+ "）发送短信验证码，请注意查收！");
				hint.setSpan(new ForegroundColorSpan(Color.RED), 7, 7
						+ param.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			} else {
				hint = new SpannableString("已向您尾号为（" + param + "）手机号发送短信验证码，请注意查收！");
				hint.setSpan(new ForegroundColorSpan(Color.RED), 7, 7
						+ param.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			break;
		}
		return hint;
	}

	/**
	 * Must run before initFromIntent and setupListeners, because both use these fields.
	 */
	private void findViews() {
		identifyingLayout = (LinearLayout) findViewById(R.id.lin_show_identifying);
		passwordEdit = (EditText) findViewById(R.id.et_input_password);
		identifyingEdit = (EditText) findViewById(R.id.et_input_identifying);
		identifyingButton = (Button) findViewById(R.id.but_identifying);
		hintText = (TextView) findViewById(R.id.tv_hint);
		submitButton = (Button) findViewById(R.id.but_submit_);
		seePasswordCheck = (CheckBox) findViewById(R.id.cb_see_pow);
		contentLayout = (LinearLayout) findViewById(R.id.all);
		singPasswordEdit = (EditText) findViewById(R.id.et_input_sing_password);
		mobileEdit = (EditText) findViewById(R.id.ed_input_mobile);
		singPasswordLayout = (LinearLayout) findViewById(R.id.show_singpassword);
		newPasswordLayout = (LinearLayout) findViewById(R.id.show_newpassword);
		captchaLayout = (LinearLayout) findViewById(R.id.show_captcha);
	}

	/**
	 * 进入这个函数之前，请首先对entity进行所有的合法性检查
	 */
	private void handleQueryResponse(GetPayPassWordResponseEntity entity) {
		// Maps the query reply to a mode. Both flags '1' with a known number gives mode 0, and a
		// mobile flag of '1' with any other password flag gives init. A blank flag, a blank
		// number, or both flags other than '1' gives setup. For example, mobileST '1' and pwdST
		// '1' with no number falls to setup.
		String mchntST = entity.getMobileST();
		String signST = entity.getPwdST();
		if (CommonUtils.isNotBlank(entity.getMobile())) {
			mobileNo = entity.getMobile().trim();
		}

		if (!CommonUtils.isNotBlank(mchntST)
				|| !CommonUtils.isNotBlank(signST)) {
			mode = modeSetup;
			applyMode();
		} else if ("1".equals(mchntST)) {
			if ("1".equals(signST)) {
				mode = 0;
				if (!CommonUtils.isNotBlank(mobileNo)) {
					mode = modeSetup;
				}
				applyMode();

			} else {
				mode = modeInit;
				if (!CommonUtils.isNotBlank(mobileNo)) {
					mode = modeSetup;
				}
				applyMode();
			}
		} else {
			// When a password exists but the mobile flag is not '1', the bind dialog is shown and
			// no mode is applied; both of its buttons close this screen.
			if ("1".equals(signST)) {
				showBindDialog("您的服务密码尚未绑定手机号,请立即去绑定!").show();
			} else {
				mode = modeSetup;
				applyMode();
			}
		}
	}

	/**
	 * noProgress true is the silent refresh from onResume: no progress dialog is shown and only
	 * mobileNo is updated on success. Failures show the info dialog in both cases, and its OK
	 * button finishes the activity.
	 */
	private void queryPayPassword(boolean noProgress) {
		if (!noProgress) {
			showProgress("正在加载数据...", true);
		}
		ModifyPayPassWordRequestEntity entity = new ModifyPayPassWordRequestEntity();
		entity.setUserCd(ApplicationData.getInstance().member.getUserCd());
		entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		// Copied into a final local so the anonymous handler can read it.
		final boolean silent = noProgress;
		MessageCodeHandler handler = new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {

				dismissAllDialogs();

				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					if (!silent) {
						GetPayPassWordResponseEntity responseEntity = (GetPayPassWordResponseEntity) msg.obj;
						handleQueryResponse(responseEntity);
					} else {
						GetPayPassWordResponseEntity responseEntity = (GetPayPassWordResponseEntity) msg.obj;
						if (responseEntity.getMobile() != null
								&& CommonUtils.isNotBlank(responseEntity.getMobile()
								.trim())) {
							mobileNo = responseEntity.getMobile().trim();
						}
					}
					break;
				case AppConstants.MSG_CONN_ERROR:
					showInfoDialog("网络连接失败，请稍候再试！").show();
					break;
				case AppConstants.MSG_TIMEOUT:
					showInfoDialog("网络连接超时，请重试！").show();
					break;
				case AppConstants.MSG_DATA_ERROR:
					showInfoDialog("" + msg.obj).show();
					break;
				default:
					showInfoDialog("网络连接异常，请稍候再试！").show();
				}
				dismissAllDialogs();
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}
		};

		GetPayPassWordAltRequest request = new GetPayPassWordAltRequest(
				handler, entity);
		request.start();
	}

	/**
	 * Not cancelable, so the user must pick a button. Both buttons finish this screen; the
	 * positive one first opens the bind action with an extra for a new number.
	 */
	private NoticeDialog showBindDialog(String message) {
		NoticeDialog.NoticeDialogBuilder builder = new NoticeDialog.NoticeDialogBuilder(
				this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("绑定新手机号", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent("com.talvatia.wpb.action.MOBILE_PAY")
						.putExtra("binding_of_new_mobile_phone_number", ""));
				finish();
			}
		});
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		return builder.create();
	}

	/**
	 * Its OK button finishes the activity, so every message shown through it, whether a success or
	 * a query failure, ends the screen.
	 */
	private NoticeDialog showInfoDialog(String message) {
		NoticeDialog.NoticeDialogBuilder builder = new NoticeDialog.NoticeDialogBuilder(
				this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		return builder.create();
	}

	/** 注册按钮点击事件 */
	private void setupListeners() {
		// Runs after initFromIntent; in retrieve mode applyMode has already run by then, which
		// works because applyMode does not depend on these listeners.
		setActionItemListener(this);
		identifyingButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Toggles between plain and masked text for the new password, and also for the old
		// password in mode 0, the only mode that shows that field.
		seePasswordCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						if (isChecked) {
							if (mode == 0)
								singPasswordEdit
										.setTransformationMethod(HideReturnsTransformationMethod
												.getInstance());
							passwordEdit
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							if (mode == 0)
								singPasswordEdit
										.setTransformationMethod(PasswordTransformationMethod
												.getInstance());
							passwordEdit
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}
					}
				});

		identifyingEdit.addTextChangedListener(passwordWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		// It is attached before the query reply arrives, so the setText that applyMode does in
		// init mode also passes through it: a stored number that is not 11 characters after
		// trimming is then cleared from mobileNo.
		mobileEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mobileEdit.getText().toString().trim().length() == 11) {
					identifyingButton.setEnabled(true);
				} else {
					mobileNo = "";
					identifyingEdit.setText("");
					identifyingButton.setEnabled(false);
				}
			}
		});
		singPasswordEdit.addTextChangedListener(passwordWatcher);
	}

	/** 初始化操作栏 */
	private void setupActionBar() {
		setTitleText(getString(R.string.modify_pay_password));
		addLeftBackButton(this);
	}

	/**
	 * Action id 1 closes the screen and id 2 opens the bind action.
	 */
	@Override
	public void onItemClick(View v, ActionItem item) {
		switch (item.getActionId()) {
		case 1:
			finish();
			break;
		case 2:
			startActivity(new Intent("com.talvatia.wpb.action.MOBILE_PAY"));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// In setup the number is taken from the field and checked with isChinaMobile before the
		// request; the other modes send the stored mobileNo without that check.
		if (v == identifyingButton) {
			switch (mode) {
			case modeSetup:
				if (CommonUtils.isNotBlank(mobileEdit.getText().toString())) {
					mobileNo = mobileEdit.getText().toString().trim();
						if (CommonUtils.isChinaMobile(mobileNo)) {
							requestSmsCode();
					} else {
							showError("这不是一个正确的手机号！");
					}
				} else {
					showError("手机号不能为空！");
				}
				break;
			default:
				requestSmsCode();
				break;
			}
		} else if (v == submitButton) {
			// The trial-login check comes first, so no validation errors appear in that state.
			if(ShareValueUtil.isTrivalLoginState(this)){
				showToastWithDuration("现在是试用状态，无法使用此功能",
						Toast.LENGTH_SHORT);
			}else if (validateInput()) {
			switch (mode) {
			case 0:
				// Mode 0 also rejects a new password whose raw text equals the old one; the
				// comparison happens before lower-casing and hashing.
				if (!passwordEdit.getText().toString()
						.equals(singPasswordEdit.getText().toString())) {
					modifyServicePassword();
				} else {
					showError("新密码与原密码不能一致！");
				}
				break;
			case modeInit:
				submitPayPassword();
				break;
			case modeReset:
				resetPassword();
				break;
			case modeSetup:
				// Copied from the field again so the submitted number is the one on screen now;
				// the countdown locks the field while a code is pending.
				mobileNo = mobileEdit.getText().toString().trim();
				submitPayPassword();
				break;
			}
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_sign_pwd);
		findViews();
		setupActionBar();
		// Must follow findViews because enterRetrieveMode calls applyMode, and must precede the
		// first onResume so that skipNextResume is set in time.
		initFromIntent();// 初始化mode
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		// The interrupt makes the countdown loop return at its next sleep, so no further ticks
		// reach the handler.
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Back closes the screen directly and reports the key as not handled.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
