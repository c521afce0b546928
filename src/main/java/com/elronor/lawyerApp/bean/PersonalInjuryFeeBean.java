/*
 * Holds the fee summary strings. In the sample, canji_fee and fuyang_fee are null, month_fee is
 * empty, and total and one_fee are 0.00.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 个人损伤赔偿费
 */

public class PersonalInjuryFeeBean implements Serializable {
    /**
     * canji_fee : null
     * fuyang_fee : null
     * total : 0.00
     * one_fee : 0.00
     * month_fee :
     */

    public String canji_fee = "";//残疾器材费
    public String fuyang_fee = "";//被抚养人生活费
    public String total = "";//合计(总数)
    public String one_fee = "";//人均赔偿费用
    public String month_fee = "";//月费用
}
