/*
 * Keeps one process-wide cache of rendered health-code FastViews keyed by an integer code type,
 * with a four-hour lifetime per entry. requestFastView either returns a cached view at once or
 * registers a callback and walks initFastEngine, loadIfAbsent and loadFastView. loadFastView
 * builds a FastViewInstance, renders a new FastView and parks it in renderedViewMap. When the
 * render listener reports success, onViewLoaded promotes that view to viewMap, stamps its time and
 * calls the waiting callback with 0. STATE_LOCK guards the check-and-load steps; code type 2
 * selects callback key 1003 and the type2 flags, every other type 1004 and the type1 flags.
 */
package com.huawei.wallet.passcommon.business.epidemicprevention;

import android.app.Application;
import android.content.Context;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastengine.fastview.FastView;
import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.epidemicprevention.callback.CardMessageCallback;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.JsFileLoaderUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EpHealthCodeCacheManager {
    /**
     * CALLBACK_KEY_1003, CALLBACK_KEY_1004 and CACHE_TIMEOUT_MS match the literals 1003, 1004 and
     * 14400000 that requestFastView, onViewLoaded and isCacheValid use directly.
     */
    public static final int CALLBACK_KEY_1003 = 1003;
    public static final int CALLBACK_KEY_1004 = 1004;
    public static final long CACHE_TIMEOUT_MS = 14400000L;
    public static final int CODE_100100 = 100100;
    public static final int CODE_100201 = 100201;
    public static final int CODE_100202 = 100202;
    public static final int CODE_100501 = 100501;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1005 = 1005;
    public static final String TAG = "EpHealthCodeCacheManage";

    /**
     * Zero-length arrays serving as monitors: INSTANCE_LOCK for creating the singleton, STATE_LOCK
     * for the check-then-load sequences.
     */
    public static final byte[] INSTANCE_LOCK = new byte[0];

    public static final byte[] STATE_LOCK = new byte[0];

    /**
     * Volatile so that the unlocked first null check in getInstance sees a fully published
     * instance.
     */
    public static volatile EpHealthCodeCacheManager INSTANCE;

    /**
     * Captured once when the singleton is built and used for every FastViewInstance and FastView
     * this class creates.
     */
    public Context context = BaseCommonContext.getInstance().getContext();

    public Callback callback;

    public ConcurrentMap<Integer, FastViewInstance> instanceMap = new ConcurrentHashMap<>();

    public ConcurrentMap<Integer, FastView> viewMap = new ConcurrentHashMap<>();

    /**
     * Holds a FastView from the moment render starts until onViewLoaded copies it into viewMap;
     * clearCache leaves it untouched.
     */
    public ConcurrentMap<Integer, FastView> renderedViewMap = new ConcurrentHashMap<>();

    /**
     * One timestamp per code type shared by viewMap and instanceMap, so storing either a view or
     * an instance restarts the expiry of both.
     */
    public Map<Integer, Long> timestampMap = new HashMap<Integer, Long>();

    /**
     * Filled by requestFastView under keys 1003 or 1004 and by registerCallback under the raw code
     * type; lookups use whichever key the caller passes.
     */
    public Map<Integer, Callback> callbackMap = new HashMap<Integer, Callback>();

    public ConcurrentMap<Integer, FastAppCardMessageImpl> cardMessageMap = new ConcurrentHashMap<>();

    /**
     * Written only through setLoadState and clearCache; true from the start of loadIfAbsent until
     * onViewLoaded.
     */
    public volatile boolean type2Active = false;

    public long type2LoadTime = 0L;

    public volatile boolean type1Active = false;

    public long type1LoadTime = 0L;

    public static EpHealthCodeCacheManager getInstance() {
        // Double-checked locking: the second check inside the lock stops two threads that both saw
        // null from building two instances.
        if (INSTANCE == null)
            synchronized (INSTANCE_LOCK) {
                if (INSTANCE == null)
                    INSTANCE = new EpHealthCodeCacheManager();
            }
        return INSTANCE;
    }

    public void removeCallback(int codeType) {
        this.callbackMap.remove(Integer.valueOf(codeType));
    }

    public void clearGlobalCallback() {
        this.callback = null;
    }

    public FastView getFastView(int codeType) {
        // An expired or missing entry is evicted on read, so a stale view is never returned; its
        // instance stays in instanceMap until getFastViewInstance is called.
        if (!isCacheValid(codeType)) {
            this.timestampMap.remove(Integer.valueOf(codeType));
            this.viewMap.remove(Integer.valueOf(codeType));
            return null;
        }
        return this.viewMap.get(Integer.valueOf(codeType));
    }

    public FastViewInstance getFastViewInstance(int codeType) {
        if (!isCacheValid(codeType)) {
            this.timestampMap.remove(Integer.valueOf(codeType));
            this.instanceMap.remove(Integer.valueOf(codeType));
        }
        return this.instanceMap.get(Integer.valueOf(codeType));
    }

    public long getTimestamp(int codeType) {
        // Unboxing throws NullPointerException when no timestamp exists for codeType, so callers
        // should check isCacheValid first.
        return this.timestampMap.get(Integer.valueOf(codeType)).longValue();
    }

    // Cached entries expire four hours after they were stored.
    public final boolean isCacheValid(int codeType) {
        Long time = this.timestampMap.get(Integer.valueOf(codeType));
        long currentTime = System.currentTimeMillis();
        if (time == null)
            return false;
        // Math.abs also accepts a timestamp up to the same span in the future; for a stamp of
        // 1,000 ms the entry is valid at 14,401,000 and expired at 14,401,001.
        return (Math.abs(currentTime - time.longValue()) <= 14400000L);
    }

    /**
     * Always false, so on a cache miss requestFastView always proceeds to initFastEngine.
     */
    public final boolean shouldSkipLoad(int type) {
        return false;
    }

    /**
     * The render result code is ignored; any call here is treated as a successful load.
     */
    public final void onViewRendered(int codeType, long operatorId, int code) {
        onViewLoaded(codeType, operatorId);
    }

    public final void onEngineInitialized(int codeType, long operatorId, int errorCode) {
        loadIfAbsent(codeType, operatorId);
    }

    public final void onFallbackLoad(int codeType, long operatorId, int code) {
        loadFastView(codeType, operatorId);
    }

    public final void loadFastView(int codeType, long operatorId) {
        FastAppCardMessageImpl fastAppCardMessage = new FastAppCardMessageImpl();
        // The card message starts with no callback; setCardMessageCallback fills it in later, and
        // until then incoming messages are only logged and recorded.
        fastAppCardMessage.setParams(null, codeType, operatorId);
        this.cardMessageMap.put(Integer.valueOf(codeType), fastAppCardMessage);
        FastViewInstance fastViewInstance = FastViewInstance.builder()
                .setContext(this.context).setJSBundleLoader(new JsFileLoaderUtil(EpHealthCodeUtils.getJsFilePath()))
                .registerCardMessage(fastAppCardMessage)
                .setRenderListener(new FastViewRenderListener(codeType, operatorId, code -> onViewRendered(codeType, operatorId, code)))
                .build();
        // Storing the instance stamps timestampMap, which restarts the expiry window for the code
        // type before any view exists.
        putFastViewInstance(fastViewInstance, codeType);
        // Dictionary flag passed to the card, falling back to "1" when no entry is found.
        String isShowDetectionInfo = GetDicUtil.getDicDataOrDefault("ep_health_code", "is_show_detection_info", "1");
        try {
            JSONObject json = new JSONObject();
            json.put("entryType", codeType);
            json.put("isShowDetectionInfo", isShowDetectionInfo);
            FastView fastView = new FastView(this.context);
            // The view goes into renderedViewMap, not viewMap; only onViewLoaded makes it visible
            // to getFastView.
            fastView.render(fastViewInstance, json.toString());
            this.renderedViewMap.put(Integer.valueOf(codeType), fastView);
        } catch (JSONException e) {
            LogC.info("EpHealthCodeCacheManage", "loadFastView JSONException");
        }
    }

    public boolean requestFastView(int codeType, long operatorId, Callback callback) {
        synchronized (STATE_LOCK) {
            FastView fastView = getFastView(codeType);
            if (fastView != null)
                return true;
            // Code type 2 waits under key 1003, any other type under 1004, the same mapping
            // onViewLoaded uses to find the waiter; a later request for the same key replaces the
            // earlier callback.
            int callbackKey = (codeType == 2) ? 1003 : 1004;
            this.callbackMap.put(Integer.valueOf(callbackKey), callback);
            if (shouldSkipLoad(codeType))
                return false;
            initFastEngine(codeType, operatorId);
        }
        // False means the result arrives later through the registered callback, with 0 once
        // rendering succeeds.
        return false;
    }

    public void notifyGlobalCallback(int code) {
        // Reading the field once into a local keeps a concurrent clearGlobalCallback from nulling
        // it between the check and the call.
        Callback globalCallback = this.callback;
        if (globalCallback != null)
            globalCallback.onResult(code);
    }

    public void notifyCallback(int codeType, int code) {
        Callback callback = this.callbackMap.get(Integer.valueOf(codeType));
        if (callback != null)
            callback.onResult(code);
    }

    public void initFastEngine(int codeType, long operatorId) {
        // When the engine version is unsupported nothing loads, and this path never invokes the
        // registered callback.
        if (!EpHealthCodeUtils.isFastEngineVersionSupported())
            return;
        if (FastSDKEngine.isInitialized()) {
            loadIfAbsent(codeType, operatorId);
            return;
        }
        // Initialization is asynchronous and resumes through onEngineInitialized, which runs
        // loadIfAbsent whatever its error code.
        FastSDKEngine.initialize((Application) BaseCommonContext.getAppContext(), code -> onEngineInitialized(codeType, operatorId, code));
    }

    public final void loadIfAbsent(int codeType, long operatorId) {
        synchronized (STATE_LOCK) {
            // Rechecking under STATE_LOCK keeps a view cached in the meantime from being loaded
            // again.
            FastView fastView = getFastView(codeType);
            if (fastView != null)
                return;
            setLoadState(codeType, true);
            // A false return leaves loading to the passed callback, which reaches loadFastView
            // through onFallbackLoad; true lets loading continue here.
            if (!EpHealthCodeUtils.checkOrDownloadJsFile(code -> onFallbackLoad(codeType, operatorId, code)))
                return;
            loadFastView(codeType, operatorId);
        }
    }

    public void setCardMessageCallback(CardMessageCallback callback, int codeType, long operatorId) {
        // Only updates a card message that loadFastView already created for codeType; otherwise
        // the call has no effect.
        FastAppCardMessageImpl fastAppCardMessage = this.cardMessageMap.get(Integer.valueOf(codeType));
        if (fastAppCardMessage != null)
            fastAppCardMessage.setParams(callback, codeType, operatorId);
    }

    public void setGlobalCallback(Callback globalCallback) {
        this.callback = globalCallback;
    }

    public void registerCallback(Callback callback, int codeType) {
        this.callbackMap.put(Integer.valueOf(codeType), callback);
    }

    public void clearCache() {
        // Only views, instances, timestamps and load flags are reset; callbacks, card messages,
        // rendered views and load times persist.
        this.instanceMap.clear();
        this.viewMap.clear();
        this.timestampMap.clear();
        this.type1Active = false;
        this.type2Active = false;
    }

    public final void onViewLoaded(int codeType, long operatorId) {
        synchronized (STATE_LOCK) {
            FastView fastView = this.renderedViewMap.get(Integer.valueOf(codeType));
            // putFastView stamps a fresh time, so the four-hour window counts from render success.
            putFastView(fastView, codeType);
            int callbackKey = (codeType == 2) ? 1003 : 1004;
            Callback callback = this.callbackMap.get(callbackKey);
            if (callback != null)
                callback.onResult(0);
            setLoadState(codeType, false);
        }
    }

    public void putFastView(FastView view, int codeType) {
        this.timestampMap.put(Integer.valueOf(codeType), Long.valueOf(System.currentTimeMillis()));
        this.viewMap.put(Integer.valueOf(codeType), view);
    }

    public void putFastViewInstance(FastViewInstance instance, int codeType) {
        this.timestampMap.put(Integer.valueOf(codeType), Long.valueOf(System.currentTimeMillis()));
        this.instanceMap.put(Integer.valueOf(codeType), instance);
    }

    public final void setLoadState(int codeType, boolean active) {
        // Code type 2 has its own fields; every other value shares the type1 fields. The load time
        // is recorded only when a load starts and is kept when it ends.
        if (codeType == 2) {
            this.type2Active = active;
            if (active)
                this.type2LoadTime = System.currentTimeMillis();
        } else {
            this.type1Active = active;
            if (active)
                this.type1LoadTime = System.currentTimeMillis();
        }
    }

    public static interface Callback {
        void onResult(int code);
    }
}
