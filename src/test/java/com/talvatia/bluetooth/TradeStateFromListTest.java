package com.talvatia.bluetooth;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ShadowLegacyServiceIntents;
import com.talvatia.merchant.platform.entity.CredentialTypeBean;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.utils.CredentialTypeStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A timed-out WeChat trade chosen in a trade list ("状态更新", action CHANGE_STATE) has its state checked through the POS SDK. */
@Config(shadows = { ShadowReconnectablePosDevice.class, ShadowLegacyServiceIntents.class })
public class TradeStateFromListTest extends AppTestSupport.AppTest {

	private SdkServiceHarness h;

	/** boss01 logged in, the POS paired and connected; the screens bind this service. */
	@Before
	public void loggedInWithPairedPos() throws Exception {
		h = SdkServiceHarness.forScreens();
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

	/** The withholding agreement with the ID types as parsed from a server answer (code "0" a new string): a wrong ID card number is still refused. */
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
