/*
 * Stand-in for the merchant platform's servers (not the real service): the Bluetooth SDK's
 * endpoints (ConnectionType URLs): SSN, device parameters, IC data, working keys, card trades,
 * reversal, IC upload, slip reprint, scan payments and their state.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Bluetooth SDK endpoints. The app hands the SDK its own base (app/), so they are registered under
 * "app" and "sdk". Several are shared with app screens (newQuerySrcSSn, orderPay, micropay_query,
 * blRefund): extend the answers here rather than registering the names again.
 * <p>
 * Rules: a trade needs a terminal of the session's merchant with working keys issued
 * (newMobileKey.action), and an enciphered track that opens with its current key, else 9998; an IC-card trade needs the current IC data downloaded
 * (getICParams.action MT16 + MT18), else 020002; a txnSsn is used by one trade only. The card
 * comes from the track (enciphered under the terminal's track key, or plain track 2 / a bare PAN)
 * and must be a known active "sdkCards" record whose PIN (when it has one) matches the PIN block;
 * payments debit it and are recorded in "trades" with their amount.
 * <p>
 * Tables: terminals, sdkKeys, icDownloads, ssns, trades, sdkCards, goldenAccounts, orders,
 * loans, repaymentPlans, withholdSigns; settings under "sdk".
 */
public final class SdkEndpoints implements Endpoints {

	private static final String[] PREFIXES = {"app", "sdk"};
	/** Trade results (txnRslt) as the app's trade lists read them; a repealed trade also has revoked = "1". */
	static final String OK = "1";
	static final String FAILED = "2";
	static final String SENDING = "3";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Charset GBK = Charset.forName("GBK");
	private static final Pattern TRACK2 = Pattern.compile("^;?(\\d{13,19})(?:[=Dd].*)?$");

	@Override
	public void register(StubServer s) {
		for (String p : PREFIXES) {
			s.on(p, "newQuerySrcSSn.action", Session.APP, this::ssn);
			s.on(p, "newParamSearch.action", Session.APP, this::deviceParams);
			s.on(p, "getICParams.action", Session.APP, this::icParams);
			s.on(p, "newMobileKey.action", Session.APP, this::workingKeys);
			s.on(p, "newBalanceQuery.action", Session.APP, this::balance);
			s.on(p, "newMobileInComFor.action", Session.APP, c -> pay(c, "消费", null));
			s.on(p, "orderPay.action", Session.APP, this::orderPay);
			s.on(p, "newMobileRecharge.action", Session.APP, c -> pay(c, "手机充值", null));
			s.on(p, "newQqRecharge.action", Session.APP, c -> pay(c, "Q币充值", null));
			s.on(p, "newCreditCaryPay.action", Session.APP, c -> pay(c, "信用卡还款", target(c, "dbtCard")));
			s.on(p, "newExtPayment.action", Session.APP, c -> pay(c, "转账汇款", target(c, "dbtCard", "cdtAcc")));
			s.on(p, "accountCharge.action", Session.APP, this::goldenRecharge);
			s.on(p, "endSigning.action", Session.APP, this::withholdSign);
			s.on(p, "newEndWithholding.action", Session.APP, this::withhold);
			s.on(p, "blRefund.action", Session.APP, this::financeRepay);
			s.on(p, "newMobileIcfRep.action", Session.APP, this::repeal);
			s.on(p, "transReverse.action", Session.APP, this::reverse);
			s.on(p, "uploadICTradeMsg.action", Session.APP, this::uploadTc);
			s.on(p, "newQueryEndTrade.action", Session.APP, this::lastTrade);
			s.on(p, "wxpay_micropay.action", Session.APP, c -> scanPay(c, "微信支付"));
			s.on(p, "alipay_micropay.action", Session.APP, c -> scanPay(c, "支付宝"));
			s.on(p, "micropay_query.action", Session.APP, this::scanState);
		}
	}

	// ------------------------------------------------------------ keys, parameters, SSN

	/** GetSrcSSNResult: a new serial number (12 digits), recorded in "ssns". */
	private Object ssn(Call c) {
		String ssn = c.server.store.next("ssn", 12);
		JSONObject row = new JSONObject(true);
		row.put("txnSsn", ssn);
		row.put("mchntCd", c.session.mchntCd);
		row.put("userCd", c.session.userCd);
		row.put("time", Store.now("yyyyMMddHHmmss"));
		c.server.store.insert("ssns", row);
		JSONObject r = StubServer.ok();
		r.put("txnSsn", ssn);
		r.put("ip", "127.0.0.1");
		return r;
	}

