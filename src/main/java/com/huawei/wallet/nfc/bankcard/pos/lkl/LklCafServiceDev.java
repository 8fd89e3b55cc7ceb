/*
 * Manages one bound connection to the external POS payment service and the remote calls made
 * through it. Binding is asynchronous. bindService fetches the expected digest through
 * MobilePosUtil, and bindServiceChecked then checks the installed app's signature and that the
 * intent resolves to exactly one matching service before binding. The inner connection stores the
 * binder and reports to the pending listener. A non-null cafPayService is the only sign of being
 * bound, read by isBound, init and getDeviceId; unbind clears it together with the connection and
 * the listener. Error codes are "-1" for not bound, "-2" for bind or install failure and "-3" for
 * a remote error.
 */
package com.huawei.wallet.nfc.bankcard.pos.lkl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.filedownload.unionpay.listener.UnionpayInfoCallback;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.pos.util.MobilePosUtil;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.fenvetix.pos.cafSdk.InitResultListener;
import com.fenvetix.pos.cafSdk.LklCafAIDLPaymentService;

import java.util.List;

public class LklCafServiceDev {
    public static final String DEVICE_ID_KEY = "device_id";
    public static final String ERROR_CODE_FAIL = "-2";
    public static final String ERROR_CODE_NOT_BOUND = "-1";
    public static final String ERROR_CODE_REMOTE = "-3";
    public static final String NOT_BOUND_MESSAGE = "the cafAidlPayService is not bind";
    public static final String TAG = "LklCafServiceDev";
    public static final String SERVICE_ACTION = "com.fenvetix.pos.cafService.LklCafService";

    /**
     * Binder proxy for the remote service. It is set only in onServiceConnected and cleared on
     * disconnect or unbind.
     */
    public LklCafAIDLPaymentService cafPayService;

    /**
     * The current connection, kept so that a rebind can unbind the previous one and unbind can
     * release it.
     */
    public CafPayServiceConnection connection;

    /**
     * Pending bind callback. The connection callbacks report to it and then set it to null, so
     * they notify it at most once.
     */
    public ILKLListener listener;

    /**
     * An inner class, so its callbacks can write the outer fields; the private constructor limits
     * creation to the outer class.
     */
    public class CafPayServiceConnection implements ServiceConnection {
        private CafPayServiceConnection() {
        }

        /**
         * Converts the binder to the service interface before notifying, so the listener can call
         * init right away. The empty Bundle carries no data.
         */
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogC.info(LklCafServiceDev.TAG, "===========onServiceConnected=======");
            LklCafServiceDev.this.cafPayService = LklCafAIDLPaymentService.Stub.asInterface(iBinder);
            if (LklCafServiceDev.this.listener != null) {
                LklCafServiceDev.this.listener.onSuccess(new Bundle());
                LklCafServiceDev.this.listener = null;
            }
        }

