package com.talvatia.bluetooth.liandi;

/**
 * 蓝牙状态数据
 */
public class LianDiBtGloable
{
	
	// ///////////////蓝牙状态标识///////////////
	public static final int STATE_NONE = 0; // we're doing nothing
	public static final int STATE_LISTEN = 1; // now listening for incoming
												// connections
	public static final int STATE_CONNECTING = 2; // now initiating an outgoing
													// connection
	public static final int STATE_CONNECTED = 3; // now connected to a remote
													// device
	
	public static final String LIANDI_NAME_TYPE_A = "FULA";
	public static final String LIANDI_NAME_TYPE_B = "FULB";
	public static final String LIANDI_NAME_TYPE_C = "FULC";
	/**
	 * A mutable static that getBTController overwrites for each device name. Connection managers
	 * are chosen from its value at that moment. The default is the local protocol.
	 */
	public static final int PROTOCOL_TYPE_USE_SDK = 0xEA02;
	public static final int PROTOCOL_TYPE_LOCAL = 0xEA01;
	public static int currentProtocolType = PROTOCOL_TYPE_LOCAL;//默认使用本地协议。
	
	public static void setProtocolType(int currentProtocolType)
	{
		LianDiBtGloable.currentProtocolType = currentProtocolType;
	}
}
