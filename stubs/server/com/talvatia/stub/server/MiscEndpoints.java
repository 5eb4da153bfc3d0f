/*
 * Stand-in for the merchant platform's servers (not the real service): other services (O2O shop
 * delivery radius, sales-slip upload, immediate-arrival account, FAQ, bank cards, Xiaobao session
 * check, the web pages the app opens).
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Other services. Tables used: miscCameras, miscShops, miscVoucherCodes, eTickets, miscQuestions, miscBankCards, miscImmAccounts,
 * miscSalesSlips, uploads (files of fileUpload.action), users.
 */
public final class MiscEndpoints implements Endpoints {

	/** Session attribute holding the ID number the immediate-arrival check accepted. */
	static final String IMM_ID = "immIdNo";

	@Override
	public void register(StubServer s) {
		s.on("o2o", "200018", Session.O2O, this::voucher);
		s.on("o2o", "200004", Session.O2O, this::shopSettings);
		s.on("o2o", "100010", Session.O2O, this::saveShopSettings);
		s.on("app", "uploadSlip.action", Session.APP, this::uploadSlip);
		s.on("app", "selfServiceLicense.action", Session.APP, this::checkId);
		s.on("app", "selfServiceOldLicense.action", Session.APP, this::applyWithOldId);
		s.on("app", "selfServicePhoto.action", Session.APP, this::applyWithPhoto);
		s.on("app", "newQuestions.action", null, this::questions);
		s.on("app", "newCardQuery.action", Session.APP, this::cards);
		s.on("app", "isLogin.action", null, this::isLogin);
		s.on("app", "getCamCfg.action", Session.APP, this::cameras);
		s.on("app", "newAddCamera.action", Session.APP, this::addCamera);
		s.on("app", "index.html", null, c -> page("即时到账",
				"<p id='state'>即时到账：未开通</p><button id='apply' onclick=\"appObj.ToApplyAccount('1')\">申请开通</button>"));
		s.on("app", "self_service.html", Session.APP, c -> page("自助服务",
				"<p>商户：" + c.session.mchntCd + "</p><ul><li>即时到账</li><li>资料变更</li></ul>"));
		s.on("app", "open_account.html", Session.APP, c -> page("开通金账户",
				"<form><p>商户号：" + c.str("mchntCd", "") + "</p><input type='file' accept='image/*' capture='camera' name='idPhoto'/>"
						+ "<button type='button' onclick='fyApp.close()'>关闭</button></form>"));
		s.on("merchant", "fzg_login_info.html", null, c -> page("小宝理财",
				"<p id='user'></p><script>document.addEventListener('deviceready',function(){cordova.exec("
						+ "function(u){document.getElementById('user').textContent=JSON.parse(u).loginId;},"
						+ "function(e){document.getElementById('user').textContent=e;},'FyJsBridge','getUserInfo',[]);});</script>"));
	}

