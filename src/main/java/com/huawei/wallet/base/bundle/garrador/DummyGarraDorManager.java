/*
 * Stands in for the live-detection manager when the real one cannot be loaded, and also holds that
 * real manager once GarraDorManagerCreateAction has found it. The interface methods here do no
 * detection: each logs through logCall or returns a fixed value, and startGarraDor reports failure
 * at once. None of these methods reads the delegate field. Callers receive the delegate object
 * itself from GarraDorManagerCreateAction.getCurrentApi, so this singleton serves as the shared
 * cache of that object.
 */
package com.huawei.wallet.base.bundle.garrador;

import android.app.Activity;

import com.huawei.wallet.commonbase.log.LogC;

public class DummyGarraDorManager implements GarraDorManagerApi {
    public static final String TAG = "DummyGarraDorManager";

    public GarraDorManagerApi delegate;

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    public static volatile DummyGarraDorManager instance = null;

    public void setDelegate(GarraDorManagerApi delegate) {
        this.delegate = delegate;
    }

    public static final byte[] LOCK = new byte[0];
    /**
     * Double-checked: the unlocked null test skips the lock after the first call, and the second
     * test under LOCK stops two threads that both saw null from each making an instance.
     */
    public static DummyGarraDorManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DummyGarraDorManager();
                }
            }
        }
        return instance;
    }

    public GarraDorManagerApi getDelegate() {
        return delegate;
    }

    @Override
    public void startGarraDor(Activity activity, LiveResultCallBack resultCallBack) {
        logCall("startGarraDor");
        // Reports failure on the caller's own thread, before returning, with result 1, error code
        // -1 and an empty message; resultCallBack must not be null.
        resultCallBack.liveResultFailed(1, -1, "");
    }

    @Override
    public int initEngine(Activity activity) {
        logCall("initEngine for default");
        // Returns 0 without starting any engine, as the two-argument overload also does.
        return 0;
    }

    @Override
    public void finishEngine() {
        logCall("finishEngine");
    }

    @Override
    public int initEngine(Activity activity, int executionMode) {
        logCall("initEngine");
        return 0;
    }

    @Override
    public void confGarraDorSetting(int number, int type, boolean isOpen) {
        logCall("confGarraDorSetting");
    }

    @Override
    public void confGarraDorSetting(String orderNum, int sceneFlag) {
        logCall("confGarraDorSetting");
    }

    @Override
    public void startLiveRecord(Activity activity, String scene, LiveResultCallBack liveRecordCallBack) {
        logCall("startLiveRecord");
    }

    @Override
    public void confGarraDorSetting(int flag, int threshold1, boolean useThreshold2, String contractId) {
        logCall("confGarraDorSetting");
    }

    @Override
    public void confGarraDorAndRecordSetting(int flag,String scene, int threshold1, boolean useThreshold2,String contractId) {
        logCall("confGarraDorAndRecordSetting");
    }

    @Override
    public void confLiveRecordSetting(String contractId, int sceneType, boolean isOneShotFinish) {
        logCall("confLiveRecordSetting");
    }

    @Override
    public String getVersion() {
        // The version is an empty string, and unlike the other methods this one does not log.
        return "";
    }

    public final void logCall(String msg) {
        LogC.m(TAG, msg + ":this is dummy live detect", false);
    }
}
