/*
 * Runs one wallet payment or withhold request and reports its result through PayManager under
 * observerKey. onCreate reads the request from the intent, or restores it from saved state.
 * checkSDKLevel then compares the installed wallet against a level chosen from sceneType. If the
 * wallet is missing or outdated, a COLLECTION scene goes to a web checkout and other scenes get an
 * install or upgrade dialog. Otherwise startBusiness calls PetalPayService, whose reply arrives on
 * PayHandler. performPay opens the wallet activity named in the reply's sysInfo, and
 * onActivityResult parses the returned JSON and delivers it. Failures deliver -1; a service
 * disconnect or a cancelled upgrade delivers 30000.
 */
package com.huawei.petalpaysdk.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.json.JsonSanitizer;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.petalpay.aidl.PayState;
import com.huawei.petalpaycheckoutsdk.R;
import com.huawei.petaljsbsdk.util.PayBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.petalpaysdk.Logger2;
import com.huawei.petalpaysdk.PayUrlProvider;
import com.huawei.petaljsbsdk.util.CommonUtils2;
import com.huawei.petalpaysdk.entity.pay.PayResult;
import com.huawei.petalpaysdk.entity.withhold.WithholdResult;
import com.huawei.petalpaysdk.webpay.PayWebviewActivity;
import com.huawei.petalpaysdk.widget.DialogBuilder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PayTaskActivity extends Activity {

    /**
     * Used both as the sysInfo key read in launchPayApp and as the extra name passed to the
     * wallet.
     */
    public static final String KEY_CACHE_DATA = "key_cache_data";

    /**
     * Bundle key for the parceled listener; onSaveInstanceState writes the same literal and
     * bindResultListener reads it back.
     */
    public static final String KEY_RESULT_LISTENER = "ResultListener";

    /**
     * Posted by PayServiceConnection on disconnect; PayHandler maps it to notifyServiceDisconnect.
     */
    public static final int HANDLER_EVENT_SERVICE_DISCONNECT_CODE = 102;

    private static final String TAG = "PayTaskActivity";

    private String order;

    private String withholdSign;

    private String sceneType;

    /**
     * Key for the PayManager listener; every deliverResult and every listener lookup uses it, so
     * it must survive recreation via onSaveInstanceState.
     */
    private String observerKey;

    private String thirdPayType;

    /**
     * Registered with PetalPayService in onCreate and passed to every service call in
     * startBusiness, so both service replies and disconnect messages land here.
     */
    private PayHandler handler = new PayHandler(this);

    /**
     * getAndDecrement lets the values 6 down to 1 pass, so up to six retries follow the first
     * attempt. The seventh failed PayState finishes with -1. The count is never reset, not even
     * when the level check reruns after a market return.
     */
    private volatile AtomicInteger retryCount = new AtomicInteger(6);

    /**
     * Request codes: 1234 covers payments launched for message 100 or 103 and also the web
     * checkout. 1235 covers withhold signing (message 101), and 5678 is the app-market return. A
     * 1234 or 1235 result without RESULT_OK falls to the last branch.
     */
    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Logger2.info(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode, false);

        if (1234 == requestCode && Activity.RESULT_OK == resultCode) {

            if (data == null || data.getExtras() == null) {

                Logger2.error(TAG, "data or bundle is null onActivityResult", false);

                finishWithFailure();

                return;

            }

            // 从bundle中获得支付结果实例

            String resultJson = new PayBundle(data.getExtras()).getString("PayResult");

            // When the extra is empty or parsing throws, this PayResult with no fields set is
            // delivered instead.
            PayResult payResult = new PayResult();

            if (!TextUtils.isEmpty(resultJson)) {

                Gson gson = new Gson();

                try {

                    // JsonSanitizer.sanitize rewrites the string into well-formed JSON before Gson
                    // parses it.
                    payResult = gson.fromJson(JsonSanitizer.sanitize(resultJson), PayResult.class);

                } catch (Exception e) {

                    Logger2.error(TAG, "payResult json exception", false);

                }

            }

            deliverResult(payResult);

            finish();

        } else if (1235 == requestCode && Activity.RESULT_OK == resultCode) {

            handleWithholdResult(data);

        } else if (5678 == requestCode) {

            // The market's result code is ignored; the level check reruns and either starts the
            // business or shows the dialog again.
            Logger2.info(TAG, "install return and check api level", false);

            checkSDKLevel(sceneType);

        } else {

            // Covers unknown request codes and non-OK results for 1234 or 1235. The failure
            // object's type follows sceneType through buildResult.
            finishWithFailure();

        }

    }

    /**
     * The handler is registered before anything else, so a disconnect during the level check
     * already reaches this instance.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStatusBar();

        Logger2.info(TAG, "onCreate", false);

        PetalPayService.getInstance().setHandler(handler);

        // Only a fresh launch starts the flow via checkSDKLevel; a recreated activity restores its
        // five fields and reattaches the listener without calling checkSDKLevel again.
        if (savedInstanceState == null) {

            SafeIntent intentParams = new SafeIntent(getIntent());

            order = intentParams.getStringExtra("order");

            withholdSign = intentParams.getStringExtra("signWithhold");

            sceneType = intentParams.getStringExtra("sceneType");

            observerKey = intentParams.getStringExtra("observerKey");

            thirdPayType = intentParams.getStringExtra("thirdPayType");

            checkSDKLevel(sceneType);

        } else {

            PayBundle savedInfo = new PayBundle(savedInstanceState);

            order = savedInfo.getString("order");

            withholdSign = savedInfo.getString("signWithhold");

            sceneType = savedInfo.getString("sceneType");

            observerKey = savedInfo.getString("observerKey");

            thirdPayType = savedInfo.getString("thirdPayType");

            bindResultListener(savedInfo);

        }

    }

    @Override

    public void onDestroy() {

        super.onDestroy();

        Logger2.info(TAG, "onDestroy->", false);

    }

    @HAInstrumented

    @Override

    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Hands the new intent to HiAnalytics notification instrumentation; no field of this
        // activity changes.
        NotificationInstrumentation.onNewIntentByNotification(PayTaskActivity.this, intent);

    }

    @Override

    public void onPause() {

        super.onPause();

        Logger2.info(TAG, "onPause->", false);

    }

    @Override

    public void onResume() {

        super.onResume();

        Logger2.info(TAG, "onResume->", false);

    }

    @Override

    public void onSaveInstanceState(Bundle outState) {

        Logger2.info(TAG, "onSaveInstanceState", false);

        outState.putString("order", order);

        outState.putString("signWithhold", withholdSign);

        outState.putString("sceneType", sceneType);

        outState.putString("observerKey", observerKey);

        outState.putString("thirdPayType", thirdPayType);

        // The listener may be null here, which putParcelable accepts. bindResultListener falls
        // back to this copy only when PayManager has none for observerKey.
        PayResultListener listener = PayManager.getInstance().getResultListener(observerKey);

        outState.putParcelable("ResultListener", listener);

        super.onSaveInstanceState(outState);

    }

    @Override

    public void onStop() {

        super.onStop();

        Logger2.info(TAG, "onStop->", false);

    }

    /**
     * Any Throwable from super.finish() is only logged. overridePendingTransition(0, 0) then turns
     * off the close animation.
     */
    @Override

    public void finish() {

        try {

            super.finish();

        } catch (Throwable throwable) {

            Logger2.error(TAG, "exception or error occur : " + throwable.getClass().getSimpleName(), false);

        }

        overridePendingTransition(0, 0);

    }

    /**
     * Static and holding only a WeakReference, so a queued message does not keep a finished
     * activity alive. Messages arriving after collection are logged and dropped.
     */
    public static class PayHandler extends Handler {

        // 定义一个弱引用类型的检索对象

        private WeakReference<PayTaskActivity> activityRef;

        public PayHandler(PayTaskActivity activity) {

            activityRef = new WeakReference<PayTaskActivity>(activity);

        }

        @Override

        public void handleMessage(final Message msg) {

            Logger2.info(TAG, "msg.what is: " + msg.what, false);

            PayTaskActivity activity = activityRef.get();

            if (activity == null) {

                Logger2.errorNoTag("activity is null", false);

                return;

            }

            // Codes 100 and 103 launch the wallet with request 1234, 101 with request 1235, and
            // 102 reports a disconnect. Unknown codes are ignored.
            switch (msg.what) {

                case 100:

                    PayTaskActivity.dispatchPay(activity, msg, 1234);

                    return;

                case 101:

                    PayTaskActivity.dispatchPay(activity, msg, 1235);

                    return;

                case 103:

                    PayTaskActivity.dispatchPay(activity, msg, 1234);

                    return;

                case HANDLER_EVENT_SERVICE_DISCONNECT_CODE:

                    PayTaskActivity.notifyServiceDisconnect(activity);

                    return;

                default:

                    return;

            }

        }

    }

    /**
     * Parses the sysInfo JSON sent by the wallet into a map.
     *
     * @param sysInfo JSON string sysInfo key-value pair sent by the wallet.
     * @return map of the sysInfo entries, never null.
     */

    private Map<String, String> parseSysInfo(String sysInfo) {

        Gson gson = new Gson();

        Map<String, String> map = new HashMap<>();

        try {

            if (TextUtils.isEmpty(sysInfo)) {

                Logger2.error(TAG, "empty sysInfo", false);

                return map;

            }

            // Gson returns null for the literal null and the check below replaces it. Any
            // Throwable leaves the empty map, so callers only need to test individual keys.
            map = gson.fromJson(JsonSanitizer.sanitize(sysInfo), resultMapType());

        } catch (Throwable throwable) {

            Logger2.error(TAG, "throwable occur", false);

        }

        if (map == null) {

            map = new HashMap<>();

        }

        return map;

    }

    /**
     * Obtains the minimum API level requirements for the wallet based on SceneType.
     *
     * @return minimum API level requirement for the wallet.
     */

    private int getRequiredLevel() {

        Logger2.info(TAG, "getRequireLevel sceneType is " + sceneType, false);

        int level;

        // Switching on a null String throws NullPointerException, hence the empty string. This
        // also overwrites the field, and startBusiness later turns an empty value into COLLECTION.
        if (TextUtils.isEmpty(sceneType)) {

            sceneType = "";

        }

        // For example, WITHHOLD_ORDER needs level 6 and COLLECTION_OF_PREORDER needs 10. Any
        // unlisted scene, including COLLECTION and the empty string, needs 2.
        switch (sceneType) {

            case "ISV_WITHHOLD_ORDER":

            case "WITHHOLD_ORDER":

                level = 6;

                break;

            case "ISV_WITHHOLD":

                level = 7;

                break;

            case "AGMT_WITHHOLD":

            case "THIRD_PAY_COLLECTION":

                level = 4;

                break;

            case "REDPACK_SND":

                level = 5;

                break;

            case "COLLECTION_OF_PREORDER":

                level = 10;

                break;

            default:

                level = 2;

                break;

        }

        return level;

    }

    /**
     * Creates the result object matching the scene type with the given return code.
     */

    private Object buildResult(String returnCode) {

        Object result;

        // Only AGMT_WITHHOLD and ISV_WITHHOLD get a WithholdResult. Every other scene, including
        // ISV_WITHHOLD_ORDER and null, gets a PayResult.
        if (!"AGMT_WITHHOLD".equals(sceneType) && !"ISV_WITHHOLD".equals(sceneType)) {

            PayResult payResult = new PayResult();

            result = payResult;

            payResult.setReturnCode(returnCode);

        } else {

            WithholdResult withholdResult = new WithholdResult();

            result = withholdResult;

            withholdResult.setReturnCode(returnCode);

        }

        return result;

    }

    /**
     * Delivers a failure result (-1) and finishes the activity.
     */

    private void finishWithFailure() {

        deliverResult(buildResult("-1"));

        finish();

    }

    /**
     * Delivers result code 30000 and finishes the activity after the wallet service disconnected.
     */

    private void onServiceDisconnect() {

        Logger2.info(TAG, "exitOnServiceDisconnect", false);

        deliverResult(buildResult("30000"));

        finish();

    }

    /**
     * Static bridge used by PayHandler for message 102.
     */
    public static void notifyServiceDisconnect(PayTaskActivity activity) {

        activity.onServiceDisconnect();

    }

    /**
     * Delivers the WithholdResult returned by the wallet for AGMT_WITHHOLD/ISV_WITHHOLD.
     *
     * @param data result intent of the wallet
     */

    private void handleWithholdResult(Intent data) {

        // When the extra is empty or parsing throws, this WithholdResult with no fields set is
        // delivered. It is created before the null check, but on a missing bundle
        // finishWithFailure delivers a buildResult object instead.
        WithholdResult withholdResult = new WithholdResult();

        if (data == null || data.getExtras() == null) {

            Logger2.error(TAG, "data or bundle is null onActivityResult", false);

            finishWithFailure();

            return;

        }

        String resultJson = new PayBundle(data.getExtras()).getString("WithholdResult");

        if (!TextUtils.isEmpty(resultJson)) {

            Gson gson = new Gson();

            try {

                withholdResult = gson.fromJson(JsonSanitizer.sanitize(resultJson), WithholdResult.class);

            } catch (Exception e) {

                Logger2.error(TAG, "WithholdResult json exception", false);

            }

        }

        deliverResult(withholdResult);

        finish();

    }

    /**
     * Static bridge to the private cancelWalletUpgrade.
     */
    public static void cancelUpgrade(PayTaskActivity activity) {

        activity.cancelWalletUpgrade();

    }

    /**
     * If PayManager still holds a listener for observerKey, nothing changes. Otherwise the saved
     * Parcelable is used. When its thread reference is null or cleared, the thread is looked up by
     * mThreadId, and the found thread's state must pass CommonUtils2.isWaitingState. Each failure
     * finishes without delivering any result.
     */
    private void bindResultListener(PayBundle savedInfo) {

        PayResultListener resultListener = PayManager.getInstance().getResultListener(observerKey);

        if (resultListener != null) {

            return;

        }

        Parcelable parcelable = savedInfo.getParcelable(KEY_RESULT_LISTENER);

        if (!(parcelable instanceof PayResultListener)) {

            Logger2.error(TAG, "getParcelable but resultListener is null", false);

            finish();

            return;

        }

        resultListener = (PayResultListener) parcelable;

        if (resultListener.mThreadWeakReference == null || resultListener.mThreadWeakReference.get() == null) {

            Thread cpCurrentPayThread = findCpCurrentPayThread(resultListener.mThreadId);

            if (cpCurrentPayThread == null) {

                Logger2.error(TAG, "cpCurrentPayThread is null", false);

                finish();

                return;

            }

            if (!CommonUtils2.isWaitingState(cpCurrentPayThread.getState())) {

                Logger2.error(TAG, "cpCurrentPayThread is not waiting state", false);

                finish();

                return;

            }

            resultListener.setThread(cpCurrentPayThread);

        }

        // The listener is registered again only after its thread is set, so deliverResult later
        // finds it under observerKey.
        PayManager.getInstance().addResultListener(observerKey, resultListener);

    }

    private void showInstallDialog(PayManager.PackageStates packageStates) {

        DialogBuilder dialogBuilder = new DialogBuilder(this);

        Logger2.info(TAG, "enter showDialog", false);

        // NEED_UPDATE and NOT_SUPPORT show the upgrade texts, and any other state, here
        // NOT_INSTALLED, shows the install texts. The negative button text is the same for both.
        boolean update = PayManager.PackageStates.NEED_UPDATE.equals(packageStates) ||

                PayManager.PackageStates.NOT_SUPPORT.equals(packageStates);

        dialogBuilder.setMessage(update ? R.string.petalpaysdk_upgrade_dialog_desc : R.string.petalpaysdk_install_dialog_desc)

                .setPositiveText(update ? R.string.petalpaysdk_upgrade_dialog_positive : R.string.petalpaysdk_install_dialog_positive)

                .setNegativeText(R.string.petalpaysdk_upgrade_dialog_passive)

                .setListener(new InstallDialogListener(this, dialogBuilder)).show();

    }

    /**
     * Static bridge to the private openWalletUpdate.
     */
    public static void requestWalletUpdate(PayTaskActivity activity) {

        activity.openWalletUpdate();

    }

    /**
     * Static bridge used by PayHandler, carrying the request code the handler chose.
     */
    public static void dispatchPay(PayTaskActivity activity, Message msg, int requestCode) {

        activity.performPay(msg, requestCode);

    }

    /**
     * Opens the app market's detail page for the wallet with request 5678, so returning reruns
     * checkSDKLevel. If no market activity resolves, it opens a PayUrlProvider URL with
     * ACTION_VIEW, started without a result.
     */
    private void openWalletUpdate() {

        try {

            // 应用市场包名

            String marketPkg = "com.huawei.appmarket";

            // 钱包包名

            String packagename = "com.huawei.wallet";

            Intent intent = new SafeIntent(new Intent());

            intent.setPackage(marketPkg);

            intent.setAction("com.huawei.appmarket.intent.action.AppDetail");

            // 0x20000000 is the value of Intent.FLAG_ACTIVITY_SINGLE_TOP.
            intent.addFlags(0x20000000);

            Bundle bundle = new Bundle();

            bundle.putString("APP_PACKAGENAME", packagename);

            intent.putExtras(bundle);

            startActivityForResult(intent, 5678);

        } catch (ActivityNotFoundException e) {

            //启动华为钱包更新界面

            Gson gson = new GsonBuilder().create();

            Uri uri = Uri.parse(PayUrlProvider.getInstance().getUrl(gson, this, "updateWallet"));

            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        }

    }

    /**
     * Success needs statusCode "0" and a non-empty sysInfo. Any other PayState counts against
     * retryCount, while a null or non-PayState obj ends at once with -1.
     */
    private void performPay(Message msg, int requestCode) {

        Logger2.info(TAG, "performPay", false);

        if (msg.obj instanceof PayState) {

            PayState payState = (PayState) msg.obj;

            if ("0".equals(payState.getStatusCode())

                    && !TextUtils.isEmpty(payState.getSysInfo())) {

                Logger2.info(TAG, "PayState success", false);

                String sysInfo = payState.getSysInfo();

                launchPayApp(sysInfo, requestCode);

            } else {

                Logger2.error(TAG, "PayState failed", false);

                retryBusiness();

            }

        } else {

            Logger2.error(TAG, "msg.obj is null", false);

            finishWithFailure();

        }

    }

    /**
     * All outcomes go through here, keyed by observerKey. What PayManager does with a missing
     * listener is decided there.
     */
    private void deliverResult(Object result) {

        PayManager.getInstance().notifyResult(observerKey, result);

    }

    /**
     * sysInfo must name action_name and package_name. The intent targets that package and carries
     * key_cache_data from sysInfo, possibly null, plus thirdPayType from the launching intent. For
     * example, {"action_name":"A","package_name":"P"} starts action A in package P.
     */
    private void launchPayApp(String sysInfo, int requestCode) {

        try {

            Map<String, String> sysInfoMap = parseSysInfo(sysInfo);

            String actionName = sysInfoMap.get("action_name");

            String packageName = sysInfoMap.get("package_name");

            if (TextUtils.isEmpty(actionName) || TextUtils.isEmpty(packageName)) {

                Logger2.error(TAG, "actionName or packageName is null", false);

                finishWithFailure();

                return;

            }

            Intent in = new Intent();

            in.setPackage(packageName);

            in.setAction(actionName);

            String orderString = sysInfoMap.get(KEY_CACHE_DATA);

            in.putExtra("key_cache_data", orderString);

            in.putExtra("thirdPayType", thirdPayType);

            startActivityForResult(in, requestCode);

        } catch (ActivityNotFoundException e) {

            Logger2.error(TAG, "startActivityForResult Exception", false);

            finishWithFailure();

        }

    }

    /**
     * Only COLLECTION falls back to the web checkout; every other value, including null, asks the
     * user to install or upgrade.
     */
    private void dispatchByStates(String sceneType, PayManager.PackageStates packageStates) {

        if ("COLLECTION".equals(sceneType)) {

            openPayWebview();

        } else {

            showInstallDialog(packageStates);

        }

    }

    /**
     * The Type from StringMapTypeToken is the target type parseSysInfo hands to Gson.
     */
    private static Type resultMapType() {

        return new StringMapTypeToken().getType();

    }

    /**
     * Each scene calls one PetalPayService method together with the message code its reply should
     * carry. The code is 101 for AGMT_WITHHOLD and ISV_WITHHOLD, 103 for COLLECTION_OF_PREORDER
     * and 100 otherwise. The two signing scenes send withholdSign; the rest send order.
     */
    private void startBusiness() {

        Logger2.info(TAG, "handleBusiness sceneType is " + sceneType, false);

        if (TextUtils.isEmpty(sceneType)) {

            Logger2.error(TAG, "sceneType is empty", false);

            // Overwrites the field, so later calls such as buildResult also see COLLECTION.
            sceneType = "COLLECTION";

        }

        switch (sceneType) {

            case "WITHHOLD_ORDER":

                Logger2.info(TAG, "handleBusiness startWithholdOrder", false);

                PetalPayService.getInstance().withholdOrder(order, 100, handler);

                break;

            case "AGMT_WITHHOLD":

                Logger2.info(TAG, "handleBusiness signWithhold", false);

                PetalPayService.getInstance().agreementWithhold(withholdSign,

                        101, handler);

                break;

            case "ISV_WITHHOLD":

                Logger2.info(TAG, "handleBusiness startIsvWithhold", false);

                PetalPayService.getInstance().isvWithhold(withholdSign,

                        101, handler);

                break;

            case "ISV_WITHHOLD_ORDER":

                Logger2.info(TAG, "handleBusiness startIsvWithholdOrder", false);

                PetalPayService.getInstance().isvWithholdOrder(order,

                        100, handler);

                break;

            case "REDPACK_SND":

                Logger2.info(TAG, "handleBusiness startPayForRedPacket", false);

                PetalPayService.getInstance().redPackSend(order, 100, handler);

                break;

            case "THIRD_PAY_COLLECTION":

                Logger2.info(TAG, "handleBusiness startThirdPay", false);

                PetalPayService.getInstance().thirdPayCollection(order,

                        100, handler);

                break;

            case "COLLECTION_OF_PREORDER":

                Logger2.info(TAG, "handleBusiness startPayV1", false);

                PetalPayService.getInstance().collectionOfPreorder(order,

                        103, handler);

                break;

            default:

                Logger2.info(TAG, "handleBusiness startPay", false);

                PetalPayService.getInstance().collection(order,

                        100, handler);

                break;

        }

    }

    private void retryBusiness() {

        // Trace: the first failure reads 6 and retries, leaving 5. The sixth failure reads 1 and
        // retries, leaving 0. The seventh reads 0 and finishes with -1.
        if (retryCount.getAndDecrement() > 0) {

            Logger2.info(TAG, "retryCount " + retryCount.get(), false);

            startBusiness();

        } else {

            Logger2.error(TAG, "retry failed and exit", false);

            finishWithFailure();

        }

    }

    private void openPayWebview() {

        // Uses request 1234, so the web page's result is parsed like a wallet payment result in
        // onActivityResult.
        Intent intent = new Intent(this, PayWebviewActivity.class);

        intent.putExtra("order", order);

        intent.putExtra("observerKey", observerKey);

        startActivityForResult(intent, 1234);

    }

    /**
     * Same 30000 code as a service disconnect; only the return message tells a cancelled upgrade
     * apart. The result type follows the same scene rule as buildResult.
     */
    private void cancelWalletUpgrade() {

        Object result;

        if ("AGMT_WITHHOLD".equals(sceneType) || "ISV_WITHHOLD".equals(sceneType)) {

            WithholdResult withholdResult = new WithholdResult();

            withholdResult.setReturnCode("30000");

            withholdResult.setReturnMsg("user cancel upgrade wallet apk, return");

            result = withholdResult;

        } else {

            PayResult payResult = new PayResult();

            payResult.setReturnCode("30000");

            payResult.setReturnMsg("user cancel upgrade wallet apk, return");

            result = payResult;

        }

        deliverResult(result);

        finish();

    }

    /**
     * The level comes from the field through getRequiredLevel; the parameter is only forwarded to
     * dispatchByStates. A null state or INNER_ERROR ends with -1, and any state not listed starts
     * the business.
     */
    public void checkSDKLevel(String sceneType) {

        int requiredLevel = getRequiredLevel();

        PayManager.PackageStates packageStates = PayManager.getInstance().checkPayAvailability(this, requiredLevel);

        if (packageStates == null) {

            Logger2.error(TAG, "packageStates is null", false);

            finishWithFailure();

            return;

        }

        switch (packageStates) {

            case INNER_ERROR:

                Logger2.error(TAG, "inner error and pay failed", false);

                finishWithFailure();

                break;

            case NOT_INSTALLED:

            case NEED_UPDATE:

            case NOT_SUPPORT:

                Logger2.info(TAG, "wallet apk states is " + packageStates.toString(), false);

                dispatchByStates(sceneType, packageStates);

                break;

            default:

                startBusiness();

                break;

        }

    }

    /**
     * Scans every live thread from Thread.getAllStackTraces for a matching id and returns the
     * first match, or null when none is found.
     */
    public Thread findCpCurrentPayThread(long threadId) {

        Logger2.info(TAG, "findCpCurrentPayThread", false);

        for (Thread executeThread : Thread.getAllStackTraces().keySet()) {

            if (executeThread.getId() == threadId) {

                return executeThread;

            }

        }

        Logger2.info(TAG, "findCpCurrentPayThread return null", false);

        return null;

    }

    /**
     * The second setSystemUiVisibility call replaces the first, so the final flags are
     * LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR, with LAYOUT_STABLE dropped.
     */
    public void setStatusBar() {

        View decorView = getWindow().getDecorView();

        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        decorView.setSystemUiVisibility(option);

        getWindow().setStatusBarColor(Color.TRANSPARENT);

        getWindow().getDecorView().setSystemUiVisibility(

                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    }

}
