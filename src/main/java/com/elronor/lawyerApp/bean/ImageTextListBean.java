/*
 * One row of the image-text list, with content_ext standing where ArticleDetailBean has content.
 * All fields are strings defaulting to "".
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 图文列表
 */

public class ImageTextListBean implements Serializable {
    /*"id": "1",
            "title": "666",
            "author": "",
            "content_ext": "7777",
            "visit_no": "6",
            "is_delete": "0",
            "create_time": "2016-08-20 11:21:35"*/
    public String id = "";
    public String title = "";
    public String author = "";
    public String img = "";
    public String content_ext = "";
    public String visit_no = "";
    public String is_delete = "";
    public String create_time = "";
    /**
     * Has no key in the sample above.
     */
    public String read = "";
}
