/*
 * Stands in for the OCR manager when the real one cannot be loaded, and holds that real manager
 * once OcrManagerCreateAction has found it. None of these methods reads the delegate field, and
 * none performs recognition. Photo methods report failure with a null bitmap, camera methods
 * report a denied camera, and the rest log or return fixed values. The singleton is built with
 * double-checked locking on LOCK, with a volatile instance field.
 */
package com.huawei.wallet.base.bundle.ocr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.wallet.commonbase.log.LogC;

public class DummyOcrManager implements OcrManagerApi {
    public static final String TAG = "DummyOcrManager";

    public OcrManagerApi delegate;

    public static volatile DummyOcrManager instance = null;

    public void setDelegate(OcrManagerApi delegate) {
        this.delegate = delegate;
    }

    public static final byte[] LOCK = new byte[0];
    public static DummyOcrManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DummyOcrManager();
                }
            }
        }
        return instance;
    }

    public OcrManagerApi getDelegate() {
        return delegate;
    }

    @Override
    public void recPhoto(Bitmap bitmap, PhotoCallBack photoCallBack) {
        logCall("recPhoto");
        // Failure is reported with a null bitmap on the caller's thread; handlers of
        // onPhotoRecFailed must accept null.
        photoCallBack.onPhotoRecFailed(null);
    }

    @Override
    public void identifyIdCardByPhoto(Bitmap bitmap, PhotoCallBack photoCallBack, boolean isNfc) {
        // Same failure as recPhoto, but without a log line.
        photoCallBack.onPhotoRecFailed(null);
    }

    @Override
    public void recognizeWithSide(IDCallBack callBack, Context context, boolean isTerminal) {
        logCall("recognizeWithSide");
        // Answers onCameraDenied rather than onRecFailed, so callers take their camera-permission
        // path.
        callBack.onCameraDenied();
    }

    @Override
    public void identifyIdCardByCamera(IDCallBack callBack, Context context, boolean isNfc) {
        callBack.onCameraDenied();
    }

    @Override
    public void resetProcessPrefix() {

    }

    @Override
    public void setProcessPrefix(String trackId, String businessId) {

    }

    @Override
    public Boolean initEngine(Activity activity) {
        logCall("initEngine");
        // False tells callers the engine did not start.
        return false;
    }

    @Override
    public void defaultConfScanSetting() {
        logCall("defaultConfScanSetting");

    }

    @Override
    public void finishEngine() {
        logCall("finishEngine");
    }

    @Override
    public void confIdManager(Activity mainActivity, int setting) {
        logCall("confIdManager");
    }

    @Override
    public int checkSignature(Context context) {
        // Returns 0 without inspecting the context.
        return 0;
    }

    private void logCall(String msg) {
        LogC.m(TAG, msg + ":this is dummy ocr", false);
    }
}
