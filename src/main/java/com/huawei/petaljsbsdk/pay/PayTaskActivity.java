package com.huawei.petaljsbsdk.pay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.petaljsbsdk.JSCore;
import com.huawei.petaljsbsdk.util.CommonUtils2;
import com.huawei.petaljsbsdk.util.LogC;
import com.huawei.petaljsbsdk.util.PayBundle;
import com.huawei.petaljsbsdk.util.SafeIntent2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PayTaskActivity extends Activity {
    private static final String LOG_TAG = "PayTaskActivity";
    private static final String ACTIVITY_INSTANCE_ACTION_NAME = "action_name";
    private static final String ACTIVITY_INSTANCE_CACHE_DATA = "key_cache_data";
    private static final String ACTIVITY_INSTANCE_PACKAGE_NAME = "package_name";
    private static final String ACTIVITY_LISTENER = "ResultListener";
    private static final String BUNDLE_KEY_PAY_INFO = "payInfo";
    private static final String BUNDLE_OBSERVER_KEY = "observerKey";
    private static final String REQUEST_CODE = "PayResult";
    private static final int MSG_WHAT_EXIT_ON_SERVICE_DIS_CONNECT = 102;
    /**
     * Activity requestCode
     */
    private static final int PAY_REQUEST_CODE = 2000;
    public final PayTaskActivity.ResultHandler handler;
    /**
     * pay info handed over by the caller
     */
    public String payInfo;

    /**
     * key of this pay task's entry in PayStateManager
     */
    public String observerKey;
    /**
     * retries left before the pay is given up
     */
    public volatile AtomicInteger retryCount = new AtomicInteger(6);

    public PayTaskActivity() {
        handler = new ResultHandler(this);
    }

    public final Object createResult(String statusCode, String statusDesc) {
        return JSCore.createResult(statusCode, statusDesc);
    }

    public final List<String> getStatusKeys() {
        List<String> statusKeys = new ArrayList<>();
        statusKeys.add("statusCode");
        statusKeys.add("");
        statusKeys.add("statusDes");
        return statusKeys;
    }

    public final List<String> getCacheKeys() {
        List<String> cacheKeys = new ArrayList<>();
        cacheKeys.add(ACTIVITY_INSTANCE_ACTION_NAME);
        cacheKeys.add(ACTIVITY_INSTANCE_PACKAGE_NAME);
        cacheKeys.add(ACTIVITY_INSTANCE_CACHE_DATA);
        return cacheKeys;
    }

    public void startPayFlow() {
        int walletState = PayStateManager.getInstance().checkWalletState(this, 8);
        // 1-3: wallet missing or too old, 4: internal error
        switch (walletState) {
            case 1:
            case 2:
            case 3:
                LogC.i(LOG_TAG, "wallet apk states is " + walletState,
                        false);
                finishWithResult("30000",
                        "lower wallet or not install wallet");
                break;
            case 4:
                LogC.e(LOG_TAG, "inner error and pay failed", false);
                finishWithResult("-1", "inner error and pay failed");
                break;
            default:
                requestPay();
        }
    }

    public final void finishWithResult(String statusCode, String statusDes) {
        Object result = createResult(statusCode, statusDes);
        storeResult(result);
        finish();
    }

    public final void finishIfTopWithResult(String statusCode, String statusDes) {
        if (!isTopActivity(this)) {
            LogC.e(LOG_TAG, "payTaskActivity is not top activity, return", false);
            return;
        }
        Object result = createResult(statusCode, statusDes);
        storeResult(result);
        finish();
    }

    public final void handlePayMessage(Message msg, int requestCode) {
        LogC.i(LOG_TAG, "performPay", false);
        String statusCode = "";
        String errMsg;
        if (msg.obj instanceof String) {
            String res = (String) msg.obj;
            Map<String, String> fields =
                    CommonUtils2.extractJsonFields(getStatusKeys(), res);
            if ("0".equals(fields.get("statusCode"))
                    && !TextUtils.isEmpty("")) {
                LogC.i(LOG_TAG, "PayState success", false);
                launchTargetActivity(fields.get(""), requestCode);
                return;
            }
            if (!"1".equals(fields.get("statusCode"))) {
                LogC.e(LOG_TAG, "PayState failed", false);
                retryPay();
                return;
            }
            LogC.e(LOG_TAG, "PayState failure", false);
            statusCode = fields.get("statusCode");
            errMsg = fields.get("statusDes");
        } else {
            errMsg = "msg.obj is null";
            LogC.e(LOG_TAG, "msg.obj is null", false);
        }

        finishWithResult(statusCode, errMsg);
    }

    public final boolean isTopActivity(Activity activity) {
        ActivityManager am =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            LogC.e(LOG_TAG, "", false);
            return false;
        }
        String cmpNameTemp;
        try {
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList =
                    am.getRunningTasks(1);
            if (runningTaskInfoList == null || runningTaskInfoList.isEmpty()) {
                LogC.e(LOG_TAG, "can not find runningTasks", false);
                return false;
            }

            if (runningTaskInfoList.get(0) == null
                    || runningTaskInfoList.get(0).topActivity == null) {
                LogC.e(LOG_TAG, "", false);
                return false;
            }
            cmpNameTemp = runningTaskInfoList.get(0).topActivity.getClassName();
        } catch (Exception e) {
            LogC.e(LOG_TAG, "", false);
            return false;
        }
        return cmpNameTemp.equalsIgnoreCase(activity.getClass().getName());
    }

    public final void restoreResultListener(PayBundle payBundle) {
        if (PayStateManager.getInstance().getResult(observerKey) != null) {
            return;
        }
        Parcelable temp = payBundle
                .getParcelable(ACTIVITY_LISTENER);
        if (!(temp instanceof ThreadTicket)) {
            LogC.e(LOG_TAG, "getParcelable but resultListener is null", false);
            finish();
            return;
        }

        ThreadTicket threadTicket = (ThreadTicket) temp;
        if (threadTicket.threadRef == null
                || threadTicket.threadRef.get() == null) {
            Thread thread = CommonUtils2
                    .findThreadById(threadTicket.threadId);
            if (thread == null) {
                LogC.e(LOG_TAG, "cpCurrentPayThread is null", false);
                finish();
                return;
            }
            if (!CommonUtils2.isWaitingState(thread.getState())) {
                LogC.e(LOG_TAG, "cpCurrentPayThread is not waiting state",
                        false);
                finish();
                return;
            }

            threadTicket.setThread(thread);
        }

        PayStateManager.getInstance().putResult(observerKey, threadTicket);
    }

    public final void storeResult(Object result) {
        PayStateManager.getInstance().putResult(observerKey, result);
    }

    public final void launchTargetActivity(String cacheJson, int requestCode) {
        try {
            Map<String, String> mmap =
                    CommonUtils2.extractJsonFields(getCacheKeys(), cacheJson);
            String actionName = mmap.get(ACTIVITY_INSTANCE_ACTION_NAME);
            String packageName = mmap.get(ACTIVITY_INSTANCE_PACKAGE_NAME);
            if (TextUtils.isEmpty(actionName) || TextUtils.isEmpty(packageName)) {
                LogC.e(LOG_TAG, "actionName or packageName is null", false);
                finishWithResult("-1",
                        "actionName or packageName is null");
                return;
            }
            Intent intent = new Intent();
            intent.setPackage(packageName);
            intent.setAction(actionName);
            intent.putExtra(ACTIVITY_INSTANCE_CACHE_DATA,
                    mmap.get(ACTIVITY_INSTANCE_CACHE_DATA));
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException er) {
            LogC.e(LOG_TAG, "startActivityForResult Exception", false);
            finishWithResult("-1",
                    "startActivityForResult Exception");
        }
    }

    public final void requestPay() {
        PayService.getInstance().startRequestThread(payInfo, 1000, handler);
    }

    public final void retryPay() {
        int curCount = retryCount.getAndDecrement();
        if (curCount > 0) {
            LogC.i(LOG_TAG, "retryCount " + retryCount.get(), false);
            requestPay();
            return;
        }

        LogC.e(LOG_TAG, "retry failed and exit", false);
        finishWithResult("-1", "retry failed and exit");
    }

    @Override
    public void finish() {
        try {
            super.finish();
        } catch (Throwable e) {
            LogC.e(LOG_TAG, "exception or error occur : " + e.getClass().getSimpleName(), false);
        }
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.i(LOG_TAG, "onActivityResult requestCode = " + requestCode
                + " resultCode = " + resultCode, false);
        String errMsg = "";
        if (requestCode == PAY_REQUEST_CODE) {
            boolean paySuccess = resultCode == Activity.RESULT_OK;
            if (!paySuccess) {
                finishWithResult("-1",
                        "pay cancel or other reason");
                return;
            }
            if (data == null || data.getExtras() == null) {
                LogC.e(LOG_TAG, "data or bundle is null onActivityResult",
                        false);
            } else {
                Bundle bundle = data.getExtras();
                PayBundle payBundle = new PayBundle(bundle);
                storeResult(payBundle.getString(REQUEST_CODE));
                finish();
                return;
            }
        } else {
            LogC.e(LOG_TAG,
                    "the requestCode is : " + requestCode + " resultCode is : "
                            + resultCode, false);
        }

        finishWithResult("-1", errMsg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(LOG_TAG, "onCreate", false);
        PayService.getInstance().setHandler(handler);
        if (savedInstanceState == null) {
            SafeIntent2 safeIntent = new SafeIntent2(getIntent());
            payInfo = safeIntent.getStringExtra(BUNDLE_KEY_PAY_INFO);
            observerKey = safeIntent.getStringExtra(BUNDLE_OBSERVER_KEY);
            startPayFlow();
        } else {
            PayBundle payBundle = new PayBundle(savedInstanceState);
            payInfo = payBundle.getString(BUNDLE_KEY_PAY_INFO);
            observerKey = payBundle.getString(BUNDLE_OBSERVER_KEY);
            restoreResultListener(payBundle);
        }
    }

    @HAInstrumented
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogC.i(LOG_TAG, "onSaveInstanceState", false);
        outState.putString(BUNDLE_KEY_PAY_INFO, payInfo);
        outState.putString(BUNDLE_OBSERVER_KEY, observerKey);
        outState.putParcelable(ACTIVITY_LISTENER,
                PayStateManager.getInstance().getResult(observerKey));
        super.onSaveInstanceState(outState);
    }

    public static class ResultHandler extends Handler {
        public WeakReference<PayTaskActivity> activityRef;

        public ResultHandler(PayTaskActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayTaskActivity activity = activityRef.get();
            if (activity == null) {
                LogC.e(LOG_TAG, "activity is null", false);
                return;
            }

            switch (msg.what) {
                case 1000:
                    activity.handlePayMessage(msg, PAY_REQUEST_CODE);
                    break;
                case MSG_WHAT_EXIT_ON_SERVICE_DIS_CONNECT:
                    activity.finishIfTopWithResult("30000",
                            "exitOnServiceDisconnect");
                    break;
                default:
                    break;
            }
        }
    }
}
