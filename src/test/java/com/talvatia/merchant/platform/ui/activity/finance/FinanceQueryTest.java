/*
 * Covers the loan-application query list, taps on its rows, and the interest calculator, each
 * driven through its screen with the stub server behind it. The query tests type a date range,
 * submit, and wait for rows before tapping, because the list fills asynchronously. The calculator
 * test checks the rule on the amount format, then the plan on the result screen.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static com.talvatia.merchant.platform.ui.activity.finance.FinanceTestSupport.lastDialogText;
import static com.talvatia.merchant.platform.ui.activity.finance.FinanceTestSupport.pickAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Loan applications queried by date and opened; the interest calculator. */
public class FinanceQueryTest extends AppTestSupport.AppTest {

	/**
	 * The query and detail screens call the loan server, so they need the session from loanLogin
	 * first.
	 */
	@Before
	public void member() throws Exception {
		FinanceTestSupport.member();
		FinanceTestSupport.loanLogin();
	}

	/** FINANCE_QUERY (the home's "查询") lists the applications of the dates chosen; the first row opens its detail. */
	@Test
	public void queryLoanApplicationsAndOpenOne() {
		final Activity list = launch(new Intent("com.talvatia.wpb.action.FINANCE_QUERY"));
		assertTrue(list instanceof FinanceQueryListActivity);
		((TextView) list.findViewById(R.id.edittext_begdate)).setText("2026.11.01");
		((TextView) list.findViewById(R.id.edittext_enddate)).setText("2026.10.31");
		// The begin date 2026.11.01 lies after the end date 2026.10.31, so the search is refused
		// with a dialog.
		list.findViewById(R.id.submit_btn).performClick();
		assertTrue(lastDialogText(), ShadowDialog.getLatestDialog().isShowing() && lastDialogText().contains("开始日期不能大于结束日期"));
		((TextView) list.findViewById(R.id.edittext_begdate)).setText("2026.10.01");
		// Only the begin date changes, and the end date typed above is kept, so the range becomes
		// 2026.10.01 to 2026.10.31.
		list.findViewById(R.id.submit_btn).performClick();
		final ListView rows = listIn(list.findViewById(R.id.list_content_parent));
		waitFor("applications", () -> rows(rows) > 0);
		int first = rows.getHeaderViewsCount(); // the first loan's row, below the list's header row
		// performItemClick takes a position that counts header rows, so the header count is the
		// index of the first application. The tap starts the detail with that loan's agreement
		// number.
		rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first);
		Intent open = awaitStarted("loan detail");
		assertEquals("L0001", open.getStringExtra("loanAgreementNo"));
		final Activity detail = launch(open);
		waitFor("detail", () -> ((TextView) detail.findViewById(R.id.shop_name)).getText().length() > 0);
		// The detail of L0001 shows the repay button, and the button starts the repay screen.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.but_repayment).getVisibility());
		detail.findViewById(R.id.but_repayment).performClick();
		assertEquals("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_REPAY", awaitStarted("repay").getAction());
	}

	/** A tap on the loading row below the applications opens nothing. */
	@Test
	public void tapOnTheLoadingRowOpensNothing() {
		final Activity list = launch(new Intent("com.talvatia.wpb.action.FINANCE_QUERY"));
		((TextView) list.findViewById(R.id.edittext_begdate)).setText("2026.10.01");
		((TextView) list.findViewById(R.id.edittext_enddate)).setText("2026.10.31");
		list.findViewById(R.id.submit_btn).performClick();
		final ListView rows = listIn(list.findViewById(R.id.list_content_parent));
		waitFor("applications", () -> rows(rows) > 0);
		// Drains every intent started so far, so that the null checked below can only come from
		// the tap.
		while (AppTestSupport.nextStarted() != null) {
		}
		// Adapter positions count the header rows, then the applications, then the footer rows, so
		// count minus footers is the first footer. For example, one header, ten applications and
		// one footer give a count of 12, and 12 minus 1 gives position 11, the footer.
		int loadingRow = rows.getAdapter().getCount() - rows.getFooterViewsCount();
		rows.performItemClick(rows.getAdapter().getView(loadingRow, null, rows), loadingRow, loadingRow);
		assertNull(AppTestSupport.nextStarted());
	}

	/** The calculator refuses a malformed amount, then shows the plan of the terms chosen. */
	@Test
	public void interestCalculator() {
		final Activity calc = launch(new Intent("com.talvatia.wpb.action.FINANCE_CALCULATOR"));
		// Entry 0 is picked on each sheet, and the assertion shows that entry 0 of the term sheet
		// is 3个月.
		pickAt(calc.findViewById(R.id.repayment_mode_no), 0);
		pickAt(calc.findViewById(R.id.loan_deadline_no), 0);
		assertEquals("3个月", text(calc, R.id.loan_deadline_no));
		((TextView) calc.findViewById(R.id.rate)).setText("0.05");
		((TextView) calc.findViewById(R.id.manage_fee)).setText("0.01");
		((TextView) calc.findViewById(R.id.loan_amount)).setText("12.345");
		// 12.345 has three decimals and is refused as a malformed amount, as on the loan screen.
		calc.findViewById(R.id.but_calculate).performClick();
		assertTrue(lastDialogText().contains("金额格式错误"));

		((TextView) calc.findViewById(R.id.loan_amount)).setText("10000");
		// 10000 passes and starts the result screen. That screen repeats the 3个月 term and lists
		// one instalment a month, three rows.
		calc.findViewById(R.id.but_calculate).performClick();
		final Activity result = launch(awaitStarted("calculation"));
		final ListView plan = (ListView) result.findViewById(R.id.lv_query_list);
		waitFor("plan", () -> plan.getAdapter() != null && plan.getAdapter().getCount() > 0);
		assertEquals("3个月", text(result, R.id.loan_deadline));
		assertEquals("one instalment a month", 3, plan.getAdapter().getCount());
	}
}
