/*
 * Single helper that passes dp to DisplayUtil.dipToPixel; the context argument is not used.
 */
package com.seldator.station.view.gallery;

import android.content.Context;

import com.seldator.station.util.DisplayUtil;

/**
 * dp 转 px，与 DisplayUtil.dipToPixel 相同。
 */
public class ViewUtil {

    public static int Dp2Px(Context context, int dp) {
        return DisplayUtil.dipToPixel(dp);
    }
}
