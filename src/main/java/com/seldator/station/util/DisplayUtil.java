/*
 * Converts between dp and px using the density from the system display metrics, and reports the
 * screen size in pixels.
 */
package com.seldator.station.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算。Uses the system display metrics, so no Context is needed.
 */
public class DisplayUtil {

    private static DisplayMetrics getMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dipToPixel(float dip) {
        // Adding 0.5 before truncating rounds the result: at density 2.75, 10 dp is 27.5 + 0.5,
        // which gives 28 px.
        return (int) (dip * getMetrics().density + 0.5f);
    }

    public static double pixelToDip(int pixel) {
        // The result is not rounded; at density 3, 100 px gives 33.33 dp.
        return pixel / (double) getMetrics().density;
    }

    /**
     * @return {width, height} of the screen in pixels
     */
    public static int[] getDeviceWidthHeight() {
        DisplayMetrics dm = getMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
