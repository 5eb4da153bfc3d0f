/*
 * Holds the action strings the app uses, each a public static final String beginning with
 * com.talvatia.wpb.action., plus two int request codes: requestCodeStart at 9000 and
 * requestCodeNext at 9000 + 1 = 9001. The class has no methods and no state, so callers read the
 * constants directly. Every field is a compile-time constant, so javac copies its value into each
 * class that reads it, and a changed literal reaches those callers only after they are recompiled.
 * Android matches an intent action by exact, case-sensitive string comparison, so a suffix must
 * agree character for character with whatever declares it; referencing the constant instead of
 * retyping the literal keeps the two aligned. Most values are unique, but terminalSettings3 and
 * terminalSettingsAlt hold the same string.
 */
package com.talvatia.merchant.platform.utils;

/**
 * Activity的Action常量定义。
 */
public class ActivityActions {


    /**
     * 未开通电子会计的小二登陆账户界面
     */
    public static final String tipsWarnActivity = "com.talvatia.wpb.action.TipsWarnActivity";

    /**
     * 有卡信用卡还款
     */
    public static final String creditCardRepay = "com.talvatia.wpb.action.CREDIT_CARD_REPAY";
    /**
     * 有卡入账界面
     */
    public static final String cardList = "com.talvatia.wpb.action.CARD_LIST";
    /**
     * 有卡转账界面
     */
    public static final String bankCardTransfer = "com.talvatia.wpb.action.BANK_CARD_TRANSFER";
    /**
     * 有卡余额
     */
    public static final String cardBalance = "com.talvatia.wpb.action.CARD_BALANCE";
    /**
     * 交易记录
     */
    public static final String tradeList = "com.talvatia.wpb.action.TRADE_LIST";
    /**
     * 关于
     */
    public static final String about = "com.talvatia.wpb.action.ABOUT";
    /**
     * 意见反馈
     */
    public static final String feedback = "com.talvatia.wpb.action.FEEDBACK";

    /**
     * 常见问题
     */
    public static final String question = "com.talvatia.wpb.action.QUESTION";
    /**
     * 到账通收款
     */
    public static final String makeCollections = "com.talvatia.wpb.action.MAKE_COLLECTIONS";
    /**
     * 充值界面
     */
    public static final String goldenAccountRecharge = "com.talvatia.wpb.action.GOLDEN_ACCOUNT_RECHARGE";
    /**
     * 入账通注册界面
     */
    public static final String goldenAccountRegister = "com.talvatia.wpb.action.GOLDEN_ACCOUNT_REGIEST";
    /**
     * 终端设置界面3
     */
    public static final String terminalSettings3 = "com.talvatia.wpb.action.TERMINAL_SETTINGS_3";

    /**
     * CAMERA_SETTINGS, CAMERA_LIST and CAMERA_PLAY share a CAMERA_ prefix with cameraStop and
     * cameraStart further down, but action matching compares the whole string and never a prefix,
     * so a filter for one of these five catches none of the others.
     */
    public static final String cameraSettings = "com.talvatia.wpb.action.CAMERA_SETTINGS";

    /**
     * cameraList is CAMERA_LIST and has no link to cardList (CARD_LIST) or couponList
     * (COUPON_LIST) despite the shared List naming; each is its own exact string.
     */
    public static final String cameraList = "com.talvatia.wpb.action.CAMERA_LIST";

    /**
     * Passing this constant rather than the literal lets the compiler catch a misspelled field
     * name, whereas a misspelled literal would only fail to match at run time.
     */
    public static final String cameraPlay = "com.talvatia.wpb.action.CAMERA_PLAY";
    /**
     * 打印上一笔交易小票
     */
    public static final String printLastTrade = "com.talvatia.wpb.action.PRINT_LAST_TRADE";
    /**
     * 交易详情
     */
    public static final String trancDetail = "com.talvatia.wpb.action.TRANC_DETAIL";
    /**
     * 交易流水
     */
    public static final String trancHistory = "com.talvatia.wpb.action.TRANC_HISTORY";
    /**
     * 扫一扫打印最后一笔
     */
    public static final String activityScanLastTrade = "com.talvatia.wpb.action.ACTIVITY_SCAN_LAST_TRADE";
    /**
     * 扫一扫
     */
    public static final String zxingCamera = "com.talvatia.wpb.action.ZXING_CAMERA";
    /**
     * 百度地图
     */
    public static final String baiduMap = "com.talvatia.wpb.action.BAIDU_MAP";

    /**
     * 到账宝提现
     * 签约代扣界面
     */
    public static final String withholdingMoney = "com.talvatia.wpb.action.WITHHOLDING_MONEY";
    /**
     * 到账宝提现
     * 费润订单提现 立即到账界面
     */
    public static final String cashArrive = "com.talvatia.wpb.action.CASH_ARRIVE";
    /**
     * 到账宝提现
     * 费润订单提现队列
     */
    public static final String feeQueue = "com.talvatia.wpb.action.FEE_QUEUE";
    /**
     * 费润云提现 提现条目详情
     */
    public static final String feeQueueDetail = "com.talvatia.wpb.action.FEE_QUEUE_DETAIL";

