/*
 * Maps the codes "1" and "2" for a fund trade result to success or failure constants with display
 * labels.
 */
package com.talvatia.merchant.platform.entity.enums;

public enum EnumFundTradeStatus {
    SUCCESS("成功", "1"),
    FAILED("失败", "2");

    private final String code;
    private  final String name;

    EnumFundTradeStatus(String name, String code)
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
     * Null returns null. Only a trimmed "1" gives SUCCESS, so "2" and any unknown code both give
     * FAILED.
     */
    public static EnumFundTradeStatus mapStatus(final String oderStatus) {
        if(oderStatus==null){
            return null;
        }else if("1".equals(oderStatus.trim())) {
            return SUCCESS;
        }else if("2".equals(oderStatus.trim())) {
            return FAILED;
        }
        return FAILED;
    }
}
