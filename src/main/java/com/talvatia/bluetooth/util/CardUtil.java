/*
 * Looks up card BIN data for a card number in the map that AssetsDatabaseOperator loads once in
 * the constructor. Each lookup builds keys from the number's length followed by a prefix, trying
 * prefix lengths from 10 down to 3, so the longest match wins.
 */
package com.talvatia.bluetooth.util;

import android.content.Context;

import com.talvatia.bluetooth.bean.CardBinBean;

import java.util.Map;

public class CardUtil {

	private Map<String, CardBinBean> cardBins;
	
	private int maxBinLen = 10;//卡Bin最大值
	private int minBinLen = 3;//卡Bin最小值
	
	public CardUtil(Context context) {
		cardBins = AssetsDatabaseOperator.queryAllCardBin(context);
	}

	/**
	 * 根据卡号返回BIN
	 * @param cardno
	 */
	public CardBinBean getBinBeanByCardNo(String cardno) {

		if(cardno.length()<13){//卡号小于13位
			return null;
		}
		
		String pre = Integer.toString(cardno.length());
		// For a 16-digit number the first key is "16" plus its first 10 digits, then its first 9,
		// and so on. Map keys must be stored in this length-prefixed form to match.
		for (int j = maxBinLen; j >= minBinLen; j--) {
			String bin = cardno.substring(0, j);

			String key = pre+bin;

			Object value = cardBins.get(key);
			if (value != null) {

				return (CardBinBean) value;
			}
		}

		return null;
	}

	/**
	 * 根据卡号返回客户类型
	 * @param cardno
	 */
	public String getCardAttrByCardNo(String cardno) {

		String pre = Integer.toString(cardno.length());
		
		// This method has no length guard, so cardno needs at least 10 characters for the first
		// substring.
		for (int j = maxBinLen; j >= minBinLen; j--) {
			String bin = cardno.substring(0, j);

			String key = pre+bin;

			Object value = cardBins.get(key);
			if (value != null) {

				return ((CardBinBean) value).getCard_attr().trim();
			}
		}

		return "";
	}

	/**
	 * 根据卡号返回发卡机构代码
	 * @param cardno
	 */
	public String getIssCdByCardNo(String cardno) {

		String pre = Integer.toString(cardno.length());
		
		for (int j = maxBinLen; j >= minBinLen; j--) {
			String bin = cardno.substring(0, j);

			String key = pre+bin;

			Object value = cardBins.get(key);
			if (value != null) {

				return ((CardBinBean) value).getIss_ins_cd().trim();
			}
		}

		return "";
	}
	
	/**
	 * 卡号第7、8位在11到15之间时返回true
	 * @param cardno
	 */
	public boolean getfyCardAttrByCardNo(String cardno){
		boolean isfy=false;
		try{
			// Indices 6 and 7 are parsed, so 6222021234567890 reads 12 and returns true. Short or
			// non-numeric input returns false through the catch.
			int a=Integer.parseInt(cardno.substring(6, 8));
			if(a>=11&&a<=15){
				isfy=true;
			}
			return isfy;
		}catch(Exception e){
			return isfy;
		}
		
	}

}
