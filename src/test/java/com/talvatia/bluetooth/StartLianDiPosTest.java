/*
 * Drives a Robolectric-built TalvatiaBluetoothService against PosTerminalStandIn terminals,
 * registered by MAC address in ShadowReconnectablePosDevice.TERMINALS, and against the shared
 * StubServer. Before each test the service is bound, logged in and sent INIT_ACCOUNT. A test then
 * registers a terminal, sends CONNECT_BT and waits for the replies the service posts to the main
 * looper. The received list is the only channel back from the service. Helpers clear it before
 * each command, and await removes each message it returns, so two waits with the same what and
 * arg1 get two successive messages.
 */
package com.talvatia.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.start.StartBTController;
import com.talvatia.bluetooth.util.EnumReverseMenu;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.stub.server.StubServer;
import com.talvatia.stub.terminal.PosTerminalStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Start-protocol and LianDi POS paths through TalvatiaBluetoothService, with the terminal
 * stand-in at the Bluetooth link, the stand-in server and its KMS responder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowReconnectablePosDevice.class)
public class StartLianDiPosTest {

	private static final String CARD_TRACK = "6222021738877294094=25122010000012345678";

	/**
	 * Static because StubServer.startOnce is called once per class and every test reads the same
	 * store.
	 */
	private static StubServer server;
	private TalvatiaBluetoothService service;
	/**
	 * Filled on the main looper by the service handler and read by await. Each entry is a copy,
	 * because the looper recycles a Message after handleMessage returns.
	 */
	private final List<Message> received = new ArrayList<Message>();
	/**
	 * Receives the what of each message passed to the f2_callback set in the INIT_ACCOUNT
	 * parameters.
	 */
	private final List<Integer> f2Choices = new ArrayList<Integer>();

	@BeforeClass
	public static void startServer() {
		server = StubServer.startOnce();
	}

