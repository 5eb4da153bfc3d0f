/*
 * Holds relative action names for the express service as public static Strings, for example
 * getZBInfo.action for ZbInfoUrl and loadPic.action for loadPicUrl. Each name ends in .action.
 */
package com.talvatia.merchant.platform.net;

/**
 * The fields are static and not final, so one assignment anywhere changes the value that every
 * later reader in the process sees.
 */
public class ExpressApi {

	public static String ZbInfoUrl = "getZBInfo.action";
	public static String ZbMsgsUrl = "getZBMsgs.action";
	public static String msgIsReadUrl = "msgIsRead.action";
	public static String submitZbInfoUrl = "submitZBInfo.action";
	public static String modifyInfoUrl = "modifyInfo.action";
	public static String fileUploadUrl = "fileUpload.action";
	public static String submitOrderUrl = "submitOrder.action";
	public static String findAddrsUrl = "findAddrs.action";
	public static String queryOrdersUrl = "queryOrders.action";
	public static String orderOptUrl = "orderOpt.action";
	public static String queryOrderDetailUrl = "queryOrderDetail.action";
	public static String orderEvalUrl = "orderEval.action";
	public static String orderComInfoUrl = "getOrderComInfo.action";
	public static String delAddrUrl = "delAddr.action";
	public static String addNAddrUrl = "addNAddr.action";
	public static String smsCodeUrl = "getSmsCd.action";
	public static String loadPicUrl = "loadPic.action";
}
