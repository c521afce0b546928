/*
 * Holds one fee breakdown: eight itemized amounts and a total, all as strings.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 计算个人损伤赔偿费
 */

public class CountPersonalInjuryFee3Bean implements Serializable {
    /**
     * cjbzj : 2000
     * bfyrsh_fee : 20000.00
     * yl_fee : 3000
     * wg_fee : 3000
     * hl_fee : null
     * zyhsbz_fee : 1000
     * yy_fee : 1000
     * cjczqj_fee : 1000
     * total : 31000.00
     */

    public String cjbzj = "";
    public String bfyrsh_fee = "";
    public String yl_fee = "";//医疗费
    public String wg_fee = "";//误工费
    public String hl_fee = "";//护理费
    public String zyhsbz_fee = "";//住院伙食补助费
    public String yy_fee = "";//营养费
    public String cjczqj_fee = "";//残疾器具费
    /**
     * In the sample, 2000 + 20000 + 3000 + 3000 + 1000 + 1000 + 1000 = 31000, with hl_fee null,
     * matching 31000.00.
     */
    public String total = "";//合计


}
