/*
 * Stand-in for the merchant platform's servers (not the real service): the express parcel service
 * (all of it behind app/fyExpress.action, chosen by busiCd), the O2O e-tickets and the FZG slip
 * upload (svu/vouchers, svu/fzg/voucher).
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Express: the merchant's account (expressAccounts; SMS codes of purpose "express"), contact
 * addresses (expressAddresses), messages (expressMessages), orders (expressOrders) and their parcel
 * photos (uploads of type expressPhoto, served by loadPic). E-tickets:
 * eTickets and their issued codes (miscVoucherCodes). Slips: slips (audit_st 0 waiting, 1 passed,
 * 2 refused, 9 being checked), keyed by trace_no.
 */
public final class ExpressEndpoints implements Endpoints {

	@Override
	public void register(StubServer s) {
		s.on("app", "fyExpress.action", Session.APP, this::express);
		s.on("o2o", "100019", Session.O2O, this::redeem);
		s.on("o2o", "200019", Session.O2O, this::tickets);
		s.on("o2o", "200020", Session.O2O, this::ticket);
		s.on("o2o", "100018", Session.O2O, this::saveTicket);
		s.on("o2o", "300002", Session.O2O, this::uploadTicketImage);
		s.on("o2o", "eTicketImg", null, this::ticketImage);
		s.on("svu", "vouchers", Session.FZG, this::slips);
		s.on("svu", "voucher", Session.FZG, this::uploadSlip);
	}

	// ---------------------------------------------------------------- express

	private Object express(Call c) {
		String busi = c.str("busiCd", "");
		JSONObject q = c.req.getJSONObject("reqStr");
		if (q == null) {
			q = new JSONObject();
		}
		String mchnt = c.session.mchntCd;
		switch (busi) {
		case "getZBInfo.action":
			return account(c, mchnt);
		case "getSmsCd.action": {
			c.server.store.issueSmsCode(q.getString("phoneNo"), "express");
			return StubServer.answer(StubServer.OK, "验证码已发送");
		}
		case "submitZBInfo.action":
		case "modifyInfo.action":
			return saveAccount(c, mchnt, q, "modifyInfo.action".equals(busi));
		case "findAddrs.action": {
			JSONObject r = StubServer.ok();
			r.put("infos", Store.array(c.server.store.where("expressAddresses", a -> mchnt.equals(a.getString("mchntCd")))));
			return r;
		}
		case "addNAddr.action":
			return saveAddress(c, mchnt, q);
		case "delAddr.action": {
			String id = q.getString("addrId");
			int n = c.server.store.remove("expressAddresses",
					a -> mchnt.equals(a.getString("mchntCd")) && String.valueOf(id).equals(a.getString("addrId")));
			return n > 0 ? StubServer.answer(StubServer.OK, "删除成功") : StubServer.error("3001", "地址不存在");
		}
		case "getZBMsgs.action": {
			JSONObject r = StubServer.ok();
			r.put("msgs", Store.array(c.server.store.where("expressMessages", m -> mchnt.equals(m.getString("mchntCd")))));
			return r;
		}
		case "msgIsRead.action": {
			JSONObject m = c.server.store.find("expressMessages", "msgId", q.getString("msgId"));
			if (m == null || !mchnt.equals(m.getString("mchntCd"))) {
				return StubServer.error("3002", "消息不存在");
			}
			synchronized (c.server.store.lock()) {
				m.put("isRead", "1");
			}
			return StubServer.answer(StubServer.OK, "成功");
		}
		case "submitOrder.action":
			return submitOrder(c, mchnt, q);
		case "orderOpt.action":
			return orderOpt(c, mchnt, q);
		case "queryOrders.action":
			return orders(c, mchnt, q);
		case "queryOrderDetail.action":
		case "getOrderComInfo.action": {
			JSONObject o = c.server.store.find("expressOrders", "orderNo", q.getString("orderNo"));
			if (o == null || !mchnt.equals(o.getString("mchntCd"))) {
				return StubServer.error("3007", "订单不存在");
			}
			JSONObject r = StubServer.ok();
			r.putAll(o);
			return r;
		}
		case "orderEval.action": {
			JSONObject o = c.server.store.find("expressOrders", "orderNo", q.getString("orderNo"));
			if (o == null || !mchnt.equals(o.getString("mchntCd"))) {
				return StubServer.error("3007", "订单不存在");
			}
			synchronized (c.server.store.lock()) {
				if ("1".equals(o.getString("commentSt"))) {
					return StubServer.error("3008", "订单已评价");
				}
				o.put("commentSt", "1");
				o.put("commentLev", q.getString("commentLev"));
				o.put("comment", q.getString("comment"));
				o.put("commentTime", Store.now("yyyyMMddHHmmss"));
			}
			return StubServer.answer(StubServer.OK, "评价成功");
		}
		case "loadPic.action": {
			JSONObject p = c.server.store.find("uploads", "fileName", q.getString("picName"));
			if (p == null || !"expressPhoto".equals(p.getString("uploadType")) || !mchnt.equals(p.getString("mchntCd"))) {
				return StubServer.error("3013", "图片不存在");
			}
			JSONObject r = StubServer.ok();
			r.put("picData", p.getString("data"));
			return r;
		}
		default:
			return StubServer.error("3999", "不支持的业务 " + busi);
		}
	}

