/*
 * Tests the repair flows with seeded users in different repair states. A tenant files from the
 * workspace screen with a contract room and a photo, and an employee files on a separate screen
 * after picking an address from a list. Orders filed through fileRepair are found in the order
 * list and cancelled from the detail or the list row. Users without a company or check-in are
 * turned away by a dialog that leads on. choose must go room, fault, goods, because the goods tile
 * refuses until a fault is set.
 */
package com.seldator.station.repair;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.AppDriver;
import com.seldator.station.R;
import com.seldator.station.activity.AddressChoiceListActivity;
import com.seldator.station.activity.CheckInActivity;
import com.seldator.station.activity.CompanyInfoActivity;
import com.seldator.station.activity.CompanySelectActivity;
import com.seldator.station.activity.MainActivity;
import com.seldator.station.activity.OnlineRepariActivity;
import com.seldator.station.activity.OnlineRepariForEmployeeActivity;
import com.seldator.station.activity.RepairAddressActivity;
import com.seldator.station.activity.RepairOrderDetailActivity;
import com.seldator.station.activity.RepairOrderDetailListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.type;
import static com.seldator.station.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Repair: who may file a repair, filing as a tenant (workspace address, photo) or as an
 * employee (own address), and the repair orders (list, detail, cancel). Seeded users: 13800000001
 * company admin with a contract (state 0), ...02 employee (4), ...03 no company (1), ...05 admin of
 * a company without a checked-in contract (2).
 */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    /**
     * The seeded contract address. Tenant addresses add the room after a space, while employee
     * addresses use it alone.
     */
    private static final String ADDRESS = "上海市徐汇区宜山路900号";

    /**
     * Runs before every test, so each screen finds the permissions already granted.
     */
    @Before
    public void grantPermissions() {
        // the main screen asks for the microphone (audio key); the photo needs camera and storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void tenantFilesRepairWithPhoto() throws Exception {
        // The result of login opens the main screen, whose tile starts the repair flow.
        MainActivity main = open(AppDriver.login("13800000001", "abc123"));
        click(main, R.id.llOnLine);
        final OnlineRepariActivity repair = open(next(main));
        // Address and time are filled after the screen opens, so both are awaited before they are
        // read.
        waitUntil("default address and time", () -> !text(repair, R.id.tvAddress).isEmpty() && !text(repair, R.id.tvTime).isEmpty());
        assertEquals(ADDRESS + " A座501", text(repair, R.id.tvAddress));
        // The pattern expects a two-digit month and day, then 周 and one character for the weekday.
        // On failure, the actual text becomes the assertion message.
        assertTrue(text(repair, R.id.tvTime), text(repair, R.id.tvTime).matches("\\d\\d月\\d\\d日 周."));

        // another room of the contract, through the address screen
        click(repair, R.id.rlMeSpace);
        // The starting intent is kept because receiveResult below needs it to route the picker's
        // result back.
        Intent toPicker = next(repair);
        RepairAddressActivity picker = open(toPicker);
        ListView addresses = rows(picker, R.id.listview);
        waitUntil("workspace addresses", () -> dataRows(addresses) == 2);
        // The header count plus 1 is the second data row, the A座502 room.
        addresses.performItemClick(null, addresses.getHeaderViewsCount() + 1, 0);
        assertTrue(picker.isFinishing());
        // Robolectric does not hand a finished activity's result to its caller, so it is passed to
        // the repair screen by hand.
        shadowOf(repair).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(ADDRESS + " A座502", text(repair, R.id.tvAddress));

        // Index 1 of each choice dialog. The order matters, because the goods tile refuses until a
        // fault is chosen.
        choose(repair, R.id.llRepairRoom, 1);
        choose(repair, R.id.llRepairFault, 1);
        choose(repair, R.id.llRepairGoods, 1);
        assertEquals("会议室", text(repair, R.id.tvRoom));
        assertEquals("空调", text(repair, R.id.tvFault));
        assertEquals("漏水", text(repair, R.id.tvGoods));
        type(repair, R.id.edContact, "李明");
        type(repair, R.id.edContent, "空调漏水到桌上");

        // a photo from the camera (GalleryFinal stand-in), shown before it is sent
        click(repair, R.id.ivUpload);
        // The latest dialog is the photo menu. Item 0 of its list takes the camera route, and the
        // preview wait below checks that an image arrived.
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ListView) menu.findViewById(R.id.lvChoiceItems)).performItemClick(null, 0, 0);
        waitUntil("photo preview", () -> ((ImageView) repair.findViewById(R.id.ivUpload)).getDrawable() != null);

        click(repair, R.id.btnAction);
        // Submitting starts the detail screen, shows the success toast and finishes the repair
        // screen, all checked before the detail is opened.
        Intent toDetail = next(repair);
        assertEquals(RepairOrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("报修提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(repair.isFinishing());

        final RepairOrderDetailActivity detail = open(toDetail);
        final String orderId = toDetail.getStringExtra("orderId");
        // The detail loads the order by its "orderId" extra, and the number appearing is the sign
        // it has loaded.
        waitUntil("order detail", () -> orderId.equals(text(detail, R.id.tvOrderNo1)));
        // The description joins room, fault and goods with dashes.
        assertEquals("A座502-空调-漏水", text(detail, R.id.tvRepairTypeDesc));
        assertEquals(ADDRESS + " A座502", text(detail, R.id.tvOrderAddres));
        assertEquals("李明", text(detail, R.id.tvOrderContact));
        // The phone was never typed, so it defaults to the logged-in user's number.
        assertEquals("13800000001", text(detail, R.id.tvOrderPhone));
        assertEquals("空调漏水到桌上", text(detail, R.id.tvOrderWords));
        // btnAction is the cancel button, and it is shown while the order can still be cancelled.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnAction).getVisibility());
        // the photo went up to the stand-in with the Qiniu SDK and comes back from its file host
        waitUntil("uploaded photo", () -> ((ImageView) detail.findViewById(R.id.ivPhoto)).getDrawable() != null);
    }

    @Test
    public void employeeFilesRepairAtChosenAddress() throws Exception {
        MainActivity main = open(AppDriver.login("13800000002", "abc123"));
        click(main, R.id.llOnLine);
        Intent toRepair = next(main);
        // User 02, an employee, gets the employee repair screen from the same tile.
        assertEquals(OnlineRepariForEmployeeActivity.class.getName(), toRepair.getComponent().getClassName());
        final OnlineRepariForEmployeeActivity repair = open(toRepair);
        waitUntil("default time", () -> !text(repair, R.id.tvTime).isEmpty());
        // Unlike the tenant screen, this one fills no default address.
        assertEquals("", text(repair, R.id.tvAddress));
        assertTrue(text(repair, R.id.tvTime), text(repair, R.id.tvTime).matches("\\d\\d月\\d\\d日 周."));

        // no address of her own yet: the address list offers the company's contract address
        click(repair, R.id.rlMeSpace);
        Intent toList = next(repair);
        assertEquals(AddressChoiceListActivity.class.getName(), toList.getComponent().getClassName());
        AddressChoiceListActivity list = open(toList);
        ListView addresses = rows(list, R.id.information_listview);
        waitUntil("addresses", () -> dataRows(addresses) > 0);
        // Taps the first data row, which holds the company's contract address.
        addresses.performItemClick(null, addresses.getHeaderViewsCount(), 0);
        AppDriver.idle(300);
        assertTrue(list.isFinishing());
        // No result is passed back by hand here, yet the address shows on the repair screen after
        // the idle alone.
        assertEquals(ADDRESS, text(repair, R.id.tvAddress));

        type(repair, R.id.edContact, "王芳");
        // The employee screen has the phone typed in explicitly.
        type(repair, R.id.edPhone, "13800000002");
        choose(repair, R.id.llRepairFault, 2);
        choose(repair, R.id.llRepairGoods, 0);
        click(repair, R.id.btnAction);
        Intent toDetail = next(repair);
        assertEquals(RepairOrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        final RepairOrderDetailActivity detail = open(toDetail);
        waitUntil("order detail", () -> !text(detail, R.id.tvOrderNo1).isEmpty());
        assertEquals(ADDRESS, text(detail, R.id.tvOrderAddres));
        // For an employee the description starts with the address instead of a room. Fault index 2
        // and goods index 0 give 门窗 and 门锁.
        assertEquals(ADDRESS + "-门窗-门锁", text(detail, R.id.tvRepairTypeDesc));
        assertEquals("王芳", text(detail, R.id.tvOrderContact));
        assertEquals("13800000002", text(detail, R.id.tvOrderPhone));
    }

    @Test
    public void repairOrdersListDetailAndCancel() throws Exception {
        AppDriver.login("13800000001", "abc123");
        // The order is filed first so the list below has a known row to find.
        final String orderId = fileRepair();

        OnlineRepariActivity repair = open(tenantRepairIntent());
        // The record link is visible on the tenant screen and leads to the order list.
        assertEquals(View.VISIBLE, repair.findViewById(R.id.tvRecord).getVisibility());
        click(repair, R.id.tvRecord);
        RepairOrderDetailListActivity list = open(next(repair));
        final ListView orders = rows(list, R.id.listview);
        // row() returns null until the list has loaded a row with this order number, so it is
        // polled.
        waitUntil("repair orders", () -> row(orders, orderId) != null);
        View row = row(orders, orderId);
        assertEquals("受理中", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        // A pending order, marked 受理中, shows the cancel area in its row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlCacnelDiv).getVisibility());

        // Passing the row view and its position lets the item listener open this order's detail.
        orders.performItemClick(row, orders.getPositionForView(row), 0);
        Intent toDetail = next(list);
        assertEquals(orderId, toDetail.getStringExtra("orderId"));
        final RepairOrderDetailActivity detail = open(toDetail);
        waitUntil("order detail", () -> orderId.equals(text(detail, R.id.tvOrderNo1)));

        click(detail, R.id.btnAction);
        // The cancel dialog must already be showing, and its message is returned once it has been
        // confirmed.
        assertEquals("确定要取消该报修订单吗？", confirmDialog());
        // Cancelling hides the cancel button, which signals that the request finished.
        waitUntil("cancelled", () -> detail.findViewById(R.id.btnAction).getVisibility() == View.GONE);
        assertEquals("报修订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("报修已取消", text(detail, R.id.tvOrderDes));

        // the list, opened again, shows it cancelled
        RepairOrderDetailListActivity again = open(new Intent(list, RepairOrderDetailListActivity.class));
        final ListView reloaded = rows(again, R.id.listview);
        waitUntil("repair orders", () -> row(reloaded, orderId) != null);
        assertEquals("已取消", ((TextView) row(reloaded, orderId).findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(View.GONE, row(reloaded, orderId).findViewById(R.id.rlCacnelDiv).getVisibility());
    }

    @Test
    public void cancelFromTheListRow() throws Exception {
        AppDriver.login("13800000001", "abc123");
        final String orderId = fileRepair();
        RepairOrderDetailListActivity list = open(RepairOrderDetailListActivity.class);
        final ListView orders = rows(list, R.id.listview);
        waitUntil("repair orders", () -> row(orders, orderId) != null);

        // The cancel button sits inside the row, and the confirm dialog follows at once.
        row(orders, orderId).findViewById(R.id.cancelBtn).performClick();
        confirmDialog();
        // The row is looked up again on each poll, because the list may rebuild its views after
        // the reload.
        waitUntil("row cancelled", () -> {
            View row = row(orders, orderId);
            return "已取消".equals(((TextView) row.findViewById(R.id.tvStatus)).getText().toString())
                    && row.findViewById(R.id.rlCacnelDiv).getVisibility() == View.GONE;
        });

        // the detail, as the backend now holds it, offers no cancel
        final RepairOrderDetailActivity detail = open(new Intent(list, RepairOrderDetailActivity.class).putExtra("orderId", orderId));
        waitUntil("order detail", () -> orderId.equals(text(detail, R.id.tvOrderNo1)));
        // The detail was opened from a bare intent carrying the order id, so its button reflects
        // the backend's state.
        assertEquals(View.GONE, detail.findViewById(R.id.btnAction).getVisibility());
    }

    @Test
    public void whoMayFileFollowsTheRepairState() throws Exception {
        // 0 tenant and 4 employee open their repair screens (from the Home tile in tenantFiles…,
        // employeeFiles…); 4 here from the company screen's "online repair"
        AppDriver.login("13800000002", "abc123");
        final CompanyInfoActivity company = open(CompanyInfoActivity.class);
        // The company name arrives after loading and is the sign the screen is ready.
        waitUntil("my company", () -> company.findViewById(R.id.tvSName) != null && !text(company, R.id.tvSName).isEmpty());
        click(company, R.id.tvOnRepare);
        // The company screen's online repair also leads user 02 to the employee screen.
        assertEquals(OnlineRepariForEmployeeActivity.class.getName(), next(company).getComponent().getClassName());

        // 1 no company: the message, then the company search
        MainActivity main = open(AppDriver.login("13800000003", "abc123"));
        click(main, R.id.llOnLine);
        // User 03, in state 1, gets this message, and confirming it starts the company search.
        assertEquals("请先加入或创建企业", confirmCommonDialog());
        assertEquals(CompanySelectActivity.class.getName(), next(main).getComponent().getClassName());

        // 2 company without a checked-in contract: the message, then check-in for the company
        main = open(AppDriver.login("13800000005", "abc123"));
        click(main, R.id.llOnLine);
        // User 05, in state 2, gets this message, and confirming it starts check-in.
        assertEquals("请先办理入驻登记", confirmCommonDialog());
        Intent checkIn = next(main);
        assertEquals(CheckInActivity.class.getName(), checkIn.getComponent().getClassName());
        // The check-in intent carries an "id" extra, pinned to the value the seed gives this
        // company.
        assertEquals("202", checkIn.getStringExtra("id"));
    }

    @Test
    public void submitStopsAtTheFirstEmptyField() throws Exception {
        AppDriver.login("13800000001", "abc123");
        final OnlineRepariActivity repair = open(tenantRepairIntent());
        waitUntil("default address and time", () -> !text(repair, R.id.tvAddress).isEmpty() && !text(repair, R.id.tvTime).isEmpty());

        // Tapping goods before any fault is refused at once with the fault toast, and no dialog
        // opens.
        click(repair, R.id.llRepairGoods);
        assertEquals("请选择故障类型", ShadowToast.getTextOfLatestToast());
        type(repair, R.id.edPhone, "1380000");
        // Seven digits fail the phone check. The contact is still empty too, which shows the phone
        // is checked first.
        click(repair, R.id.btnAction);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(repair, R.id.edPhone, "13800000001");
        click(repair, R.id.btnAction);
        // Each submit reports only the first problem, in this order: phone format, contact, fault,
        // then goods.
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        type(repair, R.id.edContact, "李明");
        click(repair, R.id.btnAction);
        assertEquals("请选择故障类型", ShadowToast.getTextOfLatestToast());
        choose(repair, R.id.llRepairFault, 0);
        click(repair, R.id.btnAction);
        assertEquals("请选择报修物品", ShadowToast.getTextOfLatestToast());
        AppDriver.idle(500);
        // After the idle nothing has been started and the screen is still open, so none of the
        // failed submits filed an order.
        assertNull(shadowOf(repair).getNextStartedActivity());
        assertFalse(repair.isFinishing());
    }

    // helpers ----------------------------------------------------------------------------------

    /** The intent the app builds for the tenant repair screen (ActivityStartUtils.startOnLineReapair). */
    private static Intent tenantRepairIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), OnlineRepariActivity.class).putExtra("type", 0);
    }

    /** Files a repair on the tenant screen at the default address; returns its order id. */
    private static String fileRepair() throws Exception {
        // Uses the defaults for address, time and phone, plus index 0 for fault and goods, the
        // least a valid submit needs.
        final OnlineRepariActivity repair = open(tenantRepairIntent());
        waitUntil("default address and time", () -> !text(repair, R.id.tvAddress).isEmpty() && !text(repair, R.id.tvTime).isEmpty());
        type(repair, R.id.edContact, "李明");
        choose(repair, R.id.llRepairFault, 0);
        choose(repair, R.id.llRepairGoods, 0);
        click(repair, R.id.btnAction);
        // The order id comes from the intent that would start the detail, and the detail itself is
        // never opened here.
        return next(repair).getStringExtra("orderId");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ListView rows(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static int dataRows(ListView list) {
        // The raw adapter count minus headers and footers. A list with no adapter yet has 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The laid-out row of the order list that shows this order number. */
    private static View row(ListView list, String orderId) {
        // Measuring and laying out at 1080 by 4000 makes the ListView create child views for the
        // rows that fit. An order further down is not found, so null comes back. Each call lays
        // the list out again, so it picks up adapter changes since the last call.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // tvOrderName is the view in which the row shows the order number.
            TextView no = (TextView) list.getChildAt(i).findViewById(R.id.tvOrderName);
            if (no != null && orderId.equals(no.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the tile, waits for its choice dialog and picks the item at index. */
    private static void choose(Activity screen, int tile, int index) throws Exception {
        // Remembers the dialog that was latest before the tap, so the wait passes only for a new
        // dialog and not one left from an earlier choice.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(screen, tile);
        waitUntil("choices", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != before && d.isShowing();
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, index, 0);
        // Picking an item closes the dialog, so a dialog still showing means the pick was not
        // taken.
        assertFalse(dialog.isShowing());
    }

    /** Confirms the NormalDialog now showing; returns its message. */
    private static String confirmDialog() {
        // This does not wait, so the dialog must already be up. It uses the ids message and
        // btn_right, unlike the common dialog below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        assertTrue(dialog.findViewById(R.id.btn_right).performClick());
        return message;
    }

    /** Waits for the CommonDialog, confirms it; returns its message. */
    private static String confirmCommonDialog() throws Exception {
        // The common dialog appears after the tap, so it is awaited before it is read and
        // confirmed.
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvCommonMessage) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tvCommonMessage)).getText().toString();
        assertTrue(dialog.findViewById(R.id.btnCommonRight).performClick());
        return message;
    }
}
