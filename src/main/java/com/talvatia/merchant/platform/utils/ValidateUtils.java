package com.talvatia.merchant.platform.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Format checks of the numbers typed into the loan forms.
 */
public final class ValidateUtils {

	/** Yuan with at most two decimals, no leading zeros, no sign. */
	private static final Pattern AMOUNT = Pattern.compile("(0|[1-9]\\d*)(\\.\\d{1,2})?");

	/** A rate in percent with at most four decimals. */
	private static final Pattern RATE = Pattern.compile("(0|[1-9]\\d*)(\\.\\d{1,4})?");

	private ValidateUtils() {
	}

	/** True for an amount in yuan such as "1000" or "99.5". */
	public static boolean isValidAmount(String text) {
		return text != null && AMOUNT.matcher(text).matches();
	}

	/** True for a rate above zero such as "0.5" or "12.25"; zero itself is not a rate here. */
	public static boolean isValidRate(String text) {
		return text != null && RATE.matcher(text).matches() && new BigDecimal(text).signum() > 0;
	}

	/** A member-card name: 1-20 Chinese characters, letters or digits. */
	public static boolean isValidCardName(String text) {
		return text != null && text.matches("[\\u4e00-\\u9fa5A-Za-z0-9]{1,20}");
	}

	/** A person's real name: 2-15 Chinese characters (a middle dot allowed) or 2-30 letters and spaces. */
	public static boolean isValidRealName(String text) {
		return text != null && (text.matches("[\\u4e00-\\u9fa5\u00b7]{2,15}") || text.matches("[A-Za-z][A-Za-z ]{1,29}"));
	}

	/** A card number as scanned or typed: 12-19 digits. */
	public static boolean isCardNumber(String text) {
		return text != null && text.matches("\\d{12,19}");
	}
}
