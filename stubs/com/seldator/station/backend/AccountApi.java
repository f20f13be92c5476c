/*
 * Part of the stand-in for the app's backend (see BackendServer): the account host (A): SMS
 * captchas, register, login, logout, passwords, pay password, profile, addresses (list on N).
 */
package com.seldator.station.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

final class AccountApi {

    private final Store s;
    private final SecureRandom random = new SecureRandom();

    AccountApi(Store s) {
        this.s = s;
    }

    /** POST /captcha: "sends" a 6-digit code to the phone; it is kept per phone. */
    JsonObject captcha(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("0010001", "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        s.captchas.put(phone, code);
        // No SMS goes out in this stub: the code is only printed to standard output, and a test
        // can read it back through BackendServer.getCaptcha.
        System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
        return new JsonObject();
    }

    /** GET /captcha/verify: checks the code; a checked phone may then register. */
    JsonObject verifyCaptcha(Req r) {
        String phone = r.need("principal");
        checkCaptcha(phone, r.need("captcha"));
        s.verifiedPhones.add(phone);
        return new JsonObject();
    }

    private void checkCaptcha(String phone, String code) {
        if (!code.equals(s.captchas.get(phone))) throw new Fail("0010003", "验证码错误");
    }

    JsonObject register(Req r) {
        String phone = r.need("phone");
        String password = r.need("password");
        if (s.userByPhone(phone) != null) throw new Fail("0010005", "该手机号已注册，请直接登录");
        if (!s.verifiedPhones.remove(phone)) throw new Fail("0010003", "请先验证手机号");
        s.captchas.remove(phone);
        JsonObject u = J.o("id", s.nextId(), "phone", phone, "username", "用户" + phone.substring(7),
                "avatar", "", "password", J.hashSecret(password), "payPassword", "",
                "inviteCode", r.str("inviteCode", ""));
        s.table("users").add(u);
        s.account("u:" + J.s(u, "id"));
        return s.userFill(u);
    }

    JsonObject login(Req r) {
        String phone = r.need("principal");
        JsonObject u = s.userByPhone(phone);
        if (u == null) throw new Fail("0010006", "该手机号尚未注册");
        if (!J.secretMatches(J.s(u, "password"), r.need("password"))) throw new Fail("0010008", "密码错误");
        return s.userFill(u);
    }

    JsonObject logout(Req r) {
        r.user();
        s.tokens.remove(r.token);
        return new JsonObject();
    }

    /**
     * POST /user/password: with a captcha it resets a forgotten password (newPassword comes as
     * MD5) and signs in; otherwise the signed-in user changes it with the old one.
     */
    JsonObject password(Req r) {
        if (!J.empty(r.str("captcha"))) {
            String phone = r.need("principal");
            JsonObject u = s.userByPhone(phone);
            if (u == null) throw new Fail("0010006", "该手机号尚未注册");
            checkCaptcha(phone, r.need("captcha"));
            s.captchas.remove(phone);
            u.addProperty("password", J.hashSecret(r.need("newPassword")));
            return s.userFill(u);
        }
        JsonObject u = r.user();
        if (!J.secretMatches(J.s(u, "password"), r.need("password"))) throw new Fail("0010008", "原密码错误");
        u.addProperty("password", J.hashSecret(r.need("newPassword")));
        return new JsonObject();
    }

    JsonObject verifyPassword(Req r) {
        if (!J.secretMatches(J.s(r.user(), "password"), r.need("password"))) throw new Fail("0010008", "密码错误");
        return new JsonObject();
    }

    JsonObject updateUser(Req r) {
        JsonObject u = r.user();
        if (r.str("username") != null) {
            String name = r.str("username").trim();
            if (name.isEmpty() || name.length() > 20) throw new Fail("0010009", "昵称长度应为1-20个字符");
            u.addProperty("username", name);
        }
        if (r.str("avatar") != null) u.addProperty("avatar", r.str("avatar").trim());
        return J.o("user", s.userView(u));
    }

    /** GET /user/pay/password: whether a pay password is set. */
    JsonObject payPasswordSet(Req r) {
        return J.o("isSet", !J.empty(J.s(r.user(), "payPassword")));
    }

    /** POST /user/pay/password: set it, proven by the login password, the old one or a captcha. */
    JsonObject setPayPassword(Req r) {
        JsonObject u = r.user();
        String pwd = r.need("newPayPassword");
        if (!pwd.matches("\\d{6}")) throw new Fail("0010013", "支付密码须为6位数字");
        if (r.str("password") != null) {
            if (!J.secretMatches(J.s(u, "password"), r.str("password"))) throw new Fail("0010008", "登录密码错误");
        } else if (r.str("payPassword") != null) {
            s.checkPayPassword(u, r.str("payPassword"));
        } else if (r.str("captcha") != null) {
            checkCaptcha(J.s(u, "phone"), r.str("captcha"));
            s.captchas.remove(J.s(u, "phone"));
        } else if (!J.empty(J.s(u, "payPassword"))) {
            throw new Fail("0010012", "请先验证身份");
        }
        u.addProperty("payPassword", J.hashSecret(pwd));
        s.payFails.remove(J.s(u, "id"));
        return new JsonObject();
    }

    JsonObject verifyPayPassword(Req r) {
        s.checkPayPassword(r.user(), r.need("payPassword"));
        return new JsonObject();
    }

    /** Legacy C phone_account/getUserProfile. */
    JsonObject profile(Req r) {
        return s.userView(r.user());
    }

    // addresses -------------------------------------------------------------------------------

    /** GET N/user/addresses: the contract addresses of the user's company and the user's own. */
    JsonObject addresses(Req r) {
        JsonObject u = r.user();
        List<JsonObject> contract = new ArrayList<>();
        JsonObject m = s.membership(u);
        for (JsonObject c : s.table("contracts")) {
            boolean mine = J.s(u, "phone").equals(J.s(c, "phone"))
                    || (m != null && J.s(m, "enterpriseId").equals(J.s(c, "enterpriseId")));
            if (mine) {
                contract.add(J.o("id", J.i(c, "addressId", 0), "cityName", J.s(c, "cityName"),
                        "districtName", J.s(c, "districtName"), "detail", J.s(c, "address"), "isDefault", false,
                        "phone", J.s(c, "phone"), "contacts", J.s(c, "contacts", ""), "isContacts", true,
                        "contractNo", J.s(c, "contractNo"), "userId", J.i(u, "id", 0),
                        "poiName", J.s(c, "projectName"), "tags", J.a()));
            }
        }
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject a : s.all("addresses", "userId", J.s(u, "id"))) own.add(addressView(a));
        return J.o("contractAddresses", J.a(contract), "userAddresses", J.a(own));
    }

