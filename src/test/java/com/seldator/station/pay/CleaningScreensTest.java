/*
 * Checks the cleaning-management screens and the appointment form under Robolectric. The first
 * test goes from the service screen through a header entry to the package list and on to the
 * invalid packages, each list holding 20 rows. The second opens the form with type 0 and with type
 * 1 and checks which section each shows.
 */
package com.seldator.station.pay;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.seldator.station.AppDriver;
import com.seldator.station.R;
import com.seldator.station.activity.AddressChoiceListActivity;
import com.seldator.station.activity.CleaninInvalidPkgListActivity;
import com.seldator.station.activity.CleaningAppointmentTypeActivity;
import com.seldator.station.activity.CleaningPkgListActivity;
import com.seldator.station.activity.CleaningServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static com.seldator.station.pay.Screens.list;
import static com.seldator.station.pay.Screens.rows;
import static com.seldator.station.pay.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Cleaning management (packages; the lists hold placeholders, no server call) and the appointment form. */
@RunWith(RobolectricTestRunner.class)
public class CleaningScreensTest {

    @Test
    public void cleaningPackages() throws Exception {
        AppDriver.login("13800000001", "abc123");
        final CleaningServiceActivity service = open(CleaningServiceActivity.class);
        final ListView lv = list(service, R.id.information_listview);
        waitUntil("packages", () -> rows(lv) > 0);
        assertEquals(20, rows(lv));
        assertEquals("保洁服务", text(service, R.id.tvTitle));
        // getHeaderViewsCount() - 1 is the last header's position; a fresh view is built there,
        // and its name view opens the package list.
        View head = lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv);
        assertTrue(head.findViewById(R.id.name).performClick());

        final CleaningPkgListActivity pkgs = open(next(service));
        final ListView pl = list(pkgs, R.id.information_listview);
        waitUntil("package list", () -> rows(pl) > 0);
        assertEquals(20, rows(pl));
        // The invalid row leads to the list of invalid packages.
        click(pkgs, R.id.rlInvalid);

        final CleaninInvalidPkgListActivity invalid = open(next(pkgs));
        final ListView il = list(invalid, R.id.information_listview);
        waitUntil("invalid packages", () -> rows(il) > 0);
        assertEquals(20, rows(il));
        assertEquals("已失效服务包", text(invalid, R.id.tvTitle));
    }

    @Test
    public void appointmentForm() throws Exception {
        AppDriver.login("13800000005", "abc123");
        Intent daily = new Intent(RuntimeEnvironment.getApplication(), CleaningAppointmentTypeActivity.class).putExtra("type", 0);
        CleaningAppointmentTypeActivity form = open(daily);
        assertEquals("日常保洁", text(form, R.id.tvTitle));
        assertTrue(form.findViewById(R.id.llNormalType).isShown());
        assertEquals(View.GONE, form.findViewById(R.id.rlDepthType).getVisibility());
        // The phone field starts filled with the logged-in number.
        assertEquals("13800000005", text(form, R.id.edPhone));
        AppDriver.type(form, R.id.edContent, "会议室地毯");
        // The five characters typed make the counter start with 5/; only the first two characters
        // are compared, so the limit after the slash is left open.
        assertEquals("5/" , text(form, R.id.tvCount).substring(0, 2));
        click(form, R.id.rlAddressSpace);
        // Tapping the address row opens the address choice.
        assertEquals(AddressChoiceListActivity.class.getName(), next(form).getComponent().getClassName());

        // Type 1 shows the depth section and hides the normal one, the reverse of type 0.
        Intent deep = new Intent(RuntimeEnvironment.getApplication(), CleaningAppointmentTypeActivity.class).putExtra("type", 1);
        CleaningAppointmentTypeActivity deepForm = open(deep);
        assertEquals("深度保洁", text(deepForm, R.id.tvTitle));
        assertTrue(deepForm.findViewById(R.id.rlDepthType).isShown());
        assertEquals(View.GONE, deepForm.findViewById(R.id.llNormalType).getVisibility());
    }
}
