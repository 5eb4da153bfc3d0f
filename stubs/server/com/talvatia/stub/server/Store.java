/*
 * Stand-in for the merchant platform's servers (not the real service): the records in memory.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The platform's records, seeded from data.json: each top-level key is a table (a JSON array of
 * records) or a settings object. Records are fastjson JSONObjects; endpoints read and change them
 * under {@link #lock}. All methods are synchronized on the store.
 */
public final class Store {

	private final File file;
	private JSONObject data;
	private final Map<String, Long> sequences = new HashMap<String, Long>();

	Store(File file) throws Exception {
		this.file = file;
		reset();
	}

	/** Reloads the seed data, dropping every change. */
	public synchronized void reset() throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		data = JSON.parseObject(text, Feature.OrderedField);
		sequences.clear();
	}

	/** The lock to hold while reading and changing several records at once. */
	public Object lock() {
		return this;
	}

	/** A table (created empty when absent). The live array: change it under {@link #lock}. */
	public synchronized JSONArray table(String name) {
		JSONArray t = data.getJSONArray(name);
		if (t == null) {
			t = new JSONArray();
			data.put(name, t);
		}
		return t;
	}

	/** A settings object (created empty when absent). */
	public synchronized JSONObject object(String name) {
		JSONObject o = data.getJSONObject(name);
		if (o == null) {
			o = new JSONObject(true);
			data.put(name, o);
		}
		return o;
	}

	/** Copy of the list of records of a table (the records themselves are live). */
	public synchronized List<JSONObject> rows(String table) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < table(table).size(); i++) {
			out.add(table(table).getJSONObject(i));
		}
		return out;
	}

	/** Records of a table that match. */
	public synchronized List<JSONObject> where(String table, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : rows(table)) {
			if (test.test(r)) {
				out.add(r);
			}
		}
		return out;
	}

	/** First record whose field equals the value (as text), or null. */
	public synchronized JSONObject find(String table, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JSONObject r : rows(table)) {
			if (value.equals(r.getString(field))) {
				return r;
			}
		}
		return null;
	}

	/** Adds a record and returns it. */
	public synchronized JSONObject insert(String table, JSONObject row) {
		table(table).add(row);
		return row;
	}

	/** Removes the matching records and returns how many were removed. */
	public synchronized int remove(String table, Predicate<JSONObject> test) {
		JSONArray t = table(table);
		int n = 0;
		for (int i = t.size() - 1; i >= 0; i--) {
			if (test.test(t.getJSONObject(i))) {
				t.remove(i);
				n++;
			}
		}
		return n;
	}

	/**
	 * Next number of a sequence, as decimal text left-padded with zeros to {@code width}. A
	 * sequence starts after the "sequences" settings value of that name (default 0).
	 */
	public synchronized String next(String sequence, int width) {
		Long last = sequences.get(sequence);
		if (last == null) {
			Long seed = object("sequences").getLong(sequence);
			last = seed == null ? 0L : seed;
		}
		last++;
		sequences.put(sequence, last);
		StringBuilder s = new StringBuilder(Long.toString(last));
		while (s.length() < width) {
			s.insert(0, '0');
		}
		return s.toString();
	}

	// ---- verification codes (SMS) ----

	private final java.security.SecureRandom random = new java.security.SecureRandom();

	/**
	 * Issues a new 6-digit verification code for a mobile number and purpose (kept in "smsCodes",
	 * replacing an earlier unused one), as if sent by SMS; tests read it from that table.
	 */
	public synchronized String issueSmsCode(String mobile, String purpose) {
		remove("smsCodes", r -> String.valueOf(mobile).equals(r.getString("mobile"))
				&& String.valueOf(purpose).equals(r.getString("purpose")));
		String code = String.format("%06d", random.nextInt(1000000));
		JSONObject row = new JSONObject(true);
		row.put("mobile", mobile);
		row.put("purpose", purpose);
		row.put("code", code);
		row.put("time", now("yyyyMMddHHmmss"));
		insert("smsCodes", row);
		return code;
	}

	/** Whether the code is the one issued for the mobile and purpose; a matching code is used up. */
	public synchronized boolean checkSmsCode(String mobile, String purpose, String code) {
		return code != null && remove("smsCodes", r -> String.valueOf(mobile).equals(r.getString("mobile"))
				&& String.valueOf(purpose).equals(r.getString("purpose")) && code.equals(r.getString("code"))) > 0;
	}

	// ---- helpers for the endpoints ----

	/** The records as a JSON array (for a list field of an answer). */
	public static JSONArray array(List<JSONObject> rows) {
		return new JSONArray(new ArrayList<Object>(rows));
	}

	/** Page {@code pageNo} (1-based; values below 1 count as 1) of {@code size} records. */
	public static <T> List<T> page(List<T> all, int pageNo, int size) {
		if (size <= 0) {
			return new ArrayList<T>(all);
		}
		int from = Math.max(0, (Math.max(1, pageNo) - 1) * size);
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/**
	 * Whether a date/time text lies in [start, end]; only digits are compared, on the shorter
	 * length, so "2026-12-16 10:00:00" matches start "20261216". Null or empty bounds are open.
	 */
	public static boolean between(String value, String start, String end) {
		String v = digits(value);
		if (v.isEmpty()) {
			return start == null || start.isEmpty();
		}
		String s = digits(start);
		String e = digits(end);
		if (!s.isEmpty() && cmp(v, s) < 0) {
			return false;
		}
		return e.isEmpty() || cmp(v, e) <= 0;
	}

	private static int cmp(String value, String bound) {
		int n = Math.min(value.length(), bound.length());
		return value.substring(0, n).compareTo(bound.substring(0, n));
	}

	private static String digits(String s) {
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder s = new StringBuilder();
			for (byte b : d) {
				s.append(String.format("%02x", b & 0xff));
			}
			return s.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The current time in a SimpleDateFormat pattern, e.g. "yyyyMMddHHmmss". */
	public static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Amount text (fen, an integer) as a long; 0 when blank or not a number. */
	public static long amount(String text) {
		if (text == null) {
			return 0;
		}
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			try {
				return Math.round(Double.parseDouble(text.trim()));
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}
}
