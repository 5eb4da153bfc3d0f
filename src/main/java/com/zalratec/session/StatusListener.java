package com.zalratec.session;

/**
 * Told by the Bluetooth link about changes of its state. 88: the link to the terminal was lost.
 */
public interface StatusListener {

	void setListener(int type);
}
