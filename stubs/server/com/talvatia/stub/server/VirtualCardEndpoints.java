/*
 * Stand-in for the merchant platform's servers (not the real service): the member-card service
 * (virtualCardMng.action), one endpoint whose function is chosen by the request's vcTranCd.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Member cards. Records: "vcServices" (mchntCd, status "open" / "applied", cardName, operators),
 * "vcCardbins" (mchntCd, cardbin, issueCd, issuNam, issuLogo, cardNam), "virtualCards" (mchntCd,
 * cardNo, cardName, realName, mobile, sex, idTp, idNo, balance and frozenAmt in fen, status as the
 * app reads it: 0 normal, 4 void, 6 lost, 7 taken back by the merchant; pwdSet) and "vcTrades"
 * (transId, mchntCd, cardNo, tranTp, tranNam, tranAmt in fen, tranTm yyyyMMddHHmmss, tranSt 1 normal /
 * 2 revoked, operator). Amounts the app types (amt, frozenAmt, thawAmt) come in yuan; tranAmt and
 * cancelAmt of a payment and its revocation in fen; every amount goes back in yuan. Card passwords
 * come RSA-enciphered under the server's public key, whose private half this stand-in lacks: it
 * takes any non-empty one. A payment or its revocation needs the SMS code of 520003 (token).
 */
public final class VirtualCardEndpoints implements Endpoints {

	@Override
	public void register(StubServer s) {
		s.on("app", "virtualCardMng.action", Session.APP, this::dispatch);
	}

	private Object dispatch(Call c) {
		String code = c.str("vcTranCd", "");
		switch (code) {
		case "510100": return serviceStatus(c);
		case "510101": return opening(c);
		case "510102": return applyMakeCard(c);
		case "520001": return cardbins(c);
		case "520002": return nextCardNo(c);
		case "510103": return sendCard(c);
		case "510104": return cardList(c);
		case "510105": return singleCard(c);
		case "510106": return adjust(c);
		case "510107": return recede(c);
		case "510108": return setStatus(c, "0", "6", "该卡不能挂失");
		case "510109": return setStatus(c, "6", "0", "该卡未挂失");
		case "510110": return freeze(c, true);
		case "510111": return freeze(c, false);
		case "510112": return resetPwd(c);
		case "510113": return modifyPwd(c);
		case "520003": return randomCode(c);
		case "510114": return pay(c);
		case "510115": return trades(c, false);
		case "510116": return revoke(c);
		case "510117": return trades(c, true);
		case "510118": return changeCard(c);
		default: return StubServer.error("9001", "不支持的交易：" + code);
		}
	}

	private JSONObject service(Call c) {
		return c.server.store.find("vcServices", "mchntCd", c.session.mchntCd);
	}

	private Object serviceStatus(Call c) {
		JSONObject s = service(c);
		if (s != null && "open".equals(s.getString("status"))) {
			return StubServer.ok();
		}
		if (s != null && "applied".equals(s.getString("status"))) {
			return StubServer.error("2010", "发卡申请审核中");
		}
		JSONObject user = c.user();
		return user != null && "0".equals(user.getString("userTp"))
				? StubServer.error("2011", "未开通发卡服务") : StubServer.error("2012", "未开通发卡服务");
	}

	private Object opening(Call c) {
		JSONArray ops = c.req.getJSONArray("operators");
		if (ops == null || ops.isEmpty()) {
			return StubServer.error("5101", "请选择发卡操作员");
		}
		JSONObject s = service(c);
		synchronized (c.server.store.lock()) {
			if (s == null) {
				s = new JSONObject(true);
				s.put("mchntCd", c.session.mchntCd);
				c.server.store.insert("vcServices", s);
			}
			s.put("operators", ops);
		}
		return StubServer.ok();
	}

	private Object applyMakeCard(Call c) {
		JSONArray cards = c.req.getJSONArray("cards");
		String name = cards == null || cards.isEmpty() ? "" : cards.getJSONObject(0).getString("cardName");
		JSONObject s = service(c);
		if (s == null) {
			return StubServer.error("5102", "请先开通发卡");
		}
		if (name == null || name.isEmpty()) {
			return StubServer.error("5103", "卡名称不能为空");
		}
		synchronized (c.server.store.lock()) {
			s.put("cardName", name);
			s.put("status", "applied");
		}
		return StubServer.ok();
	}