    // Activity requestCode
   final public static int requestCodeStart = 9000;


    /**
     * Activity requestCode 下一步
     */
    final public static int requestCodeNext = requestCodeStart + 1;

    /**
     *签约协议
     * 费润提现
     */
    public static final String carryCashApply = "com.talvatia.wpb.action.CARRY_CASH_APPLY";

    /**
     * 签约协议
     * 费润提现
     * 我的-协议
     */
    public static final String carryCashAgreement = "com.talvatia.wpb.action.CARRY_CASH_AGREEMENT";



    /**
     * 找回用户名
     */
    public static final String retrieveUsername = "com.talvatia.wpb.action.RETRIEVE_USERNAME";

    /**
     * 找回支付密码
     */
    public static final String retrievePayPassword = "com.talvatia.wpb.action.RETRIEVE_PAYPASSWORD";


    /**
     * 重置登录密码
     */
    public static final String resetPassword = "com.talvatia.wpb.action.RESET_PASSWORD";

    /**
     * 修改支付密码
     */
    public static final String modifyPayPassword = "com.talvatia.wpb.action.MODIFY_PAY_PASSWORD";

    /**
     * 邮箱验证
     */
    public static final String emailManage = "com.talvatia.wpb.action.EMAIL_MANAGE";

    /**
     * 修改绑定邮箱
     */
    public static final String emailManageModify = "com.talvatia.wpb.action.EMAIL_MANAGE_MODIFY";


    /**
     * 提现选择商户界面
     */
    public static final String finance = "com.talvatia.wpb.action.FINANCE";
    /**
     * 客户调查
     */
    public static final String financeCusSurvey = "com.talvatia.wpb.action.FINANCE_CUS_SURVEY";
    /**
     * 微额贷款查询授信认证状态
     */
    public static final String financeCdtCerftn = "com.talvatia.wpb.action.FINANCE_CDT_CERFTN";

    /**
     * 绑定银行卡界面
     */
    public static final String financeBankCard = "com.talvatia.wpb.action.FINANCE_BANK_CARD";

    /**
     * 上传凭证
     */
    public static final String financeUpload = "com.talvatia.wpb.action.FINANCE_UPLOAD";

    /**
     * 上传身份证
     */
    public static final String financeUploadId = "com.talvatia.wpb.action.FINANCE_UPLOAD_ID";

    /**
     * 上传资产证明
     */
    public static final String financeUploadProve = "com.talvatia.wpb.action.FINANCE_UPLOAD_PROVE";

    /**
     * 上传照片
     */
    public static final String financeImage = "com.talvatia.wpb.action.FINANCE_IMAGE";
    /**
     * 照片详情
     */
    public static final String financeImg = "com.talvatia.wpb.action.FINANCE_IMG";
    /**
     * 已授信上传经营信息界面
     */
    public static final String financeUploadBusiness = "com.talvatia.wpb.action.FINANCE_UPLOAD_BUSINESS";
    /**
     * 已授信补充认证
     */
    public static final String financeUploadComplement = "com.talvatia.wpb.action.FINANCE_UPLOAD_COMPLEMENT";
    /**
     * 立即借款界面 (确认金额并借款)
     */
    public static final String financeLoan = "com.talvatia.wpb.action.FINANCE_LOAN";
    /**
     * 借款利率
     */
    public static final String financeLoanRate = "com.talvatia.wpb.action.FINANCE_LOAN_RATE";
    /**
    * 借款详情
    */
    public static final String financeLoanDetails = "com.talvatia.wpb.action.FINANCE_LOAN_DETAILS";
    /**
     * 当前待还款计划
     */
    public static final String financeRepaymentPlan = "com.talvatia.wpb.action.FINANCE_REPAYMENT_PLAN";
    /**
     * 签字
     */
    public static final String financeLoanSign = "com.talvatia.wpb.action.FINANCE_LOAN_SIGN";
    /**
     * 待出借/已出借
     */
    public static final String financeLoanOutstandList = "com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_LIST";
    /**
     *  提现查询
     */
    public static final String financeQuery = "com.talvatia.wpb.action.FINANCE_QUERY";
    /**
     * 收单方详情
     */
    public static final String feeQueueDetailInfo = "com.talvatia.wpb.action.FEE_QUEUE_DETAILINFO";

    /**
     * CRM首页
     */
    public static final String crmCustomerMain = "com.talvatia.wpb.action.CRM_CUSTOMER_MAIN";
    /**
     * 客户列表
     */
    public static final String crmCustomerList = "com.talvatia.wpb.action.CRM_CUSTOMER_LIST";
    /**
     * 编辑与发券
     */
    public static final String crmCustomerEditInfo = "com.talvatia.wpb.action.CRM_CUSTOMER_EDITINFO";
    /**
     * 卡券列表
     */
    public static final String couponList = "com.talvatia.wpb.action.COUPON_LIST";
    /**
     * 卡券列表顶层
     */
    public static final String couponMain = "com.talvatia.wpb.action.COUPON_MAIN";
    /**
     * 等级卡券列表
     */
    public static final String rankCouponList = "com.talvatia.wpb.action.RANK_COUPON_LIST";
    /**
     * 等级卡券查看
     */
    public static final String rankCouponSetting = "com.talvatia.wpb.action.RANK_COUPON_SETTING";
    /**
     * 卡券创建完成页面
     */
    public static final String couponFinish = "com.talvatia.wpb.action.COUPON_FINISH";
    /**
     * 卡券详情
     */
    public static final String couponInfo = "com.talvatia.wpb.action.COUPON_INFO";
    /**
     * 新建卡券
     */
    public static final String couponAdd = "com.talvatia.wpb.action.COUPON_ADD";
    /**
     * 修改卡券
     */
    public static final String couponModify = "com.talvatia.wpb.action.COUPON_MODIFY";
    /**
     * 分润
     */
    public static final String profitShare = "com.talvatia.wpb.action.PROFIT_SHARE";

