/*
 * Wraps an engine-backed media player chosen through MediaPlayerFactory and records playback
 * metrics in a SqmManager, which it reports on stop, release, completion and error. A data source
 * either opens at once or, when StringTool.isNeedRequestUrl says so, is deferred: prepare or
 * prepareAsync then start an HttpAsyncTask that turns the path into a URL array, feeds it to
 * setDataSource(String[]) and replays the pending prepare. Engine events arrive as numbered ids in
 * sqmCountCallback and update both the metrics and the visibility of a logo overlay. Logo views
 * are handled on the main looper through mainHandler, while a HandlerThread polls the play
 * position every second. Property keys sent before the factory callback reports an engine type are
 * queued and replayed once it does, and init must run first because the context is static and is
 * read when each instance is built.
 */
package com.huawei.wisevideo;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wiseplayerimp.ISqm;
import com.huawei.wiseplayerimp.OnStartupListener;
import com.huawei.wisevideo.entity.InitParam;
import com.huawei.wisevideo.util.common.Constants;
import com.huawei.wisevideo.util.common.DynamicLoadTool;
import com.huawei.wisevideo.util.common.HttpTool;
import com.huawei.wisevideo.util.common.SdkToolUtils;
import com.huawei.wisevideo.util.common.SdkUpdateUtils;
import com.huawei.wisevideo.util.common.SqmManager;
import com.huawei.wisevideo.util.common.StringTool;
import com.huawei.wisevideo.util.common.Utils;
import com.huawei.wisevideo.util.common.WisePlayerCreateException;
import com.huawei.wisevideo.util.hianalytics.HiAnalyticsHelper;
import com.huawei.wisevideo.util.log.Logger;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to MediaPlayerFactory.createPlayer along with factoryCallback, and dispatches
 * numbered engine events in sqmCountCallback.
 */
public class SQMPlayer extends BasePlayer implements ISqm {
    private static final String TAG = "SQMPlayer";

    /**
     * Event ids handled by sqmCountCallback; id 10 is also handled there, as a render start,
     * without a named constant.
     */
    private static final int CALLBACK_DMP_VERSION = 0;

    private static final int CALLBACK_PREPARE_COMPLETE = 1;

    private static final int CALLBACK_SEEK_COMPLETE = 2;

    private static final int CALLBACK_BUFFERING_START = 3;

    private static final int CALLBACK_BUFFERING_END = 4;

    private static final int CALLBACK_START_PLAY = 5;

    private static final int CALLBACK_PLAY_COMPLETE = 6;

    private static final int CALLBACK_MEDIA_ERROR = 7;

    private static final int CALLBACK_CDN_INFO = 8;

    private static final int CALLBACK_ENGINE_TYPE = 9;

    /**
     * Used as the "what" argument to the error listener when the URL request fails; the "extra"
     * argument is the HttpTool error code.
     */
    private static final int ERROR_EXTRA_FILE_EXCEPTION = 201;

    /**
     * MSG_PLAY_TIME and MSG_SET_START go to eventHandler, the other MSG_ values to mainHandler, so
     * the overlapping numbers never reach the same handler.
     */
    private static final int MSG_PLAY_TIME = 0;

    private static final int MSG_SET_START = 1;

    private static final int MSG_SHOW_LOGO = 2;

    private static final int MSG_CLOSE_LOGO = 3;

    private static final int MSG_CREATE_LOGO = 4;

    private static final int MSG_LAYOUT_LOGO = 5;

    /**
     * Set when prepare is called while the URL request is still outstanding; resumePending replays
     * it and checks it before pendingPrepareAsync.
     */
    private boolean pendingPrepare;

    private boolean pendingPrepareAsync;

    /**
     * Static and shared by every instance; set by init, and also read by the sqmManager field
     * initializer, so an instance built before init passes null to SqmManager.
     */
    private static Context appContext;

    /**
     * currentUrl is the URL in play and can change on start-play or CDN events, while sourceUrl
     * keeps the first path set and is paired with it for the preloader.
     */
    private String currentUrl;

    private String sourceUrl;

    /**
     * Kept so that onPlayComplete can seed the next player's own metrics when playback hands over
     * to it.
     */
    private SQMPlayer nextPlayer;

    private View playView;

    private ImageView logoView;

    private SqmManager sqmManager = new SqmManager(appContext);

    private HttpTool httpTool = new HttpTool();

    private HttpAsyncTask httpTask;

    /**
     * URL array given to setDataSource(String[]); indexes in start-play and CDN events are 1-based
     * into it.
     */
    private String[] urls;

    private boolean playCompleted = false;

    /**
     * True from checkNeedRequestUrl finding a path to resolve until onPostExecute; it decides
     * whether prepare starts the request or goes to the engine.
     */
    private boolean needUrlRequest = false;

    /**
     * Only ever set to true by checkNeedRequestUrl and cleared by reset; it is one of the five
     * conditions in showLogo.
     */
    private boolean isHmMediaInfo = false;

    private boolean logoLayoutEnabled = false;

    private boolean logoClosed = false;

    private boolean started = false;

    private boolean renderStarted = false;

    /**
     * True only while a deferred path waits for resolution; it blocks a second single-source
     * setDataSource and tells applyRequestedUrls to use the result.
     */
    private boolean dataSourceSet = false;

