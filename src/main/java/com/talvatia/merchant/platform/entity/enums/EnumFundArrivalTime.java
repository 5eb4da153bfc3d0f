/*
 * Maps the codes "1" and "2" to constants that describe when funds reach the account, each with a
 * display label.
 */
package com.talvatia.merchant.platform.entity.enums;

public enum EnumFundArrivalTime {
    IMMEDIATE("即时到账", "1"),
    T0_AUTO("T+1日自动到账", "2");

    private final String code;
    private  final String name;

    EnumFundArrivalTime(String name, String code)
    {
        this.code = code;
        this.name = name;
    }

    public String getCode()
    {
        return code;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Null returns null and a trimmed "1" gives IMMEDIATE. Any other value, including an unknown
     * code, gives T0_AUTO.
     */
    public static EnumFundArrivalTime mapStatus(final String oderStatus) {
        if(oderStatus==null){
            return null;
        }else if("1".equals(oderStatus.trim())) {
            return IMMEDIATE;
        }else if("2".equals(oderStatus.trim())) {
            return T0_AUTO;
        }
        return T0_AUTO;
    }
}
