/*
 * Request parameters that an IStoreInvoker receives, with nullability declared on each getter.
 * setVersion is the only method that changes a value. DeliveryRegion creates these through
 * InvokerParams.Builder.
 */
package com.huawei.appgallery.devicekit.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IInvokerParams {

    @NonNull
    String getMethod();

    @NonNull
    String getPackageName();

    @NonNull
    String getDeviceId();

    @NonNull
    String getMcc();

    @Nullable
    String getMnc();

    @Nullable
    String getAppId();

    @Nullable
    String getLocale();

    @Nullable
    String getCountry();

    @Nullable
    String getVersion();

    void setVersion(@NonNull String version);

    @NonNull
    String getLanguage();

    @NonNull
    String getClientId();
}