    /**
     * Start of the URL request in elapsedRealtime ms; the prepare path turns it into
     * requestUrlDuration, which updatePlayoutTime adds once to the engine's playout time.
     */
    private long requestStartTime = 0;

    private long requestUrlDuration = 0;

    private int playMode = 0;

    /**
     * Stays -1 until factoryCallback reports an engine; while it is -1, setProperties queues the
     * keys 5006, 5009, 5002 and 5003.
     */
    private int engineType = -1;

    private static boolean dynamicLoad;

    /**
     * Insertion order is kept for replay; putting a key again replaces its value but keeps its
     * first position.
     */
    private Map<Integer, Object[]> pendingProperties = new LinkedHashMap<>();

    /**
     * Guards engineType so that the check-and-queue in setProperties and the assignment in
     * factoryCallback do not interleave.
     */
    private final Object engineLock = new Object();

    private EventHandler eventHandler = null;

    /**
     * Started in the constructor and quit in release; after quit its handler no longer runs the
     * position poll.
     */
    private HandlerThread eventThread = new HandlerThread("Event_handler_thread");

    class EventHandler extends Handler {
        private EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SQMPlayer.MSG_PLAY_TIME:
                    sqmManager.setPlayDuration(SQMPlayer.this.getCurrentPosition());
                    sendEmptyMessageDelayed(SQMPlayer.MSG_PLAY_TIME, 1000);
                    break;
                case SQMPlayer.MSG_SET_START:
                    start();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resolves currentUrl into a URL array on a background thread; onPostExecute runs on the main
     * thread and continues the deferred data source.
     */
    class HttpAsyncTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            // An empty array is returned on cancel or a missing context; after a cancel, AsyncTask
            // skips onPostExecute and calls onCancelled instead.
            if (this.isCancelled()) {
                Logger.d(TAG, "Cancel doInBackground");
                return new String[0];
            }
            if (appContext == null) {
                Logger.d(TAG, "context is null, please invoke init");
                return new String[0];
            }
            return httpTool.requestUrl(appContext, params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String[] s) {
            super.onPostExecute(s);
            // Cleared before any other step, so the prepare replayed by resumePending goes to the
            // engine instead of starting another request.
            needUrlRequest = false;
            if (this.isCancelled()) {
                Logger.d(TAG, "Cancel onPostExecute");
                return;
            }
            // An empty result, from a missing context or a failed request, is sent to the error
            // listener through reportError.
            if (s.length <= 0) {
                reportError();
                return;
            }
            try {
                // The engine must be created and given the URLs before the pending prepare is
                // replayed; the other order would prepare an engine with no source.
                applyRequestedUrls(s);
                resumePending();
            } catch (IOException e) {
                Logger.e(TAG, e.getMessage());
                reportError();
            } catch (WisePlayerCreateException e) {
                Logger.e(TAG, e.getMessage());
                reportError();
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
                reportError();
            }
        }
    }

    /**
     * Records the engine type under engineLock, takes the created player as mIMediaPlayer and
     * replays the queued properties; when iSqm is null nothing happens, so engineType stays -1 and
     * the queue is kept.
     */
    private MediaPlayerFactory.Callback factoryCallback = new MediaPlayerFactory.Callback() {
        @Override
        public void postCreatePlayerCallBack(int engine, IMediaPlayer mIMediaPlayer) {
            Logger.i(TAG, "setEngineType : " + engine);
            if (iSqm != null) {
                iSqm.sqmCountCallback(CALLBACK_ENGINE_TYPE, engine);
                synchronized (engineLock) {
                    engineType = engine;
                }
                SQMPlayer.this.mIMediaPlayer = mIMediaPlayer;
                if (SQMPlayer.this.mIMediaPlayer != null) {
                    applyPendingProperties();
                } else {
                    Logger.w(TAG, "iMediaPlayer is null : ");
                }
            }
        }
    };

    /**
     * SQMPlayer
     *
     * @param type int
     */
    public SQMPlayer(int type) {
        super(type);
        Logger.i(TAG, "constructor contain ENGINE");
        // The engine selected by type is used until the factory callback replaces it; eventHandler
        // stays null if getLooper returns null, and every use checks for that.
        mIMediaPlayer = MediaPlayerFactory.selectEngine(type);
        eventThread.start();
        Looper looper = eventThread.getLooper();
        if (looper != null) {
            eventHandler = new EventHandler(looper);
        } else {
            Logger.e(TAG, "failed to getLooper.");
        }
    }

    /**
     * 初始化
     *
     * @param context                   Context
     * @param param                     InitParam
     * @param listener                  OnSDKUpdateListener
     * @param startupListener           OnStartupListener
     * @throws IllegalArgumentException IllegalArgumentException
     */
    public static void init(Context context, InitParam param,
                            OnSDKUpdateListener listener, OnStartupListener startupListener)
            throws IllegalArgumentException {
        // Stores the context and dynamic-load flag in statics; DynamicLoadTool.init runs only on
        // the newer API branch when the SdkType comparison holds, and on older APIs the startup
        // listener is answered at once without loading.
        Logger.d(TAG,"SQMPlayer init");
        appContext = context;
        dynamicLoad = param.isDynamicLoad();
        if (SdkToolUtils.isLeastLVersion()) {
            if (Constants.SdkType.FULL.getVal().equals("base")
                    || (dynamicLoad && Constants.SdkType.BASE.getVal()
                    .equals("base"))) {
                DynamicLoadTool.init(context, param, listener, startupListener);
            }
        } else {
            if (startupListener != null) {
                startupListener.onResult(0, "", 0);
            }
        }
    }

