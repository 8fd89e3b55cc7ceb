/*
 * Wraps a playback engine chosen by PlayerFactory behind the IMediaPlayer and ISqm interfaces, so
 * playback calls are forwarded to the wrapped player, most of them with a log line. The static
 * init must run first: it sets up logging, hands the parameters to either the NFMPlayer or the
 * SQMPlayer backend, and may bind a remote activation service whose connection callback records a
 * check date. The data-source and error-listener setters register this wrapper as the engine's
 * ISqm, which lets sqmCountCallback record the engine type the engine reports back. The bitrate
 * and play-mode helpers go through the wrapped player's numeric property flags, while the
 * wrapper's own getProperties and setProperties return fixed values.
 */
package com.huawei.wisevideo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.huawei.himovie.IActivationService;
import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wiseplayerimp.ISqm;
import com.huawei.wiseplayerimp.OnStartupListener;
import com.huawei.wisevideo.entity.InitBitrateParam;
import com.huawei.wisevideo.entity.InitParam;
import com.huawei.wisevideo.util.common.Constants;
import com.huawei.wisevideo.util.common.DynamicLoadTool;
import com.huawei.wisevideo.util.common.PropertiesUtil;
import com.huawei.wisevideo.util.common.SdkToolUtils;
import com.huawei.wisevideo.util.common.StringTool;
import com.huawei.wisevideo.util.common.Utils;
import com.huawei.wisevideo.util.common.WisePlayerCreateException;
import com.huawei.wisevideo.util.hianalytics.HAConfigInfo;
import com.huawei.wisevideo.util.hianalytics.HiAnalyticsHelper;
import com.huawei.wisevideo.util.log.Logger;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

public class WisePlayer implements IMediaPlayer, ISqm {
    private static final String TAG = "WisePlayer";

    /**
     * Set to the result of Logger.init. While it is false, each init call retries the logging
     * setup and ends by throwing.
     */
    private static boolean sLogInit = false;

    /**
     * Application context saved by init and shared by all instances. The service connection
     * callback reads it, and it stays null until init receives a non-null context.
     */
    private static Context context;

