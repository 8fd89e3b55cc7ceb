/*
 * Connects the app to a remote payment service in the wallet package over AIDL and runs requests
 * against it on new threads. A single instance from PayServiceHolder keeps the application
 * context, an optional Handler and the volatile service stub. attachContext must run first, since
 * binding and the fallback activity launch both fail while the context is null. Work is started
 * through PayRetryTask or ConnectAidlTask. dispatchRequest forwards to the stub, and results go
 * either to a PayCallback through deliverResponse or to a Handler as a JSON string through
 * sendToHandler. The static call* methods forward to the same-named instance methods, with the
 * instance passed explicitly.
 */
package com.huawei.petaljsbsdk.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.petaljsbsdk.util.CommonUtils2;
import com.huawei.petaljsbsdk.util.LogC;
import com.huawei.petalpay.aidl.jsb.IPetalPayJsbService;
import com.huawei.petalpay.aidl.jsb.PetalPayReq;
import com.huawei.petalpay.aidl.jsb.PetalPayResp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayService 负责获取JsbService服务，并调用对应的接口
 *
 */
public class PayService {
    private static final String TAG = "PayService";

    private static final String APP_FLAG = "android";

    /**
     * Target package for the bind intent, the empty-activity intent and checkWalletSignature.
     */
    private static final String PACKAGE_NAME = "com.huawei.wallet";

    /**
     * Monitor for the double-checked binding in ensureBound; getLock also returns this object.
     */
    public static final byte[] LOCK = new byte[0];

    private static final String JSB_SERVICE_NAME = "com.huawei.petalpay.aidl.PetalPayJsbService";

    private static final String JSB_SERVICE_INTENT_ACTION = "com.huawei.petalpay.aidl.jsb.IPetalPayJsbService";

    private static final String SP_PETALPAY_EMPTYACTIVITY = "com.huawei.petalpay.action.EMPTYACTIVITY";

    /**
     * Uppercase-hex SHA-256 digests, compared ignoring case with the result of
     * CommonUtils2.getPackageSignatureHash; a package passes if it matches either one.
     */
    private static final String DES_WALLET_SIGNATURE = "0FC9AAAA2FC794154883CD65CBE82C42CBE225A4A944F6B9BBCF4DD86FB7E08A";

    private static final String DES_WALLET_SIGNATURE_1 = "B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05";

    private static final String KEY_RESULT_CODE = "statusCode";

    /**
     * Polling time that runRequestDefault passes to runRequestAsync.
     */
    private static final int MAX_POLLING_TIME = 6;

    /**
     * Application context set by attachContext; while it is null, bindPayService and
     * startEmptyActivity return false.
     */
    public Context context;

    /**
     * The instance methods here take a handler per call instead; this field is read back only
     * through getHandler.
     */
    public Handler handler;

    public static synchronized PayService getInstance() {
        return PayServiceHolder.getInstance();
    }

    /**
     * Volatile, so the unlocked null checks in ensureBound and dispatchRequest see a stub written
     * from another thread; the shown code sets it only through setPetalPayService.
     */
    public volatile IPetalPayJsbService petalPayService;

    /**
     * Passed to every bindService call; it is created once, together with this instance.
     */
    public ServiceConnection connection = new PayServiceConnection(this);

    /**
     * attach Context to PayService
     *
     * @param context context
     */
    public void attachContext(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed here is
        // not held by the singleton.
        this.context = context.getApplicationContext();
        // The bind result is ignored here; a failed bind can be retried later through ensureBound.
        bindPayService();
    }

