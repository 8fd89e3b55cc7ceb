/*
 * Callers describe an ID-card OCR, photo recognition, face recording or GarraDor detection request
 * with one of four fluent builders, wrap it with build() and run it with execute or start. execute
 * chooses the flow first by the builder's runtime class and then by its type string, ML or YD;
 * other strings only log. The flows drive shared singletons (MLKitHelperImp, DalraVexHelperImpl,
 * the router's OCR manager and FaceGarraDorHelper), so state set by one run persists until
 * release2 undoes it, using the same builder-and-type dispatch. Each builder holds its Activity
 * through a weak reference, so the Activity has to stay alive until execute runs.
 */
package com.huawei.pay.util.dalravex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.ocr.PhotoCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.helper.FaceGarraDorHelper;

import java.lang.ref.WeakReference;

/**
 * OCR 对外接口类
 */
public class OcrManagerFactory {

    public static final String TAG = OcrManagerFactory.class.getSimpleName();

    /**
     * OCR类型字段
     */
    public static final String YD_TYPE = "YD";

    /**
     * ML routes camera OCR and photo recognition to MLKitHelperImp. YD routes them to
     * DalraVexHelperImpl and the router's OCR manager, and it is the only type accepted by live
     * detect and live record.
     */
    public static final String ML_TYPE = "ML";

    /**
     * 初始化生成工厂对象
     *
     * @param builder
     */
    private OcrManagerFactory(BaseBuilder builder) {
        // Only the builders' build methods call this, so every factory is created with exactly one
        // builder.
        this.builder = builder;
    }

    /**
     * Read by execute and release2, which both dispatch on its class and type, so releasing has to
     * use the same factory that started the flow.
     */
    public BaseBuilder builder;

    /**
     * 基类
     */
    public static abstract class BaseBuilder {

        /**
         * Compared with ML_TYPE and YD_TYPE through TextUtils.equals, so null or any other string
         * selects no flow.
         */
        public String type;

        public BaseBuilder(String type) {
            this.type = type;
        }

        /**
         * Static accessor the factory uses instead of reading the field directly; the static
         * getters in each subclass follow the same pattern.
         */
        public static String getType(BaseBuilder builder) {
            return builder.type;
        }
    }

    /**
     * OCR构造者
     */
    public static class OcrBuilder extends BaseBuilder {

        /**
         * Weak, so the builder does not keep a finished Activity alive; executeOcr dereferences it
         * each time it needs the Activity.
         */
        public WeakReference<Activity> activityRef;

        /**
         * executeOcr registers this on the chosen helper, and on the ML path release2 removes it.
         */
        public OcrResultCallBack callback;

        /**
         * Stays false until setKeys, the only setter that changes it. It is passed to
         * MLKitHelperImp.setEncryptEnabled or DalraVexHelperImpl.setPlainResult.
         */
        public boolean encrypt = false;

        public boolean frontSide;

        public String publicKey;

        public String aesIv;

        /**
         * Used only on the YD path, where it goes to DalraVexHelperImpl.setScanMode.
         */
        public int scanMode;

        public OcrBuilder(String type) {
            super(type);
        }

        public static int getScanMode(OcrBuilder builder) {
            return builder.scanMode;
        }

        public static String getAesIv(OcrBuilder builder) {
            return builder.aesIv;
        }

        public static String getPublicKey(OcrBuilder builder) {
            return builder.publicKey;
        }

        public OcrBuilder setScanMode(int scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        /**
         * 构造entity
         *
         * @return
         */
        public OcrManagerFactory build() {
            return new OcrManagerFactory(this);
        }

        /**
         * 设置Activity
         *
         * @param activity
         * @return
         */
        public OcrBuilder setActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            return this;
        }

