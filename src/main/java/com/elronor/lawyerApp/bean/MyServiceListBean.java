/*
 * One purchased-service row joining order fields such as order_no, status and the confirm times
 * with the service's name, type and thumb_img.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 我的服务列表
 */

public class MyServiceListBean implements Serializable {
    /*"order_no": "1",
                "service_id": "1",
        "real_name": "sadadsa",
        "phone": "fsdfds",
        "create_time": "2016-08-22 13:35:58",
        "status": "0",
        "user_confirm_time": "0",
        "lawyer_confirm_time": "0",
        "name": "old name",
        "type": "type2",
        "thumb_img": "/img/6ldjdldl"*/
    public String order_no = "";
    public String service_id = "";
    public String real_name = "";
    public String phone = "";
    public String create_time = "";
    public String status = "";
    /**
     * Defaults to "0", matching the sample, rather than the "" used elsewhere; the same holds for
     * lawyer_confirm_time.
     */
    public String user_confirm_time = "0";
    public String lawyer_confirm_time = "0";
    public String name = "";
    public String type = "";
    public String thumb_img = "";
}
