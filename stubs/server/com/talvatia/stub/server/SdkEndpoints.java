/*
 * Stand-in for the merchant platform's servers (not the real service): the Bluetooth POS SDK's
 * endpoints (serial numbers, terminal parameters, IC data, working keys, the card trades, scan pay).
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's server. Its actions answer under "sdk" (the SDK's default server) and "app" (the
 * server the app hands the SDK); they need the app session (JSESSIONID), which the SDK gets from
 * the app (INIT_ACCOUNT) or from its own login (sdk/newLogin.action).
 * <p>
 * Working keys: newMobileKey.action issues a fresh key set per terminal ("sdkKeys"). Card data
 * comes enciphered with those keys (track: 3DES of the zero-padded track 2; PIN: 3DES of the ISO-0
 * PIN block), so a trade whose data does not decipher with the terminal's current keys, or a
 * terminal without keys, gets 9998 (work key invalid). A trade from a terminal that has not loaded
 * the current IC data version ("sdkIcData".version) since it last loaded IC data gets 020002. Cards ("sdkCards": pan, md5 PIN,
 * balance in fen, type debit/credit) are debited and credited; each trade becomes a record of
 * "trades", which the app's trade list reads.
 */
public final class SdkEndpoints implements Endpoints {

	public static final String WORK_KEY_INVALID = "9998";
	public static final String FORCE_IC_UPDATE = "020002";

	private static final Charset GBK = Charset.forName("GBK");
	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(StubServer s) {
		s.on("sdk", "newLogin.action", null, this::login);
		for (String p : new String[] {"sdk", "app"}) {
			s.on(p, "newQuerySrcSSn.action", Session.APP, this::ssn);
			s.on(p, "newParamSearch.action", Session.APP, this::params);
			s.on(p, "getICParams.action", Session.APP, this::icData);
			s.on(p, "newMobileKey.action", Session.APP, this::workingKeys);
			s.on(p, "newBalanceQuery.action", Session.APP, c -> cardTrade(c, "PQ01"));
			s.on(p, "orderPay.action", Session.APP, c -> cardTrade(c, "PY55"));
			s.on(p, "newMobileRecharge.action", Session.APP, c -> cardTrade(c, "PY41"));
			s.on(p, "newQqRecharge.action", Session.APP, c -> cardTrade(c, "PY42"));
			s.on(p, "newCreditCaryPay.action", Session.APP, c -> cardTrade(c, "PT01"));
			s.on(p, "newExtPayment.action", Session.APP, c -> cardTrade(c, "PT13"));
			s.on(p, "newMobileInComFor.action", Session.APP, c -> cardTrade(c, "TX02"));
			s.on(p, "newMobileIcfRep.action", Session.APP, c -> cardTrade(c, "CX02"));
			s.on(p, "accountCharge.action", Session.APP, c -> cardTrade(c, "PV11"));
			s.on(p, "newEndWithholding.action", Session.APP, c -> cardTrade(c, "AC02"));
			s.on(p, "endSigning.action", Session.APP, c -> cardTrade(c, "PA04"));
			s.on(p, "blRefund.action", Session.APP, c -> cardTrade(c, "PT42"));
			s.on(p, "transReverse.action", Session.APP, this::reverse);
			s.on(p, "uploadICTradeMsg.action", Session.APP, this::reprint);
			s.on(p, "newQueryEndTrade.action", Session.APP, this::reprint);
			s.on(p, "wxpay_micropay.action", Session.APP, c -> scanPay(c, "TX09"));
			s.on(p, "alipay_micropay.action", Session.APP, c -> scanPay(c, "TX15"));
			s.on(p, "micropay_query.action", Session.APP, this::scanState);
		}
	}

	// ------------------------------------------------------------------ login, ssn, set-up

