/*
 * Holds one fee breakdown of four items and a total, all as strings.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 计算个人损伤赔偿费
 */

public class CountPersonalInjuryFee4Bean implements Serializable {
    /**
     * swpcj : null
     * sz_fee : null
     * bfyrsh_fee : null
     * yl_fee : 2500
     * total : 2500.00
     */

    public String swpcj = "";
    public String sz_fee = "";
    public String bfyrsh_fee = "";//被抚养人生活费
    public String yl_fee = "";//医疗费
    /**
     * In the sample, only yl_fee 2500 is non-null, so total is 2500.00.
     */
    public String total = "";

}
