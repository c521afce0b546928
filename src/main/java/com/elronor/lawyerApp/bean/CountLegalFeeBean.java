package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 计算律师垫资费及成功费
 */

public class CountLegalFeeBean implements Serializable {
    /**
     * fee : 135321
     */
    public String fee = "";//成功费
}
