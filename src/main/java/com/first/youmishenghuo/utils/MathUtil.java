/*
 * Validates mobile numbers, email addresses and bank card numbers; null input always returns
 * false.
 */
package com.first.youmishenghuo.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class MathUtil {

    /**
     * 手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 银行卡号：15 到 19 位数字，末位为 Luhn 校验位
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null || !cardId.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        // Walks from the last digit, doubling every second digit starting with the one before the
        // check digit; a doubled digit above 9 drops 9, which equals adding its two digits, so 8
        // doubled is 16 and counts as 7.
        for (int i = cardId.length() - 1; i >= 0; i--) {
            int n = cardId.charAt(i) - '0';
            if (twice) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            twice = !twice;
        }
        // The card is valid when the weighted sum is a multiple of 10.
        return sum % 10 == 0;
    }
}