	/**
	 * GetDeviceResult (MT04): the terminal registered with the POS serial number. A serial not yet
	 * registered is bound to the merchant's first terminal without one (opening it).
	 */
	private Object deviceParams(Call c) {
		String serial = c.str("termSeriNo", "");
		if (serial.isEmpty()) {
			return StubServer.error("3001", "终端序列号为空");
		}
		Store store = c.server.store;
		JSONObject term;
		synchronized (store.lock()) {
			term = store.find("terminals", "serialNo", serial);
			if (term == null) {
				List<JSONObject> free = store.where("terminals", t -> c.session.mchntCd.equals(t.getString("mchntCd"))
						&& t.getString("serialNo").isEmpty());
				if (free.isEmpty()) {
					return StubServer.error("3002", "终端未登记：" + serial);
				}
				term = free.get(0);
				term.put("serialNo", serial);
				term.put("openSt", "1");
			}
		}
		if (!c.session.mchntCd.equals(term.getString("mchntCd"))) {
			return StubServer.error("3003", "终端不属于该商户");
		}
		JSONObject m = store.find("merchants", "mchntCd", term.getString("mchntCd"));
		JSONObject r = StubServer.ok();
		r.put("mchntCd", term.getString("mchntCd"));
		r.put("mchntName", m == null ? "" : m.getString("mchntName"));
		r.put("termId", term.getString("termId"));
		r.put("termSeriNo", serial);
		r.put("tmModel", term.getString("tmModel"));
		r.put("producer", term.getString("producer"));
		return r;
	}

	/** GetICDataResult (MT16 CA public keys / MT18 AID parameters): the groups joined by ';'; the download is recorded. */
	private Object icParams(Call c) {
		String code = c.str("busiCd", "");
		JSONObject set = c.server.store.object("sdk").getJSONObject("icParams").getJSONObject(code);
		if (set == null) {
			return StubServer.error("3004", "不支持的参数类型：" + code);
		}
		JSONObject term = terminal(c);
		if (term == null) {
			return StubServer.error("3005", "终端不存在");
		}
		String termId = term.getString("termId");
		c.server.store.remove("icDownloads", d -> termId.equals(d.getString("termId")) && code.equals(d.getString("busiCd")));
		JSONObject row = new JSONObject(true);
		row.put("termId", termId);
		row.put("busiCd", code);
		row.put("version", set.getString("version"));
		row.put("time", Store.now("yyyyMMddHHmmss"));
		c.server.store.insert("icDownloads", row);
		JSONObject r = StubServer.ok();
		r.put("icCardData", String.join(";", set.getJSONArray("groups").toJavaList(String.class)));
		return r;
	}

	/**
	 * UpdateKeyResult (MT01): new working keys for the terminal, kept in "sdkKeys". key =
	 * header (7) + PIN key (32 hex) + check value (8 hex) + MAC/track key (32 hex).
	 */
	private Object workingKeys(Call c) throws Exception {
		JSONObject term = terminal(c);
		if (term == null) {
			return StubServer.error("3005", "终端不存在");
		}
		String termId = term.getString("termId");
		String pin = hex(random(16));
		String mac = hex(random(16));
		String kcv = hex(tdes(fromHex(pin), new byte[8], false)).substring(0, 8);
		c.server.store.remove("sdkKeys", k -> termId.equals(k.getString("termId")));
		JSONObject row = new JSONObject(true);
		row.put("termId", termId);
		row.put("pinKey", pin);
		row.put("kcv", kcv);
		row.put("macKey", mac);
		String header = (c.server.store.object("sdk").getString("keyHeader") + "0000000").substring(0, 7);
		row.put("key", header + pin + kcv + mac);
		row.put("time", Store.now("yyyyMMddHHmmss"));
		c.server.store.insert("sdkKeys", row);
		JSONObject r = StubServer.ok();
		r.put("key", row.getString("key"));
		return r;
	}

	// ------------------------------------------------------------ card trades

	/** GetCardBalanceResult (PQ01): the card's balance in fen. */
	private Object balance(Call c) throws Exception {
		Check ck = check(c, false);
		if (ck.error != null) {
			return ck.error;
		}
		JSONObject r = StubServer.ok();
		r.put("cardNo", mask(ck.card.getString("cardNo")));
		r.put("balance", ck.card.getString("balance"));
		r.put("icCardData", icResponse(c));
		r.put("mac", mac(c, ck.term, ck.card.getString("balance")));
		return r;
	}