	/**
	 * orderOpt (ExprOrderOptionRespEntity nOrderSt): optCd, the states it applies to, the state it leaves. 1 revoke and 2
	 * cancel an order not yet picked up (a revoked one can be sent again), 3 / 4 agree or not to the courier's recall (agreed:
	 * waiting for a courier again), 5 / 10 confirm the courier's "delivered" or deny it, 6 / 8 a failed parcel returned or
	 * not, 9 / 7 the returned parcel's fee paid or refused; 11 places a held order (see submitOrder).
	 */
	private static final String[][] OPTS = { { "1", "03-05", "01" }, { "2", "01-03-05", "02" }, { "3", "06", "05" },
			{ "4", "06", "07" }, { "5", "11", "13" }, { "10", "11", "12" }, { "6", "14", "20" }, { "8", "21", "16" },
			{ "9", "20", "19" }, { "7", "20", "15" } };

	private Object orderOpt(Call c, String mchnt, JSONObject q) {
		String opt = String.valueOf(q.getString("optCd")), no = q.getString("orderNo");
		synchronized (c.server.store.lock()) {
			if ("11".equals(opt)) {
				JSONObject held = c.server.store.find("expressHeldOrders", "orderNo", no);
				if (held == null || !mchnt.equals(held.getString("mchntCd"))) {
					return StubServer.error("3007", "订单不存在");
				}
				c.server.store.remove("expressHeldOrders", o -> o == held);
				placeOrder(c, held);
				return optDone(held);
			}
			JSONObject o = c.server.store.find("expressOrders", "orderNo", no);
			if (o == null || !mchnt.equals(o.getString("mchntCd"))) {
				return StubServer.error("3007", "订单不存在");
			}
			for (String[] t : OPTS) {
				if (t[0].equals(opt)) {
					if (!Arrays.asList(t[1].split("-")).contains(o.getString("orderSt"))) {
						return StubServer.error("3011", "订单当前状态不能进行此操作");
					}
					o.put("orderSt", t[2]);
					o.put("optTime", Store.now("yyyyMMddHHmmss"));
					return optDone(o);
				}
			}
		}
		return StubServer.error("3012", "不支持的订单操作 " + opt);
	}

	private static JSONObject optDone(JSONObject o) {
		JSONObject r = StubServer.answer(StubServer.OK, "操作成功");
		r.put("nOrderSt", o.getString("orderSt"));
		return r;
	}

	/** An order goes out to the couriers: waiting for one to take it (state 03), from now. */
	private static void placeOrder(Call c, JSONObject o) {
		o.put("orderTime", Store.now("yyyyMMddHHmmss"));
		o.put("orderSt", "03");
		if (c.server.store.find("expressOrders", "orderNo", o.getString("orderNo")) == null) {
			c.server.store.insert("expressOrders", o);
		}
	}

