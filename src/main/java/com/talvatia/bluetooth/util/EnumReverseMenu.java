/*
 * Lists menu functions, each with a five-character code and a display name, and maps codes or
 * ordinal positions back to constants. mappingEnum builds a fresh code-to-constant map on every
 * call and returns null for an unknown code.
 */
package com.talvatia.bluetooth.util;

import com.talvatia.merchant.platform.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

public enum EnumReverseMenu {

	BALANCE_QUERY("00101","余额查询"),
	PHONE_RECHARGE("00102","手机充值"),
	Q_RECHARGE("00103","Q币充值"),
	ACCOUNTING("00201","现金记帐"),
	CCARD_REPAY("00104","信用卡还款"),
	POS_RECEIVE("00105","收款"),
	REVOKED_RECEIVE("00106", "收款撤销"),
	PRINT_LAST_A("A0107", "末笔打印"),
	BCARD_TRANSFER("00108", "银行转帐"),
	WITH_HOLDING("00109", "协议支付"),
	WITHHOLD_SIGN("00113", "协议签约");
	private String funcNm;
	private String code;
	
	private EnumReverseMenu(String code, String funcNm){
		this.code = code;
		this.setFuncNm(funcNm);
	}
	
	private static HashMap<String,EnumReverseMenu> enumMap = null;
	/**
	 * Each constant is registered by hand, so a new constant needs its own put line here or
	 * mappingEnum will not find it.
	 */
	private static Map<String,EnumReverseMenu> getEnumMap(){
		Map<String,EnumReverseMenu> ret = new HashMap<String,EnumReverseMenu>();
		
		ret.put(BALANCE_QUERY.getCode(), BALANCE_QUERY);
		ret.put(PHONE_RECHARGE.getCode(), PHONE_RECHARGE);
		ret.put(Q_RECHARGE.getCode(), Q_RECHARGE);
		ret.put(ACCOUNTING.getCode(), ACCOUNTING);
		ret.put(CCARD_REPAY.getCode(), CCARD_REPAY);
		ret.put(POS_RECEIVE.getCode(), POS_RECEIVE);
		ret.put(REVOKED_RECEIVE.getCode(), REVOKED_RECEIVE);
		ret.put(PRINT_LAST_A.getCode(), PRINT_LAST_A);
		ret.put(BCARD_TRANSFER.getCode(), BCARD_TRANSFER);
		ret.put(WITH_HOLDING.getCode(), WITH_HOLDING);
		ret.put(WITHHOLD_SIGN.getCode(), WITHHOLD_SIGN);
		
		return ret;
	}

	public static EnumReverseMenu mappingEnum(String code){
		return getEnumMap().get(code);
	}
	public static EnumReverseMenu valueOf(int index){
		// An out-of-range index is logged and then still used, so values()[index] throws
		// ArrayIndexOutOfBoundsException. Indexes follow declaration order, so 3 gives ACCOUNTING,
		// not an entry in code order.
		if(index < 0 || index >= values().length) {
			AppLog.info("talvatiaSDK", "空指令或无效指令");
		}
		return EnumReverseMenu.values()[index];
	}
	public String getCode(){
		return this.code;
	}

	public String getFuncNm() {
		return funcNm;
	}

	public void setFuncNm(String funcNm) {
		this.funcNm = funcNm;
	}
}
