/*
 * Stand-in for the merchant platform's servers (not the real service): the start path
 * (version check, the logins of the app, loan, FZG and O2O servers, system parameters,
 * permissions, notices, cash-arrival count, cell location, error reports, captcha).
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

import javax.imageio.ImageIO;

/**
 * Start path. Tables used: releases, users, merchants, terminals, functions, credentialTypes,
 * notices, settlements, cellLocations, errorReports, loanPeriods, slips.
 * The reverse geocoder answers under geo/geocoder/v2/.
 */
public final class StartEndpoints implements Endpoints {

	private static final SecureRandom RANDOM = new SecureRandom();

	@Override
	public void register(StubServer s) {
		s.on("app", "newVersionUpdate.action", null, this::versionUpdate);
		s.on("app", "newLogin.action", null, this::login);
		s.on("sdk", "newLogin.action", null, this::login);
		s.on("app", "image.jsp", null, this::captcha);
		s.on("app", "getSysParams.action", Session.APP, this::sysParams);
		s.on("app", "accessNew.action", Session.APP, this::access);
		s.on("app", "msgNotice.action", Session.APP, this::notice);
		s.on("app", "queryEnterAccount.action", Session.APP, this::enterAccount);
		s.on("app", "getLocation.action", null, this::location);
		s.on("app", "newUserDefined.action", Session.APP, this::userDefined);
		s.on("app", "newErrDesc.action", null, this::errorReport);
		s.on("geo", "v2", null, this::reverseGeocode);
		s.on("loan", "login.action", null, this::loanLogin);
		s.on("svu", "login", null, this::fzgLogin);
		s.on("o2o", "100000", null, this::o2oLogin);
	}

	/** UpdateEntity: updateFlag 0 (current), 1 (newer exists) or 2 (client below minVersion). */
	private Object versionUpdate(Call c) {
		String appType = c.str("appType", "1");
		JSONObject rel = c.server.store.find("releases", "appType", appType);
		JSONObject r = StubServer.ok();
		int client = c.integer("version", 0);
		if (rel == null || client >= rel.getIntValue("version")) {
			r.put("updateFlag", "0");
			return r;
		}
		r.put("updateFlag", client < rel.getIntValue("minVersion") ? "2" : "1");
		String url = rel.getString("url");
		r.put("url", url.startsWith("http") ? url : c.server.baseUrl() + url);
		r.put("version", rel.getString("version"));
		r.put("versionDesc", rel.getString("versionDesc"));
		r.put("appsize", rel.getString("appsize"));
		return r;
	}

	/** Checks user code and md5 password; answers a user's record as the caller's entity reads it, or null with the error in err[0]. */
	static JSONObject checkUser(Call c, String userCd, String md5Pwd, JSONObject[] err) {
		JSONObject user = c.server.store.find("users", "userCd", userCd);
		if (user == null || md5Pwd == null || !md5Pwd.equalsIgnoreCase(user.getString("userPwd"))) {
			err[0] = StubServer.error("1001", "用户名或密码错误");
			return null;
		}
		if (!"0".equals(user.getString("status"))) {
			err[0] = StubServer.error("1003", "该账户已冻结，请联系客服");
			return null;
		}
		return user;
	}

