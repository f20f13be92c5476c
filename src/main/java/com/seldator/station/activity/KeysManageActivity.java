/*
 * Key-management menu with three entries: the user's own keys, sending a key, and temporary keys.
 * The first and last entries open their screens directly. Sending first asks the server whether
 * the user may grant keys, and opens the send screen only if the answer allows it.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldator.station.R;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;

import org.json.JSONObject;

public class KeysManageActivity extends GActivity {

    public final static String TAG = KeysManageActivity.class.getSimpleName();

    /**
     * Set in initViews and used by the click listeners as the Intent and toast context.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_manager);
        initViews();
    }

    private void initViews() {
        mContext = this;
        setNavigationTitle(R.string.me_keymanage);
        findViewById(R.id.ivArroaw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.llMyKeys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyKeyActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.llSendKey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSendPrim();
            }
        });
        findViewById(R.id.llAuthKey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TempKeyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only replaces the stored intent so that later getIntent calls see the newest one; the
        // screen is not rebuilt.
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Requests the card key list with no parameters. The reply's `hadGrantAble` decides between
     * opening SendKeyActivity and showing a toast. If the key is missing, getBoolean throws, the
     * catch swallows it, and nothing happens on screen.
     */
    protected void checkSendPrim() {
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getCardKeyList(mContext, new Biz.Listener() {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    boolean grant = json.getBoolean("hadGrantAble");
                    if (grant) {
                        Intent intent = new Intent(mContext, SendKeyActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortTost(mContext, R.string.send_key_primm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }

            // Network failures end here without any message to the user.
            @Override
            public void onNetWorkError(String msg) {

            }
        }, params);
    }

}
