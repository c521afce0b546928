/*
 * One saved image-text entry in a collection list, pairing this row's id with an article_id. All
 * fields are strings defaulting to "".
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 图文收藏列表
 */

public class ImageCollectListBean implements Serializable {
    /*"id": "1",
                "article_id": "1",
        "title": "",
        "author": "",
        "img": "",
        "visit_no": "",
        "create_time": "2016-08-20 14:08:03"*/
    public String id = "";
    public String article_id = "";
    public String title = "";
    public String author = "";
    public String img = "";
    public String visit_no = "";
    public String create_time = "";
}