	private static Call.Raw page(String title, String body) {
		String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>"
				+ body + "</body></html>";
		return new Call.Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- O2O shop

	/** Busi200018RespEntity: an issued voucher of the merchant's e-tickets, by its code (any case), not yet used. */
	private Object voucher(Call c) {
		String code = c.str("voucherCode", "").toLowerCase();
		JSONObject issued = c.server.store.find("miscVoucherCodes", "voucherCode", code);
		if (issued == null || !c.session.mchntCd.equals(issued.getString("mchntCd"))) {
			return StubServer.error("2003", "券码不存在");
		}
		if (!"0".equals(issued.getString("status"))) {
			return StubServer.error("2004", "该券已使用");
		}
		JSONObject ticket = c.server.store.find("eTickets", "vouchId", issued.getString("vouchId"));
		JSONObject r = StubServer.ok();
		for (String k : new String[] { "nameCn", "type", "faceValue", "price", "startDate", "endDate", "alwaysVd" }) {
			r.put(k, ticket == null ? null : ticket.getString(k));
		}
		// the voucher states the verification screen shows: 05 unused, 02 used
		r.put("status", "0".equals(issued.getString("status")) ? "05" : "02");
		r.put("voucherCode", code);
		return r;
	}

	/** Busi200004RespEntity: the shop of the merchant, with its delivery radius. */
	private Object shopSettings(Call c) {
		String mchnt = c.str("fuMchntCd", c.session.mchntCd);
		JSONObject shop = c.server.store.find("miscShops", "mchntCd", mchnt);
		if (shop == null) {
			return StubServer.error("2001", "未找到店铺信息");
		}
		JSONObject r = StubServer.ok();
		r.putAll(shop);
		r.put("fuMchntCd", mchnt);
		return r;
	}

	/** Busi100010: sets the delivery radius (km, above 0) of the caller's shop. */
	private Object saveShopSettings(Call c) {
		JSONObject shop = c.server.store.find("miscShops", "mchntCd", c.session.mchntCd);
		if (shop == null || !shop.getString("shopId").equals(c.str("shopId"))) {
			return StubServer.error("2001", "未找到店铺信息");
		}
		double radius;
		try {
			radius = Double.parseDouble(c.str("srvRadius", ""));
		} catch (NumberFormatException e) {
			radius = 0;
		}
		if (radius <= 0) {
			return StubServer.error("2002", "配送范围须大于0");
		}
		synchronized (c.server.store.lock()) {
			shop.put("srvRadius", c.str("srvRadius"));
		}
		return StubServer.ok();
	}

	// ---------------------------------------------------------------- sales slip

	/** Records the slip photo (an uploaded file of the merchant) for a trade's SSN; a new photo replaces the old one. */
	private Object uploadSlip(Call c) {
		String file = c.str("fileNm");
		String ssn = c.str("srcSsn");
		if (file == null || c.server.store.where("uploads",
				r -> file.equals(r.getString("fileName")) && c.session.mchntCd.equals(r.getString("mchntCd"))).isEmpty()) {
			return StubServer.error("3001", "签购单图片不存在");
		}
		if (ssn == null || ssn.length() < 6) {
			return StubServer.error("3002", "凭证号有误");
		}
		c.server.store.remove("miscSalesSlips",
				r -> ssn.equals(r.getString("srcSsn")) && c.session.mchntCd.equals(r.getString("mchntCd")));
		JSONObject row = new JSONObject(true);
		row.put("mchntCd", c.session.mchntCd);
		row.put("userCd", c.session.userCd);
		row.put("srcSsn", ssn);
		row.put("fileNm", file);
		row.put("photoTm", c.str("photoTm"));
		c.server.store.insert("miscSalesSlips", row);
		return StubServer.ok();
	}

	// ---------------------------------------------------------------- immediate-arrival account

	/** CheckIdStatueResponse: the ID must be the logged-in user's own, not yet applied with. */
	private Object checkId(Call c) {
		String idNo = c.str("idNo");
		JSONObject user = c.user();
		if (idNo == null || user == null || !idNo.equalsIgnoreCase(user.getString("idNo"))) {
			return StubServer.error("4001", "身份证号与商户登记信息不符");
		}
		if (application(c) != null && "1".equals(application(c).getString("status"))) {
			return StubServer.error("4002", "即时到账申请审核中，请勿重复提交");
		}
		c.session.attrs.put(IMM_ID, idNo);
		return StubServer.ok();
	}

	/** Applies again with the ID photo of an earlier application. */
	private Object applyWithOldId(Call c) {
		JSONObject old = application(c);
		if (c.session.attrs.get(IMM_ID) == null) {
			return StubServer.error("4003", "请先核验身份证号");
		}
		if (old == null || old.getString("licPic1") == null) {
			return StubServer.error("4004", "没有原有身份证照片，请重新拍照");
		}
		synchronized (c.server.store.lock()) {
			old.put("status", "1");
		}
		return StubServer.ok();
	}

	/** Applies with a new ID photo (a file the merchant uploaded), under the ID number checked in this session. */
	private Object applyWithPhoto(Call c) {
		Object idNo = c.session.attrs.get(IMM_ID);
		String pic = c.str("licPic1");
		if (idNo == null) {
			return StubServer.error("4003", "请先核验身份证号");
		}
		if (pic == null || c.server.store.where("uploads",
				r -> pic.equals(r.getString("fileName")) && c.session.mchntCd.equals(r.getString("mchntCd"))).isEmpty()) {
			return StubServer.error("4005", "身份证照片不存在");
		}
		c.server.store.remove("miscImmAccounts", r -> c.session.mchntCd.equals(r.getString("mchntCd")));
		JSONObject row = new JSONObject(true);
		row.put("mchntCd", c.session.mchntCd);
		row.put("idNo", idNo);
		row.put("licPic1", pic);
		row.put("status", "1");
		c.server.store.insert("miscImmAccounts", row);
		return StubServer.ok();
	}

	private static JSONObject application(Call c) {
		return c.server.store.find("miscImmAccounts", "mchntCd", c.session.mchntCd);
	}

	// ---------------------------------------------------------------- FAQ, cards, session

	/** QuestionsEntity: the questions of the app type, in order. */
	private Object questions(Call c) {
		String appType = c.str("appType");
		if (appType == null) {
			return StubServer.error("5001", "缺少应用类型");
		}
		List<JSONObject> rows = c.server.store.where("miscQuestions", r -> appType.equals(r.getString("appType")));
		JSONObject r = StubServer.ok();
		r.put("qaCnt", Integer.toString(rows.size()));
		r.put("datas", Store.array(rows));
		return r;
	}

	/** GetCardResult: the merchant's bank cards, of one type when cardTp is given. */
	private Object cards(Call c) {
		String tp = c.str("cardTp", "");
		List<JSONObject> rows = c.server.store.where("miscBankCards", r -> c.session.mchntCd.equals(r.getString("mchntCd"))
				&& (tp.isEmpty() || tp.equals(r.getString("cardTp"))));
		JSONObject r = StubServer.ok();
		r.put("mchntCd", c.session.mchntCd);
		r.put("userCd", c.session.userCd);
		r.put("cardTp", tp);
		r.put("cards", Store.array(rows));
		return r;
	}

	/** CameraResponseBean: the cameras the merchant has connected before. */
	private Object cameras(Call c) {
		JSONObject r = StubServer.ok();
		r.put("cameras", Store.array(c.server.store.where("miscCameras", x -> c.session.mchntCd.equals(x.getString("mchntCd")))));
		return r;
	}

	/** Records a camera the merchant connected (a known camera is updated). */
	private Object addCamera(Call c) {
		String uid = c.str("cameraId");
		if (uid == null || uid.isEmpty()) {
			return StubServer.error("6001", "摄像头ID为空");
		}
		c.server.store.remove("miscCameras", x -> c.session.mchntCd.equals(x.getString("mchntCd")) && uid.equals(x.getString("cameraUid")));
		JSONObject row = new JSONObject(true);
		row.put("mchntCd", c.session.mchntCd);
		row.put("cameraUid", uid);
		row.put("cameraName", c.str("cameraNm"));
		row.put("cameraPwd", c.str("cameraPwd"));
		row.put("remark", c.str("remark"));
		c.server.store.insert("miscCameras", row);
		return StubServer.ok();
	}

	/** CheckSessionResponse: whether the app session the page was given (sessionId) is still open. */
	private Object isLogin(Call c) {
		String id = c.str("sessionId");
		Session s = id == null ? null : c.server.sessions.get(Session.APP, id);
		if (s == null || !s.isLoggedIn()) {
			return StubServer.error(StubServer.SESSION_EXPIRED, "会话已过期，请重新登录");
		}
		JSONObject user = c.server.store.find("users", "userCd", s.userCd);
		JSONObject r = StubServer.ok();
		r.put("userName", user == null ? s.userCd : user.getString("userName"));
		return r;
	}
}
