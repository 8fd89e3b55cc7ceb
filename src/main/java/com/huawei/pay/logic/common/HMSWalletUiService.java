/*
 * Opens the HMS wallet UI, or runs a wallet query, through one shared instance. A caller stores an
 * action, and for the UI also a callback, in instance fields. If the HMS client is not connected,
 * the caller connects it on the foreground activity, and onConnected later reads the stored action
 * to choose between the query and the UI launch. The query result and a launch that found a
 * PendingIntent reset action to DEFAULT_CODE. Every launch result except a null status clears the
 * callback, so each start call must pass its own callback.
 */
package com.huawei.pay.logic.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.pay.GetWalletUiIntentResult;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.hms.MobileServiceBase;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;

/**
 * @Desc: HMS 钱包界面处理类
 */
public final class HMSWalletUiService extends MobileServiceBase {
    public static final String TAG = "HMSWalletUiService";
    /**
     * Marks that no action is pending. The launch handler also reports it to the callback for
     * local failures: a null status, a missing PendingIntent or a SendIntentException.
     */
    public static final int DEFAULT_CODE = -1;

    /**
     * Pending request kind that onConnected reads: 1 selects the query, and any other value
     * launches the wallet UI, with launchWalletUi passing this value as the intent request.
     */
    public int action = DEFAULT_CODE;
    /**
     * Receives the launch outcome. startWalletUi sets it and the launch handler clears it, so a
     * later launch must supply it again.
     */
    public IWalletUiCallback callback;

    /**
     * The only instance is the one held by Singletone.
     */
    private HMSWalletUiService() {

    }

    /**
     * Requests a wallet UI intent with the fixed value 10005 instead of the stored action. The
     * result only logs a status code, so nothing reaches a callback.
     */
    private void queryWalletInfo() {
        LogC.infoWithFlag(TAG, "hms queryWalletInfo", false);
        HuaweiPay.HuaweiPayApi.getWalletUiIntent(client, 10005).setResultCallback(
            new QueryWallerInfoCallback());
    }

    /**
     * Query result handler. Whatever the status code, it resets the shared action to DEFAULT_CODE,
     * so a later onConnected no longer takes the query branch.
     */
    public static class QueryWallerInfoCallback implements ResultCallback<GetWalletUiIntentResult> {
        private QueryWallerInfoCallback() {

        }

        @Override
        public void onResult(GetWalletUiIntentResult result) {
            Status status = result.getStatus();
            int statusCode = status.getStatusCode();

            LogC.infoWithFlag(TAG, "hms queryWalletInfo statusCode " + statusCode, false);
            getInstance().action = DEFAULT_CODE;
        }
    }

    /**
     * The JVM initialises Singletone once, on first access, so every caller shares this one
     * instance and its action and callback fields.
     */
    public static HMSWalletUiService getInstance() {
        return Singletone.SINGLETONE;
    }