	/** SDKMemberEntity; opens the app session. */
	private Object login(Call c) {
		JSONObject[] err = new JSONObject[1];
		JSONObject user = StartEndpoints.checkUser(c, c.str("userCd"), c.str("userPwd"), err);
		if (user == null) {
			return err[0];
		}
		c.login(Session.APP, user.getString("userCd"), user.getString("mchntCd"));
		JSONObject r = StubServer.ok();
		for (String k : new String[] {"userTp", "userCd", "mchntCd", "termId"}) {
			r.put(k, user.getString(k));
		}
		JSONObject m = c.server.store.find("merchants", "mchntCd", user.getString("mchntCd"));
		r.put("mchntName", m == null ? "" : m.getString("mchntName"));
		JSONObject term = c.server.store.find("terminals", "termId", user.getString("termId"));
		r.put("termSeriNo", term == null ? "" : term.getString("serialNo"));
		r.put("serverTm", Long.toString(System.currentTimeMillis()));
		return r;
	}

	/** GetSrcSSNResult: a new serial number, good for one request of this session. */
	private Object ssn(Call c) {
		String ssn = c.server.store.next("ssn", 12);
		c.session.attrs.put("ssn:" + ssn, Boolean.TRUE);
		JSONObject r = StubServer.ok();
		r.put("txnSsn", ssn);
		r.put("ip", "127.0.0.1");
		return r;
	}

	/** GetDeviceResult: the merchant's terminal registered with the POS's serial number. */
	private Object params(Call c) {
		JSONObject bad = takeSsn(c);
		if (bad != null) {
			return bad;
		}
		JSONObject term = c.server.store.find("terminals", "serialNo", c.str("termSeriNo"));
		if (term == null || !c.session.mchntCd.equals(term.getString("mchntCd"))) {
			return StubServer.error("1201", "终端未登记，序列号" + c.str("termSeriNo", ""));
		}
		JSONObject m = c.server.store.find("merchants", "mchntCd", term.getString("mchntCd"));
		JSONObject r = StubServer.ok();
		r.put("mchntCd", term.getString("mchntCd"));
		r.put("mchntName", m == null ? "" : m.getString("mchntName"));
		r.put("termId", term.getString("termId"));
		r.put("termSeriNo", term.getString("serialNo"));
		r.put("tmModel", term.getString("tmModel"));
		r.put("producer", term.getString("producer"));
		return r;
	}

	/** GetICDataResult: MT16 CA public keys, MT18 AID parameters; groups joined by ";". */
	private Object icData(Call c) {
		JSONObject ic = c.server.store.object("sdkIcData");
		String busiCd = c.str("busiCd", "");
		JSONArray groups = ic.getJSONArray("MT16".equals(busiCd) ? "publicKeys" : "MT18".equals(busiCd) ? "aids" : "none");
		if (groups == null) {
			return StubServer.error("1202", "未知的IC数据类型" + busiCd);
		}
		JSONObject term = terminalOf(c);
		if (term != null) {
			synchronized (c.server.store.lock()) {
				term.put("MT16".equals(busiCd) ? "icKeyVer" : "icParamVer", ic.getString("version"));
			}
		}
		JSONObject r = StubServer.ok();
		r.put("icCardData", String.join(";", groups.toJavaList(String.class)));
		return r;
	}

	/** UpdateKeyResult: a new key set for the terminal (PIN key, MAC check value, track key). */
	private Object workingKeys(Call c) {
		JSONObject bad = takeSsn(c);
		if (bad != null) {
			return bad;
		}
		JSONObject term = terminalOf(c);
		if (term == null) {
			return StubServer.error("1201", "终端未登记");
		}
		byte[] pin = randomKey(), track = randomKey();
		String kcv;
		try {
			kcv = hex(des(Arrays.copyOf(track, 8), new byte[8], true)).substring(0, 8);
		} catch (Exception e) {
			return StubServer.error("9996", "密钥生成失败");
		}
		String ver = c.server.store.next("keyVer", 7);
		String key = ver + hex(pin) + kcv + hex(track);
		JSONObject rec = new JSONObject(true);
		rec.put("termId", term.getString("termId"));
		rec.put("key", key);
		rec.put("issuedAt", Long.toString(System.currentTimeMillis()));
		c.server.store.remove("sdkKeys", k -> term.getString("termId").equals(k.getString("termId")));
		c.server.store.insert("sdkKeys", rec);
		JSONObject r = StubServer.ok();
		r.put("key", key);
		return r;
	}

