/*
 * An Android input filter that caps text length, counting characters in the range U+4E00 to U+9FA5
 * as two and all others as one. On each edit, filter weighs the text left outside the replaced
 * span plus the incoming text. If the total passes maxLength, it keeps only the leading incoming
 * characters that fit.
 */
package com.talvatia.merchant.platform.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 中文长度控制（中文按两个字符计算）
 */
public class ChineseLengthFilter implements InputFilter {

	/**
	 * 可输入的最大长度
	 */
	int maxLength;
	
	String chinesePattern = "[\\u4e00-\\u9fa5]";
	
	public ChineseLengthFilter(int maxLength) {
		this.maxLength = maxLength;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// 获取字符串中混合中文时的字符串长度
		String keptDest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
		// Each Chinese character is counted once by length() and again by countChineseChars, so
		// "中国aa" weighs 4 + 2 = 6.
		int oldLength = keptDest.length() + countChineseChars(keptDest);
		int newLength = source.toString().length() + countChineseChars(source.toString());
		if ((oldLength + newLength) > maxLength) {
			StringBuffer sbReturn = new StringBuffer("");
		    for(char source_char: source.toString().toCharArray()){
		    	// The running total starts from the kept text only. With maxLength 6, kept "ab"
		    	// and source "中文x", the totals are 4, 6 and then 7, so the loop stops and "中文" is
		    	// returned.
		    	oldLength = CommonUtils.isCjkChar(source_char) ? (oldLength + 2) : (oldLength + 1);
		        if (oldLength > maxLength) {
		            break;
		        }
		        sbReturn.append(source_char);
		    }
		    source = sbReturn.toString();
		}
		return source;
	}
	
	
	
	/**
     * 获取特定字符串中包含的中文的个数
     * 例如 中国aa中国->4（获取的是中文部分）
     */
    private int countChineseChars(String value) {
        Pattern pattern = Pattern.compile(chinesePattern);
        Matcher matcher = pattern.matcher(value);
        int i = 0;
        while (matcher.find()) {
            // The pattern has no groups, so groupCount() is 0 and each match adds exactly one.
            for (int j = 0; j <= matcher.groupCount(); j++) {
                i++;
            }
        }
        return i;
    }
	
}
