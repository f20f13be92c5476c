/*
 * Stand-in for Fresco (com.facebook, served only with Android-native libraries): a controller
 * that loads one image into a drawee view.
 */
package com.facebook.drawee.interfaces;

import android.widget.ImageView;

public interface DraweeController {

    /** (Stand-in's own hook.) The view takes this controller; the controller shows its image in it. */
    void onAttach(ImageView view);
}
