/*
 * Wraps a DalraVexHelperImpl obtained from getInstance, and most instance methods forward to a
 * single method on it. Each helper also owns one PetalPayOcrResult, which turns OCR events into
 * PetalPayOcrResultCallBack calls. A caller receives OCR results only after setOcrResultCallback
 * installs a listener on that adapter and registerOcrResultCallback adds the adapter to
 * dalraVexHelper. Recognition itself starts only when callOcr is called. The static
 * easyScanIdCardNoHelper builds a helper wired this way for one activity and passes only
 * front-side ID numbers to the caller, on the UI thread. It removes the registration when the
 * activity is destroyed.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.dalravex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.huawei.pay.util.dalravex.DalraVexHelperImpl;
import com.huawei.pay.util.dalravex.GarraDorResultCallBack;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.utils.UIUtil;

/**
 * 支持证件拍照识别以及活体检测功能
 *
 * @descripton 此类封装了OCR及活体检测的方法及回调方法
 */
public class PetalPayOcrHelper {

    private static final String TAG = "PetalPayOcrHelper";
    /**
     * The card type that the quick-scan listener accepts; a result whose getType() is anything
     * other than 1 is dropped and never reaches idNoCallback.
     */
    private static final int TYPE_FRONT = 1;

    /**
     * Obtained once, when the helper is constructed; init, the configuration setters, the register
     * and unregister calls and release all act on this object.
     */
    private DalraVexHelperImpl dalraVexHelper = DalraVexHelperImpl.getInstance();

    /**
     * One adapter per helper, created with it, so register and unregisterOcrResultCallback always
     * pass dalraVexHelper the same instance; setOcrResultCallback only swaps the listener inside
     * it, so the latest listener receives events.
     */
    private PetalPayOcrResult ocrResult = new PetalPayOcrResult();


