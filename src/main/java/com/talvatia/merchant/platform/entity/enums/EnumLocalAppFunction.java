/*
 * Catalogues the app's local functions. Each constant pairs a numeric function code with a name
 * string resource, a big and a normal icon drawable, and an action string that may be null.
 * Lookups by code go through mappingEnum, which reads a SparseArray that getAllFunctionsMap fills
 * on its first call. getAllFunctions lazily builds a list with its own fixed order. The list and
 * the map hold the same 33 constants; PUSH_HISTORY, SELFSERVICE and MAIN_RECHARGE are in neither,
 * so a code lookup never returns them. Neither static collection exists until one of these getters
 * is first called.
 */
package com.talvatia.merchant.platform.entity.enums;

import android.content.Context;
import android.util.SparseArray;

import com.talvatia.merchant.platform.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Codes are not ordered by declaration, and they are not all distinct: ORDER_PAYMENT and
 * MAIN_RECHARGE both use 100114 with the same name and icons and differ only in action. Seven
 * constants carry a null action: PUSH_HISTORY, PRINT_LAST, WEB_CAMERA, SELFSERVICE, XIAOBAO_FUND,
 * WECHAT_PAY and ALIPAY.
 */
public enum EnumLocalAppFunction
{


    //查余额
    BALANCE_QUERY(100101, R.string.function_balance_query,
            R.drawable.icon_function_balance_query_140, R.drawable.ic_func_balance_query, "com.talvatia.wpb.action.CARD_BALANCE"),
    //手机充值
    PHONE_RECHARGE(100102, R.string.function_phone_recharge,
            R.drawable.icon_function_phone_recharge_140, R.drawable.ic_func_phone_recharge, "com.talvatia.wpb.action.PHONE_RECHARGE"),
    //qq充值
    Q_RECHARGE(100103, R.string.function_q_recharge,
            R.drawable.icon_function_q_recharge_140, R.drawable.ic_func_qb, "com.talvatia.wpb.action.QQ_RECHARGE"),

    //线上记账
    ACCOUNTING(100201, R.string.function_cash_account,
            R.drawable.icon_function_order_payment_140, R.drawable.ic_func_account, "com.talvatia.wpb.action.CASH_ACCOUNT"),

    //智推历史
    PUSH_HISTORY(100301, R.string.function_push_history,
            R.drawable.icon_function_push_history_140, R.drawable.icon_function_push_history_68, null),

    //使用帮助
    QUESTION(100401, R.string.function_question, R.drawable.icon_function_question_140,
            R.drawable.icon_function_question_68, "com.talvatia.wpb.action.QUESTION"),
    //信用卡还款
    CCARD_REPAY(100104, R.string.function_ccard_repay,
            R.drawable.icon_function_ccard_repay_140, R.drawable.ic_func_ccardrepay, "com.talvatia.wpb.action.CREDIT_CARD_REPAY"),
    //收款
    POS_RECEIVE(100105, R.string.function_pos_receive, R.drawable.icon_function_pos_receive_140,
            R.drawable.ic_func_receipt, "com.talvatia.wpb.action.MAKE_COLLECTIONS"),

