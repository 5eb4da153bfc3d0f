/*
 * Stand-in for the merchant platform's servers (not the real service): the boss's money screens
 * (fees by day and per trade, cash arrival, profit share, the trade history and one trade) and
 * T+0 withdrawals, all worked out from the "trades" and "settlements" records; and the Google
 * reverse geocoder the app reaches under geo/.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Boss area. Settings and records under "boss" in data.json: feeRate (the fee on a card trade),
 * profitRates (the merchant's share per convenience business code, with its name), cardBanks
 * (issuing bank by card prefix), terminalPlaces (where a terminal is installed, "lat,lng": a trade
 * without its own place is shown there), carryCash (T+0 rate and free withdrawals a day); T+0
 * withdrawals are recorded in "withdrawals". Amounts are in fen.
 */
public final class BossEndpoints implements Endpoints {

	@Override
	public void register(StubServer s) {
		s.on("app", "queryFactorage.action", Session.APP, this::feesByDay);
		s.on("app", "queryDaysDetailFactorage.action", Session.APP, this::feesOfDay);
		s.on("app", "queryEnterAccountDetails.action", Session.APP, this::cashArrive);
		s.on("app", "updateLatestDateTime.action", Session.APP, this::cashArriveSeen);
		s.on("app", "queryDetailProfitShare.action", Session.APP, this::profitShare);
		s.on("app", "pageQueryTrans.action", Session.APP, this::tradePage);
		s.on("app", "newDayTrades.action", Session.APP, this::dayTrades);
		s.on("app", "singleQueryTrans.action", Session.APP, this::oneTrade);
		s.on("app", "newQuerySsn.action", Session.APP, this::oneTrade);
		s.on("app", "withDrawApply.action", Session.APP, this::carryCashApply);
		s.on("app", "accountBalance.action", Session.APP, this::carryCashBalance);
		s.on("app", "withDraw.action", Session.APP, this::carryCashWithdraw);
		s.on("app", "withDrawStatus.action", Session.APP, this::carryCashStatus);
		s.on("geo", "json", null, this::googleGeocode);
		for (String page : new String[] {"queryWithdraw_Agreement.action", "queryWithdraw_Introduce.action",
				"queryUnOpened_Introduce.action", "queryWithdraw_Help.action"}) {
			s.on("app", page, null, this::carryCashPage);
		}
	}

	private static JSONObject boss(Call c) {
		return c.server.store.object("boss");
	}

	/** The merchant's trades that succeeded and were not cancelled (the ones fees and shares apply to). */
	private static List<JSONObject> settledTrades(Call c) {
		return c.server.store.where("trades", t -> c.session.mchntCd.equals(t.getString("mchntCd"))
				&& "1".equals(t.getString("txnRslt")) && !"1".equals(t.getString("revoked")));
	}

	private static long fee(Call c, JSONObject trade) {
		return Math.round(Store.amount(trade.getString("amt")) * boss(c).getDoubleValue("feeRate"));
	}

	private static String s(long v) {
		return Long.toString(v);
	}

