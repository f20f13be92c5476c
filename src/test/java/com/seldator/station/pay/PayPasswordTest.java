/*
 * Exercises the 6-digit pay password with three seeded users. One user without a password sets it
 * after re-entering the login password. One with a password changes it. One locks it with wrong
 * tries at the checkstand and recovers it by captcha. Every path ends on the same set screen,
 * where setTwice enters the new password twice and returns the toast the screen leaves behind.
 */
package com.seldator.station.pay;

import android.app.Dialog;
import android.view.View;

import com.amberwhitesky.pwd.GridPasswordView;
import com.seldator.station.AppDriver;
import com.seldator.station.R;
import com.seldator.station.TestServer;
import com.seldator.station.activity.AccountMngActivity;
import com.seldator.station.activity.AuthenticationActivity;
import com.seldator.station.activity.CheckstandActivity;
import com.seldator.station.activity.FindPayPwdActivity;
import com.seldator.station.activity.ModifyPayPswdActivity;
import com.seldator.station.activity.SetPayPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static com.seldator.station.pay.Screens.payPassword;
import static com.seldator.station.pay.Screens.text;
import static com.seldator.station.pay.Screens.typeGrid;
import static com.seldator.station.pay.Screens.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 6-digit pay password: set, change, and recover it after too many wrong tries. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    private static AccountMngActivity accountScreen() throws Exception {
        final AccountMngActivity account = open(AccountMngActivity.class);
        // Which row appears depends on whether the user already has a pay password, so the wait
        // accepts either one and each test then checks which it got.
        waitUntil("pay password rows", () -> account.findViewById(R.id.llPayPswd).isShown()
                || account.findViewById(R.id.llPayModifyPswd).isShown());
        return account;
    }

    /** Types the new password twice on the set screen and confirms; returns the toast. */
    private static String setTwice(final SetPayPasswordActivity set, String pwd) throws Exception {
        GridPasswordView grid = (GridPasswordView) set.findViewById(R.id.gpvPassword);
        assertEquals("请设置6位数字支付密码", text(set, R.id.tvHint));
        typeGrid(grid, pwd);
        // The second entry counts as the confirmation only after the hint has moved on, so this
        // wait sits between the two entries.
        waitUntil("confirm step", () -> "请再次输入支付密码".equals(text(set, R.id.tvHint)));
        typeGrid(grid, pwd);
        AppDriver.idle(300);
        click(set, R.id.btnAction);
        waitUntil("saved", set::isFinishing);
        // The screen finishes once the password is saved. String.valueOf turns a missing toast
        // into "null", which then fails the equality check with a readable value.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setPayPassword() throws Exception {
        AppDriver.login("13800000002", "abc123");
        AccountMngActivity account = accountScreen();
        assertTrue(account.findViewById(R.id.llPayPswd).isShown());
        assertEquals(View.GONE, account.findViewById(R.id.llPayModifyPswd).getVisibility());
        click(account, R.id.llPayPswd);
        AuthenticationActivity auth = open(next(account));
        // The authentication screen takes the login password, the same "abc123" used to log in.
        AppDriver.type(auth, R.id.etCode, "abc123");
        click(auth, R.id.btnNext);
        assertEquals("支付密码设置成功", setTwice(open(next(auth)), "246802"));

        account = accountScreen();
        assertTrue(account.findViewById(R.id.llPayModifyPswd).isShown());
        assertTrue(account.findViewById(R.id.llPayFindPswd).isShown());
        // Once a password exists, the set row is hidden and the change and find rows take its
        // place.
        assertEquals(View.GONE, account.findViewById(R.id.llPayPswd).getVisibility());
    }

    @Test
    public void changePayPassword() throws Exception {
        AppDriver.login("13800000001", "abc123");
        AccountMngActivity account = accountScreen();
        click(account, R.id.llPayModifyPswd);
        final ModifyPayPswdActivity modify = open(next(account));
        // Typing the current password, "123456", on the modify screen is what opens the set
        // screen. The coupon test pays with the same password.
        typeGrid((GridPasswordView) modify.findViewById(R.id.gpvPassword), "123456");
        assertEquals("支付密码修改成功", setTwice(open(next(modify)), "135790"));

        // the old one is wrong now
        final ModifyPayPswdActivity again = open(ModifyPayPswdActivity.class);
        typeGrid((GridPasswordView) again.findViewById(R.id.gpvPassword), "123456");
        // After one wrong try the toast says 4 tries are left.
        waitUntil("refused", () -> "支付密码错误，还可以输入4次".equals(ShadowToast.getTextOfLatestToast()));
        typeGrid((GridPasswordView) again.findViewById(R.id.gpvPassword), "135790");
        // The new password leads on to the set screen, which shows it replaced the old one.
        assertEquals(SetPayPasswordActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void tooManyWrongTriesThenRecover() throws Exception {
        AppDriver.login("13800000003", "abc123");
        CheckstandActivity stand = CheckstandTest.checkstand(clickSend(CheckstandTest.billOf("10")));
        click(stand, R.id.ckPayPerBalance);
        AppDriver.idle(300);
        click(stand, R.id.tvAcitonPay);
        // i runs from 1 to 4, so four wrong tries each end in the retry dialog. The fifth try,
        // below, locks the password.
        for (int i = 1; i < 5; i++) {
            payPassword("000000");
            Dialog wrong = waitDialog("支付密码错误，请重新输入");
            assertEquals("重新输入", text(wrong, R.id.btnCommonRight));
            assertTrue(wrong.findViewById(R.id.btnCommonRight).performClick());
        }
        payPassword("000000");
        Dialog locked = waitDialog("支付密码错误次数过多，已被锁定，请找回支付密码");
        assertEquals("忘记密码", text(locked, R.id.btnCommonRight));
        // On the lock dialog the right button is "forgot password", and it opens the recovery
        // screen from the checkstand.
        assertTrue(locked.findViewById(R.id.btnCommonRight).performClick());

        final FindPayPwdActivity find = open(next(stand));
        // Next stays disabled until a code has been requested and entered.
        assertEquals(false, find.findViewById(R.id.btnNext).isEnabled());
        click(find, R.id.tvGetCode);
        // The captcha is read back from the test server once it has been issued for this phone,
        // then typed in as a user would.
        waitUntil("captcha sent", () -> TestServer.start().getCaptcha("13800000003") != null);
        AppDriver.type(find, R.id.etCode, TestServer.start().getCaptcha("13800000003"));
        click(find, R.id.btnNext);
        assertEquals("支付密码设置成功", setTwice(open(next(find)), "112358"));

        // the new password is taken: the payment now stops only at the empty wallet
        click(stand, R.id.tvAcitonPay);
        // The checkstand is still open under the recovery screens, so paying again tests the new
        // password directly.
        payPassword("112358");
        // A balance dialog appears instead of a password error, so the new password was accepted
        // and this user's wallet is empty.
        waitDialog("钱包余额不足，请充值后再支付");
    }

    /**
     * Taps send and hands back the same screen, so the call can sit inside checkstand(...) in one
     * expression.
     */
    private static com.seldator.station.activity.ConfirmOrderActivity clickSend(
            com.seldator.station.activity.ConfirmOrderActivity confirm) {
        click(confirm, R.id.tvSend);
        return confirm;
    }
}
