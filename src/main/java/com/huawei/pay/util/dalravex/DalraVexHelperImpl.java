/*
 * Bridges callers to the Router's OCR and GarraDor engines as one shared singleton. A caller sets
 * the activity, registers callbacks and starts a run; each start checks a busy flag, stores the
 * caller's key and iv, then waits for the "DFBusiness" feature before setting the flag and
 * launching either the OCR engine, with this object as its IDCallBack, or
 * BaseGarraDorProxyActivity. Results return through the onRec methods or the notifyGarraDor
 * methods, which clear the busy flag, optionally encrypt the JPEG image and pass it to every
 * registered callback under a static lock. confModel gathers the settings handed to the proxy
 * activity.
 */
package com.huawei.pay.util.dalravex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.base.bundle.ocr.IDCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.security.AesCbcHelper;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.RSAUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 证件识别接⼝的brdige
 */
public class DalraVexHelperImpl implements IDalraVexHelper, IDCallBack {
    /**
     * 当前实现的版本
     */
    public static final String IMPL_VERSION = "1.0.0.6";

    /**
     * 当前OCR引擎的版本
     */
    public static final String ENGINE_VERSION = "1.3.0";

    public static final String TAG = "DalraVexHelperImpl";

    public static final String MODE_IDLE = "mode_idle";

    public static final String MODE_ENCRYPT = "mode_encrypt";

    public static final String MODE_UNENCRYPT = "mode_unencrypt";

    public static final int ENGINE_TYPE_OCR = 1;

    public static final int ENGINE_TYPE_LIVE_DETECT = 2;

    /**
     * The checks use the literal 32 rather than this constant; aesEncrypt hex-decodes the iv, so
     * 32 characters give a 16-byte iv.
     */
    public static final int MIN_IV_LENGTH = 32;

    /**
     * Static locks guard changes to and loops over the callback lists; the lists are
     * CopyOnWriteArrayList, so each loop walks a snapshot.
     */
    public static final byte[] OCR_LOCK = new byte[0];

    public static final byte[] LIVE_DETECT_LOCK = new byte[0];

    /**
     * ⽆需加密
     */
    public boolean plainResult = false;

    /**
     * Ocr 公钥
     */
    public String ocrPublicKey;

    /**
     * Ocr 密钥向量
     */
    public String ocrIv;

    /**
     * 活体检测公钥
     */
    public String garraDorPublicKey;

    /**
     * 活体检测密钥向量
     */
    public String garraDorIv;

    /**
     * Ocr 识别回调
     */
    public List<OcrResultCallBack> ocrCallBacks;

    /**
     * 活体检测回调
     */
    public List<GarraDorResultCallBack> garraDorCallBacks;

    /**
     * Needed by feature loading and engine setup; release sets it to null, after which a missing
     * feature is reported as a null status until setActivity runs again.
     */
    public Activity activity;

    /**
     * Set only after the feature check passes for an OCR start; cleared by the onRec methods,
     * onCameraDenied, setActivity and resetState, but not by notifyOcrFailed.
     */
    public boolean ocrBusy;

    /**
     * Cleared by every notifyGarraDor* method, which must run once per detection or later starts
     * keep returning false.
     */
    public boolean garraDorBusy;

    /**
     * -1 means no scan configuration was chosen; onDynamicFeatureReady reapplies a stored id after
     * initializing the engine, else it applies the default.
     */
    public int scanConfId = -1;

    /**
     * Handed to BaseGarraDorProxyActivity as the source tag for its reported events.
     */
    public String garraDorSource = "";

    /**
     * 最终⽬标识别模式为：不加密，加密
     */
    public String recognizeMode;

    /**
     * Created on first use by each setter; initDefaultConfig overwrites most of its fields inside
     * setActivity, so setters must run after setActivity to take effect.
     */
    public GarraDorConfModel confModel;

    /**
     * 静态内部单例类，线程安全
     */
    public static class Singletone {
        /**
         * The holder class is initialized on the first getInstance call, which is when the single
         * instance is created.
         */
        public static final DalraVexHelperImpl INSTANCE = new DalraVexHelperImpl();
    }

