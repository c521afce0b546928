/*
 * Holds a user's account and profile fields as strings, including token, openid, device_id and
 * status.
 */
package com.elronor.lawyerApp.bean;

import java.io.Serializable;

/**
 * 用户实体类
 */

public class UserBean implements Serializable {
    public String phone = "";
    /**
     * Kept separate from pwd below; the two fields are not linked.
     */
    public String password = "";
    public String token = "";
    public String openid = "";
    public String id_no = "";
    public String create_time = "";
    public String device_id = "";
    public String nickname = "";
    public String real_name = "";
    public String avatar = "";
    public String sex = "";
    public String uid = "";
    public String address = "";
    public String status = "";//状态：2为锁定（被踢下线）
    public String type = "";//type=1是微信登录，type=2是手机号码登录
    public String pwd = "";//密码(重置密码弹框使用)
}
