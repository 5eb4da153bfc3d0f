/*
 * Stand-in for the merchant platform's servers (not the real service): the cash book, whose
 * entries and categories the app keeps in a local database and synchronises by version numbers.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Cash book (under app/, app session). Tables: cashBook (entries: mchntCd, serialCD, serialAmt in
 * fen, serialType 1 expense / 2 income, ftypeCd, ctypeCd, serialTime yyyyMMddHHmm, remarks, ver,
 * deleted) and cashBookCategories (typeId, ftypeCd = parent's code or "" for a first level,
 * ctypeCd, serialType, desc, isDefault 1 = built in, iconCd, ver, deleted; mchntCd "*" = every
 * merchant's built-in ones, version 0).
 * <p>
 * Each change of a merchant's entries (or categories) takes the next version number and is kept
 * with it (a deletion as a row marked deleted), so a version query answers every change after the
 * client's version: opType 2 (add or update) or 3 (delete). A change answers isUpdate "t" when the
 * client must synchronise before using it: its version was behind, or the server gave the new
 * record its code (an added entry or category the client can't name otherwise); else "f" with the
 * new version.
 */
public final class CashBookEndpoints implements Endpoints {

	private static final String ENTRIES = "cashBook";
	private static final String TYPES = "cashBookCategories";

	@Override
	public void register(StubServer s) {
		s.on("app", "upSerialsVer.action", Session.APP, c -> changes(c, ENTRIES, "serialsVerCd", "nserialsVerCd"));
		s.on("app", "upTypesVer.action", Session.APP, c -> changes(c, TYPES, "typeVerCd", "ntypeVercd"));
		s.on("app", "aOrUSerial.action", Session.APP, this::saveEntry);
		s.on("app", "deleteSerials.action", Session.APP, this::deleteEntries);
		s.on("app", "aOrUTypes.action", Session.APP, this::saveType);
		s.on("app", "deleteTypes.action", Session.APP, this::deleteType);
	}

