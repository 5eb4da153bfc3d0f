package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Virtual member card: applying for the service, the card menu. */
@RunWith(RobolectricTestRunner.class)
public class VirtualCardTest {

	private static StubServer server;

	@BeforeClass
	public static void server() {
		server = AppTestSupport.startServer();
	}

	@Before
	public void device() {
		AppTestSupport.prepareDevice();
	}

	@After
	public void reseed() throws Exception {
		server.store.reset();
	}

	static final String ACTION = "com.talvatia.wpb.action.";
	static final String CARD = "8888000000000001";

	@Test
	public void bossAppliesForTheServiceThenAnOpenedMerchantReachesTheCardMenu() throws Exception {
		AccountTestSupport.login(server, "boss01", "123456");
		server.store.remove("vcServices", x -> true);
		final Activity apply = launch(new Intent(ACTION + "VIRTUALCARD_FUNCTIONAPPLY"));
		waitFor("the guide", () -> apply.findViewById(R.id.tomakecard) != null);
		apply.findViewById(R.id.tomakecard).performClick();
		waitFor("the card form", () -> apply.findViewById(R.id.makecard_submit) != null);
		apply.findViewById(R.id.makecard_submit).performClick();
		waitFor("empty name refused", () -> AccountTestSupport.dialogShows("卡名称不能为空"));
		((EditText) apply.findViewById(R.id.makecard_cardname_edit)).setText("小店会员卡");
		apply.findViewById(R.id.makecard_submit).performClick();
		waitFor("the application recorded", () -> server.store.find("vcServices", "mchntCd", "100001234500001") != null
				&& "applied".equals(server.store.find("vcServices", "mchntCd", "100001234500001").getString("status")));
		assertEquals("小店会员卡", server.store.find("vcServices", "mchntCd", "100001234500001").getString("cardName"));
		waitFor("the result page", () -> apply.findViewById(R.id.call_hotline) != null);

		server.store.find("vcServices", "mchntCd", "100001234500001").put("status", "open");
		final Activity first = launch(new Intent(ACTION + "VIRTUALCARD_FUNCTIONAPPLY"));
		waitFor("first use", () -> first.findViewById(R.id.start_experience) != null);
		first.findViewById(R.id.start_experience).performClick();
		Intent main = awaitStarted("the card menu");
		assertEquals(ACTION + "VIRTUALCARD_MAIN", main.getAction());
		Activity menu = launch(main);
		assertTrue(((GridView) menu.findViewById(R.id.retailvending_grid)).getAdapter().getCount() > 0);
	}

	/** Looks a card up by its number on a function's first step and confirms the card shown. */
	static void pickCard(final Activity a, String cardNo) {
		waitFor("the query tabs", () -> a.findViewById(R.id.queryby_cardnum) != null);
		a.findViewById(R.id.queryby_cardnum).performClick();
		waitFor("the card number form", () -> a.findViewById(R.id.querybycardnum_edit) != null);
		((EditText) a.findViewById(R.id.querybycardnum_edit)).setText(cardNo);
		a.findViewById(R.id.querybycardnum_next).performClick();
		waitFor("the card shown", () -> AccountTestSupport.dialogShows(cardNo));
		ShadowDialog.getLatestDialog().findViewById(R.id.global_dialog_confirmation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JSONObject card(String no) {
		return server.store.find("virtualCards", "cardNo", no);
	}

	@Test
	public void topUpThenFreezeAndThawPartOfIt() throws Exception {
		AccountTestSupport.login(server, "boss01", "123456");
		final Activity top = launch(new Intent(ACTION + "VIRTUALCARD_RECHARGE"));
		pickCard(top, CARD);
		waitFor("the amount form", () -> top.findViewById(R.id.recharge_money_edit) != null);
		top.findViewById(R.id.recharge_steptwo_next).performClick();
		waitFor("an empty amount refused", () -> AccountTestSupport.dialogShows("金额不能为空"));
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) top.findViewById(R.id.recharge_money_edit)).setText("50");
		top.findViewById(R.id.recharge_steptwo_next).performClick();
		waitFor("the top-up page", () -> top.findViewById(R.id.recharge_success_enter) != null);
		assertEquals("25000", card(CARD).getString("balance"));

		final Activity freeze = launch(new Intent(ACTION + "VIRTUALCARD_FREEZE"));
		pickCard(freeze, CARD);
		waitFor("the freeze form", () -> freeze.findViewById(R.id.freeze_money_edit) != null);
		((EditText) freeze.findViewById(R.id.freeze_money_edit)).setText("300");
		freeze.findViewById(R.id.virtualcard_freezemoney_next).performClick();
		waitFor("more than the balance refused", () -> AccountTestSupport.dialogShows("可用余额不足"));
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) freeze.findViewById(R.id.freeze_money_edit)).setText("80");
		freeze.findViewById(R.id.virtualcard_freezemoney_next).performClick();
		waitFor("the freeze page", () -> freeze.findViewById(R.id.freeze_success_enter) != null);
		assertEquals("8000", card(CARD).getString("frozenAmt"));

		final Activity thaw = launch(new Intent(ACTION + "VIRTUALCARD_THAW"));
		pickCard(thaw, CARD);
		waitFor("the thaw form", () -> thaw.findViewById(R.id.thaw_money_edit) != null);
		((EditText) thaw.findViewById(R.id.thaw_money_edit)).setText("30");
		thaw.findViewById(R.id.virtualcard_thaw_next).performClick();
		waitFor("the thaw page", () -> thaw.findViewById(R.id.thaw_success_enter) != null);
		assertEquals("5000", card(CARD).getString("frozenAmt"));
	}

	@Test
	public void reportALossAndCancelItThenReturnTheCard() throws Exception {
		AccountTestSupport.login(server, "boss01", "123456");
		final Activity loss = launch(new Intent(ACTION + "VIRTUALCARD_LOSS_REPORT"));
		pickCard(loss, CARD);
		waitFor("the loss page", () -> loss.findViewById(R.id.lossreport_success_enter) != null);
		assertEquals("6", card(CARD).getString("status"));

		final Activity relink = launch(new Intent(ACTION + "VIRTUALCARD_SOLUTION_LINKED"));
		pickCard(relink, CARD);
		waitFor("the cancelled loss page", () -> relink.findViewById(R.id.solutionlinked_success_enter) != null);
		assertEquals("0", card(CARD).getString("status"));

		final Activity recede = launch(new Intent(ACTION + "VIRTUALCARD_RECEDE_CARD"));
		pickCard(recede, CARD);
		waitFor("the returned card page", () -> recede.findViewById(R.id.recedecard_success_enter) != null);
		assertEquals("7", card(CARD).getString("status"));
		assertEquals("0", card(CARD).getString("balance"));
	}
}
