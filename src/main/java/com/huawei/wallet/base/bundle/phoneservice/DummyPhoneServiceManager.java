/*
 * Fallback phone-service implementation: its service methods either log a fixed message or do
 * nothing, and return a fixed result. It also holds the slot for the real implementation. One
 * lazily created instance is shared. PhoneServiceManagerProviderRegister fills its delegate once
 * the real service loads and then hands out that delegate instead, so the methods here serve
 * callers only when no delegate could be obtained.
 */
package com.huawei.wallet.base.bundle.phoneservice;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;

public class DummyPhoneServiceManager implements IPhoneServiceApi {
    public static final String TAG = "DummyPhoneServiceManager";

    /**
     * Volatile so that a thread reading a non-null reference outside the lock also sees a fully
     * constructed object.
     */
    public static volatile DummyPhoneServiceManager INSTANCE = null;

    /**
     * Real implementation, null until set. None of this class's own service methods forward to it;
     * callers reach it through getDelegate.
     */
    public IPhoneServiceApi delegate;

    /**
     * Double-checked locking: the unlocked test keeps later calls lock-free, and the second test
     * inside the lock stops two racing first callers from each building an instance.
     */
    public static DummyPhoneServiceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DummyPhoneServiceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DummyPhoneServiceManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Every message gets the same suffix, so these no-op calls can be told apart in the log.
     */
    private void log(String msg) {
        LogC.info(TAG, msg + ":this is dummy phoneservice", false);
    }

    /**
     * get phoneServiceApi delegate
     */
    public IPhoneServiceApi getDelegate() {
        return delegate;
    }

    @Override
    public void resetProcessPrefix() {
    }

    @Override
    public void setProcessPrefix(String processPrefix, String channel) {

    }

    @Override
    public void goToFaq(@NonNull Activity activity) {
        log("goToFaq");
    }

    public void setDelegate(IPhoneServiceApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public int init(@NonNull Application application, @NonNull String channel, @Nullable SdkListener sdkListener) {
        log("init");
        return 0;
    }

    @Override
    public boolean init() {
        log("init");
        return true;
    }

    @Override
    public boolean init(Application application) {
        log("init");
        return true;
    }

    @Override
    public void saveSdk(@NonNull String operateType, String extra) {
        log("saveSdk");
    }

    @Override
    public int init(@NonNull Application application, @NonNull Uri configFileUri, @Nullable SdkListener sdkListener) {
        log("init");
        return 0;
    }

    @Override
    public void releaseSdkListener() {
        log("releaseSdkListener");
    }

    @Override
    public void gotoFeedback(@NonNull Activity activity, int source) {
        log("gotoFeedback");
    }
}
