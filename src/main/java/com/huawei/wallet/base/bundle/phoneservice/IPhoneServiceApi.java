/*
 * Contract for the phone-service feature: init overloads that take a channel or a config-file Uri
 * and report through an SdkListener, plus FAQ and feedback entry points. It extends
 * WalletProcessTraceBase, which supplies the prefix methods that DummyPhoneServiceManager
 * overrides.
 */
package com.huawei.wallet.base.bundle.phoneservice;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.base.WalletProcessTraceBase;

public interface IPhoneServiceApi extends WalletProcessTraceBase {
    /**
     * Does nothing by default, so implementations without an FAQ screen need not override it.
     */
    default void goToFaq(@NonNull Activity activity) {

    }

    int init(@NonNull Application application, @NonNull String channel, @Nullable SdkListener sdkListener);

    boolean init();

    boolean init(Application application);

    /**
     * No-op by default, so implementers override it only if they hold something to release.
     */
    default void releaseSdkListener() {

    }

    void saveSdk(@NonNull String operateType, String extra);

    void gotoFeedback(@NonNull Activity activity, int source);

    int init(@NonNull Application application, @NonNull Uri configFileUri, @Nullable SdkListener sdkListener);
}
