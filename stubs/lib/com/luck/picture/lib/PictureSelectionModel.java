/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: the chained
 * options of one pick. The platform picker cannot enforce a minimum, and thumbnail size, preview
 * and zoom belong to the library's own screens, so those options are accepted and not used.
 * The camera gets a content:// address of the app's FileProvider (authority
 * "<package>.fileprovider", declared in the app's manifest) for a file in PictureFileUtils'
 * folder, and writes the photo into that file.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;

public class PictureSelectionModel {
    private final Activity activity;
    private final boolean camera;
    /**
     * There is no cap by default in this stub; the library's default maximum is nine.
     */
    private int maxSelectNum = Integer.MAX_VALUE;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.appContext = activity.getApplicationContext();
        Intent intent;
        if (camera) {
            File file = new File(PictureFileUtils.getCacheDir(activity), "camera_" + System.currentTimeMillis() + ".jpg");
            PictureSelector.captureFile = file;
            PictureSelector.maxSelect = 1;
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            PictureSelector.captureFile = null;
            PictureSelector.maxSelect = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The platform picker does not cap the count at maxSelect, unlike the library's own
            // picker.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, PictureSelector.maxSelect > 1);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
