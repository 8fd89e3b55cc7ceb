/*
 * Lazily created singleton that stands in for the DCEP manager. It also stores the real manager as
 * a delegate once DcepManagerCreateAction has loaded it. Only initDynamicFeature logs; the
 * process-prefix methods are empty, and the remaining methods keep the interface's defaults.
 */
package com.huawei.wallet.base.bundle.dcep;

import com.huawei.wallet.commonbase.log.LogC;

public class DummyDcepManager implements DcepManagerApi {
    public static final byte[] lock = new byte[0];
    public static volatile DummyDcepManager sInstance;
    public static final String TAG = "DummyDcepManager";
    /**
     * Null until the create action stores a loaded manager; the delegate is read and written
     * without the lock.
     */
    public DcepManagerApi delegate;

    private void logDummyCall(String str) {
        LogC.debug(TAG, str + ":this is dummy dcep", false);
    }

    @Override // com.huawei.wallet.base.WalletProcessTraceBase
    public void resetProcessPrefix() {
    }

    @Override // com.huawei.wallet.base.WalletProcessTraceBase
    public void setProcessPrefix(String str, String str2) {
    }

    public DcepManagerApi getDelegate() {
        return this.delegate;
    }

    public void setDelegate(DcepManagerApi dcepManagerApi) {
        this.delegate = dcepManagerApi;
    }

    @Override // com.huawei.wallet.base.bundle.dcep.DcepManagerApi
    public void initDynamicFeature() {
        logDummyCall("initDynamicFeature");
    }

    /**
     * Uses double-checked locking. The volatile field makes an instance created inside the lock
     * visible to threads on the unlocked fast path. The second check stops two threads that both
     * saw null from each creating an instance.
     */
    public static DummyDcepManager getInstance() {
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new DummyDcepManager();
                }
            }
        }
        return sInstance;
    }
}