    /**
     * 代扣签约
     */
    public static final String withholdSign = "com.talvatia.wpb.action.WITHHOLD_SIGN";


    /**
     * 运营平台 发券查询
     */
    public static final String couponIssueQuery = "com.talvatia.wpb.action.COUPON_ISSUE_QUERY";
    /**
     * CRM 发券界面
     */
    public static final String activityCrmCouponIssue = "com.talvatia.wpb.action.ACTIVITY_CRM_COUPON_ISSUE";
    /**
     * CRM 发券目标人群界面
     */
    public static final String activityCrmCouponTargetInfo = "com.talvatia.wpb.action.ACTIVITY_CRM_COUPON_TARGET_INFO";

    /**
     * 提现-卡券选择列表
     */
    public static final String couponSelectList = "com.talvatia.wpb.action.COUPON_SELECT_LIST";
    /**
     * 马上到账提现
     */
    public static final String carryCash = "com.talvatia.wpb.action.CARRY_CASH";

    /**
     * 营销补打小票
     */
    public static final String salesSlip = "com.talvatia.wpb.action.SALES_SLIP";

    /**
     * 提现到电子账户
     */
    public static final String carryCashMobileVfth = "com.talvatia.wpb.action.CARRY_CASH_MOBILE_VFTH";

    /**
     * 赚钱
     */
    public static final String carryCashMain = "com.talvatia.wpb.action.CARRY_CASH_MAIN";

    /**
     * 资金查询
     */
    public static final String carryCashQuery = "com.talvatia.wpb.action.CARRY_CASH_QUERY";

    /**
     * 资金查询明细
     */
    public static final String carryCashQueryDetail = "com.talvatia.wpb.action.CARRY_CASH_QUERY_DETAIL";

    /**
     * 客服帮助
     */
    public static final String carryCashHelp = "com.talvatia.wpb.action.CARRY_CASH_HELP";

    /**
     * 研发专享
     */
    public static final String developTest = "com.talvatia.wpb.action.DEVELOP_TEST";

    /**
     * 订单详情
     */
    public static final String orderDetail = "com.talvatia.wpb.action.ORDER_DETAIL";



    /**
     * 订单查询
     */
    public static final String orderQuery = "com.talvatia.wpb.action.ORDER_QUERY";

    /**
     * 卡支付界面
     */
    public static final String cardPay = "com.talvatia.wpb.action.CARD_PAY";
    /**
     * 签字界面
     */
    public static final String signature = "com.talvatia.wpb.action.SIGNATURE";
    /**
     * 现金入账
     */
    public static final String cashAccount = "com.talvatia.wpb.action.CASH_ACCOUNT";
    /**
     * pos 的快速支付界面
     */
    public static final String posMainOther = "com.talvatia.wpb.action.POS_MAIN_OTHER";
    /**
     * 第三方科目付款
     */
    public static final String immAccount = "com.talvatia.wpb.action.IMM_ACCOUNT";
    /**
     * 第三方付款
     */
    public static final String immAccountNext = "com.talvatia.wpb.action.IMM_ACCOUNT_NEXT";


    /**
     * changeState maps to CHANGE_STATE by splitting the field name at its capital and joining the
     * parts with an underscore; the lines below show this rule does not hold everywhere, so always
     * read the literal.
     */
    public static final String changeState = "com.talvatia.wpb.action.CHANGE_STATE";

    /**
     * 主界面
     */
    public static final String newMain = "com.talvatia.wpb.action.NEWMAIN";
    /**
     * noBtnNewMain's suffix is NOBTNEWMAIN with no separators, not NO_BTN_NEW_MAIN; it also
     * differs from newMain (NEWMAIN) and main (MAIN), and exact matching keeps all three apart.
     */
    public static final String noBtnNewMain = "com.talvatia.wpb.action.NOBTNEWMAIN";

