/*
 * Holds the fixed four-character trade codes that the SDK passes around as plain strings.
 * FlowNode.getMoneyNum compares a caller's code against PAYMENT_REPEAL, QQ_RECHARGE and
 * PHONE_RECHARGE with equals() to decide how an amount is derived.
 */
package com.talvatia.bluetooth.util;

public class TradeCode {

    /** 打印含账户余额签购单 **/
    public static final String PRINT_SIGN_TRADE = "PQ25";
    /** 打印上笔交易签购单**/
    public static final String PRINT_LAST_TRADE = "PQ05";
    /** 打印账户流水 **/
    public static final String PRINT_FINAL_TRADE = "PQ28";
    /** 获取余额**/
    public static final String CARD_BALANCE = "PQ01";
    /** 日结 **/
    public static final String CONSUME_FLUSHES = "RX02";
    /** 结算（昨天的）**/
    public static final String REPEAL_FLUSHES = "RC02";
    /** 交易撤销**/
    public static final String PAYMENT_REPEAL = "CX02";
    /** 刷卡还款 **/
    public static final String CARD_REPAY = "PT01";
    /** 黄金账户充值 **/
    public static final String GOLDEN_ACCOUNT_RECHARGE = "PV11";
    /** 充话费**/
    public static final String PHONE_RECHARGE = "PY41";
    /** QQ 点卡充值**/
    public static final String QQ_RECHARGE = "PY42";
    /** 理财还款**/
    public static final String FINANCE_REPAY = "PT42";
    /** 交易单笔刷卡存款**/
    public static final String MAKE_COLLECTIONS = "TX02";
    /** 交易单笔转账**/
    public static final String CARD_TRANSFER = "PT13";
    /**	订单支付**/
    public static final String ORDER_PAYMENT = "PY55";
    /**	代扣签到**/
    public static final String WITHHOLD_SIGN = "PA04";
    /**	代扣扣款**/
    public static final String WITHHOLD_MONEY = "AC02";
    /**	更新秘钥**/
    public static final String UPDATE_KEY = "MT01";
    /**	更新参数**/
    public static final String UPDATE_PARAMS = "MT04";
    /**
     * Has the same value, PQ25, as PRINT_SIGN_TRADE, so no equals() test on a code string can tell
     * these two apart.
     */
    public static final String UPLOAD_IC_TRADEMSG = "PQ25";
    public static final String DOWNLOAD_IC_PUBLICKEY = "MT16";
    public static final String DOWNLOAD_IC_PARAMS = "MT18";


}
