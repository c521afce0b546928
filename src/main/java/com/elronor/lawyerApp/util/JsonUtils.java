/*
 * Each public method passes a table constant, a response bean class and its own arguments to get
 * or post. Those helpers split the constant at '?' into a path and parameter names. params pairs
 * the names in order with the values in an insertion-ordered map before SyncHttp sends it.
 * getJsonList is the separate parser that turns a raw response into a bean list plus its status
 * code and message. Adding an endpoint needs one constant and one method that passes its values in
 * the constant's name order.
 */
package com.elronor.lawyerApp.util;

import android.content.Context;
import android.os.Handler;

import com.elronor.lawyerApp.bean.ArticleDetailBean;
import com.elronor.lawyerApp.bean.BaseBean;
import com.elronor.lawyerApp.bean.BroadcastDetailBean;
import com.elronor.lawyerApp.bean.BroadcastListBean;
import com.elronor.lawyerApp.bean.CollectBean;
import com.elronor.lawyerApp.bean.CollectServiceListBean;
import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.bean.CountLegalFeeBean;
import com.elronor.lawyerApp.bean.CountPersonalInjuryFee1Bean;
import com.elronor.lawyerApp.bean.CountPersonalInjuryFee2Bean;
import com.elronor.lawyerApp.bean.CountPersonalInjuryFee3Bean;
import com.elronor.lawyerApp.bean.CountPersonalInjuryFee4Bean;
import com.elronor.lawyerApp.bean.FileListBean;
import com.elronor.lawyerApp.bean.FileOsBean;
import com.elronor.lawyerApp.bean.ImageCollectListBean;
import com.elronor.lawyerApp.bean.ImageTextListBean;
import com.elronor.lawyerApp.bean.LawyerBroadcastListBean;
import com.elronor.lawyerApp.bean.MsgBroadcastListBean;
import com.elronor.lawyerApp.bean.MyServiceListBean;
import com.elronor.lawyerApp.bean.OrderDetailsBean;
import com.elronor.lawyerApp.bean.PayBean;
import com.elronor.lawyerApp.bean.PersonalInjuryFeeBean;
import com.elronor.lawyerApp.bean.ServiceDetailBean;
import com.elronor.lawyerApp.bean.ServiceListBean;
import com.elronor.lawyerApp.bean.SysSetBean;
import com.elronor.lawyerApp.bean.UserBean;
import com.elronor.lawyerApp.bean.VersionBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台接口：每个方法在Configs.HOST上拼出接口地址，经SyncHttp请求，结果以what发回handler。
 * 接口表：每个常量为 "路径?参数名&参数名…"，参数名与方法参数同序。
 */