    /**
     * Single static connection used by init's bindService call. It acts only when the connected
     * component's class name matches the expected activation service, and otherwise it just logs.
     */
    private static ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.i(TAG, "onServiceDisconnected:" + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            String componentName = name.getClassName();
            Logger.i(TAG, "onServiceConnected.");
            if (componentName.equals("com.huawei.video.boot.impl.service.ActivationService")) {
                IActivationService activationService = IActivationService.Stub.asInterface(binder);
                try {
                    // The check date property is written only when checkVideoService returns
                    // without throwing. Any failure is logged and swallowed, so a failed check is
                    // tried again whenever a later init binds again.
                    if (null != context) {
                        activationService.checkVideoService(context.getPackageName());
                        PropertiesUtil.setProperties(context, "check_date", Utils.getCurrentDate());
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "onServiceConnected RemoteException:" + e.getMessage());
                } catch (Exception e) {
                    Logger.w(TAG, "onServiceConnected Exception:" + e.getMessage());
                }
            } else {
                Logger.w(TAG, "onServiceConnected:" + name + ", but it is invalid.");
            }
        }
    };

    /**
     * The engine that every IMediaPlayer call is delegated to. It is set by the constructors and
     * never replaced.
     */
    private IMediaPlayer player;

    /**
     * Left at -1 by both constructors. Only sqmCountCallback with type 9 changes it, so
     * getEngineType returns -1 until the engine reports.
     */
    int engineType = -1;

    public WisePlayer() {
        Logger.i(TAG, "default constructor");
        player = PlayerFactory.createPlayer(-1);
    }

    /**
     * The requested engine type goes only to PlayerFactory. It is not stored in the engineType
     * field.
     */
    public WisePlayer(int engineType) {
        Logger.i(TAG, "constructor contain engine");
        player = PlayerFactory.createPlayer(engineType);
    }

    /**
     * Convenience form with the log file count and size fixed at 0 and no startup listener.
     */
    public static void init(Context context, int logLevel, String logPath, boolean isDynamicLoad,
                            OnSDKUpdateListener listener) throws IllegalArgumentException {
        InitParam param = new InitParam();
        param.setLogLevel(logLevel);
        param.setLogPath(logPath);
        param.setLogFileNum(0);
        param.setLogFileSize(0);
        param.setDynamicLoad(isDynamicLoad);
        init(context, param, listener, null);
    }

    /**
     * Same as the shorter overload, but with a log file count and size chosen by the caller.
     */
    public static void init(Context context, int logLevel, String logPath, int fileNum, int fileSize,
                            boolean isDynamicLoad, OnSDKUpdateListener listener) throws IllegalArgumentException {
        InitParam initParam = new InitParam();
        initParam.setLogLevel(logLevel);
        initParam.setLogPath(logPath);
        initParam.setLogFileNum(fileNum);
        initParam.setLogFileSize(fileSize);
        initParam.setDynamicLoad(isDynamicLoad);
        init(context, initParam, listener, null);
    }

    /**
     * A null context makes this return silently without setting anything up. A null param is
     * replaced by defaults: logging closed, empty log path, zero file count and size, and dynamic
     * load off. The backend init and the optional service binding both run before the final check.
     * So when logging failed to initialise, the caller gets IllegalArgumentException after those
     * side effects have already happened.
     */
    public static void init(Context context, InitParam param, OnSDKUpdateListener listener,
                            OnStartupListener startup) throws IllegalArgumentException {
        if (null == context) {
            Logger.w(TAG, "init context is null");
            return;
        }
        // Only the application context is kept in the static field, so an Activity passed in is
        // not retained by it.
        WisePlayer.context = context.getApplicationContext();
        InitParam initParam = param;

        if (null == initParam) {
            initParam = new InitParam();
            initParam.setLogLevel(Logger.Level.CLOSE.getVal());
            initParam.setLogPath("");
            initParam.setLogFileNum(0);
            initParam.setLogFileSize(0);
            initParam.setDynamicLoad(false);
        }
        // After the first successful Logger.init, later calls keep its log path and level and
        // ignore the new ones.
        if (!sLogInit) {
            sLogInit = Logger.init(WisePlayer.context, "Wisevideo:", initParam.getLogPath(),
                Logger.Level.valueOf(initParam.getLogLevel()));
        }

        Logger.i(TAG, "WisePlayer init versionCode:" + getVersionCode() + " android version:"
            + SdkToolUtils.getAndroidVersion() + " sLogInit:" + sLogInit + " FLAVOR:base");

        // Exactly one backend is initialised, chosen by the build-wide SDK type check.
        if (isFfmpegSdk()) {
            NFMPlayer.init(WisePlayer.context, initParam, listener, startup);
        } else {
            SQMPlayer.init(WisePlayer.context, initParam, listener, startup);
        }

        // The activation service is bound only in a process whose name does not end with
        // ":player", and only when Utils.isNeedCheckService allows it. BIND_AUTO_CREATE starts the
        // service if it is not already running.
        if (!Utils.getCurProcessName(WisePlayer.context).endsWith(":player")
            && Utils.isNeedCheckService(WisePlayer.context)) {
            final Intent intent = new Intent();
            intent.setAction("com.huawei.himovie.activation");
            intent.setPackage("com.huawei.himovie");
            WisePlayer.context.bindService(intent, conn, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            Logger.i(TAG, "WisePlayer init need check");
        }
        if (!sLogInit) {
            throw new IllegalArgumentException("init log fail");
        }
    }

    /**
     * Returns true when the FFMPEG SDK type value equals "base". In that case init goes to
     * NFMPlayer, and the data-report and update entry points become logged no-ops.
     */
    private static boolean isFfmpegSdk() {
        return Constants.SdkType.FFMPEG.getVal().equals("base");
    }

    /**
     * Acts only when DynamicLoadTool reports an init result of -1. It then builds a default-engine
     * player just to commit an abnormal event, and does so only if the factory returned an
     * SQMPlayer.
     */
    private static void reportAbnormalData() {
        int initCode = DynamicLoadTool.getInitResult();
        if (initCode == -1) {
            Logger.i(TAG, "commitAbnormalData ");
            IMediaPlayer eventPlayer = PlayerFactory.createPlayer(-1);
            if (eventPlayer instanceof SQMPlayer) {
                ((SQMPlayer) eventPlayer).commitAbnormalEvent();
            }
        }
    }

    /**
     * Initialises the analytics helper with the given config, then reports a failed dynamic load
     * if there was one. Skipped entirely in the ffmpeg build.
     */
    public static void enableDataReport(Context ctx, HAConfigInfo config) {
        if (isFfmpegSdk()) {
            Logger.w(TAG, "ffmpeg sdk not support enableDataReport");
            return;
        }
        HiAnalyticsHelper.getInstance().initAnalyticsSdk(ctx, config);
        reportAbnormalData();
    }

    public static void disableDataReport() {
        if (isFfmpegSdk()) {
            Logger.w(TAG, "ffmpeg sdk not support disableDataReport");
            return;
        }
        HiAnalyticsHelper.getInstance().setEnableReport(false);
    }

    public static void checkUpdate() {
        if (isFfmpegSdk()) {
            Logger.w(TAG, "ffmpeg sdk not support checkUpdate");
            return;
        }
        SQMPlayer.checkUpdate();
    }

    public static void update() {
        if (isFfmpegSdk()) {
            Logger.w(TAG, "ffmpeg sdk not support update");
            return;
        }
        SQMPlayer.update();
    }

    /**
     * In the ffmpeg build this returns true without doing anything. Otherwise it returns whatever
     * SQMPlayer.cancelUpdate returns.
     */
    public static boolean cancelUpdate() {
        if (isFfmpegSdk()) {
            Logger.w(TAG, "ffmpeg sdk not support cancelUpdate");
            return true;
        }
        return SQMPlayer.cancelUpdate();
    }

    /**
     * Uses engine type -1, the same value the default constructor passes to PlayerFactory.
     */
    public static WisePlayer create(Context context, Uri uri, SurfaceHolder holder) throws IllegalArgumentException {
        Logger.i(TAG, "WisePlayer create");
        return create(context, uri, holder, -1);
    }

    /**
     * A null uri throws before any engine is created, and headers and cookies are passed as null.
     * This calls the engine's setDataSource directly, so this wrapper is not registered as the
     * ISqm here. An IOException from setDataSource is only logged, and the display is attached and
     * the player returned either way.
     */
    public static WisePlayer create(Context context, Uri uri, SurfaceHolder holder, int engineType)
        throws WisePlayerCreateException, IllegalArgumentException {
        Logger.i(TAG, "WisePlayer create engine:" + engineType);
        if (null == uri) {
            Logger.e(TAG, "uri is null");
            throw new IllegalArgumentException("uri is null");
        }

        WisePlayer player = new WisePlayer(engineType);
        try {
            player.player.setDataSource(context, uri, null, null);
        } catch (IOException e) {
            Logger.e(TAG, "set DataSource failed");
            player.player.setDisplay(holder);
            return player;
        }
        player.player.setDisplay(holder);
        return player;
    }

    @Override
    public void release() {
        Logger.i(TAG, "WisePlayer release");
        player.release();
    }

    /**
     * Besides forwarding the listener, this registers the wrapper as the engine's ISqm, so
     * sqmCountCallback receives the engine's reports.
     */
    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        Logger.i(TAG, "setOnErrorListener");
        player.setSqm(this);
        player.setOnErrorListener(listener);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        Logger.i(TAG, "setOnPreparedListener");
        player.setOnPreparedListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        Logger.i(TAG, "setOnBufferingUpdateListener");
        player.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        Logger.i(TAG, "setOnVideoSizeChangedListener");
        player.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        Logger.i(TAG, "setOnInfoListener");
        player.setOnInfoListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        Logger.i(TAG, "setOnSeekCompleteListener");
        player.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        Logger.i(TAG, "setOnCompletionListener");
        player.setOnCompletionListener(listener);
    }

    /**
     * Ignores the argument apart from logging. The wrapper registers only itself with its engine,
     * in the data-source and error-listener setters.
     */
    @Override
    public void setSqm(ISqm sqm) {
        Logger.i(TAG, "setSqm");
    }

    /**
     * Rejects a path that StringTool.isEmpty treats as empty, before registering this wrapper and
     * forwarding the call.
     */
    @Override
    public void setDataSource(String path)
        throws IllegalStateException, IllegalArgumentException, IOException, SecurityException,
        WisePlayerCreateException {
        Logger.i(TAG, "setDataSource path");
        if (StringTool.isEmpty(path)) {
            Logger.e(TAG, "path is empty");
            throw new IllegalArgumentException("path is empty");
        }
        player.setSqm(this);
        player.setDataSource(path);
    }

    /**
     * Only the uri is checked. Headers and cookies go to the engine as given, null included.
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
        throws IllegalStateException, IllegalArgumentException, IOException, SecurityException,
        WisePlayerCreateException {
        Logger.i(TAG, "setDataSource uri");
        if (null == uri) {
            Logger.e(TAG, "uri is empty");
            throw new IllegalArgumentException("uri is empty");
        }
        player.setSqm(this);
        player.setDataSource(context, uri, headers, cookies);
    }

    /**
     * A null or zero-length array is rejected. The individual entries are not checked here.
     */
    @Override
    public void setDataSource(String[] path)
        throws IllegalStateException, IllegalArgumentException, IOException, SecurityException,
        WisePlayerCreateException {
        Logger.i(TAG, "setDataSource urlArray");
        if ((null == path) || (path.length <= 0)) {
            Logger.e(TAG, "urlArray is null");
            throw new IllegalArgumentException("urlArray is empty");
        }
        player.setSqm(this);
        player.setDataSource(path);
    }

    @Override
    public void setPlayView(View playSurfaceView) throws IllegalStateException {
        Logger.i(TAG, "setPlayView");
        player.setPlayView(playSurfaceView);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) throws IllegalStateException {
        Logger.i(TAG, "setDisplay");
        player.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) throws IllegalStateException {
        Logger.i(TAG, "setSurface");
        player.setSurface(surface);
    }

    @Override
    public void prepareAsync() throws IllegalStateException, IOException {
        Logger.i(TAG, "prepareAsync");
        player.prepareAsync();
    }

    @Override
    public void prepare() throws IllegalStateException, IOException {
        Logger.i(TAG, "prepare");
        player.prepare();
    }

    @Override
    public void start() throws IllegalStateException {
        Logger.i(TAG, "start");
        player.start();
    }

    @Override
    public void pause() throws IllegalStateException {
        Logger.i(TAG, "pause");
        player.pause();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        Logger.i(TAG, "seekTo");
        player.seekTo(msec);
    }

    @Override
    public void stop() throws IllegalStateException {
        Logger.i(TAG, "stop");
        player.stop();
    }

    @Override
    public void reset() {
        Logger.i(TAG, "reset");
        player.reset();
    }

    /**
     * The getters and setters from here through getPlaySpeed forward unchanged and, unlike the
     * lifecycle calls above, write no log line.
     */
    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() throws IllegalStateException {
        return player.isPlaying();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public void setVideoScalingMode(int mode) {
        player.setVideoScalingMode(mode);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public PersistableBundle getMetrics() {
        return player.getMetrics();
    }

    @Override
    public void setPlaySpeed(float speed) throws IllegalStateException, IllegalArgumentException {
        player.setPlaySpeed(speed);
    }

    @Override
    public float getPlaySpeed() throws IllegalStateException {
        return player.getPlaySpeed();
    }

    /**
     * Always returns null. Property reads go through the dedicated helpers below, which call the
     * wrapped player's getProperties directly.
     */
    @Override
    public Object getProperties(int flag) {
        Logger.i(TAG, "getProperties is NA");
        return null;
    }

    /**
     * Always returns 1 without touching the engine. The helpers below call the wrapped player's
     * setProperties directly instead.
     */
    @Override
    public int setProperties(int flag, Object... objs) {
        Logger.i(TAG, "setProperties is NA");
        return 1;
    }

    /**
     * Reads property flag 5000 from the engine and returns it only when it is a String. Anything
     * else, null included, gives null.
     */
    public String getVideoFlowList() {
        Logger.i(TAG, "getVideoFlowList");
        Object observerObj = player.getProperties(5000);
        if ((null != observerObj) && observerObj instanceof String) {
            String streamInfo = (String) observerObj;
            Logger.i(TAG, "streamInfo: " + streamInfo);
            return streamInfo;
        } else
            return null;
    }

    /**
     * Passes the low and high bounds, in that order, under flag 5002 and hands back the engine's
     * return code unchanged.
     */
    public int setRangePlayerBitrate(int lowBitrate, int highBitrate) {
        Logger.i(TAG, "setRangePlayerBitrate");
        return player.setProperties(5002, lowBitrate, highBitrate);
    }

    public int switchBitrateDesignated(int bitrate) {
        Logger.i(TAG, "switchBitrateDesignated birate: " + bitrate);
        return player.setProperties(5004, bitrate);
    }

    /**
     * Sends one bitrate under flag 5001, where switchBitrateDesignated uses flag 5004. Both return
     * the engine's code as is.
     */
    public int switchBitrateSmooth(int bitrate) {
        Logger.i(TAG, "switchBitrateSmooth birate: " + bitrate);
        return player.setProperties(5001, bitrate);
    }

    /**
     * Sends the mode under flag 5003 and returns the engine's result.
     */
    public int setBandwidthSwitchMode(int mode) {
        Logger.i(TAG, "setSwitchBandwidthMode birate: " + mode);
        return player.setProperties(5003, mode);
    }

    /**
     * Unpacks the parameter object into type, bitrate, width and height and sends them in that
     * order under flag 5009; the local named weight holds the width. A null initBitrate throws
     * NullPointerException on the first getter.
     */
    public int setInitBitrate(InitBitrateParam initBitrate) {
        Logger.i(TAG, "setInitBitrate start ");
        int type = initBitrate.getType();
        int bitrate = initBitrate.getBitrate();
        int weight = initBitrate.getWidth();
        int height = initBitrate.getHeight();
        return player.setProperties(5009, type, bitrate, weight, height);
    }

    /**
     * Returns the engine's flag 5005 value when it is an Integer, and 0 otherwise, so 0 also
     * covers an unknown bitrate.
     */
    public int getPlayBitrate() {
        Logger.i(TAG, "getPlayBitrate");
        Object observerObj = player.getProperties(5005);
        if ((observerObj != null) && observerObj instanceof Integer) {
            int currentBitrate = (int) observerObj;
            Logger.i(TAG, "currentBitrate: " + currentBitrate);
            return currentBitrate;
        } else
            return 0;
    }

    /**
     * Writes flag 5006, the same flag that getPlayMode reads.
     */
    public int setPlayMode(int mode) {
        Logger.i(TAG, "setPlayMode: " + mode);
        return player.setProperties(5006, mode);
    }

    /**
     * An engine value of -1 is reported as 0, and a missing or non-Integer value as -1. For
     * example, an engine value of 2 gives 2, -1 gives 0, and null gives -1.
     */
    public int getPlayMode() {
        Logger.i(TAG, "getPlayMode ");
        Object obj = player.getProperties(5006);
        if (obj instanceof Integer) {
            int mode = (int) obj;
            Logger.i(TAG, "currentBitrate: " + mode);
            return (mode == -1) ? 0 : mode;
        } else
            return -1;
    }

    /**
     * Notifies the engine through flag 5008 with an empty string argument. The null check skips
     * the call when PlayerFactory returned no engine.
     */
    public void setSurfaceChange() {
        Logger.i(TAG, "setSurfaceSize");
        if (null != player) {
            player.setProperties(5008, "");
        }
    }

    /**
     * Same pattern as setSurfaceChange, using flag 5007.
     */
    public void closeLogo() {
        Logger.i(TAG, "closeLogo");
        if (null != player) {
            player.setProperties(5007, "");
        }
    }

    /**
     * Accepts only another WisePlayer; null also fails the instanceof test and throws. It links
     * the two wrapped engines, not the wrappers.
     */
    @Override
    public void setNextMediaPlayer(IMediaPlayer nextMediaPlayer) throws IllegalArgumentException {
        if (!(nextMediaPlayer instanceof WisePlayer)) {
            Logger.w(TAG, "wrong next media player type");
            throw new IllegalArgumentException("wrong next media player type");
        }

        Logger.i(TAG, "setNextMediaPlayer");
        WisePlayer nextWisePlayer = (WisePlayer) nextMediaPlayer;
        player.setNextMediaPlayer(nextWisePlayer.player);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    /**
     * Returns a fixed version number as a decimal string, which init logs.
     */
    public static String getVersionCode() {
        return String.valueOf(10205300);
    }

    public int getEngineType() {
        return engineType;
    }

    /**
     * Called by the engine once this wrapper is registered through setSqm. Only type 9 is handled,
     * and its object must be an Integer; otherwise the cast throws.
     */
    @Override
    public void sqmCountCallback(int type, Object object) {
        if (type == 9) {
            Logger.d(TAG, "sqmCountCallback engine type");
            engineType = (int) object;
        }
    }
}
