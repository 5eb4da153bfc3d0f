/*
 * Starts the loan bank card screen, waits until the card read on the POS is shown and the screen
 * holds its Bluetooth service, then queues a swipe with its PIN and submits. The single test
 * checks that the document upload screen is started and that the success toast appears. It also
 * checks that the bank name is derived from the card and that the loan server's record for the
 * merchant holds the card number and bank code.
 */
package com.talvatia.bluetooth;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ShadowLegacyServiceIntents;
import com.talvatia.merchant.platform.ui.activity.BtBufferActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The settlement card of the loans: read on the POS, checked with its PIN, its bank found from the card BIN, bound on the loan server. */
@Config(shadows = { ShadowReconnectablePosDevice.class, ShadowLegacyServiceIntents.class })
public class FinanceBankCardTest extends AppTestSupport.AppTest {

	private SdkServiceHarness h;

	/** boss01 logged in to the app and the loan server, the POS paired and connected. */
	@Before
	public void loggedInWithPairedPos() throws Exception {
		AppTestSupport.startServer();
		h = SdkServiceHarness.forLoanScreens();
	}

	@Test
	public void theCardReadOnThePosIsBound() {
		final BtBufferActivity screen = launch(new Intent("com.talvatia.wpb.action.FINANCE_BANK_CARD"));
		final TextView card = (TextView) screen.findViewById(R.id.band_card_ID);
		// Submitting needs both the card number on screen and the bound service, so the test waits
		// for the two together.
		h.until(() -> card.getText().toString().startsWith("6222") && screen.getBluetoothService() != null);

		// Queued before the submit, so the card read that the submit starts finds this card and
		// PIN waiting.
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		screen.findViewById(R.id.but_submit).performClick();
		Intent next = awaitStarted("document upload");
		assertEquals("com.talvatia.wpb.action.FINANCE_UPLOAD", next.getAction());
		assertEquals("银行卡信息认证成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(SdkServiceHarness.DEBIT_PAN, card.getText().toString());
		assertEquals("中国工商银行", ((TextView) screen.findViewById(R.id.bank_name)).getText().toString());
		JSONObject bound = h.server.store.find("financeCredits", "mchntCd", m()).getJSONObject("card");
		assertEquals(SdkServiceHarness.DEBIT_PAN, bound.getString("cardNo"));
		assertEquals("0801020000", bound.getString("bankCd"));
	}

	// The logged-in merchant's code, which keys the financeCredits record the card is bound to.
	private static String m() {
		return ApplicationData.getInstance().getMember().getMchntCd();
	}
}
