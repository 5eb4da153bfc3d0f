/*
 * Coupon types, each carrying a display name, a numeric code and an icon resource. getSelectTypes
 * and getTypes build and cache two lists on first use, and mapType resolves a code string against
 * the second list, falling back to UNKNOW.
 */
package com.talvatia.merchant.platform.entity.enums;

import com.talvatia.merchant.platform.R;

import java.util.ArrayList;
import java.util.List;

public enum EnumCouponType {

    UNKNOW("未知", 0, R.drawable.coupon_type_other_80), SALE_OFF("折扣", 1, R.drawable.coupon_type_zk_80), FULL_OFF(
	    "满减", 2, R.drawable.coupon_type_mj_80), CASH("代金", 3,
	    R.drawable.coupon_type_other_80), OTHER("其他", 5, R.drawable.coupon_type_other_80), ALL(
	    "全部类型", 99, R.drawable.coupon_type_other_80);

    private static ArrayList<EnumCouponType> types;

    private static ArrayList<EnumCouponType> selectTypes;

    /**
     * Filter list with ALL first, then the four concrete types. It is built on the first call and
     * the same list instance is returned afterwards, so a caller's edits are seen by all later
     * callers.
     */
    public static List<EnumCouponType> getSelectTypes() {
	if (selectTypes == null) {
	    selectTypes = new ArrayList<EnumCouponType>();
	    selectTypes.add(ALL);
	    selectTypes.add(SALE_OFF);
	    selectTypes.add(FULL_OFF);
	    selectTypes.add(CASH);
	    selectTypes.add(OTHER);
	}

	return selectTypes;
    }

    public static List<EnumCouponType> getTypes() {
	if (types == null) {
	    types = new ArrayList<EnumCouponType>();
	    types.add(SALE_OFF);
	    types.add(FULL_OFF);
	    types.add(CASH);
	    types.add(OTHER);
	}

	return types;
    }

    /**
     * Compares the string form of each code, so "3" yields CASH. UNKNOW and ALL are not in
     * getTypes, so "0" or "99" fall through to UNKNOW. A null type throws NullPointerException.
     */
    public static EnumCouponType mapType(String type) {
	for (EnumCouponType tmpType : getTypes()) {
	    if (type.equals("" + tmpType.getTypeCode())) {
		return tmpType;
	    }
	}

	return UNKNOW;
    }

    private final String typeName;
    private final int typeCode;

    private int typeIcon;

    EnumCouponType(String typeName, int typeCode, int typeIcon) {
	this.typeName = typeName;
	this.typeCode = typeCode;
	setTypeIcon(typeIcon);
    }

    public int getTypeCode() {
	return typeCode;
    }

    public int getTypeIcon() {
	return typeIcon;
    }

    public String getTypeName() {
	return typeName;
    }

    public void setTypeIcon(int typeIcon) {
	this.typeIcon = typeIcon;
    }
}