    /**
     * Prepares a helper for a one-shot ID-number scan but does not start recognition; the caller
     * still has to call callOcr on the returned helper. Cancellation and failure are only logged,
     * so idNoCallback fires only on a success whose type is TYPE_FRONT.
     */
    public static PetalPayOcrHelper easyScanIdCardNoHelper(@NonNull ComponentActivity activity, @NonNull Caller.One<String> idNoCallback) {
        PetalPayOcrHelper ocrHelper = new PetalPayOcrHelper();
        ocrHelper.init(activity);
        // The listener is installed before registerOcrResultCallback, so no result can reach
        // ocrResult while its callBack is still null; PetalPayOcrResult silently drops any event
        // that arrives without a listener.
        ocrHelper.setOcrResultCallback(new PetalPayOcrResultCallBack() {
            @Override
            public void onOcrRecCanceled() {
                LogPetalPay.info(TAG, "onOcrRecCanceled", false);
            }

            @Override
            public void onOcrRecFailed(String errorCode) {
                LogPetalPay.info(TAG, "onOcrRecFailed", false);
            }

            @Override
            public void onOcrRecSuccess(boolean isQualified, String erStr, String isValid, PetalPayEXIDCardResult result) {
                LogPetalPay.info(TAG, "onOcrRecSuccess", false);
                // UIUtil.runOnUiThread moves both the type check and the delivery onto the UI
                // thread, whatever thread reported the success; for example, type 1 delivers
                // getIdNo() and type 2 does nothing.
                UIUtil.runOnUiThread(() -> {
                    if (result.getType() == TYPE_FRONT) {
                        idNoCallback.onCall(result.getIdNo());
                    }
                });
            }
        });
        ocrHelper.registerOcrResultCallback();
        // Applied after registration, and before any callOcr, because the factory never starts
        // recognition itself.
        ocrHelper.setAllEncrypt(false);
        // Ties cleanup to the activity's lifecycle and ignores every event except ON_DESTROY. On
        // that event, only this helper's ocrResult is removed from dalraVexHelper, and release()
        // runs after it.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (Lifecycle.Event.ON_DESTROY.equals(event)) {
                ocrHelper.unregisterOcrResultCallback();
                ocrHelper.release();
            }
        });
        return ocrHelper;
    }

    /**
     * 调取证件拍照识别页面
     *
     * @param context  context
     * @param cameraId cameraId
     * @param result   result
     */
    @SuppressWarnings("ALL")
    public boolean callOcr(Context context, boolean isReversal, String cameraId, String result) {
        // Returns startRecognition's boolean unchanged; context, the reversal flag, cameraId and
        // result are passed through without any checks.
        return dalraVexHelper.startRecognition(context, isReversal, cameraId, result);
    }

    /**
     * 调取证件拍照识别页面
     *
     * @param context  context
     * @param cameraId cameraId
     */
    @SuppressWarnings("ALL")
    public boolean callOcrInner(Context context, boolean cameraId) {
        return dalraVexHelper.startLiveRecord(context, cameraId);
    }


    /**
     * 调用活体检测
     *
     * @param context context
     * @return 是否调用成功
     */
    @SuppressWarnings("ALL")
    public boolean callGarraDor(Context context, String arg1, String arg2) {
        // Returns initEngine2's boolean directly; arg1 and arg2 are forwarded in the same order.
        return dalraVexHelper.initEngine2(context, arg1, arg2);
    }

    /**
     * 获取活体检测的版本号
     *
     * @return 返回活体检测算法版本号
     */
    @SuppressWarnings("ALL")
    public String getGarraDorVersion() {
        return dalraVexHelper.getResult();
    }

    /**
     * 获取ocr的版本号
     *
     * @return 版本号
     */
    @SuppressWarnings("ALL")
    public String getOcrVersion() {
        return dalraVexHelper.getVersion();
    }

    /**
     * OCR相机权限申请拒绝的处理
     */
    @SuppressWarnings("ALL")
    public void onCameraDenied() {
        dalraVexHelper.onCameraDenied();
    }

    /**
     * OCR识别取消的处理
     *
     * @param type 类型
     */
    @SuppressWarnings("ALL")
    public void onRecCanceled(int type) {
        dalraVexHelper.onRecCanceled(type);
    }

    /**
     * 活体检测取消后的处理
     */
    @SuppressWarnings("ALL")
    public void onGarraDorCancel() {
        dalraVexHelper.notifyGarraDorCancelled();
    }

    /**
     * OCR识别失败的处理
     */
    @SuppressWarnings("ALL")
    public void onRecFailed(int type, Bitmap bitmap) {
        dalraVexHelper.onRecFailed(type, bitmap);
    }

    /**
     * OCR识别成功的后续处理
     */
    @SuppressWarnings("ALL")
    public void onRecSuccess(int type, EXIDCardResult result) {
        dalraVexHelper.onRecSuccess(type, result);
    }

    /**
     * 初始化函数
     *
     * @param activity activity
     */
    @SuppressWarnings("ALL")
    public void init(Activity activity) {
        // easyScanIdCardNoHelper calls this before anything else, so dalraVexHelper holds the
        // activity before callbacks are registered.
        dalraVexHelper.setActivity(activity);
    }

    /**
     * 活体检测失败后调用的处理
     */
    @SuppressWarnings("ALL")
    public void onGarraDorFailed(String arg1, String arg2) {
        dalraVexHelper.notifyGarraDorFailed(arg1, arg2);
    }

    /**
     * 活体检测成功后调用的处理
     *
     * @param arg1 参数
     */
    @SuppressWarnings("ALL")
    public void onGarraDorSuccess(byte[] arg1) {
        dalraVexHelper.notifyGarraDorSuccess(arg1);
    }

    /**
     * 释放ocr资源
     */
    @SuppressWarnings("ALL")
    public void release() {
        // Does not remove ocrResult; callers that registered it call unregisterOcrResultCallback
        // themselves, as the lifecycle observer in easyScanIdCardNoHelper does before calling
        // release.
        dalraVexHelper.release();
    }

    /**
     * 设置OCR是否追加水印
     */
    @SuppressWarnings("ALL")
    public void setShowWaterable(boolean arg1) {
        dalraVexHelper.setUseAlgorithm(arg1);
    }

    /**
     * 设置OCR是否打开音效
     */
    @SuppressWarnings("ALL")
    public void openSoundTip(boolean arg1) {
        dalraVexHelper.setFrontSide(arg1);
    }

    /**
     * 设置活体检测的动作数量
     */
    @SuppressWarnings("ALL")
    public void setActionNum(int arg1) {
        dalraVexHelper.setRecType(arg1);
    }

    /**
     * 设置活体检测的动作检测时间
     */
    @SuppressWarnings({"ALL", "RedundantSuppression"})
    public void setActionDetectTime(int actionDetectTime) {
        dalraVexHelper.setOcrType(actionDetectTime);
    }

    /**
     * 设置活体检测的动作列表
     */
    @SuppressWarnings({"ALL", "RedundantSuppression"})
    public void setActionArray(String actionArray) {
        dalraVexHelper.setModelPath(actionArray);
    }

    /**
     * 设置是否随机顺序
     */
    @SuppressWarnings({"ALL", "RedundantSuppression"})
    public void setActionRandom(boolean actionRandom) {
        dalraVexHelper.setDebugMode(actionRandom);
    }

    /**
     * 设置数据是否加密
     */
    @SuppressWarnings({"ALL", "RedundantSuppression"})
    public void setAllEncrypt(boolean isAllEncrypt) {
        dalraVexHelper.setPlainResult(isAllEncrypt);
    }

    /**
     * 注册活体检测结果回调
     */
    @SuppressWarnings({"ALL", "RedundantSuppression"})
    public void registerGarraDorResultCallback(GarraDorResultCallBack arg1) {
        // GarraDor callbacks are handed straight to dalraVexHelper, unlike OCR callbacks, which
        // always go through ocrResult; the caller keeps the reference to pass to
        // unregisterGarraDorResultCallback later.
        dalraVexHelper.addGarraDorCallBack(arg1);
    }

    /**
     * 清空所有的活体检测结果回调注册
     */
    @SuppressWarnings({"ALL", "RedundantSuppression"})
    public void unregisterAllGarraDorResultCallback() {
        // Clears every live-detect callback held by dalraVexHelper, not just ones added through this
        // helper.
        dalraVexHelper.clearGarraDorCallBacks();
    }

    /**
     * 注销活体检测结果回调
     */
    @SuppressWarnings({"ALL", "RedundantSuppression"})
    public void unregisterGarraDorResultCallback(GarraDorResultCallBack arg1) {
        dalraVexHelper.removeGarraDorCallBack(arg1);
    }

    /**
     * 注册ocr识别结果回调
     */
    @SuppressWarnings({"ALL", "RedundantSuppression"})
    public void registerOcrResultCallback() {
        // Registers the adapter, not the caller's listener; a second call passes the same
        // ocrResult again, and addOcrCallBack decides what that does.
        dalraVexHelper.addOcrCallBack(ocrResult);
    }

    /**
     * 清空所有的ocr识别结果注册
     */
    @SuppressWarnings({"ALL", "RedundantSuppression"})
    public void unregisterAllOcrResultCallback() {
        // Clears every OCR callback held by dalraVexHelper, not only this helper's ocrResult.
        dalraVexHelper.clearOcrCallBacks();
    }

    /**
     * 注销OCR识别结果回调
     */
    @SuppressWarnings({"ALL", "RedundantSuppression"})
    public void unregisterOcrResultCallback() {
        dalraVexHelper.removeOcrCallBack(ocrResult);
    }

    /**
     * 给wallet ocr设置识别结果监听器
     */
    public void setOcrResultCallback(PetalPayOcrResultCallBack callBack) {
        // Replaces any earlier listener; passing null makes ocrResult drop every later event.
        this.ocrResult.setCallBack(callBack);
    }
}