    public static DalraVexHelperImpl getInstance() {
        return DalraVexHelperImpl.Singletone.INSTANCE;
    }

    /**
     * An installed feature reports status 0 at once on the calling thread, skipping engine
     * re-initialization. If the feature is missing and no activity is set, the callback receives
     * a null status, which is reported as a failure.
     */
    private void ensureDynamicFeature(String value, CommonCallback callback) {
        if (BundleDFManager.getInstance().isFeatureInstalled("DFBusiness")) {
            callback.callback(0);
        } else if (activity == null) {
            LogC.errorWithFlag(TAG, "Ocr not yet initialized", false);
            callback.callback(null);
        } else {
            DalraVexHelperImpl self = this;
            // Loading is asynchronous; onDynamicFeatureReady initializes the engine before passing
            // the status on.
            BundleDFManager.getInstance().loadFeature(activity, "DFBusiness", status -> {
                self.onDynamicFeatureReady(value, callback, status);
            });
        }

    }

    public final void startGarraDorActivity(Context context) {
        // The proxy activity receives the model and source as they stand at this call.
        BaseGarraDorProxyActivity.start(context, confModel, garraDorSource);
    }

    public void initGarraDorWithSource(Activity activity, String source) {
        // The source is stored before setActivity, which also resets both busy flags and the mode.
        garraDorSource = source;
        setActivity(activity);
    }

    public final void onGarraDorStatusChecked(Context context, Object status) {
        // This is the only place garraDorBusy becomes true, so between a start returning true and
        // the feature check finishing, another start is not refused.
        if (status instanceof Integer && (Integer) status == 0) {
            garraDorBusy = true;
            startGarraDorActivity(context);
        } else {
            // A failed check clears the busy flag and reports an empty code to the GarraDor
            // callbacks.
            notifyGarraDorFailed("", "callGarraDor checkOcrStatus failed");
        }
    }

    public final void onOcrStatusChecked(Context context, boolean isFrontSide, Object status) {
        if (status instanceof Integer && (Integer) status == 0) {
            ocrBusy = true;
            // Encrypt mode makes onRecSuccess call notifyOcrSuccessEncrypted; startLiveRecord goes
            // through the unencrypted handler below instead.
            recognizeMode = MODE_ENCRYPT;
            Router.getOcrHelper().recognizeWithSide(this, context, isFrontSide);
        } else {
            notifyOcrFailed("callOcr checkOcrStatus failed");
        }
    }

    public final void onOcrInnerStatusChecked(Context context, boolean isFrontSide, Object status) {
        if (status instanceof Integer && (Integer) status == 0) {
            ocrBusy = true;
            recognizeMode = MODE_UNENCRYPT;
            Router.getOcrHelper().recognizeWithSide(this, context, isFrontSide);
        } else {
            notifyOcrFailed("callOcrInner checkOcrStatus failed");
        }
    }

    public final void onSingleAuthStatusChecked(Context context, Object status) {
        // Same as onGarraDorStatusChecked with its own failure message; reached from the
        // video-path startGarraDor.
        if (status instanceof Integer && (Integer) status == 0) {
            garraDorBusy = true;
            startGarraDorActivity(context);
        } else {
            notifyGarraDorFailed("", "callSingleAuthGarraDor checkOcrStatus failed");
        }
    }

    public final void onDynamicFeatureReady(String source, CommonCallback callback, Object status) {
        if (status instanceof Integer && (Integer) status == 0) {
            Router.getOcrHelper().initEngine(activity);
            // A scan id set earlier is applied again after the engine starts; otherwise the
            // default scan settings are used.
            if (scanConfId != -1) {
                Router.getOcrHelper().confIdManager(activity, scanConfId);
            } else {
                Router.getOcrHelper().defaultConfScanSetting();
            }
        } else {
            // The status is still passed on, so the waiting status handler reports the failure to
            // its callbacks.
            BundleDFManager.getInstance().reportFeatureLoadFailure(TAG, source);
        }

        callback.callback(status);
    }

