/*
 * Lists the device errors. Each has a numeric code, an English log message and a Chinese message
 * for users. The CODE_ constants repeat the numbers as int constants, for places that need plain
 * integers. Each constant's fields can be changed at run time through the setters.
 */
package com.talvatia.bluetooth.liandi;

public enum LianDiBtError
{
	/**
	 * -100 lies outside the device codes 3 to 20.
	 */
	DEFAULT_CODE(-100, "can not map any error.", "未知错误"),
	DECODE_AUDIO_WAVEFORM_FAILED(3, "Failed to decode audio waveform, prompt send command again.", "解码音频失败，再次发送指令。"),
	NOT_ENOUGH_MEMORY(4, "Not enough memory, call closeResource and open device again.", "设备内存不足，请重新启动设备。"),
	OPERATION_TIMEOUT(5, "Timeout, prompt check the device is power on. ", "通讯超时，请检查设备是否开启。"),
	BYTE_FORMAT_ERROR(6, "Byte format error, prompt send command again.", "数据格式错误，再次发送指令"),
	FRAME_FORMAT_ERROR(7, "Frame format error, prompt send command again.", "数据格式错误，再次发送指令"),
	UNKNOWN_ERROR(8, "Unknown Error, call closeResource and open device again.", "未知错误，请重新启动设备"),
	AUDIOTRACK_WRITE_DATA_ERROR(9, "AudioTrack write data error, you must call openDevice again.", "写入音频数据错误。"),
	AUDIORECORD_READ_DATA_ERROR(10, "AudioRecord read data error, you must call openDevice again.", "读取音频数据错误。"),
	EXCHAGE_STATE_ERROR(11, "Exchage state error, prompt send command again.", "状态错误，再次发送指令。"),
	CANCEL_SUCCESS(12, "Cancel success.", "取消指令成功"),
	CANCEL_FAILED(13, "Cancel failed.", "取消指令失败"),
	DISCONNECTED(20, "Bluetooth channel disconnected", "连接终止");
	
	
	/**
	 * Each value equals the code of its matching constant, for example CODE_DISCONNECTED and
	 * DISCONNECTED are both 20, as long as setCode has not changed the enum side.
	 */
	public static final int CODE_DECODE_AUDIO_WAVEFORM_FAILED = 3;
	public static final int CODE_NOT_ENOUGH_MEMORY = 4;
	public static final int CODE_OPERATION_TIMEOUT = 5;
	public static final int CODE_BYTE_FORMAT_ERROR = 6;
	public static final int CODE_FRAME_FORMAT_ERROR = 7;
	public static final int CODE_UNKNOWN_ERROR = 8;
	public static final int CODE_AUDIOTRACK_WRITE_DATA_ERROR = 9;
	public static final int CODE_AUDIORECORD_READ_DATA_ERROR = 10;
	public static final int CODE_EXCHAGE_STATE_ERROR = 11;
	public static final int CODE_CANCEL_SUCCESS = 12;
	public static final int CODE_CANCEL_FAILED = 13;
	public static final int CODE_DISCONNECTED = 20;
	
	private int code;
	private String logMsg;
	private String errorInfo;
	/**
	 * Enum constructors are implicitly private, so only the constants listed above exist.
	 */
	LianDiBtError(int code, String logMsg, String errorInfo)
	{
		this.code = code;
		this.logMsg = logMsg;
		this.errorInfo = errorInfo;
	}
	
	public int getCode()
	{
		return code;
	}
	public String getErrorInfo()
	{
		return errorInfo;
	}
	public String getLogMsg()
	{
		return logMsg;
	}
	/**
	 * An enum constant is a single instance per class loader, so these setters change the code and
	 * messages seen by every user of that constant.
	 */
	public void setCode(int code)
	{
		this.code = code;
	}
	public void setErrorInfo(String errorInfo)
	{
		this.errorInfo = errorInfo;
	}
	public void setLogMsg(String logMsg)
	{
		this.logMsg = logMsg;
	}
}
