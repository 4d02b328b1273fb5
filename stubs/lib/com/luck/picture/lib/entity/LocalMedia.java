/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: one picked
 * picture, as a local file path.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
