/*
 * Exercises the admin's member management and the payment-authority switch through the real
 * screens, with each step waiting for the list to reflect the backend. action reads the label of a
 * row's action button, which also shows the row's state, such as admin, on or off. The first test
 * returns the member count to where it started by agreeing to a request and then removing the new
 * member.
 */
package com.seldator.station.company;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.activity.CompanyEmployeeMnsActivity;
import com.seldator.station.activity.CompanyInfoActivity;
import com.seldator.station.activity.CompanyPaySetActivity;
import com.seldator.station.activity.CompanySetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.idle;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static com.seldator.station.company.CompanyInfoTest.myCompany;
import static com.seldator.station.company.CompanyInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The admin's member management (join requests, members) and the members' payment authority. */
@RunWith(RobolectricTestRunner.class)
public class CompanyMembersTest {

    /**
     * Finds the row by the phone number it shows and reads its action button's text; row's
     * assertion fails when no row matches.
     */
    static String action(ListView list, String phone) {
        return ((TextView) CompanyFlows.row(list, phone).findViewById(R.id.tvActionBtn)).getText().toString();
    }

    @Test
    public void adminAgreesToRequestThenRemovesMember() throws Exception {
        final CompanyInfoActivity info = myCompany("13800000001");
        click(info, R.id.llBnsNum);
        CompanyEmployeeMnsActivity mns = open(next(info));
        // Page 0 of the pager holds the members; the test keeps this reference and reads it again
        // after switching tabs back.
        final ListView members = CompanyFlows.list(mns.findViewById(R.id.viewpager), 0);
        CompanyFlows.waitRows(members, 2);
        // The admin's own row carries the admin label instead of an action.
        assertEquals("管理员", action(members, "13800000001"));

        // the join requests tab: agree to 13800000004
        click(mns, R.id.tvReceiveKey);
        final ListView requests = CompanyFlows.list(mns.findViewById(R.id.viewpager), 1);
        CompanyFlows.waitRows(requests, 1);
        // Pauses so the tab click settles before the row's button is clicked.
        idle(500);
        CompanyFlows.row(requests, "13800000004").findViewById(R.id.tvActionBtn).performClick();
        // Agreeing removes the request from this list, so the wait passes once the list holds zero
        // rows.
        waitUntil("the request to go", () -> CompanyFlows.rows(requests) == 0);

        // the members tab now lists him; remove him
        click(mns, R.id.tvSendKey);
        // Waits for the members list to show the new member before removing him.
        waitUntil("the new member", () -> CompanyFlows.find(members, "13800000004") >= 0);
        CompanyFlows.row(members, "13800000004").findViewById(R.id.tvActionBtn).performClick();
        // Removal asks for confirmation; the right button confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnCommonRight).performClick();
        waitUntil("the member to go", () -> CompanyFlows.find(members, "13800000004") < 0);
        // The toast reports how many were removed, one here.
        assertEquals("已删除1人", ShadowToast.getTextOfLatestToast());

        // back: my company reloads, two members, no request waiting
        mns.onBackPressed();
        // Back on the company screen, the red point disappearing shows the reload has happened, so
        // the count read next is fresh: two members, plus one agreed, minus one removed, gives 2.
        waitUntil("the reload", () -> info.findViewById(R.id.vRedPoint).getVisibility() != android.view.View.VISIBLE);
        assertEquals("2人", text(info, R.id.tvNumPers));
    }

    @Test
    public void adminSwitchesMembersPaymentAuthority() throws Exception {
        CompanyInfoActivity info = myCompany("13800000001");
        click(info, R.id.tvRecord);
        CompanySetActivity set = open(next(info));
        click(set, R.id.rlDistribution);
        CompanyPaySetActivity pay = open(next(set));
        // The payment screen uses its own pager and list ids, so the three-argument list lookup is
        // used.
        final ListView list = CompanyFlows.list(pay.findViewById(R.id.companyViewpager), 0, R.id.company_listview);
        CompanyFlows.waitRows(list, 1);
        // the admin (first row from the server) is not listed
        assertTrue(CompanyFlows.find(list, "13800000001") < 0);
        // The label shows the current state: this member starts with payment on.
        assertEquals("已开启", action(list, "13800000002"));
        CompanyFlows.row(list, "13800000002").findViewById(R.id.tvActionBtn).performClick();
        // Tapping toggles the state; the wait passes once the row redraws with the off label.
        waitUntil("the switch", () -> "未开启".equals(action(list, "13800000002")));

        // the server keeps it: the screen opened again shows it off
        pay.finish();
        // Reopened from settings after the first instance finished, so the row's state comes from
        // a fresh load.
        click(set, R.id.rlDistribution);
        CompanyPaySetActivity again = open(next(set));
        final ListView list2 = CompanyFlows.list(again.findViewById(R.id.companyViewpager), 0, R.id.company_listview);
        CompanyFlows.waitRows(list2, 1);
        assertEquals("未开启", action(list2, "13800000002"));
    }
}