    /**
     * set Handler to PayService
     *
     * @param handler handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // 静态访问方法
    public static IPetalPayJsbService setPetalPayService(PayService payService,
        IPetalPayJsbService petalPayService) {
        // Writes the stub that dispatchRequest and ensureBound read, and returns that same stub.
        payService.petalPayService = petalPayService;
        return petalPayService;
    }

    public static IPetalPayJsbService getPetalPayService(PayService payService) {
        return payService.petalPayService;
    }

    public static PetalPayResp callDispatchRequest(PayService payService, String apiName, PetalPayReq petalPayReq)
        throws RemoteException {
        return payService.dispatchRequest(apiName, petalPayReq);
    }

    public static void callDeliverResponse(PayService payService, PetalPayResp petalPayResp,
        PayCallback payCallback) {
        payService.deliverResponse(petalPayResp, payCallback);
    }

    public static void callSendToHandler(PayService payService, String data, Handler handler, int what) {
        payService.sendToHandler(data, handler, what);
    }

    public static void callRunRequestAsync(PayService payService, String apiName, PetalPayReq petalPayReq,
        PayCallback payCallback, int pollingTime) {
        payService.runRequestAsync(apiName, petalPayReq, payCallback, pollingTime);
    }

    public static boolean callStartEmptyActivity(PayService payService) {
        return payService.startEmptyActivity();
    }

    public static boolean callEnsureBound(PayService payService, int what, Handler handler) {
        return payService.ensureBound(what, handler);
    }

    public static boolean callCheckWalletSignature(PayService payService, String packageName) {
        return payService.checkWalletSignature(packageName);
    }

    public static Handler getHandler(PayService payService) {
        return payService.handler;
    }

    public static String callBuildCommonParams(PayService payService) {
        return payService.buildCommonParams();
    }

    public static boolean callBindPayService(PayService payService) {
        return payService.bindPayService();
    }

    public static String createStatusJson(String statusCode) {
        return toStatusJson(statusCode);
    }

    public static byte[] getLock() {
        return LOCK;
    }

    /**
     * 在新线程中发起请求
     *
     * @param apiName apiName
     * @param petalPayReq petalPayReq
     * @param payCallback payCallback
     * @param pollingTime pollingTime
     */
    public void runRequestAsync(String apiName, PetalPayReq petalPayReq, PayCallback payCallback, int pollingTime) {
        // Each call starts its own thread and returns at once; nothing here waits for the thread
        // or cancels it.
        new Thread(new PayRetryTask(this, payCallback, pollingTime, apiName, petalPayReq)).start();
    }

    /**
     * 将响应结果回调给payCallback
     *
     * @param payCallback payCallback
     */
    public void deliverResponse(PetalPayResp petalPayResp, PayCallback payCallback) {
        // A null response, including the null that dispatchRequest returns for an unknown apiName
        // or an unset stub, becomes onError("resp is null"). Either callback runs on the thread
        // that calls this method.
        if (petalPayResp != null) {
            payCallback.onResult(petalPayResp.getReturnCode(), petalPayResp.getResultData());
        } else {
            LogC.e(TAG, "resp is null", false);
            payCallback.onError("resp is null");
        }
    }

    /**
     * 以默认的pollingTime调用runRequestAsync()
     *
     * @param apiName apiName
     * @param petalPayReq petalPayReq
     * @param payCallback payCallback
     */
    public void runRequestDefault(String apiName, PetalPayReq petalPayReq, PayCallback payCallback) {
        runRequestAsync(apiName, petalPayReq, payCallback, MAX_POLLING_TIME);
    }

    /**
     * dispatchRequest()
     *
     * @param apiName apiName
     * @param petalPayReq petalPayReq
     * @return PetalPayResp
     * @throws RemoteException RemoteException
     */
    public PetalPayResp dispatchRequest(String apiName, PetalPayReq petalPayReq) throws RemoteException {
        PetalPayResp petalPayResp = null;
        // Returns null without a remote call when apiName is null or empty, or when the stub is
        // not yet set.
        if (TextUtils.isEmpty(apiName) || petalPayService == null) {
            LogC.e(TAG, "obtainPetalPayResp but apiName is empty,or mPetalPayService is null", false);
            return null;
        }
        // Only "supportSceneType" maps to a remote method; any other non-empty name leaves the
        // response null, so "doPayAction" returns null here. A RemoteException from the stub
        // propagates to the caller.
        if ("supportSceneType".equals(apiName)) {
            LogC.i(TAG, "start supportSceneType", false);
            petalPayResp = petalPayService.checkJsbPaySceneTypeList(petalPayReq);
        }
        return petalPayResp;
    }

    /**
     * 启动请求线程
     *
     * @param handler handler
     * @param what 标识
     * @param apiName apiName
     */
    public void startRequestThread(String apiName, int what, Handler handler) {
        // Like runRequestAsync, this starts one new thread per call and returns without waiting.
        Thread connectThread = new Thread(new ConnectAidlTask(this, what, handler, apiName));
        connectThread.start();
    }