    /**
     * check update
     */
    public static void checkUpdate() {
        // Does nothing on older APIs, and also when init was not given dynamic loading.
        if (!SdkToolUtils.isLeastLVersion()) {
            Logger.w(TAG, "current android api not support checkUpdate");
            return;
        }
        if (dynamicLoad) {
            SdkUpdateUtils.checkUpdate();
        }
    }

    public static void update() {
        // Unlike checkUpdate, this does not check the dynamic-load flag.
        if (!SdkToolUtils.isLeastLVersion()) {
            Logger.w(TAG, "current android api not support update");
            return;
        }
        SdkUpdateUtils.update();
    }

    /**
     * cancel update
     *
     * @return result
     */
    public static boolean cancelUpdate() {
        // Reports true on unsupported APIs, so a caller cannot tell that from a cancel that
        // worked.
        if (!SdkToolUtils.isLeastLVersion()) {
            Logger.w(TAG, "current android api not support cancelUpdate");
            return true;
        }
        return SdkUpdateUtils.cancelUpdate();
    }

    /**
     * Values passed to SqmManager.setErrorType by commitAbnormalEvent.
     */
    public static class ErrorTypeConst {
        /**
         * 异常类型：UnsatisfiedLinkError
         */
        public static final int UNSATISFIED_LINK_ERROR = 0;

        /**
         * 异常类型：SecurityException
         */
        public static final int SECURITY_EXCEPTION = 1;

        /**
         * 异常类型：不兼容问题或者其他未知错误公共错误码
         */
        public static final int INIT_INCOMPATIBLE_EXCEPTION = 2;
    }

    public static class ErrorSceneConst {
        /**
         * 异常场景：在init接口调用后产生的异常
         */
        public static final int INIT_SCENE = 0;
    }

    /**
     * 补齐错误类型，错误信息，并进行事件上报 用于补齐还没有回报的异常
     */
    public void commitAbnormalEvent() {
        // Picks the error type by substring, testing the link error before the security exception,
        // with any other text counted as incompatible; the message is cleared after the report so
        // later reports do not carry it.
        Logger.d(TAG, "commitAbnormalEvent");
        String tempErrorMessage = DynamicLoadTool.getErrorMessage();
        if (!tempErrorMessage.isEmpty()) {
            if (tempErrorMessage.contains("Dmp_UnsatisfiedLinkError")) {
                sqmManager.setErrorType(ErrorTypeConst.UNSATISFIED_LINK_ERROR);
            } else if (tempErrorMessage.contains("Dmp_SecurityException")) {
                sqmManager.setErrorType(ErrorTypeConst.SECURITY_EXCEPTION);
            } else {
                sqmManager.setErrorType(ErrorTypeConst.INIT_INCOMPATIBLE_EXCEPTION);
            }
            sqmManager.setSdkVersion(getVersionCode());
            sqmManager.setErrorScene(ErrorSceneConst.INIT_SCENE);
            sqmManager.setErrorMessage(tempErrorMessage);
            sqmManager.sqmReportAbnormal();
            sqmManager.setErrorMessage("");
        } else {
            Logger.d(TAG, "tempErrorMessage isEmpty");
        }
    }

    @Override
    public void release() {
        Logger.i(TAG, "SQMPlayer release");
        stopPendingTasks();
        eventThread.quit();
        sqmManager.setPlayTime();
        sqmManager.setPlayEndTime();
        sqmManager.setStallingDuration();
        if (!playCompleted) {
            sqmManager.setPlayResult(0, 1);
        }
        sqmManager.sqmReport();
        mIMediaPlayer.release();
        sqmManager.resetSQM();
        currentUrl = null;
        sourceUrl = null;
        playCompleted = false;
        renderStarted = false;
        releaseListeners();
        releaseSurface();
        mNextMediaPlayer = null;
        pendingProperties.clear();
    }

    @Override
    public void setDataSource(String path)
            throws IllegalStateException, IllegalArgumentException,
            IOException, SecurityException, WisePlayerCreateException {
        Logger.i(TAG, "setDataSource path");
        // A second single-source setDataSource is ignored while a deferred path is waiting, so it
        // cannot replace the pending request.
        if (dataSourceSet) {
            Logger.e(TAG, "path is already set");
            return;
        }
        if (appContext == null) {
            throw new WisePlayerCreateException("context is null, please invoke init");
        }
        currentUrl = path;
        sqmManager.setSdkVersion(getVersionCode());
        // A path that needs resolution creates no engine here; prepare or prepareAsync later start
        // the request.
        if (checkNeedRequestUrl(path)) {
            sourceUrl = path;
            dataSourceSet = true;
        } else {
            openDataSource(appContext, Uri.parse(path), null, null);
        }
    }

