/*
 * Accepts only 11-digit strings made of 1, then 3, 5, 7 or 8, then nine digits; null or empty
 * input returns false.
 */
package com.seldator.station.util;

import android.text.TextUtils;

public class ReguUtils {
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3578]\\d{9}";   //"[1]"代表第1位为数字1，"[3578]"代表第二位可以是3、5、7或8， "\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
}
