/*
 * Holds only public static final String keys and int mode codes, with no methods or state, so it
 * does nothing at run time itself; other code uses these constants wherever a key string or mode
 * number has to match on both sides. Most string keys are lower-case with a prefix such as
 * result_, param_, params_ or sdk_, but several are bare camelCase words, and some values differ
 * from their constant's name, so a key must be taken from its constant rather than rebuilt from
 * the name. The four connection modes are the int values 0 to 3, one each, so a switch over them
 * sees no overlap.
 */
package com.talvatia.bluetooth;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it;
 * after a value changes, every such class has to be recompiled or it keeps the old string or
 * number.
 */
public class WorkFlowConstant {

	/**
	 * From here through RESULT_INPUTMONEY each value begins with result_, while RESULT_INPUTMOBILE
	 * and RESULT_INPUTQQ that follow are inputMobile and inputQQ, so selecting result keys by the
	 * result_ prefix would leave those two out.
	 */
	public static final String RESULT_PRINTTEST = "result_printTest";

	public static final String RESULT_TASKINDEX = "result_taskIndex";

	public static final String RESULT_GETUSERSELECTION = "result_getUserSelection";

	public static final String RESULT_CIPHERTEXT = "result_cipherText";

	public static final String RESULT_SECURITYTEXT = "result_securityText";

	public static final String RESULT_GETSSN = "result_getSSN";

	public static final String RESULT_GET_ICDATA = "result_getICData";

	public static final String RESULT_GET_ICPUBLICKEY = "result_getICPublickey";

	public static final String RESULT_UPDATEKEY = "result_updateKey";

	public static final String RESULT_TRACKINFO = "result_trackInfo";

	public static final String RESULT_CARDSEQUENCENUMBER = "result_cardSequenceNumber";

	public static final String RESULT_CARDINFO = "result_cardInfo";

	public static final String RESULT_INPUTCARDNUM = "result_inputCardNum";

	public static final String RESULT_INPUTMONEY = "result_inputMoney";

	/* 获取用户的手机号码 */
	public static final String RESULT_INPUTMOBILE = "inputMobile";

	/* 获取用户的QQ号码 */
	public static final String RESULT_INPUTQQ = "inputQQ";

	public static final String RESULT_ISICCARD = "result_isICcard";

	/**
	 * This value and that of RESULT_ICCARDDATA_4_FLUSHES differ in letter case as well as suffix;
	 * String keys compare case-sensitively, so result_icCardData and result_iccarddata_4_flushes
	 * never match each other.
	 */
	public static final String RESULT_ICCARDDATA = "result_icCardData";

	public static final String RESULT_ICRESERVED = "result_icReserved";

	public static final String RESULT_UPLOAD_IC_TRADEMSG = "result_uploadICTradeMsg";

	/* 冲正用的IC卡数据 */
	public static final String RESULT_ICCARDDATA_4_FLUSHES = "result_iccarddata_4_flushes";

	/* 获取打印数据 */
	public static final String RESULT_IC_PRINTDATA = "result_icPrintData";

	/* 获取交易状态（交易成功或者失败） */
	public static final String RESULT_TRADE_STATE = "result_trade_state";

	/* 获取交易的详细信息 */
	public static final String RESULT_TRADE_INFO = "result_trade_info";

	/* 获取用户的卡号 */
	public static final String PARAM_CARDNUM =  "param_cardNum" ;

	/* 获取蓝牙设备 */
	public static final String PARAM_BTDEVICE =  "param_btdevice" ;

	/* 获取商户号 */
	public static final String PARAM_MCHNTCD =  "param_mchntCd" ;

	/* 获取商户名称 */
	public static final String PARAM_MCHNTNM = "param_mchntNm";

	/* 获取终端号 */
	public static final String PARAM_TERMID =  "param_termId" ;
	/* 获取用户编号 */
	public static final String PARAM_USERCD =  "param_PARAM_USERCD" ;


	/* 冲正结果 */
	public static final String RESULT_TRANS_REVERSE ="result_flushes";

	public static final String RESULT_IC_TC ="result_ic_tc";

	/* 获取IC卡的脚本数据 */
	public static final String RESULT_IC_SCRIPT = "result_ic_script";

	/* 获取菜单 */
	public static final String PARAM_MENU = "param_menu";

	/* 获取信息 */
	public static final String PARAM_MSG = "param_msg";

	/* 获取打印Mac */
	public static final String PRINT_MAC = "printMac";

