// Part of the stand-in for the app's backend (the real server can't be had here): the state, seeded from
// data.json and kept in memory, and the work of every endpoint of util.JsonUtils's table. A refusal is an
// IllegalArgumentException (reCode 400 with its message); an unknown or replaced token is Relogin (reCode 302).
package backend;

import com.elronor.lawyerApp.bean.Configs;
import com.elronor.lawyerApp.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

class Api {
    static class Relogin extends RuntimeException {
    }

    interface Route {
        Object handle(Map<String, String> p);
    }

    final Map<String, Route> routes = new HashMap<>();
    final String bucket = "lawyerapp";
    final String ossKeyId;
    final Set<String> ossTokens = ConcurrentHashMap.newKeySet();
    private final String base;
    private final String payKey;
    private final SecureRandom random = new SecureRandom();
    private final List<JsonObject> users, articles, broadcasts, services, files, orders, collections;
    private final List<JsonObject> feedback = new ArrayList<>();
    private final JsonObject settings, version;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** phone|purpose -> {code, expiry in ms} */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private int nextId = 1000;

    Api(JsonObject data, String base, Calculators calculators) {
        this.base = base;
        ossKeyId = "LTAI" + hex(8);
        payKey = hex(16);
        users = list(data, "users");
        articles = list(data, "articles");
        broadcasts = list(data, "broadcasts");
        services = list(data, "services");
        files = list(data, "files");
        orders = list(data, "orders");
        collections = list(data, "collections");
        settings = data.getAsJsonObject("settings");
        version = data.getAsJsonObject("version");

        on(JsonUtils.FIRSTSTARTUP_REGIST, this::firststartupRegist);
        on(JsonUtils.SEND_PHONE_CODE, this::sendPhoneCode);
        on(JsonUtils.REG, this::reg);
        on(JsonUtils.PHONE_LOGIN, this::phoneLogin);
        on(JsonUtils.REST_PASSWORD, this::restPassword);
        on(JsonUtils.UPDATE_USER, this::updateUser);
        on(JsonUtils.FEEDBACK, this::feedback);
        on(JsonUtils.GET_OSS_CONFIG, this::getOssConfig);
        on(JsonUtils.GET_SETTING, this::getSetting);
        on(JsonUtils.UPDATE_APP, p -> version);
        on(JsonUtils.ARTICLE_LIST, this::articleList);
        on(JsonUtils.ARTICLE_DETAIL, this::articleDetail);
        on(JsonUtils.BROADCAST_LIST, this::broadcastList);
        on(JsonUtils.BROADCAST_DETAIL, this::broadcastDetail);
        on(JsonUtils.LAWYER_BROADCAST_LIST, this::lawyerBroadcastList);
        on(JsonUtils.ADD_BROADCAST, this::addBroadcast);
        on(JsonUtils.DEL_BROADCAST, this::delBroadcast);
        on(JsonUtils.PUBLISH_BROADCAST, this::publishBroadcast);
        on(JsonUtils.COLLECT, this::collect);
        on(JsonUtils.COLLECT_LIST, this::collectList);
        on(JsonUtils.SERVICE_LIST, this::serviceList);
        on(JsonUtils.SERVICE_DETAIL, this::serviceDetail);
        on(JsonUtils.BUY_SERVICE, this::buyService);
        on(JsonUtils.ORDER_DETAIL, this::orderDetail);
        on(JsonUtils.MY_SERVICE_LIST, this::myServiceList);
        on(JsonUtils.CONFIRM_SERVICE, this::confirmService);
        on(JsonUtils.FILE_LIST, this::fileList);
        on(JsonUtils.COUNT_LEGAL_FEE, calculators::legalFee);
        on(JsonUtils.COUNT_LAWYER_FEE, calculators::lawyerFee);
        on(JsonUtils.COUNT_PERSONAL_INJURY_FEE, calculators::personalInjuryFee);
        on(JsonUtils.COUNT_PERSONAL_INJURY_FEE1, calculators::injuryFee1);
        on(JsonUtils.COUNT_PERSONAL_INJURY_FEE2, calculators::injuryFee2);
        on(JsonUtils.COUNT_PERSONAL_INJURY_FEE3, calculators::injuryFee3);
        on(JsonUtils.COUNT_PERSONAL_INJURY_FEE4, calculators::injuryFee4);
        // the payment provider's server reports a payment here; nothing in the app calls it
        routes.put("/pay/notify", this::payNotify);
    }

