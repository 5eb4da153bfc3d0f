/*
 * Gathers the integer codes that tag Bluetooth messages, connection outcomes and device reply
 * states, together with mutable static settings such as the saved MAC address, frame length and
 * connection flags. The codes are plain ints, so the compiler does not stop a value from one group
 * being used where another group's value is expected.
 */
package com.talvatia.bluetooth;

/**
 * 蓝牙服务常量区
 */
public class Constant {
	// 操作成功
	public static final int REQUEST_OK = 0x001;
	// 需要重新启动蓝牙
	public static final int NEEDRECONNECTION = 0x011;
	//密钥不对
	public static final int MACINVALIDATE=0x031;

	// 传送完成
	public static final int TRANSMISSION_FINISH = 0x012;
	// 重新连接打开蓝牙
	public static final int TURNONBT_OK = 0x014;
	//连接成功
	public static final int CONNECTION_SUCCESS = 0x013;
	// 断开连接
	public static final int DISCONNECTION = 0x010;
	// 连接失败
	public static final int CONNECTION_FAILED = 0x00016;
	// 发送成功
	public static final int SEND_SUCCESS = 0x00015;
	// 接收成功
	public static final int RECEIVED_SUCCESS = 0x00018;
	// 接收失败
	public static final int RECEIVED_FAILED = 0x00019;
		// 传输时发生错误
	
	public static final int CONNECTION_LOST = 0x0001D;
	// Message Type
	public static final int MESSAGE_WRITE = 0x0001A;
	/**
	 * MESSAGE_READ, MESSAGE_WRITE and MESSAGE_STATE_CHANGE equal STATE_MENU_RESULT,
	 * STATE_GET_CARD_NUMBER and STATE_CANCEL_CURRENT_CMD (0x1B, 0x1A, 0x1C), so a single switch
	 * cannot hold cases from both sets, because duplicate case labels do not compile.
	 */
	public static final int MESSAGE_READ = 0x0001B;
	public static final int MESSAGE_STATE_CHANGE = 0x0001C;
	public static final int MSG_DEVICE_NAME = 0x0001E;

	public static final int TYPE_BLUETOOTH = 1011;
	public static final int TYPE_ADB = 1012;

	public static String DEVICENAME = "device_name";
	public static String ConnectedDeviceName = "12345";
	public static final String SPFIlE = "setting";
	public static String FirstRun = "first_run";
	public static String MACADDRESS = "";
	public static boolean IsSaveMac = false;
	/**
	 * Starts at 0 and, like the other non-final statics here, is shared across the whole process
	 * with no synchronization.
	 */
	public static int ConnectionLostCount = 0;
    public static int PRESS_CANCEL = 0x00026;

    public static int FrameLength = 1024; // 默认字段的长度
	
    public static String FrameType = "";

    //蓝牙连接情况
    public static boolean isUser = false;
  
    public static boolean ISCONNECTION=true;
    public static boolean OUTTIME=false;
    
    public final static int STATE_PRINT = 0x002F;
    public final static int STATE_QUERY = 0x002D;
    public final static int STATE_SECURITY = 0x002B;
    /**
     * 0x00019 is 25, the same value as RECEIVED_FAILED, and STATE_MONEY (0x18) has the same value
     * as RECEIVED_SUCCESS.
     */
    public final static int STATE_QUICK_FUNCTION = 0x00019;//键盘自定义功能键
    public final static int STATE_PWD = 0x00027;
    public final static int STATE_UPDATE = 0x00023;
    public final static int STATE_ISSUE = 0x00021;
    public static final int STATE_INIT = 0x0001F;
    public static final int STATE_MENU_RESULT = 0x001B;
    public static final int STATE_GET_CARD_NUMBER = 0x001A;
    public static final int STATE_CANCEL_CURRENT_CMD = 0x001C;
    public static final int STATE_QUERY_KEY_INFO = 0x030;

    public final static int STATE_SHOW = 0x00029;
    public final static int STATE_TRACK = 0x00025;//磁道信息
    public final static int STATE_TEXT = 0x00017;//输入文本
    public final static int STATE_MONEY = 0x00018; //输入金额	
    
    public final static int STATE_TRACK_IC = 0x0003B;
    
    public static final int STATE_IC_FALLBACK = 0x0003F;
    public static final int STATE_IC_PBOC_FAIL = 0x0003D;
    
    
    public static final int STATE_ICPARAMS_UPDATE = 0x00039;
    public static final int STATE_IC_EMV_BEGIN_TRADE = 0x0003A; 
    
    public static final String ENGLISH = "en";
    public static final String CHINIESE = "zh";
    /**
     * As a compile-time constant, LANGUAGE is copied into the classes that read it, so changing it
     * requires recompiling them.
     */
    public static final String LANGUAGE = CHINIESE;    
    
    public static final int STATE_BT_NONE = -1;
    
    /**
     * Starts at 0, which differs from STATE_BT_NONE (-1); the synchronized accessors below lock on
     * the Constant class.
     */
    public static int STATE_BT = 0;
    
    //服务器返回密钥错误；立即更新密钥
    public static final int SWITCH_MAC = 0x00032;//32
    /**
     * 0x00031 equals MACINVALIDATE, so the two cannot be told apart by value.
     */
    public static final int STATE_GET_POS_APPRO_DATA = 0x00031; //获取pos状态和批次号
    public static final int STATE_GET_POS_TMK_REQU_DATA=0x00033;
    public static final int STATE_GET_POS_CHECK_KMS = 0x00034;      //主机秘钥验证数据
    public static final int STATE_GET_POS_RESP_UPDATE_TMK = 0x00037; //更新主密钥应答
    
    
    
    public static final int STATE_ICPUBLICKEY_UPDATE = 0x00038; //升级公钥
    public static final int STATE_IC_EMV_ONLINE_DATA_RESULT = 0x0003e; //得到联机数据应答
    public static final int STATE_RECEIVE_ERROR = 0x00035;
    
    //接受成功验证码
    public static final int STATE_IC_TC_UPDATE = 0x0003C;
    
    public static final int STATE_KMS_RETURN_DATA = 0x00042;//KMS返回数据
    
    
    
    /**
     * The synchronized getter and setter only guard each other; code that reads or writes the
     * public field directly does not take the lock.
     */
    public static synchronized int getSTATE_BT() {
		return STATE_BT;
	}
	public static synchronized void setSTATE_BT(int sTATE_BT) {
		STATE_BT = sTATE_BT;
	}

	
}