    /**
     * Opens with the given context instead of appContext, and does not check appContext here,
     * though a deferred request later reads it in doInBackground.
     */
    @Override
    public void setDataSource(Context context, Uri uri,
                              Map<String, String> maps,
                              List<HttpCookie> cookies)
            throws IllegalStateException, IllegalArgumentException,
            IOException, SecurityException, WisePlayerCreateException {
        Logger.i(TAG, "setDataSource uri");
        if (dataSourceSet) {
            Logger.e(TAG, "uri is already set");
            return;
        }
        currentUrl = uri.toString();
        sqmManager.setSdkVersion(getVersionCode());
        if (checkNeedRequestUrl(uri.toString())) {
            sourceUrl = uri.toString();
            dataSourceSet = true;
        } else {
            openDataSource(context, uri, maps, cookies);
        }
    }

    /**
     * One URL goes through the single-path method and can be deferred; more than one creates the
     * engine from the first URL and passes the whole array, so {a, b} opens with currentUrl a.
     */
    @Override
    public void setDataSource(String[] urlArray)
            throws IllegalStateException, IllegalArgumentException,
            IOException, SecurityException, WisePlayerCreateException {
        Logger.i(TAG, "setDataSource urlArray");
        if ((appContext) == null) {
            throw new WisePlayerCreateException("context is null, please invoke init");
        }
        urls = urlArray;
        currentUrl = urlArray[0];
        sqmManager.setSdkVersion(getVersionCode());
        if (urlArray.length == 1) {
            setDataSource(urlArray[0]);
        } else {
            MediaPlayerFactory.createPlayer(appContext, Uri.parse(urlArray[0]), this, factoryCallback);
            // Fails with WisePlayerCreateException when no engine is assigned after the factory
            // call.
            if (mIMediaPlayer == null) {
                throw new WisePlayerCreateException("mIMediaPlayer is null");
            }
            sqmManager.setPlayUrl(currentUrl);
            sqmManager.setServerIP();
            setListeners(this);
            // For a resolved path, sourceUrl still holds the original path, so the preloader maps
            // it to the resolved URL; for a direct source both are the same.
            if (sourceUrl == null) {
                sourceUrl = currentUrl;
            }
            if (WisePlayerCache.getPreLoader() != null) {
                WisePlayerCache.getPreLoader().setURL(sourceUrl, currentUrl);
            }
            mIMediaPlayer.setDataSource(urlArray);
            setSurface();
        }
    }

