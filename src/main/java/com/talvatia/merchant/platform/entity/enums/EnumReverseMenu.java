/*
 * Maps five-digit menu codes to EnumLocalAppFunction values. Each constant pairs one code with one
 * function. mappingEnum resolves a code through a HashMap that getEnumMap builds on its first call
 * and then reuses.
 */
package com.talvatia.merchant.platform.entity.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 菜单code 与 本地app function 映射
 */
public enum EnumReverseMenu {
	/** 查余*/
    BALANCE_QUERY("00101", EnumLocalAppFunction.BALANCE_QUERY),
    /** 手机充值*/
    PHONE_RECHARGE("00102", EnumLocalAppFunction.PHONE_RECHARGE),
    /** Q币充值*/
    Q_RECHARGE("00103", EnumLocalAppFunction.Q_RECHARGE),
    /** 对账单*/
    ACCOUNTING("00201", EnumLocalAppFunction.ACCOUNTING),
    /** 信用卡还款*/
    CCARD_REPAY("00104", EnumLocalAppFunction.CCARD_REPAY),
    /** 收款*/
    POS_RECEIVE("00105", EnumLocalAppFunction.POS_RECEIVE),
    /** 撤销收款*/
    REVOKED_RECEIVE("00106", EnumLocalAppFunction.REVOKED_RECEIVE),
    /** 打印上笔*/
    PRINT_LAST("00107", EnumLocalAppFunction.PRINT_LAST),
    /** 银行卡转账*/
    BCARD_TRANSFER("00108", EnumLocalAppFunction.BCARD_TRANSFER),
    /** 协议支付*/
    WITH_HOLDING("00109", EnumLocalAppFunction.WITH_HOLDING),
    /** 协议支付签约*/
    WITHHOLD_SIGN("00113", EnumLocalAppFunction.WITHHOLD_SIGN);
    private String code;
    private EnumLocalAppFunction funcEnum;
    /**
     * Stays null until getEnumMap first runs; after that it holds one entry per constant, keyed by
     * code.
     */
    private static Map<String, EnumLocalAppFunction> enumMap;

    EnumReverseMenu(String code, EnumLocalAppFunction funcEnum){
        this.code = code;
        this.funcEnum = funcEnum;
    }
    /**
     * 获得对应关系map
     * @return
     */
    private static Map<String, EnumLocalAppFunction> getEnumMap(){
        // Entries are listed by hand rather than read from values(), so a new constant must also
        // be put here or mappingEnum returns null for its code.
        if (enumMap == null){
            enumMap = new HashMap<>();
            enumMap.put(BALANCE_QUERY.code, BALANCE_QUERY.funcEnum);
            enumMap.put(PHONE_RECHARGE.code, PHONE_RECHARGE.funcEnum);
            enumMap.put(Q_RECHARGE.code, Q_RECHARGE.funcEnum);
            enumMap.put(ACCOUNTING.code, ACCOUNTING.funcEnum);
            enumMap.put(CCARD_REPAY.code, CCARD_REPAY.funcEnum);
            enumMap.put(POS_RECEIVE.code, POS_RECEIVE.funcEnum);

            enumMap.put(REVOKED_RECEIVE.code, REVOKED_RECEIVE.funcEnum);
            enumMap.put(PRINT_LAST.code, PRINT_LAST.funcEnum);
            enumMap.put(BCARD_TRANSFER.code, BCARD_TRANSFER.funcEnum);
            enumMap.put(WITH_HOLDING.code, WITH_HOLDING.funcEnum);
            enumMap.put(WITHHOLD_SIGN.code, WITHHOLD_SIGN.funcEnum);
        }
        return enumMap;
    }
    /**
     * 通过功能code获取功能
     * @param code
     * @return
     */
    public static EnumLocalAppFunction mappingEnum(String code){
        // Exact lookup: "00104" gives CCARD_REPAY, while an unlisted code such as "00110" or a
        // null code gives null, since no null key is stored.
        return getEnumMap().get(code);
    }

    public String getCode() {
        return code;
    }

    public EnumLocalAppFunction getFuncEnum() {
        return funcEnum;
    }
}
