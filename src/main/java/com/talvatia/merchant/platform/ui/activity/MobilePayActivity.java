/*
 * Lets a merchant user unbind the phone number tied to the payment password and then bind a new
 * one. onCreate finds the views, adds a back button, chooses the first step from the intent, then
 * wires the listeners and the SMS observer. Without the bind extra, a status query runs, and
 * handleQueryResult shows either the unbind step (mode "1") or the bind step (mode "2"). That mode
 * string drives the submit-button watcher, the status sent on submit, and the success dialog,
 * whose OK after an unbind opens a new instance of this screen in bind mode. A successful SMS-code
 * request starts a 59-second background countdown that posts tick messages to the UI handler.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.GetPayPassWordRequest;
import com.talvatia.merchant.platform.net.request.GetPayPassWordRequest2;
import com.talvatia.merchant.platform.net.request.GetSmsCodeRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.GetPayPassWordResponseEntity;
import com.talvatia.merchant.platform.entity.GetSmsCodeRequestEntity;
import com.talvatia.merchant.platform.entity.GetSmsCodeResponseEntity;
import com.talvatia.merchant.platform.entity.ModifyPayPassWordRequestEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.SmsCodeObserver;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.NoticeDialog;

/**
 * 支付密码修改页面，包括解绑手机号和绑定手机号
 */
public class MobilePayActivity extends ActionBarActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {
	/**
	 * Intent extra keys: the presence of the binding key selects the bind step, and the modify key
	 * carries a number to prefill.
	 */
	public static final String SOLUTION_TO_MOBILE_PHONE_NO = "solution_to_mobile_phone_no";// 解绑手机号
	public static final String BINDING_OF_NEW_MOBILE_PHONE_NUMBER = "binding_of_new_mobile_phone_number";// 绑定新手机号
	public static final String MODIFY_MOBILE_PHONE_NO = "Modify_mobile_phone_No";// 修改手机号
	private NoticeDialog dialog;
	/**
	 * 短信监听者
	 */
	private SmsCodeObserver smsObserver;
	/**
	 * 输入新手机号
	 */
	private EditText mobileEditText;
	/**
	 * 输入验证码
	 */
	private EditText identifyingEditText;
	/**
	 * 获取验证码按钮
	 */
	private Button identifyingButton;
	/**
	 * 提交按钮
	 */
	private Button submitButton;
	/**
	 * 当前操作："1" 解绑，"2" 绑定
	 */
	private String mode;
	/**
	 * 解绑
	 */
	private final int unbindMode = 1;
	/**
	 * 绑定
	 */
	private final int bindMode = 2;
	/**
	 * 手机号
	 */
	private String phoneNumber = "";
	/**
	 * 读秒
	 */
	private final int tickMessageWhat = 2;
	/**
	 * 发送完成
	 */
	private final int finishMessageWhat = 3;

	/**
	 * 根据Intent显示绑定界面或查询绑定状态
	 */
	private void initByIntent() {
		Intent intent = getIntent();
		// Only the presence of the extra is checked here; its value is not read.
		if (intent.hasExtra(BINDING_OF_NEW_MOBILE_PHONE_NUMBER)) {
			showBindStep();
		} else {
			loadPayPassWordStatus();
		}
	}

	/**
	 * 输入变化监听，控制提交按钮是否可用
	 */
	TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// In unbind mode the number is fixed, so a 6-character code enables submit; in bind mode
		// phoneNumber must also be 11 characters. phoneNumber is filled only by isPhoneValid when
		// a code is requested, so submit stays disabled until that happens.
		public void afterTextChanged(Editable s) {
			if (mode.equals("1")) {
				if (identifyingEditText.getText().toString().trim().length() == 6) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			} else if (mode.equals("2")) {
				if ((phoneNumber.trim().length() == 11)
						&& (identifyingEditText.getText().toString().trim()
								.length() == 6)) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		}
	};

