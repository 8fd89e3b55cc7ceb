/*
 * Sends kit install, validation, URI lookup and query requests to the HMS service. Each method
 * turns its argument into a string, wraps it in a KitInstallTaskApiCall with an operation name and
 * a logging Callback, and submits it through HuaweiApi.doWrite, which yields a Task of
 * KitInstallOutBean. The builder creates a KitInstallHmsClient whose connection callbacks forward
 * to the given ones. On suspension it also reports a connection error to the KitInstallTask that
 * the constructor stored in a static field. That field is shared by all instances, so the task of
 * the most recently constructed client receives the report.
 */
package com.huawei.hms.kitinstall.internal;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;
import com.huawei.hms.framework.common.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class KitInstallClientImp extends HuaweiApi<KitInstallClientImp.KitInstallOptions> implements KitInstallClient{

    /**
     * Every instance passes this one Api descriptor to HuaweiApi, together with a new empty
     * options object.
     */
    private static final Api<KitInstallOptions> PUB_TEST_OPTIONS_API = new Api<>("KitInstall.API");
    /**
     * Operation names sent with each request; each name also prefixes the log lines of its
     * Callback.
     */
    private static final String DO_INSTALL_KITS = "kpms.doInstallKits";
    private static final String DO_VALID_KITS = "kpms.doValidKits";
    private static final String INSTALL_KITS = "kpms.installKits";
    private static final String QUERY_ALL_KITS = "kpms.queryAllKits";
    private static final String GET_FILE_URI = "kpms.getFileUri";

    /**
     * Static so the anonymous callbacks inside the static nested KitInstallHmsClient can reach it;
     * each constructor call overwrites the previous value.
     */
    private static KitInstallTask installTask;

    public KitInstallClientImp(Context context,KitInstallTask task) {
        super(context, PUB_TEST_OPTIONS_API, new KitInstallOptions(), new KitInstallClientBuilder());
        KitInstallClientImp.installTask = task;
    }

    public static class KitInstallOptions implements Api.ApiOptions.HasOptions {
        public KitInstallOptions(){}
    }

    /**
     * Builds a KitInstallHmsClient from the settings and listeners it is given and passes them on
     * unchanged.
     */
    public static class KitInstallClientBuilder extends AbstractClientBuilder<KitInstallHmsClient, KitInstallOptions> {
        @Override
        public KitInstallHmsClient buildClient(Context context, ClientSettings settings, BaseHmsClient.OnConnectionFailedListener listener,
                                               BaseHmsClient.ConnectionCallbacks callbacks) {
            return new KitInstallHmsClient(context, settings, listener, callbacks);
        }
    }

    public static class KitInstallHmsClient extends HmsClient {
        public KitInstallHmsClient(Context context, ClientSettings settings, BaseHmsClient.OnConnectionFailedListener listener,
                               final BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
            // The given callbacks are wrapped rather than passed straight through, so a suspended
            // connection is also logged and reported to the task.
            super(context, settings, listener, new BaseHmsClient.ConnectionCallbacks() {
                public void onConnected() {
                    connectionCallbacks.onConnected();
                }

                public void onConnectionSuspended(int i) {
                    connectionCallbacks.onConnectionSuspended(i);
                    Logger.i("kit_install_sdk", "KitInstallHmsClient onConnectionSuspended " + i);
                    // Null until some KitInstallClientImp has been constructed; the report uses
                    // PUB_INSTALL_KITS_CONNECTION_ERROR (60) with no bundle.
                    if (installTask != null) {
                        installTask.callBack(KitInstallCode.PUB_INSTALL_KITS_CONNECTION_ERROR, null);
                    }
                }
            });
        }

        @Override
        public int getMinApkVersion() {
            return super.getMinApkVersion();
        }
    }

    @Override
    public Task<KitInstallOutBean> doInstallKits(List<String> kits) {
        // The list is encoded as a JSON array, so the kits a and b are sent as the string
        // ["a","b"].
        JSONArray dataArray = new JSONArray(kits);
        KitInstallTaskApiCall apiCall = new KitInstallTaskApiCall(DO_INSTALL_KITS, dataArray.toString(), new Callback(DO_INSTALL_KITS));
        return doWrite(apiCall);
    }

    @Override
    public Task<KitInstallOutBean> doValidKits(Map<String, Integer> kits) {
        // The name-to-version map becomes a JSON object, so a map of a to 1 is sent as {"a":1}.
        JSONObject dataMap = new JSONObject(kits);
        KitInstallTaskApiCall apiCall = new KitInstallTaskApiCall(DO_VALID_KITS, dataMap.toString(), new Callback(DO_VALID_KITS));
        return doWrite(apiCall);
    }

    @Override
    public Task<KitInstallOutBean> getFileUri(String name) {
        // The kit name is sent as it is, without JSON encoding.
        KitInstallTaskApiCall apiCall = new KitInstallTaskApiCall(GET_FILE_URI, name, new Callback(GET_FILE_URI));
        return doWrite(apiCall);
    }

    @Override
    public Task<KitInstallOutBean> installAndValidKits(List<String> kits) {
        JSONArray dataArray = new JSONArray(kits);
        KitInstallTaskApiCall apiCall = new KitInstallTaskApiCall(INSTALL_KITS, dataArray.toString(), new Callback(INSTALL_KITS));
        return doWrite(apiCall);
    }

    @Override
    public Task<KitInstallOutBean> queryAllKits() {
        // The query takes no argument, so its body is an empty string.
        KitInstallTaskApiCall apiCall = new KitInstallTaskApiCall(QUERY_ALL_KITS, "", new Callback(QUERY_ALL_KITS));
        return doWrite(apiCall);
    }

    /**
     * Logs the JSON it receives, prefixed with the operation name, and passes nothing on to the
     * task or the caller.
     */
    public static class Callback implements KitInstallClient.Callback {

        private final String operation;

        public Callback(String action) {
            this.operation = action;
        }

        @Override
        public void notify(String json) {
            Logger.i("kit_install_sdk", this.operation + " callback result notify " + json);
        }
    }

}
