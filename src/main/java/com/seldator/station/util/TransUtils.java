/*
 * Conversion helpers: dp to px and the screen size pass straight to DisplayUtil, ignoring the
 * context, and coverMoney turns money text into an int.
 */
package com.seldator.station.util;

import android.content.Context;

/**
 * 数值转换
 */
public class TransUtils {

    public static int dp2px(Context context, int dp) {
        return DisplayUtil.dipToPixel(dp);
    }

    public static int[] getDeviceWH(Context context) {
        return DisplayUtil.getDeviceWidthHeight();
    }

    /**
     * Money text such as "12.50" as a whole number for the analytics value (the fraction is cut
     * off); text that is not a number gives 0.
     */
    public static int coverMoney(String money) {
        try {
            // The cast truncates toward zero, so "-3.9" gives -3; a null money throws inside the
            // try and also gives 0.
            return (int) Double.parseDouble(money.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