	/** PY55: pays an open "orders" record of the merchant; the amount must match it. */
	private Object orderPay(Call c) throws Exception {
		JSONObject order = c.server.store.find("orders", "orderNo", c.str("orderNo"));
		if (order == null || !c.session.mchntCd.equals(order.getString("mchntCd"))) {
			return StubServer.error("4001", "订单不存在");
		}
		if (!"0".equals(order.getString("status"))) {
			return StubServer.error("4002", "订单已支付或已关闭");
		}
		if (Store.amount(order.getString("amt")) != Store.amount(c.str("amt"))) {
			return StubServer.error("4003", "支付金额与订单金额不符");
		}
		Object r = pay(c, "订单支付", null);
		if (isOk(r)) {
			synchronized (c.server.store.lock()) {
				order.put("status", "1");
				order.put("txnSsn", c.str("txnSsn"));
			}
			((JSONObject) r).put("orderNo", order.getString("orderNo"));
		}
		return r;
	}

	/** PV11: credits the golden account acntId with the amount taken from the card. */
	private Object goldenRecharge(Call c) throws Exception {
		JSONObject acnt = c.server.store.find("goldenAccounts", "acntId", c.str("acntId"));
		if (acnt == null) {
			return StubServer.error("4101", "账户不存在");
		}
		Object r = pay(c, "账户充值", null);
		if (isOk(r)) {
			synchronized (c.server.store.lock()) {
				acnt.put("balance", Long.toString(Store.amount(acnt.getString("balance")) + Store.amount(c.str("amt"))));
			}
		}
		return r;
	}

	/** PA04: records the card's withholding agreement (WithholdSignResult echoes the signer). */
	private Object withholdSign(Call c) throws Exception {
		Check ck = check(c, true);
		if (ck.error != null) {
			return ck.error;
		}
		if (c.str("idNo", "").isEmpty() || c.str("name", "").isEmpty()) {
			return StubServer.error("4201", "证件号码和姓名不能为空");
		}
		String cardNo = ck.card.getString("cardNo");
		JSONObject row = new JSONObject(true);
		row.put("cardNo", cardNo);
		row.put("mchntCd", c.session.mchntCd);
		row.put("name", c.str("name"));
		row.put("idType", c.str("idType"));
		row.put("idNo", c.str("idNo"));
		row.put("phoneNo", c.str("phoneNo"));
		row.put("signDt", Store.now("yyyyMMdd"));
		c.server.store.remove("withholdSigns", w -> cardNo.equals(w.getString("cardNo"))
				&& c.session.mchntCd.equals(w.getString("mchntCd")));
		c.server.store.insert("withholdSigns", row);
		JSONObject trade = record(c, ck, "代扣签约", 0, OK);
		JSONObject r = tradeAnswer(c, ck, trade);
		JSONObject m = c.server.store.find("merchants", "mchntCd", c.session.mchntCd);
		for (String k : new String[] {"name", "idType", "idNo", "phoneNo", "cityCd", "longitude", "latitude"}) {
			r.put(k, c.str(k));
		}
		r.put("userCd", c.session.userCd);
		r.put("mchntCd", c.session.mchntCd);
		r.put("mchntName", m == null ? "" : m.getString("mchntName"));
		r.put("termId", ck.term.getString("termId"));
		r.put("busiCd", "PA04");
		r.put("txnSsn", trade.getString("txnSsn"));
		r.put("txnDt", trade.getString("txnDt"));
		r.put("txnTm", trade.getString("txnTm"));
		r.put("txnRefNo", trade.getString("traceNo"));
		return r;
	}

	/** AC02: withholding from a card signed for with this merchant. */
	private Object withhold(Call c) throws Exception {
		String cardNo = cardNo(c);
		if (cardNo != null && c.server.store.where("withholdSigns", w -> cardNo.equals(w.getString("cardNo"))
				&& c.session.mchntCd.equals(w.getString("mchntCd"))).isEmpty()) {
			return StubServer.error("4202", "该卡未签约代扣");
		}
		return pay(c, "代扣", null);
	}

