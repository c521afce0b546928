/*
 * Holds one order's full record: order and third-party order numbers, the buyer and lawyer ids,
 * contact and case text, price and quantity, payment type and status, confirm and pay times, and
 * the service's name, thumb_img and type. Every field is a string defaulting to "".
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 订单详情
 */

public class OrderDetailsBean implements Serializable {
    /*"id": "1",
            "order_no": "1",
            "third_order_no": "fgklsdfkl",
            "uid": "1",
            "lawyer_id": "12",
            "service_id": "1",
            "level": "1",
            "real_name": "123dsa ",
            "phone": "fsdfds",
            "address": "dsad",
            "case_desc": "批量处理",
            "description": "fddsgb",
            "price": "12.00",
            "number": "1",
            "pay_type": "1",
            "status": "1",
            "user_confirm_time": "fdfds",
            "lawyer_confirm_time": "fsdfds",
            "pay_time": "fdsfds",
            "create_time": "fdfd",
            "service_name": "fds",
            "thumb_img": "fdfsf",
            "type": "fdsf"*/
    public String id = "";
    public String order_no = "";
    /**
     * Kept alongside order_no; the sample gives the two different values.
     */
    public String third_order_no = "";
    public String uid = "";
    public String lawyer_id = "";
    public String service_id = "";
    public String level = "";
    public String real_name = "";
    public String phone = "";
    public String address = "";
    public String case_desc = "";
    public String description = "";
    /**
     * Text such as "12.00", and number is text such as "1"; parse both before any arithmetic.
     */
    public String price = "";
    public String number = "";
    public String pay_type = "";
    public String status = "";
    public String user_confirm_time = "";
    public String lawyer_confirm_time = "";
    public String pay_time = "";
    public String create_time = "";
    /**
     * Names the service in service_name, where MyServiceListBean uses name.
     */
    public String service_name = "";
    public String thumb_img = "";
    public String type = "";
}