	/** MemberEntity (and the SDK's SDKMemberEntity); opens the app session (cookie JSESSIONID). */
	private Object login(Call c) {
		String userCd = c.str("userCd");
		if ("1".equals(c.str("isCheckRandom"))) {
			Session captcha = c.sessionOf(Session.APP);
			Object expected = captcha == null ? null : captcha.attrs.remove("captcha");
			if (expected == null || !String.valueOf(expected).equalsIgnoreCase(c.str("randomCd", ""))) {
				return StubServer.error("1002", "验证码错误");
			}
		}
		JSONObject[] err = new JSONObject[1];
		JSONObject user = checkUser(c, userCd, c.str("userPwd"), err);
		if (user == null) {
			return err[0];
		}
		Store store = c.server.store;
		JSONObject m = store.find("merchants", "mchntCd", user.getString("mchntCd"));
		JSONObject term = store.find("terminals", "termId", user.getString("termId"));
		synchronized (store.lock()) {
			user.put("lastLoginTm", Store.now("yyyyMMddHHmmss"));
			user.put("lastDevSn", c.str("devSn"));
			user.put("lastAppVersion", c.str("appVersion"));
		}
		c.login(Session.APP, userCd, user.getString("mchntCd"));
		JSONObject r = StubServer.ok();
		for (String k : new String[] {"userTp", "userCd", "userPwd", "mchntCd", "termId", "userName", "appSettingInfo"}) {
			r.put(k, user.getString(k));
		}
		if (m != null) {
			for (String k : new String[] {"mchntName", "insCd", "carryCashStatus", "fundStatus", "isBtp", "isP2P", "shopTp", "shopId"}) {
				r.put(k, m.getString(k));
			}
		}
		if (term != null) {
			r.put("tmModel", term.getString("tmModel"));
			r.put("producer", term.getString("producer"));
			r.put("termSeriNo", term.getString("serialNo"));
		}
		r.put("serverTm", Long.toString(System.currentTimeMillis()));
		return r;
	}

	/**
	 * UserDefinedEntity: keeps the user's home slots (areaDesc "slot:function code," for slots 0, 1
	 * and 2) as his appSettingInfo, which his next login answers.
	 */
	private Object userDefined(Call c) {
		String slots = c.str("areaDesc", "");
		for (String slot : new String[] {"0", "1", "2"}) {
			if (!("," + slots).matches(".*," + slot + ":[0-9]+(,.*)?")) {
				return StubServer.error("1015", "自定义参数格式错误");
			}
		}
		JSONObject user = c.user();
		synchronized (c.server.store.lock()) {
			user.put("appSettingInfo", slots);
		}
		return StubServer.ok();
	}

	/** A PNG with a 4-digit code, kept in the (new or current) app session for newLogin's randomCd. */
	private Object captcha(Call c) throws Exception {
		Session s = c.sessionOf(Session.APP);
		if (s == null) {
			s = c.server.sessions.open(Session.APP);
		}
		c.setCookie(Session.cookieName(Session.APP), s.id);
		String code = String.format("%04d", RANDOM.nextInt(10000));
		s.attrs.put("captcha", code);
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
		g.drawString(code, 12, 22);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Call.Raw("image/png", out.toByteArray());
	}

	/** GloableSystemParamsResponseEntity: credTps. */
	private Object sysParams(Call c) {
		JSONObject r = StubServer.ok();
		r.put("credTps", Store.array(c.server.store.rows("credentialTypes")));
		return r;
	}

	/** RollPermissionEntity: fus, the functions of the role (roleId = userTp). */
	private Object access(Call c) {
		String role = c.str("roleId", c.user() == null ? "0" : c.user().getString("userTp"));
		JSONArray fus = new JSONArray();
		for (JSONObject f : c.server.store.rows("functions")) {
			JSONArray roles = f.getJSONArray("roles");
			if (roles == null || roles.contains(role)) {
				JSONObject item = new JSONObject(true);
				for (String k : new String[] {"fCd", "fNm", "type", "pmt", "st"}) {
					item.put(k, f.getString(k));
				}
				fus.add(item);
			}
		}
		JSONObject r = StubServer.ok();
		r.put("fus", fus);
		return r;
	}

