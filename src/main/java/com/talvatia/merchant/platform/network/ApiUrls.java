/*
 * Builds and stores the addresses the app uses to reach its back-end services, as public static
 * String fields. Most are a fixed path suffix appended to a base read from ApplicationData:
 * getApiUrl, getLoanUrl, getSvuUrl or getGeoUrl, or the urlO2o and urlMerchant fields. A few are
 * plain literals. All of them are computed once, during class initialization, in the order they
 * are written, and callers read the fields directly. reloadUrls reassigns every field except
 * staticBaseUrl from whatever ApplicationData returns at the moment it runs, so a changed base
 * appears in these fields only after that call.
 */
package com.talvatia.merchant.platform.network;

import com.talvatia.merchant.platform.utils.ApplicationData;

/** 新接口路径 **/
public class ApiUrls {

	/**
	 * 登录
	 */
	public static String loginUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("login.action").toString();

	/**
	 * 找回密码
	 */
	public static String findPwdUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("findPwd.action").toString();

	/**
	 * 获取验证码
	 */
	public static String verCodeUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("verCode.action").toString();

	/**
	 * 检查版本更新
	 */
	public static String versionUpdateUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("versionUpdate.action")
			.toString();

	/**
	 * 获取图片
	 */
	public static String imageUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("image.jsp").toString();
	/**
	 * 查询绑定的收银员
	 */
	public static String cashierSearchListUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("cashierSearchList.action")
			.toString();
	/**
	 * 解绑收银员
	 */
	public static String cashierUnbindUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("cashierUnbind.action")
			.toString();
	/**
	 * 新增收银员 原版本
	 */
	public static String cashierAddUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("cashierAdd.action").toString();
	/**
	 * 新增收银员 新版本
	 */
	public static String cashierCreateUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("cashierCreate.action")
			.toString();
	/**
	 * 修改绑定任务设备的手机号,集团商户
	 */
	public static String operatorModifyMobileUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("operatorModifyMobile.action")
			.toString();

	/**
	 * 修改密码
	 */
	public static String operatorModifyPasswdUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("operatorModifyPasswd.action")
			.toString();

	/**
	 * 查询商户,集团商户
	 */
	public static String queryMchntUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("queryMchnt.action").toString();
	/**
	 * 查询商户相关信息
	 */
	public static String operatorSearchInfUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("operatorSearchInf.action")
			.toString();
	/**
	 * 参数查询
	 */
	public static String paramSearchUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("paramSearch.action")
			.toString();
	/**
	 * 添加摄像头
	 */
	public static String addCameraUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("addCamera.action")
			.toString();
	/**
	 * 移动交易
	 */
	public static String mobileRechargeUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("mobileRecharge.action")
			.toString();

	/**
	 * 获取商户费率
	 */
	public static String getMchntTermsUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getMchntTerms.action")
			.toString();

	/**
	 * 获取会话
	 */
	public static String mobileKeyUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("mobileKey.action").toString();
	/**
	 * Q币充值
	 */
	public static String qqRechargeUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("qqRecharge.action").toString();
	/**
	 * 会员卡
	 */
	public static String cardQueryUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("cardQuery.action").toString();

	/**
	 * 信用卡
	 */
	public static String creditCardPayUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("CreditCaryPay.action")
			.toString();

	/**
	 * 外部支付
	 */
	public static String extPaymentUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("ExtPayment.action").toString();

	/**
	 * 余额查询
	 */
	public static String balanceQueryUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("balanceQuery.action")
			.toString();
	/**
	 * 移动充值记录/qq充值记录
	 */
	public static String mbQueryInComForUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("mbQueryInComFor.action")
			.toString();
	/**
	 * 交易记录
	 */
	public static String querySsnUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("querySsn.action").toString();
	/**
	 * 移动充值查询
	 */
	public static String mobileInComForUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("mobileInComFor.action")
			.toString();

	/**
	 * 单笔查询,查交易记录详细信息
	 */
	public static String querySrcSsnUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("querySrcSSn.action")
			.toString();
	/**
	 * 签购单重打
	 */
	public static String mobileIcfRepUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("mobileIcfRep.action")
			.toString();
	/**
	 * 结束交易
	 */
	public static String queryEndTradeUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("queryEndTrade.action")
			.toString();
	/**
	 * 获取错误码描述
	 */
	public static String errDescUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("errDesc.action").toString();
	/**
	 *     首页饼图查询
	 */
	public static String queryPieChartUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("queryPieChart.action")
			.toString();

	/**
	 *     交易分析-获取折线图
	 */
	public static String queryLineChartUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("queryLineChart.action")
			.toString();
	/**
	 *     获取用户自定义的首页信息列表
	 */
	public static String userDefinedUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("userDefined.action")
			.toString();
	/**
	 *     获取终端绑定的条码编号，账户名称
	 */
	public static String queryTermsUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("queryTerms.action").toString();

	/**
	 *     信用卡还款
	 */
	public static String queryCreditcardBalanceUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("queryCreditcardBalance.action").toString();

    /**
     * 上传图片
     */
    public static String uploadImgUrl = new StringBuilder(
            ApplicationData.getApiUrl()).append("uploadImg.do").toString();
    /**
	 * VIP开通或修改
	 */
	public static String updateVipUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("updateVip.action").toString();
	/**
	 * 查询VIP信息
	 */
	public static String getVipInfoUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getVipInfo.action").toString();
	/**
	 * 查看所有的VIP
	 */
	public static String getAllVipsUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getAllVips.action").toString();
		
	/**
	 * 查询分润明细
	 */
	public static String queryDetailProfitShareUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("queryDetailProfitShare.action").toString();
	/**
	 * 获取摄像头配置
	 */
	public static String getCamCfgUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getCamCfg.action").toString();

	/**
     * 忘记登陆密码改密码
     */
    public static String findLoginIdUrl = new StringBuilder(ApplicationData.getApiUrl()).
            append("findLoginId.action").toString();
    
    /**
     *  发送短信
     */
    public static String getSmsCdUrl = new StringBuilder(ApplicationData.getApiUrl()).
            append("getSmsCd.action").toString();

    /**
     *  找回登陆密码
     */
    public static String resetPwdUrl = new StringBuilder(ApplicationData.getApiUrl()).
             append("resetPwd.action").toString();
    
    /**
     *  找回交易密码
     */
    public static String findSignPwdUrl = new StringBuilder(ApplicationData.getApiUrl()).
             append("findSignPwd.action").toString();
    
    /**
     *  当天交易分析
     */
    public static String dayTradesUrl = new StringBuilder(ApplicationData.getApiUrl()).
            append("dayTrades.action").toString();
    
    /**
     * 常见问题
     */
    public static String questionsUrl = new StringBuilder(ApplicationData.getApiUrl()).
    		 append("questions.action").toString();
			
	/**
	 * 支付管理
	 */
	public static String accessNewUrl = new StringBuilder(ApplicationData.getApiUrl()).
			append("accessNew.action").toString();

	/**
	 * 商户回单
	 */
	public static String queryFactorageUrl = new StringBuilder(ApplicationData.getApiUrl()).
			append("queryFactorage.action").toString();

	/**
	 * Every API-base field appends its suffix directly after the value of
	 * ApplicationData.getApiUrl(), with no separator, so that base must already end in a slash. A
	 * base ending in "/app/" gives ".../app/queryDaysDetailFactorage.action", while one ending in
	 * "/app" would give ".../appqueryDaysDetailFactorage.action".
	 */
	public static String queryDaysDetailFactorageUrl = new StringBuilder(ApplicationData.getApiUrl()).
			append("queryDaysDetailFactorage.action").toString();

	/**
	 * Like every initializer here, this runs once during class initialization. If getApiUrl()
	 * returned null at that moment, the StringBuilder(String) constructor would throw
	 * NullPointerException and the class would fail to initialize. Every later access to any field
	 * of ApiUrls would then fail, not just this one.
	 */
	public static String queryEnterAccountUrl = new StringBuilder(ApplicationData.getApiUrl()).
			append("queryEnterAccount.action").toString();

	/**
	 * The field is neither final nor private, so reloadUrls, or any other code, can replace it. A
	 * caller that copied the string before a reload keeps the old address, because only the static
	 * reference changes and the String itself is immutable.
	 */
	public static String updateLatestDateTimeUrl = new StringBuilder(ApplicationData.getApiUrl()).
			append("updateLatestDateTime.action").toString();

	/**
	 * reloadUrls rebuilds this field with the same suffix written out a second time, so the two
	 * expressions must be edited together. Changing the suffix only here would make the address
	 * fall back to the old path as soon as reloadUrls runs.
	 */
	public static String queryEnterAccountDetailsUrl = new StringBuilder(ApplicationData.getApiUrl()).
			append("queryEnterAccountDetails.action").toString();

	/**
	 * 客户服务
	 */
	public static String queryCouponInfoUrl = new StringBuilder(ApplicationData.getApiUrl()).
			append("queryCouponInfo.action").toString();      //查询优惠券列表

	/**
	 * The address carries no query string; this class appends only a path, so anything a request
	 * needs beyond that path is left to the code that uses the field.
	 */
	public static String queryIssueCouponUsersUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("queryIssueCouponUsers.action")
			.toString();                                      //查询发券的用户列表

	/**
	 * Reading the field just returns the stored String and does no work. The address is recomputed
	 * only by class initialization and by reloadUrls, so a change to the API base does not show
	 * here until reloadUrls runs.
	 */
	public static String issueCouponUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("issueCoupon.action")
			.toString();                                       //发送定向优惠券

