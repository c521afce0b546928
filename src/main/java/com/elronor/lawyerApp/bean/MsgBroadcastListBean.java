/*
 * One entry of the current user's broadcast list, holding the same fields as
 * LawyerBroadcastListBean plus read. All fields are strings defaulting to "".
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 我的直播所有列表
 */

public class MsgBroadcastListBean implements Serializable {
    /*"id": "1",
            "uid": "0",
            "author": "",
            "title": "",
            "img": "",
            "visit_no": "33",
            "status": "0",
            "is_delete": "0",
            "create_time": "2016-08-20 14:08:03",
            "publish_time": "2016-08-20 14:08:25"*/
    /*"status": "状态 1已发布  2预约中 ",
            "read_status": "是否已读，已读->1"*/
    public String id = "";
    public String uid = "";
    public String author = "";
    public String title = "";
    public String img = "";
    public String visit_no = "";
    public String status = "";
    public String is_delete = "";
    public String create_time = "";
    public String publish_time = "";
    /**
     * The note above names the key read_status, while this field is called read.
     */
    public String read = "";
}
