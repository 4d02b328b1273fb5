/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: the media type
 * passed to openGallery/openCamera; the stand-in handles images only.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
