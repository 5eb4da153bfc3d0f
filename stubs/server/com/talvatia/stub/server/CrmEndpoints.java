/*
 * Stand-in for the merchant platform's servers (not the real service): members and coupons.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Members and coupons (under app/, app session). Tables: members (mchntCd, mobile, nameCn, level
 * 1-based, sex 0 unknown / 1 male / 2 female, status, sales, updTime, updUser and the details of
 * an edit: cusIdNo, cusBrith, cusMail, cusPh, cusAddr, cusFancy, cardRmk), coupons (couponCd,
 * type, begin, end yyyyMMdd, createDt, remark, couponInfo, status 1 = valid), couponTargets (a
 * coupon issued to a member: sn = the code the member shows, couponCd, id = the member's mobile,
 * name, sex, level, status 0 unused / 1 used / 2 expired, endDt, issueTm), userRanks (the offer of
 * each member level; rankDefaults when the merchant has none yet). Lists page by nextPage (1-based)
 * and pageSize and answer count, pageTotal, ctPage.
 */
public final class CrmEndpoints implements Endpoints {

	@Override
	public void register(StubServer s) {
		s.on("app", "getAllVips.action", Session.APP, this::members);
		s.on("app", "getVipInfo.action", Session.APP, this::member);
		s.on("app", "updateVip.action", Session.APP, this::saveMember);
		s.on("app", "queryUserRankInfo.action", Session.APP, this::ranks);
		s.on("app", "updateUserRankInfo.action", Session.APP, this::saveRank);
		s.on("app", "queryCouponInfo.action", Session.APP, this::coupons);
		s.on("app", "createCoupon.action", Session.APP, this::createCoupon);
		s.on("app", "queryIssueCouponUsers.action", Session.APP, this::issueCandidates);
		s.on("app", "issueCoupon.action", Session.APP, this::issue);
		s.on("app", "issuedCouponList.action", Session.APP, this::issued);
		s.on("app", "preciseCouponInfo.action", Session.APP, this::issuedOne);
		s.on("app", "finishCoupon.action", Session.APP, this::redeem);
	}

	/** The next code of a sequence that no record of the table holds yet (seeded records keep theirs). */
	static String fresh(Store store, String table, String field, String prefix, String sequence, int width) {
		String code;
		do {
			code = prefix + store.next(sequence, width);
		} while (store.find(table, field, code) != null);
		return code;
	}

	private static boolean in(String list, String value) {
		return list == null || list.trim().isEmpty() || Arrays.asList(list.split(",")).contains(value);
	}

	private static JSONObject page(Call c, List<JSONObject> all, String listField) {
		int size = Math.max(1, c.integer("pageSize", 10));
		int no = Math.max(1, c.integer("nextPage", 1));
		JSONObject a = StubServer.ok();
		a.put(listField, Store.array(Store.page(all, no, size)));
		a.put("count", String.valueOf(all.size()));
		a.put("pageTotal", String.valueOf((all.size() + size - 1) / size));
		a.put("ctPage", String.valueOf(no));
		return a;
	}

	private static List<JSONObject> membersOf(Call c, Predicate<JSONObject> test) {
		String mchnt = c.session.mchntCd;
		return c.server.store.where("members", r -> mchnt.equals(r.getString("mchntCd")) && test.test(r));
	}

	/** GetAllCustomerResponseEntity: the merchant's members whose mobile or name holds "mobile". */
	private Object members(Call c) {
		String q = c.str("mobile", "");
		List<JSONObject> all = membersOf(c, r -> r.getString("mobile").contains(q) || r.getString("nameCn").contains(q));
		all.sort(Comparator.comparing((JSONObject r) -> r.getString("updTime")).reversed());
		return page(c, all, "vips");
	}

