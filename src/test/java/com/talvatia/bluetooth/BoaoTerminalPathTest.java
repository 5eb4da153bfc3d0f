package com.talvatia.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.talvatia.bluetooth.SdkServiceHarness.Msg;
import com.talvatia.stub.terminal.BoaoTerminalStandIn;
import com.zalratec.session.CardReader;
import com.zalratec.session.StatusListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The terminals driven through the card-reader session (device names FUBA...), through the SDK
 * service as the app binds it, with the card-terminal stand-in at the far end of the serial link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoaoBluetoothDevice.class)
public class BoaoTerminalPathTest {

	private static final int OK = EnumCmdMsgType.SUCCESS.ordinal();
	private static final String MAC = "00:11:22:33:44:66";
	private static final String OTHER_MAC = "00:11:22:33:44:67";
	private static final String TRACK2 = SdkServiceHarness.DEBIT_PAN + "=30121010000000000000";

	private SdkServiceHarness h;
	private BoaoTerminalStandIn terminal;

	@Before
	public void connect() throws Exception {
		CardReader.commandState = 0; // the reader's command lock is process-wide
		h = new SdkServiceHarness().bind().initAccount("boss01", "123456");
		terminal = new BoaoTerminalStandIn("FB20260001", "000017");
		ShadowBoaoBluetoothDevice.TERMINALS.put(MAC, terminal);
		h.service.sendCommand(EnumBtCommand.CONNECT_BT, connectParams(), null);
		Msg full = await(0, EnumBtCommand.FULL_CONNECTION);
		assertEquals(full.toString(), OK, full.arg1);
	}

	/** CONNECT_BT as the terminal settings screen sends it (a firmware without chip support). */
	private static Map<String, Object> connectParams() {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
		shadowOf(device).setName("FUBA0001");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("param_btdevice", device);
		params.put("param_version", "2.1.0");
		return params;
	}

	/** The server's terminal record for the stand-in's serial (given out on the first connection). */
	private com.alibaba.fastjson.JSONObject serverTerminal() {
		return h.server.store.find("terminals", "serialNo", "FB20260001");
	}

	@Test
	public void fullConnectionWritesTheTerminalParametersAndReadsThemBack() {
		String tid = serverTerminal().getString("termId");
		assertEquals(serverTerminal().getString("mchntCd"), terminal.getParameter(0xBF05));
		assertEquals(tid, terminal.getParameter(0xBF0E));
		assertEquals("000017", terminal.getParameter(0xBF06)); // not sent: kept
		assertTrue(terminal.hasWorkingKeys());
		String[] read = (String[]) run(EnumBtCommand.INIT_AND_GET_DEV_PARAMS, new HashMap<String, Object>()).obj;
		assertEquals(serverTerminal().getString("mchntCd"), read[0]);
		assertEquals("000017", read[1]);
		assertEquals("FB20260001", read[2]);
		assertEquals(tid, read[4]);
		assertEquals("504b3030", read[7]);
	}

	@Test
	public void loadsWorkingKeysSentWithoutADataKey() {
		byte[] key = com.talvatia.bluetooth.util.ByteTools.hexStringToBytes("0123456789ABCDEFFEDCBA9876543210");
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("param_pin", key);
		p.put("param_mac", key);
		p.put("param_track", key);
		int from = terminal.getCommands().size();
		assertEquals(true, run(EnumBtCommand.UPDATE_WORK_KEY, p).obj);
		assertEquals(java.util.Arrays.asList(0x02), terminal.getCommands().subList(from, terminal.getCommands().size()));
	}

	@Test
	public void cardBalanceWithASwipedCard() {
		terminal.swipeCard(TRACK2, "123456");
		Msg m = run(EnumBtCommand.CARD_BALANCE, new HashMap<String, Object>());
		assertEquals(m.toString(), OK, m.arg1);
		assertTrue(m.toString(), String.valueOf(m.obj).contains("800000"));
		assertTrue(terminal.getCommands().containsAll(java.util.Arrays.asList(0x11, 0x10, 0x14)));

		terminal.swipeCard(TRACK2, "654321");
		Msg wrongPin = run(EnumBtCommand.CARD_BALANCE, new HashMap<String, Object>());
		assertNotEquals(wrongPin.toString(), OK, wrongPin.arg1);
	}

	@Test
	public void readsASwipedCardWithoutAnOffset() throws Exception {
		CardReader reader = new CardReader(); // a second session with the same terminal
		reader.connect(MAC, (StatusListener) null);
		byte[] prompt = "请刷卡".getBytes("GBK");
		terminal.swipeCard(TRACK2, "123456");
		String withOffset = reader.readBlock(3, 30, prompt, 30);
		assertEquals(withOffset, reader.readBlock(0, 30, prompt, 30));
		reader.disconnect(true);
	}

