/*
 * Deletes a shield applet by sending a request string to a bound remote service in another
 * package, and retries deletes that fail. The constructor starts a dedicated HandlerThread, builds
 * MobileDelHandler on its looper, and then binds. postDeleteApplet queues doDeleteApplet on that
 * thread. doDeleteApplet runs requestDeleteApplet's checks and passes a nonzero code, a
 * RemoteException or the later IUPCallback result to notifyCallback. Connection state lives in
 * connected and service; the ServiceConnection callbacks set them, and the handler mirrors them
 * through MSG_CONNECTED, MSG_DISCONNECTED and MSG_INIT, rebinding after a disconnect.
 */
package com.huawei.wallet.nfc.bankcard.shield.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialBankCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.shield.response.MobileShieldDelResponse;
import com.huawei.wallet.nfc.bankcard.shield.task.callback.MobileShieldDelCallBack;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.unionpay.mobilekeyservice.IUPCallback;
import com.unionpay.mobilekeyservice.IUPMobileSpecificService;
import com.unionpay.mobilekeyservice.IUPProgressCallback;

import java.util.Locale;

/**
 * 接触式卡，遮罩应用的本地删除实现类
 *
 */
public class MobileShieldDelOperate {

    public static final String TAG = "MobileShieldDelOperate";

    /** 删除请求的RequestID * */
    public static final String appletAid = "10018";

    /** 银联Service Action * */
    public static final String unionPayServiceAction = "com.unionpay.mobilekeyservice.UPMobileSpecificService";

    /** 银联Package Name * */
    public static final String unionPayPackageName = "com.unionpay.mobilekeyservice";

    /**
     * Posted by onServiceDisconnected; the handler then clears connected and calls
     * bindShieldService to rebind.
     */
    public static final int MSG_DISCONNECTED = 1;
    /**
     * Posted once onServiceConnected has a non-null service; the handler sets connected again on
     * its own thread.
     */
    public static final int MSG_CONNECTED = 2;
    /**
     * Posted when initServiceConnection first creates the connection; the handler clears connected
     * and runs bindShieldService on the handler thread.
     */
    public static final int MSG_INIT = 3;

    /** 最大重试次数 * */
    public static final int maxRetryCount = 3;

    /** 是否连接服务 * */
    public boolean connected;

    /** 重试总次数 * */
    public int operateCount;

    /**
     * Created lazily by initServiceConnection and never reset in this class, so every bindService
     * call reuses the same connection object.
     */
    public ServiceConnection serviceConnection;

    /**
     * Set from the binder in onServiceConnected and cleared in onServiceDisconnected;
     * requestDeleteApplet copies it to a local before use.
     */
    public IUPMobileSpecificService service;

    /**
     * Set to a MyMobileShieldDelCallBack in the constructor; every result passed to notifyCallback
     * goes through it, and that drives the retries.
     */
    public MobileShieldDelCallBack callback;

    public Context context;

    /**
     * Runs on shield_del_operate_thread, so queued deletes, retries and connection messages are
     * handled one at a time, in queue order.
     */
    public final MobileDelHandler handler;

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile MobileShieldDelOperate instance = null;

    /**
     * Empty array used only as the lock object while the instance is created.
     */
    public static final byte[] instanceLock = new byte[0];

    public MobileShieldDelOperate(Context context) {
        connected = false;
        operateCount = 0;
        this.context = context;
        callback = new MyMobileShieldDelCallBack();
        HandlerThread handlerThread = new HandlerThread("shield_del_operate_thread");
        handlerThread.start();
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // never built without one.
        Looper looper = handlerThread.getLooper();
        handler = new MobileDelHandler(looper);
        // Runs last because it may call initServiceConnection, which posts MSG_INIT to handler, so
        // handler must already exist.
        bindShieldService();
    }