	/** CustomerInfoResponseEntity: one member by mobile. */
	private Object member(Call c) {
		String mobile = c.str("mobile", "");
		List<JSONObject> found = membersOf(c, r -> mobile.equals(r.getString("mobile")));
		if (found.isEmpty()) {
			return StubServer.error("5004", "会员不存在");
		}
		JSONObject m = found.get(0);
		JSONObject a = StubServer.ok();
		a.put("mobile", m.getString("mobile"));
		a.put("cusPh", m.getString("mobile"));
		a.put("cusNm", m.getString("nameCn"));
		a.put("cardOwnerNm", m.getString("nameCn"));
		a.put("cusLv", m.getString("level"));
		a.put("cardLv", m.getString("level"));
		a.put("cusSex", m.getString("sex"));
		a.put("cardSls", m.getString("sales"));
		a.put("cardSt", m.getString("status"));
		a.put("cusCrtDt", m.getString("updTime"));
		a.put("cusUpdUsr", m.getString("updUser"));
		for (String k : new String[] {"cusIdNo", "cusBrith", "cusMail", "cusAddr", "cardRmk"}) {
			a.put(k, m.getString(k));
		}
		return a;
	}

	/** UpdateCustomerResponseEntity: isModi 0 adds a member (a mobile not taken), else changes it. */
	private Object saveMember(Call c) {
		String mobile = c.str("mobile", "");
		if (!mobile.matches("1\\d{10}")) {
			return StubServer.error("5001", "手机号格式不正确");
		}
		Store store = c.server.store;
		synchronized (store.lock()) {
			List<JSONObject> found = membersOf(c, r -> mobile.equals(r.getString("mobile")));
			JSONObject m;
			if ("0".equals(c.str("isModi"))) {
				if (!found.isEmpty()) {
					return StubServer.error("5002", "该手机号已是会员");
				}
				m = new JSONObject(true);
				m.put("mchntCd", c.session.mchntCd);
				m.put("mobile", mobile);
				m.put("status", "1");
				m.put("sales", "0");
				store.insert("members", m);
			} else if (found.isEmpty()) {
				return StubServer.error("5004", "会员不存在");
			} else {
				m = found.get(0);
			}
			m.put("nameCn", c.str("cusNm", ""));
			m.put("level", c.str("cusLv", "1"));
			m.put("sex", c.str("cusSex", "0"));
			for (String k : new String[] {"cusIdNo", "cusBrith", "cusMail", "cusPh", "cusAddr", "cusFancy", "cardRmk"}) {
				m.put(k, c.str(k, ""));
			}
			m.put("updTime", Store.now("yyyyMMddHHmmss"));
			m.put("updUser", c.session.userCd);
		}
		return StubServer.ok();
	}

	private static List<JSONObject> ranksOf(Call c) {
		String mchnt = c.session.mchntCd;
		Store store = c.server.store;
		List<JSONObject> ranks = store.where("userRanks", r -> mchnt.equals(r.getString("mchntCd")));
		if (ranks.isEmpty()) {
			for (JSONObject def : store.rows("rankDefaults")) {
				JSONObject row = new JSONObject(true);
				row.put("mchntCd", mchnt);
				row.put("rank", def.getString("rank"));
				row.put("rankNm", def.getString("rankNm"));
				for (String k : new String[] {"sn", "type", "remark", "couponInfo"}) {
					row.put(k, "");
				}
				ranks.add(store.insert("userRanks", row));
			}
		}
		ranks.sort(Comparator.comparing((JSONObject r) -> r.getString("rank")));
		return ranks;
	}

	/** RankCouponListResponseEntity: the member levels with the offer of each. */
	private Object ranks(Call c) {
		synchronized (c.server.store.lock()) {
			JSONObject a = StubServer.ok();
			a.put("ranks", Store.array(ranksOf(c)));
			return a;
		}
	}

	/** RankCouponUpdateResponseEntity: the offer (couponInfo, remark) of one level. */
	private Object saveRank(Call c) {
		String rank = c.str("rank", "");
		if (c.str("couponInfo", "").trim().isEmpty()) {
			return StubServer.error("5003", "优惠内容不能为空");
		}
		synchronized (c.server.store.lock()) {
			for (JSONObject r : ranksOf(c)) {
				if (rank.equals(r.getString("rank"))) {
					r.put("couponInfo", c.str("couponInfo"));
					r.put("remark", c.str("remark", ""));
					return StubServer.ok();
				}
			}
		}
		return StubServer.error("5004", "会员等级不存在");
	}

