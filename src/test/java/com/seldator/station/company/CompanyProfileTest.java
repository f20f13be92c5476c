/*
 * Covers the company profile editor. The admin changes the description, founding date, city,
 * industry and logo and saves, then a member opens the same profile read-only and sees the saved
 * values. A second test edits the name and backs out without saving. The pickers are separate
 * screens or dialogs whose results flow back into the editor's fields, so each step asserts or
 * waits for its field before moving on, and short idles separate consecutive clicks.
 */
package com.seldator.station.company;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.seldator.station.R;
import com.seldator.station.activity.CityListActivity;
import com.seldator.station.activity.CompanyInfoActivity;
import com.seldator.station.activity.CompanyMsgActivity;
import com.seldator.station.activity.CompanyMsgOnlySeeActivity;
import com.seldator.station.activity.IndustryListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.idle;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.type;
import static com.seldator.station.AppDriver.waitUntil;
import static com.seldator.station.company.CompanyInfoTest.myCompany;
import static com.seldator.station.company.CompanyInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company profile: edited by the admin (CompanyMsgActivity and its pickers), seen by a member. */
@RunWith(RobolectricTestRunner.class)
public class CompanyProfileTest {

    /** Butterknife drops a click that follows another before the looper runs; let the last one settle. */
    @After
    public void settle() throws Exception {
        idle(200);
    }

    @Test
    public void adminEditsProfileAndMemberSeesIt() throws Exception {
        final CompanyInfoActivity info = myCompany("13800000001");
        click(info, R.id.tvBnsInfo);
        // For the admin the profile row opens the editable editor; for a member the same row opens
        // the read-only screen, as checked further down.
        Intent i = next(info);
        assertEquals(CompanyMsgActivity.class.getName(), i.getComponent().getClassName());
        final CompanyMsgActivity msg = open(i);
        // The editor fills its fields only after loading, so seeing the company's name shows that
        // the load has finished.
        waitUntil("the profile", () -> "星河科技".equals(text(msg, R.id.etName)));
        assertEquals("互联网", text(msg, R.id.tvIndustry));

        type(msg, R.id.etMsg, "企业协同与办公自动化软件");
        // founding date: the date picker
        click(msg, R.id.llCreateDate);
        // The date picker is a dialog holding three number pickers, and their values are set
        // directly.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.npYear)).setValue(2018);
        ((NumberPicker) picker.findViewById(R.id.npMonth)).setValue(3);
        ((NumberPicker) picker.findViewById(R.id.npDay)).setValue(15);
        picker.findViewById(R.id.tvTimeOk).performClick();
        // Confirming writes the date as year-month-day with a two-digit month and day: 2018, 3 and
        // 15 become 2018-03-15.
        assertEquals("2018-03-15", text(msg, R.id.tvCreateDate));
        // registered city: the city list
        idle(200);
        // The idle before this click keeps it apart from the date dialog's click.
        click(msg, R.id.llCreateCity);
        CityListActivity cities = open(next(msg));
        ListView cityList = CompanyFlows.list(cities, R.id.information_listview);
        // At least three cities must load before the wanted one is looked up.
        CompanyFlows.waitRows(cityList, 3);
        // The list's item click picks the city, and the city screen then finishes and hands the
        // choice back to the editor.
        CompanyFlows.tapRow(cityList, "北京");
        idle(200);
        assertTrue(cities.isFinishing());
        assertEquals("北京", text(msg, R.id.tvCreateCity));
        // industry: the industry list
        click(msg, R.id.llIndustry);
        IndustryListActivity industries = open(next(msg));
        ListView industryList = CompanyFlows.list(industries, R.id.information_listview);
        CompanyFlows.waitRows(industryList, 6);
        // Here the click goes to the row view's own listener, not to the list's item-click
        // listener as with the city list.
        CompanyFlows.row(industryList, "咨询").performClick();
        idle(200);
        assertTrue(industries.isFinishing());
        assertEquals("咨询", text(msg, R.id.tvIndustry));
        // logo: a photo, cropped and uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(msg, R.id.ivLogo);
        // Passes only once Glide has loaded the uploaded picture into the logo view.
        waitUntil("the uploaded logo", () -> CompanyFlows.showsLoadedPicture(msg.findViewById(R.id.ivLogo)));

        click(msg, R.id.tvRecord);
        // The editor finishes only after the save succeeds, and the member check below depends on
        // that.
        waitUntil("the save", msg::isFinishing);

        // a member sees the saved profile, read-only
        final CompanyInfoActivity member = myCompany("13800000002");
        click(member, R.id.tvBnsInfo);
        i = next(member);
        // The member's profile row opens the read-only screen rather than the editor.
        assertEquals(CompanyMsgOnlySeeActivity.class.getName(), i.getComponent().getClassName());
        final CompanyMsgOnlySeeActivity see = open(i);
        // Waits on the description the admin typed, which shows that the saved profile has loaded.
        waitUntil("the profile", () -> "企业协同与办公自动化软件".equals(text(see, R.id.etMsg)));
        assertEquals("2018-03-15", text(see, R.id.tvCreateDate));
        assertEquals("北京", text(see, R.id.tvCreateCity));
        assertEquals("咨询", text(see, R.id.tvIndustry));
        // read-only: nothing to save
        assertTrue(see.findViewById(R.id.tvRecord).getVisibility() != View.VISIBLE);
        // The member's view also shows the uploaded logo, loaded by Glide.
        waitUntil("the logo", () -> CompanyFlows.showsLoadedPicture(see.findViewById(R.id.ivLogo)));
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() throws Exception {
        // This user is another company's admin, so this test's edit leaves the profile saved by
        // the first test untouched.
        final CompanyInfoActivity info = myCompany("13800000005");
        click(info, R.id.tvBnsInfo);
        final CompanyMsgActivity msg = open(next(info));
        waitUntil("the profile", () -> "云帆设计".equals(text(msg, R.id.etName)));
        type(msg, R.id.etName, "云帆");
        // The back arrow, after the name has changed, must ask before leaving.
        click(msg, R.id.ivArroaw);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(msg.isFinishing());
        // don't save: the name stays as it was
        ask.findViewById(R.id.btnCommonLeft).performClick();
        // The left button leaves without saving and finishes the editor at once.
        assertTrue(msg.isFinishing());
        final CompanyInfoActivity again = open(CompanyInfoActivity.class);
        waitUntil("my company", () -> again.findViewById(R.id.tvSName) != null && text(again, R.id.tvSName).length() > 0);
        // A fresh company screen still shows the old name, so nothing was saved.
        assertEquals("云帆设计", text(again, R.id.tvSName));
    }
}
