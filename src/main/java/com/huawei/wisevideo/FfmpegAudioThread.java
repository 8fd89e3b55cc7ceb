/*
 * Plays decoded PCM audio, pulled from an FFVPlayer, through an Android AudioTrack on its own
 * thread. run asks the player for the stream's channel count, sample rate and codec name, and
 * derives the playback rate and channel configuration from them. It then creates and starts the
 * track, loops pulling buffers until stopped, and finally releases the track. Other threads steer
 * it only through two volatile flags: interrupt clears the running flag, and pauseAudio or
 * resumeAudio choose whether fetched data is played or replaced by silence.
 */
package com.huawei.wisevideo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.huawei.wisevideo.util.log.Logger;

import java.io.UnsupportedEncodingException;

public class FfmpegAudioThread extends Thread {
    private static final String TAG = "FfmpegAudioThread";

    private AudioTrack audioTrack = null;
    private int        sampleRateInHertz = 44100;
    private int        audiochannels = 2;
    private byte[]     audiodata = null;
    /**
     * Volatile because interrupt writes it from another thread while the loop reads it.
     * initAudioTrack also clears it when track creation fails, so the write loop exits at once and
     * never touches a missing track.
     */
    private volatile boolean mIsRunning = true;
    private int        mChannelConfig = 3;
    private String     mAudioCodeType = null;
    private FFVPlayer  mFFPlayer = null;
    /**
     * Starts true, so the thread writes only silence until resumeAudio is called. Data fetched
     * while paused is thrown away, not kept for later.
     */
    private volatile boolean isPause = true;

    public FfmpegAudioThread(FFVPlayer ffPlay) {
        super();
        mFFPlayer = ffPlay;
    }


    public boolean isRunning() {
        return this.mIsRunning;
    }

    @Override
    public void run() {
        Logger.i(TAG, "run()...ID = " + Thread.currentThread().getId());
        // One-element arrays act as out-parameters that getAudioStreamInfo2 fills. The codec name
        // comes back as a zero-terminated byte buffer of up to 100 bytes.
        int[] pSampleRateInHertz = new int[1];
        int[] pChannels = new int[1];
        byte[] pCodecName = new byte[100];
        // A null player counts as a failed query, so the thread ends before any track exists.
        boolean getAudioStreamInfo2Result = (mFFPlayer != null && mFFPlayer
            .getAudioStreamInfo2(0, pChannels, pSampleRateInHertz, pCodecName));
        if (!getAudioStreamInfo2Result) {
            Logger.w(TAG, "getAudioStreamInfo failed");
            return;
        }
        boolean needResample = false;

        // Rates above 48000 are halved and every other frame is dropped. For example, 96000 plays
        // at 48000. A rate that is still above 48000 after halving is rejected, as is any rate
        // below 400.
        if (pSampleRateInHertz[0] > 48000) {
            if (pSampleRateInHertz[0] / 2 > 48000) {
                Logger.w(TAG, "getAudioStreamInfo pSampleRateInHertz ERROR!!");
                return;
            } else {
                sampleRateInHertz = pSampleRateInHertz[0] / 2;
                needResample = true;
            }
        } else if (pSampleRateInHertz[0] < 400) {
            Logger.w(TAG, "getAudioStreamInfo pSampleRateInHertz ERROR!!");
            return;
        } else {
            sampleRateInHertz = pSampleRateInHertz[0];
        }

        audiochannels = pChannels[0];
        // legacy stereo (3) and mono (2) channel configurations
        if (audiochannels >= 2) {
            mChannelConfig = 3;
        } else if (audiochannels == 1) {
            mChannelConfig = 2;
        } else {
            Logger.w(TAG, "getAudioStreamInfo audiochannels ERROR!!");
            return;
        }

        // Finds the first zero byte. If there is none, byteLen ends at 100, which parseCodecName
        // rejects, so the name becomes empty.
        int byteLen;
        for (byteLen = 0; byteLen < pCodecName.length && pCodecName[byteLen] != 0;
             byteLen++) {
        }
        mAudioCodeType = parseCodecName(pCodecName, byteLen);
        // The minimum 16-bit buffer size serves twice: as the track's buffer and as the chunk size
        // read per loop pass, doubled when resampling.
        int bufsize = AudioTrack.getMinBufferSize(sampleRateInHertz,
            mChannelConfig, AudioFormat.ENCODING_PCM_16BIT);

        // Order matters: a failed init clears mIsRunning so the loop is skipped, and release2 runs
        // only after the loop has ended.
        initAudioTrack(needResample, bufsize);
        writeAudioLoop(needResample, bufsize);
        release2();
    }

