/*
 * Stores a MeetingScreen filter (count, history flag and selected project) as flat preference
 * entries and rebuilds it on read. saveScreen and clearScreen write the same five keys that
 * getScreen reads, so the key strings must stay identical across all three methods. Numbers are
 * kept as text and parsed back on read.
 */
package com.seldator.station.util;

import android.content.Context;

import com.seldator.station.model.MeetingPosition;
import com.seldator.station.model.MeetingScreen;

public class MeetingScreenUtil {


    /**
     * The position fields are written only when a position is set; with a null position the
     * previously stored project id, enter flag and name are kept.
     */
    public static void saveScreen(Context context, MeetingScreen screen) {
        SharePerferencesUtil.saveStringData(context, "meeting_screen_num", "" + screen.getNum());
        SharePerferencesUtil.saveBooleanData(context, "meeting_screen_history", screen.isHistory());
        if (screen.getPosition() != null) {
            MeetingPosition position = screen.getPosition();
            SharePerferencesUtil.saveStringData(context, "meeting_screen_id", position.getProjectId());
            SharePerferencesUtil.saveStringData(context, "meeting_screen_enter", "" + position.getIsEnter());
            SharePerferencesUtil.saveStringData(context, "meeting_screen_name", position.getProjectName());
        }
    }

    /**
     * Resets the filter to a count of "1", history off and an empty project.
     */
    public static void clearScreen(Context context) {
        SharePerferencesUtil.saveStringData(context, "meeting_screen_num", "1");
        SharePerferencesUtil.saveBooleanData(context, "meeting_screen_history", false);
        SharePerferencesUtil.saveStringData(context, "meeting_screen_id", "");
        SharePerferencesUtil.saveStringData(context, "meeting_screen_enter", "");
        SharePerferencesUtil.saveStringData(context, "meeting_screen_name", "");
    }


    /**
     * Always returns a screen with a non-null position. An unparsable stored count leaves num at
     * 0, and an unparsable enter flag skips setIsEnter. For example, the empty enter value written
     * by clearScreen fails to parse, so setIsEnter is never called.
     */
    public static MeetingScreen getScreen(Context context) {
        MeetingScreen screen = new MeetingScreen();
        String pNum = SharePerferencesUtil.getStringData(context, "meeting_screen_num", "0");
        int num = 0;
        try {
            num = Integer.parseInt(pNum);
        } catch (Exception e) {

        }
        boolean isHistory = SharePerferencesUtil.getBooleanData(context, "meeting_screen_history", false);
        String projectId = SharePerferencesUtil.getStringData(context, "meeting_screen_id", "");
        String projectName = SharePerferencesUtil.getStringData(context, "meeting_screen_name", "");
        String projectEnter = SharePerferencesUtil.getStringData(context, "meeting_screen_enter", "0");
        MeetingPosition selectPosition = new MeetingPosition();
        selectPosition.setProjectId(projectId);
        selectPosition.setProjectName(projectName);
        try {
            selectPosition.setIsEnter(Integer.parseInt(projectEnter));
        } catch (Exception e) {

        }
        screen.setPosition(selectPosition);
        screen.setNum(num);
        screen.setHistory(isHistory);
        return screen;
    }
}
