// Part of the replacement for the app's server: its in-memory state, seeded from seed.json.
package com.garrivex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of BackendServer. The seed fields are read from seed.json (next to this class);
 * seed order dates are day offsets from today plus a time of day, resolved at load.
 */
class BackendState {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** JSON names are those of PersonalBean.Employee; password is never sent back. */
    static class Waiter {
        String id, icon, mobile, password, tenantsId, location, cooperationState, cooperationStateName,
                sex, sexName, stationNo, saleId, synopsis, waiterName, waiterNo, locationX, locationY,
                missionTrans, maxOrders, level, waiterUkey, locationFlag, isPosition, startPermission,
                identifyNo, registrationId;
    }

    /** Customer bean fields; serviceBegin/serviceEnd are the booked time of day ("HH:mm:ss"). */
    static class Customer {
        String id, customerUkey, customerName, customerPhone, serviceAreaName, serviceAddress,
                serviceLocationX, serviceLocationY, tenantsId, serviceBegin, serviceEnd;
    }

    /** A work order: the WorkDt fields plus owner, money and the sign-in/out records. */
    static class Order {
        String id, workNo, processInstanceId, waiterId, waiterName, stationId, tenantsId, customerUkey,
                serviceItemId, serviceItemName, customerName, customerPhone, serviceAddress, serviceContent,
                serviceMoney, serviceDate, serviceBegin, serviceEnd, actrueBegin, actrueEnd,
                serviceLocationX, serviceLocationY, createDate;
        int workStatus;
        Integer day; // seed only: service day as an offset from today
        Map<String, Object> signIn, signOut;
    }

    // seed
    JsonArray tenantsTree;
    List<JsonObject> stations, serviceItems, versions;
    List<Waiter> waiters;
    List<Customer> customers;
    List<Order> orders;

    // runtime
    transient List<JsonObject> pushes, feedback, resets;
    transient Map<String, String> checkCodes;
    transient Map<String, byte[]> files;
    transient Waiter lastLogin;
    transient int seq;

    static BackendState load() {
        try (Reader r = new InputStreamReader(BackendState.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)) {
            BackendState s = new Gson().fromJson(r, BackendState.class);
            s.pushes = new ArrayList<>();
            s.feedback = new ArrayList<>();
            s.resets = new ArrayList<>();
            s.checkCodes = new HashMap<>();
            s.files = new HashMap<>();
            s.seq = 5000;
            // each version's apk: a placeholder, not installable
            for (JsonObject v : s.versions) {
                s.files.put(v.get("downloadUrl").getAsString(), ("placeholder apk of waiter " + v.get("versions").getAsString()).getBytes(StandardCharsets.UTF_8));
            }
            for (Order o : s.orders) {
                LocalDate d = LocalDate.now().plusDays(o.day);
                o.day = null;
                o.serviceBegin = d + " " + o.serviceBegin;
                o.serviceEnd = d + " " + o.serviceEnd;
                if (o.actrueBegin != null) o.actrueBegin = d + " " + o.actrueBegin;
                if (o.actrueEnd != null) o.actrueEnd = d + " " + o.actrueEnd;
                s.fill(o, s.customer(o.customerUkey, ""), s.waiter(o.waiterId), s.item(o.serviceItemId));
                if (o.waiterId != null) s.pushNew(o);
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** Completes an order from its customer, waiter and service item. */
    void fill(Order o, Customer c, Waiter w, JsonObject item) {
        o.customerUkey = c.customerUkey;
        o.customerName = c.customerName;
        o.customerPhone = c.customerPhone;
        if (o.serviceAddress == null || o.serviceAddress.isEmpty()) o.serviceAddress = c.serviceAddress;
        o.serviceLocationX = c.serviceLocationX;
        o.serviceLocationY = c.serviceLocationY;
        if (o.tenantsId == null) o.tenantsId = c.tenantsId;
        if (w != null) {
            o.waiterId = w.id;
            o.waiterName = w.waiterName;
            o.stationId = w.stationNo;
        }
        o.serviceItemId = item.get("id").getAsString();
        if (o.serviceItemName == null || o.serviceItemName.isEmpty()) o.serviceItemName = item.get("name").getAsString();
        if (o.serviceMoney == null) o.serviceMoney = item.get("serviceMoney").getAsString();
        o.serviceDate = o.serviceBegin.substring(0, 10);
        o.workNo = "GD" + o.serviceDate.replace("-", "") + o.id;
        o.processInstanceId = "P" + o.id;
        o.createDate = now();
    }

    void pushNew(Order o) {
        push(o.waiterId, "您有新工单 " + o.workNo + "：" + o.customerName + " " + o.serviceItemName + " " + o.serviceBegin, o.id);
    }

    void push(String waiterId, String content, String workId) {
        JsonObject p = new JsonObject();
        p.addProperty("waiterId", waiterId);
        p.addProperty("content", content);
        p.addProperty("createDate", now());
        p.addProperty("workId", workId);
        pushes.add(0, p);
    }

    String next() {
        return String.valueOf(++seq);
    }

    Waiter waiter(String id) {
        for (Waiter w : waiters) if (w.id.equals(id)) return w;
        return null;
    }

    Waiter waiterBy(String ukeyOrMobile, boolean byMobile) {
        for (Waiter w : waiters) if ((byMobile ? w.mobile : w.waiterUkey).equals(ukeyOrMobile)) return w;
        return null;
    }

    /** The customer with that ukey, in that tenant unless tenantsId is empty. */
    Customer customer(String ukey, String tenantsId) {
        for (Customer c : customers)
            if (c.customerUkey.equals(ukey) && (tenantsId.isEmpty() || tenantsId.equals(c.tenantsId))) return c;
        return null;
    }

    Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    JsonObject item(String id) {
        for (JsonObject i : serviceItems) if (i.get("id").getAsString().equals(id)) return i;
        return null;
    }

    /** Name of a tenant of the tree, null if there is none with that id. */
    String tenantName(String id) {
        for (JsonElement g : tenantsTree)
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("tenantsList"))
                if (t.getAsJsonObject().get("id").getAsString().equals(id)) return t.getAsJsonObject().get("name").getAsString();
        return null;
    }

    String firstStation(String tenantsId) {
        for (JsonObject st : stations) if (st.get("tenantsId").getAsString().equals(tenantsId)) return st.get("id").getAsString();
        return "";
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" (also with 年月日); null if blank or bad. */
    static LocalDateTime parse(String s) {
        if (s == null) return null;
        s = s.trim().replace('年', '-').replace('月', '-').replace("日", "");
        if (s.length() == 10) s += " 00:00:00";
        else if (s.length() == 16) s += ":00";
        try {
            return LocalDateTime.parse(s, TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