	// ------------------------------------------------------------------ card trades

	/** One card trade of the given business code; the answer has the fields of the trade's result entity. */
	private Object cardTrade(Call c, String busiCd) throws Exception {
		JSONObject bad = takeSsn(c);
		if (bad != null) {
			return bad;
		}
		JSONObject term = terminalOf(c);
		if (term == null || !term.getString("termId").equals(c.str("termId"))) {
			return StubServer.error("1201", "终端未登记");
		}
		JSONObject ic = c.server.store.object("sdkIcData");
		String icVer = ic.getString("version");
		if (icVer != null && (term.containsKey("icKeyVer") || term.containsKey("icParamVer"))
				&& (!icVer.equals(term.getString("icKeyVer")) || !icVer.equals(term.getString("icParamVer")))) {
			return StubServer.error(FORCE_IC_UPDATE, "IC卡参数已更新，请下载");
		}
		JSONObject keys = c.server.store.find("sdkKeys", "termId", term.getString("termId"));
		if (keys == null) {
			return StubServer.error(WORK_KEY_INVALID, "工作密钥失效，请重新签到");
		}
		String keyStr = keys.getString("key");
		byte[] pinKey = unhex(keyStr.substring(7, 39)), trackKey = unhex(keyStr.substring(47, 79));
		String enc = c.str("cdtTrack", c.str("track", c.str("trackInfo", "")));
		String pan = panOf(trackKey, enc);
		if (pan == null) {
			return StubServer.error(WORK_KEY_INVALID, "磁道数据无法解密，工作密钥失效");
		}
		if (c.str("mac", "").isEmpty()) {
			return StubServer.error("A0", "报文MAC缺失");
		}
		JSONObject card = c.server.store.find("sdkCards", "pan", pan);
		if (card == null || !"0".equals(card.getString("status"))) {
			return StubServer.error("14", "无效卡号");
		}
		String pinBlock = c.str("cdtPwd", c.str("pwd", c.str("cardPwd", "")));
		if (!"PA04".equals(busiCd) && !pinMatches(pinKey, pinBlock, pan, card.getString("pin"))) {
			return StubServer.error("55", "密码错误");
		}
		long amt = 0;
		try {
			amt = Long.parseLong(c.str("amt", c.str("txnAmt", "0")));
		} catch (NumberFormatException e) {
			return StubServer.error("13", "金额无效");
		}
		String mchntCd = c.session.mchntCd;
		JSONObject r = StubServer.ok();
		String txnTp;
		Store store = c.server.store;
		synchronized (store.lock()) {
			long balance = card.getLongValue("balance");
			boolean debit = true;
			switch (busiCd) {
			case "PQ01":
				r.put("balance", Long.toString(balance));
				r.put("cardNo", mask(pan));
				r.put("icCardData", "");
				r.put("mac", "");
				return r;
			case "PA04": {
				if (c.str("idNo", "").isEmpty() || c.str("name", "").isEmpty() || c.str("phoneNo", "").length() != 11) {
					return StubServer.error("1301", "签约信息不完整");
				}
				JSONObject sign = new JSONObject(true);
				sign.put("pan", pan);
				sign.put("mchntCd", mchntCd);
				sign.put("idNo", c.str("idNo"));
				sign.put("name", c.str("name"));
				sign.put("phoneNo", c.str("phoneNo"));
				store.remove("sdkWithholdSigns", s -> pan.equals(s.getString("pan")) && mchntCd.equals(s.getString("mchntCd")));
				store.insert("sdkWithholdSigns", sign);
				txnTp = "代扣签约";
				debit = false;
				amt = 0;
				break;
			}
			case "AC02": {
				JSONObject sign = null;
				for (JSONObject s : store.where("sdkWithholdSigns", s -> pan.equals(s.getString("pan")) && mchntCd.equals(s.getString("mchntCd")))) {
					sign = s;
				}
				if (sign == null || !sign.getString("idNo").equals(c.str("idCard"))) {
					return StubServer.error("1302", "该卡未签约代扣");
				}
				txnTp = "代扣";
				break;
			}
			case "PY55": {
				JSONObject order = store.find("sdkOrders", "orderNo", c.str("orderNo"));
				if (order == null || !mchntCd.equals(order.getString("mchntCd")) || !"0".equals(order.getString("status"))) {
					return StubServer.error("1401", "订单不存在或已支付");
				}
				if (order.getLongValue("amt") != amt) {
					return StubServer.error("1402", "支付金额与订单金额不符");
				}
				order.put("status", "1");
				txnTp = "订单支付";
				break;
			}
			case "PY41":
				if (!c.str("mobile", "").matches("1\\d{10}") || !Arrays.asList(5000L, 10000L, 30000L).contains(amt)) {
					return StubServer.error("1501", "手机号或充值面额无效");
				}
				txnTp = "手机充值";
				break;
			case "PY42":
				if (!c.str("qq", "").matches("[1-9]\\d{4,10}") || !Arrays.asList(1000L, 3000L, 5000L, 10000L).contains(amt)) {
					return StubServer.error("1502", "QQ号或充值面额无效");
				}
				txnTp = "Q币充值";
				break;
			case "PT01":
			case "PT13": {
				String target = c.str("dbtCard", c.str("dbtAcc", c.str("cdtAcc", "")));
				JSONObject to = store.find("sdkCards", "pan", target);
				if ("PT01".equals(busiCd) && (to == null || !"credit".equals(to.getString("type")))) {
					return StubServer.error("1601", "还款卡不是信用卡");
				}
				if ("PT13".equals(busiCd) && !luhn(target)) {
					return StubServer.error("1602", "转入卡号无效");
				}
				if (balance < amt) {
					return StubServer.error("51", "余额不足");
				}
				if (to != null) {
					to.put("balance", Long.toString(to.getLongValue("balance") + ("credit".equals(to.getString("type")) ? -amt : amt)));
				}
				txnTp = "PT01".equals(busiCd) ? "信用卡还款" : "转账汇款";
				break;
			}
			case "PV11": {
				JSONObject acnt = store.find("virtualCards", "cardNo", c.str("acntId"));
				if (acnt == null || !mchntCd.equals(acnt.getString("mchntCd"))) {
					return StubServer.error("1701", "金账户不存在");
				}
				if (balance >= amt) {
					acnt.put("balance", Long.toString(acnt.getLongValue("balance") + amt));
				}
				txnTp = "金账户充值";
				break;
			}
			case "PT42": {
				JSONObject plan = null;
				for (JSONObject p : store.where("repaymentPlans", p -> p.getString("loanId").equals(c.str("loanId")) && !"1".equals(p.getString("repayStauts")))) {
					plan = plan == null ? p : plan;
				}
				JSONObject loan = store.find("loans", "loanId", c.str("loanId"));
				if (plan == null || loan == null || !mchntCd.equals(loan.getString("mchntCd"))) {
					return StubServer.error("1801", "没有待还款的借款");
				}
				if (balance >= amt) {
					plan.put("repayStauts", "1");
					plan.put("repayRealTotal", Long.toString(amt));
				}
				txnTp = "借款还款";
				break;
			}
			case "CX02": {
				JSONObject user = c.user();
				if (user == null || !String.valueOf(c.str("userPwd")).equalsIgnoreCase(user.getString("userPwd"))) {
					return StubServer.error("1901", "操作员密码错误");
				}
				String old = c.str("oldTxnSsn", "");
				JSONObject orig = store.find("trades", "txnSsn", old);
				if (orig == null || !"TX02".equals(orig.getString("busiCd")) || !"0".equals(orig.getString("txnRslt"))
						|| !mchntCd.equals(orig.getString("mchntCd")) || !pan.equals(orig.getString("pan"))) {
					return StubServer.error("25", "原交易不存在或不可撤销");
				}
				if (orig.getLongValue("amt") != amt) {
					return StubServer.error("1902", "撤销金额与原交易不符");
				}
				orig.put("txnRslt", "3");
				debit = false;
				txnTp = "消费撤销";
				break;
			}
			default: // TX02
				txnTp = "消费";
				break;
			}
			if (debit && balance < amt) {
				return StubServer.error("51", "余额不足");
			}
			card.put("balance", Long.toString(balance + (debit ? -amt : amt)));
			JSONObject trade = record(c, term, busiCd, txnTp, pan, amt);
			r.put("cardNo", mask(pan));
			r.put("traceNo", trade.getString("traceNo"));
			r.put("icCardData", "");
			String slip = slip(c, trade);
			r.put("printData", slip);
			r.put("mac", hex(mac(Arrays.copyOf(trackKey, 8), slip.getBytes(GBK))));
			r.put("remak", txnTp);
			r.put("remark", txnTp);
		}
		return r;
	}