    /**
     * Puts the string in Message.obj under the given what code; with a null handler the data is
     * only logged.
     */
    public void sendToHandler(String data, Handler handler, int what) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            message.obj = data;
            handler.sendMessage(message);
        } else {
            LogC.e(TAG, "doRequestExit handle is null", false);
        }
    }

    /**
     * True only when packageName equals the wallet package ignoring case and its signature digest
     * matches one of the two constants. A different package fails even if its signature matches.
     */
    public boolean checkWalletSignature(String packageName) {
        String signHash = CommonUtils2.getPackageSignatureHash(context, packageName);
        return PACKAGE_NAME.equalsIgnoreCase(packageName) && (DES_WALLET_SIGNATURE.equalsIgnoreCase(signHash)
            || DES_WALLET_SIGNATURE_1.equalsIgnoreCase(signHash));
    }

    /**
     * Binds with an explicit component and action in the wallet package; BIND_AUTO_CREATE lets the
     * system start the service. A true result means the bind request was accepted, not that the
     * stub is connected yet.
     */
    public boolean bindPayService() {
        String logMessage = "bindService mContext is null ";
        if (context != null) {
            try {
                boolean bindResult = false;
                Intent intent = new Intent();
                intent.setPackage(PACKAGE_NAME);
                intent.setAction(JSB_SERVICE_INTENT_ACTION);
                ComponentName componentName = new ComponentName(PACKAGE_NAME, JSB_SERVICE_NAME);
                intent.setComponent(componentName);
                bindResult = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                LogC.i(TAG, "bindService bindResult " + bindResult, false);
                return bindResult;
            } catch (IllegalArgumentException ex) {
                LogC.e(TAG, "bindService IllegalArgumentException", false);
                logMessage = "bindService failure";
            }
        }
        LogC.e(TAG, logMessage, false);
        return false;
    }

    /**
     * Double-checked on LOCK so that concurrent callers do not each start a bind, and the inner
     * check covers a stub set while waiting for the lock. Returns true if the stub is set, a bind
     * was accepted or the empty activity started; it never waits for the connection.
     */
    public boolean ensureBound(int what, Handler handler) {
        if (petalPayService == null) {
            synchronized (LOCK) {
                if (petalPayService == null) {
                    LogC.i(TAG, "need to connect and bind", false);
                    if (bindPayService()) {
                        return true;
                    }
                    // Fallback when the bind is refused. If the activity cannot be started either,
                    // the handler gets {"statusCode":"-1"} under the given what, and the method
                    // returns false.
                    if (!startEmptyActivity()) {
                        LogC.e(TAG, "bindService failed", false);
                        sendToHandler(toStatusJson("-1"), handler, what);
                        return false;
                    } else {
                        LogC.i(TAG, "find service page", false);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Always yields {"sysFlag":"android"}.
     */
    public String buildCommonParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysFlag", APP_FLAG);
        return CommonUtils2.toJsonString(map);
    }

    /**
     * Builds a one-key JSON object: "-1" gives {"statusCode":"-1"}. A JSONException is logged, and
     * the result is then {}.
     */
    public static String toStatusJson(String statusCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_RESULT_CODE, statusCode);
        } catch (JSONException e) {
            LogC.e(TAG, "JSONException : " + e.getMessage(), false);
        }
        return jsonObject.toString();
    }

    /**
     * Returns true only when an activity for the action was resolved in the wallet package and
     * then started.
     */
    public boolean startEmptyActivity() {
        Intent intent = new Intent();
        intent.setPackage(PACKAGE_NAME);
        intent.setAction(SP_PETALPAY_EMPTYACTIVITY);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. After
        // attachContext the context is the application context, so the flag is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogC.i(TAG, "context instance is application", false);
        }
        if (null == context) {
            LogC.e(TAG, "mContext is null", false);
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // resolveActivity returns null when nothing handles the intent, so startActivity runs only
        // for a resolved target; an ActivityNotFoundException still maps to false.
        ResolveInfo info = pm.resolveActivity(intent, 0);
        if (info != null) {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException actNotFound) {
                LogC.i(TAG, "empty activity not found", false);
                return false;
            }
        }
        LogC.i(TAG, "empty activity not found", false);
        return false;
    }

    /**
     * Holder idiom: INSTANCE is created when the JVM first initializes this class, which happens
     * once under its class-init lock.
     */
    public static class PayServiceHolder {
        public static final PayService INSTANCE = new PayService();

        public static PayService getInstance() {
            return INSTANCE;
        }
    }
}
