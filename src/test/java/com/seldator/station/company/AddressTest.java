/*
 * Robolectric tests for choosing a service address and managing addresses against TestServer.
 * askForAddress logs in, opens a screen and calls JumpPageUtils.jumpAddressForSelected; an account
 * with an address is sent to the list screen, and one without to the map screen. A chosen address
 * comes back as an AddressEvent on the default EventBus, which Picked records. On the map,
 * addOnMap runs LocService by hand, since Robolectric does not start services, and picks either
 * the located place or a search result. The second test builds state step by step: add, add a
 * second, change the default, edit, delete, and then choose again.
 */
package com.seldator.station.company;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.amap.api.location.AMapLocationClient;
import com.seldator.station.R;
import com.seldator.station.activity.AddressChoiceListActivity;
import com.seldator.station.activity.AddressChoiceMapActivity;
import com.seldator.station.activity.AddressCreateActivity;
import com.seldator.station.activity.AddressManageListActivity;
import com.seldator.station.activity.FeedbackActivity;
import com.seldator.station.eventbus.AddressEvent;
import com.seldator.station.service.LocService;
import com.seldator.station.util.JumpPageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.idle;
import static com.seldator.station.AppDriver.login;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.type;
import static com.seldator.station.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service addresses: choosing one (list or map) and managing them (add, edit, default, delete). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** What the screen that asked for an address hears. */
    public static class Picked {
        /**
         * Stays null until an event is posted; a later event replaces an earlier one.
         */
        AddressEvent event;

        @Subscribe
        public void onAddressEvent(AddressEvent e) {
            event = e;
        }
    }

    @After
    public void settle() throws Exception {
        // Lets work posted by the last click run before the next test starts.
        idle(200);
    }

    /** The screen jumpAddressForSelected opens, asked from a screen of the app. */
    static Intent askForAddress(String phone) throws Exception {
        // Every account shares one password, so the phone alone decides which address screen
        // opens.
        login(phone, "abc123");
        Activity from = open(FeedbackActivity.class);
        // Clearing the queue makes next return the address screen rather than something started
        // while FeedbackActivity was opening.
        shadowOf(from).clearNextStartedActivities();
        JumpPageUtils.jumpAddressForSelected(from);
        return next(from);
    }

    /** Runs the location service the screen started, as Android would. */
    static void runStartedLocService(Activity screen) {
        // Robolectric records started services without running them, so the recorded intent is
        // built and started here as a real service.
        Intent service = shadowOf(screen).getNextStartedService();
        assertNotNull("no location service started", service);
        assertEquals(LocService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LocService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void contractHolderChoosesFromList() throws Exception {
        Intent i = askForAddress("13800000001");
        assertEquals(AddressChoiceListActivity.class.getName(), i.getComponent().getClassName());
        AddressChoiceListActivity choice = open(i);
        ListView list = CompanyFlows.list(choice, R.id.information_listview);
        CompanyFlows.waitRows(list, 1);
        // The subscriber is registered only around the tap, and finally unregisters it even when
        // the tap fails, so the shared default bus keeps no test object.
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        try {
            CompanyFlows.tapRow(list, "合同编号：HT2024001");
            // The short idle lets the event be posted and the screen finish.
            idle(100);
        } finally {
            EventBus.getDefault().unregister(picked);
        }
        assertTrue(choice.isFinishing());
        assertEquals("上海市徐汇区宜山路900号", picked.event.getAddress().getDetail());
        // isClose being true means the event also asks the requesting screen to close.
        assertTrue(picked.event.isClose());
    }

    @Test
    public void userWithoutAddressAddsOneOnTheMapThenManagesThem() throws Exception {
        // Location permissions are granted before the map screen starts, because that screen
        // starts the location service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The fixed test location makes the located place's row contain the street text that
        // addOnMap waits for.
        AMapLocationClient.setTestLocation(39.9964, 116.47, "北京市", "北京市", "朝阳区", "望京街",
                "北京市朝阳区望京街10号");
        Intent i = askForAddress("13800000003");
        assertEquals(AddressChoiceMapActivity.class.getName(), i.getComponent().getClassName());
        AddressCreateActivity create = addOnMap(open(i), null);
        type(create, R.id.tvDetiallEdit, "1号楼801");
        type(create, R.id.tvContactsEdit, "张伟");
        type(create, R.id.tvPhoneEdit, "13800000003");
        click(create, R.id.tvRecord);
        // The screen finishes only after a successful save, and only then is the toast checked.
        waitUntil("the save", create::isFinishing);
        assertEquals("新增地址成功", ShadowToast.getTextOfLatestToast());

        // manage: a second address, made the default, then edited and deleted
        AddressManageListActivity manage = open(AddressManageListActivity.class);
        final ListView list = CompanyFlows.list(manage, R.id.information_listview);
        CompanyFlows.waitRows(list, 1);
        // the first address is the default one
        assertEquals(View.GONE, CompanyFlows.row(list, "望京街1号楼801").findViewById(R.id.tvSetDefault).getVisibility());
        click(manage, R.id.llCreateAddres);
        create = addOnMap(open(next(manage)), "望京SOHO");
        type(create, R.id.tvDetiallEdit, "T1-2001");
        type(create, R.id.tvContactsEdit, "张伟");
        type(create, R.id.tvPhoneEdit, "13800000003");
        click(create, R.id.tvRecord);
        waitUntil("the save", create::isFinishing);
        manage = open(AddressManageListActivity.class);
        final ListView list2 = CompanyFlows.list(manage, R.id.information_listview);
        CompanyFlows.waitRows(list2, 2);
        // After the tap, the new row's button disappears and the old default's button reappears,
        // so only one address is the default at a time.
        CompanyFlows.row(list2, "望京SOHOT1-2001").findViewById(R.id.tvSetDefault).performClick();
        waitUntil("the new default", () -> CompanyFlows.row(list2, "望京SOHOT1-2001")
                .findViewById(R.id.tvSetDefault).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, CompanyFlows.row(list2, "望京街1号楼801").findViewById(R.id.tvSetDefault).getVisibility());

        // edit the first one
        CompanyFlows.row(list2, "望京街1号楼801").findViewById(R.id.tvEdit).performClick();
        AddressCreateActivity edit = open(next(manage));
        assertEquals("1号楼801", CompanyInfoTest.text(edit, R.id.tvDetiallEdit));
        // The edited address is no longer the default, so its checkbox starts unchecked.
        assertTrue(!((CheckBox) edit.findViewById(R.id.checkbox)).isChecked());
        type(edit, R.id.tvDetiallEdit, "1号楼802");
        click(edit, R.id.tvRecord);
        waitUntil("the save", edit::isFinishing);
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());

        // delete the second
        manage = open(AddressManageListActivity.class);
        final ListView list3 = CompanyFlows.list(manage, R.id.information_listview);
        CompanyFlows.waitRows(list3, 2);
        assertTrue(CompanyFlows.find(list3, "望京街1号楼802") >= 0);
        CompanyFlows.row(list3, "望京SOHOT1-2001").findViewById(R.id.tvDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnCommonRight).performClick();
        // The row count dropping to 1 shows that the confirmed delete reached the list.
        waitUntil("the delete", () -> CompanyFlows.rows(list3) == 1);

        // choosing an address now lists the one left
        Intent again = askForAddress("13800000003");
        assertEquals(AddressChoiceListActivity.class.getName(), again.getComponent().getClassName());
        AddressChoiceListActivity choice = open(again);
        ListView left = CompanyFlows.list(choice, R.id.information_listview);
        CompanyFlows.waitRows(left, 1);
        assertEquals(1, CompanyFlows.rows(left));
        assertTrue(CompanyFlows.find(left, "望京街1号楼802") >= 0);
    }

    /** On the map screen: locate (or search the key), pick the place; returns the create screen it opens. */
    static AddressCreateActivity addOnMap(AddressChoiceMapActivity map, String key) throws Exception {
        // The map screen starts LocService itself; the test must run it before any place is
        // listed.
        runStartedLocService(map);
        ListView near = CompanyFlows.list(map, R.id.listview);
        waitUntil("the located place", () -> CompanyFlows.find(near, "望京街") >= 0);
        if (key == null) {
            CompanyFlows.tapRow(near, "望京街");
        } else {
            // Typing alone does not search; sending IME_ACTION_SEARCH does, as the keyboard's
            // search key would.
            type(map, R.id.etSearch, key);
            ((android.widget.TextView) map.findViewById(R.id.etSearch)).onEditorAction(
                    android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            ListView found = CompanyFlows.list(map, R.id.searchlistview);
            CompanyFlows.waitRows(found, 1);
            CompanyFlows.tapRow(found, key);
        }
        // Picking a place opens the create screen with the city filled in from that place.
        AddressCreateActivity create = open(next(map));
        assertEquals("北京市", CompanyInfoTest.text(create, R.id.tvCity));
        return create;
    }
}
