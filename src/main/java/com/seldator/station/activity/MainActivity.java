/*
 * Main tabbed screen that swaps three lazily created fragments in response to MyTabWidget, and
 * runs hands-free audio door opening. At startup it asks for RECORD_AUDIO, and either answer leads
 * to setting up the card service URL, then fetching employee keys. A fetched key list is cached
 * with a timestamp and then read back from the cache, so a failed fetch falls back to the last
 * cached keys. If keys exist, they are turned into AudioKey objects and auto-open is enabled.
 * Recording runs between onResume and onPause. Leaving by back button needs two presses within
 * 1500 ms, unless the space tab handles the press itself.
 */
package com.seldator.station.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.eldedor.api.AudioKey;
import com.eldedor.api.EldeDorInterface;
import com.eldedor.api.OpenCallback;
import com.seldator.station.GApp;
import com.seldator.station.R;
import com.seldator.station.fragment.HomeFragment;
import com.seldator.station.fragment.MeFragment;
import com.seldator.station.fragment.SpaceFragment;
import com.seldator.station.model.KeyAudio;
import com.seldator.station.model.KeyInfo;
import com.seldator.station.model.MyKeys;
import com.seldator.station.network.NetworkCardDBoTask;
import com.seldator.station.util.CardDBoUtil;
import com.seldator.station.util.PreferencesUtil;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.MyTabWidget;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends GActivity implements MyTabWidget.OnTabSelectedListener {

    public static boolean initSuccess = false;

    private HomeFragment mHomeFragment;
    private SpaceFragment mSpaceFragment;

    private MeFragment meFragment;

    private MyTabWidget mTabWidget;
    private FragmentManager mFragmentManager;
    /**
     * Index of the shown tab, 0 being home; it is saved and restored across recreation.
     */
    private int mIndex = 0;
    private Activity mContext;
    /**
     * True for 1500 ms after the first back press; a second press in that time exits.
     */
    boolean isCanExi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initEvents();
        initAction();
        initCardDuBo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initCardDuBo() {
        // Both outcomes of the permission request go on to the same setup; denial only adds a
        // toast first.
        requestPermission(
                new String[]{Manifest.permission.RECORD_AUDIO},
                new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // Whether URL setup succeeds or fails, the key fetch is still attempted.
                        NetworkCardDBoTask.getInstance().initCardDBoUrl(mContext, new NetworkCardDBoTask.OnCardDBoListener() {

                            @Override
                            public void onSuccess(String json) {
                                excuRequest();
                            }

                            @Override
                            public void onFail(String msg) {
                                excuRequest();
                            }
                        });

                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShortTost(mContext, R.string.audio_scan_location_prim);
                        NetworkCardDBoTask.getInstance().initCardDBoUrl(mContext, new NetworkCardDBoTask.OnCardDBoListener() {
                            @Override
                            public void onSuccess(String json) {
                                excuRequest();
                            }

                            @Override
                            public void onFail(String msg) {
                                excuRequest();
                            }
                        });
                    }
                }
        );
    }

    private void excuRequest() {
        // A successful fetch passes its JSON on to be cached; a failure passes null with false, so
        // only the cache is used.
        NetworkCardDBoTask.getInstance().getEmployeeKeys(mContext, new NetworkCardDBoTask.OnCardDBoListener() {
            @Override
            public void onSuccess(String json) {
                initDoorKeys(json, true);
            }

            @Override
            public void onFail(String msg) {
                initDoorKeys(null, false);
            }
        });
    }

    /**
     * Keys parsed from the cache; read by isExistKeys, assVolmKeysData and the open-result
     * handler.
     */
    private MyKeys mKeyAll;

    private void initDoorKeys(final String json, final boolean isSuccess) {
        // Only a successful fetch overwrites the cache. The keys are always re-read from the cache
        // afterwards, and a parse error leaves `mKeyAll` as it was before.
        if (isSuccess) {
            saveKeysCache(json);
        }
        try {
            String preJson = PreferencesUtil.getCardDoBoKeysCache(mContext);
            mKeyAll = JSON.parseObject(preJson, MyKeys.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The auto-open setup is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isExistKeys()) {
                    startVolmAutoOpen();
                } else {
                    if (isSuccess) {
                    }
                }
            }
        });
    }

    private void saveKeysCache(String json) {
        PreferencesUtil.saveCardDoBoKeysCache(mContext, json);
        PreferencesUtil.saveCardDoBoKeysCacheTime(mContext, System.currentTimeMillis());
    }

    private boolean isExistKeys() {
        boolean isExistKeys = false;
        // Keys count as present only when every level is non-null and the employee key list has at
        // least one entry.
        if (mKeyAll != null && mKeyAll.getValue() != null && mKeyAll.getValue().getEmployeeKeysInfo() != null && mKeyAll.getValue().getEmployeeKeysInfo().size() > 0) {
            isExistKeys = true;
        }
        return isExistKeys;
    }

    private void startVolmAutoOpen() {
        List<AudioKey> autoKeys = assVolmKeysData();
        // The callback's result is moved to the UI thread before it records the open or shows a
        // message.
        EldeDorInterface.setAutoOpen(this, autoKeys, 6, new OpenCallback() {

            @Override
            public void onStart() {
                //start open，onResult method will result.
            }

            @Override
            public void onResult(int openType, AudioKey audioKeyOpened, final int openResult, int doorType) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a result of 1 writes an open record, looked up by the opened key's
                        // device id; every result is shown to the user.
                        if (openResult == 1) {
                            KeyInfo item = CardDBoUtil.getKeyInfoFromAllKeys(audioKeyOpened.getDeviceId(), mKeyAll);
                            CardDBoUtil.addOpenRecord(mContext, item, "2", "" + openResult);
                        }
                        CardDBoUtil.showAudioResult(mContext, true, openResult);
                    }
                });
            }
        });
        // Auto-open is switched on only after the key list has been handed over by setAutoOpen.
        EldeDorInterface.enableAutoOpen(true);
    }

    private List<AudioKey> assVolmKeysData() {
        List<AudioKey> autoKeys = new ArrayList<AudioKey>();
        if (isExistKeys()) {
            List<KeyAudio> data = mKeyAll.getValue().getAudioKeys();
            // Each KeyAudio is copied field by field into an AudioKey; the numeric device id is
            // turned into a string by concatenation.
            for (KeyAudio item : data) {
                autoKeys.add(new AudioKey(item.getCompanyCode(), item.getDeviceCode(), item.getAudioPwd(), item.getStartTime(), item.getEndTime(), item.getCode(), "" + item.getDeviceId()));
            }
        }
        return autoKeys;
    }

    private void initView() {
        mContext = this;
        mFragmentManager = getSupportFragmentManager();

        mTabWidget = (MyTabWidget) findViewById(R.id.tab_widget);
    }

    /**
     * Shows the fragment for `mIndex` and highlights the matching tab; it is run from onCreate and
     * again after a restore.
     */
    private void initAction() {
        onTabSelected(mIndex);
        mTabWidget.setTabsDisplay(this, mIndex);
    }

    private void initEvents() {
        mTabWidget.setOnTabSelectedListener(this);
    }

    @Override
    protected void onResume() {
        // Recording starts before super.onResume, and onPause stops it along with sending, so
        // audio only runs while this screen is in front.
        EldeDorInterface.startRecord(this);
        if (initSuccess) {
        }
        super.onResume();
        updateTabCount();
    }

    @Override
    public void onPause() {
        EldeDorInterface.stopRecord();
        EldeDorInterface.stopSend();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateTabCount() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onTabSelected(int index) {
        // Every existing fragment is hidden, then the chosen one is shown, or added on first use
        // and kept for later. Example: the first switch to tab 1 hides the home fragment and adds
        // a new SpaceFragment.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.center_layout, mHomeFragment);
                } else {
                    transaction.show(mHomeFragment);
                }
                break;
            case 1:
                if (mSpaceFragment == null) {
                    mSpaceFragment = new SpaceFragment();
                    transaction.add(R.id.center_layout, mSpaceFragment);
                } else {
                    transaction.show(mSpaceFragment);
                }
                break;
            case 2:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    transaction.add(R.id.center_layout, meFragment);
                } else {
                    transaction.show(meFragment);
                }
                break;
            // An unknown index leaves every fragment hidden but is still stored in `mIndex`.
            default:
                break;
        }
        mIndex = index;
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // state has been saved.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mSpaceFragment != null) {
            transaction.hide(mSpaceFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The tab index is stored under "index" for onRestoreInstanceState to read back.
        outState.putInt("index", mIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The restored index is applied to the fragments and tab bar here.
        mIndex = savedInstanceState.getInt("index");
        // onCreate has already shown tab 0; this second call switches to the restored tab.
        initAction();
    }

    @Override
    public void onBackPressed() {

        // A false result means the space page used the press, so nothing else happens.
        if (onBackAction()) {
            // Example: the first press sets the flag and shows the quit tip. A second press within
            // 1500 ms closes all screens; after that the Handler clears the flag.
            if (isCanExi) {
                GApp.getInstance().finishAll();
                super.onBackPressed();
            } else {
                isCanExi = true;
                ToastUtils.showShortTost(mContext, R.string.quit_tip);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isCanExi = false;
                    }
                }, 1500);
            }
        }

    }

    private boolean onBackAction() {
        // Only tab 1 can consume the press. A true result from onBackWebAction means it was
        // handled, so the activity does not go on to exit.
        if (mIndex == 1) {
            // the space page consumed the back press itself
            if (mSpaceFragment.onBackWebAction()) {
                return false;
            } else {
                return true;
            }
        }

        return true;
    }
}