	private Object cardbins(Call c) {
		JSONObject r = StubServer.ok();
		JSONArray list = new JSONArray();
		for (JSONObject b : c.server.store.where("vcCardbins", x -> c.session.mchntCd.equals(x.getString("mchntCd")))) {
			JSONObject o = new JSONObject(true);
			for (String k : new String[] {"cardbin", "issueCd", "issuNam", "issuLogo", "cardNam"}) {
				o.put(k, b.getString(k));
			}
			list.add(o);
		}
		r.put("cardbins", list);
		return r;
	}

	/** The first number under the bin (16 digits) that no card holds yet. */
	private static String freeNumber(Call c, String bin) {
		synchronized (c.server.store.lock()) {
			for (int i = 1; i < 100000; i++) {
				String no = bin + String.format("%0" + (16 - bin.length()) + "d", i);
				if (c.server.store.find("virtualCards", "cardNo", no) == null) {
					return no;
				}
			}
		}
		return null;
	}

	private Object nextCardNo(Call c) {
		String bin = c.str("cardbin", "");
		boolean known = !c.server.store.where("vcCardbins",
				x -> c.session.mchntCd.equals(x.getString("mchntCd")) && bin.equals(x.getString("cardbin"))).isEmpty();
		if (!known) {
			return StubServer.error("5201", "卡BIN不存在");
		}
		JSONObject r = StubServer.ok();
		r.put("cardNo", freeNumber(c, bin));
		return r;
	}

	static String yuan(long fen) {
		return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
	}

	/** Yuan text (sign allowed) to fen; null when not an amount. */
	static Long fenOf(String yuan) {
		try {
			return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
		} catch (Exception e) {
			return null;
		}
	}

	private JSONObject card(Call c, String no) {
		JSONObject k = c.server.store.find("virtualCards", "cardNo", no);
		return k != null && c.session.mchntCd.equals(k.getString("mchntCd")) ? k : null;
	}

	private static long fen(JSONObject card, String key) {
		return Store.amount(card.getString(key));
	}

	private Object sendCard(Call c) {
		String no = c.str("cardNo", "");
		String mobile = c.str("mobile", "");
		Long amt = fenOf(c.str("amt", "0"));
		if (!no.matches("\\d{16}") || c.server.store.find("virtualCards", "cardNo", no) != null) {
			return StubServer.error("5103", "卡号不可用");
		}
		if (!mobile.matches("1\\d{10}")) {
			return StubServer.error("5104", "手机号码格式有误");
		}
		if (amt == null || amt < 0) {
			return StubServer.error("5105", "金额格式有误");
		}
		if (c.str("pwd", "").isEmpty()) {
			return StubServer.error("5106", "请设置卡密码");
		}
		boolean issuer = !c.server.store.where("vcCardbins", b -> c.session.mchntCd.equals(b.getString("mchntCd"))
				&& no.startsWith(b.getString("cardbin")) && b.getString("issueCd").equals(c.str("issueCd", ""))).isEmpty();
		if (!issuer) {
			return StubServer.error("5119", "发卡机构与卡号不符");
		}
		JSONObject k = new JSONObject(true);
		k.put("mchntCd", c.session.mchntCd);
		k.put("cardNo", no);
		k.put("cardName", c.str("cardNam", ""));
		k.put("realName", c.str("realName", ""));
		k.put("mobile", mobile);
		k.put("sex", c.str("sex", ""));
		k.put("idTp", c.str("idTp", "-1"));
		k.put("idNo", c.str("idNo", ""));
		k.put("balance", Long.toString(amt));
		k.put("frozenAmt", "0");
		k.put("status", "0");
		k.put("validPreiod", Integer.parseInt(Store.now("yyyy")) + 3 + Store.now("MMdd"));
		c.server.store.insert("virtualCards", k);
		trade(c, k, "19", "发卡", amt);
		JSONObject r = StubServer.ok();
		for (String f : new String[] {"cardNo", "idNo", "idTp", "mobile", "realName", "validPreiod"}) {
			r.put(f, k.getString(f));
		}
		r.put("amt", yuan(amt));
		return r;
	}