    /**
     * The express group runs the words of each field name together without underscores, so
     * expressMain becomes EXPRESSMAIN; a sender that builds the upper snake form EXPRESS_MAIN
     * would match nothing declared for this value.
     */
    public static final String expressMain = "com.talvatia.wpb.action.EXPRESSMAIN";
    /**
     * expressOpen (EXPRESSOPEN) and expressOut (EXPRESSOUT) share EXPRESSO and then diverge, so a
     * one-letter slip when retyping either literal yields a string that matches neither.
     */
    public static final String expressOpen = "com.talvatia.wpb.action.EXPRESSOPEN";
    /**
     * EXPRESSACCOUNTDETAILS contains ACCOUNT but has nothing to do with accountInfo (ACCOUNT_INFO)
     * or accountJournal in matching; strings are compared whole, not word by word.
     */
    public static final String expressAccountDetails = "com.talvatia.wpb.action.EXPRESSACCOUNTDETAILS";
    /**
     * expressMsgList keeps its abbreviation in the literal as MSG, giving EXPRESSMSGLIST; it is
     * not expanded to a longer word.
     */
    public static final String expressMsgList = "com.talvatia.wpb.action.EXPRESSMSGLIST";
    /**
     * EXPRESSSEND is the leading part of EXPRESSSENDSUCCESS below, but actions match only as whole
     * strings, so a filter for this value never fires for expressSendSuccess, and the reverse also
     * holds.
     */
    public static final String expressSend = "com.talvatia.wpb.action.EXPRESSSEND";
    /**
     * Each express literal keeps the full com.talvatia.wpb.action. prefix, so EXPRESSOUT differs
     * from any identical suffix placed under some other prefix.
     */
    public static final String expressOut = "com.talvatia.wpb.action.EXPRESSOUT";
    /**
     * expressOrderDetail is EXPRESSORDERDETAIL while orderDetail is ORDER_DETAIL, so the two name
     * separate targets even though the field names overlap.
     */
    public static final String expressOrderDetail = "com.talvatia.wpb.action.EXPRESSORDERDETAIL";
    /**
     * EXPRESSORDEREVALUATE and EXPRESSORDERDETAIL both start with EXPRESSORDER; only the full
     * string decides which component an intent reaches.
     */
    public static final String expressOrderEvaluate = "com.talvatia.wpb.action.EXPRESSORDEREVALUATE";
    /**
     * expressAddrInfo and expressHumanInfo end in INFO with no underscore, unlike merchantInfo,
     * accountInfo, terminalInfo and casherInfo further down, which use _INFO.
     */
    public static final String expressAddrInfo = "com.talvatia.wpb.action.EXPRESSADDRINFO";
    /**
     * Keep EXPRESSHUMANINFO in its joined form when declaring or sending it; a version with
     * underscores is a different action.
     */
    public static final String expressHumanInfo = "com.talvatia.wpb.action.EXPRESSHUMANINFO";
    /**
     * EXPRESSSERVICEFEE is the leading part of EXPRESSSERVICEFEECONFIRM on the next line; as with
     * EXPRESSSEND, the shorter value never matches the longer one.
     */
    public static final String expressServiceFee = "com.talvatia.wpb.action.EXPRESSSERVICEFEE";
    /**
     * Reference expressServiceFeeConfirm through this field; a caller that drops the CONFIRM
     * ending lands on expressServiceFee instead.
     */
    public static final String expressServiceFeeConfirm = "com.talvatia.wpb.action.EXPRESSSERVICEFEECONFIRM";
    /**
     * expressSendSuccess is the longer partner of expressSend; for an implicit intent to reach a
     * component, that component's filter must list this exact value, and listing expressSend does
     * not cover it.
     */
    public static final String expressSendSuccess = "com.talvatia.wpb.action.EXPRESSSENDSUCCESS";
    /**
     * A generic-looking action, but it still carries the com.talvatia.wpb.action prefix. It is not a
     * platform gallery action.
     */
    public static final String gallery = "com.talvatia.wpb.action.GALLERY";
    /**
     * NEW_TRANCATION_HISTORY is distinct from trancHistory (TRANC_HISTORY). The literal spells
     * TRANCATION, as newTrancationDetail does, so reuse the constant, since changing the spelling
     * by hand would change the action.
     */
    public static final String newTrancationHistory = "com.talvatia.wpb.action.NEW_TRANCATION_HISTORY";

    /**微额贷款贷款查询
    */
    public static final String financeQueryList = "com.talvatia.wpb.action.FINANCE_QUERY_LIST";
    /**
    * 商户详细信息
    */
    public static final String financeQueryDetails = "com.talvatia.wpb.action.FINANCE_QUERY_DETAILS";

    /**
     * 当前待还款计划
     */
    public static final String financePrepaymentTip = "com.talvatia.wpb.action.FINANCE_PREPAYMENT_TIP";

    /**
     * 所有待还款计划
     */
    public static final String financeLoanOutstandPlanAll = "com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_PLANALL";
    /**
     * 已还款明细
     */
    public static final String financeLoanRepaymentDetailsList = "com.talvatia.wpb.action.FINANCE_LOAN_REPAYMENT_DETAILSLIST";
    /**
     * 借款详情（提前还款）
     */
    public static final String financePrepaymentConfirm = "com.talvatia.wpb.action.FINANCE_PREPAYMENT_CONFIRM";
    /**
     * 借款详情
     */
    public static final String financePrepaymentPlanDetails = "com.talvatia.wpb.action.FINANCE_PREPAYMENT_PLAN_DETAILS";


    /**
    * 借还款试算
    */
    public static final String financeCalculator = "com.talvatia.wpb.action.FINANCE_CALCULATOR";
    /**待出借
    */
    public static final String financeLoanOutstandRepay = "com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_REPAY";