	/**
	 * 判断输入手机号是否合法
	 * @return boolean 是合法手机号返回true；否则 false
	 */
	private boolean isPhoneValid() {
		// mode may still be null here. It stays null until the status query or the bind
		// intent sets it.
		if ("2".equals(mode)) {// 绑定
			if (CommonUtils.isNotEmpty(mobileEditText.getText().toString()
					.trim())) {
				// The typed number is stored before validation; requestSmsCode and
				// submitPayPassWordChange send this field.
				phoneNumber = mobileEditText.getText().toString().trim();
				if (CommonUtils.isMobileNumber(phoneNumber.trim())) {
					return true;
				}
			}
		} else {
			// In unbind mode the number comes from the status query, not from the input field.
			if (CommonUtils.isNotEmpty(phoneNumber.trim())) {
				if (CommonUtils.isMobileNumber(phoneNumber.trim())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 支付密码修改请求
	 */
	private void submitPayPassWordChange() {
		showProgress("正在执行操作...", true);
		ModifyPayPassWordRequestEntity requestEntity = new ModifyPayPassWordRequestEntity();
		requestEntity.setUserCd(ApplicationData.getInstance().member
				.getUserCd());
		requestEntity.setMchntCd(ApplicationData.getInstance().member
				.getMchntCd());
		// The mode goes to the server as the status: "1" unbinds, "2" binds.
		requestEntity.setStatus(mode);
		requestEntity.setMobile(phoneNumber.trim());
		requestEntity.setVerifyCode(identifyingEditText.getText().toString()
				.trim());
		GetPayPassWordRequest2 request = new GetPayPassWordRequest2(
				new MessageCodeHandler() {
					@Override
					public void dispatchMessage(Message msg) {
						dismissAllDialogs();
						switch (msg.what) {
						// The OK button of the success dialog drives the next step (see
						// showMessageDialog).
						case AppConstants.MSG_SUCCESS:
							if (mode.equals("1")) {
								showMessageDialog("解绑成功，现在您可以绑定新的手机号！")
										.show();
							} else if (mode.equals("2")) {
								showMessageDialog("绑定成功！").show();
							}
							break;
						case AppConstants.MSG_CONN_ERROR:
							showToast("网络连接失败，请稍候再试！");
							break;
						case AppConstants.MSG_TIMEOUT:
							showToast("网络连接超时，请重试！");
							break;
						case AppConstants.MSG_DATA_ERROR:
							// Data errors carry the server text in msg.obj, turned into a string
							// by concatenation.
							showToast("" + msg.obj);
							break;
						default:
							showToast("网络连接异常，请稍候再试！");
							break;
						}
						dismissAllDialogs();
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						handleLoginTimeout();
						super.onLoginTimeOut();
					}
				}, requestEntity);
		request.start();
	}

	/**
	 * 支付密码状态查询
	 */
	private void loadPayPassWordStatus() {
		showProgress("正在加载数据...", true);
		ModifyPayPassWordRequestEntity requestEntity = new ModifyPayPassWordRequestEntity();
		requestEntity.setUserCd(ApplicationData.getInstance().member
				.getUserCd());
		requestEntity.setMchntCd(ApplicationData.getInstance().member
				.getMchntCd());
		GetPayPassWordRequest request = new GetPayPassWordRequest(
				new MessageCodeHandler() {
					@Override
					public void dispatchMessage(Message msg) {
						dismissAllDialogs();
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS:
							// On success msg.obj is the status response, which chooses the step
							// and sets mode.
							handleQueryResult((GetPayPassWordResponseEntity) msg.obj);
							break;
						case AppConstants.MSG_CONN_ERROR:
							showMessageDialog("网络连接失败，请稍候再试！").show();
							break;
						case AppConstants.MSG_TIMEOUT:
							showMessageDialog("网络连接超时，请重试！").show();
							break;
						case AppConstants.MSG_DATA_ERROR:
							showMessageDialog("" + msg.obj).show();
							break;
						default:
							showMessageDialog("网络连接异常，请稍候再试！").show();
							break;
						}
						dismissAllDialogs();
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						handleLoginTimeout();
						super.onLoginTimeOut();
					}
				}, requestEntity);
		request.start();
	}

	/**
	 * 获取验证码
	 */
	private void requestSmsCode() {
		// The button stays disabled while the request runs; each failure branch re-enables it, and
		// on success the countdown keeps it disabled.
		identifyingButton.setText("获取中..");
		identifyingButton.setEnabled(false);
		GetSmsCodeRequestEntity smsCodeRequestEntity = new GetSmsCodeRequestEntity();
		smsCodeRequestEntity.setMchntCd(ApplicationData.getInstance().member
				.getMchntCd());
		smsCodeRequestEntity.setPhoneNo(phoneNumber.trim());
		smsCodeRequestEntity.setUserCd(ApplicationData.getInstance().member
				.getUserCd());
		GetSmsCodeRequest request = new GetSmsCodeRequest(
				new MessageCodeHandler() {
					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS:
							startCountdown();
							GetSmsCodeResponseEntity responseEntity = (GetSmsCodeResponseEntity) msg.obj;
							showToast(responseEntity.getRspDesc());
							// The code field is cleared, which also disables submit through
							// textWatcher.
							identifyingEditText.setText("");
							identifyingEditText.setFocusableInTouchMode(true);
							break;
						case AppConstants.MSG_DATA_ERROR:
							showToast("短信验证码获取失败");
							identifyingButton.setText("获取验证码");
							identifyingButton.setEnabled(true);
							break;
						case AppConstants.MSG_CONN_ERROR:
							showToast("网络连接失败，请稍候再试！");
							identifyingButton.setText("获取验证码");
							identifyingButton.setEnabled(true);
							break;
						case AppConstants.MSG_TIMEOUT:
							showToast("网络连接超时，请重试！");
							identifyingButton.setText("获取验证码");
							identifyingButton.setEnabled(true);
							break;
						default:
							showToast("网络连接异常，请稍候再试！");
							identifyingButton.setText("获取验证码");
							identifyingButton.setEnabled(true);
							break;
						}
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						handleLoginTimeout();
						super.onLoginTimeOut();
					}
				}, smsCodeRequestEntity);
		request.start();
	}

	/**
	 * 放弃修改的确认框
	 */
	private NoticeDialog createGiveUpDialog() {
		NoticeDialog.NoticeDialogBuilder mBuilder = new NoticeDialog.NoticeDialogBuilder(this);
		mBuilder.setTitle("提醒");
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Reuses a tips layout, hiding the amount and fee views so only the description text
		// shows.
		View view2 = inflater.inflate(R.layout.dlg_carry_cash_success_tips,
				null);
		TextView amt_tv = (TextView) view2.findViewById(R.id.amt_tv);
		TextView fee_tv = (TextView) view2.findViewById(R.id.fee_tv);
		TextView desc_tv = (TextView) view2.findViewById(R.id.desc_tv);
		fee_tv.setVisibility(View.GONE);
		amt_tv.setVisibility(View.GONE);
		desc_tv.setText("确定放弃修改密码？");
		mBuilder.setCustomView(view2);
		mBuilder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MobilePayActivity.this.dialog.dismiss();
				finish();
			}
		});
		return mBuilder.create();
	}

	/**
	 * 显示解绑记录
	 */
	private void showUnbindStep() {
		// Shows the last four characters of the bound number; for example "13800001234" shows
		// "1234".
		showToast("您已经绑定尾号为（"
				+ phoneNumber.substring(phoneNumber.length() - 4,
						phoneNumber.length()) + "）的手机号，需解绑后再绑定新的手机号！");
		setTitleText("解绑手机号");
		submitButton.setText("解绑手机号");
		mode = "1";
		mobileEditText.setText(phoneNumber);
		// The bound number is locked, and only the code field gets the submit watcher in this
		// step.
		mobileEditText.setEnabled(false);
		identifyingEditText.addTextChangedListener(textWatcher);
	}

	/**
	 * 显示绑定手机号的界面
	 */
	private void showBindStep() {
		setTitleText("绑定新手机号");
		submitButton.setText("绑定手机号");
		// phoneNumber is cleared, so the number must be captured again by isPhoneValid before
		// submit can be enabled.
		phoneNumber = "";
		identifyingButton.setEnabled(false);
		mode = "2";
		if (getIntent().hasExtra(MODIFY_MOBILE_PHONE_NO)) {
			// The mobile watcher is added only after this setText, so it does not fire here; the
			// code button is therefore enabled explicitly.
			mobileEditText.setText(getIntent().getStringExtra(
					MODIFY_MOBILE_PHONE_NO));
			this.identifyingButton.setEnabled(true);
		}
		mobileEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Exactly 11 characters enables the code button. Any other length clears
				// phoneNumber and the code field, and that clearing makes textWatcher disable
				// submit.
				if (mobileEditText.getText().toString().trim().length() == 11) {
					identifyingButton.setEnabled(true);
				} else {
					phoneNumber = "";
					identifyingEditText.setText("");
					identifyingButton.setEnabled(false);
				}
			}
		});
		identifyingEditText.addTextChangedListener(textWatcher);
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages from the countdown
	 * thread update the views there.
	 */
	Handler handler = new Handler() {
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case tickMessageWhat:
				// arg1 holds the seconds left, for example 59 gives "(59)" followed by the retry
				// label. Both branches keep the number field disabled, so the number cannot change
				// once a code has been sent.
				identifyingButton.setText("(" + msg.arg1 + ")重新获取");
				identifyingButton.setEnabled(false);
				mobileEditText.setEnabled(false);
				break;
			case finishMessageWhat:
				identifyingButton.setText("获取验证码");
				identifyingButton.setEnabled(true);
				mobileEditText.setEnabled(false);
				break;

			default:
				break;
			}
		}
	};

	private Thread countdownThread;

	/**
	 * 读秒
	 */
	private void startCountdown() {
		countdownThread = new Thread(new Runnable() {
			public void run() {
				// Sends 59 ticks one second apart (59 down to 1) and then the finish message; an
				// interrupt returns without sending the finish message.
				for (int i = 59; i > 0; i--) {
					Message msg = new Message();
					msg.what = tickMessageWhat;
					msg.arg1 = i;
					handler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
				Message msg = new Message();
				msg.what = finishMessageWhat;
				handler.sendMessage(msg);
			}
		});
		countdownThread.start();
	}

	/**
	 * 注册短信监听者
	 */
	private void registerSmsObserver() {
		smsObserver = new SmsCodeObserver(this, new Handler(),
				identifyingEditText);
		Uri SMS_INBOX = Uri.parse("content://sms/");
		getContentResolver().registerContentObserver(SMS_INBOX, true,
				smsObserver);
	}

	/**
	 * 查找控件
	 */
	private void findViews() {
		mobileEditText = (EditText) findViewById(R.id.ed_mobile);
		identifyingEditText = (EditText) findViewById(R.id.et_input_identifying);
		identifyingButton = (Button) findViewById(R.id.but_identifying);
		submitButton = (Button) findViewById(R.id.but_submit);
	}

	/**
	 * 根据查询结果显示解绑或绑定界面
	 * @param result 响应数据
	 */
	private void handleQueryResult(GetPayPassWordResponseEntity result) {
		// A non-empty mobile value from the response replaces phoneNumber.
		if (CommonUtils.isNotEmpty(result.getMobile().trim())) {
			phoneNumber = result.getMobile().trim();
		}
		// The unbind step is shown only when the status is "1" and a number is present; every
		// other case shows the bind step.
		if ("1".equals(result.getMobileST())) {
			if (!CommonUtils.isNotEmpty(phoneNumber)) {
				// 显示绑定手机号的界面
				showBindStep();
			} else {
				// 显示解绑记录
				showUnbindStep();
			}
		} else {
			// 显示绑定手机号的界面
			showBindStep();
		}
	}

	/**
	 * 提示Dialog
	 * @param msg 需要显示的内容
	 */
	private NoticeDialog showMessageDialog(String msg) {
		NoticeDialog.NoticeDialogBuilder builder = new NoticeDialog.NoticeDialogBuilder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// After a successful unbind, OK starts this screen again through the
						// MOBILE_PAY action with the bind extra, forwards any modify extra, and
						// finishes the current instance. After a bind, OK just finishes. With mode
						// unset, OK only dismisses the dialog.
						if ("1".equals(mode)) {
							Intent intent = new Intent(
									"com.talvatia.wpb.action.MOBILE_PAY");
							intent.putExtra(
									BINDING_OF_NEW_MOBILE_PHONE_NUMBER,
									phoneNumber);
							if (getIntent().hasExtra(MODIFY_MOBILE_PHONE_NO)) {
								intent.putExtra(
										MODIFY_MOBILE_PHONE_NO,
										getIntent().getStringExtra(
												MODIFY_MOBILE_PHONE_NO));
							}
							startActivity(intent);
							finish();
						} else if ("2".equals(mode)) {
							finish();
						}
					}
				});
		return builder.create();
	}

	/**
	 * 设置监听器
	 */
	private void setupListeners() {
		this.setActionItemListener((ActionItemListener) this);
		identifyingButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		registerSmsObserver();
	}

	/**
	 * 初始化ActionBar
	 */
	private void setupActionBar() {
		this.addLeftBackButton(this);
	}

	/**
	 * 返回按钮监听器
	 */
	@Override
	public void onItemClick(View v, ActionItem item) {
		switch (item.getActionId()) {
		// Action id 1 finishes the activity; other ids are ignored.
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v == identifyingButton) {// 获取验证码
			if (isPhoneValid()) {
				requestSmsCode();
			} else {
				showToastWithDuration("这不是一个正确的手机号！", Toast.LENGTH_SHORT);
			}
		} else if (v == submitButton) {// 提交
			// In trial login state the submit request is not sent.
			if (ShareValueUtil.isTrivalLoginState(this)) {
				showToastWithDuration("现在是试用状态，该功能无法使用",
						Toast.LENGTH_SHORT);
			} else {
				submitPayPassWordChange();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_pay);
		// Views must be found before initByIntent, because both steps write to them; listeners are
		// wired only after the step is chosen.
		findViews();
		setupActionBar();
		initByIntent();
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		// Interrupting ends the countdown loop, so no tick or finish messages reach the handler
		// after destroy.
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
		super.onDestroy();
	}

}
