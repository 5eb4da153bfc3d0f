/*
 * Stand-in for the merchant platform's servers (not the real service): the account centre
 * (operator info, cashiers, login and pay passwords, mobiles, email, merchant info) and the
 * login recovery (user name, login password, pay password).
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.List;

/**
 * Account centre and login recovery. Tables used: users, merchants, terminals, cashiers (shared
 * with the start path), accountProfiles (per user: pay mobile and its state, email state),
 * merchantInfos (per merchant: licence, legal person, receipt name, audit state), uploads and
 * accountMessages (texts "sent" to a mobile, e.g. a new password; tests read them).
 * SMS codes use the purpose "sms" (getSmsCd names none).
 */
public final class AccountEndpoints implements Endpoints {

	private static final SecureRandom RANDOM = new SecureRandom();
	static final String SMS = "sms";
	static final String NO_POS = "SMF00001";

	@Override
	public void register(StubServer s) {
		s.on("app", "newOperatorSearchInf.action", Session.APP, this::operatorInfo);
		s.on("app", "newCashierSearchList.action", Session.APP, this::cashiers);
		s.on("app", "getMchntTerms.action", Session.APP, this::terms);
		s.on("app", "newCashierAdd.action", Session.APP, this::addExisting);
		s.on("app", "newCashierCreate.action", Session.APP, this::createCashier);
		s.on("app", "newCashierUnbind.action", Session.APP, this::unbind);
		s.on("app", "newOperatorModifyPassword.action", Session.APP, this::modifyPassword);
		s.on("app", "getMobileInfo.action", Session.APP, this::mobileInfo);
		s.on("app", "getSmsCd.action", null, this::smsCode);
		s.on("app", "verifyMobileInfo.action", Session.APP, this::verifyMobile);
		s.on("app", "findNSPwd.action", Session.APP, this::payPasswordState);
		s.on("app", "getNMob.action", Session.APP, this::payPasswordState);
		s.on("app", "modNSPwd.action", Session.APP, this::modifyPayPassword);
		s.on("app", "initNSPwd.action", Session.APP, this::initPayPassword);
		s.on("app", "verifyNMob.action", Session.APP, this::payMobile);
		s.on("app", "getEmailInfo.action", Session.APP, this::emailInfo);
		s.on("app", "verifyEmail.action", Session.APP, this::verifyEmail);
		s.on("app", "getMchntInf.action", Session.APP, this::merchantInfo);
		s.on("app", "updateMchntInf.action", Session.APP, this::updateMerchantInfo);
		s.on("app", "fileUpload.action", Session.APP, this::upload);
		s.on("app", "findLoginId.action", null, this::findLoginId);
		s.on("app", "resetPwd.action", null, this::resetPassword);
		s.on("app", "newFindPwd.action", null, this::findPassword);
		s.on("app", "findSignPwd.action", null, this::findPayPassword);
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject me(Call c) {
		return c.user();
	}

	/** The user's profile record (created on first use). */
	private static JSONObject profile(Store store, String userCd) {
		JSONObject p = store.find("accountProfiles", "userCd", userCd);
		if (p == null) {
			p = new JSONObject(true);
			p.put("userCd", userCd);
			p.put("payMobile", "");
			p.put("payMobileST", "0");
			p.put("emailStatus", "0");
			store.insert("accountProfiles", p);
		}
		return p;
	}

	/** Records a text "sent" to a mobile. */
	private static void send(Store store, String mobile, String text) {
		JSONObject m = new JSONObject(true);
		m.put("mobile", mobile);
		m.put("text", text);
		m.put("time", Store.now("yyyyMMddHHmmss"));
		store.insert("accountMessages", m);
	}

	private static String newPassword() {
		return String.format("%06d", RANDOM.nextInt(1000000));
	}

	private static JSONObject failed(String desc) {
		return StubServer.error("1009", desc);
	}

	// ---------------------------------------------------------------- account centre

	/** AccountEntity of the logged-in operator (or userCd of the same merchant). */
	private Object operatorInfo(Call c) {
		JSONObject u = c.server.store.find("users", "userCd", c.str("userCd", c.session.userCd));
		if (u == null || !c.session.mchntCd.equals(u.getString("mchntCd"))) {
			return failed("操作员不存在");
		}
		JSONObject r = StubServer.ok();
		r.put("userCd", u.getString("userCd"));
		r.put("accountName", u.getString("userCd"));
		r.put("accountType", u.getString("userTp"));
		r.put("name", u.getString("userName"));
		r.put("idNo", u.getString("idNo"));
		r.put("mobile", u.getString("mobile"));
		return r;
	}

	/** CasherSearchResult: the merchant's bound cashiers with their user records. */
	private Object cashiers(Call c) {
		Store store = c.server.store;
		String mchnt = c.session.mchntCd;
		JSONArray list = new JSONArray();
		for (JSONObject k : store.where("cashiers", r -> mchnt.equals(r.getString("mchntCd")) && "1".equals(r.getString("bindSt")))) {
			JSONObject u = store.find("users", "userCd", k.getString("userCd"));
			JSONObject row = new JSONObject(true);
			row.put("userCd", k.getString("userCd"));
			row.put("termId", k.getString("termId"));
			row.put("userName", u == null ? "" : u.getString("userName"));
			row.put("mobile", u == null ? "" : u.getString("mobile"));
			row.put("idNo", u == null ? "" : u.getString("idNo"));
			list.add(row);
		}
		JSONObject r = StubServer.ok();
		r.put("cashers", list);
		return r;
	}

	/** GetMchantTermsResponseEntity: the merchant's terminals. */
	private Object terms(Call c) {
		JSONArray list = new JSONArray();
		for (JSONObject t : c.server.store.where("terminals", r -> c.session.mchntCd.equals(r.getString("mchntCd")))) {
			JSONObject row = new JSONObject(true);
			for (String k : new String[] {"termId", "tmType", "serialNo", "openSt", "instArea"}) {
				row.put(k, t.getString(k));
			}
			list.add(row);
		}
		JSONObject r = StubServer.ok();
		r.put("terms", list);
		return r;
	}

	/** The merchant's terminal, or for "SMF00001" (a cashier without a POS of his own) the merchant itself. */
	private JSONObject checkTerminal(Call c, String termId) {
		if (NO_POS.equals(termId)) {
			return c.server.store.find("merchants", "mchntCd", c.session.mchntCd);
		}
		JSONObject t = c.server.store.find("terminals", "termId", termId);
		return t != null && c.session.mchntCd.equals(t.getString("mchntCd")) ? t : null;
	}

	private static void bind(Store store, String userCd, String mchntCd, String termId) {
		store.remove("cashiers", r -> userCd.equals(r.getString("userCd")));
		JSONObject k = new JSONObject(true);
		k.put("userCd", userCd);
		k.put("mchntCd", mchntCd);
		k.put("termId", termId);
		k.put("bindSt", "1");
		k.put("bindDt", Store.now("yyyyMMdd"));
		store.insert("cashiers", k);
	}

	/** Binds an existing user as cashier; the boss confirms with md5 of his stored password hash. */
	private Object addExisting(Call c) {
		Store store = c.server.store;
		JSONObject boss = me(c);
		if (boss == null || !"0".equals(boss.getString("userTp"))) {
			return failed("无此权限");
		}
		if (!Store.md5(boss.getString("userPwd")).equalsIgnoreCase(c.str("userPwd", ""))) {
			return failed("登录密码校验失败");
		}
		String acc = c.str("accont", "");
		JSONObject u = store.find("users", "userCd", acc);
		if (u == null || !"0".equals(u.getString("status"))) {
			return failed("用户不存在");
		}
		if ("0".equals(u.getString("userTp"))) {
			return failed("该用户不能添加为收银员");
		}
		if (store.find("cashiers", "userCd", acc) != null
				&& "1".equals(store.find("cashiers", "userCd", acc).getString("bindSt"))) {
			return failed("该用户已是收银员");
		}
		if (checkTerminal(c, c.str("termId")) == null) {
			return failed("终端不存在");
		}
		synchronized (store.lock()) {
			u.put("mchntCd", c.session.mchntCd);
			u.put("termId", c.str("termId"));
			bind(store, acc, c.session.mchntCd, c.str("termId"));
		}
		return StubServer.ok();
	}

	/** Creates a cashier user (userTp 2) with the md5 password sent and binds him. */
	private Object createCashier(Call c) {
		Store store = c.server.store;
		JSONObject boss = me(c);
		if (boss == null || !"0".equals(boss.getString("userTp"))) {
			return failed("无此权限");
		}
		String acc = c.str("accont", "");
		if (acc.isEmpty() || store.find("users", "userCd", acc) != null) {
			return failed("登录名已存在");
		}
		if (checkTerminal(c, c.str("termId")) == null) {
			return failed("终端不存在");
		}
		JSONObject u = new JSONObject(true);
		u.put("userCd", acc);
		u.put("userPwd", c.str("pwd"));
		u.put("userTp", "2");
		u.put("mchntCd", c.session.mchntCd);
		u.put("userName", c.str("name", ""));
		u.put("mobile", c.str("mobile", ""));
		u.put("idNo", c.str("idNo", ""));
		u.put("email", "");
		u.put("termId", c.str("termId"));
		u.put("status", "0");
		u.put("signPwd", "");
		u.put("appSettingInfo", "");
		synchronized (store.lock()) {
			store.insert("users", u);
			bind(store, acc, c.session.mchntCd, c.str("termId"));
		}
		return StubServer.ok();
	}

	/** Unbinds a cashier of the merchant. */
	private Object unbind(Call c) {
		String acc = c.str("accont", "");
		int n = c.server.store.remove("cashiers", r -> acc.equals(r.getString("userCd"))
				&& c.session.mchntCd.equals(r.getString("mchntCd")));
		return n > 0 ? StubServer.ok() : failed("该收银员不存在");
	}

	/** Login password: origPwd and newPwd are md5 texts. */
	private Object modifyPassword(Call c) {
		JSONObject u = me(c);
		if (u == null || !u.getString("userPwd").equalsIgnoreCase(c.str("origPwd", ""))) {
			return failed("原密码错误");
		}
		synchronized (c.server.store.lock()) {
			u.put("userPwd", c.str("newPwd"));
		}
		return StubServer.ok();
	}

	/** GetMobileResponseEntity: the operator's mobile, mobileStatus 1 when one is bound. */
	private Object mobileInfo(Call c) {
		JSONObject u = me(c);
		String mobile = u == null ? "" : u.getString("mobile");
		JSONObject r = StubServer.ok();
		r.put("mobile", mobile == null ? "" : mobile);
		r.put("mobileStatus", mobile == null || mobile.isEmpty() ? "0" : "1");
		return r;
	}

	/** A 6-digit code for phoneNo (kept in smsCodes, purpose "sms"). */
	private Object smsCode(Call c) {
		String phone = c.str("phoneNo", "");
		if (!phone.matches("1\\d{10}")) {
			return failed("手机号码格式错误");
		}
		c.server.store.issueSmsCode(phone, SMS);
		return StubServer.ok();
	}

	/** Binds a new operator mobile after its SMS code. */
	private Object verifyMobile(Call c) {
		String mobile = c.str("mobile", "");
		if (!c.server.store.checkSmsCode(mobile, SMS, c.str("verifyCode"))) {
			return failed("验证码错误");
		}
		synchronized (c.server.store.lock()) {
			me(c).put("mobile", mobile);
		}
		return StubServer.ok();
	}

	/** GetPayPassWordResponseEntity: pay mobile, mobileST (1 bound), pwdST (1 set). */
	private Object payPasswordState(Call c) {
		JSONObject u = me(c);
		JSONObject p = profile(c.server.store, u.getString("userCd"));
		String sign = u.getString("signPwd");
		JSONObject r = StubServer.ok();
		r.put("mobile", p.getString("payMobile"));
		r.put("mobileST", p.getString("payMobileST"));
		r.put("pwdST", sign == null || sign.isEmpty() ? "0" : "1");
		return r;
	}

	/** Changes the pay password: signPwd (old) and newSPwd are md5 texts. */
	private Object modifyPayPassword(Call c) {
		JSONObject u = me(c);
		String sign = u.getString("signPwd");
		if (sign == null || !sign.equalsIgnoreCase(c.str("signPwd", ""))) {
			return failed("原服务密码错误");
		}
		synchronized (c.server.store.lock()) {
			u.put("signPwd", c.str("newSPwd"));
		}
		return StubServer.ok();
	}

	/** Sets (first time or after a loss) the pay password with an SMS code of the pay mobile. */
	private Object initPayPassword(Call c) {
		JSONObject u = me(c);
		JSONObject p = profile(c.server.store, u.getString("userCd"));
		String mobile = c.str("mobile", "");
		String bound = p.getString("payMobile");
		if (bound != null && !bound.isEmpty() && !bound.equals(mobile)) {
			return failed("手机号码与绑定号码不一致");
		}
		if (!c.server.store.checkSmsCode(mobile, SMS, c.str("verifyCd"))) {
			return failed("验证码错误");
		}
		String pwd = c.str("signPwd", c.str("newSPwd"));
		synchronized (c.server.store.lock()) {
			u.put("signPwd", pwd);
			p.put("payMobile", mobile);
			p.put("payMobileST", "1");
		}
		return StubServer.ok();
	}

	/** Pay mobile: status 1 unbinds the bound number, 2 binds a new one; both need its SMS code. */
	private Object payMobile(Call c) {
		JSONObject u = me(c);
		JSONObject p = profile(c.server.store, u.getString("userCd"));
		String mobile = c.str("mobile", "");
		String status = c.str("status", "");
		if ("1".equals(status) && !mobile.equals(p.getString("payMobile"))) {
			return failed("手机号码与绑定号码不一致");
		}
		if (!"1".equals(status) && !"2".equals(status)) {
			return failed("操作类型错误");
		}
		if (!c.server.store.checkSmsCode(mobile, SMS, c.str("verifyCode"))) {
			return failed("验证码错误");
		}
		synchronized (c.server.store.lock()) {
			p.put("payMobile", "1".equals(status) ? "" : mobile);
			p.put("payMobileST", "1".equals(status) ? "0" : "1");
		}
		return StubServer.ok();
	}

	/** GetEmailResponseEntity: email and emailStatus (1 verified). */
	private Object emailInfo(Call c) {
		JSONObject u = me(c);
		JSONObject r = StubServer.ok();
		String email = u.getString("email");
		r.put("email", email == null ? "" : email);
		r.put("emailStatus", profile(c.server.store, u.getString("userCd")).getString("emailStatus"));
		return r;
	}

	/** Sets the email (unverified until the mail's link is followed) and "sends" the mail. */
	private Object verifyEmail(Call c) {
		String email = c.str("email", "");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return failed("邮箱格式错误");
		}
		JSONObject u = me(c);
		synchronized (c.server.store.lock()) {
			if (!email.equals(u.getString("email"))) {
				profile(c.server.store, u.getString("userCd")).put("emailStatus", "0");
			}
			u.put("email", email);
		}
		send(c.server.store, email, "请点击链接验证邮箱");
		return StubServer.ok();
	}

