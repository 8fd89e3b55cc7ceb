/*
 * Plays a video on a TextureView with an ImageView placeholder stacked above it, and hides the
 * placeholder once the first video frame renders. Nearly every MediaPlayer operation goes through
 * postToHandler onto one dedicated HandlerThread, which orders the player calls and the isPrepared
 * and isWindowVisible flags they share. Preparing needs both a surface, supplied when the texture
 * becomes available, and a URI from setVideoURI, so whichever arrives second triggers
 * prepareAsync. Once prepared, playback starts only while the window is visible, pauses when it is
 * hidden or the app enters the background, and the player, surface and thread are torn down when
 * the texture is destroyed.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.lifecycle.AppStateManager;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;

import java.io.IOException;

public class GifVideoView extends RelativeLayout {
    public static final String TAG = "GifVideoView";

    public ImageView imageView;

    /**
     * Created in initialize and quit in destroyMediaPlayer; handler is nulled then, after which
     * posts are only logged.
     */
    public HandlerThread handlerThread;

    public Handler handler;

    public MediaPlayer mediaPlayer;

    public Uri videoUri;

    public Context context;

    /**
     * Looping setting applied when the player is created; setStartVideoLoop also pushes a new
     * value to an existing player.
     */
    public boolean startVideoLoop = true;

    public Surface surface;
    /**
     * Set on the media thread once the player reports prepared and cleared on destroy; starting,
     * restarting and visibility handling all check it.
     */
    public boolean isPrepared = false;

    /**
     * Window visibility as last seen on the media thread; pause also clears it when the app goes
     * to the background.
     */
    public boolean isWindowVisible = false;

    /**
     * Kept in a field so the same listener instance can be removed in destroyMediaPlayer.
     */
    public MyLifeCycleCallback.AppStateListener appStateListener;


    public GifVideoView(Context context) {
        super(context);
        initialize(context);
    }

    public GifVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public GifVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initViews() {
        TextureView textureView = new TextureView(context);
        RelativeLayout.LayoutParams animLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        animLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textureView.setLayoutParams(animLayoutParams);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Wraps the texture in a Surface for the player, then tries to prepare, which only
                // goes ahead if a URI is already set.
                GifVideoView.this.surface = new Surface(surface);
                postPrepare();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the texture itself; the player and
                // the Surface wrapper are released later on the media thread.
                postDestroyPlayer();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        addView(textureView);

        // Added after the texture view and filling the layout, so it covers the video until
        // rendering starts; it also takes the layout's background drawable.
        imageView = new ImageView(context);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackground(getBackground());
        addView(imageView);
    }

    public final void setupPlayer() {
        // The player is created on the thread running the constructor; the prepared and seek
        // callbacks set below re-post their work to the media thread.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(startVideoLoop);
        mediaPlayer.setOnPreparedListener(this::onPlayerPrepared);
        mediaPlayer.setOnInfoListener(this::onPlayerInfo);
        mediaPlayer.setOnSeekCompleteListener(this::onSeekComplete);
        mediaPlayer.setOnErrorListener(GifVideoView::onPlayerError);
    }

    /**
     * 设置替代图片的drawable
     *
     * @param drawable drawable
     */
    public void setImageDrawable(Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * 设置替代图片的路径
     *
     * @param url 服务器url
     */
    public void setImagePath(String url) {
        if (imageView == null) {
            return;
        }
        // An IllegalArgumentException from the image loader is logged instead of thrown.
        try {
            WalletImageLoader.loadImage(new WalletImageRequest(false,
                    "GifVideoView",
                    context,
                    imageView)
                    .setUrl(url));
        } catch (IllegalArgumentException of) {
            LogC.error(TAG,
                    "You cannot start a load for a destroyed activity");
        }
    }

    /**
     * 视频是否循环循环
     *
     * @param enable 是否循环
     */
    public void setStartVideoLoop(boolean enable) {
        startVideoLoop = enable;
        postToHandler("setStartVideoLoop", () -> {
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(enable);
            }
        });
    }

    /**
     * 设置视频uri
     *
     * @param uri 视频uri
     */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        postPrepare();
    }

    public final void destroyMediaPlayer() {
        // Runs on the media thread via postDestroyPlayer. It quits its own thread with quitSafely,
        // so messages already due still run, while later posts find handler null and are only
        // logged.
        AppStateManager.getInstance().removeListener(appStateListener);
        isPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        handlerThread.quitSafely();
        handlerThread = null;
        handler = null;
    }

    public final void pause() {
        // Clearing the flag also stops setScreenOn and startVideoOnly from starting playback until
        // the window is reported visible again.
        isWindowVisible = false;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            LogC.failure(TAG,
                    "enterBackground error: " + e.getMessage());
        }
    }

    public final void preparedMediaPlayer() {
        try {
            // Runs only when the player, surface and URI all exist; an IOException or
            // IllegalStateException, for example from a player that is no longer idle, is only
            // logged.
            if (mediaPlayer != null && surface != null && videoUri != null) {
                LogC.info(TAG,
                        "preparedMediaPlayer prepareAsync");
                mediaPlayer.setDataSource(getContext(), videoUri);
                mediaPlayer.setSurface(surface);
                mediaPlayer.setScreenOnWhilePlaying(true);
                // prepareAsync returns at once, and onPlayerPrepared follows when the player is
                // ready.
                mediaPlayer.prepareAsync();
            }
        } catch (IOException | IllegalStateException e) {
            LogC.error(TAG,
                    "preparedMediaPlayer onError: " + e.getClass());
        }
    }

    public final void startVideoOnly() {
        // Reached after a seek completes, so a restart resumes only when prepared and visible.
        if (mediaPlayer != null && isPrepared && isWindowVisible) {
            mediaPlayer.start();
        }
    }

    public final void restartMediaPlayer() {
        if (mediaPlayer != null && isPrepared) {
            // Pausing then seeking to 0 leads to onSeekComplete, which posts startVideoOnly to
            // play again from the start.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.seekTo(0);
        }
    }

    public final void postPrepare() {
        postToHandler("preparedMediaPlayer", this::preparedMediaPlayer);
    }

    public void restart() {
        postToHandler("restart", this::restartMediaPlayer);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        postToHandler("onWindowVisibilityChanged", () -> {
            LogC.info(TAG,
                    "onWindowVisibilityChanged, visibility: " + visibility + " isPrepared: " + isPrepared);
            // When prepared, playback follows visibility. When not yet prepared, hiding still
            // tries pause, and an IllegalStateException from the player in that state is logged.
            isWindowVisible = (visibility == View.VISIBLE);
            if (mediaPlayer != null) {
                if (isPrepared) {
                    boolean isPlaying = mediaPlayer.isPlaying();
                    if (isWindowVisible) {
                        if (!isPlaying) {
                            mediaPlayer.start();
                        }
                    } else {
                        if (isPlaying) {
                            mediaPlayer.pause();
                        }
                    }
                } else {
                    if (!isWindowVisible) {
                        try {
                            mediaPlayer.pause();
                        } catch (IllegalStateException e) {
                            LogC.failure(TAG,
                                    "onWindowVisibilityChanged, mediaPlayer pause error: " + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    public final void postDestroyPlayer() {
        postToHandler("destroyMediaPlayer", this::destroyMediaPlayer);
    }

    public final void postToHandler(String name, Runnable runnable) {
        // Read once into a local so the null check and the post use the same handler; the log
        // records whether the post was accepted.
        Handler currentHandler = handler;
        if (currentHandler != null) {
            LogC.info(TAG,
                    name + " handler post: " + currentHandler.post(runnable));
        } else {
            LogC.error(TAG,
                    name + " handler is null");
        }
    }

    public final void initialize(Context context) {
        this.context = context;
        // The handler exists before initViews and setupPlayer, so the texture callbacks always
        // have a handler to post to.
        handlerThread = new HandlerThread("GifVideoView_media_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        initViews();
        setupPlayer();
        appStateListener = this::enterBackground;
        //添加后台监听
        AppStateManager.getInstance().addListener(appStateListener);
    }

    /**
     * Returning true marks the error handled, so MediaPlayer does not go on to call an
     * OnCompletionListener.
     */
    public static boolean onPlayerError(
            MediaPlayer mp, int what, int extra) {
        LogC.error(TAG,
                "video onError what = " + what + ", extra = " + extra);
        return true;
    }

    public final boolean onPlayerInfo(
            MediaPlayer mp, int what, int extra) {
        LogC.info(TAG,
                "onInfo: what = " + what);
        // Unlike the other player callbacks this one is not posted to the media thread; it hides
        // the placeholder on the thread that delivers the event. Returning false leaves the info
        // unhandled.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && imageView.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.GONE);
        }
        return false;
    }

    public final void onSeekComplete(MediaPlayer mp) {
        postToHandler("onSeekComplete", this::startVideoOnly);
    }

    public final void onPlayerPrepared(MediaPlayer mp) {
        postToHandler("onPrepared", this::setScreenOn);
    }

    public final void enterBackground() {
        postToHandler("enterBackground", this::pause);
    }

    /**
     * Runs on the media thread after preparation: marks the player prepared, scales video to fit
     * the texture and starts only if the window is visible; any exception is logged.
     */
    public final void setScreenOn() {
        try {
            isPrepared = true;
            if (mediaPlayer != null) {
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                if (isWindowVisible) {
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            LogC.failure(TAG,
                    "setOnPreparedListener error: " + e.getMessage());
        }
    }
}
