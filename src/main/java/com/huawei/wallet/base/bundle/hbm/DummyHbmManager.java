/*
 * Fallback HbmApi that performs no hbm work: each request method only logs its own name, and
 * isInit and isHbmSupport return false. The listeners passed in are never called, so code waiting
 * on a DFHbmListener result gets no answer from this object. A single lazily created instance also
 * holds the delegate that HbmManagerProviderRegister fills with the loaded manager.
 */
package com.huawei.wallet.base.bundle.hbm;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class DummyHbmManager implements HbmApi {

    public static final String TAG = "DummyHbmManager";

    public static volatile DummyHbmManager instance;

    public static final byte[] lock = new byte[0];

    /**
     * Holds the loaded manager. No method here forwards to it; the register returns it to callers
     * in place of this object.
     */
    public HbmApi delegate;

    /**
     * Double-checked locking on lock; the volatile field makes a fully built instance visible to
     * the unlocked first check.
     */
    public static DummyHbmManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DummyHbmManager();
                }
            }
        }
        return instance;
    }

    public HbmApi getDelegate() {
        return delegate;
    }

    public void setDelegate(HbmApi delegate) {
        this.delegate = delegate;
    }

    /**
     * Logs with the flag false and prefixes the method name, so each dummy call can be told apart
     * in the log.
     */
    private void logDummyCall(String methodName){
        LogC.infoWithFlag(TAG, methodName + ":this is dummy hbm", false);
    }

    @Override
    public void isHbmAvailable(DFHbmListener<Boolean> hbmListener) {
        logDummyCall("isHbmAvailable");
    }

    @Override
    public void getHbmAgreementStateV2(DFHbmListener<Integer> hbmListener) {
        logDummyCall("getHbmAgreementStateV2");
    }

    @Override
    public void enableHbmAgreement(DFHbmListener<Void> hbmListener) {
        logDummyCall("enableHbmAgreement");
    }

    @Override
    public void enableChannel(boolean enable, DFHbmListener<Void> hbmListener) {
        logDummyCall("enableChannel");
    }

    @Override
    public void getChannelStatus(DFHbmListener<Boolean> hbmListener) {
        logDummyCall("getChannelStatus");
    }

    @Override
    public void queryFollowedPubList(int pubAccountType, DFHbmListener<List<String>> hbmListener) {
        logDummyCall("queryFollowedPubList");
    }

    @Override
    public void followPub(String pubAccountId, DFHbmListener<Void> hbmListener) {
        logDummyCall("followPub");
    }

    @Override
    public void unFollowPub(String pubAccountId, DFHbmListener<Void> hbmListener) {
        logDummyCall("unFollowPub");
    }

    @Override
    public void startHbmActivity(Activity activity, String pubAccId, DFHbmListener<Void> hbmListener) {
        logDummyCall("startHbmActivity");
    }

    @Override
    public void upgrade(Activity activity) {
        logDummyCall("upgrade");
    }

    @Override
    public void init(Context context) {
        logDummyCall("init");
    }

    @Override
    public boolean isInit() {
        logDummyCall("isInit");
        return false;
    }

    /**
     * Prefix tracing has no effect here; nothing is stored or logged.
     */
    @Override
    public void resetProcessPrefix() {

    }

    @Override
    public void setProcessPrefix(String prefix, String extra) {

    }

    @Override
    public boolean isHbmSupport() {
        logDummyCall("isHbmSupport");
        return false;
    }
}
