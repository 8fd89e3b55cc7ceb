/*
 * Client for the nearby connection API that sends permission checks and service-binding requests
 * as HMS task calls through the base class's doWrite, after fillRequest has completed each
 * request. getAppAuthInfo gathers the app id, package name, API key, region, app version and kit
 * SDK version held by the base class into a new AppAuthInfo.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.Api;
import com.huawei.hms.nearby.common.AppAuthInfo;
import com.huawei.hms.nearby.common.PermissionRequest;
import com.huawei.hms.nearby.common.StubServiceRequest;
import com.huawei.hms.nearby.common.internal.PermissionResult;

import java.util.List;

public class NearbyConnectionClient extends NearbyBaseApi<Api.ApiOptions.NoOptions> implements NearbyClient2 {

    /**
     * Static Api instance shared by both constructors, each passing null options. NearbyServiceApi
     * builds its own Api with the same name string.
     */
    private static final Api API = new Api<>("nearby.connectin.api");

    public NearbyConnectionClient(Context context) {
        super(context, API, null);
    }

    public NearbyConnectionClient(Activity activity) {
        super(activity, API, null);
    }

    @Override
    public Task<PermissionResult> checkPermissions(List<String> permissions) {
        return doWrite(new PermissionTaskApiCall(fillRequest(new PermissionRequest(permissions))));
    }

    @Override
    public Task<ResolutionResult> bindService(String event) {
        // The number given to StubServiceRequest is the same value NearbyServiceApi passes to its
        // superclass constructor.
        return doWrite(new BindServiceTaskApiCall(event, fillRequest(new StubServiceRequest(601401200))));
    }

    @Override
    public AppAuthInfo getAppAuthInfo() {
        AppAuthInfo appAuthInfo = new AppAuthInfo();
        appAuthInfo.setAppId(super.getAppID());
        appAuthInfo.setPackageName(pkgName);
        appAuthInfo.setApiKey(apiKey);
        appAuthInfo.setRegion(region);
        appAuthInfo.setCpAppVersion(cpAppVersion);
        // The kit SDK version is converted with String.valueOf because AppAuthInfo stores it as a
        // string.
        appAuthInfo.setKitSdkVersion(String.valueOf(getKitSdkVersion()));
        return appAuthInfo;
    }
}