	/**
	 * ExprOrderResp: a new order (goods worth 10 to 1000 yuan, amounts in fen), or with opt 2 a revoked order sent again
	 * under its number. orderRsp empty = placed; by expressSettings: 400000 = not taken (maxWaiting orders of the merchant
	 * already wait for a courier), 400002 = the holiday (holidayFrom..holidayTo) and 400001 = a pick-up time outside the
	 * couriers' hours (serviceFrom..serviceTo, HHmm) hold the order until the merchant confirms it (orderOpt 11).
	 */
	private Object submitOrder(Call c, String mchnt, JSONObject q) {
		for (String k : new String[] { "senderNm", "senderMb", "recNm", "recMb", "recAddr", "goodsNm" }) {
			if (q.getString(k) == null || q.getString(k).isEmpty()) {
				return StubServer.error("3009", "订单信息不完整");
			}
		}
		long amt = Store.amount(q.getString("goodsAmt"));
		if (amt < 1000 || amt > 100000) {
			return StubServer.error("3010", "本服务支持单件10~1000元的包裹");
		}
		JSONObject set = c.server.store.object("expressSettings");
		if (c.server.store.where("expressOrders", w -> mchnt.equals(w.getString("mchntCd"))
				&& Arrays.asList("03", "05").contains(w.getString("orderSt"))).size() >= set.getIntValue("maxWaiting") && set.getIntValue("maxWaiting") > 0) {
			JSONObject r = StubServer.answer(StubServer.OK, "您已有" + set.getIntValue("maxWaiting") + "个订单等待快递员抢单，请稍后再下单");
			r.put("orderRsp", "400000");
			return r;
		}
		JSONObject o = c.server.store.find("expressOrders", "orderNo", q.getString("orderNo"));
		if (!"2".equals(q.getString("opt")) || o == null || !mchnt.equals(o.getString("mchntCd")) || !"01".equals(o.getString("orderSt"))) {
			o = new JSONObject(true);
			o.put("mchntCd", mchnt);
			o.put("orderNo", "E" + c.server.store.next("id", 8));
		}
		for (String k : new String[] { "goodsNm", "goodsType", "goodsWg", "goodsAmt", "senderNm", "senderMb", "senderAddr",
				"recNm", "recMb", "recAddr", "serviceAmt", "payMethod", "bookTime", "compTime", "remarks" }) {
			o.put(k, q.getString(k));
		}
		o.put("shipNm", "");
		o.put("fileName", q.getString("filename"));
		List<String> pics = pictures(c, mchnt, q.getString("filename"));
		for (int i = 0; i < 4; i++) {
			o.put("sendPhot" + (i + 1), i < pics.size() ? pics.get(i) : "");
		}
		o.put("photo", ""); // the courier's picture, none before one takes the order
		o.put("commentSt", "0");
		String book = String.valueOf(q.getString("bookTime")), holiday = set.getString("holidayFrom"), from = set.getString("serviceFrom");
		String hold = holiday != null && !holiday.isEmpty() && Store.between(Store.now("yyyyMMdd"), holiday, set.getString("holidayTo")) ? "400002"
				: from != null && book.length() >= 12 && (book.substring(8, 12).compareTo(from) < 0
						|| book.substring(8, 12).compareTo(set.getString("serviceTo")) > 0) ? "400001" : "";
		JSONObject r;
		if (hold.isEmpty()) {
			synchronized (c.server.store.lock()) {
				placeOrder(c, o);
			}
			r = StubServer.answer(StubServer.OK, "下单成功，等待快递员抢单");
		} else {
			c.server.store.insert("expressHeldOrders", o);
			r = StubServer.answer(StubServer.OK, "400002".equals(hold) ? "假期中快递员较少，是否继续下单？"
					: "预约取件时间不在快递员服务时间（" + set.getString("serviceFrom") + "-" + set.getString("serviceTo") + "）内，可能无人抢单，是否继续下单？");
		}
		r.put("orderNo", o.getString("orderNo"));
		r.put("orderRsp", hold);
		return r;
	}

	/** The parcel photos in the merchant's uploaded zip (fileUpload.action), each kept in uploads as an express picture; their new names, at most four. */
	private static List<String> pictures(Call c, String mchnt, String zipName) {
		List<String> names = new ArrayList<String>();
		JSONObject zip = c.server.store.find("uploads", "fileName", zipName);
		if (zip == null || !mchnt.equals(zip.getString("mchntCd")) || zip.getString("data") == null) {
			return names;
		}
		for (java.util.Map.Entry<String, String> e : FinanceEndpoints.unzip(java.util.Base64.getDecoder().decode(zip.getString("data"))).entrySet()) {
			if (names.size() < 4) {
				JSONObject row = new JSONObject(true);
				row.put("fileName", "P" + c.server.store.next("id", 8) + "_" + e.getKey());
				row.put("mchntCd", mchnt);
				row.put("uploadType", "expressPhoto");
				row.put("data", e.getValue());
				names.add(c.server.store.insert("uploads", row).getString("fileName"));
			}
		}
		return names;
	}

