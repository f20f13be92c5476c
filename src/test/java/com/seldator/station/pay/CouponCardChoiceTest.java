package com.seldator.station.pay;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.seldator.station.AppDriver;
import com.seldator.station.R;
import com.seldator.station.activity.BoundCardActivity;
import com.seldator.station.activity.CheckstandActivity;
import com.seldator.station.activity.ConfirmCardActivity;
import com.seldator.station.activity.ConfirmOrderActivity;
import com.seldator.station.activity.ConfirmOrderCouponActivity;
import com.seldator.station.activity.MyCouponActivity;
import com.seldator.station.activity.PaySucceeActivity;
import com.seldator.station.eventbus.CardSelectEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static com.seldator.station.pay.Screens.list;
import static com.seldator.station.pay.Screens.payPassword;
import static com.seldator.station.pay.Screens.rowView;
import static com.seldator.station.pay.Screens.rows;
import static com.seldator.station.pay.Screens.tapRow;
import static com.seldator.station.pay.Screens.text;
import static com.seldator.station.pay.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choosing the coupon and the stored-value card of an order on the confirmation screen. */
@RunWith(RobolectricTestRunner.class)
public class CouponCardChoiceTest {

    /** The header row "don't use any" above the coupons or cards. */
    private static View noneRow(ListView lv) {
        return lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv);
    }

    @Test
    public void chooseCouponAndCardThenPay() throws Exception {
        AppDriver.login("13800000001", "abc123");
        final ConfirmOrderActivity confirm = CheckstandTest.billOf("150");
        // taken at first: the 10 yuan coupon, and the card for the rest
        assertEquals("(1张可用)", text(confirm, R.id.tvCouponNum));
        assertEquals("-¥10.00", text(confirm, R.id.tvCouponSale));
        assertEquals("-¥140.00", text(confirm, R.id.tvCardSale));
        assertEquals("¥0.00", text(confirm, R.id.tvTotal));

        // the card screen: a new card is bound from there, then no card is used
        click(confirm, R.id.rlCard);
        final ConfirmCardActivity cards = open(next(confirm));
        final ListView cl = list(cards, R.id.information_listview);
        waitUntil("cards", () -> rows(cl) > 0);
        assertEquals(1, rows(cl));
        click(cards, R.id.llAddCard);
        BoundCardActivity bind = open(next(cards));
        AppDriver.type(bind, R.id.etText, "8888-6666");
        click(bind, R.id.btnAction);
        waitUntil("new card listed", () -> rows(cl) == 2);
        assertTrue(noneRow(cl).performClick());
        waitUntil("without card", () -> "¥140.00".equals(text(confirm, R.id.tvTotal)));
        assertEquals("", text(confirm, R.id.tvCardSale));
        assertEquals("(2张可用)", text(confirm, R.id.tvCardNum));

        // no coupon either: the full amount
        click(confirm, R.id.rlCoupon);
        final ConfirmOrderCouponActivity coupons = open(next(confirm));
        final ListView pl = list(coupons, R.id.information_listview);
        waitUntil("coupons", () -> rows(pl) > 0);
        assertTrue(noneRow(pl).performClick());
        waitUntil("without coupon", () -> "¥150.00".equals(text(confirm, R.id.tvTotal)));
        assertEquals("", text(confirm, R.id.tvCouponSale));

        // the coupon after all: 10 off
        AppDriver.idle(300);
        click(confirm, R.id.rlCoupon);
        final ConfirmOrderCouponActivity again = open(next(confirm));
        final ListView al = list(again, R.id.information_listview);
        waitUntil("coupons", () -> rows(al) > 0);
        View coupon = rowView(al, 0);
        assertTrue(texts(coupon).contains("通用10元券"));
        assertTrue(coupon.findViewById(R.id.rlCoupon).performClick());
        waitUntil("with coupon", () -> "¥140.00".equals(text(confirm, R.id.tvTotal)));
        assertEquals("-¥10.00", text(confirm, R.id.tvCouponSale));

        // a coupon asks for the pay password; the rest is paid at the checkstand
        AppDriver.idle(300);
        click(confirm, R.id.tvSend);
        payPassword("123456");
        CheckstandActivity stand = CheckstandTest.checkstand(confirm);
        assertEquals("140.00元", text(stand, R.id.tvOrderMoney));
        click(stand, R.id.tvAcitonPay);
        payPassword("123456");
        final PaySucceeActivity done = open(next(stand));
        waitUntil("paid", () -> "个人钱包".equals(text(done, R.id.tvPayType)));

        // the coupon is spent: it is among the used ones now
        final MyCouponActivity used = open(new android.content.Intent(done, MyCouponActivity.class).putExtra("use", false));
        final ListView ul = list(used, R.id.information_listview);
        waitUntil("used coupons", () -> rows(ul) == 2);
        assertTrue(texts(rowView(ul, 0)).contains("通用10元券") || texts(rowView(ul, 1)).contains("通用10元券"));
    }

    @Test
    public void aChoiceBeforeThePriceIsKeptAndAnOrderWithoutItsProductCloses() throws Exception {
        AppDriver.login("13800000001", "abc123");
        Intent bill = CheckstandTest.billIntent("150");
        // the card screen answers "no card" before the first price has come back
        final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, bill).create().start().resume().get();
        assertEquals("", text(confirm, R.id.tvTotal));
        EventBus.getDefault().post(new CardSelectEvent(null, false));
        waitUntil("price without card", () -> text(confirm, R.id.tvTotal).length() > 0 && text(confirm, R.id.tvCardSale).isEmpty());

        // started as a cleaning or bill order without its product, the screen just closes
        ConfirmOrderActivity empty = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent(confirm, ConfirmOrderActivity.class).putExtra("type", ConfirmOrderActivity.TYPE_CLEAR)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
