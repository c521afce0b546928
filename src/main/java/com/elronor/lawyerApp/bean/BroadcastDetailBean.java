/*
 * Carries one broadcast's detail record. Text and status fields are strings that default to "",
 * collect is a real boolean, and audios holds the broadcast's clips, each with a url and an int
 * time. AudioBean is a static nested class, so it can be created without an enclosing
 * BroadcastDetailBean.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 精彩碰撞详情
 */

public class BroadcastDetailBean implements Serializable {
    /*"id": "4",
            "uid": "1",
            "author": "123",
            "title": "111",
            "img": "",
            "content": "111",
            "visit_no": "0",
            "status": "2",
            "is_delete": "0",
            "create_time": "2016-08-20 09:48:58",
            "publish_time": "2016-08-20 09:48:52",
            "collect": false
            "audios": [
            {
                "time": 55
            }
    */

    public String id = "";
    public String uid = "";
    public String author = "";
    public String title = "";
    public String img = "";
    public String content = "";
    public String visit_no = "";
    public String status = "";
    public String is_delete = "";
    public String create_time = "";
    public String publish_time = "";
    public boolean collect = false;
    /**
     * Has no initializer, unlike the string fields, so it stays null until assigned; check for
     * null before iterating.
     */
    public List<AudioBean> audios;


    public static class AudioBean implements Serializable {
        /**
         * time : 55
         */
        public String url = "";
        /**
         * Held as an int here but as a long in AudioLocBean, so copying a time from that class
         * into this one needs a narrowing cast.
         */
        public int time = 0;

    }
}
