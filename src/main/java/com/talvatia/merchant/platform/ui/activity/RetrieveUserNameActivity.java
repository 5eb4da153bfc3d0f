/*
 * Runs the screen for recovering a username from an account number, an account name and a captcha
 * code, and sends them with the app version code through RetrieveUserNameRequest. A successful
 * response stores the returned user list and token. A list of exactly one user goes straight to
 * the reset-password action, and any other size opens a dialog to choose one. Timeouts, connection
 * errors and data errors each show the message and fetch a new captcha. The captcha handler is
 * created once and shared by every image request.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.RetrieveUserNameAdapter;
import com.talvatia.merchant.platform.net.request.CaptchaImageRequest;
import com.talvatia.merchant.platform.net.request.RetrieveUserNameRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.RetrieveUserNameBean;
import com.talvatia.merchant.platform.entity.RetrieveUserNameRequestEntity;
import com.talvatia.merchant.platform.entity.RetrieveUserNameResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.util.List;

/**
 * 找回用户名
 * 
 */
public class RetrieveUserNameActivity extends ActionBarActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {

	private static final int ACTION_BACK = 1;// 返回
	private static final int ACTION_SUBMIT = 2;// 提交
	private EditText accountNumberEdit;// 开卡账号
	private EditText accountNameEdit;// 开卡账户户名
	private EditText checkCodeEdit;// 验证码输入框
	private ImageView checkCodeImage;// 显示验证码图片
	/**
	 * Registered in bindListeners and told apart from the captcha image by identity in onClick.
	 */
	private Button submitButton; // 提交按钮

	private MessageCodeHandler checkCodeHandler; // 验证码消息句柄
	private RetrieveUserNameAdapter userNameAdapter; // 用户名列表适配器
	/**
	 * Filled from the successful response and read both for the single-user jump and by the list
	 * dialog's item taps.
	 */
	private List<RetrieveUserNameBean> userNameList;// 用户名列表
	private RetrieveUserNameRequestEntity requestEntity;

	private AlertDialog userListDialog; // 用户列表对话框
	/**
	 * Taken from the same response and sent along with whichever user is chosen.
	 */
	private String token;

	private void setupDefaults() {

	}

	private void initViews() {
		setTitleText(getString(R.string.retrieve_username));
		accountNumberEdit = (EditText) findViewById(R.id.billingAccountNumber);
		accountNameEdit = (EditText) findViewById(R.id.billingAccountName);
		checkCodeEdit = (EditText) findViewById(R.id.checkCode);
		checkCodeImage = (ImageView) findViewById(R.id.checkcodeImage);
		submitButton = (Button) findViewById(R.id.button_Ok);

		addLeftBackButton(this);

	}

	// 重新请求服务器获取验证码
	private void loadCheckCodeImage() {
		// Called once from onCreate; later refreshes call fetchCheckCodeImage directly.
		fetchCheckCodeImage();
	}

	// 注册事件监听器
	private void bindListeners() {
		setActionItemListener(this);
		checkCodeImage.setOnClickListener(this);
		// Both clickable views share one listener, and onClick compares the view passed in to tell
		// them apart.
		submitButton.setOnClickListener(this);

	}

