/*
 * Runs one payment as an Android screen. It reads the order, trade type and listener key from its
 * launch intent, then checks the wallet app's declared API level. From there it either shows an
 * install or upgrade dialog, or starts a background PayRunnable that is given handler and
 * WHAT_CODE_PAY. ResultHandler routes that code to performPay, which launches the wallet screen
 * named in the returned sysInfo, or retries. The wallet's answer, a failure or a cancel goes to
 * the ResultListener registered in PayManager under observerKey, and then the screen finishes.
 * awaitingResult survives recreation so that a pending result is not followed by a second launch.
 */
package com.huawei.petalpayomnisdk.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.json.JsonSanitizer;
import com.huawei.petalomnisdk.R;
import com.huawei.petalpayomni.aidl.PayState;
import com.huawei.petalpayomnisdk.BaseActivity;
import com.huawei.petalpayomnisdk.DialogClickListener;
import com.huawei.petalpayomnisdk.InstallDialog;
import com.huawei.petalpayomnisdk.PayRunnable;
import com.huawei.petalpayomnisdk.PayManager;
import com.huawei.petalpayomnisdk.ResultListener;
import com.huawei.petalpayomnisdk.RequestGuard;
import com.huawei.petalpayomnisdk.SdkInitializer;
import com.huawei.petalpayomnisdk.SdkLogger;
import com.huawei.petalpayomnisdk.entity.ResultStatus;
import com.huawei.petalpayomnisdk.entity.pay.PayResult;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PayTaskActivity extends BaseActivity {
    /**
     * Request codes tell onActivityResult whether the payment screen or the app market screen
     * returned. The what-codes select the branch in ResultHandler.
     */
    private static final int REQ_CODE_PAY = 1234;
    private static final int REQ_CODE_WALLET_APK_INSTALL = 5678;
    private static final int WHAT_CODE_PAY = 100;
    /**
     * A message with this code ends the flow as a plain failure.
     */
    private static final int WHAT_PAY_REQ_TIMEOUT = 102;

    public String order;
    public String transType;
    public String observerKey;
    /**
     * Created with this activity. onCreate hands it to the SdkInitializer singleton as payHandler,
     * and startPay passes it to PayRunnable. It holds the activity only weakly, and onDestroy
     * clears that reference.
     */
    public ResultHandler handler = new ResultHandler(this);
    /**
     * Counts the retries left after a failed PayState. With a start value of 6, failures one to
     * six restart startPay and the seventh ends the flow. It is not saved on recreation, so a
     * recreated screen starts again at 6.
     */
    public volatile AtomicInteger retryCount = new AtomicInteger(6);
    /**
     * True while a screen started for result has not yet returned.
     */
    private boolean awaitingResult;

    /**
     * Opens the wallet's detail page in the app market so it can be installed or updated.
     */
    public static void installOrUpdateWallet(PayTaskActivity activity) {
        // Targets the app market package and its detail action explicitly. If no matching screen
        // exists, the flow ends as a failure instead of crashing. awaitingResult is set only after
        // the launch succeeds, and the return arrives in onActivityResult with
        // REQ_CODE_WALLET_APK_INSTALL.
        try {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setPackage("com.huawei.appmarket");
            intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("APP_PACKAGENAME", "com.huawei.wallet");
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, REQ_CODE_WALLET_APK_INSTALL);
            activity.awaitingResult = true;
        } catch (ActivityNotFoundException e) {
            SdkLogger.log("PayTaskActivity", "install or update wallet failed", null, false);
            activity.finishWithFailure();
        }
    }

    /**
     * Reports STATUS_CANCEL with a message to the listener, then closes the screen without
     * attempting payment.
     */
    public static void cancelWalletUpgrade(PayTaskActivity activity) {
        PayResult result = new PayResult();
        result.setReturnCode(ResultStatus.STATUS_CANCEL);
        result.setReturnMsg("user cancel upgrade wallet apk, return");
        activity.notifyResult(result);
        activity.finish();
    }

    @Override
    public void finish() {
        // Anything super.finish throws is logged by class name and swallowed, so closing never
        // propagates an error. overridePendingTransition(0, 0) then suppresses the closing
        // animation.
        try {
            super.finish();
        } catch (Throwable t) {
            SdkLogger.log("PayTaskActivity", "exception or error occur : " + t.getClass().getSimpleName(), null, false);
        }
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every returning screen, whatever the request code, so a later recreation
        // will not wait for a result that has already arrived.
        awaitingResult = false;
        SdkLogger.log("PayTaskActivity", "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode, false);

        // Only an OK result from the payment screen is parsed. A cancel or any other code from it,
        // or an unknown request code, ends with STATUS_FAIL.
        if (REQ_CODE_PAY == requestCode && Activity.RESULT_OK == resultCode) {
            if (data == null || data.getExtras() == null) {
                SdkLogger.log("PayTaskActivity", "data or bundle is null onActivityResult", null, false);
                finishWithFailure();
                return;
            }
            SafeBundle safeBundle = new SafeBundle(data.getExtras());
            String json = safeBundle.i0(PayResult.KEY);
            PayResult payResult = new PayResult();
            // An empty extra or a parse exception leaves the default PayResult, whose fields are
            // all null. The JSON passes through JsonSanitizer before Gson reads it.
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                try {
                    payResult = gson.fromJson(JsonSanitizer.sanitize(json), PayResult.class);
                } catch (Exception e) {
                    SdkLogger.log("PayTaskActivity", "payResult json exception", null, false);
                }
            }
            notifyResult(payResult);
            finish();
        } else if (REQ_CODE_WALLET_APK_INSTALL == requestCode) {
            SdkLogger.log("PayTaskActivity", "install return and check api level", false);
            checkWalletVersion();
        } else {
            finishWithFailure();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkLogger.log("PayTaskActivity", "onCreate", false);
        SdkInitializer initializer;
        // The singleton is read under a lock on the SdkInitializer class. Assigning payHandler
        // replaces any earlier handler, so pay messages reach the most recently created screen.
        synchronized (SdkInitializer.class) {
            initializer = SdkInitializer.Holder.INSTANCE;
        }
        initializer.payHandler = handler;
        // A fresh launch starts the flow. After recreation the fields are restored; a pending
        // result still arrives via onActivityResult, otherwise the flow is started again.
        if (savedInstanceState == null) {
            SafeIntent safeIntent = new SafeIntent(getIntent());

            // Missing extras leave these null. transType later gets a default, while a null
            // observerKey means notifyResult reaches no listener.
            order = safeIntent.getStringExtra("order");
            transType = safeIntent.getStringExtra("transType");
            observerKey = safeIntent.getStringExtra("observerKey");

            checkWalletVersion();
        } else {
            SafeBundle safeBundle = new SafeBundle(savedInstanceState);
            order = safeBundle.i0("order");
            transType = safeBundle.i0("transType");
            observerKey = safeBundle.i0("observerKey");
            awaitingResult = savedInstanceState.getBoolean("awaitingResult");
            if (!awaitingResult) {
                checkWalletVersion();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, late messages find no activity and are reported and ignored instead of
        // touching a destroyed screen.
        handler.activityRef.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        SdkLogger.log("PayTaskActivity", "onPause->", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkLogger.log("PayTaskActivity", "onResume->", false);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        SdkLogger.log("PayTaskActivity", "onSaveInstanceState", false);
        // Saves exactly the four values onCreate restores. retryCount is not among them.
        outState.putString("order", order);
        outState.putString("transType", transType);
        outState.putString("observerKey", observerKey);
        outState.putBoolean("awaitingResult", awaitingResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        SdkLogger.log("PayTaskActivity", "onStop->", false);
    }

    public void checkWalletVersion() {
        SdkLogger.log("PayTaskActivity", "getRequireLevel transType is " + transType, false);
        // A null transType becomes empty here, and startPay later turns an empty one into
        // COLLECTION.
        if (TextUtils.isEmpty(transType)) {
            transType = "";
        }
        PayManager.WalletStatus status;
        try {
            // Reads the wallet package's manifest meta-data. No meta-data, a missing package or
            // any runtime error counts as NOT_INSTALLED. An absent level key reads as 0, so it
            // means NEED_UPDATE; for example, level 0 needs an update while level 3 proceeds.
            Bundle metaData = getPackageManager()
                    .getApplicationInfo("com.huawei.wallet", PackageManager.GET_META_DATA).metaData;
            if (metaData == null) {
                RequestGuard.report("metaData is null", false);
                status = PayManager.WalletStatus.NOT_INSTALLED;
            } else {
                int apiLevel = metaData.getInt("com.huawei.petalpayomni.api_level");
                SdkLogger.log("PayManager", "sdk-version-1 | apk-version-" + apiLevel, false);
                if (apiLevel >= 1) {
                    status = PayManager.WalletStatus.SUCCESS;
                } else {
                    status = PayManager.WalletStatus.NEED_UPDATE;
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            RequestGuard.report("package not found", false);
            status = PayManager.WalletStatus.NOT_INSTALLED;
        }
        // Both states use one dialog, with the message and positive text chosen by needUpdate and
        // the same negative text. What each button does is left to DialogClickListener.
        if (PayManager.WalletStatus.NOT_INSTALLED.equals(status)
                || PayManager.WalletStatus.NEED_UPDATE.equals(status)) {
            SdkLogger.log("PayTaskActivity", "wallet apk need install or update", null, false);
            InstallDialog dialog = new InstallDialog(this);
            SdkLogger.log("PayTaskActivity", "enter showDialog", false);
            boolean needUpdate = PayManager.WalletStatus.NEED_UPDATE.equals(status);
            int descId = needUpdate ? R.string.petalpaysdk_upgrade_dialog_desc
                    : R.string.petalpaysdk_install_dialog_desc;
            dialog.message = dialog.getContext().getResources().getString(descId);
            int positiveId = needUpdate ? R.string.petalpaysdk_upgrade_dialog_positive
                    : R.string.petalpaysdk_install_dialog_positive;
            dialog.positiveText = dialog.getContext().getResources().getString(positiveId);
            dialog.negativeText = dialog.getContext().getResources()
                    .getString(R.string.petalpaysdk_upgrade_dialog_passive);
            dialog.clickListener = new DialogClickListener(this, dialog);
            dialog.show();
        } else if (PayManager.WalletStatus.INNER_ERROR.equals(status)) {
            SdkLogger.log("PayTaskActivity", "inner error and pay failed", null, false);
            finishWithFailure();
        } else {
            startPay();
        }
    }

    /**
     * Parses the wallet's sysInfo JSON object into a string map after sanitising it. Empty input,
     * any Throwable during parsing or a null parse result all give an empty map, so callers never
     * receive null.
     */
    public final Map<String, String> parseSysInfo(String sysInfo) {
        Gson gson = new Gson();
        Map<String, String> sysInfoMap = new HashMap<>();
        if (TextUtils.isEmpty(sysInfo)) {
            SdkLogger.log("PayTaskActivity", "empty sysInfo", null, false);
            return sysInfoMap;
        }
        try {
            sysInfoMap = gson.fromJson(JsonSanitizer.sanitize(sysInfo), new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Throwable e) {
            SdkLogger.log("PayTaskActivity", "throwable occur", null, false);
        }
        if (sysInfoMap == null) {
            sysInfoMap = new HashMap<>();
        }
        return sysInfoMap;
    }

    public final void startPay() {
        SdkLogger.log("PayTaskActivity", "handleBusiness transType is " + transType, false);
        // An empty trade type falls back to COLLECTION, but the value is only logged. PayRunnable
        // receives just the initializer, handler, what-code and order.
        if (TextUtils.isEmpty(transType)) {
            SdkLogger.log("PayTaskActivity", "transType is empty", null, false);
            transType = "COLLECTION";
        }
        SdkLogger.log("PayTaskActivity", "isPayAvailable true and startPay", false);
        SdkInitializer initializer;
        synchronized (SdkInitializer.class) {
            initializer = SdkInitializer.Holder.INSTANCE;
        }
        String orderInfo = order;
        ResultHandler resultHandler = handler;
        SdkLogger.log("PayService", "handlePay transType is " + "COLLECTION", false);
        // Each call, including each retry from performPay, starts a separate thread.
        new Thread(new PayRunnable(initializer, resultHandler, WHAT_CODE_PAY, orderInfo)).start();
    }

    /**
     * Shared exit for the error paths here: it reports STATUS_FAIL with no message to the
     * listener, then closes the screen.
     */
    public final void finishWithFailure() {
        PayResult result = new PayResult();
        result.setReturnCode(ResultStatus.STATUS_FAIL);
        notifyResult(result);
        finish();
    }

    /**
     * Looks up the listener in PayManager's listenerMap under observerKey and passes it the key
     * and the result. With no key or no listener, the result is only logged. It does not finish
     * the screen, so callers must do that themselves.
     */
    public final void notifyResult(Object obj) {
        PayManager manager;
        synchronized (PayManager.class) {
            manager = PayManager.SingletonHolder.INSTANCE;
        }
        String key = observerKey;
        if (TextUtils.isEmpty(key)) {
            SdkLogger.log("PayManager", "notifyResult but registerKey is empty", null, false);
        } else {
            ResultListener observer = manager.listenerMap.get(key);
            if (observer == null) {
                SdkLogger.log("PayManager", "notifyResult but resultListener is null", null, false);
            } else {
                observer.notifyResult(key, obj);
            }
        }
    }

    public static class ResultHandler extends Handler {
        public WeakReference<PayTaskActivity> activityRef;

        public ResultHandler(PayTaskActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message arriving after onDestroy, or after the activity has been collected, finds
            // null here and is dropped. Unknown what values are ignored.
            PayTaskActivity activity = activityRef.get();
            if (activity == null) {
                RequestGuard.report("activity is null", false);
                return;
            }
            int what = msg.what;

            if (WHAT_CODE_PAY == what) {
                performPay(activity, msg, REQ_CODE_PAY);
            } else if (WHAT_PAY_REQ_TIMEOUT == what) {
                handleTimeout(activity);
            }
        }
    }

    /**
     * Handles a WHAT_CODE_PAY message. A PayState with status "0" and non-empty sysInfo leads to
     * the wallet screen named by action_name and package_name, which is launched with
     * key_cache_data. Any other PayState retries while retryCount allows, and a non-PayState
     * object fails at once.
     */
    public static void performPay(PayTaskActivity activity, Message msg, int reqCode) {
        SdkLogger.log("PayTaskActivity", "performPay", false);
        Object obj = msg.obj;
        if (obj instanceof PayState) {
            PayState payState = (PayState) obj;
            if ("0".equals(payState.getStatusCode()) && !TextUtils.isEmpty(payState.getSysInfo())) {
                SdkLogger.log("PayTaskActivity", "PayState success", false);
                String sysInfo = payState.getSysInfo();
                try {
                    Map<String, String> sysInfoMap = activity.parseSysInfo(sysInfo);

                    String actionName = sysInfoMap.get("action_name");
                    String pkgName = sysInfoMap.get("package_name");

                    // Both names are needed to build the explicit intent. Without either one the
                    // flow fails at once, without retrying.
                    if (TextUtils.isEmpty(actionName) || TextUtils.isEmpty(pkgName)) {
                        Log.e("petalpay_omnisdk",
                                SdkLogger.format("PayTaskActivity", "actionName or packageName is null", null, false), null);
                        activity.finishWithFailure();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setPackage(pkgName);
                    intent.setAction(actionName);
                    intent.putExtra("key_cache_data", sysInfoMap.get("key_cache_data"));
                    activity.startActivityForResult(intent, reqCode);
                    // Set only after a successful launch, so a recreation while the wallet screen
                    // is open waits for its result instead of paying again.
                    activity.awaitingResult = true;
                } catch (ActivityNotFoundException e) {
                    Log.e("petalpay_omnisdk",
                            SdkLogger.format("PayTaskActivity", "startActivityForResult Exception", null, false), null);
                    activity.finishWithFailure();
                }
            } else {
                Log.e("petalpay_omnisdk", SdkLogger.format("PayTaskActivity", "PayState failed", null, false), null);
                //failed;
                if (activity.retryCount.getAndDecrement() > 0) {
                    SdkLogger.log("PayTaskActivity", "retryCount " + activity.retryCount.get(), false);
                    activity.startPay();
                } else {
                    Log.e("petalpay_omnisdk",
                            SdkLogger.format("PayTaskActivity", "retry failed and exit", null, false), null);
                    activity.finishWithFailure();
                }
            }
        } else {
            Log.e("petalpay_omnisdk", SdkLogger.format("PayTaskActivity", "msg.obj is null", null, false), null);
            activity.finishWithFailure();
        }

    }

    /**
     * A timeout produces the same STATUS_FAIL result as the other error paths.
     */
    public static void handleTimeout(PayTaskActivity activity) {
        activity.finishWithFailure();
    }


}
