/*
 * Maps the repayment-method codes "01" to "06" to constants that each carry a display label.
 * mapTypes resolves one trimmed code. formatTypeString resolves a comma-separated list through
 * mapTypes and concatenates the labels. getTypes returns all seven constants in declaration order
 * from a list it builds once.
 */
package com.talvatia.merchant.platform.entity.enums;

import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public enum EnumFinanceRefundMethod {
    EINTERESTM("等额本息，按月分期还", "01"),
    EINTERESTD("等额本息，按日分期还", "02"),
    EPRINCIPALM("等额本金，按月分期还", "03"),
    RANGB("按日计息，随借随还", "04"),
    DAILY("按日计息，到期一次还", "05"),
    REFUND_METHOD("按月付息，到期还本", "06"),
    /**
     * Catch-all constant for any code that mapTypes does not recognise; its own code is empty.
     */
    OTHER("无此方式", "");

    private  final String name;
    private  final String code;

    EnumFinanceRefundMethod(String name, String code)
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
     * mapTypes trims each piece, so "01, 03" resolves both entries. An unknown piece adds the
     * OTHER label and does not reach the fallback.
     */
    public static String formatTypeString(final String type) {
        String tmpStr ="未知状态";
        if(CommonUtils.isNotBlank(type)) {
            try {
                String[] tmpTypes = type.split(",");
                // Input such as ",," splits into a zero-length array, so the fallback label is
                // kept.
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

    /**
     * Fills the list on the first call; later calls return the same list instance.
     */
    public static List<EnumFinanceRefundMethod> getTypes() {
        if(types==null) {
            types = new ArrayList<EnumFinanceRefundMethod>();
            types.add(EINTERESTM);
            types.add(EINTERESTD);
            types.add(EPRINCIPALM);
            types.add(RANGB);
            types.add(DAILY);
            types.add(REFUND_METHOD);
            types.add(OTHER);
        }
        return types;
    }

    /**
     * Returns null only for null input. Any other value that does not match "01" to "06" after
     * trimming gives OTHER.
     */
    public static EnumFinanceRefundMethod mapTypes(final String type) {
        if(type==null){
            return null;
        } else if("01".equals(type.trim())) {
            return EINTERESTM;
        } else if("02".equals(type.trim())) {
            return EINTERESTD;
        } else if("03".equals(type.trim())) {
            return EPRINCIPALM;
        } else if("04".equals(type.trim())) {
            return RANGB;
        } else if("05".equals(type.trim())) {
            return DAILY;
        } else if ("06".equals(type.trim())) {
            return REFUND_METHOD;
        } else {
            return OTHER;
        }
    }

    /**
     * Static cache for getTypes; it stays null until that method first runs.
     */
    private static ArrayList<EnumFinanceRefundMethod> types;
}
