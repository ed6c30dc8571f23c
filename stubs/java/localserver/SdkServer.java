/*
 * Stand-in for the SDK's game server, on this machine only (JDK HttpServer on 127.0.0.1). It takes
 * the SDK's form posts, whose values are Base64, refuses one whose sign does not match (code 2),
 * and answers each endpoint in the JSON shape its
 * bean reads, computed from the request: accounts, passwords, SMS codes, small accounts, real
 * names, roles and orders are kept in memory; a payment check answers unpaid; an account that
 * limit(...) names gets that anti-addiction code on its heartbeats. Notices (whose pictures it
 * serves on /files/), an update (whose apk it serves there too), a store update and an account's
 * balance, discount and coupons are answered as a test or run gives them (none by default). It
 * also takes the event-log uploads on /udata. Start: SdkServer.start(port) (0 picks a free one),
 * then point the SDK at baseUrl() through the system property yyh.api.baseUrl.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {

    /** One account: its password, phone, real-name state and small accounts. */
    static class Account {
        String userId;
        String userName;
        String password;
        String mobile = "";
        String isProve = "0";
        int age;
        String pi = "";
        int limitCode;
        String limitMsg;
        String remain = "0";
        String discount = "10";
        final List<JSONObject> alts = new ArrayList<>();
        final List<JSONObject> coupons = new ArrayList<>();
        final List<JSONObject> memberCoupons = new ArrayList<>();
    }

    /** The signing key the SDK and its server share. */
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    private final HttpServer server;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    private final List<String> eventUploads = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final List<JSONObject> notices = new ArrayList<>();
    private final List<JSONObject> loginNotices = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JSONObject update;
    private boolean storeUpdate;

    private SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handleApi);
        server.createContext("/udata", this::handleUData);
        server.createContext("/files/", this::handleFile);
        server.start();
    }

    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public String uDataUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/udata";
    }

    /** The last SMS code sent to the phone (the stand-in's way of reading the user's SMS). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** From now on the account's heartbeats answer this anti-addiction code (904 to 907) and message. */
    public void limit(String userName, int code, String msg) {
        Account a = accounts.get(userName);
        a.limitCode = code;
        a.limitMsg = msg;
    }

    /**
     * A notice that notice/list, and every login answer's noticeList unless atLogin is false,
     * return from now on. Its picture (a PNG, or null) is served on /files/; a link makes a tap
     * on it open that page.
     */
    public synchronized void notice(String title, String content, byte[] picture, String link, boolean atLogin)
            throws JSONException {
        JSONObject notice = new JSONObject().put("infoTitle", title).put("infoContent", content);
        if (picture != null) {
            String name = "notice" + notices.size() + ".png";
            files.put(name, picture);
            notice.put("atShowPic", fileUrl(name));
        }
        if (link != null) {
            notice.put("pushType", "H5").put("pushContent", link);
        }
        notices.add(notice);
        if (atLogin) {
            loginNotices.add(notice);
        }
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
    }

    /** Init answers an update with this tip; the apk's bytes are served at the answer's downloadUrl. */
    public synchronized void offerUpdate(String tip, boolean forced, byte[] apk) throws JSONException {
        files.put("update.apk", apk);
        update = new JSONObject().put("updateFlag", true).put("updateForceFlag", forced).put("updateTipInfo", tip)
                .put("downloadUrl", fileUrl("update.apk"))
                .put("size", String.valueOf(apk.length));
    }

    /** Whether init/game/version answers that the store has a newer version. */
    public void storeUpdate(boolean offered) {
        storeUpdate = offered;
    }

    /** The account's balance and discount (10 is none) that member/getCashCouponList answers. */
    public void wallet(String userName, String remain, String discount) {
        Account a = accounts.get(userName);
        a.remain = remain;
        a.discount = discount;
    }

    /** A voucher of the account that takes money off the order. */
    public synchronized void coupon(String userName, String couponId, String money, boolean usable) throws JSONException {
        accounts.get(userName).coupons.add(new JSONObject().put("couponId", couponId).put("couponMoney", money)
                .put("isUsable", usable).put("validateTime", "2027-12-31").put("tipInfo", "满" + money + "元可用"));
    }

    /** A member coupon of the account that takes its face value off the discounted order. */
    public synchronized void memberCoupon(String userName, String couponId, String name, String faceValue, boolean usable)
            throws JSONException {
        accounts.get(userName).memberCoupons.add(new JSONObject().put("couponId", couponId).put("couponName", name)
                .put("couponFaceValue", faceValue).put("useableFlag", usable ? "1" : "0").put("downTime", "2027-12-31")
                .put("couponUseRemark", "会员专享").put("gameNames", "全部游戏"));
    }

    public synchronized List<Map<String, String>> roles() {
        return new ArrayList<>(roles);
    }

    public synchronized List<String> eventUploads() {
        return new ArrayList<>(eventUploads);
    }

    public static void main(String[] args) throws IOException {
        SdkServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("SDK server stand-in at " + s.baseUrl());
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        byte[] body = readBody(exchange);
        Map<String, String> p = decode(body);
        String answer;
        try {
            answer = signed(body) ? answer(path, p).toString() : code(2, "签名错误").toString();
        } catch (JSONException | RuntimeException e) {
            answer = "{\"code\":500,\"msg\":\"server error\"}";
        }
        System.out.println("[server] " + path + " " + p + " -> " + answer);
        send(exchange, 200, answer);
    }

    private synchronized void handleUData(HttpExchange exchange) throws IOException {
        String form = URLDecoder.decode(new String(readBody(exchange), StandardCharsets.UTF_8), "UTF-8");
        boolean complete = form.contains("logs=[") && form.contains("&sign=");
        if (complete) {
            eventUploads.add(form);
        }
        System.out.println("[server] udata " + form);
        send(exchange, 200, "{\"statusCode\":\"" + (complete ? 200 : 400) + "\"}");
    }

    private synchronized void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] file = files.get(name);
        if (file == null) {
            send(exchange, 404, "");
            return;
        }
        System.out.println("[server] download " + name + ", " + file.length + " bytes");
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "member/init/ntoken": {
                JSONObject data = new JSONObject(update == null ? "{\"updateFlag\":false,\"updateForceFlag\":false}" : update.toString());
                return ok().put("data", data.put("appId", p.get("appKey")).put("realNameDisplay", "1").put("loginOpenRealNamePage", true).put("loginRealNamePageCloseAble", true)
                        .put("payOpenRealNamePage", false).put("payRealNamePageCloseAble", true));
            }
            case "init/game/version":
                return ok().put("data", new JSONObject().put("result", storeUpdate));
            case "member/accountOrPhoneExist/ntoken":
                return code(accounts.containsKey(p.get("userInfo")) ? 1 : 0, "");
            case "member/isUserPhoneExist/ntoken":
                return code(accounts.containsKey(p.get("mobile")) ? 1 : 0, "");
            case "member/sentSmsCaptcha/ntoken": {
                String sms = String.format("%06d", (int) (Math.random() * 1000000));
                smsCodes.put(p.get("mobile"), sms);
                System.out.println("[server] SMS to " + p.get("mobile") + ": " + sms);
                return code(1, "发送成功");
            }
            case "member/regist/ntoken":
                if (!p.get("smsCaptcha").equals(smsCodes.get(p.get("mobile")))) {
                    return code(0, "验证码错误");
                }
                return register(p.get("mobile"), p.get("pwd"), p.get("mobile"));
            case "member/registByUserName/ntoken":
                return register(p.get("userName"), p.get("pwd"), "");
            case "member/login/ntoken": {
                Account a = accounts.get(p.get("username"));
                if (a == null || !a.password.equals(p.get("pwd"))) {
                    return code(0, "账号或密码错误");
                }
                return loginAnswer(a);
            }
            case "member/realName/nst":
                return realName(p);
            case "memAlt/createAlt": {
                Account a = tokens.get(p.get("token"));
                if (a == null) {
                    return code(0, "请先登录");
                }
                JSONObject alt = alt(a, p.get("memberAltName"), false);
                return ok().put("data", new JSONObject().put("memAlt", alt));
            }
            case "memAlt/chooseAlt": {
                Account a = tokens.get(p.get("token"));
                if (a == null) {
                    return code(0, "请先登录");
                }
                JSONObject chosen = null;
                for (JSONObject alt : a.alts) {
                    boolean pick = alt.getString("rowId").equals(p.get("altId"));
                    alt.put("defaultLogin", pick ? "10" : "0");
                    chosen = pick ? alt : chosen;
                }
                return chosen == null ? code(0, "小号不存在") : ok().put("data", new JSONObject().put("memAlt", chosen));
            }
            case "member/gameDate":
                synchronized (this) {
                    roles.add(p);
                }
                return ok();
            case "member/loginOut":
                tokens.remove(p.get("token"));
                return ok();
            case "member/heartbeat": {
                Account a = tokens.get(p.get("token"));
                if (a == null) {
                    return code(0, "登录已失效");
                }
                return a.limitCode != 0 ? code(a.limitCode, a.limitMsg) : ok();
            }
            case "notice/list":
                return ok().put("data", new JSONArray(notices));
            case "member/payFcmCheck": {
                Account a = tokens.get(p.get("token"));
                if (a == null) {
                    return code(0, "请先登录");
                }
                return a.age < 18 ? code(0, "未成年人禁止充值") : ok();
            }
            case "member/getCashCouponList": {
                Account a = tokens.get(p.get("token"));
                if (a == null) {
                    return code(0, "请先登录");
                }
                int usable = 0;
                for (JSONObject c : a.coupons) {
                    usable += c.getBoolean("isUsable") ? 1 : 0;
                }
                for (JSONObject c : a.memberCoupons) {
                    usable += "1".equals(c.getString("useableFlag")) ? 1 : 0;
                }
                return ok().put("data", new JSONObject().put("remain", a.remain).put("discount", a.discount)
                        .put("couponNums", String.valueOf(usable)).put("hasUsableCoupon", usable > 0)
                        .put("couponList", new JSONArray(a.coupons)).put("memCouponList", new JSONArray(a.memberCoupons)));
            }
            case "finance/createOrder": {
                String orderId = "YYH" + ids.incrementAndGet();
                JSONObject order = new JSONObject().put("orderId", orderId).put("amount", p.get("money"))
                        .put("cpOrderNo", p.get("cpOrderNo")).put("paid", false);
                orders.put(orderId, order);
                return ok().put("data", new JSONObject().put("orderId", orderId).put("amount", p.get("money")));
            }
            case "finance/zfb/toOrder/nst": {
                JSONObject order = orders.get(p.get("orderId"));
                return order == null ? code(0, "订单不存在")
                        : ok().put("data", "out_trade_no=" + order.getString("orderId") + "&total_amount=" + order.getString("amount"));
            }
            case "member/order/isPaySucess": {
                for (JSONObject order : orders.values()) {
                    if (order.getString("cpOrderNo").equals(p.get("cpOrderNo"))) {
                        return ok().put("data", new JSONObject().put("paySuccessFlag", order.getBoolean("paid"))
                                .put("orderId", order.getString("orderId")));
                    }
                }
                return ok().put("data", new JSONObject().put("paySuccessFlag", false));
            }
            case "finance/completeOrderPtb":
                return code(0, "余额不足");
            case "finance/completeOrderDjq":
                return code(0, "代金券不可用");
            default:
                return code(404, "no such endpoint: " + path);
        }
    }

    private JSONObject register(String name, String pwd, String mobile) throws JSONException {
        if (accounts.containsKey(name)) {
            return code(0, "该账号已存在");
        }
        Account a = new Account();
        a.userId = String.valueOf(ids.incrementAndGet());
        a.userName = name;
        a.password = pwd;
        a.mobile = mobile;
        alt(a, name, true);
        accounts.put(name, a);
        return loginAnswer(a);
    }

    private JSONObject alt(Account a, String name, boolean defaultLogin) throws JSONException {
        JSONObject alt = new JSONObject().put("rowId", String.valueOf(ids.incrementAndGet()))
                .put("memberAltName", name).put("defaultLogin", defaultLogin ? "10" : "0");
        a.alts.add(alt);
        return alt;
    }

    private JSONObject loginAnswer(Account a) throws JSONException {
        String token = "tk" + ids.incrementAndGet();
        tokens.put(token, a);
        return ok().put("data", new JSONObject().put("token", token).put("userId", a.userId).put("userName", a.userName)
                .put("mobile", a.mobile).put("isProve", a.isProve).put("forceRealName", "1").put("pi", a.pi)
                .put("age", a.age).put("altList", new JSONArray(a.alts)).put("noticeList", new JSONArray(loginNotices)));
    }

    /** Real name: the ID card's 7th to 14th digits are the birth date, from which the age is reckoned. */
    private JSONObject realName(Map<String, String> p) throws JSONException {
        Account a = tokens.get(p.get("token"));
        if (a == null) {
            return code(0, "请先登录");
        }
        String card = p.get("cardId");
        LocalDate birth;
        try {
            birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return code(0, "身份证号错误");
        }
        a.age = java.time.Period.between(birth, LocalDate.now()).getYears();
        a.isProve = "1";
        a.pi = "pi" + a.userId;
        return ok().put("data", new JSONObject().put("uid", a.userId).put("age", a.age).put("pi", a.pi));
    }

    private static JSONObject ok() throws JSONException {
        return code(1, "成功");
    }

    private static JSONObject code(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> decode(byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        String form = new String(body, StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!"sign".equals(name)) {
                value = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
            }
            params.put(name, value);
        }
        return params;
    }

    /**
     * Checks the request's sign: MD5 (lower-case hex) of the non-empty parameters, as sent, sorted
     * by name and joined as name=value with "&", followed by the key shared with the SDK.
     */
    private static boolean signed(byte[] body) throws IOException {
        java.util.TreeMap<String, String> sorted = new java.util.TreeMap<>();
        String sign = null;
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (name.equalsIgnoreCase("sign")) {
                sign = value;
            } else if (!value.isEmpty() && !name.equalsIgnoreCase("sign_type")) {
                sorted.put(name, value);
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        text.append(SIGN_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equals(sign);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
