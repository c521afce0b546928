package com.elronor.lawyerApp.util;

/**
 * 文件名  : SysPrintUtil.java
 * <p/>
 * 描述    :是否打印日志,实现自定义打印
 */
public class SysPrintUtil {
    //是否打印日志
    private static Boolean printBln = true;

    /**
     * 自定义的打印方法
     *
     * @param item  标题
     * @param value 打印的条目的值
     */
    public static void pt(String item, String value) {
        // All pt output goes through this flag; set it to false to silence every caller.
        if (printBln) {
            System.out.println(item + " " + value);
        }
    }

    /**
     * 自定义多开打印
     *
     * @param item
     * @param value
     */
    public static void pt(String item, String value, String item2, String value2) {
        if (printBln) {
            // Prints, for example, "a 1  &&  b 2".
            System.out.println(item + " " + value + "  &&  " + item2 + " " + value2);
        }
    }
}