    /**
     *待出借 选卡
    */
    public static final String financeLoanOutstandRepayCard = "com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_REPAY_CARD";

    /**
     * 待出借 计算成功返回
     */
    public static final String financeCalcResult = "com.talvatia.wpb.action.FINANCE_CALC_RESULT";

    /**
     * financeLoanOutstandAgreement (FINANCE_LOAN_OUTSTAND_AGREEMENT) is separate from
     * financeSeeAgreement and carryCashAgreement; each agreement action is its own string.
     */
    public static final String financeLoanOutstandAgreement = "com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_AGREEMENT";

    /**
    * 我的信用额度
    */
    public static final String financeCreditInfo = "com.talvatia.wpb.action.FINANCE_CREDIT_INFO";
    /**
     * 绑卡管理
    */
    public static final String financeBindCardInfo = "com.talvatia.wpb.action.FINANCE_BIND_CARD_INFO";
    /**
     * 授信转让费
    */
    public static final String financeCreditToFeeInfo = "com.talvatia.wpb.action.FINANCE_CREDIT_TO_fEE_INFO";

    /**
     * 查看签约协议
    */
    public static final String financeSeeAgreement = "com.talvatia.wpb.action.FINANCE_SEE_AGREEMENT";

    /**
     * 授权状态
    */
    public static final String financeCreditAuthStatusTab = "com.talvatia.wpb.action.FINANCE_CREdDIT_AUTH_STATUS_TAB";

    /**
     * 未开通电子会计的提示界面
     */
    public static final String notAccountRemind = "com.talvatia.wpb.action.NOT_ACCOUNT_REMIND";

    /**订单支付
     */
    public static final String orderPayment = "com.talvatia.wpb.action.ORDER_PAYMENT";

    /**
     * 消费撤销
    */
    public static final String consumeRepeal = "com.talvatia.wpb.action.CONSUME_REPEAL";


    /**
     * 手机支付
     */
    public static final String mobilePay = "com.talvatia.wpb.action.MOBILE_PAY";

    /**
     * 外部消费授权
     */
    public static final String authorize = "com.talvatia.wpb.action.AUTHORIZE";
    /**
     * 授权撤销
     */
    public static final String activityAuthorizeRepeal = "com.talvatia.wpb.action.ACTIVITY_AUTHORIZE_REPEAL";
    /**
     * 授权完成的处理结果
     */
    public static final String authorizeFinish = "com.talvatia.wpb.action.AUTHORIZE_FINISH";
    /**
     * 授权完成撤销处理结果
     */
    public static final String authorizeFinishRepeal = "com.talvatia.wpb.action.AUTHORIZE_FINISH_REPEAL";

    /**
     * 订单中转账
     */
    public static final String orderBankTransfer = "com.talvatia.wpb.action.ORDER_BANK_TRANSFER";

    /**
     * 扫码支付
     */
    public static final String scanPayment = "com.talvatia.wpb.action.SCAN_PAYMENT";

    /**
     *虚拟卡
     */
    public static final String virtualCardMain = "com.talvatia.wpb.action.VIRTUALCARD_MAIN";
    /**
     * 发卡/开卡
    */
    public static final String virtualCardSendCard = "com.talvatia.wpb.action.VIRTUALCARD_SENDCARD";
    /**
     * 充值
    */
    public static final String virtualCardRecharge = "com.talvatia.wpb.action.VIRTUALCARD_RECHARGE";

    /**
     * 退卡
    */
    public static final String virtualCardRecedeCard = "com.talvatia.wpb.action.VIRTUALCARD_RECEDE_CARD";
    /**
     * 挂失
    */
    public static final String virtualCardLossReport = "com.talvatia.wpb.action.VIRTUALCARD_LOSS_REPORT";
    /**
     * 解绑
    */
    public static final String virtualCardSolutionLinked = "com.talvatia.wpb.action.VIRTUALCARD_SOLUTION_LINKED";
    /**
     * 冻结
    */
    public static final String virtualCardFreeze = "com.talvatia.wpb.action.VIRTUALCARD_FREEZE";
    /**
     * 解冻
     */
    public static final String virtualCardThaw = "com.talvatia.wpb.action.VIRTUALCARD_THAW";

    /**
     * 重置密码
     */
    public static final String virtualCardResetPassword = "com.talvatia.wpb.action.VIRTUALCARD_RESET_PASSWORD";
    /**
     * 修改密码
     */
    public static final String virtualCardModifyPassword = "com.talvatia.wpb.action.VIRTUALCARD_MODIFY_PASSWORD";
    /**
     * 卡信息查询
     */
    public static final String virtualCardQueryCard = "com.talvatia.wpb.action.VIRTUALCARD_QUERY_CARD";

    /**
     *validateconsume
     */

