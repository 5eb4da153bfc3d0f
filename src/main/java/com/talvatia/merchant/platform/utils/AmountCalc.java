package com.talvatia.merchant.platform.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact arithmetic on amounts written as decimal strings (e.g. fen "5000"), answers as plain
 * decimal strings ("5000", "0.375"), so whole results can be parsed back as integers.
 */
public final class AmountCalc {

	/** Digits kept after the point by divide. */
	private static final int DIVIDE_SCALE = 10;

	private AmountCalc() {
	}

	public static String add(String a, String b) {
		return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
	}

	public static String subtract(String a, String b) {
		return new BigDecimal(a).subtract(new BigDecimal(b)).toPlainString();
	}

	public static String multiply(String a, String b) {
		return new BigDecimal(a).multiply(new BigDecimal(b)).toPlainString();
	}

	/** a / b to ten places (rounded half up); throws ArithmeticException when b is zero. */
	public static String divide(String a, String b) {
		return new BigDecimal(a).divide(new BigDecimal(b), DIVIDE_SCALE, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** value rounded (half up) to the nearest multiple of step, written with scale places. */
	public static String roundTo(String value, String step, int scale) {
		BigDecimal s = new BigDecimal(step);
		return new BigDecimal(value).divide(s, 0, RoundingMode.HALF_UP).multiply(s).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}
}
