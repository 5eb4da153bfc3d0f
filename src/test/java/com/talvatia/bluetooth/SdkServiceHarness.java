package com.talvatia.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvatia.bluetooth.connection.ConnectionType;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.stub.server.StubServer;
import com.talvatia.stub.terminal.PosTerminalStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK service as the app uses it: bound, given the app's handler, the app's session (INIT_ACCOUNT)
 * and server, and connected to the terminal stand-in over Bluetooth.
 */
class SdkServiceHarness {

	static final String MAC = "00:11:22:33:44:55";
	static final String SERIAL = "SN00000001";
	/** Cards of the server's seed data (stubs/server/data.json, sdkCards). */
	static final String DEBIT_PAN = "6222021738877294094";
	static final String CREDIT_PAN = "4581239522773897";

	/** One message the service sent to the app's handler. */
	static final class Msg {
		final int what, arg1, arg2;
		final Object obj;

		Msg(Message m) {
			what = m.what;
			arg1 = m.arg1;
			arg2 = m.arg2;
			obj = m.obj;
		}

		public String toString() {
			return what + "/" + arg1 + "/" + arg2 + ":" + obj;
		}
	}

	final StubServer server = StubServer.startOnce();
	final List<Msg> messages = new ArrayList<Msg>();
	TalvatiaBluetoothService service;
	PosTerminalStandIn terminal;
	String cookie;

	/** The harness of the test before (its service and screens outlive that test). */
	private static SdkServiceHarness last;

