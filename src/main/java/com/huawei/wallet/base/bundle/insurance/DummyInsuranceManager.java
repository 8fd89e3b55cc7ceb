/*
 * Provides a do-nothing IFinancialInsuranceService as a process-wide singleton and also holds the
 * real service. InsuranceManagerProviderRegister stores that service as the delegate after loading
 * it by reflection. The two service methods log their name and return false. The process-prefix
 * methods are empty and do not log, and nothing here forwards to the delegate.
 */
package com.huawei.wallet.base.bundle.insurance;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class DummyInsuranceManager implements IFinancialInsuranceService {
    public static final String logTag = "DummyInsuranceManager";

    public static volatile DummyInsuranceManager instance;

    public static final byte[] lock = new byte[0];

    public IFinancialInsuranceService delegate;

    /**
     * Double-checked locking: the volatile instance field and the lock monitor together let only
     * one dummy be created across threads.
     */
    public static DummyInsuranceManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DummyInsuranceManager();
                }
            }
        }
        return instance;
    }

    public IFinancialInsuranceService getDelegate() {
        return delegate;
    }

    public void setDelegate(IFinancialInsuranceService delegate) {
        this.delegate = delegate;
    }

    private void logDummyCall(String funcName) {
        LogC.infoWithFlag(logTag, funcName + ":this is dummy insurance", false);
    }

    @Override
    public void resetProcessPrefix() {

    }

    @Override
    public void setProcessPrefix(String prefix, String bundleName) {

    }

    @Override
    public boolean dealWithPushMsg(String msgType, String msgContent) {
        logDummyCall("dealWithPushMsg");
        return false;
    }

    @Override
    public boolean dealWithThirdInvoke(Context context, String action, Map<String, String> params) {
        logDummyCall("dealWithThirdInvoke");
        return false;
    }
}
