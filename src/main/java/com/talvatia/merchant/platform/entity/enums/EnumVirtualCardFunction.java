/*
 * Defines the virtual-card functions a merchant screen can offer. Each constant pairs a numeric
 * code with a display-name string resource, an icon drawable, a hex background colour and an
 * intent action string that routes to the function. Static getters build fixed, ordered groupings
 * the first time they are called and keep them in static fields. A code-keyed SparseArray backs
 * both mappingEnum overloads, which turn a numeric or text code back into a constant.
 */
package com.talvatia.merchant.platform.entity.enums;

import android.content.Context;
import android.util.SparseArray;

import com.talvatia.merchant.platform.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 虚拟卡功能枚举
 */
public enum EnumVirtualCardFunction {
    /**
     * 零售发卡
     **/
    SEND_CARD(1001, R.string.virtualcard_function_send_card,
            R.drawable.virtualcard_sendcard_icon, "#ff9900",
            "com.talvatia.wpb.action.VIRTUALCARD_SENDCARD"),
    /**
     * 零售充值
     **/
    RECHARGE(1002, R.string.virtualcard_function_recharge,
            R.drawable.virtualcard_recharge_icon, "#99cc33",
            "com.talvatia.wpb.action.VIRTUALCARD_RECHARGE"),
    /**
     * 零售退卡
     **/
    RECEDE_CARD(1003, R.string.virtualcard_function_recede_card,
            R.drawable.virtualcard_recedecard_icon, "#0099cc",
            "com.talvatia.wpb.action.VIRTUALCARD_RECEDE_CARD"),
    /**
     * 挂失
     **/
    LOSS_REPORT(1004, R.string.virtualcard_function_loss_report,
            R.drawable.virtualcard_lossreport_icon, "#ffcc33",
            "com.talvatia.wpb.action.VIRTUALCARD_LOSS_REPORT"),
    /**
     * 解绑
     **/
    SOLUTION_LINKED(1005, R.string.virtualcard_function_solution_linked,
            R.drawable.virtualcard_solutionlinked_icon, "#009966",
            "com.talvatia.wpb.action.VIRTUALCARD_SOLUTION_LINKED"),
    /**
     * 冻结
     **/
    FREEZE(1006, R.string.virtualcard_function_freeze,
            R.drawable.virtualcard_freeze_icon, "#ffcc33",
            "com.talvatia.wpb.action.VIRTUALCARD_FREEZE"),
    /**
     * 解冻
     **/
    THAW(1007, R.string.virtualcard_function_thaw,
            R.drawable.virtualcard_thaw_icon, "#ff9900",
            "com.talvatia.wpb.action.VIRTUALCARD_THAW"),
    /**
     * 重置密码
     **/
    RESET_PASSWORD(1008, R.string.virtualcard_function_reset_password,
            R.drawable.virtualcard_resetpwd_icon, "#cc6699",
            "com.talvatia.wpb.action.VIRTUALCARD_RESET_PASSWORD"),
    /**
     * 修改密码
     **/
    MODIFY_PASSWORD(1009, R.string.virtualcard_function_modify_password,
            R.drawable.virtualcard_modifypwd_icon, "#0099cc",
            "com.talvatia.wpb.action.VIRTUALCARD_MODIFY_PASSWORD"),
    /**
     * 卡片查询
     **/
    QUERY_CARD(1010, R.string.virtualcard_function_query_card,
            R.drawable.virtualcard_cardquery_icon, "#3366cc",
            "com.talvatia.wpb.action.VIRTUALCARD_QUERY_CARD"),
    /**
     * Code 1011; this constant is in the all-functions list, the code map and the
     * consumer-transaction group with CONSUMER_REVOKED.
     */
    CHECKOUT_PAYMENT(1011, R.string.virtualcard_function_checkout_payment,
            R.drawable.virtualcard_checkoutpayment_icon, "#99cc33",
            "com.talvatia.wpb.action.VIRTUALCARD_CHECKOUT_PAYMENT"),
    /**
     * 消费撤销
     **/
    CONSUMER_REVOKED(1012, R.string.virtualcard_function_consumer_revoked,
            R.drawable.virtualcard_consumerrevoked_icon, "#ff9900",
            "com.talvatia.wpb.action.VIRTUALCARD_CONSUMER_REVOKED"),
    /**
     * 交易查询
     **/
    QUERY_TRADING(1013, R.string.virtualcard_function_query_trading,
            R.drawable.virtualcard_tradingquery_icon, "#ff9966",
            "com.talvatia.wpb.action.VIRTUALCARD_CONSUMER_QUERY_TRADING"),
    /**
     * 换卡
     */
    CHANGE_CARD(1014, R.string.virtualcard_function_change_card,
            R.drawable.virtualcard_changecard_icon, "#3366cc",
            "com.talvatia.wpb.action.VIRTUALCARD_CHANGE_CARD");
    // 编码
    private final int functionCode;
    // 名称资源ID
    private final int nameResId;
    // 图标资源ID
    private final int nomalIconResId;
    // 功能背景颜色
    private final String functionBackgroundColor;
    // 路由动作
    private final String intentAction;

