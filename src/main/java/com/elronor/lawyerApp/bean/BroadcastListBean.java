/*
 * One row of the published-broadcast list. Every field is a string defaulting to "", including
 * number-like ones such as visit_no, so parse them before doing arithmetic.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 已发布直播
 */

public class BroadcastListBean implements Serializable {
    /*"id": "1",
                "broadcast_id": "1",
                "uid": "1",
                "title": "222",
                "author": "111",
                "img": "",
                "visit_no": "20",
                "publish_time": "2016-08-20 15:42:54
*/
    public String id = "";
    /**
     * Kept separate from id; each row carries both.
     */
    public String broadcast_id = "";
    public String uid = "";
    public String title = "";
    public String author = "";
    public String img = "";
    public String visit_no = "";
    public String publish_time = "";

}
