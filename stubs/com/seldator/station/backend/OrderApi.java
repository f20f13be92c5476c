/*
 * Part of the stand-in for the app's backend (see BackendServer): prices and orders (host N):
 * charge detail with coupons and cards, order creation (meeting room, products, recharge),
 * meeting details, checkstand info, wallet payment, the Alipay order string and its notice, the
 * order lists, detail, cancel with refund slip, and refund detail.
 *
 * Order status: 4 awaiting payment, 5 paid (to use), 2 done, 3 cancelled. Unpaid orders lapse
 * after PAY_MINUTES; paid meetings are done once they end.
 */
package com.seldator.station.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

final class OrderApi {

    static final int PAY_MINUTES = 15;
    private final Store s;
    private final MeetingApi meeting;
    private final WalletApi wallet;

    OrderApi(Store s, MeetingApi meeting, WalletApi wallet) {
        this.s = s;
        this.meeting = meeting;
        this.wallet = wallet;
    }

    // pricing ------------------------------------------------------------------------------------

    /** What is bought: order type, title, total and the parts the order keeps. */
    private static final class Item {
        int type;
        String title;
        BigDecimal total;
        JsonObject fields = new JsonObject();
    }

    private Item meetingItem(JsonObject room, long[] span) {
        Item it = new Item();
        it.type = 1;
        it.title = J.s(room, "name") + "预订";
        it.total = meeting.amount(room, span);
        J.put(it.fields, "roomId", J.s(room, "id"));
        J.put(it.fields, "from", span[0]);
        J.put(it.fields, "to", span[1]);
        J.put(it.fields, "useDate", s.dayStart(span[0]));
        J.put(it.fields, "startTime", J.date(span[0], "HH:mm"));
        J.put(it.fields, "endTime", J.date(span[1], "HH:mm"));
        J.put(it.fields, "hours", MeetingApi.hours(span));
        return it;
    }

    private Item productItem(String productId, String skuId, String inputPrice, int quantity) {
        JsonObject product = s.must("products", "id", productId, "商品不存在");
        JsonObject sku = null;
        for (JsonElement e : skuList(product)) {
            if (J.s(e.getAsJsonObject(), "id").equals(skuId)) sku = e.getAsJsonObject();
        }
        if (sku == null) throw new Fail("0030010", "请选择商品规格");
        if (quantity < 1) throw new Fail("0030011", "数量至少为1");
        Item it = new Item();
        it.type = J.i(J.obj(product, "type"), "code", 8);
        it.title = J.s(product, "name");
        if (J.b(J.obj(product, "extra"), "needPrice")) {
            it.total = J.m(inputPrice);
            if (it.total.signum() <= 0) throw new Fail("0030012", "请输入金额");
        } else {
            it.total = J.m(J.s(J.obj(sku, "price"), "amount")).multiply(new BigDecimal(quantity));
        }
        J.put(it.fields, "productId", productId);
        J.put(it.fields, "skuId", skuId);
        J.put(it.fields, "quantity", quantity);
        return it;
    }

