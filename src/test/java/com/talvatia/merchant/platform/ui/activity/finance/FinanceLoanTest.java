/*
 * Drives the borrowing flow against the stub server: the loan screen, then the details,
 * repayment-plan and signing screens. It checks both what the screens refuse and the records the
 * server keeps afterwards. A flow moves between screens by passing the intent a screen started,
 * taken with awaitStarted, to launch. Server state is read and changed directly through
 * server.store and the credit record, and that is how the tests set states such as review.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static com.talvatia.merchant.platform.ui.activity.finance.FinanceTestSupport.lastDialogText;
import static com.talvatia.merchant.platform.ui.activity.finance.FinanceTestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.finance.LoanRepayPlanBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Borrowing: terms, amount checked against the credit left, details and plan, signing with the service password. */
public class FinanceLoanTest extends AppTestSupport.AppTest {

	/**
	 * Order matters here. loanLogin runs the finance home with the member that member() set, and
	 * every loan screen below needs the session cookie it leaves.
	 */
	@Before
	public void member() throws Exception {
		FinanceTestSupport.member();
		FinanceTestSupport.loanLogin();
	}

	@Test
	public void applyForALoanAndSignIt() {
		FinanceLoanActivity loan = launch(new Intent("com.talvatia.wpb.action.FINANCE_LOAN"));
		final TextView available = (TextView) loan.findViewById(R.id.amt_available);
		// The available amount shows text only after the loan options have loaded, and the pickers
		// below are used only once that has happened.
		waitFor("loan options", () -> available.getText().length() > 0);
		pick(loan.findViewById(R.id.repay_amt_source), "蓝牙POS刷卡");
		pick(loan.findViewById(R.id.repayment_type), "等额本息，按月分期还");
		pick(loan.findViewById(R.id.loan_period), "90天");

		EditText amount = (EditText) loan.findViewById(R.id.amt_content);
		// 12.345 has three decimals, one place finer than a cent, so the screen refuses it as a
		// malformed amount.
		amount.setText("12.345");
		loan.findViewById(R.id.but_submit).performClick();
		assertTrue(lastDialogText(), ShadowDialog.getLatestDialog().isShowing() && lastDialogText().contains("金额格式错误！"));
		// 70000 is above the 66666.67 that the assertion gives as the amount left. 66666.68 is a
		// single cent over, so the bound holds to the cent and the amount may not exceed what is
		// left.
		amount.setText("70000");
		loan.findViewById(R.id.but_submit).performClick();
		assertTrue("more than the 66666.67 left", lastDialogText().contains("输入金额不满足条件"));
		amount.setText("66666.68");
		loan.findViewById(R.id.but_submit).performClick();
		assertTrue("a cent more than is left", lastDialogText().contains("输入金额不满足条件"));

		// 5000 passes. The three picks travel to the details screen as extras, and two of them are
		// checked here as the codes "05" and "01".
		amount.setText("5000");
		loan.findViewById(R.id.but_submit).performClick();
		Intent detailsIntent = awaitStarted("loan details");
		assertEquals("com.talvatia.wpb.action.FINANCE_LOAN_DETAILS", detailsIntent.getAction());
		assertEquals("05", detailsIntent.getStringExtra("repay_amt_source"));
		assertEquals("01", detailsIntent.getStringExtra("repayment_type"));

		FinanceLoanDetailsActivity details = launch(detailsIntent);
		final TextView card = (TextView) details.findViewById(R.id.bank_card);
		// The details screen loads the bound card itself, and the 6222 prefix only shows that it
		// has arrived.
		waitFor("bound card", () -> card.getText().toString().startsWith("6222"));
		details.findViewById(R.id.view_repayment_plan).performClick();
		FinanceRepaymentPlanActivity plan = launch(awaitStarted("plan preview"));
		final ListView rows = (ListView) plan.findViewById(R.id.lv_query_lis);
		waitFor("plan", () -> rows.getAdapter() != null);
		// The 90-day term gives three rows, and their principals add up to 500000, which is the
		// 5000 entered times 100.
		assertEquals(3, rows.getAdapter().getCount());
		long principal = 0;
		for (int i = 0; i < 3; i++) {
			principal += Long.parseLong(((LoanRepayPlanBean) rows.getAdapter().getItem(i)).getPrincipal());
		}
		assertEquals(500000, principal);

		// Submitting before the protocol box is ticked is refused. Once it is ticked, the same
		// button starts the signing screen.
		details.findViewById(R.id.but_submit).performClick();
		assertTrue(lastDialogText().contains("请先阅读并同意"));
		((CheckBox) details.findViewById(R.id.is_accept_protocol)).setChecked(true);
		details.findViewById(R.id.but_submit).performClick();
		FinanceLoanSignActivity sign = launch(awaitStarted("sign"));
		((EditText) sign.findViewById(R.id.sign_pwd)).setText("abcd1235");
		// Each submit shows a confirmation dialog, and its iv_ok_h button sends the password. The
		// server rejects abcd1235 as a wrong service password.
		sign.findViewById(R.id.but_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok_h).performClick();
		waitFor("refusal", () -> lastDialogText().contains("服务密码错误"));

		((EditText) sign.findViewById(R.id.sign_pwd)).setText("abcd1234");
		// With the right password the loan is signed. It is stored as L0002 with the amount 500000
		// and one repayment-plan row per instalment, three here.
		sign.findViewById(R.id.but_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok_h).performClick();
		waitFor("signed", () -> lastDialogText().contains("恭喜您成功签约借款"));
		JSONObject taken = server.store.find("loans", "loanId", "L0002");
		assertEquals("500000", taken.getString("applyLoanAmount"));
		assertEquals(3, server.store.where("repaymentPlans", r -> "L0002".equals(r.getString("loanId"))).size());
	}

