package com.talvatia.bluetooth;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ShadowLegacyServiceIntents;
import com.talvatia.merchant.platform.entity.CasherInfoBean;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.widget.FyStatusEditInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The account screens that talk to the POS: unbinding a cashier and the terminal info. */
@Config(shadows = { ShadowReconnectablePosDevice.class, ShadowLegacyServiceIntents.class })
public class AccountPosScreensTest extends AppTestSupport.AppTest {

	// Built again before each test, so no server rows or messages carry over between tests.
	private SdkServiceHarness h;

	/** boss01 logged in, the POS paired and connected; the screens bind this service. */
	@Before
	public void loggedInWithPairedPos() throws Exception {
		h = SdkServiceHarness.forScreens();
	}

	// Depth-first walk of the view tree that returns the first shown TextView whose text equals
	// label exactly, or null; the isShown check passes over hidden views that carry the same text.
	private static View find(View v, String label) {
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), label);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	// Expects a dialog to have been shown already; the assertion names the missing label when no
	// shown button matches it.
	private static void pressInLatestDialog(String label) {
		Dialog d = ShadowDialog.getLatestDialog();
		View b = find(d.getWindow().getDecorView(), label);
		assertNotNull(label, b);
		b.performClick();
	}

	// Builds the extra the cashier screen reads under "casher"; only the user code and terminal id
	// vary, the name, mobile and empty ID number are fixed.
	private Activity openCashier(String userCd, String termId) {
		CasherInfoBean bean = new CasherInfoBean();
		bean.setUserCd(userCd);
		bean.setUserName("王五");
		bean.setTermId(termId);
		bean.setMobile("13900000003");
		bean.setIdNo("");
		return launch(new Intent("com.talvatia.wpb.action.CASHER_INFO").putExtra("casher", bean));
	}

	// Presses the first action in the bar, confirms in the dialog by its "enter" label, then waits
	// for the screen to finish before it checks for RESULT_OK.
	private void unbind(final Activity screen) {
		((ActionBarActivity) screen).getRightActionLayout().getChildAt(0).performClick();
		pressInLatestDialog(screen.getString(R.string.enter));
		// The screen finishes only after the unbinding completes, so an immediate check of the
		// result would race it.
		h.until(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	/** A cashier bound to a POS terminal is unbound once the POS is connected; one without (SMF00001) at once. */
	@Test
	public void cashiersAreUnboundAfterThePosConnectsOrAtOnce() {
		unbind(openCashier("cashier01", "T0000001"));
		assertNull(h.server.store.find("cashiers", "userCd", "cashier01"));

		// cashier09 is not in the store yet, so its row is inserted here with terminal SMF00001 so
		// that the unbinding has a record to remove.
		JSONObject k = new JSONObject();
		k.put("userCd", "cashier09");
		k.put("mchntCd", "100001234500001");
		k.put("termId", "SMF00001");
		k.put("bindSt", "1");
		h.server.store.insert("cashiers", k);
		unbind(openCashier("cashier09", "SMF00001"));
		assertNull(h.server.store.find("cashiers", "userCd", "cashier09"));
	}

	/** The terminal info screen asks the POS for its parameters (MT04) and shows the terminal they name. */
	@Test
	public void terminalInfoShowsTheParametersTheServerGivesThePos() {
		final Activity screen = launch(new Intent("com.talvatia.wpb.action.TERMINAL_INFO"));
		final FyStatusEditInfoItem terminal = (FyStatusEditInfoItem) screen.findViewById(R.id.terminalId);
		// The fields fill in only after the POS answers, so the test waits on the terminal id and
		// then reads the other three fields directly.
		h.until(() -> "T0000001".equals(terminal.getContentEdit().getText().toString()));
		assertEquals("100001234500001", ((FyStatusEditInfoItem) screen.findViewById(R.id.merchantCd)).getContentEdit().getText().toString());
		assertEquals(SdkServiceHarness.SERIAL, ((FyStatusEditInfoItem) screen.findViewById(R.id.physicalNo)).getContentEdit().getText().toString());
		assertEquals(SdkServiceHarness.MAC, ((FyStatusEditInfoItem) screen.findViewById(R.id.macAddress)).getContentEdit().getText().toString());
	}
}
