/*
 * End-to-end tests of booking a meeting room and then handling its orders, run against the app's
 * screens under Robolectric. Each test signs in, and the helpers chain in a fixed order: book
 * opens the booking screen and picks a span, confirm presses book and builds the confirm screen,
 * and send or afterOrder waits for the order service, runs it by hand and returns the intent for
 * the next screen. Screens that are left and returned to are held as ActivityControllers so they
 * can be paused and resumed. The calendar provider records its inserts in a static list that a
 * test reads once the payment result screen has opened.
 */
package com.seldator.station.meeting;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.AppDriver;
import com.seldator.station.R;
import com.seldator.station.activity.AddInvitationActivity;
import com.seldator.station.activity.AddPeopleActivity;
import com.seldator.station.activity.AddRemindActivity;
import com.seldator.station.activity.BookConferenceActivity;
import com.seldator.station.activity.CheckstandActivity;
import com.seldator.station.activity.ConfirmOrderActivity;
import com.seldator.station.activity.MettingOrderDetailActivity;
import com.seldator.station.activity.MyBagActivity;
import com.seldator.station.activity.MyOrderActivity;
import com.seldator.station.activity.OrderReturnActivity;
import com.seldator.station.activity.PaySucceeActivity;
import com.seldator.station.model.MeetingOrder;
import com.seldator.station.service.UpConferenceService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.seldator.station.AppDriver.idle;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.type;
import static com.seldator.station.AppDriver.waitUntil;
import static com.seldator.station.meeting.MeetingFlow.loginInShanghai;
import static com.seldator.station.meeting.MeetingFlow.pickDay;
import static com.seldator.station.meeting.MeetingFlow.tap;
import static com.seldator.station.meeting.MeetingFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking a room through the confirm screen (attendees, reminder, payment), then the user's
 * orders: list, detail, attendees of a booked order, cancel with refund. Each test books its own
 * room and day as its own user, since the tests of this class share one backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingOrdersTest {

    /** The booking screen of the room, on the day at dayIndex, with the span stretched by extraSlots. */
    private static BookConferenceActivity book(String roomId, int dayIndex, int extraSlots) throws Exception {
        // The room is chosen only by the "id" extra; pickDay then waits for the day's slots and
        // price to settle.
        BookConferenceActivity book = open(new Intent(RuntimeEnvironment.getApplication(), BookConferenceActivity.class)
                .putExtra("id", roomId));
        pickDay(book, dayIndex);
        if (extraSlots > 0) {
            // The price is read before stretching so the wait below can tell when the longer span
            // has been priced. With extraSlots 0 the default half-hour span is kept.
            final String before = text(book, R.id.tvSelectAmount);
            MeetingFlow.stretch(book, extraSlots);
            final BookConferenceActivity b = book;
            waitUntil("the new price", () -> !text(b, R.id.tvSelectAmount).equals(before));
        }
        return book;
    }

    /** Books the picked span: the confirm screen, as a controller so that it can pause for the screens it opens. */
    private static ActivityController<ConfirmOrderActivity> confirm(BookConferenceActivity book) throws Exception {
        tap(book, R.id.tvBook);
        // next(book) gives the intent the booking screen started; setup takes the confirm screen
        // through create, start and resume.
        ActivityController<ConfirmOrderActivity> c = Robolectric.buildActivity(ConfirmOrderActivity.class, next(book)).setup();
        final ConfirmOrderActivity confirm = c.get();
        // The confirm screen fills its price after it opens, so nothing else is read before it
        // shows.
        waitUntil("the price of the booking", () -> text(confirm, R.id.tvPrice).length() > 0);
        return c;
    }

    /** Sends the order: the order is made and the conference service started; runs that service, returns the next screen. */
    private static Intent send(ConfirmOrderActivity confirm) throws Exception {
        tap(confirm, R.id.tvSend);
        return afterOrder(confirm);
    }

    private static Intent afterOrder(ConfirmOrderActivity confirm) throws Exception {
        Intent service = null;
        // Checks for the service every 100 ms, for at most 100 tries, about 10 s. Robolectric only
        // records started services, so it is started by hand below.
        for (int i = 0; i < 100 && service == null; i++) {
            idle(100);
            service = shadowOf(confirm).getNextStartedService();
        }
        assertNotNull("no order was made", service);
        // Any other started service means the order went another way, and the test fails here.
        assertEquals(UpConferenceService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpConferenceService.class, service).create().startCommand(0, 1);
        // The screen that follows the order: the checkstand when money is still owed, the payment
        // result when nothing is.
        return next(confirm);
    }

    /** Types the pay password into the open password dialog and confirms it. */
    private static void enterPayPassword(String pwd) throws Exception {
        // The latest dialog must be showing and hold the password grid, so an older dialog is not
        // used by mistake.
        waitUntil("the pay password dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.gpvPassword) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup grid = (ViewGroup) d.findViewById(R.id.gpvPassword);
        EditText input = null;
        // The first EditText among the grid's direct children takes the whole password at once;
        // the loop stops there.
        for (int i = 0; i < grid.getChildCount() && input == null; i++) {
            if (grid.getChildAt(i) instanceof EditText) {
                input = (EditText) grid.getChildAt(i);
            }
        }
        input.setText(pwd);
        d.findViewById(R.id.btnRight).performClick();
    }

    /** Confirms the open two-button dialog (CommonDialog). */
    private static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The right-hand button is the one that confirms.
        d.findViewById(R.id.btnCommonRight).performClick();
    }

    /** The list of a status tab of my orders (0 all, 1 in progress, 2 done, 3 cancelled). */
    private static ListView orderList(MyOrderActivity orders, int tab) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their "my_order_key" argument, and only a tab whose view
            // exists can be read. A tab not yet built fails with an AssertionError.
            if (f.getArguments() != null && f.getArguments().getInt("my_order_key", -1) == tab && f.getView() != null) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.order_listview)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The row of the order in the list, as the list builds it; null while the list doesn't hold it. */
    private static View orderRow(ListView lv, String orderNo) {
        if (lv.getAdapter() == null) {
            return null;
        }
        // Looks through the adapter's items rather than the laid-out children, so an order off
        // screen is still found. The row returned is a fresh view from getView, not the one shown,
        // but it carries the same click listeners.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof MeetingOrder && orderNo.equals(((MeetingOrder) item).getOrderNo())) {
                return lv.getAdapter().getView(i, null, lv);
            }
        }
        return null;
    }

    @Test
    public void bookWithAttendeesAndReminderThenPayFromTheWallet() throws Exception {
        loginInShanghai("13800000005");
        // 静安洽谈室, 40 an hour: tomorrow 09:00-10:00
        ActivityController<ConfirmOrderActivity> c = confirm(book("103", 1, 1));
        final ConfirmOrderActivity confirm = c.get();
        assertEquals("¥40.00", text(confirm, R.id.tvPrice));
        assertEquals("(暂无可用)", text(confirm, R.id.tvCouponNum));
        assertEquals("(暂无可用)", text(confirm, R.id.tvCardNum));
        // The time text can arrive after the price, so it is waited for rather than read at once.
        waitUntil("the booking", () -> text(confirm, R.id.tvTime).equals("09:00-10:00 (1小时)"));
        assertEquals("静安洽谈室", text(confirm, R.id.tvName));
        assertEquals("4人会议室", text(confirm, R.id.tvPeopleNum));
        assertEquals("提前15分钟", text(confirm, R.id.tvRemind));
        type(confirm, R.id.etSubject, "季度复盘");

        // attendees: the booker, and one invitee added on the add-people screen
        tap(confirm, R.id.tvMeetingAdd);
        Intent inv = next(confirm);
        // The invitation screen gets the room's capacity, 4, matching the 4人会议室 label.
        assertEquals(4, inv.getIntExtra("num", 0));
        // The confirm screen is paused while the invitation screens are open and resumed
        // afterwards, as on a device, before its attendee text is read.
        c.pause();
        ActivityController<AddInvitationActivity> ic = Robolectric.buildActivity(AddInvitationActivity.class, inv).setup();
        AddInvitationActivity invitation = ic.get();
        assertEquals("13800000005", text(invitation, R.id.etPhone));
        type(invitation, R.id.etName, "陈静");
        invitation.findViewById(R.id.footView).performClick();
        Intent addIntent = next(invitation);
        assertEquals(AddPeopleActivity.class.getName(), addIntent.getComponent().getClassName());
        ic.pause();
        AddPeopleActivity add = open(addIntent);
        type(add, R.id.etName, "刘洋");
        // A seven-digit number is refused with a toast and the screen stays open; the eleven-digit
        // one below is accepted and closes it.
        type(add, R.id.etPhone, "1390000");
        tap(add, R.id.tvRecord);
        assertEquals("请输入正确的参会人手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.etPhone, "13900000001");
        tap(add, R.id.tvRecord);
        assertTrue(add.isFinishing());
        ic.resume();
        assertEquals(1, ((ListView) invitation.findViewById(R.id.lvPeopleList)).getAdapter().getCount());
        tap(invitation, R.id.ivArroaw);
        assertTrue(invitation.isFinishing());
        c.resume();
        assertEquals("刘洋", text(confirm, R.id.tvAttName));

        // reminder: one hour before
        tap(confirm, R.id.llRemind);
        final AddRemindActivity remind = open(next(confirm));
        final ListView reminds = (ListView) remind.findViewById(R.id.remind_listview);
        waitUntil("the reminders", () -> reminds.getAdapter().getCount() == 4);
        // Position 3 of the four reminders is the one-hour choice. It sets the confirm screen's
        // text without the reminder screen's result passing through a controller.
        reminds.performItemClick(null, 3, 3);
        idle(200);
        assertEquals("提前1小时", text(confirm, R.id.tvRemind));

        // send: the order needs paying, so the checkstand opens
        Intent pay = send(confirm);
        assertEquals(CheckstandActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("from", 0));
        String orderNo = pay.getStringExtra("orderId");
        final CheckstandActivity checkstand = open(pay);
        waitUntil("the amount to pay", () -> text(checkstand, R.id.tvOrderMoney).equals("40.00元"));
        // The wallet holds 80, enough for the 40 order, so the wallet is paid with the pay
        // password.
        waitUntil("the wallet balance", () -> text(checkstand, R.id.tvPayTipSum).contains("80.00"));
        tap(checkstand, R.id.tvAcitonPay);
        enterPayPassword("112233");
        Intent paid = next(checkstand);
        assertEquals(PaySucceeActivity.class.getName(), paid.getComponent().getClassName());
        // The calendar permissions and provider must be in place before the result screen opens,
        // since that screen writes the meeting to the calendar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR);
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        final PaySucceeActivity done = open(paid);
        waitUntil("the paid order", () -> text(done, R.id.tvPayOrderId).equals(orderNo));
        // the result screen puts the meeting into the calendar, reminding an hour before
        waitUntil("the calendar reminder", () -> DeviceCalendar.inserted.size() == 2);
        ContentValues event = DeviceCalendar.inserted.get(0);
        assertEquals("静安洽谈室(" + orderNo + ")", event.getAsString(CalendarContract.Events.TITLE));
        // End less start is 3,600,000 ms, the one-hour booking; the reminder's 60 minutes matches
        // the one-hour choice made above.
        assertEquals(3600000L, event.getAsLong(CalendarContract.Events.DTEND) - event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(60, (int) DeviceCalendar.inserted.get(1).getAsInteger(CalendarContract.Reminders.MINUTES));
        final MyBagActivity wallet = open(MyBagActivity.class);
        waitUntil("the wallet, 80 less 40", () -> text(wallet, R.id.tvBalance).equals("¥40.00"));

        // my orders: the booking, to be used, with its subject, attendees and reminder
        final MyOrderActivity orders = open(MyOrderActivity.class);
        assertEquals("会议室订单", text(orders, R.id.tvTitle));
        final ListView all = orderList(orders, 0);
        waitUntil("the order in the list", () -> orderRow(all, orderNo) != null);
        View row = orderRow(all, orderNo);
        // Paid and still ahead, the order shows cancel and hides pay.
        assertEquals("待使用", MeetingFlow.text(row, R.id.tvOrderStatus));
        assertEquals("静安洽谈室", MeetingFlow.text(row, R.id.tvName));
        assertTrue(MeetingFlow.text(row, R.id.tvDate).endsWith("09:00-10:00/1小时"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvCancel).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvPay).getVisibility());
        row.findViewById(R.id.llBgLayout).performClick();
        final MettingOrderDetailActivity detail = open(next(orders));
        waitUntil("the order detail", () -> text(detail, R.id.tvOrderNo).equals(orderNo));
        assertEquals("待使用", text(detail, R.id.tvOrderStatus));
        assertEquals("个人钱包", text(detail, R.id.tvPayType));
        assertEquals("季度复盘", text(detail, R.id.tvMeetingSubject));
        assertEquals("陈静", text(detail, R.id.tvYuding));
        ListView attendees = (ListView) detail.findViewById(R.id.lvAttendees);
        assertEquals(1, attendees.getAdapter().getCount());
        assertTrue(MeetingFlow.holds(attendees.getAdapter().getView(0, null, attendees), "刘洋"));
    }

    @Test
    public void couponAndCardAskThePayPasswordAndCancelRefundsAndFreesTheSlot() throws Exception {
        loginInShanghai("13800000001");
        // 启航会议室, 60 an hour: tomorrow 09:00-09:30 is 30, less the 10 coupon, the rest from the card
        final ConfirmOrderActivity confirm = confirm(book("101", 1, 0)).get();
        waitUntil("the deductions", () -> text(confirm, R.id.tvCardSale).length() > 0);
        assertEquals("¥0.00", text(confirm, R.id.tvPrice));
        assertEquals("(1张可用)", text(confirm, R.id.tvCouponNum));
        assertEquals("-¥10.00", text(confirm, R.id.tvCouponSale));
        assertEquals("-¥20.00", text(confirm, R.id.tvCardSale));
        tap(confirm, R.id.tvSend);
        // Nothing is left to pay, yet the pay password is still asked before the order is made;
        // afterOrder then waits for the order service.
        enterPayPassword("123456");
        Intent done = afterOrder(confirm);
        assertEquals(PaySucceeActivity.class.getName(), done.getComponent().getClassName());
        String orderNo = done.getStringExtra("orderId");

        // the slot is taken now: the picker starts after it, and the taken half hour can't be booked
        BookConferenceActivity again = book("101", 1, 0);
        // The first half hour is taken now, so the default span starts at 09:30. The assert
        // message shows the actual text if this fails.
        assertTrue(text(again, R.id.tvSelectTime), text(again, R.id.tvSelectTime).endsWith(" 09:30-10:00"));
        // Dragging the span up one slot puts it on the taken 09:00-09:30.
        MeetingFlow.move(again, -1);
        idle(300);
        assertTrue(text(again, R.id.tvSelectTime), text(again, R.id.tvSelectTime).endsWith(" 09:00-09:30"));
        tap(again, R.id.tvBook);
        assertEquals("该时段不可预订", ShadowToast.getTextOfLatestToast());
        // The refusal starts no screen, so the taken slot cannot reach the confirm screen.
        assertNull(shadowOf(again).getNextStartedActivity());

        // cancel in the order detail: cancelled, with a refund slip
        final MettingOrderDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(),
                MettingOrderDetailActivity.class).putExtra("order_no", orderNo));
        waitUntil("the order", () -> text(detail, R.id.tvOrderStatus).equals("待使用"));
        tap(detail, R.id.tvCancel);
        confirmDialog();
        waitUntil("the cancelled order", () -> text(detail, R.id.tvOrderStatus).equals("已取消"));
        // A cancelled order hides its bottom bar of actions.
        assertEquals(View.GONE, detail.findViewById(R.id.llOrderBottom).getVisibility());
        waitUntil("the refund row", () -> detail.findViewById(R.id.vRefund) != null
                && detail.findViewById(R.id.vRefund).getVisibility() == View.VISIBLE);
        assertTrue(text(detail, R.id.tvRefundName).endsWith("退款成功"));
        detail.findViewById(R.id.rlReturn).performClick();
        final OrderReturnActivity refund = open(next(detail));
        waitUntil("the refund", () -> text(refund, R.id.tvRefundStatus).equals("退款成功"));
        assertEquals(orderNo, text(refund, R.id.tvOrderNo));
        assertTrue(text(refund, R.id.tvRefundNo).startsWith("RF"));
        ListView lines = (ListView) refund.findViewById(R.id.lvAmount);
        // Two refund lines; the second carries ¥20.00, the amount the card paid, while the first
        // line is not checked.
        assertEquals(2, lines.getAdapter().getCount());
        assertTrue(MeetingFlow.holds(lines.getAdapter().getView(1, null, lines), "¥20.00"));

        // the slot is free again
        BookConferenceActivity freed = book("101", 1, 0);
        // After the cancel the default span goes back to 09:00-09:30, so the slot was released.
        assertTrue(text(freed, R.id.tvSelectTime), text(freed, R.id.tvSelectTime).endsWith(" 09:00-09:30"));
    }

    @Test
    public void unpaidOrderAttendeesEditedThenCancelledFromTheList() throws Exception {
        loginInShanghai("13800000002");
        // 远见会议室 the day after tomorrow, 08:00-08:30: 60, more than the wallet holds
        final ConfirmOrderActivity confirm = confirm(book("102", 2, 0)).get();
        type(confirm, R.id.etSubject, "面试");
        Intent pay = send(confirm);
        assertEquals(CheckstandActivity.class.getName(), pay.getComponent().getClassName());
        String orderNo = pay.getStringExtra("orderId");
        final CheckstandActivity checkstand = open(pay);
        waitUntil("the wallet balance", () -> text(checkstand, R.id.tvPayTipSum).contains("20.00"));
        // With too little in the wallet, the checkstand checks the other way of paying by default.
        assertTrue(((android.widget.CheckBox) checkstand.findViewById(R.id.ckPerAlipay)).isChecked());

        final MyOrderActivity orders = open(MyOrderActivity.class);
        final ListView all = orderList(orders, 0);
        waitUntil("the order in the list", () -> orderRow(all, orderNo) != null);
        View row = orderRow(all, orderNo);
        assertEquals("待付款", MeetingFlow.text(row, R.id.tvOrderStatus));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvPay).getVisibility());
        // The pay button of an unpaid row opens the checkstand again for the same order number.
        row.findViewById(R.id.tvPay).performClick();
        Intent payAgain = next(orders);
        assertEquals(CheckstandActivity.class.getName(), payAgain.getComponent().getClassName());
        assertEquals(orderNo, payAgain.getStringExtra("orderId"));

        // attendees of the booked order: added from its detail
        row.findViewById(R.id.llBgLayout).performClick();
        final MettingOrderDetailActivity detail = open(next(orders));
        waitUntil("the order", () -> text(detail, R.id.tvOrderStatus).equals("待付款"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvSend).getVisibility());
        // "添加" marks an order with no attendees yet; once one is saved it reads "修改".
        assertEquals("添加", text(detail, R.id.tvCanhuiEdit));
        tap(detail, R.id.tvCanhuiEdit);
        Intent inv = next(detail);
        assertEquals(orderNo, inv.getStringExtra("orderNo"));
        ActivityController<AddInvitationActivity> ic = Robolectric.buildActivity(AddInvitationActivity.class, inv).setup();
        AddInvitationActivity invitation = ic.get();
        type(invitation, R.id.etName, "王芳");
        // The booker's name and number are typed here in place of the defaults, and the detail
        // screen is later expected to show this name as booker.
        type(invitation, R.id.etPhone, "13800000002");
        invitation.findViewById(R.id.footView).performClick();
        ic.pause();
        AddPeopleActivity add = open(next(invitation));
        type(add, R.id.etName, "周敏");
        type(add, R.id.etPhone, "13900000002");
        tap(add, R.id.tvRecord);
        ic.resume();
        tap(invitation, R.id.ivArroaw);
        // The invitation screen for an existing order saves through the order service, which is
        // run by hand so the detail screen can refresh.
        Intent service = shadowOf(invitation).getNextStartedService();
        assertEquals(UpConferenceService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpConferenceService.class, service).create().startCommand(0, 1);
        waitUntil("the attendee in the detail", () -> text(detail, R.id.tvCanhuiEdit).equals("修改"));
        ListView attendees = (ListView) detail.findViewById(R.id.lvAttendees);
        assertTrue(MeetingFlow.holds(attendees.getAdapter().getView(0, null, attendees), "周敏"));
        assertEquals("王芳", text(detail, R.id.tvYuding));
        assertEquals("面试", text(detail, R.id.tvMeetingSubject));

        // cancel from the list: it moves to the cancelled tab
        orderRow(all, orderNo).findViewById(R.id.tvCancel).performClick();
        confirmDialog();
        waitUntil("the cancelled order", () -> orderRow(all, orderNo) != null
                && MeetingFlow.text(orderRow(all, orderNo), R.id.tvOrderStatus).equals("已取消"));
        // The cancelled tab lists the order too, besides the changed status in the all tab.
        final ListView cancelled = orderList(orders, 3);
        waitUntil("the cancelled tab", () -> orderRow(cancelled, orderNo) != null);

        // the order-type switch: the cleaning orders, of which this user has none
        tap(orders, R.id.llCity);
        // The switch of order types opens a popup, and choosing the cleaning orders changes the
        // title and reloads the same list.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.clearOrder).performClick();
        assertEquals("保洁订单", text(orders, R.id.tvTitle));
        // The empty view sits beside the list within the tab's layout, two parents above the inner
        // ListView.
        final View empty = ((View) all.getParent().getParent()).findViewById(R.id.nvEmpty);
        waitUntil("no cleaning orders", () -> orderRow(all, orderNo) == null
                && empty.getVisibility() == View.VISIBLE);
        assertTrue(MeetingFlow.holds(empty, "还没有报修订单"));
    }

    @Test
    public void aSlotBookedMeanwhileIsRefused() throws Exception {
        loginInShanghai("13800000004");
        // two booking screens on the same span of 望京大会议室, three days ahead
        final ConfirmOrderActivity first = confirm(book("201", 3, 0)).get();
        // Both screens are built before either is sent, so both hold the same free span.
        final ConfirmOrderActivity second = confirm(book("201", 3, 0)).get();
        assertEquals(CheckstandActivity.class.getName(), send(first).getComponent().getClassName());
        tap(second, R.id.tvSend);
        waitUntil("the refusal", () -> "所选时段已被预订，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        // A refused order starts no order service and opens no next screen.
        assertNull(shadowOf(second).getNextStartedService());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    /** The device's calendar, which Robolectric lacks: one calendar, and what the app inserts. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Static, so it fills across every test run in this class; the test that reads it waits
         * for exactly two inserts.
         */
        static final List<ContentValues> inserted = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always returns one calendar with id 1, whatever the query asks.
            MatrixCursor calendars = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            calendars.addRow(new Object[]{1L});
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Gives each insert an id equal to its place in the list, counted from 1.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
