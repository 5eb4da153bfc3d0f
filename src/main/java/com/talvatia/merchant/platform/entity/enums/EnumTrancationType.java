/*
 * Transaction types, each carrying one or more trade codes joined by "|", a display name, a color
 * resource and a light and a dark icon. Single-code constants name one kind of trade. Group
 * constants such as RECEIVE, REVOKED_RECEIVE, OTHER and ALL_FAILED bundle several codes;
 * getTypeGroups splits a group and resolves each piece with mapEnum. getMergeTypes and
 * getTrancTypes return cached lists built on their first call, and getTypeFlagColor turns the
 * stored color resource into a color through a Context.
 */
package com.talvatia.merchant.platform.entity.enums;

import android.content.Context;

import com.talvatia.merchant.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易类型，typeCode 中多个类型码以 "|" 分隔
 */
public enum EnumTrancationType {
	
	/**
	 * "ALL" is a literal marker rather than a trade code; mapEnum("ALL") returns this constant.
	 */
	ALL("ALL", "全部",
			R.color.fy_default_blue, R.drawable.icon_function_q_recharge,
			R.drawable.icon_function_q_recharge_dk),
	/**
	 * getTypeGroups(RECEIVE) yields POS_RECEIVE, CONSUMPTION_PAYMENT, ALIPAY, QQPAY, JDPAY and
	 * WXAPPPAY, in the order the codes are listed.
	 */
	RECEIVE("TX02|TX09|TX15|TX26|TX25|TX19","收款",
			R.color.fy_default_blue, R.drawable.ic_trade_gathering,
			R.drawable.icon_function_pos_receive_dk),
	/**
	 * Shares TX02 with RECEIVE. mapEnum tests this branch first, so "TX02" resolves here, and
	 * RECEIVE only matches its whole joined string.
	 */
	POS_RECEIVE("TX02","银行卡收款",
			R.color.fy_default_blue, R.drawable.ic_trade_gathering,
			R.drawable.icon_function_pos_receive_dk),
	WITH_HOLDING("AC02","协议支付",
			R.color.for_type_h_blue2, R.drawable.icon_function_with_holding_40,
			R.drawable.icon_function_with_holding_40_dk),
	REVOKED_CASH("CX02", "收款撤销",
			R.color.for_type_a_reddeep, R.drawable.icon_function_revoked_receive,
			R.drawable.icon_function_revoked_receive_dk),
	/**
	 * Splits into REVOKED_CASH, CONSUMPTION_REVOKE and ALIPAY_REVOKE through getTypeGroups.
	 */
	REVOKED_RECEIVE("CX02|CX09|CX15", "交易撤销",
			R.color.for_type_a_reddeep, R.drawable.icon_function_revoked_receive,
			R.drawable.icon_function_revoked_receive_dk),
	ORDER_PAYMENT("PY55", "刷卡支付",
			R.color.for_type_f_green, R.drawable.icon_function_bcard_transfer_40,
			R.drawable.icon_function_bcard_transfer_40_dk),
	BCARD_TRANSFER("PT13", "银行卡转帐",
			R.color.for_type_f_green, R.drawable.icon_function_bcard_transfer_40,
			R.drawable.icon_function_bcard_transfer_40_dk),
	CCARD_REPAY("PT01", "信用卡还款",
			R.color.for_type_e_greenlight, R.drawable.icon_function_ccard_repay,
			R.drawable.icon_function_ccard_repay_dk),
	PHONE_RECHARGE("PY41", "手机充值",
			R.color.for_type_d_yello, R.drawable.icon_function_phone_recharge,
			R.drawable.icon_function_phone_recharge_dk),
	Q_RECHARGE("PY42", "Q币充值",
			R.color.for_type_c_orange, R.drawable.icon_function_q_recharge,
			R.drawable.icon_function_q_recharge_dk),
	PAY_DEPOSIT("PY18", "缴押金",
			R.color.for_type_g_blue1, R.drawable.icon_function_carry_cash_40,
			R.drawable.icon_function_deposit),
	BUY_MATERIAL("PY35", "耗材购买",
			R.color.for_type_g_blue1, R.drawable.icon_function_carry_cash_40,
			R.drawable.icon_function_material),
	T_WITHDRAW("TX10", "即时到账（手动）",
			R.color.for_type_g_blue1, R.drawable.icon_function_carry_cash_40,
			R.drawable.icon_function_immaccount),
	SURPLUS_TREASURE("PY59", "富余宝充值",
			R.color.for_type_g_blue1, R.drawable.icon_function_carry_cash_40,
			R.drawable.icon_function_carry_cash_40_dk),
	CONSUMPTION_PAYMENT("TX09", "微信支付",
			R.color.for_type_g_blue1, R.drawable.icon_function_carry_cash_40,
			R.drawable.icon_function_consumption),
	CONSUMPTION_REVOKE("CX09", "微信支付撤销",
			R.color.for_type_g_blue1, R.drawable.icon_function_carry_cash_40,
			R.drawable.icon_function_carry_cash_40_dk),
	ALIPAY("TX15", "支付宝支付",
			R.color.for_type_g_blue1, R.drawable.icon_function_carry_cash_40,
			R.drawable.icon_function_alipay),
	QQPAY("TX26", "QQ钱包支付",
			R.color.for_type_g_blue1, R.drawable.icon_function_carry_cash_40,
			R.drawable.icon_function_qqpay),
	JDPAY("TX25", "京东钱包支付",
			R.color.for_type_g_blue1, R.drawable.icon_function_carry_cash_40,
			R.drawable.icon_function_jdpay),
	WXAPPPAY("TX19", "微信app支付",
			R.color.for_type_g_blue1, R.drawable.icon_function_carry_cash_40,
			R.drawable.icon_function_consumption),
	/**
	 * TX18 is not part of the RECEIVE group, so scan refunds are not among the types returned when
	 * RECEIVE is split.
	 */
	SCANREVOKE("TX18", "扫码退款",
			R.color.for_type_g_blue1, R.drawable.icon_function_carry_cash_40,
			R.drawable.icon_function_scanrevoke),
	ALIPAY_REVOKE("CX15", "支付宝支付撤销",
				  R.color.for_type_g_blue1, R.drawable.icon_function_carry_cash_40,
				  R.drawable.icon_function_carry_cash_40_dk),
	/**
	 * Not tested by any branch of mapEnum, so no code maps back to this constant.
	 */
	ALL_ORDER_PAY("", "全部",
			R.color.for_type_d_yello, R.drawable.icon_trade_type_others_40,
			R.drawable.icon_trade_type_others_40_dk),
	/**
	 * Also the fallback result of mapEnum. Its codes split into BCARD_TRANSFER, CCARD_REPAY,
	 * PHONE_RECHARGE, Q_RECHARGE, T_WITHDRAW, BUY_MATERIAL and PAY_DEPOSIT.
	 */
	OTHER("PT13|PT01|PY41|PY42|TX10|PY35|PY18", "其他",
			R.color.grey_deep2,R.drawable.icon_trade_type_others_40,
			R.drawable.icon_trade_type_others_40_dk),
	/**
	 * Its nine codes split into POS_RECEIVE, WITH_HOLDING, REVOKED_CASH, BCARD_TRANSFER,
	 * CCARD_REPAY, PHONE_RECHARGE, Q_RECHARGE, CONSUMPTION_PAYMENT and ALIPAY.
	 */
	ALL_FAILED("TX02|AC02|CX02|PT13|PT01|PY41|PY42|TX09|TX15","失败交易",
			R.color.for_type_b_red,R.drawable.icon_trade_type_failed_40,
			R.drawable.icon_trade_type_failed_40_dk);
	private final String typeCode;
	private final String typeName;
    /**
     * A color resource id, not a color value; getTypeFlagColor resolves it.
     */
    private final int typeFlagColor;
	private final int typeIconRes;
	private final int typeIconDeepRes;
	/**
	 * Both lists stay null until their getter first runs. Each getter then returns the same cached
	 * ArrayList, so a caller that modifies it changes what later calls see.
	 */
	private static ArrayList<EnumTrancationType> MergeTypes = null;
	private static ArrayList<EnumTrancationType> allTypes = null;
	private EnumTrancationType(String typeCode, String typeName, int typeFlagColor,
			int typeIconRes, int typeIconDeepRes) {
		this.typeCode = typeCode;
		this.typeName = typeName;
        this.typeFlagColor = typeFlagColor;
		this.typeIconRes = typeIconRes;
		this.typeIconDeepRes = typeIconDeepRes;
	}