	/** PT42: repays the loan (loanId): the amount pays the open periods of its plan in order. */
	private Object financeRepay(Call c) throws Exception {
		String loanId = c.str("loanId");
		JSONObject loan = c.server.store.find("loans", "loanId", loanId);
		if (loan == null || !c.session.mchntCd.equals(loan.getString("mchntCd"))) {
			return StubServer.error("4301", "借款不存在");
		}
		Object r = pay(c, "贷款还款", null);
		if (isOk(r)) {
			synchronized (c.server.store.lock()) {
				long left = Store.amount(c.str("amt"));
				for (JSONObject p : c.server.store.where("repaymentPlans", x -> loanId.equals(x.getString("loanId")))) {
					if (left <= 0 || FinanceEndpoints.PAID.equals(p.getString("repayStauts"))) {
						continue;
					}
					long owed = Store.amount(p.getString("repayShouldTotal")) - Store.amount(p.getString("repayRealTotal"));
					long paid = Math.min(owed, left);
					left -= paid;
					p.put("repayRealTotal", Long.toString(Store.amount(p.getString("repayRealTotal")) + paid));
					if (paid == owed) {
						p.put("repayStauts", FinanceEndpoints.PAID);
						p.put("repayRealPrincipal", p.getString("repayShouldPrincipal"));
						p.put("repayRealInterest", p.getString("repayShouldInterest"));
						p.put("repayRealFee", p.getString("repayShouldFee"));
					}
				}
				boolean open = !c.server.store.where("repaymentPlans", x -> loanId.equals(x.getString("loanId"))
						&& !FinanceEndpoints.PAID.equals(x.getString("repayStauts"))).isEmpty();
				if (!open) {
					loan.put("loanSt", "deal_st_03");
				}
			}
		}
		return r;
	}

	/**
	 * CX02: repeals today's successful trade oldTxnSsn of this merchant (boss password userPwd,
	 * same card and amount): the card gets the amount back and the trade is marked revoked.
	 */
	private Object repeal(Call c) throws Exception {
		JSONObject user = c.user();
		if (user == null || !c.str("userPwd", "").equalsIgnoreCase(user.getString("userPwd"))) {
			return StubServer.error("5001", "操作员密码错误");
		}
		JSONObject orig = c.server.store.find("trades", "txnSsn", c.str("oldTxnSsn"));
		if (orig == null || !c.session.mchntCd.equals(orig.getString("mchntCd"))) {
			return StubServer.error("5002", "原交易不存在");
		}
		if (!OK.equals(orig.getString("txnRslt")) || "1".equals(orig.getString("revoked"))
				|| !orig.getString("txnDt").equals(Store.now("yyyyMMdd"))) {
			return StubServer.error("5003", "原交易不可撤销");
		}
		Check ck = check(c, true);
		if (ck.error != null) {
			return ck.error;
		}
		long amt = Store.amount(c.str("amt"));
		if (amt != Store.amount(orig.getString("amt")) || !ck.card.getString("cardNo").equals(orig.getString("fullCardNo"))) {
			return StubServer.error("5004", "撤销金额或卡号与原交易不符");
		}
		JSONObject trade;
		synchronized (c.server.store.lock()) {
			ck.card.put("balance", Long.toString(Store.amount(ck.card.getString("balance")) + amt));
			orig.put("revoked", "1");
			trade = record(c, ck, "消费撤销", amt, OK);
			trade.put("origSsn", orig.getString("txnSsn"));
		}
		return tradeAnswer(c, ck, trade);
	}

	/** RX02/RC02 reversal of origSsn (FlushesResult): undoes the original trade's effect on the card; it counts as failed. */
	private Object reverse(Call c) {
		JSONObject orig = c.server.store.find("trades", "txnSsn", c.str("origSsn"));
		if (orig == null || !c.session.mchntCd.equals(orig.getString("mchntCd"))) {
			return StubServer.error("5101", "原交易不存在");
		}
		synchronized (c.server.store.lock()) {
			if (FAILED.equals(orig.getString("txnRslt"))) {
				return StubServer.ok();
			}
			JSONObject card = c.server.store.find("sdkCards", "cardNo", orig.getString("fullCardNo"));
			long amt = Store.amount(orig.getString("amt"));
			if (card != null && OK.equals(orig.getString("txnRslt"))) {
				long sign = "CX02".equals(orig.getString("busiCd")) ? -1 : 1;
				card.put("balance", Long.toString(Store.amount(card.getString("balance")) + sign * amt));
				if (sign < 0) {
					JSONObject repealed = c.server.store.find("trades", "txnSsn", orig.getString("origSsn"));
					if (repealed != null) {
						repealed.remove("revoked");
					}
				}
			}
			orig.put("txnRslt", FAILED);
			orig.put("reverseSsn", c.str("txnSsn"));
		}
		return StubServer.ok();
	}

