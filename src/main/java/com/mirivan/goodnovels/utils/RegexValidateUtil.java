package com.mirivan.goodnovels.utils;

/**
 * 账号、密码格式校验
 */
public class RegexValidateUtil {

    /**
     * 4 to 20 letters, digits or underscores.
     */
    public static boolean checkAccount(String account) {
        return account.matches("[A-Za-z0-9_]{4,20}");
    }

    /**
     * 6 to 16 visible characters, no spaces.
     */
    public static boolean checkPassWord(String password) {
        return password.matches("[!-~]{6,16}");
    }
}