    static JsonArray skuList(JsonObject product) {
        JsonArray out = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> e : J.obj(product, "skus").entrySet()) out.add(e.getValue());
        return out;
    }

    /** The price of an item for a subject, with the chosen (or, when auto, the best) coupon and card. */
    private static final class Quote {
        BigDecimal total;
        JsonObject coupon;
        BigDecimal couponCut = BigDecimal.ZERO;
        JsonObject card;
        BigDecimal cardCut = BigDecimal.ZERO;
        BigDecimal due;
        List<JsonObject> coupons = new ArrayList<>();
        List<JsonObject> cards = new ArrayList<>();
    }

    private Quote quote(String subject, Item it, boolean useCoupon, String couponNo, boolean useCard, String cardNo) {
        Quote q = new Quote();
        q.total = it.total;
        for (JsonObject c : s.all("coupons", "owner", subject)) {
            if (!wallet.couponFits(c, it.type, it.total)) continue;
            q.coupons.add(c);
            boolean better = q.coupon == null || J.m(J.s(c, "denomination")).compareTo(J.m(J.s(q.coupon, "denomination"))) > 0;
            if (useCoupon && (couponNo != null ? couponNo.equals(J.s(c, "couponNo")) : better)) q.coupon = c;
        }
        if (q.coupon != null) q.couponCut = J.m(J.s(q.coupon, "denomination")).min(q.total);
        BigDecimal rest = q.total.subtract(q.couponCut);
        for (JsonObject c : s.all("cards", "owner", subject)) {
            if (wallet.cardStatus(c) != 2 || s.now() < wallet.validFrom(c)) continue;
            q.cards.add(c);
            boolean better = q.card == null || J.m(J.s(c, "balance")).compareTo(J.m(J.s(q.card, "balance"))) > 0;
            if (useCard && rest.signum() > 0 && (cardNo != null ? cardNo.equals(J.s(c, "nashCardNo")) : better)) q.card = c;
        }
        if (q.card != null) q.cardCut = J.m(J.s(q.card, "balance")).min(rest);
        q.due = rest.subtract(q.cardCut);
        return q;
    }

    private JsonArray priceLines(String title, BigDecimal total, BigDecimal couponCut, BigDecimal cardCut) {
        JsonArray lines = J.a(J.o("name", title, "amount", "¥" + J.fmt(total)));
        if (couponCut.signum() > 0) lines.add(J.o("name", "优惠券", "amount", "-¥" + J.fmt(couponCut)));
        if (cardCut.signum() > 0) lines.add(J.o("name", "纳什卡", "amount", "-¥" + J.fmt(cardCut)));
        return lines;
    }

    /** POST /products/chargeDetail: the price of one product for the payer, coupons and cards. */
    JsonObject chargeDetail(Req r) {
        JsonObject u = r.user();
        String subject = s.subject(u, r.str("subjectType", "1"));
        JsonArray products = J.arr(r.p, "products");
        if (products.size() == 0 || !products.get(0).isJsonObject()) throw new Fail("0030010", "请选择商品");
        JsonObject p = products.get(0).getAsJsonObject();
        Item it;
        if (J.empty(J.s(p, "skuId"))) {
            JsonObject room = meeting.room(J.s(p, "productId"));
            long from = J.l(p, "startTime", 0);
            long to = J.l(p, "endTime", 0);
            if (to <= from || (to - from) % MeetingApi.SLOT != 0) throw new Fail("0030002", "请选择正确的时段");
            it = meetingItem(room, new long[]{from, to});
        } else {
            it = productItem(J.s(p, "productId"), J.s(p, "skuId"), J.s(p, "price"), J.i(p, "quantity", 1));
        }
        JsonObject coupons = J.obj(r.p, "coupons");
        JsonObject cards = J.obj(r.p, "cards");
        JsonArray couponNos = J.arr(coupons, "couponNos");
        JsonArray cardList = J.arr(cards, "card");
        String couponNo = couponNos.size() > 0 ? couponNos.get(0).getAsString() : null;
        String cardNo = cardList.size() > 0 ? J.s(cardList.get(0).getAsJsonObject(), "cardNo") : null;
        Quote q = quote(subject, it, !coupons.has("use") || J.b(coupons, "use"), couponNo,
                !cards.has("use") || J.b(cards, "use"), cardNo);

        JsonArray couponsOk = new JsonArray();
        JsonArray couponsNo = new JsonArray();
        for (JsonObject c : s.all("coupons", "owner", subject)) {
            (q.coupons.contains(c) ? couponsOk : couponsNo).add(wallet.couponView(c, c == q.coupon));
        }
        JsonArray cardsOk = new JsonArray();
        JsonArray cardsNo = new JsonArray();
        for (JsonObject c : s.all("cards", "owner", subject)) {
            (q.cards.contains(c) ? cardsOk : cardsNo).add(wallet.cardView(c, c == q.card));
        }
        return J.o("totalAmount", J.price(q.total), "amountDuePay", J.price(q.due),
                "detail", priceLines(it.title, q.total, q.couponCut, q.cardCut),
                "coupons", J.o("available", couponsOk, "unavailable", couponsNo),
                "couponDeduction", q.couponCut.signum() > 0 ? "-¥" + J.fmt(q.couponCut) : "",
                "cards", J.o("available", cardsOk, "unavailable", cardsNo),
                "cardDeduction", q.cardCut.signum() > 0 ? "-¥" + J.fmt(q.cardCut) : "");
    }

    // orders -------------------------------------------------------------------------------------

    /**
     * POST /order/order: creates a meeting (type 1), product (its type code) or recharge (4)
     * order. A meeting takes its slots at once; a coupon or card is spent at once and needs the
     * pay password. An order with nothing left to pay is paid already.
     */
    JsonObject create(Req r) {
        expire();
        JsonObject u = r.user();
        String type = r.need("type");
        JsonObject order = J.o("orderNo", s.nextNo("NO"), "userId", J.s(u, "id"), "createTime", s.now(),
                "channel", r.str("channel", "1"));
        if ("4".equals(type)) {
            BigDecimal amount = J.m(r.need("amount"));
            if (amount.signum() <= 0) throw new Fail("0020103", "请输入充值金额");
            JsonObject account = s.must("accounts", "accountNo", r.need("accountNo"), "账户不存在");
            String subject = J.s(account, "subject");
            if (!subject.equals("u:" + J.s(u, "id")) && !subject.equals(s.subject(u, "2"))) {
                throw new Fail("0020101", "无权为该账户充值");
            }
            J.put(order, "type", 4);
            J.put(order, "subject", subject);
            J.put(order, "subjectType", subject.startsWith("e:") ? 2 : 1);
            J.put(order, "title", "钱包充值");
            J.put(order, "totalAmount", J.fmt(amount));
            J.put(order, "amountDuePay", J.fmt(amount));
            J.put(order, "accountNo", J.s(account, "accountNo"));
            J.put(order, "status", 4);
            s.table("orders").add(order);
            return J.o("orderNo", J.s(order, "orderNo"), "needPay", true);
        }
        String subjectType = r.str("subjectType", "1");
        String subject = s.subject(u, subjectType);
        Item it;
        if ("1".equals(type)) {
            JsonObject room = meeting.room(r.need("id"));
            long day = s.dayStart(J.l(r.p, "useDate", 0));
            long[] span = meeting.span(room, day, r.need("startTime"), r.need("endTime"));
            meeting.checkFree(room, span);
            it = meetingItem(room, span);
        } else {
            it = productItem(r.need("id"), r.need("skuId"), r.str("totalAmount"), r.num("skuQuantity", 1));
            JsonObject product = s.one("products", "id", r.need("id"));
            if (J.b(J.obj(product, "extra"), "needAddress")) {
                if (J.empty(r.str("cityName")) || J.empty(r.str("addressDetail"))) throw new Fail("0030013", "请选择服务地址");
                J.put(order, "address", J.o("cityName", r.str("cityName"), "districtName", r.str("districtName", ""),
                        "poiName", r.str("poiName", ""), "detail", r.str("addressDetail"),
                        "contacts", r.str("contactPerson", ""), "phone", r.str("contactPhone", "")));
            }
        }
        JsonArray coupons = J.arr(r.p, "coupons");
        JsonArray cards = J.arr(r.p, "cards");
        String couponNo = coupons.size() > 0 ? coupons.get(0).getAsString() : null;
        String cardNo = cards.size() > 0 && cards.get(0).isJsonObject() ? J.s(cards.get(0).getAsJsonObject(), "cardNo") : null;
        Quote q = quote(subject, it, couponNo != null, couponNo, cardNo != null, cardNo);
        if (couponNo != null && q.coupon == null) throw new Fail("0030020", "所选优惠券不可用");
        if (cardNo != null && q.card == null && q.total.subtract(q.couponCut).signum() > 0) {
            throw new Fail("0030021", "所选纳什卡不可用");
        }
        if (q.coupon != null || q.card != null) s.checkPayPassword(u, r.str("payPassword", ""));

        for (java.util.Map.Entry<String, JsonElement> e : it.fields.entrySet()) order.add(e.getKey(), e.getValue());
        J.put(order, "type", it.type);
        J.put(order, "title", it.title);
        J.put(order, "subject", subject);
        J.put(order, "subjectType", "2".equals(subjectType) ? 2 : 1);
        J.put(order, "totalAmount", J.fmt(q.total));
        J.put(order, "amountDuePay", J.fmt(q.due));
        if (q.coupon != null) {
            q.coupon.addProperty("used", true);
            J.put(order, "couponNo", J.s(q.coupon, "couponNo"));
            J.put(order, "couponCut", J.fmt(q.couponCut));
        }
        if (q.card != null) {
            wallet.cardMove(q.card, q.cardCut, 1, J.s(order, "orderNo"));
            J.put(order, "cardNo", J.s(q.card, "nashCardNo"));
            J.put(order, "cardCut", J.fmt(q.cardCut));
        }
        boolean needPay = q.due.signum() > 0;
        J.put(order, "status", needPay ? 4 : 5);
        if (!needPay) J.put(order, "paidTime", s.now());
        s.table("orders").add(order);
        return J.o("orderNo", J.s(order, "orderNo"), "needPay", needPay);
    }

    /** An order of the signed-in user. */
    private JsonObject own(JsonObject u, String orderNo) {
        JsonObject o = s.one("orders", "orderNo", orderNo);
        if (o == null || !J.s(u, "id").equals(J.s(o, "userId"))) throw new Fail("0020200", "订单不存在");
        return o;
    }

    /** POST /order/conference: subject, booker, reminder and attendees of a meeting order. */
    JsonObject conference(Req r) {
        JsonObject o = own(r.user(), r.need("orderNo"));
        if (J.i(o, "type", 0) != 1) throw new Fail("0020201", "不是会议室订单");
        // the attendee editor of a booked order sends no subject or reminder: those stay
        if (r.p.has("meetingSubject")) J.put(o, "meetingSubject", r.str("meetingSubject", ""));
        J.put(o, "reserveUser", r.str("reserveUser", ""));
        J.put(o, "reservePhone", r.str("reservePhone", ""));
        if (r.p.has("meetingRemindType")) J.put(o, "meetingRemindType", r.num("meetingRemindType", 0));
        JsonArray people = new JsonArray();
        for (JsonElement e : J.arr(r.p, "conferenceAttendeesList")) {
            if (e.isJsonObject()) people.add(J.o("name", J.s(e.getAsJsonObject(), "name", ""),
                    "phone", J.s(e.getAsJsonObject(), "phone", "")));
        }
        o.add("attendees", people);
        return new JsonObject();
    }

    private long payDeadline(JsonObject o) {
        return J.l(o, "createTime", 0) + PAY_MINUTES * 60 * 1000L;
    }

    /** GET /order/payInfo: what the checkstand shows, with the time left to pay. */
    JsonObject payInfo(Req r) {
        expire();
        JsonObject o = own(r.user(), r.need("orderNo"));
        int st = J.i(o, "status", 0);
        return J.o("orderNo", J.s(o, "orderNo"), "amountDuePay", J.s(o, "amountDuePay"), "needPay", st == 4,
                "millisecond", st == 4 ? Math.max(0, payDeadline(o) - s.now()) : 0,
                "isCreateOrderSuccess", st == 3 ? 0 : 1, "subjectType", J.i(o, "subjectType", 1),
                "orderChannel", J.i(o, "channel", 1), "orderType", J.i(o, "type", 1));
    }

    private void checkPayable(JsonObject o) {
        int st = J.i(o, "status", 0);
        if (st == 5 || st == 2) throw new Fail("0020210", "订单已支付");
        if (st == 3) throw new Fail("0020211", "订单已取消或已超时，请重新下单");
    }

    /**
     * POST /pay: pays an order from the personal (subjectType 1) or company (2) wallet after the
     * pay password; a short balance fails with 0020106.
     */
    JsonObject pay(Req r) {
        expire();
        JsonObject u = r.user();
        JsonObject o = own(u, r.need("orderId"));
        checkPayable(o);
        if (J.i(o, "type", 0) == 4) throw new Fail("0020104", "充值订单请使用支付宝支付");
        String subject = s.subject(u, r.str("subjectType", "1"));
        if (subject.startsWith("e:")) {
            JsonObject m = s.membership(u);
            if (!J.b(m, "isAdmin") && J.i(m, "paymentAuthority", 0) != 1) throw new Fail("0020107", "您没有企业支付权限");
        }
        s.checkPayPassword(u, r.need("payPassword"));
        BigDecimal due = J.m(J.s(o, "amountDuePay"));
        JsonObject account = s.account(subject);
        s.book(account, 2, due, "2", "消费", J.s(o, "title"), subject.startsWith("e:") ? u : null);
        J.put(o, "status", 5);
        J.put(o, "paidTime", s.now());
        J.put(o, "paidAccountNo", J.s(account, "accountNo"));
        J.put(o, "payChannel", subject.startsWith("e:") ? "企业钱包" : "个人钱包");
        return J.o("orderNo", J.s(o, "orderNo"));
    }

    /** GET /order/pay: the Alipay order string of an unpaid order. */
    JsonObject alipayOrder(Req r) {
        expire();
        String no = r.str("orderNo", r.str("orderId"));
        if (J.empty(no)) throw new Fail("0000001", "缺少参数 orderNo");
        JsonObject o = own(r.user(), no);
        checkPayable(o);
        String biz = J.o("out_trade_no", J.s(o, "orderNo"), "total_amount", J.s(o, "amountDuePay"),
                "subject", J.s(o, "title"), "product_code", "QUICK_MSECURITY_PAY").toString();
        try {
            // Alipay's app payment expects a signed order string with sign, sign_type, timestamp
            // and version parameters, and keeps out_trade_no and total_amount only inside
            // biz_content. This string has no signature or timestamp and repeats both fields at
            // the top level. In this stub, the payment is completed by calling alipayPaid instead.
            String str = "app_id=station&biz_content=" + URLEncoder.encode(biz, "UTF-8") + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay"
                    + "&out_trade_no=" + J.s(o, "orderNo") + "&total_amount=" + J.s(o, "amountDuePay");
            return J.o("orderStr", str);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Alipay's notice that an order was paid (BackendServer.alipayPaid, a test's call): a recharge
     * credits its wallet, any other order becomes paid.
     */
    boolean alipayPaid(String orderNo) {
        // Alipay's asynchronous notice arrives as a signed POST that carries trade_status and
        // total_amount. This stub takes only the order number, so it checks no signature, trade
        // status or amount before crediting a recharge or marking an order paid.
        expire();
        JsonObject o = s.one("orders", "orderNo", orderNo);
        if (o == null || J.i(o, "status", 0) != 4) return false;
        if (J.i(o, "type", 0) == 4) {
            s.book(s.must("accounts", "accountNo", J.s(o, "accountNo"), "账户不存在"), 1,
                    J.m(J.s(o, "amountDuePay")), "1", "充值", "支付宝充值", null);
            J.put(o, "status", 2);
        } else {
            J.put(o, "status", 5);
        }
        J.put(o, "paidTime", s.now());
        J.put(o, "payChannel", "支付宝");
        return true;
    }

    // order lifecycle ----------------------------------------------------------------------------

    /** Lapses unpaid orders past their deadline and completes meetings that have ended. */
    void expire() {
        long now = s.now();
        for (JsonObject o : s.table("orders")) {
            int st = J.i(o, "status", 0);
            if (st == 4 && now > payDeadline(o)) {
                giveBack(o, false);
                J.put(o, "status", 3);
                J.put(o, "cancelReason", "超时未支付");
            } else if (st == 5 && J.i(o, "type", 0) == 1 && now >= J.l(o, "to", Long.MAX_VALUE)) {
                J.put(o, "status", 2);
            }
        }
    }

    /** Returns the coupon and card money of an order, and (when paid) the paid money as a refund slip. */
    private void giveBack(JsonObject o, boolean paid) {
        if (!J.empty(J.s(o, "couponNo"))) {
            JsonObject c = s.one("coupons", "couponNo", J.s(o, "couponNo"));
            if (c != null) c.addProperty("used", false);
        }
        BigDecimal cardCut = J.m(J.s(o, "cardCut"));
        if (!J.empty(J.s(o, "cardNo")) && cardCut.signum() > 0) {
            JsonObject c = s.one("cards", "nashCardNo", J.s(o, "cardNo"));
            if (c != null) wallet.cardMove(c, cardCut, 2, J.s(o, "orderNo"));
        }
        if (!paid) return;
        BigDecimal due = J.m(J.s(o, "amountDuePay"));
        String slip = s.nextNo("RF");
        String typeName = "原路退回";
        if (!J.empty(J.s(o, "paidAccountNo")) && due.signum() > 0) {
            s.book(s.must("accounts", "accountNo", J.s(o, "paidAccountNo"), "账户不存在"), 1, due, "3", "退款",
                    J.s(o, "title"), null);
            typeName = "退回" + J.s(o, "payChannel");
        }
        s.table("refunds").add(J.o("refundSlipNo", slip, "orderNo", J.s(o, "orderNo"), "amount", J.fmt(due),
                "cardCut", J.fmt(cardCut), "createTime", s.now(), "refundTypeName", typeName,
                "refundStatusName", "退款成功", "week", J.l(o, "useDate", 0) > 0 ? s.week(J.l(o, "useDate", 0)) : 0));
        J.put(o, "refundSlipNo", slip);
    }

    /** POST /mine/order/id: cancels an unpaid order, or a paid one before it starts (with refund). */
    JsonObject cancel(Req r) {
        expire();
        JsonObject o = own(r.user(), r.need("orderNo"));
        int st = J.i(o, "status", 0);
        if (st == 4) {
            giveBack(o, false);
        } else if (st == 5) {
            if (J.i(o, "type", 0) == 1 && s.now() >= J.l(o, "from", 0)) throw new Fail("0020212", "会议已开始，无法取消");
            giveBack(o, true);
        } else {
            throw new Fail("0020211", "订单当前状态不可取消");
        }
        J.put(o, "status", 3);
        J.put(o, "cancelReason", "用户取消");
        return new JsonObject();
    }

    private String statusName(JsonObject o) {
        switch (J.i(o, "status", 0)) {
            case 4:
                return "待付款";
            case 5:
                return J.i(o, "type", 0) == 1 ? "待使用" : "待服务";
            case 2:
                return "已完成";
            default:
                return "已取消";
        }
    }

    /** MeetingOrder (list row); with detail it is the MeetingOrderDetail. */
    private JsonObject view(JsonObject o, boolean detail) {
        int type = J.i(o, "type", 0);
        JsonObject item = J.o("type", String.valueOf(type), "unit", "小时", "keyStatus", 0,
                "commitUser", J.s(s.one("users", "id", J.s(o, "userId")), "username", ""));
        JsonArray skus = new JsonArray();
        if (type == 1) {
            JsonObject room = s.one("meetingRooms", "id", J.s(o, "roomId"));
            JsonObject p = meeting.project(room);
            JsonObject remind = s.one("meetingReminds", "meetingRemindType", String.valueOf(J.i(o, "meetingRemindType", 0)));
            J.put(item, "name", J.s(room, "name"));
            J.put(item, "picture", J.s(room, "picture", ""));
            J.put(item, "detailAddress", J.s(p, "address"));
            J.put(item, "estimateStationNum", J.i(room, "estimateStationNum", 0));
            J.put(item, "useDate", J.l(o, "useDate", 0));
            J.put(item, "startTime", J.l(o, "from", 0));
            J.put(item, "endTime", J.l(o, "to", 0));
            J.put(item, "timeInterval", J.s(o, "hours"));
            J.put(item, "meetingSubject", J.s(o, "meetingSubject", ""));
            J.put(item, "reserveUser", J.s(o, "reserveUser", ""));
            J.put(item, "reservePhone", J.s(o, "reservePhone", ""));
            J.put(item, "meetingRemindType", J.i(o, "meetingRemindType", 0));
            J.put(item, "meetingRemindName", J.s(remind, "content", ""));
            J.put(item, "meetingRemindMinutes", J.i(remind, "minutes", 0));
            J.put(item, "attendeesDOS", J.arr(o, "attendees"));
        } else if (type != 4) {
            JsonObject product = s.one("products", "id", J.s(o, "productId"));
            JsonObject sku = null;
            for (JsonElement e : skuList(product)) {
                if (J.s(e.getAsJsonObject(), "id").equals(J.s(o, "skuId"))) sku = e.getAsJsonObject();
            }
            J.put(item, "name", J.s(product, "name"));
            J.put(item, "picture", J.s(product, "listPic", ""));
            JsonObject addr = J.obj(o, "address");
            if (addr.size() > 0) {
                J.put(item, "address", addr);
                J.put(item, "detailAddress", J.s(addr, "cityName") + J.s(addr, "districtName", "") + J.s(addr, "detail", ""));
            }
            skus.add(J.o("name", J.s(sku, "name"), "productName", J.s(product, "name"), "picture", J.s(sku, "pic", ""),
                    "productLabel2", J.arr(product, "label2"), "price", J.obj(sku, "price"), "unit", J.obj(sku, "unit"),
                    "quantity", J.i(o, "quantity", 1)));
        }
        JsonObject slip = s.one("refunds", "orderNo", J.s(o, "orderNo"));
        JsonObject v = J.o("orderNo", J.s(o, "orderNo"), "status", J.i(o, "status", 0), "statusName", statusName(o),
                "refundStatusName", slip == null ? null : J.s(slip, "refundStatusName"),
                "totalAmount", J.s(o, "totalAmount"), "type", type,
                "week", J.l(o, "useDate", 0) > 0 ? s.week(J.l(o, "useDate", 0)) : 0,
                "businessConfigurationItem", item, "skuModels", skus);
        if (detail) {
            J.put(v, "amountDuePay", J.s(o, "amountDuePay"));
            J.put(v, "createTime", J.l(o, "createTime", 0));
            J.put(v, "startTime", J.l(o, "from", 0));
            J.put(v, "endTime", J.l(o, "to", 0));
            J.put(v, "detail", priceLines(J.s(o, "title"), J.m(J.s(o, "totalAmount")), J.m(J.s(o, "couponCut")),
                    J.m(J.s(o, "cardCut"))));
            J.put(v, "detailLabel", J.i(o, "status", 0) == 4 ? "请在" + J.date(payDeadline(o), "HH:mm") + "前完成支付"
                    : J.i(o, "status", 0) == 3 ? J.s(o, "cancelReason") : null);
            J.put(v, "refundSlipNo", J.s(o, "refundSlipNo"));
            J.put(v, "subjectTypeName", J.s(o, "payChannel", J.i(o, "subjectType", 1) == 2 ? "企业支付" : "个人支付"));
        }
        return v;
    }

    /** GET /mine/order: type 1 | 8 | 10; status tab 0 all, 1 in progress, 2 done, 3 cancelled. */
    JsonObject list(Req r) {
        expire();
        JsonObject u = r.user();
        String type = r.str("type", "1");
        int tab = r.num("status", 0);
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> mine = s.all("orders", "userId", J.s(u, "id"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject o = mine.get(i);
            int st = J.i(o, "status", 0);
            boolean inTab = tab == 0 || (tab == 1 && (st == 4 || st == 5)) || (tab == 2 && st == 2) || (tab == 3 && st == 3);
            if (type.equals(String.valueOf(J.i(o, "type", 0))) && inTab) rows.add(view(o, false));
        }
        JsonObject out = new JsonObject();
        Store.page(rows, r.num("pageNum", 1), 10, out);
        return out;
    }

    JsonObject detail(Req r) {
        expire();
        return view(own(r.user(), r.need("orderNo")), true);
    }

    JsonObject refund(Req r) {
        JsonObject u = r.user();
        JsonObject slip = s.must("refunds", "refundSlipNo", r.need("refundSlipNo"), "退款单不存在");
        JsonObject o = own(u, J.s(slip, "orderNo"));
        JsonArray lines = J.a(J.o("name", "退款金额", "amount", "¥" + J.s(slip, "amount")));
        if (J.m(J.s(slip, "cardCut")).signum() > 0) lines.add(J.o("name", "退回纳什卡", "amount", "¥" + J.s(slip, "cardCut")));
        return J.o("refundTypeName", J.s(slip, "refundTypeName"), "refundAmountStr", J.s(slip, "amount"),
                "unitPrice", "¥", "refundSlipNo", J.s(slip, "refundSlipNo"),
                "refundStatusName", J.s(slip, "refundStatusName"), "detail", lines,
                "orderModel", J.o("orderNo", J.s(o, "orderNo")), "week", J.i(slip, "week", 0),
                "createTime", J.l(slip, "createTime", 0));
    }
}
