/*
 * Binds to the wallet's payment AIDL service and dispatches named API calls through it. init
 * stores the application context and binds on a pool thread. requestScene and requestAsync queue
 * PayStartTask and PayRequestTask on the same pool, and those tasks rely on ensureServiceBound and
 * invokeApi. The ServiceConnection accepts a binder only from the expected component and package,
 * publishes it in petalIapService, and calls notifyAll on LOCK to wake waiting threads.
 */
package com.huawei.petalpayprepaysdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.petalpay.aidl.IPetalIapService;
import com.huawei.petalpay.aidl.PayState;
import com.huawei.petalpay.aidl.PetalPayReq;
import com.huawei.petalpay.aidl.PetalPayResp;
import com.huawei.petalpayprepaysdk.api.ResultCallback;
import com.huawei.secure.android.common.sign.HiPkgSignManager;

public class PayService {
    /**
     * A static monitor shared by binding and by both connection callbacks; every write of
     * petalIapService happens while holding it.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile so the unlocked null check in ensureServiceBound sees a binder published by
     * onServiceConnected.
     */
    public volatile IPetalIapService petalIapService;

    /**
     * This class never assigns the handler, so message 102 on disconnect is sent only if it has
     * been set from outside.
     */
    public Handler handler;

    /**
     * Set by init. bindWalletService, startWalletEmptyActivity and adapterForThirdPartyPhone all
     * return early while it is null, so init must run before any binding.
     */
    public Context context;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PayUtils.logInfo("PayService", "onServiceConnected ", false);
            synchronized (LOCK) {
                // Both the component class name and the package check must pass. On a mismatch the
                // field is left unchanged and no waiter is woken.
                if ("com.huawei.petalpay.aidl.PetalIapService".equals(name.getClassName())
                        && isWalletPackageValid(PayService.this, name.getPackageName())) {
                    petalIapService = IPetalIapService.Stub.asInterface(service);
                    LOCK.notifyAll();
                } else {
                    LogUtil2.logError("PayService", "PackageName or PrintCert is not match", null, false);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil2.logError("PayService", "onServiceDisconnected ", null, false);
            synchronized (LOCK) {
                // Clearing the field makes the next ensureServiceBound call bind again. notifyAll
                // wakes any thread waiting on LOCK.
                petalIapService = null;
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = 102;
                    handler.sendMessage(message);
                }
                LOCK.notifyAll();
            }
        }
    };

    public static class PayServiceHolder {
        public static final PayService instance = new PayService();
    }

    /**
     * get instance of PayService
     *
     * @return instance of PayService
     */
    public static synchronized PayService getInstance() {
        return PayServiceHolder.instance;
    }

    /**
     * init bind service
     *
     * @param context context
     */
    public void init(final Context context) {
        // Only the application context is kept, so the singleton holds no Activity, and binding
        // runs on a pool thread rather than the caller's.
        this.context = context.getApplicationContext();
        ThreadPoolManager2 threadPoolManager = ThreadPoolManager2.ThreadPoolHolder.instance;
        Runnable bindServiceRunnable = new Runnable() {
            @Override
            public void run() {
                bindWalletService();
            }
        };
        threadPoolManager.executor.execute(bindServiceRunnable);
    }

    /**
     * requestScene
     *
     * @param data data
     * @param requestCode requestCode
     * @param handlerIn handlerIn
     */
    public void requestScene(Bundle data, int requestCode, Handler handlerIn) {
        // The scene type comes from the bundle key "sceneType" and goes to the task along with the
        // handler that receives its result. A null bundle throws here.
        String sceneType = data.getString("sceneType");
        PayStartTask payStartTask = new PayStartTask(this, requestCode, handlerIn, data, sceneType);
        ThreadPoolManager2 threadPoolManager = ThreadPoolManager2.ThreadPoolHolder.instance;
        threadPoolManager.executor.execute(payStartTask);
    }

    /**
     * requestAsync
     *
     * @param apiName apiName
     * @param req req
     * @param callback callback
     */
    public void requestAsync(String apiName, final PetalPayReq req, final ResultCallback callback) {
        // The result reaches the caller through callback from the queued task, not as a return
        // value.
        PayRequestTask task = new PayRequestTask(this, 3, apiName, req, callback);
        ThreadPoolManager2 threadPoolManager = ThreadPoolManager2.ThreadPoolHolder.instance;
        threadPoolManager.executor.execute(task);
    }

    /**
     * Uses double-checked locking: the first null check skips LOCK once connected, and the second,
     * under LOCK, stops two threads binding at once. A true result only means binding was
     * requested or the wallet's empty activity was launched. The binder arrives later through
     * onServiceConnected, so petalIapService may still be null on return. The method returns false
     * only when both attempts fail, after sending payState to the handler under requestCode.
     */
    public static boolean ensureServiceBound(PayService payService, int requestCode, Handler handler, PayState payState) {
        if (payService.petalIapService == null) {
            synchronized (LOCK) {
                if (payService.petalIapService == null) {
                    PayUtils.logInfo("PayService", "need to connect and bind", false);
                    boolean isBind = payService.bindWalletService();
                    if (!isBind) {
                        boolean isFindSafeBrowser = payService.startWalletEmptyActivity();
                        if (!isFindSafeBrowser) {
                            LogUtil2.logError("PayService", "bindService failed", null, false);
                            payService.sendExitResult(payState, handler, requestCode);
                            return false;
                        } else {
                            PayUtils.logInfo("PayService", "find service page", false);
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Maps apiName to the matching remote method. An empty name, an unbound service or an unknown
     * name all yield null, and a RemoteException from the binder propagates to the caller.
     */
    public static PetalPayResp invokeApi(PayService payService, String apiName, PetalPayReq petalPayReq) throws RemoteException {
        if (TextUtils.isEmpty(apiName) || payService.petalIapService == null) {
            LogUtil2.logError("PayService", "obtainPetalPayResp but apiName is empty, or mIPetalIapService null", null, false);
            return null;
        }

        switch (apiName) {
            case "getPaymentList":
                PayUtils.logInfo("PayService", "start getPaymentList", false);
                return payService.petalIapService.getPaymentList(petalPayReq);
            case "queryHwAccountInfo":
                PayUtils.logInfo("PayService", "start queryHwAccountInfo", false);
                return payService.petalIapService.queryHwAccountInfo(petalPayReq);
            case "queryUserStatusInfo":
                PayUtils.logInfo("PayService", "start queryUserStatusInfo", false);
                return payService.petalIapService.queryUserStatusInfo(petalPayReq);
            case "authAssignUnionPay":
                PayUtils.logInfo("PayService", "start authAssignUnionPay", false);
                return payService.petalIapService.authAssignUnionPay(petalPayReq);
            case "setPassWord":
                PayUtils.logInfo("PayService", "start setPassWord", false);
                return payService.petalIapService.setPassWord(petalPayReq);
            case "checkThirdPayList":
                PayUtils.logInfo("PayService", "start checkThirdPayList", false);
                return payService.petalIapService.checkThirdPayList(petalPayReq);
            case "getBindCardList":
                PayUtils.logInfo("PayService", "start getBindCardList", false);
                return payService.petalIapService.getBindCardList(petalPayReq);
            case "queryCardBinInfo":
                PayUtils.logInfo("PayService", "start queryCardBinInfo", false);
                return payService.petalIapService.queryCardBinInfo(petalPayReq);
            case "queryUnionSupportBankList":
                PayUtils.logInfo("PayService", "start queryUnionSupportBankList", false);
                return payService.petalIapService.queryUnionSupportBankList(petalPayReq);
            case "bindCard":
                PayUtils.logInfo("PayService", "start bindCard", false);
                return payService.petalIapService.bindCard(petalPayReq);
            case "bindUnionPayCard":
                PayUtils.logInfo("PayService", "start bindUnionPayCard", false);
                return payService.petalIapService.bindUnionPayCard(petalPayReq);
            case "unBindBankCard":
                PayUtils.logInfo("PayService", "start unBindBankCard", false);
                return payService.petalIapService.unBindBankCard(petalPayReq);
            case "getDeviceId":
                PayUtils.logInfo("PayService", "start getDeviceId", false);
                // This remote call takes no request, so petalPayReq is ignored.
                return payService.petalIapService.getDeviceId();
            default:
                return null;
        }
    }

    /**
     * The service must come from the wallet package signed with one of the known certificates.
     */
    public static boolean isWalletPackageValid(PayService payService, String packageName) {
        String signature = HiPkgSignManager.i(payService.context, packageName);
        return "com.huawei.wallet".equalsIgnoreCase(packageName)
                && ("0FC9AAAA2FC794154883CD65CBE82C42CBE225A4A944F6B9BBCF4DD86FB7E08A".equalsIgnoreCase(signature)
                || "B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05".equalsIgnoreCase(signature));
    }

    /**
     * On Meizu devices the wallet service is started in the foreground before binding.
     */
    public final void adapterForThirdPartyPhone(Intent intent) {
        if (!"Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        if (context == null) {
            LogUtil2.logError("PayService", "adapterForThirdPartyPhone mContext is null", null, false);
            return;
        }
        PayUtils.logInfo("PayService", "adapter for meizu enter", false);
        PayManager.PayAvailability success = PayManager.PayAvailability.SUCCESS;
        PayManager payManager;
        synchronized (PayManager.class) {
            payManager = PayManager.PayManagerHolder.instance;
        }
        // Any result other than SUCCESS for level 4, including NOT_INSTALLED, skips the foreground
        // start and leaves only the normal bind.
        if (!success.equals(payManager.checkPayAvailability(context, 4))) {
            LogUtil2.logError("PayService", "wallet api level is low", null, false);
            return;
        }
        context.startForegroundService(intent);
    }

    /**
     * Builds an explicit intent naming the wallet package, action and service class, then binds
     * with BIND_AUTO_CREATE so the service is created if it is not running. The returned value
     * only says whether the bind request was accepted. Any exception is logged by type and turns
     * into false.
     */
    public final boolean bindWalletService() {
        String errorMessage = "bindService throwable";
        try {
            Intent intent = new Intent();
            intent.setPackage("com.huawei.wallet");
            intent.setAction("com.huawei.petalpay.aidl.IPetalIapService");
            intent.setComponent(new ComponentName("com.huawei.wallet", "com.huawei.petalpay.aidl.PetalIapService"));
            // This runs before the bind and checks context on its own, so a null context is logged
            // by both methods.
            adapterForThirdPartyPhone(intent);
            Context appContext = this.context;
            if (appContext == null) {
                LogUtil2.logError("PayService", "bindService mContext is null", null, false);
                return false;
            }
            boolean bindResult = appContext.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            PayUtils.logInfo("PayService", "bindService bindResult " + bindResult, false);
            return bindResult;
        } catch (IllegalArgumentException e) {
            errorMessage = "bindService IllegalArgumentException";
        } catch (SecurityException e) {
            errorMessage = "bindService SecurityException";
        } catch (Throwable e) {
            // keeps the generic message
        }
        LogUtil2.logError("PayService", errorMessage, null, false);
        LogUtil2.logError("PayService", "bindService failure", null, false);
        return false;
    }

    /**
     * The message's what is requestCode and its obj is payState, so the handler tells requests
     * apart by code. Without a handler the result is only logged.
     */
    public final void sendExitResult(PayState payState, Handler handler, int requestCode) {
        if (handler != null) {
            Message message = handler.obtainMessage(requestCode);
            message.obj = payState;
            handler.sendMessage(message);
        } else {
            LogUtil2.logError("PayService", "doRequestExit handle is null", null, false);
        }
    }

    /**
     * Fallback when binding fails: launches the wallet's empty activity by action. It returns true
     * only if the intent resolves and the activity starts.
     */
    public final boolean startWalletEmptyActivity() {
        if (context == null) {
            LogUtil2.logError("PayService", "startWalletEmpty mContext is null", null, false);
            return false;
        }
        Intent intent = new Intent();
        intent.setPackage("com.huawei.wallet");
        intent.setAction("com.huawei.petalpay.action.EMPTYACTIVITY");
        // The stored context is normally the application context, and starting an activity from a
        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PayUtils.logInfo("PayService", "context instance is application", false);
        }
        // resolveActivity is checked first, so an absent activity returns false here. The catch
        // covers a start that still fails to find it.
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                PayUtils.logInfo("PayService", "empty activity not found", false);
                return false;
            }
        }
        PayUtils.logInfo("PayService", "empty activity not found", false);
        return false;
    }

}
