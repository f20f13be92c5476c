/*
 * Robolectric tests for the login screen against TestServer's backend, covering a good login,
 * refused input, and registration and password reset through an SMS code. The AppDriver helpers
 * open activities, type into fields, click views and pop the next started intent; throughCode is
 * the path that register and reset share. It reads the code the server recorded for the phone and
 * returns the SetPasswordActivity it leads to. Each test reads Config's token and user afterwards,
 * and the register and reset tests log in again to show that the server kept the new password.
 */
package com.seldator.station.account;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.seldator.station.AppDriver;
import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.TestServer;
import com.seldator.station.activity.LoginActivity;
import com.seldator.station.activity.MainActivity;
import com.seldator.station.activity.RegisterActivity;
import com.seldator.station.activity.SetPasswordActivity;
import com.seldator.station.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register with an SMS code, reset a forgotten password: from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void assertScreen(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void loginSavesTokenAndUserAndOpensMain() throws Exception {
        // login signs in through the real screens; the result is then read back from Config.
        AppDriver.login("13800000001", "abc123");

        Config conf = Config.getInstance(app);
        // tokenExpire being false shows that a token was stored.
        assertFalse(conf.tokenExpire());
        assertEquals("李明", conf.getUser().getUsername());
        // the next login screen is prefilled with this phone
        assertEquals("13800000001", text(open(LoginActivity.class), R.id.etPhone));
    }

    @Test
    public void emptyFieldIsRefusedAndWrongPasswordShowsTheServerMessage() throws Exception {
        // The server is started even though login is not called, because the screens themselves
        // talk to it.
        TestServer.start();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etPhone, "13800000002");
        // With no password typed, the check happens locally, so the toast is there at once and no
        // wait is needed.
        click(login, R.id.btnLogin);
        assertEquals(app.getString(R.string.err_input_password), ShadowToast.getTextOfLatestToast());

        type(login, R.id.etPswd, "wrong-one");
        click(login, R.id.btnLogin);
        // A wrong password is judged by the server, so the test waits until the server's message
        // appears as a toast.
        AppDriver.waitUntil("the server's answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The pause gives any navigation a chance to happen before asserting that none did.
        AppDriver.idle(300);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(Config.getInstance(app).tokenExpire());
    }

    /** Register or reset on RegisterActivity: asks for the SMS code, types what the stand-in sent, goes on. */
    private SetPasswordActivity throughCode(BackendServer server, LoginActivity login, int link, String phone) throws Exception {
        type(login, R.id.etPhone, phone);
        // The link id chooses between register and reset; the phone is typed first because
        // RegisterActivity is expected to carry it over, which the next assertion checks.
        click(login, link);
        RegisterActivity register = open(next(login));
        assertEquals(phone, text(register, R.id.etPhone));
        click(register, R.id.tvGetCode);
        // getCaptcha returns non-null only once the code request has reached the server, and the
        // test types that value.
        AppDriver.waitUntil("the SMS code", () -> server.getCaptcha(phone) != null);
        type(register, R.id.etCode, server.getCaptcha(phone));
        click(register, R.id.btnNext);
        Intent set = next(register);
        assertScreen(SetPasswordActivity.class, set);
        return open(set);
    }

    @Test
    public void registerWithSmsCodeOpensMainAndTheAccountCanLogIn() throws Exception {
        BackendServer server = TestServer.start();
        LoginActivity login = open(LoginActivity.class);
        SetPasswordActivity set = throughCode(server, login, R.id.tvRegist, "13900000011");
        type(set, R.id.etPswd, "pw2024");
        click(set, R.id.btnNext);
        assertScreen(MainActivity.class, next(set));
        // After registering, the phone is saved and a token is held without a separate login.
        assertEquals("13900000011", Config.getInstance(app).getUserPhone());
        assertFalse(Config.getInstance(app).tokenExpire());

        // Logging in again proves the password was stored on the server, not only locally.
        AppDriver.login("13900000011", "pw2024");
    }

    @Test
    public void resetForgottenPasswordOpensMainAndTheNewPasswordLogsIn() throws Exception {
        BackendServer server = TestServer.start();
        LoginActivity login = open(LoginActivity.class);
        SetPasswordActivity set = throughCode(server, login, R.id.tvForget, "13800000004");
        type(set, R.id.etPswd, "new4pw");
        click(set, R.id.btnNext);
        assertScreen(MainActivity.class, next(set));
        // A reset keeps the account's existing user data, which the name check shows.
        assertEquals("赵磊", Config.getInstance(app).getUser().getUsername());

        AppDriver.login("13800000004", "new4pw");
    }
}