	@Before
	public void bindAndInitAccount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		TalvatiaBluetoothService s = Robolectric.buildService(TalvatiaBluetoothService.class).create().get();
		service = ((TalvatiaBluetoothService.ServiceBinder) s.onBind(new Intent())).getService();
		service.setServiceHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) copies the message; keeping msg itself would leave a
				// recycled object whose fields are later cleared or reused.
				received.add(Message.obtain(msg));
			}
		});
		// Cleared for the Start-path tests; the LianDi master-key tests set their own URL before
		// connecting.
		service.setSERVER_URL(null);
		service.login("boss01", "123456");
		// Passing -1 accepts any arg1, so any GENERAL_TEXT notice the login posts unblocks setup.
		await(EnumNoticeType.GENERAL_TEXT.ordinal(), -1);
		SDKMemberEntity member = new SDKMemberEntity();
		member.setUserCd("boss01");
		member.setMchntCd("100001234500001");
		member.setTermId("T0000001");
		Map<String, Object> init = new HashMap<String, Object>();
		init.put("param_member", member);
		// Read only after the login wait above, so it carries the session cookie that login
		// stored.
		init.put("param_cookie", SDKConnectionConfig.savedCookie);
		init.put("param_boolean_list", Arrays.asList(true, true, true, true, true, true));
		init.put("f2_callback", new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				f2Choices.add(msg.what);
				return true;
			}
		});
		// SDKBtGloable is static, so the flag is set back to false before each test's
		// INIT_ACCOUNT.
		SDKBtGloable.setInitAccount(false);
		service.sendCommand(EnumBtCommand.INIT_ACCOUNT, init, null);
	}

	@After
	public void disconnect() {
		// The TERMINALS map is static and is not cleared here, so each test uses its own MAC
		// addresses.
		service.disConnect(true);
	}

	@Test
	public void startPosConnectsWithFullSetUpThenReadsCardBalance() throws Exception {
		// The terminal must be registered before connect, or the device shadow refuses the socket.
		PosTerminalStandIn pos = terminal("00:11:22:33:44:01", "1.00.07");
		connect("TALVATIA-P1", "00:11:22:33:44:01", "1.00.07");
		Message done = await(EnumBtCommand.FULL_CONNECTION.ordinal(), -1);
		assertEquals(String.valueOf(done.obj), EnumCmdMsgType.SUCCESS.ordinal(), done.arg1);
		assertEquals("100001234500001", pos.getMerchantNumber());
		assertEquals("T0000001", pos.getTerminalId());
		assertTrue(pos.hasWorkingKeys());
		// The Start path is expected never to send command 0x31 to the terminal.
		assertFalse("no KMS exchange on the Start path", pos.getCommands().contains(0x31));

		pos.presentCard(CARD_TRACK, "123456");
		received.clear();
		service.sendCommand(EnumBtCommand.CARD_BALANCE, new HashMap<String, Object>(), null);
		// The first SUCCESS with FLOW_SUCC in arg2 is the card read. The await on the next line
		// then finds the following SUCCESS, which carries the balance map.
		Message read = await(EnumBtCommand.CARD_BALANCE.ordinal(), EnumCmdMsgType.SUCCESS.ordinal());
		assertEquals(EnumExtraCmdState.FLOW_SUCC.ordinal(), read.arg2);
		Message balance = await(EnumBtCommand.CARD_BALANCE.ordinal(), EnumCmdMsgType.SUCCESS.ordinal());
		String onRecord = server.store.find("sdkCards", "cardNo", CARD_TRACK.substring(0, 19)).getString("balance");
		// The balance key is spelled card_Banlance in the map the service returns.
		assertEquals(onRecord, String.valueOf(((Map<?, ?>) balance.obj).get("card_Banlance")));
		// Idles the looper for a second so that pending posts to the terminal run before
		// awaitShown, which does not idle the looper itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		awaitShown(pos, SDKTools.formatAmt(onRecord) + "元");

		// PIN entry cancelled on the POS ends the query
		pos.presentCard(CARD_TRACK, null);
		received.clear();
		service.sendCommand(EnumBtCommand.CARD_BALANCE, new HashMap<String, Object>(), null);
		// arg1 is -1 here because the outcome is a failure, so the wait cannot filter on SUCCESS.
		Message cancelled = await(EnumBtCommand.CARD_BALANCE.ordinal(), -1);
		assertEquals(EnumCmdMsgType.FAILURE.ordinal(), cancelled.arg1);
		assertEquals("操作被取消", ((Map<?, ?>) cancelled.obj).get("error"));
	}

	@Test
	public void startPosKeepsTheStartPathAfterTheLianDiTypeWasPicked() throws Exception {
		SDKTools.savePosType(RuntimeEnvironment.getApplication(), "FUL"); // the type picker's LianDi entry
		terminal("00:11:22:33:44:01", "1.00.07");
		connect("TALVATIA-P1", "00:11:22:33:44:01", "1.00.07");
		Message done = await(EnumBtCommand.FULL_CONNECTION.ordinal(), -1);
		assertEquals(String.valueOf(done.obj), EnumCmdMsgType.SUCCESS.ordinal(), done.arg1);
		// The message is the controller's toString, shown if the Start path was not kept.
		assertTrue(String.valueOf(service.getBtControler()), service.getBtControler() instanceof StartBTController);
	}

	@Test
	public void lianDiPosDownloadsItsMasterKeyThenPrintsTheSlipOfACardTrade() throws Exception {
		// the master key is downloaded only from the platform's own server
		service.setSERVER_URL(SDKApplicationData.getSERVER_URL() + "btp.pay.example/");
		// The firmware string 010401 and the device name FULA-M35 go to the service with the
		// connect.
		PosTerminalStandIn pos = terminal("00:11:22:33:44:02", "010401");
		connect("FULA-M35", "00:11:22:33:44:02", "010401");
		Message done = await(EnumBtCommand.FULL_CONNECTION.ordinal(), -1);
		assertEquals(String.valueOf(done.obj), EnumCmdMsgType.SUCCESS.ordinal(), done.arg1);
		assertTrue(pos.hasMasterKey());
		// The master key the terminal received must match a tmk row the KMS wrote, compared as
		// hex.
		assertNotNull("the KMS issued the POS's master key",
				server.store.find("kmsKeys", "tmk", PosTerminalStandIn.hex(pos.getMasterKey())));

		pos.presentCard(CARD_TRACK, "123456");
		// Twelve digits in fen: 000000001234 is 1234 fen, which the slip shows as 12.34.
		pos.setMoneyInput("000000001234");
		// makeCollection returns the final MAKE_COLLECTIONS message; its arg2 carries the flow
		// state.
		assertEquals(EnumExtraCmdState.MONEY_LESS_1000.ordinal(), makeCollection(pos).arg2);
		assertEquals(1, pos.getPrinted().size());
		assertTrue(pos.getPrinted().get(0), pos.getPrinted().get(0).contains("12.34"));

		// out of paper: the trade stands, the app is told to reprint it later
		pos.setPrinterState(3);
		assertEquals(EnumExtraCmdState.NO_PRINT_BUT_CAN_LAST_PRINT.ordinal(), makeCollection(pos).arg2);
		assertEquals(1, pos.getPrinted().size());

		// the POS's F2 key offers the collection menu; the choice goes to the app
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The terminal is given the menu entry's code, while the callback below expects the
		// entry's ordinal.
		pos.setMenuChoice(EnumReverseMenu.POS_RECEIVE.getCode());
		pos.pressF2();
		// The F2 callback arrives asynchronously. The loop idles the looper and sleeps in 10 ms
		// steps for up to 10 s, then the assertion reports whatever was collected.
		long end = System.currentTimeMillis() + 10000;
		while (f2Choices.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList(EnumReverseMenu.POS_RECEIVE.ordinal()), f2Choices);
	}

	@Test
	public void lianDiPosGetsItsMasterKeyWhenTheKmsFramesArriveInPieces() throws Exception {
		// a relay hands each KMS answer on in two writes: its first byte, then the rest
		final ServerSocket relay = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					// For each connection from the app, a new socket is opened to the real KMS
					// port. Requests are piped through whole, and answers are piped back split in
					// two.
					Socket app = relay.accept();
					Socket kms = new Socket(InetAddress.getLoopbackAddress(), server.kmsPort());
					pipe(app.getInputStream(), kms.getOutputStream(), false);
					pipe(kms.getInputStream(), app.getOutputStream(), true);
				}
			} catch (IOException closed) {
				// the relay is closed
			}
		});
		// A daemon thread, so a blocked accept cannot keep the JVM alive after the tests.
		accept.setDaemon(true);
		accept.start();
		// Points the KMS port property at the relay for this test only; the finally block sets it
		// back to the server's own port for later tests.
		System.setProperty(StubServer.KMS_PORT_PROPERTY, String.valueOf(relay.getLocalPort()));
		try {
			service.setSERVER_URL(SDKApplicationData.getSERVER_URL() + "btp.pay.example/");
			PosTerminalStandIn pos = terminal("00:11:22:33:44:05", "010401");
			connect("FULA-M35", "00:11:22:33:44:05", "010401");
			Message done = await(EnumBtCommand.FULL_CONNECTION.ordinal(), -1);
			assertEquals(String.valueOf(done.obj), EnumCmdMsgType.SUCCESS.ordinal(), done.arg1);
			assertNotNull(server.store.find("kmsKeys", "tmk", PosTerminalStandIn.hex(pos.getMasterKey())));
		} finally {
			System.setProperty(StubServer.KMS_PORT_PROPERTY, String.valueOf(server.kmsPort()));
			// Closing the relay makes the blocked accept throw IOException, which ends the accept
			// thread.
			relay.close();
		}
	}

	/**
	 * Copies in to out until read returns 0 or -1, or either stream throws. With inPieces, a
	 * 20-byte read is written as 1 byte, then after 100 ms as the other 19. Without it, first is
	 * n, so the second write has length 0.
	 */
	private static void pipe(final InputStream in, final OutputStream out, final boolean inPieces) {
		Thread t = new Thread(() -> {
			byte[] buf = new byte[1024];
			try {
				for (int n; (n = in.read(buf)) > 0;) {
					int first = inPieces ? 1 : n;
					out.write(buf, 0, first);
					out.flush();
					// The 100 ms pause makes the two parts arrive separately, not merged into one
					// read at the other end.
					Thread.sleep(100);
					out.write(buf, first, n - first);
					out.flush();
				}
			} catch (Exception closed) {
				// either side closed
			}
		});
		t.setDaemon(true);
		t.start();
	}

	@Test
	public void lianDiCancelSendsTheCancelFrameOnlyFromFirmware010102() throws Exception {
		// Each firmware gets its own address, so the second connect is a new link to a separate
		// terminal.
		PosTerminalStandIn menuFirmware = terminal("00:11:22:33:44:03", "010102");
		connect("FULA-M35", "00:11:22:33:44:03", "010102");
		assertEquals(EnumCmdMsgType.SUCCESS.ordinal(), await(EnumBtCommand.FULL_CONNECTION.ordinal(), -1).arg1);
		service.sendCommand(EnumBtCommand.CANCEL_COMMAND, new HashMap<String, Object>(), null);
		await(EnumBtCommand.CANCEL_COMMAND.ordinal(), EnumCmdMsgType.SUCCESS.ordinal());
		// Command 0x22 must reach the 010102 terminal after CANCEL_COMMAND, and must not reach the
		// 010101 one.
		assertTrue(menuFirmware.getCommands().contains(0x22));

		PosTerminalStandIn olderFirmware = terminal("00:11:22:33:44:04", "010101");
		connect("FULA-M35", "00:11:22:33:44:04", "010101");
		assertEquals(EnumCmdMsgType.SUCCESS.ordinal(), await(EnumBtCommand.FULL_CONNECTION.ordinal(), -1).arg1);
		service.sendCommand(EnumBtCommand.CANCEL_COMMAND, new HashMap<String, Object>(), null);
		await(EnumBtCommand.CANCEL_COMMAND.ordinal(), EnumCmdMsgType.SUCCESS.ordinal());
		assertFalse(olderFirmware.getCommands().contains(0x22));
	}

	@Test
	public void aPosThatDoesNotAnswerIsReportedAsAConnectFailure() throws Exception {
		// Start protocol over SPP, then a LianDi POS through the LianDi SDK
		connect("TALVATIA-P9", "00:11:22:33:44:09", "1.00.07");
		// For the failure notice, arg1 is CONN_BTPOS_RESULT, so the wait filters on both what and
		// arg1.
		Message failed = await(EnumNoticeType.CONNECT_STATE_RECEIVED_FAILED.ordinal(), EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal());
		assertNotNull(failed.obj);
		connect("FULB-M36", "00:11:22:33:44:0A", "010102");
		await(EnumNoticeType.CONNECT_STATE_RECEIVED_FAILED.ordinal(), EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal());

		// The same device name and firmware as the failed attempt, now at a registered address,
		// does connect.
		PosTerminalStandIn sdkPos = terminal("00:11:22:33:44:0B", "010102");
		connect("FULB-M36", "00:11:22:33:44:0B", "010102");
		assertEquals(EnumCmdMsgType.SUCCESS.ordinal(), await(EnumBtCommand.FULL_CONNECTION.ordinal(), -1).arg1);
		assertTrue(sdkPos.hasWorkingKeys());
	}

	/** A collection: card, PIN and amount read on the POS, then committed; the app's last message. */
	private Message makeCollection(PosTerminalStandIn pos) throws InterruptedException {
		// The mobile number is read on the terminal during the first MAKE_COLLECTIONS step.
		pos.setTextInput("13800000001");
		received.clear();
		service.sendCommand(EnumBtCommand.MAKE_COLLECTIONS, new HashMap<String, Object>(), null);
		// The first send, with an empty map, reads card, PIN and amount; its obj is the map used
		// for the commit.
		Message read = await(EnumBtCommand.MAKE_COLLECTIONS.ordinal(), -1);
		assertEquals(EnumCmdMsgType.SUCCESS.ordinal(), read.arg1);
		@SuppressWarnings("unchecked")
		Map<String, Object> commit = new HashMap<String, Object>((Map<String, Object>) read.obj);
		// An empty hand_sign goes with the commit; the second send commits the trade.
		commit.put("hand_sign", "");
		received.clear();
		service.sendCommand(EnumBtCommand.MAKE_COLLECTIONS, commit, null);
		return await(EnumBtCommand.MAKE_COLLECTIONS.ordinal(), -1);
	}

	private void awaitShown(PosTerminalStandIn pos, String text) throws InterruptedException {
		// Polls the terminal's shown texts for up to 10 s by substring, without idling the looper.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (String shown : pos.getShown()) {
				if (shown.contains(text)) {
					return;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError(text + " not shown on the POS: " + pos.getShown());
	}

	private PosTerminalStandIn terminal(String mac, String firmware) {
		// Every terminal gets the same serial number; only the firmware differs between them.
		PosTerminalStandIn pos = new PosTerminalStandIn("SN00000001", firmware);
		// Overwrites any terminal already registered at this MAC address.
		ShadowReconnectablePosDevice.TERMINALS.put(mac, pos);
		return pos;
	}

	private void connect(String name, String mac, String version) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		((ShadowReconnectablePosDevice) Shadow.extract(device)).setName(name);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("param_btdevice", device);
		params.put("param_version", version);
		// Cleared before sending, so any earlier messages cannot satisfy the next await.
		received.clear();
		service.sendCommand(EnumBtCommand.CONNECT_BT, params, null);
	}

	/** The first message with this what (and arg1, unless -1), waiting up to 30 s. */
	private Message await(int what, int arg1) throws InterruptedException {
		// Idles the main looper in 10 ms steps, so that handler posts are delivered into received.
		// Gives up after 30 s with the messages still unread.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// Iterates over a copy, because the matched message is removed from received inside
			// the loop.
			for (Message m : new ArrayList<Message>(received)) {
				// Progress messages (CURRENT_DOING_MSG) are never returned, even when arg1 is -1.
				if (m.what == what && (arg1 < 0 || m.arg1 == arg1)
						&& m.arg1 != EnumCmdMsgType.CURRENT_DOING_MSG.ordinal()) {
					received.remove(m);
					return m;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no message " + what + " among " + describe());
	}

	/**
	 * Lists each unread message as [what,arg1,arg2,obj] for the timeout error.
	 */
	private String describe() {
		StringBuilder sb = new StringBuilder();
		for (Message m : received) {
			sb.append('[').append(m.what).append(',').append(m.arg1).append(',').append(m.arg2).append(',')
					.append(m.obj).append("] ");
		}
		return sb.toString();
	}
}
