/*
 * The whole string must match: 12345678901 passes, while 2345678901 and null fail.
 */
package com.elronor.lawyerApp.util;

/**
 * 格式校验
 */
public class CheckFormatUtil {
    /**
     * 大陆手机号：1开头的11位数字
     */
    public static boolean checkPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
