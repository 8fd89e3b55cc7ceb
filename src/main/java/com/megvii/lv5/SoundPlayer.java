/*
 * Plays a sound through one MediaPlayer, preferring a file path when the file exists and otherwise
 * falling back to a raw resource. play resets the player, sets the source and prepares it
 * asynchronously, and playback starts once preparation is done. replayOnComplete arranges one more
 * play when the current one ends. After release the player is null, so play, reset and
 * replayOnComplete do nothing.
 */
package com.megvii.lv5;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;

public class SoundPlayer {
    public Context context;
    /**
     * Null after release; every method checks it before use.
     */
    public MediaPlayer mediaPlayer;

    public SoundPlayer(Context context) {
        this.context = context;
        this.mediaPlayer = new MediaPlayer();
    }

    public void release() {
        try {
            this.context = null;
            if (this.mediaPlayer != null) {
                // reset comes before release, and both sit in a try, so an exception from the
                // player is printed instead of thrown.
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play(int rawResourceId, String path) {
        int number = rawResourceId;
        String str = path;
        // Does nothing after release, or when neither a positive resource id nor a non-empty path
        // is given.
        if (this.mediaPlayer != null && (number > 0 || !TextUtils.isEmpty(str))) {
            try {
                this.mediaPlayer.reset();
                File f = null;
                if (!TextUtils.isEmpty(str)) {
                    f = new File(str);
                }
                // Example: a path to a missing file with id 5 plays resource 5, and an existing
                // file plays regardless of the id. A missing file with id 0 sets no source, so
                // prepareAsync throws and the catch below swallows it.
                if (f == null || !f.exists()) {
                    if (number > 0) {
                        AssetFileDescriptor fd = this.context.getResources().openRawResourceFd(number);
                        this.mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        fd.close();
                    }
                } else {
                    this.mediaPlayer.setDataSource(str);
                }
                // start runs in the prepared callback, not synchronously, and the listener is set
                // again on every play.
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        SoundPlayer.this.mediaPlayer.start();
                    }
                });
                this.mediaPlayer.prepareAsync();
            } catch (Throwable th) {
            }
        }
    }

    public void replayOnComplete(final int rawResId, final String localPath) {
        if (this.mediaPlayer == null) {
            return;
        }
        // Replaces any earlier completion listener. After replaying, the listener removes itself,
        // so the sound repeats once, and the replay's own errors are swallowed inside play.
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                try {
                    SoundPlayer.this.play(rawResId, localPath);
                    // mediaPlayer is null if release has run, and this check then skips clearing
                    // the listener.
                    if (SoundPlayer.this.mediaPlayer == null) {
                        return;
                    }
                    SoundPlayer.this.mediaPlayer.setOnCompletionListener(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