public class JsonUtils {
    /**
     * The names after '?' become the request keys exactly as written, so renaming one changes what
     * the server receives.
     */
    public static final String FIRSTSTARTUP_REGIST = "/user/firststartupRegist?openid&nickname&device_id";
    public static final String SEND_PHONE_CODE = "/user/sendPhoneCode?phone&type";
    public static final String REG = "/user/reg?phone&code&password&device_id";
    public static final String PHONE_LOGIN = "/user/phoneLogin?phone&password&device_id";
    public static final String REST_PASSWORD = "/user/restPassword?phone&code&password";
    public static final String UPDATE_USER = "/user/updateUser?token&nickname&avatar&id_no&sex&real_name&address";
    public static final String FEEDBACK = "/user/feedback?token&content";
    public static final String GET_OSS_CONFIG = "/user/getOssConfig?token";
    public static final String GET_SETTING = "/index/getSetting?key";
    /**
     * Has no '?', so url uses the whole constant and params returns an empty map.
     */
    public static final String UPDATE_APP = "/index/updateApp";
    public static final String ARTICLE_LIST = "/article/articleList?token&p&perpage";
    public static final String ARTICLE_DETAIL = "/article/articleDetail?token&id";
    public static final String BROADCAST_LIST = "/broadcast/broadcastList?token&p&perpage";
    public static final String BROADCAST_DETAIL = "/broadcast/broadcastDetail?token&id";
    /**
     * status sits between token and the paging fields, so lawyerBroadcastList passes four values
     * in the order token, status, p, perpage.
     */
    public static final String LAWYER_BROADCAST_LIST = "/broadcast/lawyerBroadcastList?token&status&p&perpage";
    public static final String ADD_BROADCAST = "/broadcast/addBroadcast?token&title&img&audios&content&start_time";
    public static final String DEL_BROADCAST = "/broadcast/delBroadcast?token&id";
    public static final String PUBLISH_BROADCAST = "/broadcast/publishBroadcast?token&id";
    public static final String COLLECT = "/collect/collect?token&id&type&status";
    /**
     * Shared by collectList, collectList1 and collectList2, which send the same parameters and
     * differ only in the response class.
     */
    public static final String COLLECT_LIST = "/collect/collectList?token&type&p&perpage";
    public static final String SERVICE_LIST = "/service/serviceList?token&type&p&perpage";
    public static final String SERVICE_DETAIL = "/service/serviceDetail?token&id";
    /**
     * Nine names from token to pay_type. buyService maps realName to real_name and caseDesc to
     * case_desc, and posts with PayBean as the response class.
     */
    public static final String BUY_SERVICE = "/order/buyService?token&id&level&number&real_name&phone&address&case_desc&pay_type";
    public static final String ORDER_DETAIL = "/order/orderDetail?token&order_no";
    public static final String MY_SERVICE_LIST = "/order/myServiceList?token&status&p&perpage";
    public static final String CONFIRM_SERVICE = "/order/confirmService?token&order_no";
    public static final String FILE_LIST = "/file/fileList?token&type&p&perpage";
    public static final String COUNT_LEGAL_FEE = "/count/countLegalFee?price&type";
    /**
     * Takes the same price and type names as COUNT_LEGAL_FEE, and both methods use
     * CountLegalFeeBean as the response class.
     */
    public static final String COUNT_LAWYER_FEE = "/count/countLawyerFee?price&type";
    /**
     * Fifteen names. countPersonalInjuryFee passes fifteen values in exactly this order, type
     * first and gz last.
     */
    public static final String COUNT_PERSONAL_INJURY_FEE = "/count/countPersonalInjuryFee?type&area_id&level_id&hukou&age&per_num&yl&wg&hl&jt&hs&yy&qj&qt&gz";
    /**
     * hukou comes before level_id here, unlike COUNT_PERSONAL_INJURY_FEE and
     * COUNT_PERSONAL_INJURY_FEE3, so countPersonalInjuryFee1 takes its arguments in that order
     * too.
     */
    public static final String COUNT_PERSONAL_INJURY_FEE1 = "/count/countPersonalInjuryFee1?area_id&hukou&level_id&age&per_num&ygz&yl&hxkff&zyday&qjf&lx";
    public static final String COUNT_PERSONAL_INJURY_FEE2 = "/count/countPersonalInjuryFee2?area_id&hukou&age&per_num&ygz&yl&zyday";
    public static final String COUNT_PERSONAL_INJURY_FEE3 = "/count/countPersonalInjuryFee3?area_id&level_id&hukou&age&per_num&yl&wg&zyday&qjf";
    /**
     * Five names, filled by countPersonalInjuryFee4 with areaId, hukou, age, perNum and yl.
     */
    public static final String COUNT_PERSONAL_INJURY_FEE4 = "/count/countPersonalInjuryFee4?area_id&hukou&age&per_num&yl";

    /**
     * deviceId fills device_id, and UserBean is the response class.
     */
    public static void firststartupRegist(Context context, String openid, String nickname, String deviceId, int what, Handler handler) {
        post(context, FIRSTSTARTUP_REGIST, UserBean.class, what, handler, openid, nickname, deviceId);
    }

    /** type: register 注册, find_pwd 找回密码 */
    public static void sendPhoneCode(Context context, String phone, String type, int what, Handler handler) {
        // Uses BaseBean as its response class, as do feedback, addBroadcast, delBroadcast,
        // publishBroadcast and confirmService.
        post(context, SEND_PHONE_CODE, BaseBean.class, what, handler, phone, type);
    }

    public static void reg(Context context, String phone, String code, String pwd, String deviceId, int what, Handler handler) {
        // pwd is sent under the key password and deviceId under device_id.
        post(context, REG, UserBean.class, what, handler, phone, code, pwd, deviceId);
    }