	/** The screen shows only the rows of its state: certification under review without the amount form; an e-mail row gone once the e-mail is accepted. */
	@Test
	public void showsOnlyTheRowsOfItsState() {
		// Changing the credit record before launch sets the state the screen reads. With authSt
		// "3" the screen shows the under-review text and hides the amount form.
		FinanceTestSupport.credit(server).put("authSt", "3");
		FinanceLoanActivity review = launch(new Intent("com.talvatia.wpb.action.FINANCE_LOAN"));
		final TextView credited = (TextView) review.findViewById(R.id.credited);
		waitFor("under review", () -> "审核中...".equals(credited.getText().toString()));
		assertTrue(credited.isShown());
		assertFalse("no amount form", review.findViewById(R.id.amt_content).isShown());

		// With authSt "4" and no e-mail in baseInfo, the screen shows the e-mail row marked as not
		// filled in.
		FinanceTestSupport.credit(server).put("authSt", "4");
		FinanceTestSupport.credit(server).getJSONObject("baseInfo").remove("email");
		FinanceLoanActivity loan = launch(new Intent("com.talvatia.wpb.action.FINANCE_LOAN"));
		final TextView mailed = (TextView) loan.findViewById(R.id.mailed_btn);
		waitFor("e-mail row", () -> mailed.getText().toString().startsWith("未填写"));
		((EditText) loan.findViewById(R.id.mailed)).setText("boss01@example.com");
		// Typing an address is enough to relabel the row's button as a submit button.
		assertEquals("提交  >>", mailed.getText().toString());
		// Sending the address makes the screen load the loan options. Once they show, the e-mail
		// row is hidden and the amount form is shown.
		mailed.performClick();
		waitFor("loan options", () -> ((TextView) loan.findViewById(R.id.amt_available)).getText().length() > 0);
		assertFalse("the e-mail row is gone", mailed.isShown());
		assertTrue(loan.findViewById(R.id.amt_content).isShown());
	}

	/** A saved application reopened for editing before its repayment method was chosen: the form opens with its amount. */
	@Test
	public void savedApplicationWithoutAMethodOpensForEditing() {
		// The alter extra opens the form on a saved application. The stored 500000 comes back in
		// the field as 5000, divided by 100, even though no repayment-type extra is given.
		Intent edit = new Intent("com.talvatia.wpb.action.FINANCE_LOAN").putExtra("alter", "");
		edit.putExtra("loanId", "L0009");
		edit.putExtra("applyLoanAmount", "500000");
		edit.putExtra("repayAmtSource", "05");
		FinanceLoanActivity loan = launch(edit);
		final TextView available = (TextView) loan.findViewById(R.id.amt_available);
		waitFor("loan options", () -> available.getText().length() > 0);
		assertEquals("5000", ((EditText) loan.findViewById(R.id.amt_content)).getText().toString());
	}
}
