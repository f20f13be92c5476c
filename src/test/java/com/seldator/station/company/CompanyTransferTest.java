/*
 * Walks the admin from the company screen into settings and then the transfer list, hands the
 * admin role to the member and confirms. After the transfer, the transfer screen, the settings and
 * the company screen all finish. Logging in again as each user then shows the former admin with
 * member controls and the member with admin controls.
 */
package com.seldator.station.company;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.seldator.station.R;
import com.seldator.station.activity.CompanyInfoActivity;
import com.seldator.station.activity.CompanySetActivity;
import com.seldator.station.activity.CompanytTransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static com.seldator.station.company.CompanyInfoTest.myCompany;
import static com.seldator.station.company.CompanyInfoTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The admin hands the admin role to a member (company settings → transfer). */
@RunWith(RobolectricTestRunner.class)
public class CompanyTransferTest {

    @Test
    public void adminTransfersAdminRoleToMember() throws Exception {
        final CompanyInfoActivity info = myCompany("13800000001");
        click(info, R.id.tvRecord);
        final CompanySetActivity set = open(next(info));
        click(set, R.id.rlTransfer);
        final CompanytTransferActivity transfer = open(next(set));
        ListView list = CompanyFlows.list(transfer.findViewById(R.id.companyViewpager), 0, R.id.company_listview);
        CompanyFlows.waitRows(list, 1);
        // The member's row offers the transfer as its action.
        assertEquals("转让", CompanyMembersTest.action(list, "13800000002"));
        CompanyFlows.row(list, "13800000002").findViewById(R.id.tvActionBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation names the receiving member's phone number, which shows that the right
        // row was tapped.
        assertTrue(CompanyFlows.shows(confirm.getWindow().getDecorView(), "确认将管理员转让给13800000002"));
        confirm.findViewById(R.id.btnCommonRight).performClick();
        // The transfer screen finishes only after the transfer succeeds, so the toast is read
        // after this wait.
        waitUntil("the transfer", transfer::isFinishing);
        assertEquals("转让成功", ShadowToast.getTextOfLatestToast());
        // settings and my company close: this user is no longer the admin
        assertTrue(set.isFinishing());
        assertTrue(info.isFinishing());

        // Logging in again reloads the company screen for each user, so the roles shown come from
        // the backend.
        CompanyInfoActivity former = myCompany("13800000001");
        // Management is hidden and the leave button shown, so the former admin is now a plain
        // member.
        assertEquals(View.GONE, visibility(former, R.id.llManage2));
        assertEquals(View.VISIBLE, visibility(former, R.id.btnExistAction));
        CompanyInfoActivity admin = myCompany("13800000002");
        assertEquals(View.VISIBLE, visibility(admin, R.id.llManage2));
        assertEquals(View.VISIBLE, visibility(admin, R.id.tvRecord));
    }
}
