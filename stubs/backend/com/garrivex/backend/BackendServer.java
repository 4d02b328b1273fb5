// Replacement for the app's server (BaseUrlConstants.APIURL): see the class comment below.
package com.garrivex.backend;

import com.garrivex.backend.BackendState.Customer;
import com.garrivex.backend.BackendState.Order;
import com.garrivex.backend.BackendState.Waiter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Replacement for the app's server at BaseUrlConstants.APIURL (path /service-cloud/appService on a
 * host that cannot be reached here). Runs in-process on 127.0.0.1 with the JDK's HttpServer and
 * keeps its state in memory (BackendState, seeded from seed.json). Endpoints are
 * POST {@code <base>/<name>} with form fields as in shared/endpoints.md; replies are
 * {"code":"1","message":..,"object":..}, a refusal is code "2" with the message to show, an empty
 * list is code "404" "没有符合条件的数据" (ApiRequest's own text for that code) with an empty list.
 * Stored pictures are served back by GET {@code <base>/icon/..}, {@code <base>/image/..}; the
 * apk of each version (a placeholder, not installable) by GET {@code <base>/apk/..}.
 * Use: {@code BackendServer s = new BackendServer(0); String base = s.start(); ... s.stop();}
 */
public class BackendServer {
    public static final String PATH = "/service-cloud/appService";
    /** Sign-in later than this after serviceBegin needs a time statement. */
    static final int LATE_MINUTES = 15;
    static final int PAGE_SIZE = 10;

    private final HttpServer http;
    private volatile BackendState st = BackendState.load();
    private final Gson gson = new Gson();
    private final Random random = new Random();

    /** port 0 picks a free port. */
    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH + "/", this::handle);
    }

    /** Starts serving and returns the base URL. */
    public String start() {
        http.start();
        return baseUrl();
    }

    /** Drops all changes: the state is the seed again. */
    public void reset() {
        st = BackendState.load();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start());
    }

    /** A refusal: code "2" and the message, sent with the given HTTP status. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(String message) {
            this(message, 200);
        }

        Refused(String message, int status) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PATH.length() + 1);
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        synchronized (st) {
            out = st.files.get(name);
            if (out != null) {
                type = name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
            } else {
                JsonObject body;
                try {
                    body = call(name, form(ex));
                    if (body == null) {
                        status = 404;
                        body = reply("404", "没有该接口：" + name, null);
                    }
                } catch (Refused e) {
                    status = e.status;
                    body = reply("2", e.getMessage(), null);
                } catch (RuntimeException e) {
                    status = 500;
                    body = reply("500", "程序内部错误：" + e, null);
                }
                out = body.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query and urlencoded body fields; a missing field reads as "". */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v.trim();
            }
        };
        String q = ex.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
        String all = (q == null ? "" : q) + "&" + new String(body.toByteArray(), StandardCharsets.UTF_8);
        for (String kv : all.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return f;
    }

    private JsonObject call(String name, Map<String, String> f) {
        switch (name) {
            case "getTenantsTree": return reply("1", "查询成功", st.tenantsTree);
            case "waiterRegister": return waiterRegister(f);
            case "getCheckCode": return getCheckCode(f);
            case "waiterLogin": return waiterLogin(f);
            // an unknown id is a query without result: "object" is null
            case "findWaiterById": return reply("1", "查询成功", st.waiter(f.get("id")) == null ? null : waiterJson(st.waiter(f.get("id"))));
            case "waiterEdit": return waiterEdit(f);
            case "editPassword": return editPassword(f);
            case "editMobile": return editMobile(f);
            case "getPassword": return getPassword(f);
            case "startOrderForm": return startOrderForm(f);
            case "scanWorkOrder": return scanWorkOrder(f);
            case "getServiceType": return list(select(st.serviceItems, i -> i.get("tenantsId").getAsString().equals(f.get("tenantsId"))), false);
            case "waiterOrder": return waiterOrder(f);
            case "historyNoHandled": return list(orders(f, o -> f.get("waiterId").equals(o.waiterId)
                    && (o.workStatus == 3 || o.workStatus == 4 || o.workStatus == 7), false), true);
            case "toBeHandle": return list(orders(f, o -> f.get("waiterId").equals(o.waiterId), true), true);
            case "getWorkByStatus": return getWorkByStatus(f);
            case "getGrapWorkList": return list(orders(f, o -> open(o) && o.tenantsId.equals(f.get("tenantsId"))
                    && f.get("stationId").equals(o.stationId == null ? "" : o.stationId), false), false);
            case "updateGrabWorkOrder": return updateGrabWorkOrder(f);
            case "timeAndLocationStatement": return timeAndLocationStatement(f);
            case "signIn": return sign(f, true);
            case "signOut": return sign(f, false);
            case "getWorkOrderImages": return getWorkOrderImages(f);
            case "findToBeHandleCount": return findToBeHandleCount(f);
            case "getWorkOrder": return reply("1", "查询成功", need(st.order(f.get("workOrderId")), "工单不存在"));
            case "getPushRecordService": return list(select(st.pushes, p -> p.get("waiterId").getAsString().equals(f.get("waiterId"))), false);
            case "submitFeedBack": return submitFeedBack(f);
            case "getFeedBack": return list(st.feedback, false); // for checks: the stored feedback
            case "getAppVersion": return getAppVersion(f);
            default: return null;
        }
    }

    // ---- waiters

    private JsonObject waiterLogin(Map<String, String> f) {
        Waiter w = st.waiterBy(f.get("waiterUkey"), false);
        if (w == null || !w.password.equals(f.get("password"))) throw new Refused("用户名或密码错误");
        w.registrationId = f.get("registrationId");
        st.lastLogin = w;
        return reply("1", "登录成功", waiterJson(w));
    }

    /** The login name (waiterUkey) of a registered waiter is the mobile. */
    private JsonObject waiterRegister(Map<String, String> f) {
        String tenantsId = f.get("tenantsId"), mobile = f.get("mobile"), password = f.get("password");
        if (tenantsId.isEmpty() || f.get("name").isEmpty() || mobile.isEmpty() || f.get("identifyNo").isEmpty()
                || password.isEmpty() || f.get("checkCode").isEmpty()) throw new Refused("请填写完整的注册信息");
        if (st.tenantName(tenantsId) == null) throw new Refused("所选机构不存在");
        if (st.waiterBy(mobile, true) != null || st.waiterBy(mobile, false) != null) throw new Refused("该手机号已注册");
        if (password.length() < 6 || password.length() > 12) throw new Refused("密码须为6-12位");
        useCheckCode(mobile, f.get("checkCode"));
        Waiter w = new Waiter();
        w.id = "W" + st.next();
        w.waiterNo = "NO" + w.id.substring(1);
        w.waiterUkey = mobile;
        w.mobile = mobile;
        w.password = password;
        w.waiterName = f.get("name");
        w.identifyNo = f.get("identifyNo");
        w.tenantsId = tenantsId;
        w.stationNo = st.firstStation(tenantsId);
        w.missionTrans = "0";
        w.level = "1";
        w.isPosition = "0";
        st.waiters.add(w);
        return reply("1", "注册成功，登录名为手机号" + mobile, mobile);
    }

    /** Issues a 6-digit code for the mobile; this test server puts it in the reply. */
    private JsonObject getCheckCode(Map<String, String> f) {
        String mobile = f.get("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Refused("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        st.checkCodes.put(mobile, code);
        return reply("1", "验证码已发送：" + code, code);
    }

    private void useCheckCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(st.checkCodes.get(mobile))) throw new Refused("验证码错误");
        st.checkCodes.remove(mobile);
    }

    private JsonObject waiterEdit(Map<String, String> f) {
        Waiter w = need(st.waiter(f.get("id")), "用户不存在");
        String sex = f.get("sex");
        if (!sex.isEmpty() && !sex.equals("0") && !sex.equals("1")) throw new Refused("性别参数错误");
        if (!f.get("iconData").isEmpty()) {
            String file = "icon/" + w.id + ".jpg";
            st.files.put(file, image(f.get("iconData")));
            w.icon = baseUrl() + "/" + file + "?v=" + st.next();
        }
        if (!sex.isEmpty()) {
            w.sex = sex;
            w.sexName = sex.equals("0") ? "男" : "女";
        }
        return reply("1", "修改成功", waiterJson(w));
    }

    /**
     * The app reads this reply raw and takes any HTTP 2xx as changed; a refusal reaches the user
     * only as ApiRequest's fixed non-2xx text. So refusals are HTTP 403 (wrong old password) or
     * 400 (unknown waiter, new password not 6-12 characters), with the reason in the JSON body.
     */
    private JsonObject editPassword(Map<String, String> f) {
        Waiter w = st.waiter(f.get("waiterId"));
        if (w == null) throw new Refused("用户不存在", 400);
        if (!w.password.equals(f.get("oldPass"))) throw new Refused("原密码错误", 403);
        String p = f.get("newPass");
        if (p.length() < 6 || p.length() > 12) throw new Refused("新密码须为6-12位", 400);
        w.password = p;
        return reply("1", "密码修改成功，请重新登录", null);
    }

    /** The app sends no waiter id here: a waiterId field is used if present, else the last login. */
    private JsonObject editMobile(Map<String, String> f) {
        Waiter w = f.get("waiterId").isEmpty() ? st.lastLogin : st.waiter(f.get("waiterId"));
        if (w == null) throw new Refused("请先登录");
        String mobile = f.get("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Refused("请输入正确的手机号");
        Waiter other = st.waiterBy(mobile, true);
        if (other != null && other != w) throw new Refused("该手机号已被使用");
        useCheckCode(mobile, f.get("checkCode"));
        w.mobile = mobile;
        return reply("1", "手机号修改成功", mobile);
    }

    /** Sets a new random 6-digit password ("sent by SMS"; this test server puts it in the reply). */
    private JsonObject getPassword(Map<String, String> f) {
        Waiter w = need(st.waiterBy(f.get("mobile"), true), "该手机号未注册");
        if (!w.waiterUkey.equals(f.get("waiterUkey"))) throw new Refused("用户名与手机号不匹配");
        w.password = String.format("%06d", random.nextInt(1000000));
        JsonObject r = new JsonObject();
        r.addProperty("waiterId", w.id);
        r.addProperty("mobile", w.mobile);
        r.addProperty("createDate", BackendState.now());
        st.resets.add(r);
        return reply("1", "新密码已通过短信发送：" + w.password, null);
    }

    private JsonObject waiterJson(Waiter w) {
        JsonObject j = gson.toJsonTree(w).getAsJsonObject();
        j.remove("password");
        j.addProperty("tenantsName", st.tenantName(w.tenantsId));
        return j;
    }

    // ---- customers and orders

    /** The customer's booked slot is today at the customer's usual times. */
    private JsonObject startOrderForm(Map<String, String> f) {
        Customer c = need(st.customer(f.get("customerUkey"), f.get("tenantsId")), "未找到该用户，请核对用户唯一码");
        JsonObject j = gson.toJsonTree(c).getAsJsonObject();
        String today = LocalDate.now().toString();
        j.addProperty("serviceDate", today);
        j.addProperty("serviceBegin", today + " " + c.serviceBegin);
        j.addProperty("serviceEnd", today + " " + c.serviceEnd);
        return reply("1", "查询成功", j);
    }

    /** The waiter's unfinished orders (3, 4, 7) for the customer. */
    private JsonObject scanWorkOrder(Map<String, String> f) {
        Customer c = need(st.customer(f.get("customerUkey"), f.get("tenantsId")), "未找到该用户，请核对用户唯一码");
        return list(orders(f, o -> f.get("waiterId").equals(o.waiterId) && c.customerUkey.equals(o.customerUkey)
                && (o.workStatus == 3 || o.workStatus == 4 || o.workStatus == 7), false), false);
    }

    private JsonObject waiterOrder(Map<String, String> f) {
        Waiter w = need(st.waiter(f.get("waiterId")), "用户不存在");
        Customer c = need(st.customer(f.get("customerUkey"), w.tenantsId), "未找到该用户，请核对用户唯一码");
        JsonObject item = need(st.item(f.get("serviceItemId")), "请选择服务项目");
        LocalDateTime b = BackendState.parse(f.get("serviceBegin")), e = BackendState.parse(f.get("serviceEnd"));
        if (b == null || e == null || e.isBefore(b)) throw new Refused("服务时间不正确");
        Order o = new Order();
        o.id = st.next();
        o.serviceBegin = b.format(BackendState.TIME);
        o.serviceEnd = e.format(BackendState.TIME);
        o.serviceAddress = f.get("serviceAddress");
        o.serviceContent = f.get("serviceContent");
        o.serviceItemName = f.get("serviceItemName");
        o.serviceMoney = f.get("serviceMoney");
        o.tenantsId = w.tenantsId;
        o.workStatus = 3;
        st.fill(o, c, w, item);
        st.orders.add(o);
        st.pushNew(o);
        return reply("1", "发起工单成功!", o);
    }

    private JsonObject getWorkByStatus(Map<String, String> f) {
        String s = f.get("status");
        Predicate<Order> p;
        if (s.equals("1")) p = o -> o.workStatus == 3 || o.workStatus == 7;
        else if (s.equals("2")) p = o -> o.workStatus == 4;
        else if (s.equals("3")) p = o -> o.workStatus == 6 || o.workStatus == 8 || o.workStatus == 10;
        else throw new Refused("工单状态参数错误");
        return list(orders(f, o -> f.get("waiterId").equals(o.waiterId) && p.test(o), s.equals("3")), true);
    }

    /**
     * Orders passing {@code which} and the request's filters: customerName/serviceAddress/workNo
     * (contains), serviceBegin..serviceEnd (the order's serviceBegin within; a bare date end means
     * its whole day), pageNumber (1-based, PAGE_SIZE a page; none or empty = all). Sorted by
     * serviceBegin, newest first if asked.
     */
    private List<Order> orders(Map<String, String> f, Predicate<Order> which, boolean newestFirst) {
        LocalDateTime from = BackendState.parse(f.get("serviceBegin")), to = BackendState.parse(f.get("serviceEnd"));
        if (to != null && !f.get("serviceEnd").contains(":")) to = to.plusDays(1).minusSeconds(1);
        List<Order> l = new ArrayList<>();
        for (Order o : st.orders) {
            LocalDateTime b = BackendState.parse(o.serviceBegin);
            if (which.test(o) && o.customerName.contains(f.get("customerName")) && o.serviceAddress.contains(f.get("serviceAddress"))
                    && o.workNo.contains(f.get("workNo")) && (from == null || !b.isBefore(from)) && (to == null || !b.isAfter(to)))
                l.add(o);
        }
        Comparator<Order> byBegin = Comparator.comparing(o -> o.serviceBegin);
        l.sort(newestFirst ? byBegin.reversed() : byBegin);
        int page = f.get("pageNumber").matches("\\d+") ? Integer.parseInt(f.get("pageNumber")) : 0;
        if (page < 1) return l;
        return new ArrayList<>(l.subList(Math.min(l.size(), (page - 1) * PAGE_SIZE), Math.min(l.size(), page * PAGE_SIZE)));
    }

    private static boolean open(Order o) {
        return (o.waiterId == null || o.waiterId.isEmpty()) && (o.workStatus == 3 || o.workStatus == 7);
    }

    private JsonObject updateGrabWorkOrder(Map<String, String> f) {
        Order o = need(st.order(f.get("workOrderId")), "工单不存在");
        Waiter w = need(st.waiter(f.get("waiterId")), "用户不存在");
        if (!open(o)) throw new Refused("该工单已被抢");
        if (!o.tenantsId.equals(w.tenantsId) || (o.stationId != null && !o.stationId.isEmpty() && !o.stationId.equals(w.stationNo)))
            throw new Refused("该工单不属于您的服务站");
        o.waiterId = w.id;
        o.waiterName = w.waiterName;
        st.push(w.id, "抢单成功 " + o.workNo + "：" + o.customerName + " " + o.serviceBegin, o.id);
        return reply("1", "抢单成功", o.workNo);
    }

    /**
     * isTimeStatement: sign-in (status 3/7) on a day other than the service day → "2" (refused,
     * signIn refuses it too); more than LATE_MINUTES after serviceBegin → "0" (reason required);
     * else "1". Sign-out (status 4) before serviceEnd → "0", else "1". Other statuses → "2".
     * isLocationStatement: "0" (reason required when the app finds itself over 400 m away) when the
     * order has service coordinates, "1" when it has none to check against.
     */
    private JsonObject timeAndLocationStatement(Map<String, String> f) {
        Order o = need(st.order(f.get("workId")), "工单不存在");
        LocalDateTime now = LocalDateTime.now();
        String time;
        if (o.workStatus == 3 || o.workStatus == 7) {
            time = !serviceDay(o) ? "2" : now.isAfter(BackendState.parse(o.serviceBegin).plusMinutes(LATE_MINUTES)) ? "0" : "1";
        } else if (o.workStatus == 4) {
            time = now.isBefore(BackendState.parse(o.serviceEnd)) ? "0" : "1";
        } else {
            time = "2";
        }
        JsonObject r = new JsonObject();
        r.addProperty("isTimeStatement", time);
        r.addProperty("isLocationStatement", o.serviceLocationX == null || o.serviceLocationY == null ? "1" : "0");
        r.addProperty("id", o.id);
        return reply("1", "查询成功", r);
    }

    private static boolean serviceDay(Order o) {
        return BackendState.parse(o.serviceBegin).toLocalDate().equals(LocalDate.now());
    }

    /** Sign-in: status 3/7 on the service day → 4. Sign-out: status 4 → 6. Records the form. */
    private JsonObject sign(Map<String, String> f, boolean in) {
        Order o = need(st.order(f.get("id")), "工单不存在");
        if (!f.get("waiterId").equals(o.waiterId)) throw new Refused("这不是您的工单");
        if (in && o.workStatus != 3 && o.workStatus != 7) throw new Refused("工单不是待签入状态");
        if (!in && o.workStatus != 4) throw new Refused("工单不是待签出状态");
        if (in && !serviceDay(o)) throw new Refused("非服务当天，不能签入");
        byte[] tape = f.get("tapeName").isEmpty() ? null : image(f.get("tapeName"));
        Map<String, Object> rec = new TreeMap<String, Object>(f);
        rec.remove("imageData");
        rec.remove("tapeName");
        rec.put("images", storeImages(o.id + (in ? "_in" : "_out"), f.get("imageData")));
        if (tape != null) {
            st.files.put("image/" + o.id + "_tape.mp3", tape);
            rec.put("tape", baseUrl() + "/image/" + o.id + "_tape.mp3");
        }
        LocalDateTime t = BackendState.parse(f.get(in ? "actrueBegin" : "actrueEnd"));
        String time = t == null ? BackendState.now() : t.format(BackendState.TIME);
        if (in) {
            o.signIn = rec;
            o.actrueBegin = time;
            o.workStatus = 4;
        } else {
            o.signOut = rec;
            o.actrueEnd = time;
            o.workStatus = 6;
        }
        return reply("1", in ? "签入成功" : "签出成功", o.workNo);
    }

    /**
     * The pictures that signIn (signType "1") or signOut ("2") stored for the order, each as
     * {"imageName", "imageData" (Base64)}; an order without them answers "1" with an empty list.
     */
    private JsonObject getWorkOrderImages(Map<String, String> f) {
        Order o = need(st.order(f.get("workOrderId")), "工单不存在");
        if (!o.tenantsId.equals(f.get("tenantsId"))) throw new Refused("工单不存在");
        if (!f.get("signType").equals("1") && !f.get("signType").equals("2")) throw new Refused("签到类型参数错误");
        Map<String, Object> rec = f.get("signType").equals("1") ? o.signIn : o.signOut;
        List<JsonObject> images = new ArrayList<>();
        for (Object url : rec == null ? new ArrayList<>() : (List<?>) rec.get("images")) {
            String name = url.toString().substring(url.toString().lastIndexOf('/') + 1);
            JsonObject image = new JsonObject();
            image.addProperty("imageName", name);
            image.addProperty("imageData", Base64.getEncoder().encodeToString(st.files.get("image/" + name)));
            images.add(image);
        }
        return reply("1", "查询成功", images);
    }

    /** The waiter's orders by state (to do, doing, done) whose serviceBegin lies in beginTime..endTime (a bare date end means its whole day; none = no limit). */
    private JsonObject findToBeHandleCount(Map<String, String> f) {
        need(st.waiter(f.get("waiterId")), "用户不存在");
        LocalDateTime from = BackendState.parse(f.get("beginTime")), to = BackendState.parse(f.get("endTime"));
        if (to != null && !f.get("endTime").contains(":")) to = to.plusDays(1).minusSeconds(1);
        int[] n = new int[3];
        for (Order o : st.orders) {
            LocalDateTime b = BackendState.parse(o.serviceBegin);
            if (!f.get("waiterId").equals(o.waiterId) || from != null && b.isBefore(from) || to != null && b.isAfter(to)) continue;
            if (o.workStatus == 3 || o.workStatus == 7) n[0]++;
            else if (o.workStatus == 4) n[1]++;
            else if (o.workStatus == 6 || o.workStatus == 8 || o.workStatus == 10) n[2]++;
        }
        JsonObject m = new JsonObject();
        for (int i = 0; i < 3; i++) m.addProperty("count" + (i + 1), String.valueOf(n[i]));
        JsonObject r = reply("1", "查询成功", null);
        r.add("map", m);
        return r;
    }

    // ---- notices, feedback, versions

    private JsonObject submitFeedBack(Map<String, String> f) {
        if (f.get("content").isEmpty()) throw new Refused("请输入反馈内容");
        JsonObject fb = new JsonObject();
        String id = st.next();
        fb.addProperty("id", id);
        fb.addProperty("waiterId", f.get("waiterUkey"));
        fb.addProperty("tenantsId", f.get("tenantsId"));
        fb.addProperty("content", f.get("content"));
        fb.addProperty("mobile", f.get("mobile"));
        fb.addProperty("createDate", BackendState.now());
        fb.add("images", gson.toJsonTree(storeImages("feedback_" + id, f.get("imageData"))));
        st.feedback.add(fb);
        return reply("1", "反馈成功！", id);
    }

    /** The highest version for appKind/appType (an empty field matches any); downloadUrl relative to the base. */
    private JsonObject getAppVersion(Map<String, String> f) {
        JsonObject best = null;
        for (JsonObject v : st.versions) {
            if (!f.get("appKind").isEmpty() && !f.get("appKind").equals(v.get("appKind").getAsString())) continue;
            if (!f.get("appType").isEmpty() && !f.get("appType").equals(v.get("appType").getAsString())) continue;
            if (best == null || compareVersions(v.get("versions").getAsString(), best.get("versions").getAsString()) > 0) best = v;
        }
        if (best == null) throw new Refused("暂无版本信息");
        JsonObject r = best.deepCopy();
        r.addProperty("downloadUrl", baseUrl() + "/" + best.get("downloadUrl").getAsString());
        return reply("1", "查询成功", r);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) return d;
        }
        return 0;
    }

    // ---- helpers

    private JsonObject reply(String code, String message, Object object) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        if (object != null) r.add("object", gson.toJsonTree(object));
        return r;
    }

    /** A list reply; {"result": list} when wrapped (WorksList). */
    private JsonObject list(List<?> l, boolean wrapped) {
        Object object = l;
        if (wrapped) {
            Map<String, Object> page = new HashMap<>();
            page.put("result", l);
            object = page;
        }
        return l.isEmpty() ? reply("404", "没有符合条件的数据", object) : reply("1", "查询成功", object);
    }

    private static <T> List<T> select(List<T> all, Predicate<T> p) {
        List<T> l = new ArrayList<>();
        for (T t : all) if (p.test(t)) l.add(t);
        return l;
    }

    private static <T> T need(T t, String refusal) {
        if (t == null) throw new Refused(refusal);
        return t;
    }

    /** Stores comma-joined Base64 pictures as image/<prefix>_<n>.jpg; returns their URLs. */
    private List<String> storeImages(String prefix, String imageData) {
        List<byte[]> pictures = new ArrayList<>();
        for (String data : imageData.split(",")) if (!data.trim().isEmpty()) pictures.add(image(data));
        List<String> urls = new ArrayList<>();
        for (byte[] b : pictures) {
            String file = "image/" + prefix + "_" + (urls.size() + 1) + ".jpg";
            st.files.put(file, b);
            urls.add(baseUrl() + "/" + file);
        }
        return urls;
    }

    /** Base64 (line breaks allowed) → bytes; refuses data that is not Base64. */
    private static byte[] image(String base64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64);
            if (b.length > 0) return b;
        } catch (IllegalArgumentException ignored) {
        }
        throw new Refused("图片数据错误");
    }
}
