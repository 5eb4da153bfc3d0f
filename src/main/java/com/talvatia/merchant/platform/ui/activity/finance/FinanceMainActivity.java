/*
 * Shows the financing home screen. On creation it logs in to the finance service with the stored
 * member credentials. A successful login caches loan-period descriptions, hides the login action
 * and requests the merchant's credit authorization status, whose reply fills the credit amount
 * text. The loggedIn flag, set only by a successful login reply, gates every menu button except
 * the agreement link, and loan and repayment are also refused while ShareValueUtil reports a trial
 * login. Both requests report back through MessageCodeHandler subclasses whose dispatchMessage
 * switches on msg.what, and buildThreePartText is also used by the prepayment confirmation screen.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.CreditAuthStatusRequest;
import com.talvatia.merchant.platform.request.finance.LoginRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.finance.CreditAuthStatusResponseEntity;
import com.talvatia.merchant.platform.entity.finance.GetLoanInfoLoanPeriods;
import com.talvatia.merchant.platform.entity.finance.LoginRequestEntity;
import com.talvatia.merchant.platform.entity.finance.LoginResponseEntity;
import com.talvatia.merchant.platform.entity.finance.MchntCdRequestEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

import java.io.File;
import java.util.HashMap;

/**
 * Acts as its own click listener for the menu buttons and agreement link, and as the action-bar
 * item listener.
 */
public class FinanceMainActivity extends ActionBarActivity implements View.OnClickListener ,com.talvatia.merchant.platform.ui.activity.ActionBarActivity.ActionItemListener{
	
	private final int initialValue = 1;
	MessageCodeHandler handler ;
	
	private RadioGroup radioGroup;
	private RadioButton rzButton;
	private RadioButton jkButton;
	private RadioButton hkButton;
	private RadioButton cxButton;
	private RadioButton otherButton;
	private RadioButton calculatorButton;
    private RadioButton emailButton;
	private TextView agreementLink;
	private TextView creditAmountTitle;
	private TextView creditAmount;
	private View footerView;
	/**
	 * Right-hand action-bar button that retries login; it is hidden after a successful login and
	 * shown again after a failed one.
	 */
	private ActionbarLeftRightButton loginButton;
	
	/**
	 * Starts false and becomes true only in the success branch of the login reply; nothing resets
	 * it, so a later failed credit-status request does not lock the menu again.
	 */
	private boolean loggedIn = false;
	
	/**
	 * Keys of the inner map stored per period code in ApplicationData.cachedMaps: DAY_DESC_KEY
	 * holds getLoanPeriodDesc and MONTH_DESC_KEY holds getLoanPeriodDesc1.
	 */
	public static final String DAY_DESC_KEY = "day_desc";
	public static final String MONTH_DESC_KEY = "month_desc";
	

	private void initHooks() {
		
	}

