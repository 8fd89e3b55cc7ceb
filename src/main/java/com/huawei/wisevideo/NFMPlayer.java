/*
 * Player facade that forwards calls to an underlying IMediaPlayer chosen by MediaPlayerFactory.
 * The static init must run first: it stores the application context, without which the
 * string-based setDataSource calls throw. Each setDataSource saves the path and asks the factory
 * for the real player, which arrives synchronously through factoryCallback, replacing
 * mIMediaPlayer and recording the engine type. It then rewires listeners, passes the source and
 * reattaches the surface. sqmCountCallback reacts to player events: it rebuilds the player after
 * one specific error and restarts playback on a completion event when asked to.
 */
package com.huawei.wisevideo;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wiseplayerimp.ISqm;
import com.huawei.wiseplayerimp.OnStartupListener;
import com.huawei.wisevideo.entity.InitParam;
import com.huawei.wisevideo.util.common.DynamicLoadTool;
import com.huawei.wisevideo.util.common.WisePlayerCreateException;
import com.huawei.wisevideo.util.log.Logger;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

/**
 * Player is responsible for receive sdk user's instruction and take action to the underlying player.
 * The underlying player is created by {@link MediaPlayerFactory}.
 *
 */
public class NFMPlayer extends BasePlayer implements ISqm {
    private static final String TAG = "NFMPlayer";

    /**
     * Static, so one init serves every instance; retryWithEngine also depends on it.
     */
    private static Context appContext = null;

    /**
     * Stays -1 until the factory reports 0 for the Android player or 1 for the dynamic one. It is
     * written in the callback and read in sqmCountCallback, both under lock.
     */
    private int engineType = -1;

    /**
     * Saved so retryWithEngine can reload the same source after an engine switch.
     */
    private String dataSourcePath;

    private NFMPlayer nextPlayer;

    private final Object lock = new Object();

    /**
     * Player constructor method.
     *
     * @param engine player engine
     */
    public NFMPlayer(int engine) {
        super(engine);

        Logger.i(TAG, "constructor contain ENGINE");

        // selectEngine writes the factory's static engine field, which affects later createPlayer
        // calls from every instance. It returns a placeholder that stands in until setDataSource.
        mIMediaPlayer = MediaPlayerFactory.selectEngine(engine);

    }

    /**
     * initialize SDK with context and parts of params.
     *
     * @param context application context
     * @param param InitParam
     * @param listener OnSDKUpdateListener
     * @param startupListener OnStartupListener
     * @throws IllegalArgumentException invalid init arguments
     */
    public static void init(Context context, InitParam param, OnSDKUpdateListener listener,
                            OnStartupListener startupListener) throws IllegalArgumentException {
        Logger.d(TAG, "NFMPlayer init");
        appContext = context;
        DynamicLoadTool.init(context, param, listener, startupListener);
    }