	@Test
	public void showsAMessageAndAnswers() {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("param_timeout", 3000);
		p.put("param_posmsg", "交易成功 请取卡");
		Msg m = run(EnumBtCommand.SHOW_MESSAGE, p);
		assertEquals(OK, m.arg1);
		assertTrue(terminal.getShown().contains("交易成功 请取卡"));
	}

	@Test
	public void printsASlipOnlyWithItsMacAndReportsThePrinter() throws Exception {
		String key = h.server.store.find("sdkKeys", "termId", serverTerminal().getString("termId")).getString("key");
		byte[] macKey = com.talvatia.bluetooth.util.ByteTools.hexStringToBytes(key.substring(47, 63));
		String slip = "商户名称:测试商户\n金额:RMB 1.00\n";
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("printData", slip);
		p.put("printMac", BoaoTerminalStandIn.hex(BoaoTerminalStandIn.mac(macKey, slip.getBytes("GBK"))));
		assertEquals(OK, run(EnumBtCommand.CHECK_MAC_AND_PRINT, p).arg1);
		assertEquals(java.util.Collections.singletonList(slip), terminal.getPrinted());

		p.put("printData", slip.replace("1.00", "9.00"));
		run(EnumBtCommand.CHECK_MAC_AND_PRINT, p);
		assertEquals(1, terminal.getPrinted().size());

		terminal.setPrinterState(2);
		int from = h.count();
		h.service.sendCommand(EnumBtCommand.PRINT_STATE_TEST, new HashMap<String, Object>(), null);
		assertEquals(2, next(from, EnumBtCommand.PRINT_STATE_TEST.ordinal()).obj); // the state as it is (under FAILURE, where the settings screen reads it)
	}

	@Test
	public void aTerminalSwitchedOffIsReportedLostAndConnectsAgainWhenBackOn() {
		int from = h.count();
		terminal.stop();
		ShadowBoaoBluetoothDevice.TERMINALS.remove(MAC);
		Msg lost = next(from, EnumNoticeType.CONNECT_STATE_RECEIVED_LOST.ordinal());
		assertEquals(EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal(), lost.arg1);
		assertFalse(h.service.getBtControler().isConnected());

		from = h.count();
		h.service.sendCommand(EnumBtCommand.CONNECT_BT, connectParams(), null);
		next(from, EnumNoticeType.CONNECT_STATE_RECEIVED_FAILED.ordinal());

		terminal = new BoaoTerminalStandIn("FB20260001", "000018");
		ShadowBoaoBluetoothDevice.TERMINALS.put(MAC, terminal);
		from = h.count();
		h.service.sendCommand(EnumBtCommand.CONNECT_BT, connectParams(), null);
		assertEquals(OK, await(from, EnumBtCommand.FULL_CONNECTION).arg1);
		assertEquals(serverTerminal().getString("termId"), terminal.getParameter(0xBF0E));
	}

	@Test
	public void aKeyLoadLeftWithoutAReplyHoldsUpNoLaterCommand() throws Exception {
		BoaoTerminalStandIn other = new BoaoTerminalStandIn("FB20260002", "000001");
		ShadowBoaoBluetoothDevice.TERMINALS.put(OTHER_MAC, other);
		CardReader reader = new CardReader(); // a second session, with another terminal
		reader.connect(OTHER_MAC, (StatusListener) null);
		reader.readLength(); // it answers
		other.stop(); // and is switched off before the key load
		ShadowBoaoBluetoothDevice.TERMINALS.remove(OTHER_MAC);
		byte[] key = new byte[16];
		reader.sendRequest(key, key, key, key, 0); // no reply comes
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("param_timeout", 3000);
		p.put("param_posmsg", "交易成功 请取卡");
		assertEquals(OK, run(EnumBtCommand.SHOW_MESSAGE, p).arg1); // the reader's command lock is process-wide
	}

	@Test
	public void cancelEndsTheWaitForACard() {
		int from = h.count();
		Map<String, Object> p = startCardRead();
		assertEquals(OK, run(EnumBtCommand.CANCEL_COMMAND, new HashMap<String, Object>()).arg1);
		Msg track = await(from, EnumBtCommand.GET_TRACK_INFO);
		assertNotEquals(OK, track.arg1);
		assertTrue(terminal.getCommands().contains(0x19));
		// the reader is free again
		terminal.swipeCard(TRACK2, "123456");
		assertEquals(OK, run(EnumBtCommand.GET_TRACK_INFO, p).arg1);
	}

