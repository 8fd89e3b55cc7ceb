/*
 * Runs one payment request inside a transparent activity and turns its outcome into a result for a
 * registered observer. onCreate reads the scene type from the launch extras and checks that the
 * payment app is available at the level getRequireLevel asks for. It then shows an install or
 * upgrade dialog, fails, or has the shared PayService request the scene with this activity's
 * handler. ActivityHandler receives the reply, and handlePayState launches the app named in the
 * returned sysInfo or retries; onActivityResult parses the returned JSON and hands it to
 * PayManager.notifyResult under observerKey, while error paths call finishWithError, which sends a
 * failure result chosen by scene type and closes the activity.
 */
package com.huawei.petalpayprepaysdk.pay;

import com.huawei.petalpayprepaysdk.LogUtil2;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.json.JsonSanitizer;
import com.huawei.petalpay.aidl.PayState;
import com.huawei.petalpayprepaysdk.R;
import com.huawei.petalpayprepaysdk.LogUtil2;
import com.huawei.petalpayprepaysdk.entity.InnerPayResult;
import com.huawei.petalpayprepaysdk.entity.PayResult;
import com.huawei.petalpayprepaysdk.entity.WithholdResult;
import com.huawei.petalpayprepaysdk.PayManager;
import com.huawei.petalpayprepaysdk.PayService;
import com.huawei.petalpayprepaysdk.CommonDialog;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Transparent activity that starts the wallet payment and delivers its result to the observer.
 */
public class PayTaskActivity extends Activity {

    /**
     * Position of the first running task in the getRunningTasks list; adding one asks the system
     * for just that one task.
     */
    public static final int DEFAULT_INDEX = 0;

    private static final String LOG_TITLE = "PayTaskActivity";

    /**
     * Key read from the launch intent and passed to every notifyResult call, so the result reaches
     * the observer that started this payment.
     */
    public String observerKey;

    /**
     * Launch intent extras, forwarded unchanged to each requestScene call; handlePayState also
     * copies their thirdPayType value into the intent it starts.
     */
    public Bundle payExtras;

    /**
     * Never null after onCreate, because the switch statements in getSceneCode and getRequireLevel
     * would throw on a null String.
     */
    public String sceneType;

    /**
     * Created with the activity and given to PayService in onCreate, so replies to requestScene
     * come back through handleMessage.
     */
    public ActivityHandler handler = new ActivityHandler(this);

    public static class ActivityHandler extends Handler {

        /**
         * Held weakly so that a message still queued after the activity is gone does not keep it
         * alive; handleMessage then only logs and drops the message.
         */
        public WeakReference<PayTaskActivity> activityRef;

