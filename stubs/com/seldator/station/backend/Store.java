/*
 * Part of the stand-in for the app's backend (see BackendServer): the state it keeps in memory,
 * loaded from seed.json. Every table is a list of JSON records; helpers look records up, keep
 * tokens, captchas and pay-password tries, and move money between wallets with a ledger line.
 */
package com.seldator.station.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    /** Pay-password tries before the pay password is locked (code 0010016). */
    static final int PAY_TRIES = 5;

    final String base;
    final ZoneId zone = ZoneId.systemDefault();
    final JsonObject seed;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Set<String> verifiedPhones = new HashSet<>();
    final Map<String, Integer> payFails = new HashMap<>();
    final Set<String> uploadTokens = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    private long seq = 100000;

    Store(String base, JsonObject seed) {
        this.base = base;
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement x : e.getValue().getAsJsonArray()) {
                    if (x.isJsonObject()) rows.add(x.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            }
        }
        for (JsonObject u : table("users")) {
            u.addProperty("password", J.hashSecret(J.s(u, "password", "")));
            String pay = J.s(u, "payPassword", "");
            u.addProperty("payPassword", pay.isEmpty() ? "" : J.hashSecret(pay));
            account("u:" + J.s(u, "id")).addProperty("balance", J.fmt(J.m(J.s(u, "balance", "0"))));
        }
        for (JsonObject e : table("enterprises")) {
            account("e:" + J.s(e, "id")).addProperty("balance", J.fmt(J.m(J.s(e, "balance", "0"))));
        }
    }

    /** A table of the seed (created empty when the seed has none). */
    List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    JsonObject one(String table, String field, String value) {
        for (JsonObject r : table(table)) {
            if (value != null && value.equals(J.s(r, field))) return r;
        }
        return null;
    }

    List<JsonObject> all(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) {
            if (value != null && value.equals(J.s(r, field))) out.add(r);
        }
        return out;
    }

    /** A record that must exist, else the request fails with the given message. */
    JsonObject must(String table, String field, String value, String message) {
        JsonObject r = one(table, field, value);
        if (r == null) throw new Fail("0000404", message);
        return r;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    /** An order-style number: prefix, date and a running number. */
    String nextNo(String prefix) {
        return prefix + J.date(now(), "yyyyMMdd") + nextId();
    }

    // users and tokens -------------------------------------------------------------------------

    JsonObject userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : one("users", "id", id);
    }

    JsonObject userByPhone(String phone) {
        return one("users", "phone", phone);
    }

    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, J.s(user, "id"));
        return token;
    }

    /** The User model the app keeps: {id, phone, username, avatar}. */
    JsonObject userView(JsonObject u) {
        return J.o("id", J.s(u, "id"), "phone", J.s(u, "phone"), "username", J.s(u, "username", ""),
                "avatar", J.s(u, "avatar", ""));
    }

    /** Login and register reply (UserFill): a fresh token with the user. */
    JsonObject userFill(JsonObject u) {
        return J.o("token", newToken(u), "user", userView(u));
    }

    /**
     * Checks a pay password; wrong ones count, and after PAY_TRIES wrong tries every check fails
     * with 0010016 until the pay password is set again.
     */
    void checkPayPassword(JsonObject user, String given) {
        String id = J.s(user, "id");
        int fails = payFails.containsKey(id) ? payFails.get(id) : 0;
        if (fails >= PAY_TRIES) throw new Fail("0010016", "支付密码错误次数过多，已被锁定，请找回支付密码");
        if (J.empty(J.s(user, "payPassword"))) throw new Fail("0010015", "请先设置支付密码");
        if (!J.secretMatches(J.s(user, "payPassword"), given)) {
            payFails.put(id, ++fails);
            if (fails >= PAY_TRIES) throw new Fail("0010016", "支付密码错误次数过多，已被锁定，请找回支付密码");
            throw new Fail("0010014", "支付密码错误，还可以输入" + (PAY_TRIES - fails) + "次");
        }
        payFails.remove(id);
    }

    // enterprises -------------------------------------------------------------------------------

    /** The user's membership with status 2 (member), or null. */
    JsonObject membership(JsonObject user) {
        for (JsonObject m : all("members", "uid", J.s(user, "id"))) {
            if (J.i(m, "status", 0) == 2) return m;
        }
        return null;
    }

    JsonObject pendingMembership(JsonObject user) {
        for (JsonObject m : all("members", "uid", J.s(user, "id"))) {
            if (J.i(m, "status", 0) == 1) return m;
        }
        return null;
    }

    JsonObject member(String enterpriseId, String uid) {
        for (JsonObject m : all("members", "enterpriseId", enterpriseId)) {
            if (uid.equals(J.s(m, "uid"))) return m;
        }
        return null;
    }

    /** The paying subject of a request: "u:<userId>" (subjectType 1) or "e:<enterpriseId>" (2). */
    String subject(JsonObject user, String subjectType) {
        if ("2".equals(subjectType)) {
            JsonObject m = membership(user);
            if (m == null) throw new Fail("0020108", "您尚未加入企业");
            return "e:" + J.s(m, "enterpriseId");
        }
        return "u:" + J.s(user, "id");
    }

    // wallets -----------------------------------------------------------------------------------

    /** The wallet account of a subject ("u:<id>" or "e:<id>"), opened on first use. */
    JsonObject account(String subject) {
        JsonObject a = one("accounts", "subject", subject);
        if (a == null) {
            a = J.o("subject", subject, "accountNo", "AC" + subject.replace(":", "").toUpperCase() + nextId(),
                    "balance", "0.00");
            table("accounts").add(a);
        }
        return a;
    }

    /**
     * Moves money in (flow 1) or out (flow 2) of an account and writes the ledger line. An
     * outgoing amount larger than the balance fails with 0020106.
     */
    void book(JsonObject account, int flow, BigDecimal amount, String typeCode, String typeDesc,
              String subject, JsonObject staff) {
        BigDecimal balance = J.m(J.s(account, "balance"));
        if (flow == 2 && balance.compareTo(amount) < 0) throw new Fail("0020106", "余额不足");
        balance = flow == 1 ? balance.add(amount) : balance.subtract(amount);
        account.addProperty("balance", J.fmt(balance));
        table("ledger").add(J.o("accountNo", J.s(account, "accountNo"), "createTime", String.valueOf(now()),
                "flow", String.valueOf(flow), "money", J.price(amount), "balance", J.price(balance),
                "subject", subject, "type", J.o("code", typeCode, "desc", typeDesc, "lable", typeDesc),
                "staff", staff == null ? null : J.o("id", J.s(staff, "id"), "phone", J.s(staff, "phone"),
                        "username", J.s(staff, "username", ""))));
    }

    // time --------------------------------------------------------------------------------------

    long now() {
        return System.currentTimeMillis();
    }

    long dayStart(long ms) {
        return Instant.ofEpochMilli(ms).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** The moment "HH:mm" on the day of the given time. */
    long at(long day, String hhmm) {
        LocalDate d = Instant.ofEpochMilli(day).atZone(zone).toLocalDate();
        return ZonedDateTime.of(d, LocalTime.parse(hhmm), zone).toInstant().toEpochMilli();
    }

    long parseDate(String yyyyMMdd) {
        return LocalDate.parse(yyyyMMdd).atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** Day of week as the app shows it: 1 Sunday ... 7 Saturday. */
    int week(long ms) {
        return Instant.ofEpochMilli(ms).atZone(zone).getDayOfWeek().getValue() % 7 + 1;
    }

    static JsonArray page(List<JsonObject> rows, int pageNum, int pageSize, JsonObject into) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        JsonArray list = new JsonArray();
        for (int i = from; i < rows.size() && i < from + pageSize; i++) list.add(rows.get(i));
        into.add("list", list);
        into.add("page", J.o("hasMore", from + pageSize < rows.size(), "pageNum", pageNum, "pageSize", pageSize,
                "total", rows.size()));
        return list;
    }
}
