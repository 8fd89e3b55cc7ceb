/*
 * Holds the application context and ML setting, and fills a RequestHeaders builder with the
 * default JSON, identity, country and authorization headers sent to the cloud service.
 */
package com.huawei.hms.mlsdk.internal.client.rest;

import android.content.Context;

import com.huawei.hms.ml.common.utils.CountryCodeBean;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;

import java.util.Map;
import java.util.UUID;

public final class RestHeaderProvider {
    private final Context context;

    private final MLApplicationSetting appSetting;

    /**
     * Each call adds a fresh random X-Request-ID and reads the current authorization token from
     * MLApplication, so the headers carry the token as it was when the builder was created. The
     * returned map is the builder's own map.
     */
    public Map<String, String> buildHeaders(RequestHeaders.RequestHeadersBuilder builder) {
        UUID uuid = UUID.randomUUID();
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("X-Request-ID", String.valueOf(uuid));
        builder.addHeader("X-User-Agent", "X-User-Agent");
        builder.addHeader("appId", this.appSetting.getAppId());
        builder.addHeader("HMS-APPLICATION-ID", this.appSetting.getAppId());
        builder.addHeader("X-Package-Name", this.appSetting.getPackageName());
        builder.addHeader("X-Country-Code", new CountryCodeBean(this.context, false).getCountryCode());
        builder.addHeader("supplierId", "supplierId");
        builder.addHeader("accept", "application/json");
        builder.addHeader("certFingerprint", this.appSetting.getCertFingerprint());
        String string = MLApplication.getInstance().getAuthorizationToken();
        builder.addHeader("Authorization", "Bearer " + string);
        builder.addHeader("X-Mlkit-Version", this.appSetting.getMLSdkVersion());
        return builder.build().getHeaders();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * When the application has no setting, one is loaded from the context's resources instead, and
     * appSetting then stays fixed for this provider's lifetime.
     */
    public RestHeaderProvider(MLApplication application) {
        this.context = application.getAppContext();
        if (application.getAppSetting() != null) {
            this.appSetting = application.getAppSetting();
        } else {
            this.appSetting = MLApplicationSetting.fromResource(this.context);
        }
    }

    public MLApplicationSetting getAppSetting() {
        return this.appSetting;
    }
}