	private static List<JSONObject> couponsOf(Call c, Predicate<JSONObject> test) {
		String mchnt = c.session.mchntCd;
		return c.server.store.where("coupons", r -> mchnt.equals(r.getString("mchntCd")) && test.test(r));
	}

	/** CouponListResponseEntity: the merchant's coupons of a type and status, newest first. */
	private Object coupons(Call c) {
		String type = c.str("type"), status = c.str("status");
		List<JSONObject> all = couponsOf(c, r -> in(type, r.getString("type")) && in(status, r.getString("status")));
		all.sort(Comparator.comparing((JSONObject r) -> r.getString("couponCd")).reversed());
		return page(c, all, "coupons");
	}

	/** CouponCreateResponseEntity: a new valid coupon. */
	private Object createCoupon(Call c) {
		String begin = c.str("begin", ""), end = c.str("end", "");
		if (!begin.matches("\\d{8}") || !end.matches("\\d{8}") || end.compareTo(begin) < 0) {
			return StubServer.error("5005", "有效期不正确");
		}
		if (c.str("couponInfo", "").trim().isEmpty() || !c.str("type", "").matches("[1235]")) {
			return StubServer.error("5003", "优惠内容不能为空");
		}
		JSONObject row = new JSONObject(true);
		row.put("mchntCd", c.session.mchntCd);
		row.put("couponCd", fresh(c.server.store, "coupons", "couponCd", "C", "coupon", 4));
		for (String k : new String[] {"type", "begin", "end", "remark", "couponInfo"}) {
			row.put(k, c.str(k, ""));
		}
		row.put("createDt", Store.now("yyyyMMdd"));
		row.put("status", "1");
		c.server.store.insert("coupons", row);
		JSONObject a = StubServer.ok();
		a.putAll(row);
		a.remove("mchntCd");
		return a;
	}

	private static boolean issuedTo(Call c, String couponCd, String mobile) {
		return !c.server.store.where("couponTargets", t -> couponCd.equals(t.getString("couponCd"))
				&& mobile.equals(t.getString("id"))).isEmpty();
	}

