/*
 * Base Nearby API object that collects app identity once at construction, via AppInfoUtil, and
 * stamps it onto each request in fillRequest. All instances share one client builder. They pass
 * SDK version 601401200 to HuaweiApi, the same value set on every request.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.nearby.message.BaseRequest;

public class NearbyBaseApi<TOption extends Api.ApiOptions> extends HuaweiApi<TOption> {
    private static final NearbyClientBuilder clientFactory = new NearbyClientBuilder();
    protected String apiKey;
    protected String region;
    protected String pkgName;
    protected int uid;
    protected int apiLevel;
    protected String cpAppVersion;

    public NearbyBaseApi(Activity activity, Api api, TOption opts) {
        super(activity, api, opts, clientFactory, 601401200);
        this.initParams(activity);
    }

    public NearbyBaseApi(Context context, Api api, TOption opts) {
        super(context, api, opts, clientFactory, 601401200);
        this.initParams(context);
    }

    /**
     * Runs inside the constructor, so a missing package name or AGConnect config entry makes
     * construction throw.
     */
    private void initParams(Context context) {
        this.apiLevel = AppInfoUtil.getMinApiLevel(context);
        this.apiKey = AppInfoUtil.getApiKey2(context);
        this.region = AppInfoUtil.getAgcRegion();
        this.pkgName = AppInfoUtil.getPackageName(context);
        this.uid = AppInfoUtil.getUid(context);
        this.cpAppVersion = AppInfoUtil.getVersionName(context);
    }

    /**
     * Mutates and returns the same request so the call can be chained, as in
     * NearbyInstallApi.checkInstall.
     */
    public <T extends BaseRequest> T fillRequest(T req) {
        req.setApiKey(this.apiKey);
        req.setRegion(this.region);
        req.setUid(this.uid);
        req.setAppId(this.getAppID());
        req.setPkgName(this.pkgName);
        req.setCpAppVersion(this.cpAppVersion);
        req.setSdkVersion(601401200);
        req.setSdkType("sdk");
        return req;
    }

    @Override
    public int getApiLevel() {
        // The level read from the app's meta-data, or 1 when it could not be read.
        return this.apiLevel;
    }
}