	/**
	 * The suffix is used exactly as written, mixed case included, so a rename on either side has
	 * to match character for character. The trailing label is the only description of this
	 * endpoint in the class.
	 */
	public static String createCouponUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("createCoupon.action")
			.toString();                                       //创建优惠券

	/**
	 * Like the other coupon endpoints, this is built from getApiUrl() rather than a separate base,
	 * so it moves to a new host together with the rest of the API fields when reloadUrls runs.
	 */
	public static String deleteCouponUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("deleteCoupon.action")
			.toString();                                       //删除优惠券
	/**
	 * A plain concatenation that reads no other field of this class, so its position among the
	 * declarations has no effect on its value and it can be moved freely.
	 */
	public static String finishCouponUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("finishCoupon.action")
			.toString();                                       //核销优惠券

	/**
	 * No label is attached; the endpoint is identified only by its suffix, which reloadUrls
	 * repeats when it rebuilds this field.
	 */
	public static String queryUserRankInfoUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("queryUserRankInfo.action")
			.toString();

	/**
	 * Paired with queryUserRankInfoUrl above: the two differ only in the leading word of the
	 * suffix, and reloadUrls rebuilds them in the same order as they are declared here.
	 */
	public static String updateUserRankInfoUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("updateUserRankInfo.action")
			.toString();
	/**
	 * For an API base B the value is B followed by "preciseCouponInfo.action". Nothing is encoded
	 * or normalized, so any characters in the base pass through unchanged.
	 */
	public static String preciseCouponInfoUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("preciseCouponInfo.action")
			.toString();                                      //查询精准优惠券列表
	/**
	 * Independent of queryCouponInfoUrl and the other coupon fields; each coupon address is built
	 * only from the base and its own suffix.
	 */
	public static String issuedCouponListUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("issuedCouponList.action")
			.toString();                                      //查询已发优惠券列表
	/**
	 * Closes the group under the customer-service heading. Headings like that one are comments
	 * only and have no effect on how fields are built or reloaded.
	 */
	public static String getCusTradesUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getCusTrades.action")
			.toString();

	/**
	 * 提现
	 */
	public static String initMchntInfoUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("initMchntInfo.action")
			.toString();

	/**
	 * Sits under the same heading as initMchntInfoUrl and uses the same API base. As with the
	 * other fields, the address stays fixed from initialization until reloadUrls replaces it.
	 */
	public static String withDrawUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("withDraw.action").toString();
/**
	 * 我要提现
	 */

    public static String accountBalanceUrl = new StringBuilder(
            ApplicationData.getApiUrl()).append("accountBalance.action")
            .toString();   //账户余额


    /**
     * The status endpoint and the apply endpoint below share the API base but nothing else. A
     * caller that needs both reads two independent fields.
     */
    public static String withDrawStatusUrl = new StringBuilder(
            ApplicationData.getApiUrl()).append("withDrawStatus.action")
            .toString();


    /**
     * Each initializer creates a fresh StringBuilder and turns it into a String at once. The
     * builder is not kept, so no field shares mutable state with another.
     */
    public static String withDrawApplyUrl = new StringBuilder(
            ApplicationData.getApiUrl()).append("withDrawApply.action")
            .toString();  //提现申请


    /**
     * The field holds only the endpoint address; how a request body is formed is not handled
     * anywhere in this class.
     */
    public static String fileUploadUrl = new StringBuilder(
            ApplicationData.getApiUrl()).append("fileUpload.action")
            .toString();


    /**
     * The field name drops the underscore that the suffix keeps, so a search for the server route
     * needs the underscored form "queryWithdraw_Introduce.action".
     */
    public static String queryWithdrawIntroduceUrl = new StringBuilder(
            ApplicationData.getApiUrl()).append("queryWithdraw_Introduce.action")
            .toString();  //查询提现简介


    /**
     * Same pattern as the field above: the server path contains "queryUnOpened_Introduce.action"
     * with an underscore, while the field name has none.
     */
    public static String queryUnOpenedIntroduceUrl = new StringBuilder(
            ApplicationData.getApiUrl()).append("queryUnOpened_Introduce.action")
            .toString();   //查询未开通简介


    /**
     * Built from getApiUrl() with an underscored suffix. reloadUrls repeats this exact suffix, and
     * the two copies must stay in step.
     */
    public static String queryWithdrawAgreementUrl = new StringBuilder(
            ApplicationData.getApiUrl()).append("queryWithdraw_Agreement.action")
            .toString();   //获取协议


    /**
     * The last withdrawal field built from the API base. The explain fields that follow are plain
     * literals and do not read ApplicationData at all.
     */
    public static String queryWithdrawHelpUrl = new StringBuilder(
            ApplicationData.getApiUrl()).append("queryWithdraw_Help.action")
            .toString();  //获取帮助



	/**
	 * 帮助信息
	 *
	 */
	// 快捷支付
	public static String explainB05Url = "https://m.merchant-app.example/apk/explain.jsp?busiCd=b05";
	// 条码支付
	public static String explainB06Url = "https://m.merchant-app.example/apk/explain.jsp?busiCd=b06";
	// 微信收银员
	public static String explainB04Url = "https://m.merchant-app.example/apk/explain.jsp?busiCd=b04";
	// 移动交易
	public static String explainB02Url = "https://m.merchant-app.example/apk/explain.jsp?busiCd=b02";


	/** O2O 请求接口地址 */
	public static String o2oBasePath = new StringBuilder(
			ApplicationData.urlO2o).append("merchant-app/o2ob/11/").toString();
	/**
	 * A fixed literal that does not read ApplicationData, and the only field reloadUrls leaves
	 * untouched. It therefore keeps this address after any base change unless other code writes to
	 * it. It uses http, while the explain fields above use https.
	 */
	public static String staticBaseUrl = "http://static.merchant-app.example/sys/o2o/";

	/**
	 * The O2O action URLs are built from o2oBasePath when the class loads, and static initializers
	 * run in the order they are written. o2oBasePath must therefore stay declared above these
	 * fields. If it were declared below, it would still be null here, the StringBuilder
	 * constructor would throw NullPointerException, and the class would fail to initialize. With
	 * the current order, the value is urlO2o + "merchant-app/o2ob/11/" + "400004". reloadUrls
	 * rebuilds o2oBasePath and these fields the same way.
	 */
	public static String o2oAction400004Url = new StringBuilder(o2oBasePath).append("400004").toString(); // O2O-订单-订单列表
	/**
	 * Each O2O action address is o2oBasePath followed directly by its numeric code, with no slash
	 * or extension after it. Code 200020, for example, gives urlO2o + "merchant-app/o2ob/11/" +
	 * "200020".
	 */
	public static String o2oAction200020Url = new StringBuilder(o2oBasePath).append("200020").toString(); // O2O-首页-幻灯列表
	/**
	 * Carries the same trailing label as o2oAction100019Url, but the codes differ in their last
	 * digit, so the two fields hold distinct addresses.
	 */
	public static String o2oAction100018Url = new StringBuilder(o2oBasePath).append("100018").toString(); // O2O-购物车-创建订单
	/**
	 * These fields read o2oBasePath, not ApplicationData.urlO2o, so they follow a change of urlO2o
	 * only after o2oBasePath itself has been rebuilt.
	 */
	public static String o2oAction100000Url = new StringBuilder(o2oBasePath).append("100000").toString(); // O2O-会员-登录
	/**
	 * Built from the O2O base and never from getApiUrl(), so changing the API base has no effect
	 * on this field or its O2O neighbours.
	 */
	public static String o2oAction200018Url = new StringBuilder(o2oBasePath).append("200018").toString(); // O2O-店铺-分类列表
	public static String o2oAction200019Url = new StringBuilder(o2oBasePath).append("200019").toString(); // O2O-电子券-列表
	/**
	 * Like its neighbours, a plain concatenation of base and code, computed when the class
	 * initializes.
	 */
	public static String o2oAction200004Url = new StringBuilder(o2oBasePath).append("200004").toString(); // O2O-订单-快递类型列表
	public static String o2oAction100010Url = new StringBuilder(o2oBasePath).append("100010").toString(); // O2O-会员-获取个人信息
	public static String o2oAction300002Url = new StringBuilder(o2oBasePath).append("300002").toString(); // O2O-访问-提交投诉与建议
	/**
	 * The last field built from o2oBasePath. A new O2O action field also needs a statement in
	 * reloadUrls placed after o2oBasePath is rebuilt; without it, the field keeps the address it
	 * got at initialization.
	 */
	public static String o2oAction100019Url = new StringBuilder(o2oBasePath).append("100019").toString(); // O2O-购物车-创建订单


	/**
	 * 通过经纬度获取详细地址Google返回的地址，拼成字符串
	 */
	public static String geocodeGoogleUrl = ApplicationData.getGeoUrl()
			+ "maps/api/geocode/json?latlng=#1,#2" + "&language=zh-CN"
			+ "&sensor=false";

	/**
	 *
	 * 通过经纬度获取详细地址Baidu返回的地址，拼成字符串
	 */
	public static String geocodeBaiduUrl = ApplicationData.getGeoUrl()
			+ "geocoder/v2/?ak=#1"
			+ "&callback=renderReverse" + "&location=#2,#3" + "&output=json"
			+ "&pois=0";

