/*
 * Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal, not served): the
 * options a picker is opened with, made by its Builder. The stand-in picker shows no screen, so
 * it has nothing to apply them to; they are kept as given.
 */
package cn.finalteam.galleryfinal;

/**
 * Unlike the library, whose picker reads these options, nothing here reads the four fields back,
 * so no option changes what GalleryFinal delivers.
 */
public class FunctionConfig {

    private final boolean enableCamera;
    private final boolean enableCrop;
    private final boolean cropSquare;
    private final boolean enablePreview;

    private FunctionConfig(Builder builder) {
        this.enableCamera = builder.enableCamera;
        this.enableCrop = builder.enableCrop;
        this.cropSquare = builder.cropSquare;
        this.enablePreview = builder.enablePreview;
    }

    public static class Builder {
        private boolean enableCamera;
        private boolean enableCrop;
        private boolean cropSquare;
        private boolean enablePreview;

        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public Builder setCropSquare(boolean cropSquare) {
            this.cropSquare = cropSquare;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            this.enablePreview = enablePreview;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
