// Stand-in for the car-wash app's own backend server, which can't be had. It answers the app's
// URLs (untils.Constants) on localhost and keeps users, cars, orders, photos and washer applications
// in memory. Services, courses, add-ons, coupon templates and the offered app version come from
// stubs/server/data.json (system property carexperts.server.data overrides the path). It can't
// send SMS, so it prints each code to its console: "SMS code for <tel>: <code>".
// An order (and an upgrade) is held unpaid until WeChat Pay's result notice reaches its route
// pay/notify: an XML POST with out_trade_no (the order's sn), total_fee (fen) and result_code.
// Nothing here or in the app sends that notice; only the tests do, as no WeChat exists here.
// Java API: start(port) returns the running server; stop(); reset() (back to the data file).
// Washer side: acceptOrder(orderId, washerName, washerTel), startWashing(orderId),
// finishOrder(orderId, imgFront, imgAfter) with the photos as image files. Operator:
// completeRefund(orderId). Inspection: codeFor(tel), userId(tel), order(id), orders(), cars(token),
// registrations(). main(args): port args[0], default 18080.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class CarWashServer {
    private static final int PAGE_SIZE = 10;
    private static final long CODE_SECONDS = 600;
    private static final String APPID = "wx0000000000000000";
    private static final String PAY_KEY = "carexpertsstubkey";
    private static final String APK = "download/carexperts.apk";
    /** The state of an order that WeChat Pay has not yet said is paid: it is in no answer of the app's. */
    private static final String UNPAID = "0";
    private static final Set<String> NEED_LOGIN = Set.of("api/courseup", "api/cars", "api/addcar",
            "api/deletecar", "api/defaultcar", "api/getdefaultcar", "api/carid", "api/coupons",
            "api/createorder", "api/roundpush", "api/orders", "api/refund", "api/evaluatewasher",
            "api/evaluateservice");

    static class Data {
        List<Map<String, String>> services, courses, addcourses, coupons;
        Map<String, String> version;
        String apk = "target/app.ap_";
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private Data data;
    private int seq;
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, String> joined = new HashMap<>();
    private final Map<String, String> washers = new HashMap<>();
    private final Map<String, List<Map<String, String>>> cars = new HashMap<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final Map<String, List<String>> orderCourses = new HashMap<>();
    private final List<Map<String, String>> registrations = new ArrayList<>();
    private final Map<String, Upgrade> heldUpgrades = new HashMap<>();
    private final Map<String, Set<String>> usedCoupons = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();

    /** An upgrade of an order, held until it is paid. */
    private record Upgrade(List<String> ids, BigDecimal price, String coupon) {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("Car wash stand-in server on http://localhost:" + port + "/");
    }

    public static CarWashServer start(int port) throws IOException {
        CarWashServer s = new CarWashServer(port);
        s.server.start();
        return s;
    }

    private CarWashServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void reset() {
        String file = System.getProperty("carexperts.server.data", "stubs/server/data.json");
        try {
            data = gson.fromJson(Files.readString(Path.of(file)), Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        seq = 1000;
        codes.clear();
        users.clear();
        joined.clear();
        washers.clear();
        cars.clear();
        orders.clear();
        orderCourses.clear();
        registrations.clear();
        heldUpgrades.clear();
        usedCoupons.clear();
        photos.clear();
    }

    // ---- washer side: an order's state changes only through these ----

    public synchronized boolean acceptOrder(String orderId, String washerName, String washerTel) {
        Map<String, String> o = find(orders, orderId);
        if (o == null || !"100".equals(o.get("state"))) return false;
        String washerId = washers.computeIfAbsent(washerTel, t -> next());
        int count = 1, rated = 0, stars = 0;
        for (Map<String, String> x : orders) {
            if (!washerId.equals(x.get("washer_id"))) continue;
            count++;
            if (!blank(x.get("star"))) {
                rated++;
                stars += Integer.parseInt(x.get("star"));
            }
        }
        o.put("state", "1");
        o.put("washer_id", washerId);
        o.put("washer_name", washerName);
        o.put("washer_tel", washerTel);
        o.put("washer_head", "");
        o.put("washer_countnum", String.valueOf(count));
        o.put("washer_score", String.valueOf(rated == 0 ? 9.0 : Math.round(stars * 20.0 / rated) / 10.0));
        return true;
    }

    public synchronized boolean startWashing(String orderId) {
        Map<String, String> o = find(orders, orderId);
        if (o == null || !"1".equals(o.get("state"))) return false;
        o.put("state", "2");
        o.put("btime", now());
        return true;
    }

    /** Finishes the wash with the before and after photos (image files, or null for none), served at the order's URLs. */
    public synchronized boolean finishOrder(String orderId, Path imgFront, Path imgAfter) {
        Map<String, String> o = find(orders, orderId);
        if (o == null || !"2".equals(o.get("state"))) return false;
        byte[] front = read(imgFront), after = read(imgAfter);
        if (imgFront != null && imageType(front) == null || imgAfter != null && imageType(after) == null) return false;
        o.put("state", "3");
        o.put("ftime", now());
        o.put("imgfront", photo(orderId + "-front", front));
        o.put("imgafter", photo(orderId + "-after", after));
        return true;
    }

    // ---- operator side ----

    /** Completes a requested refund. */
    public synchronized boolean completeRefund(String orderId) {
        Map<String, String> o = find(orders, orderId);
        if (o == null || !"40".equals(o.get("state"))) return false;
        o.put("state", "44");
        return true;
    }

    // ---- inspection for tests ----

    public synchronized String codeFor(String tel) {
        String[] c = codes.get(tel);
        return c == null ? null : c[0];
    }

    public synchronized String userId(String tel) {
        return users.get(tel);
    }

    public synchronized Map<String, String> order(String id) {
        Map<String, String> o = find(orders, id);
        return o == null ? null : new LinkedHashMap<>(o);
    }

    /** All orders, newest first. */
    public synchronized List<Map<String, String>> orders() {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> o : orders) list.add(0, new LinkedHashMap<>(o));
        return list;
    }

    public synchronized List<Map<String, String>> cars(String token) {
        return copies(cars.getOrDefault(token, new ArrayList<>()));
    }

    public synchronized List<Map<String, String>> registrations() {
        return copies(registrations);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        readParams(ex, p, files);
        String host = ex.getRequestHeaders().getFirst("Host");
        String type = "application/json; charset=utf-8";
        byte[] out = null;
        int status = 200;
        synchronized (this) {
            try {
                Object answer = route(path, p, files, host);
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                    type = imageType(out) != null ? imageType(out) : "application/vnd.android.package-archive";
                } else if (answer instanceof String) {
                    type = ((String) answer).startsWith("<xml>") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8";
                    out = ((String) answer).getBytes(UTF_8);
                } else if (answer != null) {
                    out = gson.toJson(answer).getBytes(UTF_8);
                } else {
                    status = 404;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
            }
        }
        if (out == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private Object route(String path, Map<String, String> p, Map<String, byte[]> files, String host) {
        String uid = p.get("token");
        if (NEED_LOGIN.contains(path) && (uid == null || !users.containsValue(uid))) return err("请先登录");
        switch (path) {
            case "api/sendcode": {
                String tel = p.getOrDefault("tel", "");
                if (!tel.matches("1\\d{10}")) return err("请输入正确的手机号");
                String code = String.format("%04d", random.nextInt(10000));
                int time = (int) (System.currentTimeMillis() / 1000);
                codes.put(tel, new String[]{code, String.valueOf(time)});
                System.out.println("SMS code for " + tel + ": " + code);
                return ok("验证码已发送", "data", Map.of("time", time));
            }
            case "api/login": {
                String tel = p.getOrDefault("tel", "");
                String bad = checkCode(tel, p.get("time"), p.get("vrifycode"));
                if (bad != null) return err(bad);
                if (!users.containsKey(tel)) {
                    String id = next();
                    users.put(tel, id);
                    joined.put(id, now());
                }
                return ok("登录成功", "data", Map.of("user_id", users.get(tel)));
            }
            case "api/register": {
                String tel = p.getOrDefault("tel", "");
                String bad = checkCode(tel, p.get("time"), p.get("code"));
                if (bad != null) return err(bad);
                if (blank(p.get("realname")) || blank(p.get("ps"))) return err("请填写姓名和身份证号");
                if (find(registrations, "tel", tel) != null) return err("该手机号已提交过申请");
                registrations.add(map("tel", tel, "realname", p.get("realname"), "ps", p.get("ps"), "addtime", now()));
                return ok("提交成功");
            }
            case "api/servicelist": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> s : data.services) {
                    if (listed(s.get("cities"), p.get("city")) || listed(s.get("cities"), p.get("province"))) {
                        list.add(without(s, "cities"));
                    }
                }
                return ok("", "data", list);
            }
            case "api/courseindex":
                return ok("", "data", upgrades(p.get("id")));
            case "api/upcourse":
                return ok("", "addcourse", addons(p.get("id")));
            case "api/courseup": {
                Map<String, String> o = orderOf(p.get("id"), uid);
                if (o == null) return err("订单不存在");
                String service = null;
                for (String id : orderCourses.get(o.get("id"))) {
                    if (service == null) service = serviceOf(id);
                }
                return ok("", "data", upgrades(service));
            }
            case "api/cars":
                return ok("", "data", carsOf(uid));
            case "api/addcar": {
                List<Map<String, String>> list = carsOf(uid);
                if (blank(p.get("brand")) || blank(p.get("size")) || blank(p.get("number"))) return err("请完善车辆信息");
                Map<String, String> car;
                if (blank(p.get("car_id"))) {
                    car = map("id", next(), "ico", "");
                    if (list.isEmpty()) car.put("state", "100");
                    list.add(car);
                } else if ((car = find(list, p.get("car_id"))) == null) {
                    return err("车辆不存在");
                }
                for (String k : new String[]{"brand", "size", "number", "color", "ps"}) car.put(k, p.getOrDefault(k, ""));
                return ok("保存成功");
            }
            case "api/deletecar": {
                List<Map<String, String>> list = carsOf(uid);
                Map<String, String> car = find(list, p.get("carid"));
                if (car == null) return err("车辆不存在");
                list.remove(car);
                if (car.containsKey("state") && !list.isEmpty()) list.get(0).put("state", "100");
                return ok("删除成功");
            }
            case "api/defaultcar": {
                Map<String, String> car = find(carsOf(uid), p.get("carid"));
                if (car == null) return err("车辆不存在");
                for (Map<String, String> c : carsOf(uid)) c.remove("state");
                car.put("state", "100");
                return ok("设置成功");
            }
            case "api/getdefaultcar":
                for (Map<String, String> c : carsOf(uid)) {
                    if (c.containsKey("state")) return ok("", "data", c);
                }
                return err("请设置默认车辆");
            case "api/carid":
                if (imageType(files.get("file")) == null) return err("请上传图片");
                // A plain stand-in: no served package recognises number plates, so no image gives one.
                return err("未识别到车牌");
            case "api/coupons":
                return ok("", "data", couponsOf(uid));
            case "api/createorder":
                return createOrder(p, uid);
            case "api/roundpush": {
                Map<String, String> o = orderOf(p.get("id"), uid);
                return o == null ? err("订单不存在") : ok("", "data", List.of(o));
            }
            case "api/orderinfo": {
                Map<String, String> o = orderOf(p.get("id"), null);
                return o == null ? err("订单不存在") : ok("", "data", o);
            }
            case "api/orders": {
                List<Map<String, String>> mine = new ArrayList<>();
                for (Map<String, String> o : orders) {
                    if (uid.equals(o.get("userid")) && !UNPAID.equals(o.get("state"))) mine.add(0, o);
                }
                int page;
                try {
                    page = Math.max(1, Integer.parseInt(p.get("page")));
                } catch (NumberFormatException e) {
                    page = 1;
                }
                int from = Math.min((page - 1) * PAGE_SIZE, mine.size());
                Map<String, Object> r = ok("");
                r.put("page", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                r.put("count", mine.size());
                r.put("data", mine.subList(from, Math.min(from + PAGE_SIZE, mine.size())));
                return r;
            }
            case "api/refund": {
                Map<String, String> o = orderOf(p.get("id"), uid);
                if (o == null) return err("订单不存在");
                if (!"100".equals(o.get("state")) && !"1".equals(o.get("state"))) return err("该订单不能取消");
                o.put("state", "40");
                o.put("ps", p.getOrDefault("info", ""));
                return ok("已申请退款");
            }
            case "api/evaluatewasher": {
                Map<String, String> o = orderOf(p.get("orderid"), uid);
                if (o == null) return err("订单不存在");
                o.put("star", p.getOrDefault("star", ""));
                o.put("content", p.getOrDefault("content", ""));
                return ok("评价成功");
            }
            case "api/evaluateservice": {
                Map<String, String> o = orderOf(p.get("orderid"), uid);
                if (o == null) return err("订单不存在");
                o.put("pss", p.getOrDefault("attitude", ""));
                return ok("评价成功");
            }
            case "api/updateandroid": {
                if (data.version == null) return err("暂无版本信息");
                Map<String, String> v = new LinkedHashMap<>(data.version);
                v.put("path", "http://" + (host == null ? "localhost:" + server.getAddress().getPort() : host) + "/" + APK);
                return ok("", "data", v);
            }
            case "pay/notify":
                return payNotice(p);
            case APK:
                try {
                    File f = new File(data.apk);
                    return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            case "agreement":
                return page("用户协议", "<h3>车美上门洗车用户协议</h3>"
                        + "<p>1. 用户使用手机号和短信验证码登录，请妥善保管自己的账号。</p>"
                        + "<p>2. 下单前请确认车辆信息、服务项目和价格；洗车师接单前可随时取消订单并退款。</p>"
                        + "<p>3. 服务完成后，用户可对洗车师和本次服务进行评价。</p>"
                        + "<p>4. 我们只为提供服务而使用您的手机号、位置和车辆信息，不会向第三方出售。</p>");
            case "share":
                return page("车美上门洗车", "<h3>邀请你体验车美上门洗车</h3>"
                        + "<p>手机下单，洗车师上门服务，不用再排队。新用户登录即送洗车优惠券。</p>"
                        + "<p><a href=\"/" + APK + "\">下载安卓客户端</a></p>");
            default:
                return photos.get(path);
        }
    }

    private Map<String, Object> createOrder(Map<String, String> p, String uid) {
        List<String> ids = new ArrayList<>();
        for (String id : p.getOrDefault("course", "").split(",")) {
            if (id.isEmpty()) continue;
            if (nameOf(id) == null) return err("套餐不存在");
            ids.add(id);
        }
        if (ids.isEmpty()) return err("请选择套餐");
        BigDecimal price;
        try {
            price = new BigDecimal(p.getOrDefault("price", ""));
        } catch (NumberFormatException e) {
            return err("价格有误");
        }
        // the list price less the chosen coupon, which must be for the course and within its dates
        String couponId = p.getOrDefault("couponid", "");
        if (!couponId.isEmpty()) {
            Map<String, String> c = find(couponsOf(uid), couponId);
            if (c == null || !listed(c.get("course"), p.get("course")) || !"1".equals(c.get("state"))) return err("优惠券不可用");
            price = price.subtract(new BigDecimal(c.get("price")));
        }
        if ("2".equals(p.get("type"))) {
            // the named car's open order, else the latest open one
            Map<String, String> o = null;
            for (Map<String, String> x : orders) {
                if (uid.equals(x.get("userid")) && ("100".equals(x.get("state")) || "1".equals(x.get("state")))
                        && (blank(p.get("carid")) || p.get("carid").equals(x.get("carid")))) o = x;
            }
            if (o == null) return err("没有可升级的订单");
            if (o.containsKey("upstate")) return err("您已升级过套餐");
            heldUpgrades.put(o.get("id"), new Upgrade(ids, price, couponId));
            return payment(o.get("id"));
        }
        Map<String, String> car = find(carsOf(uid), p.get("carid"));
        if (car == null) return err("请选择车辆");
        String id = next();
        String time = now();
        orders.add(map("id", id, "sn", "CM" + time.replaceAll("\\D", "") + id, "userid", uid,
                "carid", car.get("id"), "course", names(ids), "price", price.stripTrailingZeros().toPlainString(),
                "couponid", couponId, "type", p.getOrDefault("type", "1"),
                "addtime", time, "x", p.getOrDefault("x", ""), "y", p.getOrDefault("y", ""),
                "location", p.getOrDefault("location", ""), "state", UNPAID, "ps", "", "btime", "",
                "ftime", "", "star", "", "pss", "", "content", "", "imgfront", "", "imgafter", "",
                "number", car.get("number"), "brand", car.get("brand"), "color", car.get("color"),
                "size", car.get("size")));
        orderCourses.put(id, ids);
        return payment(id);
    }

    /** WeChat Pay's result notice: an unpaid order goes live, a held upgrade is applied, its coupon is used up. */
    private String payNotice(Map<String, String> p) {
        // WeChat Pay's real result notices carry a sign over their fields. This stub reads no sign
        // and checks only out_trade_no, result_code and total_fee.
        Map<String, String> o = find(orders, "sn", p.get("out_trade_no"));
        if (o == null) return payReply("FAIL", "订单不存在");
        boolean unpaid = UNPAID.equals(o.get("state"));
        Upgrade upgrade = heldUpgrades.get(o.get("id"));
        if (!unpaid && upgrade == null) return payReply("FAIL", "订单无待支付金额");
        if (!"SUCCESS".equals(p.get("result_code"))) return payReply("FAIL", "支付未成功");
        BigDecimal due = unpaid ? new BigDecimal(o.get("price")) : upgrade.price();
        try {
            if (new BigDecimal(p.getOrDefault("total_fee", "")).compareTo(due.movePointRight(2)) != 0) {
                return payReply("FAIL", "金额不符");
            }
        } catch (NumberFormatException e) {
            return payReply("FAIL", "金额不符");
        }
        String coupon = o.get("couponid");
        if (unpaid) {
            o.put("state", "100");
        } else {
            heldUpgrades.remove(o.get("id"));
            List<String> all = orderCourses.get(o.get("id"));
            all.addAll(upgrade.ids());
            o.put("course", names(all));
            o.put("price", new BigDecimal(o.get("price")).add(upgrade.price()).stripTrailingZeros().toPlainString());
            o.put("upstate", "1");
            coupon = upgrade.coupon();
        }
        if (!coupon.isEmpty()) usedCoupons.computeIfAbsent(o.get("userid"), k -> new HashSet<>()).add(coupon);
        return payReply("SUCCESS", "OK");
    }

    private static String payReply(String code, String msg) {
        return "<xml><return_code><![CDATA[" + code + "]]></return_code><return_msg><![CDATA[" + msg + "]]></return_msg></xml>";
    }

    /** WeChat Pay parameters, signed with MD5 over the sorted parameters and a key. */
    private Map<String, Object> payment(String orderId) {
        // Here appid, mch_id and the signing key are fixed, and prepay_id is random. In WeChat
        // Pay, prepay_id is issued by its unified order call, so the WeChat client cannot complete
        // a payment with these values.
        Map<String, String> d = map("appid", APPID, "mch_id", "1000000001",
                "prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""),
                "nonce_str", new BigInteger(128, random).toString(16),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(d).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + "key=" + PAY_KEY).getBytes(UTF_8));
            d.put("sign", String.format("%032X", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> r = ok("下单成功", "data", d);
        r.put("order_id", orderId);
        return r;
    }

    // ---- helpers ----

    private String checkCode(String tel, String time, String code) {
        String[] c = codes.get(tel);
        if (c == null || !c[1].equals(time) || !c[0].equals(code)) return "验证码错误";
        if (System.currentTimeMillis() / 1000 - Long.parseLong(c[1]) > CODE_SECONDS) return "验证码已过期";
        return null;
    }

    private Map<String, Object> upgrades(String serviceId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> c : data.courses) {
            if (c.get("service").equals(serviceId)) list.add(without(c, "service"));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("course", list);
        r.put("addcourse", addons(serviceId));
        return r;
    }

    private List<Map<String, String>> addons(String id) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> a : data.addcourses) {
            if (listed(a.get("with"), id)) list.add(without(a, "with"));
        }
        return list;
    }

    private String serviceOf(String id) {
        if (find(data.services, id) != null) return id;
        Map<String, String> c = find(data.courses, id);
        if (c != null) return c.get("service");
        Map<String, String> a = find(data.addcourses, id);
        return a == null ? null : serviceOf(a.get("with").split(",")[0]);
    }

    private String nameOf(String id) {
        for (List<Map<String, String>> list : List.of(data.services, data.courses, data.addcourses)) {
            Map<String, String> m = find(list, id);
            if (m != null) return m.get("name");
        }
        return null;
    }

    private String names(List<String> ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids) names.add(nameOf(id));
        return String.join(",", names);
    }

    private Map<String, String> orderOf(String id, String uid) {
        Map<String, String> o = find(orders, id);
        return o != null && !UNPAID.equals(o.get("state")) && (uid == null || uid.equals(o.get("userid"))) ? o : null;
    }

    /** The user's coupons not yet used on a paid order; usable (state "1") from btime to etime. */
    private List<Map<String, String>> couponsOf(String uid) {
        List<Map<String, String>> list = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (Map<String, String> c : copies(data.coupons)) {
            if (usedCoupons.getOrDefault(uid, Set.of()).contains(c.get("id"))) continue;
            c.put("state", today.isBefore(LocalDate.parse(c.get("btime"))) || today.isAfter(LocalDate.parse(c.get("etime"))) ? "0" : "1");
            c.put("userid", uid);
            c.put("addtime", joined.get(uid));
            list.add(c);
        }
        return list;
    }

    private List<Map<String, String>> carsOf(String uid) {
        return cars.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** Keeps the photo and gives the URL it is served at; "" for none. */
    private String photo(String name, byte[] image) {
        if (image == null) return "";
        photos.put("img/" + name, image);
        return "http://localhost:" + server.getAddress().getPort() + "/img/" + name;
    }

    private static byte[] read(Path file) {
        try {
            return file == null ? null : Files.readAllBytes(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The image's content type by its first bytes (PNG, JPEG or GIF), or null for none of them. */
    private static String imageType(byte[] b) {
        if (b == null || b.length < 4) return null;
        if ((b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) return "image/jpeg";
        return b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8' ? "image/gif" : null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean listed(String csv, String value) {
        return value != null && Arrays.asList(csv.split(",")).contains(value);
    }

    private static Map<String, String> find(List<Map<String, String>> list, String id) {
        return find(list, "id", id);
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) {
            if (value != null && value.equals(m.get(key))) return m;
        }
        return null;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> without(Map<String, String> m, String key) {
        Map<String, String> copy = new LinkedHashMap<>(m);
        copy.remove(key);
        return copy;
    }

    private static List<Map<String, String>> copies(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    private static Map<String, Object> ok(String info) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", 100);
        r.put("info", info);
        return r;
    }

    private static Map<String, Object> ok(String info, String key, Object value) {
        Map<String, Object> r = ok(info);
        r.put(key, value);
        return r;
    }

    private static Map<String, Object> err(String info) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", 0);
        r.put("info", info);
        return r;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** Form fields from the query and the body: urlencoded, or multipart (files go to files). */
    private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        form(ex.getRequestURI().getRawQuery(), p);
        if (type != null && type.contains("xml")) {
            // WeChat Pay's XML fields: <xml><name><![CDATA[value]]></name>...</xml>
            Matcher m = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)]]>|([^<]*))</\\1>").matcher(new String(body, UTF_8));
            while (m.find()) p.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
            return;
        }
        if (type == null || !type.startsWith("multipart/form-data")) {
            form(new String(body, UTF_8), p);
            return;
        }
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.endsWith("\r\n")) continue;
            String head = part.substring(0, h);
            Matcher m = name.matcher(head);
            if (!m.find()) continue;
            byte[] value = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (head.contains("filename=")) files.put(m.group(1), value);
            else p.put(m.group(1), new String(value, UTF_8));
        }
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }
}
