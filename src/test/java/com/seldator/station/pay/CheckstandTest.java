/*
 * Robolectric tests that drive the bill-pay flow end to end: shop list, typed amount, order
 * confirmation, checkstand, then the payment result or a blocking dialog. The static helpers
 * billIntent, billOf and checkstand chain in that order, and each one waits for its screen's data
 * before handing it on. They are package-visible so the coupon and card tests can reuse them. Each
 * test logs in with its own account, so one test's spending does not change another test's
 * balances.
 */
package com.seldator.station.pay;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.seldator.station.AppDriver;
import com.seldator.station.R;
import com.seldator.station.TestServer;
import com.seldator.station.activity.AuthenticationActivity;
import com.seldator.station.activity.BusinessShopListActivity;
import com.seldator.station.activity.CheckstandActivity;
import com.seldator.station.activity.ConfirmOrderActivity;
import com.seldator.station.activity.MyBagActivity;
import com.seldator.station.activity.PaySucceeActivity;
import com.seldator.station.activity.ShopGoodConfirmActivity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static com.seldator.station.pay.Screens.list;
import static com.seldator.station.pay.Screens.payPassword;
import static com.seldator.station.pay.Screens.rows;
import static com.seldator.station.pay.Screens.tapRow;
import static com.seldator.station.pay.Screens.text;
import static com.seldator.station.pay.Screens.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order at the checkstand: wallet, company wallet, Alipay, and the rules on the way. */
@RunWith(RobolectricTestRunner.class)
public class CheckstandTest {

    /** 买单 (Me → bill-pay): the shop, the amount typed in, on to the order confirmation. */
    static ConfirmOrderActivity billOf(String amount) throws Exception {
        // Waiting for a non-empty total means callers can assert on the computed price instead of
        // racing its first load.
        final ConfirmOrderActivity confirm = open(billIntent(amount));
        waitUntil("price", () -> text(confirm, R.id.tvTotal).length() > 0);
        return confirm;
    }

    /** The shop's intent for the order confirmation. */
    static Intent billIntent(String amount) throws Exception {
        // Goes through the first shop row, the shop detail screen and the amount entry. It returns
        // the started intent unopened, so a caller can build the confirmation activity itself and
        // act before the price arrives.
        final BusinessShopListActivity shops = open(BusinessShopListActivity.class);
        final ListView lv = list(shops, R.id.information_listview);
        waitUntil("shops", () -> rows(lv) > 0);
        tapRow(lv, 0);
        final ShopGoodConfirmActivity shop = open(next(shops));
        // The amount is typed only after the order input panel is shown.
        waitUntil("shop detail", () -> shop.findViewById(R.id.rlInputOrder).isShown());
        AppDriver.type(shop, R.id.etInpuPrice, amount);
        click(shop, R.id.btnInputAction);
        return next(shop);
    }

    /**
     * The available-balance tip is filled from the same pay info as the other checkstand fields,
     * so a non-empty tip marks the screen as ready.
     */
    static CheckstandActivity checkstand(ConfirmOrderActivity confirm) throws Exception {
        final CheckstandActivity stand = open(next(confirm));
        waitUntil("pay info", () -> text(stand, R.id.tvPayTipSum).length() > 0);
        return stand;
    }

    private static boolean checked(CheckstandActivity stand, int id) {
        return ((CheckBox) stand.findViewById(id)).isChecked();
    }

    /**
     * Opens the result screen that the checkstand started and waits until it shows the order id.
     */
    private static PaySucceeActivity paid(CheckstandActivity stand) throws Exception {
        final PaySucceeActivity done = open(next(stand));
        waitUntil("order detail", () -> text(done, R.id.tvPayOrderId).length() > 0);
        return done;
    }

    @Test
    public void payBillFromWallet() throws Exception {
        // This account starts with 80.00 in its wallet. Paying 30.00 must leave the 50.00 that the
        // wallet check at the end waits for.
        AppDriver.login("13800000005", "abc123");
        ConfirmOrderActivity confirm = billOf("30");
        assertEquals("¥30.00", text(confirm, R.id.tvTotal));
        assertEquals("请确认已到店并与服务员确认过金额", text(confirm, R.id.tvBootomNotice));
        click(confirm, R.id.tvSend);
        CheckstandActivity stand = checkstand(confirm);
        assertEquals("30.00元", text(stand, R.id.tvOrderMoney));
        // Either 14 or 15 minutes is accepted, because some time may pass between creating the
        // order and reading the countdown.
        assertTrue(text(stand, R.id.tvTime), text(stand, R.id.tvTime).matches("请在1[45]分\\d+秒内完成支付，超时订单将自动取消"));
        assertEquals("可用余额80.00元", text(stand, R.id.tvPayTipSum));
        // The balance of 80.00 covers 30.00, so the personal balance is preselected as the way to
        // pay.
        assertTrue(checked(stand, R.id.ckPayPerBalance));
        assertEquals("余额支付30.00元", text(stand, R.id.tvAcitonPay));

        click(stand, R.id.tvAcitonPay);
        payPassword("112233");
        PaySucceeActivity done = paid(stand);
        assertEquals("个人钱包", text(done, R.id.tvPayType));
        // On this screen tvPayTime carries the shop's name.
        assertEquals("一楼咖啡厅", text(done, R.id.tvPayTime));
        assertEquals("30.00", text(done, R.id.tvPayMoney));
        // The order id the checkstand received in its "orderId" extra must be the one shown as
        // paid.
        assertEquals(stand.getIntent().getStringExtra("orderId"), text(done, R.id.tvPayOrderId));

        final MyBagActivity bag = open(MyBagActivity.class);
        waitUntil("wallet", () -> "¥50.00".equals(text(bag, R.id.tvBalance)));
    }

