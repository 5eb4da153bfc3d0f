/*
 * Checks bank card numbers in two ways: a test on length only, and a Luhn check-digit calculation
 * over a number that lacks its final digit.
 */
package com.talvatia.bluetooth.util;

public class BankCardUtils {
    /**
     * 校验银行卡卡号
     */
    public static boolean checkBankCard(String cardId) {
        // Only the length is tested (13 to 19 characters inclusive); the characters themselves are
        // not checked.
        if (cardId != null && cardId.length() >= 13 && cardId.length() <= 19) {
            return true;
        }
        return false;
    }

    /**
     * 银行卡的校验位是通过Luhn公式计算而得的。这里把通过Luln公式计算卡校验位的过程描述如下：
     * 1）从最右边的号码(不包括校验位)开始，顺序标记出每个号码的位置(value)；
     * 2）偶数位（从最右端号码开始算起）的数字(value)乘以2；
     * 3）将偶数位的数字乘以2后的每位数之加总(value)(如：9x2=18,将1与8相加得9)加入奇数位的数值加总得到卡号总和；
     * 4）将卡号总和被10除，看是否能整除；
     * 5）如果不能整除，用10减去余数得到校验位。如果相减得到数字是两位的，那么只取个位数字。 如果能够整除，校验位就是"0"。
     */

    /**
     * 获取银行卡校验位
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        if (nonCheckCodeCardId == null
                || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            // 如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // j counts positions from the right starting at 0, so the rightmost digit is doubled. A
        // doubled value above 9 has its digits summed, so 8 gives 16 and then 1+6=7.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Example: 7992739871 sums to 67, 67 % 10 = 7, and 10 - 7 gives the check digit '3'. A sum
        // divisible by 10 gives '0' instead of 10.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

}