	// ---------------------------------------------------------------- merchant info

	private static JSONObject info(Store store, String mchntCd) {
		JSONObject i = store.find("merchantInfos", "mchntCd", mchntCd);
		if (i == null) {
			i = new JSONObject(true);
			i.put("mchntCd", mchntCd);
			store.insert("merchantInfos", i);
		}
		return i;
	}

	/** MerchantInfoGetResponseEntity: the merchant's data, its terminals and the last change's audit state. */
	private Object merchantInfo(Call c) {
		Store store = c.server.store;
		String mchnt = c.str("mchntCd", c.session.mchntCd);
		JSONObject m = store.find("merchants", "mchntCd", mchnt);
		if (m == null || !mchnt.equals(c.session.mchntCd)) {
			return failed("商户不存在");
		}
		JSONObject i = info(store, mchnt);
		JSONObject r = StubServer.ok();
		r.put("mchntNm", m.getString("mchntName"));
		r.put("contactNm", m.getString("contactor"));
		r.put("contactMobile", m.getString("ctrMobile"));
		for (String k : new String[] {"artifNm", "certifId", "licNo", "licUrl", "receiptNm", "isReward", "lastUpdRecSt", "lastUpdRecDesc"}) {
			r.put(k, i.getString(k) == null ? "" : i.getString(k));
		}
		JSONArray terms = new JSONArray();
		for (JSONObject t : store.where("terminals", x -> mchnt.equals(x.getString("mchntCd")))) {
			JSONObject row = new JSONObject(true);
			row.put("termId", t.getString("termId"));
			row.put("tmInstArea", t.getString("instArea"));
			terms.add(row);
		}
		r.put("terms", terms);
		return r;
	}

