/*
 * Stand-in for Fresco (com.facebook, served only with Android-native libraries): builds a
 * controller for one image URI, with an optional listener and auto-play of animations.
 */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * Uses only the URI, listener and auto-play flag. Fresco's builder also takes an old controller,
 * image requests and a caller context.
 */
public class PipelineDraweeControllerBuilder {

    private Uri mUri;
    private ControllerListener mControllerListener;
    private boolean mAutoPlayAnimations;

    PipelineDraweeControllerBuilder() {
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        mUri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener controllerListener) {
        mControllerListener = controllerListener;
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean enabled) {
        mAutoPlayAnimations = enabled;
        return this;
    }

    public DraweeController build() {
        return new PipelineDraweeController(mUri, mControllerListener, mAutoPlayAnimations);
    }
}