    /**
     * Parse the audio coding format of codec name.
     *
     * @param pCodecName Codec name
     * @param strLen String length
     * @return String
     */
    private String parseCodecName(byte[] pCodecName, int strLen) {
        String codecName = "";
        // Accepts lengths 1 to 99 only. A zero length or an unterminated 100-byte buffer yields
        // the empty string.
        if (strLen > 0 && strLen < pCodecName.length) {
            try {
                codecName = new String(pCodecName, 0, strLen, "ASCII");
                Logger.d(TAG, "mAudioCodeType is " + codecName);
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "Catch exception error.");
            }
        }
        return codecName;
    }

    private void release2() {
        Logger.w(TAG, "release()");
        if (audioTrack != null) {
            Logger.w(TAG, "interrupt()");
            try {
                audioTrack.stop();
            } catch (IllegalStateException e) {
                Logger.w(TAG, "release() Catch IllegalStateException error.");
            } finally {
                // Released and cleared even when stop throws, so release2 never touches the same
                // track twice.
                audioTrack.release();
                audioTrack = null;
            }
        }
    }

    public void pauseAudio() {
        this.isPause = true;
    }

    public void resumeAudio() {
        this.isPause = false;
    }

    @Override
    public void interrupt() {
        Logger.w(TAG, "interrupt()");
        // Does not call Thread.interrupt, so a thread blocked inside getAudioData2 or write is not
        // woken. The loop sees the cleared flag at its next check.
        mIsRunning = false;
    }

    private void initAudioTrack(boolean flag, int bufsize) {
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRateInHertz, mChannelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufsize,
                AudioTrack.MODE_STREAM);
            audioTrack.play();
            if (flag) {
                // When resampling, twice the bytes are read so that, after halving, about bufsize
                // bytes reach the track per write.
                audiodata = new byte[bufsize * 2];
            } else {
                audiodata = new byte[bufsize];
            }
        } catch (IllegalStateException e) {
            Logger.w(TAG, "run() Catch IllegalStateException error.");
            mIsRunning = false;
        } catch (IllegalArgumentException e) {
            Logger.w(TAG,
                "run() Catch IllegalArgumentException error. samplerate = "
                    + sampleRateInHertz + ",bufsize = " + bufsize);
            mIsRunning = false;
        }
    }

    private void writeAudioLoop(boolean flag, int bufsize) {
        // The stop condition is rechecked before the fetch and before the write, so a stop that
        // arrives between them skips the write.
        while (shouldContinue()) {
            int step = 0;
            if (shouldContinue() && mFFPlayer != null) {
                if (flag) {
                    step = mFFPlayer.getAudioData2(audiodata, bufsize * 2);
                } else {
                    step = mFFPlayer.getAudioData2(audiodata, bufsize);
                }
            }

            if (isPause) {
                step = 0;
            }
            if (shouldContinue()) {
                if (step > 0) {
                    if (flag) {
                        // Copies every other frame (one 2-byte sample, or a 4-byte stereo pair)
                        // from offset 2i to offset i. This halves the byte
                        // count, e.g. step 8192 becomes 4096 bytes written.
                        int frame = mChannelConfig == 3 ? 4 : 2;
                        for (int i = 0; i < step / 2 - 2; i += frame) {
                            System.arraycopy(audiodata, i * 2, audiodata, i, frame);
                        }
                        step /= 2;
                        audioTrack.write(audiodata, 0, step);
                    } else {
                        audioTrack.write(audiodata, 0, step);
                    }
                } else {
                    // Covers no data, a negative result and pause. A full bufsize block of zeros
                    // is written to keep the track fed; with resampling only the first half of the
                    // doubled array is cleared and written.
                    for (int i = 0; i < bufsize; i++) {
                        audiodata[i] = 0;
                    }
                    audioTrack.write(audiodata, 0, bufsize);
                }
            }
        }
    }

    private boolean shouldContinue() {
        return mIsRunning && !isInterrupted();
    }
}
