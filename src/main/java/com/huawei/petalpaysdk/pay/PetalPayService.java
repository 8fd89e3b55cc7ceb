/*
 * Process-wide holder of the connection to the wallet app's payment service, reached through
 * InstanceHolder's single instance. init stores the application context and starts binding. The
 * binder lands in a volatile field that the worker runnables read through static accessors, and
 * they coordinate on one static lock. Each payment method starts a PayConnectRunnable that posts a
 * PayState to a Handler, while requestAsync starts a PetalPayRequestRunnable that answers through
 * a ResultCallback. Most private methods have a static counterpart taking the instance, and the
 * runnables call those counterparts.
 */
package com.huawei.petalpaysdk.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.petalpay.aidl.IPetalPayService;
import com.huawei.petalpay.aidl.PayState;
import com.huawei.petalpay.aidl.PetalPayReq;
import com.huawei.petalpay.aidl.PetalPayResp;
import com.huawei.petalpaysdk.Logger2;
import com.huawei.petaljsbsdk.util.CommonUtils2;
import com.huawei.petalpayprepaysdk.api.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 调起华为钱包Service
 *
 */
public class PetalPayService {
    /**
     * Zero-length array that serves only as a monitor: the runnables synchronize and wait on it
     * while the binder is being set.
     */
    private static final byte[] lock = new byte[0];

    private Context context;

    private Handler handler;

    /**
     * Null until a connection stores a binder through setService. It is volatile so worker threads
     * see the update without holding the lock.
     */
    private volatile IPetalPayService petalPayService;

    /**
     * One connection object per instance, reused by every bind call.
     */
    private ServiceConnection serviceConnection = new PayServiceConnection(this);

    /**
     * Produces JSON such as {"sysFlag":"android","accessMode":"APP"} (HashMap decides the key
     * order). Each payment call sends it as the sdkToken.
     */
    private String buildBaseParams() {
        Map<String, String> mBaseParam = new HashMap<>();
        Gson mGson = new Gson();
        mBaseParam.put("sysFlag", "android");
        mBaseParam.put("accessMode", "APP");
        return mGson.toJson(mBaseParam);
    }

    /**
     * Returns the same instance on every call. The JVM creates it when InstanceHolder is first
     * initialized.
     */
    public static synchronized PetalPayService getInstance() {
        return PetalPayService.InstanceHolder.getInstance();
    }

