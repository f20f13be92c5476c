/*
 * Base screen for the app's activities. It sets up a portrait, title-less window with a
 * translucent status bar and light status-bar icons. It registers each instance with GApp for its
 * lifetime and reports resume and pause to the analytics agent. Subclasses may return true from
 * getLayoutShow to get a loading layout with an auto-playing animated image, or switch to network
 * or loading error layouts whose back arrow finishes the screen. It also provides a
 * runtime-permission helper that holds one handler at a time, and navigation-bar setters that look
 * up tvTitle, tvRecord, ivArroaw and related views by id and skip any the current layout lacks.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.seldator.station.GApp;
import com.seldator.station.R;
import com.seldator.station.util.PermissionUtils;
import com.umeng.analytics.MobclickAgent;

public class GActivity extends FragmentActivity implements OnClickListener {
    /**
     * Set to this in onCreate so subclasses and anonymous listeners can use it as a Context.
     */
    Context mContext;
    ImageView ivImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // requestWindowFeature must run before any content is set, which is why it is called here
        // and subclasses call setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Paired with the remove in onDestroy, so GApp only holds activities that have not yet
        // been destroyed.
        GApp.getInstance().add(this);
        // Subclasses opt in by overriding getLayoutShow; the loading layout is shown until the
        // subclass sets another content view.
        if(getLayoutShow()){
            setContentView(R.layout.activity_loading);
            SimpleDraweeView ivImage = (SimpleDraweeView) findViewById(R.id.ivGif);
            Uri uri = Uri.parse("res:///2130903076");
            ControllerListener controllerListener  = new BaseControllerListener<ImageInfo>(){
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            ivImage.setController(controller);
        }
    }

    public boolean getLayoutShow(){
        return false;
    }
    public void setNetWorkLayoutError(){
        this.setContentView(R.layout.activity_loading_net_error);
        setFinishEvent();
    }
    public void setLoadingLayoutError(){
        this.setContentView(R.layout.activity_loading_error);
        setFinishEvent();
        // The loading-error layout must contain btnAction, because the lookup in
        // reloadDataForLoadingError is used without a null check.
        reloadDataForLoadingError();
    }

    private void reloadDataForLoadingError(){
        findViewById(R.id.btnAction).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadDataForLoading();
            }
        });
    }

    private void reloadDataForLoading(){
    }

    /**
     * The layout currently set must contain ivArroaw, since the lookup result is dereferenced
     * without a null check.
     */
    private void setFinishEvent(){
        findViewById(R.id.ivArroaw).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so tapping empty
        // space hides the soft keyboard. The catch also covers getCurrentFocus() returning null
        // when nothing has focus.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
        }

        return super.onTouchEvent(event);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Analytics session tracking expects each onResume to be matched by the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Removed after super.onDestroy so the registry stops referencing this instance.
        GApp.getInstance().remove(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back-arrow id is handled here; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.ivArroaw:
                finish();
                break;
        }
    }


    /**
     * Holds only the latest handler. A second request made before the first result arrives
     * replaces it, and the handler stays stored after it has been called.
     */
    private PermissionHandler mHandler;

    protected void requestPermission(String[] permissions, PermissionHandler handler) {
        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            // When PermissionUtils reports the permissions as already held, the handler runs at
            // once and no request is made.
            handler.onGranted();
        } else {
            mHandler = handler;
            // Request code 1 is not checked when the result returns; the stored handler receives
            // whatever result arrives.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // There are three outcomes. Results that PermissionUtils.verifyPermissions accepts call
        // onGranted. A denial for which no rationale should be shown calls onNeverAsk and then
        // onDenied. Any other denial calls onDenied.
        if (mHandler != null) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                mHandler.onGranted();
            }
            else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {
                if (!mHandler.onNeverAsk()) {
                }
                mHandler.onDenied();
            }
            else {
                mHandler.onDenied();
            }
        }
    }


    /**
     * A non-static inner class, so instances must be created inside a GActivity, usually as an
     * anonymous subclass; only onGranted has to be implemented.
     */
    public abstract class PermissionHandler {

        public abstract void onGranted();

        public boolean onNeverAsk() {
            return false;
        }

        public void onDenied() {

        }
    }

    protected void setNavigationTitle(String maTitle,String sbTile){
        setNavigationTitle(maTitle, sbTile, true);
    }

    /**
     * Every view lookup is null-checked, so layouts without some title-bar parts still work. An
     * empty subtitle makes tvRecord INVISIBLE, so it keeps its space. Its clicks go to
     * onClickNavigationBtnAction, and the back arrow goes to onClickNavigationBackAction.
     */
    protected void setNavigationTitle(String maTitle,String sbTile,boolean showLine){
        TextView title = (TextView) findViewById(R.id.tvTitle);
        if(title != null){
            title.setText(maTitle);
        }
        TextView record = (TextView) findViewById(R.id.tvRecord);
        if(record != null){
            record.setText(sbTile);
            record.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickNavigationBtnAction(v);
                }
            });
            if (TextUtils.isEmpty(sbTile)){
                record.setVisibility(View.INVISIBLE);
            }else{
                record.setVisibility(View.VISIBLE);
            }
        }
        ImageView ivArroaw = (ImageView) findViewById(R.id.ivArroaw);
        if(ivArroaw != null){
            ivArroaw.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickNavigationBackAction(v);
                }
            });
        }
        // This method can hide the top line but never makes it visible again.
        if (!showLine){
            View line = findViewById(R.id.vHeadTopLine);
            if (line!=null){
                line.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Both ids go through getString, so sbTile must be a real string resource; use the
     * single-argument form when there is no subtitle.
     */
    protected void setNavigationTitle(int maTitle,int sbTile,boolean showLine){
        setNavigationTitle(getString(maTitle), getString(sbTile), showLine);
    }

    protected void setNavigationTitle(int maTitle,int sbTile){
        setNavigationTitle(maTitle, sbTile, true);
    }

    protected void setNavigationTitle(int maTitle){
        // The empty subtitle hides the right-hand button.
        setNavigationTitle(getString(maTitle), "", true);
    }

    /**
     * 如果点击事件为返回，重写此方法
     * Override this method if click event where to return
     * @param v
     */
    protected void onClickNavigationBackAction(View v){
        finish();
    }

    /**
     * 如果点击事件为右侧导航按钮，重写此方法
     * Override this method if click event as a navigation button
     * @param v
     */
    protected void onClickNavigationBtnAction(View v){
        switch (v.getId()) {
        }
    }

    /**
     * The size is in dp, not pixels.
     */
    protected void setRecordTextSize(int size){
        TextView tvRecord = (TextView) findViewById(R.id.tvRecord);
        if(tvRecord != null){
            tvRecord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * Takes a color resource id, resolved through ContextCompat.
     */
    protected void setRecordTextColor(int color){
        TextView tvRecord = (TextView) findViewById(R.id.tvRecord);
        if(tvRecord != null){
            tvRecord.setTextColor(ContextCompat.getColor(this,color));
        }
    }

    protected void setNavigationTitleTextSize(int size){
        TextView tvRecord = (TextView) findViewById(R.id.tvTitle);
        if(tvRecord != null){
            tvRecord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    protected void setNavigationTitleTextColor(int color){
        TextView tvRecord = (TextView) findViewById(R.id.tvTitle);
        if(tvRecord != null){
            tvRecord.setTextColor(ContextCompat.getColor(this,color));
        }
    }

    /**
     * Unlike the text-color setters, this takes a resolved color value, not a resource id.
     */
    protected void setNavigationBarBGColor(int color){
        View v = findViewById(R.id.rlTopLogo1);
        if(v != null){
            v.setBackgroundColor(color);
        }
    }

    /**
     * Takes a drawable resource id for the back arrow.
     */
    protected void setNavigationBarBackIcon(int res){
        ImageView tvRecord = (ImageView) findViewById(R.id.ivArroaw);
        if(tvRecord != null){
            tvRecord.setImageResource(res);
        }
    }
}
