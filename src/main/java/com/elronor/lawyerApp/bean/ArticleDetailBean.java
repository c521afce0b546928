/*
 * Carries one article's detail record. Its fields take the keys of the sample JSON above, with
 * every string starting as "" so an unfilled field reads empty rather than null.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 精彩碰撞详情
 */

public class ArticleDetailBean implements Serializable {
    /*"id": "2",
            "title": "蛙儿鸟儿放了无",
            "visit_no": "208",
            "is_delete": "0",
            "create_time": "2016-08-21 16:27:12",
            "collect": false*/
    public String id = "";
    public String title = "";
    public String author = "";
    public String img = "";
    public String content = "";
    public String visit_no = "";
    public String is_delete = "";
    public String create_time = "";
    public boolean collect = false;
}
