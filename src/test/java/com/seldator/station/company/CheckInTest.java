/*
 * Robolectric tests for binding a contract at check-in, registering a headcount, the check-in
 * records, and the Me tab's contract row. checkIn reaches CheckInActivity from the company screen
 * that CompanyInfoTest.myCompany opens for a phone, and CheckInTest reuses text from that class. A
 * successful bind opens CheckInSuccessActivity, whose submit shows a dialog; the check-in screen
 * stays open underneath, so its records button is clicked afterwards. Waits are made with
 * waitUntil and idle from AppDriver.
 */
package com.seldator.station.company;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seldator.station.R;
import com.seldator.station.activity.CheckInActivity;
import com.seldator.station.activity.CheckInSuccessActivity;
import com.seldator.station.activity.CheckinRecordListActivity;
import com.seldator.station.activity.CompanyInfoActivity;
import com.seldator.station.activity.MainActivity;
import com.seldator.station.activity.WebActivity;

import org.junit.After;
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
import static com.seldator.station.company.CompanyInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Space check-in (bind a contract, register the headcount, the records) and the Me tab's contract row. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    /** Butterknife drops a click that follows another before the looper runs; let the last one settle. */
    @After
    public void settle() throws Exception {
        idle(200);
    }

    /**
     * Fails unless tvCheckHome starts CheckInActivity, then opens that screen.
     */
    static CheckInActivity checkIn(String phone) throws Exception {
        CompanyInfoActivity info = myCompany(phone);
        click(info, R.id.tvCheckHome);
        Intent i = next(info);
        assertEquals(CheckInActivity.class.getName(), i.getComponent().getClassName());
        return open(i);
    }

    @Test
    public void adminBindsContractAndRegistersHeadcount() throws Exception {
        CheckInActivity checkIn = checkIn("13800000005");
        // edCount takes the contract number, which must match the phone typed next.
        type(checkIn, R.id.edCount, "HT2024002");
        type(checkIn, R.id.edPhone, "13800000005");
        click(checkIn, R.id.tvAction);
        final CheckInSuccessActivity done = open(next(checkIn));
        assertEquals("HT2024002", text(done, R.id.tvNum));
        assertEquals("静安寺中心", text(done, R.id.tvPejct));
        assertEquals("上海市静安区南京西路1600号", text(done, R.id.tvAddress));
        type(done, R.id.tvNumPers, "6");
        click(done, R.id.btSure);
        // Both checks are needed: an earlier dialog could still be the latest, and a dialog may be
        // shown before its text is set.
        waitUntil("the answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && CompanyFlows.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已登记成功"));
        Dialog ok = ShadowDialog.getLatestDialog();
        assertTrue(CompanyFlows.shows(ok.getWindow().getDecorView(), "已登记成功"));
        ok.findViewById(R.id.btnCommonRight).performClick();
        // Confirming the dialog finishes the success screen.
        assertTrue(done.isFinishing());

        // the records (the check-in screen's top button)
        idle(200);
        click(checkIn, R.id.tvRecord);
        CheckinRecordListActivity records = open(next(checkIn));
        ListView list = CompanyFlows.list(records, R.id.listview);
        CompanyFlows.waitRows(list, 1);
        assertTrue(CompanyFlows.find(list, "HT2024002") >= 0);
        assertTrue(CompanyFlows.find(list, "上海市静安区南京西路1600号") >= 0);
    }

    @Test
    public void contractOfAnotherPhoneIsRefused() throws Exception {
        CheckInActivity checkIn = checkIn("13800000001");
        type(checkIn, R.id.edCount, "HT2024002");
        type(checkIn, R.id.edPhone, "13800000001");
        click(checkIn, R.id.tvAction);
        // The mismatch is judged by the server, so the test waits for its toast.
        waitUntil("the refusal", () -> "合同编号与手机号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        // empty fields are asked for before anything is sent
        type(checkIn, R.id.edCount, "");
        // The pause keeps this click from following the last one too closely, and the empty field
        // is then refused locally with settled_hit.
        idle(200);
        click(checkIn, R.id.tvAction);
        assertEquals(checkIn.getString(R.string.settled_hit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meTabShowsContractRowWithItsPictures() throws Exception {
        // login returns the MainActivity intent, which is opened here.
        Intent mainIntent = login("13800000001", "abc123");
        final MainActivity main = open(mainIntent);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_widget);
        // Index 2 is the third tab.
        tabs.getChildAt(2).performClick();
        // findViewById may return null before the tab's content exists, so it is null-checked
        // before visibility; the red point must show as well.
        waitUntil("the contract row", () -> main.findViewById(R.id.llContractManage) != null
                && main.findViewById(R.id.llContractManage).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.vRedPoint).getVisibility() == View.VISIBLE);
        assertEquals("我的合同", text(main, R.id.tvContract));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llRecommendManage).getVisibility());
        // Clearing earlier intents makes next return the one started by the contract row.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.llContractManage).performClick();
        Intent web = next(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    }
}
