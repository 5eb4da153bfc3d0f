/*
 * Runs the service's INIT_ACCOUNT, login, connection and key commands through SdkServiceHarness.
 * The harness binds the service, holds the StubServer and its store, and gives access to the
 * terminal registered with ShadowReconnectablePosDevice. The tests check the replies the harness
 * returns and the rows the server store holds afterwards, for example issued keys compared before
 * and after a refresh.
 */
package com.talvatia.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talvatia.bluetooth.SdkServiceHarness.Msg;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.util.SDKTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The SDK service's account, login, connection and key jobs, through the service as the app binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowReconnectablePosDevice.class)
public class TalvatiaBluetoothServiceTest {

	/**
	 * The ordinal expected in arg1 of a successful reply.
	 */
	private static final int OK = EnumCmdMsgType.SUCCESS.ordinal();

	@Test
	public void initAccountTakesTheAppSessionAndTheServerSetAfterLoading() throws Exception {
		// A new harness, not yet logged in, is created by each test.
		SdkServiceHarness h = new SdkServiceHarness().bind();
		// an address built before the app sets the server (ConnectionType loads with the default)
		assertTrue(com.talvatia.bluetooth.connection.ConnectionType.URL_NEW_QUERY_SRCSSN.endsWith("sdk/newQuerySrcSSn.action"));
		// Waits only for INIT_ACCOUNT; the asserts that follow read the static member and cookie
		// it set.
		h.initAccount("boss01", "123456");
		assertEquals(OK, h.await(EnumBtCommand.INIT_ACCOUNT).arg1);
		assertEquals("boss01", SDKBtGloable.getMember().getUserCd());
		assertEquals(h.cookie, SDKConnectionConfig.savedCookie);
		// a server request goes to the server set after loading, in the app's session
		Map<String, Object> pay = new HashMap<String, Object>();
		// The amount goes as the string 1500, and the authorization code as an 18-digit string.
		pay.put("params_consumption_collection_ele", scanElement("1500"));
		pay.put("params_trade_authcd", "134567890123456789");
		Msg paid = h.run(EnumBtCommand.WECHAT_PAY, pay);
		assertEquals(paid.toString(), OK, paid.arg1);
	}

	@Test
	public void sdkLoginIsAcceptedAndRefused() throws Exception {
		SdkServiceHarness h = new SdkServiceHarness().bind();
		// Login goes to the harness server's sdk/ path.
		SDKApplicationData.setDEVELOPING_SERVER_URL(h.server.baseUrl() + "sdk/");
		// Marks the message count, so that only replies to the logins below are searched.
		int from = h.count();
		h.service.login("boss01", "wrong");
		// A refused login posts no success text. The test idles 1.5 s and then checks that 登陆成功 is
		// absent.
		h.idleFor(1500);
		assertFalse(h.objectsSince(from).contains("登陆成功"));
		assertEquals("", SDKConnectionConfig.savedCookie);
		h.service.login("boss01", "123456");
		h.awaitObject(from, "登陆成功");
		// After success the cookie is a JSESSIONID and is also the cookie stored in the app's
		// preferences.
		assertTrue(SDKConnectionConfig.savedCookie.startsWith("JSESSIONID="));
		assertEquals(SDKConnectionConfig.savedCookie, SDKTools.getCookie(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void connectsWithFullSetUpThenReconnectsFastRefreshingAStaleKey() throws Exception {
		SdkServiceHarness h = new SdkServiceHarness().bind().initAccount("boss01", "123456");
		Msg full = h.connect();
		assertEquals(full.toString(), OK, full.arg1);
		assertEquals("100001234500001", h.terminal.getMerchantNumber());
		assertEquals("T0000001", h.terminal.getTerminalId());
		assertTrue(h.terminal.hasWorkingKeys());
		assertEquals(SdkServiceHarness.MAC, SDKTools.getBluetoothDevice(RuntimeEnvironment.getApplication()).getAddress());
		String issued = h.server.store.find("sdkKeys", "termId", "T0000001").getString("key");

		// a day later the key is stale: the fast reconnect loads a new one
		SDKTools.saveKeyUpdateDate(RuntimeEnvironment.getApplication(), "T0000001", System.currentTimeMillis() - 25L * 3600 * 1000);
		h.service.disConnect(true);
		h.idleFor(300);
		// FAST_CONNECTION is sent, but the reply awaited is UPDATE_INVALID_KEY's.
		Msg refreshed = h.run(EnumBtCommand.FAST_CONNECTION, new HashMap<String, Object>(), EnumBtCommand.UPDATE_INVALID_KEY);
		assertEquals(refreshed.toString(), OK, refreshed.arg1);
		assertNotEquals(issued, h.server.store.find("sdkKeys", "termId", "T0000001").getString("key"));
	}

	@Test
	public void updatesKeysAndParametersByHand() throws Exception {
		SdkServiceHarness h = new SdkServiceHarness().bind().initAccount("boss01", "123456");
		assertEquals(OK, h.connect().arg1);
		String issued = h.server.store.find("sdkKeys", "termId", "T0000001").getString("key");
		Msg keys = h.run(EnumBtCommand.MANUAL_UPDATE_KEYS, new HashMap<String, Object>());
		assertEquals(keys.toString(), OK, keys.arg1);
		assertNotEquals(issued, h.server.store.find("sdkKeys", "termId", "T0000001").getString("key"));
		// The command count is taken before the parameter update, so only commands sent by it are
		// searched for 0x03.
		int sent = h.terminal.getCommands().size();
		Msg params = h.run(EnumBtCommand.MANUAL_UPDATE_PARAMS, new HashMap<String, Object>());
		assertEquals(params.toString(), OK, params.arg1);
		assertTrue(h.terminal.getCommands().subList(sent, h.terminal.getCommands().size()).contains(0x03));
		String[] read = (String[]) h.run(EnumBtCommand.INIT_AND_GET_DEV_PARAMS, new HashMap<String, Object>()).obj;
		// The merchant name is the sixth entry of the parameters read back.
		assertEquals("the merchant name sent, read back", "测试便利店", read[5]);
	}

	/**
	 * An element carrying only the amount, used for the WECHAT_PAY request.
	 */
	static com.talvatia.bluetooth.entity.ConsumptionCollectionsElement scanElement(String amt) {
		com.talvatia.bluetooth.entity.ConsumptionCollectionsElement e = new com.talvatia.bluetooth.entity.ConsumptionCollectionsElement();
		e.setAmt(amt);
		return e;
	}
}
