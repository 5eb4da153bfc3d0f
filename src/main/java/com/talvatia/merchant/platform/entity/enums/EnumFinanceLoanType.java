/*
 * Maps loan status codes held as strings to constants that each carry a display label and a code.
 * mapTypes resolves one trimmed code. formatTypeString splits a comma-separated list of codes and
 * joins the mapped labels. getTypes supplies every constant in declaration order, for example to
 * fill a selection list.
 */
package com.talvatia.merchant.platform.entity.enums;

import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public enum EnumFinanceLoanType {

    ALL("全部", ""),
    APPROVALING("审批中", "02"),
    PASSED("审批通过", "04"),
    FAILURE("审批不通过", "05"),
    REPAY("正常还款中", "deal_st_01"),
    OVERDUE("逾期", "deal_st_02"),
    SETTLED("已结清借款", "deal_st_03");

    /**
     * Built lazily by getTypes, after which every caller receives this same list.
     */
    private static ArrayList<EnumFinanceLoanType> types;

    /**
     * Labels are concatenated with no separator, so "02,deal_st_02" gives the APPROVALING label
     * followed by the OVERDUE label. Blank input keeps the fallback label, and a piece with an
     * unknown code adds the ALL label.
     */
    public static String formatTypeString(String type) {
        String tmpStr = "未知状态";
        if (CommonUtils.isNotBlank(type)) {
            try {
                String[] tmpTypes = type.split(",");
                // This check matters because "," on its own splits into an empty array, so the
                // fallback label is returned instead of an empty string.
                if (tmpTypes.length > 0) {
                    tmpStr = "";
                    for (String tmp : tmpTypes) {
                        tmpStr += mapTypes(tmp).getName();
                    }
                }
            } catch (Exception e) {
                tmpStr = "未知状态";
            }
        }
        return tmpStr;
    }

    public static List<EnumFinanceLoanType> getTypes() {
        if (types == null) {
            types = new ArrayList<>();
            types.add(ALL);
            types.add(APPROVALING);
            types.add(PASSED);
            types.add(FAILURE);
            types.add(REPAY);
            types.add(OVERDUE);
            types.add(SETTLED);
        }
        return types;
    }

    /**
     * Each branch trims its input, so " 04 " gives PASSED. Unrecognised codes, including "", fall
     * through to ALL, and only null gives null.
     */
    public static EnumFinanceLoanType mapTypes(String status) {
        if (status == null) {
            return null;
        } else if ("02".equals(status.trim())) {
            return APPROVALING;
        } else if ("04".equals(status.trim())) {
            return PASSED;
        } else if ("05".equals(status.trim())){
            return FAILURE;
        } else if ("deal_st_01".equals(status.trim())) {
            return REPAY;
        } else if ("deal_st_02".equals(status.trim())) {
            return OVERDUE;
        } else if ("deal_st_03".equals(status.trim())) {
            return SETTLED;
        } else {
            return ALL;
        }
    }

    private final String name;
    private final String code;

    EnumFinanceLoanType(String name, String code) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
