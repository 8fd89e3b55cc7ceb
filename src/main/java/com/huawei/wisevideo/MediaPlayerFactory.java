package com.huawei.wisevideo;

import android.content.Context;
import android.net.Uri;

import com.huawei.android.feature.install.localinstall.FeatureLocalInstallManager;
import com.huawei.android.feature.module.DynamicModule;
import com.huawei.android.feature.module.DynamicParams;
import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wisevideo.util.common.DynamicLoadTool;
import com.huawei.wisevideo.util.common.SdkToolUtils;
import com.huawei.wisevideo.util.common.StringTool;
import com.huawei.wisevideo.util.common.WisePlayerCreateException;
import com.huawei.wisevideo.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaPlayer Factory.
 */
final class MediaPlayerFactory {
    private static final String TAG = "MediaPlayerFactory";

    /**
     * Shared by every player in the process; the last selectEngine call wins. -1 means the engine
     * is chosen from the uri.
     */
    private static int sEngine = -1;

    private MediaPlayerFactory() {
        Logger.d(TAG, "private default constructor avoid Object creating");
    }


    /**
     * create is responsible for creating {@link AndroidMediaPlayer} or a dynamically loaded
     * player according to the selected engine, the uri engine and device's android version.
     * The dynamically loaded player is only used from android L on, otherwise
     * {@link AndroidMediaPlayer}
     *
     * @param context Context
     * @param uri player url
     * @param mPlayer player
     * @param callback Callback
     * @throws WisePlayerCreateException player create exception error
     */
    static void createPlayer(Context context, Uri uri, IMediaPlayer mPlayer,
        Callback callback)
        throws WisePlayerCreateException {
        Logger.d(TAG, "newInstance default Uri sEngine: " + sEngine);
        createPlayerInternal(context, uri, mPlayer, sEngine, callback);
    }

    /**
     * create is responsible for creating {@link AndroidMediaPlayer} or a dynamically loaded
     * player according to the selected engine, the uri engine and device's android version.
     * The dynamically loaded player is only used from android L on, otherwise
     * {@link AndroidMediaPlayer}
     *
     * @param context Context
     * @param uri player url
     * @param mplayer player
     * @param callback Callback
     * @param position data position
     * @throws WisePlayerCreateException player create exception error
     */
    static void createPlayerAtPosition(Context context, Uri uri, IMediaPlayer mplayer,
        Callback callback, int position)
        throws WisePlayerCreateException {
        Logger.d(TAG, "newInstance default Uri sEngine: " + sEngine);
        createPlayerInternal(context, uri, mplayer, sEngine, callback);
    }

    /**
     * Stores the engine used by later player creation and returns a placeholder player.
     *
     * @param engine Engines can be selected
     * @return IMediaPlayer
     */
    static IMediaPlayer selectEngine(int engine) {
        // Only records the engine. The real player is created later in createPlayer, and this
        // placeholder is replaced through the callback.
        sEngine = engine;
        return DummyMediaPlayer.getInstance();
    }

    private static void postAndroidPlayer(IMediaPlayer mPlayer, Callback callback) {
        IMediaPlayer iMediaPlayer;
        iMediaPlayer = new AndroidMediaPlayer(mPlayer);
        // Type 0 reports the android player; type 1 reports the dynamically loaded one.
        postCreateResult(callback, 0, iMediaPlayer);
    }

    private static void createPlayerInternal(Context context, Uri uri, IMediaPlayer mPlayer, int engine,
        Callback callback)
        throws WisePlayerCreateException {
        // Below android L the android player is always used, whatever the engine.
        if (SdkToolUtils.isLeastLVersion()) {
            FeatureLocalInstallManager mFeatureLocalInstall = new FeatureLocalInstallManager(context);
            // Engine 1 demands the dynamic player. A missing module throws instead of falling
            // back, and the only fallback is on N with a nonzero init result.
            if (engine == 1) {
                if (mFeatureLocalInstall.getInstallModules().contains("wiseplayercore")) {
                    IMediaPlayer iMediaPlayer = createDynamicPlayer(context, mPlayer);
                    if (iMediaPlayer != null) {
                        postCreateResult(callback, 1, iMediaPlayer);
                        return;
                    } else if (SdkToolUtils.isNVersion()
                        && DynamicLoadTool.getInitResult() != 0) {
                        // fall back to the android player
                        postAndroidPlayer(mPlayer, callback);
                        return;
                    } else {
                        Logger.e(TAG, "iMediaPlayer = null");
                        throw new WisePlayerCreateException("create dmp failed");
                    }
                } else {
                    throw new WisePlayerCreateException("create dmp failed");
                }
            } else if (engine == -1) {
                // With engine -1, only a uri mapped to engine 1 tries the dynamic player. Any
                // failure there falls through to the android player, and so does any other engine
                // value.
                switch (StringTool.getEngine(uri)) {
                    case 1:
                        if (mFeatureLocalInstall.getInstallModules().contains("wiseplayercore")) {
                            IMediaPlayer mIMediaPlayer = createDynamicPlayer(context, mPlayer);
                            if (mIMediaPlayer != null) {
                                postCreateResult(callback, 1, mIMediaPlayer);
                                return;
                            }
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        Logger.d(TAG, "android api level is " + SdkToolUtils.getAndroidVersion());
        postAndroidPlayer(mPlayer, callback);
    }

    private static IMediaPlayer createDynamicPlayer(Context context, IMediaPlayer mPlayer) {
            IMediaPlayer mIMediaPlayer = null;
            DynamicModule mDynamicModule = new DynamicModule("wiseplayercore");
            List<DynamicParams> dParams =  new ArrayList<DynamicParams>();
            dParams.add(new DynamicParams(Context.class, context));
            dParams.add(new DynamicParams(IMediaPlayer.class, mPlayer));
            try {
                // A negative init result skips loading, so null is returned.
                if (DynamicLoadTool.getInitResult() >= 0) {
                    mIMediaPlayer =
                            (IMediaPlayer) mDynamicModule.getClassInstance("com.huawei.wisevideo.WiseMediaPlayer",
                                    dParams);
                }
            } catch (IllegalArgumentException e) {
                // Only IllegalArgumentException is caught; other failures from getClassInstance
                // propagate to the caller.
                Logger.e(TAG, "dynamic loading failure");
            }
            return mIMediaPlayer;
    }

    private static void postCreateResult(Callback callback, int type, IMediaPlayer player) {
        // Without a callback the created player is dropped, so callers that rely on the callback
        // to store it keep their old player.
        if (callback != null) {
            callback.postCreatePlayerCallBack(type, player);
        }
    }

    protected interface Callback {
        void postCreatePlayerCallBack(int type, IMediaPlayer player);
    }
}
