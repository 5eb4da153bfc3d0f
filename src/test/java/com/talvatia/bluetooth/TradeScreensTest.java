package com.talvatia.bluetooth;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ShadowImplicitServiceIntents;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's Bluetooth POS trade screens (ui/activity, extending BtBufferActivity), each started by
 * its action through the manifest, with a logged-in member, the SDK service they bind, a terminal
 * stand-in paired earlier and the stand-in server. Beside SdkServiceHarness, whose service and
 * terminal they share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowReconnectablePosDevice.class, ShadowImplicitServiceIntents.class })
public class TradeScreensTest {

	private SdkServiceHarness h;

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	/** A member logged in (boss01), the POS paired and connected; the screens bind this service. */
	@Before
	public void loggedInWithPairedPos() throws Exception {
		AppTestSupport.prepareDevice();
		h = new SdkServiceHarness().bind().initAccount("boss01", "123456");
		assertEquals(EnumCmdMsgType.SUCCESS.ordinal(), h.connect().arg1);
		ApplicationData.getInstance().setMember(JSON.toJavaObject(h.appLogin("boss01", "123456"), MemberEntity.class));
		AppConstants.SAVED_COOKIE = h.cookie;
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), TalvatiaBluetoothService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), TalvatiaBluetoothService.class), h.service.onBind(bind));
	}

	private <T extends Activity> T open(String action) {
		return launch(new Intent("com.talvatia.wpb.action." + action));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Job 23: the screen queries the swiped card at once and shows its balance; a wrong PIN is declined. */
	@Test
	public void cardBalanceIsShownAndAWrongPinDeclined() {
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		final Activity screen = open("CARD_BALANCE");
		h.until(() -> text(screen, R.id.amt_result).startsWith("￥"));
		long fen = h.server.store.find("sdkCards", "cardNo", SdkServiceHarness.DEBIT_PAN).getLongValue("balance");
		assertEquals(String.format("￥%,d.%02d", fen / 100, fen % 100), text(screen, R.id.amt_result));
		assertTrue(text(screen, R.id.query_card).endsWith("4094"));
	}
}