        /**
         * 设置回调类
         *
         * @param callback
         * @return
         */
        public OcrBuilder setCallback(OcrResultCallBack callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 设置加密公钥
         *
         * @return OcrBuilder
         */
        public OcrBuilder setKeys(String publicKey, String aesIv) {
            // Supplying keys also switches encrypt on. For example, setKeys(key, iv) followed by
            // an ML execute calls setEncryptEnabled(true) on MLKitHelperImp.
            this.publicKey = publicKey;
            this.aesIv = aesIv;
            this.encrypt = true;
            return this;
        }

        /**
         * 是否是正面
         *
         * @param isFront
         * @return OcrBuilder
         */
        public OcrBuilder setFrontSide(boolean isFront) {
            this.frontSide = isFront;
            return this;
        }

        public static boolean isFrontSide(OcrBuilder builder) {
            return builder.frontSide;
        }

        public static WeakReference getActivityRef(OcrBuilder builder) {
            return builder.activityRef;
        }

        public static boolean isEncrypt(OcrBuilder builder) {
            return builder.encrypt;
        }

        public static OcrResultCallBack getCallback(OcrBuilder builder) {
            return builder.callback;
        }
    }

    /**
     * 相片解析构造者
     */
    public static class PhotoBuilder extends BaseBuilder {

        public boolean frontSide;

        public WeakReference<Activity> activityRef;

        public Bitmap bitmap;

        /**
         * Read only on the YD path. A value of 0, the default, keeps the default scan settings;
         * any other value is passed to confIdManager.
         */
        public int confId;

        public PhotoBuilder(String type) {
            super(type);
        }

        /**
         * On the ML path this callback is told of failure, with the same bitmap, when the bundle
         * is not ready.
         */
        public PhotoCallBack callback;

        /**
         * 构造entity
         *
         * @return
         */
        public OcrManagerFactory build() {
            return new OcrManagerFactory(this);
        }

        /**
         * 设置Activity
         *
         * @param activity
         * @return
         */
        public PhotoBuilder setActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            return this;
        }

        public PhotoBuilder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public PhotoBuilder setCallback(PhotoCallBack callback) {
            this.callback = callback;
            return this;
        }

        public PhotoBuilder setFrontSide(boolean isFront) {
            this.frontSide = isFront;
            return this;
        }

        public PhotoBuilder setConfId(int confId) {
            this.confId = confId;
            return this;
        }

        public static WeakReference getActivityRef(PhotoBuilder builder) {
            return builder.activityRef;
        }

        public static boolean isFrontSide(PhotoBuilder builder) {
            return builder.frontSide;
        }

        public static Bitmap getBitmap(PhotoBuilder builder) {
            return builder.bitmap;
        }

        public static PhotoCallBack getCallback(PhotoBuilder builder) {
            return builder.callback;
        }

        public static int getConfId(PhotoBuilder builder) {
            return builder.confId;
        }
    }

    /**
     * 活体录制构造者
     */
    public static class LiveRecordBuilder extends BaseBuilder {

        /**
         * This builder carries no options beyond the activity and the callback, and only the YD
         * type starts recording.
         */
        public WeakReference<Activity> activityRef;

        public FaceGarraDorHelper.FaceGarraDorResultCallBack callback;

        public LiveRecordBuilder(String type) {
            super(type);
        }

        /**
         * 构造entity
         *
         * @return
         */
        public OcrManagerFactory build() {
            return new OcrManagerFactory(this);
        }

        /**
         * 设置Activity
         *
         * @param activity
         * @return
         */
        public LiveRecordBuilder setActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            return this;
        }

        /**
         * 设置回调类
         *
         * @param callback
         * @return
         */
        public LiveRecordBuilder setCallback(FaceGarraDorHelper.FaceGarraDorResultCallBack callback) {
            this.callback = callback;
            return this;
        }

        public static WeakReference getActivityRef(LiveRecordBuilder builder) {
            return builder.activityRef;
        }

