/*
 * Stand-in for the merchant platform's servers (not the real service): the trade screens' own
 * query, today's POS collections that can still be revoked, worked out from the "trades" records
 * the SDK endpoints keep.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Bluetooth POS trade screens (TradeListActivity). */
public final class TradesEndpoints implements Endpoints {

	@Override
	public void register(StubServer s) {
		s.on("app", "newQueryTrans.action", Session.APP, this::revocable);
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
