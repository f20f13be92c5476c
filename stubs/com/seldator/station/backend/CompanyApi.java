/*
 * Part of the stand-in for the app's backend (see BackendServer): companies (host N
 * /enterprise/...): list, home, detail, create, update, join requests, members, admin transfer,
 * payment authority, contracts and check-in; plus the CRM host's contract pictures.
 */
package com.seldator.station.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CompanyApi {

    private final Store s;

    CompanyApi(Store s) {
        this.s = s;
    }

    private JsonObject enterprise(String id) {
        return s.must("enterprises", "id", id, "企业不存在");
    }

    private List<JsonObject> members(String enterpriseId, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.all("members", "enterpriseId", enterpriseId)) {
            if (J.i(m, "status", 0) == status) out.add(m);
        }
        return out;
    }

    /** The caller's membership in the company, which must be as admin. */
    private JsonObject admin(JsonObject u, String enterpriseId) {
        JsonObject m = s.member(enterpriseId, J.s(u, "id"));
        if (m == null || J.i(m, "status", 0) != 2 || !J.b(m, "isAdmin")) throw new Fail("0040003", "只有企业管理员可以操作");
        return m;
    }

    /** 1 pending, 2 member, 3 may apply: the user's standing with this company. */
    private String applyStatus(JsonObject u, JsonObject e) {
        JsonObject m = s.member(J.s(e, "id"), J.s(u, "id"));
        return m == null ? "3" : String.valueOf(J.i(m, "status", 3));
    }

    private boolean isAdmin(JsonObject u, JsonObject e) {
        JsonObject m = s.member(J.s(e, "id"), J.s(u, "id"));
        return m != null && J.i(m, "status", 0) == 2 && J.b(m, "isAdmin");
    }

    /** CompanyType (list rows and /enterprise/detail). */
    private JsonObject companyType(JsonObject u, JsonObject e) {
        boolean admin = isAdmin(u, e);
        return J.o("id", J.s(e, "id"), "enterpriseId", J.s(e, "id"), "shortName", J.s(e, "shortName"),
                "fullName", J.s(e, "fullName"), "logo", J.s(e, "logo", ""), "profile", J.s(e, "profile", ""),
                "peopleNumber", String.valueOf(members(J.s(e, "id"), 2).size()), "isAdmin", admin,
                "isNotice", admin && !members(J.s(e, "id"), 1).isEmpty(), "applyStatus", applyStatus(u, e));
    }

    /** CompanyInfoType (home and enterpriseInfo). */
    private JsonObject companyInfo(JsonObject u, JsonObject e) {
        boolean admin = isAdmin(u, e);
        JsonObject m = s.member(J.s(e, "id"), J.s(u, "id"));
        String authority = m != null && (admin || J.i(m, "paymentAuthority", 0) == 1) ? "1" : "0";
        return J.o("enterpriseId", J.s(e, "id"), "fullName", J.s(e, "fullName"), "shortName", J.s(e, "shortName"),
                "trade", J.s(e, "trade", ""), "tradeId", J.s(e, "tradeId", ""), "founderName", J.s(e, "founderName", ""),
                "setUpTime", J.l(e, "setUpTime", 0), "registeredAddress", J.s(e, "registeredAddress", ""),
                "registeredAddressId", J.s(e, "registeredAddressId", ""), "currentCity", J.s(e, "currentCity", ""),
                "currentCityId", J.s(e, "currentCityId", ""),
                "peopleNumber", String.valueOf(members(J.s(e, "id"), 2).size()), "paymentAuthority", authority,
                "profile", J.s(e, "profile", ""), "isAdmin", admin,
                "isNotice", admin && !members(J.s(e, "id"), 1).isEmpty(), "logo", J.s(e, "logo", ""),
                "status", J.i(e, "status", 0), "statusMessage", J.s(e, "statusMessage", ""));
    }

    JsonObject list(Req r) {
        JsonObject u = r.user();
        String key = r.str("key", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : s.table("enterprises")) {
            if (key.isEmpty() || J.s(e, "shortName", "").contains(key) || J.s(e, "fullName", "").contains(key)) {
                rows.add(companyType(u, e));
            }
        }
        JsonObject out = new JsonObject();
        Store.page(rows, r.num("pageNum", 1), r.num("pageSize", 20), out);
        return out;
    }

    /** GET /enterprise/home: the user's company, or enterpriseId "0" when the user has none. */
    JsonObject home(Req r) {
        JsonObject u = r.user();
        JsonObject m = s.membership(u);
        if (m == null) return J.o("enterpriseId", "0", "isAdmin", false, "isNotice", false, "status", 0);
        return companyInfo(u, enterprise(J.s(m, "enterpriseId")));
    }

    JsonObject info(Req r) {
        return companyInfo(r.user(), enterprise(r.need("enterpriseId")));
    }

    JsonObject detail(Req r) {
        return companyType(r.user(), enterprise(r.need("enterpriseId")));
    }

    private void mustBeFree(JsonObject u) {
        if (s.membership(u) != null) throw new Fail("0040001", "您已加入企业");
        if (s.pendingMembership(u) != null) throw new Fail("0040002", "您已申请加入企业，请等待审核");
    }

    JsonObject create(Req r) {
        JsonObject u = r.user();
        mustBeFree(u);
        String fullName = r.need("fullName");
        for (JsonObject e : s.table("enterprises")) {
            if (fullName.equals(J.s(e, "fullName"))) throw new Fail("0040004", "该企业已存在，请申请加入");
        }
        String id = s.nextId();
        s.table("enterprises").add(J.o("id", id, "shortName", r.need("shortName"), "fullName", fullName,
                "logo", r.str("logo", ""), "profile", r.str("profile", ""), "founderName", J.s(u, "username", ""),
                "status", 0));
        s.table("members").add(J.o("enterpriseId", id, "uid", J.s(u, "id"), "status", 2, "isAdmin", true,
                "paymentAuthority", 1, "createTime", s.now()));
        s.account("e:" + id);
        return J.o("enterpriseId", id);
    }

    JsonObject update(Req r) {
        JsonObject u = r.user();
        JsonObject e = enterprise(r.need("id"));
        admin(u, J.s(e, "id"));
        for (String k : Arrays.asList("logo", "profile", "fullName", "shortName", "registeredAddressId",
                "registeredAddress", "currentCityId", "currentCity", "founderName", "trade", "tradeId")) {
            if (r.str(k) != null) e.addProperty(k, r.str(k));
        }
        if (!J.empty(r.str("setUpTime"))) e.addProperty("setUpTime", J.l(r.p, "setUpTime", 0));
        return companyInfo(u, e);
    }

    /** GET /enterprise/applyed: 1 pending, 2 already a member, 3 free to apply or create. */
    JsonObject applied(Req r) {
        JsonObject u = r.user();
        JsonObject m = s.membership(u);
        if (m != null) {
            return J.o("applyStatus", 2, "msg", "您已加入" + J.s(enterprise(J.s(m, "enterpriseId")), "shortName"));
        }
        JsonObject p = s.pendingMembership(u);
        if (p != null) {
            return J.o("applyStatus", 1, "msg", "您已申请加入" + J.s(enterprise(J.s(p, "enterpriseId")), "shortName")
                    + "，请等待管理员审核");
        }
        return J.o("applyStatus", 3, "msg", "");
    }

    /** GET /enterprise/add: a join request, pending until an admin agrees. */
    JsonObject apply(Req r) {
        JsonObject u = r.user();
        JsonObject e = enterprise(r.need("enterpriseId"));
        mustBeFree(u);
        s.table("members").add(J.o("enterpriseId", J.s(e, "id"), "uid", J.s(u, "id"), "status", 1,
                "isAdmin", false, "paymentAuthority", 0, "createTime", s.now()));
        return J.o("msg", "申请已提交，请等待管理员审核");
    }

    JsonObject leave(Req r) {
        JsonObject u = r.user();
        String id = r.need("enterpriseId");
        JsonObject m = s.member(id, J.s(u, "id"));
        if (m == null) throw new Fail("0040006", "您不是该企业成员");
        if (J.b(m, "isAdmin") && members(id, 2).size() > 1) throw new Fail("0040005", "请先将管理员转让给其他成员");
        s.table("members").remove(m);
        return new JsonObject();
    }

    private JsonObject employee(JsonObject m) {
        JsonObject u = s.one("users", "id", J.s(m, "uid"));
        return J.o("uid", J.s(m, "uid"), "memberPhone", J.s(u, "phone"), "username", J.s(u, "username", ""),
                "avatar", J.s(u, "avatar", ""), "paymentAuthority", J.b(m, "isAdmin") ? 1 : J.i(m, "paymentAuthority", 0),
                "isAdmin", J.b(m, "isAdmin"), "applyStatus", J.i(m, "status", 0));
    }

    /** GET /enterprise/member: members (applyStatus 2) or join requests (1, admins only). */
    JsonObject members(Req r) {
        JsonObject u = r.user();
        String id = r.need("enterpriseId");
        int status = r.num("applyStatus", 2);
        JsonObject me = s.member(id, J.s(u, "id"));
        if (me == null || J.i(me, "status", 0) != 2) throw new Fail("0040006", "您不是该企业成员");
        if (status == 1) admin(u, id);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : members(id, status)) rows.add(employee(m));
        // the admin heads the member list (the pay-set and transfer lists leave out the first row)
        rows.sort((a, b) -> Boolean.compare(J.b(b, "isAdmin"), J.b(a, "isAdmin")));
        JsonObject out = new JsonObject();
        Store.page(rows, r.num("pageNum", 1), r.num("pageSize", 20), out);
        return out;
    }

    JsonObject searchMember(Req r) {
        JsonObject u = r.user();
        String id = r.need("enterpriseId");
        admin(u, id);
        String phone = r.str("phone", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : members(id, 2)) {
            JsonObject e = employee(m);
            if (J.s(e, "memberPhone", "").contains(phone)) rows.add(e);
        }
        JsonObject out = new JsonObject();
        Store.page(rows, r.num("pageNum", 1), r.num("pageSize", 20), out);
        return out;
    }

    /** GET /enterprise/member/agreeordel: operation 1 agrees to requests, 2 removes members. */
    JsonObject agreeOrDelete(Req r) {
        JsonObject u = r.user();
        String id = r.need("enterpriseId");
        admin(u, id);
        int op = r.num("operation", 0);
        int done = 0;
        for (String uid : r.need("uids").split(",")) {
            JsonObject m = s.member(id, uid.trim());
            if (m == null) continue;
            if (op == 1 && J.i(m, "status", 0) == 1) {
                JsonObject who = s.one("users", "id", uid.trim());
                if (who != null && s.membership(who) != null) {
                    s.table("members").remove(m);
                    continue;
                }
                m.addProperty("status", 2);
                done++;
            } else if (op == 2 && !J.b(m, "isAdmin")) {
                s.table("members").remove(m);
                done++;
            }
        }
        if (done == 0) throw new Fail("0040007", "没有可操作的成员");
        return J.o("msg", op == 1 ? "已同意" + done + "人加入" : "已删除" + done + "人");
    }

    JsonObject transfer(Req r) {
        JsonObject u = r.user();
        String id = r.need("enterpriseId");
        JsonObject me = admin(u, id);
        JsonObject to = s.member(id, r.need("uid"));
        if (to == null || J.i(to, "status", 0) != 2 || to == me) throw new Fail("0040008", "只能转让给本企业其他成员");
        me.addProperty("isAdmin", false);
        to.addProperty("isAdmin", true);
        to.addProperty("paymentAuthority", 1);
        return new JsonObject();
    }

    JsonObject payAuthority(Req r) {
        JsonObject u = r.user();
        String id = r.need("enterpriseId");
        admin(u, id);
        JsonObject m = s.member(id, r.need("uid"));
        if (m == null || J.i(m, "status", 0) != 2) throw new Fail("0040006", "该用户不是企业成员");
        m.addProperty("paymentAuthority", "1".equals(r.need("paymentAuthority")) ? 1 : 0);
        return new JsonObject();
    }

    JsonObject industries(Req r) {
        JsonObject out = new JsonObject();
        out.add("list", J.a(s.table("industries")));
        return out;
    }

    // contracts and check-in ---------------------------------------------------------------------

    /** POST /enterprise/bindEnterpriseContract: a company member binds the contract of that phone. */
    JsonObject bindContract(Req r) {
        JsonObject u = r.user();
        String enterpriseId = r.need("enterpriseId");
        JsonObject m = s.member(enterpriseId, J.s(u, "id"));
        if (m == null || J.i(m, "status", 0) != 2) throw new Fail("0040006", "请先加入该企业");
        JsonObject c = s.one("contracts", "contractNo", r.need("contactNo"));
        if (c == null || !r.need("phone").equals(J.s(c, "phone"))) throw new Fail("0040010", "合同编号与手机号不匹配");
        String bound = J.s(c, "enterpriseId");
        if (!J.empty(bound) && !bound.equals(enterpriseId)) throw new Fail("0040011", "该合同已被其他企业绑定");
        c.addProperty("enterpriseId", enterpriseId);
        return J.o("contractNo", J.s(c, "contractNo"), "address", J.s(c, "address"), "logo", J.s(c, "logo", ""),
                "projectName", J.s(c, "projectName"));
    }

    JsonObject registration(Req r) {
        JsonObject u = r.user();
        JsonObject c = s.must("contracts", "contractNo", r.need("contactNo"), "合同不存在");
        JsonObject m = s.membership(u);
        if (m == null || !J.s(m, "enterpriseId").equals(J.s(c, "enterpriseId"))) throw new Fail("0040012", "请先绑定合同");
        int count = r.num("registration", 0);
        if (count <= 0) throw new Fail("0040013", "请填写入驻人数");
        s.table("checkins").add(J.o("enterpriseId", J.s(c, "enterpriseId"), "contractNo", J.s(c, "contractNo"),
                "address", J.s(c, "address"), "beginDate", J.s(c, "beginDate"), "endDate", J.s(c, "endDate"),
                "registration", count, "createTime", String.valueOf(s.now())));
        return new JsonObject();
    }

    JsonObject checkinLog(Req r) {
        r.user();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = s.all("checkins", "enterpriseId", r.need("enterpriseId"));
        for (int i = all.size() - 1; i >= 0; i--) rows.add(all.get(i));
        return J.o("list", J.a(rows));
    }

    /** CRM GET /app/findContractByUser: pictures of the contracts of the user or the company. */
    JsonObject contractPictures(Req r) {
        JsonObject u = r.user();
        JsonObject m = s.membership(u);
        List<String> pictures = new ArrayList<>();
        for (JsonObject c : s.table("contracts")) {
            if (J.s(u, "phone").equals(J.s(c, "phone"))
                    || (m != null && J.s(m, "enterpriseId").equals(J.s(c, "enterpriseId")))) {
                pictures.addAll(J.strings(J.arr(c, "pictures")));
            }
        }
        return J.o("oneContractPictures", J.a(pictures));
    }
}