    //退款（导向）
    REVOKED_RECEIVE(100106, R.string.function_revoked_receive,
            R.drawable.icon_function_revoked_receive_140, R.drawable.ic_func_trade_cancel, "com.talvatia.wpb.action.TRADE_LIST"),
    //打印上一笔收款小票
    PRINT_LAST(100107, R.string.function_print_last,
            R.drawable.icon_function_print_last_140, R.drawable.ic_func_printlast, null),
    //银行卡转帐
    BCARD_TRANSFER(100108, R.string.function_bcard_transfer,
            R.drawable.icon_function_bcard_transfer_140, R.drawable.ic_func_bankcard_transfer, "com.talvatia.wpb.action.BANK_CARD_TRANSFER"),
    //客户管理
    CUSTOMER_MANAGE(100501, R.string.function_customer_manage, R.drawable.icon_function_customer_manage_140,
            R.drawable.icon_function_customer_manage_68, "com.talvatia.wpb.action.COUPON_MAIN"),
    //我的账管家
    ACCOUNT_MAIN(100402, R.string.other_topic_acountcentre, R.drawable.icon_function_account_center_140,
            R.drawable.icon_function_account_center_68, "com.talvatia.wpb.action.ACCOUNT_CENTER"),
    //扫码支付
    SCAN_PAY(200115, R.string.function_scanpay, R.drawable.ic_func_scanpay,
            R.drawable.ic_func_scanpay, "com.talvatia.wpb.action.SCAN_PAYMENT"),
    //录像监控
    WEB_CAMERA(110101, R.string.function_videomonitor, R.drawable.icon_function_video_140,
            R.drawable.ic_func_t0, null),
    //自服务
    SELFSERVICE(200701, R.string.function_selfservice, R.drawable.icon_function_finance_140,
            R.drawable.ic_func_self, null),
    //协议支付
    WITH_HOLDING(100109, R.string.function_withholding,
            R.drawable.icon_function_with_holding_140, R.drawable.ic_func_agreementpay, "com.talvatia.wpb.action.WITHHOLDING_MONEY"),
    //签约
    WITHHOLD_SIGN(100113, R.string.withhold_sign,
            R.drawable.icon_function_withhold_sign_140, R.drawable.ic_func_contractsign, "com.talvatia.wpb.action.WITHHOLD_SIGN"),
    //金账户充值
    GOLDEN_ACCOUNT_RECHARGE(100116, R.string.function_golden_account_recharge, R.drawable.icon_function_pos_receive_140,
            R.drawable.ic_func_golden_account_recharge, "com.talvatia.wpb.action.GOLDEN_ACCOUNT_RECHARGE"),
    //金账户注册
    GOLDEN_ACCOUNT_REGIST(100117, R.string.function_golden_account_regist, R.drawable.icon_function_pos_receive_140,
            R.drawable.ic_func_golden_account_regiest, "com.talvatia.wpb.action.GOLDEN_ACCOUNT_REGIEST"),
    //交易历史
    TRADE_HISTORY(100110, R.string.function_trade_his,
            R.drawable.icon_function_trade_history_140, R.drawable.ic_func_trade, "com.talvatia.wpb.action.TRANC_HISTORY"),
    //到账明细
    CASH_ARRIVE(100111, R.string.function_cash_arrive, R.drawable.icon_function_cash_arrive_140,
            R.drawable.ic_func_arriving, "com.talvatia.wpb.action.CASH_ARRIVE"),
    //手续费明细
    FEE_QUEUE(100112, R.string.function_fee_queue, R.drawable.icon_function_fee_queue_140,
            R.drawable.ic_func_fee, "com.talvatia.wpb.action.FEE_QUEUE"),
    //便利店分润
    PROFIT_SHARE(100601, R.string.function_profit_share, R.drawable.icon_function_profit_share_140,
            R.drawable.ic_func_convenience, "com.talvatia.wpb.action.PROFIT_SHARE"),

    //理财
    FINANCE(100701, R.string.function_finance,
            R.drawable.icon_function_finance_140, R.drawable.ic_func_finance, "com.talvatia.wpb.action.FINANCE"),
    //T0
    CARRY_CASH(100801, R.string.function_carry_cash,
            R.drawable.ic_func_t0, R.drawable.ic_func_t0, "com.talvatia.wpb.action.CARRY_CASH"),
    //销售单
    SALES_SLIP(100901, R.string.function_sales_slip,
            R.drawable.icon_function_carry_cash_140, R.drawable.ic_func_slip, "com.talvatia.wpb.action.SALES_SLIP"),
    //小报推广
    XIAOBAO_FUND(101001, R.string.function_xiaobao,
            R.drawable.ic_func_xiaobao, R.drawable.ic_func_xiaobao, null),

    //聚宝盆
    CORNUCOPIA_FUND(101111, R.string.function_coruncopia_fund,
            R.drawable.icon_function_fund_140, R.drawable.ic_func_bao, "com.talvatia.wpb.action.FUND_MAIN"),

    //订单收款
    ORDER_PAYMENT(100114, R.string.function_order_payment,
            R.drawable.icon_function_order_payment_140, R.drawable.ic_func_orderpay, "com.talvatia.wpb.action.ORDER_PAYMENT"),

    //我的充值
    MAIN_RECHARGE(100114, R.string.function_order_payment,
            R.drawable.icon_function_order_payment_140, R.drawable.ic_func_orderpay, "com.talvatia.wpb.action.MAIN"),

    //精准邮
    EXPRESS(120110, R.string.function_express,
            R.drawable.ic_func_express, R.drawable.ic_func_express, "com.talvatia.wpb.action.EXPRESSMAIN"),

    //小票上传
    SLIP_UPLOAD(100115, R.string.function_slipupload,
            R.drawable.ic_func_slipupload, R.drawable.ic_func_slipupload, "com.talvatia.wpb.action.SLIPUPLOAD_MAIN"),

    //收金宝
    TICKET(120101, R.string.function_ticket,
            R.drawable.ic_func_virtualcard_140, R.drawable.ic_func_virtualcard, "com.talvatia.wpb.action.ETICKET_SJB"),

    //微信支付配置
    WECHAT_PAY(100119, R.string.function_wechat_pay,
            R.drawable.icon_function_wechat, R.drawable.icon_function_wechat, null),

