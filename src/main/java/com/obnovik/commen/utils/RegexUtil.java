package com.obnovik.commen.utils;

public class RegexUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /**
     * A resident ID number: 15 digits, or 17 digits and a check digit or X.
     */
    public static boolean checkIdCard(String idCard) {
        return idCard.matches("\\d{15}|\\d{17}[\\dXx]");
    }
}
