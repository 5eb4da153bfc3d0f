/*
 * Stand-in for the merchant platform's servers (not the real service): the trade screens' own
 * query, today's POS collections that can still be revoked, worked out from the "trades" records
 * the SDK endpoints keep.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Bluetooth POS trade screens (TradeListActivity) and the cash tab's summary of the last three days. */
public final class TradesEndpoints implements Endpoints {

	@Override
	public void register(StubServer s) {
		s.on("app", "newQueryTrans.action", Session.APP, this::revocable);
		s.on("app", "queryThreeDaysTransCollect.action", Session.APP, this::threeDays);
	}

	/**
	 * RecentTradeInfoResponseEntity: the card collections (TX02) that succeeded and were not revoked,
	 * summed in fen for today (jtSum), yesterday (ztSum) and the day before (qtSum); a cashier's own,
	 * the whole merchant's for a boss.
	 */
	private Object threeDays(Call c) {
		JSONObject user = c.user();
		final String cashier = user != null && "2".equals(user.getString("userTp")) ? user.getString("userCd") : null;
		List<String> days = new ArrayList<String>();
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < 3; i++) {
			days.add(new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
			day.add(Calendar.DATE, -1);
		}
		long[] sums = new long[3];
		for (JSONObject t : c.server.store.where("trades", t -> c.session.mchntCd.equals(t.getString("mchntCd"))
				&& (cashier == null || cashier.equals(t.getString("userCd"))) && "TX02".equals(t.getString("txnTp"))
				&& "1".equals(t.getString("txnRslt")) && !"1".equals(t.getString("revoked")))) {
			int i = days.indexOf(str(t, "txnDt"));
			if (i >= 0) {
				sums[i] += Store.amount(t.getString("amt"));
			}
		}
		JSONObject r = StubServer.ok();
		r.put("jtSum", Long.toString(sums[0]));
		r.put("ztSum", Long.toString(sums[1]));
		r.put("qtSum", Long.toString(sums[2]));
		return r;
	}

	/**
	 * NewTrancationResponseEntity.datas: the merchant's trades of the asked type (txnTp) and dates
	 * that succeeded (txnSt 1) and were not revoked, newest first (date + trace number), the page
	 * after the cursor (cursorCd = date yyyyMMdd + trace number of the last row shown), pageSize rows.
	 */
	private Object revocable(Call c) {
		final String type = c.str("txnTp", "");
		final String termId = c.str("termId", "");
		List<JSONObject> rows = c.server.store.where("trades", t -> c.session.mchntCd.equals(t.getString("mchntCd"))
				&& (type.isEmpty() || type.equals(t.getString("txnTp")))
				&& (termId.isEmpty() || termId.equals(t.getString("termId")))
				&& Store.between(t.getString("txnDt"), c.str("startDt"), c.str("endDt"))
				&& (!"1".equals(c.str("txnSt", "")) || "1".equals(t.getString("txnRslt")))
				&& !"1".equals(t.getString("revoked")));
		rows.sort((a, b) -> key(b).compareTo(key(a)));
		String cursor = c.str("cursorCd", "");
		int size = Math.max(1, c.integer("pageSize", 10));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : rows) {
			if (out.size() < size && (cursor.isEmpty() || key(t).compareTo(cursor) < 0)) {
				JSONObject r = new JSONObject(true);
				for (String k : new String[] {"amt", "cardNo", "cusMob", "srcChnl", "termId", "traceNo", "txnRslt", "txnSsn", "txnTm", "txnTp", "fasTraceNo"}) {
					r.put(k, str(t, k));
				}
				String dt = str(t, "txnDt");
				r.put("txnDt", dt.length() == 8 ? dt.substring(0, 4) + "-" + dt.substring(4, 6) + "-" + dt.substring(6) : dt);
				out.add(r);
			}
		}
		JSONObject r = StubServer.ok();
		r.put("total", String.valueOf(rows.size()));
		r.put("datas", out);
		return r;
	}

	private static String str(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null ? "" : v;
	}

	private static String key(JSONObject t) {
		return str(t, "txnDt") + str(t, "traceNo");
	}
}
