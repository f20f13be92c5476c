/*
 * Runs one cleaning order under Robolectric, from the product list through the size choice,
 * discounts, address and pay password to the success screen, then checks the card's spending log.
 * Each screen is opened from the Intent the one before started, and waits for its data before
 * being read. The discounts bring the amount due to zero, so the order goes from the confirmation
 * straight to the success screen with no checkstand.
 */
package com.seldator.station.pay;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldator.station.AppDriver;
import com.seldator.station.R;
import com.seldator.station.activity.AddressChoiceListActivity;
import com.seldator.station.activity.CleaningAppointmentActivity;
import com.seldator.station.activity.ConfirmOrderActivity;
import com.seldator.station.activity.MyCardActivity;
import com.seldator.station.activity.PaySucceeActivity;
import com.seldator.station.activity.ShopGoodConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

/** Home → cleaning: a product, its size, a service address, paid with coupon and card. */
@RunWith(RobolectricTestRunner.class)
public class CleaningOrderTest {

    @Test
    public void bookCleaningWithCouponAndCard() throws Exception {
        AppDriver.login("13800000001", "abc123");
        final CleaningAppointmentActivity products = open(CleaningAppointmentActivity.class);
        final ListView lv = list(products, R.id.information_listview);
        waitUntil("cleaning products", () -> rows(lv) > 0);
        // one row holding both products, daily cleaning on the left
        assertEquals(1, rows(lv));
        View row = rowView(lv, 0);
        // texts(row) gathers the row's text; daily cleaning comes first, and deep cleaning appears
        // later in the same row.
        assertTrue(texts(row).startsWith("日常保洁"));
        assertTrue(texts(row).contains("深度保洁"));
        // The left half of the row opens daily cleaning.
        assertTrue(row.findViewById(R.id.vLeft).performClick());
        final ShopGoodConfirmActivity goods = open(next(products));
        waitUntil("product detail", () -> text(goods, R.id.tvPrice).length() > 0);
        assertEquals("¥120.00/次起", text(goods, R.id.tvPrice));

        // two sizes: the dialog starts on the first, the user picks 50-100㎡
        click(goods, R.id.btnSubmitAction);
        Dialog sku = ShadowDialog.getLatestDialog();
        assertEquals("¥120.00/1次", ((TextView) sku.findViewById(R.id.tvPrice)).getText().toString());
        GridView sizes = (GridView) sku.findViewById(R.id.gvType);
        assertEquals(2, sizes.getAdapter().getCount());
        // The second size cell is built fresh with a null convertView and its tvType clicked; the
        // dialog price then follows the chosen size, from 120.00 to 200.00.
        View second = sizes.getAdapter().getView(1, null, sizes);
        assertTrue(second.findViewById(R.id.tvType).performClick());
        assertEquals("¥200.00/1次", ((TextView) sku.findViewById(R.id.tvPrice)).getText().toString());
        assertTrue(sku.findViewById(R.id.btnAction).performClick());

        final ConfirmOrderActivity confirm = open(next(goods));
        waitUntil("price", () -> text(confirm, R.id.tvTotal).length() > 0);
        // The item name joins the product and the chosen size.
        assertEquals("日常保洁 50-100㎡", text(confirm, R.id.tvSkuName));
        assertEquals("支付成功后我们会尽快与你联系", text(confirm, R.id.tvBootomNotice));
        // the best coupon and the card are taken: 200 - 10 - 190
        assertEquals("-¥10.00", text(confirm, R.id.tvCouponSale));
        assertEquals("-¥190.00", text(confirm, R.id.tvCardSale));
        // 200.00 − 10.00 coupon − 190.00 card = 0.00, so the card covers exactly what the coupon
        // leaves.
        assertEquals("¥0.00", text(confirm, R.id.tvTotal));

        // no address yet: the user picks the office of the company's contract
        assertTrue(confirm.findViewById(R.id.rlNoAddress).isShown());
        click(confirm, R.id.rlNoAddress);
        final AddressChoiceListActivity addresses = open(next(confirm));
        final ListView al = list(addresses, R.id.information_listview);
        waitUntil("addresses", () -> rows(al) > 0);
        tapRow(al, 0);
        // Picking the first address swaps the no-address row for the address block on the
        // still-open confirmation screen.
        waitUntil("address shown", () -> confirm.findViewById(R.id.llAddress).isShown());
        assertEquals("上海市徐汇区宜山路900号", text(confirm, R.id.tvAddressDetail));

        // coupon and card need the pay password; nothing is left to pay, so no checkstand
        click(confirm, R.id.tvSend);
        payPassword("123456");
        // The success screen is opened straight from the confirmation.
        final PaySucceeActivity done = open(next(confirm));
        waitUntil("order detail", () -> text(done, R.id.tvPayOrderId).length() > 0);
        assertEquals("商品名称", text(done, R.id.tvPayTimeTip));
        assertEquals("日常保洁", text(done, R.id.tvPayTime));
        // The success screen shows the full 200.00, not the 0.00 left to pay.
        assertEquals("200.00", text(done, R.id.tvPayMoney));

        // the card's spending log shows the 190 taken
        final MyCardActivity cards = open(new android.content.Intent(done, MyCardActivity.class).putExtra("use", true));
        final ListView cl = list(cards, R.id.information_listview);
        waitUntil("cards", () -> rows(cl) > 0);
        View card = rowView(cl, 0);
        // The row text is passed as the message and must match the pattern, with 110 and .00 as
        // separate pieces.
        assertTrue(texts(card), texts(card).matches(".*\\b110 \\| \\.00.*"));
        assertTrue(card.findViewById(R.id.tvShop).performClick());
        Dialog log = ShadowDialog.getLatestDialog();
        assertEquals("消费记录", text(log, R.id.tvTitle));
        assertEquals("卡号：NK0001", text(log, R.id.tvCardNo));
        ListView lines = (ListView) log.findViewById(R.id.lvList);
        // The log holds one line, and it must show the 190.00 taken.
        assertEquals(1, lines.getAdapter().getCount());
        String line = texts(lines.getAdapter().getView(0, null, lines));
        assertTrue(line, line.contains("190.00"));
    }
}