	/** UploadICTradeMsgResult: keeps the IC script result (TC) on the trade origSsn. */
	private Object uploadTc(Call c) throws Exception {
		JSONObject orig = c.server.store.find("trades", "txnSsn", c.str("origSsn"));
		if (orig == null || !c.session.mchntCd.equals(orig.getString("mchntCd"))) {
			return StubServer.error("5201", "原交易不存在");
		}
		synchronized (c.server.store.lock()) {
			orig.put("tcData", c.str("icCardData"));
			orig.put("tcData2", c.str("icCardData2"));
		}
		JSONObject term = c.server.store.find("terminals", "termId", orig.getString("termId"));
		JSONObject r = StubServer.ok();
		String print = printData(c, orig);
		r.put("traceNo", orig.getString("traceNo"));
		r.put("cardNo", orig.getString("cardNo"));
		r.put("printData", print);
		r.put("mac", mac(c, term, print));
		return r;
	}

	/** LastTradePrintResult: PQ28 the terminal's last recorded trade, PQ25 the trade origSsn. */
	private Object lastTrade(Call c) throws Exception {
		JSONObject term = terminal(c);
		if (term == null) {
			return StubServer.error("3005", "终端不存在");
		}
		String termId = term.getString("termId");
		JSONObject t = null;
		if ("PQ25".equals(c.str("busiCd"))) {
			t = c.server.store.find("trades", "txnSsn", c.str("origSsn"));
			if (t != null && !termId.equals(t.getString("termId"))) {
				t = null;
			}
		} else {
			List<JSONObject> own = c.server.store.where("trades", x -> termId.equals(x.getString("termId")));
			t = own.isEmpty() ? null : own.get(own.size() - 1);
		}
		if (t == null) {
			return StubServer.error("5301", "没有可打印的交易");
		}
		String print = printData(c, t);
		JSONObject r = StubServer.ok();
		r.put("busiCd", t.getString("busiCd"));
		r.put("srcTraceNo", t.getString("traceNo"));
		r.put("amt", t.getString("amt"));
		r.put("cardNo", t.getString("cardNo"));
		r.put("printData", print);
		r.put("mac", mac(c, term, print));
		r.put("esignUrl", c.server.baseUrl() + "app/esign/" + t.getString("txnSsn") + ".png");
		return r;
	}

	// ------------------------------------------------------------ scan payments

	/**
	 * TX09/TX15: charges the payer's code (authCd, 18 digits). Amounts above the "sdk"
	 * scanConfirmAbove value wait for the payer (1098, trade pending) until micropay_query.
	 */
	private Object scanPay(Call c, String txnTp) {
		String auth = c.str("authCd", "");
		long amt = Store.amount(c.str("amt"));
		if (!auth.matches("\\d{18}")) {
			return StubServer.error("6001", "付款码无效");
		}
		if (amt <= 0) {
			return StubServer.error("1013", "金额无效");
		}
		String ssn = c.str("txnSsn", "");
		if (!ssn.isEmpty() && c.server.store.find("trades", "txnSsn", ssn) != null) {
			return StubServer.error("1015", "流水号重复");
		}
		boolean wait = amt > Store.amount(c.server.store.object("sdk").getString("scanConfirmAbove"));
		JSONObject trade = new JSONObject(true);
		fillTrade(c, trade, txnTp, amt, wait ? SENDING : OK);
		trade.put("authCd", auth);
		trade.put("fyOrderNo", "FY" + c.server.store.next("fyOrder", 12));
		trade.put("wxOrderNo", (txnTp.startsWith("微信") ? "WX" : "ZF") + Store.now("yyyyMMdd") + c.server.store.next("chOrder", 10));
		trade.put("openId", "oid" + auth.substring(12));
		c.server.store.insert("trades", trade);
		JSONObject r = scanAnswer(c, trade);
		if (wait) {
			r.put("rspCd", "1098");
			r.put("rspDesc", "等待用户输入密码");
		}
		return r;
	}

	/** TrancationStatesResponseEntity (PQ61): the scan trade by fyOrderNo or origSsn; a waiting or timed-out one is now paid. */
	private Object scanState(Call c) {
		JSONObject t = c.server.store.find("trades", "fyOrderNo", c.str("fyOrderNo"));
		if (t == null) {
			t = c.server.store.find("trades", "txnSsn", c.str("origSsn"));
		}
		if (t == null || !c.session.mchntCd.equals(t.getString("mchntCd"))) {
			return StubServer.error("6002", "订单不存在");
		}
		synchronized (c.server.store.lock()) {
			if (SENDING.equals(t.getString("txnRslt")) || "7".equals(t.getString("txnRslt"))) {
				t.put("txnRslt", OK);
			}
		}
		if (!OK.equals(t.getString("txnRslt"))) {
			return StubServer.error("6003", "订单未支付成功");
		}
		JSONObject r = scanAnswer(c, t);
		r.put("amt", Store.amount(t.getString("amt")));
		return r;
	}