	/** MerchantInfoNoticeResponseEntity: the merchant's notice of that msgId/msgType (content "" when none). */
	private Object notice(Call c) {
		String mchnt = c.str("mchntCd", c.session.mchntCd);
		String msgId = c.str("msgId");
		String msgType = c.str("msgType");
		JSONObject r = StubServer.ok();
		r.put("content", "");
		for (JSONObject n : c.server.store.rows("notices")) {
			boolean forMerchant = "*".equals(n.getString("mchntCd")) || n.getString("mchntCd").equals(mchnt);
			if (forMerchant && (msgId == null || msgId.equals(n.getString("msgId")))
					&& (msgType == null || msgType.equals(n.getString("msgType")))) {
				r.putAll(n);
				r.remove("mchntCd");
				break;
			}
		}
		return r;
	}

	/** CashArrivePushMsgResponseEntity: count and sum (fen) of the merchant's settlements not yet notified. */
	private Object enterAccount(Call c) {
		JSONObject user = c.server.store.find("users", "userCd", c.str("userCd", c.session.userCd));
		String mchnt = user == null ? c.session.mchntCd : user.getString("mchntCd");
		long sum = 0;
		int n = 0;
		for (JSONObject st : c.server.store.where("settlements",
				r -> mchnt.equals(r.getString("mchntCd")) && !"1".equals(r.getString("notified")))) {
			sum += Store.amount(st.getString("amt"));
			n++;
		}
		JSONObject r = StubServer.ok();
		r.put("total", Integer.toString(n));
		r.put("amt", Long.toString(sum));
		return r;
	}

	/** BaseStationLocationResult: stations = hex4(lac) hex4(cellId) hex4(mcc) hex4(mnc). */
	private Object location(Call c) {
		String st = c.str("stations", "");
		if (!st.matches("[0-9A-Fa-f]{16}")) {
			return StubServer.error("2001", "基站信息格式错误");
		}
		int lac = Integer.parseInt(st.substring(0, 4), 16);
		int cell = Integer.parseInt(st.substring(4, 8), 16);
		int mcc = Integer.parseInt(st.substring(8, 12), 16);
		int mnc = Integer.parseInt(st.substring(12, 16), 16);
		for (JSONObject loc : c.server.store.rows("cellLocations")) {
			if (loc.getIntValue("lac") == lac && loc.getIntValue("cellId") == cell
					&& loc.getIntValue("mcc") == mcc && loc.getIntValue("mnc") == mnc) {
				JSONObject r = StubServer.ok();
				r.put("geo", loc.getString("geo"));
				r.put("cityCd", loc.getString("cityCd"));
				r.put("address", loc.getString("address"));
				return r;
			}
		}
		return StubServer.error("2002", "未找到基站位置");
	}

