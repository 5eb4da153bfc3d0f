/*
 * Resolves a card number to its bin record by trying prefixes of decreasing length against a map
 * built once in the constructor, keyed by card length followed by the prefix. findCardBin returns
 * the whole record, while the getters each return one trimmed field; getIssuerCode and getCardType
 * fall back to fixed values when nothing matches, and getCardAttr returns an empty string.
 */
package com.talvatia.merchant.platform.utils;

import android.content.Context;

import com.talvatia.merchant.platform.entity.CardBinBean;

import java.util.Map;

public class CardBinLookup {

	public Map<String, CardBinBean> cardBinMap;

	public final String[] cardBins = { "0801056530", "0801052900",
			"0801035844", "0801032900", "0801026111", "0803030000",
			"0801000000", "0803016100", "08A0015840", "0803070000",
			"0803080000", "0801042900", "0803050000", "0800165800" };

	/**
	 * Together with minPrefixLength this bounds the lookup: prefixes from 10 down to 3 digits are
	 * tried, longest first.
	 */
	public int maxPrefixLength = 10;

	public int minPrefixLength = 3;

	public CardBinLookup(Context context) {

		cardBinMap = AddressQueries.loadCardBins(context);

	}

	public CardBinBean findCardBin(String card) {

		CardBinBean cardBin = null;
		// Numbers shorter than 13 characters skip the lookup entirely and return null, not the
		// fallback record.
		if (card.length() >= 13) {
			// keys are the card number length followed by a card number prefix
			String prefixKey = Integer.toString(card.length());

			for (int i = maxPrefixLength; i >= minPrefixLength; i--) {

				// For "1234567890123456" (length 16) the keys tried run "161234567890",
				// "16123456789" and so on down to "16123", so the longest matching prefix wins.
				String key = prefixKey + card.substring(0, i);

				cardBin = cardBinMap.get(key);

				if (cardBin != null) {

					return cardBin;
				}
			}

			if (cardBin == null) {

				// When no prefix matches, a fixed placeholder record is returned instead of null.
				cardBin = new CardBinBean();
				cardBin.setCard_bin("15690755");
				cardBin.setCard_type("01");
				cardBin.setIss_ins_cd("0803080000");
				cardBin.setIss_ins_nm("未知银行");
				cardBin.setBank_name("未知卡");

			}
		}
		return cardBin;
	}

	public String getIssuerCode(String card) {
		String issCode = "";

		// No length check here: a card shorter than maxPrefixLength makes the first substring call
		// throw StringIndexOutOfBoundsException.
		String prefixKey = Integer.toString(card.length());

		for (int i = maxPrefixLength; i >= minPrefixLength; i--) {

			String key = prefixKey + card.substring(0, i);

			CardBinBean cardBin = cardBinMap.get(key);

			if (cardBin != null) {
				issCode = cardBin.getIss_ins_cd().trim();
				return issCode;
			}
		}

		if (issCode.length() == 0) {
			issCode = "0803080000";
		}

		return issCode;
	}

	public String getCardAttr(String card) {
		String cardAttr = "";

		String prefixKey = Integer.toString(card.length());

		for (int i = maxPrefixLength; i >= minPrefixLength; i--) {

			String key = prefixKey + card.substring(0, i);

			CardBinBean cardBin = cardBinMap.get(key);

			if (cardBin != null) {
				cardAttr = cardBin.getCard_attr().trim();
				break;
			}
		}
		// Unlike the other getters, no default is applied; an empty string means no prefix
		// matched.
		return cardAttr;
	}

	public String getCardType(String card) {
		String cardType = "";

		String prefixKey = Integer.toString(card.length());

		for (int i = maxPrefixLength; i >= minPrefixLength; i--) {

			String key = prefixKey + card.substring(0, i);

			CardBinBean cardBin = cardBinMap.get(key);

			if (cardBin != null) {
				cardType = cardBin.getCard_type().trim();
				return cardType;
			}
		}

		if (cardType.length() == 0) {
			cardType = "01";
		}
		return cardType;
	}

	public boolean hasValidCardType(String card) {
		boolean has = false;
		try {
			// Characters 6 and 7 are read as a number, so "12345612..." gives 12 and returns true;
			// a shorter string or non-digits throw and yield false.
			int type = Integer.parseInt(card.substring(6, 8));
			if (type >= 11 && type <= 15) {
				has = true;
			}
		} catch (Exception e) {
			has = false;
		}
		return has;
	}
}
