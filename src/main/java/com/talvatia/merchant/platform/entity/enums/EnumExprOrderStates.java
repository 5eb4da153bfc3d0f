/*
 * Delivery order states, several of which own more than one status code. Code lookups scan every
 * constant's code array and return the description of the first match in declaration order.
 */
package com.talvatia.merchant.platform.entity.enums;

public enum EnumExprOrderStates {
    SEND_RECALL("已撤销发包", "01"), SEND_CANCEL("已取消发包", "02"), READY_ROB_ORDER(
	    "待抢单", "03", "05"), ROB_ORDER_ALREADY("已抢单，待领件", "04", "08", "09"), COURIER_RECALL_ORDER(
	    "快递员撤单", "06"), DISAGREE_RECALL_ORDER("不同意撤单", "07"), ORDER_SHIPPING(
	    "送件中", "10", "17"), COURIER_CONNFIRM_ORDER_ARRIVED("快递员确认已送达",
	    "11"), CONNFIRM_ORDER_NOTARRIVED("已确认未送达", "12"), ORDER_SHIPPING_SUCCESS(
	    "送件成功", "13"), ORDER_SHIPPING_FAILED("送件失败", "14"), PACKAGE_UNRETURN_SHIPPING_FAILED(
	    "送件失败", "21"), PACKAGE_RETURN_NOTPAY("包裹已返还，不愿付费", "15"), PACKAGE_NOTRETURN(
	    "包裹未返还", "16"), ORDER_CLOSED("订单关闭", "18"), ORDER_COMPLETED("订单完成",
	    "19"), PACKAGE_RETURN("包裹已返还", "20");

    /**
     * getDesc already scans all constants, so the first call settles the answer and later
     * iterations only repeat it on a miss. A code with no match, including null, returns an empty
     * string.
     */
    public static String queryDescByCode(String code) {
	EnumExprOrderStates[] values = values();
	String desc;
	for (EnumExprOrderStates enumExprOrderStates : values) {
	    desc = enumExprOrderStates.getDesc(code);

	    if (desc != null) {
		return desc;
	    }
	}

	desc = "";
	return desc;
    }

    public String desc;

    public String[] code;

    EnumExprOrderStates(String desc, String... code) {
	this.desc = desc;
	this.code = code;
    }

    /**
     * The result does not depend on which constant this is called on: it searches all constants in
     * declaration order. "08" returns ROB_ORDER_ALREADY's description, "14" and "21" give the same
     * text, and no match returns null.
     */
    public String getDesc(String code) {
	EnumExprOrderStates[] values = values();

	String desc = null;

	for (int i = 0; i < values.length; i++) {
	    EnumExprOrderStates exprOrderStates = values[i];

	    for (String c : exprOrderStates.code) {
		if (c.equals(code)) {
		    desc = exprOrderStates.desc;
		    break;
		}
	    }

	    if (desc != null) {
		return desc;
	    }
	}

	return desc;
    }
}