	/** ExprOrdersInfoResp: the merchant's orders in the states "a-b-..." (all when blank), between the order dates, whose number, goods or names hold the condition; newest first, a page of pageSz after page nextPg - 1. */
	private Object orders(Call c, String mchnt, JSONObject q) {
		String st = q.getString("orderSt");
		List<String> states = st == null || st.isEmpty() ? null : Arrays.asList(st.split("-"));
		String from = q.getString("starDate"), to = q.getString("endDate"), cond = q.getString("conditions");
		List<JSONObject> rows = new ArrayList<JSONObject>(c.server.store.where("expressOrders", o -> mchnt.equals(o.getString("mchntCd"))
				&& (states == null || states.contains(o.getString("orderSt")))
				&& Store.between(o.getString("orderTime").substring(0, 8), from, to)
				&& (cond == null || cond.isEmpty() || (o.getString("orderNo") + o.getString("goodsNm") + o.getString("shipNm") + o.getString("recNm")).contains(cond))));
		rows.sort((a, b) -> b.getString("orderTime").compareTo(a.getString("orderTime")));
		int size = Math.max(1, q.getIntValue("pageSz") == 0 ? 10 : q.getIntValue("pageSz"));
		int page = Math.max(1, q.getIntValue("nextPg"));
		JSONObject r = StubServer.ok();
		r.put("infos", Store.array(Store.page(rows, page, size)));
		r.put("currentPg", Integer.toString(page));
		r.put("totalPg", Integer.toString((rows.size() + size - 1) / size));
		r.put("total", Integer.toString(rows.size()));
		return r;
	}

	/** ExprAccount: the merchant's opened account, else a refusal (not opened). */
	private Object account(Call c, String mchnt) {
		JSONObject a = c.server.store.find("expressAccounts", "mchntCd", mchnt);
		if (a == null) {
			return StubServer.error("3003", "尚未开通精准邮服务");
		}
		JSONObject r = StubServer.ok();
		r.putAll(a);
		return r;
	}

	/** Opens the service (submitZBInfo) or changes the account (modifyInfo); both need the mobile's SMS code. */
	private Object saveAccount(Call c, String mchnt, JSONObject q, boolean modify) {
		JSONObject a = c.server.store.find("expressAccounts", "mchntCd", mchnt);
		if (modify != (a != null)) {
			return StubServer.error("3004", modify ? "尚未开通精准邮服务" : "已开通精准邮服务");
		}
		String mobile = q.getString("mobile");
		boolean sameMobile = a != null && String.valueOf(mobile).equals(a.getString("mobile"));
		if (!sameMobile && !c.server.store.checkSmsCode(mobile, "express", q.getString("verifyCD"))) {
			return StubServer.error("3005", "验证码错误");
		}
		synchronized (c.server.store.lock()) {
			if (a == null) {
				a = new JSONObject(true);
				a.put("mchntCd", mchnt);
				a.put("addrId", "A" + c.server.store.next("id", 8));
				a.put("status", "1");
				a.put("authority", "1");
				c.server.store.insert("expressAccounts", a);
			}
			if (q.getString("userName") != null) {
				a.put("userName", q.getString("userName"));
			}
			for (String k : new String[] { "mobile", "provCd", "cityCd", "countyCd", "detailAddr" }) {
				a.put(k, q.getString(k));
			}
		}
		return StubServer.answer(StubServer.OK, modify ? "修改成功" : "开通成功");
	}

	/** A new contact address, or a change of the merchant's address with that addrId. */
	private Object saveAddress(Call c, String mchnt, JSONObject q) {
		for (String k : new String[] { "contactNm", "mobile", "countyCd", "detailAddr" }) {
			if (q.getString(k) == null || q.getString(k).isEmpty()) {
				return StubServer.error("3006", "地址信息不完整");
			}
		}
		synchronized (c.server.store.lock()) {
			String id = q.getString("addrId");
			JSONObject a = null;
			if (id != null) {
				a = c.server.store.find("expressAddresses", "addrId", id);
				if (a == null || !mchnt.equals(a.getString("mchntCd"))) {
					return StubServer.error("3001", "地址不存在");
				}
			} else {
				a = new JSONObject(true);
				a.put("mchntCd", mchnt);
				a.put("addrId", "A" + c.server.store.next("id", 8));
				c.server.store.insert("expressAddresses", a);
			}
			if ("1".equals(q.getString("isDefault"))) {
				for (JSONObject o : c.server.store.where("expressAddresses", o -> mchnt.equals(o.getString("mchntCd")))) {
					o.put("isDefault", "0");
				}
			}
			for (String k : new String[] { "contactNm", "mobile", "provCd", "cityCd", "countyCd", "detailAddr", "isDefault" }) {
				a.put(k, q.getString(k));
			}
			a.put("addrFull", q.getString("detailAddr"));
		}
		return StubServer.answer(StubServer.OK, "保存成功");
	}

