/*
 * Starts station recognition in the location enhance service and reports each outcome as an
 * analytics event. loadSwitch fetches a JSON config from the dictionary under METRO_IN_OUT_CFG_KEY
 * and wraps it in MetroInOutNotificationCfgSwitch. launchRecognitionSync passes a caller's station
 * string and blocks for up to five seconds for the answer. launchRecognitionAsync hands a card
 * transaction result to a pool thread, which checks the switch, gets a signature from the card
 * server for the request body and sends the request without waiting for it.
 */
package com.huawei.wallet.transportationcard.function.locationkit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.LocationServices;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplySignRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplySignResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MetroLineRecognition {
    public static final String METRO_IN_OUT_CFG_KEY = "metroInOutNotificationCfg";

    public static final String METRO_LINE_RECOGNITION_EVENT = "metro_line_recognition";

    public static final String TABLE_NAME = "t_metroline";

    public static final String TAG = MetroLineRecognition.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * Every outcome string in this class goes through here under the single
     * METRO_LINE_RECOGNITION_EVENT name.
     */
    public static void reportEvent(String result) {
        BaseHianalyticsUtil.reportLogImmediately(METRO_LINE_RECOGNITION_EVENT, result);
    }

    public static void recordResult(String result) {
        reportEvent(result);
    }

    /**
     * Returns null when the dictionary entry is empty or is not valid JSON; the runnable treats
     * null the same as a switch that is off.
     */
    public static MetroInOutNotificationCfgSwitch loadSwitch(String key) {
        String configValue = GetDicUtil.getDicDataSync(METRO_IN_OUT_CFG_KEY, key);
        if (TextUtils.isEmpty(configValue)) {
            return null;
        }

        JSONObject config = null;
        try {
            config = new JSONObject(configValue);
        } catch (JSONException e) {
            LogC.error(TAG, "isSupportMetroInOutNotification... json Exception");
            return null;
        }
        return new MetroInOutNotificationCfgSwitch(config);
    }

    /**
     * Plain alias with no caching, so each call fetches and parses the config again.
     */
    public static MetroInOutNotificationCfgSwitch getSwitch(String key) {
        return loadSwitch(key);
    }

    public static boolean isMetroTable(String tableName) {
        return TextUtils.equals(tableName, TABLE_NAME);
    }

    /**
     * launch metro line recognition in the same thread
     *
     * @param context       Context
     * @param stationString station id
     * @param defaultResult default return value
     * @param successResult return value when launch success
     * @param failureResult return value when launch failure
     * @return return value
     */
    public static int launchRecognitionSync(Context context, String stationString, final int defaultResult,
        final int successResult, final int failureResult) {
        LogC.info(TAG, "start to launch metro line recognition...");
        // The latch lets this thread wait for whichever listener fires; the one-element array lets
        // the anonymous listeners write a result, because captured locals must be final.
        final CountDownLatch latch = new CountDownLatch(1);
        final int[] result = {defaultResult};
        LocationServices.getLocationEnhanceService(context).requestStationRecognition(stationString)
            .addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                result[0] = successResult;
                latch.countDown();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                result[0] = failureResult;
                latch.countDown();
            }
        });

        try {
            // The boolean from await is ignored, so a timeout keeps defaultResult: with arguments
            // (ctx, s, 0, 1, 2) the method returns 0 after 5 seconds with no answer, 1 on success
            // and 2 on failure.
            latch.await(5, TimeUnit.SECONDS);

        } catch (InterruptedException e) {
            // After an interruption the method still reports and returns whatever result[0] holds
            // at that moment.
            LogC.error(TAG, "launchMetroLineRecognition... Interrupted exception");
        }
        // The source tag QrCode separates these events from the CARD events sent by the
        // asynchronous path.
        String resultParam = "result = " + result[0] + ", source = QrCode";
        reportEvent(resultParam);

        return result[0];
    }

    /**
     * launch metro line recognition asynchronously
     *
     * @param context         context
     * @param configKey       switch config name
     * @param transportResult event which triggers recognition
     */
    public static void launchRecognitionAsync(Context context, String configKey, String transportResult) {
        WalletRunnable runnable = new LaunchMetroLineRecognitionRunnable(context, configKey, transportResult);
        // Returns at once; the config lookup, signing and request all happen on the pool thread.
        ThreadPoolFactory.executeByType(10010, TAG, "launchMetroLineRecognitionInThread", runnable);
    }

    /**
     * Carries the inputs for one asynchronous launch; run maps the transaction result to an
     * operation and sends a signed request.
     */
    public static class LaunchMetroLineRecognitionRunnable implements WalletRunnable {
        public static final String PROXY_APP_ID = "PROXY_APP_ID_PLACEHOLDER";

        public final Context context;

        public final String configKey;

        public final String transportResult;

        public LaunchMetroLineRecognitionRunnable(Context context, String configKey, String transportResult) {
            this.context = context;
            this.configKey = configKey;
            this.transportResult = transportResult;
        }

        @Override
        public void run() {
            // The raw result is recorded before any filtering, so even values that are ignored
            // below leave an event.
            String log = "tansType = " + transportResult;
            LogC.debug(MetroLineRecognition.TAG, log);
            recordResult(log);
            String operate = "on";
            // "2" maps to "on" and "3" to "off"; any other value, null included, ends the run with
            // no request.
            if (TextUtils.equals(transportResult, "2")) {
                operate = "on";
            } else if (TextUtils.equals(transportResult, "3")) {
                operate = "off";
            } else {
                return;
            }
            final MetroInOutNotificationCfgSwitch config = MetroLineRecognition.getSwitch(configKey);
            // A missing config, malformed JSON and a switch that getSwitchValue reports as off all
            // lead to the same event and no request.
            if (config == null || !(config.getSwitchValue(context))) {
                recordResult("config is null or closed.");
                return;
            }

            // buildRequestBody waits for the server's sign response before the request below is
            // sent.
            String requestParam = buildRequestBody(config, operate);
            // The outcome is only recorded as an event with source CARD; nothing is returned to
            // the caller.
            LocationServices.getLocationEnhanceService(context).requestStationRecognition(requestParam)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    LogC.debug(MetroLineRecognition.TAG, "launchMetroLineRecognition... SUCCESS");
                    recordResult("result = success, source = CARD");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    LogC.debug(MetroLineRecognition.TAG, "launchMetroLineRecognition... FAILURE");
                    recordResult("result = failure, source = CARD");
                }
            });
        }

        /**
         * The six fields are put first and signed; authentication and signedTime are appended
         * afterwards, so the signature covers only the earlier fields. Because getAppId returns
         * the projectId field and getProjectId returns appId, each key carries the value read from
         * the config key of the same name.
         */
        public final String buildRequestBody(MetroInOutNotificationCfgSwitch config, String operate) {
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("projectId", config.getAppId());
                requestBody.put("appId", config.getProjectId());
                requestBody.put("pkgName", config.getPkgName());
                requestBody.put("operation", operate);
                requestBody.put("type", "CARD");
                requestBody.put("proxyAppId", PROXY_APP_ID);

                String authentication = "";
                String timeStamp = "";
                ApplySignResponse response = requestSign(requestBody, config.getKeyVersion());
                // A null response or a nonzero return code leaves authentication and signedTime as
                // empty strings, and the request is still sent.
                if (response != null && response.getReturnCode() == 0) {
                    authentication = response.getSign();
                    timeStamp = String.valueOf(response.getTimeStamp());
                }
                requestBody.put("authentication", authentication);
                requestBody.put("signedTime", timeStamp);
            } catch (JSONException e) {
                // On a JSONException the body keeps only the keys put before the failure.
                LogC.error(getTag(), "");
            }
            return requestBody.toString();
        }

        /**
         * Signs the string IdSignUtil builds from the JSON, using the config's key version and
         * SHA256WithRSA/PSS, and returns the server response as is; buildRequestBody checks it for
         * null.
         */
        public final ApplySignResponse requestSign(JSONObject requestJson, String keyVersion) {
            String sign = IdSignUtil.getSignStrFromJson(requestJson);
            ApplySignRequest applySignRequest = new ApplySignRequest();
            applySignRequest.setKeyVersion(keyVersion);
            applySignRequest.setContent(sign);
            applySignRequest.setSignType("SHA256WithRSA/PSS");
            return new TransportCommonCardServer(context, "TransportationCard").applySign(applySignRequest);
        }
    }
}
