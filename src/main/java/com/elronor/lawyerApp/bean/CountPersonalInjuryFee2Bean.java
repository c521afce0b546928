/*
 * Holds one fee breakdown: itemized amounts and a total, all as strings, with some items null in
 * the sample.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 计算个人损伤赔偿费
 */

public class CountPersonalInjuryFee2Bean implements Serializable {
    /**
     * yl_fee : 2300
     * hsbz_fee : 4000
     * zyhl_fee : 40000
     * yy_fee : 10000
     * ycxgwbzj : null
     * gypoqsfxj : null
     * qtqsfxj : null
     * total : 56300.00
     */

    public String yl_fee = "";//伤者医疗费
    public String hsbz_fee = "";
    public String zyhl_fee = "";

    public String yy_fee = "";
    public String ycxgwbzj = "";
    /**
     * Has no key in the sample above.
     */
    public String szbzj = "";
    public String gypoqsfxj = "";
    public String qtqsfxj = "";
    /**
     * The sample total 56300.00 is 2300 + 4000 + 40000 + 10000, the sum of the four non-null
     * items.
     */
    public String total = "";

}
