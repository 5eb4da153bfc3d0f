/*
 * Lets a logged-in merchant user bind or change the mobile number on their account. onCreate finds
 * the views, sets the screen to bind mode, watches the SMS store so an incoming code can fill the
 * code field, and asks the server for the number already bound. That reply switches the title and
 * submit label between bind and change. The verify button checks the number, starts a 60-second
 * resend countdown on a worker thread and requests an SMS code. Submit sends number and code to
 * the server and closes the screen on success.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.GetMobileRequest;
import com.talvatia.merchant.platform.net.request.GetSmsCodeRequest;
import com.talvatia.merchant.platform.net.request.VerifyMobileRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.GetMobileRequestEntity;
import com.talvatia.merchant.platform.entity.GetMobileResponseEntity;
import com.talvatia.merchant.platform.entity.GetSmsCodeRequestEntity;
import com.talvatia.merchant.platform.entity.VerifyMobileRequestEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.SmsCodeObserver;

/**
 * 手机号码变更界面
 * 
 */
public class ChangeMobileActivity extends ActionBarActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {
	private EditText mobileInput, verifyCodeInput;
	private TextView verifyButton, submitButton;
	/**
	 * Message codes shared by the countdown thread and countdownHandler; 0x01 is used only as an
	 * action-bar id, so the three values never meet in one switch.
	 */
	private final int countdownMsg = 0x02;
	private final int countdownDoneMsg = 0x03;
	private final int finishActionId = 0x01;
	Handler countdownHandler;
	/**
	 * Number already bound on the server; empty until loadBoundMobile succeeds, and the
	 * bind/change choice depends on whether it is blank.
	 */
	private String mobile = "";
	private View presentPhoneTitle;
	private EditText boundPhoneInput;
	private SmsCodeObserver smsObserver;
	private Thread countdownThread;

	/** 手机号码变更界面 */
	public ChangeMobileActivity() {
		// A no-argument Handler uses the Looper of the thread that builds the activity, the main
		// thread, so these view updates run on the UI thread even though the countdown thread
		// sends them.
		countdownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case countdownMsg:
					verifyButton.setText("(" + msg.arg1 + ")重新获取");
					break;
				// Restores both controls that onClick disabled; it is reached only after a full
				// countdown, because an interrupted countdown returns without sending this
				// message.
				case countdownDoneMsg:
					verifyButton.setEnabled(true);
					mobileInput.setEnabled(true);
					verifyButton.setText("获取验证码");
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 设置事件监听器.
	 */
	private void bindListeners() {
		setActionItemListener(this);
		verifyButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 启动短信验证码重新获取倒计时.
	 */
	private void startCountdown() {
		countdownThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends 60, 59, … 1, one per second, so the button reads "(60)重新获取" down to
				// "(1)重新获取" before the done message re-enables it.
				for (int i = 60; i > 0; i--) {
					Message m = new Message();
					m.what = countdownMsg;
					m.arg1 = i;
					countdownHandler.sendMessage(m);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
				Message n = new Message();
				n.what = countdownDoneMsg;
				countdownHandler.sendMessage(n);
			}
		});
		countdownThread.start();
	}