	/**
	 * Five group-level constants, in display order: WITH_HOLDING, OTHER, REVOKED_RECEIVE, RECEIVE,
	 * ALL_FAILED.
	 */
	public static List<EnumTrancationType> getMergeTypes(){
		if (MergeTypes == null){
			MergeTypes = new ArrayList<>();
			MergeTypes.add(EnumTrancationType.WITH_HOLDING);
			MergeTypes.add(EnumTrancationType.OTHER);
			MergeTypes.add(EnumTrancationType.REVOKED_RECEIVE);
			MergeTypes.add(EnumTrancationType.RECEIVE);
			MergeTypes.add(EnumTrancationType.ALL_FAILED);
		}
		return MergeTypes;
	}
	/**
	 * Twenty-one constants: every type except ALL, POS_RECEIVE, ALL_ORDER_PAY, OTHER and
	 * ALL_FAILED. The list mixes groups with their members, for example RECEIVE alongside ALIPAY.
	 */
	public static List<EnumTrancationType> getTrancTypes(){
		if (allTypes == null){
			allTypes = new ArrayList<>();
			allTypes.add(EnumTrancationType.WITH_HOLDING);
			allTypes.add(EnumTrancationType.PHONE_RECHARGE);
			allTypes.add(EnumTrancationType.Q_RECHARGE);
			allTypes.add(EnumTrancationType.BCARD_TRANSFER);
			allTypes.add(EnumTrancationType.PAY_DEPOSIT);
			allTypes.add(EnumTrancationType.BUY_MATERIAL);
			allTypes.add(EnumTrancationType.T_WITHDRAW);
			allTypes.add(EnumTrancationType.CCARD_REPAY);
			allTypes.add(EnumTrancationType.REVOKED_RECEIVE);
			allTypes.add(EnumTrancationType.RECEIVE);
			allTypes.add(EnumTrancationType.SURPLUS_TREASURE);
			allTypes.add(EnumTrancationType.ORDER_PAYMENT);
			allTypes.add(EnumTrancationType.CONSUMPTION_PAYMENT);
			allTypes.add(EnumTrancationType.REVOKED_CASH);
			allTypes.add(EnumTrancationType.CONSUMPTION_REVOKE);
			allTypes.add(EnumTrancationType.ALIPAY);
			allTypes.add(EnumTrancationType.QQPAY);
			allTypes.add(EnumTrancationType.JDPAY);
			allTypes.add(EnumTrancationType.WXAPPPAY);
			allTypes.add(EnumTrancationType.SCANREVOKE);
			//支付宝支付撤销类型
			allTypes.add(EnumTrancationType.ALIPAY_REVOKE);
		}
		return allTypes;
	}
	/**
	 * The type must not be null. A single-code type comes back alone, so getTypeGroups(ALIPAY) is
	 * [ALIPAY], while a group yields one entry per code in the listed order.
	 */
	public static EnumTrancationType[] getTypeGroups(EnumTrancationType type){
		String[] typeCodes;
		if (type.getTypeCode().contains("|")) {
			// String.split takes a regular expression, so the bar is escaped; an unescaped "|"
			// would split between every character.
			typeCodes = type.getTypeCode().split("\\|");
		} else {
			typeCodes = new String[]{type.getTypeCode()};
		}
		if (typeCodes.length != 0){
			EnumTrancationType[] types = new EnumTrancationType[typeCodes.length];
			for (int i=0; i<typeCodes.length; i++) {
				// Pieces that mapEnum does not match become OTHER, so the array never holds null.
				types[i] = mapEnum(typeCodes[i]);
			}
			return types;
		}
		return null;
	}
	/**
	 * Exact, case-sensitive first match down the chain. Single-code constants are tested before
	 * group constants, so a code such as "CX02" resolves to REVOKED_CASH. A group only matches its
	 * full joined string; for example, "CX02|CX09|CX15" gives REVOKED_RECEIVE. Any unmatched code,
	 * including null, returns OTHER.
	 */
	public static EnumTrancationType mapEnum(String code){
		if (POS_RECEIVE.getTypeCode().equals(code)){
			return POS_RECEIVE;
		} else if (REVOKED_CASH.getTypeCode().equals(code)){
			return REVOKED_CASH;
		} else if (CONSUMPTION_PAYMENT.getTypeCode().equals(code)){
			return CONSUMPTION_PAYMENT;
		}  else if (CONSUMPTION_REVOKE.getTypeCode().equals(code)){
			return CONSUMPTION_REVOKE;
		}  else if (ALIPAY.getTypeCode().equals(code)){
			return ALIPAY;
		} else if (QQPAY.getTypeCode().equals(code)) {
			return QQPAY;
		} else if (JDPAY.getTypeCode().equals(code)) {
			return JDPAY;
		} else if (WXAPPPAY.getTypeCode().equals(code)) {
			return WXAPPPAY;
		} else if (SCANREVOKE.getTypeCode().equals(code)) {
			return SCANREVOKE;
		} else if (ALIPAY_REVOKE.getTypeCode().equals(code)) {
			return ALIPAY_REVOKE;
		}else if (PHONE_RECHARGE.getTypeCode().equals(code)){
			return PHONE_RECHARGE;
		}else if (Q_RECHARGE.getTypeCode().equals(code)){
			return Q_RECHARGE;
		}else if (BCARD_TRANSFER.getTypeCode().equals(code)){
			return BCARD_TRANSFER;
		}else if (PAY_DEPOSIT.getTypeCode().equals(code)){
			return PAY_DEPOSIT;
		}else if (BUY_MATERIAL.getTypeCode().equals(code)){
			return BUY_MATERIAL;
		}else if (T_WITHDRAW.getTypeCode().equals(code)){
			return T_WITHDRAW;
		}else if (CCARD_REPAY.getTypeCode().equals(code)){
			return CCARD_REPAY;
		}else if (REVOKED_RECEIVE.getTypeCode().equals(code)){
			return REVOKED_RECEIVE;
		}else if (RECEIVE.getTypeCode().equals(code)){
			return RECEIVE;
		}else if (WITH_HOLDING.getTypeCode().equals(code)){
			return WITH_HOLDING;
		}else if (ALL.getTypeCode().equals(code)){
			return ALL;
		}else if (ALL_FAILED.getTypeCode().equals(code)){
			return ALL_FAILED;
		}else if (T_WITHDRAW.getTypeCode().equals(code)){
			return T_WITHDRAW;
		}else if (SURPLUS_TREASURE.getTypeCode().equals(code)){
			return SURPLUS_TREASURE;
		}else if (ORDER_PAYMENT.getTypeCode().equals(code)){
			return ORDER_PAYMENT;
		}else if (SURPLUS_TREASURE.getTypeCode().equals(code)){
			return SURPLUS_TREASURE;
		}else {
			return OTHER;
		}
	}
	public String getTypeCode() {
		return typeCode;
	}
	
	public String getTypeName() {
		return typeName;
	}
	/**
	 * 获取类型标记的颜色值
	 * @return
     */
	public int getTypeFlagColor(Context mCxt) {
        // With a Context, the resource id is resolved to an ARGB color through Resources.getColor;
        // with null, the raw resource id is returned unchanged.
        if (mCxt != null){
            return mCxt.getResources().getColor(typeFlagColor);
        }else{
            return typeFlagColor;
        }
	}
	/**
	 * 获取深颜色图标
	 * @return
	 */
	public int getTypeIconDeepRes() {
		return typeIconDeepRes;
	}
	/**
	 * 获取浅颜色图标
	 * @return
	 */
	public int getTypeIconRes() {
		return typeIconRes;
	}

}