    /**
     * MobileShieldDelOperate 单例获取方法
     *
     * @param context 调用者
     * @return 返回MobileShieldDelOperate实例
     */
    public static MobileShieldDelOperate getInstance(Context context) {
        // The first caller's context is kept; later calls return the same instance and ignore
        // their argument.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new MobileShieldDelOperate(context);
                }
            }
        }
        return instance;
    }

    /**
     * At start-up: when the UnionPay key app is installed, the instance is made and binds its
     * service, so that pushed delete requests (postDeleteApplet) can be served.
     */
    public static void checkAndDelete(Context context) {
        if (context != null && CodeStandardUtil.isAppInstalled(context, unionPayPackageName)) {
            getInstance(context);
        }
    }

    public final boolean bindShieldService() {
        if (context == null) {
            // A null context is replaced with BaseCommonContext.c().b() before any check uses it.
            context = BaseCommonContext.c().b();
        }
        if (!CodeStandardUtil.isAppInstalled(context, unionPayPackageName)) {
            LogC.m(TAG, " bindShieldService connect, app is not install", false);
            return false;
        }
        // The signature string is upper-cased before BankCardUtil.isAppSignRight checks it against the package.
        String appSign = FinancialBankCardUtil.getUnionShieldSign(context).toUpperCase(Locale.getDefault());
        // A signature mismatch also stops the bind and returns false.
        if (!BankCardUtil.isAppSignRight(context, unionPayPackageName, appSign)) {
            LogC.m(TAG, " bindShieldService connect, app sign is error", false);
            return false;
        }
        // The first call builds the connection, which also posts MSG_INIT; the handler thread then
        // calls this method again.
        if (serviceConnection == null) {
            LogC.m(TAG, " bindShieldService connect is null", false);
            initServiceConnection();
        }
        // When already connected, the method returns true without binding. Otherwise it returns
        // bindService's result, where true means the bind was started, not that onServiceConnected
        // has run yet.
        if (!connected) {
            LogC.m(TAG, " bindShieldService isConnected is false", false);
            if (context == null) {
                LogC.j(TAG, " bindShieldService context is null", false);
                return false;
            }
            Intent unionPayIntent = new Intent(unionPayServiceAction);
            SafeIntent safeIntent = new SafeIntent(unionPayIntent);
            safeIntent.setPackage(unionPayPackageName);
            return context.bindService(safeIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        return true;
    }

    /**
     * Joins the values as given, for example requestId "10018", ssid "s1" and sign "g1" give
     * "RequestID=10018&Ssid=s1&Sign=g1".
     */
    public final String buildRequestString(String requestId, String ssid, String sign) {
        return MobileShieldDelResponse.requestIdKey + MobileShieldDelResponse.equalsSymbol + requestId
                + MobileShieldDelResponse.ampersandSymbol + MobileShieldDelResponse.ssidKey
                + MobileShieldDelResponse.equalsSymbol + ssid + MobileShieldDelResponse.ampersandSymbol
                + MobileShieldDelResponse.signKey + MobileShieldDelResponse.equalsSymbol + sign;
    }

    /**
     * All failures and results reach the retry logic here, either from doDeleteApplet on the
     * handler thread or from the IUPCallback stub on a binder thread.
     */
    public final void notifyCallback(int resultCode, String msg, String ssid, String sign) {
        if (callback != null) {
            callback.onDeleteResult(resultCode, msg, ssid, sign);
        }
    }

    /**
     * 异步删除应用页面调用接口
     *
     * @param ssid 应用ssid
     * @param sign sign串
     */
    public void postDeleteApplet(final String ssid, final String sign) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                doDeleteApplet(ssid, sign);
            }
        };
        // Queued on the handler thread, so this entry point never makes the remote call on the
        // caller's thread.
        handler.post(runnable);
    }

    public final void doDeleteApplet(String ssid, String sign) {
        // An empty ssid or sign, or no connection, returns without calling notifyCallback, so no
        // retry is scheduled and the request is dropped.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(sign)) {
            return;
        }
        if (!connected) {
            return;
        }
        try {
            int ret = requestDeleteApplet(appletAid, ssid, sign);
            // A zero return only means the request was accepted, and the final outcome arrives
            // later through the IUPCallback stub. A nonzero code is reported at once and counts as
            // a failure.
            if (ret != MobileShieldDelResponse.resultSuccess) {
                notifyCallback(ret, "IUPMobileSpecificService deal error", ssid, sign);
            }
        } catch (RemoteException exception) {
            LogC.j(TAG, "doDeleteApplet RemoteException", false);
            // A RemoteException is reported as -1, which the callback also counts as a failure.
            notifyCallback(MobileShieldDelResponse.errorCodeMinus1, "IUPMobileSpecificService disconnected", ssid, sign);
        }
    }

    /**
     * Reads the last five characters of error as an int. For example, "E30001" gives 30001, "1234"
     * is too short and gives -999, and a non-numeric tail such as "ABCDE" also falls back to -999.
     */
    public final int parseErrorCode(String error) {
        if (TextUtils.isEmpty(error)) {
            return MobileShieldDelResponse.errorCodeMinus999;
        }
        if (error.length() < 5) {
            return MobileShieldDelResponse.errorCodeMinus999;
        }
        int length = error.length();
        String substring = error.substring(length - 5, length);
        int errorCode = MobileShieldDelResponse.errorCodeMinus999;
        try {
            errorCode = Integer.parseInt(substring);
        } catch (NumberFormatException exception) {
            LogC.m(TAG, "getErrorCode|NumberFormatException", false);
        }
        return errorCode;
    }

    public final void initServiceConnection() {
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public synchronized void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    service = IUPMobileSpecificService.Stub.asInterface(iBinder);
                    // A null interface leaves connected false, so deletes are still refused.
                    if (service == null) {
                        return;
                    }
                    connected = true;
                    handler.sendEmptyMessage(MSG_CONNECTED);
                }

                @Override
                public synchronized void onServiceDisconnected(ComponentName componentName) {
                    connected = false;
                    service = null;
                    // The rebind is not done here but on the handler thread, through
                    // MSG_DISCONNECTED.
                    handler.sendEmptyMessage(MSG_DISCONNECTED);
                }
            };
            // Posted only when the connection object is first created.
            handler.sendEmptyMessage(MSG_INIT);
        }
    }

    /**
     * Checks run in a fixed order and the first failure returns its code: package missing -13,
     * signature mismatch -999, LicenseCommonUtil.o() false 10012, empty ssid or sign -5, not
     * connected or no service -1. Otherwise the service's own return code is passed back.
     */
    public final int requestDeleteApplet(String aid, final String ssid, final String sign) throws RemoteException {
        if (!CodeStandardUtil.isAppInstalled(context, unionPayPackageName)) {
            return MobileShieldDelResponse.errorCodeMinus13;
        }

        String appSign = FinancialBankCardUtil.getUnionShieldSign(context).toUpperCase(Locale.getDefault());
        if (!BankCardUtil.isAppSignRight(context, unionPayPackageName, appSign)) {
            return MobileShieldDelResponse.errorCodeMinus999;
        }
        if (!LicenseCommonUtil.o()) {
            return MobileShieldDelResponse.errorCode10012;
        }

        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(sign)) {
            return MobileShieldDelResponse.errorCodeMinus5;
        }

        if (!connected) {
            return MobileShieldDelResponse.errorCodeMinus1;
        }

        // Read once into a local, so an onServiceDisconnected that nulls the field cannot cause a
        // NullPointerException between the check and the call.
        IUPMobileSpecificService mobileService = service;
        if (mobileService == null) {
            return MobileShieldDelResponse.errorCodeMinus1;
        }

        return mobileService.request(buildRequestString(aid, ssid, sign), new IUPCallback.Stub() {
            @Override
            public void onError(String error, String msg) throws RemoteException {
                LogC.m(TAG, "IUPCallback onError errorCode=" + error + " errorDesc=" + msg, false);
                // parseErrorCode keeps a five-digit tail of the error string and turns anything
                // else into -999 before the retry logic sees it.
                notifyCallback(parseErrorCode(error), msg, ssid, sign);
            }

            @Override
            public void onResult(String result) throws RemoteException {
                LogC.m(TAG, "IUPCallback onResult OK", false);
                // A success reaching the callback resets operateCount.
                notifyCallback(MobileShieldDelResponse.resultSuccess, result, ssid, sign);
            }
        }, new IUPProgressCallback.Stub() {
            @Override
            public void onProgress(int value) throws RemoteException {
                // Progress is only logged and does not affect the result.
                LogC.m(TAG, "IUPCallback onProgress=" + value, false);
            }
        });
    }

    /**
     * operateCount is shared by all ssid and sign pairs, and a success resets it to 0.
     * Starting from 0, failures 1 to 3 each repost the request. The fourth failure resets the
     * count to 0 without reposting, so a request gets at most four attempts.
     */
    public class MyMobileShieldDelCallBack implements MobileShieldDelCallBack {
        private MyMobileShieldDelCallBack() {
        }

        @Override
        public void onDeleteResult(int resultCode, String msg, String ssid, String sign) {
            LogC.m(TAG, "MobileShieldDelCallBack resultCode =" + resultCode + " msg=" + msg, false);
            synchronized (this) {
                if (resultCode != MobileShieldDelResponse.resultCodeZero) {
                    operateCount++;
                    if (operateCount <= maxRetryCount) {
                        LogC.m(TAG, "MobileShieldDelOperate operate count = " + operateCount, false);
                        // The retry goes back through postDeleteApplet, so it waits behind
                        // anything already queued on the handler thread.
                        postDeleteApplet(ssid, sign);
                    } else {
                        operateCount = 0;
                    }
                } else {
                    operateCount = 0;
                }
            }
        }
    }

    public class MobileDelHandler extends Handler {
        public MobileDelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }
            // Each case updates connected on the handler thread. The disconnect and init cases
            // then rebind through bindShieldService and log whether bindService was started.
            switch (message.what) {
                case MSG_DISCONNECTED:
                    LogC.m(TAG, " disconnected", false);
                    connected = false;
                    LogC.m(TAG, " bindShieldService disconnect:" + bindShieldService(), false);
                    return;
                case MSG_CONNECTED:
                    LogC.m(TAG, " connected", false);
                    connected = true;
                    return;
                case MSG_INIT:
                    LogC.m(TAG, " init connection", false);
                    connected = false;
                    LogC.m(TAG, " bindShieldService init:" + bindShieldService(), false);
                    return;
                // Any other what value is passed to Handler and clears connected.
                default:
                    LogC.m(TAG, "  default", false);
                    super.handleMessage(message);
                    connected = false;
                    return;
            }
        }
    }
}