    /** JsonUtils's entries are "path?param&param…", served under /Api */
    private void on(String api, Route route) {
        int q = api.indexOf('?');
        routes.put("/Api" + (q < 0 ? api : api.substring(0, q)), route);
    }

    // ---- accounts

    String smsCode(String phone, String purpose) {
        String[] code = smsCodes.get(phone + "|" + purpose);
        return code == null ? null : code[0];
    }

    private Object firststartupRegist(Map<String, String> p) {
        String openid = need(p, "openid", "缺少openid");
        JsonObject u = find(users, "openid", openid);
        if (u == null) {
            u = newUser("", "");
            u.addProperty("openid", openid);
            u.addProperty("nickname", v(p, "nickname"));
        }
        u.addProperty("device_id", v(p, "device_id"));
        return login(u);
    }

    private Object sendPhoneCode(Map<String, String> p) {
        String phone = v(p, "phone"), type = v(p, "type");
        if (!phone.matches("1\\d{10}")) {
            throw refuse("手机号格式不正确");
        }
        JsonObject u = find(users, "phone", phone);
        if (type.equals("register") && u != null) {
            throw refuse("该手机号已注册");
        }
        if (type.equals("find_pwd") && u == null) {
            throw refuse("该手机号未注册");
        }
        if (!type.equals("register") && !type.equals("find_pwd")) {
            throw refuse("验证码类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000)});
        // Nothing is sent to the phone: the code only appears on standard output, and smsCode
        // returns it to callers inside this program.
        System.out.println("[短信] " + phone + " " + type + " 验证码 " + code);
        return null;
    }

    private void checkCode(String phone, String purpose, String code) {
        String[] sent = smsCodes.get(phone + "|" + purpose);
        if (sent == null || !sent[0].equals(code)) {
            throw refuse("验证码错误");
        }
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) {
            throw refuse("验证码已过期，请重新获取");
        }
        smsCodes.remove(phone + "|" + purpose);
    }

    private Object reg(Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号"), password = v(p, "password");
        if (find(users, "phone", phone) != null) {
            throw refuse("该手机号已注册");
        }
        if (password.length() < 6) {
            throw refuse("密码至少6位");
        }
        checkCode(phone, "register", v(p, "code"));
        JsonObject u = newUser(phone, password);
        u.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        u.addProperty("device_id", v(p, "device_id"));
        return login(u);
    }

    private Object phoneLogin(Map<String, String> p) {
        JsonObject u = find(users, "phone", need(p, "phone", "请输入手机号"));
        if (u == null || !s(u, "password").equals(v(p, "password"))) {
            throw refuse("手机号或密码错误");
        }
        u.addProperty("device_id", v(p, "device_id"));
        return login(u);
    }

    private Object restPassword(Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号"), password = v(p, "password");
        JsonObject u = find(users, "phone", phone);
        if (u == null) {
            throw refuse("该手机号未注册");
        }
        if (password.length() < 6) {
            throw refuse("密码至少6位");
        }
        checkCode(phone, "find_pwd", v(p, "code"));
        u.addProperty("password", password);
        return login(u);
    }

    private Object updateUser(Map<String, String> p) {
        JsonObject u = user(p, true);
        String sex = v(p, "sex");
        if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) {
            throw refuse("性别错误");
        }
        for (String key : new String[]{"nickname", "avatar", "id_no", "sex", "real_name", "address"}) {
            if (!v(p, key).isEmpty()) {
                u.addProperty(key, v(p, key));
            }
        }
        return withoutPassword(u);
    }

    private Object feedback(Map<String, String> p) {
        JsonObject u = user(p, true);
        feedback.add(obj("uid", s(u, "uid"), "content", need(p, "content", "请填写反馈内容"), "create_time", now()));
        return null;
    }

    private Object getOssConfig(Map<String, String> p) {
        user(p, true);
        String token = hex(24);
        ossTokens.add(token);
        // The credentials are random strings made here rather than ones issued by Aliyun, and
        // EndPoint and Domain name this server instead of an OSS endpoint.
        return obj("AccessKeyId", ossKeyId, "AccessKeySecret", hex(16), "SecurityToken", token,
                "Expiration", Instant.now().plusSeconds(3600).truncatedTo(ChronoUnit.SECONDS).toString(),
                "Bucket", bucket, "EndPoint", base, "Domain", base + "/");
    }

