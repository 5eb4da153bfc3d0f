/*
 * Drives the loan repayment path for agreement L0001. First the instalment list screen loads what
 * is due and opens the card repayment screen. Then the terminal's amount entry and the swipe are
 * queued, the card screen is launched by hand, and its repay button is pressed until a success
 * dialog shows the amount. The first test checks the plan and card balance on the server. The
 * second presses OK and checks the result code the card screen finishes with.
 */
package com.talvatia.bluetooth;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ShadowLegacyServiceIntents;
import com.talvatia.merchant.platform.ui.activity.BtBufferActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Repaying a loan instalment: the instalment due listed, then part of it paid by a card swiped on the POS (FINANCE_REPAY, PT42). */
@Config(shadows = { ShadowReconnectablePosDevice.class, ShadowLegacyServiceIntents.class })
public class FinanceRepayCardTest extends AppTestSupport.AppTest {

	private SdkServiceHarness h;

	/** boss01 logged in to the app and the loan server, the POS paired and connected. */
	@Before
	public void loggedInWithPairedPos() throws Exception {
		AppTestSupport.startServer();
		h = SdkServiceHarness.forLoanScreens();
	}

	@Test
	public void theDueInstalmentIsRepaidByCard() {
		// The list screen reads the agreement number from this extra.
		Activity repay = launch(new Intent("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_REPAY").putExtra("loanAgreementNo", "L0001"));
		final ListView due = (ListView) repay.findViewById(R.id.lv_outstand);
		// The adapter is set only once the server's answer arrives, so the count is read after it
		// exists.
		h.until(() -> due.getAdapter() != null);
		assertEquals("only the instalment due by today", 1, due.getAdapter().getCount());
		assertEquals("17000.00元", ((TextView) repay.findViewById(R.id.total_maturity)).getText().toString());

		repay.findViewById(R.id.but_submit).performClick();
		Intent card = awaitStarted("card repayment");
		assertEquals("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_REPAY_CARD", card.getAction());
		// The card balance is read before the trade so that the deduction can be checked as a
		// difference.
		long before = h.server.store.find("sdkCards", "cardNo", SdkServiceHarness.DEBIT_PAN).getLongValue("balance");
		// The amount is in the smallest unit: "10000" shows as 100.00 in the dialog and takes
		// 10000 off the card balance.
		h.terminal.setMoneyInput("10000"); // part of the instalment: 100.00
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		// awaitStarted only hands back the intent the list screen sent, so the card screen is
		// launched from it here, after the POS input is queued.
		final BtBufferActivity screen = launch(card);
		h.until(() -> screen.getBluetoothService() != null);
		screen.findViewById(R.id.repay_but).performClick();
		// The dialog appears once the trade completes; waiting on its amount view ensures it is
		// the success dialog and not some earlier one.
		h.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.amt_tv) != null);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.amt_tv)).getText().toString().contains("100.00"));
		// The second period's plan for L0001 records the 10000 paid but stays at status "02",
		// since only part of the instalment was paid.
		JSONObject second = h.server.store.where("repaymentPlans",
				p -> "L0001".equals(p.getString("loanId")) && "2".equals(p.getString("currentPeriod"))).get(0);
		assertEquals("10000", second.getString("repayRealTotal"));
		assertEquals("still due", "02", second.getString("repayStauts"));
		assertEquals(before - 10000, h.server.store.find("sdkCards", "cardNo", SdkServiceHarness.DEBIT_PAN).getLongValue("balance"));
	}

	/** OK on the success dialog closes the card screen with the result that closes the instalment list too. */
	@Test
	public void okOnTheSuccessDialogClosesTheScreen() {
		Activity repay = launch(new Intent("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_REPAY").putExtra("loanAgreementNo", "L0001"));
		final ListView due = (ListView) repay.findViewById(R.id.lv_outstand);
		h.until(() -> due.getAdapter() != null);
		repay.findViewById(R.id.but_submit).performClick();
		Intent card = awaitStarted("card repayment");
		h.terminal.setMoneyInput("10000");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		final BtBufferActivity screen = launch(card);
		h.until(() -> screen.getBluetoothService() != null);
		screen.findViewById(R.id.repay_but).performClick();
		h.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.amt_tv) != null);
		// The button with id enter is the OK of the success dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		assertTrue(screen.isFinishing());
		// The card screen's result code, which the class comment says closes the instalment list
		// too.
		assertEquals(0xcb02, shadowOf(screen).getResultCode());
	}
}
