/*
 * Stand-in for Fresco (com.facebook, served only with Android-native libraries): the controller
 * that loads an image into its view. res:///<id> shows that resource, file:// decodes the file,
 * http(s):// is fetched with Glide; others go to ImageView.setImageURI. Its listener hears the
 * result.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;

import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicInteger;

class PipelineDraweeController implements DraweeController {

    /** Decoded files are scaled down to at most this many pixels on their longer side. */
    private static final int MAX_FILE_SIDE = 1024;

    private static final AtomicInteger sIdCounter = new AtomicInteger();

    private final String mId = "controller_" + sIdCounter.incrementAndGet();
    private final Uri mUri;
    private final ControllerListener mListener;
    private final boolean mAutoPlayAnimations;

    PipelineDraweeController(Uri uri, ControllerListener listener, boolean autoPlayAnimations) {
        mUri = uri;
        mListener = listener;
        mAutoPlayAnimations = autoPlayAnimations;
    }

    @Override
    public void onAttach(ImageView view) {
        // A network load still running for this view would overwrite the new image.
        if (view.getTag() instanceof Request) {
            Glide.clear(view);
        }
        // Unlike Fresco, which loads on background threads and calls onSubmit first, res, file and
        // other URIs load on the calling thread. The listener hears the result before onAttach
        // returns, and only http(s) waits for Glide.
        String scheme = mUri != null ? mUri.getScheme() : null;
        if (mUri == null || mUri.toString().length() == 0) {
            view.setImageDrawable(null);
        } else if ("res".equals(scheme)) {
            loadResource(view);
        } else if ("file".equals(scheme)) {
            loadFile(view);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            loadNetwork(view);
        } else {
            view.setImageURI(mUri);
            onFinalImageSet(view.getDrawable());
        }
    }

    private void loadResource(ImageView view) {
        Drawable drawable;
        try {
            int resId = Integer.parseInt(mUri.getPath().substring(1));
            drawable = view.getContext().getResources().getDrawable(resId, view.getContext().getTheme());
        } catch (RuntimeException e) {
            view.setImageDrawable(null);
            onFailure(e);
            return;
        }
        view.setImageDrawable(drawable);
        onFinalImageSet(drawable);
    }

    private void loadFile(ImageView view) {
        String path = mUri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Fresco decodes at full size unless asked to resize. Here the sample size doubles until
        // the longer side fits: 3000×2000 gives 4 and a 750×500 bitmap.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_FILE_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            view.setImageDrawable(null);
            onFailure(new FileNotFoundException("cannot decode " + path));
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        view.setImageDrawable(drawable);
        onFinalImageSet(drawable);
    }

    private void loadNetwork(ImageView view) {
        Context context = Fresco.sContext != null ? Fresco.sContext
                : view.getContext().getApplicationContext();
        Glide.with(context)
                .load(mUri)
                .listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target,
                            boolean isFirstResource) {
                        onFailure(e != null ? e : new FileNotFoundException("cannot load " + model));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model,
                            Target<GlideDrawable> target, boolean isFromMemoryCache,
                            boolean isFirstResource) {
                        // Glide itself puts the image into the view and starts an animation.
                        notifyFinalImageSet(resource.isAnimated() ? resource : null);
                        return false;
                    }
                })
                .into(view);
    }

    private void onFinalImageSet(Drawable drawable) {
        Animatable animatable = drawable instanceof Animatable ? (Animatable) drawable : null;
        if (animatable != null && mAutoPlayAnimations) {
            animatable.start();
        }
        notifyFinalImageSet(animatable);
    }

    @SuppressWarnings("unchecked")
    private void notifyFinalImageSet(Animatable animatable) {
        if (mListener != null) {
            // The image info is always null here, where Fresco passes the image's size.
            mListener.onFinalImageSet(mId, null, animatable);
        }
    }

    private void onFailure(Throwable throwable) {
        if (mListener != null) {
            mListener.onFailure(mId, throwable);
        }
    }
}