	/**
	 * 获取短信验证码
	 */
	private void requestSmsCode() {
		showMessageFlag("在在获取短信验证码...", true);
		GetSmsCodeRequestEntity requestEntity = new GetSmsCodeRequestEntity();
		// Merchant and user codes come from the shared logged-in member, so this request and the
		// other two expect that member to be set.
		requestEntity.setMchntCd(ApplicationData.getInstance().member
				.getMchntCd());
		requestEntity.setPhoneNo(mobileInput.getText().toString().trim());
		requestEntity.setUserCd(ApplicationData.getInstance().member
				.getUserCd());
		new GetSmsCodeRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				// Every reply path, success or error, removes the progress dialog shown above
				// before showing its own feedback.
				dismissAllDialogs();
				switch (msg.what) {
				case AppConstants.MSG_DATA_ERROR:
					showInfo("短信验证码获取失败");
					break;
				case AppConstants.MSG_CONN_ERROR:
					showInfo("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_TIMEOUT:
					showInfo("网络连接超时，请重试！");
					break;
				case AppConstants.MSG_SUCCESS:
					showToastWithDuration("短信验证码获取成功,请注意查收", 0);
					break;
				default:
					showInfo("网络连接异常，请稍候再试！");
					break;
				}
				dismissAllDialogs();
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				// Session expiry goes to the screen's shared timeout handling before the base
				// handler's own behaviour.
				handleLoginTimeout();
				super.onLoginTimeOut();
			}

		}, requestEntity).start();
	}

	/**
	 * 提交修改手机号码
	 */
	private void submitMobileChange() {
		showMessageFlag("正在执行操作...", true);
		VerifyMobileRequestEntity requestEntity = new VerifyMobileRequestEntity();
		requestEntity.setMchntCd(ApplicationData.getInstance().member
				.getMchntCd());
		requestEntity.setUserCd(ApplicationData.getInstance().member
				.getUserCd());
		// Unlike the SMS request, the number and code are sent untrimmed.
		requestEntity.setMobile(mobileInput.getText().toString());
		requestEntity.setverifyCode(verifyCodeInput.getText().toString());
		new VerifyMobileRequest(new MessageCodeHandler() {

			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch (msg.what) {
				case AppConstants.MSG_DATA_ERROR:
					showInfo(msg.obj + "");
					break;
				case AppConstants.MSG_TIMEOUT:
					showInfo("网络连接超时，请重试！");
					break;
				case AppConstants.MSG_CONN_ERROR:
					showInfo("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_SUCCESS:
					// The toast reuses the submit label, so a change gives "手机号码变更成功" and a
					// binding gives "手机号码绑定成功".
					showToastWithDuration("手机号码" + submitButton.getText().toString()
							+ "成功", 0);
					// A successful update closes the screen; onDestroy then stops any running
					// countdown and the SMS observer.
					finish();
					break;
				default:
					showInfo("网络连接异常，请稍候再试！");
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
		}, requestEntity).start();
	}

	/**
	 * 加载已绑定的手机号码
	 */
	private void loadBoundMobile() {
		showMessageFlag("正在加载数据...", true);
		GetMobileRequestEntity requestEntity = new GetMobileRequestEntity();
		requestEntity.setUserCd(ApplicationData.getInstance().member
				.getUserCd());
		requestEntity.setMchntCd(ApplicationData.getInstance().member
				.getMchntCd());
		new GetMobileRequest(new MessageCodeHandler() {

			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch (msg.what) {
				case AppConstants.MSG_DATA_ERROR:
					showInfo(msg.obj +"");
					break;
				case AppConstants.MSG_TIMEOUT:
					showInfo("网络连接超时，请重试！");
					break;
				case AppConstants.MSG_CONN_ERROR:
					showInfo("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_SUCCESS:
					GetMobileResponseEntity responseEntity = (GetMobileResponseEntity) msg.obj;
					// Trimming first means a number made only of spaces counts as not bound and
					// takes the bind branch.
					mobile = responseEntity.getMobile().trim();
					if (CommonUtils.isNotBlank(mobile)) {
						presentPhoneTitle.setVisibility(View.VISIBLE);
						boundPhoneInput.setText(mobile);
						setTitleText("手机号码变更");
						submitButton.setText("变更");
					} else {
						presentPhoneTitle.setVisibility(View.GONE);
						setTitleText("手机号码绑定");
						submitButton.setText("绑定");
						// Bind mode hides the current-number row and prompts the user to bind one.
						showInfo("请绑定手机号");
					}
					break;
				default:
					showInfo("网络连接异常，请稍候再试！");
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
		}, requestEntity).start();
	}

	/**
	 * 查找界面控件
	 */
	private void findViews() {
		mobileInput = (EditText) findViewById(R.id.mobile);
		verifyButton = (TextView) findViewById(R.id.verify);
		verifyCodeInput = (EditText) findViewById(R.id.verify_code);
		submitButton = (TextView) findViewById(R.id.but_submit);
		presentPhoneTitle = findViewById(R.id.present_phone_title);
		boundPhoneInput = (EditText) findViewById(R.id.phone);
	}

	/**
	 * 初始化标题栏.
	 */
	private void initTitle(String titleText) {
		setTitleText(titleText);
		addLeftBackButton(this);
	}

	/**
	 * 初始化手机号码数据
	 */
	private void initMobileData() {
		// A number passed in by the caller under "mobileContent" pre-fills the new-number field,
		// but only when it is not blank.
		if (getIntent().hasExtra("mobileContent") && CommonUtils.isNotBlank(getIntent().getStringExtra("mobileContent")))
			mobileInput.setText(getIntent().getStringExtra("mobileContent").trim());
		// Called from onCreate before loadBoundMobile has answered, when mobile is still empty, so
		// the screen always starts in bind mode and switches to change mode only once the server
		// returns a number.
		if (mobile == null || mobile.trim().equals("")) {
			presentPhoneTitle.setVisibility(View.GONE);
			// initTitle also adds the back button, so this method must run once per screen to
			// avoid a second one.
			initTitle("手机号码绑定");
			submitButton.setText("绑定");
		} else {
			presentPhoneTitle.setVisibility(View.VISIBLE);
			boundPhoneInput.setText(mobile);
			initTitle("手机号码变更");
			submitButton.setText("变更");
		}
	}

	/**
	 * 场景：应用程序需要通过监听内容观察者SMSObservser来动态获取短信验证码
	 * 在Activity创建时创建Observer并注册内容观察者
	 */
	private void registerSmsObserver() {
		smsObserver = new SmsCodeObserver(this, new Handler(),
				verifyCodeInput);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsObserver);
	}

	@Override
	public void onItemClick(View view, ActionItem actionItem) {
		switch (actionItem.getActionId()) {
		// Only the finish action is handled; other action ids are ignored.
		case finishActionId:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Read on every click but used only by the submit branch; the verify button works in this
		// state too.
		boolean state = ShareValueUtil.isTrivalLoginState(this);
		if (view == verifyButton) {
			String mobile = mobileInput.getText().toString();
			// Both checks must pass before any request starts; on failure nothing is disabled and
			// only a toast is shown.
			if (CommonUtils.isElevenDigitPhone(mobile)
					&& CommonUtils.isChinaMobile(mobile)) {
				// Disabling the number field stops it from being edited while a code is pending
				// for it; the countdown's done message enables it again.
				verifyButton.setEnabled(false);
				mobileInput.setEnabled(false);
				verifyCodeInput.setClickable(true);
				startCountdown();
				requestSmsCode();
			} else {
				showToastWithDuration("这不是一个正确的手机号！", 0);
			}
		} else if (view == submitButton) {
			// In this state submission is refused before any field is checked.
			if (state) {
				showToastWithDuration("现在是试用状态，该功能无法使用", 0);
			} else {
				String mobile = mobileInput.getText().toString();
				String verifyCode = verifyCodeInput.getText().toString();
				// Only blankness is checked here; the number is not checked for format again, and
				// the server decides if the code is valid.
				if (CommonUtils.isNotBlank(mobile)) {
					if (CommonUtils.isNotBlank(verifyCode)) {
						submitMobileChange();
					} else {
						showToastWithDuration("请输验证码！", 0);
					}
				} else {
					showToastWithDuration("请输入机号！", 0);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_mobile);
		findViews();
		// Must follow findViews, because it writes into the looked-up views.
		initMobileData();
		registerSmsObserver();
		bindListeners();
		// Last step, after the listeners are set, because its reply reconfigures title and submit
		// label.
		loadBoundMobile();
	}

	@Override
	public void onDestroy() {
		// Both fields are set only by startCountdown and registerSmsObserver, so the null checks
		// cover a countdown that was never started and a destroy that comes before the observer
		// was registered.
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}
}