	@Test
	public void readsTheTerminalParametersAfterTheCardItWaitsFor() {
		int from = h.count();
		startCardRead();
		int paramsFrom = h.count();
		h.service.sendCommand(EnumBtCommand.INIT_AND_GET_DEV_PARAMS, new HashMap<String, Object>(), null);
		idle(500);
		terminal.swipeCard(TRACK2, "123456");
		assertEquals(OK, await(from, EnumBtCommand.GET_TRACK_INFO).arg1);
		assertEquals("FB20260001", ((String[]) await(paramsFrom, EnumBtCommand.INIT_AND_GET_DEV_PARAMS).obj)[2]);
	}

	@Test
	public void chipCardCollectionGoesOnlineAndFinishesWithItsSecondIssuance() {
		// The AIDs and CA keys can't be loaded through the session (their TLV tag names are blanked
		// in CardReader), so the server is told this terminal already holds the current IC data.
		String tid = serverTerminal().getString("termId");
		com.alibaba.fastjson.JSONObject ic = h.server.store.object("sdk").getJSONObject("icParams");
		for (String code : ic.keySet()) {
			com.alibaba.fastjson.JSONObject row = new com.alibaba.fastjson.JSONObject();
			row.put("termId", tid);
			row.put("busiCd", code);
			row.put("version", ic.getJSONObject(code).getString("version"));
			h.server.store.insert("icDownloads", row);
		}
		terminal.type("1.00"); // amount
		terminal.type(""); // no mobile number
		terminal.insertCard("6222021738877294094=30122200000000000", 1, "123456");
		int from = h.count();
		h.service.sendCommand(EnumBtCommand.MAKE_COLLECTIONS, new HashMap<String, Object>(), null);
		Msg steps = await(from, EnumBtCommand.MAKE_COLLECTIONS, true);
		@SuppressWarnings("unchecked")
		Map<String, Object> signed = new HashMap<String, Object>((Map<String, Object>) steps.obj);
		signed.put("hand_sign", "signature");
		Msg done = run(EnumBtCommand.MAKE_COLLECTIONS, signed);
		assertEquals(done.toString(), OK, done.arg1);
		com.alibaba.fastjson.JSONObject trade = h.server.store.find("trades", "termId", tid);
		assertEquals("1", trade.getString("ic"));
		assertTrue(trade.toJSONString(), trade.getString("tcData").contains("9F26"));
		assertTrue(terminal.getCommands().containsAll(java.util.Arrays.asList(0x52, 0x53)));
		assertEquals(1, terminal.getPrinted().size());
	}

	@Test
	public void secondIssuanceWithoutIssuerData() throws Exception {
		CardReader reader = new CardReader(); // a second session with the same terminal
		reader.connect(MAC, (StatusListener) null);
		terminal.insertCard("6222021738877294094=30122200000000000", 1, "123456");
		reader.queryItems("49", false, 30L); // the chip trade goes online
		List<byte[]> second = reader.queryRecords("00", "", 30000L); // the issuer's answer carried no data
		assertArrayEquals(new byte[] {1}, second.get(0)); // approved
		reader.disconnect(true);
	}

	/** Starts a card read that waits for a swipe, as the app does, and gives its parameters. */
	private Map<String, Object> startCardRead() {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("param_timeout", 30000);
		p.put("param_posmsg", "请刷卡");
		h.service.sendCommand(EnumBtCommand.GET_TRACK_INFO, p, null);
		idle(500);
		return p;
	}

	/** Sends a command as the app does and waits for its answer. */
	private Msg run(EnumBtCommand command, Map<String, Object> params) {
		int from = h.count();
		h.service.sendCommand(command, params, null);
		return await(from, command);
	}

	/**
	 * The first answer (success or failure; not the end of the terminal steps before the server
	 * request) to the command after index from. The main looper's
	 * clock is moved on, since the controller posts its work with delays (connect after 1 s).
	 */
	private Msg await(int from, EnumBtCommand command) {
		return await(from, command, false);
	}

	/** With steps: the end of the terminal steps (before the server request) instead. */
	private Msg await(int from, EnumBtCommand command, boolean steps) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			idle(20);
			synchronized (h.messages) {
				for (Msg m : h.messages.subList(from, h.messages.size())) {
					boolean stepDone = m.arg1 == OK && m.arg2 == EnumExtraCmdState.FLOW_SUCC.ordinal();
					if (m.what == command.ordinal() && stepDone == steps && (m.arg1 == OK || m.arg1 == EnumCmdMsgType.FAILURE.ordinal())) {
						return m;
					}
				}
			}
		}
		throw new AssertionError("no answer to " + command + " in " + h.messages);
	}

	/** The first message with this what after index from. */
	private Msg next(int from, int what) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			idle(20);
			synchronized (h.messages) {
				for (Msg m : h.messages.subList(from, h.messages.size())) {
					if (m.what == what) {
						return m;
					}
				}
			}
		}
		throw new AssertionError("no message " + what + " in " + h.messages);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		SdkServiceHarness.sleep(ms);
	}
}