        public static FaceGarraDorHelper.FaceGarraDorResultCallBack getCallback(LiveRecordBuilder builder) {
            return builder.callback;
        }

    }

    /**
     * 活体检测构造者
     */
    public static class GarraDorBuilder extends BaseBuilder {

        public WeakReference<Activity> activityRef;

        public FaceGarraDorHelper.FaceGarraDorResultCallBack callback;

        /**
         * executeGarraDor copies five of this builder's values into intent extras: actionNumber,
         * retryDialog, mustAction, videoPath and switchEnabled go to extra_action_number,
         * extra_is_need_show_retry_dialog, extra_must_action, extra_video_path and extra_switch.
         */
        public int actionNumber;

        public String mustAction;

        public boolean retryDialog;

        public String videoPath;

        public boolean switchEnabled;

        public GarraDorBuilder(String type) {
            super(type);
        }

        /**
         * 构造entity
         *
         * @return
         */
        public OcrManagerFactory build() {
            return new OcrManagerFactory(this);
        }

        public GarraDorBuilder setActionNumber(int actionNumber) {
            this.actionNumber = actionNumber;
            return this;
        }

        /**
         * 设置Activity
         *
         * @param activity
         * @return
         */
        public GarraDorBuilder setActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            return this;
        }

        public GarraDorBuilder setMustAction(String mustAction) {
            this.mustAction = mustAction;
            return this;
        }

        public GarraDorBuilder setSwitchEnabled(boolean switchEnabled) {
            this.switchEnabled = switchEnabled;
            return this;
        }

        public GarraDorBuilder setRetryDialog(boolean retryDialog) {
            this.retryDialog = retryDialog;
            return this;
        }

        /**
         * 设置回调类
         *
         * @param callback
         * @return
         */
        public GarraDorBuilder setCallback(FaceGarraDorHelper.FaceGarraDorResultCallBack callback) {
            this.callback = callback;
            return this;
        }

        public GarraDorBuilder setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        /** The detection mode the caller asks for (the petal loan's video check uses 3). */
        public int detectMode;

        /** Whether the detection page shows its guide and speaks its prompts. */
        public boolean needGuide = true;

        public boolean needVoice = true;

        public GarraDorBuilder setDetectMode(int detectMode) {
            this.detectMode = detectMode;
            return this;
        }

        public GarraDorBuilder setNeedGuide(boolean needGuide) {
            this.needGuide = needGuide;
            return this;
        }

        public GarraDorBuilder setNeedVoice(boolean needVoice) {
            this.needVoice = needVoice;
            return this;
        }

        public static int getDetectMode(GarraDorBuilder builder) {
            return builder.detectMode;
        }

        public static boolean isNeedGuide(GarraDorBuilder builder) {
            return builder.needGuide;
        }

        public static boolean isNeedVoice(GarraDorBuilder builder) {
            return builder.needVoice;
        }

        public static int getActionNumber(GarraDorBuilder builder) {
            return builder.actionNumber;
        }

        public static boolean isRetryDialog(GarraDorBuilder builder) {
            return builder.retryDialog;
        }

        public static String getMustAction(GarraDorBuilder builder) {
            return builder.mustAction;
        }

        public static String getVideoPath(GarraDorBuilder builder) {
            return builder.videoPath;
        }

        public static boolean isSwitchEnabled(GarraDorBuilder builder) {
            return builder.switchEnabled;
        }

        public static WeakReference getActivityRef(GarraDorBuilder builder) {
            return builder.activityRef;
        }

        public static FaceGarraDorHelper.FaceGarraDorResultCallBack getCallback(GarraDorBuilder builder) {
            return builder.callback;
        }
    }

    /** Starts the flow the builder describes, as execute does. */
    public void start() {
        execute();
    }

    /**
     * 该方法用于返回对应的ocr的实现类
     */
    public void execute() {
        // The first instanceof that matches wins; a builder type not listed here only produces a
        // log line.
        LogC.info(TAG, "execute, type:" + BaseBuilder.getType(builder));
        if (builder instanceof OcrBuilder) {
            executeOcr((OcrBuilder) builder);
        } else if (builder instanceof PhotoBuilder) {
            executePhoto((PhotoBuilder) builder);
        } else if (builder instanceof LiveRecordBuilder) {
            executeLiveRecord((LiveRecordBuilder) builder);
        } else if (builder instanceof GarraDorBuilder) {
            executeGarraDor((GarraDorBuilder) builder);
        } else {
            LogC.info(TAG, "execute other");
        }
    }

    /**
     * 执行活体检验流程
     */
    public final void executeGarraDor(GarraDorBuilder garraDorBuilder) {
        // Reads the type from the factory's own builder, which is the same object execute passed
        // in. Any type other than YD logs an error and returns without calling the callback.
        if (!TextUtils.equals(BaseBuilder.getType(builder), YD_TYPE)) {
            LogC.error(TAG, "executeGarraDor other");
            return;
        }
        // SafeIntent wraps a null intent, so the extras are its only content; extra_launch_mode is
        // always 1 here.
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.putExtra("extra_launch_mode", 1);

        safeIntent.putExtra("extra_action_number", GarraDorBuilder.getActionNumber(garraDorBuilder));

        safeIntent.putExtra("extra_is_need_show_retry_dialog", GarraDorBuilder.isRetryDialog(garraDorBuilder));

        safeIntent.putExtra("extra_must_action", GarraDorBuilder.getMustAction(garraDorBuilder));

        safeIntent.putExtra("extra_video_path", GarraDorBuilder.getVideoPath(garraDorBuilder));
        safeIntent.putExtra("extra_switch", GarraDorBuilder.isSwitchEnabled(garraDorBuilder));

        // The Activity from the weak reference is passed as the Context, and the builder's
        // callback receives the result.
        FaceGarraDorHelper.getInstance().detectFaceOnceWithIntent(
                (Context) GarraDorBuilder.getActivityRef(garraDorBuilder).get(),
                GarraDorBuilder.getCallback(garraDorBuilder),
                safeIntent);
    }

    /**
     * 执行活体录制流程
     */
    public final void executeLiveRecord(LiveRecordBuilder liveRecordBuilder) {
        // Only the YD type records; ML or any other string logs an error and returns without
        // calling the callback.
        if (!TextUtils.equals(BaseBuilder.getType(builder), YD_TYPE)) {
            LogC.error(TAG, "executeLiveRecord other");
            return;
        }
        FaceGarraDorHelper.getInstance().recordFaceLive(
                (Context) LiveRecordBuilder.getActivityRef(liveRecordBuilder).get(),
                LiveRecordBuilder.getCallback(liveRecordBuilder));
    }

    /**
     * 执行Ocr识别流程
     */
    public final void executeOcr(OcrBuilder ocrBuilder) {
        // On the ML path, setActivity must run before callOcr because callOcr's bundle check reads
        // the reference it stores. setActivity also clears the singleton's working flag and mode.
        if (TextUtils.equals(BaseBuilder.getType(builder), ML_TYPE)) {
            MLKitHelperImp mlKitHelper = MLKitHelperImp.getInstance();
            mlKitHelper.setActivity((Activity) OcrBuilder.getActivityRef(ocrBuilder).get());
            mlKitHelper.setEncryptEnabled(OcrBuilder.isEncrypt(ocrBuilder));
            mlKitHelper.addCallBack(OcrBuilder.getCallback(ocrBuilder));
            // When a run is already active, callOcr returns false and nothing starts, but the
            // listener added above stays registered until release2.
            mlKitHelper.callOcr(OcrBuilder.isFrontSide(ocrBuilder), OcrBuilder.getPublicKey(ocrBuilder),
                    OcrBuilder.getAesIv(ocrBuilder));
        } else if (TextUtils.equals(BaseBuilder.getType(builder), YD_TYPE)) {
            // On the YD path, the plain-result flag takes the builder's encrypt value. The
            // Activity's application context, not the Activity itself, is passed to start
            // recognition, together with the front-side flag, public key and IV.
            DalraVexHelperImpl dalraVexHelper = DalraVexHelperImpl.getInstance();
            dalraVexHelper.setActivity((Activity) OcrBuilder.getActivityRef(ocrBuilder).get());
            dalraVexHelper.setScanMode(OcrBuilder.getScanMode(ocrBuilder));
            dalraVexHelper.setPlainResult(OcrBuilder.isEncrypt(ocrBuilder));
            dalraVexHelper.addOcrCallBack(OcrBuilder.getCallback(ocrBuilder));
            dalraVexHelper.startRecognition(((Activity) OcrBuilder.getActivityRef(ocrBuilder).get()).getApplicationContext(),
                    OcrBuilder.isFrontSide(ocrBuilder), OcrBuilder.getPublicKey(ocrBuilder),
                    OcrBuilder.getAesIv(ocrBuilder));
        } else {
            LogC.info(TAG, "executeOcr other");
        }
    }

    /**
     * 执行相册流程
     */
    public final void executePhoto(PhotoBuilder photoBuilder) {
        // The activity is set first because recognizePhoto's bundle check reads it.
        if (TextUtils.equals(BaseBuilder.getType(builder), ML_TYPE)) {
            MLKitHelperImp.getInstance().setActivity((Activity) PhotoBuilder.getActivityRef(photoBuilder).get());
            MLKitHelperImp.getInstance().recognizePhoto(PhotoBuilder.isFrontSide(photoBuilder),
                    PhotoBuilder.getBitmap(photoBuilder), PhotoBuilder.getCallback(photoBuilder));
        } else if (TextUtils.equals(BaseBuilder.getType(builder), YD_TYPE)) {
            // On the YD path the order is initEngine, then confIdManager for a non-zero confId or
            // defaultConfScanSetting for 0, then recPhoto. For example, setConfId(5) takes the
            // first branch and an unset confId takes the second.
            Router.getOcrManager().initEngine((Activity) PhotoBuilder.getActivityRef(photoBuilder).get());
            if (PhotoBuilder.getConfId(photoBuilder) != 0) {
                Router.getOcrManager().confIdManager((Activity) PhotoBuilder.getActivityRef(photoBuilder).get(),
                        PhotoBuilder.getConfId(photoBuilder));
            } else {
                Router.getOcrManager().defaultConfScanSetting();
            }
            Router.getOcrManager().recPhoto(PhotoBuilder.getBitmap(photoBuilder), PhotoBuilder.getCallback(photoBuilder));
        } else {
            LogC.info(TAG, "executePhoto other");
        }
    }

    /**
     * 释放资源
     */
    public void release2() {
        // Release mirrors execute. ML OCR resets the encrypt flag and drops the listener, YD OCR
        // or GarraDor resets and releases DalraVexHelperImpl, and YD photo finishes the router's
        // engine. ML photo, ML GarraDor, LiveRecord and any other type do nothing.
        LogC.info(TAG, "release, type:" + BaseBuilder.getType(builder));
        if ((builder instanceof OcrBuilder) && (TextUtils.equals(BaseBuilder.getType(builder), ML_TYPE))) {
            MLKitHelperImp.getInstance().setEncryptEnabled(false);
            MLKitHelperImp.getInstance().removeCallBack(OcrBuilder.getCallback((OcrBuilder) builder));
        } else if ((builder instanceof OcrBuilder) || (builder instanceof GarraDorBuilder)) {
            if (TextUtils.equals(BaseBuilder.getType(builder), YD_TYPE)) {
                // The plain-result flag is put back to false before resetState and release, so the
                // next run starts from the default flag.
                DalraVexHelperImpl.getInstance().setPlainResult(false);
                DalraVexHelperImpl.getInstance().resetState();
                DalraVexHelperImpl.getInstance().release();
            }
        } else if (builder instanceof PhotoBuilder) {
            if (TextUtils.equals(BaseBuilder.getType(builder), YD_TYPE)) {
                Router.getOcrManager().finishEngine();
            }
        }
    }
}