	/** FeeQueryResponseEntity.records: one row per day with trades, newest first. */
	private Object feesByDay(Call c) {
		Map<String, long[]> days = new LinkedHashMap<String, long[]>();
		for (JSONObject t : settledTrades(c)) {
			if (Store.between(t.getString("txnDt"), c.str("startDt"), c.str("endDt"))) {
				long[] d = days.computeIfAbsent(t.getString("txnDt"), k -> new long[3]);
				d[0]++;
				d[1] += Store.amount(t.getString("amt"));
				d[2] += fee(c, t);
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map.Entry<String, long[]> e : days.entrySet()) {
			JSONObject r = new JSONObject(true);
			r.put("date", e.getKey());
			r.put("count", s(e.getValue()[0]));
			r.put("transAcc", s(e.getValue()[1]));
			r.put("factorage", s(e.getValue()[2]));
			r.put("settleAcc", s(e.getValue()[1] - e.getValue()[2]));
			rows.add(r);
		}
		rows.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
		JSONObject r = StubServer.ok();
		r.put("records", Store.array(rows));
		return r;
	}

	/** FeeQueryDetailResponseEntity: the trades of one settle day, by terminal and card when given, paged. */
	private Object feesOfDay(Call c) {
		String termId = c.str("termId", "");
		String cardNo = c.str("cardNo", "");
		List<JSONObject> trades = new ArrayList<JSONObject>();
		for (JSONObject t : settledTrades(c)) {
			if (Store.between(t.getString("txnDt"), c.str("settelDt"), c.str("settelDt"))
					&& (termId.isEmpty() || termId.equals(t.getString("termId")))
					&& (cardNo.isEmpty() || cardMatches(t, cardNo))) {
				trades.add(t);
			}
		}
		long accSum = 0;
		long feeSum = 0;
		for (JSONObject t : trades) {
			accSum += Store.amount(t.getString("amt"));
			feeSum += fee(c, t);
		}
		int size = Math.max(1, c.integer("pageSize", 10));
		int page = Math.max(1, c.integer("nextPage", 1));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : Store.page(trades, page, size)) {
			JSONObject r = new JSONObject(true);
			r.put("busiName", OrderEndpoints.str(t, "txnTp"));
			r.put("transChannel", "2".equals(t.getString("srcChnl")) ? "蓝牙POS" : "POS");
			r.put("cardNo", OrderEndpoints.str(t, "cardNo"));
			JSONObject card = c.server.store.find("sdkCards", "cardNo", t.getString("fullCardNo"));
			r.put("cardAttr", card == null ? "" : "02".equals(card.getString("cardType")) ? "贷记卡" : "借记卡");
			r.put("releaseBank", bank(c, t.getString("fullCardNo")));
			r.put("transAccount", t.getString("amt"));
			r.put("factorage", s(fee(c, t)));
			r.put("transTime", t.getString("txnDt"));
			r.put("termId", t.getString("termId"));
			rows.add(r);
		}
		JSONObject r = StubServer.ok();
		r.put("records", Store.array(rows));
		r.put("total", s(trades.size()));
		r.put("accSum", s(accSum));
		r.put("factorageSum", s(feeSum));
		r.put("ctPage", s(page));
		r.put("pageTotal", s((trades.size() + size - 1) / size));
		return r;
	}

	/** A card number given in full or as its last digits. */
	private static boolean cardMatches(JSONObject t, String cardNo) {
		String full = OrderEndpoints.str(t, "fullCardNo");
		return full.equals(cardNo) || (cardNo.length() >= 4 && full.endsWith(cardNo));
	}

	private static String bank(Call c, String cardNo) {
		JSONObject banks = boss(c).getJSONObject("cardBanks");
		for (int n = 8; cardNo != null && n >= 4; n--) {
			if (cardNo.length() >= n && banks.containsKey(cardNo.substring(0, n))) {
				return banks.getString(cardNo.substring(0, n));
			}
		}
		return "";
	}