	/* 获取打印数据 */
	public static final String PRINT_DATA = "printData";

	/* 获取打印测试状态*/
	public static final String PRINT_STATE_TEST = "print_state_test";

	/* 获取设备初始化状态*/
	public static final String RESULT_DEVICEINIT = "result_deviceInit";

	/* 获取主密钥协商后的状态*/
	public static final String RESULT_TMK_STATE = "result_TMK_state";

	/* 获取设备参数更新*/
	public static final String RESULT_UPDATEDEVICEPARAMS = "result_updateDeviceParams";

	/* 卡密方式 */
	public static final String PASSWORD = "password";

	/* 商户号 */
	public static final String SDK_MCHNTCD = "sdk_mchntcd";
	
	/* 用户编号 */
	public static final String SDK_USERCD = "sdk_usercd";

	/* 终端编号 */
	public static final String SDK_TERMID = "sdk_termId";


	/*蓝牙通信全连接*/
	public static final int FULL_CONNECTION=1;
	/*蓝牙通信快速连接*/
	public static final int FAST_CONNECTION=2;
	/*只连接蓝牙设备*/
	public static final int ONLY_BT_DEVICE_CONNECTION=0;
	/*与联迪通信只连接，其他的用传统的方式连接*/
	public static final int LIANDI_PORT_CONNECTION=3;
	/*判断联迪的接口是否可用*/
	public static final String LIANDI_PORT="liandi_port";

	public static final String SDK_MEMBER_OBJECT = "sdk_member_object";
	
	/* 蓝牙设备名称 */
	public static final String SDK_DEVICE_NAME = "sdk_device_name";
	
	/* 蓝牙设备地址 */
	public static final String SDK_DEVICE_MAC = "sdk_device_mac";
	
	/* 蓝牙设备版本号 */
	public static final String SDK_DEVICE_VERSION = "sdk_device_version";
	
	
	public static final String CREDIT_CARD_NAME = "creditCardName";
	
	public static final String CREDIT_CARD_NUM = "creditCardNum";
	
    public static final String RECEIVER_CARD_NAME = "receiverCardName";
    
    public static final String REMITTER_NAME = "remitterName";
    
    public static final String REMITTER_NUM = "remitterNum";
    
    /**
     * Card type codes are String digits, not ints, and are declared out of numeric order: OUT is
     * "1", IN is "2" and MOBILE is "3". A comparison has to use equals on the string, since "2"
     * equals CARD_TYPE_IN but the int 2 or " 2" does not.
     */
    public static final String CARD_TYPE_IN = "2";
    
    public static final String CARD_TYPE_MOBILE = "3";
        
    public static final String CARD_TYPE_OUT = "1";
    
    public static final String CARD_BANLANCE = "card_Banlance";
    
    public static final String CARD_NAME = "cardname";
    
    public static final String ORDER_MONEY = "order_money";
    
    public static final String ORDER_NO = "order_no";
    
    public static final String CARD_NO = "card_No";
    
    public static final String REMARK = "remark";
    
    public static final String TRADE_CODE = "trade_code";
    
    public static final String TXNTM = "txnTm";
    
    public static final String PARAMS_SCAN_ELE = "params_scan_ele";
    
    public static final String SDK_PREFS_NAME = "sdk_parameterValues";
    
    /**
     * Every key from here through PARAM_BOOLEAN_LIST has a value starting with param_; the
     * constant fixes only the key, so the type and range of whatever is stored under it, such as a
     * maximum or minimum length, are left to the code that writes and reads it.
     */
    public static final String PARAM_VERSION = "param_version";
    
    public static final String PARAM_PIN = "param_pin";
    
    public static final String PARAM_MAC = "param_mac";
    
    public static final String PARAM_TRACK = "param_track";
    
    public static final String PARAM_MAXLENGTH = "param_maxLength";
    
    public static final String PARAM_MINLENGTH = "param_minLength";
    
    public static final String PARAM_POSMSG = "param_posmsg";
    
    public static final String PARAM_TIMEOUT = "param_timeout";
    
    public static final String PARAM_CHECKVALUE = "param_checkValue";
    
    public static final String PARAM_MACTYPE = "param_mactype";
    
    public static final String PARAM_CARDTYPE = "param_cardtype";
    
    public static final String PARAM_TYPE = "param_type";
    
    public static final String PARAM_DES = "param_des";
    
    public static final String PARAM_MEMBER = "param_member";
    
