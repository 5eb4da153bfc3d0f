package com.talvatia.merchant.platform.utils;

/**
 * Checks a resident identity card number: 18 characters (17 digits and a check character 0-9 or X,
 * ISO 7064 MOD 11-2), a real birth date at positions 7-14; or the older 15-digit form.
 */
public class IdCardUtils {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	public static boolean isValidIdCard(String id) {
		if (id == null) {
			return false;
		}
		id = id.trim().toUpperCase();
		if (id.matches("\\d{15}")) {
			return isDate("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[0-9X]") || !isDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECKS[sum % 11] == id.charAt(17);
	}

	private static boolean isDate(String yyyyMMdd) {
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		try {
			return f.format(f.parse(yyyyMMdd)).equals(yyyyMMdd);
		} catch (java.text.ParseException e) {
			return false;
		}
	}
}