	/** CashArriveResponseEntity: the merchant's settlements entered in the date range (all dates when none), paged. */
	private Object cashArrive(Call c) {
		List<JSONObject> rows = c.server.store.where("settlements", x -> c.session.mchntCd.equals(x.getString("mchntCd"))
				&& Store.between(x.getString("enterDt"), c.str("startDt"), c.str("endDt")));
		rows.sort((a, b) -> b.getString("enterDt").compareTo(a.getString("enterDt")));
		long sum = 0;
		for (JSONObject x : rows) {
			sum += Store.amount(x.getString("amt"));
		}
		int size = Math.max(1, c.integer("pageSize", 10));
		int page = Math.max(1, c.integer("nextPage", 1));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject x : Store.page(rows, page, size)) {
			JSONObject r = new JSONObject(true);
			for (String k : new String[] {"enterDt", "amt", "status", "acntNo", "acntNm"}) {
				r.put(k, OrderEndpoints.str(x, k));
			}
			out.add(r);
		}
		JSONObject r = StubServer.ok();
		r.put("records", Store.array(out));
		r.put("total", s(rows.size()));
		r.put("accSum", s(sum));
		r.put("ctPage", s(page));
		r.put("pageTotal", s((rows.size() + size - 1) / size));
		return r;
	}

	/** The user has seen the cash arrivals: they are no longer counted as new. */
	private Object cashArriveSeen(Call c) {
		synchronized (c.server.store.lock()) {
			for (JSONObject x : c.server.store.where("settlements", x -> c.session.mchntCd.equals(x.getString("mchntCd")))) {
				x.put("notified", "1");
			}
		}
		return StubServer.ok();
	}

	/** ProfitShareResponseEntity.datas: per convenience business, the day's count, amount and the merchant's share. */
	private Object profitShare(Call c) {
		JSONObject rates = boss(c).getJSONObject("profitRates");
		Map<String, long[]> sums = new LinkedHashMap<String, long[]>();
		for (JSONObject t : settledTrades(c)) {
			String cd = t.getString("txnTp");
			if (rates.containsKey(cd) && Store.between(t.getString("txnDt"), c.str("settleDt"), c.str("settleDt"))) {
				long[] v = sums.computeIfAbsent(cd, k -> new long[2]);
				v[0]++;
				v[1] += Store.amount(t.getString("amt"));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map.Entry<String, long[]> e : sums.entrySet()) {
			JSONObject rate = rates.getJSONObject(e.getKey());
			JSONObject r = new JSONObject(true);
			r.put("busiCd", e.getKey());
			r.put("busiName", rate.getString("name"));
			r.put("businessName", rate.getString("name"));
			r.put("sumNum", s(e.getValue()[0]));
			r.put("sumAmt", s(e.getValue()[1]));
			r.put("sumFee", s(Math.round(e.getValue()[1] * rate.getDoubleValue("rate"))));
			rows.add(r);
		}
		JSONObject r = StubServer.ok();
		r.put("datas", Store.array(rows));
		return r;
	}

	/** The merchant's trades matching the history filters (a type code may list several with "|"). */
	private static List<JSONObject> history(Call c) {
		String types = "|" + c.str("txnTp", "") + "|";
		String termId = c.str("termId", "");
		String orderNo = c.str("fyOrderNo", "");
		String mobile = c.str("mobile", "");
		boolean failed = "-1".equals(c.str("txnSt"));
		List<JSONObject> rows = c.server.store.where("trades", t -> c.session.mchntCd.equals(t.getString("mchntCd"))
				&& Store.between(t.getString("txnDt"), c.str("startDt"), c.str("endDt"))
				&& ("||".equals(types) || types.contains("|" + t.getString("txnTp") + "|"))
				&& (failed != "1".equals(t.getString("txnRslt")))
				&& (termId.isEmpty() || termId.equals(t.getString("termId")))
				&& (orderNo.isEmpty() || orderNo.equals(t.getString("traceNo")) || orderNo.equals(t.getString("fyOrderNo")))
				&& (mobile.isEmpty() || mobile.equals(t.getString("cusMob"))));
		rows.sort((a, b) -> (b.getString("txnDt") + b.getString("traceNo")).compareTo(a.getString("txnDt") + a.getString("traceNo")));
		return rows;
	}

	/** NewTrancationResponseEntity: a page of the history (dates as yyyy-MM-dd), its total and sum. */
	private Object tradePage(Call c) {
		List<JSONObject> rows = history(c);
		int size = Math.max(1, c.integer("pageSize", 10));
		int page = Math.max(1, c.integer("curPage", 1));
		long sum = 0;
		for (JSONObject t : rows) {
			sum += Store.amount(t.getString("amt"));
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : Store.page(rows, page, size)) {
			JSONObject r = new JSONObject(true);
			for (String k : new String[] {"amt", "cardNo", "cusMob", "srcChnl", "termId", "traceNo", "txnRslt", "txnSsn", "txnTm", "txnTp", "fasTraceNo"}) {
				r.put(k, OrderEndpoints.str(t, k));
			}
			String dt = OrderEndpoints.str(t, "txnDt");
			r.put("txnDt", dt.length() == 8 ? dt.substring(0, 4) + "-" + dt.substring(4, 6) + "-" + dt.substring(6) : dt);
			out.add(r);
		}
		JSONObject r = StubServer.ok();
		r.put("datas", Store.array(out));
		r.put("curPage", s(page));
		r.put("total", s(rows.size()));
		r.put("totalPage", s((rows.size() + size - 1) / size));
		r.put("amtSum", s(sum));
		return r;
	}

	/** DayTradesEntity: a day's successful trades of the given types, per type, and their sum. */
	private Object dayTrades(Call c) {
		String types = "|" + c.str("types", "") + "|";
		String termId = c.str("termId", "");
		Map<String, long[]> per = new LinkedHashMap<String, long[]>();
		long sum = 0;
		for (JSONObject t : settledTrades(c)) {
			if (Store.between(t.getString("txnDt"), c.str("date"), c.str("date"))
					&& ("||".equals(types) || types.contains("|" + t.getString("txnTp") + "|"))
					&& (termId.isEmpty() || termId.equals(t.getString("termId")))) {
				long[] v = per.computeIfAbsent(t.getString("txnTp"), k -> new long[2]);
				v[0]++;
				v[1] += Store.amount(t.getString("amt"));
				sum += Store.amount(t.getString("amt"));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map.Entry<String, long[]> e : per.entrySet()) {
			JSONObject r = new JSONObject(true);
			r.put("busiCd", e.getKey());
			r.put("cnt", s(e.getValue()[0]));
			r.put("amt", s(e.getValue()[1]));
			rows.add(r);
		}
		JSONObject r = StubServer.ok();
		r.put("amt", s(sum));
		r.put("datas", Store.array(rows));
		return r;
	}

	/** TradeEntity.data: one trade of the merchant by its SSN, with its place (its own, else its terminal's). */
	private Object oneTrade(Call c) {
		JSONObject t = c.server.store.find("trades", "txnSsn", c.str("qrySsn", ""));
		if (t == null || !c.session.mchntCd.equals(t.getString("mchntCd"))) {
			return StubServer.error("4301", "交易不存在");
		}
		JSONObject d = new JSONObject(true);
		for (String k : new String[] {"amt", "cardNo", "txnDt", "txnTm", "txnSsn", "txnTp", "txnRslt", "termId", "userCd",
				"srcChnl", "cusMob", "mobile", "qq", "remak"}) {
			d.put(k, OrderEndpoints.str(t, k));
		}
		d.put("txnDesc", OrderEndpoints.str(t, "txnNm"));
		d.put("crdAccNo", OrderEndpoints.str(t, "dbtCard"));
		d.put("refNo", OrderEndpoints.str(t, "fasTraceNo"));
		d.put("stlDt", OrderEndpoints.str(t, "txnDt"));
		d.put("btchNo", "000001");
		String lat = OrderEndpoints.str(t, "lat");
		String lnt = OrderEndpoints.str(t, "lnt");
		if (lat.isEmpty()) {
			String place = boss(c).getJSONObject("terminalPlaces").getString(t.getString("termId"));
			if (place != null) {
				lat = place.split(",")[0];
				lnt = place.split(",")[1];
			}
		}
		d.put("lat", lat);
		d.put("lnt", lnt);
		JSONObject r = StubServer.ok();
		r.put("data", d);
		return r;
	}

	/** Opens T+0 for the merchant. */
	private Object carryCashApply(Call c) {
		JSONObject m = c.server.store.find("merchants", "mchntCd", c.session.mchntCd);
		if (m == null) {
			return StubServer.error("4401", "商户不存在");
		}
		if ("1".equals(m.getString("carryCashStatus"))) {
			return StubServer.error("4402", "已开通T+0业务");
		}
		synchronized (c.server.store.lock()) {
			m.put("carryCashStatus", "1");
		}
		return StubServer.ok();
	}

	/** Today's settled card receipts not yet withdrawn with T+0. */
	private static long available(Call c) {
		String today = Store.now("yyyyMMdd");
		long in = 0;
		for (JSONObject t : settledTrades(c)) {
			if (today.equals(t.getString("txnDt")) && "TX02".equals(t.getString("txnTp"))) {
				in += Store.amount(t.getString("amt")) - fee(c, t);
			}
		}
		for (JSONObject w : withdrawals(c, today)) {
			in -= Store.amount(w.getString("amt")) + Store.amount(w.getString("fee"));
		}
		return Math.max(0, in);
	}

	private static List<JSONObject> withdrawals(Call c, String day) {
		return c.server.store.where("withdrawals", w -> c.session.mchntCd.equals(w.getString("mchntCd")) && day.equals(w.getString("txnDt")));
	}

	private Object carryCashBalance(Call c) {
		JSONObject cc = boss(c).getJSONObject("carryCash");
		int free = Math.max(0, cc.getIntValue("freeNum") - withdrawals(c, Store.now("yyyyMMdd")).size());
		JSONObject r = StubServer.ok();
		r.put("balance", s(available(c)));
		r.put("rate", cc.getString("rate"));
		r.put("freeNum", s(free));
		return r;
	}

	/** TX10: withdraws amt (fen) of today's receipts; the fee is waived while free withdrawals remain. */
	private Object carryCashWithdraw(Call c) {
		JSONObject m = c.server.store.find("merchants", "mchntCd", c.session.mchntCd);
		if (m == null || !"1".equals(m.getString("carryCashStatus"))) {
			return StubServer.error("4403", "未开通T+0业务");
		}
		long amt = Store.amount(c.str("amt"));
		if (amt <= 0) {
			return StubServer.error("1013", "金额无效");
		}
		JSONObject cc = boss(c).getJSONObject("carryCash");
		synchronized (c.server.store.lock()) {
			String today = Store.now("yyyyMMdd");
			boolean free = withdrawals(c, today).size() < cc.getIntValue("freeNum");
			long fee = free ? 0 : Math.round(amt * cc.getDoubleValue("rate"));
			if (amt + fee > available(c)) {
				return StubServer.error("4404", "可入账余额不足");
			}
			JSONObject w = new JSONObject(true);
			w.put("mchntCd", c.session.mchntCd);
			w.put("txnSsn", c.str("txnSsn", ""));
			w.put("amt", s(amt));
			w.put("fee", s(fee));
			w.put("txnDt", today);
			w.put("txnTm", Store.now("HHmmss"));
			c.server.store.insert("withdrawals", w);
			JSONObject r = StubServer.ok();
			r.put("amt", s(amt));
			r.put("fee", s(fee));
			r.put("rspDesc", "入账成功，资金将转入" + OrderEndpoints.str(m, "acntNm") + "的结算账户");
			return r;
		}
	}

	/**
	 * CashCarryStatusResponseEntity: 0000 while the merchant has T+0 open, with what it withdrew
	 * today and the fees (fen); 4403 when not open.
	 */
	private Object carryCashStatus(Call c) {
		JSONObject m = c.server.store.find("merchants", "mchntCd", c.session.mchntCd);
		if (m == null || !"1".equals(m.getString("carryCashStatus"))) {
			return StubServer.error("4403", "未开通T+0业务");
		}
		long amt = 0;
		long fee = 0;
		for (JSONObject w : withdrawals(c, Store.now("yyyyMMdd"))) {
			amt += Store.amount(w.getString("amt"));
			fee += Store.amount(w.getString("fee"));
		}
		JSONObject r = StubServer.ok();
		r.put("amt", s(amt));
		r.put("fee", s(fee));
		return r;
	}

	/** The T+0 pages the app shows in a WebView (agreement, introduction, help). */
	private Object carryCashPage(Call c) {
		Map<String, String> titles = new LinkedHashMap<String, String>();
		titles.put("queryWithdraw_Agreement.action", "T+0入账服务协议");
		titles.put("queryWithdraw_Introduce.action", "T+0入账业务介绍");
		titles.put("queryUnOpened_Introduce.action", "T+0入账业务介绍（未开通）");
		titles.put("queryWithdraw_Help.action", "T+0入账帮助");
		JSONObject cc = boss(c).getJSONObject("carryCash");
		String html = "<html><head><meta charset=\"utf-8\"><title>" + titles.get(c.name) + "</title></head><body><h3>"
				+ titles.get(c.name) + "</h3><p>当天刷卡收款可在当天申请入账，每天前" + cc.getIntValue("freeNum")
				+ "笔免手续费，之后按入账金额的" + cc.getDoubleValue("rate") * 100 + "%收取。</p></body></html>";
		return new Call.Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The Google geocoder's reverse lookup (geo/maps/api/geocode/json?latlng=lat,lng): the nearest
	 * "cellLocations" place, in the geocoder's public shape (status, results[].formatted_address).
	 */
	private Object googleGeocode(Call c) {
		String[] ll = c.str("latlng", "").split(",");
		JSONObject best = null;
		try {
			double lat = Double.parseDouble(ll[0].trim());
			double lng = Double.parseDouble(ll[1].trim());
			double bestD = Double.MAX_VALUE;
			// Google's reverse geocoder answers with addresses at or near the point from its own
			// map data. This stub picks only the stored "cellLocations" place with the smallest
			// sum of squared degree differences, however far away it is. It reads each place's
			// "geo" as longitude first, then latitude.
			for (JSONObject loc : c.server.store.rows("cellLocations")) {
				String[] g = loc.getString("geo").split(",");
				double d = Math.pow(Double.parseDouble(g[0]) - lng, 2) + Math.pow(Double.parseDouble(g[1]) - lat, 2);
				if (d < bestD) {
					bestD = d;
					best = loc;
				}
			}
		} catch (RuntimeException e) {
			best = null;
		}
		JSONObject r = new JSONObject(true);
		com.alibaba.fastjson.JSONArray results = new com.alibaba.fastjson.JSONArray();
		// Google returns a list of results, each with address_components, geometry, place_id and
		// types. This stub returns at most one result, and that result carries only
		// formatted_address.
		if (best != null) {
			JSONObject one = new JSONObject(true);
			one.put("formatted_address", best.getString("address"));
			results.add(one);
		}
		// Google answers ZERO_RESULTS for a valid point that has no address. This stub answers
		// INVALID_REQUEST both for a malformed latlng and when no place is stored.
		r.put("status", best == null ? "INVALID_REQUEST" : "OK");
		r.put("results", results);
		return r;
	}
}