	private Object cardList(Call c) {
		String mobile = c.str("mobile", "");
		List<JSONObject> found = c.server.store.where("virtualCards",
				x -> c.session.mchntCd.equals(x.getString("mchntCd")) && mobile.equals(x.getString("mobile")));
		if (found.isEmpty()) {
			return StubServer.error("5107", "该手机号下没有会员卡");
		}
		JSONArray cards = new JSONArray();
		for (JSONObject k : found) {
			JSONObject o = new JSONObject(true);
			o.put("cardNo", k.getString("cardNo"));
			o.put("cardName", k.getString("cardName"));
			o.put("realName", k.getString("realName"));
			cards.add(o);
		}
		JSONObject r = StubServer.ok();
		r.put("cards", cards);
		return r;
	}

	private static JSONObject cardInfo(JSONObject k) {
		JSONObject r = StubServer.ok();
		for (String f : new String[] {"cardNo", "realName", "mobile", "idTp", "idNo", "status", "validPreiod"}) {
			r.put(f, k.getString(f));
		}
		r.put("balance", yuan(fen(k, "balance")));
		r.put("frozenAmt", yuan(fen(k, "frozenAmt")));
		return r;
	}

	private Object singleCard(Call c) {
		JSONObject k = card(c, c.str("cardNo", ""));
		return k == null ? StubServer.error("5108", "卡号不存在") : cardInfo(k);
	}

	/** The card for an operation on it: it exists here and is in normal state. */
	private Object usable(Call c, String no) {
		JSONObject k = card(c, no);
		if (k == null) {
			return StubServer.error("5108", "卡号不存在");
		}
		return "0".equals(k.getString("status")) ? k : StubServer.error("5109", "卡状态不正常");
	}

	private JSONObject trade(Call c, JSONObject k, String tp, String name, long amt) {
		JSONObject t = new JSONObject(true);
		t.put("transId", "VT" + c.server.store.next("id", 8));
		t.put("mchntCd", c.session.mchntCd);
		t.put("cardNo", k.getString("cardNo"));
		t.put("mobile", k.getString("mobile"));
		t.put("tranTp", tp);
		t.put("tranNam", name);
		t.put("tranAmt", Long.toString(amt));
		t.put("tranTm", Store.now("yyyyMMddHHmmss"));
		t.put("tranSt", "1");
		t.put("operator", c.session.userCd);
		return c.server.store.insert("vcTrades", t);
	}

	private static JSONObject amounts(JSONObject k) {
		JSONObject r = StubServer.ok();
		r.put("cardNo", k.getString("cardNo"));
		r.put("realName", k.getString("realName"));
		r.put("mobile", k.getString("mobile"));
		r.put("balance", yuan(fen(k, "balance")));
		r.put("frozenAmt", yuan(fen(k, "frozenAmt")));
		r.put("availBalance", yuan(fen(k, "balance") - fen(k, "frozenAmt")));
		return r;
	}

	private Object adjust(Call c) {
		Object u = usable(c, c.str("cardNo", ""));
		Long amt = fenOf(c.str("amt", ""));
		if (!(u instanceof JSONObject) || ((JSONObject) u).containsKey("rspCd")) {
			return u;
		}
		JSONObject k = (JSONObject) u;
		if (amt == null || amt == 0) {
			return StubServer.error("5110", "金额格式有误");
		}
		synchronized (c.server.store.lock()) {
			long left = fen(k, "balance") - fen(k, "frozenAmt") + amt;
			if (left < 0) {
				return StubServer.error("5111", "可用余额不足");
			}
			k.put("balance", Long.toString(fen(k, "balance") + amt));
		}
		trade(c, k, amt > 0 ? "20" : "2", amt > 0 ? "充值" : "追款", Math.abs(amt));
		JSONObject r = amounts(k);
		r.put("tranAmt", yuan(amt));
		return r;
	}

	private Object recede(Call c) {
		Object u = usable(c, c.str("cardNo", ""));
		if (!(u instanceof JSONObject) || ((JSONObject) u).containsKey("rspCd")) {
			return u;
		}
		JSONObject k = (JSONObject) u;
		long refund;
		synchronized (c.server.store.lock()) {
			if (fen(k, "frozenAmt") > 0) {
				return StubServer.error("5112", "卡内有冻结资金，不能退卡");
			}
			refund = fen(k, "balance");
			k.put("balance", "0");
			k.put("status", "7");
		}
		trade(c, k, "72", "退卡", refund);
		JSONObject r = StubServer.ok();
		r.put("cardNo", k.getString("cardNo"));
		r.put("realName", k.getString("realName"));
		r.put("refund", yuan(refund));
		return r;
	}

