/*
 * Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal, not served). There is
 * no gallery or camera here, so picking from the gallery or taking a photo makes a photo: a
 * JPEG image written to the cache dir (java.io.tmpdir, which Android points at the app's cache
 * dir). Cropping cuts the centre square of the given photo into a new file. The result reaches
 * the callback on the main thread, after the caller's own call, as from the picker screen.
 */
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * These calls work without GalleryFinal first being given a CoreConfig, which the library's picker
 * needs before it can open.
 */
public class GalleryFinal {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private GalleryFinal() {
    }

    /** Picks one photo. */
    public static void openGallerySingle(int requestCode, FunctionConfig config,
            OnHanlderResultCallback callback) {
        // The config is ignored here. In the library it decides whether the picker offers the
        // camera and whether a crop or preview screen follows the pick.
        deliverNewPhoto(requestCode, "IMG_", callback);
    }

    /** Picks photos; the stand-in gallery holds one. */
    public static void openGalleryMuti(int requestCode, FunctionConfig config,
            OnHanlderResultCallback callback) {
        deliverNewPhoto(requestCode, "IMG_", callback);
    }

    /** Takes a photo. */
    public static void openCamera(int requestCode, FunctionConfig config,
            OnHanlderResultCallback callback) {
        deliverNewPhoto(requestCode, "CAM_", callback);
    }

    /** Crops the photo at photoPath to its centre square. */
    public static void openCrop(final int requestCode, final String photoPath,
            final OnHanlderResultCallback callback) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap source = photoPath != null ? BitmapFactory.decodeFile(photoPath) : null;
                if (source == null) {
                    fail(requestCode, "图片不存在", callback);
                    return;
                }
                int side = Math.min(source.getWidth(), source.getHeight());
                Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                        (source.getHeight() - side) / 2, side, side);
                deliver(requestCode, "CROP_", square, callback);
            }
        });
    }

    private static void deliverNewPhoto(final int requestCode, final String prefix,
            final OnHanlderResultCallback callback) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(requestCode, prefix, drawPhoto(), callback);
            }
        });
    }

    /** A 640x480 picture: a sky over a green field with a sun. */
    private static Bitmap drawPhoto() {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(120, 180, 235));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(90, 160, 70));
        canvas.drawRect(0, 320, 640, 480, paint);
        paint.setColor(Color.rgb(250, 210, 60));
        canvas.drawCircle(500, 110, 50, paint);
        return bitmap;
    }

    private static void deliver(int requestCode, String prefix, Bitmap bitmap,
            OnHanlderResultCallback callback) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "galleryfinal");
        File file;
        OutputStream out = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            file = File.createTempFile(prefix, ".jpg", dir);
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            fail(requestCode, "图片保存失败", callback);
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setPhotoPath(file.getAbsolutePath());
        List<PhotoInfo> resultList = new ArrayList<>();
        resultList.add(photoInfo);
        if (callback != null) {
            callback.onHanlderSuccess(requestCode, resultList);
        }
    }

    private static void fail(int requestCode, String errorMsg, OnHanlderResultCallback callback) {
        if (callback != null) {
            callback.onHanlderFailure(requestCode, errorMsg);
        }
    }
}