        /**
         * Clearing the proxy first makes isBound false, so the next init or pay binds again. A
         * listener still waiting for the bind is failed with a fixed code and message.
         */
        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
            LklCafServiceDev.this.cafPayService = null;
            LogC.info(LklCafServiceDev.TAG, "===========onServiceDisconnected=======");
            if (LklCafServiceDev.this.listener != null) {
                LklCafServiceDev.this.listener.onFail("CA00C1", "拉卡拉控件断开连接");
                LklCafServiceDev.this.listener = null;
            }
        }
    }

    /**
     * Stores the listener before binding so that onServiceConnected can report to it. When already
     * bound, it succeeds at once and clears the listener; otherwise binding continues
     * asynchronously through fetchPosApkAndBind.
     */
    public void bindService(Context context, ILKLListener lklListener) {
        this.listener = lklListener;
        if (this.cafPayService == null) {
            fetchPosApkAndBind(context, lklListener);
        } else {
            LogC.info(TAG, "bindService cafAidlPayService has bind");
            lklListener.onSuccess(new Bundle());
            this.listener = null;
        }
    }

    /**
     * Expects posDigest from fetchPosApkInfo. A wrong signature or a service that cannot be
     * resolved fails with "-2" before any bind is attempted.
     */
    public final void bindServiceChecked(Context context, String posDigest, ILKLListener lklListener) {
        if (!checkSign(context, posDigest)) {
            LogC.error(TAG, "bindService checkSign filed");
            lklListener.onFail("-2", context.getString(R.string.huaweipay_apkSign_iswrong));
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage("com.fenvetix.pos.cafservice");
        if (!checkIntent(context, intent)) {
            LogC.error(TAG, "bindService lkl pos no install");
            lklListener.onFail("-2", "lkl pos no install");
            return;
        }
        // Drops any earlier connection so that only one stays registered with the system.
        if (this.connection != null) {
            context.unbindService(this.connection);
        }
        this.connection = new CafPayServiceConnection();
        LogC.info(TAG, "bindService start bind");
        // When bindService returns false, no connection callback will follow, so the failure has
        // to be reported here.
        if (!context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
            lklListener.onFail("-2", "lkl pos bindService error");
        }
    }

    // Accepts the intent only if exactly one service resolves and it matches the expected package and action.
    public final boolean checkIntent(Context context, Intent intent) {
        // Flags of 0 list every service that answers the action inside the target package; more
        // than one match is refused.
        PackageManager pm = context.getPackageManager();
        boolean isMatched = false;
        List<ResolveInfo> resolveInfoList = pm.queryIntentServices(intent, 0);
        if (Util.isListEmpty(resolveInfoList)) {
            LogC.error(TAG, "checkIntent resolveInfoList is null or empty");
            return false;
        } else if (resolveInfoList.size() != 1) {
            LogC.error(TAG, "checkIntent resolveInfoList size != 1");
            return false;
        } else {
            ResolveInfo info = resolveInfoList.get(0);
            // The resolved service's class name is compared with the action, so the service class
            // must be named exactly like SERVICE_ACTION and must sit in the package set on the
            // intent.
            if (TextUtils.equals(intent.getPackage(), info.serviceInfo.packageName) && TextUtils.equals(intent.getAction(), info.serviceInfo.name)) {
                isMatched = true;
            }
            LogC.info(TAG, "checkIntent resolveInfo result: " + isMatched);
            return isMatched;
        }
    }

    // Compares the digest of the installed POS app's signature with the expected one.
    public final boolean checkSign(Context context, String posDigest) {
        // A missing package leaves packageInfo null and gives false. Only the first signature is
        // hashed, in its character-string form.
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo("com.fenvetix.pos.cafservice", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            LogC.error(TAG, "checkSign NameNotFoundException");
        }
        if (packageInfo == null) {
            return false;
        }
        return TextUtils.equals(SHA_256.encrypt(packageInfo.signatures[0].toCharsString(), null), posDigest);
    }

    /**
     * Returns "" when not bound. Remote failures reach the caller as RemoteException.
     */
    public final String getDeviceId() throws RemoteException {
        LklCafAIDLPaymentService lklCafAIDLPaymentService = this.cafPayService;
        if (lklCafAIDLPaymentService != null) {
            return lklCafAIDLPaymentService.getDeviceId();
        }
        return "";
    }

    /**
     * Fetches the digest asynchronously and binds only once it arrives. Every fetch error is
     * reported as "-2" with a not-installed message, so to the listener it looks the same as a
     * missing app.
     */
    public final void fetchPosApkAndBind(final Context context, final ILKLListener lklListener) {
        MobilePosUtil.fetchPosApkInfo("com.fenvetix.pos.cafservice", new UnionpayInfoCallback() {
            @Override // com.huawei.nfc.carrera.logic.filedownload.unionpay.listener.UnionpayInfoCallback
            public void onInfoResult(String posInfo, String posDigest) {
                LklCafServiceDev.this.bindServiceChecked(context, posDigest, lklListener);
            }

            @Override // com.huawei.nfc.carrera.logic.filedownload.unionpay.listener.UnionpayInfoCallback
            public void onInfoError(int errorCode, String errorMsg) {
                lklListener.onFail("-2", "lkl pos no install");
            }
        });
    }

    /**
     * Runs the remote init with the caller's bundle. On success the listener gets a Bundle holding
     * the device id under DEVICE_ID_KEY, read through a second remote call. If not bound it fails
     * with "-1"; if the call cannot be sent it fails with "-3"; a remote failure passes on the
     * service's own code and message.
     */
    public void init(Bundle bundle, final ILKLListener lklListener) {
        LklCafAIDLPaymentService lklCafAIDLPaymentService = this.cafPayService;
        if (lklCafAIDLPaymentService != null) {
            try {
                lklCafAIDLPaymentService.init(bundle, new InitResultListener.Stub() {
                    @Override // com.fenvetix.pos.cafSdk.InitResultListener
                    public void onFail(String code, String errMsg) throws RemoteException {
                        LogC.error(LklCafServiceDev.TAG, "init onFail: " + code + " errMsg: " + errMsg);
                        lklListener.onFail(code, errMsg);
                    }

                    @Override // com.fenvetix.pos.cafSdk.InitResultListener
                    public void onSuccess() throws RemoteException {
                        LogC.info(LklCafServiceDev.TAG, "init onSuccess");
                        Bundle bundle = new Bundle();
                        bundle.putString(LklCafServiceDev.DEVICE_ID_KEY, LklCafServiceDev.this.getDeviceId());
                        lklListener.onSuccess(bundle);
                    }
                });
            } catch (RemoteException remoteException) {
                LogC.error(TAG, "init RemoteException");
                lklListener.onFail("-3", remoteException.getMessage());
            }
        } else {
            lklListener.onFail("-1", NOT_BOUND_MESSAGE);
        }
    }

    /**
     * Disconnects through the remote interface first, while the binder is still usable, and then
     * unbinds. A RemoteException from disconnect is logged and cleanup continues, so afterwards
     * isBound is false either way.
     */
    public void unbind(Context context) {
        if (this.cafPayService != null) {
            try {
                LogC.info(TAG, "unBindService unInit");
                this.cafPayService.disconnect();
            } catch (RemoteException e) {
                LogC.error(TAG, "UnBindService unInit error");
            }
            this.cafPayService = null;
        }
        if (this.connection != null) {
            LogC.info(TAG, "unBindService unbind");
            context.unbindService(this.connection);
            this.connection = null;
        }
        this.listener = null;
    }

    public boolean isBound() {
        return this.cafPayService != null;
    }
}
