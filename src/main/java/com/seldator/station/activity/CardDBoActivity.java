/*
 * Runs a door-opening screen that unlocks doors with either an audio key or a Bluetooth key, using
 * the employee's key set. The key set is fetched over the network, cached as JSON in preferences
 * and parsed back into mKeyAll, so a failed request still falls back to the last cached keys. Once
 * keys exist, audio auto-open is armed with every audio key. The Bluetooth panel scans for nearby
 * keys, shows the matches in a ViewPager carousel, and opens the first one found when the phone is
 * shaken or a dialog is confirmed. mKeyAll, the selected mKeyInfo/mBlueKey/mAudioKey and the
 * isCurPageOfVolm page flag are shared by all these paths.
 */
package com.seldator.station.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.eldedor.api.AudioKey;
import com.eldedor.api.EldeDorInterface;
import com.bratetix.api.BrateTixInterface;
import com.bratetix.api.BrateTixOpen2Interface;
import com.bratetix.api.BrateTixScanInterface;
import com.bratetix.api.InitCallback;
import com.bratetix.api.OpenCallback;
import com.bratetix.api.ScanCallback;
import com.bratetix.bean.BlueKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.seldator.station.R;
import com.seldator.station.adapter.CardDBoKeyAdapter;
import com.seldator.station.adapter.DepthPageTransformer;
import com.seldator.station.model.KeyAudio;
import com.seldator.station.model.KeyBlue;
import com.seldator.station.model.KeyInfo;
import com.seldator.station.model.MyKeys;
import com.seldator.station.network.NetworkCardDBoTask;
import com.seldator.station.util.CardDBoUtil;
import com.seldator.station.util.LogUtils;
import com.seldator.station.util.PreferencesUtil;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.TransUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Listens to the accelerometer for shake-to-open; the listener is registered in onResume and
 * removed in onPause, so shakes are only seen while the screen is in front.
 */
public class CardDBoActivity extends GActivity implements SensorEventListener{

    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION_FOR_SCAN = 2;
    /**
     * Key set parsed from the cached JSON; it stays null until initDoorKeys parses it, and every
     * key lookup here goes through isExistKeys on this object first.
     */
    private MyKeys mKeyAll;
    private CardDBoKeyAdapter mCardDBoKeyAdapter;

    Button btnBule,btnVolm;
    ImageView ivDoingOpen,ivArroaw;
    SimpleDraweeView ivDoOpenV,ivDoOpenB;
    ImageView ivYTria;
    TextView tvName,tvTitle,tvBTitle;
    ViewPager viewPager;
    RelativeLayout rlViewPager;

    Context context;
    private KeyInfo mKeyInfo;
    /**
     * Currently selected Bluetooth and audio keys, rebuilt by initOpenKey; when the chosen device
     * has no matching entry, the previous value is kept.
     */
    private BlueKey mBlueKey;
    private AudioKey mAudioKey;
    private List<BlueKey> mListScanned;