    public void notifyGarraDorCancelled() {
        // The flag is cleared before callbacks run, so a callback may start a new detection; with
        // no registered list, nothing is notified but the flag still resets.
        garraDorBusy = false;
        if (this.garraDorCallBacks != null) {
            synchronized (LIVE_DETECT_LOCK) {
                for (GarraDorResultCallBack callBack : this.garraDorCallBacks) {
                    callBack.onGarraDorCanceled();
                }
            }
        }

    }

    public void notifyGarraDorFailed(String code, String info) {
        garraDorBusy = false;
        if (this.garraDorCallBacks != null) {
            synchronized (LIVE_DETECT_LOCK) {
                for (GarraDorResultCallBack callBack : this.garraDorCallBacks) {
                    callBack.onGarraDorFailed(code, info);
                }
            }
        }

    }

    public void notifyGarraDorSuccess(byte[] jpegBytes) {
        garraDorBusy = false;
        if (this.garraDorCallBacks != null) {
            String imgBase64 = "";
            String aesKeyRsa = "";
            // Plain mode sends the JPEG as Base64 with an empty key. Otherwise the image is
            // AES-encrypted with the shared key and garraDorIv, and that key is RSA-encrypted with
            // garraDorPublicKey.
            if (this.plainResult) {
                imgBase64 = Base64.encodeToString(jpegBytes, Base64.NO_WRAP);
            } else {
                String aesKey = CommonAegisAESManager.getInstance().getAegisKey();
                aesKeyRsa = this.rsaEncrypt(aesKey, this.garraDorPublicKey);
                imgBase64 = this.aesEncrypt(aesKey, jpegBytes, this.garraDorIv);
            }

            synchronized (LIVE_DETECT_LOCK) {
                for (GarraDorResultCallBack callBack : this.garraDorCallBacks) {
                    callBack.onGarraDorSuccess(imgBase64, aesKeyRsa);
                }
            }
        }

    }

    /**
     * 识别失败，通知所有回调
     *
     * @param errorMsg 错误提示
     */
    public final void notifyOcrFailed(String errorMsg) {
        // Only notifies; ocrBusy is left as it is.
        if (this.ocrCallBacks != null) {
            synchronized (OCR_LOCK) {
                for (OcrResultCallBack callBack : this.ocrCallBacks) {
                    callBack.onOcrRecFailed(errorMsg);
                }
            }
        }
    }

    /**
     * 添加活体检测结果回调
     * <p>
     * 实现类需管理回调列表，防止重复添加，初始化列表
     *
     * @param callBack 活体检测结果回调
     */
    public void addGarraDorCallBack(GarraDorResultCallBack callBack) {
        this.garraDorCallBacks = this.ensureList(this.garraDorCallBacks);
        // The duplicate check runs before the lock is taken; an object added twice is kept once.
        if (!this.garraDorCallBacks.contains(callBack)) {
            synchronized (LIVE_DETECT_LOCK) {
                this.garraDorCallBacks.add(callBack);
            }
        }
    }

    /**
     * 添加OCR识别结果回调
     *
     * @param callBack 识别结果回调
     */
    public void addOcrCallBack(OcrResultCallBack callBack) {
        this.ocrCallBacks = this.ensureList(this.ocrCallBacks);
        if (!this.ocrCallBacks.contains(callBack)) {
            synchronized (OCR_LOCK) {
                this.ocrCallBacks.add(callBack);
            }
        }
    }

    public void setPlainResult(boolean plain) {
        this.plainResult = plain;
    }

    public final List ensureList(List ocrCallBacks) {
        // Returns a new CopyOnWriteArrayList for null, else the same list, so callers must store
        // the result.
        return ocrCallBacks == null ? new CopyOnWriteArrayList() : ocrCallBacks;
    }

    /**
     * 清除所有活体检测回调
     * <p>
     * 利用sync同步锁，初始化回调列表
     */
    public void clearGarraDorCallBacks() {
        this.garraDorCallBacks = this.ensureList(this.garraDorCallBacks);
        synchronized (LIVE_DETECT_LOCK) {
            // The list object is kept after clearing, so later notifications loop over an empty
            // list rather than skipping a null one.
            this.garraDorCallBacks.clear();
        }
    }