	/**
	 * CouponCusListResponseEntity: members by sex, levels (1-based, comma-separated) and status of
	 * this coupon (0 all, 1 not issued it yet, 2 issued it).
	 */
	private Object issueCandidates(Call c) {
		String couponCd = c.str("couponCd", ""), sex = c.str("sex"), level = c.str("level"), status = c.str("status", "0");
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject m : membersOf(c, r -> in(sex, r.getString("sex")) && in(level, r.getString("level")))) {
			boolean got = issuedTo(c, couponCd, m.getString("mobile"));
			if (status.equals("0") || (status.equals("1") && !got) || (status.equals("2") && got)) {
				JSONObject u = new JSONObject(true);
				u.put("mobile", m.getString("mobile"));
				u.put("name", m.getString("nameCn"));
				u.put("sex", m.getString("sex"));
				u.put("level", m.getString("level"));
				users.add(u);
			}
		}
		return page(c, users, "users");
	}

	/** CouponIssueResponseEntity: to all members, or by ranks and sexs, or to the users named. */
	private Object issue(Call c) {
		String couponCd = c.str("couponCd", "");
		Store store = c.server.store;
		synchronized (store.lock()) {
			List<JSONObject> found = couponsOf(c, r -> couponCd.equals(r.getString("couponCd")));
			if (found.isEmpty()) {
				return StubServer.error("5004", "优惠券不存在");
			}
			JSONObject coupon = found.get(0);
			String users = c.str("users"), ranks = c.str("ranks"), sexs = c.str("sexs");
			List<JSONObject> to;
			if (users != null && !users.isEmpty()) {
				to = membersOf(c, m -> in(users, m.getString("mobile")));
			} else if ("1".equals(c.str("all")) || ranks != null || sexs != null) {
				to = membersOf(c, m -> in(ranks, m.getString("level")) && in(sexs, m.getString("sex")));
			} else {
				to = new ArrayList<JSONObject>();
			}
			int n = 0;
			for (JSONObject m : to) {
				if (!issuedTo(c, couponCd, m.getString("mobile"))) {
					JSONObject t = new JSONObject(true);
					t.put("mchntCd", c.session.mchntCd);
					t.put("couponCd", couponCd);
					t.put("sn", fresh(store, "couponTargets", "sn", "SN", "couponSn", 8));
					t.put("id", m.getString("mobile"));
					t.put("name", m.getString("nameCn"));
					t.put("sex", m.getString("sex"));
					t.put("level", m.getString("level"));
					t.put("status", "0");
					t.put("endDt", coupon.getString("end"));
					t.put("issueTm", Store.now("yyyyMMddHHmmss") + store.next("couponIssueOrder", 4));
					store.insert("couponTargets", t);
					n++;
				}
			}
			if (n == 0) {
				return StubServer.error("5006", "没有可发送的会员");
			}
			return StubServer.ok();
		}
	}

	private static String statusOf(JSONObject t) {
		if ("0".equals(t.getString("status")) && t.getString("endDt").compareTo(Store.now("yyyyMMdd")) < 0) {
			return "2";
		}
		return t.getString("status");
	}

	private static JSONObject target(JSONObject t) {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] {"sn", "id", "name", "sex", "level", "endDt"}) {
			o.put(k, t.getString(k));
		}
		o.put("status", statusOf(t));
		return o;
	}

	/** CouponTargetListResponseEntity: who got a coupon, by level and status, in issue order. */
	private Object issued(Call c) {
		String couponCd = c.str("couponCd", ""), level = c.str("level"), status = c.str("status");
		String mchnt = c.session.mchntCd;
		List<JSONObject> rows = c.server.store.where("couponTargets", t -> mchnt.equals(t.getString("mchntCd"))
				&& couponCd.equals(t.getString("couponCd")) && in(level, t.getString("level")) && in(status, statusOf(t)));
		rows.sort(Comparator.comparing((JSONObject t) -> t.getString("issueTm")));
		if ("desc".equals(c.str("order"))) {
			java.util.Collections.reverse(rows);
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : rows) {
			out.add(target(t));
		}
		return page(c, out, "targets");
	}

	private static JSONObject issuedCoupon(Call c) {
		String sn = c.str("couponCd", "").trim();
		String mchnt = c.session.mchntCd;
		List<JSONObject> found = c.server.store.where("couponTargets", t -> mchnt.equals(t.getString("mchntCd"))
				&& sn.equals(t.getString("sn")));
		return found.isEmpty() ? null : found.get(0);
	}

	/** CouponRecInfoResponseEntity: an issued coupon by the code its member shows. */
	private Object issuedOne(Call c) {
		JSONObject t = issuedCoupon(c);
		if (t == null) {
			return StubServer.error("5004", "优惠券不存在");
		}
		JSONObject a = StubServer.ok();
		a.putAll(target(t));
		JSONObject coupon = couponsOf(c, r -> t.getString("couponCd").equals(r.getString("couponCd"))).get(0);
		a.put("couponTp", coupon.getString("type"));
		a.put("info", coupon.getString("couponInfo"));
		return a;
	}

	/** CouponFinishResponseEntity: redeems an unused coupon within its dates. */
	private Object redeem(Call c) {
		synchronized (c.server.store.lock()) {
			JSONObject t = issuedCoupon(c);
			if (t == null) {
				return StubServer.error("5004", "优惠券不存在");
			}
			String st = statusOf(t);
			if (st.equals("1")) {
				return StubServer.error("5007", "优惠券已使用");
			}
			if (st.equals("2")) {
				return StubServer.error("5008", "优惠券已过期");
			}
			t.put("status", "1");
			t.put("useTm", Store.now("yyyyMMddHHmmss"));
			return StubServer.ok();
		}
	}
}