	/** Takes the changed fields and terminal addresses; the change waits for audit (lastUpdRecSt 0). */
	private Object updateMerchantInfo(Call c) {
		Store store = c.server.store;
		String mchnt = c.session.mchntCd;
		JSONObject m = store.find("merchants", "mchntCd", mchnt);
		String licUrl = c.str("licUrl");
		if (licUrl != null && !licUrl.isEmpty() && store.find("uploads", "fileName", licUrl) == null) {
			return failed("执照照片未上传");
		}
		synchronized (store.lock()) {
			JSONObject i = info(store, mchnt);
			if (c.str("mchntNm") != null) {
				m.put("mchntName", c.str("mchntNm"));
			}
			if (c.str("contactNm") != null) {
				m.put("contactor", c.str("contactNm"));
			}
			if (c.str("contactMobile") != null) {
				m.put("ctrMobile", c.str("contactMobile"));
			}
			for (String k : new String[] {"artifNm", "certifId", "licNo", "licUrl", "receiptNm"}) {
				if (c.str(k) != null) {
					i.put(k, c.str(k));
				}
			}
			if (c.str("rewardTp") != null) {
				i.put("isReward", c.str("rewardTp"));
			}
			i.put("lastUpdRecSt", "0");
			i.put("lastUpdRecDesc", "审核中");
			JSONArray terms = c.req.getJSONArray("terms");
			if (terms != null) {
				for (int k = 0; k < terms.size(); k++) {
					JSONObject t = terms.getJSONObject(k);
					JSONObject rec = store.find("terminals", "termId", t.getString("termId"));
					if (rec != null && mchnt.equals(rec.getString("mchntCd")) && t.getString("tmInstArea") != null) {
						rec.put("instArea", t.getString("tmInstArea"));
					}
				}
			}
		}
		return StubServer.ok();
	}

