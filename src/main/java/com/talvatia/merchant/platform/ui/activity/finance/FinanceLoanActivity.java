/*
 * Runs a merchant loan application screen. Each time it resumes with shouldCheckOnResume set,
 * requestLoanCheck asks the server whether the merchant may borrow. A pass chains into
 * requestLoanInfo, whose success fills the main layout via showLoanInfo and then pre-fills choices
 * from intent extras in restoreFromIntent. A failure shows the outstanding credit and document
 * rows in the not-pass layout instead. The form is three cascading popup menus (repayment fund
 * source, then repayment method, then loan period); each pick stores a code in a field and clears
 * the codes below it. Submit checks the yuan amount against the available amount in fen and opens
 * the details screen.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.AddAppendInfoSecondaryRequest;
import com.talvatia.merchant.platform.request.finance.GetLoanInfoRequest;
import com.talvatia.merchant.platform.request.finance.LoanCheckRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceLoanRefundsSource;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceRefundMethod;
import com.talvatia.merchant.platform.entity.finance.AddEmailRequstEntity;
import com.talvatia.merchant.platform.entity.finance.GetLoanInfoLoanInfos;
import com.talvatia.merchant.platform.entity.finance.GetLoanInfoLoanPeriods;
import com.talvatia.merchant.platform.entity.finance.GetLoanInfoLoanRepayStatus;
import com.talvatia.merchant.platform.entity.finance.GetLoanInfoResponseEntity;
import com.talvatia.merchant.platform.entity.finance.LoanCheckRequestEntity;
import com.talvatia.merchant.platform.entity.finance.LoanCheckResponseEntity;
import com.talvatia.merchant.platform.entity.finance.MchntCdRequestEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.ValidateUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.PopupMenu;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

/**
 * 借款页面
 */

