/*
 * Stand-in for the IP-camera vendor's native P2P client (a JNI library that can't be had here).
 * Written from the app's callers. The "cameras" are the ones the setting merchant.ipcam.devices
 * (system property) lists on this machine, "UID,user,password,port;..." (127.0.0.1): a camera is
 * online while something accepts connections on its port. State changes and search results go to
 * the app's BridgeService, as the native library's callbacks do.
 */
package object.p2pipcam.nativecaller;

import com.talvatia.merchant.platform.camera.BridgeService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The P2P camera client: init, connect (PPPP) and LAN search. */
public final class NativeCaller {

	/** The setting that lists the cameras of this machine. */
	public static final String DEVICES_PROPERTY = "merchant.ipcam.devices";

	/** PPPP states as the client reports them. */
	public static final int PPPP_CONNECTING = 0;
	public static final int PPPP_INITIALING = 1;
	public static final int PPPP_ONLINE = 2;
	public static final int PPPP_CONNECT_FAILED = 3;
	public static final int PPPP_DISCONNECT = 4;
	public static final int PPPP_INVALID_ID = 5;
	public static final int PPPP_DEVICE_NOT_ON_LINE = 6;

	/** Message type of a PPPP state report. */
	public static final int MSG_PPPP_STATUS = 0;

	private static volatile boolean initialised;
	private static volatile boolean searching;
	private static final Map<String, Boolean> sessions = new ConcurrentHashMap<String, Boolean>();

	private NativeCaller() {
	}

	public static void Init() {
		initialised = true;
	}

	public static void Free() {
		for (String did : sessions.keySet()) {
			StopPPPP(did);
		}
		initialised = false;
	}

	/** Connects to a camera; the states follow through BridgeService. Returns 0 when started, -1 before Init. */
	public static int StartPPPP(final String did, final String user, final String pwd) {
		if (!initialised) {
			return -1;
		}
		Thread t = new Thread("ipcam-" + did) {
			@Override
			public void run() {
				BridgeService.onPPPPMessage(did, MSG_PPPP_STATUS, PPPP_CONNECTING);
				String[] dev = devices().get(did == null ? "" : did.toUpperCase());
				int state;
				if (dev == null) {
					state = PPPP_INVALID_ID;
				} else if (!reachable(Integer.parseInt(dev[3]))) {
					state = PPPP_DEVICE_NOT_ON_LINE;
				} else if (!dev[1].equals(user) || !dev[2].equals(pwd)) {
					state = PPPP_CONNECT_FAILED;
				} else {
					state = PPPP_ONLINE;
					sessions.put(did, Boolean.TRUE);
				}
				BridgeService.onPPPPMessage(did, MSG_PPPP_STATUS, state);
			}
		};
		t.setDaemon(true);
		t.start();
		return 0;
	}

	/** Ends a camera session (reported as a disconnect when it was online). */
	public static void StopPPPP(String did) {
		if (did != null && sessions.remove(did) != null) {
			BridgeService.onPPPPMessage(did, MSG_PPPP_STATUS, PPPP_DISCONNECT);
		}
	}

	/** Asks an online camera for its parameters (reported through BridgeService). */
	public static void PPPPGetSystemParams(String did, int type) {
		String[] dev = devices().get(did == null ? "" : did.toUpperCase());
		if (dev != null && sessions.containsKey(did)) {
			BridgeService.onCameraParams(did, dev[0], "640x480", "stand-in", "1", "100", "0");
		}
	}

	/** Searches the LAN: every listed camera that answers is reported once. */
	public static void StartSearch() {
		searching = true;
		Thread t = new Thread("ipcam-search") {
			@Override
			public void run() {
				for (String[] dev : devices().values()) {
					if (!searching) {
						return;
					}
					int port = Integer.parseInt(dev[3]);
					if (reachable(port)) {
						BridgeService.onSearchResult(1, dev[0], "127.0.0.1", dev[0], "", port);
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public static void StopSearch() {
		searching = false;
	}

	/** The listed cameras by UID (upper case): {uid, user, password, port}. */
	static Map<String, String[]> devices() {
		Map<String, String[]> out = new LinkedHashMap<String, String[]>();
		String setting = System.getProperty(DEVICES_PROPERTY, "");
		for (String entry : setting.split(";")) {
			String[] f = entry.trim().split(",");
			if (f.length == 4) {
				out.put(f[0].trim().toUpperCase(), new String[] { f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim() });
			}
		}
		return out;
	}

	private static boolean reachable(int port) {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", port), 1000);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
