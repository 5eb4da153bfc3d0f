/*
 * Stand-in for the merchant platform's servers (not the real service): payment orders made in the
 * app for the POS to pay with 订单支付 (bank transfer, pre-authorisation and its completion,
 * their cancellations, purchase cancel), the order query and one order's detail.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Orders. Records: "orders" (shared with the SDK's orderPay: orderNo, mchntCd, amt in fen, status
 * "0" open / "1" paid / "2" cancelled; this area adds busiCd, orderTxnDt/Tm, cards and names),
 * "preauths" (authorised pre-authorisations the completion and cancel orders refer to: authCd,
 * txnDt, amt in fen, status "1" authorised / "2" completed / "3" cancelled) and "trades" (a
 * purchase cancel or a completion cancel names the trade's SSN).
 * Amounts come from the app in yuan ("12.50") and go back in yuan.
 */
public final class OrderEndpoints implements Endpoints {

	static final String TRANSFER = "PT13";
	static final String PREAUTH = "PA01";
	static final String PREAUTH_FINISH = "PA02";
	static final String PREAUTH_CANCEL = "PA03";
	static final String PREAUTH_FINISH_CANCEL = "PA04";
	static final String PURCHASE_CANCEL = "CX02";

	@Override
	public void register(StubServer s) {
		s.on("app", "transferOrder.action", Session.APP, this::transfer);
		s.on("app", "preauthOrder.action", Session.APP, this::preauth);
		s.on("app", "preauthFinishedOrder.action", Session.APP, this::preauthFinish);
		s.on("app", "preauthCancelOrder.action", Session.APP, this::preauthCancel);
		s.on("app", "preauthFinishedCancelOrder.action", Session.APP, this::preauthFinishCancel);
		s.on("app", "cancelPurchaseOrder.action", Session.APP, this::purchaseCancel);
		s.on("app", "queryMchntOrders.action", Session.APP, this::query);
		s.on("app", "queryOrderBySsn.action", Session.APP, this::detail);
	}