    //支付宝支付
    ALIPAY(100123, R.string.function_alipay_pay,
            R.drawable.ic_func_alipay, R.drawable.ic_func_alipay, null);

    /**
     * Arguments arrive as code, name, big icon, normal icon, action. For BALANCE_QUERY that makes
     * icon_function_balance_query_140 the big icon and ic_func_balance_query the normal one.
     * Swapping the third and fourth arguments in a constant would swap what getBigIconResId and
     * getNomalIconResId return.
     */
    private EnumLocalAppFunction(int functionCode, int nameResId, int bigIconResId, int nomalIconResId, String intentAction)
    {
        this.functionCode = functionCode;
        this.nameResId = nameResId;
        this.nomalIconResId = nomalIconResId;
        this.bigIconResId = bigIconResId;
        this.intentAction = intentAction;
    }

    /**
     * Resolves through the lazily built map, so the first call also fills it. A code that was
     * never registered yields null, for example 100301 for PUSH_HISTORY or 200701 for SELFSERVICE.
     * 100114 yields ORDER_PAYMENT, because MAIN_RECHARGE is not put in the map.
     */
    public static EnumLocalAppFunction mappingEnum(int functionCode)
    {
        return getAllFunctionsMap().get(functionCode);
    }

    /**
     * Parses the text, then delegates to the same map as the int overload. "100105" becomes 100105
     * and resolves to POS_RECEIVE, while unparseable text yields null instead of throwing.
     */
    public static EnumLocalAppFunction mappingEnum(String functionCodeStr)
    {
        EnumLocalAppFunction status = null;

        try
        {
            // Integer.parseInt does not trim and throws NumberFormatException on null, empty text,
            // surrounding spaces, non-digits or values beyond the int range. So " 100105" and
            // "abc" both end up in the catch block.
            int function_int_code = Integer.parseInt(functionCodeStr);
            status = getAllFunctionsMap().get(function_int_code);
        } catch (Exception e)
        {
            // Any failure is only printed, which leaves status at its initial null. Callers must
            // therefore handle a null result both for bad text and for unknown codes.
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Builds the list once and returns that same instance on every later call, so a change one
     * caller makes to it is seen by all later callers. Its order is its own rather than
     * declaration order: QUESTION follows Q_RECHARGE, and ACCOUNTING sits just before EXPRESS near
     * the end.
     */
    public static List<EnumLocalAppFunction> getAllFunctions()
    {
        if (functionList == null)
        {
            functionList = new LinkedList<EnumLocalAppFunction>();
            functionList.add(BALANCE_QUERY);
            functionList.add(PHONE_RECHARGE);
            functionList.add(Q_RECHARGE);
            functionList.add(QUESTION);
            functionList.add(CCARD_REPAY);
            functionList.add(POS_RECEIVE);
            functionList.add(REVOKED_RECEIVE);
            functionList.add(PRINT_LAST);
            functionList.add(BCARD_TRANSFER);
            functionList.add(CUSTOMER_MANAGE);
            functionList.add(ACCOUNT_MAIN);
            functionList.add(WEB_CAMERA);
            functionList.add(WITH_HOLDING);
            functionList.add(GOLDEN_ACCOUNT_RECHARGE);
            functionList.add(GOLDEN_ACCOUNT_REGIST);
            functionList.add(WITHHOLD_SIGN);
            functionList.add(TRADE_HISTORY);
            functionList.add(CASH_ARRIVE);
            functionList.add(FEE_QUEUE);
            functionList.add(PROFIT_SHARE);
            functionList.add(FINANCE);
            functionList.add(CARRY_CASH);
            functionList.add(SALES_SLIP);
            functionList.add(ORDER_PAYMENT);
            functionList.add(CORNUCOPIA_FUND);
            functionList.add(XIAOBAO_FUND);
            functionList.add(ACCOUNTING);
            functionList.add(EXPRESS);
            functionList.add(SLIP_UPLOAD);
            functionList.add(TICKET);
            functionList.add(SCAN_PAY);
            functionList.add(WECHAT_PAY);
            functionList.add(ALIPAY);
        }
        return functionList;
    }

    public int getBigIconResId()
    {
        return bigIconResId;
    }

    public int getFunctionCode()
    {
        return functionCode;
    }

    /**
     * May return null for the seven constants built without an action. Use isEmptyAction to test
     * for both null and blank values.
     */
    public String getIntentAction()
    {
        return intentAction;
    }

    /**
     * Resolves the name through the given Context's resources on each call, so the text follows
     * whatever string resources are current for that context. The context must not be null.
     */
    public String getName(Context mContext)
    {
        return mContext.getResources().getString(nameResId);
    }

    public int getNameResId()
    {
        return nameResId;
    }

    public int getNomalIconResId()
    {
        return nomalIconResId;
    }

    /**
     * Treats null and whitespace-only actions the same. PRINT_LAST and WECHAT_PAY return true
     * because their action is null, while POS_RECEIVE returns false.
     */
    public boolean isEmptyAction()
    {
        if (intentAction == null || intentAction.trim().length() == 0)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * 大的icon
     */
    private final int bigIconResId;

    /**
     * 名字 res id
     */
    private final int nameResId;

    /**
     * 小的正常状态icon
     */
    private final int nomalIconResId;

    /**
     * 交易action
     */
    private final String intentAction;

    /**
     * 功能code
     */
    private final int functionCode;
    /**
     * 所有的功能列表
     */
    private static LinkedList<EnumLocalAppFunction> functionList;

    /**
     * Index from function code to constant, filled only by getAllFunctionsMap. SparseArray.get
     * returns null for a key that is not present, which is how unknown codes reach callers as
     * null.
     */
    private static SparseArray<EnumLocalAppFunction> functionMap;

    /**
     * Fills the map on its first call with the same 33 constants that getAllFunctions lists, then
     * returns the shared instance every time. SparseArray.put replaces the value on an equal key,
     * so if two registered constants shared a code, the one put later would win.
     */
    public static SparseArray<EnumLocalAppFunction> getAllFunctionsMap()
    {
        if (functionMap == null)
        {
            functionMap = new SparseArray<EnumLocalAppFunction>();
            functionMap.put(BALANCE_QUERY.getFunctionCode(), BALANCE_QUERY);
            functionMap.put(PHONE_RECHARGE.getFunctionCode(), PHONE_RECHARGE);
            functionMap.put(Q_RECHARGE.getFunctionCode(), Q_RECHARGE);
            functionMap.put(QUESTION.getFunctionCode(), QUESTION);
            functionMap.put(CCARD_REPAY.getFunctionCode(), CCARD_REPAY);
            functionMap.put(POS_RECEIVE.getFunctionCode(), POS_RECEIVE);
            functionMap.put(REVOKED_RECEIVE.getFunctionCode(), REVOKED_RECEIVE);
            functionMap.put(PRINT_LAST.getFunctionCode(), PRINT_LAST);
            functionMap.put(BCARD_TRANSFER.getFunctionCode(), BCARD_TRANSFER);
            functionMap.put(CUSTOMER_MANAGE.getFunctionCode(), CUSTOMER_MANAGE);
            functionMap.put(ACCOUNT_MAIN.getFunctionCode(), ACCOUNT_MAIN);
            functionMap.put(WEB_CAMERA.getFunctionCode(), WEB_CAMERA);
            functionMap.put(WITH_HOLDING.getFunctionCode(), WITH_HOLDING);
            functionMap.put(WITHHOLD_SIGN.getFunctionCode(), WITHHOLD_SIGN);
            functionMap.put(GOLDEN_ACCOUNT_RECHARGE.getFunctionCode(), GOLDEN_ACCOUNT_RECHARGE);
            functionMap.put(GOLDEN_ACCOUNT_REGIST.getFunctionCode(), GOLDEN_ACCOUNT_REGIST);
            functionMap.put(TRADE_HISTORY.getFunctionCode(), TRADE_HISTORY);
            functionMap.put(CASH_ARRIVE.getFunctionCode(), CASH_ARRIVE);
            functionMap.put(FEE_QUEUE.getFunctionCode(), FEE_QUEUE);
            functionMap.put(PROFIT_SHARE.getFunctionCode(), PROFIT_SHARE);
            functionMap.put(FINANCE.getFunctionCode(), FINANCE);
            functionMap.put(CARRY_CASH.getFunctionCode(), CARRY_CASH);
            functionMap.put(SALES_SLIP.getFunctionCode(), SALES_SLIP);
            functionMap.put(ORDER_PAYMENT.getFunctionCode(), ORDER_PAYMENT);
            functionMap.put(CORNUCOPIA_FUND.getFunctionCode(), CORNUCOPIA_FUND);
            functionMap.put(XIAOBAO_FUND.getFunctionCode(), XIAOBAO_FUND);
            functionMap.put(TICKET.getFunctionCode(), TICKET);
            functionMap.put(ACCOUNTING.getFunctionCode(), ACCOUNTING);
            functionMap.put(EXPRESS.getFunctionCode(), EXPRESS);
            functionMap.put(SLIP_UPLOAD.getFunctionCode(), SLIP_UPLOAD);
            functionMap.put(SCAN_PAY.getFunctionCode(), SCAN_PAY);
            functionMap.put(WECHAT_PAY.getFunctionCode(), WECHAT_PAY);
            functionMap.put(ALIPAY.getFunctionCode(), ALIPAY);
        }
        return functionMap;
    }
}
