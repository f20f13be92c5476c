/*
 * Part of the stand-in for the app's backend (see BackendServer): cities and meeting rooms (host
 * N): lists, sort and position filters, detail, bookable days, half-hour slots taken by orders,
 * and the price of a time span.
 */
package com.seldator.station.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MeetingApi {

    static final long SLOT = 30 * 60 * 1000L;
    private final Store s;
    private OrderApi orders;

    MeetingApi(Store s) {
        this.s = s;
    }

    void setOrders(OrderApi orders) {
        this.orders = orders;
    }

    JsonObject room(String id) {
        return s.must("meetingRooms", "id", id, "会议室不存在");
    }

    JsonObject project(JsonObject room) {
        return s.one("projects", "id", J.s(room, "projectId"));
    }

    // cities -------------------------------------------------------------------------------------

    /** GET /city/businesscity: cityType 1 cities with rooms, 2 all; grouped by initial. */
    JsonObject cities(Req r) {
        boolean business = !"2".equals(r.str("cityType"));
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        List<JsonObject> hot = new ArrayList<>();
        List<JsonObject> cities = new ArrayList<>(s.table("cities"));
        cities.sort(Comparator.comparing(c -> J.s(c, "initial", "")));
        for (JsonObject c : cities) {
            if (business && !J.b(c, "business")) continue;
            JsonObject vo = J.o("id", J.s(c, "id"), "name", J.s(c, "name"), "initial", J.s(c, "initial"));
            if (J.b(c, "hot")) hot.add(vo);
            String initial = J.s(c, "initial");
            if (!groups.containsKey(initial)) groups.put(initial, new ArrayList<JsonObject>());
            groups.get(initial).add(vo);
        }
        JsonArray cityList = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
            cityList.add(J.o("initial", g.getKey(), "list", J.a(g.getValue())));
        }
        JsonArray hotList = hot.isEmpty() ? new JsonArray() : J.a(J.o("initial", "热门", "list", J.a(hot)));
        return J.o("hotCityList", hotList, "cityList", cityList, "page", J.o("hasMore", false));
    }

    // rooms --------------------------------------------------------------------------------------

    private boolean inCity(JsonObject project, Req r) {
        String cityId = r.str("cityId");
        String cityName = r.str("cityName");
        if (!J.empty(cityId)) return cityId.equals(J.s(project, "cityId"));
        return J.empty(cityName) || cityName.startsWith(J.s(project, "cityName", "?"));
    }

    /** GET /meetingroom/cityid: the rooms of a city, filtered, sorted and paged. */
    JsonObject list(Req r) {
        orders.expire();
        final Double lat = number(r.str("latitude"));
        final Double lon = number(r.str("longitude"));
        int seats = r.num("estimateStationNum", 0);
        String projectId = r.str("projectId", "");
        boolean bookableToday = "1".equals(r.str("isBooked"));
        List<JsonObject> inCity = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject room : s.table("meetingRooms")) {
            JsonObject p = project(room);
            if (p == null || !inCity(p, r)) continue;
            inCity.add(room);
            if (!projectId.isEmpty() && !projectId.equals(J.s(room, "projectId"))) continue;
            if (J.i(room, "estimateStationNum", 0) < seats) continue;
            if (bookableToday && dayStatus(room, s.dayStart(s.now())) != 1) continue;
            rows.add(room);
        }
        String sort = r.str("sortCode", "");
        if ("1".equals(sort) && lat != null && lon != null) {
            rows.sort(Comparator.comparingDouble(x -> km(project(x), lat, lon)));
        } else if ("2".equals(sort)) {
            rows.sort(Comparator.comparing(x -> J.m(J.s(x, "price"))));
        } else if ("3".equals(sort)) {
            rows.sort(Comparator.comparingInt(x -> -J.i(x, "estimateStationNum", 0)));
        }
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject room : rows) {
            views.add(J.o("id", J.s(room, "id"), "name", J.s(room, "name"), "picture", J.s(room, "picture", ""),
                    "detailAddress", J.s(project(room), "address"), "distance", distance(project(room), lat, lon),
                    "estimateStationNum", J.s(room, "estimateStationNum"), "unitPrice", J.price(J.m(J.s(room, "price"))),
                    "projectName", J.s(project(room), "name")));
        }
        JsonObject out = new JsonObject();
        Store.page(views, r.num("pageNum", 1), 10, out);
        // 0 rooms found, 1 no rooms in this city, 2 none match the filters
        out.addProperty("noContentType", !views.isEmpty() ? 0 : inCity.isEmpty() ? 1 : 2);
        return out;
    }

    JsonObject sorts(Req r) {
        return J.o("list", J.a(s.table("meetingSorts")));
    }

    /** GET /meetingroom/positionList: the projects of the city; isEnter 1 where the user's company sits. */
    JsonObject positions(Req r) {
        JsonObject u = r.userOrNull();
        JsonObject m = u == null ? null : s.membership(u);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.table("projects")) {
            if (!inCity(p, r)) continue;
            int enter = 0;
            for (JsonObject c : s.all("contracts", "projectId", J.s(p, "id"))) {
                if (m != null && J.s(m, "enterpriseId").equals(J.s(c, "enterpriseId"))) enter = 1;
            }
            rows.add(J.o("projectId", J.s(p, "id"), "projectName", J.s(p, "name"), "isEnter", enter));
        }
        return J.o("list", J.a(rows));
    }

    JsonObject detail(Req r) {
        JsonObject room = room(r.need("id"));
        JsonObject p = project(room);
        String name = J.s(room, "name");
        return J.o("id", J.s(room, "id"), "name", name, "detailAddress", J.s(p, "address"),
                "distance", distance(p, number(r.str("latitude")), number(r.str("longitude"))),
                "estimateStationNum", J.s(room, "estimateStationNum"), "latitude", J.s(p, "latitude"),
                "longitude", J.s(p, "longitude"), "pictures", J.arr(room, "pictures"),
                "description", J.s(room, "description", ""),
                "availablePeriod", J.s(room, "open") + "-" + J.s(room, "close"),
                "configurationItem", J.arr(room, "configurationItem"), "unitPrice", J.price(J.m(J.s(room, "price"))),
                "shareModel", J.o("title", name, "content", J.s(p, "name") + " " + J.s(room, "estimateStationNum") + "人会议室",
                        "picture", J.s(room, "picture", ""), "h5Url", s.base + "/mobile/share/meetingroom/" + J.s(room, "id")));
    }

    /** GET /meetingroom/bookingdate: the next 7 days; status 1 while a slot is free, else 2. */
    JsonObject bookingDates(Req r) {
        orders.expire();
        JsonObject room = room(r.need("id"));
        JsonArray days = new JsonArray();
        long day = s.dayStart(s.now());
        for (int i = 0; i < 7; i++) {
            long d = s.dayStart(day + i * 24 * 3600 * 1000L + 2 * 3600 * 1000L);
            days.add(J.o("bookingDate", d, "week", s.week(d), "status", dayStatus(room, d)));
        }
        return J.o("dateList", days);
    }

    /** GET /meetingroom/id/usedDate: the room with its half-hour slots (1 free, 2 taken, 3 past). */
    JsonObject slots(Req r) {
        orders.expire();
        JsonObject room = room(r.need("id"));
        long day = s.dayStart(J.l(r.p, "usedDate", s.now()));
        JsonObject out = J.o("id", J.s(room, "id"), "name", J.s(room, "name"),
                "detailAddress", J.s(project(room), "address"), "estimateStationNum", J.s(room, "estimateStationNum"),
                "timeInterval", "0.5", "week", s.week(day));
        JsonArray list = new JsonArray();
        for (long t = s.at(day, J.s(room, "open")); t < s.at(day, J.s(room, "close")); t += SLOT) {
            list.add(J.o("startTime", J.date(t, "HH:mm"), "endTime", J.date(t + SLOT, "HH:mm"),
                    "status", slotStatus(room, t)));
        }
        out.add("spaceProductUsedList", list);
        return out;
    }

    /** GET /meetingroom/timeinterval: hours and price of a span. */
    JsonObject price(Req r) {
        JsonObject room = room(r.need("id"));
        long day = s.dayStart(J.l(r.p, "usedDate", s.now()));
        long[] span = span(room, day, r.need("startTime"), r.need("endTime"));
        return J.o("timeInterval", hours(span), "amount", J.fmt(amount(room, span)));
    }

    JsonObject reminds(Req r) {
        return J.o("list", J.a(s.table("meetingReminds")));
    }

    // booking rules, used by orders ----------------------------------------------------------------

    /** Start and end of "HH:mm" times on a day, checked against the half-hour grid and opening hours. */
    long[] span(JsonObject room, long day, String start, String end) {
        long from;
        long to;
        try {
            from = s.at(day, start);
            to = s.at(day, end);
        } catch (RuntimeException e) {
            throw new Fail("0030002", "时间格式不正确");
        }
        if (to <= from || (to - from) % SLOT != 0 || from < s.at(day, J.s(room, "open"))
                || to > s.at(day, J.s(room, "close")) || (from - s.at(day, J.s(room, "open"))) % SLOT != 0) {
            throw new Fail("0030002", "请选择营业时间内的整半小时时段");
        }
        return new long[]{from, to};
    }

    /** Every slot of the span must be free and not past. */
    void checkFree(JsonObject room, long[] span) {
        for (long t = span[0]; t < span[1]; t += SLOT) {
            int st = slotStatus(room, t);
            if (st == 3) throw new Fail("0030003", "所选时段已过，请重新选择");
            if (st == 2) throw new Fail("0030001", "所选时段已被预订，请重新选择");
        }
    }

    static String hours(long[] span) {
        return new BigDecimal(span[1] - span[0]).divide(new BigDecimal(3600000L)).stripTrailingZeros().toPlainString();
    }

    BigDecimal amount(JsonObject room, long[] span) {
        return J.m(J.s(room, "price")).multiply(new BigDecimal(span[1] - span[0]))
                .divide(new BigDecimal(3600000L), 2, RoundingMode.HALF_UP);
    }

    private int slotStatus(JsonObject room, long t) {
        for (JsonObject o : s.all("orders", "roomId", J.s(room, "id"))) {
            int st = J.i(o, "status", 0);
            if ((st == 4 || st == 5 || st == 2) && J.l(o, "from", 0) <= t && t < J.l(o, "to", 0)) return 2;
        }
        return t < s.now() ? 3 : 1;
    }

    private int dayStatus(JsonObject room, long day) {
        for (long t = s.at(day, J.s(room, "open")); t < s.at(day, J.s(room, "close")); t += SLOT) {
            if (slotStatus(room, t) == 1) return 1;
        }
        return 2;
    }

    private static Double number(String v) {
        try {
            return J.empty(v) ? null : Double.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double km(JsonObject p, double lat, double lon) {
        Double plat = number(J.s(p, "latitude"));
        Double plon = number(J.s(p, "longitude"));
        if (plat == null || plon == null) return Double.MAX_VALUE;
        double dLat = Math.toRadians(plat - lat);
        double dLon = Math.toRadians(plon - lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(plat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String distance(JsonObject p, Double lat, Double lon) {
        if (p == null || lat == null || lon == null) return "";
        double km = km(p, lat, lon);
        return km == Double.MAX_VALUE ? "" : String.format("%.1fkm", km);
    }
}
