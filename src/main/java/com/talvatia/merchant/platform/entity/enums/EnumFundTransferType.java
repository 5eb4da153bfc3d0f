/*
 * Maps the codes "1" and "2" for the destination of a fund transfer to constants that carry
 * display labels.
 */
package com.talvatia.merchant.platform.entity.enums;

public enum EnumFundTransferType {
    FUYOU_ACCOUNT("富掌柜账户", "1"),
    BANK_CARD("结算银行卡", "2");

    private final String code;
    private  final String name;

    EnumFundTransferType(String name, String code)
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
     * Null does not return null here: it gives FUYOU_ACCOUNT, as does a trimmed "1". Every other
     * value gives BANK_CARD.
     */
    public static EnumFundTransferType mapStatus(final String oderStatus) {
        if(oderStatus==null){
            return FUYOU_ACCOUNT;
        }else if("1".equals(oderStatus.trim())) {
            return FUYOU_ACCOUNT;
        }else if("2".equals(oderStatus.trim())) {
            return BANK_CARD;
        }
        return BANK_CARD;
    }
}
