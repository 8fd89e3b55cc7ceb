/*
 * Connects app calls to the payment service and to a payment activity. Query and card calls wrap
 * their arguments in a PetalPayReq and hand them to PayService.requestAsync under a fixed action
 * name, and results come back on the caller's ResultCallback. Pay, withhold and pre-sign calls
 * start PayTaskActivity with a per-call listener key, then park the calling thread. A listener
 * registered in PayManager stores the result in a shared field and unparks that thread, or the
 * park ends after 30 minutes. checkPayEnv merges the service's list of supported third-party types
 * with local UnionPay checks, and wechatPay starts a mini program directly through the WeChat SDK.
 */
package com.huawei.petalpayprepaysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.aidl.PetalPayReq;
import com.huawei.petalpayprepaysdk.LogUtil2;
import com.huawei.petalpayprepaysdk.PayManager;
import com.huawei.petalpayprepaysdk.PayService;
import com.huawei.petalpayprepaysdk.PayUtils;
import com.huawei.petalpayprepaysdk.ThreadBoundCallback;
import com.huawei.petalpayprepaysdk.entity.InnerPayResult;
import com.huawei.petalpayprepaysdk.entity.PayEnvStatus;
import com.huawei.petalpayprepaysdk.entity.PayResult;
import com.huawei.petalpayprepaysdk.entity.WithholdResult;
import com.huawei.petalpayprepaysdk.pay.PayConstant;
import com.huawei.petalpayprepaysdk.pay.PayTaskActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The blocking pay and withhold calls on one instance share the three result fields, which the
 * listener callback writes from another thread.
 */
public class PayApiImpl implements PayApi {
    /**
     * Metadata key in the wallet package that obtainCheckoutLevel reads as an int.
     */
    private static final String KEY_CHECKOUT_LEVEL = "com.huawei.petalpay.checkout_level";

    /**
     * deviceId
     */
    public static final String KEY_DEVICEID = "deviceId";

    /**
     * sceneType
     */
    public static final String KEY_SCENE_TYPE = "sceneType";

    /**
     * 询单返回支持三方的列表
     */
    public static final String KEY_SUPPORT_THIRD_PAY_LIST = "thirdPayList";

    /**
     * 异步回调key
     */
    public static final String LISTENER_KEY = "observerKey";

    /**
     * 30L × 60 × 1000 × 1000 × 1000 = 1,800,000,000,000 ns, which is 30 minutes and the longest a
     * pay or withhold call stays parked. The leading 30L keeps the product in long arithmetic, so
     * it does not overflow int.
     */
    private static final long MAX_WAIT_TIME = 30L * 60 * 1000 * 1000 * 1000;

    private static final String ORDER_TYPE_COMBINED_PAY = "COMBINED_ORDER";

    private static final String TAG = "PayApiImpl";

    /**
     * 三方支付类型
     */
    public static final String THIRD_PAY_TYPE = "thirdPayType";

    /**
     * 同步查询超时时间
     */
    private static final long TIMEOUT = 3 * 1000;

    /**
     * 云闪付包名
     */
    private static final String UNION_PAY_APP_PACKAGE_NAME = "com.unionpay";

    /**
     * Used to start PayTaskActivity, read package metadata and check installed apps. Whether it is
     * an Activity decides the launch flags.
     */
    private Context mContext;

    /**
     * Set to null just before each pay launch and filled by the listener, so a stale value from an
     * earlier call is not returned as the new result.
     */
    private InnerPayResult innerPayResult = new InnerPayResult();

    private final SecureRandom mSecureRandom;

    /**
     * Filled only by the listener during startWithholdOrder and reset to null before each launch.
     */
    private PayResult payResult;

    /**
     * Result slot for startWithholdTask, covering withhold, ISV withhold and pre-sign, and reset
     * to null before each launch.
     */
    private WithholdResult withholdResult;

    /**
     * PayService is initialised with the same context on every construction, before any request
     * method can use it.
     */
    public PayApiImpl(@NonNull Context context) {
        this.mContext = context;
        this.mSecureRandom = new SecureRandom();
        PayService.getInstance().init(mContext);
    }

