/*
 * The operations the controller calls on a device link: start, connect, stop, write command
 * frames, cancel the running command, rebind the handler and report the state.
 */
package com.talvatia.bluetooth.liandi;

import android.os.Handler;

public interface IConnectionManager
{
	void resetHandler(Handler handler);
	
	void start();
	
	void connect(String address);
	
	void stop(boolean sendMessage);
	
	void write(byte[] out) throws Exception;
	
	void cancelCommand() throws Exception;
	
	int getState();
	
}
