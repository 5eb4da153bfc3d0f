/*
 * Loan application review states keyed by two-digit codes. getTypes caches all six constants,
 * including NONE; mapTypes resolves a code to a constant; and formatTypeString joins the names of
 * comma-separated codes.
 */
package com.talvatia.merchant.platform.entity.enums;

import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核状态
 */
public enum EnumFinanceApplyST {
    NONE("未知", ""), NOT_SUBMIT("未提交", "01"), ARE_AUDIT("审批中", "02"), WAIT_LOAN(
	    "待放款", "03"), HAS_LOAN("已放款", "04"), APPROVAL_NO_PASS("审批不通过", "05"),;

    /**
     * "02,03" becomes "审批中待放款". Because mapTypes never returns null, every token, even an empty
     * one, adds a name. Blank or comma-only input returns the unknown-status text.
     */
    public static String formatTypeString(String code_type) {
	if (!CommonUtils.isNotBlank(code_type)) {
	    return "未知状态";
	}

	try {
	    StringBuffer sb_parttype = new StringBuffer();
	    String[] strArray_parttype = code_type.split(",");
	    if (strArray_parttype.length > 0) {
		for (String str : strArray_parttype) {
		    sb_parttype.append(mapTypes(str).getName());
		}

		return sb_parttype.toString();
	    } else {
		return "未知状态";
	    }
	} catch (Exception e) {
	    return "未知状态";
	}
    }

    private static ArrayList<EnumFinanceApplyST> types;

    /**
     * 全部的类型
     */
    public static List<EnumFinanceApplyST> getTypes() {
	if (types == null) {
	    types = new ArrayList<EnumFinanceApplyST>();
	    types.add(NONE);
	    types.add(NOT_SUBMIT);
	    types.add(ARE_AUDIT);
	    types.add(WAIT_LOAN);
	    types.add(HAS_LOAN);
	    types.add(APPROVAL_NO_PASS);
	}

	return types;
    }

    /**
     * Null and unmatched codes both map to NONE, so callers can call getName on the result without
     * a null check. " 04 " matches HAS_LOAN after trimming.
     */
    public static EnumFinanceApplyST mapTypes(String status) {
	if (status == null) {
	    return NONE;
	} else if (NOT_SUBMIT.getCode().equals(status.trim())) {
	    return NOT_SUBMIT;
	} else if (ARE_AUDIT.getCode().equals(status.trim())) {
	    return ARE_AUDIT;
	} else if (WAIT_LOAN.getCode().equals(status.trim())) {
	    return WAIT_LOAN;
	} else if (HAS_LOAN.getCode().equals(status.trim())) {
	    return HAS_LOAN;
	} else if (APPROVAL_NO_PASS.getCode().equals(status.trim())) {
	    return APPROVAL_NO_PASS;
	} else {
	    return NONE;
	}
    }

    private final String code;

    private final String name;

    EnumFinanceApplyST(String name, String code) {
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
