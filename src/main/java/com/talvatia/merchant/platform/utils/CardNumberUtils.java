/*
 * Checks bank card numbers by length window, and computes the Luhn check digit for a number that
 * does not yet carry one.
 */
package com.talvatia.merchant.platform.utils;

public class CardNumberUtils
{
    /**
     * 校验是否符合卡号长度范围
     */
    public static boolean isValidLength(String cardNo)
    {
        // Only characters are counted, so any string of 13 to 19 characters passes, whether or not
        // it is all digits.
        return (cardNo != null && cardNo.length() >= 13 && cardNo.length() <= 19);
    }

    /**
     * 计算银行卡卡号的Luhn校验位, 非法输入返回'N'
     */
    public static char luhnCheckDigit(String cardNo)
    {
        if(cardNo == null || cardNo.trim().length() == 0 || !cardNo.matches("\\d+")){
            return 'N';
        }
        char[] digit = cardNo.trim().toCharArray();
        int sum = 0;
        for (int i = digit.length - 1, pos = 0; i >= 0; i--, pos++)// 从最后一位开始遍历
        {
            int temp = digit[i] - '0';
            // Positions count from the rightmost digit as 0. Even positions are doubled and
            // digit-summed because the check digit will be appended to their right. Example:
            // 7992739871 sums to 67, so the result is '3'.
            if (pos % 2 == 0)
            {
                temp = temp * 2;
                temp = temp / 10 + temp % 10;
            }
            sum += temp;
        }
        return sum % 10 == 0 ? '0' : (char) ('0' + (10 - sum % 10));
    }

}