	/** UploadResponseEntity: the name under which the uploaded file (its bytes as Base64 in data) is kept. */
	private Object upload(Call c) {
		if (c.files.isEmpty()) {
			return failed("未收到文件");
		}
		Call.Part part = c.files.values().iterator().next();
		String name = "U" + c.server.store.next("id", 8) + "_" + (part.fileName == null ? "file" : part.fileName);
		JSONObject row = new JSONObject(true);
		row.put("fileName", name);
		row.put("mchntCd", c.session.mchntCd);
		row.put("size", part.data.length);
		row.put("userCd", c.str("userCd"));
		row.put("uploadType", c.str("uploadType"));
		row.put("data", java.util.Base64.getEncoder().encodeToString(part.data));
		c.server.store.insert("uploads", row);
		JSONObject r = StubServer.ok();
		r.put("fileName", name);
		return r;
	}

	// ---------------------------------------------------------------- login recovery

	/** Checks the captcha that image.jsp kept in the caller's app session (used up). */
	private static boolean captchaOk(Call c, String code) {
		Session s = c.sessionOf(Session.APP);
		Object expected = s == null ? null : s.attrs.remove("captcha");
		return expected != null && String.valueOf(expected).equalsIgnoreCase(code == null ? "" : code);
	}

	/** The merchants whose settlement account matches acntNo and acntNm. */
	private static List<JSONObject> merchantsOf(Call c) {
		String no = c.str("acntNo", "");
		String nm = c.str("acntNm", "");
		return c.server.store.where("merchants", m -> no.equals(m.getString("acntNo")) && nm.equals(m.getString("acntNm")));
	}

