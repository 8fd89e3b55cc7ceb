/*
 * Configures and starts two camera flows from the dravelin SDKs: a live check, where the user
 * performs a sequence of actions, through IVLiveSdk, and a recording flow configured with a
 * readContent string, through IVRecordSdk. A flow runs as follows. initEngine with mode 1 (live)
 * or 2 (record) initializes the matching SDK. One of the conf methods builds a config and stores
 * it in mLiveConfig or mRecordConfig. startGarraDor or startLiveRecord then saves the caller's
 * callback and passes the stored config and an internal result listener to the SDK. The listeners
 * forward SDK results to the saved callback, tagged 1 or 2. finishEngine destroys both SDKs and
 * drops the callbacks but keeps the configs.
 */
package com.huawei.wallet.df.ocr;

import android.app.Activity;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dravelin.ivs.easy.IVLiveSdk;
import com.dravelin.ivs.easy.IVRecordSdk;
import com.dravelin.ivs.easy.IVSLiveInf;
import com.dravelin.ivs.easy.IVSLiveResult;
import com.dravelin.ivs.easy.IVSRecordInf;
import com.dravelin.ivs.easy.IVSRecordResult;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi;
import com.huawei.wallet.base.bundle.garrador.LiveResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.EnvironmentUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class GarraDorManager implements GarraDorManagerApi {
    /**
     * Same value that initEngine returns for a mode other than 1 or 2.
     */
    private static final int ERROR_CODE_NO_MODE = -1000;
    /**
     * getLogMode yields 1 outside production and 0 in production, the values of these two
     * constants.
     */
    private static final int LOG_MODE_WITHOUT_LOG = 0;
    private static final int LOG_MODE_WITH_LOG = 1;
    private static final String TAG = "GarraDorManager";
    /**
     * Volatile so that a thread seeing a non-null instance in getInstance's unlocked check also
     * sees it fully constructed.
     */
    private static volatile GarraDorManager instance;
    private static final byte[] SYNC_LOCK = new byte[0];
    /**
     * Maps the action keys accepted by confGarraDorAndRecordSetting to SDK actions.
     * createRandomActionArray also uses its values as the pool of optional actions, so adding an
     * entry widens the random draw and raises the five-action ceiling.
     */
    private static final Map<String, IVSLiveInf.Action> ACTION_MAP = Collections.unmodifiableMap(new HashMap<String, IVSLiveInf.Action>() {
        {
            put("order_keep", IVSLiveInf.Action.Keep);
            put("order_blink_eye", IVSLiveInf.Action.BlinkEye);
            put("order_nod_head", IVSLiveInf.Action.NodHead);
            put("order_open_month", IVSLiveInf.Action.OpenMouth);
            put("order_shake_head", IVSLiveInf.Action.ShakeHead);
        }
    });
    /**
     * Set by startLiveRecord and read by liveRecordResult; it is null before the first start and
     * again after finishEngine.
     */
    private LiveResultCallBack liveRecordCallBack;
    /**
     * Set by startGarraDor and read by garraDorResult; it is null before the first start and again
     * after finishEngine.
     */
    private LiveResultCallBack liveResultCallBack;
    /**
     * Last live config built by a conf method. Each call replaces it whole, startGarraDor falls
     * back to a default LiveConfig when it is null, and finishEngine leaves it in place.
     */
    private IVSLiveInf.LiveConfig mLiveConfig;
    /**
     * Last record config from confLiveRecordSetting. startLiveRecord overwrites its videoSavePath
     * on every start, and finishEngine leaves it in place.
     */
    private IVSRecordInf.RecordConfig mRecordConfig;
    /**
     * Listener handed to IVLiveSdk.startLive. It tags results with 1, the value initEngine takes
     * for the live mode, passes the SDK's success flag through and drops rect.
     */
    private IVSLiveResult garraDorResult = new IVSLiveResult() {
        @Override
        public void onResult(boolean success, RectF rect, byte[] data) {
            // A result arriving while no callback is set, such as after finishEngine, is only
            // logged and then dropped.
            if (GarraDorManager.this.liveResultCallBack == null) {
                LogC.warn(GarraDorManager.TAG, "callback is null,return now", false);
            } else {
                GarraDorManager.this.liveResultCallBack.liveResultSuccess(1, success, data);
            }
        }

        @Override
        public void onFail(int errorCode, String message) {
            if (GarraDorManager.this.liveResultCallBack == null) {
                LogC.warn(GarraDorManager.TAG, "callback is null,return now", false);
            } else {
                GarraDorManager.this.liveResultCallBack.liveResultFailed(1, errorCode, message);
            }
        }
    };
    /**
     * Listener handed to IVRecordSdk.startRecord. It tags results with 2, reports every onResult
     * as success (true) and drops rect and info.
     */
    private IVSRecordResult liveRecordResult = new IVSRecordResult() {
        @Override
        public void onResult(RectF rect, byte[] data, String info) {
            if (GarraDorManager.this.liveRecordCallBack == null) {
                LogC.warn(GarraDorManager.TAG, "callback is null,return now", false);
            } else {
                GarraDorManager.this.liveRecordCallBack.liveResultSuccess(2, true, data);
            }
        }

        @Override
        public void onFail(int errorCode, String message) {
            if (GarraDorManager.this.liveRecordCallBack == null) {
                LogC.warn(GarraDorManager.TAG, "callback is null,return now", false);
            } else {
                GarraDorManager.this.liveRecordCallBack.liveResultFailed(2, errorCode, message);
            }
        }
    };

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    public static GarraDorManager getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new GarraDorManager();
                }
            }
        }
        return instance;
    }

    /**
     * SDK logging is on (1) outside production and off (0) in production.
     */
    private int getLogMode() {
        return !EnvironmentUtil.isProductionEnv() ? 1 : 0;
    }

    @Override // com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi
    public void confGarraDorSetting(String actionOrder, int timeoutInSecond) {
        IVSLiveInf.LiveConfig liveConfig = new IVSLiveInf.LiveConfig();
        // packageName is set only when not running as the main package; otherwise the config keeps
        // its default.
        if (!BundleDFManager.getInstance().isMainPackage()) {
            liveConfig.packageName = "com.huawei.wallet.DFBusiness";
        }
        liveConfig.actions = convertActionOrder();
        liveConfig.timeoutInSecond = timeoutInSecond;
        liveConfig.useBackCamera = false;
        liveConfig.logMode = getLogMode();
        this.mLiveConfig = liveConfig;
    }

    @Override // com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi
    public void confGarraDorSetting(int actionNum, int timeoutInSecond, boolean useBackCamera) {
        IVSLiveInf.LiveConfig liveConfig = new IVSLiveInf.LiveConfig();
        if (!BundleDFManager.getInstance().isMainPackage()) {
            liveConfig.packageName = "com.huawei.wallet.DFBusiness";
        }
        liveConfig.actions = createRandomActionArray(actionNum, "");
        liveConfig.timeoutInSecond = timeoutInSecond;
        liveConfig.useBackCamera = useBackCamera;
        liveConfig.logMode = getLogMode();
        this.mLiveConfig = liveConfig;
    }

    @Override // com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi
    public void confGarraDorSetting(int actionNum, int timeoutInSecond, boolean useBackCamera, String modelFolder) {
        IVSLiveInf.LiveConfig liveConfig = new IVSLiveInf.LiveConfig();
        if (!BundleDFManager.getInstance().isMainPackage()) {
            liveConfig.packageName = "com.huawei.wallet.DFBusiness";
        }
        liveConfig.actions = createRandomActionArray(actionNum, "");
        liveConfig.timeoutInSecond = timeoutInSecond;
        liveConfig.useBackCamera = useBackCamera;
        if (!TextUtils.isEmpty(modelFolder)) {
            liveConfig.modelFolder = modelFolder;
        }
        liveConfig.logMode = getLogMode();
        this.mLiveConfig = liveConfig;
    }

    /**
     * Fixed one-action list used by the actionOrder overload.
     */
    private List<IVSLiveInf.Action> convertActionOrder() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(IVSLiveInf.Action.Keep);
        return arrayList;
    }

    // Builds a random action sequence that always contains Keep and, if given, the action named by actionKey.
    private List<IVSLiveInf.Action> createRandomActionArray(int actionNum, String actionKey) {
        ArrayList arrayList = new ArrayList();
        boolean isKeepAction = false;
        // A zero or negative count is only logged. It then takes the branch below and still yields
        // a one-element Keep list.
        if (actionNum <= 0) {
            LogC.error(TAG, "action num must >=1", false);
        }
        if (actionNum <= 1) {
            arrayList.add(IVSLiveInf.Action.Keep);
            return arrayList;
        }
        // An empty key and a key not in ACTION_MAP both resolve to Keep, so an unknown key behaves
        // like no key.
        IVSLiveInf.Action action = TextUtils.isEmpty(actionKey) ? IVSLiveInf.Action.Keep : ACTION_MAP.getOrDefault(actionKey, IVSLiveInf.Action.Keep);
        if (IVSLiveInf.Action.Keep == action) {
            isKeepAction = true;
        }
        // The pool skips Keep and the required action, so neither can appear twice once they are
        // inserted below.
        ArrayList candidates = new ArrayList();
        for (Map.Entry<String, IVSLiveInf.Action> entry : ACTION_MAP.entrySet()) {
            IVSLiveInf.Action value = entry.getValue();
            if (action != value && IVSLiveInf.Action.Keep != value) {
                candidates.add(value);
            }
        }
        // Keep is always inserted below, and so is the required action when it is not Keep. For
        // example, actionNum 3 with "order_nod_head" leaves 3 candidates and draws 1, then Keep
        // and NodHead are added, giving 3 in total. With "" there are 4 candidates and 2 are
        // drawn. randomCount is capped at the candidate count, so an actionNum above 5 still gives
        // 5 actions.
        int randomCount = Math.min(isKeepAction ? actionNum - 1 : actionNum - 2, candidates.size());
        // randomCount can be 0, for example actionNum 2 with a non-Keep key, and then only Keep
        // and the required action are placed.
        if (randomCount > 0) {
            // The indexes are distinct, so no candidate is picked twice. createRandomArray ends
            // because randomCount never exceeds candidates.size().
            for (Integer index : createRandomArray(randomCount, candidates.size())) {
                arrayList.add(candidates.get(index.intValue()));
            }
        }
        Random random = SecureCommonUtil.getSecureRandom();
        // nextInt(size + 1) picks one of size + 1 slots: the value size appends at the end, and a
        // smaller value inserts before that element. With two drawn actions, keepIndex is 0, 1 or
        // 2, putting Keep first, second or last.
        int keepIndex = random.nextInt(arrayList.size() + 1);
        if (keepIndex > arrayList.size() - 1) {
            arrayList.add(IVSLiveInf.Action.Keep);
        } else {
            arrayList.add(keepIndex, IVSLiveInf.Action.Keep);
        }
        if (!isKeepAction) {
            // The required action is placed the same way after Keep is in, so it may land before
            // or after Keep.
            int actionIndex = random.nextInt(arrayList.size() + 1);
            if (actionIndex > arrayList.size() - 1) {
                arrayList.add(action);
            } else {
                arrayList.add(actionIndex, action);
            }
        }
        return arrayList;
    }

    // Returns count distinct random indexes in [0, bound).
    private List<Integer> createRandomArray(int count, int bound) {
        // Draws by rejection and repeats until count distinct values are found, so count must not
        // exceed bound or the loop never ends; a count of 0 returns an empty list.
        Random random = SecureCommonUtil.getSecureRandom();
        Vector vector = new Vector();
        int added = 0;
        while (added < count) {
            int nextInt = random.nextInt(bound);
            if (!vector.contains(Integer.valueOf(nextInt))) {
                vector.add(Integer.valueOf(nextInt));
                added++;
            }
        }
        return vector;
    }

    /**
     * Builds length random digits from 0 to 9 separated by single spaces. Length 4 gives seven
     * characters, such as "3 0 8 5".
     */
    private String createRandomContent(int length) {
        Random random = SecureCommonUtil.getSecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < length; index++) {
            sb.append(random.nextInt(10));
            // This check leaves no space after the last digit.
            if (index < length - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    @Override // com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi
    public int initEngine(Activity activity) {
        // Defaults to mode 1, the live-check SDK.
        return initEngine(activity, 1);
    }

    @Override // com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi
    public int initEngine(Activity activity, int mode) {
        // Mode 1 initializes the live SDK and mode 2 the record SDK; either way the SDK's own
        // result code is returned unchanged.
        if (mode == 1) {
            return IVLiveSdk.getInstance().initialize(activity);
        }
        if (mode == 2) {
            return IVRecordSdk.getInstance().initialize(activity);
        }
        LogC.info(TAG, "mode error,no this launcher mode", false);
        return -1000;
    }

    @Override // com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi
    public void confGarraDorAndRecordSetting(int actionNum, String actionKey, int timeoutInSecond, boolean useBackCamera, String videoSavePath) {
        LogC.info(TAG, "confGarraDorAndRecordSetting", false);
        IVSLiveInf.LiveConfig liveConfig = new IVSLiveInf.LiveConfig();
        if (!BundleDFManager.getInstance().isMainPackage()) {
            liveConfig.packageName = "com.huawei.wallet.DFBusiness";
        }
        liveConfig.actions = createRandomActionArray(actionNum, actionKey);
        liveConfig.timeoutInSecond = timeoutInSecond;
        liveConfig.useBackCamera = useBackCamera;
        if (!TextUtils.isEmpty(videoSavePath)) {
            liveConfig.videoSavePath = videoSavePath;
            liveConfig.isNeedRecord = true;
        }
        liveConfig.logMode = getLogMode();
        this.mLiveConfig = liveConfig;
    }

    @Override // com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi
    public void confLiveRecordSetting(String readContent, int timeoutInSecond, boolean useBackCamera) {
        IVSRecordInf.RecordConfig recordConfig = new IVSRecordInf.RecordConfig();
        if (!BundleDFManager.getInstance().isMainPackage()) {
            recordConfig.packageName = "com.huawei.wallet.DFBusiness";
        }
        // A null or empty readContent is replaced by four random space-separated digits.
        // videoSavePath is not set here, because startLiveRecord supplies it.
        if (!TextUtils.isEmpty(readContent)) {
            recordConfig.readContent = readContent;
        } else {
            recordConfig.readContent = createRandomContent(4);
        }
        recordConfig.timeoutInSecond = timeoutInSecond;
        recordConfig.useBackCamera = useBackCamera;
        recordConfig.logMode = getLogMode();
        this.mRecordConfig = recordConfig;
    }

    @Override // com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi
    public void finishEngine() {
        IVLiveSdk.getInstance().destroy();
        IVRecordSdk.getInstance().destroy();
        this.liveResultCallBack = null;
        this.liveRecordCallBack = null;
    }

    @Override // com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi
    public String getVersion() {
        return IVLiveSdk.getInstance().getVersion();
    }

    @Override // com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi
    public void startGarraDor(Activity activity, LiveResultCallBack callBack) {
        // A null callback returns before anything is stored or started, so any earlier callback
        // stays in place.
        if (callBack == null) {
            LogC.info(TAG, "live result callback is invalid", false);
            return;
        }
        this.liveResultCallBack = callBack;
        // Without an earlier conf call, a default LiveConfig is created here and stored for later
        // starts too.
        if (this.mLiveConfig == null) {
            this.mLiveConfig = new IVSLiveInf.LiveConfig();
        }
        IVLiveSdk.getInstance().startLive(activity, this.mLiveConfig, this.garraDorResult);
    }

    @Override // com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi
    public void startLiveRecord(Activity activity, String videoSavePath, LiveResultCallBack callBack) {
        if (callBack == null) {
            LogC.info(TAG, "live result callback is invalid", false);
            return;
        }
        this.liveRecordCallBack = callBack;
        if (this.mRecordConfig == null) {
            this.mRecordConfig = new IVSRecordInf.RecordConfig();
        }
        // The argument always overwrites the stored path, even when it is null.
        this.mRecordConfig.videoSavePath = videoSavePath;
        IVRecordSdk.getInstance().startRecord(activity, this.mRecordConfig, this.liveRecordResult);
    }
}
