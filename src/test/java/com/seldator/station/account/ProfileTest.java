/*
 * Robolectric tests for the signed-in user's settings screens, each starting from AppDriver.login
 * on a preset account served by TestServer. They open the screens directly, drive them with
 * AppDriver, wait for the app's success toasts through waitForToast, and then check the result in
 * Config. Where a change must reach the server (nickname, avatar, password), they log in again and
 * check the reloaded value. get fetches server URLs over plain HttpURLConnection to inspect the
 * uploaded avatar and the agreement page.
 */
package com.seldator.station.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.seldator.station.AppDriver;
import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.TestServer;
import com.seldator.station.activity.AboutActivity;
import com.seldator.station.activity.AccountMngActivity;
import com.seldator.station.activity.FeedbackActivity;
import com.seldator.station.activity.LoginActivity;
import com.seldator.station.activity.ModifyPswdActivity;
import com.seldator.station.activity.NickModifyActivity;
import com.seldator.station.activity.PersonalSettingActivity;
import com.seldator.station.activity.ProtocolAllActivity;
import com.seldator.station.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's settings: log out, nickname, avatar, login password, about, agreements, feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void assertScreen(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /**
     * Fails unless the status is 200, then reads 8 KiB chunks until read returns -1 (or 0) and
     * returns every byte read.
     */
    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * Polls until the latest toast equals the given text exactly; an earlier toast with different
     * text does not count.
     */
    private void waitForToast(String toast) throws Exception {
        AppDriver.waitUntil("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutClearsTheTokenAndOpensLogin() throws Exception {
        AppDriver.login("13800000002", "abc123");
        PersonalSettingActivity settings = open(PersonalSettingActivity.class);
        assertEquals("王芳", text(settings, R.id.tvNick));

        click(settings, R.id.ivQuit);
        // The tap on ivQuit must have shown the confirm dialog, since the latest dialog is the one
        // checked here.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.realy_logout_tip), ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        press(confirm.findViewById(R.id.btn_right));
        assertScreen(LoginActivity.class, next(settings));
        assertTrue(Config.getInstance(app).tokenExpire());
    }

    /**
     * Asserts that a listener ran, so a click on an unwired view fails the test instead of passing
     * silently.
     */
    private static void press(android.view.View v) {
        assertTrue(v.performClick());
    }

    @Test
    public void nicknameIsChangedAndKeptByTheServer() throws Exception {
        AppDriver.login("13800000005", "abc123");
        NickModifyActivity nick = open(NickModifyActivity.class);
        assertEquals("陈静", text(nick, R.id.edNick));
        type(nick, R.id.edNick, "静静");
        click(nick, R.id.btnAction);
        waitForToast("修改昵称成功");
        // The screen finishes itself only after the server confirms the change.
        assertTrue(nick.isFinishing());
        // A newly opened settings screen shows the new name from the locally saved user.
        assertEquals("静静", text(open(PersonalSettingActivity.class), R.id.tvNick));

        AppDriver.login("13800000005", "abc123");
        // After the second login the user is reloaded from the server, so the new nickname must
        // have been stored there.
        assertEquals("静静", Config.getInstance(app).getUser().getUsername());
    }

    @Test
    public void avatarPhotoIsCroppedUploadedAndSaved() throws Exception {
        // The base is read before login so the avatar URL can be checked against it.
        String base = TestServer.start().getBase();
        AppDriver.login("13800000003", "abc123");
        // Camera and storage are granted before the tap so the photo path needs no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalSettingActivity settings = open(PersonalSettingActivity.class);
        // This one tap leads to the success toast with no further steps driven by the test.
        click(settings, R.id.llHead);
        waitForToast("修改头像成功");

        String avatar = Config.getInstance(app).getUser().getAvatar();
        assertTrue(avatar, avatar.startsWith(base + "/files/"));
        // The uploaded file is fetched back and decoded with ImageIO; equal width and height show
        // that it was cropped.
        BufferedImage photo = ImageIO.read(new java.io.ByteArrayInputStream(get(avatar)));
        assertEquals("cropped to a square", photo.getWidth(), photo.getHeight());
        AppDriver.login("13800000003", "abc123");
        // After logging in again the server returns the same avatar URL.
        assertEquals(avatar, Config.getInstance(app).getUser().getAvatar());
    }

    @Test
    public void loginPasswordIsChangedFromAccountScreen() throws Exception {
        AppDriver.login("13800000001", "abc123");
        AccountMngActivity account = open(AccountMngActivity.class);
        assertEquals("13800000001", text(account, R.id.tvPhone));
        click(account, R.id.llPswd);
        Intent modify = next(account);
        assertScreen(ModifyPswdActivity.class, modify);
        ModifyPswdActivity screen = open(modify);
        type(screen, R.id.etOldPswd, "abc123");
        type(screen, R.id.etNewPswd, "pw0001");
        type(screen, R.id.etNewSurePswd, "pw0002");
        click(screen, R.id.tv_right);
        // The mismatch between the two new passwords is caught locally, so the toast is checked
        // without waiting.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        // The pause lets the first click settle before the same button is clicked again.
        AppDriver.idle(300);
        type(screen, R.id.etNewSurePswd, "pw0001");
        click(screen, R.id.tv_right);
        waitForToast("修改密码成功");
        assertTrue(screen.isFinishing());
        // A login with the new password succeeds only if the server changed it.
        AppDriver.login("13800000001", "pw0001");
    }

    @Test
    public void aboutAgreementsAndFeedback() throws Exception {
        String base = TestServer.start().getBase();
        AppDriver.login("13800000004", "abc123");

        PersonalSettingActivity settings = open(PersonalSettingActivity.class);
        click(settings, R.id.liAbout);
        AboutActivity about = open(next(settings));
        // The version description is filled in after loading, so the test waits for text that only
        // that content has.
        AppDriver.waitUntil("the about text", () -> text(about, R.id.tvVersionDesc).contains("400-555-0100"));
        assertTrue(text(about, R.id.tvVersion).contains("1.0"));

        // The settings screen stays alive behind About, so it can be clicked again and its next
        // intent popped.
        click(settings, R.id.llAgree);
        ProtocolAllActivity protocols = open(next(settings));
        click(protocols, R.id.llMeetingRoom);
        Intent page = next(protocols);
        assertScreen(WebActivity.class, page);
        WebActivity web = open(page);
        // The WebView only records the URL it was given; the page itself is fetched by get below.
        String url = shadowOf((WebView) web.findViewById(R.id.wvView)).getLastLoadedUrl();
        assertEquals(base + "/mobile/static/meeting_room_agreement.html", url);
        assertTrue(new String(get(url), StandardCharsets.UTF_8).contains("会议室预订协议"));

        FeedbackActivity feedback = open(FeedbackActivity.class);
        // The feedback screen is prefilled with the signed-in user's phone.
        assertEquals("13800000004", text(feedback, R.id.edPhone));
        type(feedback, R.id.edContent, "会议室投影仪不太清楚");
        click(feedback, R.id.btnSubmit);
        waitForToast("意见反馈成功");
        assertTrue(feedback.isFinishing());
    }
}
