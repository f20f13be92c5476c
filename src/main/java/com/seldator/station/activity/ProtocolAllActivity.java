/*
 * Lists three agreement rows; each click opens a page through ActivityStartUtils.startWebActivity.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.view.View;

import com.seldator.station.R;
import com.seldator.station.network.Urls;
import com.seldator.station.util.ActivityStartUtils;

public class ProtocolAllActivity extends GActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initViews();
    }

    private void initViews() {
        setNavigationTitle(R.string.me_agree_tip);
        findViewById(R.id.llRegistProl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each address is the base from Urls.getNewCommunity() followed by a fixed static
                // page path, so all three pages change with that base. Every row passes the same
                // empty string and false as the last two arguments.
                ActivityStartUtils.startWebActivity(mContext,
                        Urls.getNewCommunity() + "/static/agreement.html", "", false);
            }
        });
        findViewById(R.id.llMeetingRoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startWebActivity(mContext,
                        Urls.getNewCommunity() + "/static/meeting_room_agreement.html", "", false);
            }
        });
        findViewById(R.id.llDoorLock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStartUtils.startWebActivity(mContext,
                        Urls.getNewCommunity() + "/static/smart_lock_agreement.html", "", false);
            }
        });
    }
}
