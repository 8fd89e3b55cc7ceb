// Stand-in for the mobile-services SDK's kit API base. HMS Core is not present here: every call
// is answered at once with ConnectionResult.SERVICE_MISSING, which the call's doExecute turns into
// its result or failure.
package com.huawei.hms.common;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.Api;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;

public class HuaweiApi<TOption extends Api.ApiOptions> {
    private final Context context;
    private final AbstractClientBuilder<?, TOption> clientBuilder;
    private int apiLevel = 1;
    private int kitSdkVersion;
    private boolean innerHms;

    public HuaweiApi(Activity activity, Api<TOption> api, TOption option, AbstractClientBuilder clientBuilder) {
        this((Context) activity, api, option, clientBuilder);
    }

    public HuaweiApi(Activity activity, Api<TOption> api, TOption option, AbstractClientBuilder clientBuilder,
            int kitSdkVersion) {
        this((Context) activity, api, option, clientBuilder);
        this.kitSdkVersion = kitSdkVersion;
    }

    public HuaweiApi(Context context, Api<TOption> api, TOption option, AbstractClientBuilder clientBuilder,
            int kitSdkVersion) {
        this(context, api, option, clientBuilder);
        this.kitSdkVersion = kitSdkVersion;
    }

    @SuppressWarnings("unchecked")
    public HuaweiApi(Context context, Api<TOption> api, TOption option, AbstractClientBuilder clientBuilder) {
        this.context = context;
        this.clientBuilder = clientBuilder;
    }

    public Context getContext() {
        return context;
    }

    public String getAppID() {
        return context == null ? null : context.getPackageName();
    }

    public int getApiLevel() {
        return apiLevel;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public int getKitSdkVersion() {
        return kitSdkVersion;
    }

    public void setKitSdkVersion(int kitSdkVersion) {
        this.kitSdkVersion = kitSdkVersion;
    }

    /** Marks the client as talking to the in-country build of HMS Core. */
    public void setInnerHms() {
        this.innerHms = true;
    }

    @SuppressWarnings("unchecked")
    public <TResult, TClient extends AnyClient> Task<TResult> doWrite(TaskApiCall<TClient, TResult> call) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        BaseHmsClient.OnConnectionFailedListener failed = result -> { };
        BaseHmsClient.ConnectionCallbacks callbacks = new BaseHmsClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        };
        TClient client = (TClient) clientBuilder.buildClient(context, new ClientSettings(), failed, callbacks);
        call.doExecute(client, new ResponseErrorCode(ConnectionResult.SERVICE_MISSING,
                "HMS Core is not installed", null), null, source);
        return source.getTask();
    }
}