    /**
     * The application context is kept instead of the given one, so launchEmptyActivity adds
     * FLAG_ACTIVITY_NEW_TASK. Before init runs, binding and the fallback activity both return
     * false.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        bindPayService();
    }

    public static void deliverState(PetalPayService petalPayService, PayState payState, Handler handler, int what) {
        petalPayService.deliverState(payState, handler, what);
    }

    /**
     * The result reaches the caller as a Message whose what is the caller's code and whose obj is
     * the PayState. With a null Handler, the result is only logged and dropped.
     */
    private void deliverState(PayState payState, Handler handler, int what) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.obj = payState;
            handler.sendMessage(msg);
        } else {
            Logger2.error("PayService", "doRequestExit handle is null", false);
        }
    }

    public static IPetalPayService getService(PetalPayService petalPayService) {
        return petalPayService.petalPayService;
    }

    public static IPetalPayService setService(PetalPayService petalPayService, IPetalPayService service) {
        petalPayService.petalPayService = service;
        return service;
    }

    public static byte[] getLock() {
        return lock;
    }

    public static Handler getHandler(PetalPayService petalPayService) {
        return petalPayService.handler;
    }

    public static String getBaseParams(PetalPayService petalPayService) {
        return petalPayService.buildBaseParams();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public static boolean bindPayService(PetalPayService petalPayService) {
        return petalPayService.bindPayService();
    }

    /**
     * Binds explicitly to the wallet's service component with BIND_AUTO_CREATE. It returns false
     * when init has not run or the system rejects the intent, and the runnables then try
     * launchEmptyActivity.
     */
    private boolean bindPayService() {
        if (context != null) {
            try {
                Intent intent = new Intent();
                intent.setPackage("com.huawei.wallet");
                intent.setAction("com.huawei.petalpay.aidl.IPetalPayService");
                intent.setComponent(new ComponentName("com.huawei.wallet", "com.huawei.petalpay.aidl.PetalPayService"));
                boolean bindResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                Logger2.info("PayService", "bindService bindResult " + bindResult, false);
                return bindResult;
            } catch (IllegalArgumentException e) {
                Logger2.error("PayService", "bindService IllegalArgumentException", false);
                Logger2.error("PayService", "bindService failure", false);
                return false;
            }
        }
        Logger2.error("PayService", "bindService mContext is null ", false);
        return false;
    }

    public static PetalPayResp callPetalPay(PetalPayService petalPayService, String apiName, PetalPayReq request) throws RemoteException {
        return petalPayService.invokeApi(apiName, request);
    }

    public static boolean launchEmptyActivity(PetalPayService petalPayService) {
        return petalPayService.launchEmptyActivity();
    }

    /**
     * Starts the wallet's empty activity as the runnables' fallback when binding fails. It returns
     * true only when the activity resolves and starts.
     */
    private boolean launchEmptyActivity() {
        Intent intent = new Intent();
        intent.setPackage("com.huawei.wallet");
        intent.setAction("com.huawei.petalpay.action.EMPTYACTIVITY");

        // 非Activity上下文启动页面需要添加NEW_TASK标记
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger2.info("PayService", "context instance is application", false);
        }

        if (context == null) {
            Logger2.error("PayService", "mContext is null", false);
            return false;
        }

        // resolveActivity returns false when no activity handles the intent, and the catch covers
        // a start that still finds no activity.
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Logger2.info("PayService", "empty activity not found", false);
                return false;
            }
        } else {
            Logger2.info("PayService", "empty activity not found", false);
            return false;
        }
    }

    /**
     * Only "getSupportThirdPayList" maps to a remote method. Any other name, an empty name or a
     * missing binder yields null, which notifyCallback reports as v1:0005.
     */
    private PetalPayResp invokeApi(String apiName, PetalPayReq request) throws RemoteException {
        if (!TextUtils.isEmpty(apiName) && petalPayService != null) {
            PetalPayResp resultResp = null;
            switch (apiName) {
                case "getSupportThirdPayList":
                    Logger2.info("PayService", "start checkThirdPayList", false);
                    resultResp = petalPayService.checkThirdPayList(request);
                    break;
                default:
                    break;
            }
            return resultResp;
        } else {
            Logger2.error("PayService", "obtainPetalPayResp but apiName is empty,or mPetalPayService is null", false);
            return null;
        }
    }

    public static void startRequest(PetalPayService petalPayService, String apiName, PetalPayReq request,
                             ResultCallback callback, int retryTime) {
        petalPayService.startRequestThread(apiName, request, callback, retryTime);
    }

    public static void dispatchResult(PetalPayService petalPayService , String errorCode, PetalPayResp res, ResultCallback callback) {
        petalPayService.notifyCallback(errorCode, res, callback);
    }

    public static boolean isWalletSignatureValid(PetalPayService petalPayService, String walletSource) {
        return petalPayService.isWalletSignatureValid(walletSource);
    }

    /**
     * True only when source equals the wallet package name, ignoring case, and that package's
     * signature hash matches one of the two fixed fingerprints.
     */
    private boolean isWalletSignatureValid(String source) {
        String fingerprint = CommonUtils2.getPackageSignatureHash(context, source);
        // 校验钱包包名及签名证书指纹
        return "com.huawei.wallet".equalsIgnoreCase(source)
                && (("0FC9AAAA2FC794154883CD65CBE82C42CBE225A4A944F6B9BBCF4DD86FB7E08A".equalsIgnoreCase(fingerprint))
                || ("B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05".equalsIgnoreCase(fingerprint)));
    }

    /**
     * The payment entry points differ only in the scene type string they pass to handlePay.
     * userParam becomes the what code of the result Message.
     */
    public void collection(String params, int userParam, Handler handler) {
        handlePay(params, "COLLECTION", userParam, handler);
    }

    public void redPackSend(String params, int userParam, Handler handler) {
        handlePay(params, "REDPACK_SND", userParam, handler);
    }

    public void collectionOfPreorder(String bizContent, int userParam, Handler handler) {
        handlePay(bizContent, "COLLECTION_OF_PREORDER", userParam, handler);
    }

    public void isvWithhold(String params, int userParam, Handler handler) {
        handlePay(params, "ISV_WITHHOLD", userParam, handler);
    }

    public void isvWithholdOrder(String isvWithholdParams, int userParam, Handler handler) {
        handlePay(isvWithholdParams, "ISV_WITHHOLD_ORDER", userParam, handler);
    }

    public void withholdOrder(String withholdOrderParams, int userParam, Handler handler) {
        handlePay(withholdOrderParams, "WITHHOLD_ORDER", userParam, handler);
    }

    public void thirdPayCollection(String collectionParams, int userParam, Handler handler) {
        handlePay(collectionParams, "THIRD_PAY_COLLECTION", userParam, handler);
    }

    public void agreementWithhold(String agreementWithholdIsvParams, int userParam,
                                  Handler handler) {
        handlePay(agreementWithholdIsvParams, "AGMT_WITHHOLD", userParam, handler);
    }

    /**
     * Starts with a retry budget of 6, which PetalPayRequestRunnable reduces by one on each
     * handoff while the binder is still missing.
     */
    public void requestAsync(String apiName, PetalPayReq request, ResultCallback callback) {
        startRequestThread(apiName, request, callback, 6);
    }

    private void startRequestThread(String apiName, PetalPayReq request, ResultCallback callback, int retryTime) {
        new Thread(new PetalPayRequestRunnable(this, retryTime, apiName, request, callback)).start();
    }

    /**
     * A non-empty error code always wins. Otherwise a response produces onResult with its return
     * code and data, and a null response produces onError with v1:0005.
     */
    private void notifyCallback(String errorMessageCode, PetalPayResp res, ResultCallback callback) {
        if (!TextUtils.isEmpty(errorMessageCode)) {
            callback.onError(errorMessageCode);
        } else {
            if (res != null) {
                callback.onResult(res.getReturnCode(), res.getResultData());
            } else {
                Logger2.error("PayService", ErrorMessages.CODE_MESSAGES.get("v1:0005"), false);
                callback.onError("v1:0005");
            }
        }
    }

    /**
     * No binding happens here. PayConnectRunnable binds on the new thread, so the caller's thread
     * never blocks on the one-second wait.
     */
    private void handlePay(String params, String sceneType, int userParam, Handler handler) {
        Logger2.info("PayService", "handlePay sceneType is " + sceneType, false);
        new Thread(new PayConnectRunnable(this, handler, userParam, sceneType, params)).start();
    }

    public static class InstanceHolder {
        private static final PetalPayService INSTANCE = new PetalPayService();

        public static PetalPayService getInstance() {
            return INSTANCE;
        }
    }
}
