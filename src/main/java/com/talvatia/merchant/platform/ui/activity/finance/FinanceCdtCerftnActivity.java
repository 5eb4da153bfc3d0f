/*
 * Drives a merchant's credit-certification screen, which shows either an editable basic-info form
 * or a read-only credit summary in one layout. On resume, the activity either loads the form
 * directly (when started with the "CreditAuthStatusTabActivity" extra) or first asks the server
 * for the auth status. handleAuthStatus then routes to the form, a survey screen, a status tab, a
 * rejection dialog or the credit summary. Each network request reports back through a
 * MessageCodeHandler switch on msg.what, and UI fields are filled from the response entities.
 * Submitting re-reads the form views into a request entity, so the views themselves hold the data
 * being edited.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.SetCdtCertificationRequest;
import com.talvatia.merchant.platform.request.finance.CreditInfoRequest2;
import com.talvatia.merchant.platform.request.finance.CreditCertificateRequest;
import com.talvatia.merchant.platform.request.finance.CreditAuthStatusRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.finance.CreditAuthStatusResponseEntity;
import com.talvatia.merchant.platform.entity.finance.CreditInfoRequestEntity;
import com.talvatia.merchant.platform.entity.finance.CreditInfoResponseEntity;
import com.talvatia.merchant.platform.entity.finance.GetCdtCerftnRequestEntity;
import com.talvatia.merchant.platform.entity.finance.GetCdtCerftnResponseEntity;
import com.talvatia.merchant.platform.entity.finance.MchntCdRequestEntity;
import com.talvatia.merchant.platform.entity.finance.SetCdtCerftnRequestEntity;
import com.talvatia.merchant.platform.entity.finance.SetCdtCerftnResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * Handles its own button clicks and action-bar item clicks, so onClick and onItemClick must
 * compare against the fields assigned in initViews.
 */
