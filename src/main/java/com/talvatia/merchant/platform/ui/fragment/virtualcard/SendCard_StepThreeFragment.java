/*
 * Collects the opening amount and a six-digit card password for a virtual card, then sends the
 * card-issue request. The request is built from these two values, the holder details passed to the
 * constructor and card details read from the hosting activity. The password fields are fed by a
 * SecureNumberKeyboard instead of the system keyboard: touching a field opens it, and its confirm
 * callback stores the real digits in pwd or pwdConfirm while the field shows only the display
 * value. Pressing next runs validateAndSubmit, which calls submitCard. The request runs
 * asynchronously and reports back through a MessageCodeHandler, which pushes the completion
 * fragment on success.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.b.a.virtualcard.SendCardRequest;
import com.talvatia.merchant.platform.entity.virtualcard.SendCardRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.SendCardResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardSendCardActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.RsaCrypto;
import com.talvatia.merchant.platform.widget.SecureNumberKeyboard;

public class SendCard_StepThreeFragment extends VirtualcardBaseFragment implements View.OnClickListener, View.OnTouchListener {

	private View contentView;
	private VirtualCardSendCardActivity activity;
	
	private String mobile = "";
	private String realName = "";
	private String sex = "";
	/**
	 * -1 means no ID type was chosen in the previous step; submitCard then leaves out both type
	 * and number, and the success handler marks the response with "-1".
	 */
	private int idType = -1;
	private String idNo = "";
	
	private Button nextButton;
	
	private EditText amountEdit;
	private EditText pwdEdit;
	private EditText pwdConfirmEdit;
	
	/**
	 * Real password digits from the secure keyboard, as opposed to what the field displays; only
	 * the keyboard confirm callback sets this and pwdConfirm.
	 */
	private String pwd;
	private String pwdConfirm;
	
	private MessageCodeHandler handler;
	
	/**
	 * 发卡请求任务
	 */
	private SendCardRequest sendTask;
	/**
	 * 开卡结果
	 */
	private SendCardResponseEntity response;
	
	/**
	 * 实例化
	 * @param mobile	手机号
	 * @param realName	真实姓名
	 * @param sex		性别
	 * @param idType	证件类型
	 * @param idNo		证件号码
	 */
	public SendCard_StepThreeFragment(String mobile, String realName, String sex, int idType, String idNo) {
		this.mobile = mobile;
		this.realName = realName;
		this.sex = sex;
		this.idType = idType;
		this.idNo = idNo;
	}

	public SendCard_StepThreeFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (VirtualCardSendCardActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused when the fragment's view is recreated,
		// so entered values survive; initViews runs only on the first inflation.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.activity_virtualcard_sendcard_stepthree, container, false);
			initViews();
		}
		// A reused view may still be attached to its old container, and Android refuses to add a
		// view that already has a parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		return contentView;
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		nextButton = (Button) contentView.findViewById(R.id.membercard_set_next);
		nextButton.setOnClickListener(this);
		amountEdit = (EditText) contentView.findViewById(R.id.sendcard_amount);
		CommonUtils.limitDecimalInput(amountEdit);
		pwdEdit = (EditText) contentView.findViewById(R.id.sendcard_pwd);
		pwdEdit.setOnTouchListener(this);
		pwdConfirmEdit = (EditText) contentView.findViewById(R.id.sendcard_pwd_confirm);
		pwdConfirmEdit.setOnTouchListener(this);
		initKeyboard();
	}
	
	private SecureNumberKeyboard keyboard;
	private InputMethodManager inputManager;
	private void initKeyboard() {
		keyboard = new SecureNumberKeyboard(getActivity());
		keyboard.setListener(new SecureNumberKeyboard.OnKeyboardConfirmListener() {
			@Override
			public void onConfirm(EditText focusEdit, String value, String realValue) {
				// The focused field's id decides which password slot receives the real value;
				// value is what the field shows, and realValue is what later gets encrypted.
				if (focusEdit.getId() == R.id.sendcard_pwd) {
					pwd = realValue;
				} else if (focusEdit.getId() == R.id.sendcard_pwd_confirm){
					pwdConfirm = realValue;
				}
				focusEdit.setText(value);
			}
		});
		// Kept so onTouch can hide the system soft keyboard before showing the secure one.
		inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	/**
	 * 验证开卡金额和卡密码并提交开卡，如果有误弹出提示
	 */
	private void validateAndSubmit() {
		String amount = amountEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		String pwdConfirm = pwdConfirmEdit.getText().toString().trim();
		
		String failReason = "";
		// Checks run in order and only the first failure is shown. For example, amount "0.0" stops
		// at the zero check with the greater-than-zero notice, while "0.01" passes it. The length
		// checks look at the text shown in the fields, while the match check compares the stored
		// real values.
		if (!CommonUtils.isNotBlank(amount)) {
			failReason = "开卡金额不能为空";
		} else if ("0".equals(amount) || "0.00".equals(amount) || "0.0".equals(amount) || "0.".equals(amount)) {
			failReason = "开卡金额必须大于0";
		} else if (!CommonUtils.isNotBlank(pwd)) {
			failReason = "请输入卡密码";
		} else if (pwd.length() != 6) {
			failReason = "卡密码长度有误，应该为6位";
		} else if (!CommonUtils.isNotBlank(pwdConfirm)) {
			failReason = "请再次输入卡密码";
		} else if (pwdConfirm.length() != 6) {
			failReason = "卡密码长度有误，应该为6位";
		} else if (!this.pwd.equals(this.pwdConfirm)) {
			failReason = "两次输入密码不一致，请检查";
		}
		
		if (CommonUtils.isNotBlank(failReason)) {
			showNotice(failReason);
		} else {
			// The stored real value, not the field text, is passed on as the password to encrypt.
			submitCard(amount, this.pwd);
		}
	}
	
	/**
	 * 取字符串中每四个字符的第四个进行拼接
	 * @param str
	 * @return
	 */
	private String pickEveryFourthChar(String str) {
		StringBuffer strBuffer = new StringBuffer(str);
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			if ((i + 1) % 4 == 0) {
				result.append(strBuffer.substring(i, i + 1));
			}
		}
		return result.toString();
	}
	
	/**
	 * 提交开卡信息
	 */
	private void submitCard(String amount, String cardPassword) {
		// A request still in flight is cancelled, so only the latest submission reports back.
		if (sendTask != null) {
			sendTask.cancel(true);
			sendTask = null;
		}
		// The handler is created once and reused by later submissions, so its callbacks always
		// read this fragment's current fields.
		if (handler == null) {
			handler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(android.os.Message msg) {
					// The loading indicator started by showConnecting is closed for every outcome
					// before the result is handled.
					dismissLoading();
					switch (msg.what) {
					case AppConstants.MSG_DATA_ERROR:
						response = null;
						showNotice("" + msg.obj);
						break;
					case AppConstants.MSG_SUCCESS:
						response = (SendCardResponseEntity) msg.obj;
						if (idType == -1) {
							// 未选择证件类型时标记为-1
							response.setIdTp("-1");
						}
						activity.pushFragment(new SendCard_CompleteFragment(response));
						break;
					default:
						response = null;
						showNotice("" + msg.obj);
						break;
					}
					super.dispatchMessage(msg);
				}

				@Override
				public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		
		SendCardRequestEntity entity = new SendCardRequestEntity();
		entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		entity.setVersion(CommonUtils.getVersionCode(activity));
		
		entity.setVcTranCd("510103");
		
		entity.setCardNo(activity.getCardNumber());
		entity.setIssueCd(activity.getIssueCd());
		entity.setIssuLogo(activity.getIssuerLogo());
		entity.setIssuNam(activity.getIssuerName());
		entity.setCardNam(activity.getCardName());
		entity.setPayment("1");
		entity.setAmt(amount);
		
		// The ID type is sent only when one was chosen, and the ID number only when, in addition,
		// it is non-blank.
		if (idType != -1) {
			entity.setIdTp(idType);
			if (CommonUtils.isNotBlank(idNo)) {
				entity.setIdNo(idNo);
			}
		}
		
		entity.setMobile(mobile);
		entity.setRealName(realName);
		entity.setSex(sex);
		// Only the RSA-encrypted form of the password goes into the request.
		entity.setPwd(RsaCrypto.encrypt(cardPassword));
		
		sendTask = new SendCardRequest(handler, entity);
		sendTask.start();
		// The loading indicator is shown after the task starts; the handler dismisses it when any
		// message arrives.
		showConnecting(true);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.membercard_set_next:
			validateAndSubmit();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		EditText touchEdit = null;
		// The system soft keyboard is hidden on every touch so it does not cover or compete with
		// the secure keyboard.
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.sendcard_pwd:
			touchEdit = pwdEdit;
			break;
		case R.id.sendcard_pwd_confirm:
			touchEdit = pwdConfirmEdit;
			break;
		default:
			break;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (touchEdit != null) {
				int inType = touchEdit.getInputType();  // 先保存文本框原本的属性，方便取消对键盘的监控后恢复其本来的属性。
				// Switching the input type to TYPE_NULL while the field handles the touch lets it
				// place the cursor without opening the system keyboard; the saved type is put back
				// right after.
				touchEdit.setInputType(InputType.TYPE_NULL);
				touchEdit.onTouchEvent(event);
				touchEdit.setInputType(inType);
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
				keyboard.show(contentView, v, 1);
			}
			break;

		default:
			break;
		}
		// Returning true consumes every touch on the password fields, so their default touch
		// handling runs only through the ACTION_UP event forwarded above.
		return true;
	}
	
}