	/**
	 * app在线开通用户
	 * get
	 */
	public static String openAccountUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("jzh/open_account.html")
			.toString();
	/**
	 * 自助注册和审核的入口 get
	 */
	public static String selfServiceUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append(
			"selfService/self_service.html").toString();
	/**
	 * 立即到账
	 * 立即到账的首页
	 * 分账(进件)面包屑
	 */
	public static String immediatelyArrivedUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append(
			"immediatelyArrived/index.html").toString();


	/** FZG 登录页面 **/
	public static String fzgLoginInfoUrl = new StringBuilder(
			ApplicationData.urlMerchant).append("fzg_login_info.html")
			.toString();


	/** 新接口 **/
	/**
	 * 登录
	 */
	public static String newLoginUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newLogin.action").toString();

	/**
	 * 判断是否是登录状态
	 */
	public static String isLoginUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("isLogin.action").toString();

	/**
	 * 找回密码
	 */
	public static String newFindPwdUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newFindPwd.action").toString();

	/**
	 * 检查版本更新
	 */
	public static String newVersionUpdateUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newVersionUpdate.action")
			.toString();


	/**
	 * 查询绑定的收银员
	 */
	public static String newCashierSearchListUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newCashierSearchList.action")
			.toString();
	/**
	 * 解绑收银员
	 */
	public static String newCashierUnbindUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newCashierUnbind.action")
			.toString();

	/**
	 * 新增收银员 原版本
	 */
	public static String newCashierAddUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newCashierAdd.action")
			.toString();
	/**
	 * 新增收银员 新版本
	 */
	public static String newCashierCreateUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newCashierCreate.action")
			.toString();


	/**
	 * 修改密码
	 */
	public static String newOperatorModifyPasswordUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newOperatorModifyPassword.action")
			.toString();

	/**
	 * 找回交易密码
	 */
	public static String findNSPwdUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("findNSPwd.action")
			.toString();

	/**
	 * 初始化交易密码
	 */
	public static String initNSPwdUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("initNSPwd.action")
			.toString();

	/**
	 * 修改交易密码
	 */
	public static String modNSPwdUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("modNSPwd.action")
			.toString();

	/**
	 * 验证手机号
	 */
	public static String verifyNMobUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("verifyNMob.action")
			.toString();

	/**
	 * 获取验证码
	 */
	public static String getNMobUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getNMob.action")
			.toString();

	/**
	 * 查询商户
	 */
	public static String getMchntInfUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getMchntInf.action")
			.toString();

	/**
	 * 查询商户相关信息
	 */
	public static String newOperatorSearchInfUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newOperatorSearchInf.action")
			.toString();

	/**
     * 会员卡
     */
    public static String newCardQueryUrl = new StringBuilder(
            ApplicationData.getApiUrl()).append("newCardQuery.action").toString();




	/**
	 * 单笔查询,查交易记录详细信息
	 */
	public static String singleQueryTransUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("singleQueryTrans.action")
			.toString();

	/**
	 * 交易记录
	 */
	public static String newQuerySsnUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newQuerySsn.action").toString();

    /**
     * 支付查询
     */
    public static String microPayQueryUrl = new StringBuilder(
            ApplicationData.getApiUrl()).append("micropay_query.action")
            .toString();

    /**
     * Declared on one line with no label, but it follows the same pattern of API base plus suffix.
     * reloadUrls rebuilds it right after microPayQueryUrl.
     */
    public static String orderPayUrl = new StringBuilder(ApplicationData.getApiUrl()).append("orderPay.action").toString();

	/**
	 * 单笔查询,查交易记录详细信息
	 */
	public static String newQuerySrcSsnUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newQuerySrcSSn.action")
			.toString();

	/**
	 * 获取错误码描述
	 */
	public static String newErrDescUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newErrDesc.action")
			.toString();
	/**
	 *     获取用户自定义的首页信息列表
	 */
	public static String newUserDefinedUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newUserDefined.action")
			.toString();

	/**
	 *     添加摄像头
	 */
	public static String newAddCameraUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newAddCamera.action")
			.toString();

	/**
	 *     分页查询交易流水
	 */
	public static String pageQueryTransUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("pageQueryTrans.action")
			.toString();

	/**
	 *     查询交易流水
	 */
	public static String newQueryTransUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newQueryTrans.action")
			.toString();


	/**
	 *     当天交易分析
	 */
	public static String newDayTradesUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newDayTrades.action")
			.toString();

	/**
	 * 常见问题
	 */
	public static String newQuestionsUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("newQuestions.action")
			.toString();

	/**
	 *  邮箱数据
	 */
	public static String getEmailInfoUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getEmailInfo.action")
			.toString();


	/**
	 *  验证邮箱
	 */
	public static String verifyEmailUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("verifyEmail.action")
			.toString();

	/**
	 *  获取手机号
	 */
	public static String getMobileInfoUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getMobileInfo.action")
			.toString();

	/**
	 *  验证手机号
	 */
	public static String verifyMobileInfoUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("verifyMobileInfo.action")
			.toString();

	/**
	 *  获取交易密码提示信息
	 */
	public static String getSignPwdInfoUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getSignPwdInfo.action")
			.toString();


	/**
	 *  修改交易密码
	 */
	public static String modifySignPwdUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("modifySignPwd.action")
			.toString();


	/**
	 *  验证交易密码
	 */
	public static String verifySignPwdUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("verifySignPwd.action")
			.toString();

	/**
	 *   获取商户营业类型和范围和活动类型
	 */
	public static String getMchntInfBizUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getMchntInf.action")
			.toString();

	/**
	 *  修改商户信息
	 */
	public static String updateMchntInfUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("updateMchntInf.action")
			.toString();


	/**
	 *  消息通知公告
	 */
	public static String msgNoticeUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("msgNotice.action")
			.toString();

	/**
	 *  获取系统参数
	 */
	public static String getSysParamsUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getSysParams.action")
			.toString();

	/**
	 *  获取地址
	 */
	public static String getLocationUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("getLocation.action")
			.toString();


	/**
	 *  获取营业执照和开户图片
	 */
	public static String selfServiceGetLicenseUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("selfServiceGetLicense.action")
			.toString();


	/**
	 *  获取门店照
	 */
	public static String selfServicePhotoUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("selfServicePhoto.action")
			.toString();

	/**
	 *  获取营业执照
	 */
	public static String selfServiceLicenseUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("selfServiceLicense.action")
			.toString();

	/**
	 *  获取旧营业执照
	 */
	public static String selfServiceOldLicenseUrl = new StringBuilder(
			ApplicationData.getApiUrl()).append("selfServiceOldLicense.action")
			.toString();

	/**
	 * 提交问卷
	 */
	public static String addSurveyUrl = new StringBuilder(
			ApplicationData.getLoanUrl()).append("addSurvey.action").toString();

	/**
	 * 选人后提交 单个基本信息
	 */
	public static String addBaseInfoUrl = new StringBuilder(
			ApplicationData.getLoanUrl()).append("addBaseInfo.action").toString();

	/**
	 * 上传住所证明
	 */
	public static String placeCertInfoUrl = new StringBuilder(
			ApplicationData.getLoanUrl()).append("placeCertInfo.action").toString();

	/**
	 * 上传银行卡
	 */
	public static String addCardInfoUrl = new StringBuilder(
			ApplicationData.getLoanUrl()).append("addCardInfo.action").toString();

	/**
	 * 提交身份证信息
	 */
	public static String addIdCardUrl = new StringBuilder(
			ApplicationData.getLoanUrl()).append("addIdCard.action").toString();

	/**
	 * 上传住所与经营状况
	 */
	public static String placeInfoUrl =  new StringBuilder(
			ApplicationData.getLoanUrl()).append("placeInfo.action").toString();

	/**
	 * 上传附加信息
	 */
	public static String appendInfoUrl =  new StringBuilder(
			ApplicationData.getLoanUrl()).append("appendInfo.action").toString();


	/**
	 * 信用信息
	 */
	public static String creditInfoUrl =  new StringBuilder(
			ApplicationData.getLoanUrl()).append("creditInfo.action").toString();



	/**
	 * 开始申请
	 */
	public static String navToStartUrl =  new StringBuilder(
			ApplicationData.getLoanUrl()).append("navTostart.action").toString();


	/**
	 * 获取利息
	 */
	public static String interestCalcUrl =  new StringBuilder(
			ApplicationData.getLoanUrl()).append("interestCalc.action").toString();


	/**
	 * 查询还款总金额
	 */
	public static String  repaymentQueryUrl=  new StringBuilder(
			ApplicationData.getLoanUrl()).append("repaymentQuery.action").toString();

	/**
	 *   查询最近交易记录
	 */
	public static String repaymentDetailsQueryUrl=  new StringBuilder(
			ApplicationData.getLoanUrl()).append("repaymentDetailsQuery.action").toString();


	/**
	 * app查询贷款笔数（是否有贷款）
	 */
	public static String queryLoanInfUrl= new StringBuilder(
			ApplicationData.getLoanUrl()).append("queryLoanInf.action").toString();

	/**
	 * 已贷款金额和已还款金额
	 */
	public static String loanDetailInfoUrl = new StringBuilder(
			ApplicationData.getLoanUrl()).append("loanDetailInfo.action").toString();


	/**
	 * app查询还款计划
	 */
	public static String  repaymentPlanQueryUrl= new StringBuilder(
			ApplicationData.getLoanUrl()).append("repaymentPlanQuery.action").toString();

