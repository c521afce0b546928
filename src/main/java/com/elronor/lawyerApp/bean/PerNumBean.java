/*
 * Holds two string flags: whether there is income and a dependent's age.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 计算个人数据及气泡
 */

public class PerNumBean implements Serializable {
    /**
     * has_income : 0
     * bfy_age : 0
     */

    public String has_income = "";//是否有收入
    public String bfy_age = "";//被抚养人年龄
}
