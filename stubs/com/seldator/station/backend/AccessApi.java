/*
 * Part of the stand-in for the app's backend (see BackendServer): door access. On the legacy
 * host C (?r=AccessControl/...): key list, grant and revoke, key requests with accept and
 * refuse, logs, projects and rooms. The key service K (PascalCase {Code, Message, Value}) hands
 * out the keys those grants give: one per room, with the room's lock data (Bluetooth and audio),
 * visitor keys with their H5 page, and the open log. The SDK licence check always refuses here.
 */
package com.seldator.station.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccessApi {

    private final Store s;

    AccessApi(Store s) {
        this.s = s;
    }

    private String appKey() {
        return J.s(s.seed, "cardAppKey", "station-card-key");
    }

    /** C app/getAccessControllConfig: the key service's address (this server) and its Base64 key. */
    JsonObject config(Req r) {
        String key = Base64.getEncoder().encodeToString(appKey().getBytes(StandardCharsets.UTF_8));
        return J.o("config", J.o("host", s.base + "/card", "appKey", key));
    }

    // rooms and grants ---------------------------------------------------------------------------

    private boolean isAdmin(JsonObject room, String phone) {
        return J.strings(J.arr(room, "admins")).contains(phone);
    }

    private boolean active(JsonObject grant) {
        String st = J.s(grant, "stateValue");
        return ("1".equals(st) || "2".equals(st)) && s.now() <= J.l(grant, "endTime", Long.MAX_VALUE);
    }

    /** The rooms a phone holds a key for: as admin, or by an active grant. */
    private List<JsonObject> keyRooms(String phone) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : s.table("doorRooms")) {
            boolean has = isAdmin(room, phone);
            for (JsonObject g : s.all("grants", "roomId", J.s(room, "roomId"))) {
                has |= phone.equals(J.s(g, "mobile")) && active(g);
            }
            if (has) rooms.add(room);
        }
        return rooms;
    }

    private JsonObject community(JsonObject room) {
        return s.one("communities", "scId", J.s(room, "scId"));
    }

    private JsonObject roomKey(JsonObject room, String phone) {
        return J.o("id", J.s(room, "roomId"), "roomId", J.s(room, "roomId"), "roomName", J.s(room, "roomName"),
                "roomNo", J.s(room, "roomNo"), "communityName", J.s(community(room), "name"),
                "buildingName", J.s(room, "buildingName"), "companyName", J.s(room, "companyName", ""),
                "isAdmin", isAdmin(room, phone) ? "1" : "0");
    }

    /** C AccessControl/getKeyList: the user's keys (grouped by community) and the rooms they run. */
    JsonObject keyList(Req r) {
        String phone = J.s(r.user(), "phone");
        JsonArray adminList = new JsonArray();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject room : keyRooms(phone)) {
            JsonObject key = roomKey(room, phone);
            if (isAdmin(room, phone)) adminList.add(key);
            String name = J.s(key, "communityName");
            if (!groups.containsKey(name)) groups.put(name, new JsonArray());
            groups.get(name).add(key);
        }
        JsonArray grouped = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) grouped.add(J.o("name", g.getKey(), "list", g.getValue()));
        return J.o("hadGrantAble", adminList.size() > 0, "adminList", adminList, "adminListGroupByCommunity", grouped);
    }

    private JsonObject adminRoom(JsonObject u, String roomId) {
        JsonObject room = s.must("doorRooms", "roomId", roomId, "房间不存在");
        if (!isAdmin(room, J.s(u, "phone"))) throw new Fail("0080001", "您不是该房间的管理员");
        return room;
    }

    private JsonObject addGrant(JsonObject room, String mobile, String nickname, String grantor, String stateValue) {
        JsonObject g = J.o("id", s.nextId(), "roomId", J.s(room, "roomId"), "mobile", mobile, "nickname", nickname,
                "grantor", grantor, "createTime", s.now(), "stateValue", stateValue,
                "endTime", s.now() + 365L * 24 * 3600 * 1000);
        s.table("grants").add(g);
        return g;
    }

    /** C AccessControl/grant: an admin gives a room key to a mobile number. */
    JsonObject grant(Req r) {
        JsonObject u = r.user();
        JsonObject room = adminRoom(u, r.need("roomId"));
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail("0080002", "手机号格式不正确");
        if (keyRooms(mobile).contains(room)) throw new Fail("0080003", "该手机号已有此房间的钥匙");
        addGrant(room, mobile, r.str("nickname", ""), J.s(u, "phone"), "1");
        return J.o("result", "1");
    }

    private static final String[] GRANT_STATES = {"", "已授权", "已授权", "", "已取消"};

    private JsonObject grantView(JsonObject g) {
        JsonObject room = s.one("doorRooms", "roomId", J.s(g, "roomId"));
        int st = J.i(g, "stateValue", 1);
        if (st != 4 && !active(g)) st = 4;
        return J.o("id", J.s(g, "id"), "name", J.s(community(room), "name"), "nickname", J.s(g, "nickname", ""),
                "mobile", J.s(g, "mobile"), "roomName", J.s(room, "roomName"),
                "createTime", String.valueOf(J.l(g, "createTime", 0) / 1000), "state", GRANT_STATES[st],
                "stateValue", String.valueOf(st), "tag", "");
    }

    /** C AccessControl/getAuthLogList: the grants this admin made, newest first. */
    JsonObject authLog(Req r) {
        String phone = J.s(r.user(), "phone");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = s.all("grants", "grantor", phone);
        for (int i = all.size() - 1; i >= 0; i--) rows.add(grantView(all.get(i)));
        return legacyPage(rows, r);
    }

    /** C AccessControl/cancleGrant: revokes grants (ids "12,15" or "12:138…,15:139…"). */
    JsonObject cancelGrant(Req r) {
        String phone = J.s(r.user(), "phone");
        int done = 0;
        for (String id : ids(r.need("ids"))) {
            JsonObject g = s.one("grants", "id", id);
            if (g != null && phone.equals(J.s(g, "grantor"))) {
                g.addProperty("stateValue", "4");
                done++;
            }
        }
        if (done == 0) throw new Fail("0080004", "没有可取消的授权");
        return J.o("result", String.valueOf(done));
    }

    // requests -----------------------------------------------------------------------------------

    JsonObject projects(Req r) {
        String keyword = r.str("keyword", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.table("communities")) {
            if (J.s(c, "name").contains(keyword)) {
                rows.add(J.o("scId", J.s(c, "scId"), "name", J.s(c, "name"), "cityName", J.s(c, "cityName")));
            }
        }
        return J.o("list", J.a(rows));
    }

    JsonObject rooms(Req r) {
        String keyword = r.str("keyword", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject room : s.all("doorRooms", "scId", r.need("scId"))) {
            if (J.s(room, "roomName").contains(keyword)) {
                rows.add(J.o("roomId", J.s(room, "roomId"), "roomName", J.s(room, "roomName")));
            }
        }
        return J.o("list", J.a(rows));
    }

    /** C account/selectRoom: the user asks the room's admins for a key. */
    JsonObject request(Req r) {
        JsonObject u = r.user();
        JsonObject room = s.must("doorRooms", "roomId", r.need("roomId"), "房间不存在");
        String phone = J.s(u, "phone");
        if (keyRooms(phone).contains(room)) throw new Fail("0080003", "您已有此房间的钥匙");
        for (JsonObject q : s.all("requests", "roomId", J.s(room, "roomId"))) {
            if (phone.equals(J.s(q, "mobile")) && "1".equals(J.s(q, "stateValue"))) throw new Fail("0080005", "您已申请过，请等待管理员审核");
        }
        s.table("requests").add(J.o("id", s.nextId(), "roomId", J.s(room, "roomId"), "mobile", phone,
                "nickname", J.s(u, "username", ""), "createTime", s.now(), "stateValue", "1", "read", false));
        return new JsonObject();
    }

    private static final String[] REQUEST_STATES = {"", "待审核", "已同意", "已拒绝"};

    private JsonObject requestView(JsonObject q) {
        JsonObject room = s.one("doorRooms", "roomId", J.s(q, "roomId"));
        int st = J.i(q, "stateValue", 1);
        return J.o("id", J.s(q, "id"), "name", J.s(community(room), "name"), "nickname", J.s(q, "nickname", ""),
                "mobile", J.s(q, "mobile"), "roomName", J.s(room, "roomName"),
                "createTime", String.valueOf(J.l(q, "createTime", 0) / 1000), "state", REQUEST_STATES[st],
                "stateValue", String.valueOf(st), "tag", st == 1 && !J.b(q, "read") ? "new" : "");
    }

    /** The requests on the rooms this user runs. */
    private List<JsonObject> incoming(String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : s.table("requests")) {
            JsonObject room = s.one("doorRooms", "roomId", J.s(q, "roomId"));
            if (room != null && isAdmin(room, phone)) out.add(q);
        }
        return out;
    }

    /** C AccessControl/getReciveRequestList: type 1 pending, 3 handled; unReadNum counts unseen pending ones. */
    JsonObject received(Req r) {
        String phone = J.s(r.user(), "phone");
        boolean pending = !"3".equals(r.str("type", "1"));
        int unread = 0;
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = incoming(phone);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject q = all.get(i);
            boolean open = "1".equals(J.s(q, "stateValue"));
            if (open && !J.b(q, "read")) unread++;
            if (open == pending) rows.add(requestView(q));
        }
        JsonObject out = legacyPage(rows, r);
        out.addProperty("unReadNum", unread);
        if (pending) {
            for (JsonObject q : all) q.addProperty("read", true);
        }
        return out;
    }

    /** C AccessControl/acceptRequest: the requester gets the key. */
    JsonObject accept(Req r) {
        return decide(r, true);
    }

    /** C AccessControl/refundRequest: the request is refused. */
    JsonObject refuse(Req r) {
        return decide(r, false);
    }

    private JsonObject decide(Req r, boolean yes) {
        JsonObject u = r.user();
        String phone = J.s(u, "phone");
        int done = 0;
        for (String id : ids(r.need("idString"))) {
            JsonObject q = s.one("requests", "id", id);
            if (q == null || !"1".equals(J.s(q, "stateValue"))) continue;
            JsonObject room = s.one("doorRooms", "roomId", J.s(q, "roomId"));
            if (!isAdmin(room, phone)) continue;
            q.addProperty("stateValue", yes ? "2" : "3");
            q.addProperty("decidedTime", s.now());
            if (yes && !keyRooms(J.s(q, "mobile")).contains(room)) {
                addGrant(room, J.s(q, "mobile"), J.s(q, "nickname", ""), phone, "2");
            }
            done++;
        }
        if (done == 0) throw new Fail("0080006", "没有待处理的申请");
        return J.o("result", String.valueOf(done));
    }

    /** C AccessControl/getRequestLogList: the user's own requests. */
    JsonObject myRequests(Req r) {
        String phone = J.s(r.user(), "phone");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = s.all("requests", "mobile", phone);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject q = all.get(i);
            JsonObject room = s.one("doorRooms", "roomId", J.s(q, "roomId"));
            rows.add(J.o("name", J.s(community(room), "name"), "roomName", J.s(room, "roomName"),
                    "cityName", J.s(community(room), "cityName"), "createTime", String.valueOf(J.l(q, "createTime", 0) / 1000),
                    "stateString", REQUEST_STATES[J.i(q, "stateValue", 1)]));
        }
        return legacyPage(rows, r);
    }

    private static int number(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        for (String part : text.split(",")) {
            String id = part.split(":")[0].trim();
            if (!id.isEmpty()) out.add(id);
        }
        return out;
    }

    /** Legacy paging: page (1-based index) and pageNum (size), answered with totalPage. */
    private static JsonObject legacyPage(List<JsonObject> rows, Req r) {
        int size = Math.max(1, r.num("pageNum", 20));
        JsonObject out = new JsonObject();
        Store.page(rows, Math.max(1, r.num("page", 1)), size, out);
        out.remove("page");
        out.addProperty("totalPage", (rows.size() + size - 1) / size);
        return out;
    }

    // key service K ------------------------------------------------------------------------------

    private static BackendServer.Raw k(int code, String message, Object value) {
        JsonObject o = J.o("Code", code, "Message", message);
        o.add("Value", J.el(value));
        return BackendServer.Raw.json(200, o);
    }

    /** yyMMddHHmm, the time format of the lock SDKs. */
    private static String lockTime(long ms) {
        return J.date(ms, "yyMMddHHmm");
    }

    /** The end of a phone's key to a room: the latest active grant, or the room's own end for admins. */
    private long keyEnd(JsonObject room, String phone) {
        long end = isAdmin(room, phone) ? s.parseDate(J.s(room, "validEnd", "2030-12-31")) : 0;
        for (JsonObject g : s.all("grants", "roomId", J.s(room, "roomId"))) {
            if (phone.equals(J.s(g, "mobile")) && active(g)) end = Math.max(end, J.l(g, "endTime", 0));
        }
        return end;
    }

    private long keyStart(JsonObject room, String phone) {
        long start = Long.MAX_VALUE;
        for (JsonObject g : s.all("grants", "roomId", J.s(room, "roomId"))) {
            if (phone.equals(J.s(g, "mobile")) && active(g)) start = Math.min(start, J.l(g, "createTime", 0));
        }
        return isAdmin(room, phone) || start == Long.MAX_VALUE ? s.parseDate(J.s(room, "validStart", "2020-01-01")) : start;
    }

    /**
     * The key service: /card/KeyService/... and /card/LogService/..., plus the visitor key
     * pages /card/TempKey/{id}.
     */
    BackendServer.Raw keyService(Req r) {
        String[] t = r.tail("/card");
        if (t.length >= 2 && "TempKey".equals(t[0])) return tempKeyPage(r, t);
        if (t.length >= 2 && "LogService".equals(t[0]) && "AddEmployeeKeyLogByPost".equals(t[1])) return openLog(r);
        if (t.length < 2 || !"KeyService".equals(t[0])) return k(0, "接口不存在", null);
        String action = t[1];
        if ("SendTempKeyByPost".equals(action)) {
            return sendTempKey(r.str("AppKey", ""), r.str("EmployeeKeyId", ""), r.str("Mobile", ""), r.str("ReasonId", ""),
                    r.str("Name", ""));
        }
        if (t.length < 3 || !appKey().equals(t[2])) return k(0, "AppKey无效", null);
        if ("GetEmployeeKeys".equals(action) && t.length == 4) return employeeKeys(t[3]);
        if ("GetTempKeyReason".equals(action)) return k(1, "", J.a(s.table("tempKeyReasons")));
        if ("SendTempKey".equals(action) && t.length == 7) return sendTempKey(t[2], t[4], t[5], t[6], "");
        if ("GetTempKeyList".equals(action) && t.length == 6) {
            return tempKeyList(t[3], number(t[4], 1), number(t[5], 10));
        }
        return k(0, "接口不存在", null);
    }

    /** GetEmployeeKeys/{key}/{phone}: one key per room, with its lock's Bluetooth and audio data. */
    private BackendServer.Raw employeeKeys(String phone) {
        JsonObject user = s.userByPhone(phone);
        JsonArray infos = new JsonArray();
        JsonArray blue = new JsonArray();
        JsonArray audio = new JsonArray();
        for (JsonObject room : keyRooms(phone)) {
            JsonObject lock = J.obj(room, "lock");
            int device = J.i(lock, "deviceId", 0);
            long end = keyEnd(room, phone);
            String endTime = lockTime(end);
            infos.add(J.o("EmployeeKeyId", J.s(room, "roomId") + "-" + phone,
                    "EmployeeId", user == null ? phone : J.s(user, "id"), "DeviceId", device,
                    "Name", J.s(room, "roomName"), "GroupName", J.s(community(room), "name"),
                    "ValidTime", J.date(end, "yyyy-MM-dd HH:mm")));
            blue.add(J.o("DeviceId", device, "Mac", J.s(lock, "mac"), "CompanyCode", J.s(lock, "companyCode"),
                    "BluePwd", J.s(lock, "bluePwd"), "EndTime", endTime, "Code", J.s(lock, "code"),
                    "RssiMin", J.i(lock, "rssiMin", 0)));
            audio.add(J.o("DeviceId", device, "CompanyCode", J.s(lock, "companyCode"), "DeviceCode", J.s(lock, "deviceCode"),
                    "AudioPwd", J.s(lock, "audioPwd"), "StartTime", lockTime(keyStart(room, phone)), "EndTime", endTime,
                    "Code", J.s(lock, "code")));
        }
        if (infos.size() == 0) return k(0, "暂无钥匙", J.o("EmployeeKeysInfo", infos, "BlueKeys", blue, "AudioKeys", audio));
        return k(1, "", J.o("EmployeeKeysInfo", infos, "BlueKeys", blue, "AudioKeys", audio));
    }

    /** SendTempKey: a visitor key to the room of one of the sender's keys, valid for the reason's minutes (ValidTime). */
    private BackendServer.Raw sendTempKey(String key, String employeeKeyId, String phone, String reasonId, String name) {
        if (!appKey().equals(key)) return k(0, "AppKey无效", null);
        String roomId = employeeKeyId.contains("-") ? employeeKeyId.substring(0, employeeKeyId.indexOf('-')) : employeeKeyId;
        JsonObject room = s.one("doorRooms", "roomId", roomId);
        if (room == null || !keyRooms(phone).contains(room)) return k(0, "您没有该门的钥匙", null);
        JsonObject reason = s.one("tempKeyReasons", "Id", reasonId);
        if (reason == null) return k(0, "请选择来访事由", null);
        int minutes = J.i(reason, "ValidTime", 120);
        String id = s.nextId();
        JsonObject tk = J.o("id", id, "roomId", roomId, "sender", phone, "visitor", name, "reasonName", J.s(reason, "Name"),
                "minutes", minutes, "createTime", s.now(), "endTime", s.now() + minutes * 60 * 1000L, "openLogs", J.a());
        s.table("tempKeys").add(tk);
        return k(1, "", tempKeyView(tk));
    }

    private JsonObject tempKeyView(JsonObject tk) {
        JsonObject room = s.one("doorRooms", "roomId", J.s(tk, "roomId"));
        return J.o("DeviceName", J.s(room, "roomName"), "DeviceGroupName", J.s(community(room), "name"),
                "ValidTime", J.s(tk, "minutes"), "ReasonName", J.s(tk, "reasonName"),
                "LogoUrl", J.s(community(room), "logo", ""), "TempKeyUrl", s.base + "/card/TempKey/" + J.s(tk, "id"),
                "CreateTime", J.date(J.l(tk, "createTime", 0), "yyyy-MM-dd HH:mm"), "OpenLogs", J.arr(tk, "openLogs"));
    }

    private BackendServer.Raw tempKeyList(String phone, int page, int size) {
        List<JsonObject> mine = s.all("tempKeys", "sender", phone);
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * Math.max(1, size));
        for (int i = mine.size() - 1 - from, n = 0; i >= 0 && n < size; i--, n++) list.add(tempKeyView(mine.get(i)));
        return list.size() == 0 ? k(0, "暂无数据", list) : k(1, "", list);
    }

    /** LogService/AddEmployeeKeyLogByPost: an open attempt reported by the app. */
    private BackendServer.Raw openLog(Req r) {
        if (!appKey().equals(r.str("AppKey", ""))) return k(0, "AppKey无效", null);
        JsonObject log = J.o("time", s.now());
        for (String f : new String[]{"EmployeeKeyId", "EmployeeId", "DeviceId", "OpenMode", "OpenResult", "ClientType", "ClientId"}) {
            J.put(log, f, r.str(f, ""));
        }
        s.table("openLogs").add(log);
        return k(1, "", null);
    }

    /** The visitor's page of a temp key; posting .../open opens the door while the key is valid. */
    private BackendServer.Raw tempKeyPage(Req r, String[] t) {
        JsonObject tk = s.one("tempKeys", "id", t[1]);
        if (tk == null) return BackendServer.Raw.html(404, "钥匙不存在", "");
        JsonObject room = s.one("doorRooms", "roomId", J.s(tk, "roomId"));
        boolean valid = s.now() <= J.l(tk, "endTime", 0);
        String note = "";
        if (t.length == 3 && "open".equals(t[2]) && "POST".equals(r.method)) {
            if (valid) {
                J.arr(tk, "openLogs").add(J.date(s.now(), "yyyy-MM-dd HH:mm:ss") + " 开门成功");
                note = "<p id=\"result\">已开门</p>";
            } else {
                note = "<p id=\"result\">钥匙已过期</p>";
            }
        }
        String body = "<p>" + J.s(community(room), "name") + " " + J.s(room, "roomName") + "</p>"
                + "<p>有效期至 " + J.date(J.l(tk, "endTime", 0), "yyyy-MM-dd HH:mm") + "</p>" + note
                + (valid ? "<form method=\"post\" action=\"/card/TempKey/" + J.s(tk, "id") + "/open\"><button>开门</button></form>" : "");
        return BackendServer.Raw.html(200, "访客钥匙", body);
    }

    /** The SDK licence check (VerifySDK): refused here, State 3 as the SDKs read it. */
    BackendServer.Raw licence(Req r) {
        return BackendServer.Raw.json(200, J.o("State", 3, "Message", "SDK未授权", "Value", ""));
    }
}
