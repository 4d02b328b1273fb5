package com.garrivex.waiter.bean;

import android.media.MediaRecorder;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * MediaRecorderAudio -  封装好的录音工具类
 */
public class MediaRecorderAudio {
    private static final String AUDIO_SUFFIX = ".mp4";
    private static String audioSavePath;
    private MediaRecorder mRecorder;
    private String soundName;
    private String filePathName;

    /**
     * Creates the directory if needed. The path is concatenated directly with the file name, so it
     * must end with a separator; it is static and shared by all instances.
     */
    public static void setAudioSavePath(String audioSavePath) {
        File tempFile = new File(audioSavePath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        MediaRecorderAudio.audioSavePath = audioSavePath;
    }

    public String getPath() {
        return filePathName;
    }


    /**
     * 参数1：文件名
     * @param soundName
     */
    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    /**
     * The MediaRecorder call order matters: source, then format, then output file and encoder,
     * then prepare and start; changing it throws IllegalStateException.
     */
    public void startRecord() throws IllegalStateException, IOException {
        mRecorder = new MediaRecorder();
        // A missing name falls back to the current time in milliseconds. It is stored, so later
        // recordings by this instance reuse it and overwrite the same file.
        if (TextUtils.isEmpty(soundName))
            soundName = "" + System.currentTimeMillis();
        filePathName = audioSavePath + soundName + AUDIO_SUFFIX;
        // 设置音频录制的声音来源
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置录制的音频输出格式
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 设置录制的文件保存的路径
        mRecorder.setOutputFile(filePathName);
        // 设置录制的音频的编码
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | IllegalStateException e) {
            // A recorder that did not start is released, so stopRecord finds none to stop.
            mRecorder.release();
            mRecorder = null;
            throw e;
        }


    }

    /**
     * Safe to call without a prior start; stop then release, and the null reset allows a later
     * startRecord. stop throws when no audio was captured yet; the recorder is released anyway.
     */
    public void stopRecord() {
        if(mRecorder==null){
            return;
        }
        try {
            mRecorder.stop();
        } finally {
            mRecorder.release();
            mRecorder = null;
        }
    }


}