    public static void phoneLogin(Context context, String phone, String pwd, String deviceId, int what, Handler handler) {
        // Same keys as reg without code: phone, password, device_id.
        post(context, PHONE_LOGIN, UserBean.class, what, handler, phone, pwd, deviceId);
    }

    public static void restPassword(Context context, String phone, String code, String newPwd, int what, Handler handler) {
        // newPwd is sent under the key password, and UserBean is the response class.
        post(context, REST_PASSWORD, UserBean.class, what, handler, phone, code, newPwd);
    }

    /** 空字符串的字段不修改 */
    public static void updateUser(Context context, String token, String nickname, String avatar, String idNo, String sex,
                                  String realName, String address, int what, Handler handler) {
        // Seven values for seven names. idNo fills id_no and realName fills real_name.
        post(context, UPDATE_USER, UserBean.class, what, handler, token, nickname, avatar, idNo, sex, realName, address);
    }

    public static void feedback(Context context, String token, String content, int what, Handler handler) {
        post(context, FEEDBACK, BaseBean.class, what, handler, token, content);
    }

    public static void getOssConfig(Context context, String token, int what, Handler handler) {
        get(context, GET_OSS_CONFIG, FileOsBean.class, what, handler, token);
    }

    /** key: index_imgs, about_us, reg_agreement, law_intro, contact_law */
    public static void getSetting(Context context, String key, int what, Handler handler) {
        get(context, GET_SETTING, SysSetBean.class, what, handler, key);
    }

    /**
     * Passes no values, matching the empty parameter list of UPDATE_APP.
     */
    public static void updateApp(Context context, int what, Handler handler) {
        get(context, UPDATE_APP, VersionBean.class, what, handler);
    }

    /**
     * Every value must be a String, so the int page p is turned into one with p + "", making 2
     * into "2". perpage is already a String.
     */
    public static void articleList(Context context, String token, int p, String perpage, int what, Handler handler) {
        get(context, ARTICLE_LIST, ImageTextListBean.class, what, handler, token, p + "", perpage);
    }

    public static void articleDetail(Context context, String token, String id, int what, Handler handler) {
        get(context, ARTICLE_DETAIL, ArticleDetailBean.class, what, handler, token, id);
    }

    public static void broadcastList(Context context, String token, int p, String perpage, int what, Handler handler) {
        get(context, BROADCAST_LIST, MsgBroadcastListBean.class, what, handler, token, p + "", perpage);
    }

    public static void broadcastDetail(Context context, String token, String id, int what, Handler handler) {
        get(context, BROADCAST_DETAIL, BroadcastDetailBean.class, what, handler, token, id);
    }

    /** status: 1 已发布, -1 未发布 */
    public static void lawyerBroadcastList(Context context, String token, String status, int p, String perpage, int what, Handler handler) {
        get(context, LAWYER_BROADCAST_LIST, LawyerBroadcastListBean.class, what, handler, token, status, p + "", perpage);
    }

    /** audios: json数组 [{"url":…,"time":秒}] */
    public static void addBroadcast(Context context, String token, String title, String img, String audios, String content,
                                    String startTime, int what, Handler handler) {
        // Six values for ADD_BROADCAST. audios is passed as one string, as given, and startTime
        // fills start_time.
        post(context, ADD_BROADCAST, BaseBean.class, what, handler, token, title, img, audios, content, startTime);
    }

    public static void delBroadcast(Context context, String token, String id, int what, Handler handler) {
        post(context, DEL_BROADCAST, BaseBean.class, what, handler, token, id);
    }

    public static void publishBroadcast(Context context, String token, String id, int what, Handler handler) {
        post(context, PUBLISH_BROADCAST, BaseBean.class, what, handler, token, id);
    }

    /** type: 1 图文, 2 广播, 3 服务; status: 1 收藏, -1 取消收藏 */
    public static void collect(Context context, String token, String id, String type, String status, int what, Handler handler) {
        // id, type and status are all Strings and are sent as given. The response class is
        // CollectBean.
        post(context, COLLECT, CollectBean.class, what, handler, token, id, type, status);
    }

    public static void collectList(Context context, String token, String type, int p, String perpage, int what, Handler handler) {
        get(context, COLLECT_LIST, ImageCollectListBean.class, what, handler, token, type, p + "", perpage);
    }