    private void addResultListener(String listenerKey) {
        // The callback is bound to the calling thread. That is the thread that goes on to park in
        // startPayTaskActivity, so the thread that gets unparked is the one waiting for this
        // result.
        PayManager.getInstance().addResultListener(listenerKey, new ThreadBoundCallback(Thread.currentThread()) {
            @Override
            public void notifyResult(String listenerKey, Object result) {
                PayUtils.logInfo(TAG, "payResult update", false);
                if (result instanceof InnerPayResult) {
                    // The result type picks the field to fill. An unknown type is only logged, so
                    // the waiting thread wakes with its slot still null and the caller falls back
                    // to code "-1".
                    innerPayResult = (InnerPayResult) result;
                } else if (result instanceof WithholdResult) {
                    withholdResult = (WithholdResult) result;
                } else if (result instanceof PayResult) {
                    payResult = (PayResult) result;
                } else {
                    LogUtil2.logError(TAG, "unknown result type", null, false);
                }

                Thread thread = mThreadWeakReference.get();
                // Unparks whenever the bound thread still exists. If it has not parked yet, the
                // permit makes its next park return at once.
                if (thread != null) {
                    LockSupport.unpark(thread);
                }

                // The key is removed once a result arrives, so each listener key delivers at most
                // one result.
                PayManager.getInstance().removeResultListener(listenerKey);
            }
        });
    }

    /**
     * Splits a "|"-separated list and rebuilds it without "CloudFlashPayment". For example,
     * "A|CloudFlashPayment|B" becomes "A|B". If the input holds only "CloudFlashPayment", null is
     * returned.
     */
    private String excludeCloudQuickPass(String payType) {
        String[] payTypeList = payType.split("\\|");
        String payTypeRes = null;
        for (String itPayType : payTypeList) {
            if (TextUtils.equals(itPayType, "CloudFlashPayment")) {
                //云闪付查询单独走调用三方包
                PayUtils.logInfo(TAG, "hit unionPay", false);
            } else {
                if (payTypeRes != null) {
                    payTypeRes += "|" + itPayType;
                } else {
                    payTypeRes = itPayType;
                }
            }
        }
        return payTypeRes;
    }

    /**
     * Only the filtered list goes to the service, because CloudFlashPayment is checked locally.
     * The full payType goes to wrapCallback so the final map still has an entry for every
     * requested type.
     */
    private void getSupportThirdPayList(String payType, final PayEnvStatusCallback callback) {
        // 云闪付查询跳到方三走
        String thirdPayType = excludeCloudQuickPass(payType);

        PetalPayReq req = new PetalPayReq();
        Bundle bundle = new Bundle();
        bundle.putString(THIRD_PAY_TYPE, thirdPayType);
        req.setBundle(bundle);
        ResultCallback resultCallback = wrapCallback(payType, callback);

        // Asynchronous, so the caller's PayEnvStatusCallback runs later from the service's
        // callback.
        PayService.getInstance().requestAsync("checkThirdPayList", req, resultCallback);
    }

    private static Type getType() {
        return new TypeToken<ArrayList<String>>() {}.getType();
    }

    /**
     * Blocks the calling thread through startPayTaskActivity. A fast repeat returns code "30010"
     * without launching anything. When no code arrives, whether from a timeout, an early unpark or
     * an empty code, the result is code "-1".
     */
    private InnerPayResult innerHandlePay(Bundle bundle, String sceneType) {
        if (PayUtils.isFastClick()) {
            PayUtils.logInfo(TAG, "is duplicate request", false);
            innerPayResult = new InnerPayResult();
            innerPayResult.setReturnCode("30010");
            innerPayResult.setReturnMsg("is duplicate request");
        } else {
            // Cleared before launch so the check below can tell whether the listener wrote a
            // result during this call.
            innerPayResult = null;
            startPayTaskActivity(bundle, sceneType);
            // 如果没有设置结果
            if (innerPayResult == null || TextUtils.isEmpty(innerPayResult.getReturnCode())) {
                PayUtils.logInfo(TAG, "no result return", false);
                innerPayResult = new InnerPayResult();
                innerPayResult.setReturnCode("-1");
            }
            PayUtils.logInfo(TAG, "innerPayResult return", false);
        }
        return innerPayResult;
    }

