/*
 * Holds one service's detail: its basic fields as strings, a collect flag, and three LevelBean
 * tiers, each with a price and a content.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 服务详情
 */

public class ServiceDetailBean implements Serializable {
    /*"{\"id\":\"9\",
     \"type\":\"139\",
     \"name\":\"2fff2f\",
     \"thumb_img\":\"\",
     \"detail_img\":\"\",
     \"description\":\"\",
     \"is_delete\":\"0\",
     \"create_time\":\"2016-09-02 12:25:55\",
     \"primary_level\":{\"price\":\"\",\"content\":\"\"},
     \"middle_level\":{\"price\":\"\",\"content\":\"\"},
     \"high_level\":{\"price\":\"\",\"content\":\"\"},
      \"collect\":true
      }"*/
    public String id = "";
    public String type = "";
    public String name = "";
    public String thumb_img = "";
    public String detail_img = "";
    public String description = "";
    public String is_delete = "";
    public String create_time = "";
    public boolean collect = false;
    /**
     * These three tiers have no initializer and are null until assigned. In the sample, all three
     * exist with empty price and content.
     */
    public LevelBean primary_level;//初级
    public LevelBean middle_level;//中级
    public LevelBean high_level;//高级

    /**
     * A non-static inner class, so each instance needs an enclosing ServiceDetailBean, created as
     * detail.new LevelBean(). Java serialization of a LevelBean also writes that enclosing object.
     */
    public class LevelBean implements Serializable {
        /*"price": "134.00",
           "content": "fghhhh"*/
        public String price = "";
        public String content = "";
    }
}
