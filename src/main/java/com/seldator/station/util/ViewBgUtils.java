/*
 * Builds a rectangular GradientDrawable in code and sets it as a view's background. This gives a
 * view a fill, a border and rounded corners without a drawable file. Both methods are instance
 * methods, so a caller needs a ViewBgUtils object.
 */
package com.seldator.station.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * 代码设置背景：填充色、描边和圆角
 */
public class ViewBgUtils {

    /**
     * @param fillColor   填充色，如 "#ffffff"
     * @param strokeColor 描边色
     * @param strokeWidth 描边宽度，px
     * @param radius      圆角，dp
     */
    public void setBg(View view, String fillColor, String strokeColor, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
        // colour without the "#".
        drawable.setColor(Color.parseColor(fillColor));
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        // Only the radius is converted from dp; the stroke width is used as raw pixels.
        drawable.setCornerRadius(DisplayUtil.dipToPixel(radius));
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Same as above with the stroke colour given as a colour resource and a 1 px stroke.
     */
    public void setBg(TextView view, String fillColor, int strokeColorRes, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(fillColor));
        // The colour resource is resolved with the view's own context.
        drawable.setStroke(1, ContextCompat.getColor(view.getContext(), strokeColorRes));
        drawable.setCornerRadius(DisplayUtil.dipToPixel(radius));
        view.setBackgroundDrawable(drawable);
    }
}
