/*
 * Keeps a contact list of name and phone pairs as one JSON array string under "metting_people",
 * plus a separate transmitter name and phone. Every change reads the whole array with
 * getAllPeople, modifies it in memory and writes it back with savePeople. The phone value is the
 * key for repeat checks, edits and removal.
 */
package com.seldator.station.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MettingPeopleUtils {
    /**
     * Appends without checking for duplicates; getRepeat is the separate check for an existing
     * phone.
     */
    public static void addPeople(Context context, String name, String phone) {
        JSONObject addObject;
        try {
            addObject = new JSONObject();
            addObject.put("metting_people_name", name);
            addObject.put("metting_people_phone", phone);
            JSONArray people = getAllPeople(context);
            people.put(addObject);
            savePeople(context, people);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at the first entry whose phone equals the given one, and false after scanning
     * them all, so an empty list gives false.
     */
    public static boolean getRepeat(Context context, String phone) {
        JSONArray people = getAllPeople(context);
        try {
            JSONObject object;
            for (int i = 0; i < people.length(); i++) {
                object = people.getJSONObject(i);
                if (StringUtils.equals(phone, object.getString("metting_people_phone"))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {

        }
        // A malformed entry is treated as a possible duplicate
        return true;
    }

    /**
     * Only the first entry with oldPhone is replaced. Its replacement is a new object holding both
     * fields, which is saved before the method returns.
     */
    public static void editPeople(Context context, String oldPhone, String name, String phone) {
        try {
            JSONArray people = getAllPeople(context);
            JSONObject object;
            JSONObject addObject;
            for (int i = 0; i < people.length(); i++) {
                object = people.getJSONObject(i);
                if (StringUtils.equals(oldPhone, object.getString("metting_people_phone"))) {
                    addObject = new JSONObject();
                    addObject.put("metting_people_name", name);
                    addObject.put("metting_people_phone", phone);
                    people.put(i, addObject);
                    savePeople(context, people);
                    ALog.e("people ........" + people.toString());
                    return;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharePerferencesUtil.saveStringData(context, name, phone);
    }

    public static void removePeople(Context context, String phone) {
        JSONArray people = getAllPeople(context);
        JSONObject object;
        // The exception is caught per entry, so a malformed entry is skipped and the scan goes on.
        // Only the first matching entry is removed and saved.
        for (int i = 0; i < people.length(); i++) {
            try {
                object = people.getJSONObject(i);
                if (StringUtils.equals(phone, object.getString("metting_people_phone"))) {
                    people.remove(i);
                    savePeople(context, people);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty or unparsable stored string throws JSONException, so the empty array created
     * beforehand is returned instead.
     */
    public static JSONArray getAllPeople(Context context) {
        String people = SharePerferencesUtil.getStringData(context, "metting_people", "");
        JSONArray array = new JSONArray();
        try {
            array = new JSONArray(people);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * A null array is ignored rather than clearing storage; clearPeople passes an empty array to
     * clear it.
     */
    public static void savePeople(Context context, JSONArray people) {
        if (people != null)
            SharePerferencesUtil.saveStringData(context, "metting_people", people.toString());
    }

    public static void clearPeople(Context context) {
        savePeople(context, new JSONArray());
    }

    /**
     * Stored under keys of its own, separate from the contact list, so clearPeople does not touch
     * it.
     */
    public static void saveMettingTransmitter(Context context, String name, String phone) {
        SharePerferencesUtil.saveStringData(context, "metting_transmitter_name", name);
        SharePerferencesUtil.saveStringData(context, "metting_transmitter_phone", phone);
    }

    public static String getTransmitterName(Context context) {
        return SharePerferencesUtil.getStringData(context, "metting_transmitter_name", "");
    }

    public static String getTransmitterPhone(Context context) {
        return SharePerferencesUtil.getStringData(context, "metting_transmitter_phone", "");
    }

}