	private Object setStatus(Call c, String from, String to, String refused) {
		JSONObject k = card(c, c.str("cardNo", ""));
		if (k == null) {
			return StubServer.error("5108", "卡号不存在");
		}
		synchronized (c.server.store.lock()) {
			if (!from.equals(k.getString("status"))) {
				return StubServer.error("5113", refused);
			}
			k.put("status", to);
		}
		trade(c, k, "6".equals(to) ? "24" : "25", "6".equals(to) ? "挂失" : "解除挂失", 0);
		return amounts(k);
	}

	private Object freeze(Call c, boolean freeze) {
		Object u = usable(c, c.str("cardNo", ""));
		Long amt = fenOf(c.str(freeze ? "frozenAmt" : "thawAmt", ""));
		if (!(u instanceof JSONObject) || ((JSONObject) u).containsKey("rspCd")) {
			return u;
		}
		JSONObject k = (JSONObject) u;
		if (amt == null || amt <= 0) {
			return StubServer.error("5110", "金额格式有误");
		}
		synchronized (c.server.store.lock()) {
			long frozen = fen(k, "frozenAmt");
			if (freeze ? fen(k, "balance") - frozen < amt : frozen < amt) {
				return StubServer.error("5111", freeze ? "可用余额不足" : "冻结金额不足");
			}
			k.put("frozenAmt", Long.toString(freeze ? frozen + amt : frozen - amt));
		}
		trade(c, k, freeze ? "16" : "17", freeze ? "资金冻结" : "资金解冻", amt);
		JSONObject r = amounts(k);
		if (!freeze) {
			r.put("thawedAmt", yuan(amt));
		}
		return r;
	}

	private Object resetPwd(Call c) {
		Object u = usable(c, c.str("cardNo", ""));
		if (!(u instanceof JSONObject) || ((JSONObject) u).containsKey("rspCd")) {
			return u;
		}
		JSONObject k = (JSONObject) u;
		String code = c.server.store.issueSmsCode(k.getString("mobile"), "vcPwd");
		synchronized (c.server.store.lock()) {
			k.put("pwdReset", code);
		}
		return StubServer.ok();
	}

	private Object modifyPwd(Call c) {
		Object u = usable(c, c.str("cardNo", ""));
		if (!(u instanceof JSONObject) || ((JSONObject) u).containsKey("rspCd")) {
			return u;
		}
		if (c.str("oldPwd", "").isEmpty() || c.str("newPwd", "").isEmpty()) {
			return StubServer.error("5114", "密码不能为空");
		}
		synchronized (c.server.store.lock()) {
			((JSONObject) u).remove("pwdReset");
		}
		return StubServer.ok();
	}

	/** A one-time code for this session's next payment or revocation. */
	private Object randomCode(Call c) {
		String code = String.format("%06d", (int) (Math.random() * 1000000));
		c.session.attrs.put("vcToken", code);
		JSONObject r = StubServer.ok();
		r.put("smsCd", code);
		return r;
	}

	private boolean takeToken(Call c) {
		Object t = c.session.attrs.remove("vcToken");
		return t != null && t.equals(c.str("token", ""));
	}

	private Object pay(Call c) {
		Object u = usable(c, c.str("cardNo", ""));
		if (!(u instanceof JSONObject) || ((JSONObject) u).containsKey("rspCd")) {
			return u;
		}
		JSONObject k = (JSONObject) u;
		long amt = Store.amount(c.str("tranAmt", "0"));
		if (!takeToken(c)) {
			return StubServer.error("5115", "验证码无效");
		}
		if (amt <= 0) {
			return StubServer.error("5110", "金额格式有误");
		}
		synchronized (c.server.store.lock()) {
			if (fen(k, "balance") - fen(k, "frozenAmt") < amt) {
				return StubServer.error("5111", "可用余额不足");
			}
			k.put("balance", Long.toString(fen(k, "balance") - amt));
		}
		JSONObject t = trade(c, k, "31", "消费", amt);
		JSONObject r = amounts(k);
		r.put("tranAmt", yuan(amt));
		r.put("tranTm", t.getString("tranTm"));
		return r;
	}

