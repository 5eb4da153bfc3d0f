/*
 * Walks the screens of the outstanding loan L0001. These are its full repayment plan, the
 * repayments already made and the loan elements, then early repayment from its tip screen through
 * a trial plan to signing. Each screen is opened with the agreement-number extra that of() builds.
 * The tests end by checking what the screens show or, for prepayment, that the server has stored a
 * prepayDt on the loan.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static com.talvatia.merchant.platform.ui.activity.finance.FinanceTestSupport.lastDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;

import org.junit.Before;
import org.junit.Test;

/** An outstanding loan: its full plan, the repayments made, its elements, and paying it off early. */
public class FinanceRepaymentTest extends AppTestSupport.AppTest {

	/**
	 * The repayment screens call the loan server, so the session from loanLogin must exist before
	 * any launch.
	 */
	@Before
	public void member() throws Exception {
		FinanceTestSupport.member();
		FinanceTestSupport.loanLogin();
	}

	/**
	 * Prefixes the action name and adds L0001 as loanAgreementNo. For example,
	 * of("FINANCE_PREPAYMENT_TIP") builds the intent for the tip screen.
	 */
	private static Intent of(String action) {
		return new Intent("com.talvatia.wpb.action." + action).putExtra("loanAgreementNo", "L0001");
	}

	@Test
	public void planRepaymentsMadeAndElements() {
		final Activity plan = launch(of("FINANCE_LOAN_OUTSTAND_PLANALL"));
		final ListView rows = (ListView) plan.findViewById(R.id.lv_outstand);
		waitFor("plan", () -> rows.getAdapter() != null);
		assertEquals(3, rows.getAdapter().getCount());
		// The plan screen passes the loan on under loanId, not loanAgreementNo, so the assertion
		// reads that name.
		plan.findViewById(R.id.details_but).performClick();
		Intent made = awaitStarted("repayments made");
		assertEquals("L0001", made.getStringExtra("loanId"));
		final Activity details = launch(made);
		waitFor("repayments made", () -> text(details, R.id.total).length() > 0);
		// The total of the repayments made on L0001 is shown with two decimals, as 17000.00.
		assertTrue(text(details, R.id.total), text(details, R.id.total).contains("17000.00"));

		final Activity elements = launch(of("FINANCE_LOAN_OUTSTAND_AGREEMENT"));
		waitFor("elements", () -> text(elements, R.id.loan_name).length() > 0);
		assertEquals("张三", text(elements, R.id.loan_name));
		assertTrue(text(elements, R.id.loan_amt), text(elements, R.id.loan_amt).contains("50000"));
		// Rates are shown with a percent sign and a per-day unit, as in 0.05%/日. The
		// early-repayment rate carries no unit.
		assertEquals("0.05%/日", text(elements, R.id.interest));
		assertEquals("0.01%/日", text(elements, R.id.management_fee));
		assertEquals("0.1%/日", text(elements, R.id.lateRate));
		assertEquals("1%", text(elements, R.id.aheadRefundRate));
		assertEquals("等额本息，按月分期还", text(elements, R.id.repayment_type));
	}

	@Test
	public void prepayWithItsTrialPlanAndSigning() {
		Activity tip = launch(of("FINANCE_PREPAYMENT_TIP"));
		tip.findViewById(R.id.but_confirm).performClick();
		final Activity confirm = launch(awaitStarted("prepayment terms"));
		// The terms load after launch, and text in should_fee shows that they have arrived.
		waitFor("terms", () -> text(confirm, R.id.should_fee).length() > 0);
		confirm.findViewById(R.id.view_prepayment_plan).performClick();
		final Activity trial = launch(awaitStarted("trial plan"));
		final ListView rows = (ListView) trial.findViewById(R.id.lv_outstand);
		waitFor("trial plan", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);

		// The steps below go back to the terms screen, which stays usable after the trial plan was
		// opened from it. Without the protocol box ticked, the submit is refused.
		confirm.findViewById(R.id.but_submit_prepayment).performClick();
		assertTrue(lastDialogText().contains("请先阅读并同意"));
		((CheckBox) confirm.findViewById(R.id.is_accept_protocol)).setChecked(true);
		confirm.findViewById(R.id.but_submit_prepayment).performClick();
		Intent signIntent = awaitStarted("prepayment signing");
		// The signing intent for a prepayment carries the flag extra as true.
		assertTrue(signIntent.getBooleanExtra("flag", false));
		Activity sign = launch(signIntent);
		((EditText) sign.findViewById(R.id.sign_pwd)).setText("12345678");
		// 12345678 has eight digits but no letter, so it is refused, since the password must be 8
		// to 20 digits and letters. The accepted password needs no dialog tap, and the store is
		// polled until prepayDt is set.
		sign.findViewById(R.id.but_submit).performClick();
		assertTrue("digits alone refused", lastDialogText().contains("8-20位数字和字母"));
		((EditText) sign.findViewById(R.id.sign_pwd)).setText("abcd1234");
		sign.findViewById(R.id.but_submit).performClick();
		waitFor("signed", () -> server.store.find("loans", "loanId", "L0001").getString("prepayDt") != null);
		assertNotNull(server.store.find("loans", "loanId", "L0001").getString("prepayDt"));
	}
}