	private JSONObject scanAnswer(Call c, JSONObject t) {
		JSONObject term = c.server.store.find("terminals", "termId", t.getString("termId"));
		String print = printData(c, t);
		JSONObject r = StubServer.ok();
		r.put("amt", t.getString("amt"));
		r.put("fyOrderNo", t.getString("fyOrderNo"));
		r.put("wxOrderNo", t.getString("wxOrderNo"));
		r.put("openId", t.getString("openId"));
		r.put("isSubscribe", "0");
		r.put("mchntCd", t.getString("mchntCd"));
		r.put("termId", t.getString("termId"));
		r.put("traceNo", t.getString("traceNo"));
		r.put("printData", print);
		r.put("mac", mac(c, term, print));
		return r;
	}

	// ------------------------------------------------------------ shared trade steps

	/** What check() found: the terminal and card, or the error answer. */
	private static final class Check {
		JSONObject term;
		JSONObject card;
		JSONObject error;
	}

	/**
	 * Terminal of the merchant with working keys (else 9998), current IC data for an IC card
	 * (else 020002), a known active card; for a payment also an unused txnSsn.
	 */
	private Check check(Call c, boolean payment) {
		Check ck = new Check();
		Store store = c.server.store;
		ck.term = terminal(c);
		if (ck.term == null) {
			ck.error = StubServer.error("3005", "终端不存在");
			return ck;
		}
		String termId = ck.term.getString("termId");
		if (store.find("sdkKeys", "termId", termId) == null) {
			ck.error = StubServer.error("9998", "工作密钥失效，请重新签到");
			return ck;
		}
		if (!c.str("icCardData", "").isEmpty() && !icCurrent(store, termId)) {
			ck.error = StubServer.error("020002", "IC卡参数需要更新");
			return ck;
		}
		if (payment) {
			String ssn = c.str("txnSsn", "");
			if (ssn.isEmpty() || store.find("trades", "txnSsn", ssn) != null) {
				ck.error = StubServer.error("1015", "流水号重复或为空");
				return ck;
			}
		}
		String cardNo = cardNo(c);
		ck.card = cardNo == null ? null : store.find("sdkCards", "cardNo", cardNo);
		if (cardNo == null && enciphered(c)) {
			ck.error = StubServer.error("9998", "工作密钥失效，请重新签到");
		} else if (ck.card == null) {
			ck.error = StubServer.error("1014", "无效卡号");
		} else if (!"1".equals(ck.card.getString("status"))) {
			ck.error = StubServer.error("1016", "该卡已冻结");
		} else if (!pinMatches(c, ck.term, ck.card)) {
			ck.error = StubServer.error("1055", "密码错误");
		}
		return ck;
	}

	/** A payment: debits the card (a debit card needs the balance) and credits the target card, recorded in "trades". */
	private Object pay(Call c, String txnTp, JSONObject target) throws Exception {
		Check ck = check(c, true);
		if (ck.error != null) {
			return ck.error;
		}
		long amt = Store.amount(c.str("amt", c.str("txnAmt")));
		if (amt <= 0) {
			return StubServer.error("1013", "金额无效");
		}
		JSONObject trade;
		synchronized (c.server.store.lock()) {
			long balance = Store.amount(ck.card.getString("balance"));
			if ("01".equals(ck.card.getString("cardType")) && balance < amt) {
				return StubServer.error("1051", "余额不足");
			}
			ck.card.put("balance", Long.toString(balance - amt));
			if (target != null) {
				target.put("balance", Long.toString(Store.amount(target.getString("balance")) + amt));
			}
			trade = record(c, ck, txnTp, amt, OK);
		}
		return tradeAnswer(c, ck, trade);
	}

	private JSONObject record(Call c, Check ck, String txnTp, long amt, String rslt) {
		JSONObject trade = new JSONObject(true);
		fillTrade(c, trade, txnTp, amt, rslt);
		trade.put("termId", ck.term.getString("termId"));
		trade.put("cardNo", mask(ck.card.getString("cardNo")));
		trade.put("fullCardNo", ck.card.getString("cardNo"));
		trade.put("ic", c.str("icCardData", "").isEmpty() ? "0" : "1");
		return c.server.store.insert("trades", trade);
	}