    public static final String virtualCardCheckoutPayment = "com.talvatia.wpb.action.VIRTUALCARD_CHECKOUT_PAYMENT";
    /**
     *virtualCardConsumerRevoked
     */
    public static final String virtualCardConsumerRevoked = "com.talvatia.wpb.action.VIRTUALCARD_CONSUMER_REVOKED";
    /**
     *virtualCardTradingQuery
     */
    public static final String virtualCardConsumerQueryTrading = "com.talvatia.wpb.action.VIRTUALCARD_CONSUMER_QUERY_TRADING";
    /**
     * 机构换卡
     */
    public static final String virtualCardChangeCard = "com.talvatia.wpb.action.VIRTUALCARD_CHANGE_CARD";
    /**
     * 消费记录查询
     */
    public static final String virtualCardConsumerQueryTradingRecord = "com.talvatia.wpb.action.VIRTUALCARD_CONSUMER_QUERY_TRADING_RECORD";

    /**
     * 消费详情记录
     */
    public static final String virtualCardConsumerQueryTradingDetail= "com.talvatia.wpb.action.VIRTUALCARD_CONSUMER_QUERY_TRADING_DETAIL";


    /**
     * 平台账目流水界面
     */
    public static final String accountJournal = "com.talvatia.wpb.action.ACCOUNT_JOURNAL";
    /**
     * 平台创建账单界面
     */
    public static final String accountCreateBilling = "com.talvatia.wpb.action.ACCOUNT_CREATE_BILLING";

    /**
     * 平台账户管理界面
     */
    public static final String accountManagement = "com.talvatia.wpb.action.ACCOUNT_MANAGEMENT";

    /**
     * 平台账户子分类界面
     */
    public static final String accountSubclass = "com.talvatia.wpb.action.ACCOUNT_SUBCLASS";

    /**
     *平台添加账户分类界面
     */
    public static final String accountAddClass = "com.talvatia.wpb.action.ACCOUNT_ADDCLASS";




    /**
     *单据的查询和下载，按照天查询
     */
    public static final String slipUploadMain = "com.talvatia.wpb.action.SLIPUPLOAD_MAIN";

    /**
     *重新补传-具体明细
     */
    public static final String slipUploadReupload = "com.talvatia.wpb.action.SLIPUPLOAD_REUPLOAD";
    /**
     *批量一起补传
     */
    public static final String slipUploadTogether = "com.talvatia.wpb.action.SLIPUPLOAD_TOGETHER";
    /**
     * 软件升级服务
     */
    public static final String softwareUpdateService = "com.talvatia.wpb.action.SOFTWARE_UPDATE_SERVICE";

    /**
     *
     * 每次选择跳转公用页面
     */
    public static final String menuChoice = "com.talvatia.wpb.action.MENU_CHOICE";
    /**
     *
     * 我的流水的详情
     */
    public static final String newTrancationDetail = "com.talvatia.wpb.action.NEW_TRANCATION_DETAIL";

    /**
     * 会计详情的跳转界面
     */
    public static final String newHcQuery = "com.talvatia.wpb.action.NEW_HC_QUERY";
    /**
     * 会计选择日期查询
     */
    public static final String newHcDay = "com.talvatia.wpb.action.NEW_HC_DAY";


    /**
     *
     * 提现订单中心
     */
    public static final String orderInquiry = "com.talvatia.wpb.action.ORDER_INQUIRY";


    /**
     *
     * 提现订单查询
     */
    public static final String fundsToAccount = "com.talvatia.wpb.action.FUNDS_TO_ACCOUNT";


    /**
     *
     * 到账通便利贷
     */
    public static final String convenienceOfFenrun = "com.talvatia.wpb.action.CONVENIENCE_OF_FENRUN";



    /**
     * 新会计的details
     */
    public static final String newHcDetail = "com.talvatia.wpb.action.NEW_HC_DETAIL";

    /**
     * 申请界面
     */
    public static final String fundApply = "com.talvatia.wpb.action.FUND_APPLY";
    /**
     * 理财查询
     */
    public static final String fundQuery = "com.talvatia.wpb.action.FUND_QUERY";

    /**
     * 小保登陆
     */
    public static final String xiaobaoLogin = "com.talvatia.wpb.action.XIAOBAO_LOGIN";

    /**
     * T0融资顶层
     */
    public static final String fundMain = "com.talvatia.wpb.action.FUND_MAIN";
    /**
     * 账户顶层
     */
    public static final String accountMain = "com.talvatia.wpb.action.ACCOUNT_MAIN";
    /**
     * 购买结果页面
     */
    public static final String fundApplyResult = "com.talvatia.wpb.action.FUND_APPLY_RESULT";

    /**
     * 转回交易账户
     */
    public static final String fundTransferOut = "com.talvatia.wpb.action.FUND_TRANSFER_OUT";
    /**
     * 交易账户转入
     */
    public static final String fundTransferIn = "com.talvatia.wpb.action.FUND_TRANSFER_IN";
    /**
     * 购买或者转入成功的result
     */
    public static final String fundResult = "com.talvatia.wpb.action.FUND_RESULT";
    /**
     * 购买基金签署协议界面
     */
    public static final String fundSign = "com.talvatia.wpb.action.FUND_SIGN";
    /**
     * 购买转入的参数说明
     */
    public static final String fundArgment = "com.talvatia.wpb.action.FUND_ARGMENT";
    /**
     * 购买转入，定期转定期的协议
     */
    public static final String fundProtocol = "com.talvatia.wpb.action.FUND_PROTOCOL";
    /**
     * 自动转入设置
     */
    public static final String fundAutomaticTransferSettings = "com.talvatia.wpb.action.FUND_AUTOMATIC_TRANSFER_SETTINGS";
    /**
     * 绑定和管理银行卡的界面
     */
    public static final String fundBindBankCard = "com.talvatia.wpb.action.FUND_BIND_BANK_CARD";