	/** FlushesResult: reverses the terminal's trade of the original serial number, if it went through. */
	private Object reverse(Call c) {
		JSONObject term = terminalOf(c);
		String orig = c.str("origSsn", "");
		Store store = c.server.store;
		synchronized (store.lock()) {
			JSONObject trade = store.find("trades", "txnSsn", orig);
			if (trade != null && term != null && term.getString("termId").equals(trade.getString("termId"))
					&& "0".equals(trade.getString("txnRslt"))) {
				JSONObject card = store.find("sdkCards", "pan", trade.getString("pan"));
				if (card != null) {
					long amt = trade.getLongValue("amt");
					card.put("balance", Long.toString(card.getLongValue("balance") + ("CX02".equals(trade.getString("busiCd")) ? -amt : amt)));
				}
				trade.put("txnRslt", "2");
			}
		}
		return StubServer.ok();
	}

	/** LastTradePrintResult / UploadICTradeMsgResult: the slip of the given (or the terminal's last) trade. */
	private Object reprint(Call c) throws Exception {
		JSONObject term = terminalOf(c);
		if (term == null) {
			return StubServer.error("1201", "终端未登记");
		}
		String orig = c.str("origSsn", "");
		JSONObject trade = null;
		for (JSONObject t : c.server.store.where("trades", t -> term.getString("termId").equals(t.getString("termId"))
				&& t.containsKey("pan") && (orig.isEmpty() || orig.equals(t.getString("txnSsn"))))) {
			trade = t;
		}
		if (trade == null) {
			return StubServer.error("1903", "没有可打印的交易");
		}
		JSONObject keys = c.server.store.find("sdkKeys", "termId", term.getString("termId"));
		if (keys == null) {
			return StubServer.error(WORK_KEY_INVALID, "工作密钥失效，请重新签到");
		}
		String slip = slip(c, trade);
		JSONObject r = StubServer.ok();
		r.put("busiCd", trade.getString("busiCd"));
		r.put("srcTraceNo", trade.getString("traceNo"));
		r.put("traceNo", trade.getString("traceNo"));
		r.put("amt", trade.getString("amt"));
		r.put("cardNo", trade.getString("cardNo"));
		r.put("printData", slip);
		r.put("mac", hex(mac(unhex(keys.getString("key").substring(47, 63)), slip.getBytes(GBK))));
		r.put("remak", "重打印");
		return r;
	}

