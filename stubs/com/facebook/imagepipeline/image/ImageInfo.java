/*
 * Stand-in for Fresco (com.facebook, served only with Android-native libraries): the
 * description of a loaded image that controller listeners receive. The app reads nothing from
 * it, and this stand-in hands listeners null for it.
 */
package com.facebook.imagepipeline.image;

/**
 * Fresco's ImageInfo has getWidth, getHeight and getQualityInfo; this one is empty.
 */
public interface ImageInfo {
}
