/*
 * Gathers app-wide constants in one static holder. Integer codes label the server operations named
 * in their comments, such as login, verification codes, lists, fee calculations, broadcasts,
 * settings and update checks. HOST and SHARE_HOST read the system property lawyerApp.host once,
 * when the class initializes, and fall back to a built-in default; HOST then appends "/Api" and
 * SHARE_HOST does not. The local storage paths are also fixed at class initialization from
 * Environment.getExternalStorageDirectory(). Each path ends in a slash so a file name can be
 * appended directly, and every path except OFFICE_FILE_PATH sits under the app's Android/data
 * folder. The integer codes are not in declaration order, 44 is skipped, and the highest in use is
 * 50.
 */
package com.elronor.lawyerApp.bean;

import android.os.Environment;

/**
 * 特殊常量值配置
 */
public class Configs {

    /**
     * 首次注册登录码
     */
    public static final int FIRSTSTARTUPREGIST = 1;


    /**
     * 手机登录
     */
    public static final int PHONELOGIN = 12;
    /**
     * 验证码注册
     */
    public static final int REG = 11;
    /**
     * 获取验证码
     */
    public static final int SENDPHONECODE = 10;

    /**
     * 预约列表
     */
    public static final int RESERVATION_LIST = 10;

    /**
     * 服务列表
     */
    public static final int SERVICELIST = 13;

    /**
     * 更改昵称
     */
    public static final int UPDATEUSER_NICK = 14;

    /**
     * 更改姓名
     */
    public static final int UPDATEUSER_NAME = 15;
    /**
     * 设置地址
     */
    public static final int UPDATEUSER_ADDR = 16;

    /**
     * 更改性别
     */
    public static final int UPDATEUSER_SEX = 17;

    /**
     * 意见反馈
     */
    public static final int FEEDBACK = 18;

    /**
     * 我的服务列表列表
     */
    public static final int MYSERVICELIST = 19;
    /**
     * 收藏列表
     */
    public static final int COLLECTLIST = 20;

    /**
     * 文章列表
     */
    public static final int ARTICLELIST = 21;
    /**
     * 见证者(管理员)列表
     */
    public static final int BROADCASTLIST = 22;
    /**
     * 直播者(律师)所有列表
     */
    public static final int LAWYERBROADCASTLIST = 23;
    /**
     * 文章详情
     */
    public static final int ARTICLEDETAIL = 24;
    /**
     * 服务详情
     */
    public static final int SERVICEDETAIL = 25;
    /**
     * 资料列表
     */
    public static final int FILELIST = 26;
    /**
     * 购买服务
     */
    public static final int BUYSERVICE = 27;
    /**
     * 服务确认
     */
    public static final int CONFIRMSERVICE = 28;
    /**
     * 获取订单详情
     */
    public static final int ORDERDETAIL = 29;

    /**
     * 计算律师费
     */
    public static final int COUNTLAWYERFEE = 31;
    /**
     * 只计算律师费
     */
    public static final int COUNTLEGALFEE = 30;

    /**
     * 入院治疗1
     */
    public static final int COUNTPERSONALINJURYFEE1 = 32;
    /**
     * 入院治疗2
     */
    public static final int COUNTPERSONALINJURYFEE2 = 33;
    /**
     * 入院治疗3
     */
    public static final int COUNTPERSONALINJURYFEE3 = 49;
    /**
     * 入院治疗4
     */
    public static final int COUNTPERSONALINJURYFEE4= 50;
    /**
     * 获取阿里云上传配置
     */
    public static final int GETOSSCONFIG = 34;
    /**
     * 修改头像
     */
    public static final int UPDATEUSER_AVATAR = 35;
    /**
     * 直播者(管理员)详情列表
     */
    public static final int BROADCASTDETAIL = 36;

    /**
     * 收藏
     */
    public static final int COLLECT = 37;
    /**
     * 添加直播
     */
    public static final int ADDBROADCAST = 38;
    /**
     * 删除直播
     */
    public static final int DELBROADCAST = 39;
    /**
     * 发布直播
     */
    public static final int PUBLISHBROADCAST = 40;

    /**
     * 获取设置1
     */
    public static final int GETSETTING1 = 41;
    /**
     * 关于我们
     */
    public static final int ABOUT_US = 42;

    /**
     * 联系律师
     */
    public static final int CONTACT_LAW = 43;
    /**
     * 修改密码
     */
    public static final int RESTPASSWORD = 45;
    /**
     * 注册协议
     */
    public static final int REG_AGREEMENT = 46;

    /**
     * 检查更新APP
     */
    public static final int UPDATEAPP = 47;

    /**
     * 律所介绍
     */
    public static final int LAW_INTRO = 48;

    /**
     * 请求接口域名及端口（用于正式部署）
     正式服务器
     */
    public static final String HOST = System.getProperty("lawyerApp.host", "http://api.legalapp.example") + "/Api";


    /**
     * 分享地址（用于正式部署）
     * 正式服务器
     */
    public static final String SHARE_HOST = System.getProperty("lawyerApp.host", "http://api.legalapp.example");

    /**
     * apk本地存放路径
     */
    public static final String APK_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" +
            "com.elronor.lawyerApp/apk/";


    /**
     * 图片本地存放路径
     */
    public static final String IMG_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" +
            "com.elronor.lawyerApp/image/";

    /**
     * office文件文件本地存放路径
     */
    public static final String OFFICE_FILE_PATH = Environment.getExternalStorageDirectory() + "/lawyerApp/file/";

    /**
     * 音频文件本地存放路径
     */
    public static final String AUDIO_FILE_PATH = Environment.getExternalStorageDirectory().getPath() +
            "/Android/data/com.elronor.lawyerApp/audio/";


    /**
     * A static final String initialized with a literal is a compile-time constant, so javac copies
     * its value into every class that reads it, and those classes must be recompiled when it
     * changes; the same holds for the int codes above.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";


    /**
     * Each NOTICE_ constant's value spells its own name, so a key seen at runtime maps straight
     * back to its constant.
     */
    public static final String NOTICE_ADDBROADCAST = "NOTICE_ADDBROADCAST";
    /**
     * Keep each notice value distinct, since two constants with equal strings could not be told
     * apart wherever they are compared.
     */
    public static final String NOTICE_SERVICE_TYPE = "NOTICE_SERVICE_TYPE";
    /**
     * Paired with NOTICE_SERVICE_TYPE by name only; nothing here ties the two values together.
     */
    public static final String NOTICE_SERVICE_TYPE_POS = "NOTICE_SERVICE_TYPE_POS";

    /**
     * 通知服务单位切换
     */
    public static final String NOTICE_UNIT_TYPE ="NOTICE_UNIT_TYPE";
}
