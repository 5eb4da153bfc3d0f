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
}