    /**
     * True only when PayManager reports SUCCESS for the given level number. Any other availability
     * counts as unsupported.
     */
    private boolean isSupportByLevel(int payType) {
        PayManager.PayAvailability availability = PayManager.getInstance().checkPayAvailability(mContext, payType);
        return PayManager.PayAvailability.SUCCESS.equals(availability);
    }

    /**
     * Any Throwable from the UnionPay SDK check, including linkage errors, is treated as not
     * installed, so the environment check can still finish.
     */
    private boolean isUnionPaySupported() {
        boolean isVerPayWalletSupported = false;

        try {
            isVerPayWalletSupported = UPPayAssistEx.checkWalletInstalled(mContext);
        } catch (Throwable throwable) {
            LogUtil2.logError(TAG, "throwable occur " + throwable.getMessage(), null, false);
            isVerPayWalletSupported = false;
        }

        PayUtils.logInfo(TAG, "union Pay interface return " + isVerPayWalletSupported, false);

        return isVerPayWalletSupported;
    }

    private boolean isWaiting(Thread.State state) {
        PayUtils.logInfo(TAG, "isWaiting thread state = " + state, false);
        return Thread.State.WAITING.equals(state) || Thread.State.TIMED_WAITING.equals(state);
    }

    /**
     * Builds one PayEnvStatus per non-empty type in payType. A type is supported if the parsed
     * third-party list contains it. CloudFlashPayment alone is instead checked locally. For
     * example, with payType "A|CloudFlashPayment|C" and list ["A"], A is true, C is false, and
     * CloudFlashPayment depends on the three local checks.
     */
    @NonNull
    private Map<String, PayEnvStatus> parsePayEnvStatusMap(String payType, String thirdPayList) {
        String[] payTypes = payType.split("\\|");
        Gson gson = new Gson();
        List<String> allThirdPayList = gson.fromJson(thirdPayList, getType());

        // When parsing yields null, an empty list is used, so every type except CloudFlashPayment
        // is reported unsupported.
        if (allThirdPayList == null) {
            allThirdPayList = new ArrayList<String>(0);
        }

        Map<String, PayEnvStatus> payEnvStatusMap = new HashMap<>();

        for (String itPayType : payTypes) {
            // Empty segments such as the middle of "A||B" are skipped. A repeated type keeps only
            // the status from its last occurrence.
            if (!TextUtils.isEmpty(itPayType)) {
                PayEnvStatus status = new PayEnvStatus();
                status.setPayType(itPayType);
                boolean isSupport;
                if (allThirdPayList.contains(itPayType)) {
                    isSupport = true;
                } else if (TextUtils.equals(itPayType, "CloudFlashPayment")) {
                    // All three must hold: the UnionPay package is installed, the SDK reports its
                    // wallet as installed, and level 5 availability returns SUCCESS. The &&
                    // operators stop at the first false.
                    isSupport = PayUtils.isPackageInstalled(mContext, UNION_PAY_APP_PACKAGE_NAME)
                        && isUnionPaySupported()
                        && isSupportByLevel(5);
                } else {
                    isSupport = false;
                }

                status.setSupport(isSupport);

                payEnvStatusMap.put(itPayType, status);
            }
        }
        return payEnvStatusMap;
    }