    /**
     * 转入页面
     */
    public static final String fundCreateOrder = "com.talvatia.wpb.action.FUND_CREATE_ORDER";
    /**
     * 订单界面绑卡的list界面
     */
    public static final String fundOrderBankcardList = "com.talvatia.wpb.action.FUND_ORDER_BANKCARD_LIST";

    /**
     * 电汇 充值
     */
    public static final String eTicketSjb = "com.talvatia.wpb.action.ETICKET_SJB";
    /**
     * 虚拟卡的功能申请
     */

    public static final String virtualCardFunctionApply = "com.talvatia.wpb.action.VIRTUALCARD_FUNCTIONAPPLY";

    /**
     * 启动轻钱包时启动的界面
     */
    public static final String launcher = "com.talvatia.wpb.action.LAUNCHER";
    /**
     * 位置采集服务
     */
    public static final String fyLocationService = "com.talvatia.wpb.action.FY_LOCATION_SERVICE";
    /**
     * 桥接服务
     */
    public static final String bridgeService = "com.talvatia.wpb.action.BRIDGE_SERVICE";
    /**
     * 普通的异常上报服务
     */
    public static final String exceptionReport = "com.talvatia.wpb.action.EXCEPTION_REPORT";
    /**
     * 下载服务
     */
    public static final String downloadService = "com.talvatia.wpb.action.DOWNLOAD_SERVICE";
    /**
     * 推送服务
     */
    public static final String pushService = "com.talvatia.wpb.action.PUSH_SERVICE";
    /**
     * pos蓝牙
     */
    public static final String serviceBluetooth = "com.talvatia.wpb.action.SERVICE_BLUETOOTH";
    /**
     * INITMCHNT_INFO_SERVICE joins the first words and separates the rest with underscores; the
     * field's Mchnt appears as MCHNT, so write the value exactly as it stands here.
     */
    public static final String initMchntInfoService = "com.talvatia.wpb.action.INITMCHNT_INFO_SERVICE";
    /**
     * 强制升级软件
     */
    public static final String updateSoftwareStrongly = "com.talvatia.wpb.action.UPDATE_SOFTWARE_STRONGLY";
    /**
     * 升级软件
     */
    public static final String updateSoftware = "com.talvatia.wpb.action.UPDATE_SOFTWARE";

    /**
     * 广播地理定位信息更新
     */
    public static final String broadcastLocationUpdate = "com.talvatia.wpb.action.BROADCAST_LOCATION_UPDATE";
    /**
     * CAMERA_STOP and CAMERA_START share CAMERA_ST and then diverge; a receiver or component must
     * list each one it handles, since neither value covers the other.
     */
    public static final String cameraStop = "com.talvatia.wpb.action.CAMERA_STOP";
    /**
     * CAMERA_START joins CAMERA_SETTINGS, CAMERA_LIST, CAMERA_PLAY and CAMERA_STOP as five
     * separate strings, none of which is a prefix of another.
     */
    public static final String cameraStart = "com.talvatia.wpb.action.CAMERA_START";
    /**
     * 下载服务停止的广播
     */
    public static final String stopDownload = "com.talvatia.wpb.action.STOP_DOWNLOAD";

    /**
     *到账通的push
     */
    public static final String pushMessageCashArrive= "com.talvatia.wpb.action.PUSH_MESSAGE_CASHARRIVE";

    /**
     * 融资的push
     */
    public static final String pushMessageFund= "com.talvatia.wpb.action.PUSH_MESSAGE_FUND";

    /**
     * 选择地区
     */
    public static final String selectArea = "com.talvatia.wpb.action.SELECT_AREA";
    /**
     * 电汇新建
     */
    public static final String eTicketAdd = "com.talvatia.wpb.action.E_TICKET_ADD";

    /**
     * The literal reads E_TICKET_SELELCT_ADD_TP, spelled differently from the field's Select, so
     * any declaration must copy that spelling; use this constant. It shares the E_TICKET_ form
     * with eTicketAdd and eTicketVerification, whereas eTicketSjb uses ETICKET_ with no
     * underscore.
     */
    public static final String eTicketSelectAddTp = "com.talvatia.wpb.action.E_TICKET_SELELCT_ADD_TP";
    /**
     * 电汇核实
     */
    public static final String eTicketVerification = "com.talvatia.wpb.action.E_TICKET_VERIFICATION";


