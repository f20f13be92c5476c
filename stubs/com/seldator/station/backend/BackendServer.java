/*
 * Stand-in for the app's backend servers, which cannot be reached here: one small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver + gson) that answers every endpoint the app calls, from
 * state kept in memory and seeded from seed.json beside this file. Each backend host of
 * network/Urls has its own path prefix (see the constants below); with the JVM property
 * station.server set to getBase(), the app's host getters point here.
 *
 * Main hosts answer HTTP 200 with {code, message, data}: code "0" is success, data is always an
 * object, an unknown or missing token on a signed-in endpoint gives code "401". The key service
 * answers {Code, Message, Value}. Also served: the Qiniu form upload and the uploaded files, the
 * visitor-key pages, the Alipay payment notice, and the lock SDKs' licence check (always refused).
 */
package com.seldator.station.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** Path prefixes of the hosts in Urls: C getCOMMUNITY, B getBUSINESS, N getNewCommunity, A getNewBusiness, R getCRM. */
    public static final String C = "/community";
    public static final String B = "/business";
    public static final String N = "/mobile";
    public static final String A = "/auth";
    public static final String R = "/crm";
    /** The key service (its address is handed out by app/getAccessControllConfig). */
    public static final String K = "/card";
    /** Qiniu: the upload host and the domain of the stored files. */
    public static final String UPLOAD = "/upload";
    public static final String FILES = "/files";

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not the envelope: key service JSON, HTML pages, files. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type == null ? "application/octet-stream" : type;
            this.body = body;
        }

        static Raw json(int status, JsonObject o) {
            return new Raw(status, "application/json; charset=utf-8", J.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Raw html(int status, String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3>" + body + "</body></html>";
            return new Raw(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final OrderApi orders;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Object[]> prefixRoutes = new ArrayList<>();

    /** Binds 127.0.0.1 on the port (0 picks a free one) and loads the seed; start() serves. */
    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(getBase(), loadSeed(getBase()));
        AccountApi account = new AccountApi(store);
        CompanyApi company = new CompanyApi(store);
        MeetingApi meeting = new MeetingApi(store);
        WalletApi wallet = new WalletApi(store);
        orders = new OrderApi(store, meeting, wallet);
        meeting.setOrders(orders);
        ServiceApi service = new ServiceApi(store);
        AccessApi access = new AccessApi(store);

        // account (A), with the address list on N and the legacy profile on C
        on("POST", A + "/captcha", account::captcha);
        on("GET", A + "/captcha/verify", account::verifyCaptcha);
        on("POST", A + "/user/register", account::register);
        on("POST", A + "/user/login", account::login);
        on("POST", A + "/user/logout", account::logout);
        on("POST", A + "/user/password", account::password);
        on("GET", A + "/user/password/verify", account::verifyPassword);
        on("POST", A + "/user/updateUser", account::updateUser);
        on("GET", A + "/user/pay/password", account::payPasswordSet);
        on("POST", A + "/user/pay/password", account::setPayPassword);
        on("GET", A + "/user/pay/password/verify", account::verifyPayPassword);
        on("POST", A + "/user/addresses", account::createAddress);
        on("POST", A + "/user/addresses/update", account::editAddress);
        on("POST", A + "/user/addresses/delete", account::deleteAddress);
        on("POST", A + "/user/addresses/default", account::defaultAddress);
        on("GET", N + "/user/addresses", account::addresses);
        legacy("GET", "phone_account/getUserProfile", account::profile);

        // companies, contracts, check-in (N) and contract pictures (R)
        on("GET", N + "/enterprise/list", company::list);
        on("GET", N + "/enterprise/home", company::home);
        on("GET", N + "/admin/enterprise/enterpriseInfo", company::info);
        on("GET", N + "/enterprise/detail", company::detail);
        on("POST", N + "/enterprise/create", company::create);
        on("POST", N + "/enterprise/update", company::update);
        on("GET", N + "/enterprise/applyed", company::applied);
        on("GET", N + "/enterprise/add", company::apply);
        on("GET", N + "/enterprise/member/deletebyself", company::leave);
        on("GET", N + "/enterprise/member", company::members);
        on("GET", N + "/enterprise/member/agreeordel", company::agreeOrDelete);
        on("GET", N + "/enterprise/member/phone", company::searchMember);
        on("POST", N + "/enterprise/admin/transfer", company::transfer);
        on("POST", N + "/enterprise/admin/payoauth", company::payAuthority);
        on("GET", N + "/enterprise/industry/list", company::industries);
        on("POST", N + "/enterprise/bindEnterpriseContract", company::bindContract);
        on("POST", N + "/enterprise/contract/registration", company::registration);
        on("GET", N + "/enterprise/contract/log", company::checkinLog);
        on("GET", R + "/app/findContractByUser", company::contractPictures);

        // cities, meeting rooms and bookings (N)
        on("GET", N + "/city/businesscity", meeting::cities);
        on("GET", N + "/meetingroom/cityid", meeting::list);
        on("GET", N + "/meetingroom/sortlist", meeting::sorts);
        on("GET", N + "/meetingroom/positionList", meeting::positions);
        on("GET", N + "/meetingroom/id", meeting::detail);
        on("GET", N + "/meetingroom/bookingdate", meeting::bookingDates);
        on("GET", N + "/meetingroom/id/usedDate", meeting::slots);
        on("GET", N + "/meetingroom/timeinterval", meeting::price);
        on("GET", N + "/meetingRemindList", meeting::reminds);

        // prices, orders, payment (N) and Alipay's notice
        on("POST", N + "/products/chargeDetail", orders::chargeDetail);
        on("POST", N + "/order/order", orders::create);
        on("POST", N + "/order/conference", orders::conference);
        on("GET", N + "/order/payInfo", orders::payInfo);
        on("POST", N + "/pay", orders::pay);
        on("GET", N + "/order/pay", orders::alipayOrder);
        on("GET", N + "/mine/order", orders::list);
        on("GET", N + "/mine/order/id", orders::detail);
        on("POST", N + "/mine/order/id", orders::cancel);
        on("GET", N + "/mine/order/refundSlipId", orders::refund);

        // wallets, coupons, cards (N)
        on("GET", N + "/wallet", wallet::wallet);
        on("GET", N + "/wallet/overview", wallet::overview);
        on("GET", N + "/wallet/balance/details", wallet::ledger);
        on("GET", N + "/wallet/rechargeOptions", wallet::rechargeOptions);
        on("GET", N + "/coupon/list", wallet::coupons);
        on("GET", N + "/nashcard/list", wallet::cards);
        on("POST", N + "/nashcard/binding", wallet::bind);
        on("GET", N + "/coupon/instructions", wallet::couponInstructions);
        on("GET", N + "/nashcard/instructions", wallet::cardInstructions);

        // products, repair, content, upload (N)
        on("GET", N + "/products", service::products);
        on("GET", N + "/products/detail", service::product);
        on("GET", N + "/maintain", service::repairGrant);
        on("GET", N + "/maintain/v2", service::repairGrantV2);
        on("GET", N + "/maintain/address/list", service::repairAddresses);
        on("GET", N + "/maintain/dictionary/list", service::repairDictionary);
        on("GET", N + "/maintain/dateList", service::repairDates);
        on("POST", N + "/maintain/order", service::repairCreate);
        on("GET", N + "/maintain/app/order/list", service::repairList);
        on("GET", N + "/maintain/order/detail", service::repairDetail);
        on("POST", N + "/maintain/order/app/cancle", service::repairCancel);
        on("GET", N + "/app/homePage", service::home);
        on("GET", N + "/app/cms/inforcmd/list", service::news);
        on("GET", N + "/app/cms/release/info/detail", service::newsDetail);
        on("GET", N + "/house/getHouseById", service::house);
        on("GET", N + "/aboutUs", service::about);
        on("GET", N + "/settings", service::settings);
        on("GET", N + "/users/validateversion", service::version);
        on("POST", N + "/users/sendfeedback", service::feedback);
        on("GET", N + "/qiniu/uptoken", service::uploadToken);
        on("POST", UPLOAD, service::upload);
        prefix("GET", FILES + "/", service::file);
        prefix("GET", N + "/h5/", service::page);
        prefix("GET", N + "/static/", service::page);
        prefix("GET", N + "/share/", service::page);

        // door access: legacy C routes, the key service K, the SDK licence check
        legacy("GET", "app/getAccessControllConfig", access::config);
        legacy("GET", "AccessControl/getKeyList", access::keyList);
        legacy("POST", "AccessControl/grant", access::grant);
        legacy("GET", "AccessControl/getReciveRequestList", access::received);
        legacy("POST", "AccessControl/acceptRequest", access::accept);
        legacy("POST", "AccessControl/refundRequest", access::refuse);
        legacy("GET", "AccessControl/getAuthLogList", access::authLog);
        legacy("POST", "AccessControl/cancleGrant", access::cancelGrant);
        legacy("GET", "AccessControl/getCommodityList", access::projects);
        legacy("GET", "AccessControl/getRoomList", access::rooms);
        legacy("POST", "account/selectRoom", access::request);
        legacy("GET", "AccessControl/getRequestLogList", access::myRequests);
        prefix("*", K + "/", access::keyService);
        on("GET", "/MomaAppService/VerifySDK", access::licence);
        on("GET", "/api/VerifySDK", access::licence);

        pool = Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    private void on(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    /** A legacy C route: /community/?r=<action>. */
    private void legacy(String method, String action, Handler h) {
        routes.put(method + " " + C + "?r=" + action, h);
    }

    private void prefix(String method, String prefix, Handler h) {
        prefixRoutes.add(new Object[]{method, prefix, h});
    }

    private Handler find(Req r) {
        String key = r.method + " " + r.path;
        if (r.path.equals(C) && !J.empty(r.str("r"))) key = r.method + " " + C + "?r=" + r.str("r");
        Handler h = routes.get(key);
        if (h != null) return h;
        for (Object[] p : prefixRoutes) {
            if (("*".equals(p[0]) || r.method.equals(p[0])) && r.path.startsWith((String) p[1])) return (Handler) p[2];
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Raw out;
        try {
            Req r = new Req(ex, store);
            synchronized (store) {
                Handler h = find(r);
                if (h == null) {
                    out = envelope(404, "404", "接口不存在: " + r.method + " " + r.path, null);
                } else {
                    Object result = h.handle(r);
                    out = result instanceof Raw ? (Raw) result : envelope(200, "0", "成功", (JsonObject) result);
                }
            }
        } catch (Fail f) {
            out = envelope(200, f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(200, "500", "服务器错误: " + e, null);
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private static Raw envelope(int status, String code, String message, JsonObject data) {
        JsonObject o = J.o("code", code, "message", message);
        if (data != null || "0".equals(code)) o.add("data", data == null ? new JsonObject() : data);
        return Raw.json(status, o);
    }

    /** seed.json from the project folder (working directory), else from the class path. */
    private static JsonObject loadSeed(String base) throws IOException {
        File f = new File(System.getProperty("user.dir"), "stubs/com/seldator/station/backend/seed.json");
        String text;
        if (f.isFile()) {
            text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
                if (in == null) throw new IOException("seed.json not found (" + f + " or class path)");
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) buf.write(b, 0, n);
                text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        JsonElement e = J.parse(text.replace("{base}", base));
        if (e == null || !e.isJsonObject()) throw new IOException("seed.json is not a JSON object");
        return e.getAsJsonObject();
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for station.server, e.g. http://127.0.0.1:8080. */
    public String getBase() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The last captcha "sent" to this phone by /captcha, or null. */
    public String getCaptcha(String phone) {
        synchronized (store) {
            return store.captchas.get(phone);
        }
    }

    /**
     * Publishes a release into the version record that /users/validateversion answers from: its
     * codes (clients below minVersionCode are too old) and its APK, stored and served under /files.
     */
    public void publishVersion(String version, int versionNumCode, int minVersionCode, byte[] apk) {
        synchronized (store) {
            String key = "station-" + versionNumCode + ".apk";
            store.files.put(key, apk);
            store.fileTypes.put(key, "application/vnd.android.package-archive");
            store.seed.add("version", J.o("version", version, "versionNumCode", String.valueOf(versionNumCode),
                    "minVersionCode", String.valueOf(minVersionCode), "latestVersionInfo", "新版本 " + version,
                    "url", getBase() + FILES + "/" + key));
        }
    }

    /** The lock on a room's door as the device is set up (mac, companyCode, bluePwd, code, deviceCode, audioPwd...). */
    public JsonObject doorLock(String roomId) {
        synchronized (store) {
            return J.obj(store.one("doorRooms", "roomId", roomId), "lock").deepCopy();
        }
    }

    /** The open attempts the app reported for a lock (LogService/AddEmployeeKeyLogByPost), oldest first. */
    public List<JsonObject> openLogs(String deviceId) {
        synchronized (store) {
            return new ArrayList<>(store.all("openLogs", "DeviceId", deviceId));
        }
    }

    /** Alipay's notice that the order was paid, which can't arrive here: only a test calls it; false if not payable. */
    public boolean alipayPaid(String orderNo) {
        synchronized (store) {
            return orders.alipayPaid(orderNo);
        }
    }

    /** Starts the server on the port given as the first argument (default 8080) until killed. */
    public static void main(String[] args) throws IOException {
        final BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in on " + server.getBase() + "  (run the app with -Dstation.server="
                + server.getBase() + ")");
    }
}
