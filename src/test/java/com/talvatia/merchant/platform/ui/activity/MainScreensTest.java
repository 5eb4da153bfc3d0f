package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screens show the tiles the server's permissions allow; Back offers to leave. */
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

	/** A cashier: two tabs, the cash tab's tiles (and those under 更多) are the cashier's functions. */
	@Test
	public void cashierMainScreen() {
		AppTestSupport.bindableService(TalvatiaBluetoothService.class);
		LoginActivityTest.login("cashier01", "111111");
		MainActivity main = launch(awaitStarted("the main screen"));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		List<String> tiles = new ArrayList<String>();
		texts(pager, R.id.itemText, tiles);
		assertTrue(tiles.toString(), !tiles.contains("撤销收款"));
		View more = main.findViewById(R.id.tv_folderName); // the further tiles, under 更多
		while (!more.isClickable()) {
			more = (View) more.getParent();
		}
		more.performClick();
		android.widget.GridView folder = (android.widget.GridView) Shadows.shadowOf(main.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.gv_folder);
		for (int i = 0; i < folder.getAdapter().getCount(); i++) {
			texts(folder.getAdapter().getView(i, null, folder), R.id.itemText, tiles);
		}
		assertTrue(tiles.toString(), tiles.containsAll(Arrays.asList("余额查询", "Q币充值", "金账户充值", "协议支付", "协议支付签约")));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // closes the folder
		assertBackOffersToLeave(main);
	}

	/** A boss without Bluetooth: the merchant page shows the three main functions of the user's settings, the others in its pager. */
	@Test
	public void bossMainScreen() {
		LoginActivityTest.login("boss01", "123456");
		NoBtMainActivity main = launch(awaitStarted("the main screen"));
		List<String> tiles = new ArrayList<String>();
		texts(main.findViewById(R.id.main_merchants_page), R.id.item_text, tiles);
		assertTrue(tiles.toString(), tiles.size() >= 3);
		ViewPager common = (ViewPager) main.findViewById(R.id.merchants_common_function);
		List<String> shared = new ArrayList<String>();
		for (int page = 0; page < common.getAdapter().getCount(); page++) { // swiped through
			common.setCurrentItem(page);
			texts(common, R.id.item_text, shared);
		}
		assertTrue(shared.toString(), shared.containsAll(Arrays.asList("银行卡转账", "撤销收款")));

		// a main slot's tap starts its function's screen (a drawer pick: HomeTabsTest)
		((ViewGroup) main.findViewById(R.id.merchants_main_function_one_parent)).getChildAt(0).performClick();
		AppTestSupport.resolve(awaitStarted("the slot's function"));
		assertBackOffersToLeave(main);
	}

	/** Back pressed and released on the cashier's main screen: the exit dialog shows and the screen stays behind it. */
	@Test
	public void backKeepsTheMainScreenBehindTheExitDialog() {
		AppTestSupport.bindableService(TalvatiaBluetoothService.class);
		LoginActivityTest.login("cashier01", "111111");
		MainActivity main = launch(awaitStarted("the main screen"));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(main.isFinishing());
	}
}
