/*
 * Runs as an Android service that receives VISA card personalization and re-personalization
 * results as intents and forwards them to BankCardServerLogic. onStartCommand counts the request
 * with beginOperation, may move itself to the foreground, and checks NFC. It then builds a log
 * prefix from a start timestamp and copies the intent's extras into a string map chosen by the
 * action. That map goes to the server logic with this service as the callback. The callback
 * methods, or the NFC-off and unknown-action paths directly, call endOperation, and the service
 * stops only when the count of open operations returns to zero.
 */
package com.huawei.nfc.carrera.lifecycle.operate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.logic.cardoperate.common.callback.BankCardCommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCardOperateResultCallback;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.HashMap;
import java.util.Map;

public class VISAOperateService extends Service implements HandleCardOperateResultCallback, BankCardCommonCallBack, WalletProcessTraceBase {
    public static final String SERVICE_ACTION_VISAPERSONALIZED_RESULT = "com.huawei.wallet.nfc.VISAPERSONAL_RESULT_HANDLE_SERVICE";
    public static final String SERVICE_INTENT_KEY_CPLC = "cplc";
    public static final String SERVICE_INTENT_KEY_DEVICECATEGORY = "deviceCategory";
    public static final String SERVICE_INTENT_KEY_EVENT = "event";
    public static final String SERVICE_INTENT_KEY_ISSUSEID = "Issuerid";
    public static final String SERVICE_INTENT_KEY_PAN = "pan";
    public static final String SERVICE_INTENT_KEY_PANENROLLMENTID = "panEnrollmentID";
    public static final String SERVICE_INTENT_KEY_RISKINFO = "riskInfo";
    public static final String SERVICE_INTENT_KEY_SOURCE = "source";
    public static final String SERVICE_INTENT_KEY_TERM_ID = "termId";
    public static final String VISAREPERSONALIZED_RESULT = "com.huawei.wallet.nfc.VISAREPERSONAL_RESULT_HANDLE_SERVICE";
    private static final String logTag = VISAOperateService.class.getSimpleName();
    private static final CharSequence channelName = "NotificationChannelName";
    /**
     * Log prefix used by every log line, rebuilt on each start command and replaceable through
     * setProcessPrefix; it is null until one of those first sets it.
     */
    private String processPrefix;
    /**
     * Start time text for the current command, taken from the intent or else from the clock.
     */
    private String startTimestamp;
    /**
     * Number of start commands still waiting for a result; changed only by beginOperation and
     * endOperation.
     */
    private int operateCount = 0;

    public void onCreate() {
        LogC.d(logTag, "visaOperateService onCreate", false);
        super.onCreate();
    }

