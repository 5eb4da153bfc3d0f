/*
 * Shows the merchant's credit-certification checklist. Each onResume sends the merchant code in a
 * status request; a successful reply goes to updateStatus, which turns "t" flags into row labels
 * and colours, sets the mobile, card and password flags and reveals the content. Tapping a row
 * opens its edit screen. The right-hand next button checks those three flags and either lists what
 * is missing or opens the upload screen. needDialog is kept in saved state, so the not-verified
 * prompt appears at most once across re-creation.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.CreditAuthStatusTabRequest;
import com.talvatia.merchant.platform.request.finance.FeeDetailInfoTertiaryRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.finance.CreditAuthStatusTabResponseEntity;
import com.talvatia.merchant.platform.entity.finance.MchntCdRequestEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class CreditAuthStatusTabActivity extends ActionBarActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {
	private TextView mailedText, signedText, checkCardText, checkMobileText, refuseReasonText, posCreditAmountText;
	private RelativeLayout showCheckMobileLayout, showCheckCardLayout,
			showMailedLayout, showSignedLayout, refuseTextLayout, footerLayout;
	private final int mode = 1;
	private ScrollView scrollView;
	@Override
	public void onItemClick(View v, ActionItem item) {
		// Action id 1 closes the screen; every other id is ignored.
		switch (item.getActionId()) {
		case 1: {
			finish();
			break;
		}
		default:
			break;
		}
	}

	private void initDefaults() {
	}

	private ActionItem actionItem;


	/**
	 * These three flags start false and updateStatus only ever sets them to true; until a
	 * successful reply arrives, the next button refuses to proceed.
	 */
	private boolean serviceInited=false;
	private boolean bankCardBound=false;
	private boolean pendingFlag=false;
	private boolean mobileBound=false;
	
	@Override
	public void onClick(View v) {
		// Rows are matched by identity. Each one opens its own edit screen, and every screen
		// except the mobile one also gets an extra whose key and value are this class name.
		if (v == checkMobileText) {
			startActivity( new Intent("com.talvatia.wpb.action.MOBILE_PAY") );
		}
		else if (v == mailedText) {
			startActivity( new Intent("com.talvatia.wpb.action.FINANCE_CDT_CERFTN").putExtra("CreditAuthStatusTabActivity", "CreditAuthStatusTabActivity") );
		}
		else if (v == signedText) {
			startActivity( new Intent("com.talvatia.wpb.action.MODIFY_PAY_PASSWORD").putExtra("CreditAuthStatusTabActivity", "CreditAuthStatusTabActivity") );
		} 
		else if (v == checkCardText) {
			startActivity( new Intent("com.talvatia.wpb.action.FINANCE_BANK_CARD").putExtra("CreditAuthStatusTabActivity", "CreditAuthStatusTabActivity") ); 
		}
	}

	/**
	 * Runs on every onResume, so returning from an edit screen reloads the rows.
	 */
	private void requestCreditStatus() {
		MchntCdRequestEntity entity = new MchntCdRequestEntity();
		entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		CreditAuthStatusTabRequest serviceRequest = new CreditAuthStatusTabRequest(
				new MessageCodeHandler() {

					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS: {
							CreditAuthStatusTabResponseEntity data = (CreditAuthStatusTabResponseEntity) msg.obj;
							updateStatus(data);
						}
							break;
						case AppConstants.MSG_CONN_ERROR:
							showFinishingDialog("网络连接失败，请稍候再试！");
							break;
						case AppConstants.MSG_TIMEOUT:
							showFinishingDialog("网络连接超时，请重试！");
							break;
						// A -300 reply carries the server's message in msg.obj; a missing or blank
						// message falls back to load_lose.
						case AppConstants.MSG_DATA_ERROR: {
							if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
								showFinishingDialog(msg.obj + "");
							} else {
								showFinishingDialog(getText(R.string.load_lose)
										.toString());
							}
							break;
						}
						default: {
							showFinishingDialog("网络异常，请检查网络！");
							break;
						}
						}
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						showLoginTimeoutNow();
						super.onLoginTimeOut();
					}

				}, entity);
		serviceRequest.start();
	}

	private void submitCertification() {// 提交认证
		// The first step of every reply is dismissAllDialogs, which removes this progress dialog
		// whatever the outcome.
		CreditAuthStatusTabActivity.this.showProgress("正在提交", false);
		MchntCdRequestEntity entity = new MchntCdRequestEntity();
		entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		FeeDetailInfoTertiaryRequest serviceRequest = new FeeDetailInfoTertiaryRequest(
				new MessageCodeHandler() {
					@Override
					public void dispatchMessage(Message msg) {
						dismissAllDialogs();
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS: {
							Intent _intent = new Intent("com.talvatia.wpb.action.FINANCE");
							// On success the finance screen is opened with
							// FLAG_ACTIVITY_CLEAR_TOP, so the activities above it in the back
							// stack are cleared.
							_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(_intent);
						}
							break;
						case AppConstants.MSG_CONN_ERROR:
							showInfo("网络链接失败，请重试！");
							break;
						case AppConstants.MSG_TIMEOUT:
							showInfo("网络链接超时,请重试！");
							break;
						case AppConstants.MSG_DATA_ERROR: {
							showInfo(msg.obj + "");
							break;
						}
						default: {
							showInfo("网络链接失败,请重试！");
							break;
						}
						}
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						showLoginTimeoutNow();
						super.onLoginTimeOut();
					}

				}, entity);
		serviceRequest.start();
	}
	
	/**
	 * Stays true until the prompt has been shown once or all four checks pass; it is saved under
	 * "dialog" and restored in onCreate, so neither repeated onResume requests nor rotation show
	 * the prompt again.
	 */
	private boolean needDialog=true; 
	private void updateStatus(CreditAuthStatusTabResponseEntity data) {
		boolean mailed = false;
		boolean checkMobile = false;
		boolean checkCard = false;
		boolean pictureCd = false;
		boolean signed = false;
		// A flag is true only when its field is non-blank and exactly "t"; blank fields or values
		// such as "f" or "T" leave it false.
		if (CommonUtils.isNotBlank(data.getMailed())) {
			mailed=("t".equals(data.getMailed())) ? true : false;
		}
		if (CommonUtils.isNotBlank(data.getCheckMobile())) {
			checkMobile=("t".equals(data.getCheckMobile())) ? true : false;
		}
		if (CommonUtils.isNotBlank(data.getBankcardBind())) {
			checkCard=("t".equals(data.getBankcardBind())) ? true : false;
		}
		if (CommonUtils.isNotBlank(data.getPictureCd())) {
			pictureCd=("t".equals(data.getPictureCd())) ? true : false;
		}
		if (CommonUtils.isNotBlank(data.getSigned())) {
			signed=("t".equals(data.getSigned())) ? true : false;
		}

		// Only these four checks suppress the prompt: for example signed, mailed and mobile "t"
		// with bankcardBind "f" still shows it once.
		if (signed && mailed && checkMobile && checkCard) {
			needDialog=false;
		}
		
		if(needDialog){
			showInfo("您有以下项目没有通过验证，请重新按照要求填写相关信息、上传相关材料，我们会尽快为您处理！");
			needDialog=false;
		}
		
		// The posCreditAmount extra is in fen; it is shown in yuan with 元 appended and turned
		// black.
		if (getIntent().hasExtra("posCreditAmount")) {
			posCreditAmountText.setText(CommonUtils.formatFenToYuan(getIntent().getStringExtra("posCreditAmount"). toString())+"元");
			posCreditAmountText.setTextColor(getResources().getColor(R.color.black));
		}
		
		// A "msg" extra is the refusal reason and reveals its row; without it that row is hidden.
		if (getIntent().hasExtra("msg")) {
			refuseTextLayout.setVisibility(View.VISIBLE);
			refuseReasonText.setVisibility(View.VISIBLE);
			refuseReasonText.setText(getIntent().getStringExtra("msg").toString());
		} else {
			refuseTextLayout.setVisibility(View.GONE);
		}

		// A passed row changes to its "change …" label in black; a failed row gets a not-filled,
		// not-bound or not-initialised label and keeps its layout colour.
		if (mailed) {
			mailedText.setText("更改邮箱号 ");
			mailedText.setTextColor(getResources().getColor(R.color.black));
		}else
		{
			mailedText.setText("未填写 ");
		}
		
		if (checkMobile) {
			mobileBound=true;
			checkMobileText.setText("更改绑定手机号 ");
			checkMobileText.setTextColor(getResources().getColor(R.color.black));
		}else
		{
			checkMobileText.setText("未绑定");
		}
		
		if (checkCard) {
			bankCardBound=true;
			checkCardText.setText("更改绑定银行卡 ");
			checkCardText.setTextColor(getResources().getColor(R.color.black));
		}else
		{
			checkCardText.setText("未绑定 ");
		}
		
		if (signed) {
			serviceInited=true;
			signedText.setText("更改服务密码 ");
			signedText.setTextColor(getResources().getColor(R.color.black));
		}else
		{
			signedText.setText("未初始化 ");
		} 
		
		// The content is made visible here, after a successful status reply.
		scrollView.setVisibility(View.VISIBLE);
	}

	private void setupActionBar() {
		setTitleText("信用认证");
		addLeftBackButton(this);
		setupNextButton();
	}
	
	private void setupNextButton()
	{
		addRightTextButton(this, "下一步", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Mailed is not required here. For example, with the mobile bound but neither the
				// card nor the password done, the message lists the card and password lines; only
				// when all three flags are true does the upload screen open.
				StringBuffer sb = new StringBuffer("请完成以下内容：\n");
				
				boolean pass=true;

				if (!mobileBound) {
					pass=false;
					sb.append("\t.绑定手机号 \n");
				}
				if (!bankCardBound) {
					pass=false;
					sb.append("\t.绑定银行卡\n");
				}
				
				if (!serviceInited) {
					pass=false;
					sb.append("\t.初始化服务密码\n");
				}
				
				if (!pass) {
					showInfo(sb.toString());
				}else
				{
					startActivity(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD").putExtra("CreditAuthStatusTabActivity", "CreditAuthStatusTabActivity"));
				} 
				
			}
		});
	}

	private void findViews() {
		mailedText = (TextView) findViewById(R.id.mailed);
		signedText = (TextView) findViewById(R.id.signed);
		checkMobileText = (TextView) findViewById(R.id.check_mobile);
		posCreditAmountText = (TextView) findViewById(R.id.pos_credit_amount);
		checkCardText = (TextView) findViewById(R.id.check_card);

		showCheckCardLayout = (RelativeLayout) findViewById(R.id.show_check_card);
		showSignedLayout = (RelativeLayout) findViewById(R.id.show_signed);
		showMailedLayout = (RelativeLayout) findViewById(R.id.show_mailed);
		showCheckMobileLayout = (RelativeLayout) findViewById(R.id.show_check_mobile);
		refuseReasonText = (TextView) findViewById(R.id.refuse_reason_desc);
		refuseTextLayout = (RelativeLayout) findViewById(R.id.refuse_text);
		
		scrollView=(ScrollView) findViewById(R.id.scroll);
	}

	private void bindListeners() {
		setActionItemListener(this);

		mailedText.setOnClickListener(this);
		signedText.setOnClickListener(this);
		checkMobileText.setOnClickListener(this);
		checkCardText.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_credit_auth_status_tab);
		
		// Restores needDialog after re-creation; a failed read is logged and the default true is
		// kept.
		if (savedInstanceState!=null) {
			if (savedInstanceState.containsKey("dialog")) {
				try {
					needDialog=savedInstanceState.getBoolean("dialog");
				} catch (Exception e) {
					AppLog.error(getLocalClassName(), e.toString());
				}
			}
		}

		setupActionBar();
		findViews();
		initDefaults();
		// bindListeners must follow findViews because it attaches click listeners to the text
		// views that findViews assigns.
		bindListeners();
	}
	@Override
	protected void onSaveInstanceState (Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves needDialog so the once-only prompt rule survives re-creation.
		AppLog.debug("CreditAuthStatusTabActivity:onSaveInstanceState", needDialog+"");
		outState.putBoolean("dialog", needDialog);
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		requestCreditStatus();
	}
}
