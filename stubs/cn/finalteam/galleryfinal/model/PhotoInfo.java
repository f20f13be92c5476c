/*
 * Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal, not served): one
 * picked or taken photo, given by its file path.
 */
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