    /**
     * Sends the same request as collectList and parses it with BroadcastListBean instead.
     */
    public static void collectList1(Context context, String token, String type, int p, String perpage, int what, Handler handler) {
        get(context, COLLECT_LIST, BroadcastListBean.class, what, handler, token, type, p + "", perpage);
    }

    /**
     * Sends the same request again, parsed with CollectServiceListBean.
     */
    public static void collectList2(Context context, String token, String type, int p, String perpage, int what, Handler handler) {
        get(context, COLLECT_LIST, CollectServiceListBean.class, what, handler, token, type, p + "", perpage);
    }

    /**
     * Unlike articleList, p arrives as a String and is passed through unchanged.
     */
    public static void serviceList(Context context, String token, String type, String p, String perpage, int what, Handler handler) {
        get(context, SERVICE_LIST, ServiceListBean.class, what, handler, token, type, p, perpage);
    }

    public static void serviceDetail(Context context, String token, String id, int what, Handler handler) {
        get(context, SERVICE_DETAIL, ServiceDetailBean.class, what, handler, token, id);
    }

    /** level: 1 初级, 2 中级, 3 高级; payType: 1 微信, 2 支付宝 */
    public static void buyService(Context context, String token, String id, String level, String number, String realName,
                                  String phone, String address, String caseDesc, String payType, int what, Handler handler) {
        // Posts nine values in BUY_SERVICE order, from token to payType.
        post(context, BUY_SERVICE, PayBean.class, what, handler, token, id, level, number, realName, phone, address, caseDesc, payType);
    }

    public static void orderDetail(Context context, String token, String orderNo, int what, Handler handler) {
        get(context, ORDER_DETAIL, OrderDetailsBean.class, what, handler, token, orderNo);
    }

    /** status: 1 未完成, 2 已完成 */
    public static void myServiceList(Context context, String token, String status, String p, String perpage, int what, Handler handler) {
        get(context, MY_SERVICE_LIST, MyServiceListBean.class, what, handler, token, status, p, perpage);
    }

    public static void confirmService(Context context, String token, String orderNo, int what, Handler handler) {
        // Posts the order number under order_no with BaseBean as the response class.
        post(context, CONFIRM_SERVICE, BaseBean.class, what, handler, token, orderNo);
    }

    /**
     * Like serviceList and myServiceList, fileList takes p as a String rather than an int.
     */
    public static void fileList(Context context, String token, String type, String p, String perpage, int what, Handler handler) {
        get(context, FILE_LIST, FileListBean.class, what, handler, token, type, p, perpage);
    }

    public static void countLegalFee(Context context, String price, String type, int what, Handler handler) {
        get(context, COUNT_LEGAL_FEE, CountLegalFeeBean.class, what, handler, price, type);
    }

    /**
     * Same arguments and response class as countLegalFee, but sent to the COUNT_LAWYER_FEE path.
     */
    public static void countLawyerFee(Context context, String price, String type, int what, Handler handler) {
        get(context, COUNT_LAWYER_FEE, CountLegalFeeBean.class, what, handler, price, type);
    }

    /**
     * Each argument maps one-to-one onto the table names, for example areaId to area_id, levelId
     * to level_id and perNum to per_num.
     */
    public static void countPersonalInjuryFee(Context context, String type, String areaId, String levelId, String hukou, String age,
                                              String perNum, String yl, String wg, String hl, String jt, String hs, String yy,
                                              String qj, String qt, String gz, int what, Handler handler) {
        get(context, COUNT_PERSONAL_INJURY_FEE, PersonalInjuryFeeBean.class, what, handler,
                type, areaId, levelId, hukou, age, perNum, yl, wg, hl, jt, hs, yy, qj, qt, gz);
    }

    /**
     * Arguments follow the FEE1 table order, with hukou second and levelId third.
     */
    public static void countPersonalInjuryFee1(Context context, String areaId, String hukou, String levelId, String age, String perNum,
                                               String ygz, String yl, String hxkff, String zyday, String qjf, String lx, int what, Handler handler) {
        get(context, COUNT_PERSONAL_INJURY_FEE1, CountPersonalInjuryFee1Bean.class, what, handler,
                areaId, hukou, levelId, age, perNum, ygz, yl, hxkff, zyday, qjf, lx);
    }