    /**
     * The listener must be registered before the activity starts, otherwise a fast result could
     * arrive with nobody listening for its key.
     */
    private void startPayTaskActivity(Bundle bundle, String sceneType) {
        // Key is elapsed time, "&", then a random int, for example "123456&-42", so concurrent or
        // repeated calls get distinct keys.
        String listenerKey = SystemClock.elapsedRealtime() + "&" + mSecureRandom.nextInt();
        addResultListener(listenerKey);

        Intent intent = new Intent(mContext, PayTaskActivity.class);
        // A null bundle is replaced rather than rejected. A non-null bundle from the caller is
        // changed in place with the scene type and listener key.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(KEY_SCENE_TYPE, sceneType);
        bundle.putString(LISTENER_KEY, listenerKey);

        intent.putExtras(bundle);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        // CLEAR_TASK also clears any task the activity is launched into.
        if (!(mContext instanceof Activity)) {
            PayUtils.logInfo(TAG, "pay start, but context is not instanceof activity", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // After this start, the thread parks for up to MAX_WAIT_TIME. parkNanos can also return
        // early without an unpark, and the callers' "-1" fallback covers that case.
        mContext.startActivity(intent);

        // 挂起线程等待结果
        LockSupport.parkNanos(MAX_WAIT_TIME);
    }

    /**
     * Same flow as innerHandlePay, with scene "WITHHOLD_ORDER" and the result read from payResult,
     * so the listener must deliver a PayResult for a real code to come back.
     */
    private PayResult startWithholdOrder(Bundle bundle) {
        if (PayUtils.isFastClick()) {
            PayUtils.logInfo(TAG, "is duplicate request", false);
            payResult = new PayResult();
            payResult.setReturnCode("30010");
            payResult.setReturnMsg("is duplicate request");
        } else {
            payResult = null;
            startPayTaskActivity(bundle, "WITHHOLD_ORDER");
            // 如果没有设置结果
            if (payResult == null || TextUtils.isEmpty(payResult.getReturnCode())) {
                PayUtils.logInfo(TAG, "no result return", false);
                payResult = new PayResult();
                payResult.setReturnCode("-1");
            }
            PayUtils.logInfo(TAG, "payResult return", false);
        }
        return payResult;
    }

    /**
     * Unlike the pay paths, a null bundle is rejected here with code "30001" before any activity
     * starts. A fast repeat gives "30010", and a missing result gives "-1".
     */
    private WithholdResult startWithholdTask(Bundle bundle, String sceneType) {
        if (PayUtils.isFastClick()) {
            LogUtil2.logError(TAG, "is duplicate request", null, false);
            withholdResult = new WithholdResult();
            withholdResult.setReturnCode("30010");
            withholdResult.setReturnMsg("is duplicate request");
            return withholdResult;
        }
        if (bundle == null) {
            LogUtil2.logError(TAG, "param is null", null, false);
            withholdResult = new WithholdResult();
            withholdResult.setReturnCode("30001");
            withholdResult.setReturnMsg("param is null");
            return withholdResult;
        }
        withholdResult = null;
        startPayTaskActivity(bundle, sceneType);
        // 如果没有设置结果
        if (withholdResult == null || TextUtils.isEmpty(withholdResult.getReturnCode())) {
            PayUtils.logInfo(TAG, "no result return", false);
            withholdResult = new WithholdResult();
            withholdResult.setReturnCode("-1");
        }

        return withholdResult;
    }

    /**
     * Both outcomes end by calling the caller's callback once with a full map. An error is treated
     * as an empty third-party list, so only the local CloudFlashPayment check can report support.
     */
    private ResultCallback wrapCallback(String payType, PayEnvStatusCallback callback) {
        return new ResultCallback() {
            @Override
            public void onError(String errorMsg) {
                LogUtil2.logError(TAG, "checkPayEnv onError: " + errorMsg, null, false);
                callback.onResult(parsePayEnvStatusMap(payType, ""));
            }

            @Override
            public void onResult(int resultCode, Bundle resultData) {
                PayUtils.logInfo(TAG, "checkPayEnv onResult, resultCode: " + resultCode, false);
                SafeBundle safeBundle = new SafeBundle(resultData);
                // resultCode is only logged. Support depends solely on the string read by i0 under
                // KEY_SUPPORT_THIRD_PAY_LIST.
                String thirdPayList = safeBundle.i0(KEY_SUPPORT_THIRD_PAY_LIST);
                callback.onResult(parsePayEnvStatusMap(payType, thirdPayList));
            }
        };
    }

    /**
     * Like the other pass-through methods below, it sets the event type and bundle on a new
     * request and returns immediately. The result arrives on resultCallback.
     */
    @Override
    public void authAssignUnionPay(String eventCall, Bundle bundle, ResultCallback resultCallback) {
        PetalPayReq req = new PetalPayReq();
        req.setEventType(eventCall);
        req.setBundle(bundle);
        PayService.getInstance().requestAsync("authAssignUnionPay", req, resultCallback);
    }

    /**
     * Action "bindCard" carries the event type. Compare queryCardBinInfo, which sets only the
     * bundle.
     */
    @Override
    public void bindCard(String eventType, Bundle bundle, ResultCallback resultCallback) {
        PetalPayReq req = new PetalPayReq();
        req.setEventType(eventType);
        req.setBundle(bundle);
        PayService.getInstance().requestAsync("bindCard", req, resultCallback);
    }

    @Override
    public void bindUnionPayCard(String eventType, Bundle bundle, ResultCallback resultCallback) {
        PetalPayReq req = new PetalPayReq();
        req.setEventType(eventType);
        req.setBundle(bundle);
        PayService.getInstance().requestAsync("bindUnionPayCard", req, resultCallback);
    }

    /**
     * A null callback returns at once with only a log. If the level 5 check fails, the callback
     * runs synchronously on the calling thread. Otherwise it runs later from the service callback.
     */
    @Override
    public void checkPayEnv(String payType, PayEnvStatusCallback callback) {
        PayUtils.logInfo(TAG, "start checkPayEnv", false);
        if (callback == null) {
            LogUtil2.logError(TAG, "checkPayEnv with null PayEnvStatusCallback", null, false);
            return;
        }

        // An empty payType means every type in ALL_PAY_TYPE, joined with "|". For example, [X, Y,
        // Z] becomes "X|Y|Z", with no trailing separator.
        if (TextUtils.isEmpty(payType)) {
            PayUtils.logInfo(TAG, "query all pay env", false);
            StringBuilder allPayType = new StringBuilder();
            int size = PayConstant.PayType.ALL_PAY_TYPE.size();
            for (int index = 0; index < size; index++) {
                allPayType.append(PayConstant.PayType.ALL_PAY_TYPE.get(index));
                if (index < size - 1) {
                    allPayType.append("|");
                }
            }
            payType = allPayType.toString();
        }

        // 先判断三方支付层级总开关
        PayManager.PayAvailability availability =
            PayManager.getInstance().checkPayAvailability(mContext, 5);
        // The level 5 availability acts as a master switch for third-party pay. When it fails, the
        // service is not asked and the map is built with no third-party list.
        if (!PayManager.PayAvailability.SUCCESS.equals(availability)) {
            LogUtil2.logError(TAG, "not support thirdPay for reason: " + availability.name(), null, false);
            callback.onResult(parsePayEnvStatusMap(payType, ""));
            return;
        }

        // 获取三方渠道支持
        getSupportThirdPayList(payType, callback);
    }

    /**
     * Forwards to action "getBindCardList". The list comes back in the callback's result bundle.
     */
    @Override
    public void getBindCardList(String eventType, Bundle bundle, ResultCallback resultCallback) {
        PetalPayReq req = new PetalPayReq();
        req.setEventType(eventType);
        req.setBundle(bundle);
        PayService.getInstance().requestAsync("getBindCardList", req, resultCallback);
    }

    /**
     * Turns the asynchronous request into a blocking call of at most 3000 ms. Both callbacks count
     * the latch down, so an error returns as soon as it arrives instead of waiting out the
     * timeout.
     */
    @Override
    public String getDeviceId() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final Bundle[] result = new Bundle[1];
        try {
            PayService.getInstance().requestAsync("getDeviceId", null, new ResultCallback() {
                @Override
                public void onResult(int resultCode, Bundle resultData) {
                    result[0] = resultData;
                    countDownLatch.countDown();
                }

                @Override
                public void onError(String errorMsg) {
                    LogUtil2.logError(TAG, "getDeviceId onError: " + errorMsg, null, false);
                    countDownLatch.countDown();
                }
            });
            // await returns false when the 3000 ms pass before either callback runs. In that case
            // result[0] is usually still unset and null is returned.
            boolean isTimeOut = countDownLatch.await(TIMEOUT, TimeUnit.MILLISECONDS);
            if (!isTimeOut) {
                LogUtil2.logError(TAG, "getDeviceId but times out", null, false);
            }
        } catch (InterruptedException ex) {
            LogUtil2.logError(TAG, "getDeviceId, InterruptedException", null, false);
        }

        // Null is returned on error, timeout, interruption, a null result bundle, or a bundle
        // without KEY_DEVICEID.
        String deviceId = null;
        if (result[0] != null) {
            deviceId = result[0].getString(KEY_DEVICEID);
        }

        return deviceId;
    }

    @Override
    public void getPaymentList(String eventType, Bundle bundle, ResultCallback resultCallback) {
        PetalPayReq req = new PetalPayReq();
        req.setEventType(eventType);
        req.setBundle(bundle);
        PayService.getInstance().requestAsync("getPaymentList", req, resultCallback);
    }

    /**
     * True only when the wallet package is installed and its metadata has the api_level key. The
     * level value is only logged and does not affect the answer.
     */
    @Override
    public boolean isSupportPay() {
        boolean isSupport = false;

        if (mContext != null) {
            try {
                ApplicationInfo applicationInfo =
                    mContext.getPackageManager().getApplicationInfo("com.huawei.wallet", PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                if (metaData == null) {
                    PayUtils.logError("PayManagermetaData is null", false);
                } else if (applicationInfo.metaData.containsKey("com.huawei.petalpay.api_level")) {
                    isSupport = true;
                    String apiLevelLog = "PayManager apiLevel:" + String.valueOf(
                        applicationInfo.metaData.getInt("com.huawei.petalpay.api_level")) + ",isSupport:" + isSupport;
                    if (!TextUtils.isEmpty(apiLevelLog)) {
                        Log.i("petalpay_sdk", LogUtil2.formatLog("petalpay_sdk", apiLevelLog, null, false));
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                PayUtils.logError("package not found", false);
            }
        }

        PayUtils.logInfo(TAG, "isSupportPay? " + isSupport, false);
        return isSupport;
    }

    /**
     * Maps each known business type to a checkout level: WITHHOLD to 6, ISV_WITHHOLD to 7,
     * WITHHOLD_ORDER to 11. Any other value, or an empty one, returns false without asking
     * PayManager.
     */
    @Override
    public boolean isSupportWithhold(String businessType) {
        PayUtils.logInfo(TAG, "isSupportWithhold", false);

        if (TextUtils.isEmpty(businessType)) {
            LogUtil2.logError(TAG, "businessType is empty", null, false);
            return false;
        }

        int checkoutLevel;
        switch (businessType) {
            case "WITHHOLD":
                checkoutLevel = 6;
                break;
            case "ISV_WITHHOLD":
                checkoutLevel = 7;
                break;
            case "WITHHOLD_ORDER":
                checkoutLevel = 11;
                break;
            default:
                LogUtil2.logError(TAG, "isSupportWithhold can not find businessType", null, false);
                return false;
        }
        return isSupportByLevel(checkoutLevel);
    }

    /**
     * Blocks like the other withhold calls, with scene "ISV_WITHHOLD".
     */
    @Override
    public WithholdResult isvWithhold(Bundle bundle) {
        PayUtils.logInfo(TAG, "start isvWithhold", false);
        return startWithholdTask(bundle, "ISV_WITHHOLD");
    }

    /**
     * Returns "" when the context or metadata is null or the package is missing. Bundle.getInt
     * gives 0 for an absent key, so an installed package without the key gives "0".
     */
    @Override
    public String obtainCheckoutLevel() {
        String checkoutLevel = "";
        if (mContext == null) {
            LogUtil2.logError(TAG, "obtainCheckoutLevel but mContext is null", null, false);
            return "";
        }

        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo applicationInfo =
                packageManager.getApplicationInfo("com.huawei.wallet", PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                LogUtil2.logError(TAG, "obtainCheckoutLevel but metaData is null", null, false);
                return "";
            }

            checkoutLevel = String.valueOf(metaData.getInt(KEY_CHECKOUT_LEVEL));
            PayUtils.logInfo(TAG, "obtainCheckoutLevel checkoutLevel:" + checkoutLevel, false);

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil2.logError(TAG, "obtainCheckoutLevel but package not found", null, false);
        }

        return checkoutLevel;
    }

    /**
     * Chooses the scene from orderType: "COMBINED_ORDER" gives "COMBINED_PAY", and any other
     * value, including a missing one, gives "COLLECTION". It then blocks in innerHandlePay.
     */
    @Override
    public InnerPayResult pay(Bundle bundle) {
        String orderType = new SafeBundle(bundle).i0("orderType");
        String sceneType = ORDER_TYPE_COMBINED_PAY.equals(orderType) ? "COMBINED_PAY"
            : "COLLECTION";

        return innerHandlePay(bundle, sceneType);
    }

    /**
     * Blocking pre-sign through startWithholdTask. A null bundle gives "30001".
     */
    @Override
    public WithholdResult preSign(Bundle bundle) {
        PayUtils.logInfo(TAG, "start preSign", false);
        return startWithholdTask(bundle, "PRE_SIGN");
    }

    /**
     * Forwards the bundle with no event type under action "queryCardBinInfo".
     */
    @Override
    public void queryCardBinInfo(Bundle bundle, ResultCallback callback) {
        PetalPayReq req = new PetalPayReq();
        req.setBundle(bundle);
        PayService.getInstance().requestAsync("queryCardBinInfo", req, callback);
    }

    /**
     * Forwards the bundle with no event type under action "queryHwAccountInfo", and the same shape
     * repeats for the query methods that follow.
     */
    @Override
    public void queryHwAccountInfo(Bundle bundle, ResultCallback resultCallback) {
        PetalPayReq req = new PetalPayReq();
        req.setBundle(bundle);
        PayService.getInstance().requestAsync("queryHwAccountInfo", req, resultCallback);
    }

    @Override
    public void queryUnionSupportBankList(Bundle bundle, ResultCallback resultCallback) {
        PetalPayReq req = new PetalPayReq();
        req.setBundle(bundle);
        PayService.getInstance().requestAsync("queryUnionSupportBankList", req, resultCallback);
    }

    @Override
    public void queryUserStatusInfo(Bundle bundle, ResultCallback resultCallback) {
        PetalPayReq req = new PetalPayReq();
        req.setBundle(bundle);
        PayService.getInstance().requestAsync("queryUserStatusInfo", req, resultCallback);
    }

    /**
     * Forwards event type and bundle under action "setPassWord".
     */
    @Override
    public void setPassWord(String eventType, Bundle bundle, ResultCallback resultCallback) {
        PetalPayReq req = new PetalPayReq();
        req.setEventType(eventType);
        req.setBundle(bundle);
        PayService.getInstance().requestAsync("setPassWord", req, resultCallback);
    }

    /**
     * Same blocking flow as pay, with the fixed scene "THIRD_PAY_COLLECTION" and no orderType
     * lookup.
     */
    @Override
    public InnerPayResult thirdPay(Bundle bundle) {
        return innerHandlePay(bundle, "THIRD_PAY_COLLECTION");
    }

    @Override
    public void unBindBankCard(Bundle bundle, ResultCallback resultCallback) {
        PetalPayReq req = new PetalPayReq();
        req.setBundle(bundle);
        PayService.getInstance().requestAsync("unBindBankCard", req, resultCallback);
    }

    /**
     * Does not park and does not touch the shared result fields. It returns "0" only when the
     * WeChat SDK accepts the mini program request. Otherwise it returns "30010", "30012" or "-1"
     * with a message.
     */
    @Override
    public InnerPayResult wechatPay(String wechatOrderStr) {
        // This local variable hides the innerPayResult field, so a concurrent blocking pay on the
        // same instance is not affected.
        InnerPayResult innerPayResult = new InnerPayResult();

        if (PayUtils.isFastClick()) {
            PayUtils.logInfo(TAG, "wechatPay, duplicate request", false);
            innerPayResult.setReturnCode("30010");
            innerPayResult.setReturnMsg("duplicate request");
            return innerPayResult;
        }

        if (TextUtils.isEmpty(wechatOrderStr)) {
            LogUtil2.logError(TAG, "wechatPay, but orderStr is empty", null, false);
            innerPayResult.setReturnCode("-1");
            innerPayResult.setReturnMsg("orderStr is empty");
            return innerPayResult;
        }

        // Checks for the WeChat package before any parsing, so a missing app gives its own code,
        // "30012", rather than the generic failure.
        if (!PayUtils.isPackageInstalled(mContext, "com.tencent.mm")) {
            LogUtil2.logError(TAG, "wechatPay, but WeChat is not installed", null, false);
            innerPayResult.setReturnCode("30012");
            innerPayResult.setReturnMsg("WeChat is not installed");
            return innerPayResult;
        }

        // 唤起微信小程序
        Context context = mContext;
        PayUtils.logInfo("ThirdPayManager", "launchWXMiniProgram start", false);
        if (TextUtils.isEmpty(wechatOrderStr)) {
            LogUtil2.logError("ThirdPayManager", "launchWXMiniProgram, but orderStr is empty.", null, false);
        } else {
            String appId = "";
            String userName = "";
            String wechatMode = "";
            String clientVersion = "";
            int miniProgramType = 0;
            try {
                // The order string is JSON whose "reserved" field is itself a JSON string, and
                // that holds "app_str" as another JSON string. A JSONException leaves appId empty,
                // which leads to the failure path below.
                JSONObject reserved = new JSONObject(new JSONObject(wechatOrderStr).optString("reserved"));
                wechatMode = reserved.optString("wechat_mode", "inner");
                clientVersion = reserved.optString("client_version", "");
                JSONObject appStr = new JSONObject(reserved.optString("app_str"));
                appId = appStr.optString("app_id");
                userName = appStr.optString("user_name");
                miniProgramType = appStr.optInt("miniprogram_type", 0);
            } catch (JSONException e) {
                LogUtil2.logError("ThirdPayManager", "launchWXMiniProgram, but occurs a JSONException", null, false);
            }

            // Both app_id and user_name are needed: one creates the IWXAPI and the other names the
            // mini program.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userName)) {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                // For example, order "O", mode "inner" and client version "2" give
                // "pages/pay/launch?orderstr=O&mode=inner&client_version=2". The order string is
                // appended as given.
                req.path = "pages/pay/launch?orderstr=" + wechatOrderStr + "&mode=" + wechatMode;
                if (!TextUtils.isEmpty(clientVersion)) {
                    req.path = req.path + "&client_version=" + clientVersion;
                }
                req.miniprogramType = miniProgramType;
                // Only the SDK's acceptance of the request is reported as success. A false return
                // falls through to the "-1" result below.
                if (wxApi.sendReq(req)) {
                    innerPayResult.setReturnCode("0");
                    innerPayResult.setReturnMsg("launch miniProgram success");
                    PayUtils.logInfo(TAG, "wechatPay, innerPayResult return", false);
                    return innerPayResult;
                }
            } else {
                LogUtil2.logError("ThirdPayManager", "launchWXMiniProgram, but appId or userName is null", null, false);
            }
        }

        // Reached when parsing left appId or userName empty, or when sendReq returned false.
        LogUtil2.logError(TAG, "wechatPay, but launch miniProgram fail", null, false);
        innerPayResult.setReturnCode("-1");
        innerPayResult.setReturnMsg("launch miniProgram fail");
        return innerPayResult;
    }

    /**
     * Blocking withhold with scene "AGMT_WITHHOLD". A null bundle gives "30001".
     */
    @Override
    public WithholdResult withhold(Bundle bundle) {
        PayUtils.logInfo(TAG, "start withhold", false);
        return startWithholdTask(bundle, "AGMT_WITHHOLD");
    }

    /**
     * Unlike the other withhold calls, it returns a PayResult through startWithholdOrder, and a
     * null bundle is replaced rather than rejected.
     */
    @Override
    public PayResult withholdOrder(Bundle bundle) {
        PayUtils.logInfo(TAG, "start withholdOrder", false);
        return startWithholdOrder(bundle);
    }
}