    /**
     * setPlayView
     *
     * @param view View
     *
     * @throws IllegalStateException IllegalStateException
     */
    @Override
    public void setPlayView(View view) throws IllegalStateException {
        // SurfaceView is attached through its holder and TextureView through a new Surface on its
        // SurfaceTexture; any other view is ignored and playView stays unchanged.
        Logger.i(TAG, "setPlayView");
        if (view == null) {
            Logger.w(TAG, "setPlayView view is null");
            return;
        }
        if (view instanceof SurfaceView) {
            setDisplay(((SurfaceView) view).getHolder());
        } else if (view instanceof TextureView) {
            try {
                setSurface(new Surface(((TextureView) view)
                        .getSurfaceTexture()));
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "setSurface:" + e.getMessage());
                return;
            }
        } else {
            Logger.w(TAG, "setPlayView: please set available view");
            return;
        }
        this.playView = view;
        // Logo creation is posted to the main looper because it adds a view to the play view's
        // parent.
        mainHandler.sendEmptyMessage(MSG_CREATE_LOGO);
    }

    /**
     * Runs every logo step on the main thread, so callers on engine or background threads only
     * post message ids.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.d(TAG, "mHandler handleMessage what:" + msg.what);
            switch (msg.what) {
                case MSG_CLOSE_LOGO:
                    closeLogo();
                    break;
                case MSG_SHOW_LOGO:
                    showLogo();
                    break;
                case MSG_LAYOUT_LOGO:
                    layoutLogo();
                    break;
                case MSG_CREATE_LOGO:
                    createLogo();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Removes an earlier logo from its parent, then adds a hidden ImageView as a sibling of
     * playView using playView's layout params, and lays it out.
     */
    private void createLogo() {
        if (playView == null) {
            Logger.w(TAG, "createLogo view is null");
            return;
        }
        if (logoView != null) {
            ViewGroup parent = (ViewGroup) logoView.getParent();
            if (parent != null) {
                parent.removeView(logoView);
                logoView = null;
            }
        }
        logoView = new ImageView(playView.getContext());
        logoView.setBackgroundResource(R.drawable.hw_himovie_logo);
        logoView.setVisibility(View.GONE);
        final ViewGroup.LayoutParams paramSurface = playView.getLayoutParams();
        ViewGroup parent = (ViewGroup) playView.getParent();
        if (parent != null) {
            try {
                // The index argument is MATCH_PARENT, whose value is -1, so addView appends the
                // logo after playView's other siblings and draws it above them.
                parent.addView(logoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    paramSurface);
            } catch (Exception e) {
                Logger.e(TAG, "addView:" + e.getMessage());
            }
        } else {
            Logger.w(TAG, "view.getParent is null");
        }
        layoutLogo();
    }

    /**
     * Only FrameLayout and RelativeLayout params are given a position; for any other parent type
     * logoLayoutEnabled goes false, which keeps the logo hidden.
     */
    private void layoutLogo() {
        if (playView == null) {
            Logger.w(TAG, "layoutLogo view is null");
            return;
        }
        ViewGroup.LayoutParams params = playView.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            layoutImageView(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            logoLayoutEnabled = true;
        } else if (params instanceof RelativeLayout.LayoutParams) {
            layoutImageView(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            logoLayoutEnabled = true;
        } else {
            logoLayoutEnabled = false;
        }
        showLogo();
    }

    private void showLogo() {
        if (logoView == null) {
            return;
        }
        Logger.d(TAG, "showLogo isCloseLogo:" + logoClosed + " hasRenderStart:"
                + renderStarted + " isHMMediaInfo:"
                + isHmMediaInfo + " enableLayout:" + logoLayoutEnabled
                + " playMode:" + playMode);
        // The logo is shown only when all five hold: not closed, rendering started, source marked
        // by checkNeedRequestUrl, layout supported and playMode 0.
        boolean showLogo = !logoClosed && renderStarted && isHmMediaInfo && logoLayoutEnabled && playMode == 0;
        if (showLogo) {
            Logger.i(TAG, "showLogo");
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    /**
     * logoClosed stays true until reset, so later showLogo calls keep the logo hidden.
     */
    private void closeLogo() {
        Logger.i(TAG, "closeLogo");
        this.logoClosed = true;
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the logo to 78 by 21 dp and pins it near playView's top right; if dp2px gives 156, 32
     * and 16 px for 78, 16 and 8 dp and playView has right 1080 and top 0, the logo sits at left
     * margin 892 and top margin 16.
     */
    private void layoutImageView(ViewGroup.MarginLayoutParams params) {
        if (logoView == null) {
            Logger.w(TAG, "layoutImageView view is null");
            return;
        }
        int logoWH = Utils.dp2px(appContext, 78);
        int logoHH = Utils.dp2px(appContext, 21);
        params.width = logoWH;
        params.height = logoHH;
        if (isHighDensity()) {
            params.leftMargin = playView.getRight() - logoWH - Utils.dp2px(appContext, 24);
        } else {
            params.leftMargin = playView.getRight() - logoWH - Utils.dp2px(appContext, 16);
        }
        params.topMargin = playView.getTop() + Utils.dp2px(appContext, 8);
        logoView.setLayoutParams(params);
    }

    private boolean isHighDensity() {
        // The density must be above 3, so a density of exactly 3.0 uses the 16 dp gap.
        return appContext != null && appContext.getResources().getDisplayMetrics().density > 3;
    }

    /**
     * Reached through property key 5008; it lays the logo out again only when a logo exists for a
     * marked source.
     */
    private void onSurfaceChange() {
        Logger.i(TAG, "setSurfaceChange");
        if (isHmMediaInfo && playView != null && logoView != null) {
            mainHandler.sendEmptyMessage(MSG_LAYOUT_LOGO);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) throws IllegalStateException {
        Logger.i(TAG, "setDisplay");
        this.mSurfaceHolder = holder;
        mIMediaPlayer.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) throws IllegalStateException {
        Logger.i(TAG, "setSurface");
        this.mSurface = surface;
        mIMediaPlayer.setSurface(surface);
    }

    @Override
    public void prepareAsync() throws IllegalStateException, IOException {
        Logger.i(TAG, "prepareAsync");
        if (needUrlRequest) {
            sqmManager.setMediaID(currentUrl);
            requestStartTime = SystemClock.elapsedRealtime();
            pendingPrepareAsync = true;
            httpTask = new HttpAsyncTask();
            if (currentUrl != null) {
                httpTask.execute(currentUrl);
            }
        } else {
            // Example: a request started at elapsed time 10000 ms and resumed at 10400 ms gives
            // requestUrlDuration 400; zeroing the start time keeps it from being counted twice.
            if (requestStartTime != 0) {
                requestUrlDuration = SystemClock.elapsedRealtime() - requestStartTime;
                requestStartTime = 0;
            }
            mIMediaPlayer.prepareAsync();
            pendingPrepareAsync = false;
        }
    }

    @Override
    public void prepare() throws IllegalStateException, IOException {
        Logger.i(TAG, "prepare");
        if (needUrlRequest) {
            sqmManager.setMediaID(currentUrl);
            requestStartTime = SystemClock.elapsedRealtime();
            pendingPrepare = true;
            httpTask = new HttpAsyncTask();
            if (currentUrl != null) {
                httpTask.execute(currentUrl);
            }
        } else {
            if (requestStartTime != 0) {
                requestUrlDuration = SystemClock.elapsedRealtime() - requestStartTime;
                requestStartTime = 0;
            }
            mIMediaPlayer.prepare();
            pendingPrepare = false;
        }
    }

    @Override
    public void start() throws IllegalStateException {
        Logger.i(TAG, "start");
        if (!started) {
            started = true;
        } else {
            mainHandler.removeMessages(MSG_SHOW_LOGO);
            mainHandler.sendEmptyMessage(MSG_SHOW_LOGO);
        }
        if (playCompleted) {
            sqmManager.setServerIP();
            sqmManager.setIsSqmReportedForOP(false);
            playCompleted = false;
        }
        sqmManager.setContentDuration(getDuration());
        sqmManager.setPlayStartTime();
        sqmManager.setStartTime();
        mIMediaPlayer.start();
        if (eventHandler != null) {
            // Removing all messages before posting the poll keeps repeated start calls from
            // running more than one 1-second loop.
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler.sendEmptyMessage(MSG_PLAY_TIME);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        Logger.i(TAG, "pause");
        sqmManager.setPlayTime();
        mIMediaPlayer.pause();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        Logger.i(TAG, "seekTo");
        sqmManager.setStallingDuration();
        mIMediaPlayer.seekTo(msec);
    }

    @Override
    public void stop() throws IllegalStateException {
        Logger.i(TAG, "stop");
        stopPendingTasks();
        sqmManager.setPlayDuration(getCurrentPosition());
        if (!playCompleted) {
            sqmManager.setPlayResult(0, 1);
        }
        sqmManager.setStallingDuration();
        sqmManager.setPlayTime();
        sqmManager.setPlayEndTime();
        mIMediaPlayer.stop();
        sqmManager.sqmReport();
        if (WisePlayerCache.getPreLoader() != null) {
            WisePlayerCache.getPreLoader().clearURL();
        }
    }

    @Override
    public void reset() {
        Logger.i(TAG, "reset");
        stopPendingTasks();
        mIMediaPlayer.reset();
        sqmManager.resetSQM();
        mSurfaceHolder = null;
        mSurface = null;
        playView = null;
        logoView = null;
        mNextMediaPlayer = null;
        playCompleted = false;
        logoClosed = false;
        requestStartTime = 0;
        requestUrlDuration = 0;
        engineType = -1;
        needUrlRequest = false;
        isHmMediaInfo = false;
        started = false;
        logoLayoutEnabled = false;
        renderStarted = false;
        playMode = 0;
        dataSourceSet = false;
        pendingPrepare = false;
        pendingPrepareAsync = false;
        currentUrl = null;
        sourceUrl = null;
        urls = null;
    }

    @Override
    public void setNextMediaPlayer(IMediaPlayer next) throws IllegalArgumentException {
        Logger.i(TAG, "setNextMediaPlayer");
        nextPlayer = (SQMPlayer) next;
        mNextMediaPlayer = nextPlayer.mIMediaPlayer;
        mIMediaPlayer.setNextMediaPlayer(nextPlayer.mIMediaPlayer);
    }

    @Override
    public void sqmCountCallback(int id, Object callbackValue) {
        switch (id) {
            case CALLBACK_DMP_VERSION:
                Logger.d(TAG, "sqmCountCallback dmp version: " + callbackValue);
                onDmpVersion(callbackValue);
                break;
            case CALLBACK_PREPARE_COMPLETE:
                Logger.d(TAG, "sqmCountCallback prepare complete requestUrlTime:" + requestUrlDuration + " value:"
                        + callbackValue);
                onPrepareComplete(callbackValue);
                break;
            case CALLBACK_SEEK_COMPLETE:
                Logger.d(TAG, "sqmCountCallback seek complete");
                break;
            case CALLBACK_BUFFERING_START:
                Logger.d(TAG, "sqmCountCallback buffer start");
                sqmManager.setStallingStartTime();
                sqmManager.setStallingCount();
                break;
            case CALLBACK_BUFFERING_END:
                Logger.d(TAG, "sqmCountCallback buffer end");
                sqmManager.setStallingDuration();
                break;
            case CALLBACK_START_PLAY:
                Logger.d(TAG, "sqmCountCallback start play value:" + callbackValue);
                onStartPlay(callbackValue);
                break;
            case CALLBACK_PLAY_COMPLETE:
                Logger.d(TAG, "sqmCountCallback media play complete");
                onPlayComplete(callbackValue);
                break;
            case CALLBACK_MEDIA_ERROR:
                Logger.d(TAG, "sqmCountCallback media error errorcode: " + callbackValue);
                onMediaError(callbackValue);
                break;
            case CALLBACK_CDN_INFO:
                Logger.d(TAG, "sqmCountCallback CDN info value:" + callbackValue);
                onCdnInfo(callbackValue);
                break;
            case 10:
                Logger.d(TAG, "sqmCountCallback RENDERING_START");
                renderStarted = true;
                mainHandler.removeMessages(MSG_SHOW_LOGO);
                mainHandler.sendEmptyMessage(MSG_SHOW_LOGO);
                break;
            default:
                break;
        }
    }

    private void onPrepareComplete(Object callbackValue) {
        // Only a Long value is accepted, so an Integer playout time is logged as an error and not
        // recorded.
        if (callbackValue instanceof Long) {
            updatePlayoutTime((long) callbackValue);
        } else {
            Logger.e(TAG, "sqmCountCallback prepare complete error");
        }
    }

    private void onDmpVersion(Object callbackValue) {
        if (callbackValue instanceof String) {
            sqmManager.setDmpVersion((String) callbackValue);
        } else {
            Logger.e(TAG, "sqmCountCallback dmp version error");
        }
    }

    private void onMediaError(Object callbackValue) {
        // Stops the poll and server IP lookups, records a nonzero position, and sets result (1,
        // code), or (1, 1006) for a value that is not an Integer; the message for code 101001000
        // is cleared after the report.
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }
        sqmManager.stopSetServerIp();
        if (getCurrentPosition() != 0) {
            Logger.d(TAG, "sqmCountCallback media error errorcode getCurrentPosition");
            sqmManager.setPlayDuration(getCurrentPosition());
        }
        if (callbackValue instanceof Integer) {
            sqmManager.setPlayResult(1, (Integer) callbackValue);
            if ((int) callbackValue == 101001000) {
                String tempErrorMessage = DynamicLoadTool.getLoadSoErrorMessage();
                Logger.d(TAG, "tempErrorMessage: " + tempErrorMessage);
                sqmManager.setErrorMessage(tempErrorMessage);
            }
        } else {
            sqmManager.setPlayResult(1, 1006);
        }
        sqmManager.setStallingDuration();
        sqmManager.setPlayTime();
        sqmManager.setPlayEndTime();
        sqmManager.sqmReport();
        sqmManager.setErrorMessage("");
    }

    private void onStartPlay(Object callbackValue) {
        // The value is a 1-based index string into urls, and an empty or non-String value keeps
        // index 1; with urls {a, b, c} and "2", currentUrl becomes b, while an index out of range
        // or equal to the current URL changes nothing.
        if (urls != null && callbackValue != null) {
            int urlIndex = 1;
            if (callbackValue instanceof String) {
                String indexStr = (String) callbackValue;
                if (!StringTool.isEmpty(indexStr)) {
                    urlIndex = Integer.parseInt(indexStr);
                }
            }
            if (urls.length >= urlIndex && urlIndex >= 1 && !currentUrl.equals(urls[urlIndex - 1])) {
                currentUrl = urls[urlIndex - 1];
                sqmManager.setPlayUrl(currentUrl);
                sqmManager.stopSetServerIp();
                sqmManager.setServerIP();
            }
        }
        sqmManager.setStartResult();
        // The start result is always recorded, but the start report is sent only when the
        // analytics helper allows reporting.
        if (HiAnalyticsHelper.getInstance().isEnableReport()) {
            sqmManager.sqmReportForStart();
        }
    }

    private void onPlayComplete(Object callbackValue) {
        // After the final report, a true value posts MSG_SET_START so start() runs again on the
        // event thread and the next-player handoff is skipped; with false, or with no
        // eventHandler, a linked next player gets its start times and this player's duration.
        if (callbackValue instanceof Boolean) {
            sqmManager.stopSetServerIp();
            playCompleted = true;
            sqmManager.setPlayDuration(getCurrentPosition());
            sqmManager.setPlayTime();
            sqmManager.setPlayEndTime();
            sqmManager.setPlayResult(0, 0);
            sqmManager.sqmReport();
            if (eventHandler != null) {
                eventHandler.removeCallbacksAndMessages(null);
                if ((boolean) callbackValue) {
                    eventHandler.sendEmptyMessage(MSG_SET_START);
                    return;
                }
            }
            if (mNextMediaPlayer != null && nextPlayer != null) {
                nextPlayer.sqmManager.setStartTime();
                nextPlayer.sqmManager.setContentDuration(getDuration());
                nextPlayer.sqmManager.setPlayStartTime();
            }
        } else {
            Logger.e(TAG, "sqmCountCallback media play complete error");
        }
    }

    private void onCdnInfo(Object callbackValue) {
        // Expects "info|index" with exactly two parts (the pipe is escaped because it is a regex
        // operator); "nodeA|2" records nodeA and switches currentUrl to urls[1], and an index that
        // is not a number is logged.
        String[] cdnInfo = callbackValue.toString().split("\\|");
        if (cdnInfo.length == 2) {
            sqmManager.setCDNInfo(cdnInfo[0]);
            try {
                int index = Integer.parseInt(cdnInfo[1]);
                if (urls != null && urls.length >= index) {
                    currentUrl = urls[index - 1];
                    sqmManager.setPlayUrl(currentUrl);
                    sqmManager.stopSetServerIp();
                    sqmManager.setServerIP();
                }
                Logger.d(TAG, "sqmCountCallback CDN info cdnInfo[0]:" + cdnInfo[0] + " playUrl:" + currentUrl);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "sqmCdnInfo:" + e.getMessage());
            }
        }
    }

    /**
     * Replays the queue in insertion order and removes each entry through the iterator, which
     * avoids ConcurrentModificationException and leaves the map empty.
     */
    private void applyPendingProperties() {
        if (!pendingProperties.isEmpty()) {
            Iterator<Map.Entry<Integer, Object[]>> it = pendingProperties.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Object[]> entry = it.next();
                processProperties(entry.getKey(), entry.getValue());
                it.remove();
            }
        }
    }

    /**
     * Key 5006 with one Integer also sets playMode, refreshes the logo and logs the mode; every
     * key is then passed to the engine, and any throwable, including AbstractMethodError from an
     * engine without the method, gives 1.
     */
    private int processProperties(int key, Object... value) {
        Logger.i(TAG, "specialProcessProperties:" + key);
        try {
            if (key == 5006 && value != null && value.length == 1 && value[0] instanceof Integer) {
                playMode = (Integer) value[0];
                mainHandler.removeMessages(MSG_SHOW_LOGO);
                mainHandler.sendEmptyMessage(MSG_SHOW_LOGO);
                sqmManager.setPlayModeEventLog(playMode);
            }
            return mIMediaPlayer.setProperties(key, value);
        } catch (AbstractMethodError e) {
            Logger.e(TAG, "specialProcessProperties unsupport key:" + key);
        } catch (Error error) {
            Logger.e(TAG, "specialProcessProperties Error error:" + error.getMessage());
        } catch (Exception e) {
            Logger.e(TAG, "specialProcessProperties Exception e:" + e.getMessage());
        }
        return 1;
    }

    @Override
    public int setProperties(int key, Object... value) {
        Logger.i(TAG, "setProperties:" + key);
        switch (key) {
            case 5008:
                onSurfaceChange();
                return -1;
            case 5007:
                mainHandler.sendEmptyMessage(MSG_CLOSE_LOGO);
                return -1;
            case 5006:
            case 5009:
            case 5002:
            case 5003:
                // kept until the engine type is known, then applied in applyPendingProperties
                synchronized (engineLock) {
                    if (engineType == -1) {
                        Logger.i(TAG, "save setProperties: " + key);
                        pendingProperties.put(key, value);
                        return 0;
                    }
                }
                break;
            default:
                break;
        }
        return processProperties(key, value);
    }

    /**
     * Adds the request duration once: an engine playout of 1200 ms after a 400 ms request records
     * 1600, and zeroing it keeps later prepares from adding it again.
     */
    private void updatePlayoutTime(long playoutTime) {
        if (requestUrlDuration != 0) {
            sqmManager.setPlayoutTime(playoutTime + requestUrlDuration);
            requestUrlDuration = 0;
        } else {
            sqmManager.setPlayoutTime(playoutTime);
        }
    }

    /**
     * Sets needUrlRequest on every call, so a later direct source clears it, but only ever turns
     * isHmMediaInfo on.
     */
    private boolean checkNeedRequestUrl(String path) {
        needUrlRequest = StringTool.isNeedRequestUrl(path);
        if (needUrlRequest) {
            currentUrl = path;
        }
        if (!isHmMediaInfo) {
            isHmMediaInfo = needUrlRequest;
        }
        return needUrlRequest;
    }

    /**
     * Same steps as the multi-URL branch of setDataSource, but for one URI with headers and
     * cookies passed on to the engine.
     */
    private void openDataSource(Context context, Uri uri,
                                Map<String, String> maps,
                                List<HttpCookie> cookies)
            throws IllegalStateException, IllegalArgumentException,
            IOException, SecurityException, WisePlayerCreateException {
        MediaPlayerFactory.createPlayer(context, uri, this, factoryCallback);
        if (mIMediaPlayer == null) {
            throw new WisePlayerCreateException("mIMediaPlayer is null");
        }
        sqmManager.setPlayUrl(currentUrl);
        sqmManager.setServerIP();
        setListeners(this);
        if (sourceUrl == null) {
            sourceUrl = currentUrl;
        }
        if (WisePlayerCache.getPreLoader() != null) {
            WisePlayerCache.getPreLoader().setURL(sourceUrl, currentUrl);
        }
        mIMediaPlayer.setDataSource(context, uri, maps, cookies);
        setSurface();
    }

    /**
     * Acts only when an error listener is set; with none, the failure is neither reported to the
     * caller nor recorded in metrics.
     */
    private void reportError() {
        if (mOnErrorListener != null) {
            int error = httpTool.getErrorCode();
            Logger.i(TAG, "reportError what:" + ERROR_EXTRA_FILE_EXCEPTION + " extra:" + error);
            mOnErrorListener.onError(this, ERROR_EXTRA_FILE_EXCEPTION, error);
            // Routed through sqmCountCallback so a failed request is recorded in metrics just like
            // an engine error.
            sqmCountCallback(CALLBACK_MEDIA_ERROR, error);
        }
    }

    /**
     * If both flags are set, prepare wins; needUrlRequest is already false here, so the replay
     * goes to the engine.
     */
    private void resumePending() throws IOException {
        if (pendingPrepare) {
            prepare();
        } else if (pendingPrepareAsync) {
            prepareAsync();
        }
    }

    /**
     * The flag is cleared before the call because a single resolved URL goes on to
     * setDataSource(String), which returns early while dataSourceSet is true.
     */
    private void applyRequestedUrls(String[] urls) throws IOException, WisePlayerCreateException {
        if (dataSourceSet) {
            dataSourceSet = false;
            setDataSource(urls);
        }
    }

    /**
     * Cancels an unfinished request with interrupt, clears both handlers (ending the poll loop and
     * pending logo steps) and stops server IP lookups; nulling httpTask makes the next call skip
     * the cancel.
     */
    private void stopPendingTasks() {
        if (httpTask != null && httpTask.getStatus() != AsyncTask.Status.FINISHED) {
            httpTask.cancel(true);
        }
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }
        mainHandler.removeCallbacksAndMessages(null);
        sqmManager.stopSetServerIp();
        httpTask = null;
    }

}