	/**
	 * Must run after setContentView so the lookups find the layout's views, and before
	 * bindListeners, which dereferences the radio buttons found here.
	 */
	private void initViews() {
		setTitleText("融资");
		addLeftBackButton(this);
		loginButton = new ActionbarLeftRightButton(this);
		loginButton.setText("登录");
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				login();
			
			}
		});
		addRightActionButton(loginButton);
		agreementLink = (TextView) findViewById(R.id.but);
		// The agreement link text is italicised and underlined over its whole length by
		// underlineText.
		agreementLink.setText(underlineText("查看《示例网上平台保理服务协议》"));
		agreementLink.setOnClickListener(this);
		rzButton = (RadioButton) findViewById(R.id.but_RZ);
		jkButton = (RadioButton) findViewById(R.id.but_JK);
		hkButton = (RadioButton) findViewById(R.id.but_HK);
		cxButton = (RadioButton) findViewById(R.id.but_CX);
		otherButton =  (RadioButton) findViewById(R.id.but_qt);
		creditAmount = (TextView)findViewById(R.id.credit_amount);
		creditAmountTitle = (TextView)findViewById(R.id.credit_amount_title);
		radioGroup = (RadioGroup) findViewById(R.id.finance_main_radio);
	}
	
	private void bindListeners() {
		setActionItemListener(this);
		rzButton.setOnClickListener(this); 
		jkButton.setOnClickListener(this); 
		hkButton.setOnClickListener(this); 
		cxButton.setOnClickListener(this); 
		otherButton.setOnClickListener(this); 
	}
	/**
	 * Sends the user code and password held by ApplicationData's member while a progress dialog is
	 * shown; the reply arrives in the anonymous handler below, and only a success chains into
	 * loadCreditStatus.
	 */
	private void login(){
		showProgress("登录中",true);
		LoginRequestEntity requestEntity = new LoginRequestEntity();
		requestEntity.setUserCd(ApplicationData.getInstance().member.getUserCd());
		requestEntity.setPwd(ApplicationData.getInstance().member.getUserPwd());
		LoginRequest loginRequest = new LoginRequest(new MessageCodeHandler(){

			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch(msg.what){
				case AppConstants.MSG_SUCCESS:
					LoginResponseEntity loginResponseEntity = (LoginResponseEntity) msg.obj;
					if (loginResponseEntity != null
							&& loginResponseEntity.getParams() != null
							&& loginResponseEntity.getParams().size() > 0) {
						// cache the loan period descriptions keyed by period code
						ApplicationData.cachedMaps.clear();
						for (GetLoanInfoLoanPeriods loanPeriod : loginResponseEntity.getParams()) {
							HashMap<String,String> minorMap = new HashMap<String,String>();
							minorMap.put(DAY_DESC_KEY, loanPeriod.getLoanPeriodDesc());
							minorMap.put(MONTH_DESC_KEY, loanPeriod.getLoanPeriodDesc1());
							ApplicationData.cachedMaps.put(loanPeriod.getLoanPeriodCode(), minorMap);
						}
					}
					// Set before loadCreditStatus is called, so the menu unlocks even if the
					// credit request then fails.
					loggedIn = true;
					loginButton.setVisibility(View.GONE);
					loadCreditStatus();
					break;
				// Shows the server text when msg.obj is non-blank, otherwise the load_lose string
				// resource, and shows the login button again so the user can retry.
				case AppConstants.MSG_DATA_ERROR:
					creditAmountTitle.setVisibility(View.GONE);
					creditAmount.setVisibility(View.GONE);
					if(msg.obj != null && CommonUtils.isNotBlank(msg.obj+"")){
						showInfo(msg.obj+"");
					}else{
						showInfo(FinanceMainActivity.this.getText(R.string.load_lose).toString());
					}
					
					
					loginButton.setVisibility(View.VISIBLE);
					break;
				// Every other msg.what value is reported as a network problem and also re-enables
				// the login retry.
				default:
					creditAmountTitle.setVisibility(View.GONE);
					creditAmount.setVisibility(View.GONE);
					loginButton.setVisibility(View.VISIBLE);
					showInfo("网络异常，请检查网络后重新登录！");
					break;
				}
				dismissAllDialogs();
				// Hands the message on to MessageCodeHandler after the local handling above.
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}}, requestEntity);
		
		loginRequest.start();
		
	}
	
	@Override
	public void onItemClick(View view, ActionItem item) {
		switch(item.getActionId()){
		case 1:
			finish();
			break;
		default:
			break;

		}
	}
	/**
	 * Asks for the credit authorization status of the member's merchant code; unlike a failed
	 * login, a failure here leaves the login button hidden.
	 */
	private void loadCreditStatus(){
		showMessageFlag("正在加载数据...",true);
		MchntCdRequestEntity requestEntity = new MchntCdRequestEntity();
		requestEntity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		CreditAuthStatusRequest creditAuthStatusRequest = new CreditAuthStatusRequest(new MessageCodeHandler(){

			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch(msg.what){
				case AppConstants.MSG_SUCCESS:
					// The entity is passed on even if null; showCreditStatus treats null as amount
					// "0.00" with the not-yet-authorized message.
					CreditAuthStatusResponseEntity responseEntity = (CreditAuthStatusResponseEntity) msg.obj;
					showCreditStatus(responseEntity);
					break;
				case AppConstants.MSG_DATA_ERROR:
					creditAmountTitle.setVisibility(View.GONE);
					creditAmount.setVisibility(View.GONE);
					if(msg.obj != null && CommonUtils.isNotBlank(msg.obj+"")){
						showInfo(msg.obj+"");
					}else{
						showInfo(FinanceMainActivity.this.getText(R.string.load_lose).toString());
					}
					break;
				default:
					creditAmountTitle.setVisibility(View.GONE);
					creditAmount.setVisibility(View.GONE);
					showInfo("网络异常，请检查网络！");
					break;
				}
				dismissAllDialogs();
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}}, requestEntity);
		creditAuthStatusRequest.start();

	}
	@Override
	public void onClick(View view) {
		// The trial state is read on every click, not cached.
		boolean isTrialLogin = ShareValueUtil.isTrivalLoginState(this);
		// The agreement link works before login and opens the agreement screen with a "service"
		// extra of "true".
		if (view == agreementLink) {
			Intent intent = new Intent("com.talvatia.wpb.action.FINANCE_SEE_AGREEMENT");
			intent.putExtra("service", "true");
			startActivity(intent);
		} else {
		
			if(loggedIn){
				
				if (view == rzButton) {
					startActivity(new Intent("com.talvatia.wpb.action.FINANCE_CDT_CERFTN"));
					
				} else if (view == jkButton) {
					if (isTrialLogin) {
						showToastWithDuration("现在是试用状态，无法借款", Toast.LENGTH_SHORT);
					} else {
						startActivity(new Intent("com.talvatia.wpb.action.FINANCE_LOAN"));
					}
				} else if (view == hkButton) {
					if (isTrialLogin) {
						showToastWithDuration("现在是试用状态，无法还款", Toast.LENGTH_SHORT);
					} else {
						startActivity(new Intent("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_LIST"));
					}
				} else if (view == cxButton) {
					startActivity(new Intent("com.talvatia.wpb.action.FINANCE_QUERY"));
				} else if (view == calculatorButton) {
					startActivity(new Intent("com.talvatia.wpb.action.FINANCE_CALCULATOR"));
				} else if (view == emailButton) {
					startActivity(new Intent("com.talvatia.wpb.action.EMAIL_MANAGE"));
				}
					 else if (view == otherButton) {
						startActivity(new Intent("com.talvatia.wpb.action.FINANCE_CALCULATOR"));
				}
			} else { 
				showInfo( "您还没有登录!");
			}
		}
		
	}
    /**
     * Shows the credit line with the amount in red. The amount stays "0.00" when the entity or its
     * posCreditAmount is blank, otherwise it comes from CommonUtils.formatFenToYuan. Only an auth
     * status that trims to "4" selects the first message; any other status, or a null entity, gets
     * the message asking for more materials.
     */
    private void showCreditStatus(CreditAuthStatusResponseEntity responseEntity){
    	creditAmountTitle.setVisibility(View.VISIBLE);
    	creditAmount.setVisibility(View.VISIBLE);
    	String amountStr = "0.00";
    	if(responseEntity != null && CommonUtils.isNotBlank(responseEntity.getPosCreditAmount())){
    		amountStr = CommonUtils.formatFenToYuan(responseEntity.getPosCreditAmount());
    	}
    	if(responseEntity != null && "4".equals(responseEntity.getAuthSt().trim())){
    		
    		SpannableString emphasisSpan = new SpannableString("信用额度："+amountStr+"元\n"+"您的信用认证已经通过审核，点击借款菜单即可申请借款。");
    		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
    		// The prefix has 5 characters, so with amountStr "12.50" the red span covers indexes 5
    		// to 10, exactly the digits, leaving the unit character after them uncoloured.
    		emphasisSpan.setSpan(fcs, "信用额度：".length(),
    				"信用额度：".length() + amountStr.length(),
    				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    		creditAmount.setText(emphasisSpan);
    	}else if(responseEntity != null){
    		
    		SpannableString emphasisSpan = new SpannableString("信用额度："+amountStr+"元\n"+"您的额度尚未启用，您需要补充材料完成信用认证申请。");
    		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
    		emphasisSpan.setSpan(fcs, "信用额度：".length(),
    				"信用额度：".length() + amountStr.length(),
    				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    		creditAmount.setText(emphasisSpan);
    	} else {
    		
    		SpannableString emphasisSpan = new SpannableString("信用额度："+amountStr+"元\n"+"您的额度尚未启用，您需要补充材料完成信用认证申请。");
    		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
    		emphasisSpan.setSpan(fcs, "信用额度：".length(),
    				"信用额度：".length() + amountStr.length(),
    				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    		creditAmount.setText(emphasisSpan);
    	}
    }
	
	
	
	/**
	 * Joins the three parts: the first and last are gray, and the middle is blue, italic and
	 * underlined. With a 6-character firstStr and an 8-character startStr, the spans are gray 0–6,
	 * styled 6–14 and gray from 14 to the end.
	 */
	public static SpannableString buildThreePartText(String firstStr, String startStr, String endStr){
		String allStr = firstStr + startStr+ endStr;
		SpannableString emphasisSpan = new SpannableString(allStr);
		ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.GRAY);
		ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.GRAY);
		ForegroundColorSpan fcs3 = new ForegroundColorSpan(Color.BLUE);

		emphasisSpan.setSpan(fcs2, 0,
				firstStr.length() ,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		emphasisSpan.setSpan(fcs1, firstStr.length()+startStr.length(),
				firstStr.length()+startStr.length()+endStr.length() ,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		emphasisSpan.setSpan(fcs3, firstStr.length(),
				firstStr.length() + startStr.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		emphasisSpan.setSpan(new StyleSpan(Typeface.ITALIC), firstStr.length(), firstStr.length() + startStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		emphasisSpan.setSpan(underlineSpan, (firstStr.length()), firstStr.length() + startStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return emphasisSpan;
	}
	/**
	 * Italicises and underlines the whole string, used for link-like text.
	 */
	public static SpannableString underlineText(String str){
		SpannableString emphasisSpan = new SpannableString(str);
		emphasisSpan.setSpan(new StyleSpan(Typeface.ITALIC), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		emphasisSpan.setSpan(underlineSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return emphasisSpan;
	}
	private void createNoMediaDir(){
		// Creates the directory at FinanceUploadActivity.noMediaFilePath, and any missing parents,
		// only when it does not exist yet.
		File targetFile = new File(FinanceUploadActivity.noMediaFilePath);
		if (!targetFile.exists()) {
			targetFile.mkdirs();
		}
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException. peekDecorView
	 * returns null before the window's decor view exists, and then nothing is done; otherwise the
	 * soft keyboard for that window's token is hidden.
	 */
	public static void hideKeyboard(Context context){
		Activity activity = (Activity)context;
		View v = activity.getWindow().peekDecorView();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_finance_main);
		initHooks();
		initViews();
		login();
		bindListeners();
		createNoMediaDir();
		
	}

}