    /**
     * LOGIN is one of the short suffixes here; xiaobaoLogin uses XIAOBAO_LOGIN, which is a
     * separate value.
     */
    public static final String login = "com.talvatia.wpb.action.LOGIN";
    /**
     * xiaobaoMain is XIAOBAOMAIN with no underscore, while xiaobaoLogin is XIAOBAO_LOGIN, so the
     * two xiaobao values use different separators.
     */
    public static final String xiaobaoMain = "com.talvatia.wpb.action.XIAOBAOMAIN";
    /**
     * SOFTWARE_UPDATE, SOFTWARE_UPDATE_SERVICE and UPDATE_SOFTWARE (softwareUpdate,
     * softwareUpdateService, updateSoftware) are three distinct actions; word order and the
     * SERVICE ending each make a different string.
     */
    public static final String softwareUpdate = "com.talvatia.wpb.action.SOFTWARE_UPDATE";
    /**
     * EXCEPTION_FEEDBACK differs from exceptionReport (EXCEPTION_REPORT) and from feedback
     * (FEEDBACK); none of the three matches the others.
     */
    public static final String exceptionFeedback = "com.talvatia.wpb.action.EXCEPTION_FEEDBACK";



    /**
     * The value is com.talvatia.wpb.action.MAIN, not android.intent.action.MAIN. It does not make a
     * component a launcher entry, and it does not match launcher intents.
     */
    public static final String main = "com.talvatia.wpb.action.MAIN";
    /**
     * RETRIEVE_PASSWORD differs from retrievePayPassword's RETRIEVE_PAYPASSWORD and from
     * resetPassword's RESET_PASSWORD, so each must be declared on its own.
     */
    public static final String retrievePassword = "com.talvatia.wpb.action.RETRIEVE_PASSWORD";
    /**
     * ACCOUNT_CENTER is separate from accountMain (ACCOUNT_MAIN), accountManagement and
     * accountInfo; the shared ACCOUNT start carries no weight in matching.
     */
    public static final String accountCenter = "com.talvatia.wpb.action.ACCOUNT_CENTER";
    /**
     * MODIFY_PASSWORD is separate from MODIFY_PAY_PASSWORD and VIRTUALCARD_MODIFY_PASSWORD;
     * modifyPayPassword puts an underscore between PAY and PASSWORD, while retrievePayPassword
     * does not.
     */
    public static final String modifyPassword = "com.talvatia.wpb.action.MODIFY_PASSWORD";

    /**
     * POS_SETTING is singular, unlike the SETTINGS in cameraSettings, terminalSettings3 and
     * fundAutomaticTransferSettings; adding an S gives a different action.
     */
    public static final String posSetting = "com.talvatia.wpb.action.POS_SETTING";
    /**
     * manageCasher (MANAGE_CASHER) and addCasher (ADD_CASHER) keep the CASHER spelling of their
     * field names, as casherInfo does below.
     */
    public static final String manageCasher = "com.talvatia.wpb.action.MANAGE_CASHER";
    /**
     * ADD_CASHER is separate from couponAdd's COUPON_ADD and eTicketAdd's E_TICKET_ADD; ADD comes
     * first here but last in those two, so none of these values can be derived from another.
     */
    public static final String addCasher = "com.talvatia.wpb.action.ADD_CASHER";
    /**
     * CHANGE_MOBILE shares only the CHANGE_ start with changeState's CHANGE_STATE.
     */
    public static final String changeMobile = "com.talvatia.wpb.action.CHANGE_MOBILE";

    /**
     * merchantInfo, accountInfo, terminalInfo and casherInfo form a block of four _INFO actions,
     * each an independent value.
     */
    public static final String merchantInfo = "com.talvatia.wpb.action.MERCHANT_INFO";
    /**
     * For matching, ACCOUNT_INFO has no relation to EXPRESSACCOUNTDETAILS or ACCOUNT_CENTER.
     */
    public static final String accountInfo = "com.talvatia.wpb.action.ACCOUNT_INFO";
    /**
     * TERMINAL_INFO is separate from the TERMINAL_SETTINGS_3 value shared by terminalSettings3 and
     * terminalSettingsAlt.
     */
    public static final String terminalInfo = "com.talvatia.wpb.action.TERMINAL_INFO";
    /**
     * CASHER_INFO completes the _INFO block and, like manageCasher, uses CASHER.
     */
    public static final String casherInfo = "com.talvatia.wpb.action.CASHER_INFO";


    /**
     * terminalSettingsAlt holds exactly the string of terminalSettings3, so both fields name one
     * action and reach the same component. Both literals are interned, so == between them is true,
     * and a switch on an action string cannot carry both as case labels because duplicate labels
     * do not compile. Changing either literal splits them into two actions.
     */
    public static final String terminalSettingsAlt = "com.talvatia.wpb.action.TERMINAL_SETTINGS_3";
    /**
     * 手机充值
     */
    public static final String phoneRecharge = "com.talvatia.wpb.action.PHONE_RECHARGE";

    /**
     * 公共的WebView界面
     */
    public static final String webView = "com.talvatia.wpb.action.WEBVIEW";
    /**
     * QQ充值
     */
    public static final String qqRecharge = "com.talvatia.wpb.action.QQ_RECHARGE";

    /**
     * 提示引导界面
     */
    public static final String tipsActivity = "com.talvatia.wpb.action.TipsActivity";

    /**
     * 提示失败引导界面
     */
    public static final String tipsFailActivity = "com.talvatia.wpb.action.TipsFailActivity";

}
