/*
 * Static helpers that load images into views with Fresco or Glide, so callers pass only a view and
 * a source. The Glide overloads differ in placeholder and error drawables, scaling and
 * transformation: a File is downscaled to 150x150, string paths are fit-centered, and the circle
 * variants crop to a circle. R.mipmap.def_pic_icon is the default drawable unless the caller
 * passes another.
 */
package com.seldator.station.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.seldator.station.R;

import java.io.File;

public class ImageLoad {
    /**
     * 图片加载
     */
    public static void setIconDrawee(SimpleDraweeView simpleDraweeView, String str) {
        // The string is parsed into a Uri as given, and animated images start playing as soon as
        // they are loaded.
        Uri uri = Uri.parse(str);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        simpleDraweeView.setController(controller);
    }
    /**
     * 图片加载
     */
    public static void setIconGlide(Context context, ImageView draweeView, String str) {
        // Delegates to the four-argument overload with def_pic_icon as both placeholder and error
        // image.
        setIconGlide(context,draweeView,str,R.mipmap.def_pic_icon);
    }
    public static void setIconGlide(Context context ,ImageView view, File file) {
        Glide.with(context)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(150, 150)
                .placeholder(R.mipmap.def_pic_icon)			//设置占位图
                .error(R.mipmap.def_pic_icon)					//设置错误图片
                .into(view);
    }
    public static void setIconGlide(Context context, ImageView view, String str,int defint) {

        Glide.with(context)
                .load(str)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(defint)			//设置占位图
                .error(defint)					//设置错误图片
                .into(view);
    }
    /**
     * Sets a placeholder but no error drawable, and dontAnimate shows the result without a fade.
     */
    public static void loadImage(Context context ,ImageView image ,String path) {
        Glide.with(context).load(path)
                .fitCenter().placeholder(R.mipmap.def_pic_icon)
                .dontAnimate().into(image);
    }
    public static void loadImageCircle(Context context, ImageView image, String path) {
        loadImageCircle(context,image,path,R.mipmap.def_pic_icon);
    }
    /**
     * Sets an error drawable but no placeholder, so the view keeps its prior content while
     * loading.
     */
    public static void loadImageCircle(Context context, ImageView image, String path, int error) {
        Glide.with(context)
                .load(path)
                .bitmapTransform(new CropCircleTransformation(context))
                .dontAnimate().error(error).into(image);
    }


}
