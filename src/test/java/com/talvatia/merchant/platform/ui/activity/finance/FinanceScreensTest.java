/*
 * Checks the loan login and credit display on the finance home, paging of the outstanding-loan
 * list, and a refused login. Here @Before sets only the member, so each test gets its loan session
 * by launching the home or by calling loanLogin. The outcome of that login is seen in
 * AppConstants.SAVED_LOAN_COOKIE. Private fields of the list screen are read by reflection to see
 * the records and the adapter it builds.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.finance.RepaymentQuery;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Finance screens: the credit line after the loan login, and the outstanding loans to repay. */
public class FinanceScreensTest extends AppTestSupport.AppTest {

	/**
	 * There is no loanLogin here. The first test checks the login that launching the home
	 * performs, and the last test expects that login to fail.
	 */
	@Before
	public void member() throws Exception {
		FinanceTestSupport.member();
	}

	/** FINANCE logs in to the loan server (its own cookie) and shows the approved credit line. */
	@Test
	public void financeShowsTheCreditLineAndOpensRepayment() {
		final FinanceMainActivity main = launch(new Intent("com.talvatia.wpb.action.FINANCE"));
		final TextView amount = (TextView) main.findViewById(R.id.credit_amount);
		// The credit text holds the amount and the review note on two lines, and 元 appearing means
		// it has loaded.
		waitFor("credit line", () -> amount.getText().toString().contains("元"));
		assertTrue(amount.getText().toString(), amount.getText().toString().startsWith("信用额度：100000.00元\n您的信用认证已经通过审核"));
		// The loan session is kept in its own cookie, which starts with LOANSESSIONID=.
		assertTrue(AppConstants.SAVED_LOAN_COOKIE, AppConstants.SAVED_LOAN_COOKIE.startsWith("LOANSESSIONID="));

		main.findViewById(R.id.but_HK).performClick();
		Intent repay = awaitStarted("outstanding loans");
		assertEquals("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_LIST", repay.getAction());
		final FinanceLoanOutstandListActivity list = launch(repay);
		// records is null or empty until the server's answer fills it, so the wait checks both
		// before the field is read.
		waitFor("outstanding loans", () -> ReflectionHelpers.getField(list, "records") != null
				&& !((List<?>) ReflectionHelpers.getField(list, "records")).isEmpty());
		List<RepaymentQuery> records = ReflectionHelpers.getField(list, "records");
		assertEquals(1, records.size());
		assertEquals("L0001", records.get(0).getLoanId());
		assertEquals("20261215", records.get(0).getLatelyExpireDt());
	}

	/** A next page that fails on the network is asked for again on the next scroll, not skipped. */
	@Test
	public void aFailedNextPageOfOutstandingLoansIsLoadedOnTheNextScroll() {
		// Copies L0001 and one of its plan rows with repayStauts "02" as L0010 to L0020. That adds
		// eleven loans, making twelve outstanding with L0001, which is more than the first page of
		// ten.
		for (int i = 10; i < 21; i++) {
			JSONObject loan = (JSONObject) server.store.find("loans", "loanId", "L0001").clone();
			loan.put("loanId", "L00" + i);
			server.store.insert("loans", loan);
			JSONObject due = (JSONObject) server.store.where("repaymentPlans", p -> "02".equals(p.getString("repayStauts"))).get(0).clone();
			due.put("loanId", "L00" + i);
			server.store.insert("repaymentPlans", due);
		}
		// The list below needs a loan session, so the login comes before it is launched.
		FinanceTestSupport.loanLogin();
		final FinanceLoanOutstandListActivity list = launch(new Intent("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_LIST"));
		final Adapter adapter = ReflectionHelpers.getField(list, "adapter");
		waitFor("the first page", () -> adapter.getCount() == 10);
		AbsListView listView = ReflectionHelpers.getField(list, "listView");
		// The list's scroll listener is taken from its field, so the test can report a scroll
		// without moving the view.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(listView, "mOnScrollListener");
		String url = ApiUrls.repaymentQueryUrl;
		// Port 1 on the local host refuses the connection, so the next page fails. The finally
		// block restores the URL, so the retry and any later request reach the stub server.
		ApiUrls.repaymentQueryUrl = "http://127.0.0.1:1/loan/repaymentQuery.action";
		try {
			// First visible 8 plus 3 visible reaches the total of 11, the end of the list, and the
			// listener then asks for the next page. loadingMore goes back to false even though the
			// request failed.
			scroll.onScroll(listView, 8, 3, 11);
			waitFor("the network failure", () -> !list.loadingMore);
		} finally {
			ApiUrls.repaymentQueryUrl = url;
		}
		// The same scroll asks again, and the second page brings the two remaining loans, so 10
		// plus 2 makes 12.
		scroll.onScroll(listView, 8, 3, 11);
		waitFor("the second page", () -> !list.loadingMore);
		assertEquals(12, adapter.getCount());
	}

	/** A wrong stored password: the loan login is refused, the credit line stays hidden and no loan session is kept. */
	@Test
	public void aWrongLoanPasswordKeepsTheLoginButton() {
		// The stored hash is replaced with the md5 of a password other than the 123456 that
		// member() set, so the loan server refuses the login.
		ApplicationData.getInstance().member.setUserPwd(com.talvatia.stub.server.Store.md5("654321"));
		FinanceMainActivity main = launch(new Intent("com.talvatia.wpb.action.FINANCE"));
		final TextView amount = (TextView) main.findViewById(R.id.credit_amount);
		waitFor("refusal", () -> amount.getVisibility() == android.view.View.GONE);
		// member() cleared the cookie, and the refused login leaves it null.
		assertEquals(null, AppConstants.SAVED_LOAN_COOKIE);
	}
}
