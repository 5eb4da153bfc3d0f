/*
 * Collects the inputs for a loan interest calculation and opens the result screen with them. The
 * amount and both rates are typed into EditTexts, while the repayment method and the period are
 * picked from two ActionSheetMenus whose chosen codes are kept in repaymentModeCode and
 * loanDeadlineCode. One TextWatcher on all five fields re-checks isFormComplete, so the calculate
 * button is enabled only while every value is present. Picking a method clears the period and
 * opens the period sheet at once. submitForm validates the typed values and, when they pass, packs
 * them into a Bundle for the result activity.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.GetLoanInfoRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceRefundMethod;
import com.talvatia.merchant.platform.entity.finance.GetLoanInfoResponseEntity;
import com.talvatia.merchant.platform.entity.finance.MchntCdRequestEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.ValidateUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.ActionSheetMenu;

/**
 * 利息计算器
 */
public class FinanceCalculatorActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {
	/**
	 * Both sheets are reused between taps, but deadlineMenu is set back to null each time the
	 * method sheet opens.
	 */
	private ActionSheetMenu refundMethodMenu, deadlineMenu;
	private final int menuActionId = 1;
	/**
	 * An empty string means nothing has been picked yet; isFormComplete and both pickers test
	 * these codes for blankness, not the label text.
	 */
	private String repaymentModeCode = "", loanDeadlineCode = "";
	private EditText loanAmountInput, rateInput, manageFeeInput;
	private Button calculateButton;
	private LinearLayout resultLayout;
	private TextView repaymentModeView, loanDeadlineView, tipsView;
	/**
	 * The method codes offered in the method sheet, also returned by getDeadlineOptions for any
	 * method it does not match.
	 */
	private String[] refundMethodCodes = { "01", "05", "06" };

	/**
	 * All five fields share one watcher, so a change in any of them re-evaluates the button. The
	 * two TextViews also take clicks that open their pickers.
	 */
	private void bindListeners() {
		this.setActionItemListener(this);
		this.findViewById(R.id.but_calculate).setOnClickListener(this);
		this.repaymentModeView.setOnClickListener(this);
		this.repaymentModeView.addTextChangedListener(textWatcher);
		this.loanDeadlineView.setOnClickListener(this);
		this.loanDeadlineView.addTextChangedListener(textWatcher);
		this.loanAmountInput.addTextChangedListener(textWatcher);
		this.rateInput.addTextChangedListener(textWatcher);
		this.manageFeeInput.addTextChangedListener(textWatcher);
	}