    /**
     * Stores the five attributes as given, with no validation. The SparseArray lookup needs each
     * code to be unique, and only the literals above keep them so: a repeated code would let the
     * later put overwrite the earlier entry.
     */
    private EnumVirtualCardFunction(int functionCode, int nameResId,
                                    int nomalIconResId, String functionBackgroundColor,
                                    String intentAction) {
        this.functionCode = functionCode;
        this.nameResId = nameResId;
        this.nomalIconResId = nomalIconResId;
        this.functionBackgroundColor = functionBackgroundColor;
        this.intentAction = intentAction;
    }

    /**
     * 账户管理功能列表
     */
    private static LinkedList<EnumVirtualCardFunction> accountManagementList;

    /**
     * Builds the account-management group on the first call and caches it in
     * accountManagementList. Later calls return that same LinkedList instance, so anything a
     * caller adds or removes shows up in every later call. Callers receive the constants in add
     * order, from CHANGE_CARD to QUERY_CARD.
     */
    public static List<EnumVirtualCardFunction> getAccountManagementFunctions() {

        if (accountManagementList == null) {

            accountManagementList = new LinkedList<EnumVirtualCardFunction>();
            accountManagementList.add(CHANGE_CARD);
            accountManagementList.add(LOSS_REPORT);
            accountManagementList.add(SOLUTION_LINKED);
            accountManagementList.add(FREEZE);
            accountManagementList.add(THAW);
            accountManagementList.add(MODIFY_PASSWORD);
            accountManagementList.add(QUERY_CARD);
        }

        return accountManagementList;
    }

    /**
     * 所有功能列表
     */
    private static LinkedList<EnumVirtualCardFunction> functionList;

    /**
     * Builds and caches the full 13-entry list in display order on first use. RESET_PASSWORD is
     * not added here or to any other group or the code map, so no getter of this enum returns it.
     */
    public static List<EnumVirtualCardFunction> getAllFunctions() {

        if (functionList == null) {

            functionList = new LinkedList<>();
            functionList.add(SEND_CARD);
            functionList.add(CHANGE_CARD);
            functionList.add(RECHARGE);
            functionList.add(RECEDE_CARD);
            functionList.add(LOSS_REPORT);
            functionList.add(SOLUTION_LINKED);
            functionList.add(FREEZE);
            functionList.add(THAW);
            functionList.add(MODIFY_PASSWORD);
            functionList.add(QUERY_CARD);
            functionList.add(CHECKOUT_PAYMENT);
            functionList.add(CONSUMER_REVOKED);
            functionList.add(QUERY_TRADING);
        }

        return functionList;

    }


    private static SparseArray<EnumVirtualCardFunction> functionMap;

    /**
     * Fills the int-keyed map once with the same 13 constants as getAllFunctions, for example key
     * 1010 to QUERY_CARD. SparseArray.get returns null for an absent key, so code 1008 looks up as
     * null.
     */
    public static SparseArray<EnumVirtualCardFunction> getAllFunctionsMap() {

        if (functionMap == null) {

            functionMap = new SparseArray<EnumVirtualCardFunction>();
            functionMap.put(SEND_CARD.functionCode, SEND_CARD);
            functionMap.put(CHANGE_CARD.functionCode, CHANGE_CARD);
            functionMap.put(RECHARGE.functionCode, RECHARGE);
            functionMap.put(RECEDE_CARD.functionCode, RECEDE_CARD);
            functionMap.put(LOSS_REPORT.functionCode, LOSS_REPORT);
            functionMap.put(SOLUTION_LINKED.functionCode, SOLUTION_LINKED);
            functionMap.put(FREEZE.functionCode, FREEZE);
            functionMap.put(THAW.functionCode, THAW);
            functionMap.put(MODIFY_PASSWORD.functionCode, MODIFY_PASSWORD);
            functionMap.put(QUERY_CARD.functionCode, QUERY_CARD);
            functionMap.put(CHECKOUT_PAYMENT.functionCode, CHECKOUT_PAYMENT);
            functionMap.put(CONSUMER_REVOKED.functionCode, CONSUMER_REVOKED);
            functionMap.put(QUERY_TRADING.functionCode, QUERY_TRADING);
        }

        return functionMap;

    }

