package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvatia.bluetooth.TalvatiaBluetoothService;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 5 of the start: the main screens show the tiles the server's permissions allow; Back offers to leave. */
public class MainScreensTest extends AppTestSupport.AppTest {

	private static void texts(View v, int id, List<String> out) {
		if (v.getId() == id && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	private static void assertBackOffersToLeave(android.app.Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		List<String> shown = new ArrayList<String>();
		texts(exit.getWindow().getDecorView(), R.id.dialog_message_h, shown);
		texts(exit.getWindow().getDecorView(), R.id.dialog_message_v, shown);
		assertTrue(shown.toString(), shown.contains("确定要退出应用吗？"));
	}

	/** A cashier: two tabs, the cash tab's tiles are the cashier's functions. */
	@Test
	public void cashierMainScreen() {
		AppTestSupport.bindableService(TalvatiaBluetoothService.class);
		LoginActivityTest.login("cashier01", "111111");
		MainActivity main = launch(awaitStarted("the main screen"));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		List<String> tiles = new ArrayList<String>();
		texts(pager, R.id.itemText, tiles);
		assertTrue(tiles.toString(), tiles.contains("余额查询"));
		assertTrue(tiles.toString(), !tiles.contains("撤销收款"));
		assertBackOffersToLeave(main);
	}

	/** A boss without Bluetooth: the merchant page shows the three main functions of the user's settings. */
	@Test
	public void bossMainScreen() {
		LoginActivityTest.login("boss01", "123456");
		NoBtMainActivity main = launch(awaitStarted("the main screen"));
		List<String> tiles = new ArrayList<String>();
		texts(main.findViewById(R.id.main_merchants_page), R.id.item_text, tiles);
		assertTrue(tiles.toString(), tiles.size() >= 3);

		// a main slot's tap starts its function's screen (a drawer pick: HomeTabsTest)
		((ViewGroup) main.findViewById(R.id.merchants_main_function_one_parent)).getChildAt(0).performClick();
		AppTestSupport.resolve(awaitStarted("the slot's function"));
		assertBackOffersToLeave(main);
	}
}