    @Override
    public void setDataSource(String path)
            throws IllegalStateException, IllegalArgumentException, IOException,
            SecurityException, WisePlayerCreateException {
        Logger.i(TAG, "setDataSource path");

        if (appContext == null) {
            throw new WisePlayerCreateException("context is null, please invoke init");
        }
        dataSourcePath = path;
        // The factory invokes factoryCallback before returning, so mIMediaPlayer is already
        // replaced when the null check runs.
        MediaPlayerFactory.createPlayer(appContext, Uri.parse(path), this, factoryCallback);

        if (mIMediaPlayer==null) {
            throw new WisePlayerCreateException("mIMediaPlayer is null");
        }

        // Listener and surface setup run after the swap so they act on the created player, not on
        // the placeholder.
        setListeners(this);
        mIMediaPlayer.setDataSource(path);
        setSurface();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
            throws IllegalStateException, IllegalArgumentException, IOException,
            SecurityException, WisePlayerCreateException {
        Logger.i(TAG, "setDataSource uri");

        //保存原始路径信息
        dataSourcePath = uri.toString();
        // Uses the caller's context, so this variant works without init, but a later engine retry
        // still needs appContext.
        MediaPlayerFactory.createPlayer(context, uri, this, factoryCallback);

        if (mIMediaPlayer==null) {
            throw new WisePlayerCreateException("mIMediaPlayer is null");
        }

        setListeners(this);
        mIMediaPlayer.setDataSource(context, uri, headers, cookies);
        setSurface();
    }

    @Override
    public void setDataSource(String[] urlArray)
            throws IllegalStateException, IllegalArgumentException, IOException,
            SecurityException {
        Logger.i(TAG, "setDataSource urlArray");

        if (appContext == null) {
            throw new WisePlayerCreateException("context is null, please invoke init");
        }

        // Only the first URL is used; an empty array throws ArrayIndexOutOfBoundsException here.
        dataSourcePath = urlArray[0];
        MediaPlayerFactory.createPlayer(appContext, Uri.parse(dataSourcePath), this, factoryCallback);

        if (mIMediaPlayer==null) {
            throw new WisePlayerCreateException("mIMediaPlayer is null");
        }

        setListeners(this);
        mIMediaPlayer.setDataSource(dataSourcePath);
        setSurface();
    }


    /**
     * set the NFMPlayer to play after this one.
     *
     * @param player wise media player
     */
    @Override
    public void setNextMediaPlayer(IMediaPlayer player) throws IllegalArgumentException {
        Logger.i(TAG, "setNextMediaPlayer");
        // Any IMediaPlayer that is not an NFMPlayer throws ClassCastException. The underlying
        // players are chained directly to each other.
        nextPlayer = (NFMPlayer) player;

        mNextMediaPlayer = nextPlayer.mIMediaPlayer;

        mIMediaPlayer.setNextMediaPlayer(nextPlayer.mIMediaPlayer);
    }


    /**
     * Callback method for WisePlayer to send internal data to user..
     * @param what sqm send message semantic code
     * @param obj sqm send message param
     */
    @Override
    public void sqmCountCallback(int what, Object obj) {

        // Code 7 carries an Integer error code in obj.
        if (what == 7) {
            Logger.d(TAG, "sqmCountCallback media error errorcode: " + obj);

            int currentEngineType;
            synchronized (lock) {
                currentEngineType = engineType;
            }
            // retry with another engine when the default engine finds no valid stream
            if (currentEngineType == 0
                    && (Integer) obj == 1004) {
                mIMediaPlayer.release();
                // Engine 2 is stored globally. With that value createPlayerInternal takes neither
                // the engine 1 branch nor the -1 branch, so the retry builds an
                // AndroidMediaPlayer.
                mIMediaPlayer = MediaPlayerFactory.selectEngine(2);
                setListeners(this);
                setSurface();
                try {
                    retryWithEngine();
                    prepareAsync();
                } catch (Exception iae) {
                    Logger.e(TAG, "Exception:" + iae.getMessage());
                    mIMediaPlayer.stop();
                    // A failed retry is reported to the error listener as what 102 with extra
                    // 1006.
                    mOnErrorListener.onError(mIMediaPlayer,
                            102, 1006);
                }
            }

        } else if (what == 6) {
            Logger.d(TAG, "sqmCountCallback media play complete");

            // Code 6 carries a Boolean, and playback restarts only when it is true.
            Boolean isStart = (Boolean) obj;
            if (isStart) {
                start();
            }
        }
    }

    /**
     * Runs on the caller's thread during the factory call. It also forwards the engine type to
     * iSqm under code 9.
     */
    private MediaPlayerFactory.Callback factoryCallback = new MediaPlayerFactory.Callback() {
        @Override
        public void postCreatePlayerCallBack(int type, IMediaPlayer mediaPlayer) {
            Logger.i(TAG, "setEngineType : " + type);

            synchronized (lock) {
                engineType = type;
            }

            mIMediaPlayer = mediaPlayer;
            if (iSqm != null) {
                iSqm.sqmCountCallback(9, type);
            }
        }
    };

    private void retryWithEngine() throws IllegalStateException, IllegalArgumentException, IOException,
            SecurityException, WisePlayerCreateException {
        Logger.i(TAG, "setDataSource");

        if (appContext == null) {
            throw new WisePlayerCreateException("context is null, please invoke init");
        }

        MediaPlayerFactory.createPlayerAtPosition(appContext, Uri.parse(dataSourcePath),
                this, factoryCallback, lastPosition);

        if (mIMediaPlayer==null) {
            throw new WisePlayerCreateException("mIMediaPlayer is null");
        }

        setListeners(this);
        mIMediaPlayer.setDataSource(dataSourcePath);
        setSurface();
    }

    /**
     * Set a view to play video from WisePlayer.
     *
     * @param view SurfaceView or TextureView that WisePlayer uses to render video
     */
    @Override
    public void setPlayView(View view) {
        Logger.i(TAG, "setPlayView");

        // A SurfaceView is attached through its holder, a TextureView through a new Surface
        // wrapping its SurfaceTexture; any other view is only logged.
        if (view instanceof SurfaceView) {
            setDisplay(((SurfaceView) view).getHolder());
        } else if (view instanceof TextureView) {
            setSurface(new Surface(((TextureView) view).getSurfaceTexture()));
        } else {
            Logger.w(TAG, "setPlayView: please set available view");
        }
    }
}