	private static int num(String v) {
		try {
			return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean mine(JSONObject r, String mchnt, boolean shared) {
		String m = r.getString("mchntCd");
		return mchnt.equals(m) || (shared && "*".equals(m));
	}

	/** The merchant's current version of a table (its latest change). */
	private static int version(Store store, String table, String mchnt) {
		int v = 0;
		for (JSONObject r : store.where(table, r -> mine(r, mchnt, false))) {
			v = Math.max(v, r.getIntValue("ver"));
		}
		return v;
	}

	private static JSONObject updated(Store store, String table, String mchnt, String clientVer, boolean mustSync, int ver,
			String verField) {
		JSONObject a = StubServer.ok();
		a.put("isUpdate", mustSync || num(clientVer) < ver - 1 ? "t" : "f");
		a.put(verField, String.valueOf(ver));
		return a;
	}

	/** The changes after the client's version, and the current version. */
	private Object changes(Call c, String table, String clientField, String verField) {
		String mchnt = c.session.mchntCd;
		int from = num(c.str(clientField));
		Store store = c.server.store;
		JSONArray infos = new JSONArray();
		synchronized (store.lock()) {
			for (JSONObject r : store.where(table, r -> mine(r, mchnt, true) && r.getIntValue("ver") >= (from == 0 ? 0 : from + 1))) {
				if (from == 0 && r.getBooleanValue("deleted")) {
					continue;
				}
				JSONObject i = new JSONObject(true);
				for (String k : r.keySet()) {
					if (!k.equals("mchntCd") && !k.equals("ver") && !k.equals("deleted")) {
						i.put(k, r.get(k));
					}
				}
				i.put("opType", r.getBooleanValue("deleted") ? "3" : "2");
				infos.add(i);
			}
			JSONObject a = StubServer.ok();
			a.put("infos", infos);
			a.put(verField, String.valueOf(version(store, table, mchnt)));
			return a;
		}
	}

	/** ResponseAccountAOrUSerialEntity: opType 1 adds an entry, 2 changes the one of serialCD. */
	private Object saveEntry(Call c) {
		String mchnt = c.session.mchntCd;
		String amt = c.str("serialAmt");
		if (num(amt) <= 0) {
			return StubServer.error("4001", "金额必须大于0");
		}
		if (c.str("serialTime", "").length() < 8 || c.str("ctypeCd", "").isEmpty()) {
			return StubServer.error("4002", "记账时间和分类不能为空");
		}
		Store store = c.server.store;
		synchronized (store.lock()) {
			int ver = version(store, ENTRIES, mchnt) + 1;
			JSONObject row;
			boolean add = "1".equals(c.str("opType"));
			if (add) {
				row = new JSONObject(true);
				row.put("mchntCd", mchnt);
				row.put("serialCD", CrmEndpoints.fresh(store, ENTRIES, "serialCD", "SR", "cashBookSerial", 4));
				store.insert(ENTRIES, row);
			} else {
				String cd = c.str("serialCD", "");
				row = store.where(ENTRIES, r -> mine(r, mchnt, false) && cd.equals(r.getString("serialCD"))
						&& !r.getBooleanValue("deleted")).stream().findFirst().orElse(null);
				if (row == null) {
					return StubServer.error("4004", "流水不存在");
				}
			}
			for (String k : new String[] {"serialAmt", "serialType", "ftypeCd", "ctypeCd", "serialTime", "remarks"}) {
				row.put(k, c.str(k, ""));
			}
			row.put("ver", ver);
			return updated(store, ENTRIES, mchnt, c.str("serialsVerCd"), add, ver, "serialVer");
		}
	}

	/** ResponseAccountDeleteSerialsEntity: serialCds, comma-separated. */
	private Object deleteEntries(Call c) {
		String mchnt = c.session.mchntCd;
		Store store = c.server.store;
		synchronized (store.lock()) {
			int ver = version(store, ENTRIES, mchnt) + 1;
			int n = 0;
			for (String cd : c.str("serialCds", "").split(",")) {
				for (JSONObject r : store.where(ENTRIES, r -> mine(r, mchnt, false) && cd.trim().equals(r.getString("serialCD"))
						&& !r.getBooleanValue("deleted"))) {
					r.put("deleted", true);
					r.put("ver", ver);
					n++;
				}
			}
			if (n == 0) {
				return StubServer.error("4004", "流水不存在");
			}
			return updated(store, ENTRIES, mchnt, c.str("serialsVerCd"), false, ver, "serialVer");
		}
	}

	/**
	 * ResponseAccountAddClassifyEntity: opType 1 adds a category (a first level without ftypeCd,
	 * else under the category whose code it names), 2 renames the one of typeId (new desc, icon).
	 */
	private Object saveType(Call c) {
		String mchnt = c.session.mchntCd;
		String desc = c.str("desc", "").trim();
		if (desc.isEmpty()) {
			return StubServer.error("4003", "分类名称不能为空");
		}
		Store store = c.server.store;
		synchronized (store.lock()) {
			int ver = version(store, TYPES, mchnt) + 1;
			List<JSONObject> live = store.where(TYPES, r -> mine(r, mchnt, true) && !r.getBooleanValue("deleted"));
			boolean add = "1".equals(c.str("opType"));
			JSONObject row;
			if (add) {
				String parent = c.str("ftypeCd", "");
				String serialType = c.str("serialType", "1");
				for (JSONObject r : live) {
					if (parent.equals(r.getString("ftypeCd")) && serialType.equals(r.getString("serialType"))
							&& desc.equals(r.getString("desc"))) {
						return StubServer.error("4005", "分类名称已存在");
					}
				}
				row = new JSONObject(true);
				row.put("mchntCd", mchnt);
				row.put("typeId", store.next("cashBookType", 6));
				row.put("ftypeCd", parent);
				row.put("ctypeCd", (serialType.equals("2") ? "2" : "1") + store.next("cashBookTypeCd", 5));
				row.put("serialType", serialType);
				row.put("isDefault", "2");
				store.insert(TYPES, row);
			} else {
				String id = c.str("typeId", "");
				row = live.stream().filter(r -> id.equals(r.getString("typeId"))).findFirst().orElse(null);
				if (row == null) {
					return StubServer.error("4004", "分类不存在");
				}
				if ("*".equals(row.getString("mchntCd"))) {
					return StubServer.error("4006", "系统分类不能修改");
				}
			}
			row.put("desc", desc);
			row.put("iconCd", c.str("iconCd", ""));
			row.put("ver", ver);
			JSONObject a = updated(store, TYPES, mchnt, c.str("typeVerCd"), add, ver, "ntypeVercd");
			a.put("typeId", row.getString("typeId"));
			a.put("ctypeCd", row.getString("ctypeCd"));
			return a;
		}
	}

	/** ResponseAccountDeleteClassifyEntity: the category of typeId with its sub-categories. */
	private Object deleteType(Call c) {
		String mchnt = c.session.mchntCd;
		String id = c.str("typeId", "");
		Store store = c.server.store;
		synchronized (store.lock()) {
			JSONObject row = store.where(TYPES, r -> mine(r, mchnt, true) && id.equals(r.getString("typeId"))
					&& !r.getBooleanValue("deleted")).stream().findFirst().orElse(null);
			if (row == null) {
				return StubServer.error("4004", "分类不存在");
			}
			if ("*".equals(row.getString("mchntCd"))) {
				return StubServer.error("4006", "系统分类不能删除");
			}
			int ver = version(store, TYPES, mchnt) + 1;
			String code = row.getString("ctypeCd");
			for (JSONObject r : store.where(TYPES, r -> r == row || (mine(r, mchnt, false) && code.equals(r.getString("ftypeCd"))))) {
				r.put("deleted", true);
				r.put("ver", ver);
			}
			return updated(store, TYPES, mchnt, c.str("typeVerCd"), false, ver, "ntypeVercd");
		}
	}
}
