/*
 * Checks that the home tab falls back to the last stored server reply when the backend is gone. A
 * first launch draws both sections from the live server. The backend is then stopped, and a second
 * MainActivity is opened from the same login Intent. That screen must report the load error yet
 * still show the same two sections and news title. The class runs in its own JVM because it stops
 * the backend.
 */
package com.seldator.station.home;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.TestServer;
import com.seldator.station.activity.MainActivity;
import com.seldator.station.view.HomeTemplateTwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.seldator.station.AppDriver.login;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;

/** The home reply is kept and drawn again when the server can't be reached (its own JVM: it stops the backend). */
@RunWith(RobolectricTestRunner.class)
public class HomeCacheTest {

    @Test
    public void homeShowsTheCachedReplyWhenTheServerIsDown() throws Exception {
        Intent mainIntent = login("13800000004", "abc123");
        final MainActivity first = open(mainIntent);
        waitUntil("home sections", () -> ((LinearLayout) first.findViewById(R.id.llComDiv)).getChildCount() == 2);

        // With the backend stopped, the second screen's home request can only fail, so anything it
        // draws has to come from the stored reply.
        TestServer.start().stop();
        final MainActivity again = open(mainIntent);
        // Waiting for the load-error toast makes sure the failed request has finished before the
        // sections are checked.
        waitUntil("load error", () -> ShadowToast.showedToast(again.getString(R.string.laoderror)));
        LinearLayout sections = (LinearLayout) again.findViewById(R.id.llComDiv);
        assertEquals(2, sections.getChildCount());
        HomeTemplateTwo news = (HomeTemplateTwo) sections.getChildAt(1);
        LinearLayout rows = (LinearLayout) news.findViewById(R.id.llImages);
        // This title is the first news row that the live server supplied to the first screen.
        assertEquals("漕河泾科创中心开放预订", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }
}