	// ------------------------------------------------------------------ scan pay

	/** ConsumptionCollectionsResponseEntity: a WeChat (TX09) or Alipay (TX15) payment by the customer's code. */
	private Object scanPay(Call c, String busiCd) {
		JSONObject bad = takeSsn(c);
		if (bad != null) {
			return bad;
		}
		JSONObject term = terminalOf(c);
		String code = c.str("authCd", "");
		boolean valid = "TX09".equals(busiCd) ? code.matches("1[0-5]\\d{16}") : code.matches("(2[5-9]|30)\\d{14,22}");
		if (!valid) {
			return StubServer.error("2001", "TX09".equals(busiCd) ? "微信付款码无效" : "支付宝付款码无效");
		}
		long amt;
		try {
			amt = Long.parseLong(c.str("amt", "0"));
		} catch (NumberFormatException e) {
			amt = 0;
		}
		if (amt <= 0) {
			return StubServer.error("13", "金额无效");
		}
		JSONObject trade = record(c, term, busiCd, "TX09".equals(busiCd) ? "微信支付" : "支付宝支付", null, amt);
		String orderNo = c.server.store.next("fyOrder", 16);
		trade.put("fyOrderNo", orderNo);
		trade.put("wxOrderNo", "TX09".equals(busiCd) ? "42" + orderNo : "20" + orderNo);
		return scanAnswer(c, trade);
	}

