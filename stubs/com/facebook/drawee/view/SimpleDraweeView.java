/*
 * Stand-in for Fresco (com.facebook, served only with Android-native libraries): an ImageView
 * that shows the image of the controller or URI it is given (res:///<id>, file://, http(s)://).
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {

    private DraweeController mController;

    /**
     * Fresco's view also reads its hierarchy attributes, such as placeholder and scale type, from
     * attrs; here they reach only ImageView.
     */
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(DraweeController controller) {
        mController = controller;
        if (controller != null) {
            controller.onAttach(this);
        } else {
            setImageDrawable(null);
        }
    }

    /** Shows the image at this URI; an empty or null one clears the view. */
    public void setImageURI(String uriString) {
        Uri uri = uriString != null ? Uri.parse(uriString) : null;
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
    }
}
