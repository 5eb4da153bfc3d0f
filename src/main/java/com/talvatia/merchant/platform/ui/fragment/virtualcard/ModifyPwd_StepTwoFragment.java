/*
 * Gathers the old, new and confirm passwords through a custom numeric keyboard and performs a
 * password change in two chained requests. Tapping next validates the fields. If they pass, a
 * random validation code is requested, and that handler's success case calls modifyPassword, which
 * encrypts the passwords, sends the change request and, on success, pushes the step-three result
 * fragment. The fields display only mask text, while the keyboard's confirm callback stores the
 * raw values in originalPwd, newPwd and confirmPwd. Each request cancels its predecessor and
 * reuses one handler created on first use.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.b.a.virtualcard.ModifyPwdRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.RandomValidateRequest;
import com.talvatia.merchant.platform.entity.virtualcard.ModifyPwdRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.ModifyPwdResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.RandomValidateRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.RandomValidateResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardModifyPwdActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.RsaCrypto;
import com.talvatia.merchant.platform.widget.SecureNumberKeyboard;

public class ModifyPwd_StepTwoFragment extends VirtualcardBaseFragment implements OnClickListener, OnTouchListener{
	private View rootView;
	/**
	 * Assigned in onCreate and used by both handlers for navigation and login-timeout handling.
	 */
	private VirtualCardModifyPwdActivity activity;
	private EditText originalEdit, newEdit, confirmEdit;
	private SecureNumberKeyboard keyboard;
	/**
	 * Raw values from the keyboard callback. The EditTexts hold only the mask, so these are what
	 * gets encrypted and compared.
	 */
	private String originalPwd, newPwd, confirmPwd;
	private Button nextButton;
	private ModifyPwdRequest requestTask;
	private MessageCodeHandler requestHandler;
	private ModifyPwdResponseEntity modifyResponse;
	private RandomValidateRequest validateTask;
	private MessageCodeHandler validateHandler;
	/**
	 * Set by a successful random-code reply and read by modifyPassword for its prefix. It is
	 * cleared to null on any failed reply.
	 */
	private RandomValidateResponseEntity validateResponse;
	private String cardNo;
	
	/**
	 * The card number is sent in the change request and handed on to the result fragment.
	 */
	public ModifyPwd_StepTwoFragment(String cardNo){
		this.cardNo= cardNo;
	}

	public ModifyPwd_StepTwoFragment() {
	}
	
	/**
	 * Reached only from the validation handler's success case, so validateResponse has just been
	 * set when this runs.
	 */
	private void modifyPassword(String originalPwd, String newPwd){
		// Cancelling and dropping any earlier task first leaves at most one change request held by
		// this fragment.
		if(requestTask!=null){
			requestTask.cancel(true);
			requestTask = null;
		}
		
		// Created once and reused for every request. It reads fragment fields when a message
		// arrives, not when the request is built.
		if(requestHandler==null){
			requestHandler = new MessageCodeHandler(){

				@Override
				public void dispatchMessage(Message msg) {
					// Runs for every message code, so the spinner started by showConnecting is
					// cleared on both success and failure.
					dismissLoading();
					switch(msg.what){
					case AppConstants.MSG_DATA_ERROR :
						modifyResponse = null;
						showNotice(""+msg.obj);
						break;
					case AppConstants.MSG_SUCCESS :
						// The reply and card number go to step three, which uses the reply only as
						// a non-null flag.
						modifyResponse = (ModifyPwdResponseEntity)msg.obj;
						activity.pushFragment(new ModifyPwd_StepThreeFragment(modifyResponse, cardNo));
						break;
					// Any other code is treated like a data error, and msg.obj is shown as text.
					default :
						modifyResponse = null;
						showNotice(""+msg.obj);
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
		
		ModifyPwdRequestEntity requestEntity = new ModifyPwdRequestEntity();
		requestEntity.setVcTranCd("510113");
		requestEntity.setVersion(CommonUtils.getVersionCode(getActivity()));
		requestEntity.setOperator(ApplicationData.getInstance().getMember().getUserCd());		
		requestEntity.setCardNo(cardNo);
		// The old password is RSA-encrypted through RsaCrypto before sending.
		requestEntity.setOldPwd(RsaCrypto.encrypt(originalPwd));
		// The new password is sent as the reply's smsCd followed by the encrypted password. This
		// happens only when that code is non-blank; otherwise the entity's new password is left
		// unset.
		if(validateResponse!=null&&CommonUtils.isNotBlank(validateResponse.getSmsCd())){
			requestEntity.setNewPwd(validateResponse.getSmsCd() + RsaCrypto.encrypt(newPwd));
		}
		requestTask = new ModifyPwdRequest(requestHandler, requestEntity);
		requestTask.start();
		// The connecting indicator is cleared by the handler's dismissLoading on reply.
		showConnecting(true);
	}
	
	/**
	 * 每隔4间抽取一个字符
	 */
	private String sampleEveryFourth(String source){
		// Keeps the characters at indexes where (i+1)%4==0, that is 3, 7, 11 and so on. For
		// example, "abcdefghij" yields "dh", and any string shorter than 4 yields "". A null
		// source throws from the StringBuffer constructor.
		StringBuffer sourceBuffer = new StringBuffer(source);
		StringBuffer targetBuffer = new StringBuffer();
		for(int i=0;i<source.length();i++){
			if((i+1)%4==0){
				targetBuffer.append(sourceBuffer.substring(i, i+1));
			}
		}
		return targetBuffer.toString();
	}
	
	/**
	 * All three fields route touches to the secure keyboard. initKeyboard runs last, so the
	 * keyboard exists before any touch can reach onTouch.
	 */
	private void initViews(){
		nextButton = (Button)rootView.findViewById(R.id.modifypwd_next);
		nextButton.setOnClickListener(this);
		originalEdit = (EditText)rootView.findViewById(R.id.modifypwd_original_edit);
		newEdit = (EditText)rootView.findViewById(R.id.modifypwd_new_edit);
		confirmEdit = (EditText)rootView.findViewById(R.id.modifypwd_newconfirm_edit);
		originalEdit.setOnTouchListener(this);
		newEdit.setOnTouchListener(this);
		confirmEdit.setOnTouchListener(this);
		
		initKeyboard();
	}

	/**
	 * 初始化键盘
	 */
	private void initKeyboard(){
		// One keyboard instance serves all three fields. The callback tells them apart by the id
		// of the EditText it reports.
		keyboard = new SecureNumberKeyboard(getActivity());
		keyboard.setListener(new SecureNumberKeyboard.OnKeyboardConfirmListener(){

			@Override
			public void onConfirm(EditText editText, String maskText,
					String text) {
				if(editText.getId()==R.id.modifypwd_original_edit){
					originalPwd = text;
				} else if(editText.getId()==R.id.modifypwd_new_edit){
					newPwd = text;
				} else if(editText.getId()==R.id.modifypwd_newconfirm_edit){
					confirmPwd = text;
				}
				// The field then holds the mask, so validateInput checks the mask's length while
				// the match check uses the raw values.
				editText.setText(maskText);
			}
			
		});
	}
	
	/**
	 * 验证输入信息
	 */
	private void validateInput(){
		// Checks run in order and the first failure wins. For example, an original field of "123"
		// gives the length notice, and the new and confirm fields are not examined.
		String notice = "";
		String original = originalEdit.getText().toString().trim();
		String newpass = newEdit.getText().toString().trim();
		String confirm = confirmEdit.getText().toString().trim();
		// Every field must be non-blank and exactly 6 characters. Only after that are the raw new
		// and confirm values compared.
		if(!CommonUtils.isNotBlank(original)){
			notice = "原密码不能为空";
		} else if(original.length()!=6){
			notice = "密码长度有误，应该为6位";
		} else if(!CommonUtils.isNotBlank(newpass)){
			notice = "新密码不能为空";
		} else if(newpass.length()!=6){
			notice = "密码长度有误，应该为6位";
		} else if(!CommonUtils.isNotBlank(confirm)){
			notice = "请再次输入新密码";
		} else if(confirm.length()!=6){
			notice = "密码长度有误，应该为6位";
		} else if(!newPwd.equals(confirmPwd)){
			notice = "新密码与确认密码不一致";
		}
		
		// An empty notice means every check passed, and only then is the validation code
		// requested.
		if(CommonUtils.isNotBlank(notice)){
			showNotice(notice);
		} else {
			requestRandomCode();
		}
	}
	
	/**
	 * 获取随机验证码
	 */
	private void requestRandomCode(){
		// As in modifyPassword, any earlier code request is cancelled before a new one is built.
		if(validateTask!=null){
			validateTask.cancel(true);
			validateTask = null;
		}
		
		if(validateHandler==null){
			validateHandler = new MessageCodeHandler() {

				@Override
				public void dispatchMessage(Message msg) {
					dismissLoading();
					switch(msg.what){
					case AppConstants.MSG_DATA_ERROR :
						validateResponse = null;
						showNotice(""+msg.obj);
						break;
					case AppConstants.MSG_SUCCESS :
						// The success reply starts the password change with the raw passwords
						// captured by the keyboard.
						validateResponse = (RandomValidateResponseEntity)msg.obj;
						modifyPassword(originalPwd, newPwd);
						break;
					default :
						validateResponse = null;
						showNotice(""+msg.obj);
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
		
		// This request carries only the transaction code, version and operator, with no card
		// number or password.
		RandomValidateRequestEntity requestEntity = new RandomValidateRequestEntity();
		requestEntity.setVcTranCd("520003");
		requestEntity.setVersion(CommonUtils.getVersionCode(getActivity()));
		requestEntity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		
		validateTask = new RandomValidateRequest(validateHandler, requestEntity);
		validateTask.start();
		showConnecting(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Same cached-root pattern as the result fragments: inflate and bind once, then detach
		// from any old parent before returning.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.activity_virtualcard_modifypwd_steptwo, container, false);
			initViews();
		}
		//把rootView从父布局中移除
		ViewGroup parentView = (ViewGroup)rootView.getParent();
		if(parentView!=null){
			parentView.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here, before any view exists, so the handlers can use it after a click.
		activity = (VirtualCardModifyPwdActivity)getActivity();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.modifypwd_next:
			validateInput();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on views other than the three fields leave this null, and nothing is done for
		// them.
		EditText seletedEdit = null;
		switch(v.getId()){
		case R.id.modifypwd_original_edit:
			seletedEdit = originalEdit;
			break;
		case R.id.modifypwd_new_edit:
			seletedEdit = newEdit;
			break;
		case R.id.modifypwd_newconfirm_edit:
			seletedEdit = confirmEdit;
			break;
		}
		switch(event.getAction()){
		case MotionEvent.ACTION_UP:
			if(seletedEdit!=null){
				// Input type is switched to TYPE_NULL while the touch is forwarded, so the field
				// handles focus and cursor without opening the system soft keyboard, and then the
				// original type is restored.
				int inputType = seletedEdit.getInputType();
				seletedEdit.setInputType(InputType.TYPE_NULL);
				seletedEdit.onTouchEvent(event);
				seletedEdit.setInputType(inputType);
				
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocus();
				
				// The custom keyboard is shown for the touched field, which is the EditText later
				// reported to onConfirm.
				keyboard.show(rootView, v, 1);
			}
			break;
		}
		// Returning true consumes every event, so the field gets touch handling only through the
		// forwarded ACTION_UP above.
		return true;
	}
}
