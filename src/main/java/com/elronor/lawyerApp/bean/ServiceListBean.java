/*
 * One row of the service list. All fields are strings defaulting to "".
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 服务列表
 */

public class ServiceListBean implements Serializable {
    /*"id": "1",
            "type": "1",
            "name": "服务详情",
            "thumb_img": "dsada",
            "description": "test",
            "price": "12",
            "is_delete": "0",
            "create_time": "2016-08-22 13:27:54"*/

    public String id = "";
    public String type = "";
    public String name = "";
    public String thumb_img = "";
    public String description = "";
    /**
     * Text such as "12"; parse it before comparing or summing.
     */
    public String price = "";
    public String is_delete = "";
    public String create_time = "";
}
