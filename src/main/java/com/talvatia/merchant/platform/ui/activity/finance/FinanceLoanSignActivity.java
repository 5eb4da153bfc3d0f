/*
 * Collects a service password and submits either a loan signing or a prepayment signing, chosen by
 * the boolean "flag" extra. loadIntentParams fills the loan fields before initTitle picks the
 * title from prepay. initActionBarListener wires the submit button and a watcher that enables it
 * at eight characters. On submit the password is checked; prepayment goes straight to
 * submitPrepaySign, while a loan first shows a summary whose confirm button calls submitLoanSign.
 * Both requests send an MD5 of the lowercased password, and success opens a dialog leading back to
 * the finance home action.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.finance.FinanceLoanSignRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.FinancePrepaySignRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceLoanRefundsSource;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceRefundMethod;
import com.talvatia.merchant.platform.entity.finance.FinanceLoanSignRequestEntity;
import com.talvatia.merchant.platform.entity.finance.FinancePrepaySignRequestEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * Activity-金融-借款-签约
 */
public class FinanceLoanSignActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener
{
	private final int actionBackId = 1;
	private EditText passwordEdit;
	private Button submitButton;

	private Context context;

	/**
	 * These stay null when their extra is absent; the confirmation summary and the loan request
	 * read them as loaded.
	 */
	private String merchantCode;// 商家编号
	private String fundSource;// 还款资金来源
	private String loanAmount;// 借款金额
	private String repaymentType;// 还款方式
	private String loanPeriods;// 贷款周期
	/**
	 * Set from the "flag" extra; decides the title and which request onClick submits.
	 */
	private boolean prepay = false;// 是否提前还款签约
	private String loanId = "";// 借款编号

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_loan_sign);

		// loadIntentParams must precede initTitle, which reads prepay. initViews must precede
		// initActionBarListener, which attaches listeners to the bound button and field.
		loadIntentParams();
		initViews();
		initTitle();
		initActionBarListener();

		context = this;
	}

	@Override
	public void onClick(View v)
	{
		if (v == submitButton)
		{
			/** 服务密码 */
			String paymentPsd = passwordEdit.getText().toString();
			// Rejects blank input, anything under eight characters and anything isPasswordValid
			// refuses; e.g. "abc1234" fails on length and "12345678" for lacking a letter.
			if (!CommonUtils.isNotBlank(paymentPsd) || paymentPsd.length() < 8 || !isPasswordValid(paymentPsd))
			{
				showInfo("请正确输入服务密码，提示：密码必须由8-20位数字和字母组成！");
			}
			else
			{
				if (prepay)// 提前还款签约无需二次确认，直接提交
				{
					submitPrepaySign(paymentPsd);// 请求提前还款签约
				}
				else
				{
					// 弹窗显示输入内容，确认后，提交请求
					String loanAmountYuan = CommonUtils.formatFenToYuan(loanAmount);
					// loanAmount was converted with yuanToFen when loaded, so formatFenToYuan
					// turns it back for display. fundSource and repaymentType are mapped to names
					// through their enums, and the period through getDescByCode keyed by
					// repaymentType.
					String fundSourceName = EnumFinanceLoanRefundsSource.mapTypes(fundSource).getName();
					String loanPeriodsName = CommonUtils.getDescByCode(repaymentType, loanPeriods);

					String confirmContent = "您的借款信息如下：" + "\n\t金额：" + loanAmountYuan + "\n\t还款资金来源：" + fundSourceName + "\n\t还款方式："
							+ EnumFinanceRefundMethod.mapTypes(repaymentType).getName() + "\n\t借款期限：" + loanPeriodsName + "\n\t请点击“确定”提交";

					// Nothing is sent until the dialog's confirm button is pressed.
					showConfirmDialog(confirmContent, paymentPsd);
				}
			}
		}
	}

	/*********************************************************************
	 * 扩展功能方法
	 *********************************************************************/
	private void initActionBarListener()
	{
		setActionItemListener(FinanceLoanSignActivity.this);

		submitButton.setOnClickListener(this);

		passwordEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				/** 服务密码 */
				String passwordCont = passwordEdit.getText().toString().trim();
				// This check trims while onClick validates the untrimmed text, so "abc1234 " keeps
				// the button disabled though it is eight characters long.
				if (passwordCont.length() >= 8)
				{
					// 确认按钮可用
					submitButton.setEnabled(true);
				}
				else
				{
					// 确认按钮不可用
					submitButton.setEnabled(false);
				}
			}
		});
	}

	private void loadIntentParams()
	{
		Intent intent = getIntent();

		if (intent != null && intent.hasExtra("flag"))
		{
			prepay = intent.getBooleanExtra("flag", false);// 是否提前还款签约
		}

		if (intent != null && intent.hasExtra("loanId"))
		{
			loanId = intent.getStringExtra("loanId");// 借款编号
		}

		if (intent != null && intent.hasExtra("mchntCd"))
		{
			merchantCode = intent.getStringExtra("mchntCd");// 加载商家编号
		}

		if (intent != null && intent.hasExtra("fundSource"))
		{
			fundSource = intent.getStringExtra("fundSource");// 加载还款资金来源
		}

		if (intent != null && intent.hasExtra("loanAmt"))
		{
			// The amount is kept in the form yuanToFen returns and sent that way in the loan
			// request.
			loanAmount = CommonUtils.yuanToFen(intent.getStringExtra("loanAmt"));// 加载借款金额
		}

		if (intent != null && intent.hasExtra("repaymentType"))
		{
			repaymentType = intent.getStringExtra("repaymentType");// 加载还款方式
		}

		if (intent != null && intent.hasExtra("loanPeriods"))
		{
			loanPeriods = intent.getStringExtra("loanPeriods");// 加载贷款周期
		}
	}

	/**
	 * 签约成功提示
	 * 
	 * @param title
	 * @param message
	 */
	private void showSignSuccessDialog(String title, String message)
	{
		// The title argument is not passed on; only the message is shown. The single button starts
		// the finance home action with CLEAR_TOP, which closes activities above an existing
		// instance of it.
		showConfirmTyped(message, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				Intent intent = new Intent("com.talvatia.wpb.action.FINANCE");// 返回金融模块首页
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}, null, false, true, 1);
	}

	/**
	 * 确认输入内容
	 * 
	 * @param confirmContent
	 * @param paymentPsd
	 */
	private void showConfirmDialog(String confirmContent, final String paymentPsd)
	{
		showConfirmTyped(confirmContent, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// The dialog is dismissed before the request starts; the cancel button only
				// dismisses and leaves the password in the field.
				submitLoanSign(paymentPsd);
			}
		}, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}, false, true, 1);
	}

	/**
	 * 判断密码是否为字母数字组合
	 * 
	 * @param password
	 */
	private boolean isPasswordValid(String password)
	{
		if (password != null)
		{
			// After lowercasing, the whole string must be letters and digits, with at least one
			// letter and one digit. For example, "Abc12345" passes, while "abc_1234" and
			// "abcdefgh" fail.
			String passwordTemp = password.toLowerCase();
			return passwordTemp.matches("[a-z0-9]+") && passwordTemp.matches(".*[a-zA-Z]+.*") && passwordTemp.matches(".*[0-9]+.*");
		}
		return false;
	}

	/**
	 * 请求提交借款签约信息
	 * 
	 * @param password
	 */
	private void submitLoanSign(String password)
	{
		FinanceLoanSignRequestEntity requestEntity = new FinanceLoanSignRequestEntity();

		requestEntity.setFundSource(fundSource);// 加载资金来源
		requestEntity.setLoanAmt(loanAmount);// 加载借款金额
		requestEntity.setLoanPeriods(loanPeriods);// 加载借款周期
		// Lowercasing before hashing makes "Abc12345" and "abc12345" send the same MD5 value.
		requestEntity.setPaymentPsd(CommonUtils.md5(password.toLowerCase()));// 加载交易密码
		requestEntity.setRepaymentType(repaymentType);// 加载还款方式
		// The merchant code comes from the logged-in member in ApplicationData, not from the
		// mchntCd extra.
		requestEntity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());// 加载商家代码
		requestEntity.setLoanId(loanId);// 加载借款编号

		showProgress("提交申请中", false);
		// The handler is built on the application's main looper; dispatchMessage clears the
		// progress dialog before reporting any result.
		new FinanceLoanSignRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper())
		{
			@Override
			public void dispatchMessage(Message msg)
			{
				int what = msg.what;

				dismissAllDialogs();

				switch (what)
				{
				case AppConstants.MSG_DATA_ERROR:// 公共失败
					if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + ""))
					{
						showInfo(msg.obj + "");
					}
					else
					{
						showInfo(getText(R.string.upload_lose).toString());
					}
					break;
				case AppConstants.MSG_SUCCESS:// 成功
					showSignSuccessDialog("签约成功", "恭喜您成功签约借款！");
					break;
				case AppConstants.MSG_CONN_ERROR:// 网络连接失败
					showInfo("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_TIMEOUT:// 网络连接超时
					showInfo("网络连接超时，请重试！");
					break;
				default:// 其他
					showInfo("网络连接异常，请稍候再试！");
					break;
				}
			};

			@Override
			public void onLoginTimeOut()
			{
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}
		}, requestEntity).start();
	}

	/**
	 * 请求提交贷款提前还款签约信息
	 * 
	 * @param password
	 */
	private void submitPrepaySign(String password)
	{
		FinancePrepaySignRequestEntity requestEntity = new FinancePrepaySignRequestEntity();
		// Prepayment sends only the loan id, merchant code and hashed password; the amount,
		// source, type and period fields are not used.
		requestEntity.setLoanId(loanId);

		requestEntity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		requestEntity.setPaymentPsd(CommonUtils.md5(password.toLowerCase()));
		showProgress("提交申请中", false);
		new FinancePrepaySignRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper())
		{
			@Override
			public void dispatchMessage(Message msg)
			{
				int what = msg.what;

				dismissAllDialogs();

				switch (what)
				{
				case AppConstants.MSG_DATA_ERROR:// 公共失败
					if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + ""))
					{
						showInfo(msg.obj + "");
					}
					else
					{
						showInfo(getText(R.string.upload_lose).toString());
					}
					break;
				case AppConstants.MSG_SUCCESS:// 成功
					showSignSuccessDialog("签约成功", "恭喜您成功签约提前还款！");
					break;
				case AppConstants.MSG_CONN_ERROR:// 网络连接失败
					showInfo("网络连接失败，请稍候再试！");
					break;
				case AppConstants.MSG_TIMEOUT:// 网络连接超时
					showInfo("网络连接超时，请重试！");
					break;
				default:// 其他
					showInfo("网络连接异常，请稍候再试！");
					break;
				}
			};

			@Override
			public void onLoginTimeOut()
			{
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}
		}, requestEntity).start();
	}

	private void initViews()
	{
		passwordEdit = (EditText) findViewById(R.id.sign_pwd);
		// Focus is requested first so the toggled soft keyboard targets the password field.
		passwordEdit.requestFocus();

		InputMethodManager imm = (InputMethodManager) passwordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		submitButton = (Button) findViewById(R.id.but_submit);
	}

	private void initTitle()
	{
		if (prepay)
		{
			setTitleText("提前还款签约");
		}
		else
		{
			setTitleText("借款签约");
		}

		addLeftBackButton(this);
	}

	@Override
	public void onItemClick(View view, ActionItem actionItem)
	{
		switch (actionItem.getActionId())
		{
		case actionBackId:
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden via the focused view's window token before finishing.
			imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key hides the keyboard and finishes here, and the event is still passed to
		// super.onKeyDown afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