	private Object revoke(Call c) {
		Object u = usable(c, c.str("cardNo", ""));
		if (!(u instanceof JSONObject) || ((JSONObject) u).containsKey("rspCd")) {
			return u;
		}
		JSONObject k = (JSONObject) u;
		if (!takeToken(c)) {
			return StubServer.error("5115", "验证码无效");
		}
		JSONObject t = c.server.store.find("vcTrades", "transId", c.str("transId", ""));
		if (t == null || !k.getString("cardNo").equals(t.getString("cardNo")) || !"31".equals(t.getString("tranTp"))
				|| !t.getString("tranTm").startsWith(Store.now("yyyyMMdd"))) {
			return StubServer.error("5116", "原交易不存在");
		}
		long amt = Store.amount(t.getString("tranAmt"));
		synchronized (c.server.store.lock()) {
			if (!"1".equals(t.getString("tranSt"))) {
				return StubServer.error("5117", "原交易已撤销");
			}
			t.put("tranSt", "2");
			k.put("balance", Long.toString(fen(k, "balance") + amt));
		}
		JSONObject n = trade(c, k, "32", "消费撤销", amt);
		JSONObject r = amounts(k);
		r.put("cancelAmt", yuan(amt));
		r.put("cancelTm", n.getString("tranTm"));
		return r;
	}

	private Object trades(Call c, boolean todayPayments) {
		String no = c.str("cardNo", "");
		String mobile = c.str("mobile", "");
		String tp = c.str("tranTp", "");
		String from = c.str("startDt", "");
		String to = c.str("endDt", "");
		String today = Store.now("yyyyMMdd");
		List<JSONObject> rows = c.server.store.where("vcTrades", t -> {
			if (!c.session.mchntCd.equals(t.getString("mchntCd"))) return false;
			if (!no.isEmpty() && !no.equals(t.getString("cardNo"))) return false;
			if (!mobile.isEmpty() && !mobile.equals(t.getString("mobile"))) return false;
			String day = t.getString("tranTm").substring(0, 8);
			if (todayPayments) {
				return "31".equals(t.getString("tranTp")) && "1".equals(t.getString("tranSt")) && today.equals(day);
			}
			return (tp.isEmpty() || tp.equals(t.getString("tranTp")))
					&& (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
		});
		List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
		sorted.sort((a, b) -> b.getString("tranTm").compareTo(a.getString("tranTm")));
		int size = Math.max(1, c.integer("pageSize", 10));
		int page = Math.max(1, c.integer("currPage", 1));
		JSONArray trans = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(sorted.size(), page * size); i++) {
			JSONObject t = sorted.get(i);
			JSONObject o = new JSONObject(true);
			for (String f : new String[] {"transId", "cardNo", "mobile", "tranTp", "tranNam", "tranTm", "tranSt", "operator"}) {
				o.put(f, t.getString(f));
			}
			o.put("ssn", t.getString("transId").substring(2));
			o.put("proofNo", t.getString("transId"));
			o.put("tranAmt", yuan(Store.amount(t.getString("tranAmt"))));
			JSONObject k = c.server.store.find("virtualCards", "cardNo", t.getString("cardNo"));
			o.put("balance", k == null ? "" : yuan(fen(k, "balance")));
			trans.add(o);
		}
		JSONObject r = StubServer.ok();
		r.put("trans", trans);
		return r;
	}

	private Object changeCard(Call c) {
		Object u = usable(c, c.str("oldCard", ""));
		if (!(u instanceof JSONObject) || ((JSONObject) u).containsKey("rspCd")) {
			return u;
		}
		JSONObject k = (JSONObject) u;
		if (c.str("reason", "").isEmpty()) {
			return StubServer.error("5118", "请选择换卡原因");
		}
		String no = k.getString("cardNo");
		List<JSONObject> bins = c.server.store.where("vcCardbins",
				b -> c.session.mchntCd.equals(b.getString("mchntCd")) && no.startsWith(b.getString("cardbin")));
		String bin = bins.isEmpty() ? no.substring(0, 8) : bins.get(0).getString("cardbin");
		JSONObject n = new JSONObject(true);
		synchronized (c.server.store.lock()) {
			n.putAll(k);
			n.put("cardNo", freeNumber(c, bin));
			c.server.store.insert("virtualCards", n);
			k.put("status", "4");
			k.put("balance", "0");
			k.put("frozenAmt", "0");
		}
		trade(c, n, "3", "换卡", 0);
		JSONObject r = StubServer.ok();
		r.put("newCard", n.getString("cardNo"));
		return r;
	}
}