        public ActivityHandler(PayTaskActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayTaskActivity activity = activityRef.get();
            if (activity == null) {
                LogUtil2.logInfo(null, "activity is null", false);
                return;
            }
            // Message codes 100, 101 and 103 are the scene codes getSceneCode produces; each maps
            // to request code 1234, 1235 or 1236, which onActivityResult later uses to pick
            // InnerPayResult, WithholdResult or PayResult.
            if (100 == msg.what) {
                PayTaskActivity.handlePayState(activity, msg, 1234);
            } else if (101 == msg.what) {
                PayTaskActivity.handlePayState(activity, msg, 1235);
            } else if (103 == msg.what) {
                PayTaskActivity.handlePayState(activity, msg, 1236);
            } else if (102 == msg.what) {
                // Only report the disconnection while this activity is in the foreground.
                boolean isTopActivity = false;
                // Any failure in finding the foreground task (no manager, empty list, missing
                // topActivity, an exception) leaves isTopActivity false, so the disconnection is
                // then ignored.
                ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager == null) {
                    LogUtil2.logError(LOG_TITLE, "can not find ActivityManager", null, false);
                } else {
                    try {
                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(DEFAULT_INDEX + 1);
                        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
                            LogUtil2.logError(LOG_TITLE, "can not find runningTasks", null, false);
                        } else if (runningTaskInfos.get(DEFAULT_INDEX) == null || runningTaskInfos.get(DEFAULT_INDEX).topActivity == null) {
                            LogUtil2.logError(LOG_TITLE, "can not find topActivity", null, false);
                        } else {
                            String topActivityName = runningTaskInfos.get(DEFAULT_INDEX).topActivity.getClassName();
                            // Compares class names without case; only an exact match of this
                            // activity's class marks it as the foreground activity.
                            if (topActivityName.equalsIgnoreCase(activity.getClass().getName())) {
                                isTopActivity = true;
                            }
                        }
                    } catch (Exception e) {
                        LogUtil2.logError(LOG_TITLE, "find topActivity Exception", null, false);
                    }
                }
                if (!isTopActivity) {
                    LogUtil2.logError(LOG_TITLE, "payTaskActivity is not top activity, return", null, false);
                    return;
                }
                // Reached only when this activity is on top, so the observer gets a failure result
                // and the activity closes.
                activity.finishWithError("service disconnected");
            } else {
                LogUtil2.logError(LOG_TITLE, "unknown msg.what", null, false);
            }
        }
    }

    /**
     * Starts at 2 and is shared across retries for the life of this activity. With getAndDecrement
     * in handlePayState, the first failure reads 2 and retries, the second reads 1 and retries,
     * and the third reads 0 and gives up, so at most two retries follow the first request.
     */
    public volatile AtomicInteger retryCount = new AtomicInteger(2);

    /**
     * Handles one reply from PayService. On success it starts the activity named in sysInfo,
     * passing requestCode so onActivityResult knows which result type to expect. On failure it
     * either re-requests the same scene or ends with an error.
     */
    public static void handlePayState(PayTaskActivity activity, Message msg, int requestCode) {
        LogUtil2.logInfo(LOG_TITLE, "performPay", false);
        if (msg.obj instanceof PayState) {
            PayState payState = (PayState) msg.obj;
            if (payState == null) {
                LogUtil2.logError(LOG_TITLE, "PayState is null", null, false);
                activity.finishWithError("PayState is null");
                return;
            }
            // Success needs both status code "0" and a non-empty sysInfo; a "0" with empty sysInfo
            // goes to the retry branch.
            if ("0".equals(payState.getStatusCode()) && !TextUtils.isEmpty(payState.getSysInfo())) {
                LogUtil2.logInfo(LOG_TITLE, "PayState success", false);
                String sysInfo = payState.getSysInfo();
                try {
                    // parseSysInfo never returns null, so a malformed sysInfo yields an empty map
                    // and ends in the missing actionName or packageName error below.
                    Map<String,String> sysInfoMap = activity.parseSysInfo(sysInfo);
                    String actionName = sysInfoMap.get("action_name");
                    String packageName = sysInfoMap.get("package_name");
                    // Example: sysInfo {"action_name":"a","package_name":"p","key_cache_data":"k"}
                    // builds an explicit intent for package p with action a and carries k under
                    // key_cache_data; a missing key_cache_data puts a null extra.
                    if (!TextUtils.isEmpty(actionName) && !TextUtils.isEmpty(packageName)) {
                        Intent intent = new Intent();
                        intent.setPackage(packageName);
                        intent.setAction(actionName);
                        intent.putExtra("thirdPayType", activity.payExtras.getString("thirdPayType"));
                        String keyCacheData = sysInfoMap.get("key_cache_data");
                        intent.putExtra("key_cache_data", keyCacheData);
                        activity.startActivityForResult(intent, requestCode);
                    } else {
                        LogUtil2.logError(LOG_TITLE, "actionName or packageName is null", null, false);
                        activity.finishWithError("actionName or packageName is null");
                        return;
                    }
                } catch (ActivityNotFoundException e) {
                    LogUtil2.logError(LOG_TITLE, "startActivityForResult Exception", null, false);
                    activity.finishWithError("startActivityForResult Exception");
                }
            } else {
                LogUtil2.logError(LOG_TITLE, "PayState failed", null, false);
                // getAndDecrement returns the value before the decrement, so the logged count
                // below is already one less.
                int currentRetryCount = activity.retryCount.getAndDecrement();
                if (currentRetryCount > 0) {
                    LogUtil2.logInfo(LOG_TITLE, "retryCount " + activity.retryCount.get(), false);
                    PayService requester;
                    synchronized (PayService.class) {
                        requester = PayService.PayServiceHolder.instance;
                    }
                    // Retries with the same extras and scene code, and the reply arrives again
                    // through this activity's handler.
                    requester.requestScene(activity.payExtras, activity.getSceneCode(), activity.handler);
                } else {
                    LogUtil2.logError(LOG_TITLE, "retry failed and exit", null, false);
                    activity.finishWithError("retry failed and exit");
                    return;
                }
            }
        } else {
            // Covers a null msg.obj and any object that is not a PayState.
            LogUtil2.logError(LOG_TITLE, "msg is null or return payStatus", null, false);
            activity.finishWithError("msg is null or return payStatus");
        }
    }

    /**
     * Turns the sysInfo JSON into a string map. Empty input, a Gson failure or a null parse result
     * all give an empty map, so callers can call get without a null check on the map.
     */
    public final Map<String,String> parseSysInfo(String sysInfo) {
        Gson gson = new Gson();
        Map<String,String> sysInfoMap = new HashMap<>();
        if (TextUtils.isEmpty(sysInfo)) {
            LogUtil2.logError(LOG_TITLE, "empty sysInfo", null, false);
            return sysInfoMap;
        }
        try {
            // The input is passed through JsonSanitizer before Gson sees it.
            String sysInfoSafe = JsonSanitizer.sanitize(sysInfo);
            sysInfoMap = (Map<String,String>) gson.fromJson(sysInfoSafe,
                new TypeToken<HashMap<String, String>>() {}.getType());
        } catch (Throwable e) {
            LogUtil2.logError(LOG_TITLE, "throwable occur", null, false);
        }
        return (sysInfoMap == null) ? new HashMap<>() : sysInfoMap;
    }

    @Override
    public void finish() {
        // A failure inside the framework finish is logged by class name only and does not stop the
        // transition override below.
        try {
            super.finish();
        } catch (Throwable throwable) {
            LogUtil2.logError(LOG_TITLE, "exception or error occur : " + throwable.getClass().getSimpleName(), null, false);
        }
        // Passing 0 for both animations removes the exit animation, so closing the transparent
        // activity shows no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String requestLog = "onActivityResult, requestCode: " + requestCode;
        String resultLog = ", resultCode is (-1 means ok): " + resultCode;
        Pattern pattern = LogUtil2.maskPattern;
        if (!TextUtils.isEmpty(LOG_TITLE) && !TextUtils.isEmpty(resultLog)) {
            Log.i(LOG_TITLE, LogUtil2.formatLog(requestLog, resultLog, null, false));
        }

        // Missing data or extras end in a failure result; a present but empty or unparsable
        // PayResult string still sends the blank InnerPayResult created below.
        if (1234 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data == null || data.getExtras() == null) {
                LogUtil2.logError(LOG_TITLE, "data or bundle is null onActivityResult", null, false);
                finishWithError("data or bundle is null onActivityResult");
                return;
            }
            SafeBundle safeBundle = new SafeBundle(data.getExtras());
            String payResultJson = safeBundle.i0("PayResult");
            InnerPayResult payResult = new InnerPayResult();
            if (!TextUtils.isEmpty(payResultJson)) {
                Gson gson = new Gson();
                try {
                    payResult = gson.fromJson(payResultJson, InnerPayResult.class);
                } catch (JsonSyntaxException e) {
                    LogUtil2.logError(LOG_TITLE, "payResult json JsonSyntaxException", null, false);
                }
            }
            PayManager processor;
            synchronized (PayManager.class) {
                processor = PayManager.PayManagerHolder.instance;
            }
            // The result is delivered before finish, so the observer is notified even if the
            // finish call itself fails.
            processor.notifyResult(observerKey, payResult);
            finish();
        } else if (1235 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data == null || data.getExtras() == null) {
                LogUtil2.logError(LOG_TITLE, "data or bundle is null onActivityResult", null, false);
                finishWithError("data or bundle is null onActivityResult");
                return;
            }
            SafeBundle safeBundle = new SafeBundle(data.getExtras());
            String withholdResultJson = safeBundle.i0("WithholdResult");
            WithholdResult withholdResult = new WithholdResult();
            if (!TextUtils.isEmpty(withholdResultJson)) {
                Gson gson = new Gson();
                try {
                    withholdResult = gson.fromJson(withholdResultJson, WithholdResult.class);
                } catch (JsonSyntaxException e) {
                    LogUtil2.logError(LOG_TITLE, "withholdResult json JsonSyntaxException", null, false);
                }
            }
            PayManager processor;
            synchronized (PayManager.class) {
                processor = PayManager.PayManagerHolder.instance;
            }
            processor.notifyResult(observerKey, withholdResult);
            finish();
        } else if (1236 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data == null || data.getExtras() == null) {
                LogUtil2.logError(LOG_TITLE, "data or bundle is null onActivityResult", null, false);
                finishWithError("data or bundle is null onActivityResult");
                return;
            }
            SafeBundle safeBundle = new SafeBundle(data.getExtras());
            String payResultJson = safeBundle.i0("PayResult");
            PayResult payResult = new PayResult();
            if (!TextUtils.isEmpty(payResultJson)) {
                Gson gson = new Gson();
                try {
                    payResult = gson.fromJson(payResultJson, PayResult.class);
                } catch (JsonSyntaxException e) {
                    LogUtil2.logError(LOG_TITLE, "payResult json JsonSyntaxException", null, false);
                }
            }
            PayManager processor;
            synchronized (PayManager.class) {
                processor = PayManager.PayManagerHolder.instance;
            }
            processor.notifyResult(observerKey, payResult);
            finish();
        } else if (5678 == requestCode) {
            LogUtil2.logInfo(LOG_TITLE, "install return and pay continue", false);
            int level = getRequireLevel();
            PayManager processor;
            synchronized (PayManager.class) {
                processor = PayManager.PayManagerHolder.instance;
            }
            PayManager.PayAvailability state = processor.checkPayAvailability(this, level);
            switch (state) {
                case NEED_UPDATE:
                case NOT_INSTALLED:
                    LogUtil2.logInfo(LOG_TITLE, "wallet apk states is " + state.toString(), false);
                    // Shows the dialog again, so the user can retry installing or upgrading.
                    showInstallDialog(state);
                    break;
                case INNER_ERROR:
                    LogUtil2.logError(LOG_TITLE, "inner error and pay failed", null, false);
                    finishWithError("inner error and pay failed");
                    break;
                // Any other state resumes the request exactly as onCreate does when the app is
                // available.
                default:
                    LogUtil2.logInfo(LOG_TITLE, "pay continue", false);
                    PayService requester;
                    synchronized (PayService.class) {
                        requester = PayService.PayServiceHolder.instance;
                    }
                    requester.requestScene(payExtras, getSceneCode(), handler);
                    break;
            }
        } else {
            // Reached for request codes not listed above and for 1234, 1235 or 1236 without
            // RESULT_OK.
            finishWithError("unknown scene onActivityResult");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setSystemUiVisibility replaces the whole flag set, so after the second call the flags
        // are LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR only.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        PayService requester;
        synchronized (PayService.class) {
            requester = PayService.PayServiceHolder.instance;
        }
        // Set before any request is made, so the shared service sends its replies to this
        // activity's handler.
        requester.handler = handler;

        SafeIntent intent = new SafeIntent(getIntent());
        payExtras = intent.getExtras();
        observerKey = intent.getStringExtra("observerKey");
        sceneType = payExtras.getString("sceneType");
        if (TextUtils.isEmpty(sceneType)) {
            sceneType = "";
        }
        PayManager processor;
        synchronized (PayManager.class) {
            processor = PayManager.PayManagerHolder.instance;
        }
        int level = getRequireLevel();
        PayManager.PayAvailability state = processor.checkPayAvailability(this, level);
        // Install and update states open the dialog, an inner error fails at once, and every other
        // state starts the scene request.
        if (PayManager.PayAvailability.NOT_INSTALLED.equals(state)
                || PayManager.PayAvailability.NEED_UPDATE.equals(state)) {
            LogUtil2.logError(LOG_TITLE, "wallet apk need install or update", null, false);
            showInstallDialog(state);
        } else if (PayManager.PayAvailability.INNER_ERROR.equals(state)) {
            LogUtil2.logError(LOG_TITLE, "inner error and pay failed", null, false);
            finishWithError("inner error and pay failed");
        } else {
            LogUtil2.logInfo(LOG_TITLE, "isPayAvailable true and startPay", false);
            requester.requestScene(payExtras, getSceneCode(), handler);
        }
    }

    /**
     * Builds a failure result whose type matches the scene, using the same groups as getSceneCode,
     * with return code "-1" and the message prefixed by "v2: ". Example: sceneType "PRE_SIGN" and
     * errorInfo "service disconnected" give a WithholdResult with return message "v2: service
     * disconnected". Each branch notifies the observer and then finishes the activity.
     */
    public final void finishWithError(String errorInfo) {
        if ("AGMT_WITHHOLD".equals(sceneType) || "ISV_WITHHOLD".equals(sceneType) || "PRE_SIGN".equals(sceneType)) {
            WithholdResult withholdResult = new WithholdResult();
            withholdResult.setReturnCode("-1");
            withholdResult.setReturnMsg("v2: " + errorInfo);
            PayManager processor;
            synchronized (PayManager.class) {
                processor = PayManager.PayManagerHolder.instance;
            }
            processor.notifyResult(observerKey, withholdResult);
            finish();
        } else if ("WITHHOLD_ORDER".equals(sceneType)) {
            PayResult payResult = new PayResult();
            payResult.setReturnCode("-1");
            payResult.setReturnMsg("v2: " + errorInfo);
            PayManager processor;
            synchronized (PayManager.class) {
                processor = PayManager.PayManagerHolder.instance;
            }
            processor.notifyResult(observerKey, payResult);
            finish();
        } else {
            InnerPayResult payResult = new InnerPayResult();
            payResult.setReturnCode("-1");
            payResult.setReturnMsg("v2: " + errorInfo);
            PayManager processor;
            synchronized (PayManager.class) {
                processor = PayManager.PayManagerHolder.instance;
            }
            processor.notifyResult(observerKey, payResult);
            finish();
        }
    }

    /**
     * Picks the upgrade texts for NEED_UPDATE and the install texts otherwise; the negative button
     * uses the upgrade passive string in both cases.
     */
    public final void showInstallDialog(PayManager.PayAvailability state) {
        CommonDialog dialog = new CommonDialog(PayTaskActivity.this);
        LogUtil2.logInfo(LOG_TITLE, "enter showDialog", false);
        boolean isUpdate = PayManager.PayAvailability.NEED_UPDATE.equals(state);
        int descriptionStr;
        int positiveStr;
        int passiveStr;
        if (isUpdate) {
            descriptionStr = R.string.petalpaysdk_upgrade_dialog_desc;
            positiveStr = R.string.petalpaysdk_upgrade_dialog_positive;
            passiveStr = R.string.petalpaysdk_upgrade_dialog_passive;
        } else {
            descriptionStr = R.string.petalpaysdk_install_dialog_desc;
            positiveStr = R.string.petalpaysdk_install_dialog_positive;
            passiveStr = R.string.petalpaysdk_upgrade_dialog_passive;
        }
        dialog.msgText = dialog.getContext().getResources().getString(descriptionStr);
        dialog.positiveText = dialog.getContext().getResources().getString(positiveStr);
        dialog.negativeText = dialog.getContext().getResources().getString(passiveStr);
        // The listener keeps both this activity and the dialog, so the dialog's buttons can act on
        // the activity.
        dialog.dismissListener = new UpgradeDialogListener(this, dialog);
        dialog.show();
    }

    /**
     * Ties the install or upgrade dialog to this activity, for its buttons' click listeners.
     */
    public static final class UpgradeDialogListener implements CommonDialog.DismissListener {
        public final PayTaskActivity activity;

        public final CommonDialog dialog;

        public UpgradeDialogListener(PayTaskActivity activity, CommonDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }
    }

    /**
     * Maps the scene type to the code passed to requestScene: ISV_WITHHOLD, AGMT_WITHHOLD and
     * PRE_SIGN give 101, WITHHOLD_ORDER gives 103, and anything else, including "", gives 100.
     */
    public final int getSceneCode() {
        int sceneCode;
        switch (this.sceneType) {
            case "ISV_WITHHOLD":
            case "AGMT_WITHHOLD":
            case "PRE_SIGN":
                sceneCode = 101;
                break;
            case "WITHHOLD_ORDER":
                sceneCode = 103;
                break;
            default:
                sceneCode = 100;
                break;
        }
        return sceneCode;
    }

    /**
     * Gives the level passed to checkPayAvailability for each scene type. Example: ISV_WITHHOLD
     * gives 7 and COMBINED_PAY gives 12, while an unlisted or empty scene type gets 2.
     */
    public final int getRequireLevel() {
        LogUtil2.logInfo(LOG_TITLE, "getRequireLevel sceneType is " + this.sceneType, false);
        int requireLevel;
        switch (sceneType) {
            case "COMBINED_PAY":
            case "PRE_SIGN":
                requireLevel = 12;
                break;
            case "AGMT_WITHHOLD":
                requireLevel = 6;
                break;
            case "ISV_WITHHOLD":
                requireLevel = 7;
                break;
            case "THIRD_PAY_COLLECTION":
                requireLevel = 5;
                break;
            case "WITHHOLD_ORDER":
                requireLevel = 11;
                break;
            default:
                requireLevel = 2;
                break;
        }
        return requireLevel;
    }
}