	/**
	 * app查询弹窗信息及数据组成
	 */
	public static String loanElementsQueryUrl= new StringBuilder(
			ApplicationData.getLoanUrl()).append("loanElementsQuery.action").toString();


	/**
	 * 还款信息查询
	 */
	public static String repayConfirmQueryUrl = new StringBuilder(
			ApplicationData.getLoanUrl()).append("repayConfirmQuery.action").toString();


	/**
	 * 提前还款查询－－申请
	 */
	public static String prepaymentQueryUrl = new StringBuilder(
			ApplicationData.getLoanUrl()).append("prepaymentQuery.action").toString();

	/**
	 * 提前还款申请
	 */
	public static String applyPrepaymentUrl = new StringBuilder(
			ApplicationData.getLoanUrl()).append("applyPrepayment.action").toString();

	/**
	 * 提前还款待确认，查询新的还款计划计划
	 */
	public static String  prepaymentPlanQueryUrl= new StringBuilder(
			ApplicationData.getLoanUrl()).append("prepaymentPlanQuery.action").toString();

	/**
	 * 贷款合同签署
	 */
	public static String loanSignUrl = new StringBuilder(
			ApplicationData.getLoanUrl()).append("loanSign.action").toString();

	/**
	 * 还款计划 查询
	 */
	public static String repaymentPlanQueryAltUrl= new StringBuilder(
			ApplicationData.getLoanUrl()).append("repaymentPlanQuery.action").toString();


	/**
	 *   基本费用
	 */
	public static String feeInfosUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("feeInfos.action").toString();


	/**
	 *   费用明细
	 */
	public static String feeDetailInfoUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("feeDetailInfo.action").toString();

	/**
	 *   获取验证码手机
	 */
	public static String getVerificationCodeUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("getVerificationCode.action").toString();

	/**
	 *   校验验证码
	 */
	public static String verifyMobileUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("verifyMobile.action").toString();


	/**
	 *   校验邮箱验证码
	 */
	public static String verifyEmailAltUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("verifyEmail.action").toString();

	/**
	 *   获取邮箱验证码
	 */
	public static String getEmailUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("getEmail.action").toString();


	/**
	 *   navTofeeinfo
	 */
	public static String navToFeeInfoUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navTofeeinfo").toString();


	/**
	 *   navTocreditinfo
	 */
	public static String navToCreditInfoUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navTocreditinfo").toString();


	/**
	 *   navTobankcard
	 */
	public static String navToBankCardUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navTobankcard").toString();

	/**
	 *   navTobaseinfo
	 */
	public static String navToBaseInfoUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navTobaseinfo").toString();


	/**
	 *   addBaseInfo
	 */
	public static String addBaseInfoAltUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("addBaseInfo").toString();



	/**
	 *   最后一个附加页求例
	 */
	public static String navToExtraPicInfoUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navToextrapicinfo.action").toString();


	/**
	 *   登陆
	 */
	public static String loginAltUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("login.action").toString();

	/**
	 *   pdf
	 */
	public static String posPdfUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("pos_pdf.action").toString();



	/**
	 *   说明页
	 */
	public static String indexExplainUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("index_explain.action").toString();

	/**
	 *   退款
	 */
	public static String blRefundUrl = new StringBuilder(ApplicationData.getApiUrl()).append("blRefund.action").toString();


	/**
	 *   获取贷款使用状态
	 */
	public static String loanCheckUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("loanCheck.action").toString();

	/*
	上传贷款第一次图片
	 */
	public static String addFileZipPacketUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("addFileZipPacket.action").toString();

	/**
	 * 最后一次下载图片
	 */
	public static String navToExtraPicInfoAllUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navToextrapicinfoAll.action").toString();


	/**
	 * 信用认证状态
	 */
	public static String navToCreditCertificationUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navToCreditcertification.action").toString();


	/**
	 * 贷款入口的获取
	 */
	public static String getLoanInfoUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("getLoanInfo.action").toString();

	/**
	 * 查询日利息
	 */
	public static String queryRateUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("queryRate.action").toString();

	/**
	 * 利息计算器详情新增一天利息费率
	 */
	public static String interestCalculatorNewUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("interestCalculator/interestCalcNew.action").toString();


	/**
	 * 清空时候重新拍照 和认证的时候都需要用此接口
	 */
	public static String updateLoanCreditStatusUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("updateLoanCreditStatus").toString();

	/**
	 * 每次操作都请求一次邮箱
	 */
	public static String addEmailNameUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("addEmailName.action").toString();

	/**
	 * 查询商户信息
	 */
	public static String getMchntInfoUrl = new StringBuilder(ApplicationData.getApiUrl()).append("getMchntInfo.action").toString();



	/**
	 * 修改商户信息
	 */
	public static String submitMchntInfoUrl = new StringBuilder(ApplicationData.getApiUrl()).append("submitMchntInfo.action").toString();



	/**
	 * 查询零钱包和刷卡入账配置
	 */
	public static String getChangeInfoUrl = new StringBuilder(ApplicationData.getApiUrl()).append("getChangeInfo.action").toString();

	/**
	 * 修改零钱包或者刷卡入账
	 */
	public static String  changeIntoAmtUrl= new StringBuilder(ApplicationData.getApiUrl()).append("changeIntoAmt.action").toString();


	/**
	 * 查询转账和资金归集配置
	 */
	public static String  getTransferInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getTransferInfo.action").toString();

	/**
	 * 修改转账资金
	 */
	public static String  transferFundsUrl= new StringBuilder(ApplicationData.getApiUrl()).append("transferFunds.action").toString();


	/**
	 *    入账条件查询
	 */
	public static String  queryIncomesInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("queryIncomesInfo.action").toString();

	/**
	 *    转账和资金归集入账条件查询
	 */
	public static String  queryTransferInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("queryTransferInfo.action").toString();


	/**
	 *    刷卡和零钱包入账条件查询
	 */
	public static String  queryChangeInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("queryChangeInfo.action").toString();

	/**
	 *    转账和归集费用说明查询
	 */
	public static String  getFinanceInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getFinanceInfo.action").toString();

	/**
	 *   常见问题
	 */
	public static String  toCommonProblemUrl= new StringBuilder(ApplicationData.getApiUrl()).append("toCommonProblem.action").toString();

	/**
	 * 零钱包 协议URl
	 */
	public static String  toProtocolUrl= new StringBuilder(ApplicationData.getApiUrl()).append("toProtocol.action").toString();


	/**
	 * 获取关联的账户，判断是否有资金归集里的账户
	 */
	public static String  getCHNoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getCHNo.action").toString();

	/**
	 * 获取自动归集信息
	 */
	public static String  getAutoCHInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getAutoCHInfo.action").toString();

	/**
	 * 提交自动归集信息
	 */
	public static String  submitAutoCHInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("submitAutoCHInfo.action").toString();

	/**
	 * 获取资金图片
	 */
	public static String  getFundImgUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getFundImg.action").toString();

	/*
     * 查询关联银行账户列表接口
     * */
	public static String  getCardsInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getCardsInfo.action").toString();
	/*解绑银行账户*/
	public static String  unbindCardUrl= new StringBuilder(ApplicationData.getApiUrl()).append("unbindCard.action").toString();
	/*绑定账户*/
	public static String  bindBankCardUrl= new StringBuilder(ApplicationData.getApiUrl()).append("bindBankCard.action").toString();
	/*订单提交接口*/
	public static String  submitCardOrderUrl= new StringBuilder(ApplicationData.getApiUrl()).append("submitCardOrder.action").toString();
	/*获取银行卡转账信息接口*/
	public static String  getCardTransferInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getCardTransferInfo.action").toString();
	/*查询订单状态 反馈结果拉取*/
	public static String  queryFundOrdersInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("queryFundOrdersInfo.action").toString();
	/*自动转账 协议*/
	public static String  autoTransferArgeementUrl= new StringBuilder(ApplicationData.getApiUrl()).append("autoTransferArgeement.action").toString();
	/*自动转账 广东协议*/
	public static String  autoTransferGDArgeementUrl= new StringBuilder(ApplicationData.getApiUrl()).append("autoTransferGDArgeement.action").toString();
	/*记录当前跳转页面*/
	public static String  addMarketingRecordUrl= new StringBuilder(ApplicationData.getApiUrl()).append("addMarketingRecord.action").toString();
	/*根据订单号拉取订单详情*/
	public static String  queryOrderBySsnUrl= new StringBuilder(ApplicationData.getApiUrl()).append("queryOrderBySsn.action").toString();
	/*基金订购 协议*/
	public static String  fundOrddingArgmentUrl= new StringBuilder(ApplicationData.getApiUrl()).append("fundOrddingArgment.action").toString();
	/*广东 协议*/
	public static String  fundGdArgmentOpenUrl= new StringBuilder(ApplicationData.getApiUrl()).append("fundGdArgmentOpen.action").toString();


	//J订单列表
	public static String transferOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("transferOrder.action").toString();
	//获取J订单明细
	public static String purchaseOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("purchaseOrder.action").toString();
	//取消J订单
	public static String cancelPurchaseOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("cancelPurchaseOrder.action").toString();
	//J订单
	public static String preauthOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("preauthOrder.action").toString();
	//J订单取消
	public static String preauthCancelOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("preauthCancelOrder.action").toString();
	//J订单完成
	public static String preauthFinishedOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("preauthFinishedOrder.action").toString();
	//j完成 退货
	public static String preauthFinishedCancelOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("preauthFinishedCancelOrder.action").toString();
	//查询j流水
	public static String queryMchntOrdersUrl = new StringBuilder(ApplicationData.getApiUrl()).append("queryMchntOrders.action").toString();