	/** RetrieveUserNameResponseEntity: the users of the account's merchants and a reset token. */
	private Object findLoginId(Call c) {
		if (!captchaOk(c, c.str("verifyCd"))) {
			return StubServer.error("1002", "验证码错误");
		}
		Store store = c.server.store;
		JSONArray users = new JSONArray();
		for (JSONObject m : merchantsOf(c)) {
			for (JSONObject u : store.where("users", x -> m.getString("mchntCd").equals(x.getString("mchntCd")))) {
				JSONObject row = new JSONObject(true);
				row.put("userCd", u.getString("userCd"));
				row.put("mchntCd", m.getString("mchntCd"));
				row.put("mchntNm", m.getString("mchntName"));
				row.put("phoneNo", u.getString("mobile"));
				users.add(row);
			}
		}
		if (users.isEmpty()) {
			return failed("结算账户信息不正确");
		}
		String token = Long.toHexString(RANDOM.nextLong());
		JSONObject t = new JSONObject(true);
		t.put("token", token);
		t.put("users", users);
		store.insert("resetTokens", t);
		JSONObject r = StubServer.ok();
		r.put("users", users);
		r.put("token", token);
		return r;
	}

	/** Resets the login password after the SMS code of the user's mobile; the new one is "sent" to it. */
	private Object resetPassword(Call c) {
		Store store = c.server.store;
		String token = c.str("token", "");
		JSONObject t = token.isEmpty() ? null : store.find("resetTokens", "token", token);
		if (t == null) {
			return failed("请先找回用户名");
		}
		JSONObject u = store.find("users", "userCd", c.str("userCd", ""));
		String phone = c.str("phoneNo", "");
		if (u == null || !t.getJSONArray("users").toJSONString().contains("\"" + u.getString("userCd") + "\"")
				|| !phone.equals(u.getString("mobile"))) {
			return failed("用户信息不正确");
		}
		if (!store.checkSmsCode(phone, SMS, c.str("smsCd"))) {
			return failed("验证码错误");
		}
		String pwd = newPassword();
		synchronized (store.lock()) {
			u.put("userPwd", Store.md5(pwd));
		}
		store.remove("resetTokens", x -> token.equals(x.getString("token")));
		send(store, phone, "您的新登录密码为" + pwd);
		return StubServer.ok();
	}

