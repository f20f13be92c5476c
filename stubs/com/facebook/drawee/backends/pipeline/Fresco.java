/*
 * Stand-in for Fresco (com.facebook, served only with Android-native libraries): the entry
 * point that hands out controller builders. Network images are fetched with Glide.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    static Context sContext;

    private Fresco() {
    }

    public static void initialize(Context context) {
        // Only keeps the application context; Fresco would set up its image pipeline here.
        sContext = context.getApplicationContext();
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