    private MediaPlayer mediaPlayer = null;
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    /**
     * Set to false in preloadView; onSensorChanged only reacts to a shake while this is false.
     */
    private boolean isShake = false;
    /**
     * True while the audio panel is showing; updateBlueTxtStatus picks which panel to draw from
     * it, shakes are ignored while it is set, and an auto-open result of 2 only raises the
     * Bluetooth dialog while it is set.
     */
    private boolean isCurPageOfVolm = true;
    /**
     * Set around the shake-triggered open in onSensorChanged; sensor events are dropped while it
     * is true.
     */
    private boolean isBlueOpening = false;
    /**
     * The single dialog instance showDialg creates; closeDialg dismisses it before a new one
     * replaces it.
     */
    private AlertDialog alertDialogForVolu;
    private Animation aminVolm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preloadView();
        // The key request is posted 600 ms later on the main looper. The key layout is only set
        // once the request answers, so view fields such as viewPager stay null until
        // initNormalLayout runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                excuRequest();
            }
        },600);

    }



    /**
     * Prepares what does not depend on the keys: sensor and vibrator services, the rotation
     * animation and the two SDK init calls. These are all issued before excuRequest can run.
     */
    private void preloadView() {
        context = this;
        isShake = false;
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        aminVolm = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_self_rotate);
        // A linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out.
        aminVolm.setInterpolator(new LinearInterpolator());
        initCardDuBo();
    }


    @Override
    public boolean getLayoutShow() {
        return true;
    }

    /**
     * Binds views from activity_carddobo_open, so it may only run after that layout is set; both
     * the name text and the arrow close the screen.
     */
    private void initView() {
        ivDoingOpen = (ImageView) findViewById(R.id.ivDoingOpen);
        ivDoOpenV = (SimpleDraweeView) findViewById(R.id.ivDoOpenV);
        ivDoOpenB = (SimpleDraweeView) findViewById(R.id.ivDoOpenB);
        ivYTria = (ImageView) findViewById(R.id.ivYTria);
        ivArroaw = (ImageView) findViewById(R.id.ivArroaw);
        tvName = (TextView) findViewById(R.id.tvName);
        rlViewPager = (RelativeLayout) findViewById(R.id.rlViewPager);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvBTitle = (TextView) findViewById(R.id.tvBTitle);
        btnVolm = (Button) findViewById(R.id.btnVolm);
        btnBule = (Button) findViewById(R.id.btnBule);

        btnVolm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVolmPanel();
            }
        });

        btnBule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBluePanel();
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivArroaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Opens on the audio panel first, then loads the sound and enables Bluetooth without prompting
     * (false), so a later scan does not need user action to turn the radio on.
     */
    private void initData() {
        openVolmPanel();
        initSoundPool();
        initKeysCache();
        startBluetooth(false);
    }


    /**
     * Builds the key carousel. A page margin of minus 150 dp makes neighbouring cards overlap the
     * current one, and three offscreen pages are kept so that overlap is drawn. The listener and
     * adapter are only attached when data is non-empty. With an empty list, mCardDBoKeyAdapter
     * still exists with zero items, so the excelJump("") below returns at once.
     */
    private void showBlueKeysMenu(List<KeyInfo> data) {
        mCardDBoKeyAdapter = new CardDBoKeyAdapter(this,data);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(- TransUtils.dp2px(context,150));
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        if(data != null && data.size()>0){
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {


                }

                @Override
                public void onPageSelected(int arg0) {
                    // Maps the new page to its device id and runs excelJump, which selects that
                    // key and stores it as the cached id.
                    int id = mCardDBoKeyAdapter.getDeviceId(arg0);
                    excelJump(String.valueOf(id));
                }



            });
            viewPager.setAdapter(mCardDBoKeyAdapter);

        }
        // An empty id makes excelJump restore the cached device id, so the last used key is shown
        // first.
        excelJump("");
    }



    /**
     * Scans only for the selected Bluetooth key when one is chosen, otherwise for all keys. The
     * true flag tells scanBlueKeys to open the first key it finds instead of updating the menu.
     */
    private void openKeyUseBlue() {
        List<BlueKey> bKeys = new ArrayList<>();
        if(mBlueKey != null){
           bKeys.addAll(assBlueKeysData(mBlueKey.getDeviceId()));
        }else {
           bKeys.addAll(assBlueKeysData());
        }
        scanBlueKeys(bKeys,true);
    }
    /**
     * When true, the carousel lists every Bluetooth key passed to the scan; when false, it lists
     * only the keys the scan found.
     */
    boolean isShowAllKey = false;
    /**
     * Selects the carousel page for a device id, falling back to the cached id when id is empty.
     * The pager position, the adapter's current position, the selected keys and the cache are all
     * updated together.
     */
    private void excelJump(String id) {
        // Nothing to select when the carousel has no items.
        if(mCardDBoKeyAdapter!=null && mCardDBoKeyAdapter.getCount() <= 0){
            return;
        }
        String devoid = "";
        if(TextUtils.isEmpty(id)){
            devoid = PreferencesUtil.getCardDoBoKeysIdCache(context);
        }else {
            devoid = id;
        }

        // Position stays 0 when no id is known or none matches. Example: keys with device ids [12,
        // 40, 7] and a cached "40" give position 1; a cached "99" gives 0.
        int position = 0;
        List<KeyInfo> temps = mCardDBoKeyAdapter.getKeyInfos();
        if(!TextUtils.isEmpty(devoid) && temps!=null && temps.size()>0){
            KeyInfo item;
            for(int i=0;i<temps.size();i++){
                item = temps.get(i);
                if(String.valueOf(item.getDeviceId()).equalsIgnoreCase(devoid)){
                    position = i;
                    break;
                }
            }
        }
        if(position < 0 || position > mCardDBoKeyAdapter.getCount()){
            return;
        }
        // setCurrentItem to a different page fires onPageSelected, which calls excelJump again
        // with that page's id. On that second call the pager is already there, so the chain stops.
        if(viewPager.getCurrentItem() != position){
            viewPager.setCurrentItem(position);
        }

        mCardDBoKeyAdapter.setCurPosition(position);
        initOpenKey(position);
        PreferencesUtil.saveCardDoBoKeysIdCache(context,devoid);
    }


    /**
     * isHand chooses between the system enable dialog (true) and switching the radio on directly
     * (false). A device without a Bluetooth adapter only gets a toast saying no Bluetooth hardware
     * or driver was found.
     */
    private void startBluetooth(boolean isHand) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                if(isHand){
                    Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Request code 1 is shared with the location-settings intent in startScan;
                    // onActivityResult only passes results on to the superclass.
                    startActivityForResult(mIntent, 1);
                }else {
                    // Turns the adapter on without asking the user; used on startup so no dialog
                    // appears.
                    mBluetoothAdapter.enable();
                }
            }
        }
    }


    /**
     * Starts both unlock SDKs with their own callbacks; a false result from either shows the same
     * init-error toast, and nothing else here waits on the outcome.
     */
    private void initCardDuBo() {
        BrateTixInterface.init(context, new InitCallback() {
            @Override
            public void onResult(Boolean result) {
                if(!result){
                    ToastUtils.showShortTost(context, "开锁初始化错误！");
                }
            }
        });

        EldeDorInterface.init(EldeDorInterface.TYPE_OFFICIAL,context, new com.eldedor.api.InitCallback() {
            @Override
            public void onResult(Boolean aBoolean) {
                if(!aBoolean){
                    ToastUtils.showShortTost(context, "开锁初始化错误！");
                }
            }
        });
    }

    /**
     * Both outcomes end in initDoorKeys; a failure passes null and false so the previously cached
     * keys are still tried.
     */
    private void excuRequest() {
        NetworkCardDBoTask.getInstance().getEmployeeKeys(context, new NetworkCardDBoTask.OnCardDBoListener() {
            @Override
            public void onSuccess(String json) {

                initDoorKeys(json,true);
            }

            @Override
            public void onFail(String msg) {

                initDoorKeys(null,false);
            }
        });
    }

    /**
     * Only a successful response overwrites the cache. The keys are then always read back from
     * preferences, so fresh and cached data take the same path.
     */
    private void initDoorKeys(String json, boolean isSuccess) {
        if(isSuccess){
            saveKeysCache(json);
        }
        try {
            String preJson = PreferencesUtil.getCardDoBoKeysCache(context);
            // A parse error is printed and leaves mKeyAll as it was (null on the first run).
            mKeyAll = JSON.parseObject(preJson,MyKeys.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Layout changes are posted to the UI thread because setContentView and the view setup
        // must run there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Three outcomes: keys present gives the normal screen plus audio auto-open; no
                // keys after a good response gives the "no key" screen; no keys after a failed
                // request gives the network error layout.
                if(isExistKeys()){
                    initNormalLayout();
                    startVolmAutoOpen();
                }else {
                    if(isSuccess){
                        initNoKeyLayout();
                    }else {
                        setNetWorkLayoutError();
                    }
                }
            }
        });

    }
    /**
     * Uses its own layout with close actions; btnAction opens ApplyKeyActivity and finishes this
     * screen so Back does not return to it.
     */
    private void initNoKeyLayout() {
        setContentView(R.layout.activity_carddobo_open_no);
        findViewById(R.id.ivArroaw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ApplyKeyActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Order matters: initView needs the layout, and initData touches the bound views through
     * openVolmPanel.
     */
    private void initNormalLayout() {
        setContentView(R.layout.activity_carddobo_open);
        initView();
        initData();
    }
    /**
     * Only the employee key info list decides whether keys exist; the Bluetooth and audio lists
     * can still be null, which is why their loops guard against null.
     */
    private boolean isExistKeys() {
        return mKeyAll!= null && mKeyAll.getValue()!=null && mKeyAll.getValue().getEmployeeKeysInfo() != null
                && mKeyAll.getValue().getEmployeeKeysInfo().size() > 0;
    }

    /**
     * The save time is stored next to the JSON for the cache-validity check.
     */
    private void saveKeysCache(String json) {

        PreferencesUtil.saveCardDoBoKeysCache(context,json);
        PreferencesUtil.saveCardDoBoKeysCacheTime(context,System.currentTimeMillis());
    }
    private void initKeysCache() {
        if(PreferencesUtil.isDoBoKeysCacheTimeinvalid(context)){
        }

    }


    /**
     * Turns scanned Bluetooth keys into carousel entries in scan order. The LinkedHashMap keyed by
     * device id drops duplicates and keeps first-seen order. Example: scans for devices 7, 3, 7
     * give the menu [7, 3]; scanned keys with no matching key info are left out.
     */
    private void initMenuData(List<BlueKey> listScanned) {
        List<KeyInfo> employee = new ArrayList<>();
        LinkedHashMap<Integer,KeyInfo> tempEmployee = new LinkedHashMap<Integer,KeyInfo>();
        if(listScanned!=null && listScanned.size()>0 && isExistKeys()){
            List<KeyInfo> allEmployee = mKeyAll.getValue().getEmployeeKeysInfo();

            for(BlueKey temp : listScanned){
                for(KeyInfo item : allEmployee){

                    // KeyInfo device ids are numbers and BlueKey ids are strings, so both are
                    // turned into strings before comparing.
                    if(String.valueOf(item.getDeviceId()).equalsIgnoreCase(String.valueOf(temp.getDeviceId()))){
                        tempEmployee.put(item.getDeviceId(),item);
                        break;
                    }
                }
            }
        }
        for(KeyInfo item : tempEmployee.values()){
            employee.add(item);
        }
        showBlueKeysMenu(employee);
    }

    /**
     * Resolves the carousel entry at position into the device id, its KeyInfo and its Bluetooth
     * and audio keys. It returns early, changing nothing, when the adapter is missing, no keys
     * exist, the id is 0 or below, or the entry is null.
     */
    private void initOpenKey(int position) {
        if(mCardDBoKeyAdapter==null || !isExistKeys()){
            return;
        }
        int dId = mCardDBoKeyAdapter.getDeviceId(position);
        mKeyInfo = mCardDBoKeyAdapter.getKeyInfo(position);
        if(dId <= 0 || mKeyInfo == null){
            return;
        }
        PreferencesUtil.saveCardDoBoKeysIdCache(context,dId+"");
        List<KeyBlue> blueKeys = mKeyAll.getValue().getBlueKeys();
        // A null list is swapped for an empty one so the loop just runs zero times.
        for(KeyBlue item : blueKeys != null ? blueKeys : new ArrayList<KeyBlue>()){
            if(item.getDeviceId()==dId){
                // This copy carries the server end time; the scan list built in assBlueKeysData
                // passes an empty end time instead.
                mBlueKey = new BlueKey(item.getMac(),item.getCompanyCode(),item.getBluePwd(),
                        item.getEndTime(),item.getCode(),item.getRssiMin(),item.getDeviceId()+"");
                break;
            }
        }

        List<KeyAudio> audioKeys = mKeyAll.getValue().getAudioKeys();
        for(KeyAudio vkey : audioKeys != null ? audioKeys : new ArrayList<KeyAudio>()){
            if(vkey.getDeviceId() == dId){
                mAudioKey = new AudioKey(vkey.getCompanyCode(),vkey.getDeviceCode(),
                        vkey.getAudioPwd(),
                        vkey.getStartTime(),vkey.getEndTime(),vkey.getCode(),vkey.getDeviceId()+"");
                break;
            }
        }
    }


    /**
     * BrateTixOpen2Interface.open returns a state code at once, while the real open result arrives
     * later through the callback; both are moved to the UI thread before showing anything.
     */
    private void openKeyOfBlue(BlueKey BlueKeyToOpen) {
        final int state = BrateTixOpen2Interface.open(context, BlueKeyToOpen, new OpenCallback() {
            @Override
            public void onResult(final int resultCode) {
                Log.e("Main","openResultCode"+"="+resultCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mKeyInfo!=null){
                            // Open records are tagged "1" for Bluetooth here and "2" on the audio
                            // paths.
                            CardDBoUtil.addOpenRecord(context,mKeyInfo,"1","" + resultCode);
                        }
                        CardDBoUtil.showBulueResult(context,resultCode);
                    }
                });
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // State 1 shows nothing. Other states toast their message if getStateMsg has one,
                // except state 2, which stays silent; state 9 also asks the user to enable
                // Bluetooth.
                if(state == 1){
                }else {
                    if(state != 2 && !TextUtils.isEmpty(CardDBoUtil.getStateMsg(context,state))){
                        ToastUtils.showShortTost(context, CardDBoUtil.getStateMsg(context,state));
                    }
                    if(state == 9){
                        startBluetooth(true);
                    }
                }
            }
        });

    }


    /**
     * With no argument, every Bluetooth key goes into the scan list; with an id, only keys whose
     * device id equals it (ignoring case) do. Only the first id is looked at. Example:
     * assBlueKeysData("40") returns just device 40's key, or an empty list if it is absent.
     */
    private List<BlueKey> assBlueKeysData(String... id) {
        List<BlueKey> listToScan = new ArrayList<>();
        if(isExistKeys()){
            boolean flag = false;
            BlueKey blue;
            if(id!=null && id.length>0){
                flag = true;
            }
            List<KeyBlue> kList = mKeyAll.getValue().getBlueKeys();
            if(kList!=null) {
                for (KeyBlue item : mKeyAll.getValue().getBlueKeys()) {
                    if(flag){
                        if(id[0].equalsIgnoreCase(String.valueOf(item.getDeviceId()))){
                            blue = new BlueKey(item.getMac(),item.getCompanyCode(),
                                    item.getBluePwd(), "", item.getCode(), item.getRssiMin(),
                                    item.getDeviceId() + "");
                            listToScan.add(blue);
                        }
                    }else {
                        blue = new BlueKey(item.getMac(),item.getCompanyCode(),
                                item.getBluePwd(), "", item.getCode(), item.getRssiMin(), item.getDeviceId() + "");
                        listToScan.add(blue);
                    }
                }
            }
        }
        return listToScan;
    }


    /**
     * flag false is browse mode: it updates the status text and carousel from the result. flag
     * true is open mode: it opens the first key found and leaves the panel alone.
     */
    private void scanBlueKeys(final List<BlueKey> args, final boolean flag) {
        if(!flag){
            updateBlueTxtStatus(1);
            if(args != null && args.size() > 0){
                // Preselects the first carousel entry; initOpenKey returns at once if no carousel
                // exists yet.
                initOpenKey(0);
                if(isShowAllKey){
                    initMenuData(args);
                }
            }
        }

        try {
            final int state = BrateTixScanInterface.scan(context,args, new ScanCallback() {
                @Override
                public void onResult(final List<BlueKey> listScanned) {
                    // A null result is treated the same as an empty one.
                    int size = listScanned==null?0:listScanned.size();
                    if(size <=0){
                        ToastUtils.showShortTost(context, R.string.nokey);
                        if(!flag){
                            if(isShowAllKey){
                                // In show-all mode an empty scan list means "no device" (2);
                                // otherwise the full menu is still shown (3).
                                if(args.size() <= 0){
                                    updateBlueTxtStatus(2);
                                }else {
                                    updateBlueTxtStatus(3);
                                }
                            }else {
                                updateBlueTxtStatus(2);
                            }
                        }
                    } else {
                        // Only the first scanned key is used, both for opening and for the
                        // carousel jump.
                        BlueKey bKey = listScanned.get(0);
                        if(flag){
                            openKeyOfBlue(bKey);
                        }else {
                            updateBlueTxtStatus(3);
                            if(!isShowAllKey){
                                initMenuData(listScanned);
                            }
                            // excelJump moves the carousel to the scanned key and caches its id as
                            // the new default.
                            excelJump(bKey.getDeviceId());

                        }
                    }
                }
            });
            LogUtils.e("status-------",""+state);
            // State 1 needs nothing more; 4 and 9 switch the text to "no device", and 9 also opens
            // the system Bluetooth enable request. Any state with a message from getStateMsg is
            // toasted.
            if(state == 1){
            }else {
                if(state == 4){
                    updateBlueTxtStatus(2);
                }

                if(state == 9){
                    startBluetooth(true);
                    updateBlueTxtStatus(2);
                }
                if(!TextUtils.isEmpty(CardDBoUtil.getStateMsg(context,state))){
                    ToastUtils.showShortTost(context, CardDBoUtil.getStateMsg(context,state));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Variant of scanBlueKeys that builds the carousel from the list it is asked to scan, before
     * the scan runs. It sets status 3 or 2 right away and only toasts on an empty result.
     */
    private void scanBlueKeys1(final List<BlueKey> args, final boolean flag) {
        if(!flag){
            updateBlueTxtStatus(1);
            if(args != null && args.size() > 0){
                updateBlueTxtStatus(3);

                initMenuData(args);
            }else {
                updateBlueTxtStatus(2);
            }
        }

        try {
            final int state = BrateTixScanInterface.scan(context,args, new ScanCallback() {
                @Override
                public void onResult(final List<BlueKey> listScanned) {
                    int size = listScanned==null?0:listScanned.size();
                    if(size <=0){
                        ToastUtils.showShortTost(context, R.string.nokey);
                    } else {
                        BlueKey bKey = listScanned.get(0);
                        if(flag){
                            openKeyOfBlue(bKey);
                        }else {
                            excelJump(bKey.getDeviceId());
                        }
                    }
                }
            });
            if(state != 1){
                if(!TextUtils.isEmpty(CardDBoUtil.getStateMsg(context,state))){
                    ToastUtils.showShortTost(context, CardDBoUtil.getStateMsg(context,state));
                }
                if(state == 9){
                    startBluetooth(true);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * flag true starts a manual audio send with key and the SDK argument 10; flag false stops
     * sending.
     */
    private void openVolm(boolean flag,AudioKey key) {



        if (flag) {
            EldeDorInterface.startManualOpen(this,key, 10, new com.eldedor.api.OpenCallback() {
                @Override
                public void onStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            KeyInfo keyInfo = CardDBoUtil.getKeyInfoFromAllKeys(key.getDeviceId(),mKeyAll);
                            String s = keyInfo.getGroupName()+":"+keyInfo.getName()+",";
                        }
                    });

                }

                @Override
                public void onResult(int openType, final AudioKey audioKeyOpened, final int openResult, int doorType) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Records the result against the currently selected mKeyInfo, tagged
                            // "2", then shows it with the manual-mode flag (false).
                            CardDBoUtil.addOpenRecord(context,mKeyInfo,"2","" + openResult);
                            CardDBoUtil.showAudioResult(context,false,openResult);
                        }
                    });
                }
            });

        }else {
            EldeDorInterface.stopSend();
        }

    }

    /**
     * Both outcomes switch to the audio panel and rearm auto-open; a denial only adds a toast
     * first.
     */
    private void openVolmPanel() {
        requestPermission(new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionHandler() {
            @Override
            public void onGranted() {
                isCurPageOfVolm = true;
                updateBlueTxtStatus(3);
                startVolmAutoOpen();
            }
            @Override
            public void onDenied() {
                ToastUtils.showShortTost(mContext,R.string.audio_scan_location_prim);
                isCurPageOfVolm = true;
                updateBlueTxtStatus(3);
                startVolmAutoOpen();
            }
        });
    }
    /**
     * Both outcomes go on to startScan; a denial only adds a toast explaining the location
     * permission.
     */
    private void openBluePanel(){
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH}, new PermissionHandler() {
            @Override
            public void onGranted() {
                startScan();
            }

            @Override
            public void onDenied() {
                ToastUtils.showShortTost(mContext,R.string.blue_scan_location_prim);
                startScan();
            }
        });
    }
    /**
     * Either the GPS or the network provider being enabled is enough.
     */
    private boolean isGpsEnable(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }
    private void startScan() {
        // On API 23 and above, a scan first requires a GPS or network location provider to be
        // enabled. Choosing "放弃" closes the whole activity.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGpsEnable(context)){
            new AlertDialog.Builder(context)
                    .setMessage("进行蓝牙扫描请打开GPS")
                    .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 1);
                        }
                    })
                    .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .create()
                    .show();
        }else {
            // The page flag must change before updateBlueTxtStatus, which draws the panel from it;
            // status 1 shows the scanning text while every Bluetooth key is scanned in browse
            // mode.
            isCurPageOfVolm = false;
            updateBlueTxtStatus(1);
            startBlueOpen(false);
        }
    }
    private void startVolmAutoOpen() {
        List<AudioKey> autoKeys = assVolmKeysData();
        // Auto-open is armed with every audio key, and enableAutoOpen must be called after
        // setAutoOpen for it to take effect. The result-2 dialogs are posted to the UI thread, as
        // are the other result branches.
        EldeDorInterface.setAutoOpen(this,autoKeys,6, new com.eldedor.api.OpenCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(int openType, AudioKey audioKeyOpened, final int openResult, int doorType) {
                // Result 1 closes any Bluetooth suggestion dialog still open.
                if(openResult == 1){
                    closeDialg();
                }
                // Result 2 offers Bluetooth, but only while the audio panel is showing; on the
                // Bluetooth panel it is reported like any other result.
                if(openResult == 2){
                    if(isCurPageOfVolm){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With a selected Bluetooth key, the dialog names it and its
                                // button opens it directly (type 2); otherwise the button opens
                                // the Bluetooth panel (type 1).
                                if(mBlueKey!=null){
                                    showDialg(2,getTipToBlueOpen(CardDBoUtil
                                            .getKeyInfoFromAllKeys(mBlueKey.getDeviceId(),mKeyAll).getName()));
                                }else {
                                    showDialg(1,getTipToBlue());
                                }
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CardDBoUtil.showAudioResult(context,true,openResult);
                            }
                        });
                    }
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CardDBoUtil.showAudioResult(context,true,openResult);
                        }
                    });
                }
                // Every result whose audio key maps to known key info is recorded, tagged "2".
                if(audioKeyOpened!=null){
                    KeyInfo item = CardDBoUtil.getKeyInfoFromAllKeys(audioKeyOpened.getDeviceId(),mKeyAll);
                    if(item!=null){
                        CardDBoUtil.addOpenRecord(context,item,"2","" + openResult);
                    }
                }
            }

        });
        EldeDorInterface.enableAutoOpen(true);
    }
    /**
     * Scans with every Bluetooth key; flag is passed through as browse (false) or open (true)
     * mode.
     */
    private void startBlueOpen(boolean flag) {
        List<BlueKey> list = assBlueKeysData();
        scanBlueKeys(list, flag);

    }
    /**
     * Returns an empty list when no keys exist or the audio list is null, so setAutoOpen then gets
     * no keys.
     */
    private List<AudioKey> assVolmKeysData() {
        List<AudioKey> autoKeys = new ArrayList<>();
        if(isExistKeys()) {
            List<KeyAudio> data = mKeyAll.getValue().getAudioKeys();
            if(data!=null){
                for(KeyAudio item : data){
                    autoKeys.add(new AudioKey(item.getCompanyCode(),item.getDeviceCode(),item.getAudioPwd(),
                            item.getStartTime(),item.getEndTime(),item.getCode(),item.getDeviceId()+""));
                }
            }
        }
        return autoKeys;
    }

    /**
     * Each Fresco controller is built once per view; later calls only toggle visibility.
     */
    boolean volmImageLoaded = false,blueImageLoaded = false;
    /**
     * status 1 means scanning, 2 means no device found, and any other value (3 in practice) means
     * keys are ready to open. The panel drawn follows isCurPageOfVolm.
     */
    private void updateBlueTxtStatus(int status) {
        if(isCurPageOfVolm){
            ivDoOpenV.setVisibility(View.VISIBLE);
            ivDoOpenB.setVisibility(View.INVISIBLE);
            if(!volmImageLoaded){
                volmImageLoaded = true;
                Uri uri = Uri.parse("res:///2130903077");
                // setAutoPlayAnimations(true) starts the animated image as soon as it has loaded.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                ivDoOpenV.setController(controller);
            }
            ivDoingOpen.setBackgroundResource(R.mipmap.tile_volm_iv);

            tvBTitle.setVisibility(View.INVISIBLE);
            btnVolm.setSelected(true);
            btnBule.setSelected(false);
            tvTitle.setVisibility(View.VISIBLE);
            tvBTitle.setVisibility(View.INVISIBLE);
            ivYTria.setVisibility(View.INVISIBLE);
            rlViewPager.setVisibility(View.INVISIBLE);
            // The audio panel shows the same tip for every status and always hides the carousel.
            if(status==1){
                tvTitle.setText(R.string.door_volm_open_tip);
            }else if(status==2){
                tvTitle.setText(R.string.door_volm_open_tip);
            }else {
                tvTitle.setText(R.string.door_volm_open_tip);

            }


        }else {
            ivDoOpenB.setVisibility(View.VISIBLE);
            ivDoOpenV.setVisibility(View.INVISIBLE);
            if(!blueImageLoaded){
                blueImageLoaded = true;
                Uri uri = Uri.parse("res:///2130903075");
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                ivDoOpenB.setController(controller);
            }
            ivDoingOpen.setBackgroundResource(R.mipmap.tile_bule_iv);

            tvTitle.setVisibility(View.INVISIBLE);
            btnVolm.setSelected(false);
            btnBule.setSelected(true);
            tvBTitle.setVisibility(View.VISIBLE);
            // Scanning and no-device states use grey text and hide both the carousel and its
            // pointer.
            if(status==1){
                tvBTitle.setTextColor(Color.parseColor("#727479"));
                ivYTria.setVisibility(View.INVISIBLE);
                tvBTitle.setText(R.string.door_scan_device_tip);
                rlViewPager.setVisibility(View.INVISIBLE);

            }else if(status==2){
                tvBTitle.setTextColor(Color.parseColor("#727479"));
                ivYTria.setVisibility(View.INVISIBLE);
                tvBTitle.setText(R.string.door_no_device_tip);
                rlViewPager.setVisibility(View.INVISIBLE);
            }else {
                // The ready state uses orange text and shows the carousel with its pointer.
                tvBTitle.setText(R.string.door_blue_open_tip);
                tvBTitle.setTextColor(Color.parseColor("#f9a018"));
                ivYTria.setVisibility(View.VISIBLE);

                rlViewPager.setVisibility(View.VISIBLE);
            }


        }
    }



    @Override
    protected void onPause() {
        // Audio recording and sending stop before the screen leaves the front, and the
        // accelerometer listener is dropped so shakes are ignored in the background.
        EldeDorInterface.stopRecord();
        EldeDorInterface.stopSend();
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        // Recording restarts each time the screen returns, pairing with stopRecord in onPause.
        EldeDorInterface.startRecord(this);
        if(MainActivity.initSuccess){
        }
        super.onResume();
        sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Shakes only count on the Bluetooth panel and while no shake-triggered open is running.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if(isCurPageOfVolm || isBlueOpening){
            return;
        }
        // Threshold in m/s² on any single axis; gravity alone is about 9.8, so a phone at rest
        // never passes. Example: values (3, 21, 8) trigger because 21 > 19; (12, 12, 12) do not.
        int level = 19;
        int sensorType = event.sensor.getType();
        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER){
            if ((Math.abs(values[0])>level || Math.abs(values[1])>level || Math.abs(values[2])>level) && !isShake){
                isBlueOpening = true;
                // Vibrates for 300 ms and plays the click sound as feedback, then scans for the
                // selected key in open mode.
                vibrator.vibrate(300);// 震动
                playSound();//开启铃声
                openKeyUseBlue();
                isBlueOpening = false;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        view.getId();
        super.onClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void showDialg(int type,SpannableStringBuilder ssb) {
        // Dismisses any earlier dialog so at most one is on screen.
        closeDialg();
        alertDialogForVolu = new AlertDialog.Builder(context).create();
        alertDialogForVolu.setCancelable(false);
        alertDialogForVolu.setCanceledOnTouchOutside(false);
        alertDialogForVolu.show();
        // The custom layout is put on the window after show(), because AlertDialog installs its
        // own content while showing and would replace content set earlier.
        Window window = alertDialogForVolu.getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_dlg_trs);
        window.setContentView(R.layout.carddbo_select_key_dialog);

        TextView tvText = (TextView) window.findViewById(R.id.tvText);
        tvText.setText(ssb);

        Button tvOK = (Button) window.findViewById(R.id.btnAction);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 opens the Bluetooth panel and type 2 opens the selected key; the dialog
                // is dismissed after either.
                switch (type){
                    case 1:
                        openBluePanel();
                        break;
                    case 2:
                        openKeyUseBlue();
                        break;
                }
                alertDialogForVolu.dismiss();
            }
        });

        ImageView tvNO = (ImageView) window.findViewById(R.id.ivCancel);
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogForVolu.dismiss();
            }
        });
    }
    /**
     * The reference is kept after dismissing; dismissing an already dismissed dialog has no
     * effect.
     */
    private void closeDialg() {
        if(alertDialogForVolu!=null){
            alertDialogForVolu.dismiss();
        }
    }

    /**
     * Colours characters 2 to 5 of dlg_tip_1 red and 12 to 14 green (end indices are exclusive).
     * The string must be at least 15 characters long, or setSpan throws.
     */
    private SpannableStringBuilder getTipToBlue() {
        String str = getString(R.string.dlg_tip_1);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#dd5256"));
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#60c3ac"));
        builder.setSpan(redSpan, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(greenSpan, 12, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }
    /**
     * Fills the key name into dlg_tip_2's format argument; no colour spans are applied.
     */
    private SpannableStringBuilder getTipToBlueOpen(String arg) {
        String str = getString(R.string.dlg_tip_2,arg);
        return new SpannableStringBuilder(str);
    }




    /**
     * MediaPlayer.create returns null if the sound cannot be prepared, which playSound checks
     * before using it.
     */
    public void initSoundPool() {
        mediaPlayer = MediaPlayer.create(this, R.raw.kaka);
    }

    /**
     * 播放开门的提示音
     */
    public void playSound() {
        // A sound already playing is left alone; otherwise it rewinds to the start so each shake
        // plays it from the beginning.
        if(mediaPlayer != null && !mediaPlayer.isPlaying()){
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }
}