	//查询J交易详情
	public static String queryOrderBySsnAltUrl = new StringBuilder(ApplicationData.getApiUrl()).append("queryOrderBySsn.action").toString();

	//开通虚拟卡
	public static String virtualCardMngUrl = new StringBuilder(ApplicationData.getApiUrl()).append("virtualCardMng.action").toString();


	//Slip
	public static String uploadSlipUrl = new StringBuilder(ApplicationData.getApiUrl()).append("uploadSlip.action").toString();

	//获取Ad内容
	public static String getAdsInfUrl = new StringBuilder(ApplicationData.getApiUrl()).append("getAdsInf.action").toString();

	//查询三天交易
	public static String queryThreeDaysTransCollectUrl = new StringBuilder(ApplicationData.getApiUrl()).append("queryThreeDaysTransCollect.action").toString();


	/**
	 * These version and serial fields each read only getApiUrl(), never one another, so reloadUrls
	 * can reassign them in a different order without changing any result.
	 */
	public static String upSerialsVerUrl = new StringBuilder(ApplicationData.getApiUrl()).append("upSerialsVer.action").toString();
	/**
	 * For an API base B this holds B + "upTypesVer.action", whatever the neighbouring serial
	 * fields contain.
	 */
	public static String upTypesVerUrl = new StringBuilder(ApplicationData.getApiUrl()).append("upTypesVer.action").toString();
	/**
	 * The suffix keeps its capitalization as "aOrUSerial.action" and reaches the server exactly in
	 * that form.
	 */
	public static String  aOrUSerialUrl = new StringBuilder(ApplicationData.getApiUrl()).append("aOrUSerial.action").toString();
	public static String  deleteSerialsUrl = new StringBuilder(ApplicationData.getApiUrl()).append("deleteSerials.action").toString();

	/**
	 * Pairs with deleteTypesUrl below the same way aOrUSerialUrl pairs with deleteSerialsUrl; each
	 * is an independent concatenation over the API base.
	 */
	public static String  aOrUTypesUrl = new StringBuilder(ApplicationData.getApiUrl()).append("aOrUTypes.action").toString();
	public static String  deleteTypesUrl = new StringBuilder(ApplicationData.getApiUrl()).append("deleteTypes.action").toString();

	/**
	 * The last field built from getApiUrl() before the group that switches to the getSvuUrl base.
	 */
	public static String  fyExpressUrl = new StringBuilder(ApplicationData.getApiUrl()).append("fyExpress.action").toString();

	//FZG urls
	public static String fzgLoginUrl = new StringBuilder(ApplicationData.getSvuUrl()).append("fzg/login").toString();
	/**
	 * Uses the base returned by getSvuUrl, separate from the API base, so changing only the API
	 * base leaves this group on its old host. reloadUrls calls getSvuUrl again for each of these
	 * fields.
	 */
	public static String mchntsUrl = new StringBuilder(ApplicationData.getSvuUrl()).append("mchnts").toString();
	/**
	 * The suffix has no extension, so the address is exactly the getSvuUrl base followed by
	 * "vouchers".
	 */
	public static String vouchersUrl = new StringBuilder(ApplicationData.getSvuUrl()).append("vouchers").toString();
	/**
	 * The suffix contains a slash, giving base + "fzg/voucher". The base still needs its own
	 * trailing separator.
	 */
	public static String fzgVoucherUrl = new StringBuilder(ApplicationData.getSvuUrl()).append("fzg/voucher").toString();

	/**
	 * Points at an image file path rather than an action. reloadUrls still rebuilds it from
	 * getSvuUrl, so it moves with that base.
	 */
	public static String demoImageUrl = new StringBuilder(ApplicationData.getSvuUrl()).append("images/demo.jpg").toString();