    private JsonObject addressView(JsonObject a) {
        return J.o("id", J.i(a, "id", 0), "cityName", J.s(a, "cityName"), "districtName", J.s(a, "districtName"),
                "detail", J.s(a, "detail"), "isDefault", J.b(a, "isDefault"), "phone", J.s(a, "phone"),
                "contacts", J.s(a, "contacts"), "isContacts", false, "userId", J.i(a, "userId", 0),
                "poiName", J.s(a, "poiName", ""), "tags", J.arr(a, "tags"));
    }

    JsonObject createAddress(Req r) {
        JsonObject u = r.user();
        JsonObject a = J.o("id", s.nextId(), "userId", J.s(u, "id"));
        fillAddress(a, r, u);
        s.table("addresses").add(a);
        return addressView(a);
    }

    JsonObject editAddress(Req r) {
        JsonObject u = r.user();
        JsonObject a = ownAddress(u, r.need("id"));
        fillAddress(a, r, u);
        return addressView(a);
    }

    JsonObject deleteAddress(Req r) {
        s.table("addresses").remove(ownAddress(r.user(), r.need("id")));
        return new JsonObject();
    }

    JsonObject defaultAddress(Req r) {
        JsonObject u = r.user();
        JsonObject a = ownAddress(u, r.need("id"));
        for (JsonObject x : s.all("addresses", "userId", J.s(u, "id"))) x.addProperty("isDefault", x == a);
        return addressView(a);
    }

    private JsonObject ownAddress(JsonObject u, String id) {
        JsonObject a = s.one("addresses", "id", id);
        if (a == null || !J.s(u, "id").equals(J.s(a, "userId"))) throw new Fail("0000404", "地址不存在");
        return a;
    }

    private void fillAddress(JsonObject a, Req r, JsonObject u) {
        a.addProperty("cityName", r.need("cityName"));
        a.addProperty("districtName", r.str("districtName", ""));
        a.addProperty("detail", r.need("detail"));
        a.addProperty("contacts", r.need("contacts"));
        a.addProperty("phone", r.need("phone"));
        a.addProperty("poiName", r.str("poiName", ""));
        JsonArray tags = J.arr(r.p, "tags");
        a.add("tags", tags);
        boolean def = J.b(r.p, "isDefault") || s.all("addresses", "userId", J.s(u, "id")).isEmpty();
        if (def) {
            for (JsonObject x : s.all("addresses", "userId", J.s(u, "id"))) x.addProperty("isDefault", false);
        }
        a.addProperty("isDefault", def);
    }
}
