/*
 * Fetches the A/B configuration from the server on a background thread, stores a successful
 * response and reports the outcome to the caller's RemoteCallBack. getConfigFromRemote builds the
 * request from the options, sends it through HttpsRequestCommon and parses the reply. It then
 * calls successCall or failedCall. Values saved this way are read back by key through
 * getConfigFromSP, which shares the SharedPrefUtil store with the success path.
 */
package com.huawei.hianalytics.abconfig.internal.server;

import android.content.Context;

import com.huawei.hianalytics.abconfig.HAAbConfigOptions;
import com.huawei.hianalytics.abconfig.internal.bean.AbConfigResponse;
import com.huawei.hianalytics.abconfig.internal.bean.ConfigValue;
import com.huawei.hianalytics.abconfig.internal.exception.HttpsException;
import com.huawei.hianalytics.abconfig.internal.net.HttpsRequestCommon;
import com.huawei.hianalytics.abconfig.internal.utils.JsonUtils;
import com.huawei.hianalytics.abconfig.internal.utils.SharedPrefUtil;
import com.huawei.hianalytics.core.log.HiLog;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskExecutors;
import com.huawei.hmf.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Communicate with the backend
 */
public class AbConfigBackend {

    public static final String TAG = "AbConfigBackend";

    /**
     * Get config from remote server
     *
     * @param context           context
     * @param haAbConfigOptions param
     */
    public static void getConfigFromRemote(final Context context, final HAAbConfigOptions haAbConfigOptions) {
        // A new single-thread executor is created on every call, so concurrent fetches run on
        // separate threads.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        Tasks.g(executor, new Callable<String>() {
                @Override
                public String call() throws HttpsException {
                    String url = haAbConfigOptions.getUrl();
                    String requestJsonStr = JsonUtils.getRequestJsonStr(haAbConfigOptions);
                    return HttpsRequestCommon.commonHttpsRequest(context, requestJsonStr, url);
                }
            }).addOnSuccessListener(TaskExecutors.b(), new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String response) {
                    HiLog.d(TAG, "callInBackground success!!! ");
                    AbConfigResponse abConfigResponse = JsonUtils.getResponseToObj(response);
                    if (abConfigResponse != null) {
                        // Only a parsed response with code 200 is stored. It is saved under
                        // "com.huawei.abtestconfig" before the success callback runs, so the
                        // callback can already read the new values. Any other code, or a body that
                        // cannot be parsed, reports failure and leaves the stored value unchanged.
                        if (abConfigResponse.getCode() == 200) {
                            SharedPrefUtil.getInstance()
                                .put("com.huawei.abtestconfig", String.class, response);
                            successCall(haAbConfigOptions);
                            HiLog.d(TAG, "abConfigResponse code: " + abConfigResponse.getCode() + ",message: "
                                + abConfigResponse.getMessage());
                        } else {
                            failedCall(haAbConfigOptions);
                            HiLog.d(TAG, "abConfigResponse code is not 200, code: " + abConfigResponse.getCode()
                                + ",message: " + abConfigResponse.getMessage());
                        }
                    } else {
                        HiLog.d(TAG, "abConfigResponse == null callInBackground failed!!! ");
                        failedCall(haAbConfigOptions);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    HiLog.d(TAG, "callInBackground failed!!! ");
                    failedCall(haAbConfigOptions);
                }
            });
        // shutdown still lets the task already submitted finish, but accepts no new work, so the
        // thread ends once the request completes.
        executor.shutdown();
    }

    /**
     * A missing callback is skipped, so the fetch and storage still happen without any listener.
     */
    public static void successCall(HAAbConfigOptions haAbConfigOptions) {
        if (haAbConfigOptions.getRemoteCallBack() != null) {
            haAbConfigOptions.getRemoteCallBack().onGetRemoteConfigSuccess();
        }
    }

    public static void failedCall(HAAbConfigOptions haAbConfigOptions) {
        if (haAbConfigOptions.getRemoteCallBack() != null) {
            haAbConfigOptions.getRemoteCallBack().onGetRemoteConfigFailed();
        }
    }

    /**
     * Get config from the SharedPreference
     */
    public static ConfigValue getConfigFromSP(String k) {
        // Looks up one key in the same store that the success path writes to.
        return SharedPrefUtil.getInstance().get(k);
    }

}
