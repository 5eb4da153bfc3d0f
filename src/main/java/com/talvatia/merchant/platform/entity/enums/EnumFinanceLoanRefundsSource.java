/*
 * Loan repayment sources keyed by two-digit codes, with OTHER as the fallback. formatTypeString
 * splits a comma-separated code list and joins the names that mapTypes resolves for each token.
 */
package com.talvatia.merchant.platform.entity.enums;

import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public enum EnumFinanceLoanRefundsSource {

    SXF("刷卡还款", "01"), BANK_CARD("银行卡账户代收", "02"), POS_DS("POS结算扣款", "03"), ACCOUNT_SK(
	    "账户平台收款", "04"), POS_SK("蓝牙POS刷卡", "05"), OTHER("未知", "");

    /**
     * "01,05" yields "刷卡还款蓝牙POS刷卡" with no separator, and unknown tokens add OTHER's name. Blank
     * input, or input of only commas, returns the same text as OTHER's name.
     */
    public static String formatTypeString(String s_parttype) {
	if (!CommonUtils.isNotBlank(s_parttype)) {
	    return "未知";
	}

	try {
	    StringBuffer sb_parttype = new StringBuffer();
	    String[] strArray_parttype = s_parttype.split(",");
	    if (strArray_parttype.length > 0) {
		for (String str : strArray_parttype) {
		    sb_parttype.append(mapTypes(str).getName());
		}

		return sb_parttype.toString();
	    } else {
		return "未知";
	    }
	} catch (Exception e) {
	    return "未知";
	}
    }

    private static ArrayList<EnumFinanceLoanRefundsSource> types;

    /**
     * 全部的类型
     */
    public static List<EnumFinanceLoanRefundsSource> getTypes() {
	if (types == null) {
	    types = new ArrayList<EnumFinanceLoanRefundsSource>();
	    types.add(SXF);
	    types.add(BANK_CARD);
	    types.add(POS_DS);
	    types.add(ACCOUNT_SK);
	    types.add(POS_SK);
	    types.add(OTHER);
	}

	return types;
    }

    /**
     * Null returns null, but any unmatched non-null code, including "", returns OTHER. Split
     * tokens are never null, so formatTypeString always gets a constant back from here.
     */
    public static EnumFinanceLoanRefundsSource mapTypes(String status) {
	if (status == null) {
	    return null;
	} else if (SXF.getCode().equals(status.trim())) {
	    return SXF;
	} else if (BANK_CARD.getCode().equals(status.trim())) {
	    return BANK_CARD;
	} else if (POS_DS.getCode().equals(status.trim())) {
	    return POS_DS;
	} else if (ACCOUNT_SK.getCode().equals(status.trim())) {
	    return ACCOUNT_SK;
	} else if (POS_SK.getCode().equals(status.trim())) {
	    return POS_SK;
	} else {
	    return OTHER;
	}
    }

    private final String code;

    private final String name;

    EnumFinanceLoanRefundsSource(String name, String code) {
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
