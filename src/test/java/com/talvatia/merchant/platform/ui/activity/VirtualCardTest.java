package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
