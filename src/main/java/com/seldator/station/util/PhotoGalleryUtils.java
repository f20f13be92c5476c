package com.seldator.station.util;

import android.content.Context;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.seldator.station.GApp;
import com.seldator.station.R;
import com.seldator.station.network.NetworkQiniuTask;

import java.io.File;
import java.util.List;

public class PhotoGalleryUtils {

    Context mContext;
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_CROP = 1002;
    private final int REQUEST_CODE_EDIT = 1003;

    PhotoCallBack callBack;

    boolean needUpload = false;
    boolean needCrop = false;

    public PhotoGalleryUtils(Context mContext) {
        this.mContext = mContext;
    }

    public PhotoGalleryUtils setCallBack(PhotoCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public PhotoGalleryUtils setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
        return this;
    }

    public PhotoGalleryUtils setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        return this;
    }

    public void openGallery() {
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, GApp.getInstance().functionConfig,
                mOnHanlderResultCallback);
    }

    public interface PhotoCallBack {
        void onSuccess(String url);

        void onFail();
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal
            .OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() > 0) {
                if (reqeustCode == REQUEST_CODE_GALLERY || reqeustCode == REQUEST_CODE_CAMERA) {
                    String url = resultList.get(0).getPhotoPath();
                    // Cropping is requested with REQUEST_CODE_CAMERA, so its result passes the
                    // request-code check above and lands here again. needCrop was cleared first,
                    // so that second pass goes on to upload or return the path. The flag stays
                    // false afterwards, so a reused instance crops again only after another
                    // setNeedCrop(true).
                    if (needCrop) {
                        needCrop = false;
                        GalleryFinal.openCrop(REQUEST_CODE_CAMERA, url, mOnHanlderResultCallback);
                    } else if (needUpload)
                        uploadPath(url);
                    else if (null != callBack) callBack.onSuccess("file://" + url);
                }
            } else {
                // An empty or null result list only shows a toast; callBack is not called.
                Toast.makeText(mContext, R.string.pls_choice_pic, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A picker failure shows the error text it was given, then calls callBack.onFail when
            // a callback is set.
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            if (null != callBack) callBack.onFail();
        }
    };

    private void uploadPath(String mUplaodPath) {
        File file = new File(mUplaodPath);
        // A path that no longer exists is dropped silently, so the callback may never be called.
        if (file.exists()) {
            NetworkQiniuTask.getInstance().excQiniuUploadOneImage(mContext, file, new NetworkQiniuTask
                    .OnCallbackListener() {
                @Override
                public void onSuccess(String url) {
                    ALog.e("img url " + url);
                    if (null != callBack) callBack.onSuccess(url);
                }

                @Override
                public void onFail(String msg) {
                    if (null != callBack) callBack.onFail();

                }
            });
        }
    }
}