	/** Binds the service as BtBufferActivity does and sets the app's handler. */
	SdkServiceHarness bind() throws Exception {
		if (last != null && last.service != null) { // what the last test's service still sends reaches none of its screens
			Handler old = last.service.getServiceHandler();
			last.service.setServiceHandler(new Handler(Looper.getMainLooper()));
			old.removeCallbacksAndMessages(null);
		}
		last = this;
		resetSdkState();
		server.store.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalvatiaBluetoothService.class);
		TalvatiaBluetoothService created = Robolectric.buildService(TalvatiaBluetoothService.class, intent).create().get();
		service = ((TalvatiaBluetoothService.ServiceBinder) created.onBind(intent)).getService();
		service.setServiceHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				synchronized (messages) {
					messages.add(new Msg(msg));
				}
			}
		});
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		return this;
	}

	/** The app's login (app/newLogin.action) and INIT_ACCOUNT with its member, cookie and server, as sendInitAccount does. */
	SdkServiceHarness initAccount(String userCd, String pwd) throws Exception {
		JSONObject member = appLogin(userCd, pwd);
		SDKMemberEntity sdkMember = new SDKMemberEntity();
		sdkMember.setUserCd(member.getString("userCd"));
		sdkMember.setMchntCd(member.getString("mchntCd"));
		sdkMember.setTermId(member.getString("termId"));
		sdkMember.setMchntName(member.getString("mchntName"));
		sdkMember.setUserTp(member.getString("userTp"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("param_member", sdkMember);
		params.put("param_boolean_list", Arrays.asList(true, true, true, true, true, true));
		params.put("param_cookie", cookie);
		service.setSERVER_URL(server.baseUrl() + "app/");
		service.sendCommand(EnumBtCommand.INIT_ACCOUNT, params, null);
		await(EnumBtCommand.INIT_ACCOUNT);
		return this;
	}

	/**
	 * The app's screens with the SDK as they find it after the login: the service bound with boss01's
	 * INIT_ACCOUNT and the terminal connected, the app's member and cookie kept, bindService handing
	 * the screens this service.
	 */
	static SdkServiceHarness forScreens() throws Exception {
		SdkServiceHarness h = new SdkServiceHarness().bind().initAccount("boss01", "123456");
		assertEquals(EnumCmdMsgType.SUCCESS.ordinal(), h.connect().arg1);
		ApplicationData.getInstance().setMember(JSON.toJavaObject(h.appLogin("boss01", "123456"), MemberEntity.class));
		AppConstants.SAVED_COOKIE = h.cookie;
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), TalvatiaBluetoothService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), TalvatiaBluetoothService.class), h.service.onBind(bind));
		return h;
	}

	/** forScreens, then the app's loan entry (FINANCE) opened until the loan server's session is kept. */
	static SdkServiceHarness forLoanScreens() throws Exception {
		SdkServiceHarness h = forScreens();
		ApplicationData.getInstance().getMember().setUserPwd(com.talvatia.stub.server.Store.md5("123456"));
		AppConstants.SAVED_LOAN_COOKIE = null;
		AppTestSupport.launch(new Intent("com.talvatia.wpb.action.FINANCE"));
		h.until(() -> AppConstants.SAVED_LOAN_COOKIE != null);
		return h;
	}

	/** A terminal stand-in answers at MAC; CONNECT_BT with the full set-up. */
	Msg connect() {
		return connect("TALVATIA-P1", "1.00.07");
	}

	/** The same with the terminal's Bluetooth name (which picks the device path) and firmware version. */
	Msg connect(String name, String firmware) {
		terminal = new PosTerminalStandIn(SERIAL, firmware);
		ShadowReconnectablePosDevice.TERMINALS.put(MAC, terminal);
		return connectDevice(MAC, name, firmware);
	}

	/** CONNECT_BT to the device at this address, as TerminalSettins3Activity sends it. */
	Msg connectDevice(String mac, String name, String firmware) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		shadowOf(device).setName(name);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("param_btdevice", device);
		params.put("param_version", firmware);
		int from = count();
		service.sendCommand(EnumBtCommand.CONNECT_BT, params, null);
		return awaitFrom(from, EnumBtCommand.FULL_CONNECTION.ordinal());
	}

	/** Sends a command and waits for its answer (what = the command). */
	Msg run(EnumBtCommand command, Map<String, Object> params) {
		return run(command, params, command);
	}

	Msg run(EnumBtCommand command, Map<String, Object> params, EnumBtCommand answer) {
		int from = count();
		service.sendCommand(command, params, null);
		return awaitFrom(from, answer.ordinal());
	}

	/** Sends a command and waits for its outcome: the first answer that is not a device flow's SUCCESS/FLOW_SUCC. */
	Msg trade(EnumBtCommand command, Map<String, Object> params) {
		return trade(command, params, command);
	}

	Msg trade(EnumBtCommand command, Map<String, Object> params, EnumBtCommand answer) {
		int from = count();
		service.sendCommand(command, params, null);
		return outcome(from, answer);
	}

	/** The first answer after index from that is not a device flow's SUCCESS/FLOW_SUCC. */
	Msg outcome(int from, EnumBtCommand answer) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			Msg m = awaitFrom(from, answer.ordinal());
			if (m.arg1 == EnumCmdMsgType.FAILURE.ordinal() || m.arg2 != EnumExtraCmdState.FLOW_SUCC.ordinal()) {
				return m;
			}
			synchronized (messages) {
				from = messages.indexOf(m) + 1;
			}
		}
		fail("no outcome of " + answer + " in " + messages);
		return null;
	}

	/** The card is swiped with this PIN at the terminal. */
	void swipe(String pan, String pin) {
		terminal.presentCard(pan + "=30121010000000000000", pin);
	}

	Msg await(EnumBtCommand command) {
		return awaitFrom(0, command.ordinal());
	}

	/** The first answer (SUCCESS or FAILURE) with this what after index from. */
	Msg awaitFrom(int from, int what) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			tick();
			synchronized (messages) {
				for (int i = from; i < messages.size(); i++) {
					Msg m = messages.get(i);
					if (m.what == what && (m.arg1 == EnumCmdMsgType.SUCCESS.ordinal() || m.arg1 == EnumCmdMsgType.FAILURE.ordinal())) {
						return m;
					}
				}
			}
			sleep(10);
		}
		fail("no answer " + what + " in " + messages);
		return null;
	}

	/** Waits until the service has sent this object (a notice text) after index from. */
	void awaitObject(int from, Object o) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !objectsSince(from).contains(o)) {
			tick();
			sleep(10);
		}
		if (!objectsSince(from).contains(o)) {
			fail("no " + o + " in " + messages);
		}
	}

	/** Runs the main looper until the condition holds. */
	void until(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met; messages " + messages);
			}
			tick();
			sleep(10);
		}
	}

	/** Lets the main looper run for a while. */
	void idleFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			tick();
			sleep(10);
		}
	}

	/** Runs the main looper, its clock following the real one (delayed posts come due). */
	static void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
	}

	int count() {
		synchronized (messages) {
			return messages.size();
		}
	}

	/** Texts the service sent to the app since index from. */
	List<Object> objectsSince(int from) {
		List<Object> r = new ArrayList<Object>();
		synchronized (messages) {
			for (int i = from; i < messages.size(); i++) {
				r.add(messages.get(i).obj);
			}
		}
		return r;
	}

	/** The app's own login (app/newLogin.action); keeps the session cookie. */
	JSONObject appLogin(String userCd, String pwd) throws Exception {
		String[] answer = AppTestSupport.postLogin(userCd, pwd);
		cookie = answer[0];
		return JSON.parseObject(answer[1]);
	}

	/** The SDK's process-wide state outlives a test in the same class loader; each test starts clean. */
	static void resetSdkState() {
		SDKBtGloable.setInitAccount(false);
		SDKBtGloable.setMember(null);
		SDKBtGloable.setAllowPosReverse(false);
		SDKBtGloable.setCancelCommand(false);
		SDKBtGloable.setFallback(false);
		SDKBtGloable.setICCard(false);
		SDKBtGloable.setLastServiceState(EnumBtServiceState.STATE_NONE.getCode());
		SDKApplicationData.clearCache();
		SDKApplicationData.setDEVELOPING_SERVER_URL(null);
		ConnectionType.URL_MEMBER_LOGIN.length(); // its addresses are built once, on the default server, whatever ran before
		SDKConnectionConfig.savedCookie = "";
		ShadowReconnectablePosDevice.TERMINALS.clear();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
