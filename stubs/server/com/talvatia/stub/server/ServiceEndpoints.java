/*
 * Stand-in for the merchant platform's servers (not the real service): what the app's background
 * services fetch besides the start path (the installation package of a release, the merchant's
 * member-rank set-up after login).
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Services. Tables used: releases (the package of each release, GET under its url),
 * rankDefaults (the member ranks every merchant starts with), userRanks (a merchant's ranks with
 * the gift of each: rank, rankNm, sn, type, remark, couponInfo), merchantInits (when a merchant
 * was set up).
 */
public final class ServiceEndpoints implements Endpoints {

	@Override
	public void register(StubServer s) {
		for (JSONObject rel : s.store.rows("releases")) {
			String url = rel.getString("url");
			if (url != null && !url.startsWith("http")) {
				String[] seg = url.split("/");
				s.on(seg[0], seg[seg.length - 1], null, this::releasePackage);
			}
		}
		s.on("app", "initMchntInfo.action", Session.APP, this::initMchntInfo);
	}

	/**
	 * The package of the release whose url names this path: a zip (as an APK is) holding the
	 * release's description and a body the size of its "appsize" (e.g. "6.5M", "300K").
	 */
	private Object releasePackage(Call c) throws Exception {
		JSONObject rel = null;
		for (JSONObject r : c.server.store.rows("releases")) {
			if (c.path.replaceAll("^/+", "").equals(r.getString("url"))) {
				rel = r;
			}
		}
		if (rel == null) {
			return StubServer.error("9404", "no package " + c.path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("release.txt"));
			String text = "version=" + rel.getString("version") + "\nappType=" + rel.getString("appType")
					+ "\nversionDesc=" + rel.getString("versionDesc") + "\n";
			zip.write(text.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			ZipEntry body = new ZipEntry("classes.dex");
			body.setMethod(ZipEntry.STORED);
			byte[] data = new byte[sizeOf(rel.getString("appsize"))];
			new Random(rel.getIntValue("version")).nextBytes(data);
			java.util.zip.CRC32 crc = new java.util.zip.CRC32();
			crc.update(data);
			body.setSize(data.length);
			body.setCrc(crc.getValue());
			zip.putNextEntry(body);
			zip.write(data);
			zip.closeEntry();
		}
		return new Call.Raw("application/vnd.android.package-archive", out.toByteArray());
	}

	/** "6.5M" / "300K" / "1024" in bytes. */
	static int sizeOf(String appsize) {
		String t = appsize == null ? "" : appsize.trim().toUpperCase();
		double unit = t.endsWith("M") ? 1024 * 1024 : t.endsWith("K") ? 1024 : 1;
		t = t.replaceAll("[^0-9.]", "");
		return t.isEmpty() ? 0 : (int) (Double.parseDouble(t) * unit);
	}

	/**
	 * InitMchntInfoResponseEntity. Sets up the merchant of the session (or the mchntCd sent, which
	 * must be the same): the member ranks it has not got yet, from rankDefaults, without gifts.
	 */
	private Object initMchntInfo(Call c) {
		String mchnt = c.str("mchntCd", c.session.mchntCd);
		if (!mchnt.equals(c.session.mchntCd)) {
			return StubServer.error("3001", "商户号与登录商户不符");
		}
		Store store = c.server.store;
		synchronized (store.lock()) {
			for (JSONObject def : store.rows("rankDefaults")) {
				String rank = def.getString("rank");
				if (store.where("userRanks", r -> mchnt.equals(r.getString("mchntCd"))
						&& rank.equals(r.getString("rank"))).isEmpty()) {
					JSONObject row = new JSONObject(true);
					row.put("mchntCd", mchnt);
					row.put("rank", rank);
					row.put("rankNm", def.getString("rankNm"));
					for (String k : new String[] {"sn", "type", "remark", "couponInfo"}) {
						row.put(k, "");
					}
					store.insert("userRanks", row);
				}
			}
			JSONObject init = new JSONObject(true);
			init.put("mchntCd", mchnt);
			init.put("userCd", c.session.userCd);
			init.put("initTm", Store.now("yyyyMMddHHmmss"));
			store.insert("merchantInits", init);
		}
		return StubServer.ok();
	}
}