    /**
     * Stores action first, because onConnected reads it. When the client is already connected, the
     * query runs at once whatever the action value. Otherwise the choice waits for onConnected,
     * which queries only for action 1. With no foreground activity, nothing runs and the action
     * stays set.
     */
    public void connectForQuery(int action) {
        this.action = action;

        if (!client.isConnected()) {
            Activity currentActivity = MyLifeCycleCallback.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                client.connect(currentActivity);
            }
        } else {
            queryWalletInfo();
        }
    }

    @Override
    public void onConnected() {
        // DEFAULT_CODE after a reset also lands in the launch branch, so any reconnection after a
        // finished request opens the wallet UI.
        if (1 == action) {
            queryWalletInfo();
        } else {
            launchWalletUi();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogC.infoWithFlag(TAG, "startToHMS client connect failed", false);
        // Action and callback are left unchanged here, so a pending request survives a failed
        // connection until the next start call overwrites it.
        super.onConnectionFailed(connectionResult);
    }

    @Override
    public HuaweiApiClient createClient() {
        // Adds the pay API with the wallet-info query scope and registers this instance for both
        // connection outcomes, which is how onConnected resumes the stored request.
        return new HuaweiApiClient.Builder(BaseCommonContext.getInstance().getContext()).addApi(HuaweiPay.PAY_API)
                .addScope(HuaweiPay.SCOPE_IAP_QUERY_WALLETINFO).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    /**
     * Fields are set before any connection attempt because both launchWalletUi and onConnected
     * read them. Passing 1 while disconnected makes onConnected run the query instead of the
     * launch. With no foreground activity, nothing starts and the callback is never called.
     */
    public void startWalletUi(int action, IWalletUiCallback callback) {
        this.action = action;
        this.callback = callback;

        if (!client.isConnected()) {
            Activity currentActivity = MyLifeCycleCallback.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                client.connect(currentActivity);
            }
        } else {
            launchWalletUi();
        }
    }

    /**
     * Fetches the wallet UI intent for the stored action and starts it from the foreground
     * activity. The callback gets 0 with "success", the HMS status code with its message, or
     * DEFAULT_CODE with a reason for a null status, a null PendingIntent or a SendIntentException.
     */
    public final void launchWalletUi() {
        ResultCallback<GetWalletUiIntentResult> resultCallback = new ResultCallback<GetWalletUiIntentResult>() {
            @Override
            public void onResult(GetWalletUiIntentResult result) {
                Status status = result.getStatus();
                // This early return skips the final clearing, so the callback field stays set
                // after a null status.
                if (null == status) {
                    LogC.infoWithFlag(TAG, "startToWalletUi status is null", false);
                    if (callback != null) {
                        callback.onResult(DEFAULT_CODE, "status is null");
                    }
                    return;
                }

                int statusCode = status.getStatusCode();

                // Only 0 means an intent is available. Any other code is forwarded to the callback
                // unchanged, for example a code of 7 arrives as onResult(7, statusMessage).
                if (statusCode == 0) {

                    try {
                        PendingIntent pindingIntent = result.getPindingIntent();
                        if (pindingIntent != null) {

                            LogC.infoWithFlag(TAG, "startToWalletUi complete", false);
                            Activity currentActivity = MyLifeCycleCallback.getInstance().getCurrentActivity();
                            if (currentActivity != null) {
                                LogC.infoWithFlag(TAG, "startToWalletUi begin start activity", false);
                                // Uses request code 0 with no fill-in intent, mask or flags. The
                                // success report below runs whether or not a foreground activity
                                // was found here.
                                currentActivity.startIntentSenderForResult(pindingIntent.getIntentSender(), 0, null, 0, 0,
                                        0);
                            }

                            if (callback != null) {
                                LogC.infoWithFlag(TAG, "startToWalletUi callback success", false);
                                callback.onResult(0, "success");
                            }

                            // Only this branch resets action. The PendingIntent-null, exception
                            // and non-zero-status branches leave it at the requested value.
                            getInstance().action = DEFAULT_CODE;
                        } else {
                            LogC.infoWithFlag(TAG, "startToWalletUi PendingIntent is null", false);
                            if (callback != null) {
                                callback.onResult(DEFAULT_CODE, "PendingIntent is null");
                            }
                        }
                    } catch (IntentSender.SendIntentException e) {
                        LogC.infoWithFlag(TAG, "startToWalletUi PendingIntent SendIntentException", false);
                        if (callback != null) {
                            callback.onResult(DEFAULT_CODE, "PendingIntent SendIntentException");
                        }
                    }
                } else {
                    LogC.infoWithFlag(TAG, "startToWalletUi fail error code: " + statusCode, false);
                    if (callback != null) {
                        callback.onResult(statusCode, status.getStatusMessage());
                    }
                }
                // Goes through getInstance because this anonymous handler's callback refers to the
                // same singleton field. After this, a later result cannot reach the old receiver.
                getInstance().callback = null;
            }
        };

        // The stored action is sent as the request value, and onResult above handles the outcome.
        HuaweiPay.HuaweiPayApi.getWalletUiIntent(client, action).setResultCallback(resultCallback);

    }

    /**
     * Holder whose static field is built once, when the JVM first initialises this class.
     */
    public static class Singletone {
        public static final HMSWalletUiService SINGLETONE = new HMSWalletUiService();
    }
}