	/**
	 * Reverse geocoder (GET geo/geocoder/v2/?location=lat,lng&callback=renderReverse...): the
	 * nearest known place of "cellLocations", in the geocoder's public answer shape, wrapped in
	 * the callback when one is named.
	 */
	private Object reverseGeocode(Call c) throws Exception {
		String[] ll = c.str("location", "").split(",");
		JSONObject body = new JSONObject(true);
		JSONObject best = null;
		if (ll.length == 2) {
			double lat = Double.parseDouble(ll[0].trim());
			double lng = Double.parseDouble(ll[1].trim());
			double bestD = Double.MAX_VALUE;
			for (JSONObject loc : c.server.store.rows("cellLocations")) {
				String[] g = loc.getString("geo").split(",");
				double d = Math.pow(Double.parseDouble(g[0]) - lng, 2) + Math.pow(Double.parseDouble(g[1]) - lat, 2);
				if (d < bestD) {
					bestD = d;
					best = loc;
				}
			}
		}
		if (best == null) {
			body.put("status", 2);
			body.put("message", "location invalid");
		} else {
			// The answer's location and address are those of the stored place nearest the query,
			// by squared difference in degrees, however far away it is. A real reverse geocoder
			// instead describes the queried point itself.
			String[] g = best.getString("geo").split(",");
			JSONObject location = new JSONObject(true);
			location.put("lng", Double.parseDouble(g[0]));
			location.put("lat", Double.parseDouble(g[1]));
			JSONObject comp = new JSONObject(true);
			comp.put("province", best.getString("province"));
			comp.put("city", best.getString("city"));
			comp.put("district", best.getString("district"));
			comp.put("street", best.getString("street"));
			comp.put("street_number", best.getString("streetNumber"));
			JSONObject result = new JSONObject(true);
			result.put("location", location);
			result.put("formatted_address", best.getString("address"));
			result.put("addressComponent", comp);
			result.put("cityCode", best.getString("cityCd"));
			body.put("status", 0);
			body.put("result", result);
		}
		String json = body.toJSONString();
		String callback = c.str("callback", "");
		String text = callback.isEmpty() ? json : callback + "&&" + callback + "(" + json + ")";
		return new Call.Raw("text/javascript; charset=UTF-8", text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** ExceptionFeedbackResult; the report is kept in errorReports. */
	private Object errorReport(Call c) {
		if (c.str("errDesc", "").isEmpty()) {
			return StubServer.error("2003", "错误描述为空");
		}
		JSONObject row = new JSONObject(true);
		for (String k : new String[] {"userCd", "mchntCd", "termId", "appVersion", "errDesc", "imgUrl", "appType"}) {
			row.put(k, c.str(k));
		}
		row.put("reportTm", Store.now("yyyyMMddHHmmss"));
		c.server.store.insert("errorReports", row);
		return StubServer.ok();
	}

	/** Loan server login (LoginResponseEntity: params = loan periods); opens the loan session. */
	private Object loanLogin(Call c) {
		JSONObject[] err = new JSONObject[1];
		JSONObject user = checkUser(c, c.str("userCd"), c.str("pwd"), err);
		if (user == null) {
			return err[0];
		}
		c.login(Session.LOAN, user.getString("userCd"), user.getString("mchntCd"));
		JSONObject r = StubServer.ok();
		r.put("params", Store.array(c.server.store.rows("loanPeriods")));
		return r;
	}

	/** FZG (slip) login, form fields login_id/password/user_tp (UserLoginRespEntity: failure_num = refused slips). */
	private Object fzgLogin(Call c) {
		JSONObject[] err = new JSONObject[1];
		JSONObject user = checkUser(c, c.form.get("login_id"), c.form.get("password"), err);
		if (user == null) {
			return err[0];
		}
		String mchnt = user.getString("mchntCd");
		c.login(Session.FZG, user.getString("userCd"), mchnt);
		int refused = c.server.store.where("slips",
				r -> mchnt.equals(r.getString("mchnt_cd")) && "2".equals(r.getString("audit_st"))).size();
		JSONObject r = StubServer.answer(StubServer.FZG_OK, "成功");
		r.put("failure_num", Integer.toString(refused));
		return r;
	}

	/** O2O login (OtoMemberEntity: operatorId/userPwd); opens the O2O session. */
	private Object o2oLogin(Call c) {
		JSONObject[] err = new JSONObject[1];
		JSONObject user = checkUser(c, c.str("operatorId"), c.str("userPwd"), err);
		if (user == null) {
			return err[0];
		}
		JSONObject m = c.server.store.find("merchants", "mchntCd", user.getString("mchntCd"));
		c.login(Session.O2O, user.getString("userCd"), user.getString("mchntCd"));
		JSONObject r = StubServer.ok();
		r.put("userCd", user.getString("userCd"));
		r.put("userPwd", user.getString("userPwd"));
		r.put("username", user.getString("userName"));
		r.put("mchntCd", user.getString("mchntCd"));
		r.put("status", user.getString("status"));
		if (m != null) {
			r.put("mchntName", m.getString("mchntName"));
			r.put("shopId", m.getString("shopId"));
			r.put("shopTp", m.getString("shopTp"));
			r.put("shopTag", m.getString("shopTag"));
		}
		r.put("serverTm", Long.toString(System.currentTimeMillis()));
		return r;
	}
}