public class FinanceLoanActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener,
		ActionBarActivity.ActionItemListener {

	/**
	 * Opens the rate screen for the chosen codes; it is enabled only once a loan period has been
	 * picked or extras were restored.
	 */
	private RadioButton loanRateButton;
	private Button submitButton;
	private RelativeLayout creditAmountLayout, availAmtLayout, creditedLayout, checkMobileLayout, signedLayout,
			mailedLayout, promptLayout;
	private LinearLayout showLayout, notPassLayout;
	private EditText amountEdit, mailedEdit;
	private TextView creditedText, checkMobileText, signedText, checkCardText, mailedBtnText, availAmtText,
			creditAmountText, amountAvailableText;
	private TextView loanBankCardText;
	private TextView repayAmtSourceText;
	private TextView repaymentTypeText;
	private TextView loanPeriodText;
	private TextView userNameText;
	/**
	 * The three menus are built lazily and reused; repayTypeMenuView lists repayment methods while
	 * repayTypeMenu lists loan periods and is anchored on loanPeriodText.
	 */
	private PopupMenu sourceMenu;
	private PopupMenu repayTypeMenuView;
	private PopupMenu repayTypeMenu;
	private final int mode = 1;

	private GetLoanInfoResponseEntity loanInfo;

	/**
	 * These three lists form a tree: loanInfos comes from the response, repayStatuses from the
	 * chosen source, and loanPeriods from the chosen repayment method.
	 */
	List<GetLoanInfoLoanInfos> loanInfos;
	List<GetLoanInfoLoanRepayStatus> repayStatuses;
	List<GetLoanInfoLoanPeriods> loanPeriods;

	// 贷款来源，还款方式，借款期限索引
	private int selectedLoanIndex = -1, selectedRepayIndex = -1, selectedPeriodIndex = -1;
	/**
	 * Set on the first successful loan info response; until then a tap on the source label
	 * refetches instead of opening the menu.
	 */
	boolean loaded = false;
	/** 还款资金来源 */
	private String repaySourceCode = "";
	/** 还款方式 */
	private String refundMethodCode = "";
	/** 贷款期限 */
	private String loanPeriodCode = "";

	/**
	 * Filled only from the launching intent and forwarded to the details screen when not blank.
	 */
	private String loanId = "";

	/** 可用金额 */
	private long availableAmount = 0;
	
	/**
	 * The server's "passed" marker for check fields, also sent as the isNeedCheck value; "f" is
	 * sent otherwise.
	 */
	private final String yesFlag="t";
	
	/**
	 * mailedBtnText shows this label while the email field is non-blank, and onClick submits the
	 * email only when the label equals it.
	 */
	private String submitLabel="提交  >>";

	/**
	 * onResume reruns the check chain only while this is true; leaving for the rate or details
	 * screen clears it, so returning keeps the form as entered.
	 */
	private boolean shouldCheckOnResume = true;

	/**
	 * Cleared when the activity is launched with an "alter" extra; then the server gets "f" and
	 * isCheckPassed looks only at the two place checks.
	 */
	private boolean isNeedCheck = true;
	
	/**
	 * Handles arg1 == 1, posted on a loan-check data error, by hiding every check row including
	 * the credited row.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				hideCheckItems(true);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Views must be found before listeners attach to them; no data is requested here because
	 * onResume starts the check chain.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_loan);
		if(getIntent().hasExtra("alter")){
			isNeedCheck = false;
		}
		initTitleBar();
		initViews();
		initData();
		initListeners();
	}

	/**
	 * 寻找控件
	 */
	private void initViews() {
		loanRateButton = (RadioButton) findViewById(R.id.loan_rate);
		submitButton = (Button) findViewById(R.id.but_submit);
		repayAmtSourceText = (TextView) findViewById(R.id.repay_amt_source);
		repaymentTypeText = (TextView) findViewById(R.id.repayment_type);
		loanPeriodText = (TextView) findViewById(R.id.loan_period);
		amountEdit = (EditText) findViewById(R.id.amt_content);
		loanBankCardText = (TextView) findViewById(R.id.loan_bank_card);
		amountAvailableText = (TextView) findViewById(R.id.amt_available);
		userNameText = (TextView) findViewById(R.id.user_name);

		showLayout = (LinearLayout) findViewById(R.id.show);
		notPassLayout = (LinearLayout) findViewById(R.id.show_not_pass);
		creditedText = (TextView) findViewById(R.id.credited);
		mailedEdit = (EditText) findViewById(R.id.mailed);
		signedText = (TextView) findViewById(R.id.signed);
		checkMobileText = (TextView) findViewById(R.id.check_mobile);
		availAmtText = (TextView) findViewById(R.id.avail_amt);
		creditAmountText = (TextView) findViewById(R.id.credit_amount);
		checkCardText = (TextView) findViewById(R.id.check_card);
		mailedBtnText = (TextView) findViewById(R.id.mailed_btn);

		creditAmountLayout = (RelativeLayout) findViewById(R.id.show_credit_amount);
		creditedLayout = (RelativeLayout) findViewById(R.id.show_credited);
		availAmtLayout = (RelativeLayout) findViewById(R.id.show_avail_amt);
		checkMobileLayout = (RelativeLayout) findViewById(R.id.show_check_mobile);
		signedLayout = (RelativeLayout) findViewById(R.id.show_signed);
		mailedLayout = (RelativeLayout) findViewById(R.id.show_mailed);

		promptLayout = (RelativeLayout) findViewById(R.id.prompt);
	}

	private void initData() {

	}

	/**
	 * Each clickable view routes to onClick, which tells them apart by identity.
	 */
	private void initListeners() {
		setActionItemListener(this);
		loanRateButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		repayAmtSourceText.setOnClickListener(this);
		repaymentTypeText.setOnClickListener(this);
		loanPeriodText.setOnClickListener(this);

		// 邮箱监听器
		mailedEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The label flip is what arms or disarms email submission in onClick.
				if (CommonUtils.isNotBlank(mailedEdit.getText().toString())) {
					mailedBtnText.setText(submitLabel);
				} else {
					mailedBtnText.setText("未填写");
				}

			}
		});

		amountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rechecks the submit state on every edit; the amount is only validated when
				// submit is tapped.
				updateSubmitEnabled();
			}
		});

	}

	/** 获取借款信息 */
	private void requestLoanInfo() {
		// The handler runs on the main looper; every outcome goes through resetSelection and
		// dismisses the dialogs, including the loading dialog left open by requestLoanCheck.
		MchntCdRequestEntity requestParams = new MchntCdRequestEntity();
		requestParams.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		if (isNeedCheck) {
			requestParams.setIsNeedCheck(yesFlag);
		} else {
			requestParams.setIsNeedCheck("f");
		}
		new GetLoanInfoRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					loanInfo = (GetLoanInfoResponseEntity) msg.obj;
					loaded = true;
					// 从响应数据中提取贷款来源
					if (loanInfos != null) {
						// Empties the previous response's list before the reference is replaced.
						loanInfos.clear();
					}
					loanInfos = loanInfo.getInfos();
					// resetSelection must come before showLoanInfo, because showLoanInfo ends in
					// restoreFromIntent, which refills codes from extras; the reverse order would
					// wipe them.
					resetSelection();
					showLoanInfo(loanInfo);
					dismissAllDialogs();
					break;
				case AppConstants.MSG_DATA_ERROR:
					resetSelection();
					// Uses the server's message when it is non-blank and otherwise the load_lose
					// string.
					if (msg.obj != null && CommonUtils.isNotBlank("" + msg.obj)) {
						showWarning("" + msg.obj);
					} else {
						showWarning(getText(R.string.load_lose).toString());
					}
					dismissAllDialogs();
					break;
				case AppConstants.MSG_CONN_ERROR:
					resetSelection();
					showWarning("网络连接失败，请稍候再试！");
					dismissAllDialogs();
					break;
				case AppConstants.MSG_TIMEOUT:
					resetSelection();
					showWarning("网络连接超时，请重试！");
					dismissAllDialogs();
					break;
				default:
					resetSelection();
					showWarning("网络异常，请检查网络！");
					dismissAllDialogs();
					break;
				}
			}

            @Override
            public void onLoginTimeOut() {
                showLoginTimeoutNow();
                super.onLoginTimeOut();
            }
        }, requestParams).start();
	}

	/**
	 * Called only from showLoanInfo, after loanInfos has been set from the response. Extras hold
	 * the amount in fen: "50000" becomes "500" and "12345" becomes "123.45"; the division by 100
	 * always terminates, so BigDecimal raises no rounding error.
	 */
	private void restoreFromIntent() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (CommonUtils.isNotBlank(bundle.getString("applyLoanAmount"))) {
				amountEdit.setText(new BigDecimal(bundle.getString("applyLoanAmount")).divide(new BigDecimal("100")).toString());
			}
			if (CommonUtils.isNotBlank(bundle.getString("loanId"))) {
				loanId = bundle.getString("loanId");
			}
			if (CommonUtils.isNotBlank(bundle.getString("repayAmtSource"))) {
				repaySourceCode = bundle.getString("repayAmtSource");
				repayAmtSourceText.setText(EnumFinanceLoanRefundsSource.mapTypes(repaySourceCode).getName());
			}
			if (CommonUtils.isNotBlank(bundle.getString("refundMethod"))) {
				refundMethodCode = bundle.getString("refundMethod");
				repaymentTypeText.setText(EnumFinanceRefundMethod.mapTypes(refundMethodCode).getName());
			}
			if (CommonUtils.isNotBlank(bundle.getString("loanPeriod"))) {
				loanPeriodCode = bundle.getString("loanPeriod");
				// The period description is looked up from both the method code and the period
				// code.
				loanPeriodText.setText(CommonUtils.getDescByCode(bundle.getString("refundMethod"), loanPeriodCode));
			}
			// 贷款来源
			int repaySourceIndex;
			// Linear search for the restored source code; with no match the index ends at size and
			// repayStatuses becomes null. After resetSelection the code is "" unless extras
			// supplied one.
			for (repaySourceIndex = 0; repaySourceIndex < loanInfos.size(); repaySourceIndex++) {
				if (loanInfos.get(repaySourceIndex).getLoanSourceCode().equals(repaySourceCode)) {
					break;
				}
			}
			// The same index-equals-size test selects null for the method search below, so
			// loanPeriods is set only when the method code also matches.
			repayStatuses = repaySourceIndex < loanInfos.size() ? loanInfos.get(repaySourceIndex).getRepayStatus() : null;
			if (repayStatuses != null) {
				int refundMethodIndex;
				for (refundMethodIndex = 0; refundMethodIndex < repayStatuses.size(); refundMethodIndex++) {
					if (repayStatuses.get(refundMethodIndex).getRepaymentTypeCode().equals(refundMethodCode)) {
						break;
					}
				}
				// 借款期限
				loanPeriods = refundMethodIndex < repayStatuses.size() ? repayStatuses.get(refundMethodIndex).getLoanPeriods() : null;
			}
			// 使能利率按钮与提交按钮
			loanRateButton.setEnabled(true);
			// Both buttons are enabled for any non-null extras, including a bundle that holds only
			// "alter".
			submitButton.setEnabled(true);
		}
	}

	/**
	 * Blanking the method and period labels is what makes onClick ignore taps on them; the source
	 * label, the lists and the submit state are left as they are.
	 */
	private void resetSelection() {
		repaySourceCode = "";
		refundMethodCode = "";
		loanPeriodCode = "";
		repaymentTypeText.setText("");
		loanPeriodText.setText("");
		loanRateButton.setText("");
	}

	/** 校验金额后进入借款详情 */
	private void validateAndSubmit() {
		// Format is checked before range, so isAmountInRange only ever parses a string that passed
		// isValidAmount.
		if (!ValidateUtils.isValidAmount(amountEdit.getText().toString())) {
			showWarningCode("金额格式错误！", 0);
		} else if (!isAmountInRange(amountEdit.getText().toString())) {
			showInfo("输入金额不满足条件！\n（借款金额大于0，且小于或等于可用金额）");
		} else {
			openLoanDetails();
            // Keeps the entered form when the user returns from the details screen.
            shouldCheckOnResume = false;
		}
	}

	/**
	 * Passes the amount in yuan as typed and the card number as the masked label text, not the raw
	 * number.
	 */
	private void openLoanDetails() {
		Bundle bundle=new Bundle();
		bundle.putString("repay_amt_source", repaySourceCode);
		bundle.putString("repayment_type", refundMethodCode);
		bundle.putString("loan_period", loanPeriodCode);
		bundle.putString("amt_content", amountEdit.getText().toString());
		bundle.putString("loan_bank_card", loanBankCardText.getText().toString());
		if (CommonUtils.isNotBlank(loanId)) {
			bundle.putString("loanId", loanId);
		}
		startActivity(new Intent("com.talvatia.wpb.action.FINANCE_LOAN_DETAILS").putExtras(bundle));
	}

	/** 检查借款资格 */
	private void requestLoanCheck() {
		// The loading dialog stays open on a pass, because requestLoanInfo dismisses it when its
		// own response arrives. A failed check with isNeedCheck false skips the credit rows and
		// shows only the place rows.
		showLoading(true);
		LoanCheckRequestEntity entity = new LoanCheckRequestEntity();
		entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		if (isNeedCheck) {
			entity.setIsNeedCheck(yesFlag);
		} else {
			entity.setIsNeedCheck("f");
		}

		new LoanCheckRequest(new MessageCodeHandler() {

			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					LoanCheckResponseEntity checkEntity = (LoanCheckResponseEntity) msg.obj;
					if (checkEntity != null) {
						if (isCheckPassed(checkEntity)) {
							requestLoanInfo();
						} else {
							if (isNeedCheck) {
								showCreditStatus(checkEntity);
							} else {
								hideCheckItems(true);
								showPlaceItems(checkEntity);
								showNotPassLayout();
							}
							dismissAllDialogs();
						}
					} else {
						dismissAllDialogs();
						showWarning("获取数据为空！");
					}
					break;
				case AppConstants.MSG_DATA_ERROR:
					// Posts arg1 = 1 so the handler hides every check row before the warning
					// appears.
					Message message = new Message();
					message.arg1 = 1;
					handler.sendMessage(message);
					dismissAllDialogs();
					if (msg.obj != null && CommonUtils.isNotBlank("" + msg.obj)) {
						showWarning("" + msg.obj);
					} else {
						showWarning(getText(R.string.load_lose).toString());
					}
					break;
				case AppConstants.MSG_CONN_ERROR:
					dismissAllDialogs();
					showWarning("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_TIMEOUT:
					dismissAllDialogs();
					showWarning("网络连接超时，请重试！");
					break;
				default:
					dismissAllDialogs();
					showWarning("网络异常，请检查网络！");
					break;
				}
				super.dispatchMessage(msg);
			}

            @Override
            public void onLoginTimeOut() {
                showLoginTimeoutNow();
                super.onLoginTimeOut();
            }
        }, entity).start();
	}

	/**
	 * 上传邮箱地址
	 */
	private void submitEmail() {
		// A successful upload reruns requestLoanCheck so the check rows reflect the new email.
		showProgress("正提交数据", true);
		AddEmailRequstEntity request = new AddEmailRequstEntity();
		request.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		request.setMchntEmail(mailedEdit.getText().toString());
		new AddAppendInfoSecondaryRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					// 邮箱提交成功重新请求信用认证情况
					requestLoanCheck();
					showWarningCode("提交成功", 0);
					break;
				case AppConstants.MSG_DATA_ERROR:
					if (msg.obj != null && CommonUtils.isNotBlank("" + msg.obj)) {
						showInfo("" + msg.obj);
					} else {
						showInfo(getText(R.string.upload_lose).toString());
					}
					break;
				case AppConstants.MSG_CONN_ERROR:
					showInfo("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_TIMEOUT:
					showInfo("网络连接超时，请重试！");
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
                showLoginTimeoutNow();
                super.onLoginTimeOut();
            }
        }, request).start();

	}

	/**
	 * 显示主布局（有借款资格）
	 */
	private void showMainLayout() {
		// The main and not-pass layouts are shown one at a time, and these two methods always swap
		// them together.
		notPassLayout.setVisibility(View.GONE);
		showLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示次布局（无借款资格）
	 */
	private void showNotPassLayout() {
		notPassLayout.setVisibility(View.VISIBLE);
		showLayout.setVisibility(View.GONE);
	}

	/**
	 * 根据输入条件使能提交按钮
	 */
	private void updateSubmitEnabled() {
		// Needs a non-blank trimmed amount plus all three codes; any menu pick that clears a code
		// disables submit through here.
		if (  CommonUtils.isNotBlank(amountEdit.getText().toString().trim())
			&&CommonUtils.isNotBlank(loanPeriodCode)
			&&CommonUtils.isNotBlank(repaySourceCode)
			&&CommonUtils.isNotBlank(refundMethodCode)) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	private void initTitleBar() {
		setTitleText("借款");
		addLeftBackButton(this);
	}

	/**
	 * posCreditAmount is in fen: "500000" sets availableAmount to 500000 and is shown through
	 * formatFenToYuan. When it is null, availableAmount keeps its last value, which starts at 0
	 * and rejects every amount.
	 */
	private void showLoanInfo(GetLoanInfoResponseEntity loanInfo) {
		userNameText.setText(ApplicationData.getInstance().member.getMchntName());
		userNameText.setSelected(true);
		if(loanInfo.getPosCreditAmount()!=null){
			amountAvailableText.setText(CommonUtils.formatFenToYuan(loanInfo.getPosCreditAmount()) + "元");
			availableAmount=Long.parseLong(loanInfo.getPosCreditAmount());
		}
		if (loanInfo.getCardNo() != null) {
			String bankCard = loanInfo.getCardNo().toString();
			String maskedBankCard = CommonUtils.maskBankCard(bankCard);
			loanBankCardText.setText(maskedBankCard);
		}

		// Puts the hint into the source label so that it is non-blank, which onClick requires
		// before opening the source menu.
		repayAmtSourceText.setText(R.string.default_select_hint);
		showMainLayout();
		// Runs last so restored labels and codes override the defaults set above.
		restoreFromIntent();
	}

	/**
	 * 显示贷款来源选择
	 */
	private void showLoanSourceMenu(final List<GetLoanInfoLoanInfos> infos) {
		// Nulling the other two menus forces them to be rebuilt on next use; the source menu
		// itself is reused and its items are rebuilt on each call.
		repayTypeMenu = null;
		repayTypeMenuView = null;
		FinanceMainActivity.hideKeyboard(FinanceLoanActivity.this);
		if (sourceMenu == null) {
			sourceMenu = new PopupMenu(FinanceLoanActivity.this, repayAmtSourceText);
		}
		sourceMenu.clearItems();
		int size = infos.size();
		for (int i = 0; i < size; i++) {
			sourceMenu.addItem(new MenuItem(0, infos.get(i).getLoanSourceDesc().toString(), 0, null, null));
		}
		sourceMenu.setActionSheetListener(new PopupMenu.ActionSheetListener() {
			@Override
			public void onItemSelected(MenuItem am, int position) {
				// Picking a source stores its code and method list, resets everything below it,
				// and then chains straight into the method menu when that list is non-empty.
				repayAmtSourceText.setText(infos.get(position).getLoanSourceDesc().toString());
				// 选择一个来源之后，存储该来源对应的还款方式
				repaySourceCode = infos.get(position).getLoanSourceCode().toString();
				repayStatuses = infos.get(position).getRepayStatus();
				// 清除下一级选项。
				repaymentTypeText.setText(R.string.default_select_hint);
				// 借款期限
				loanPeriodText.setText("");
				loanRateButton.setText("");

				// 清除滞留数据
				refundMethodCode = "";
				loanPeriodCode = "";
				// 恢复该项不可用
				loanRateButton.setEnabled(false);
				// 更新提交按钮状态
				updateSubmitEnabled();

				// 显示下一级选项
				if (repayStatuses != null && repayStatuses.size() > 0) {
					showRepayTypeMenu(repayStatuses, true);
				}
			}
		});
		sourceMenu.setTitle("还款资金来源");
		sourceMenu.show();
	}

	/**
	 * 显示还款方式选择
	 */
	private void showRepayTypeMenu(final List<GetLoanInfoLoanRepayStatus> statuses, boolean requireLoanSource) {
		// 隐藏键盘
		FinanceMainActivity.hideKeyboard(FinanceLoanActivity.this);
		// Passing true dismisses the source menu first when it is showing, since this call is
		// chained from a source pick.
		repayTypeMenu = null;
		if (requireLoanSource && (sourceMenu != null && sourceMenu.isShowing())) {
			sourceMenu.dismiss();
		}
		if (repayTypeMenuView == null)
			repayTypeMenuView = new PopupMenu(FinanceLoanActivity.this, repaymentTypeText);
		repayTypeMenuView.clearItems();
		int size = statuses.size();
		for (int i = 0; i < size; i++) {
			repayTypeMenuView.addItem(new MenuItem(0, statuses.get(i).getRepaymentTypeDesc().toString(), 0, null, null));
		}
		repayTypeMenuView.setActionSheetListener(new PopupMenu.ActionSheetListener() {
			@Override
			public void onItemSelected(MenuItem am, int position) {
				// Picking a method stores its code and period list, clears the period code and the
				// rate, disables the rate button, and chains into the period menu when periods
				// exist.
				repaymentTypeText.setText(statuses.get(position).getRepaymentTypeDesc());
				// 绑定当前选择的还款方式对应的借款期限。
				refundMethodCode = statuses.get(position).getRepaymentTypeCode();
				loanPeriods = statuses.get(position).getLoanPeriods();
				// 恢复初始值，不自动执行默认选择。
				loanPeriodText.setText(R.string.default_select_hint);

				// 清除利率提示
				loanRateButton.setText("");

				// 清除滞留数据
				loanPeriodCode = "";
				// 恢复该项不可用
				loanRateButton.setEnabled(false);
				// 更新提交按钮状态
				updateSubmitEnabled();

				// 显示下一级选项
				if (loanPeriods != null && loanPeriods.size() > 0) {
					showLoanPeriodMenu(loanPeriods, true);
				}
			}
		});
		repayTypeMenuView.setTitle("还款方式");
		// 只有选中有效的还款来源，才允许弹出下一级菜单
		if (CommonUtils.isNotBlank(repaySourceCode)) {
			// The menu opens only after a source code is stored; otherwise a prompt asks the user
			// to choose a fund source.
			repayTypeMenuView.show();
		} else {
			showWarningCode("请选择资金来源", 0);
		}

	}

	/**
	 * 检查状态是否全ok
	 */
	private boolean isCheckPassed(LoanCheckResponseEntity checkEntity) {

		// Each flag is true only when its field is non-blank and equals "t", except credited,
		// which must equal "3". For example, credited "3" with every other field "t" except mailed
		// "f" returns false, and the email row is then shown.
		boolean credited = false;
		boolean mailed = false;
		boolean signed = false;
		boolean authNotEnd = false;
		boolean checkMobile = false;
		boolean creditAmount = false;
		boolean placeSt = false;
		boolean placeCertSt = false;

		if (CommonUtils.isNotBlank(checkEntity.getCredited())) {
			credited = checkEntity.getCredited().equals("3");
		}
		if (CommonUtils.isNotBlank(checkEntity.getMailed())) {
			mailed = checkEntity.getMailed().equals(yesFlag);
		}

		if (CommonUtils.isNotBlank(checkEntity.getSigned())) {
			signed = checkEntity.getSigned().equals(yesFlag);
		}
		if (CommonUtils.isNotBlank(checkEntity.getAuthNotEnd())) {
			authNotEnd = checkEntity.getAuthNotEnd().equals(yesFlag);
		}
		if (CommonUtils.isNotBlank(checkEntity.getCheckMobile())) {
			checkMobile = checkEntity.getCheckMobile().equals(yesFlag);
		}

		if (CommonUtils.isNotBlank(checkEntity.getCreditAmount())) {
			creditAmount = checkEntity.getCreditAmount().equals(yesFlag);
		}
		if (CommonUtils.isNotBlank(checkEntity.getPlaceSt())) {
			placeSt = yesFlag.equals(checkEntity.getPlaceSt());
		}
		if (CommonUtils.isNotBlank(checkEntity.getPlaceCertSt())) {
			placeCertSt = yesFlag.equals(checkEntity.getPlaceCertSt());
		}

		// 全部满足条件的情况下才跳过信用认证
		if (!isNeedCheck) {
			if (placeCertSt && placeSt) {
				return true;
			} else {
				return false;
			}
		} else if (credited && authNotEnd && mailed && signed && checkMobile && creditAmount && placeSt && placeCertSt) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 显示信用认证情况
	 */
	private void showCreditStatus(LoanCheckResponseEntity checkEntity) {
		// credited "3" with authNotEnd "t" hides the credited row and shows each pending item. "3"
		// with any other authNotEnd shows an expiry notice, "2" shows review in progress, and "1"
		// shows a clickable not-passed label. Any other value leaves the row as it was; the
		// not-pass layout is shown in every case.
		promptLayout.setVisibility(View.VISIBLE);

		if (CommonUtils.isNotBlank(checkEntity.getCredited())) {
			if ("3".equals(checkEntity.getCredited())) {
				if ("t".equals(checkEntity.getAuthNotEnd())) {
					creditedText.setText("已认证");
					creditedText.setTextColor(getResources().getColor(R.color.black));
					creditedLayout.setVisibility(View.GONE);
					showCheckItems(checkEntity);
				} else {
					creditedText.setText("信用认证过期");
					creditedLayout.setVisibility(View.VISIBLE);
					creditedText.setCompoundDrawables(null, null, null, null);
					hideCheckItems(false);
				}
			} else if ("2".equals(checkEntity.getCredited())) {
				creditedText.setText("审核中...");
				creditedText.setCompoundDrawables(null, null, null, null);
				creditedLayout.setVisibility(View.VISIBLE);
				hideCheckItems(false);
			} else if ("1".equals(checkEntity.getCredited())) {
				creditedText.setText("未通过 ");
				creditedLayout.setVisibility(View.VISIBLE);
				// Only the not-passed state makes the credited label clickable, which leads to
				// credit certification.
				creditedText.setOnClickListener(this);
				hideCheckItems(false);
			}
		} else {
			showWarning("信用认证状态获取失败!");
		}
		showNotPassLayout();
	}

	/**
	 * 显示借款期限选择
	 */
	private void showLoanPeriodMenu(final List<GetLoanInfoLoanPeriods> periods, boolean requireRepaymentType) {
		// 隐藏键盘
		FinanceMainActivity.hideKeyboard(FinanceLoanActivity.this);
		// Passing true dismisses the method menu first when it is showing, since this call is
		// chained from a method pick.
		if (requireRepaymentType && (repayTypeMenuView != null && repayTypeMenuView.isShowing())) {
			repayTypeMenuView.dismiss();
		}
		if (repayTypeMenu == null)
			repayTypeMenu = new PopupMenu(FinanceLoanActivity.this, loanPeriodText);
		repayTypeMenu.clearItems();
		int size = periods.size();
		for (int i = 0; i < size; i++) {
			repayTypeMenu.addItem(new MenuItem(0, periods.get(i).getLoanPeriodDesc().toString(), 0, null, null));
		}
		repayTypeMenu.setActionSheetListener(new PopupMenu.ActionSheetListener() {
			@Override
			public void onItemSelected(MenuItem am, int position) {
				selectedPeriodIndex = position;
				loanPeriodText.setText(periods.get(selectedPeriodIndex).getLoanPeriodDesc().toString());
				loanPeriodCode = periods.get(selectedPeriodIndex).getLoanPeriodCode().toString();
				// A period is the last choice, so only here does the rate button become usable.
				loanRateButton.setText("点击查看");
				loanRateButton.setEnabled(true);
				// 更新提交按钮状态
				updateSubmitEnabled();
			}
		});
		repayTypeMenu.setTitle("借款期限");
		// The menu opens only after a repayment method code is stored; otherwise a prompt asks the
		// user to choose one.
		if (CommonUtils.isNotBlank(refundMethodCode)) {
			repayTypeMenu.show();
		} else {
			showWarningCode("请选择还款方式", 0);
		}

	}

	/**
	 * 显示检查项
	 */
	private void showCheckItems(LoanCheckResponseEntity checkEntity) {

		// 邮箱认证
		if (CommonUtils.isNotBlank(checkEntity.getMailed())) {
			// Each row is hidden when its field is "t" and otherwise shown with a label and click
			// listener; a blank field leaves its row untouched.
			if (yesFlag.equals(checkEntity.getMailed())) {
				mailedLayout.setVisibility(View.GONE);
			} else {
				mailedBtnText.setText("未填写 ");
				mailedLayout.setVisibility(View.VISIBLE);
				mailedBtnText.setOnClickListener(this);
			}
		}

		// 手机验证
		if (CommonUtils.isNotBlank(checkEntity.getCheckMobile())) {
			if (yesFlag.equals(checkEntity.getCheckMobile())) {
				checkMobileLayout.setVisibility(View.GONE);
			} else {
				checkMobileText.setText("未验证 ");
				checkMobileLayout.setVisibility(View.VISIBLE);
				checkMobileText.setOnClickListener(this);
			}
		}

		// 支付密码
		if (CommonUtils.isNotBlank(checkEntity.getSigned())) {
			if (yesFlag.equals(checkEntity.getSigned())) {
				signedLayout.setVisibility(View.GONE);
			} else {
				signedText.setText("未初始化 ");
				signedLayout.setVisibility(View.VISIBLE);
				signedText.setOnClickListener(this);
			}
		}

		// 额度状态
		if (CommonUtils.isNotBlank(checkEntity.getCreditAmount())) {
			if (yesFlag.equals(checkEntity.getCreditAmount())) {
				creditAmountLayout.setVisibility(View.GONE);
			} else {
				// The frozen-quota row gets no click listener, so it has no follow-up action.
				creditAmountText.setText("冻结");
				creditAmountText.setCompoundDrawables(null, null, null, null);
				creditAmountLayout.setVisibility(View.VISIBLE);
			}
		}

		showPlaceItems(checkEntity);
	}

	/**
	 * 隐藏检查项
	 */
	private void hideCheckItems(boolean hideCredited) {
		// Passing false keeps the credited row that showCreditStatus has just filled in.
		checkMobileLayout.setVisibility(View.GONE);
		signedLayout.setVisibility(View.GONE);
		mailedLayout.setVisibility(View.GONE);
		creditAmountLayout.setVisibility(View.GONE);
		// The place rows are looked up by id each time because they are not cached in fields.
		findViewById(R.id.show_placeSt).setVisibility(View.GONE);
		findViewById(R.id.show_placeCertSt).setVisibility(View.GONE);
		if (hideCredited)
			creditedLayout.setVisibility(View.GONE);
	}

	/**
	 * Same show-or-hide rule as showCheckItems; the rows labelled as needing upload open the
	 * upload screens through onClick.
	 */
	private void showPlaceItems(LoanCheckResponseEntity checkEntity) {
		if (checkEntity != null) {

			if (CommonUtils.isNotBlank(checkEntity.getPlaceSt())) {
				if (yesFlag.equals(checkEntity.getPlaceSt())) {
					findViewById(R.id.show_placeSt).setVisibility(View.GONE);
				} else {
					((TextView) findViewById(R.id.placeSt)).setText("需上传");
					findViewById(R.id.show_placeSt).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.placeSt)).setOnClickListener(this);
				}
			}

			if (CommonUtils.isNotBlank(checkEntity.getPlaceCertSt())) {
				if (yesFlag.equals(checkEntity.getPlaceCertSt())) {
					findViewById(R.id.show_placeCertSt).setVisibility(View.GONE);
				} else {
					((TextView) findViewById(R.id.placeCertSt)).setText("需上传");
					findViewById(R.id.show_placeCertSt).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.placeCertSt)).setOnClickListener(this);
				}
			}
		}
	}

	/**
	 * 将数值乘以100后格式化，最多保留四位小数
	 * 
	 * @return 返回格式化后的数值，参数为空时返回"0"
	 */
	public static String formatAmount(String amt) {
		// Multiplies by 100, keeps at most four decimals and formats in the default locale,
		// including grouping. "0.0525" gives "5.25", "0.000012345" gives "0.0012", and "12.5"
		// gives "1,250" where the comma is the grouping mark. A non-numeric string throws
		// NumberFormatException.
		if (CommonUtils.isNotBlank(amt)) {
			BigDecimal bd = new BigDecimal(amt);
			BigDecimal bdUnit = new BigDecimal("100");
			bd = bd.multiply(bdUnit);
			NumberFormat format = NumberFormat.getNumberInstance();
			format.setMaximumFractionDigits(4);
			return format.format(Double.parseDouble(bd.toString()));
		} else {
			return "0";
		}

	}

	private boolean isAmountInRange(String str) {
		if (CommonUtils.isNotBlank(str)) {
			long min = 0;
			// The amount is typed in yuan and compared in fen: "500" becomes 50000 and "99.5" 9950,
			// which must be above 0 and no more than availableAmount.
			long amount = new BigDecimal(str).multiply(new BigDecimal("100")).longValue();
			long max = availableAmount;
			if (amount > min && amount <= max)
				return true;
		}
		return false;
	}

	/**
	 * Action id 1 closes the screen; other ids are ignored.
	 */
	@Override
	public void onItemClick(View v, ActionItem actionItem) {
		switch (actionItem.getActionId()) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		// 贷款利率条款
		if (v == loanRateButton) {
			Intent intent = new Intent("com.talvatia.wpb.action.FINANCE_LOAN_RATE");
			intent.putExtra("HKFS_Code", refundMethodCode);
			intent.putExtra("JKQX_Code", loanPeriodCode);
			intent.putExtra("ZZLY_Code", repaySourceCode);
			startActivity(intent);
            shouldCheckOnResume = false;
		}
		// 借款提交详情
		else if (v == submitButton) {
			validateAndSubmit();
		}
		// 贷款来源
		else if (v == repayAmtSourceText) {
			// The source label is blank until showLoanInfo writes the hint. Before a successful
			// load, a tap refetches; after one, the menu uses loanInfos, falling back to the
			// response's list.
			if (CommonUtils.isNotBlank(repayAmtSourceText.getText().toString())) {
				if (loaded) {
					if (loanInfos != null) {
						showLoanSourceMenu(loanInfos);
					} else {
						if (loanInfo != null) {
							loanInfos = loanInfo.getInfos();
							showLoanSourceMenu(loanInfos);
						} else {
							requestLoanInfo();
						}
					}
				} else {
					requestLoanInfo();
				}
			}
		}
		// 还款方式
		else if (v == repaymentTypeText) {
			// resetSelection blanks this label, so taps are ignored until a source has been picked
			// and the label shows the hint, and while that source has no repayment methods.
			if (CommonUtils.isNotBlank(repaymentTypeText.getText().toString()) && repayStatuses != null) {
				showRepayTypeMenu(repayStatuses, false);
			}
		}
		// 借款期限
		else if (v == loanPeriodText) {
			// resetSelection blanks this label, so taps are ignored until a repayment method has
			// been picked, and while that method has no periods.
			if (CommonUtils.isNotBlank(loanPeriodText.getText().toString()) && loanPeriods != null) {
				showLoanPeriodMenu(loanPeriods, false);

			}
		}
		// 信用认证
		else if (v == creditedText) {
			// Leaves for credit certification and closes this screen.
			startActivity(new Intent("com.talvatia.wpb.action.FINANCE_CDT_CERFTN"));
            shouldCheckOnResume = true;
			finish();
		}
		// 手机验证
		else if (v == checkMobileText) {
			// Setting the flag makes the return visit recheck, so a completed verification hides
			// its row.
			startActivity(new Intent("com.talvatia.wpb.action.MOBILE_PAY"));
            shouldCheckOnResume = true;
		}
		// 支付密码
		else if (v == signedText) {
			startActivity(new Intent("com.talvatia.wpb.action.MODIFY_PAY_PASSWORD").putExtra("CreditAuthStatusTabActivity", "CreditAuthStatusTabActivity"));
            shouldCheckOnResume = true;
		}
		// 可用金额：无操作
		else if (v == availAmtText) {

		}
		// 卡验证：无操作
		else if (v == checkCardText) {

		}
		// 邮箱
		else if (v == mailedBtnText) {
			// The label equals submitLabel only while the email field is non-blank; the address
			// format is checked before upload.
			if (mailedBtnText.getText().equals(submitLabel)) {
				if (CommonUtils.isEmail(mailedEdit.getText().toString())) {
					submitEmail();
				} else {
					showWarningCode("这不是一个正确的邮箱地址！", 0);
				}
			}

		} else if (v.getId() == R.id.placeSt) {
			// Upload screens leave shouldCheckOnResume as it was, so whether the return visit
			// rechecks depends on earlier navigation.
			startActivity(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_BUSINESS").putExtra("SupplementaryDataMarker", "1"));
		} else if (v.getId() == R.id.placeCertSt) {
			startActivity(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_PROVE").putExtra("SupplementaryDataMarker", "1"));
		}
	}

	/**
	 * The flag starts true, so the first display always runs the check and then the loan-info
	 * chain.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        if (shouldCheckOnResume)
		    requestLoanCheck();
	}

}
