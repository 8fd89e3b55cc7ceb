/*
 * Fallback FundManagerApi that does no fund work: it logs each third-party invocation and returns
 * false, and its prefix methods are empty. One lazily created instance also holds the delegate
 * slot that FundManagerProviderRegister fills with the loaded implementation.
 */
package com.huawei.wallet.base.bundle.fund;

import android.app.Activity;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class DummyFundManager implements FundManagerApi {
    public static final String TAG = DummyFundManager.class.getSimpleName();

    public static volatile DummyFundManager instance = null;

    public static final byte[] lock = new byte[0];

    public FundManagerApi delegate;

    /**
     * Double-checked locking: the volatile field lets the unlocked check skip the lock once built,
     * and the second check stops two threads from each creating an instance.
     */
    public static DummyFundManager getInstance() {
        if(instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new DummyFundManager();
                }
            }

        }
        return  instance;
    }

    public FundManagerApi getDelegate() {
        return this.delegate;
    }

    public void setDelegate(FundManagerApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean dealWithThirdInvoke(Activity activity, String action, Map<String, String> params){
        LogC.infoWithFlag(TAG, "dealWithThirdInvoke: this is dummy fund", false);
        return false;
    }

    @Override
    public void resetProcessPrefix(){
    }

    @Override
    public void setProcessPrefix(String prefix, String extra){

    }

}
