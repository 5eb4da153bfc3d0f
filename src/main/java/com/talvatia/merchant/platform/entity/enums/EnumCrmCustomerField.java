/*
 * Customer profile fields, each with a unique numeric code from 1 to 26 and a display label.
 * getEnum maps a code back to its constant, and the two isBaseInfo overloads mark the same seven
 * fields as base information.
 */
package com.talvatia.merchant.platform.entity.enums;

public enum EnumCrmCustomerField {

    NAME(1, "姓名"), ID(2, "编号"), FROM(3, "来源"), VISTORID(4, "客户编号"), APPKEY(5,
	    "应用标示"), APPNAME(6, "应用名称"), DYNAMIC(7, "活跃区域"), GENDER(8, "性别"), AGESCOPE(
	    9, "年龄"), WEBSITE(10, "官网"), COMPANY(11, "公司"), POSITION(12, "职位"), ADDRESS(
	    13, "地址"), MSN(14, "MSN"), SKYPE(15, "SKYPE"), MICROCHANNEL(16, "微信"), QQ(
	    17, "QQ"), FAX(18, "传真"), MOBILES(19, "手机"), PHONES(20, "固话"), WEBRENREN(
	    21, "人人"), WEBKAIXIN(22, "开心"), EMAILS(23, "邮件"), TAGS(24, "标签"), SINABLOG(
	    25, "新浪微博"), TENCENTBLOG(26, "腾讯微博");

    /**
     * Each case mirrors one constant's code, so a new constant needs a matching case here. Codes
     * outside 1 to 26 return null.
     */
    public static EnumCrmCustomerField getEnum(int code) {
	switch (code) {
	case 1:
	    return NAME;
	case 2:
	    return ID;
	case 3:
	    return FROM;
	case 4:
	    return VISTORID;
	case 5:
	    return APPKEY;
	case 6:
	    return APPNAME;
	case 7:
	    return DYNAMIC;
	case 8:
	    return GENDER;
	case 9:
	    return AGESCOPE;
	case 10:
	    return WEBSITE;
	case 11:
	    return COMPANY;
	case 12:
	    return POSITION;
	case 13:
	    return ADDRESS;
	case 14:
	    return MSN;
	case 15:
	    return SKYPE;
	case 16:
	    return MICROCHANNEL;
	case 17:
	    return QQ;
	case 18:
	    return FAX;
	case 19:
	    return MOBILES;
	case 20:
	    return PHONES;
	case 21:
	    return WEBRENREN;
	case 22:
	    return WEBKAIXIN;
	case 23:
	    return EMAILS;
	case 24:
	    return TAGS;
	case 25:
	    return SINABLOG;
	case 26:
	    return TENCENTBLOG;
	}

	return null;
    }

    /**
     * The base fields are MOBILES, EMAILS, SINABLOG, TENCENTBLOG, QQ, WEBSITE and COMPANY, so 19
     * gives true and 1 (NAME) gives false. This set must stay identical to the one in the enum
     * overload below.
     */
    public static boolean isBaseInfo(int code) {
	if (code == MOBILES.getCode() || code == EMAILS.getCode()
		|| code == SINABLOG.getCode()
		|| code == TENCENTBLOG.getCode() || code == QQ.getCode()
		|| code == WEBSITE.getCode() || code == COMPANY.getCode()) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Compares by identity, which is exact for enum constants. A null field matches none of them
     * and returns false.
     */
    public static boolean isBaseInfo(EnumCrmCustomerField field) {
	if (field == MOBILES || field == EMAILS || field == SINABLOG
		|| field == TENCENTBLOG || field == QQ || field == WEBSITE
		|| field == COMPANY) {
	    return true;
	} else {
	    return false;
	}
    }

    private int code;

    private String nameString;

    EnumCrmCustomerField(int code, String nameString) {
	this.code = code;
	this.nameString = nameString;
    }

    public int getCode() {
	return code;
    }

    public String getNameString() {
	return nameString;
    }
}