	/**
	 * 提交用户名找回请求
	 */
	private void submitRetrieveRequest() {
		// 提交之前，获取各输入框内容
		buildRequest();
		// A new handler and request are made per submission; the handler is given the
		// application's main looper and first closes the connecting prompt.
		new RetrieveUserNameRequest(new MessageCodeHandler(
				ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message message) {
				dismissAllDialogs();
				switch (message.what) {
				case AppConstants.MSG_SUCCESS:
					RetrieveUserNameResponseEntity responseEntity = (RetrieveUserNameResponseEntity) message.obj;
					userNameList = responseEntity.getUsers();
					token = responseEntity.getToken();
					// Exactly one user skips the list. Any other size, including zero, opens the
					// selection dialog.
					if (userNameList.size() == 1) {// 一个用户名直接跳转密码重置页面
						Intent intent = new Intent(
								"com.talvatia.wpb.action.RESET_PASSWORD");
						intent.putExtra("user", userNameList.get(0));
						intent.putExtra("token", token);
						startActivity(intent);
					} else {// 多个用户名会先显示用户名列表

						showUserListDialog();
					}

					break;
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					showInfo(String.valueOf(message.obj));
					// Timeouts and connection errors also load a new captcha here, just as data
					// errors do.
					fetchCheckCodeImage();
					break;
				case AppConstants.MSG_DATA_ERROR:
					// 重新加载验证码图片
					fetchCheckCodeImage();
					showInfo(String.valueOf(message.obj));
					break;
				default:
					break;
				}
				// Base dispatch runs after every case, whether or not one matched.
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
		// Checks stop at the first empty field, and the text is compared untrimmed.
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
	private void fetchCheckCodeImage() {
		// Built on the first call only. Code 0 sets the captcha Bitmap; any other code shows a
		// failure notice and then reaches the base handler.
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
						showInfo("\u83b7\u53d6\u9a8c\u8bc1\u7801\u4fe1\u606f\u5931\u8d25!");
						super.dispatchMessage(message);
					}
				};

				@Override
				public void onLoginTimeOut() {
					// Runs the activity's login-timeout handling before the base handler's.
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}

		CaptchaImageRequest imageRequest = new CaptchaImageRequest(
				checkCodeHandler);// 网络请求句柄
		imageRequest.start(); // 发送图片请求
	}

	/**
	 * Unlike the payment-password request, no member data is used, and the app's version code from
	 * CommonUtils.getVersionCode is added.
	 */
	protected void buildRequest() {
		requestEntity = new RetrieveUserNameRequestEntity();
		requestEntity.setAcntNo(accountNumberEdit.getText().toString().trim());
		requestEntity.setAcntNm(accountNameEdit.getText().toString().trim());
		requestEntity.setVerifyCd(checkCodeEdit.getText().toString().trim());
		requestEntity.setVersionCode(CommonUtils.getVersionCode(this));
	}

	@Override
	public void onItemClick(View view, ActionItem actionItem) {

	}

	/**
	 * 配置显示用户名列表对话框
	 */
	public void showUserListDialog() {
		View myView = LayoutInflater.from(this).inflate(
				R.layout.dialog_listview, null);
		ListView listView = (ListView) myView.findViewById(R.id.dialog_list);
		// The adapter is rebuilt over the current userNameList each time the dialog opens.
		userNameAdapter = createUserNameAdapter();
		userNameAdapter.notifyDataSetChanged();

		// listView绑定点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent("com.talvatia.wpb.action.RESET_PASSWORD");
				intent.putExtra("user", userNameList.get(position));
				// The token goes with the chosen user, as in the single-user path.
				intent.putExtra("token", token);
				startActivity(intent);
				userListDialog.dismiss();
			}
		});

		listView.setAdapter(userNameAdapter);

		userListDialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_title)).setView(myView)
				.create();

		userListDialog.show();
	}

	protected RetrieveUserNameAdapter createUserNameAdapter() {
		return new RetrieveUserNameAdapter(RetrieveUserNameActivity.this, userNameList);
	}

	@Override
	public void onClick(View view) {
		// Only views registered in bindListeners reach here, and any other view is ignored.
		if (view == checkCodeImage) {
			fetchCheckCodeImage();
		} else if (view == submitButton) {
			if (validateInput()) {// 验证输入框是否为空
				submitRetrieveRequest();
			} else {
				showInfo("\u8f93\u5165\u5185\u5bb9\u672a\u901a\u8fc7\u6821\u9a8c\uff0c\u8bf7\u68c0\u67e5\u540e\u518d\u884c\u63d0\u4ea4");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置ContentView
		setContentView(R.layout.activity_retrieve_username);
		setupDefaults();
		initViews();
		// The captcha loads after initViews, because its handler writes into checkCodeImage.
		loadCheckCodeImage();
		bindListeners();

	}
}
