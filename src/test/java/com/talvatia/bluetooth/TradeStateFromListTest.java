package com.talvatia.bluetooth;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ShadowLegacyServiceIntents;
import com.talvatia.merchant.platform.entity.CredentialTypeBean;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CredentialTypeStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A timed-out WeChat trade chosen in a trade list ("状态更新", action CHANGE_STATE) has its state checked through the POS SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowReconnectablePosDevice.class, ShadowLegacyServiceIntents.class })
public class TradeStateFromListTest {

	private SdkServiceHarness h;

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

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

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void chosenTimedOutTradeIsFoundPaid() {
		Date now = new Date();
		JSONObject t = new JSONObject(true);
		t.put("txnSsn", "000000900200");
		t.put("traceNo", "900200");
		t.put("mchntCd", "100001234500001");
		t.put("termId", "T0000001");
		t.put("userCd", "boss01");
		t.put("amt", "3300");
		t.put("txnTp", "TX09");
		t.put("busiCd", "TX09");
		t.put("txnRslt", "7");
		t.put("txnDt", new SimpleDateFormat("yyyyMMdd").format(now));
		t.put("txnTm", new SimpleDateFormat("HHmmss").format(now));
		h.server.store.insert("trades", t);

		// the row as the trade list holds it (pageQueryTrans)
		NewSimpleTrancationBean row = new NewSimpleTrancationBean();
		row.setTxnSsn("000000900200");
		row.setAmt("3300");
		row.setTxnTp("TX09");
		row.setTxnRslt("7");
		row.setTxnDt(new SimpleDateFormat("yyyy-MM-dd").format(now));
		row.setTxnTm(t.getString("txnTm"));
		final Activity screen = launch(new Intent("com.talvatia.wpb.action.CHANGE_STATE").putExtra("params_consumption_state_ele", row));
		assertEquals("微信支付", text(screen, R.id.scan_trade_type_title));
		assertEquals("33.00", text(screen, R.id.scan_trade_amt_title));
		assertEquals("000000900200", text(screen, R.id.scan_order_no_title));
		h.until(() -> "交易成功".equals(text(screen, R.id.scan_trade_statue_title)));
		assertEquals("1", h.server.store.find("trades", "txnSsn", "000000900200").getString("txnRslt"));
	}

	/** Job 31 with the ID types as parsed from a server answer (code "0" a new string): a wrong ID card number is still refused. */
	@Test
	public void withholdSignChecksTheIdNumberWithParsedIdTypes() {
		CredentialTypeStore.setCredentialTypes(JSON.parseArray("[{\"credCd\":\"0\",\"credNm\":\"身份证\"}]", CredentialTypeBean.class));
		try {
			final Activity sign = launch(new Intent("com.talvatia.wpb.action.WITHHOLD_SIGN"));
			((TextView) sign.findViewById(R.id.name)).setText("周九");
			((TextView) sign.findViewById(R.id.id)).setText("110101199001011234");
			sign.findViewById(R.id.button_Ok).performClick();
			assertEquals(sign.getString(R.string.withhold_id_error), ((TextView) sign.findViewById(R.id.id)).getError().toString());
		} finally {
			CredentialTypeStore.setCredentialTypes(null);
		}
	}
}
