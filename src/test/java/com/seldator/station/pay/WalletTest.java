/*
 * Covers the wallet overview and three routes from it: topping up the balance through Alipay,
 * listing usable and used coupons, and binding a stored-value card. All three log in as user 01
 * and open the wallet through wallet(), which waits for the balance to load. The recharge test
 * also plays the backend's part. It takes the order number from the order info the app handed
 * PayTask and tells the test server that order was paid, after which the app's reload shows the
 * new balance.
 */
package com.seldator.station.pay;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.seldator.station.AppDriver;
import com.seldator.station.R;
import com.seldator.station.TestServer;
import com.seldator.station.activity.BalanceListActivity;
import com.seldator.station.activity.BoundCardActivity;
import com.seldator.station.activity.MyBagActivity;
import com.seldator.station.activity.MyCardActivity;
import com.seldator.station.activity.MyCouponActivity;
import com.seldator.station.activity.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static com.seldator.station.pay.Screens.list;
import static com.seldator.station.pay.Screens.rowView;
import static com.seldator.station.pay.Screens.rows;
import static com.seldator.station.pay.Screens.text;
import static com.seldator.station.pay.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static MyBagActivity wallet() throws Exception {
        final MyBagActivity bag = open(MyBagActivity.class);
        // The balance text gets its "¥" only once the overview has loaded, so this is the sign
        // that the counts below are filled.
        waitUntil("wallet overview", () -> text(bag, R.id.tvBalance).startsWith("¥"));
        return bag;
    }

    @Test
    public void rechargeWithAlipay() throws Exception {
        AppDriver.login("13800000001", "abc123");
        MyBagActivity bag = wallet();
        // User 01 starts with 500.00, one card and two coupons, and the other tests count those
        // again in their lists.
        assertEquals("¥500.00", text(bag, R.id.tvBalance));
        assertEquals("1张", text(bag, R.id.tvNashCard));
        assertEquals("2张", text(bag, R.id.tvNashCoupon));
        click(bag, R.id.rlBalance);
        final RechargeActivity recharge = open(next(bag));
        // the first option (100) is chosen from the start
        waitUntil("recharge options", () -> recharge.findViewById(R.id.btnAction) != null
                && "充值100元".equals(text(recharge, R.id.btnAction)));
        assertEquals("¥ 500.00", text(recharge, R.id.tvCurMoneyTip));
        // Sets the result the next PayTask call returns. The toast wait below requires the
        // recharge to treat that result as success.
        PayTask.setNextResultForTest("9000");
        click(recharge, R.id.btnAction);
        waitUntil("alipay paid", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay's payment notice reaches the backend
        Matcher no = Pattern.compile("out_trade_no=(\\w+)").matcher(PayTask.getLastOrderInfoForTest());
        assertTrue(no.find());
        // Marks that order as paid on the test server, as Alipay's notice would. Only after this
        // can the reload show 500.00 + 100 = 600.00.
        assertTrue(TestServer.start().alipayPaid(no.group(1)));
        // the wallet reloads 3 s after the payment
        waitUntil("new balance", () -> "¥ 600.00".equals(text(recharge, R.id.tvCurMoneyTip)));

        click(recharge, R.id.tvRecord);
        final BalanceListActivity history = open(next(recharge));
        final ListView lv = list(history, R.id.listview);
        waitUntil("balance history", () -> rows(lv) > 0);
        // The regex removes the time field together with one separator; that field starts with
        // four digits and a slash. What remains reads type | amount | balance.
        assertEquals("充值-支付宝充值 | +100.00 | 600.00", texts(rowView(lv, 0)).replaceAll(" \\| \\d{4}/.*? \\|", " |"));
    }

    @Test
    public void couponsUsableAndUsed() throws Exception {
        AppDriver.login("13800000001", "abc123");
        MyBagActivity bag = wallet();
        click(bag, R.id.rlCoupon);
        final MyCouponActivity usable = open(next(bag));
        final ListView lv = list(usable, R.id.information_listview);
        waitUntil("coupons", () -> rows(lv) > 0);
        // Two usable coupons, matching the "2张" shown on the wallet.
        assertEquals(2, rows(lv));
        assertTrue(texts(rowView(lv, 0)).contains("会议室满100减20"));
        assertTrue(texts(rowView(lv, 1)).contains("通用10元券"));
        // the footer under the usable ones leads to the expired and used ones
        android.view.View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        assertEquals("已过期／已使用的优惠券", text(usable, R.id.tvFootView));
        // The adapter count includes footers, so the last position is the footer row, built with
        // getView so it can be tapped.
        assertTrue(footer.performClick());
        final MyCouponActivity used = open(next(usable));
        final ListView ul = list(used, R.id.information_listview);
        waitUntil("used coupons", () -> rows(ul) > 0);
        // Only 新人券 is used so far. Paying with the 10 yuan coupon in CouponCardChoiceTest adds a
        // second one to this list.
        assertEquals(1, rows(ul));
        assertTrue(texts(rowView(ul, 0)).contains("新人券"));
    }

    @Test
    public void bindCard() throws Exception {
        AppDriver.login("13800000001", "abc123");
        MyBagActivity bag = wallet();
        click(bag, R.id.rlCard);
        final MyCardActivity cards = open(next(bag));
        final ListView lv = list(cards, R.id.information_listview);
        waitUntil("cards", () -> rows(lv) > 0);
        assertEquals(1, rows(lv));
        click(cards, R.id.llAddCard);
        BoundCardActivity bind = open(next(cards));
        AppDriver.type(bind, R.id.etText, "1234-0000");
        click(bind, R.id.btnAction);
        // An unknown card code is refused with a toast, and the bind screen stays open for another
        // try.
        waitUntil("refused", () -> "卡密无效，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.type(bind, R.id.etText, "8888-6666");
        click(bind, R.id.btnAction);
        // The card list on the card screen reloads after a bind, so the same ListView grows to two
        // rows.
        waitUntil("bound", () -> rows(lv) == 2);
        assertEquals("恭喜您已成功绑定纳什卡", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // The new card's 200.00 may land in either row, so both rows are checked.
        assertTrue(texts(rowView(lv, 0)).contains("200.00") || texts(rowView(lv, 1)).contains("200.00"));
    }
}
