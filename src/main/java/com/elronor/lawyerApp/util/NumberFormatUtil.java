/*
 * Writes a money amount in Chinese uppercase numerals. The amount is rounded to fen, and the yuan
 * part is written in four-digit groups from the largest down. Jiao and fen come after it. One zero
 * character stands for each run of zeros that lies between written digits.
 */
package com.elronor.lawyerApp.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额转中文大写
 */
public class NumberFormatUtil {
    private static final String[] NUM = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNIT = {"", "拾", "佰", "仟"};
    private static final String[] GROUP = {"", "万", "亿", "兆"};

    /**
     * 例：100 → 壹佰元整，10010.5 → 壹万零壹拾元伍角，1005.07 → 壹仟零伍元零柒分
     */
    public static String number2CNMontrayUnit(BigDecimal money) {
        // Half-up rounding to two places comes first, so 1.005 becomes 1.01 and is written 壹元零壹分.
        BigDecimal value = money.setScale(2, RoundingMode.HALF_UP);
        long fen = value.movePointRight(2).abs().longValue();
        if (fen == 0) {
            return "零元整";
        }
        StringBuilder sb = new StringBuilder(value.signum() < 0 ? "负" : "");
        // A zero is only marked pending once a digit follows the sign word, so leading zeros are
        // never written.
        int start = sb.length();
        long yuan = fen / 100;
        boolean zero = false;
        for (int g = GROUP.length - 1; g >= 0; g--) {
            // For yuan 10010, the group at g=1 is 1 and the group at g=0 is 10.
            int group = (int) (yuan / (long) Math.pow(10000, g) % 10000);
            if (group == 0) {
                zero = sb.length() > start;
                continue;
            }
            for (int i = 3; i >= 0; i--) {
                int d = group / (int) Math.pow(10, i) % 10;
                if (d == 0) {
                    zero = sb.length() > start;
                    continue;
                }
                // Trace of 10010: after 壹万, the low group's zeros set the flag, so its 1 is
                // written as 零壹拾 and its trailing 0 is dropped.
                if (zero) {
                    sb.append(NUM[0]);
                    zero = false;
                }
                sb.append(NUM[d]).append(UNIT[i]);
            }
            sb.append(GROUP[g]);
        }
        if (yuan > 0) {
            sb.append("元");
        }
        int jiao = (int) (fen / 10 % 10);
        int f = (int) (fen % 10);
        if (jiao == 0 && f == 0) {
            return sb.append("整").toString();
        }
        if (jiao > 0) {
            sb.append(NUM[jiao]).append("角");
        } else if (yuan > 0) {
            sb.append(NUM[0]);
        }
        if (f > 0) {
            sb.append(NUM[f]).append("分");
        }
        return sb.toString();
    }
}