    public static final String PARAM_INDEX = "param_index";
    
    public static final String PARAM_TIME = "param_time";
    
    public static final String PARAM_BOOLEAN_LIST = "param_boolean_list";
    
    /**
     * These keys use the plural prefix params_, like PARAMS_SCAN_ELE, whereas the group above uses
     * param_; a key typed by hand with the wrong prefix would be a different string.
     */
    public static final String PARAMS_CONSUMPTION_COLLECTION_ELE = "params_consumption_collection_ele";
    
    public static final String PARAMS_CONSUMPTION_STATE_ELE = "params_consumption_state_ele";
    
    public static final String PARAMS_TRADE_AUTHCD = "params_trade_authcd";
    
    public static final String PARAMS_TRADE_LOCATION = "params_trade_location";
    
  
    
    
    /* 上一笔交易参数  */
    public static final String LAST_URL = "last_url";
    /* 上一笔交易的交易类型 */
    public static final String LAST_BUSICD = "last_busiCd";
    /* 上一笔交易的卡号 */
    public static final String LAST_CARDNO = "last_cardNo";
    /* 上一笔交易的金额 */
    public static final String LAST_AMT = "last_amt";
    /* 上一笔交易的请求流水 */
    public static final String LAST_SRCTRACENO = "last_srcTraceNo";
    
    /* 本地提示界面 */
    
    public static final String SDK_LOCAL_APP_FUNC_MC = "sdk_local_app_func_0";

    /**
     * With SDK_LOCAL_APP_FUNC_MC above, whose value ends in _0, these five end in _1 to _5 in
     * declaration order, so "sdk_local_app_func_" + i with i = 3 gives the same string as
     * SDK_LOCAL_APP_FUNC_QR; renumbering the values changes which constant such a built key
     * matches.
     */
    public static final String SDK_LOCAL_APP_FUNC_CR = "sdk_local_app_func_1";
    
    public static final String SDK_LOCAL_APP_FUNC_PR = "sdk_local_app_func_2";
    
    public static final String SDK_LOCAL_APP_FUNC_QR = "sdk_local_app_func_3";
    
    public static final String SDK_LOCAL_APP_FUNC_LP = "sdk_local_app_func_4";
    
    public static final String SDK_LOCAL_APP_FUNC_CB = "sdk_local_app_func_5";
    
    public static final String SDK_POS_TYPE = "sdk_pos_type";
    
    public static final String SDK_KEY_UPDATE_TERM_ID = "sdk_key_update_term_id";
    
    public static final String SDK_KEY_UPDATE_TIME = "sdk_key_update_time";
    
    /**
     * The value starts with a capital letter, IsNeedCardName, and only matches when written with
     * exactly that case.
     */
    public static final String IS_NEED_CARD_NAME = "IsNeedCardName";
    
    public static final String CRADLE_INSTANCE = "cradle_instance";
    
    public static final String F2_CALLBACK = "f2_callback";
    
	public static final String PARAM_COOKIE = "param_cookie";
	
	public static final String HAND_SIGN = "hand_sign";
	
	public static final String PARAM_ACCHASH = "param_accHash";
	
	public static final String GOLDEN_ACCOUNT_ID = "golden_account_id";
	
	public static final String ORIGINAL_SSN = "original_ssn";
	
	public static final String FINANCE_REPAYMENT_NO = "finance_repaymentNo";
	
	public static final String ID_TYPE_CODE = "idTypeCode";
	
	public static final String ID_NUM = "idNum";
	
	/* 获取IC卡的参数版本号 */
    public static final String IC_PARAM_VER = "ic_param_ver";
    /* 获取IC卡公钥版本号 */
    public static final String IC_PUBLIC_KEY_VER = "ic_public_key_ver";
    
    public static final String GET_CARDNO_MODEL = "getCardNumModel";
    
    /* 快捷收款 */
    public static final String FAST_MAKE_COLLECTIONS = "fastMakeCollections";
    
    
    /**
     * These six keys form two sets of three, posCmd, posResp and kmsResp, that differ only in the
     * trailing 1 or 2; a value changed in one set has no effect on the other.
     */
    public static final String POSCMD1 = "posCmd1";
    
    public static final String POSRESP1 = "posResp1";
    
    public static final String KMSRESP1 = "kmsResp1";
    
    public static final String POSCMD2 = "posCmd2";
    
    public static final String POSRESP2 = "posResp2";
    
    public static final String KMSRESP2 = "kmsResp2";
}
