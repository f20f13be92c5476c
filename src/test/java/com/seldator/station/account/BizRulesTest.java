package com.seldator.station.account;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.seldator.station.AppDriver;
import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.TestServer;
import com.seldator.station.activity.AccountMngActivity;
import com.seldator.station.activity.LoginActivity;
import com.seldator.station.activity.RegisterActivity;
import com.seldator.station.network.Biz;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How Biz.processJSON handles the stand-in's error codes, and the token's expiry in Config. */
@RunWith(RobolectricTestRunner.class)
public class BizRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unknownTokenClearsItAndOpensLogin() throws Exception {
        Config conf = Config.getInstance(app);
        // Before any login the token counts as expired.
        assertTrue("no token: expired", conf.tokenExpire());
        AppDriver.login("13800000002", "abc123");
        assertFalse(conf.tokenExpire());
        // Replaces the token from the login with one the server does not know, so the next request
        // is refused.
        conf.setToken("a-token-the-server-never-gave");
        conf.saveConfig();

        // the account screen asks for the pay-password state with it: code 401
        Intent login = next(open(AccountMngActivity.class));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(conf.tokenExpire());
        // The token is cleared to an empty string in the config preferences, not removed.
        assertEquals("", app.getSharedPreferences("config", 0).getString("token", null));
    }

    @Test
    public void unregisteredPhoneOffersToRegisterIt() throws Exception {
        TestServer.start();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etPhone, "13900000099");
        type(login, R.id.etPswd, "abc123");
        click(login, R.id.btnLogin);
        // The login request is answered on another thread, so the test waits for the dialog
        // instead of checking it right away.
        AppDriver.waitUntil("the register offer", () -> offer() != null);
        Dialog offer = offer();
        assertEquals("该手机号尚未注册", ((TextView) offer.findViewById(R.id.message)).getText().toString());

        // Accepting the offer is expected to open registration with the phone filled in and forget
        // set to false.
        assertTrue(offer.findViewById(R.id.btn_right).performClick());
        Intent register = next(login);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13900000099", register.getStringExtra("rephone"));
        assertFalse(register.getBooleanExtra("forget", true));
    }

    /** The shown dialog with a message (the request's progress dialog has none). */
    private static Dialog offer() {
        // Picks the first showing dialog that has a message view; the progress dialog of a request
        // has none and is passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.message) != null) return d;
        }
        return null;
    }

    /** Records which callback a reply reached. */
    private static class Recorder implements Biz.Listener1, Biz.Listener2 {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(JSONObject object) {
            calls.add("onSuccess");
        }

        @Override
        public void onError(String msg) {
            calls.add("onError " + msg);
        }

        @Override
        public void onNetWorkError(String msg) {
            calls.add("onNetWorkError " + msg);
        }

        @Override
        public void onErrorForScuess(String msg) {
            calls.add("onErrorForScuess " + msg);
        }

        @Override
        public void onErrorForCode(String msg, String code) {
            calls.add("onErrorForCode " + msg + " " + code);
        }
    }

    /** Sends a wrong SMS code for the phone (a business error, 0010003) and waits for the callback. */
    private List<String> wrongCaptcha(final Recorder r, Biz.Listener as) throws Exception {
        // Every call sends the same phone and wrong code, so each listener kind gets the same
        // error reply.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("principal", "13800000005");
        params.put("captcha", "000000x");
        Biz.postCheckCaptcha(app, as, params);
        // Returns the recorder's own list once it holds at least one call.
        AppDriver.waitUntil("the callback", () -> !r.calls.isEmpty());
        return r.calls;
    }

    @Test
    public void otherCodesReachTheListenerKindsAndWrongPasswordOnlyToasts() throws Exception {
        TestServer.start();
        // 0010008: a toast of the server's message, no callback
        final Recorder login = new Recorder();
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("principal", "13800000005");
        params.put("password", "not-it");
        // A plain Listener that forwards to the recorder, so nothing extra is implemented beyond
        // its three methods.
        Biz.postLogin(app, new Biz.Listener() {
            public void onSuccess(JSONObject o) { login.onSuccess(o); }
            public void onError(String msg) { login.onError(msg); }
            public void onNetWorkError(String msg) { login.onNetWorkError(msg); }
        }, params);
        AppDriver.waitUntil("the toast", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Waits a little longer after the toast so that a late callback would still be caught by
        // the next assertion.
        AppDriver.idle(300);
        assertTrue(login.calls.isEmpty());

        // any other code: a plain Listener gets onError and the toast ...
        int toasts = ShadowToast.shownToastCount();
        final Recorder plain = new Recorder();
        assertEquals("[onError 验证码错误]", wrongCaptcha(plain, new Biz.Listener() {
            public void onSuccess(JSONObject o) { plain.onSuccess(o); }
            public void onError(String msg) { plain.onError(msg); }
            public void onNetWorkError(String msg) { plain.onNetWorkError(msg); }
        }).toString());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // ... a Listener1 its own callback (checked before Listener2), a Listener2 the code too; no toast
        final Recorder both = new Recorder();
        // The Recorder is both a Listener1 and a Listener2, and the test expects only
        // onErrorForScuess, so Listener1 is checked first.
        assertEquals("[onErrorForScuess 验证码错误]", wrongCaptcha(both, both).toString());
        final Recorder two = new Recorder();
        assertEquals("[onErrorForCode 验证码错误 0010003]", wrongCaptcha(two, new Biz.Listener2() {
            public void onSuccess(JSONObject o) { two.onSuccess(o); }
            public void onError(String msg) { two.onError(msg); }
            public void onNetWorkError(String msg) { two.onNetWorkError(msg); }
            public void onErrorForCode(String msg, String code) { two.onErrorForCode(msg, code); }
        }).toString());
        // Still only the plain Listener's toast, so neither Listener1 nor Listener2 produced one.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
