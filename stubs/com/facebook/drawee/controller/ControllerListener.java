/*
 * Stand-in for Fresco (com.facebook, served only with Android-native libraries): the listener
 * a controller tells about the outcome of its image load.
 */
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

/**
 * Fresco's also has onSubmit, onIntermediateImageFailed and onRelease.
 */
public interface ControllerListener<INFO> {

    /** The final image is shown; animatable is set when the image is animated. */
    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);

    void onIntermediateImageSet(String id, INFO imageInfo);

    /** The image could not be loaded. */
    void onFailure(String id, Throwable throwable);
}
