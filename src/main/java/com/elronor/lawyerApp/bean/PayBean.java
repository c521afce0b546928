/*
 * Carries a placed order's fields together with a nested PayChildBean holding the payment
 * parameters in pay.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 支付实体类
 */

public class PayBean implements Serializable {

    public String order_no = "";//订单号
    public String uid = "";
    public String service_id = "";
    public String level = "";
    public String real_name = "";
    public String phone = "";
    public String address = "";
    public String case_desc = "";
    public String description = "";
    public String price = "";
    public String number = "";
    public String pay_type = "";
    public String create_time = "";
    public String goods_id = "";
    public String openid = "";
    /**
     * Has no initializer, so it is null until assigned; check it before reading its fields.
     */
    public PayChildBean pay;

    public static class PayChildBean implements Serializable {

        public String appid = "";//应用ID
        public String partnerid = "";//商户号
        public String prepayid = "";//预支付交易会话ID
        public String timestamp = "";//时间戳
        public String noncestr = "";//随机字符串
        /**
         * Named packages because package is a Java keyword. It is the only field here with a
         * non-empty default.
         */
        public String packages = "Sign=WXPay";//扩展字段
        public String sign = "";//签名
    }
}