	/** Login password by the merchant's settlement account: a new one is "sent" to the user's mobile. */
	private Object findPassword(Call c) {
		Store store = c.server.store;
		JSONObject u = store.find("users", "userCd", c.str("userCd", ""));
		if (u == null || !c.str("userTp", "").equals(u.getString("userTp"))) {
			return failed("用户不存在");
		}
		if ("0".equals(u.getString("userTp"))) {
			JSONObject m = store.find("merchants", "mchntCd", u.getString("mchntCd"));
			if (m == null || !c.str("acntNo", "").equals(m.getString("acntNo")) || !c.str("acntNm", "").equals(m.getString("acntNm"))) {
				return failed("结算账户信息不正确");
			}
		}
		String pwd = newPassword();
		synchronized (store.lock()) {
			u.put("userPwd", Store.md5(pwd));
		}
		send(store, u.getString("mobile"), "您的新登录密码为" + pwd);
		JSONObject r = StubServer.ok();
		r.put("rspDesc", "新密码已发送至" + u.getString("mobile").substring(0, 3) + "****" + u.getString("mobile").substring(7));
		return r;
	}

	/** Pay password by the settlement account and captcha: a new one is "sent" to the pay mobile (or the user's). */
	private Object findPayPassword(Call c) {
		if (!captchaOk(c, c.str("verifyCd"))) {
			return StubServer.error("1002", "验证码错误");
		}
		Store store = c.server.store;
		JSONObject u = store.find("users", "userCd", c.str("userCd", ""));
		List<JSONObject> ms = merchantsOf(c);
		if (u == null || ms.isEmpty() || !ms.get(0).getString("mchntCd").equals(u.getString("mchntCd"))) {
			return failed("结算账户信息不正确");
		}
		String mobile = profile(store, u.getString("userCd")).getString("payMobile");
		if (mobile == null || mobile.isEmpty()) {
			mobile = u.getString("mobile");
		}
		String pwd = newPassword();
		synchronized (store.lock()) {
			u.put("signPwd", Store.md5(pwd));
		}
		send(store, mobile, "您的新服务密码为" + pwd);
		JSONObject r = StubServer.ok();
		r.put("rspDesc", "新服务密码已发送至手机【" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "】，请注意查收");
		return r;
	}
}
