/*
 * Maps repayment-status codes to constants with display labels. mapTypes resolves one trimmed
 * code. formatTypeString maps each comma-separated code and concatenates the labels. getTypes
 * lists all five constants in declaration order.
 */
package com.talvatia.merchant.platform.entity.enums;

import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public enum EnumFinanceRefundST {
    /**
     * Default for unmatched codes, and the first entry that getTypes returns.
     */
    NONE("未知", ""),
    REPAIED("已还清", "01"),
    NOT_YET("未还", "02"),
    OBSOLETE("已作废", "03"),
    PAY_PART("部分还清", "04");

    private  final String name;
    private  final String code;

    EnumFinanceRefundST(String name, String code) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Blank input, or input that splits into no pieces such as ",", keeps the fallback label.
     * "01,04" gives the REPAIED label followed by the PAY_PART label.
     */
    public static String formatTypeString(final String type) {
        String tmpStr ="未知状态";
        if(CommonUtils.isNotBlank(type)) {
            try {
                String[] tmpTypes = type.split(",");
                if(tmpTypes.length>0) {
                    tmpStr ="";
                    for(String tmp : tmpTypes) {
                        tmpStr += mapTypes(tmp).getName();
                    }
                }
            } catch (Exception e) {
                tmpStr ="未知状态";
            }
        }
        return tmpStr;
    }

    public static List<EnumFinanceRefundST> getTypes() {
        if(types==null) {
            types = new ArrayList<EnumFinanceRefundST>();
            types.add(NONE);
            types.add(REPAIED);
            types.add(NOT_YET);
            types.add(OBSOLETE);
            types.add(PAY_PART);
        }
        return types;
    }

    /**
     * Null in gives null out; unmatched or empty codes give NONE.
     */
    public static EnumFinanceRefundST mapTypes(final String type) {
        if(type==null){
            return null;
        } else if("01".equals(type.trim())) {
            return REPAIED;
        } else if("02".equals(type.trim())) {
            return NOT_YET;
        } else if("03".equals(type.trim())) {
            return OBSOLETE;
        } else if("04".equals(type.trim())) {
            return PAY_PART;
        } else {
            return NONE;
        }
    }

    /**
     * Filled once by getTypes and returned as the same list from then on.
     */
    private static ArrayList<EnumFinanceRefundST> types;
}