	private void fillTrade(Call c, JSONObject trade, String txnTp, long amt, String rslt) {
		JSONObject term = terminal(c);
		trade.put("txnSsn", c.str("txnSsn", c.server.store.next("ssn", 12)));
		trade.put("traceNo", c.server.store.next("traceNo", 6));
		trade.put("mchntCd", c.session.mchntCd);
		trade.put("termId", term == null ? c.str("termId", "") : term.getString("termId"));
		trade.put("userCd", c.session.userCd);
		trade.put("cardNo", "");
		trade.put("cusMob", c.str("phnNo", c.str("mobile", c.str("phoneNo", ""))));
		trade.put("amt", Long.toString(amt));
		trade.put("busiCd", c.str("busiCd", ""));
		trade.put("txnTp", c.str("busiCd", ""));
		trade.put("txnNm", txnTp);
		trade.put("txnRslt", rslt);
		trade.put("txnDt", Store.now("yyyyMMdd"));
		trade.put("txnTm", Store.now("HHmmss"));
		trade.put("srcChnl", "2");
		trade.put("sign", c.str("sign", ""));
		trade.put("fasTraceNo", "F" + trade.getString("traceNo"));
		for (String k : new String[] {"orderNo", "loanId", "acntId", "qq", "remak"}) {
			if (c.str(k) != null) {
				trade.put(k, c.str(k));
			}
		}
	}

	/** The fields every card-trade result reads. */
	private JSONObject tradeAnswer(Call c, Check ck, JSONObject trade) throws Exception {
		String print = printData(c, trade);
		JSONObject r = StubServer.ok();
		r.put("traceNo", trade.getString("traceNo"));
		r.put("cardNo", trade.getString("cardNo"));
		r.put("printData", print);
		r.put("mac", mac(c, ck.term, print));
		r.put("icCardData", icResponse(c));
		r.put("remak", "");
		r.put("remark", "");
		return r;
	}

	/** The slip text the POS prints. */
	private static String printData(Call c, JSONObject t) {
		JSONObject m = c.server.store.find("merchants", "mchntCd", t.getString("mchntCd"));
		long amt = Store.amount(t.getString("amt"));
		return "商户名称:" + (m == null ? "" : m.getString("mchntName")) + "\n"
				+ "商户编号:" + t.getString("mchntCd") + "\n"
				+ "终端编号:" + t.getString("termId") + "\n"
				+ "操作员:" + t.getString("userCd") + "\n"
				+ "卡号:" + t.getString("cardNo") + "\n"
				+ "交易类型:" + (t.getString("txnNm") == null ? t.getString("txnTp") : t.getString("txnNm")) + "\n"
				+ "流水号:" + t.getString("txnSsn") + "\n"
				+ "凭证号:" + t.getString("traceNo") + "\n"
				+ "日期时间:" + t.getString("txnDt") + " " + t.getString("txnTm") + "\n"
				+ "金额:RMB " + (amt / 100) + "." + String.format("%02d", amt % 100) + "\n";
	}

	/** Issuer answer for an IC card (tag 8A, response code "00"), empty for a magnetic card. */
	private static String icResponse(Call c) {
		return c.str("icCardData", "").isEmpty() ? "" : "8A023030";
	}

	/** The merchant's terminal named by termId (or the session user's terminal when absent). */
	private static JSONObject terminal(Call c) {
		String termId = c.str("termId", "");
		if (termId.isEmpty() && c.user() != null) {
			termId = c.user().getString("termId");
		}
		JSONObject t = c.server.store.find("terminals", "termId", termId);
		return t != null && c.session.mchntCd.equals(t.getString("mchntCd")) ? t : null;
	}