    private JsonObject newUser(String phone, String password) {
        JsonObject u = obj("uid", id(), "phone", phone, "password", password, "type", "1", "status", "1", "create_time", now());
        for (String key : new String[]{"openid", "id_no", "nickname", "real_name", "avatar", "sex", "address", "device_id"}) {
            u.addProperty(key, "");
        }
        users.add(u);
        return u;
    }

    /** 每次登录发新token，旧token作废 */
    private JsonObject login(JsonObject u) {
        tokens.remove(s(u, "token"));
        String token = hex(16);
        u.addProperty("token", token);
        tokens.put(token, u);
        return withoutPassword(u);
    }

    private JsonObject user(Map<String, String> p, boolean required) {
        String token = v(p, "token");
        if (token.isEmpty() && !required) {
            return null;
        }
        JsonObject u = tokens.get(token);
        if (u == null) {
            throw new Relogin();
        }
        return u;
    }

    private static JsonObject withoutPassword(JsonObject u) {
        JsonObject reply = u.deepCopy();
        reply.addProperty("password", "");
        return reply;
    }

    // ---- settings and pages

    private Object getSetting(Map<String, String> p) {
        String key = v(p, "key");
        if (!settings.has(key)) {
            throw refuse("没有该设置");
        }
        JsonObject reply = new JsonObject();
        reply.add(key, settings.get(key));
        return reply;
    }

