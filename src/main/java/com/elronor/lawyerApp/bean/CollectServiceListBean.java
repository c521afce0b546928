/*
 * One saved service in a collection list, holding its own id plus a service_id.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 收藏列表
 */

public class CollectServiceListBean implements Serializable {
    /*"id": "1",
                "service_id": "1",
        "type": "123",
        "name": "123213",
        "thumb_img": "",
        "description": "",
        "price": "12323.00",
        "create_time": "2016-09-02 09:27:08"*/
    public String id = "";
    public String service_id = "";
    public String type = "";
    public String name = "";
    public String thumb_img = "";
    public String description = "";
    /**
     * Held as text, for example "12323.00"; parse it before comparing, since string order puts
     * "9.00" after "12323.00".
     */
    public String price = "";
    public String create_time = "";
}