    /**
     * Returns START_STICKY (1) when a request was handed off or rejected for its action, and
     * START_NOT_STICKY (2) when NFC is off.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        String realAction;
        LogC.d(logTag, this.processPrefix + " VISAOperateService onStartCommand", false);
        if (intent != null) {
            // Defaults to true, so the foreground notification is posted only when the caller
            // explicitly passes false on Android O or later.
            boolean isForeground = intent.getBooleanExtra("is_service_foreground", true);
            LogC.i(logTag, "VISAOperateService isForeground is " + isForeground, false);
            if (!isForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Importance 4 is NotificationManager.IMPORTANCE_HIGH; on Android O and later a
                // channel must exist before a notification can be built for it.
                NotificationChannel channel = new NotificationChannel("NotificationChannelId", channelName, 4);
                ((NotificationManager) getSystemService("notification")).createNotificationChannel(channel);
                // Notification id 1 with an empty notification puts the service in the foreground
                // while the result is handled.
                startForeground(1, new Notification.Builder(getApplicationContext(), "NotificationChannelId").build());
            }
        }
        // Counted before any early return so that each path below can balance it with
        // endOperation.
        beginOperation();
        if (!NfcUtil.isEnabledNFC(this)) {
            LogC.i(logTag, this.processPrefix + " isEnabledNFC: false", false);
            // With NFC off the operation ends at once, and if no other command is pending the
            // service stops.
            endOperation();
            return 2;
        }
        LogC.i(logTag, this.processPrefix + " now intent is null :" + (intent == null), false);
        if (intent != null) {
            this.startTimestamp = intent.getStringExtra("wallet_process_start_timestamp");
            // Falls back to the current time when the caller sent no timestamp or an empty one, so
            // the prefix below always carries a value.
            if (TextUtils.isEmpty(this.startTimestamp)) {
                this.startTimestamp = String.valueOf(System.currentTimeMillis());
            }
            LogC.i(logTag, this.processPrefix + "visa operate service restarted.", false);
            realAction = intent.getAction();
        } else {
            // A null intent, which Android passes when it restarts a sticky service, leaves the
            // action empty and so falls into the action error branch.
            this.startTimestamp = String.valueOf(System.currentTimeMillis());
            realAction = "";
        }
        // With a start timestamp T the prefix becomes
        // WalletProcess|BindCard|T|VISAOperateService|.
        this.processPrefix = "WalletProcess|BindCard|" + this.startTimestamp + "|" + logTag + "|";
        LogC.i(logTag, this.processPrefix + " , now action is  :" + realAction, false);
        Map<String, String> params;
        // Personalization result: thirteen extras, from ref_id through locationSource, are copied
        // into the map under the same keys.
        if (SERVICE_ACTION_VISAPERSONALIZED_RESULT.equals(realAction)) {
            params = new HashMap<>();
            params.put("ref_id", SecureCommonUtil.getStringExtra(intent, "ref_id"));
            params.put(SERVICE_INTENT_KEY_EVENT, SecureCommonUtil.getStringExtra(intent, SERVICE_INTENT_KEY_EVENT));
            params.put(SERVICE_INTENT_KEY_PANENROLLMENTID, SecureCommonUtil.getStringExtra(intent, SERVICE_INTENT_KEY_PANENROLLMENTID));
            params.put(SERVICE_INTENT_KEY_ISSUSEID, SecureCommonUtil.getStringExtra(intent, SERVICE_INTENT_KEY_ISSUSEID));
            params.put("source", SecureCommonUtil.getStringExtra(intent, "source"));
            params.put(SERVICE_INTENT_KEY_CPLC, SecureCommonUtil.getStringExtra(intent, SERVICE_INTENT_KEY_CPLC));
            params.put(SERVICE_INTENT_KEY_PAN, SecureCommonUtil.getStringExtra(intent, SERVICE_INTENT_KEY_PAN));
            params.put(SERVICE_INTENT_KEY_DEVICECATEGORY, SecureCommonUtil.getStringExtra(intent, SERVICE_INTENT_KEY_DEVICECATEGORY));
            params.put(SERVICE_INTENT_KEY_TERM_ID, SecureCommonUtil.getStringExtra(intent, SERVICE_INTENT_KEY_TERM_ID));
            params.put(SERVICE_INTENT_KEY_RISKINFO, SecureCommonUtil.getStringExtra(intent, SERVICE_INTENT_KEY_RISKINFO));
            params.put("longitude", SecureCommonUtil.getStringExtra(intent, "longitude"));
            params.put("latitude", SecureCommonUtil.getStringExtra(intent, "latitude"));
            params.put("locationSource", SecureCommonUtil.getStringExtra(intent, "locationSource"));
            LogC.i(logTag, this.processPrefix + " notifyVISACardPersonalized", false);
            // The prefix is pushed to the shared server logic before the call so its log lines
            // join this process trace; the operation stays open until onResult or onOperateResult
            // calls back.
            BankCardServerLogic.getInstance(getApplicationContext()).setProcessPrefix(this.processPrefix, null);
            BankCardServerLogic.getInstance(getApplicationContext()).notifyVISACardPersonalized(params, this);
        } else if (VISAREPERSONALIZED_RESULT.equals(realAction)) {
            params = new HashMap<>();
            params.put("ref_id", SecureCommonUtil.getStringExtra(intent, "ref_id"));
            params.put("clientWalletAccountID", SecureCommonUtil.getStringExtra(intent, "clientWalletAccountID"));
            params.put("vProvisionedTokenID", SecureCommonUtil.getStringExtra(intent, "vProvisionedTokenID"));
            params.put("vNotificationID", SecureCommonUtil.getStringExtra(intent, "vNotificationID"));
            LogC.i(logTag, this.processPrefix + " notifyVISACardRePersonalized", false);
            BankCardServerLogic.getInstance(getApplicationContext()).setProcessPrefix(this.processPrefix, null);
            BankCardServerLogic.getInstance(getApplicationContext()).notifyVISACardRePersonalized(params, this);
        } else {
            LogC.e(logTag, this.processPrefix + " action error.", false);
            // Unknown or empty action: nothing is sent, so the operation counted above is closed
            // here.
            endOperation();
        }
        return 1;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
        super.onDestroy();
        LogC.d(logTag, this.processPrefix + " onDestroy", false);
    }

    private void beginOperation() {
        this.operateCount++;
    }

    /**
     * Example: two commands in flight raise the count to 2; the first result drops it to 1 and the
     * service keeps running, and the second drops it to 0, which stops the service and calls
     * BankCardOperateServiceThreadUtil.releaseWakeLock.
     */
    private void endOperation() {
        this.operateCount--;
        if (this.operateCount == 0) {
            stopSelf();
            BankCardOperateServiceThreadUtil.releaseWakeLock();
        }
    }

    /**
     * Reached through onResult, so pan here holds the result code passed to onResult; it is logged
     * and one operation is closed.
     */
    public void callBackResult(String pan, Map<String, Object> cardInfo) {
        LogC.i(logTag, this.processPrefix + " card result: " + pan, false);
        endOperation();
    }

    /**
     * Reached through onOperateResult; the status is only logged before one operation is closed.
     */
    public void operateResultCallback(int status) {
        LogC.i(logTag, this.processPrefix + " card result: " + status, false);
        endOperation();
    }

    @Override
    public void onResult(String resultCode, Map<String, Object> resultData) {
        callBackResult(resultCode, resultData);
    }

    @Override
    public void onOperateResult(int status) {
        operateResultCallback(status);
    }

    /**
     * Appends the class log tag and a separator to the given prefix, so A| becomes
     * A|VISAOperateService|.
     */
    public void setProcessPrefix(String processPrefix, String timeStamp) {
        this.processPrefix = processPrefix + logTag + "|";
    }

    /**
     * Clears the prefix to an empty string until the next start command rebuilds it.
     */
    public void resetProcessPrefix() {
        this.processPrefix = "";
    }
}
