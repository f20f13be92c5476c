/*
 * Gives the process one reachable Application object. onCreate stores it in instance and sets up
 * Fresco and the photo-picker options before any activity runs, so getInstance and functionConfig
 * hold values only after that. The activity list lets finishAll close every tracked screen at
 * once.
 */
package com.seldator.station;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import cn.finalteam.galleryfinal.FunctionConfig;

/**
 * The application: keeps the list of open activities (GActivity adds and removes itself), the
 * values shared between screens, and sets up the image and gallery libraries.
 */
public class GApp extends Application {

    /**
     * Phone typed on the login screen, carried to register / forgot password.
     */
    public static String TempPhone = "";

    /**
     * True until the "not on Wi-Fi" hint has been shown once (Biz.hasNetwork).
     */
    public static boolean isWifiTip = true;

    private static GApp instance;

    /**
     * Kept in the order of add; add ignores an activity already present, so finishAll calls finish
     * at most once per activity.
     */
    private final List<Activity> activityList = new LinkedList<Activity>();

    /**
     * Options for the photo picker and camera (GalleryFinal): single picture, camera, crop.
     */
    public FunctionConfig functionConfig;

    public static GApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        initGalleryFinal();
    }

    private void initGalleryFinal() {
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableCrop(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .build();
    }

    public void add(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void remove(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every open activity; the list is empty afterwards.
     */
    public void finishAll() {
        // The loop runs over a copy, so remove calls that reach the list during the loop cannot
        // change what is being iterated.
        List<Activity> all = new ArrayList<Activity>(activityList);
        activityList.clear();
        for (Activity activity : all) {
            // Activities that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