    /**
     * 清除所有OCR识别回调
     * <p>
     * 利用sync同步锁，初始化回调列表
     */
    public void clearOcrCallBacks() {
        this.ocrCallBacks = this.ensureList(this.ocrCallBacks);
        synchronized (OCR_LOCK) {
            this.ocrCallBacks.clear();
        }
    }

    /**
     * 移除单个活体检测回调
     * 利用sync同步锁，初始化回调列表
     *
     * @param callBack 活体检测回调对象
     */
    public void removeGarraDorCallBack(GarraDorResultCallBack callBack) {
        this.garraDorCallBacks = this.ensureList(this.garraDorCallBacks);
        synchronized (LIVE_DETECT_LOCK) {
            this.garraDorCallBacks.remove(callBack);
        }
    }

    /**
     * 移除单个OCR识别回调
     * <p>
     * 利用sync同步锁，初始化回调列表
     *
     * @param callBack OCR识别回调对象
     */
    public void removeOcrCallBack(OcrResultCallBack callBack) {
        this.ocrCallBacks = this.ensureList(this.ocrCallBacks);
        synchronized (OCR_LOCK) {
            this.ocrCallBacks.remove(callBack);
        }
    }

    /**
     * 设置Activity
     * <p>
     * 初始化ocr引擎，初始化默认配置
     * 初始化各标识变量
     *
     * @param activity 当前Activity
     */
    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        // The engine gets default scan settings here even if scanConfId was set; the stored id is
        // reapplied only when the feature has to be loaded.
        Router.getOcrHelper().initEngine(activity);
        CommonAegisAESManager.getInstance().getAegisKey();
        Router.getOcrHelper().defaultConfScanSetting();
        // Overwrites values set earlier through setOcrType, setRecType and the other setters, but
        // not the video switch or path.
        this.initDefaultConfig();
        this.ocrBusy = false;
        this.garraDorBusy = false;
        this.recognizeMode = "mode_idle";
    }

    @Override
    public void setOcrType(int ocrTypeEnum) {
        if (this.confModel == null) {
            this.confModel = new GarraDorConfModel();
        }

        // The value becomes the detection timeout, e.g. setOcrType(10) gives the proxy a timeout
        // of 10.
        this.confModel.setTimeout(ocrTypeEnum);
    }

    @Override
    public void setRecType(int recTypeEnum) {
        if (this.confModel == null) {
            this.confModel = new GarraDorConfModel();
        }

        // Stored as the action number, which is used only when the video switch is off.
        this.confModel.setActionNumber(recTypeEnum);
    }

    /**
     * 获取当前实现的版本
     *
     * @return 当前实现类的版本
     */
    @Override
    public String getVersion() {
        return "1.0.0.6";
    }

    /**
     * 启动活体检测
     * 保存活体检测公钥与密钥向量
     *
     * @param context   application context
     * @param publicKey 活体检测公钥
     * @param iv        活体检测密钥向量
     * @return 启动活体检测返回是否成功
     */
    @Override
    public boolean initEngine2(Context context, String publicKey, String iv) {
        // A busy helper refuses without notifying callbacks.
        if (garraDorBusy) {
            return false;
        } else {
            this.garraDorPublicKey = publicKey;
            this.garraDorIv = iv;
            // iv must not be null here because its length is read without a check; the key and iv
            // are stored even when the length check fails.
            if (iv.length() < 32) {
                this.notifyGarraDorFailed("", "the iv length <=16 bytes");
                return false;
            } else {
                // true only means the feature check was requested; the outcome arrives later
                // through the callbacks.
                this.ensureDynamicFeature("callGarraDor", (status) -> {
                    this.onGarraDorStatusChecked(context, status);
                });
                return true;
            }
        }
    }

    @Override
    public void setScanMode(int confId) {
        // Applied at once with the current activity and stored so that a later feature load
        // applies it again.
        Router.getOcrHelper().confIdManager(activity, confId);
        this.scanConfId = confId;
    }

    /**
     * 获取OCR引擎版本
     *
     * @return OCR引擎版本
     */
    @Override
    public String getResult() {
        return "1.3.0";
    }

    /**
     * 设置活体检测配置中的人脸检查项
     *
     * @param debugMode 开关值
     */
    @Override
    public void setDebugMode(boolean debugMode) {
        if (this.confModel == null) {
            this.confModel = new GarraDorConfModel();
        }

        this.confModel.setFaceCheck(debugMode);
    }

    /**
     * 设置活体检测配置中的重试弹框项
     *
     * @param useFront 开关值
     */
    @Override
    public void setFrontSide(boolean useFront) {
        if (this.confModel == null) {
            this.confModel = new GarraDorConfModel();
        }

        this.confModel.setRetryDialog(useFront);
    }

    /**
     * 设置活体检测的动作序列
     *
     * @param path 动作序列
     */
    @Override
    public void setModelPath(String path) {
        if (this.confModel == null) {
            this.confModel = new GarraDorConfModel();
        }
        this.confModel.setActionSequence(path);
    }

    /**
     * 开始识别
     * 识别结果经AES加密，AES密钥经RSA公钥加密，结果返回Base64字符串
     *
     * @param context     application context
     * @param isFrontSide 目标面，true为正面，false为背面
     * @param publicKey   ocr 公钥
     * @param iv          向量
     * @return 启动电子证件识别返回是否成功
     */
    @Override
    public boolean startRecognition(Context context, boolean isFrontSide, String publicKey, String iv) {
        if (this.ocrBusy) {
            return false;
        } else {
            this.ocrPublicKey = publicKey;
            this.ocrIv = iv;
            // Null, or shorter than 32 characters, fails through the OCR callbacks; a 16-character
            // iv returns false.
            if (iv == null || iv.length() < 32) {
                this.notifyOcrFailed("callOcr the iv length <=16 bytes");
                return false;
            } else {
                DalraVexHelperImpl self = this;
                this.ensureDynamicFeature("callOcr", (status) -> {
                    self.onOcrStatusChecked(context, isFrontSide, status);
                });
                return true;
            }
        }
    }

    @Override
    public boolean startLiveRecord(Context context, boolean isFrontSide) {
        // Checks only ocrBusy and takes no keys; the run uses unencrypted mode, so success carries
        // empty token and key strings.
        if (this.ocrBusy) {
            return false;
        } else {
            DalraVexHelperImpl self = this;
            this.ensureDynamicFeature("callOcrInner", (status) -> {
                self.onOcrInnerStatusChecked(context, isFrontSide, status);
            });
            return true;
        }
    }

    /**
     * 设置活体检测配置中的必做动作项
     *
     * @param useAlgorithm 开关值
     */
    @Override
    public void setUseAlgorithm(boolean useAlgorithm) {
        if (this.confModel == null) {
            this.confModel = new GarraDorConfModel();
        }

        this.confModel.setMustAction(useAlgorithm);
    }

    /**
     * 单次认证的活体检测，使用视频路径配置
     *
     * @param context       上下文
     * @param publicKey     img result RSA 公钥
     * @param iv            img result AES IV 向量
     * @param videoFilePath 视频路径
     * @return 启动活体检测返回是否成功
     */
    @Override
    public boolean startGarraDor(Context context, String publicKey, String iv, String videoFilePath) {
        if (this.confModel == null) {
            this.confModel = new GarraDorConfModel();
        }

        // The switch and path are set before the busy check, so even a refused call leaves them
        // on, and later starts through initEngine2 also use the video-path settings.
        this.confModel.setSwitchEnabled(true);
        this.confModel.setVideoPath(videoFilePath);
        if (this.garraDorBusy) {
            return false;
        } else {
            this.garraDorPublicKey = publicKey;
            this.garraDorIv = iv;
            if (iv.length() < 32) {
                this.notifyGarraDorFailed("", "the iv length <=16 bytes");
                return false;
            } else {
                DalraVexHelperImpl self = this;
                this.ensureDynamicFeature("callGarraDor", (status) -> {
                    self.onSingleAuthStatusChecked(context, status);
                });
                return true;
            }
        }
    }

    /**
     * 相机权限被拒绝
     */
    @Override
    public void onCameraDenied() {
        // Clears ocrBusy without notifying callbacks or resetting recognizeMode.
        this.ocrBusy = false;
        LogC.infoWithFlag(TAG, "the camera permission denied!", false);
    }

    /**
     * Ocr识别取消
     *
     * @param recognizerType recognizerType
     */
    @Override
    public void onRecCanceled(int recognizerType) {
        this.ocrBusy = false;
        LogC.infoWithFlag(TAG, "rec image calceled!", false);
        if (this.ocrCallBacks != null) {
            synchronized (OCR_LOCK) {
                for (OcrResultCallBack callBack : this.ocrCallBacks) {
                    callBack.onOcrRecCanceled();
                }
            }
        }

        this.recognizeMode = "mode_idle";
    }

    @Override
    public void onRecFailed(int recognizerType, Bitmap bitmap) {
        this.ocrBusy = false;
        LogC.infoWithFlag(TAG, "rec image failed!", false);
        this.notifyOcrFailed("rec image failed!");
        this.recognizeMode = "mode_idle";
    }

    /**
     * Ocr号证件识别成功
     *
     * @param recognizerType recognizerType
     * @param result         result
     */
    @Override
    public void onRecSuccess(int recognizerType, EXIDCardResult result) {
        this.ocrBusy = false;
        if (this.ocrCallBacks != null) {
            // Only the notifier matching the mode chosen at start runs; in idle mode, as after
            // setActivity or resetState, no success is reported.
            if (this.recognizeMode.equals("mode_unencrypt")) {
                this.notifyOcrSuccessPlain(result);
            }

            if (this.recognizeMode.equals("mode_encrypt")) {
                this.notifyOcrSuccessEncrypted(result);
            }
        }
        this.recognizeMode = "mode_idle";
    }

    /**
     * 释放资源
     */
    /** Clears both busy flags and the recognition mode, as setActivity does, without the engine. */
    public void resetState() {
        this.ocrBusy = false;
        this.garraDorBusy = false;
        this.recognizeMode = MODE_IDLE;
    }

    public void reset() {
        resetState();
    }

    @Override
    public void release() {
        // The engine is finished here; setActivity initializes it and stores an activity again.
        this.activity = null;
        Router.getOcrHelper().finishEngine();
    }

    //Bitmap 转 Jpeg，Bitmap  Jpeg转Bytes
    public final byte[] bitmapToJpegBytes(Bitmap bitmap) {
        try {
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                // Quality 100; closing a ByteArrayOutputStream does nothing, and the IOException
                // path returns an empty array.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                return baos.toByteArray();
            }
        } catch (IOException var8) {
            LogC.error(TAG, "bitmap2Bytes IO error!");
            return new byte[0];
        }
    }

    public final void notifyOcrSuccessEncrypted(EXIDCardResult result) {
        // plainResult applies here too: when set, the encrypted path still returns plain Base64
        // with an empty key.
        byte[] jpegBytes = this.bitmapToJpegBytes(result.image);
        String tokenJsonEncrypt = "";
        String secretKeyEncrypt = "";
        if (this.plainResult) {
            tokenJsonEncrypt = Base64.encodeToString(jpegBytes, Base64.NO_WRAP);
        } else {
            String aesKey = CommonAegisAESManager.getInstance().getAegisKey();
            //RSA加密AES密钥得到secretKeyEncrypt，AES加密图片得到tokenJsonEncrypt
            secretKeyEncrypt = this.rsaEncrypt(aesKey, this.ocrPublicKey);
            tokenJsonEncrypt = this.aesEncrypt(aesKey, jpegBytes, this.ocrIv);
        }

        //获取正反面
        boolean isFront = true;
        // Side 1 is front; every other value, 2 or not, is reported as back, so side 0 gives false
        // with no log.
        if (result.side == 1) {
            LogC.infoWithFlag(TAG, "ocr rec is front", false);
        } else {
            if (result.side == 2) {
                LogC.infoWithFlag(TAG, "ocr rec is back", false);
            }
            isFront = false;
        }

        if (this.ocrCallBacks == null) {
            return;
        }
        synchronized (OCR_LOCK) {
            for (OcrResultCallBack callBack : ocrCallBacks) {
                callBack.onOcrRecSuccess(isFront, tokenJsonEncrypt, secretKeyEncrypt, result);
            }
        }
    }

    public final void notifyOcrSuccessPlain(EXIDCardResult result) {
        // Here only side 1 counts as front; the callbacks get empty token and key strings and read
        // the image from result.
        boolean isFront = false;
        if (result.side == 1) {
            LogC.infoWithFlag(TAG, "ocr rec is front", false);
            isFront = true;
        } else if (result.side == 2) {
            LogC.infoWithFlag(TAG, "ocr rec is back", false);
        }

        if (this.ocrCallBacks == null) {
            return;
        }
        synchronized (OCR_LOCK) {
            for (OcrResultCallBack callBack : ocrCallBacks) {
                callBack.onOcrRecSuccess(isFront, "", "", result);
            }
        }
    }

    //初始化
    public final void initDefaultConfig() {
        // switchEnabled and videoPath are left unchanged, so a switch set by startGarraDor
        // survives setActivity.
        if (this.confModel == null) {
            this.confModel = new GarraDorConfModel();
        }

        this.confModel.setFaceCheck(true);
        // Fixed defaults; a run uses them unless a setter changes them after setActivity.
        this.confModel.setActionSequence("01279");
        this.confModel.setActionNumber(3);
        this.confModel.setTimeout(8);
        this.confModel.setMustAction(false);
        this.confModel.setRetryDialog(true);
    }

    //AES加密  aesKey
    public final String aesEncrypt(String aesKey, byte[] plainBytes, String iv) {
        // Key and iv arrive as hex strings and are decoded to bytes, so a 32-character iv becomes
        // 16 bytes; the CBC output is Base64 without line breaks.
        byte[] raw = HexUtil.hexStr2ByteArray(aesKey);
        byte[] ivBytes = HexUtil.hexStr2ByteArray(iv);
        byte[] resultBytes = AesCbcHelper.encryptCbc(plainBytes, raw, ivBytes);
        return Base64.encodeToString(resultBytes, Base64.NO_WRAP);
    }

    //  RSA 加密
    public final String rsaEncrypt(String s, String key) {
        // The UTF-8 bytes of the hex key string are encrypted, not the decoded key bytes, using
        // OAEP padding with SHA-256.
        PublicKey publicKey = RSAUtil.parsePublicKey(key, 2);
        String tokenJsonEncrypt = RSAUtil.encryptToBase64ByPublicKey(s.getBytes(Charset.forName("UTF-8")), publicKey, 2, "RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        return tokenJsonEncrypt;
    }

    /**
     * Alias of initGarraDorWithSource; the methods below likewise only delegate.
     */
    public void initHelper(Activity activity, String source) {
        initGarraDorWithSource(activity, source);
    }

    public void bindActivity(Activity activity) {
        setActivity(activity);
    }

    public void setOcrResultCallBack(OcrResultCallBack callBack) {
        addOcrCallBack(callBack);
    }

    public void setGarraDorResultCallBack(GarraDorResultCallBack callBack) {
        addGarraDorCallBack(callBack);
    }

    /** Recognition with the keys saved by the last start (startRecognition). */
    public boolean startOcr(Context context, boolean isFrontSide) {
        // Before any startRecognition the stored iv is null, so this fails through the OCR
        // callbacks and returns false.
        return startRecognition(context, isFrontSide, this.ocrPublicKey, this.ocrIv);
    }

    public boolean startOcr(Context context, boolean isFrontSide, String publicKey, String iv) {
        return startRecognition(context, isFrontSide, publicKey, iv);
    }

    public boolean startScan(Context context, boolean isFrontSide) {
        return startOcr(context, isFrontSide);
    }

    /** Live detection without a video path (initEngine2). */
    public boolean startGarraDor(Context context, String publicKey, String iv) {
        return initEngine2(context, publicKey, iv);
    }

    public String getOcrVersion() {
        return getVersion();
    }

    public String getGarraDorVersion() {
        return getVersion();
    }

    public void stop() {
        // Same as release.
        release();
    }

    /** A flow holds the shared helper until it releases it (set around a detection). */
    public boolean working;

    /** The helper is switched on for the page that bound it (set on bind, cleared on release). */
    public boolean enabled;

    /**
     * Plain flag; no other method here reads or writes it.
     */
    public void setWorking(boolean working) {
        this.working = working;
    }

    public boolean isWorking() {
        return this.working;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