	/** TrancationStatesResponseEntity: the state of a scan payment (by its order or serial number). */
	private Object scanState(Call c) {
		String order = c.str("fyOrderNo", "");
		String orig = c.str("origSsn", "");
		JSONObject trade = null;
		for (JSONObject t : c.server.store.where("trades", t -> c.session.mchntCd.equals(t.getString("mchntCd"))
				&& ((!order.isEmpty() && order.equals(t.getString("fyOrderNo"))) || (order.isEmpty() && orig.equals(t.getString("txnSsn")))))) {
			trade = t;
		}
		if (trade == null) {
			return StubServer.error("2002", "交易不存在");
		}
		return scanAnswer(c, trade);
	}

	private static JSONObject scanAnswer(Call c, JSONObject trade) {
		JSONObject r = "0".equals(trade.getString("txnRslt")) ? StubServer.ok() : StubServer.error("2003", "交易未成功");
		for (String k : new String[] {"amt", "fyOrderNo", "wxOrderNo", "traceNo", "mchntCd", "termId"}) {
			r.put(k, trade.getString(k));
		}
		r.put("isSubscribe", "N");
		r.put("openId", "");
		r.put("mac", "");
		r.put("printData", slip(c, trade));
		return r;
	}

	// ------------------------------------------------------------------ helpers

	/** Null when the request's serial number was issued to this session and not yet used; else the error. */
	private static JSONObject takeSsn(Call c) {
		String ssn = c.str("txnSsn", "");
		if (c.session.attrs.remove("ssn:" + ssn) == null) {
			return StubServer.error("96", "交易流水号无效或已使用");
		}
		return null;
	}

	/** The terminal of the logged-in user's merchant named by the request (termId), else the user's own. */
	private static JSONObject terminalOf(Call c) {
		String termId = c.str("termId");
		JSONObject user = c.user();
		if (termId == null || termId.isEmpty()) {
			termId = user == null ? null : user.getString("termId");
		}
		JSONObject term = termId == null ? null : c.server.store.find("terminals", "termId", termId);
		return term != null && c.session.mchntCd.equals(term.getString("mchntCd")) ? term : null;
	}

