/*
 * Drives a user without a company through creating one. The path runs from the company list to the
 * create form, where a submit without a logo is refused, a logo is picked and uploaded, and the
 * form is submitted. It then checks that both the form and the list close and that the company
 * screen started in their place shows the new company, with its creator as the only member and the
 * admin. next supplies the Intent each tap started, and open turns that Intent into the running
 * activity for the following steps.
 */
package com.seldator.station.company;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.seldator.station.R;
import com.seldator.station.activity.CompanyCreateActivity;
import com.seldator.station.activity.CompanyInfoActivity;
import com.seldator.station.activity.CompanySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.idle;
import static com.seldator.station.AppDriver.login;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.type;
import static com.seldator.station.AppDriver.waitUntil;
import static com.seldator.station.company.CompanyInfoTest.text;
import static com.seldator.station.company.CompanyInfoTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a company with a logo: company list → CompanyCreateActivity → my company as its admin. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCreateTest {

    @Test
    public void userCreatesCompanyWithLogo() throws Exception {
        login("13800000003", "abc123");
        // Granted before any screen opens, so the logo tap further down finds camera and storage
        // access already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CompanySelectActivity select = open(CompanySelectActivity.class);
        click(select, R.id.llApplyCompany);
        // The tap on the apply row started the create screen; it is kept final because the wait
        // lambdas below read it.
        final CompanyCreateActivity create = open(next(select));

        type(create, R.id.etName, "青禾咨询");
        // no logo yet: refused
        click(create, R.id.tvCommit);
        assertEquals("请上传企业LOGO", ShadowToast.getTextOfLatestToast());

        // the logo: a photo from the gallery, cropped and uploaded
        idle(200);
        // The idle before this tap keeps it apart from the earlier commit click. The wait then
        // passes only once the image view holds a Glide-loaded drawable rather than any other
        // image.
        click(create, R.id.ivLogo);
        waitUntil("the uploaded logo", () -> CompanyFlows.showsLoadedPicture(create.findViewById(R.id.ivLogo)));
        type(create, R.id.etAllName, "上海青禾咨询有限公司");
        type(create, R.id.etMsg, "管理咨询");
        // The counter shows the description's length over its limit: the four characters typed
        // give 4/500.
        assertEquals("4/500", text(create, R.id.tvMsgNum));
        click(create, R.id.tvCommit);

        Intent home = next(create);
        assertEquals(CompanyInfoActivity.class.getName(), home.getComponent().getClassName());
        // Both the form and the list it came from are finishing, so a back press from the company
        // screen returns to neither.
        assertTrue(create.isFinishing());
        assertTrue(select.isFinishing());
        final CompanyInfoActivity info = open(home);
        // Waits for the short-name field to exist and be filled, since it is absent or blank until
        // the screen has loaded its state.
        waitUntil("my company", () -> info.findViewById(R.id.tvSName) != null && text(info, R.id.tvSName).length() > 0);
        assertEquals("青禾咨询", text(info, R.id.tvSName));
        assertEquals("上海青禾咨询有限公司", text(info, R.id.tvFName));
        // One member, the creator, and the visible admin-only section together show that the
        // creator became the admin.
        assertEquals("1人", text(info, R.id.tvNumPers));
        assertEquals(View.VISIBLE, visibility(info, R.id.llManage2));
        // the company's logo is the uploaded picture, loaded from the backend
        waitUntil("the logo", () -> CompanyFlows.showsLoadedPicture(info.findViewById(R.id.ivHeader)));
    }
}
