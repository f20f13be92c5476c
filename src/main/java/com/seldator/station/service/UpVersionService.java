/*
 * Asks the server for version information each time the service is started, sending an empty
 * parameter map through Biz.getUpVersion. Success and server errors leave no visible trace, and
 * only a network failure shows a short toast.
 */
package com.seldator.station.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;

import org.json.JSONObject;

public class UpVersionService extends Service {
    public UpVersionService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    Context mContext;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stored so the callback's toast can use the service as its context.
        mContext=this;

        getVersion();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取版本
     *
     */
    private void getVersion() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        Biz.getUpVersion(UpVersionService.this, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
            }

            @Override
            public void onError(String msg) {
            }
            @Override
            public void onNetWorkError(String msg) {
                // The only visible result of a failed check, shown as a short toast.
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }

}