	private static JSONObject record(Call c, JSONObject term, String busiCd, String txnTp, String pan, long amt) {
		Store store = c.server.store;
		JSONObject t = new JSONObject(true);
		t.put("txnSsn", c.str("txnSsn"));
		t.put("traceNo", store.next("traceNo", 6));
		t.put("mchntCd", c.session.mchntCd);
		t.put("termId", term == null ? "" : term.getString("termId"));
		t.put("userCd", c.session.userCd);
		if (pan != null) {
			t.put("pan", pan);
		}
		t.put("cardNo", pan == null ? "" : mask(pan));
		t.put("cusMob", c.str("phnNo", c.str("mobile", c.str("phoneNo", ""))));
		t.put("amt", Long.toString(amt));
		t.put("busiCd", busiCd);
		t.put("txnTp", txnTp);
		t.put("txnRslt", "0");
		String now = Store.now("yyyyMMddHHmmss");
		t.put("txnDt", now.substring(0, 8));
		t.put("txnTm", now.substring(8));
		t.put("srcChnl", "2");
		t.put("fasTraceNo", "F" + t.getString("traceNo"));
		return store.insert("trades", t);
	}

	private static String slip(Call c, JSONObject t) {
		JSONObject m = c.server.store.find("merchants", "mchntCd", t.getString("mchntCd"));
		return "商户名称:" + (m == null ? "" : m.getString("mchntName")) + "\n商户编号:" + t.getString("mchntCd")
				+ "\n终端编号:" + t.getString("termId") + "\n交易类型:" + t.getString("txnTp") + "\n卡号:" + t.getString("cardNo")
				+ "\n凭证号:" + t.getString("traceNo") + "\n日期时间:" + t.getString("txnDt") + t.getString("txnTm")
				+ "\n金额:" + String.format("%d.%02d", t.getLongValue("amt") / 100, t.getLongValue("amt") % 100) + "\n";
	}

	/** PAN of the enciphered track 2, or null when it does not decipher to a track. */
	private static String panOf(byte[] trackKey, String encHex) {
		try {
			byte[] plain = des(trackKey, unhex(encHex), false);
			int end = 0;
			while (end < plain.length && plain[end] != 0) {
				end++;
			}
			String track2 = new String(plain, 0, end, "US-ASCII");
			String pan = track2.split("[=D]")[0];
			return pan.matches("\\d{13,19}") && luhn(pan) ? pan : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean pinMatches(byte[] pinKey, String encHex, String pan, String md5Pin) {
		try {
			byte[] block = des(pinKey, unhex(encHex), false);
			String digits = pan.substring(pan.length() - 13, pan.length() - 1);
			byte[] panBlock = unhex("0000" + digits);
			StringBuilder p = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				p.append(String.format("%02X", (block[i] ^ panBlock[i]) & 0xFF));
			}
			int len = Integer.parseInt(p.substring(1, 2), 16);
			String pin = p.substring(2, 2 + len);
			return pin.matches("\\d{4,12}") && Store.md5(pin).equalsIgnoreCase(md5Pin);
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean luhn(String n) {
		if (n == null || !n.matches("\\d{13,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < n.length(); i++) {
			int d = n.charAt(n.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	private static String mask(String pan) {
		return pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
	}

	private byte[] randomKey() {
		byte[] k = new byte[16];
		random.nextBytes(k);
		return k;
	}

	/** ANSI X9.9 MAC with an 8-byte key. */
	static byte[] mac(byte[] key, byte[] data) throws Exception {
		byte[] d = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
		byte[] v = new byte[8];
		for (int p = 0; p < d.length; p += 8) {
			for (int i = 0; i < 8; i++) {
				v[i] ^= d[p + i];
			}
			v = des(key, v, true);
		}
		return v;
	}

	/** DES for 8-byte keys, 3DES ECB for 16-byte keys, no padding. */
	static byte[] des(byte[] key, byte[] data, boolean encrypt) throws Exception {
		Cipher cipher;
		if (key.length == 8) {
			cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
		} else {
			byte[] k = Arrays.copyOf(key, 24);
			System.arraycopy(key, 0, k, 16, 8);
			cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
		}
		return cipher.doFinal(data);
	}

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02X", x & 0xFF));
		}
		return s.toString();
	}

	static byte[] unhex(String s) {
		byte[] r = new byte[s.length() / 2];
		for (int i = 0; i < r.length; i++) {
			r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return r;
	}
}