	private void queryLoanInfo() {
		MchntCdRequestEntity request = new MchntCdRequestEntity();
		request.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		this.showLoading(true);
		GetLoanInfoRequest task = new GetLoanInfoRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				FinanceCalculatorActivity.this.dismissAllDialogs();
				// Both success and a data error reset the picked codes and labels, but only
				// success shows resultLayout.
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					GetLoanInfoResponseEntity responseEntity = (GetLoanInfoResponseEntity) msg.obj;
					FinanceCalculatorActivity.this.resetForm();
					resultLayout.setVisibility(View.VISIBLE);
					break;
				case AppConstants.MSG_DATA_ERROR:
					FinanceCalculatorActivity.this.resetForm();
					FinanceCalculatorActivity.this.showFinishingDialog("尚未通过信用认证!");
					break;
				case AppConstants.MSG_TIMEOUT:
					FinanceCalculatorActivity.this.showFinishingDialog("网络连接超时，请重试！");
					break;
				case AppConstants.MSG_CONN_ERROR:
					FinanceCalculatorActivity.this.showFinishingDialog("网络连接失败，请稍候再试！");
					break;

				default:
					FinanceCalculatorActivity.this.showFinishingDialog("网络异常，请检查网络！");
					break;
				}
			}

			@Override
			public void onLoginTimeOut() {
				FinanceCalculatorActivity.this.handleLoginTimeout();
				super.onLoginTimeOut();
			}
		}, request);
		task.start();
	}

	private void initData() {

	}

	/**
	 * The picked codes are passed instead of their labels, and the typed values are trimmed. The
	 * keys match the ones FinanceCalcResultActivity.loadArguments reads.
	 */
	private void openResultPage() {
		Bundle bundle = new Bundle();
		bundle.putString("loan_amount", this.loanAmountInput.getText().toString().trim());
		bundle.putString("loan_deadline", this.loanDeadlineCode);
		bundle.putString("repayment_mode", this.repaymentModeCode);
		bundle.putString("rate", this.rateInput.getText().toString().trim());
		bundle.putString("manage_fee", this.manageFeeInput.getText().toString().trim());
		// The target is named by an action string, so Android resolves it through the intent
		// filters declared for that action.
		Intent intent = new Intent("com.talvatia.wpb.action.FINANCE_CALC_RESULT");
		this.startActivity(intent.putExtras(bundle));
	}

	/**
	 * Clearing the two labels fires the TextWatcher, which disables the calculate button because
	 * the codes are now blank.
	 */
	private void resetForm() {
		this.repaymentModeCode = "";
		this.loanDeadlineCode = "";
		this.repaymentModeView.setText("");
		this.loanDeadlineView.setText("");
	}

	/**
	 * Every check runs even after one fails, so all error lines are shown together in a single
	 * message.
	 */
	private void submitForm() {
		StringBuffer buffer = new StringBuffer("");
		boolean flag = true;

		if (!ValidateUtils.isValidAmount(this.loanAmountInput.getText().toString().trim())) {
			buffer.append("金额格式错误！\n");
			flag = false;
		}

		// Exactly "0" skips the rate check. Any other value, such as "0.0", still goes through
		// ValidateUtils.isValidRate.
		if (!"0".equals(this.rateInput.getText().toString().trim())) {
			if (!ValidateUtils.isValidRate(this.rateInput.getText().toString().trim())) {
				buffer.append("利率格式错误！\n");
				flag = false;
			}
		}

		if (!"0".equals(this.manageFeeInput.getText().toString().trim())) {
			if (!ValidateUtils.isValidRate(this.manageFeeInput.getText().toString().trim())) {
				buffer.append("资金管理费率格式错误！\n");
				flag = false;
			}
		}

		if (flag) {
			this.openResultPage();
		} else {
			this.showInfo(buffer.toString());
		}
	}

	/**
	 * The method and period are judged by their stored codes, and the other three fields by their
	 * trimmed text, so whitespace alone counts as empty.
	 */
	private boolean isFormComplete() {
		return (CommonUtils.isNotBlank(this.loanAmountInput.getText().toString().trim()) && CommonUtils.isNotBlank(this.loanDeadlineCode)
				&& CommonUtils.isNotBlank(this.repaymentModeCode) && CommonUtils.isNotBlank(this.rateInput.getText().toString().trim()) && CommonUtils
					.isNotBlank(this.manageFeeInput.getText().toString().trim()));
	}

	private void updateCalculateButton() {
		if (this.isFormComplete()) {
			this.calculateButton.setEnabled(true);
		} else {
			this.calculateButton.setEnabled(false);
		}
	}

	/**
	 * Only afterTextChanged does any work; the other two callbacks are required by the interface.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			FinanceCalculatorActivity.this.updateCalculateButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	};

	/**
	 * 还款期限选择
	 */
	private void showDeadlinePicker(final String mode, View view, boolean isReload) {
		FinanceMainActivity.hideKeyboard(this);

		// The options come from the mode argument, but the sheet opens only when repaymentModeCode
		// is non-blank; otherwise a toast asks the user to pick a method first.
		String[] deadlineList = getDeadlineOptions(mode);
		// When isReload is true, the method sheet is dismissed before the period sheet is shown.
		if (isReload) {
			refundMethodMenu.dismiss();
		}
		// The existing sheet is reused only while a period is already picked; otherwise a new one
		// is created.
		if (deadlineMenu == null || !CommonUtils.isNotBlank(loanDeadlineCode)) {
			deadlineMenu = new ActionSheetMenu(this);
		}
		if (deadlineList != null && CommonUtils.isNotBlank(repaymentModeCode)) {
			deadlineMenu.clearItems();
			for (String _deadline : deadlineList) {
				deadlineMenu.addItem(new MenuItem(0, CommonUtils.getDescByCode(repaymentModeCode, _deadline), 0, null,null));
			}
			// The listener reads from this captured array, so a tapped index maps to the code that
			// produced that row.
			final String[] options = deadlineList;
			deadlineMenu.setActionSheetListener(new ActionSheetMenu.ActionSheetListener() {

				@Override
				public void onItemSelected(MenuItem menuItem, int index) {
					// setText fires the TextWatcher before loanDeadlineCode is assigned, so the
					// explicit button update after the assignment is what enables the button.
					FinanceCalculatorActivity.this.loanDeadlineView.setText(CommonUtils.getDescByCode(FinanceCalculatorActivity.this.repaymentModeCode,
							options[index]));
					FinanceCalculatorActivity.this.loanDeadlineCode = options[index];
					FinanceCalculatorActivity.this.updateCalculateButton();
				}
			});
			deadlineMenu.setTitle("借款期限");
			deadlineMenu.show();
		} else {
			this.showToastWithDuration("请选择还款方式", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 还款方式选择
	 */
	private void showRefundMethodPicker(final String[] methods, View view) {
		FinanceMainActivity.hideKeyboard(this);
		// Dropping the period sheet makes the next period picker build a fresh sheet for the newly
		// chosen method.
		deadlineMenu = null;
		if (refundMethodMenu == null || !CommonUtils.isNotBlank(repaymentModeCode)) {
			refundMethodMenu = new ActionSheetMenu(this);
		}
		if (methods != null) {
			refundMethodMenu.clearItems();
			for (String _method : methods) {
				refundMethodMenu.addItem(new MenuItem(0, EnumFinanceRefundMethod.mapTypes(_method).getName(), 0, null, null));
			}
			refundMethodMenu.setActionSheetListener(new ActionSheetMenu.ActionSheetListener() {

				@Override
				public void onItemSelected(MenuItem menuItem, int index) {
					// The method label and code are set, the period is cleared, and the button is
					// re-checked, in that order. The period sheet opens last, when
					// repaymentModeCode is already set, so its blank check passes.
					FinanceCalculatorActivity.this.repaymentModeView.setText(EnumFinanceRefundMethod.mapTypes(methods[index]).getName());
					FinanceCalculatorActivity.this.repaymentModeCode = methods[index];
					FinanceCalculatorActivity.this.loanDeadlineView.setText("");
					FinanceCalculatorActivity.this.loanDeadlineCode = "";
					FinanceCalculatorActivity.this.updateCalculateButton();
					FinanceCalculatorActivity.this.showDeadlinePicker(FinanceCalculatorActivity.this.repaymentModeCode, FinanceCalculatorActivity.this.loanDeadlineView, false);
				}
			});
			refundMethodMenu.setTitle("还款方式");
			// Skips show() when the sheet is already up, so a repeated tap does not show it twice.
			if (!refundMethodMenu.isShowing()) {
				refundMethodMenu.show();
			}
		}
	}

	/**
	 * Maps a method code to its period codes. For example, "05" gives { "02" } and "06" gives {
	 * "03", "04" }.
	 */
	private String[] getDeadlineOptions(String method) {
		if ("01".equals(method)) {
			return new String[] { "03", "04", "06", "07", "08" };
		} else if ("04".equals(method)) {
			// Filled with the day counts from 7 to 29: index i - 7 holds i, so slot 0 is "7" and
			// slot 22 is "29", 23 entries in all.
			String[] deadlineList = new String[23];
			int dayOfFollowing = 7;
			for (int i = dayOfFollowing; i < 30; i++) {
				deadlineList[i - dayOfFollowing] = i + "";
			}
			return deadlineList;
		} else if ("05".equals(method)) {
			return new String[] { "02" };
		} else if ("06".equals(method)) {
			return new String[] { "03", "04" };
		} else {
			return refundMethodCodes;
		}
	}

	private void initViews() {
		this.loanAmountInput = (EditText) this.findViewById(R.id.loan_amount);
		this.repaymentModeView = (TextView) this.findViewById(R.id.repayment_mode_no);
		this.loanDeadlineView = (TextView) this.findViewById(R.id.loan_deadline_no);
		this.rateInput = (EditText) this.findViewById(R.id.rate);
		this.manageFeeInput = (EditText) this.findViewById(R.id.manage_fee);
		this.calculateButton = (Button) this.findViewById(R.id.but_calculate);
		this.tipsView = (TextView) this.findViewById(R.id.calculator_tips);
		// The tips resource is parsed with Html.fromHtml, so markup in the string is rendered as
		// formatted text.
		this.tipsView.setText(Html.fromHtml(getString(R.string.calculator_tips)));
		this.resultLayout = (LinearLayout) this.findViewById(R.id.show);
	}

	private void setupActionBar() {
		this.setTitleText("利息计算");
		this.addLeftBackButton(this);
	}

	/** ================= ActionBar 选项 ========================= */

	@Override
	public void onItemClick(View view, ActionItem actionItem) {
		switch (actionItem.getActionId()) {
		case menuActionId:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * ================= onClick 事件 =========================
	 */

	@Override
	public void onClick(View _v) {
		// Compared by identity with calculateButton, which is the same but_calculate view that
		// bindListeners registers.
		if (_v == this.calculateButton) {
			this.submitForm();
		} else if (_v == this.repaymentModeView) {
			this.showRefundMethodPicker(this.refundMethodCodes, this.repaymentModeView);
		} else if (_v == this.loanDeadlineView) {
			this.showDeadlinePicker(this.repaymentModeCode, this.loanDeadlineView,false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before bindListeners, because the listeners attach to the fields it
		// finds.
		setContentView(R.layout.activity_finance_calculator);
		this.initViews();
		this.setupActionBar();
		this.initData();
		this.bindListeners();

	}
}