	// ---------------------------------------------------------------- e-tickets

	/** Busi100019: redeems an issued, unused code of the merchant's e-tickets. */
	private Object redeem(Call c) {
		String code = c.str("voucherCode", "").toLowerCase();
		JSONObject issued = c.server.store.find("miscVoucherCodes", "voucherCode", code);
		if (issued == null || !c.session.mchntCd.equals(issued.getString("mchntCd"))) {
			return StubServer.error("2003", "券码不存在");
		}
		synchronized (c.server.store.lock()) {
			if (!"0".equals(issued.getString("status"))) {
				return StubServer.error("2004", "该券已使用");
			}
			issued.put("status", "1");
			issued.put("usedTm", Store.now("yyyyMMddHHmmss"));
		}
		return StubServer.answer(StubServer.OK, "核销成功");
	}

	/** Busi200019: the merchant's e-tickets whose status is one of "a-b-..." (all when blank); pageSize answers the page count. */
	private Object tickets(Call c) {
		String st = c.str("status", "");
		List<String> states = st.isEmpty() ? null : Arrays.asList(st.split("-"));
		int size = c.integer("pageSize", 10);
		List<JSONObject> rows = c.server.store.where("eTickets",
				t -> c.session.mchntCd.equals(t.getString("mchntCd")) && (states == null || states.contains(t.getString("status"))));
		JSONObject r = StubServer.ok();
		r.put("vouchs", Store.array(Store.page(rows, c.integer("pageNo", 1), size)));
		r.put("totalRecords", Integer.toString(rows.size()));
		r.put("pageSize", Integer.toString((rows.size() + size - 1) / size));
		return r;
	}

	/** Busi200020: one e-ticket of the merchant. */
	private Object ticket(Call c) {
		JSONObject t = c.server.store.find("eTickets", "vouchId", c.str("vouchId"));
		if (t == null || !c.session.mchntCd.equals(t.getString("mchntCd"))) {
			return StubServer.error("2005", "电子券不存在");
		}
		JSONObject r = StubServer.ok();
		r.putAll(t);
		return r;
	}

	private static final List<String> TICKET_FIELDS = Arrays.asList("type", "nameCn", "faceValue", "price", "stock",
			"upMoney", "useNm", "cycle", "startDate", "endDate", "alwaysVd", "startTm", "endTm", "preTime", "useRule",
			"voucherDetail", "timeValue", "content");

	/** Busi100018: a new e-ticket (waiting for audit, status 0), or with operate 1 a change of one (back to audit). */
	private Object saveTicket(Call c) {
		if (c.str("nameCn", "").isEmpty() || c.str("faceValue", "").isEmpty()) {
			return StubServer.error("2006", "券信息不完整");
		}
		synchronized (c.server.store.lock()) {
			JSONObject t;
			if ("1".equals(c.str("operate"))) {
				t = c.server.store.find("eTickets", "vouchId", c.str("vouchId"));
				if (t == null || !c.session.mchntCd.equals(t.getString("mchntCd"))) {
					return StubServer.error("2005", "电子券不存在");
				}
			} else {
				t = new JSONObject(true);
				t.put("mchntCd", c.session.mchntCd);
				t.put("vouchId", "V" + c.server.store.next("id", 8));
				t.put("saleNum", "0");
				t.put("createTm", Store.now("yyyyMMddHHmmss"));
				c.server.store.insert("eTickets", t);
			}
			for (String k : TICKET_FIELDS) {
				t.put(k, c.str(k));
			}
			com.alibaba.fastjson.JSONArray imgs = new com.alibaba.fastjson.JSONArray();
			for (String url : c.str("vouchImgs", "").split(",")) {
				if (!url.isEmpty()) {
					JSONObject img = new JSONObject(true);
					img.put("imgId", Integer.toString(imgs.size() + 1));
					img.put("imgUrl", url);
					imgs.add(img);
				}
			}
			t.put("vouchImgs", imgs);
			t.put("status", "0");
		}
		return StubServer.answer(StubServer.OK, "提交成功");
	}