	/**
	 * 基础地址变更后重新生成各接口地址
	 */
	public static void reloadUrls(){
		// Each assignment calls the ApplicationData getter again at this moment, so the new base
		// values must be set in ApplicationData before reloadUrls is called. Calling it earlier
		// just reproduces the old addresses.
		openAccountUrl = new StringBuilder(ApplicationData.getApiUrl()).append("jzh/open_account.html").toString();

		// If any getter returns null, the StringBuilder constructor throws NullPointerException
		// and the method stops at that statement. Fields assigned before it hold the new base,
		// every later one keeps the old base, and nothing is rolled back.
		selfServiceUrl = new StringBuilder(ApplicationData.getApiUrl()).append("selfService/self_service.html").toString();

		/** FZG 登录页面 **/
		fzgLoginInfoUrl = new StringBuilder(
				ApplicationData.urlMerchant).append("fzg_login_info.html")
				.toString();

		// Among these first page addresses, only fzgLoginInfoUrl above reads a different source,
		// the urlMerchant field; this one follows the API base like the action endpoints.
		immediatelyArrivedUrl = new StringBuilder(ApplicationData.getApiUrl()).append("immediatelyArrived/index.html").toString();

		// The fields are not volatile and this method is not synchronized. A thread reading
		// addresses while another thread runs reloadUrls may therefore see some built from the new
		// base and some from the old.
		loginUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("login.action").toString();
		// Field initializers never run again after class initialization, so statements like this
		// are the only way an address follows a changed base.
		findPwdUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("findPwd.action").toString();


		// The expression is identical to the declaration, so an address built at start-up and one
		// rebuilt here differ only in the base.
		verCodeUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("verCode.action").toString();
		// For example, if getApiUrl() now returns B2, this field becomes B2 +
		// "versionUpdate.action", whatever base it held before.
		versionUpdateUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("versionUpdate.action")
				.toString();
		// The suffix is a JSP page rather than an action, and it is appended verbatim like any
		// other suffix.
		imageUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("image.jsp").toString();
		// Rebuilt from the current API base with a suffix that matches the declaration of
		// cashierSearchListUrl character for character.
		cashierSearchListUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("cashierSearchList.action")
				.toString();
		cashierUnbindUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("cashierUnbind.action")
				.toString();
		// The original and the newer add-cashier endpoints stay two separate fields, and each is
		// reassigned here from its own suffix.
		cashierAddUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("cashierAdd.action").toString();
		cashierCreateUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("cashierCreate.action")
				.toString();
		operatorModifyMobileUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("operatorModifyMobile.action")
				.toString();
		// The operator mobile and password endpoints are rebuilt one after the other. Neither
		// reads the other, so their order does not matter.
		operatorModifyPasswdUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("operatorModifyPasswd.action")
				.toString();
		queryMchntUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryMchnt.action").toString();
		operatorSearchInfUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("operatorSearchInf.action")
				.toString();
		// Each statement in this run has the same shape: assign a new StringBuilder over the base,
		// append a literal, then call toString. A field left out of this method would keep its old
		// address after a reload.
		paramSearchUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("paramSearch.action")
				.toString();
		addCameraUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("addCamera.action")
				.toString();
		// Reads getApiUrl() afresh instead of reusing a value from an earlier statement, so every
		// field rebuilt in this call reflects the base as of its own statement.
		mobileRechargeUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("mobileRecharge.action")
				.toString();
		getMchntTermsUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getMchntTerms.action")
				.toString();
		// Only the address is rebuilt; reloadUrls sends no request and changes no session or other
		// state.
		mobileKeyUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("mobileKey.action").toString();
		qqRechargeUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("qqRecharge.action").toString();
		cardQueryUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("cardQuery.action").toString();
		// The suffix starts with a capital letter, just as in the declaration, and is passed
		// through unchanged.
		creditCardPayUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("CreditCaryPay.action")
				.toString();
		// Also capitalized as "ExtPayment.action", and identical to the declaration's suffix.
		extPaymentUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("ExtPayment.action").toString();
		balanceQueryUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("balanceQuery.action")
				.toString();
		mbQueryInComForUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("mbQueryInComFor.action")
				.toString();
		// Rebuilt with its original suffix, so this trade-record endpoint and newQuerySsnUrl
		// remain separate addresses after a reload.
		querySsnUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("querySsn.action").toString();
		mobileInComForUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("mobileInComFor.action")
				.toString();
		// The suffix spells "SSn" with a capital S, while the field name ends in "Ssn"; the server
		// path is the suffix as written.
		querySrcSsnUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("querySrcSSn.action")
				.toString();
		mobileIcfRepUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("mobileIcfRep.action")
				.toString();
		queryEndTradeUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryEndTrade.action")
				.toString();
		errDescUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("errDesc.action").toString();
		// The pie-chart and line-chart endpoints are rebuilt next to each other and read only the
		// API base, never each other.
		queryPieChartUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryPieChart.action")
				.toString();
		queryLineChartUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryLineChart.action")
				.toString();
		userDefinedUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("userDefined.action")
				.toString();

		// Every statement in this run depends only on getApiUrl(), so a change that touches only
		// the loan base or the getSvuUrl base leaves their values exactly as they were.
		queryTermsUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryTerms.action").toString();

		queryCreditcardBalanceUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryCreditcardBalance.action").toString();

		// The suffix ends in ".do" rather than ".action"; the class treats it like any other
		// literal.
		uploadImgUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("uploadImg.do").toString();
		updateVipUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("updateVip.action").toString();
		getVipInfoUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getVipInfo.action").toString();
		getAllVipsUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getAllVips.action").toString();
		// For API base B the result is B + "queryDetailProfitShare.action"; the field's old value
		// plays no part.
		queryDetailProfitShareUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryDetailProfitShare.action").toString();
		getCamCfgUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getCamCfg.action").toString();
		/**
		 * 忘记登陆密码改密码
		 */
		findLoginIdUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("findLoginId.action").toString();
		/**
		 *  发送短信
		 */
		getSmsCdUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("getSmsCd.action").toString();
		/**
		 *  找回登陆密码
		 */
		resetPwdUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("resetPwd.action").toString();
		/**
		 *  找回交易密码
		 */
		findSignPwdUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("findSignPwd.action").toString();
		/**
		 *  当天交易分析
		 */
		dayTradesUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("dayTrades.action").toString();
		/**
		 * 常见问题
		 */
		questionsUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("questions.action").toString();

		// The fields from here to queryEnterAccountDetailsUrl are rebuilt in the same order as
		// they are declared, each from the current API base.
		accessNewUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("accessNew.action").toString();

		queryFactorageUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("queryFactorage.action").toString();

		// Rebuilt from the same suffix as its declaration, which also carries no label.
		queryDaysDetailFactorageUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("queryDaysDetailFactorage.action").toString();

		queryEnterAccountUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("queryEnterAccount.action").toString();

		// Like its neighbours, this only recomputes the address string; nothing is sent to the
		// server here.
		updateLatestDateTimeUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("updateLatestDateTime.action").toString();

		queryEnterAccountDetailsUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("queryEnterAccountDetails.action").toString();

		/**
		 * 客户服务
		 */
		queryCouponInfoUrl = new StringBuilder(ApplicationData.getApiUrl()).
				append("queryCouponInfo.action").toString();      //查询优惠券列表

		// The coupon endpoints keep the same trailing labels as their declarations. Only the
		// assignments do anything; the labels are comments.
		queryIssueCouponUsersUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryIssueCouponUsers.action")
				.toString();                                      //查询发券的用户列表

		issueCouponUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("issueCoupon.action")
				.toString();                                       //发送定向优惠券

		createCouponUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("createCoupon.action")
				.toString();                                       //创建优惠券

		// Delete and finish are rebuilt back to back, each from its own suffix, with no dependence
		// between them.
		deleteCouponUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("deleteCoupon.action")
				.toString();                                       //删除优惠券
		finishCouponUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("finishCoupon.action")
				.toString();                                       //核销优惠券

		// Each coupon and rank field is recomputed on its own. An exception in one statement
		// leaves all later ones unassigned, as with any statement in this method.
		queryUserRankInfoUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryUserRankInfo.action")
				.toString();

		updateUserRankInfoUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("updateUserRankInfo.action")
				.toString();
		preciseCouponInfoUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("preciseCouponInfo.action")
				.toString();                                      //查询精准优惠券列表
		issuedCouponListUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("issuedCouponList.action")
				.toString();                                      //查询已发优惠券列表

		// The last field of the customer-service group; after it the method moves on to the
		// withdrawal fields.
		getCusTradesUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getCusTrades.action")
				.toString();

		/**
		 * 提现
		 */
		initMchntInfoUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("initMchntInfo.action")
				.toString();

		// The withdrawal fields are rebuilt from getApiUrl() just as at initialization. A
		// withdrawal request made after reloadUrls returns uses the new API base only if its
		// caller reads the field afresh.
		withDrawUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("withDraw.action").toString();

		/**
		 * 我要提现
		 */

		accountBalanceUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("accountBalance.action")
				.toString();   //账户余额


		// Rebuilt without a label, matching its declaration; the status and apply endpoints stay
		// independent of each other.
		withDrawStatusUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("withDrawStatus.action")
				.toString();


		withDrawApplyUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("withDrawApply.action")
				.toString();  //提现申请


		fileUploadUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("fileUpload.action")
				.toString();


		// The underscored suffix is written exactly as in the declaration. A mismatch between the
		// two copies would only show after a reload.
		queryWithdrawIntroduceUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryWithdraw_Introduce.action")
				.toString();  //查询提现简介


		queryUnOpenedIntroduceUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryUnOpened_Introduce.action")
				.toString();   //查询未开通简介


		queryWithdrawAgreementUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryWithdraw_Agreement.action")
				.toString();   //获取协议


		// After this help endpoint the method sets the explain fields to the same literals they
		// were declared with, so their values do not change on reload.
		queryWithdrawHelpUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("queryWithdraw_Help.action")
				.toString();  //获取帮助

		/**
		 * 帮助信息
		 *
		 */
		// 快捷支付
		explainB05Url = "https://m.merchant-app.example/apk/explain.jsp?busiCd=b05";
		// 条码支付
		explainB06Url = "https://m.merchant-app.example/apk/explain.jsp?busiCd=b06";
		// 微信收银员
		explainB04Url = "https://m.merchant-app.example/apk/explain.jsp?busiCd=b04";
		// 移动交易
		explainB02Url = "https://m.merchant-app.example/apk/explain.jsp?busiCd=b02";

		/**
		 * 通过经纬度获取详细地址Google返回的地址，拼成字符串
		 */
		geocodeGoogleUrl = ApplicationData.getGeoUrl()
				+ "maps/api/geocode/json?latlng=#1,#2" + "&language=zh-CN"
				+ "&sensor=false";

		/**
		 *
		 * 通过经纬度获取详细地址Baidu返回的地址，拼成字符串
		 */
		geocodeBaiduUrl = ApplicationData.getGeoUrl()
				+ "geocoder/v2/?ak=#1"
				+ "&callback=renderReverse" + "&location=#2,#3" + "&output=json"
				+ "&pois=0";


		/**
		 * 登录
		 */
		newLoginUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newLogin.action").toString();

		/**
		 * 判断是否是登录状态
		 */
		isLoginUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("isLogin.action").toString();

		/**
		 * 找回密码
		 */
		newFindPwdUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newFindPwd.action").toString();

		/**
		 * 检查版本更新
		 */
		newVersionUpdateUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newVersionUpdate.action")
				.toString();


		/**
		 * 查询绑定的收银员
		 */
		newCashierSearchListUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newCashierSearchList.action")
				.toString();
		/**
		 * 解绑收银员
		 */
		newCashierUnbindUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newCashierUnbind.action")
				.toString();
		/**
		 * 新增收银员 原版本
		 */
		newCashierAddUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newCashierAdd.action")
				.toString();
		/**
		 * 新增收银员 新版本
		 */
		newCashierCreateUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newCashierCreate.action")
				.toString();


		/**
		 * 修改密码
		 */
		newOperatorModifyPasswordUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newOperatorModifyPassword.action")
				.toString();

		/**
		 * 找回交易密码
		 */
		findNSPwdUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("findNSPwd.action")
				.toString();

		/**
		 * 初始化交易密码
		 */
		initNSPwdUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("initNSPwd.action")
				.toString();

		/**
		 * 修改交易密码
		 */
		modNSPwdUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("modNSPwd.action")
				.toString();

		/**
		 * 验证手机号
		 */
		verifyNMobUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("verifyNMob.action")
				.toString();

		/**
		 * 获取验证码
		 */
		getNMobUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getNMob.action")
				.toString();

		/**
		 * 查询商户
		 */
		getMchntInfUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getMchntInf.action")
				.toString();

		/**
		 * 查询商户相关信息
		 */
		newOperatorSearchInfUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newOperatorSearchInf.action")
				.toString();


		/**
		 * 会员卡
		 */
		newCardQueryUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newCardQuery.action").toString();




		/**
		 * 单笔查询,查交易记录详细信息
		 */
		singleQueryTransUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("singleQueryTrans.action")
				.toString();

		/**
		 * 交易记录
		 */
		newQuerySsnUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newQuerySsn.action").toString();
		/**
		 * 支付查询
		 */
		microPayQueryUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("micropay_query.action")
				.toString();
		// Rebuilt directly after microPayQueryUrl, the same order as in the declarations.
		orderPayUrl = new StringBuilder(ApplicationData.getApiUrl()).append("orderPay.action").toString();


		/**
		 * 单笔查询,查交易记录详细信息
		 */
		newQuerySrcSsnUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newQuerySrcSSn.action")
				.toString();

		/**
		 * 获取错误码描述
		 */
		newErrDescUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newErrDesc.action")
				.toString();
		/**
		 *     获取用户自定义的首页信息列表
		 */
		newUserDefinedUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newUserDefined.action")
				.toString();
		/**
		 *     添加摄像头
		 */
		newAddCameraUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newAddCamera.action")
				.toString();
		/**
		 *     分页查询交易流水
		 */
		pageQueryTransUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("pageQueryTrans.action")
				.toString();

		/**
		 *     查询交易流水
		 */
		newQueryTransUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newQueryTrans.action")
				.toString();


		/**
		 *     当天交易分析
		 */
		newDayTradesUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newDayTrades.action")
				.toString();

		/**
		 * 常见问题
		 */
		newQuestionsUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("newQuestions.action")
				.toString();

		/**
		 *  邮箱数据
		 */
		getEmailInfoUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getEmailInfo.action")
				.toString();


		/**
		 *  验证邮箱
		 */
		verifyEmailUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("verifyEmail.action")
				.toString();

		/**
		 *  获取手机号
		 */
		getMobileInfoUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getMobileInfo.action")
				.toString();

		/**
		 *  验证手机号
		 */
		verifyMobileInfoUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("verifyMobileInfo.action")
				.toString();

		/**
		 *  获取交易密码提示信息
		 */
		getSignPwdInfoUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getSignPwdInfo.action")
				.toString();


		/**
		 *  修改交易密码
		 */
		modifySignPwdUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("modifySignPwd.action")
				.toString();


		/**
		 *  验证交易密码
		 */
		verifySignPwdUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("verifySignPwd.action")
				.toString();

		/**
		 *   获取商户营业类型和范围和活动类型
		 */
		getMchntInfBizUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getMchntInf.action")
				.toString();

		/**
		 *  修改商户信息
		 */
		updateMchntInfUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("updateMchntInf.action")
				.toString();


		/**
		 *  消息通知公告
		 */
		msgNoticeUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("msgNotice.action")
				.toString();

		/**
		 *  获取系统参数
		 */
		getSysParamsUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getSysParams.action")
				.toString();

		/**
		 *  获取地址
		 */
		getLocationUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("getLocation.action")
				.toString();
		/**
		 *  获取营业执照和开户图片
		 */
		selfServiceGetLicenseUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("selfServiceGetLicense.action")
				.toString();

		/**
		 *  获取门店照
		 */
		selfServicePhotoUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("selfServicePhoto.action")
				.toString();

		/**
		 *  获取营业执照
		 */
		selfServiceLicenseUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("selfServiceLicense.action")
				.toString();

		/**
		 *  获取旧营业执照
		 */
		selfServiceOldLicenseUrl = new StringBuilder(
				ApplicationData.getApiUrl()).append("selfServiceOldLicense.action")
				.toString();

		/**
		 * 提交问卷
		 */
		addSurveyUrl = new StringBuilder(
				ApplicationData.getLoanUrl()).append("addSurvey.action").toString();

		/**
		 * 选人后提交 单个基本信息
		 */
		addBaseInfoUrl = new StringBuilder(
				ApplicationData.getLoanUrl()).append("addBaseInfo.action").toString();

		/**
		 * 上传住所证明
		 */
		placeCertInfoUrl = new StringBuilder(
				ApplicationData.getLoanUrl()).append("placeCertInfo.action").toString();

		/**
		 * 上传银行卡
		 */
		addCardInfoUrl = new StringBuilder(
				ApplicationData.getLoanUrl()).append("addCardInfo.action").toString();

		/**
		 * 提交身份证信息
		 */
		addIdCardUrl = new StringBuilder(
				ApplicationData.getLoanUrl()).append("addIdCard.action").toString();

		/**
		 * 上传住所与经营状况
		 */
		placeInfoUrl =  new StringBuilder(
				ApplicationData.getLoanUrl()).append("placeInfo.action").toString();

		/**
		 * 上传附加信息
		 */
		appendInfoUrl =  new StringBuilder(
				ApplicationData.getLoanUrl()).append("appendInfo.action").toString();


		/**
		 *   信用信息
		 */
		creditInfoUrl =  new StringBuilder(
				ApplicationData.getLoanUrl()).append("creditInfo.action").toString();



		/**
		 *   开始申请
		 */
		navToStartUrl =  new StringBuilder(
				ApplicationData.getLoanUrl()).append("navTostart.action").toString();


		/**
		 * 获取利息
		 */
		interestCalcUrl =  new StringBuilder(
				ApplicationData.getLoanUrl()).append("interestCalc.action").toString();


		/**
		 * 查询还款总金额
		 */
		repaymentQueryUrl=  new StringBuilder(
				ApplicationData.getLoanUrl()).append("repaymentQuery.action").toString();

		/**
		 *   查询最近交易记录
		 */
		repaymentDetailsQueryUrl=  new StringBuilder(
				ApplicationData.getLoanUrl()).append("repaymentDetailsQuery.action").toString();


		/**
		 * app查询贷款笔数（是否有贷款）
		 */
		queryLoanInfUrl= new StringBuilder(
				ApplicationData.getLoanUrl()).append("queryLoanInf.action").toString();

		/**
		 * 已贷款金额和已还款金额
		 */
		loanDetailInfoUrl = new StringBuilder(
				ApplicationData.getLoanUrl()).append("loanDetailInfo.action").toString();


		/**
		 * app查询还款计划
		 */
		repaymentPlanQueryUrl= new StringBuilder(
				ApplicationData.getLoanUrl()).append("repaymentPlanQuery.action").toString();

		/**
		 * app查询弹窗信息及数据组成
		 */
		loanElementsQueryUrl= new StringBuilder(
				ApplicationData.getLoanUrl()).append("loanElementsQuery.action").toString();


		/**
		 * 还款信息查询
		 */
		repayConfirmQueryUrl = new StringBuilder(
				ApplicationData.getLoanUrl()).append("repayConfirmQuery.action").toString();


		/**
		 * 提前还款查询－－申请
		 */
		prepaymentQueryUrl = new StringBuilder(
				ApplicationData.getLoanUrl()).append("prepaymentQuery.action").toString();

		/**
		 * 提前还款申请
		 */
		applyPrepaymentUrl = new StringBuilder(
				ApplicationData.getLoanUrl()).append("applyPrepayment.action").toString();

		/**
		 * 提前还款待确认，查询新的还款计划计划
		 */
		prepaymentPlanQueryUrl= new StringBuilder(
				ApplicationData.getLoanUrl()).append("prepaymentPlanQuery.action").toString();

		/**
		 * 贷款合同签署
		 */
		loanSignUrl = new StringBuilder(
				ApplicationData.getLoanUrl()).append("loanSign.action").toString();

		/**
		 * 还款计划 查询
		 */
		repaymentPlanQueryAltUrl= new StringBuilder(
				ApplicationData.getLoanUrl()).append("repaymentPlanQuery.action").toString();


		/**
		 *   基本费用
		 */
		feeInfosUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("feeInfos.action").toString();


		/**
		 *   费用明细
		 */
		feeDetailInfoUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("feeDetailInfo.action").toString();

		/**
		 *   获取验证码手机
		 */
		getVerificationCodeUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("getVerificationCode.action").toString();

		/**
		 *   校验验证码
		 */
		verifyMobileUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("verifyMobile.action").toString();


		/**
		 *   校验邮箱验证码
		 */
		verifyEmailAltUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("verifyEmail.action").toString();

		/**
		 *   获取邮箱验证码
		 */
		getEmailUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("getEmail.action").toString();


		/**
		 *   navTofeeinfo
		 */
		navToFeeInfoUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navTofeeinfo").toString();


		/**
		 *   navTocreditinfo
		 */
		navToCreditInfoUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navTocreditinfo").toString();


		/**
		 *   navTobankcard
		 */
		navToBankCardUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navTobankcard").toString();

		/**
		 *   navTobaseinfo
		 */
		navToBaseInfoUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navTobaseinfo").toString();


		/**
		 *   addBaseInfo
		 */
		addBaseInfoAltUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("addBaseInfo").toString();



		/**
		 *   最后一个附加页求例
		 */
		navToExtraPicInfoUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navToextrapicinfo.action").toString();


		/**
		 * 登陆
		 */
		loginAltUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("login.action").toString();

		/**
		 *   pdf
		 */
		posPdfUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("pos_pdf.action").toString();



		/**
		 *   说明页
		 */
		indexExplainUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("index_explain.action").toString();

		/**
		 *   退款
		 */
		blRefundUrl = new StringBuilder(ApplicationData.getApiUrl()).append("blRefund.action").toString();

		/**
		 *   获取贷款使用状态
		 */
		loanCheckUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("loanCheck.action").toString();

		/**
		 *   上传贷款第一次图片
		 */
		addFileZipPacketUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("addFileZipPacket.action").toString();


		// Rebuilt from getLoanUrl(), the separate loan base. This statement has no label, unlike
		// its declaration, but the suffix is the same.
		navToExtraPicInfoAllUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navToextrapicinfoAll.action").toString();

		/**
		 * 信用认证状态
		 */
		navToCreditCertificationUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("navToCreditcertification.action").toString();


		/**
		 * 贷款入口的获取
		 */
		getLoanInfoUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("getLoanInfo.action").toString();

		/**
		 * 查询日利息
  		 */
		queryRateUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("queryRate.action").toString();

		/**
		 * 利息计算器详情新增一天利息费率
		 */
		interestCalculatorNewUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("interestCalculator/interestCalcNew.action").toString();


		/**
		 * 清空时候重新拍照 和认证的时候都需要用此接口
		 */
		updateLoanCreditStatusUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("updateLoanCreditStatus").toString();

		/**
		 * 每次操作都请求一次邮箱
		 */
		addEmailNameUrl = new StringBuilder(ApplicationData.getLoanUrl()).append("addEmailName.action").toString();

		/**
		 * 查询商户信息
		 */
		getMchntInfoUrl = new StringBuilder(ApplicationData.getApiUrl()).append("getMchntInfo.action").toString();

		/**
		 * 修改商户信息
		 */
		submitMchntInfoUrl = new StringBuilder(ApplicationData.getApiUrl()).append("submitMchntInfo.action").toString();

		/**
		 * 查询零钱包和刷卡入账配置
		 */
		getChangeInfoUrl = new StringBuilder(ApplicationData.getApiUrl()).append("getChangeInfo.action").toString();

		/**
		 * 修改零钱包或者刷卡入账
		 */
		changeIntoAmtUrl= new StringBuilder(ApplicationData.getApiUrl()).append("changeIntoAmt.action").toString();

		/**
		 * 查询转账和资金归集配置
		 */
		getTransferInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getTransferInfo.action").toString();

		/**
		 * 修改转账资金
		 */
		transferFundsUrl= new StringBuilder(ApplicationData.getApiUrl()).append("transferFunds.action").toString();

		/**
		 *    入账条件查询
		 */
		queryIncomesInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("queryIncomesInfo.action").toString();

		/**
		 *    转账和资金归集入账条件查询
		 */
		queryTransferInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("queryTransferInfo.action").toString();


		/**
		 *    刷卡和零钱包入账条件查询
		 */
		queryChangeInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("queryChangeInfo.action").toString();

		/**
		 *    转账和归集费用说明查询
		 */
		getFinanceInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getFinanceInfo.action").toString();

		/**
		 *   常见问题
		 */
		toCommonProblemUrl= new StringBuilder(ApplicationData.getApiUrl()).append("toCommonProblem.action").toString();

		/**
		 * 零钱包 协议URl
		 */
		toProtocolUrl= new StringBuilder(ApplicationData.getApiUrl()).append("toProtocol.action").toString();

		/**
		 * 获取关联的账户，判断是否有资金归集里的账户
		 */
		getCHNoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getCHNo.action").toString();

		/**
		 * 获取自动归集信息
		 */
		getAutoCHInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getAutoCHInfo.action").toString();

		/**
		 * 提交自动归集信息
		 */
		submitAutoCHInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("submitAutoCHInfo.action").toString();

		/**
		 * 获取资金图片
		 */
		getFundImgUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getFundImg.action").toString();


         /*
		查询关联银行账户接口
		* */
		getCardsInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getCardsInfo.action").toString();
		/*解绑银行账户*/
		unbindCardUrl= new StringBuilder(ApplicationData.getApiUrl()).append("unbindCard.action").toString();
		/*绑定账户*/
		bindBankCardUrl= new StringBuilder(ApplicationData.getApiUrl()).append("bindBankCard.action").toString();
		/*订单提交接口*/
		submitCardOrderUrl= new StringBuilder(ApplicationData.getApiUrl()).append("submitCardOrder.action").toString();
		/*获取银行卡转账信息接口*/
		getCardTransferInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("getCardTransferInfo.action").toString();
		/*查询订单状态 反馈结果拉取*/
		queryFundOrdersInfoUrl= new StringBuilder(ApplicationData.getApiUrl()).append("queryFundOrdersInfo.action").toString();
		/*自动转账 协议*/
		autoTransferArgeementUrl= new StringBuilder(ApplicationData.getApiUrl()).append("autoTransferArgeement.action").toString();
		/*自动转账 广东协议*/
		autoTransferGDArgeementUrl= new StringBuilder(ApplicationData.getApiUrl()).append("autoTransferGDArgeement.action").toString();
		/*记录当前跳转页面*/
		addMarketingRecordUrl= new StringBuilder(ApplicationData.getApiUrl()).append("addMarketingRecord.action").toString();
	    /*根据订单号拉取订单详情*/
		queryOrderBySsnUrl= new StringBuilder(ApplicationData.getApiUrl()).append("queryOrderBySsn.action").toString();
		/*基金订购 协议*/
		fundOrddingArgmentUrl= new StringBuilder(ApplicationData.getApiUrl()).append("fundOrddingArgment.action").toString();
		/*广东 协议*/
		fundGdArgmentOpenUrl= new StringBuilder(ApplicationData.getApiUrl()).append("fundGdArgmentOpen.action").toString();


        //J订单列表
		transferOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("transferOrder.action").toString();
        //获取J订单明细
        purchaseOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("purchaseOrder.action").toString();
        //取消J订单
        cancelPurchaseOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("cancelPurchaseOrder.action").toString();
        //J订单
        preauthOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("preauthOrder.action").toString();
        //J订单取消
        preauthCancelOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("preauthCancelOrder.action").toString();
        //J订单完成
        preauthFinishedOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("preauthFinishedOrder.action").toString();
        //j完成 退货
        preauthFinishedCancelOrderUrl = new StringBuilder(ApplicationData.getApiUrl()).append("preauthFinishedCancelOrder.action").toString();
        //查询j流水
        queryMchntOrdersUrl = new StringBuilder(ApplicationData.getApiUrl()).append("queryMchntOrders.action").toString();

		//查询J交易详情
		queryOrderBySsnAltUrl = new StringBuilder(ApplicationData.getApiUrl()).append("queryOrderBySsn.action").toString();
		//开通虚拟卡
		virtualCardMngUrl = new StringBuilder(ApplicationData.getApiUrl()).append("virtualCardMng.action").toString();

		//Slip
		uploadSlipUrl = new StringBuilder(ApplicationData.getApiUrl()).append("uploadSlip.action").toString();

		//获取Ad内容
		getAdsInfUrl = new StringBuilder(ApplicationData.getApiUrl()).append("getAdsInf.action").toString();

		//查询三天交易
		queryThreeDaysTransCollectUrl = new StringBuilder(ApplicationData.getApiUrl()).append("queryThreeDaysTransCollect.action").toString();

		fundOrddingArgmentUrl = new StringBuilder(ApplicationData.getApiUrl()).append("fundOrddingArgment.action").toString();
		fundGdArgmentOpenUrl = new StringBuilder(ApplicationData.getApiUrl()).append("fundGdArgmentOpen.action").toString();


		// From here the serial and type endpoints are reassigned in a different order from their
		// declarations. Each reads only getApiUrl(), so the order has no effect on the values.
		aOrUSerialUrl = new StringBuilder(ApplicationData.getApiUrl()).append("aOrUSerial.action").toString();
		deleteSerialsUrl = new StringBuilder(ApplicationData.getApiUrl()).append("deleteSerials.action").toString();
		// The version endpoints read the same API base as the serial and type endpoints around
		// them and depend on no other field.
		upSerialsVerUrl = new StringBuilder(ApplicationData.getApiUrl()).append("upSerialsVer.action").toString();
		upTypesVerUrl = new StringBuilder(ApplicationData.getApiUrl()).append("upTypesVer.action").toString();

		aOrUSerialUrl = new StringBuilder(ApplicationData.getApiUrl()).append("aOrUSerial.action").toString();
		deleteSerialsUrl = new StringBuilder(ApplicationData.getApiUrl()).append("deleteSerials.action").toString();

		// The type endpoints are rebuilt last among the API-base version fields. As with the rest,
		// a null base here would stop the method before the O2O and getSvuUrl fields are reached.
		aOrUTypesUrl = new StringBuilder(ApplicationData.getApiUrl()).append("aOrUTypes.action").toString();
		deleteTypesUrl = new StringBuilder(ApplicationData.getApiUrl()).append("deleteTypes.action").toString();

		//vdian  URl
		o2oBasePath = new StringBuilder(ApplicationData.urlO2o).append("merchant-app/o2ob/11/").toString();
		// o2oBasePath is reassigned in the statement just before this one, and that order is
		// required. Each O2O action reads o2oBasePath, so if these statements ran first they would
		// use the old O2O base and keep the old host.
		o2oAction400004Url = new StringBuilder(o2oBasePath).append("400004").toString();
		// For example, with urlO2o set to U2 before the reload, this becomes U2 +
		// "merchant-app/o2ob/11/" + "200020".
		o2oAction200020Url = new StringBuilder(o2oBasePath).append("200020").toString();
		o2oAction100018Url = new StringBuilder(o2oBasePath).append("100018").toString();
		o2oAction100000Url = new StringBuilder(o2oBasePath).append("100000").toString();
		o2oAction200018Url = new StringBuilder(o2oBasePath).append("200018").toString();
		o2oAction200019Url = new StringBuilder(o2oBasePath).append("200019").toString();
		o2oAction200004Url = new StringBuilder(o2oBasePath).append("200004").toString();
		o2oAction100010Url = new StringBuilder(o2oBasePath).append("100010").toString();
		o2oAction300002Url = new StringBuilder(o2oBasePath).append("300002").toString();
		// The last O2O action. A new action field needs a matching statement here, after
		// o2oBasePath, to follow a change of urlO2o.
		o2oAction100019Url = new StringBuilder(o2oBasePath).append("100019").toString();

		// Rebuilt from getApiUrl(). It stands apart from the other API-base statements, but
		// because it reads no other field, its position has no effect on its value.
		fyExpressUrl = new StringBuilder(ApplicationData.getApiUrl()).append("fyExpress.action").toString();

		//FZG urls
		fzgLoginUrl = new StringBuilder(ApplicationData.getSvuUrl()).append("fzg/login").toString();
		// The getSvuUrl-based fields are rebuilt last. Each calls the getter again, so it picks up
		// whatever that base returns at this moment.
		mchntsUrl = new StringBuilder(ApplicationData.getSvuUrl()).append("mchnts").toString();
		vouchersUrl = new StringBuilder(ApplicationData.getSvuUrl()).append("vouchers").toString();
		fzgVoucherUrl = new StringBuilder(ApplicationData.getSvuUrl()).append("fzg/voucher").toString();

		// The final statement of reloadUrls. When it returns without an exception, every field
		// except staticBaseUrl has been reassigned from the current ApplicationData values.
		demoImageUrl = new StringBuilder(ApplicationData.getSvuUrl()).append("images/demo.jpg").toString();


	}

}
