/*
 * Checks the company screen that the Me tab opens, for four fixture users: an admin, a plain
 * member, a user with no company and a user whose join request is pending. The static helpers
 * myCompany, text and visibility are shared by the other company tests, so changing their waiting
 * rule or casts affects all of them. Each test logs in, opens the screen and waits for it to
 * settle before asserting on view text and visibility.
 */
package com.seldator.station.company;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.activity.CompanyEmployeeMnsActivity;
import com.seldator.station.activity.CompanyInfoActivity;
import com.seldator.station.activity.CompanySelectActivity;
import com.seldator.station.activity.CompanySetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.idle;
import static com.seldator.station.AppDriver.login;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** My company (Me tab → CompanyInfoActivity) in its four states: admin, member, pending, none. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoTest {

    /** Logs in, opens the screen of the Me tab's company row and waits until the screen shows its state. */
    static CompanyInfoActivity myCompany(String phone) throws Exception {
        login(phone, "abc123");
        final CompanyInfoActivity info = open(CompanyInfoActivity.class);
        // Settled means the title exists and one of two states holds. Either the short-name field
        // is present and filled, for a user with a company, or the short name is absent and the
        // apply row is present, for a user without one. Opening alone is not enough, because the
        // screen reaches either state only after loading.
        waitUntil("the company screen", () -> info.findViewById(R.id.tvTitle) != null
                && (info.findViewById(R.id.tvSName) != null && text(info, R.id.tvSName).length() > 0
                || info.findViewById(R.id.tvSName) == null && info.findViewById(R.id.llApplyCompany) != null));
        return info;
    }

    static String text(Activity a, int id) {
        // Casts to TextView, so an id of another view type throws ClassCastException and a missing
        // view throws NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int visibility(Activity a, int id) {
        // Returns View.VISIBLE, INVISIBLE or GONE; a missing id throws NullPointerException.
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void adminManagesHisCompany() throws Exception {
        CompanyInfoActivity info = myCompany("13800000001");
        assertEquals("星河科技", text(info, R.id.tvSName));
        assertEquals("上海星河科技有限公司", text(info, R.id.tvFName));
        assertEquals("2人", text(info, R.id.tvNumPers));
        assertEquals(View.VISIBLE, visibility(info, R.id.llManage2));
        assertEquals(View.VISIBLE, visibility(info, R.id.tvRecord));
        // a join request waits: the red point, and the member row opens the member management
        assertEquals(View.VISIBLE, visibility(info, R.id.vRedPoint));
        click(info, R.id.llBnsNum);
        Intent members = next(info);
        assertEquals(CompanyEmployeeMnsActivity.class.getName(), members.getComponent().getClassName());
        // The member management receives the company's id as a string extra.
        assertEquals("201", members.getStringExtra("id"));
        // the settings button opens the company settings
        click(info, R.id.tvRecord);
        Intent set = next(info);
        assertEquals(CompanySetActivity.class.getName(), set.getComponent().getClassName());
        // With a default of false, the assert also fails when the extra is absent, not only when
        // it is false.
        assertEquals(true, set.getBooleanExtra("isAdmin", false));
    }

    @Test
    public void memberSeesCompanyWithoutManagement() throws Exception {
        CompanyInfoActivity info = myCompany("13800000002");
        assertEquals("星河科技", text(info, R.id.tvSName));
        assertEquals(View.VISIBLE, visibility(info, R.id.btnExistAction));
        assertEquals(View.VISIBLE, visibility(info, R.id.llManage1));
        assertEquals(View.GONE, visibility(info, R.id.llManage2));
        // INVISIBLE, unlike the GONE management section, hides the settings button but keeps its
        // layout space.
        assertEquals(View.INVISIBLE, visibility(info, R.id.tvRecord));
        // the member row leads nowhere for a member
        click(info, R.id.llBnsNum);
        // The pause gives the click handler time to run, so the null check below means that no
        // activity was started, not that none had started yet.
        idle(300);
        assertNull(org.robolectric.Shadows.shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void withoutCompanyTheScreenLeadsToTheCompanyList() throws Exception {
        CompanyInfoActivity info = myCompany("13800000003");
        // In the no-company state the short-name view is not in the hierarchy at all, which is
        // also how myCompany tells this state apart.
        assertNull(info.findViewById(R.id.tvSName));
        click(info, R.id.llApplyCompany);
        assertEquals(CompanySelectActivity.class.getName(), next(info).getComponent().getClassName());
    }

    @Test
    public void pendingApplicantSeesCheckingState() throws Exception {
        // 13800000004 has applied to 星河科技: the company list opens it in the pending state
        login("13800000004", "abc123");
        final CompanySelectActivity select = open(CompanySelectActivity.class);
        android.widget.ListView list = CompanyFlows.list(select, R.id.listview);
        // Waits for at least two rows to load before the tap, so find can see the wanted company.
        CompanyFlows.waitRows(list, 2);
        final CompanyInfoActivity info = open(CompanyFlows.clickRow(select, list, "星河科技"));
        // Only the presence of the short-name view is awaited here; its text is not checked.
        waitUntil("the company", () -> info.findViewById(R.id.tvSName) != null);
        // For a pending applicant the checking row replaces the apply row, and the leave button
        // stays hidden as it does for a non-member.
        assertEquals(View.VISIBLE, visibility(info, R.id.llApplyCompanyChecking));
        assertEquals(View.GONE, visibility(info, R.id.llApplyCompany));
        assertEquals(View.GONE, visibility(info, R.id.btnExistAction));
    }
}