    @Test
    public void payFromCompanyWalletAfterCard() throws Exception {
        // Of the 1000 bill, the company's card covers 800, so 200 is left to pay from the company
        // wallet.
        AppDriver.login("13800000001", "abc123");
        ConfirmOrderActivity confirm = billOf("1000");
        click(confirm, R.id.tvCompanyPay);
        // the company's stored-value card takes 800 of it
        waitUntil("company price", () -> "¥200.00".equals(text(confirm, R.id.tvTotal)));
        assertEquals("-¥800.00", text(confirm, R.id.tvCardSale));
        click(confirm, R.id.tvSend);
        // For a company order the pay password is asked already at confirmation, before the
        // checkstand opens.
        payPassword("123456");
        CheckstandActivity stand = checkstand(confirm);
        assertTrue(checked(stand, R.id.ckPayBnsBalance));
        // Only the company pay section is visible; the personal one stays hidden.
        assertTrue(stand.findViewById(R.id.rlBinesPayDiv).isShown());
        assertFalse(stand.findViewById(R.id.rlPerPayDiv).isShown());
        click(stand, R.id.tvAcitonPay);
        payPassword("123456");
        assertEquals("企业钱包", text(paid(stand), R.id.tvPayType));

        // The wallet screen shows the company wallet when it is given the extra "id" with that
        // company's id.
        Intent company = new Intent(RuntimeEnvironment.getApplication(), MyBagActivity.class).putExtra("id", "201");
        final MyBagActivity bag = open(company);
        waitUntil("company wallet", () -> "¥2800.00".equals(text(bag, R.id.tvBalance)));
    }

    @Test
    public void alipayUnpaidThenPaid() throws Exception {
        AppDriver.login("13800000002", "abc123");
        ConfirmOrderActivity confirm = billOf("50");
        click(confirm, R.id.tvSend);
        CheckstandActivity stand = checkstand(confirm);
        // 20.00 in the wallet is short of 50.00: Alipay is chosen
        assertEquals("可用余额20.00元", text(stand, R.id.tvPayTipSum));
        assertTrue(checked(stand, R.id.ckPerAlipay));
        assertEquals("支付宝支付50.00元", text(stand, R.id.tvAcitonPay));

        // Alipay answers unpaid: the order stays at the checkstand
        click(stand, R.id.tvAcitonPay);
        waitUntil("unpaid", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed Alipay answer only shows a toast; no next activity is started.
        assertNull(shadowOf(stand).getNextStartedActivity());

        // Sets the result PayTask returns next, and this test treats that result as a completed
        // payment.
        PayTask.setNextResultForTest("9000");
        click(stand, R.id.tvAcitonPay);
        Intent next = next(stand);
        String orderNo = stand.getIntent().getStringExtra("orderId");
        // The server side must have recorded this order as paid through Alipay before the result
        // screen is checked.
        assertTrue(TestServer.start().alipayPaid(orderNo));
        final PaySucceeActivity done = open(next);
        waitUntil("order detail", () -> "支付宝".equals(text(done, R.id.tvPayType)));
        assertEquals(orderNo, text(done, R.id.tvPayOrderId));
    }

    @Test
    public void shortBalanceShowsDialog() throws Exception {
        AppDriver.login("13800000003", "abc123");
        ConfirmOrderActivity confirm = billOf("10");
        click(confirm, R.id.tvSend);
        CheckstandActivity stand = checkstand(confirm);
        // The wallet is short of 10.00 here, so Alipay is preselected; the test then switches to
        // the balance on purpose.
        assertTrue(checked(stand, R.id.ckPerAlipay));
        // the user picks the wallet anyway
        click(stand, R.id.ckPayPerBalance);
        assertEquals("余额支付10.00元", text(stand, R.id.tvAcitonPay));
        AppDriver.idle(300);
        click(stand, R.id.tvAcitonPay);
        payPassword("654321");
        Dialog short_ = waitDialog("钱包余额不足，请充值后再支付");
        // Confirming the short-balance dialog keeps the user at the checkstand, so no activity is
        // started.
        assertTrue(short_.findViewById(R.id.btnCommonRight).performClick());
        assertNull(shadowOf(stand).getNextStartedActivity());
    }

    @Test
    public void noPayPasswordLeadsToSettingOne() throws Exception {
        AppDriver.login("13800000004", "abc123");
        ConfirmOrderActivity confirm = billOf("10");
        click(confirm, R.id.tvSend);
        CheckstandActivity stand = checkstand(confirm);
        // The balance is preselected, but this account has no pay password, so paying shows a
        // dialog instead of the password entry.
        assertTrue(checked(stand, R.id.ckPayPerBalance));
        click(stand, R.id.tvAcitonPay);
        Dialog tip = waitDialog("您还没有设置支付密码，请先设置");
        assertTrue(tip.findViewById(R.id.btnCommonRight).performClick());
        // Confirming the dialog leads to the authentication screen, where a pay password is set
        // up.
        assertEquals(AuthenticationActivity.class.getName(), next(stand).getComponent().getClassName());
    }
}