    /**
     * 消费交易功能列表
     */
    private static LinkedList<EnumVirtualCardFunction> consumertransactionsList;

    /**
     * Consumer-transaction group, CHECKOUT_PAYMENT then CONSUMER_REVOKED, built once and then
     * shared.
     */
    public static List<EnumVirtualCardFunction> getConsumertransactionsFunctions() {

        if (consumertransactionsList == null) {

            consumertransactionsList = new LinkedList<EnumVirtualCardFunction>();
            consumertransactionsList.add(CHECKOUT_PAYMENT);
            consumertransactionsList.add(CONSUMER_REVOKED);
        }

        return consumertransactionsList;
    }

    /**
     * 零售售卡功能列表
     */
    private static LinkedList<EnumVirtualCardFunction> retailVendingList;

    /**
     * Retail group in issue, recharge, return order (SEND_CARD, RECHARGE, RECEDE_CARD), cached
     * after the first call.
     */
    public static List<EnumVirtualCardFunction> getRetailVendingFunctions() {

        if (retailVendingList == null) {

            retailVendingList = new LinkedList<EnumVirtualCardFunction>();
            retailVendingList.add(SEND_CARD);
            retailVendingList.add(RECHARGE);
            retailVendingList.add(RECEDE_CARD);
        }

        return retailVendingList;
    }

    /**
     * 交易管理功能列表
     */
    private static LinkedList<EnumVirtualCardFunction> transactionManagementList;

    /**
     * Single-entry group holding QUERY_TRADING, built and cached the same way as the others.
     */
    public static List<EnumVirtualCardFunction> getTransactionManagementFunctions() {

        if (transactionManagementList == null) {

            transactionManagementList = new LinkedList<EnumVirtualCardFunction>();
            transactionManagementList.add(QUERY_TRADING);
        }

        return transactionManagementList;
    }

    /**
     * Colour as a "#rrggbb" hex string, for example "#ff9900" for SEND_CARD; this getter does not
     * convert it to a colour int.
     */
    public String getFunctionBackgroundColor() {
        return functionBackgroundColor;
    }

    public int getFunctionCode() {
        return functionCode;
    }

    /**
     * Each action is com.talvatia.wpb.action.VIRTUALCARD_ plus a suffix, but the suffix does not
     * always equal the constant name (SEND_CARD uses SENDCARD, QUERY_TRADING uses
     * CONSUMER_QUERY_TRADING). Read the action from here rather than building it from name().
     */
    public String getIntentAction() {
        return intentAction;
    }

    /**
     * Resolves nameResId through the given Context's resources on every call, so the text follows
     * the current resource configuration; context must not be null.
     */
    public String getName(Context context) {
        return context.getResources().getString(nameResId);
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getNomalIconResId() {

        return nomalIconResId;
    }

    /**
     * True when intentAction is null, empty or only whitespace (trim, then length 0). Every
     * constant above supplies a non-blank action, so as declared this returns false for all of
     * them.
     */
    public boolean isEmptyAction() {
        return intentAction == null || intentAction.trim().length() == 0;
    }

    /**
     * Parses code as a decimal int and looks it up in the code map; for example "1002" gives
     * RECHARGE. For null, "", "abc" or a number outside int range, parseInt throws
     * NumberFormatException, which is caught and printed, and the method returns null. A parsed
     * code with no entry also gives null.
     */
    public static EnumVirtualCardFunction mappingEnum(String code) {
        EnumVirtualCardFunction function = null;
        try {
            int temp = Integer.parseInt(code);
            function = getAllFunctionsMap().get(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return function;
    }

    /**
     * Int variant with no parsing step: 1014 gives CHANGE_CARD, and an unmapped code such as 999
     * or 1008 gives null.
     */
    public static EnumVirtualCardFunction mappingEnum(int code) {
        return getAllFunctionsMap().get(code);
    }
}
