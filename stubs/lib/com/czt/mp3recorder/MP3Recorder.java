// Stand-in for the mp3recorder library's com.czt.mp3recorder.MP3Recorder. It records the
// microphone through android.media.AudioRecord (16 kHz, mono, 16-bit PCM) on a background thread
// and writes the raw PCM samples to the file: there is no MP3 encoder here, so the file holds
// headerless PCM, not MP3.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MP3Recorder {

    /**
     * The library's recorder records at 44.1 kHz by default; this stub uses 16 kHz.
     */
    private static final int SAMPLE_RATE = 16000;

    private final File mFile;
    private volatile boolean mRecording;
    private AudioRecord mRecord;
    private Thread mThread;

    public MP3Recorder(File file) {
        mFile = file;
    }

    /** Starts recording into the file; IOException when the microphone or the file can't be opened. */
    public void start() throws IOException {
        if (mRecording) {
            return;
        }
        final int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) {
            throw new IOException("AudioRecord buffer size " + size);
        }
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2);
        } catch (RuntimeException e) {
            throw new IOException("AudioRecord failed", e);
        }
        final OutputStream out;
        try {
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("AudioRecord not initialised");
            }
            out = new FileOutputStream(mFile);
            record.startRecording();
        } catch (IOException | RuntimeException e) {
            record.release();
            throw e instanceof IOException ? (IOException) e : new IOException("AudioRecord failed", e);
        }
        mRecord = record;
        mRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                long begin = System.nanoTime();
                long written = 0;
                try {
                    while (mRecording) {
                        int n = record.read(buffer, 0, buffer.length);
                        if (n < 0) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        written += n;
                        // read() blocks on a device; a source that answers at once is held to real time
                        long ahead = written * 1000 / (SAMPLE_RATE * 2) - (System.nanoTime() - begin) / 1000000;
                        if (ahead > 0) {
                            Thread.sleep(ahead);
                        }
                    }
                } catch (IOException | InterruptedException ignored) {
                    // disk full, file gone or interrupted: keep what was written
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                    record.release();
                }
            }
        }, "MP3Recorder");
        mThread.start();
    }

    /** Stops recording; returns once the file is complete. */
    public void stop() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mRecord.stop();
        try {
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mRecord = null;
        mThread = null;
    }
}
