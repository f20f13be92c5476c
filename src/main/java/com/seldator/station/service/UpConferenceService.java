/*
 * Submits a conference booking in the background. Callers build the request with getParams, put
 * the resulting ConfirmOrderParams in the start intent's extras under "params", and start the
 * service. Each start sends the stored parameters through Biz.upOrderConference and posts an
 * AddConferenceEvent on the default EventBus: true on success, false on a server or network
 * failure. The saved attendee list is cleared only after a success.
 */
package com.seldator.station.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.seldator.station.eventbus.AddConferenceEvent;
import com.seldator.station.model.ConfirmOrderParams;
import com.seldator.station.network.Biz;
import com.seldator.station.util.MettingPeopleUtils;
import com.seldator.station.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpConferenceService extends Service {
    public UpConferenceService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    Context mContext;

    /**
     * Kept between starts: when a start carries no extras, the parameters from an earlier start
     * are sent again.
     */
    ConfirmOrderParams orderParams;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext=this;

        // a sticky restart delivers a null intent
        Bundle bundle=intent!=null?intent.getExtras():null;
        if(bundle!=null){
            // The extra must be a ConfirmOrderParams, or this cast throws a ClassCastException; a
            // bundle without the key sets the field to null and nothing is sent.
            orderParams=(ConfirmOrderParams)bundle.getSerializable("params");
        }

        if(orderParams!=null){
            getVersion(orderParams.getParams());
        }

        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Subscribers learn the outcome only from the posted event, since the service holds no other
     * result.
     */
    private void getVersion(Hashtable<String,Object> params) {
        Biz.upOrderConference(UpConferenceService.this, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                EventBus.getDefault().post(new AddConferenceEvent(true));
                // Clearing only after success keeps the attendees for a retry after a failure.
                MettingPeopleUtils.clearPeople(mContext);
            }

            @Override
            public void onError(String msg) {
                EventBus.getDefault().post(new AddConferenceEvent(false));
            }

            @Override
            public void onNetWorkError(String msg) {
                EventBus.getDefault().post(new AddConferenceEvent(false));
            }
        },params);
    }

    /**
     * Builds the request map, leaving out every empty text field so its key is absent instead of
     * present and blank.
     */
    public static ConfirmOrderParams getParams(String orderNo, String meetingSubject, String reserveUser, String reservePhone,
                                               JSONArray attendeesList,String remindType) {
        Hashtable<String, Object> params=new Hashtable<>();
        if(!StringUtils.isEmpty(orderNo)){
            params.put("orderNo",orderNo);
        }
        if(!StringUtils.isEmpty(meetingSubject)){
            params.put("meetingSubject",meetingSubject);
        }
        if(!StringUtils.isEmpty(reserveUser)){
            params.put("reserveUser",reserveUser);
        }
        if(!StringUtils.isEmpty(reservePhone)){
            params.put("reservePhone",reservePhone);
        }
        if(!StringUtils.isEmpty(remindType)){
            params.put("meetingRemindType",remindType);
        }
        // Each object entry becomes a map with "name" and "phone", taken from its
        // "metting_people_name" and "metting_people_phone" fields. optString gives "" for a
        // missing field, so no null goes into the Hashtable. For example, an array holding two
        // objects and one number gives a list of two maps. A null or empty array leaves out the
        // "conferenceAttendeesList" key.
        if(attendeesList!=null&&attendeesList.length()>0){
            List<Object> list=new ArrayList<>();
            for(int i=0;i<attendeesList.length();i++){
                JSONObject object= attendeesList.optJSONObject(i);
                if(object!=null){
                    Map<String,Object> attendees=new HashMap<>();
                    String name= object.optString("metting_people_name");
                    String phone= object.optString("metting_people_phone");
                    attendees.put("name",name);
                    attendees.put("phone",phone);
                    list.add(attendees);
                }
            }
            params.put("conferenceAttendeesList",list);
        }
        ConfirmOrderParams orderParams=new ConfirmOrderParams();
        orderParams.setParams(params);
        return orderParams;
    }
}
