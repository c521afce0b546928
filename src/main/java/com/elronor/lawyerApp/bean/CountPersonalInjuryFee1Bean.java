/*
 * Holds one fee breakdown: nine itemized amounts and their total, all as strings.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 计算个人损伤赔偿费
 */

public class CountPersonalInjuryFee1Bean implements Serializable {
    /**
     * yl_fee : 300000
     * hxkf_fee : 100000
     * hsbz_fee : 1000
     * zyhl_fee : 20000
     * yy_fee : 10000
     * scczqj_fee : 5000
     * tglxgz : 15357
     * gsscpc_fee : 1620000
     * hl_fee : 15000
     * total : 2086357.00
     */
    public String yl_fee = "";//伤者医疗费
    public String hxkf_fee = "";
    public String hsbz_fee = "";
    public String zyhl_fee = "";

    public String yy_fee = "";
    public String scczqj_fee = "";
    public String tglxgz = "";
    public String gsscpc_fee = "";
    public String hl_fee = "";
    /**
     * In the sample, 300000 + 100000 + 1000 + 20000 + 10000 + 5000 + 15357 + 1620000 + 15000 =
     * 2086357, matching total 2086357.00. Recomputing it means parsing each string first.
     */
    public String total = "";//合计

}