	/** FileUploadRespEntity: a picture of an e-ticket ("file", by operatorId), kept in uploads; url = where eTicketImg serves it. */
	private Object uploadTicketImage(Call c) {
		Call.Part part = c.files.get("file");
		if (part == null || part.data.length == 0) {
			return StubServer.error("2007", "未收到图片");
		}
		JSONObject row = new JSONObject(true);
		row.put("fileName", "I" + c.server.store.next("id", 8) + ".jpg");
		row.put("mchntCd", c.session.mchntCd);
		row.put("userCd", c.str("operatorId"));
		row.put("uploadType", "eTicket");
		row.put("size", part.data.length);
		row.put("data", java.util.Base64.getEncoder().encodeToString(part.data));
		c.server.store.insert("uploads", row);
		JSONObject r = StubServer.ok();
		r.put("url", c.server.baseUrl() + "o2o/eTicketImg?name=" + row.getString("fileName"));
		return r;
	}

	/** GET an e-ticket picture uploaded by 300002. */
	private Object ticketImage(Call c) {
		JSONObject row = c.server.store.find("uploads", "fileName", c.str("name"));
		if (row == null || !"eTicket".equals(row.getString("uploadType"))) {
			return StubServer.error("2008", "图片不存在");
		}
		return new Call.Raw("image/jpeg", java.util.Base64.getDecoder().decode(row.getString("data")));
	}

	// ---------------------------------------------------------------- slips (FZG)

	/** ProofListRespEntity: the merchant's slips of one audit state (all when absent), newest first, after the cursor (trace_no + settle date). */
	private Object slips(Call c) {
		String mchnt = c.session.mchntCd;
		String type = c.str("type", "");
		List<JSONObject> rows = new ArrayList<JSONObject>(c.server.store.where("slips",
				s -> mchnt.equals(s.getString("mchnt_cd")) && (type.isEmpty() || type.equals(s.getString("audit_st")))));
		rows.sort((a, b) -> (b.getString("settle_dt") + b.getString("trace_no")).compareTo(a.getString("settle_dt") + a.getString("trace_no")));
		String cursor = c.str("cursor_id", "");
		int from = 0;
		if (!cursor.isEmpty()) {
			from = rows.size();
			for (int i = 0; i < rows.size(); i++) {
				JSONObject s = rows.get(i);
				if (cursor.equals(s.getString("trace_no") + s.getString("settle_dt"))) {
					from = i + 1;
				}
			}
			if (from >= rows.size()) {
				return StubServer.answer(StubServer.FZG_NO_MORE, "没有更多数据了");
			}
		}
		int size = c.integer("page_size", 10);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject s : rows.subList(from, Math.min(rows.size(), from + size))) {
			JSONObject it = new JSONObject(true);
			it.putAll(s);
			String d = s.getString("settle_dt");
			it.put("settle_dt", d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6));
			items.add(it);
		}
		JSONObject r = StubServer.answer(StubServer.FZG_OK, "成功");
		r.put("total_records", rows.size());
		r.put("items", Store.array(items));
		return r;
	}

	/** SlipUploadRespEntity: the slip photo ("sign") and the group photo ("all") of a trade's trace number; the slip waits for audit. */
	private Object uploadSlip(Call c) {
		String trace = c.str("trace_no", "");
		if (trace.length() != 12 && trace.length() != 6) {
			return StubServer.answer("010001", "流水号不正确");
		}
		if (!c.files.containsKey("sign") || c.files.get("sign").data.length == 0) {
			return StubServer.answer("010002", "请上传凭条照片");
		}
		String mchnt = c.session.mchntCd;
		String key = trace.substring(trace.length() - 6);
		synchronized (c.server.store.lock()) {
			JSONObject s = null;
			for (JSONObject o : c.server.store.where("slips", o -> mchnt.equals(o.getString("mchnt_cd")) && key.equals(o.getString("trace_no")))) {
				s = o;
			}
			if (s == null) {
				s = new JSONObject(true);
				s.put("mchnt_cd", mchnt);
				s.put("trace_no", key);
				s.put("settle_dt", Store.now("yyyyMMdd"));
				c.server.store.insert("slips", s);
			} else if ("1".equals(s.getString("audit_st"))) {
				return StubServer.answer("010003", "该凭条已审核通过");
			}
			s.put("audit_st", "0");
			s.put("fail_reason", "");
			s.put("sign_size", Integer.toString(c.files.get("sign").data.length));
			s.put("all_size", c.files.containsKey("all") ? Integer.toString(c.files.get("all").data.length) : "0");
		}
		return StubServer.answer(StubServer.FZG_OK, "上传成功");
	}
}