    /**
     * Seven values with no level_id, in the FEE2 order.
     */
    public static void countPersonalInjuryFee2(Context context, String areaId, String hukou, String age, String perNum, String ygz,
                                               String yl, String zyday, int what, Handler handler) {
        get(context, COUNT_PERSONAL_INJURY_FEE2, CountPersonalInjuryFee2Bean.class, what, handler, areaId, hukou, age, perNum, ygz, yl, zyday);
    }

    public static void countPersonalInjuryFee3(Context context, String areaId, String levelId, String hukou, String age, String perNum,
                                               String yl, String wg, String zyday, String qjf, int what, Handler handler) {
        get(context, COUNT_PERSONAL_INJURY_FEE3, CountPersonalInjuryFee3Bean.class, what, handler,
                areaId, levelId, hukou, age, perNum, yl, wg, zyday, qjf);
    }

    public static void countPersonalInjuryFee4(Context context, String areaId, String hukou, String age, String perNum, String yl,
                                               int what, Handler handler) {
        get(context, COUNT_PERSONAL_INJURY_FEE4, CountPersonalInjuryFee4Bean.class, what, handler, areaId, hukou, age, perNum, yl);
    }

    /**
     * 解析返回 {"reCode":"…","codeTxt":"…","data":对象|数组|null}
     *
     * @return Object[]{List&lt;T&gt; data, reCode, codeTxt}；对象为一项的列表，null为空列表
     */
    public static <T> Object[] getJsonList(String result, Class<T> cls) {
        // The whole response must be a JSON object. parseString throws on malformed text, and
        // getAsJsonObject throws when the top level is not an object.
        JsonObject root = JsonParser.parseString(result).getAsJsonObject();
        JsonElement data = root.get("data");
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        // The shape of data decides the list. An array gives one bean per element, so [a,b] gives
        // 2 beans. A single object gives a one-item list. A missing or JSON null data gives an
        // empty list.
        if (data != null && data.isJsonArray()) {
            for (JsonElement item : data.getAsJsonArray()) {
                // Each element is converted on its own with the same Gson instance and target
                // class.
                list.add(gson.fromJson(item, cls));
            }
        } else if (data != null && !data.isJsonNull()) {
            list.add(gson.fromJson(data, cls));
        }
        // codeTxt is optional, and an absent or null value becomes an empty string. reCode is read
        // with getAsString and must be present.
        JsonElement codeTxt = root.get("codeTxt");
        return new Object[]{list, root.get("reCode").getAsString(), codeTxt == null || codeTxt.isJsonNull() ? "" : codeTxt.getAsString()};
    }

    /**
     * get and post differ only in which SyncHttp method they call, so the HTTP verb is fixed by
     * which helper a method uses, not by the table.
     */
    private static <T> void get(Context context, String api, Class<T> cls, int what, Handler handler, String... values) {
        SyncHttp.httpGet(context, url(api), params(api, values), cls, what, handler);
    }

    private static <T> void post(Context context, String api, Class<T> cls, int what, Handler handler, String... values) {
        SyncHttp.httpPost(context, url(api), params(api, values), cls, what, handler);
    }

    /**
     * Everything before '?' is the path, so "/article/articleDetail?token&id" becomes Configs.HOST
     * + "/article/articleDetail". A constant without '?' is used whole.
     */
    private static String url(String api) {
        int q = api.indexOf('?');
        return Configs.HOST + (q < 0 ? api : api.substring(0, q));
    }

    /** 参数名取自接口表，值按同一顺序 */
    private static Map<String, String> params(String api, String... values) {
        // A LinkedHashMap iterates its keys in table order, so the parameters keep their declared
        // order.
        Map<String, String> map = new LinkedHashMap<>();
        int q = api.indexOf('?');
        if (q >= 0) {
            // For "token&id" the names are [token, id], and values[0] and values[1] fill them.
            // values needs at least as many entries as there are names, or values[i] throws
            // ArrayIndexOutOfBoundsException. Extra values are ignored.
            String[] names = api.substring(q + 1).split("&");
            for (int i = 0; i < names.length; i++) {
                // A null value is stored in the map unchanged under its name.
                map.put(names[i], values[i]);
            }
        }
        return map;
    }
}