    /** the consultation page, or null */
    String webPage(String path) {
        if (path.equals("/index/consult")) {
            JsonObject contact = settings.getAsJsonObject("contact_law");
            List<String> phones = new ArrayList<>();
            contact.getAsJsonArray("phone").forEach(e -> phones.add(e.getAsString()));
            return html("在线咨询", "<p>请描述您遇到的法律问题，律师会尽快与您联系。</p><p>" + s(contact, "company_name")
                    + "</p><p>地址：" + s(contact, "company_addr") + "</p><p>电话：" + String.join("，", phones) + "</p>");
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    // ---- articles and broadcasts

    private Object articleList(Map<String, String> p) {
        user(p, false);
        return page(articles.stream().map(a -> without(a, "content")).collect(Collectors.toList()), p);
    }

    private Object articleDetail(Map<String, String> p) {
        JsonObject u = user(p, false);
        JsonObject a = find(articles, "id", v(p, "id"));
        if (a == null) {
            throw refuse("文章不存在");
        }
        return detail(u, "1", a);
    }

    private Object broadcastList(Map<String, String> p) {
        user(p, false);
        return page(broadcasts.stream().filter(b -> s(b, "status").equals("1"))
                .sorted(Comparator.comparing((JsonObject b) -> s(b, "publish_time")).reversed())
                .map(b -> without(b, "content", "audios")).collect(Collectors.toList()), p);
    }

    private Object broadcastDetail(Map<String, String> p) {
        JsonObject u = user(p, false);
        JsonObject b = find(broadcasts, "id", v(p, "id"));
        if (b == null || !s(b, "status").equals("1") && (u == null || !s(b, "uid").equals(s(u, "uid")))) {
            throw refuse("广播不存在");
        }
        return detail(u, "2", b);
    }

    private Object lawyerBroadcastList(Map<String, String> p) {
        JsonObject u = user(p, true);
        String status = v(p, "status");
        return page(broadcasts.stream().filter(b -> s(b, "uid").equals(s(u, "uid")) && s(b, "status").equals(status))
                .sorted(Comparator.comparing((JsonObject b) -> s(b, "create_time")).reversed())
                .map(b -> without(b, "content", "audios")).collect(Collectors.toList()), p);
    }

    private Object addBroadcast(Map<String, String> p) {
        JsonObject u = user(p, true);
        JsonArray audios;
        try {
            audios = JsonParser.parseString(v(p, "audios")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw refuse("音频数据错误");
        }
        if (audios.size() == 0) {
            throw refuse("请上传音频");
        }
        JsonObject b = obj("id", id(), "uid", s(u, "uid"), "author", s(u, s(u, "real_name").isEmpty() ? "nickname" : "real_name"),
                "title", need(p, "title", "请输入标题"), "img", v(p, "img"), "content", v(p, "content"), "visit_no", "0",
                "status", "-1", "is_delete", "0", "create_time", seconds(), "publish_time", "", "start_time", v(p, "start_time"));
        b.add("audios", audios);
        broadcasts.add(0, b);
        return obj("id", s(b, "id"));
    }

    private Object delBroadcast(Map<String, String> p) {
        JsonObject b = ownBroadcast(p);
        broadcasts.remove(b);
        collections.removeIf(c -> s(c, "type").equals("2") && s(c, "target_id").equals(s(b, "id")));
        return null;
    }

    private Object publishBroadcast(Map<String, String> p) {
        JsonObject b = ownBroadcast(p);
        if (s(b, "status").equals("1")) {
            throw refuse("该直播已发布");
        }
        b.addProperty("status", "1");
        b.addProperty("publish_time", now());
        return null;
    }

    private JsonObject ownBroadcast(Map<String, String> p) {
        JsonObject u = user(p, true);
        JsonObject b = find(broadcasts, "id", v(p, "id"));
        if (b == null || !s(b, "uid").equals(s(u, "uid"))) {
            throw refuse("直播不存在");
        }
        return b;
    }

    // ---- collections

    /** type 1 article, 2 published broadcast, 3 service */
    private JsonObject target(String type, String id) {
        switch (type) {
            case "1":
                return find(articles, "id", id);
            case "2":
                JsonObject b = find(broadcasts, "id", id);
                return b != null && s(b, "status").equals("1") ? b : null;
            case "3":
                return find(services, "id", id);
            default:
                return null;
        }
    }

    private boolean collected(JsonObject u, String type, String id) {
        return u != null && collections.stream().anyMatch(c -> s(c, "uid").equals(s(u, "uid"))
                && s(c, "type").equals(type) && s(c, "target_id").equals(id));
    }

    private JsonObject detail(JsonObject u, String type, JsonObject item) {
        item.addProperty("visit_no", String.valueOf(Integer.parseInt(s(item, "visit_no")) + 1));
        JsonObject reply = item.deepCopy();
        reply.addProperty("collect", collected(u, type, s(item, "id")));
        return reply;
    }

    private Object collect(Map<String, String> p) {
        JsonObject u = user(p, true);
        String type = v(p, "type"), id = v(p, "id"), status = v(p, "status");
        if (target(type, id) == null) {
            throw refuse("内容不存在");
        }
        if (status.equals("1")) {
            if (!collected(u, type, id)) {
                collections.add(obj("id", id(), "uid", s(u, "uid"), "type", type, "target_id", id, "create_time", seconds()));
            }
        } else if (status.equals("-1")) {
            collections.removeIf(c -> s(c, "uid").equals(s(u, "uid")) && s(c, "type").equals(type) && s(c, "target_id").equals(id));
        } else {
            throw refuse("收藏状态错误");
        }
        return obj("status", status);
    }

    private Object collectList(Map<String, String> p) {
        JsonObject u = user(p, true);
        String type = v(p, "type");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
            throw refuse("收藏类型错误");
        }
        List<JsonObject> rows = new ArrayList<>();
        collections.stream().filter(c -> s(c, "uid").equals(s(u, "uid")) && s(c, "type").equals(type))
                .sorted(Comparator.comparing((JsonObject c) -> s(c, "create_time")).reversed()).forEach(c -> {
                    JsonObject t = target(type, s(c, "target_id"));
                    if (t == null) {
                        return;
                    }
                    JsonObject row;
                    if (type.equals("1")) {
                        row = pick(t, "title", "author", "img", "visit_no", "create_time");
                        row.addProperty("article_id", s(t, "id"));
                    } else if (type.equals("2")) {
                        row = pick(t, "uid", "title", "author", "img", "visit_no", "publish_time");
                        row.addProperty("broadcast_id", s(t, "id"));
                    } else {
                        row = serviceRow(t);
                        row.addProperty("service_id", s(t, "id"));
                    }
                    row.addProperty("id", s(c, "id"));
                    rows.add(row);
                });
        return page(rows, p);
    }

    // ---- services and orders

    private JsonObject serviceRow(JsonObject service) {
        JsonObject row = pick(service, "id", "type", "name", "thumb_img", "description", "is_delete", "create_time");
        row.addProperty("price", s(service.getAsJsonObject("primary_level"), "price"));
        return row;
    }

    private Object serviceList(Map<String, String> p) {
        user(p, false);
        return page(services.stream().filter(service -> s(service, "type").equals(v(p, "type"))).map(this::serviceRow).collect(Collectors.toList()), p);
    }

    private Object serviceDetail(Map<String, String> p) {
        JsonObject u = user(p, false);
        JsonObject service = find(services, "id", v(p, "id"));
        if (service == null) {
            throw refuse("服务不存在");
        }
        return detail(u, "3", service);
    }

    private Object buyService(Map<String, String> p) {
        JsonObject u = user(p, true);
        JsonObject service = find(services, "id", v(p, "id"));
        if (service == null) {
            throw refuse("服务不存在");
        }
        String level = v(p, "level"), payType = v(p, "pay_type");
        String levelKey = level.equals("1") ? "primary_level" : level.equals("2") ? "middle_level" : level.equals("3") ? "high_level" : null;
        if (levelKey == null) {
            throw refuse("服务级别错误");
        }
        if (!v(p, "number").matches("[1-9]\\d{0,3}")) {
            throw refuse("购买数量错误");
        }
        if (!payType.equals("1") && !payType.equals("2")) {
            throw refuse("支付方式错误");
        }
        String price = new BigDecimal(s(service.getAsJsonObject(levelKey), "price")).multiply(new BigDecimal(v(p, "number")))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id();
        JsonObject order = obj("order_no", orderNo, "uid", s(u, "uid"), "lawyer_id", s(service, "lawyer_id"), "service_id", s(service, "id"),
                "level", level, "number", v(p, "number"), "pay_type", payType, "status", "0",
                "real_name", need(p, "real_name", "请填写联系人"), "phone", need(p, "phone", "请填写联系电话"),
                "address", v(p, "address"), "case_desc", v(p, "case_desc"), "price", price, "third_order_no", "",
                "user_confirm_time", "0", "lawyer_confirm_time", "0", "create_time", seconds(), "pay_time", "");
        orders.add(0, order);
        JsonObject reply = order.deepCopy();
        reply.addProperty("description", s(service, "description"));
        reply.addProperty("goods_id", s(service, "id"));
        reply.addProperty("openid", s(u, "openid"));
        reply.add("pay", payType.equals("1") ? wechatPay(order) : alipay(order, service));
        return reply;
    }

    /** the parameters of a WeChat app payment, signed MD5 with the merchant key */
    private JsonObject wechatPay(JsonObject order) {
        TreeMap<String, String> pay = new TreeMap<>();
        pay.put("appid", Configs.APP_ID);
        pay.put("partnerid", "1900000109");
        // WeChat Pay hands out a real prepay id from its unified order call, but this one is built
        // from the order number and random hex. The signature uses payKey, a random key of this
        // process, so WeChat's servers know neither.
        pay.put("prepayid", "wx" + s(order, "order_no") + hex(4));
        pay.put("noncestr", hex(16));
        pay.put("timestamp", seconds());
        pay.put("package", "Sign=WXPay");
        String sign = sign(pay);
        JsonObject reply = new JsonObject();
        pay.forEach((k, val) -> reply.addProperty(k.equals("package") ? "packages" : k, val));
        reply.addProperty("sign", sign);
        return reply;
    }

    /** an Alipay app-payment order string; its whole text goes in pay.sign */
    private JsonObject alipay(JsonObject order, JsonObject service) {
        TreeMap<String, String> pay = new TreeMap<>();
        pay.put("app_id", "2016000000000001");
        pay.put("biz_content", obj("out_trade_no", s(order, "order_no"), "total_amount", s(order, "price"),
                "subject", s(service, "name"), "product_code", "QUICK_MSECURITY_PAY").toString());
        pay.put("charset", "utf-8");
        pay.put("method", "alipay.trade.app.pay");
        pay.put("notify_url", base + "/pay/notify");
        // Alipay's app payment takes RSA or RSA2 signatures made with the merchant's private key,
        // but here sign() hashes the sorted pairs with MD5 and payKey, a check only this stub can
        // repeat.
        pay.put("sign_type", "MD5");
        pay.put("timestamp", now());
        pay.put("version", "1.0");
        pay.put("sign", sign(pay));
        StringBuilder text = new StringBuilder();
        pay.forEach((k, val) -> text.append(text.length() == 0 ? "" : "&").append(k).append('=').append(encode(val)));
        return obj("sign", text.toString());
    }

    private String sign(TreeMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        params.forEach((k, val) -> text.append(k).append('=').append(val).append('&'));
        return md5(text.append("key=").append(payKey).toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    private Object payNotify(Map<String, String> p) {
        JsonObject o = find(orders, "order_no", v(p, "order_no"));
        if (o == null) {
            throw refuse("订单不存在");
        }
        if (s(o, "status").equals("0")) {
            o.addProperty("status", "1");
            o.addProperty("pay_time", seconds());
            o.addProperty("third_order_no", v(p, "trade_no").isEmpty() ? hex(12) : v(p, "trade_no"));
        }
        return obj("order_no", s(o, "order_no"), "status", s(o, "status"));
    }

    List<JsonObject> orders(String phone) {
        JsonObject u = find(users, "phone", phone);
        return orders.stream().filter(o -> u != null && s(o, "uid").equals(s(u, "uid"))).collect(Collectors.toList());
    }

    private JsonObject myOrder(Map<String, String> p, JsonObject u) {
        JsonObject o = find(orders, "order_no", v(p, "order_no"));
        if (o == null || !mine(u, o)) {
            throw refuse("订单不存在");
        }
        return o;
    }

    /** the buyer's order, or the order of a service of this lawyer */
    private static boolean mine(JsonObject u, JsonObject o) {
        return s(o, "uid").equals(s(u, "uid")) || s(o, "lawyer_id").equals(s(u, "uid"));
    }

    private Object myServiceList(Map<String, String> p) {
        JsonObject u = user(p, true);
        String status = v(p, "status");
        return page(orders.stream().filter(o -> mine(u, o) && !s(o, "status").equals("0") && s(o, "status").equals(status))
                .sorted(Comparator.comparing((JsonObject o) -> s(o, "create_time")).reversed()).map(o -> {
                    JsonObject row = pick(o, "order_no", "service_id", "real_name", "phone", "create_time", "status",
                            "user_confirm_time", "lawyer_confirm_time");
                    JsonObject service = find(services, "id", s(o, "service_id"));
                    row.addProperty("name", s(service, "name"));
                    row.addProperty("type", s(service, "type"));
                    row.addProperty("thumb_img", s(service, "thumb_img"));
                    return row;
                }).collect(Collectors.toList()), p);
    }

    /** a lawyer account confirms for its services' orders, everyone else as the buyer; both done completes it */
    private Object confirmService(Map<String, String> p) {
        JsonObject u = user(p, true);
        JsonObject o = myOrder(p, u);
        if (s(o, "status").equals("0")) {
            throw refuse("订单未支付");
        }
        String field = s(u, "type").equals("2") && s(o, "lawyer_id").equals(s(u, "uid")) ? "lawyer_confirm_time" : "user_confirm_time";
        if (!s(o, field).equals("0")) {
            throw refuse("已确认过该服务");
        }
        o.addProperty(field, seconds());
        if (!s(o, "user_confirm_time").equals("0") && !s(o, "lawyer_confirm_time").equals("0")) {
            o.addProperty("status", "2");
        }
        return null;
    }

    private Object orderDetail(Map<String, String> p) {
        JsonObject o = myOrder(p, user(p, true));
        JsonObject service = find(services, "id", s(o, "service_id"));
        JsonObject reply = o.deepCopy();
        reply.addProperty("service_name", s(service, "name"));
        reply.addProperty("thumb_img", s(service, "thumb_img"));
        reply.addProperty("description", s(service, "description"));
        reply.addProperty("type", s(service, "type"));
        return reply;
    }

    private Object fileList(Map<String, String> p) {
        user(p, true);
        return page(files.stream().filter(f -> s(f, "type").equals(v(p, "type"))).collect(Collectors.toList()), p);
    }

    // ---- helpers

    private static List<JsonObject> list(JsonObject data, String key) {
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** page p (from 1) of perpage rows */
    private static List<JsonObject> page(List<JsonObject> rows, Map<String, String> p) {
        int page = Math.max(1, number(v(p, "p"), 1)), perpage = Math.max(1, number(v(p, "perpage"), 10));
        int from = Math.min(rows.size(), (page - 1) * perpage);
        return rows.subList(from, Math.min(rows.size(), from + perpage));
    }

    private static int number(String text, int otherwise) {
        return text.matches("\\d{1,6}") ? Integer.parseInt(text) : otherwise;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        return list.stream().filter(o -> s(o, key).equals(value)).findFirst().orElse(null);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String v(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    private static String need(Map<String, String> p, String key, String message) {
        if (v(p, key).isEmpty()) {
            throw refuse(message);
        }
        return v(p, key);
    }

    private static IllegalArgumentException refuse(String message) {
        return new IllegalArgumentException(message);
    }

    private static JsonObject obj(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.addProperty(key, s(src, key));
        }
        return o;
    }

    private static JsonObject without(JsonObject src, String... keys) {
        JsonObject o = src.deepCopy();
        for (String key : keys) {
            o.remove(key);
        }
        return o;
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String seconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String md5(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
