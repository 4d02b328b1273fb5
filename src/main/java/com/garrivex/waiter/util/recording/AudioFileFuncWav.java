/*
 * Names the fixed file for the sign-out recording, sign_out_record.mp3, in the app's private files
 * directory, and returns it either as a File or as an absolute path.
 */
package com.garrivex.waiter.util.recording;

import android.content.Context;

import java.io.File;

/**
 * 签出录音文件的固定位置（应用的files目录）
 */
public class AudioFileFuncWav {
    private static final String MP3_FILE_NAME = "sign_out_record.mp3";

    public static File getMp3File(Context context) {
        return new File(context.getFilesDir(), MP3_FILE_NAME);
    }

    public static String getMp3FilePath(Context context) {
        return getMp3File(context).getAbsolutePath();
    }
}
