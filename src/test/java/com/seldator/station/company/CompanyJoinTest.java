/*
 * Covers searching the company list and applying to join, the refusal when a request is already
 * pending, and a member leaving. findAndOpen is the shared path: it waits for the list to load,
 * searches, waits until the list holds exactly the matching row, then opens that company. The join
 * test then logs in as the target company's admin to check the request arrived, so its second half
 * depends on the first half having reached the backend.
 */
package com.seldator.station.company;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.seldator.station.R;
import com.seldator.station.activity.CompanyEmployeeMnsActivity;
import com.seldator.station.activity.CompanyInfoActivity;
import com.seldator.station.activity.CompanySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.idle;
import static com.seldator.station.AppDriver.login;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.type;
import static com.seldator.station.AppDriver.waitUntil;
import static com.seldator.station.company.CompanyInfoTest.myCompany;
import static com.seldator.station.company.CompanyInfoTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Find a company, open it, apply to join; leave a company. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJoinTest {

    /** Searches the company list for the key and opens the company of the row that shows it. */
    static CompanyInfoActivity findAndOpen(String key, String name) throws Exception {
        CompanySelectActivity select = open(CompanySelectActivity.class);
        ListView list = CompanyFlows.list(select, R.id.listview);
        // Waiting for the full list first means the later one-row condition reflects the search
        // result and not a list still loading.
        CompanyFlows.waitRows(list, 2);
        // the user taps the search box (Robolectric keeps the focus the activity reports apart)
        View box = select.findViewById(R.id.etText);
        box.requestFocus();
        org.robolectric.Shadows.shadowOf(select).setCurrentFocus(box);
        type(select, R.id.etText, key);
        click(select, R.id.tvSearch);
        // Both parts are needed: the name alone could match the unfiltered list, while exactly one
        // row shows that the key filtered it, for example two rows before the search and one
        // after.
        waitUntil("the search result", () -> CompanyFlows.find(list, name) >= 0 && CompanyFlows.rows(list) == 1);
        // clickRow taps the row and returns the Intent that tap started; open runs it as the
        // company screen.
        final CompanyInfoActivity info = open(CompanyFlows.clickRow(select, list, name));
        waitUntil("the company", () -> info.findViewById(R.id.tvSName) != null);
        return info;
    }

    @Test
    public void userFindsCompanyAndAppliesToJoin() throws Exception {
        login("13800000003", "abc123");
        CompanyInfoActivity info = findAndOpen("云帆", "云帆设计");
        assertEquals("上海云帆设计工作室", CompanyInfoTest.text(info, R.id.tvFName));
        assertEquals(View.VISIBLE, visibility(info, R.id.llApplyCompany));
        click(info, R.id.llApplyCompany);
        // The test waits for the checking row rather than asserting right after the click, and it
        // reads the toast only once that row shows.
        waitUntil("the pending state", () -> info.findViewById(R.id.llApplyCompanyChecking).getVisibility() == View.VISIBLE);
        assertEquals(info.getString(R.string.apl_join_company_doing), ShadowToast.getTextOfLatestToast());

        // the admin of 云帆设计 now finds the request among the join requests
        CompanyInfoActivity admin = myCompany("13800000005");
        // myCompany logs in as the other user, so this step sees the backend state the application
        // above left behind; the red point marks the waiting request.
        assertEquals(View.VISIBLE, visibility(admin, R.id.vRedPoint));
        click(admin, R.id.llBnsNum);
        CompanyEmployeeMnsActivity mns = open(next(admin));
        // The receive tab switches the pager to the requests page, index 1, before that page's
        // list is looked up.
        click(mns, R.id.tvReceiveKey);
        ListView requests = CompanyFlows.list(mns.findViewById(R.id.viewpager), 1);
        CompanyFlows.waitRows(requests, 1);
        // Requests are matched by the applicant's phone number shown in the row.
        assertTrue(CompanyFlows.find(requests, "13800000003") >= 0);
    }

    @Test
    public void pendingApplicantCannotApplyTwice() throws Exception {
        // 13800000004 waits for 星河科技 and tries 云帆设计 too
        login("13800000004", "abc123");
        CompanyInfoActivity info = findAndOpen("云帆", "云帆设计");
        // This user already has a pending request with another company, so the tap leads to a
        // dialog instead of the checking state.
        click(info, R.id.llApplyCompany);
        // the request's progress dialog may be up first; wait for the one that names the other company
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && CompanyFlows.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已申请加入星河科技"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The right button confirms the dialog, and the request it sends is expected to be
        // refused.
        dialog.findViewById(R.id.btnCommonRight).performClick();
        // A fixed pause instead of a wait: nothing visible changes when the server refuses, so
        // there is no condition to wait for.
        idle(1500);
        // the server refuses: the screen stays as it was
        assertEquals(View.VISIBLE, visibility(info, R.id.llApplyCompany));
        assertEquals(View.GONE, visibility(info, R.id.llApplyCompanyChecking));
    }

    @Test
    public void memberLeavesCompany() throws Exception {
        CompanyInfoActivity info = myCompany("13800000002");
        click(info, R.id.btnExistAction);
        // The leave button asks first; the latest dialog is that confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCommonRight).performClick();
        // The screen finishes only after the leave succeeds, so the toast is read after this wait.
        waitUntil("the screen to close", info::isFinishing);
        assertEquals("退出企业成功", ShadowToast.getTextOfLatestToast());
        // the Me tab's company row now shows no company
        CompanyInfoActivity again = open(CompanyInfoActivity.class);
        // A new instance shows what the Me tab would now open; it must settle in the no-company
        // state rather than finish.
        waitUntil("the empty state", () -> again.findViewById(R.id.llApplyCompany) != null && again.findViewById(R.id.tvSName) == null);
        assertNull(again.findViewById(R.id.btnExistAction));
        assertFalse(again.isFinishing());
    }
}
