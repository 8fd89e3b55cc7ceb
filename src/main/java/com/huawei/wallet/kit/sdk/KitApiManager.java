/*
 * Turns asynchronous kit requests into blocking calls, and starts a live-detect request whose
 * outcome is reported through a callback. queryTransportation sends "wear.transportation" through
 * the shared client and waits on a latch. Failures with RETRY_ERROR_CODE are retried once after
 * three seconds, and the result passes back through a one-element array. clearAccountInfo sends
 * "wear.logout" and waits up to 20 seconds whatever the outcome. startGarraDor builds a separate
 * HuaweiApi bound to the given activity and does not block.
 */
package com.huawei.wallet.kit.sdk;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.kit.sdk.client.KitClientBuilder;
import com.huawei.wallet.kit.sdk.client.KitClientImpl;
import com.huawei.wallet.kit.sdk.client.KitHmsResponse;
import com.huawei.wallet.kit.sdk.client.KitTaskApiCall;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class KitApiManager {
    public static final int API_LEVEL = 1;

    public static final int SUCCESS_CODE = 0;

    public static final int TIMEOUT_SECONDS = 20;

    public static final int RETRY_ERROR_CODE = 907135001;

    public static final String TAG = "KitApiManager";

    public static final String REAL_NAME_API = "realname.API";

    public static final String LIVE_DETECT_API = "realname.GarraDor";

    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile so that a thread reading a non-null instance outside the lock sees it fully
     * constructed, which double-checked locking needs.
     */
    public static volatile KitApiManager instance;

    public KitClientImpl client;

    public KitApiManager(Context context) {
        client = new KitClientImpl(context);
        client.setInnerHms();
    }

    /**
     * Get an instance of the KitApiManager singleton class.
     *
     * @param context context used to create the kit client
     * @return The returned KitApiManager instance.
     */
    public static KitApiManager getInstance(Context context) {
        // The context is used only by the first call that creates the instance; later calls ignore
        // their argument.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new KitApiManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * retCode is SUCCESS_CODE on success, the ApiException status code on an API failure, or -1
     * for any other exception.
     */
    public interface KitResponseCallBack {
        void onResult(int retCode, KitHmsResponse kitHmsResponse);
    }

    /**
     * Call the transportation open service with the given request and wait for its result.
     *
     * @param transportName request passed to the transportation service
     * @return the response data, an empty string on failure, or null if no result arrived in time
     */
    public String queryTransportation(String transportName) {
        // A one-element array lets the callbacks, which run on other threads, write the result
        // that this method returns.
        String[] responseResult = new String[1];

        CountDownLatch latch = new CountDownLatch(1);
        // Passing 0 makes the first attempt count as 1 once requestTransportation increments it.
        requestTransportation(transportName, responseResult, latch, 0);

        try {
            // Waits up to 60 seconds (TIMEOUT_SECONDS * 3) so there is time for a retry; await
            // returns true only if the latch reached zero, and on timeout or interrupt the method
            // returns whatever the array holds, normally null.
            boolean isLatchTimeOut = latch.await(TIMEOUT_SECONDS * 3, TimeUnit.SECONDS);
            LogC.info(TAG, "callTransportationOpenService latch await end, latch.await =" + isLatchTimeOut);
        } catch (InterruptedException e) {
            LogC.error(TAG, "callTransportationOpenService, InterruptedException");
            // ignore the error
        }
        return responseResult[0];
    }

    public final void requestTransportation(String transportName, String[] responseResult, CountDownLatch latch,
            int currentRetryCount) {
        // Attempt counter: 1 on the first send, 2 on the retry.
        currentRetryCount++;
        Task<KitHmsResponse> task = client.sendRequest("wear.transportation", transportName);
        // The lambdas need an effectively final copy, because currentRetryCount is reassigned
        // above.
        int finalRetryCount = currentRetryCount;
        task.addOnFailureListener((exception) ->
            onRequestFailure(finalRetryCount, transportName, responseResult, latch, exception)).addOnSuccessListener(response -> {
            if (response != null) {
                LogC.debug(TAG, "callTransportationOpenService, task onSuccess, frameworkTestOutBean: "
                        + response.getData());
                responseResult[0] = response.getData();
            }
            // Counts down even when the response is null, which leaves the result null.
            latch.countDown();
        });
    }

    private void retryRequest(String transportName, String[] responseResult, CountDownLatch latch,
            int currentRetryCount) {
        requestTransportation(transportName, responseResult, latch, currentRetryCount);
    }

    private void onRequestFailure(int currentRetryCount, String transportName,String[] responseResult, CountDownLatch latch, Exception exception) {
        if (exception instanceof ApiException) {
            int errorCode = ((ApiException)exception).getStatusCode();
            LogC.info(TAG, "callTransportationOpenService, task onFailure, code is: " + errorCode);
            // Example: the first failure arrives with count 1, and 1 < 2 schedules a retry. The
            // retry fails with count 2, so it falls through and sets the empty-string failure
            // result.
            if (errorCode == RETRY_ERROR_CODE && currentRetryCount < 2) {
                ThreadPoolFactory.executeDelayed(3 * 1000L,
                        10010,
                        TAG,
                        "callService", (WalletRunnable) () -> retryRequest(transportName, responseResult, latch, currentRetryCount));
                // Returns without counting down, so the waiting caller keeps blocking until the
                // retry finishes.
                return;
            }
        } else {
            LogC.error(TAG, "callTransportationOpenService other failed");
        }
        // An empty string marks a finished failure, unlike null, which means no answer arrived.
        responseResult[0] = "";
        latch.countDown();
    }

    /**
     * Clear user account information from the current application
     *
     * @param accountInfo:user account information string.
     */
    public void clearAccountInfo(String accountInfo) {
        LogC.info(TAG, "clearAccountInfoAfterLogout enter");
        // Both the failure and success listeners count down, so the wait ends as soon as either
        // outcome arrives; the outcome itself is not returned to the caller.
        CountDownLatch latch = new CountDownLatch(1);
        Task<KitHmsResponse> task = client.sendRequest("wear.logout", accountInfo);
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                LogC.info(TAG, "clearAccountInfoAfterLogout, task onFailure");
                if (exception instanceof ApiException) {
                    LogC.info(TAG, "clearAccountInfoAfterLogout, task onFailure, code is: "
                            + ((ApiException) exception).getStatusCode());
                }
                latch.countDown();
            }
        }).addOnSuccessListener(new OnSuccessListener<KitHmsResponse>() {
            @Override
            public void onSuccess(KitHmsResponse response) {
                LogC.debug(TAG, "clearAccountInfoAfterLogout, task onSuccess, frameworkTestOutBean: "
                        + response.getData());
                latch.countDown();
            }
        });

        try {
            LogC.info(TAG, "clearAccountInfoAfterLogout latch await");
            // Blocks for at most 20 seconds; on timeout the method simply returns.
            boolean isLatchTimeOut = latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            LogC.info(
                TAG, "clearAccountInfoAfterLogout latch await end, latch.await =" + isLatchTimeOut);
        } catch (InterruptedException e) {
            LogC.error(TAG, "clearAccountInfoAfterLogout InterruptedException");
            // ignore the error
        }
    }

    /**
     * start garraDor for the given garrador name
     *
     * @param activity activity the real name api is bound to
     * @param garraDorName garraDor name
     * @param callBack       garraDor callback
     */
    public void startGarraDor(Activity activity, String garraDorName, KitResponseCallBack callBack) {
        LogC.info(TAG, "startGarraDor enter");
        // Each call builds a new HuaweiApi on REAL_NAME_API tied to the activity, rather than
        // reusing the shared wear client.
        KitClientBuilder clientBuilder = new KitClientBuilder();
        Api.ApiOptions.NoOptions options = new Api.ApiOptions.NoOptions();
        Api realNameApi = new Api<>(REAL_NAME_API);
        HuaweiApi client = new HuaweiApi<>(activity,
                realNameApi, options, clientBuilder);
        client.setApiLevel(API_LEVEL);
        // LIVE_DETECT_API is the request name and garraDorName the payload; the result arrives
        // only through the listeners below.
        Task<KitHmsResponse> task = client.doWrite(new KitTaskApiCall(LIVE_DETECT_API, garraDorName));
        task.addOnFailureListener(exception -> handleTransportFailure(callBack, exception))
                .addOnSuccessListener(kitHmsResponse -> handleGarraDorSuccess(callBack, kitHmsResponse));
    }

    private static void handleTransportFailure(KitResponseCallBack callBack, Exception exception) {
        // These defaults are kept when the exception is not an ApiException, so the callback gets
        // -1 and an empty description.
        int retCode = -1;
        String errorDesc = "";

        if (exception instanceof ApiException) {
            retCode = ((ApiException) exception).getStatusCode();
            errorDesc = exception.getMessage();
            LogC.info(TAG, "task onFailure, code is: " + retCode);
        }

        if (callBack != null) {
            KitHmsResponse response = new KitHmsResponse();
            response.setDesc(errorDesc);
            callBack.onResult(retCode, response);
        }
    }

    private static void handleGarraDorSuccess(KitResponseCallBack callBack, KitHmsResponse response) {
        LogC.info(TAG, "task onSuccess");
        // A null response or a null callback means no result is reported.
        if (response != null && callBack != null) {
            callBack.onResult(SUCCESS_CODE, response);
        }
    }

    // Other names under which callers clear the account on logout.
    public void logout(String accountInfo) { clearAccountInfo(accountInfo); }
}
