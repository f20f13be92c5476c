/*
 * Drives the meeting-room screens end to end under Robolectric. Each test logs in through
 * MeetingFlow.loginInShanghai and opens a screen with AppDriver.open. Screens are chained by
 * taking the Intent each one started with next and opening it. The list test sorts and filters
 * through popups, reads the results from the list adapter, and follows a row into the room's
 * detail. The detail test checks its fields, map marker, navigation, share, coupon and booking
 * links. The booking test picks a day and a span, checks the price and the order passed on, then
 * picks another day through the calendar. Most checks go through waitUntil on a condition rather
 * than reading the screen at once.
 */
package com.seldator.station.meeting;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.activity.BookConferenceActivity;
import com.seldator.station.activity.CalendarActivity;
import com.seldator.station.activity.ConferenceCouponActivity;
import com.seldator.station.activity.ConferenceDetailActivity;
import com.seldator.station.activity.ConferenceListActivity;
import com.seldator.station.activity.ConfirmOrderActivity;
import com.seldator.station.model.CouponVo;
import com.seldator.station.model.MeetingBookMsg;
import com.seldator.station.model.MeetingRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;

import static com.seldator.station.AppDriver.idle;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static com.seldator.station.meeting.MeetingFlow.loginInShanghai;
import static com.seldator.station.meeting.MeetingFlow.pickDay;
import static com.seldator.station.meeting.MeetingFlow.rowWith;
import static com.seldator.station.meeting.MeetingFlow.tap;
import static com.seldator.station.meeting.MeetingFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meeting rooms: the list with its sort and filter, a room's detail, and picking a day and time span. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomsTest {

    /** Names of the rooms the list holds, top to bottom. */
    private static List<String> shownRooms(ListView lv) {
        // Reads from the adapter, not from child views, so rooms scrolled off screen still count;
        // any entry that is not a MeetingRoom is skipped, so the result lists rooms only.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof MeetingRoom) {
                names.add(((MeetingRoom) item).getName());
            }
        }
        return names;
    }

    /** The row of the room, as the list builds it (the list is taller than the screen). */
    private static View roomRow(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof MeetingRoom && name.equals(((MeetingRoom) item).getName())) {
                // A null convertView makes the adapter build a new row for position i instead of
                // handing back a recycled child, so the row's fields can be read even if it was
                // never laid out.
                return lv.getAdapter().getView(i, null, lv);
            }
        }
        // An unknown name fails the test at once instead of returning null to the caller.
        throw new AssertionError("no room " + name);
    }

    private static PopupWindow popupAfterClick(final ConferenceListActivity list, final int id) throws Exception {
        // Remembers the popup last shown before any click, so a popup left over from an earlier
        // call is not taken for the new one.
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the sort popup opens once its options have come in
        waitUntil("a popup", () -> {
            // The click sits inside the condition, so every evaluation taps again until a new,
            // showing popup appears.
            list.findViewById(id).performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // This is an identity comparison: the same PopupWindow object as before does not
            // count, even if it is still showing.
            return p != null && p != before && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void browseSortFilterAndOpenARoom() throws Exception {
        loginInShanghai("13800000001");
        final ConferenceListActivity list = open(ConferenceListActivity.class);
        final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.information_listview)).getRefreshableView();
        // Three rooms are expected for this login, and the order asserted next is the list's order
        // before any sort is chosen.
        waitUntil("the Shanghai rooms", () -> shownRooms(lv).size() == 3);
        assertEquals("[启航会议室, 远见会议室, 静安洽谈室]", shownRooms(lv).toString());
        View first = roomRow(lv, "启航会议室");
        assertEquals("8人会议室", MeetingFlow.text(first, R.id.tvSize));
        assertEquals("¥60.00", MeetingFlow.text(first, R.id.tvPrice));
        // Only the prefix is fixed, so the distance digits after it are left open.
        assertTrue(MeetingFlow.text(first, R.id.tvDistance).startsWith("距离0."));

        // sort: lowest price first
        PopupWindow sort = popupAfterClick(list, R.id.llSort);
        ListView sorts = (ListView) sort.getContentView().findViewById(R.id.lvSortList);
        // Position 1 is the second sort option; the view passed is the matching child and the id
        // argument is also 1.
        sorts.performItemClick(sorts.getChildAt(1), 1, 1);
        // The label is asserted right away, while the reordered list has to be waited for.
        assertEquals("价格最低", text(list, R.id.tvSort));
        waitUntil("rooms by price", () -> shownRooms(lv).toString().equals("[静安洽谈室, 启航会议室, 远见会议室]"));

        // filter: the rooms of one project with at least 10 seats
        PopupWindow screen = popupAfterClick(list, R.id.llScreen);
        final GridView projects = (GridView) screen.getContentView().findViewById(R.id.gvLocation);
        // The project grid must hold both entries before position 0 is clicked; a null view is
        // passed, so the test expects the click handler to work from the position alone.
        waitUntil("the projects", () -> projects.getAdapter().getCount() == 2);
        projects.performItemClick(null, 0, 0);
        ((android.widget.EditText) screen.getContentView().findViewById(R.id.etNum)).setText("10");
        screen.getContentView().findViewById(R.id.tvSend).performClick();
        // Of the three rooms, only 远见会议室 passes both the project and the at-least-10-seats
        // conditions.
        waitUntil("the filtered rooms", () -> shownRooms(lv).toString().equals("[远见会议室]"));

        // a filter nothing matches shows the no-result view
        screen = popupAfterClick(list, R.id.llScreen);
        ((android.widget.EditText) screen.getContentView().findViewById(R.id.etNum)).setText("30");
        screen.getContentView().findViewById(R.id.tvSend).performClick();
        // The empty view is checked for visibility and then for its no-result text, so a list that
        // merely shows nothing does not pass.
        waitUntil("no result", () -> list.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(MeetingFlow.holds(list.findViewById(R.id.empty), "无筛选结果"));

        screen = popupAfterClick(list, R.id.llScreen);
        // an emptied count is read as the last one when stepped
        android.widget.EditText count = (android.widget.EditText) screen.getContentView().findViewById(R.id.etNum);
        // With the field emptied there is no number to step from; the add button is expected to
        // start from the 30 sent before and give 31.
        count.setText("");
        screen.getContentView().findViewById(R.id.llAdd).performClick();
        assertEquals("31", count.getText().toString());
        // Cancel followed by send is expected to bring all three rooms back, so no filter carries
        // over into the detail step.
        screen.getContentView().findViewById(R.id.tvCancel).performClick();
        screen.getContentView().findViewById(R.id.tvSend).performClick();
        waitUntil("all rooms again", () -> shownRooms(lv).size() == 3);

        // a room opens its detail
        roomRow(lv, "远见会议室").findViewById(R.id.llBgLayout).performClick();
        // next returns the Intent the list row started; the room id travels as a String extra, 102
        // for 远见会议室, the same id the booking test uses.
        Intent detail = next(list);
        assertEquals(ConferenceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("id"));
    }

    @Test
    public void roomDetailShowsPicturesMapNavigationShareAndCoupons() throws Exception {
        loginInShanghai("13800000001");
        // The detail screen is opened directly with the id extra, under the same key the list row
        // passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceDetailActivity.class).putExtra("id", "101");
        final ConferenceDetailActivity detail = open(intent);
        waitUntil("the room", () -> text(detail, R.id.tvName).equals("启航会议室"));
        assertEquals("8人会议室", text(detail, R.id.tvSize));
        // The currency sign and the amount sit in separate views here, while the list row shows
        // them as one text.
        assertEquals("¥", text(detail, R.id.tvRMB));
        assertEquals("60.00", text(detail, R.id.tvPrice));
        assertEquals("上海市徐汇区宜山路900号", text(detail, R.id.tvAddress));
        assertEquals("09:00-21:00", text(detail, R.id.tvOpenTime));
        assertEquals("8人会议室，采光好，适合团队周会", text(detail, R.id.tvMsg));
        assertTrue(text(detail, R.id.tvDistance).startsWith("距离"));
        assertEquals(3, ((GridView) detail.findViewById(R.id.gvPoint)).getAdapter().getCount());
        BGABanner banner = (BGABanner) detail.findViewById(R.id.bbConference);
        // The banner's first child is its ViewPager; a page count of 1 means the room shows a
        // single picture.
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // the map shows the room's place
        MapView map = (MapView) detail.findViewById(R.id.map);
        // The map object keeps its markers in a private field named markers, read here by
        // reflection; setAccessible must come before get, and the first marker is taken as the
        // room's.
        Field markers = map.getMap().getClass().getDeclaredField("markers");
        markers.setAccessible(true);
        Marker marker = (Marker) ((List<?>) markers.get(map.getMap())).get(0);
        // The coordinates are compared with a tolerance of 1e-6 degrees.
        assertEquals(31.1746, marker.getPosition().latitude, 1e-6);
        assertEquals(121.4037, marker.getPosition().longitude, 1e-6);

        // navigation: the chooser; without the AMap app its download page opens
        tap(detail, R.id.ivNavigation);
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        chooser.findViewById(R.id.tvGaode).performClick();
        assertEquals("请下载高德地图", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity hands over the Intent started by the chooser; its data string
        // must carry the app's package name.
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertTrue(web.getDataString().contains("com.autonavi.minimap"));

        // share: copy the room's link
        tap(detail, R.id.ivRecord);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the share dialog copies the link, and the clipboard then holds a URL ending in
        // the room's id, 101.
        shadowOf(share).clickOnItem(2);
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/mobile/share/meetingroom/101"));

        // the coupon row opens the room's coupons
        tap(detail, R.id.llCouponLayout);
        Intent coupons = next(detail);
        assertEquals(ConferenceCouponActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("101", coupons.getStringExtra("id"));

        // book opens the booking of this room
        tap(detail, R.id.tvSend);
        Intent book = next(detail);
        assertEquals(BookConferenceActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("101", book.getStringExtra("id"));

        // the coupon screen lists this user's usable coupons with their amounts
        ConferenceCouponActivity couponList = open(coupons);
        final ListView cl = ((PullToRefreshListView) couponList.findViewById(R.id.information_listview)).getRefreshableView();
        // Position 0 is not a coupon, so the wait needs more than one item and a CouponVo at
        // position 1 before that row is built.
        waitUntil("the user's coupons", () -> cl.getAdapter().getCount() > 1 && cl.getAdapter().getItem(1) instanceof CouponVo);
        View coupon = cl.getAdapter().getView(1, null, cl);
        assertEquals("会议室满100减20", MeetingFlow.text(coupon, R.id.tvName));
        // The coupon's amount, 20, is expected in the tvSaleTime view.
        assertEquals("20", MeetingFlow.text(coupon, R.id.tvSaleTime));
    }

    @Test
    public void pickADayAndSpanAndGetItsPrice() throws Exception {
        loginInShanghai("13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookConferenceActivity.class).putExtra("id", "102");
        final BookConferenceActivity book = open(intent);
        // The booking screen is ready once it shows its 7-day range.
        waitUntil("7 days", () -> text(book, R.id.tvDayNum).equals("7天"));

        // tomorrow: the picker starts on the first free half hour, 08:00
        pickDay(book, 1);
        // assertTrue gets the actual text as its message, so a failure shows the whole time
        // string; only the end is checked because the date in front changes from day to day.
        assertTrue(text(book, R.id.tvSelectTime), text(book, R.id.tvSelectTime).endsWith(" 08:00-08:30"));
        assertEquals("0.5", text(book, R.id.tvSelectHour));
        // Half an hour at 120 an hour gives 60.00.
        assertEquals("60.00", text(book, R.id.tvSelectAmount));

        // stretching the span by two slots: 1.5 hours at 120 an hour
        MeetingFlow.stretch(book, 2);
        // Each stretch step adds a half-hour slot: 08:30 plus two slots ends at 09:30, and 1.5 ×
        // 120 = 180.00.
        waitUntil("the price of 1.5 hours", () -> text(book, R.id.tvSelectAmount).equals("180.00"));
        assertTrue(text(book, R.id.tvSelectTime), text(book, R.id.tvSelectTime).endsWith(" 08:00-09:30"));
        assertEquals("1.5", text(book, R.id.tvSelectHour));

        tap(book, R.id.tvBook);
        Intent confirm = next(book);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The booking screen must pass type 0; -1 is only the fallback, so a missing extra fails
        // the check.
        assertEquals(0, confirm.getIntExtra("type", -1));
        // The order message must carry the room id, the picked span and the amount from the picker
        // unchanged.
        MeetingBookMsg msg = (MeetingBookMsg) confirm.getSerializableExtra("msg");
        assertEquals("102", msg.getId());
        assertEquals("08:00", msg.getSelectStartTime());
        assertEquals("09:30", msg.getSelectEndTime());
        assertEquals("180.00", msg.getAmount());

        // the calendar: the day after tomorrow
        tap(book, R.id.llCalendar);
        final CalendarActivity calendar = open(next(book));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // When two days ahead falls in the next month, the calendar is paged forward once so that
        // the cell is in view. For example, the 30th of a 31-day month becomes the 1st, and
        // December 31 becomes January 2.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            tap(calendar, R.id.ivRight);
        }
        final RecyclerView cells = (RecyclerView) calendar.findViewById(R.id.recycle_view);
        final String dayText = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        // The cell is found by its day-number text alone.
        View cell = rowWith(cells, dayText);
        assertTrue(cell.performClick());
        // Picking a day is expected to close the calendar.
        assertTrue(calendar.isFinishing());
        // Calendar.MONTH counts from 0, hence the +1; for 5 March the text is 03/05.
        final String mmdd = String.format("%02d/%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        waitUntil("the chosen day on the booking screen", () -> text(book, R.id.tvSelectTime).contains(mmdd));
    }
}