public class FinanceCdtCerftnActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener,
		ActionBarActivity.ActionItemListener {
	/**
	 * Numeric values of the server's authSt field, matched in handleAuthStatus after
	 * Integer.parseInt.
	 */
	public static final int AUTH_STATUS_SURVEY = 1;
	public static final int AUTH_STATUS_REJECTED = 2;
	public static final int AUTH_STATUS_DONE = 3;
	public static final int AUTH_STATUS_CREDIT_INFO = 4;
	
	private final int defaultStep = 1;
	//标题栏控件
	private RelativeLayout  titleLayout2;
	//标题栏后面的图片按钮视图
	private RadioButton goLoanRateRadio;
	private RadioButton goBindCardRadio;
	private RadioButton goRevisePwdRadio;
	
	/**
	 * Whether the server reports the mobile number as verified. It changes only when a form
	 * response carries a non-blank artifMobileSt. It blocks submission and decides whether
	 * openMobilePay passes the typed number along.
	 */
	private boolean mobileBound = false;
	
	//信用信息页面视图控件
	private TextView userNameView;
	private TextView creditLevelView;
	private TextView posCreditAmountView;
	private TextView availableAmountView;
	private TextView freezeAmountView;
	private TextView creditAuthEndView;
	private TextView regFeeStView;
	private TextView freezingCauseView;
	
	//用户基本信息视图控件
	//用户姓名
	private TextView artifNmView;
	//身份证号
	private TextView certifIdView;
	//商户名称
	private TextView mchntNameView;
	//商户号
	private TextView mchntCodeView;
	//联系人地址
	private TextView addressView;
	//手机号
	private EditText mobileEdit;
	//邮箱
	private EditText emailEdit;
	//修改手机号按钮
	private TextView mobileBtn;
	//提交基本信息按钮
	private Button submitBtn;
	/**
	 * formLayout and creditInfoLayout share the screen. showCertifPage and showCreditInfoPage each
	 * make exactly one of them visible.
	 */
	private LinearLayout formLayout;
	private LinearLayout creditInfoLayout;//显示用户信用信息的布局
	
	/**
	 * Set to false when one of the three side screens is opened, so that returning from it skips
	 * the reload in onResume. No shown code sets it back to true.
	 */
	private boolean needsRefresh = true;
	
	/**
	 * Shows a loading indicator and sends the merchant code held in ApplicationData. On success,
	 * handleAuthStatus decides which page or screen follows and is responsible for dismissing the
	 * dialogs itself.
	 */
	private void queryAuthStatus() {
		showLoading(true);
		MchntCdRequestEntity request = new MchntCdRequestEntity();
		request.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		new CreditAuthStatusRequest(new MessageCodeHandler() {
			
			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}
			
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_TIMEOUT:   //连接超时
					showFinishingDialog("网络连接超时，请重试！");
					dismissAllDialogs();
					break;
				case AppConstants.MSG_CONN_ERROR:
					showFinishingDialog("网络连接失败，请稍候再试！");
					dismissAllDialogs();
					break;
				// No dismissAllDialogs here, unlike the error branches, because each branch of
				// handleAuthStatus either dismisses or starts another request that dismisses on
				// its own reply.
				case AppConstants.MSG_SUCCESS:
					CreditAuthStatusResponseEntity response = (CreditAuthStatusResponseEntity)msg.obj;
					handleAuthStatus(response);
					break;
				case AppConstants.MSG_DATA_ERROR:
					// A non-blank server message in msg.obj is shown as is. A null or blank one
					// falls back to the load_lose string resource.
					if(msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")){
						showFinishingDialog(msg.obj+"");
					}else{
						showFinishingDialog(getText(R.string.load_lose).toString());
					}
					dismissAllDialogs();
					break;
				default:
					showFinishingDialog("网络异常，请检查网络！");
					dismissAllDialogs();
					break;
				}
				// Called for every case after the UI handling, so the base handler still sees each
				// message.
				super.dispatchMessage(msg);
			}
		}, request).start();
	}
	
	private void queryCdtCerftn() {
		// The loading indicator is raised here only on the direct path. On the status path it is
		// already showing from queryAuthStatus.
		if(getIntent().hasExtra("CreditAuthStatusTabActivity")){//已认证
			showLoading(true);
		}
		new CreditCertificateRequest(new MessageCodeHandler() {
			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_TIMEOUT:   //连接超时
					showFinishingDialog("网络连接超时，请重试！");
					dismissAllDialogs();
					break;
				case AppConstants.MSG_CONN_ERROR:
					showFinishingDialog("网络连接失败，请稍候再试！");
					dismissAllDialogs();
					break;
				// Fills the form, then dismisses dialogs. Every branch of this switch dismisses,
				// so the loading indicator never outlives the reply.
				case AppConstants.MSG_SUCCESS:
					GetCdtCerftnResponseEntity result = (GetCdtCerftnResponseEntity) msg.obj;
					showCdtCerftn(result);
					dismissAllDialogs();
					break;
				case AppConstants.MSG_DATA_ERROR:
					if(msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")){
						showFinishingDialog(msg.obj+"");
					}else{
						showFinishingDialog(getText(R.string.load_lose).toString());
					}
					dismissAllDialogs();
					break;
				default:
					showFinishingDialog("网络异常，请检查网络！");
					dismissAllDialogs();
					break;
				}
				super.dispatchMessage(msg);
			}
		}, buildGetCdtCerftnRequest()).start();
	}

	/**
	 * Only the merchant code from the logged-in member is sent. The server returns the rest of the
	 * form data.
	 */
	private GetCdtCerftnRequestEntity buildGetCdtCerftnRequest() {
		GetCdtCerftnRequestEntity request = new GetCdtCerftnRequestEntity();
		request.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		return request;
	}

	/**
	 * Errors here use showInfo rather than showFinishingDialog, leaving the form open so the user
	 * can retry.
	 */
	private void submitCdtCerftn() {
		showProgress("正在提交数据", true);
		new SetCdtCertificationRequest(new MessageCodeHandler() {
			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_TIMEOUT:
					showInfo("网络连接超时，请重试！");
					break;
				case AppConstants.MSG_CONN_ERROR:
					showInfo("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_SUCCESS:
					SetCdtCerftnResponseEntity result = (SetCdtCerftnResponseEntity) msg.obj;
					// Without the extra, the user is in the first-time flow and moves on to the
					// bank-card screen with the entered name. With it, this was an edit, so the
					// activity closes after the toast.
					if (!getIntent().hasExtra("CreditAuthStatusTabActivity")) {//未认证：信用认证 >提交基本信息 >> 绑卡 >解锁
						Intent intent = new Intent("com.talvatia.wpb.action.FINANCE_BANK_CARD");
						intent.putExtra("userName", artifNmView.getText());
						startActivity(intent);
						showToastWithDuration("基本信息提交成功！", Toast.LENGTH_SHORT);
					} else {
						showToastWithDuration("基本信息修改成功！", Toast.LENGTH_SHORT);
						FinanceCdtCerftnActivity.this.finish();
					}
					break;
				case AppConstants.MSG_DATA_ERROR:
					if(msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")){
						showInfo(msg.obj+"");
					}else{
						showInfo(getText(R.string.upload_lose).toString());
					}
					break;
				default:
					showInfo("网络连接异常，请稍候再试！");
					break;
				}
				// Placed after the switch, so the progress dialog is dismissed for every message
				// type, including success and unknown codes.
				dismissAllDialogs();
				super.dispatchMessage(msg);
			}
		}, buildSetCdtCerftnRequest()).start();
	}

	/**
	 * Every value is read back from the views, so whatever showCdtCerftn filled in or the user
	 * typed is what gets submitted. Only the mobile and email fields are editable.
	 */
	private SetCdtCerftnRequestEntity buildSetCdtCerftnRequest() {
		SetCdtCerftnRequestEntity request = new SetCdtCerftnRequestEntity();
		request.setArtifNm(artifNmView.getText().toString());
		request.setCertifId(certifIdView.getText().toString());
		request.setContactAddr(addressView.getText().toString());
		request.setEmail(emailEdit.getText().toString());
		request.setMchntCd(mchntCodeView.getText().toString());
		request.setMchntName(mchntNameView.getText().toString());
		request.setMobileNo(mobileEdit.getText().toString());
		return request;
	}
	/**
	 * Does not raise a loading indicator itself. It runs from handleAuthStatus while the indicator
	 * from queryAuthStatus is still showing, and showCreditInfo dismisses it on success.
	 */
	private void queryCreditInfo() {
		new CreditInfoRequest2(new MessageCodeHandler() {
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_TIMEOUT:
					showFinishingDialog("网络连接超时，请重试！");
					dismissAllDialogs();
					break;
				case AppConstants.MSG_CONN_ERROR:
					showFinishingDialog("网络连接失败，请稍候再试！");
					dismissAllDialogs();
					break;
				case AppConstants.MSG_SUCCESS:
					CreditInfoResponseEntity result = (CreditInfoResponseEntity) msg.obj;
					showCreditInfo(result);
					break;
				case AppConstants.MSG_DATA_ERROR:
					if(msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")){
						showFinishingDialog(msg.obj+"");
					}else{
						showFinishingDialog(getText(R.string.load_lose).toString());
					}
					dismissAllDialogs();
					break;
				default:
					showFinishingDialog("网络连接异常，请稍候再试！");
					dismissAllDialogs();
					break;
				}
				super.dispatchMessage(msg);
			}
			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}
		}, buildCreditInfoRequest()).start();
	}

	private CreditInfoRequestEntity buildCreditInfoRequest() {
		CreditInfoRequestEntity request = new CreditInfoRequestEntity();
		request.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		return request;
	}

	/**
	 * Opens email management only when CommonUtils.isEmail accepts the field text. Otherwise it
	 * shows a toast and stays on this screen.
	 */
	private void openEmailManage() {
		if (CommonUtils.isEmail(emailEdit.getText().toString())) {
			Intent intent = new Intent("com.talvatia.wpb.action.EMAIL_MANAGE");
			intent.putExtra("emailName", emailEdit.getText().toString());
			startActivity(intent);
		} else {
			showToastWithDuration("这不是一个正确的邮箱地址！", Toast.LENGTH_SHORT);
		}
	}

	private void openMobilePay() {
		Intent intent = new Intent("com.talvatia.wpb.action.MOBILE_PAY");
		// The typed number is passed on only for an unverified number that also passes
		// isChinaMobile. For a bound number, or one that fails the check, the mobile screen opens
		// with no number.
		if (!mobileBound && CommonUtils.isChinaMobile(mobileEdit.getText().toString().trim())) {
			intent.putExtra("Modify_mobile_phone_No", mobileEdit.getText().toString().trim());
		}
		startActivity(intent);
	}

	/**
	 * 校验并提交用户基本信息
	 */
	private void validateAndSubmit() {
		// Both checks run before deciding, so all problems are reported in one message. For
		// example, an invalid email plus an unverified typed number shows both lines and sends no
		// request.
		boolean isEmailFormat = true;
		boolean isMobileNoBound = true;
		StringBuffer sBuffer = new StringBuffer("");
		if (!CommonUtils.isEmail(emailEdit.getText().toString())) {
			isEmailFormat = false;
			sBuffer.append("\t.请输入正确的邮箱地址！\n");
		}
		if (!mobileBound) {
			isMobileNoBound = false;
			// The hint depends on whether a number has been typed: a typed but unverified number
			// asks for verification, an empty field asks for binding.
			if (CommonUtils.isNotBlank(mobileEdit.getText().toString().trim()))
				sBuffer.append("\t.请验证手机号！");
			else
				sBuffer.append("\t.请绑定手机号！");
		}
		// Submission needs both a valid email and a bound mobile. mobileBound can only become true
		// from a server response, not from typing.
		if (isEmailFormat && isMobileNoBound) {
			submitCdtCerftn();
		} else {
			showInfo(sBuffer.toString());
		}
	}
	/**
	 * Also hides the secondary title row that holds the three side-screen radio buttons.
	 */
	private void showCreditInfoPage() {
		setTitleText("信用信息");
		creditInfoLayout.setVisibility(View.VISIBLE);
		formLayout.setVisibility(View.GONE);
		titleLayout2.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the form together with the secondary title row, which carries the side-screen
	 * shortcuts.
	 */
	private void showCertifPage() {
		setTitleText("信用认证申请");
		creditInfoLayout.setVisibility(View.GONE);
		formLayout.setVisibility(View.VISIBLE);
		titleLayout2.setVisibility(View.VISIBLE);
	}
	/**
	 * Must run before bindListeners and before any response handler, because both dereference
	 * these fields.
	 */
	private void initViews() {
		//添加返回按钮
		addLeftBackButton(this);
		artifNmView = (TextView) this.findViewById(R.id.cdt_artif_nm);// 用户姓名
		certifIdView = (TextView) this.findViewById(R.id.cdt_crtId);// 身份证号
		mchntNameView = (TextView) this.findViewById(R.id.cdt_mchnt_name);// 商户名称
		mchntCodeView = (TextView) this.findViewById(R.id.cdt_mchnt_code);// 商户号
		addressView = (TextView) this.findViewById(R.id.cdt_address);// 联系人地址
		mobileEdit = (EditText) this.findViewById(R.id.mobile);// 手机号
		emailEdit = (EditText) this.findViewById(R.id.email);// 邮箱
		mobileBtn = (TextView) this.findViewById(R.id.mobile_btn);// 绑定手机号
		submitBtn = (Button) this.findViewById(R.id.but_submit);
		formLayout = (LinearLayout) this.findViewById(R.id.show);
		
		titleLayout2 = (RelativeLayout) findViewById(R.id.show_title);
		goLoanRateRadio = (RadioButton) findViewById(R.id.go_finance_loan_rate);
		goBindCardRadio = (RadioButton) findViewById(R.id.go_bind_card_info);
		goRevisePwdRadio = (RadioButton) findViewById(R.id.go_revise_password);
		userNameView = (TextView) findViewById(R.id.user_name);
		creditLevelView = (TextView) findViewById(R.id.credit_info_creditLevelr);
		posCreditAmountView = (TextView) findViewById(R.id.credit_info_pos_creditAmount);
		availableAmountView = (TextView) findViewById(R.id.credit_info_available_amount);
		freezeAmountView = (TextView) findViewById(R.id.credit_info_freeze_amount);
		creditAuthEndView = (TextView) findViewById(R.id.credit_info_credit_authEnd);
		regFeeStView = (TextView) findViewById(R.id.credit_info_reg_fee_st);
		freezingCauseView = (TextView) findViewById(R.id.freezing_cause_st);
		creditInfoLayout = (LinearLayout) findViewById(R.id.show_credit_info);
	}
	
	/**
	 * 以下为判断用户信用认证状态的处理
	 * @param response
	 */
	private void handleAuthStatus(CreditAuthStatusResponseEntity response ) {
		// A blank hasSurvey is treated as "0". For example, authSt "1" with an empty hasSurvey
		// opens the survey screen rather than the form.
		String hasSurvey = "";
		if (CommonUtils.isNotBlank(response.getHasSurvey())) {
			hasSurvey = response.getHasSurvey();
		} else {
			hasSurvey = "0";
		}

		// If authSt is null or not a number, parseInt throws and the status stays
		// AUTH_STATUS_SURVEY. A malformed status therefore falls into the survey branch, not the
		// default.
		int authStatus = AUTH_STATUS_SURVEY;
		try {
			authStatus = Integer.parseInt(response.getAuthSt());
		} catch (Exception e) {
			Log.e(FinanceCdtCerftnActivity.class.getName(), e.toString());
		}
		
		String posCreidtAmount = response.getPosCreditAmount();
		switch (authStatus) {
			case AUTH_STATUS_SURVEY:
				// Any hasSurvey value other than "1" or "0" matches neither branch, so nothing
				// further happens for it.
				if ("1".equals(hasSurvey)) {
					queryCdtCerftn();// 去信用认证
				} else if ("0".equals(hasSurvey)) {
					// 去调查
					startActivity(new Intent("com.talvatia.wpb.action.FINANCE_CUS_SURVEY"));
					dismissAllDialogs();
				}
				break;
			// The server's rspDesc is the text shown to the user. No further screen is opened.
			case AUTH_STATUS_REJECTED: // 停止流程并弹出原因
				showFinishingDialog(response.getRspDesc());
				dismissAllDialogs();
				break;
			// Hands off to the status tab with the credit amount and the trimmed msg; msg is added
			// only when non-blank. This activity then finishes.
			case AUTH_STATUS_DONE:
				Intent intent2 = new Intent("com.talvatia.wpb.action.FINANCE_CREdDIT_AUTH_STATUS_TAB");
				intent2.putExtra("posCreditAmount", posCreidtAmount);
				if(CommonUtils.isNotBlank(response.getMsg())){
					intent2.putExtra("msg", response.getMsg().trim());
				}
				
				startActivity(intent2);
				
				// Applies the absence animation to both the entering and exiting screen so the
				// switch to the tab is visually seamless.
				this.overridePendingTransition(R.anim.absence, R.anim.absence);
				
				dismissAllDialogs();
				this.finish();
				break;
			// Status 4 loads credit figures and switches to the summary page once they arrive.
			case AUTH_STATUS_CREDIT_INFO://查看信用信息
				queryCreditInfo();
				break;
			// Unrecognized statuses do nothing, and dialogs are not dismissed for them here.
			default:
				break;
		}
	}
		
	/**
	 * Each credit field is written only when its response value is non-blank, so blank values
	 * leave whatever text the layout already shows. The title shows the merchant name from
	 * ApplicationData, not from the response.
	 */
	@SuppressLint("ResourceAsColor")
	private void showCreditInfo(CreditInfoResponseEntity result) {
		userNameView.setText(ApplicationData.getInstance().member.getMchntName());//商户名称
		userNameView.setSelected(true);
		if (CommonUtils.isNotBlank(result.getCreditLevel()))
			creditLevelView.setText(result.getCreditLevel());				//信用等级
		if (CommonUtils.isNotBlank(result.getPosCreditAmount()))			//最高额度
			posCreditAmountView.setText(CommonUtils.formatFenToYuan(result.getPosCreditAmount()) +"元");
		if (CommonUtils.isNotBlank(result.getPosCreditAmountAvai()))		//可用额度
			availableAmountView.setText(CommonUtils.formatFenToYuan(result.getPosCreditAmountAvai())+ "元");
		if (CommonUtils.isNotBlank(result.getPosCreditAmountFreeze()))		//冻结额度
			freezeAmountView.setText(CommonUtils.formatFenToYuan(result.getPosCreditAmountFreeze())+ "元");
		if (CommonUtils.isNotBlank(result.getCreditAuthEnd()))				//授信到期日期
			creditAuthEndView.setText(result.getCreditAuthEnd());
		if (CommonUtils.isNotBlank(result.getRegFeeSt())) { 				// 征信费交易状态
			// The fee status text is always shown as received. Only values other than the unpaid
			// literal also get the dark grey color.
			if ("未交".equals(result.getRegFeeSt())){
				regFeeStView.setText(result.getRegFeeSt());
			}else{
				regFeeStView.setText(result.getRegFeeSt());
				regFeeStView.setTextColor(getResources().getColor(R.color.grey_dark));
			}
		}
		if (CommonUtils.isNotBlank(result.getFreezingCauseSt())) { 			// 冻结状态
			// "t" means not frozen and is shown as normal in dark grey. Any other non-blank value
			// is shown as frozen.
			if ("t".equals(result.getFreezingCauseSt())){
				freezingCauseView.setText("正常");
				freezingCauseView.setTextColor(getResources().getColor(R.color.grey_dark));
			}else {
				freezingCauseView.setText("冻结");
			}
		}
		showCreditInfoPage();
		dismissAllDialogs();
	}
		
	private void showCdtCerftn(GetCdtCerftnResponseEntity result) {
		// A blank artifMobileSt leaves mobileBound as it was, which is false unless an earlier
		// response set it.
		if (CommonUtils.isNotBlank(result.getArtifMobileSt())) {
			if ("t".equals(result.getArtifMobileSt())) {
				mobileBound = true;
			} else {
				mobileBound = false;
			}
		}
		if (CommonUtils.isNotBlank(result.getArtifNm())) {
			artifNmView.setText(result.getArtifNm());
		}
		if (CommonUtils.isNotBlank(result.getCertifId())) {// 身份证号
			certifIdView.setText(result.getCertifId());
		}
		if (CommonUtils.isNotBlank(result.getMchntName())) {// 商户名称
			mchntNameView.setText(result.getMchntName());
			mchntNameView.setSelected(true);
		}
		if (CommonUtils.isNotBlank(result.getMchntCd())) {// 商户号
			mchntCodeView.setText(result.getMchntCd());
		}
		if (CommonUtils.isNotBlank(result.getContactAddr())) {// 联系人地址
			addressView.setText(result.getContactAddr());
			addressView.setSelected(true);
		}
		// The mobile button label has three states: a number that is present and bound, present
		// but unverified, or absent. Only the bound state turns the label black.
		if (CommonUtils.isNotBlank(result.getMobileNo())) {
			mobileEdit.setText(result.getMobileNo());// 手机号
			if (mobileBound) {//已绑定
				mobileBtn.setText("修改 >>");
				mobileBtn.setTextColor(getResources().getColor(R.color.black));
			}else{//已输入未绑定
				mobileBtn.setText("验证 >>");
			}
		}else{//未输入未绑定状态
			mobileBtn.setText("绑定 >>");
		}
		// The server email is copied in only while the field is blank, so an address the user
		// already typed survives the reload that each onResume triggers.
		if (CommonUtils.isNotBlank(result.getEmail()) && !CommonUtils.isNotBlank(emailEdit.getText().toString().trim())) {
			emailEdit.setText(result.getEmail()); // 邮箱
		}
		// Mirrors emailWatcher so the submit button's state is correct right after the form is
		// filled, not only after the next edit.
		if (CommonUtils.isNotBlank(emailEdit.getText().toString().trim())) {
			submitBtn.setEnabled(true);
		} else {  // 邮箱为空
			submitBtn.setEnabled(false);
		}
		showCertifPage();
	}

	private void setupData() {

	}

	/**
	 * Adds emailWatcher last, after the submit button exists, because the watcher toggles that
	 * button.
	 */
	private void bindListeners() {
		setActionItemListener((ActionBarActivity.ActionItemListener) this);
		mobileBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		goLoanRateRadio.setOnClickListener(this);
		goBindCardRadio.setOnClickListener(this);
		goRevisePwdRadio.setOnClickListener(this);
		emailEdit.addTextChangedListener(emailWatcher);
	}
	
	@Override
	public void onItemClick(View view, ActionItem actionItem) {
		
		// Action id 1 closes the screen. Other ids are ignored.
		switch (actionItem.getActionId()) {
		case 1: 
			this.finish();
			break;
		default:
			break;
		} 
	}

	/**
	 * Clicks are matched by view identity against the fields from initViews. Views not listed here
	 * do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v == mobileBtn) {                              // 绑定手机
			openMobilePay();
		} else if (v == submitBtn) { // 提交
			validateAndSubmit();
		} else if (v == goLoanRateRadio) {                    
			startActivity(new Intent("com.talvatia.wpb.action.FINANCE_CREDIT_TO_fEE_INFO"));
			// Suppresses the next onResume reload, so coming back from the fee info screen keeps
			// the current page as it is.
			needsRefresh = false;
		} else if (v == goBindCardRadio) {
			startActivity(new Intent("com.talvatia.wpb.action.FINANCE_BIND_CARD_INFO"));
			needsRefresh = false;
		} else if (v == goRevisePwdRadio) {
			Intent intent = new Intent("com.talvatia.wpb.action.MODIFY_PAY_PASSWORD");
			// Passes the same extra name this activity checks for, so the password screen can tell
			// it was opened from an already-certified context.
			intent.putExtra("CreditAuthStatusTabActivity", "CreditAuthStatusTabActivity");
			startActivity(intent);
			needsRefresh = false;
		}
	}

	/**
	 * Keeps the submit button enabled only while the email field is non-blank. Format is checked
	 * later, in validateAndSubmit.
	 */
	TextWatcher emailWatcher = new TextWatcher() {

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
			if (CommonUtils.isNotBlank(emailEdit.getText().toString())) {
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setEnabled(false);
			}
		}
	};
	
	/**
	 * Builds the views and listeners only. All data loading happens in onResume, so it also runs
	 * on the first start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_cdt_cerftn);
		initViews();
		setupData();
		bindListeners();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// With needsRefresh true, every resume reloads from the server, which re-fills the form or
		// re-routes through the auth status check.
		if (needsRefresh) {
			if(getIntent().hasExtra("CreditAuthStatusTabActivity")) {
				queryCdtCerftn();
				submitBtn.setText("提交");
			}else {
				submitBtn.setText("提交");
				queryAuthStatus();
			}
		 }
	}
}