	/** Yuan text to fen; -1 when not a positive amount. */
	static long fen(String yuan) {
		try {
			long f = new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
			return f > 0 ? f : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	static String yuan(String fen) {
		return new BigDecimal(Store.amount(fen)).movePointLeft(2).setScale(2).toPlainString();
	}

	/** A new open order of the session's merchant; its number goes back in orderNo. */
	private JSONObject newOrder(Call c, String busiCd, long amt, String detail) {
		JSONObject o = new JSONObject(true);
		o.put("orderNo", "OD" + Store.now("yyMMdd") + c.server.store.next("id", 6));
		o.put("mchntCd", c.session.mchntCd);
		o.put("userCd", c.session.userCd);
		o.put("amt", Long.toString(amt));
		o.put("status", "0");
		o.put("busiCd", busiCd);
		o.put("orderDetail", detail);
		o.put("orderTxnDt", Store.now("yyyyMMdd"));
		o.put("orderTxnTm", Store.now("HHmmss"));
		JSONObject user = c.user();
		o.put("srcTermId", user == null ? "" : user.getString("termId"));
		c.server.store.insert("orders", o);
		JSONObject r = StubServer.ok();
		r.put("orderNo", o.getString("orderNo"));
		return r;
	}

	private Object transfer(Call c) {
		long amt = fen(c.str("amt", ""));
		String card = c.str("iNo", "");
		if (amt < 0) {
			return StubServer.error("4201", "金额不正确");
		}
		if (!card.matches("\\d{16,19}")) {
			return StubServer.error("4202", "转入卡号不正确");
		}
		if (c.str("iNm", "").isEmpty() || c.str("cerNo", "").isEmpty()) {
			return StubServer.error("4203", "姓名或证件号码为空");
		}
		JSONObject r = newOrder(c, TRANSFER, amt, "转账给" + c.str("iNm") + "，手机" + c.str("mNo", ""));
		JSONObject o = c.server.store.find("orders", "orderNo", r.getString("orderNo"));
		synchronized (c.server.store.lock()) {
			o.put("inCardNo", card);
			o.put("inName", c.str("iNm"));
			o.put("outName", c.str("oNm", ""));
			o.put("cerTp", c.str("cerTp", ""));
			o.put("cerNo", c.str("cerNo"));
		}
		return r;
	}

	private Object preauth(Call c) {
		long amt = fen(c.str("amt", ""));
		if (amt < 0) {
			return StubServer.error("4201", "金额不正确");
		}
		return newOrder(c, PREAUTH, amt, "预授权");
	}

	/** The merchant's pre-authorisation with this auth code on that date, or null. */
	private JSONObject findPreauth(Call c) {
		String code = c.str("origAuthCd", "");
		String dt = c.str("origTxnDt", "");
		for (JSONObject p : c.server.store.where("preauths", x -> c.session.mchntCd.equals(x.getString("mchntCd")))) {
			if (code.equals(p.getString("authCd")) && dt.equals(p.getString("txnDt"))) {
				return p;
			}
		}
		return null;
	}

	private Object preauthFinish(Call c) {
		long amt = fen(c.str("amt", ""));
		if (amt < 0) {
			return StubServer.error("4201", "金额不正确");
		}
		JSONObject p = findPreauth(c);
		if (p == null) {
			return StubServer.error("4204", "原预授权不存在");
		}
		if (!"1".equals(p.getString("status"))) {
			return StubServer.error("4205", "原预授权已完成或已撤销");
		}
		if (amt > Store.amount(p.getString("amt"))) {
			return StubServer.error("4206", "完成金额超过预授权金额");
		}
		return newOrder(c, PREAUTH_FINISH, amt, "预授权完成 授权码" + p.getString("authCd"));
	}

	private Object preauthCancel(Call c) {
		JSONObject p = findPreauth(c);
		if (p == null) {
			return StubServer.error("4204", "原预授权不存在");
		}
		if (!"1".equals(p.getString("status"))) {
			return StubServer.error("4205", "原预授权已完成或已撤销");
		}
		return newOrder(c, PREAUTH_CANCEL, Store.amount(p.getString("amt")), "预授权撤销 授权码" + p.getString("authCd"));
	}

	/** A successful, not yet cancelled trade of the merchant with that SSN and type, or an error answer. */
	private Object origTrade(Call c, String busiCd) {
		JSONObject t = c.server.store.find("trades", "txnSsn", c.str("origSsn", ""));
		if (t == null || !c.session.mchntCd.equals(t.getString("mchntCd")) || !busiCd.equals(t.getString("txnTp"))) {
			return StubServer.error("4207", "原交易不存在");
		}
		if (!"1".equals(t.getString("txnRslt")) || "1".equals(t.getString("revoked"))) {
			return StubServer.error("4208", "原交易不可撤销");
		}
		return t;
	}

	private Object preauthFinishCancel(Call c) {
		Object t = origTrade(c, PREAUTH_FINISH);
		if (!(t instanceof JSONObject) || ((JSONObject) t).containsKey("rspCd")) {
			return t;
		}
		JSONObject trade = (JSONObject) t;
		return newOrder(c, PREAUTH_FINISH_CANCEL, Store.amount(trade.getString("amt")), "预授权完成撤销 原流水" + trade.getString("txnSsn"));
	}

	private Object purchaseCancel(Call c) {
		Object t = origTrade(c, "TX02");
		if (!(t instanceof JSONObject) || ((JSONObject) t).containsKey("rspCd")) {
			return t;
		}
		JSONObject trade = (JSONObject) t;
		return newOrder(c, PURCHASE_CANCEL, Store.amount(trade.getString("amt")), "消费撤销 原流水" + trade.getString("txnSsn"));
	}

	/** The app's order status code for a record's status. */
	static String orderSt(JSONObject o) {
		String s = o.getString("status");
		return "1".equals(s) ? "11" : "2".equals(s) ? "01" : "00";
	}

	/** Orders (QueryMchntOrdersResponseEntity.orders): newest first, 10 after the cursor's order. */
	private Object query(Call c) {
		String orderNo = c.str("orderNo", "");
		String busiCd = c.str("busiCd", "");
		long min = c.str("minAmt", "").isEmpty() ? 0 : Math.max(0, fen(c.str("minAmt")));
		long max = c.str("maxAmt", "").isEmpty() ? Long.MAX_VALUE : fen(c.str("maxAmt"));
		List<JSONObject> rows = c.server.store.where("orders", o -> c.session.mchntCd.equals(o.getString("mchntCd"))
				&& Store.between(o.getString("orderTxnDt"), c.str("beginDt"), c.str("endDt"))
				&& (orderNo.isEmpty() || orderNo.equals(o.getString("orderNo")))
				&& (busiCd.isEmpty() || busiCd.equals(o.getString("busiCd")))
				&& Store.amount(o.getString("amt")) >= min && Store.amount(o.getString("amt")) <= max);
		rows.sort((a, b) -> b.getString("orderNo").compareTo(a.getString("orderNo")));
		String cursor = c.str("cursor", "");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			if (out.size() == 10) {
				break;
			}
			if (cursor.isEmpty() || o.getString("orderNo").compareTo(cursor) < 0) {
				JSONObject row = new JSONObject(true);
				row.put("orderNo", o.getString("orderNo"));
				row.put("orderTxnDt", o.getString("orderTxnDt"));
				row.put("orderTxnTm", o.getString("orderTxnTm"));
				row.put("orderAmt", yuan(o.getString("amt")));
				row.put("orderSt", orderSt(o));
				row.put("busiCd", o.getString("busiCd"));
				row.put("exCardNo", o.getString("inCardNo") == null ? "" : o.getString("inCardNo"));
				out.add(row);
			}
		}
		JSONObject r = StubServer.ok();
		r.put("orders", Store.array(out));
		return r;
	}

	/** QueryOrderDetailResponseEntity; fields without a value are "". */
	private Object detail(Call c) {
		JSONObject o = c.server.store.find("orders", "orderNo", c.str("orderNo", ""));
		if (o == null || !c.session.mchntCd.equals(o.getString("mchntCd"))) {
			return StubServer.error("4001", "订单不存在");
		}
		JSONObject m = c.server.store.find("merchants", "mchntCd", o.getString("mchntCd"));
		JSONObject t = o.getString("txnSsn") == null ? null : c.server.store.find("trades", "txnSsn", o.getString("txnSsn"));
		JSONObject r = StubServer.ok();
		r.put("orderNo", o.getString("orderNo"));
		r.put("orderAmt", yuan(o.getString("amt")));
		r.put("orderSt", orderSt(o));
		r.put("busiCd", o.getString("busiCd") == null ? "" : o.getString("busiCd"));
		r.put("orderDetail", o.getString("orderDetail") == null ? o.getString("goodsNm") : o.getString("orderDetail"));
		r.put("orderTxnDt", str(o, "orderTxnDt"));
		r.put("orderTxnTm", str(o, "orderTxnTm"));
		r.put("inCardNo", str(o, "inCardNo"));
		r.put("outCardNo", t == null ? "" : str(t, "cardNo"));
		r.put("payDt", t == null ? "" : str(t, "txnDt"));
		r.put("payTm", t == null ? "" : str(t, "txnTm"));
		r.put("mchntCd", o.getString("mchntCd"));
		r.put("mchntNm", m == null ? "" : str(m, "mchntName"));
		r.put("srcTermId", str(o, "srcTermId"));
		return r;
	}

	static String str(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null ? "" : v;
	}
}
