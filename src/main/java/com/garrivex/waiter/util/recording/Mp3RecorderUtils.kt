/*
 * Keeps one shared recorder, reached through the lazy companion instance, that writes an MP3 to
 * the path AudioFileFuncWav gives for the context. startRecording clears any old file and starts a
 * new MP3Recorder; stopRecording stops it and returns that path only when the file holds more than
 * 10 bytes, otherwise null.
 */
package com.garrivex.waiter.util.recording

import android.content.Context
import com.garrivex.waiter.util.FileUtils
import com.czt.mp3recorder.MP3Recorder
import java.io.File
import java.io.IOException

class Mp3RecorderUtils {
    private var mRecorder: MP3Recorder? = null

    companion object {
        val instance: Mp3RecorderUtils by lazy { Mp3RecorderUtils() }
    }

    @Throws(IOException::class)
    fun startRecording(context: Context) {
        // Deleting first means a take that writes nothing leaves no file, so stopRecording returns
        // null rather than a path to an earlier take.
        FileUtils.deleteFile(AudioFileFuncWav.getMp3FilePath(context))
        mRecorder = MP3Recorder(AudioFileFuncWav.getMp3File(context))
        mRecorder?.start();
    }
    fun stopRecording(context: Context):String? {
        mRecorder?.stop()
        val mp3File = File(AudioFileFuncWav.getMp3FilePath(context))
        // Only a file with actual content counts as a recording
        return if (mp3File.isFile && mp3File.exists() && mp3File.length() > 10){
            AudioFileFuncWav.getMp3FilePath(context)
        } else {
            null
        }
    }
}
