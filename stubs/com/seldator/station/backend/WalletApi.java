/*
 * Part of the stand-in for the app's backend (see BackendServer): wallets, ledger, recharge
 * options, coupons and stored-value cards (host N /wallet, /coupon, /nashcard).
 */
package com.seldator.station.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

final class WalletApi {

    private final Store s;

    WalletApi(Store s) {
        this.s = s;
    }

    /** The subject asked for: the user's company when enterpriseId is given, else the user. */
    private String subjectOf(JsonObject u, String enterpriseId) {
        if (J.empty(enterpriseId)) return "u:" + J.s(u, "id");
        JsonObject m = s.member(enterpriseId, J.s(u, "id"));
        if (m == null || J.i(m, "status", 0) != 2) throw new Fail("0040006", "您不是该企业成员");
        return "e:" + enterpriseId;
    }

    JsonObject wallet(Req r) {
        JsonObject a = s.account(subjectOf(r.user(), r.str("enterpriseId")));
        return J.o("accountNo", J.s(a, "accountNo"), "balance", J.price(J.m(J.s(a, "balance"))));
    }

    JsonObject overview(Req r) {
        String subject = subjectOf(r.user(), r.str("enterpriseId"));
        JsonObject a = s.account(subject);
        int cards = 0;
        for (JsonObject c : s.all("cards", "owner", subject)) if (cardStatus(c) == 2) cards++;
        int coupons = 0;
        for (JsonObject c : s.all("coupons", "owner", subject)) if (couponStatus(c) == 2) coupons++;
        return J.o("account", J.o("accountNo", J.s(a, "accountNo"), "balance", J.price(J.m(J.s(a, "balance")))),
                "card", J.o("available", String.valueOf(cards), "unit", "张"),
                "coupon", J.o("available", String.valueOf(coupons), "unit", "张"));
    }

    /** GET /wallet/balance/details: the ledger of one of the user's accounts, newest first. */
    JsonObject ledger(Req r) {
        JsonObject u = r.user();
        JsonObject a = s.must("accounts", "accountNo", r.need("accountNo"), "账户不存在");
        String subject = J.s(a, "subject");
        if (subject.startsWith("e:")) subjectOf(u, subject.substring(2));
        else if (!subject.equals("u:" + J.s(u, "id"))) throw new Fail("0020101", "无权查看该账户");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> lines = s.all("ledger", "accountNo", J.s(a, "accountNo"));
        for (int i = lines.size() - 1; i >= 0; i--) rows.add(lines.get(i));
        JsonObject out = new JsonObject();
        Store.page(rows, r.num("pageNum", 1), r.num("pageSize", 20), out);
        return out;
    }

    JsonObject rechargeOptions(Req r) {
        return J.o("list", J.a(s.table("rechargeOptions")));
    }

    JsonObject couponInstructions(Req r) {
        return J.o("instructions", J.s(s.seed, "couponInstructions", ""));
    }

    JsonObject cardInstructions(Req r) {
        return J.o("instructions", J.s(s.seed, "cardInstructions", ""));
    }

    // coupons ------------------------------------------------------------------------------------

    long validFrom(JsonObject x) {
        return s.parseDate(J.s(x, "validStart"));
    }

    long validTo(JsonObject x) {
        return s.parseDate(J.s(x, "validEnd")) + 24 * 3600 * 1000L - 1;
    }

    /** 2 usable, 3 expired, 4 used. */
    int couponStatus(JsonObject c) {
        if (J.b(c, "used")) return 4;
        return s.now() > validTo(c) ? 3 : 2;
    }

    /** A coupon that can pay for this order type and total. */
    boolean couponFits(JsonObject c, int orderType, BigDecimal total) {
        boolean type = false;
        for (String t : J.strings(J.arr(c, "types"))) type |= t.equals(String.valueOf(orderType));
        return couponStatus(c) == 2 && s.now() >= validFrom(c) && type && total.compareTo(J.m(J.s(c, "minAmount"))) >= 0;
    }

