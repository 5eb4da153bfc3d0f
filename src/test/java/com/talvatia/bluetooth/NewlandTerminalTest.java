package com.talvatia.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.newland.me.MESeriesTerminal;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ME-series terminal path (device names FUXA…) through TalvatiaBluetoothService, with the
 * terminal stand-in (com.newland.me.MESeriesTerminal) and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewlandTerminalTest {

	/** A debit card of the server's seed data (bankCards) with its magnetic track 2. */
	private static final String TRACK2 = "6222020000000001=30121010000000000";
	private static final String PIN = "123456";
	/** The chip card of the same account: track 2 (equivalent data) with service code 220. */
	private static final String IC_TRACK2 = "6222020000000001=30122200000000000";

	private final StubServer server = StubServer.startOnce();
	/** What the service sent to the app's handler: {what, arg1, arg2, obj}. */
	private final List<Object[]> messages = new ArrayList<Object[]>();
	private TalvatiaBluetoothService service;
	private MESeriesTerminal terminal;

	/** Binds the service as BtBufferActivity does, logs in (app/newLogin.action) and sends INIT_ACCOUNT. */
	@Before
	public void setUp() throws Exception {
		server.store.reset();
		SDKBtGloable.setInitAccount(false);
		SDKConnectionConfig.savedCookie = "";
		SDKBtGloable.setMember(null);
		SDKBtGloable.setAllowPosReverse(false);
		SDKBtGloable.setFallback(false);
		SDKBtGloable.setICCard(false);
		SDKApplicationData.clearCache();
		terminal = MESeriesTerminal.reset();
		terminal.setSerialNumber("SN00000001"); // boss01's terminal T0000001 in the server's seed data
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalvatiaBluetoothService.class);
		TalvatiaBluetoothService created = Robolectric.buildService(TalvatiaBluetoothService.class, intent).create().get();
		service = ((TalvatiaBluetoothService.ServiceBinder) created.onBind(intent)).getService();
		service.setServiceHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				synchronized (messages) {
					messages.add(new Object[] { msg.what, msg.arg1, msg.arg2, msg.obj });
				}
			}
		});
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

		String[] login = AppTestSupport.postLogin("boss01", PIN);
		String cookie = login[0];
		JSONObject user = JSON.parseObject(login[1]);
		SDKMemberEntity member = new SDKMemberEntity();
		member.setUserCd(user.getString("userCd"));
		member.setMchntCd(user.getString("mchntCd"));
		member.setTermId(user.getString("termId"));
		member.setMchntName(user.getString("mchntName"));
		member.setUserTp(user.getString("userTp"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("param_member", member);
		params.put("param_boolean_list", Arrays.asList(true, true, true, true, true, true));
		params.put("param_cookie", cookie);
		service.setSERVER_URL(server.baseUrl() + "app/");
		run(EnumBtCommand.INIT_ACCOUNT, params);
	}

	/** CONNECT_BT to the terminal found by its name, as TerminalSettins3Activity sends it. */
	private Object[] connect() {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(terminal.getAddress());
		shadowOf(device).setName(terminal.getName());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("param_btdevice", device);
		params.put("param_version", terminal.getDeviceInfo().getAppVer());
		int from = count();
		service.sendCommand(EnumBtCommand.CONNECT_BT, params, null);
		return answer(from, EnumBtCommand.FULL_CONNECTION);
	}

	private Object[] run(EnumBtCommand command, Map<String, Object> params) {
		int from = count();
		service.sendCommand(command, params, null);
		return answer(from, command);
	}

	private int count() {
		synchronized (messages) {
			return messages.size();
		}
	}

	/**
	 * The command's answer after index from: FAILURE, or SUCCESS other than the flow-finished notice
	 * that comes before a trade's server answer. The main looper's clock runs along.
	 */
	private Object[] answer(int from, EnumBtCommand command) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			synchronized (messages) {
				for (int i = from; i < messages.size(); i++) {
					Object[] m = messages.get(i);
					if ((Integer) m[0] == command.ordinal() && ((Integer) m[1] == EnumCmdMsgType.SUCCESS.ordinal()
							&& (Integer) m[2] != EnumExtraCmdState.FLOW_SUCC.ordinal()
							|| (Integer) m[1] == EnumCmdMsgType.FAILURE.ordinal())) {
						return m;
					}
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no answer to " + command + " in " + texts(0));
	}

	private String texts(int from) {
		StringBuilder b = new StringBuilder();
		synchronized (messages) {
			for (int i = from; i < messages.size(); i++) {
				b.append(Arrays.toString(messages.get(i))).append('\n');
			}
		}
		return b.toString();
	}

	private static boolean ok(Object[] m) {
		return (Integer) m[1] == EnumCmdMsgType.SUCCESS.ordinal();
	}

	/** CARD_BALANCE: its failure, or its success with the UI's map (card number, balance). */
	private Object[] balance() {
		int from = count();
		service.sendCommand(EnumBtCommand.CARD_BALANCE, null, null);
		return answer(from, EnumBtCommand.CARD_BALANCE);
	}

	private void connected() {
		Object[] m = connect();
		assertTrue(texts(0), ok(m));
	}

	/** Lets the main looper's clock run for ms (delayed posts such as the balance shown on the terminal). */
	private void idle(long ms) {
		for (long t = 0; t < ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private boolean shown(String text) {
		for (String s : terminal.getShown()) {
			if (s.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Waits for a connection notice (EnumNoticeType) after index from. */
	private void notice(int from, EnumNoticeType type) {
		for (int n = 0; n < 500; n++) {
			idle(20);
			synchronized (messages) {
				for (int i = from; i < messages.size(); i++) {
					if ((Integer) messages.get(i)[0] == type.ordinal()
							&& (Integer) messages.get(i)[1] == EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal()) {
						return;
					}
				}
			}
		}
		throw new AssertionError("no " + type + " in " + texts(from));
	}

	@Test
	public void connectRunsTheFullSetUp() {
		// a terminal switched off does not answer: the connection fails
		terminal.setPoweredOn(false);
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(terminal.getAddress());
		shadowOf(device).setName(terminal.getName());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("param_btdevice", device);
		int from = count();
		service.sendCommand(EnumBtCommand.CONNECT_BT, params, null);
		notice(from, EnumNoticeType.CONNECT_STATE_RECEIVED_FAILED);

		terminal.setPoweredOn(true);
		connected();
		assertTrue(terminal.isConnected());
		// the server's terminal parameters reached the terminal, and it holds working keys
		JSONObject term = server.store.find("terminals", "serialNo", terminal.getSerialNumber());
		assertNotNull(term);
		assertEquals(term.getString("termId"), terminal.getParamText(0xFF9F12));
		assertEquals(term.getString("mchntCd"), terminal.getParamText(0xFF9F11));
		assertNotNull(server.store.find("sdkKeys", "termId", term.getString("termId")));
		assertEquals(term.getString("termId"), SDKBtGloable.getMember().getTermId());

		// the link drops: the service tells the app and no longer counts the terminal as connected
		from = count();
		terminal.dropLink();
		notice(from, EnumNoticeType.CONNECT_STATE_RECEIVED_LOST);
		assertFalse(service.isBluetoothConnected());
	}

	@Test
	public void cardBalanceWithASwipedCard() {
		connected();
		terminal.swipe(TRACK2);
		terminal.enter(PIN);
		Object[] m = balance();
		assertTrue(texts(0), ok(m));
		Map<?, ?> result = (Map<?, ?>) m[3];
		assertEquals("500000", result.get("card_Banlance"));
		assertEquals("622202******0001", result.get("card_No"));
		idle(600);
		assertTrue(terminal.getShown().toString(), shown("当前账户余额：\n5000.00元"));

		// a wrong PIN: the server refuses the PIN block
		terminal.swipe(TRACK2);
		terminal.enter("654321");
		assertFalse(ok(balance()));
	}

	@Test
	public void cancelEndsTheWaitForACard() {
		connected();
		int from = count();
		service.sendCommand(EnumBtCommand.CARD_BALANCE, null, null);
		idle(1500);
		assertTrue(ok(run(EnumBtCommand.CANCEL_COMMAND, null)));
		Object[] m = answer(from, EnumBtCommand.CARD_BALANCE);
		assertFalse(texts(from), ok(m));
		// a keypad Cancel at the PIN ends the trade as well, and so does a PIN input left to time out
		terminal.swipe(TRACK2);
		terminal.enter(MESeriesTerminal.CANCEL);
		assertFalse(ok(balance()));
		terminal.swipe(TRACK2);
		terminal.enter(MESeriesTerminal.TIMEOUT);
		assertFalse(ok(balance()));
		assertTrue(terminal.allInputUsed());
	}

	@Test
	public void printLastTradePrintsTheSlipWithAValidMac() {
		connected();
		JSONObject term = server.store.find("terminals", "serialNo", terminal.getSerialNumber());
		JSONObject trade = new JSONObject(true);
		trade.put("txnSsn", "000000009901");
		trade.put("traceNo", "009901");
		trade.put("mchntCd", term.getString("mchntCd"));
		trade.put("termId", term.getString("termId"));
		trade.put("userCd", "boss01");
		trade.put("cardNo", "622202******0001");
		trade.put("amt", "1500");
		trade.put("busiCd", "TX02");
		trade.put("txnTp", "消费");
		trade.put("txnRslt", "0");
		trade.put("txnDt", "20261216");
		trade.put("txnTm", "101010");
		server.store.insert("trades", trade);
		int from = count();
		service.sendCommand(EnumBtCommand.PRINT_LAST_MAKE_COLLECTIONS, null, null);
		long end = System.currentTimeMillis() + 20000;
		while (terminal.getPrinted().isEmpty() && System.currentTimeMillis() < end) {
			idle(100);
		}
		List<String> printed = terminal.getPrinted();
		assertEquals(texts(from), 1, printed.size());
		assertTrue(printed.get(0), printed.get(0).contains("009901"));
		assertTrue(printed.get(0).contains("RMB 15.00"));
	}

	@Test
	public void f2KeyOpensTheReverseMenu() {
		connected();
		terminal.swipe(TRACK2);
		terminal.enter(PIN);
		assertTrue(texts(0), ok(balance()));
		while (!shown("当前账户余额")) {
			idle(100);
		}
		terminal.enter(""); // OK on the balance shown
		while (!terminal.allInputUsed()) {
			idle(100);
		}
		// the terminal's F2 key shows the functions the account allows; item 4 is the balance query
		int from = count();
		terminal.swipe(TRACK2);
		terminal.enter("4", PIN);
		terminal.pressF2();
		Object[] m = answer(from, EnumBtCommand.CARD_BALANCE);
		assertTrue(texts(from), ok(m));
		assertTrue(terminal.getShown().toString(), shown("1.收款"));
		assertTrue(shown("4.余额查询"));
	}

	@Test
	public void icCardTradeUploadsItsTc() {
		connected();
		// a chip card of the same account (service code 2xx), its application among the terminal's AIDs
		terminal.setCardAid("A000000999010101");
		terminal.insert(IC_TRACK2, "01");
		terminal.enter("13800000001", "1", PIN); // mobile number, 50 yuan from the menu, online PIN
		int from = count();
		service.sendCommand(EnumBtCommand.MOBILE_RECHARGE, null, null);
		Object[] m = answer(from, EnumBtCommand.MOBILE_RECHARGE);
		assertTrue(texts(from), ok(m));
		JSONObject trade = server.store.find("trades", "busiCd", "PY41");
		assertNotNull(trade);
		assertEquals("1", trade.getString("ic"));
		assertTrue(trade.toJSONString(), trade.getString("tcData").contains("9F2608"));
		assertEquals(texts(from), 1, terminal.getPrinted().size());
	}

	@Test
	public void unreadableChipFallsBackToASwipe() {
		connected();
		terminal.setCardAid("A000000999010101");
		terminal.insertFailingChip(IC_TRACK2);
		terminal.swipe(IC_TRACK2); // asked to swipe, the holder swipes the same card
		terminal.enter(PIN);
		Object[] m = balance();
		assertTrue(texts(0), ok(m));
		assertEquals("500000", ((Map<?, ?>) m[3]).get("card_Banlance"));
		assertTrue(terminal.allInputUsed());
	}
}
