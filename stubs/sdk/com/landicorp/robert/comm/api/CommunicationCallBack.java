package com.landicorp.robert.comm.api;

/**
 * Stand-in for the LianDi (Landi) communication SDK, which can't be had here: the callback its
 * manager reports to. Only the members the app calls or implements.
 */
public interface CommunicationCallBack {
	void onError(int code, String message);

	void onProgress(byte[] data);

	void onReceive(byte[] data);

	void onSendOK();

	void onTimeout();
}
