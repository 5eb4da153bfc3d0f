/*
 * Maps review-state codes of a last-update record to constants with display labels.
 */
package com.talvatia.merchant.platform.entity.enums;

public enum EnumLastUpdRecSt {
    UNCOMMIT("未提交", "00"),
    COMMIT("审核中", "01"),
    /**
     * Shares its label with COMMIT, so the label alone cannot tell the two apart.
     */
    CHECK("审核中", "02"),
    PASS("审核通过", "05"),
    FAIL("审核未通过", "06"),
    DENIAL("审核被拒", "09");

    private final String code;
    private  final String name;

    EnumLastUpdRecSt(String name, String code)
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
     * Scans values() and compares codes exactly, without trimming. So " 05" or null matches
     * nothing and falls back to UNCOMMIT.
     */
    public static EnumLastUpdRecSt mapEnum(final String code) {
        for (EnumLastUpdRecSt tmp : EnumLastUpdRecSt.values()) {
            if(tmp.getCode().equals(code)) {
                return tmp;
            }
        }
        return UNCOMMIT;
    }
}