	private static boolean icCurrent(Store store, String termId) {
		JSONObject ic = store.object("sdk").getJSONObject("icParams");
		for (String code : ic.keySet()) {
			String version = ic.getJSONObject(code).getString("version");
			if (store.where("icDownloads", d -> termId.equals(d.getString("termId")) && code.equals(d.getString("busiCd"))
					&& version.equals(d.getString("version"))).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Card number from the track fields: plain track 2 ("PAN=YYMM...") or a bare PAN, or the hex
	 * of track 2 enciphered (3DES ECB, zero padding) under the terminal's track key; else cardNo.
	 */
	static String cardNo(Call c) {
		JSONObject term = terminal(c);
		JSONObject key = term == null ? null : c.server.store.find("sdkKeys", "termId", term.getString("termId"));
		for (String k : new String[] {"cdtTrack", "track", "trackInfo", "cardNo"}) {
			String v = c.str(k);
			if (v == null || v.trim().isEmpty()) {
				continue;
			}
			v = v.trim();
			Matcher m = TRACK2.matcher(v);
			if (m.matches()) {
				return m.group(1);
			}
			if (key != null && v.matches("([0-9A-Fa-f]{16})+")) {
				try {
					m = TRACK2.matcher(new String(tdesDecrypt(fromHex(key.getString("macKey")), fromHex(v)),
							StandardCharsets.US_ASCII).replace("\u0000", ""));
				} catch (Exception e) {
					continue;
				}
				if (m.matches()) {
					return m.group(1);
				}
			}
		}
		return null;
	}

	/** Whether a track field holds enciphered data (hex blocks), e.g. one that the terminal's current key does not open. */
	private static boolean enciphered(Call c) {
		for (String k : new String[] {"cdtTrack", "track", "trackInfo"}) {
			String v = c.str(k);
			if (v != null && v.trim().matches("([0-9A-Fa-f]{16})+")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the PIN block (hex, enciphered under the terminal's PIN key, ISO 9564 format 0) in
	 * cdtPwd/pwd/cardPwd holds the card's PIN. A card without a "pin" needs none.
	 */
	private static boolean pinMatches(Call c, JSONObject term, JSONObject card) {
		String pin = card.getString("pin");
		if (pin == null || pin.isEmpty()) {
			return true;
		}
		String block = c.str("cdtPwd", c.str("pwd", c.str("cardPwd", "")));
		JSONObject key = c.server.store.find("sdkKeys", "termId", term.getString("termId"));
		if (key == null || !block.matches("[0-9A-Fa-f]{16}")) {
			return false;
		}
		try {
			byte[] clear = tdesDecrypt(fromHex(key.getString("pinKey")), fromHex(block));
			String pan = card.getString("cardNo");
			String digits = ("000000000000" + pan.substring(Math.max(0, pan.length() - 13), pan.length() - 1));
			byte[] panBlock = fromHex("0000" + digits.substring(digits.length() - 12));
			StringBuilder p = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				p.append(String.format("%02X", (clear[i] ^ panBlock[i]) & 0xff));
			}
			int len = Integer.parseInt(p.substring(0, 2), 16);
			return len == pin.length() && p.substring(2, 2 + len).equals(pin);
		} catch (Exception e) {
			return false;
		}
	}

	/** The target card of a repayment/transfer (a known card), or null. */
	private static JSONObject target(Call c, String... keys) {
		for (String k : keys) {
			JSONObject card = c.server.store.find("sdkCards", "cardNo", c.str(k));
			if (card != null) {
				return card;
			}
		}
		return null;
	}

	private static boolean isOk(Object r) {
		return r instanceof JSONObject && StubServer.OK.equals(((JSONObject) r).getString("rspCd"));
	}

	static String mask(String cardNo) {
		return cardNo.length() < 10 ? cardNo : cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4);
	}

	/**
	 * 16 hex chars: DES CBC-MAC (zero IV, zero padding) of the GBK text under the first 8 bytes of
	 * the terminal's MAC/track key, the key the POS received as its MAC key ("" without keys).
	 */
	private static String mac(Call c, JSONObject term, String text) {
		JSONObject key = term == null ? null : c.server.store.find("sdkKeys", "termId", term.getString("termId"));
		if (key == null) {
			return "";
		}
		try {
			byte[] data = text.getBytes(GBK);
			byte[] padded = new byte[Math.max(8, (data.length + 7) / 8 * 8)];
			System.arraycopy(data, 0, padded, 0, data.length);
			byte[] k = new byte[8];
			System.arraycopy(fromHex(key.getString("macKey")), 0, k, 0, 8);
			Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(new byte[8]));
			byte[] out = cipher.doFinal(padded);
			return hex(out).substring(out.length * 2 - 16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 3DES (ECB) decryption under a 16-byte key. */
	private static byte[] tdesDecrypt(byte[] key16, byte[] data) throws Exception {
		byte[] k = new byte[24];
		System.arraycopy(key16, 0, k, 0, 16);
		System.arraycopy(key16, 0, k, 16, 8);
		Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
		return cipher.doFinal(data);
	}

	private static byte[] tdes(byte[] key16, byte[] data, boolean cbc) throws Exception {
		byte[] k = new byte[24];
		System.arraycopy(key16, 0, k, 0, 16);
		System.arraycopy(key16, 0, k, 16, 8);
		Cipher cipher = Cipher.getInstance(cbc ? "DESede/CBC/NoPadding" : "DESede/ECB/NoPadding");
		if (cbc) {
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"), new IvParameterSpec(new byte[8]));
		} else {
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
		}
		return cipher.doFinal(data);
	}

	private static byte[] random(int n) {
		byte[] b = new byte[n];
		RANDOM.nextBytes(b);
		return b;
	}

	private static String hex(byte[] b) {
		return KmsResponder.hex(b);
	}

	private static byte[] fromHex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