    JsonObject couponView(JsonObject c, boolean selected) {
        return J.o("couponNo", J.s(c, "couponNo"), "name", J.s(c, "name"), "denomination", J.s(c, "denomination"),
                "unit", "元", "label1", J.s(c, "label1", ""), "status", J.o("code", couponStatus(c)),
                "validStartTime", validFrom(c), "validEndTime", validTo(c), "instructions", J.arr(c, "instructions"),
                "selected", selected);
    }

    JsonObject coupons(Req r) {
        String subject = s.subject(r.user(), r.str("subjectType", "1"));
        JsonArray available = new JsonArray();
        JsonArray unavailable = new JsonArray();
        for (JsonObject c : s.all("coupons", "owner", subject)) {
            (couponStatus(c) == 2 ? available : unavailable).add(couponView(c, false));
        }
        return J.o("available", available, "unavailable", unavailable);
    }

    // cards --------------------------------------------------------------------------------------

    /** 2 usable, 3 expired, 4 used up. */
    int cardStatus(JsonObject c) {
        if (s.now() > validTo(c)) return 3;
        return J.m(J.s(c, "balance")).signum() > 0 ? 2 : 4;
    }

    JsonObject cardView(JsonObject c, boolean selected) {
        List<JsonObject> logs = new ArrayList<>();
        JsonArray all = J.arr(c, "logs");
        for (int i = all.size() - 1; i >= 0; i--) logs.add(all.get(i).getAsJsonObject());
        int st = cardStatus(c);
        return J.o("id", J.s(c, "nashCardNo"), "name", J.s(c, "name"), "nashCardNo", J.s(c, "nashCardNo"),
                "denomination", J.price(J.m(J.s(c, "denomination"))), "balance", J.price(J.m(J.s(c, "balance"))),
                "denominationUnit", "元", "instructions", J.arr(c, "instructions"), "bindTime", J.s(c, "bindTime", ""),
                "status", J.o("code", st), "unavailableReason", st == 3 ? "已过期" : st == 4 ? "余额为0" : null,
                "validStartTime", validFrom(c), "validEndTime", validTo(c), "nashCardCostLogModelList", J.a(logs),
                "backgroundUrl", J.s(c, "backgroundUrl", ""), "selected", selected);
    }

    JsonObject cards(Req r) {
        String subject = s.subject(r.user(), r.str("subjectType", "1"));
        JsonArray available = new JsonArray();
        JsonArray unavailable = new JsonArray();
        for (JsonObject c : s.all("cards", "owner", subject)) {
            (cardStatus(c) == 2 ? available : unavailable).add(cardView(c, false));
        }
        return J.o("available", available, "unavailable", unavailable);
    }

    /** Takes money from a card (costType 1) or gives it back (costType 2), with a log line. */
    void cardMove(JsonObject card, BigDecimal amount, int costType, String orderNo) {
        BigDecimal balance = J.m(J.s(card, "balance"));
        balance = costType == 1 ? balance.subtract(amount) : balance.add(amount);
        card.addProperty("balance", J.fmt(balance));
        JsonArray logs = J.arr(card, "logs");
        logs.add(J.o("costType", costType, "costMoney", J.price(amount), "balanceMoney", J.price(balance),
                "createTime", s.now(), "orderNo", orderNo));
        card.add("logs", logs);
    }

    /**
     * POST /nashcard/binding: binds a card by its secret (or number). Here subjectType 1 is the
     * user's company and 2 the user.
     */
    JsonObject bind(Req r) {
        JsonObject u = r.user();
        String secret = r.need("nashCardNo");
        String subject = s.subject(u, "1".equals(r.str("subjectType")) ? "2" : "1");
        JsonObject card = s.one("cards", "secret", secret);
        if (card == null) card = s.one("cards", "nashCardNo", secret);
        if (card == null) throw new Fail("0050001", "卡密无效，请核对后重新输入");
        if (!J.empty(J.s(card, "owner"))) throw new Fail("0050002", "该卡已被绑定");
        if (cardStatus(card) == 3) throw new Fail("0050003", "该卡已过期");
        card.addProperty("owner", subject);
        card.addProperty("bindTime", J.date(s.now(), "yyyy-MM-dd"));
        return cardView(card, false);
    }
}
