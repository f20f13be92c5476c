/*
 * Part of the stand-in for the app's backend (see BackendServer): products (cleaning and
 * "买单"), repair requests, content (home page, news, house share, about, settings, version,
 * feedback, H5 pages) and image upload (Qiniu upload token, the form upload itself, stored files).
 */
package com.seldator.station.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class ServiceApi {

    private final Store s;

    ServiceApi(Store s) {
        this.s = s;
    }

    // products -----------------------------------------------------------------------------------

    /** ProductType: the seed record with its list price (lowest SKU, maxPrice when SKUs differ). */
    private JsonObject productView(JsonObject p) {
        JsonObject v = p.deepCopy();
        v.remove("cities");
        JsonObject low = null;
        JsonObject high = null;
        for (JsonElement e : OrderApi.skuList(p)) {
            JsonObject sku = e.getAsJsonObject();
            if (low == null || J.m(J.s(J.obj(sku, "price"), "amount")).compareTo(J.m(J.s(J.obj(low, "price"), "amount"))) < 0) low = sku;
            if (high == null || J.m(J.s(J.obj(sku, "price"), "amount")).compareTo(J.m(J.s(J.obj(high, "price"), "amount"))) > 0) high = sku;
        }
        if (low != null) {
            JsonObject price = low.deepCopy();
            if (J.m(J.s(J.obj(high, "price"), "amount")).compareTo(J.m(J.s(J.obj(low, "price"), "amount"))) > 0) {
                price.add("maxPrice", J.obj(high, "price"));
            }
            v.add("price", price);
        }
        v.addProperty("detailUrl", s.base + "/mobile/h5/product/" + J.s(p, "id"));
        return v;
    }

    JsonObject products(Req r) {
        String tag = r.str("tags", "");
        String city = r.str("cityName", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.table("products")) {
            List<String> cities = J.strings(J.arr(p, "cities"));
            boolean inCity = city.isEmpty() || cities.isEmpty() || cities.contains(city) || cities.contains(city.replace("市", ""));
            if ((tag.isEmpty() || tag.equals(J.s(p, "tag"))) && inCity) rows.add(productView(p));
        }
        JsonObject out = new JsonObject();
        Store.page(rows, r.num("pageNum", 1), r.num("pageSize", 20), out);
        return out;
    }

    JsonObject product(Req r) {
        return productView(s.must("products", "id", r.need("id"), "商品不存在"));
    }

    // repair -------------------------------------------------------------------------------------

    /**
     * Who may file a repair: 1 no company, 2 company without a checked-in contract, 0 the
     * company admin (workspace address), 4 an employee (own address).
     */
    private JsonObject repairState(JsonObject u) {
        JsonObject m = s.membership(u);
        if (m == null) return J.o("state", 1, "message", "请先加入或创建企业");
        String eid = J.s(m, "enterpriseId");
        if (s.all("contracts", "enterpriseId", eid).isEmpty()) {
            return J.o("state", 2, "message", "请先办理入驻登记", "enterpriseId", eid);
        }
        return J.o("state", J.b(m, "isAdmin") ? 0 : 4, "message", "", "enterpriseId", eid);
    }

    JsonObject repairGrantV2(Req r) {
        return repairState(r.user());
    }

    JsonObject repairGrant(Req r) {
        JsonObject st = repairState(r.user());
        int state = J.i(st, "state", 1);
        if (state != 0 && state != 4) throw new Fail("0060001", J.s(st, "message"));
        return st;
    }

    private void mayRepair(JsonObject u) {
        JsonObject st = repairState(u);
        int state = J.i(st, "state", 1);
        if (state != 0 && state != 4) throw new Fail("0060001", J.s(st, "message"));
    }

    /** GET /maintain/address/list: the rooms of the company's contracts. */
    JsonObject repairAddresses(Req r) {
        JsonObject u = r.user();
        mayRepair(u);
        String chosen = r.str("address", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.all("contracts", "enterpriseId", J.s(s.membership(u), "enterpriseId"))) {
            for (JsonElement e : J.arr(c, "rooms")) {
                JsonObject room = e.getAsJsonObject();
                String address = J.s(c, "address") + " " + J.s(room, "buildingName") + J.s(room, "roomName");
                rows.add(J.o("id", J.s(room, "id"), "contractNo", J.s(c, "contractNo"), "cityName", J.s(c, "cityName"),
                        "districtName", J.s(c, "districtName"), "circleName", J.s(c, "circleName"),
                        "projectName", J.s(c, "projectName"), "buildingName", J.s(room, "buildingName"),
                        "roomName", J.s(room, "roomName"), "address", address, "beginDate", J.s(c, "beginDate"),
                        "endDate", J.s(c, "endDate"), "state", "1", "status", "1",
                        "selected", address.equals(chosen) ? "1" : "0"));
            }
        }
        return J.o("list", J.a(rows));
    }

    /** GET /maintain/dictionary/list: type 1 rooms, type 2 fault kinds, type 3 the goods under one (by parentId). */
    JsonObject repairDictionary(Req r) {
        String type = r.str("type", "1");
        String parent = r.str("parentId", "0");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : s.table("repairDictionary")) {
            if (type.equals(J.s(d, "type")) && ("1".equals(type) || parent.equals(J.s(d, "parentId")))) rows.add(d);
        }
        return J.o("list", J.a(rows));
    }

    /** GET /maintain/dateList: the next seven days a visit can be booked for. */
    JsonObject repairDates(Req r) {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        JsonArray list = new JsonArray();
        long day = s.dayStart(s.now());
        for (int i = 1; i <= 7; i++) {
            long d = s.dayStart(day + i * 24 * 3600 * 1000L + 2 * 3600 * 1000L);
            list.add(J.o("desc", J.date(d, "MM月dd日") + " " + weeks[s.week(d) - 1], "value", String.valueOf(d)));
        }
        return J.o("list", list);
    }

    JsonObject repairCreate(Req r) {
        JsonObject u = r.user();
        mayRepair(u);
        String when = r.need("subscribeDate");
        if (J.l(r.p, "subscribeDate", 0) < s.dayStart(s.now())) throw new Fail("0060002", "请选择预约日期");
        JsonObject o = J.o("orderId", s.nextNo("WX"), "userId", J.s(u, "id"), "status", "1",
                "createTime", String.valueOf(s.now()), "subscribeDate", when, "tip", "您的报修已受理，维修人员将在预约日期上门");
        for (String k : new String[]{"contractNo", "cityName", "districtName", "circleName", "projectName",
                "buildingName", "roomNo", "address", "contactPhone", "contactName", "roomId", "faultTypeId",
                "faultType", "goodsId", "goods", "faultDesc", "faultPicture"}) {
            J.put(o, k, r.str(k, ""));
        }
        if (J.empty(J.s(o, "contactPhone")) || J.empty(J.s(o, "faultType"))) throw new Fail("0060003", "请填写完整报修信息");
        J.put(o, "room", (J.s(o, "buildingName") + J.s(o, "roomNo")).isEmpty() ? J.s(o, "address")
                : J.s(o, "buildingName") + J.s(o, "roomNo"));
        s.table("repairOrders").add(o);
        return J.o("orderId", J.s(o, "orderId"));
    }

    private JsonObject repairOrder(JsonObject u, String id) {
        JsonObject o = s.one("repairOrders", "orderId", id);
        if (o == null || !J.s(u, "id").equals(J.s(o, "userId"))) throw new Fail("0060004", "报修单不存在");
        return o;
    }

    private JsonObject repairView(JsonObject o) {
        JsonObject v = J.o();
        for (String k : new String[]{"orderId", "status", "address", "circleName", "projectName", "room",
                "contactName", "contactPhone", "createTime", "faultDesc", "faultPicture", "faultType", "goods",
                "subscribeDate", "tip"}) {
            J.put(v, k, J.s(o, k, ""));
        }
        return v;
    }

    /** GET /maintain/app/order/list: statusList is a comma list of statuses; none gives all. */
    JsonObject repairList(Req r) {
        JsonObject u = r.user();
        List<String> wanted = new ArrayList<>();
        for (String x : r.str("statusList", "").split(",")) if (!x.trim().isEmpty()) wanted.add(x.trim());
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> mine = s.all("repairOrders", "userId", J.s(u, "id"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (wanted.isEmpty() || wanted.contains(J.s(mine.get(i), "status"))) rows.add(repairView(mine.get(i)));
        }
        JsonObject out = new JsonObject();
        Store.page(rows, r.num("pageNum", 1), r.num("pageSize", 10), out);
        return out;
    }

    JsonObject repairDetail(Req r) {
        return repairView(repairOrder(r.user(), r.need("orderId")));
    }

    JsonObject repairCancel(Req r) {
        JsonObject o = repairOrder(r.user(), r.need("orderId"));
        if (!"1".equals(J.s(o, "status"))) throw new Fail("0060005", "该报修单已处理，无法取消");
        o.addProperty("status", "3");
        o.addProperty("tip", "报修已取消");
        return new JsonObject();
    }

    // content ------------------------------------------------------------------------------------

    JsonObject home(Req r) {
        return J.o("list", J.a(s.table("home")));
    }

    private JsonObject newsItem(JsonObject n) {
        return J.o("imageUrl", J.s(n, "imageUrl", ""), "paramId", J.s(n, "id"), "webUrl", s.base + "/mobile/h5/news/" + J.s(n, "id"),
                "showName", J.s(n, "title"), "time", J.s(n, "time"), "type", "3", "mainTitle", J.s(n, "title"),
                "subTitle", J.s(n, "subTitle", ""), "tagInfo", J.obj(n, "tagInfo"));
    }

    JsonObject news(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : s.table("news")) rows.add(newsItem(n));
        JsonObject out = new JsonObject();
        Store.page(rows, r.num("pageNum", 1), 10, out);
        return out;
    }

    JsonObject newsDetail(Req r) {
        JsonObject n = s.must("news", "id", r.need("id"), "资讯不存在");
        return J.o("articleTitle", J.s(n, "title"), "paragraph", J.s(n, "paragraph"));
    }

    JsonObject house(Req r) {
        JsonObject h = s.must("houses", "id", r.need("id"), "房源不存在");
        return J.o("area", J.s(h, "area"), "business", J.s(h, "business"), "price", J.s(h, "price"),
                "type", J.s(h, "type"), "unitName", J.s(h, "unitName"));
    }

    JsonObject about(Req r) {
        return J.o("content", J.s(s.seed, "about", ""));
    }

    JsonObject settings(Req r) {
        r.user();
        return J.o("list", J.a(s.table("settings")));
    }

    /** GET /users/validateversion: compares the caller's version_code with the latest one. */
    JsonObject version(Req r) {
        JsonObject v = J.obj(s.seed, "version");
        int mine = r.num("version_code", 0);
        return J.o("latestVersionInfo", J.s(v, "latestVersionInfo", ""), "isTooOld", mine < J.i(v, "minVersionCode", 0),
                "isLatest", mine >= J.i(v, "versionNumCode", 0), "url", J.s(v, "url", ""), "version", J.s(v, "version"),
                "versionNumCode", J.s(v, "versionNumCode"));
    }

    JsonObject feedback(Req r) {
        JsonObject u = r.user();
        String content = r.need("content");
        if (content.length() > 500) throw new Fail("0070001", "反馈内容不能超过500字");
        s.table("feedback").add(J.o("userId", J.s(u, "id"), "content", content, "phone", r.str("phone", ""),
                "createTime", s.now()));
        return new JsonObject();
    }

    /** H5 pages: /mobile/h5/{product|news|house|meetingroom}/{id} and /mobile/static/{name}. */
    BackendServer.Raw page(Req r) {
        String[] t = r.tail("/mobile");
        String title = "";
        String body = "";
        if (t.length == 2 && "static".equals(t[0])) {
            JsonObject page = s.one("pages", "name", t[1]);
            if (page != null) {
                title = J.s(page, "title");
                body = J.s(page, "html");
            }
        } else if (t.length == 3 && "product".equals(t[1])) {
            JsonObject p = s.one("products", "id", t[2]);
            if (p != null) {
                title = J.s(p, "name");
                body = "<p>" + J.s(p, "description", "") + "</p>";
            }
        } else if (t.length == 3 && "news".equals(t[1])) {
            JsonObject n = s.one("news", "id", t[2]);
            if (n != null) {
                title = J.s(n, "title");
                body = J.s(n, "paragraph");
            }
        } else if (t.length == 3 && "house".equals(t[1])) {
            JsonObject h = s.one("houses", "id", t[2]);
            if (h != null) {
                title = J.s(h, "unitName") + " " + J.s(h, "type");
                body = "<p>" + J.s(h, "business") + " " + J.s(h, "area") + " " + J.s(h, "price") + "</p>";
            }
        } else if (t.length >= 3 && "meetingroom".equals(t[t.length - 2])) {
            JsonObject room = s.one("meetingRooms", "id", t[t.length - 1]);
            if (room != null) {
                title = J.s(room, "name");
                body = "<p>" + J.s(room, "description", "") + "</p>";
            }
        }
        if (title.isEmpty()) return BackendServer.Raw.html(404, "页面不存在", "");
        return BackendServer.Raw.html(200, title, body);
    }

    // upload -------------------------------------------------------------------------------------

    /** GET /qiniu/uptoken: an upload token for this server's upload host, and the file domain. */
    JsonObject uploadToken(Req r) {
        r.user();
        Base64.Encoder b64 = Base64.getUrlEncoder();
        String policy = b64.encodeToString(J.o("scope", "station", "deadline", s.now() / 1000 + 3600).toString()
                .getBytes(StandardCharsets.UTF_8));
        // The signature here is a plain SHA-1 of the encoded policy plus a fresh id, so every
        // token differs. Real Qiniu tokens are signed with HMAC-SHA1 of the encoded policy under
        // the account's secret key. A client that builds its own tokens will therefore not match
        // these.
        String sign = b64.encodeToString(sha1((policy + s.nextId()).getBytes(StandardCharsets.UTF_8)));
        String token = "stationAK:" + sign + ":" + policy;
        s.uploadTokens.add(token);
        return J.o("uptoken", token, "domain", s.base + "/files");
    }

    /**
     * POST /upload (multipart: token, key, file), as Qiniu's form upload: the file is stored under
     * its key (its hash when no key is given) and the reply is {key, hash}.
     */
    BackendServer.Raw upload(Req r) {
        // A token is accepted only if this server issued it and it is still held in uploadTokens.
        // The policy's deadline and scope are never read here. Real Qiniu checks the signature and
        // rejects a token whose deadline has passed.
        if (!s.uploadTokens.contains(r.str("token", ""))) {
            return BackendServer.Raw.json(401, J.o("error", "bad token"));
        }
        if (r.file == null) return BackendServer.Raw.json(400, J.o("error", "file is empty"));
        String hash = etag(r.file);
        String key = r.str("key", hash);
        s.files.put(key, r.file);
        s.fileTypes.put(key, r.fileType);
        return BackendServer.Raw.json(200, J.o("key", key, "hash", hash));
    }

    BackendServer.Raw file(Req r) {
        String key = r.path.substring("/files/".length());
        try {
            key = java.net.URLDecoder.decode(key, "UTF-8");
        } catch (Exception ignored) {
        }
        byte[] data = s.files.get(key);
        if (data == null) return BackendServer.Raw.json(404, J.o("error", "no such file"));
        return new BackendServer.Raw(200, s.fileTypes.get(key), data);
    }

    /** Qiniu's etag: 0x16 + SHA-1 for up to 4 MB, else 0x96 + SHA-1 of the blocks' SHA-1s. */
    private static String etag(byte[] data) {
        int block = 4 * 1024 * 1024;
        byte[] out;
        if (data.length <= block) {
            out = concat(new byte[]{0x16}, sha1(data));
        } else {
            byte[] all = new byte[0];
            for (int i = 0; i < data.length; i += block) {
                byte[] part = java.util.Arrays.copyOfRange(data, i, Math.min(data.length, i + block));
                all = concat(all, sha1(part));
            }
            out = concat(new byte[]{(byte) 0x96}, sha1(all));
        }
        return Base64.getUrlEncoder().encodeToString(out);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
