/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: selection
 * modes for PictureSelectionModel.selectionMode.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
