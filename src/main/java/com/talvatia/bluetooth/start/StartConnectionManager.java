package com.talvatia.bluetooth.start;

import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.liandi.LianDiConnectionManager;

/**
 * Bluetooth SPP link of the Start-protocol POS. The Start frames have the same envelope as the
 * LianDi local protocol, so the link is the same SPP link: it posts 17/19/22/27/28/29 to the bound
 * BaseMethod's handler. One link per process; getState is read statically by StartBTController.
 */
public class StartConnectionManager {

	private static StartConnectionManager manager;

	private final LianDiConnectionManager link;

	private StartConnectionManager(BaseMethod method) {
		link = new LianDiConnectionManager(method);
	}

	/** The shared manager, now reporting to the given method's handler. */
	public static synchronized StartConnectionManager getConnectionManager(BaseMethod method) {
		if (manager == null) {
			manager = new StartConnectionManager(method);
		} else if (method != null) {
			manager.link.setMethod(method);
		}
		return manager;
	}

	/** LianDiBtGloable.STATE_* of the link; 0 before any manager exists. */
	public static int getState() {
		StartConnectionManager m = manager;
		return m == null ? 0 : m.link.getState();
	}

	public void connect(String address) {
		link.connect(address);
	}

	public void stop(boolean isUser) {
		link.stop(isUser);
	}

	public void write(byte[] out) throws Exception {
		link.write(out);
	}

	public void start() {
		link.start();
	}
}
