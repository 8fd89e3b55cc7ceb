/*
 * Bound Android service that exposes three binder interfaces, chosen in onBind by the intent
 * action: a general bank and coin-pay API, an online-pay status API and a device-info API. Most
 * binder calls pack their arguments and the caller's callback into a Message and post it to a
 * handler on a dedicated HandlerThread. handleCallbackMessage then dispatches on the what code to
 * HwOpenServiceApi, which answers through the callback. onCreate must run before any binder call
 * is posted, because postMessage drops messages while the handler is null. paramMap is written on
 * binder threads and read later on the handler thread.
 */
package com.huawei.nfc.openapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.openapi.impl.openservice.HwOpenServiceApi;
import com.huawei.nfc.openapi.impl.openservice.HwOpenServiceApiImpl;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.nfc.sdk.service.ICUPOnlinePayCallBackService;
import com.huawei.nfc.sdk.service.ICUPOnlinePayService$Stub;
import com.huawei.nfc.sdk.service.IHwBankOpenService;
import com.huawei.nfc.sdk.service.IHwCallBackService;
import com.huawei.nfc.sdk.service.IHwPayCallBackService;
import com.huawei.nfc.sdk.service.IUMPSOpenCallback;
import com.huawei.nfc.sdk.service.IUMPSOpenService;
import com.huawei.pay.ui.baseactivity.BaseService;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.onlinepay.inter.OnlinePayStatusCallback;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayReportUtil;
import com.huawei.wallet.bankcard.oversea.common.OverseasBankcardCommonCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwBankOpenService extends BaseService {
    public static final String ACTION_OPEN_AIDL_API = "com.huawei.nfc.action.OPEN_AIDL_API";

    public static final String ACTION_OPEN_AIDL_API_PAY = "com.huawei.nfc.action.OPEN_AIDL_API_PAY";

    public static final String ACTION_UMPS_OPEN_AIDL_API = "com.huawei.nfc.action.UMPS_OPEN_AIDL_API";

    /**
     * The MSG_ values are Message.what codes dispatched in handleCallbackMessage; MSG_CODE_9 and
     * MSG_CODE_11 have no case there, so a message with either would reach the default branch and
     * only be logged.
     */
    public static final int MSG_CHECK_STATUS = 4;

    public static final int MSG_CODE_11 = 11;

    public static final int MSG_CODE_9 = 9;

    public static final int MSG_GET_COIN_PAY_CARD_NO = 8;

    public static final int MSG_GET_STATUS = 1;

    public static final int MSG_JUMP_BIND_CARD = 2;

    public static final int MSG_ONLINE_PAY_STATUS = 12;

    public static final int MSG_SIGN_CONTRACT = 10;

    public static final int MSG_START_COIN_PAY = 7;

    public static final int MSG_START_PAY = 3;

    public static final int MSG_UMPS_DEVICE_INFO = 13;

    public static final String TAG = HwBankOpenService.class.getSimpleName();

    /**
     * Bundle key written by startService with the caller's type string and read back by the
     * MSG_GET_STATUS case.
     */
    public static final String EXTRA_EVENT_FLAG = "event_flag";

    /**
     * Stays null until onCreate and is set back to null in onDestroy; every sender checks it, so
     * posts made outside that window are dropped.
     */
    public Handler handler = null;

    public HandlerThread handlerThread;

    /**
     * Assigned in onCreate; it is the target of every operation dispatched from the handler thread
     * and of the synchronous capability checks.
     */
    public HwOpenServiceApi openServiceApi;

    /**
     * Hands the caller's map to the handler thread for the coin-pay messages, which carry no
     * bundle of their own; it holds the map from the most recent startCoinPay or getCoinPayCardNo
     * call.
     */
    public Map<String, Object> paramMap = new HashMap<>();

    /**
     * Each map entry becomes a bundle string under the same key, holding the encrypted
     * value.toString(). For example, {"amount": 100} becomes the key "amount" mapped to
     * encryptAegisPersistentString("100"). A null or empty map yields an empty bundle, which is
     * still posted with the given what code (MSG_START_PAY or MSG_SIGN_CONTRACT).
     */
    public final void startPay(int messageWhat, Map data, final IHwCallBackService callback) {
        LogC.i(TAG, " startPay", false);
        Bundle bundle = new Bundle();
        if (data != null && data.entrySet().size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
                bundle.putString((String) entry.getKey(),
                        CommonAegisAESManager.getInstance().encryptAegisPersistentString(entry.getValue().toString()));
            }
        }
        postMessage(messageWhat, bundle, callback);
    }

    /**
     * The map travels through paramMap, not the message; startCoinPayIfLicensed reads it when
     * MSG_START_COIN_PAY is handled.
     */
    public final void startCoinPay(Map data, final IHwCallBackService callback) {
        LogC.i(TAG, "HwNFCOpenService startCoinPay", false);
        paramMap = data;
        postMessage(MSG_START_COIN_PAY, null, callback);
    }

    /**
     * Called on the handler thread, but the query itself runs on a pool thread. The exact flag
     * "COINPAY" selects the coin-pay card status. Any other value, including null
     * (TextUtils.equals treats null safely), goes to queryBankOpenStatus.
     */
    public final void getStatus(final String eventFlag, final IHwCallBackService callback) throws RemoteException {
        WalletRunnable task = new WalletRunnable() {
            @Override
            public void run() {
                LogC.i(TAG, "cmdGetStatus: event = " + eventFlag);
                if (TextUtils.equals("COINPAY", eventFlag)) {
                    openServiceApi.getCoinPayCardStatus(callback);
                } else {
                    openServiceApi.queryBankOpenStatus(eventFlag, (returnCode, returnData) ->
                            reportStatus(callback, returnCode, returnData));
                }
            }

            // Results from queryBankOpenStatus reach the caller through CupUtil.safeCallResult
            // instead of a direct callback call.
            private void reportStatus(final IHwCallBackService callback, int returnCode, Bundle returnData) {
                LogC.i(TAG, "getStatus: returnCode is " + returnCode);
                CupUtil.safeCallResult(callback, returnCode, returnData);
            }
        };
        // Submitting to the pool lets the handler thread return at once, so a slow status query
        // does not hold up later messages.
        ThreadPoolFactory.executeByType(10010, TAG, "cmdGetStatus", task);
    }

    /**
     * When the agreement is not accepted, this branch only logs, and the caller's callback is
     * never invoked.
     */
    public final void startCoinPayIfLicensed(final IHwCallBackService callback) {
        if (LicenseCommonUtil.isAcceptAgreement()) {
            openServiceApi.getCoinPayStatus(paramMap, callback);
        } else {
            LogC.i(TAG, "startCoinPay not agree license", false);
        }
    }

    public final void getCoinPayCardNo(Map data, final IHwCallBackService callback) {
        LogC.i(TAG, "HwNFCOpenService getCoinPayCardNo", false);
        paramMap = data;
        postMessage(MSG_GET_COIN_PAY_CARD_NO, null, callback);
    }

    /**
     * Fed by both online-pay onResult adapters; they pass 0 when the result bundle is null or
     * lacks "cardNumber".
     */
    public final void reportOnlineCardCount(int cardNumber) {
        HwBankOpenServiceUtils.reportUpSdkEvent("0", "getUnionOnlinePayStatus success," +
                "local card num is " + cardNumber);
    }

    /**
     * Without license acceptance it builds an error result itself. The "errors" field holds the
     * array's string form, so resultStr looks like {"errors":"[{\"errorCode\":\"20004\",...}]"}.
     * If a JSONException occurs, whatever was built so far is still sent.
     */
    public final void queryCoinPayCardNo(final IHwCallBackService callback) {
        if (LicenseCommonUtil.isAcceptAgreement()) {
            openServiceApi.getCoinPayCardNo(paramMap, callback);
        } else {
            JSONObject ret = new JSONObject();
            JSONArray errorArray = new JSONArray();
            JSONObject error = new JSONObject();
            try {
                error.put("errorCode", "20004");
                error.put("errorDesc", "user not agree license");
                errorArray.put(error);
                ret.put("errors", errorArray.toString());
            } catch (JSONException e) {
                LogC.i(TAG, "getCoinPayCardNo JSONException while buildResultStr", false);
            }
            Bundle bundle = new Bundle();
            bundle.putString("resultStr", ret.toString());
            // A null callback means the error result is built but never delivered.
            if (callback != null) {
                try {
                    callback.onResult(2, bundle);
                } catch (RemoteException e2) {
                    LogC.e(TAG, "getCoinStatus RemoteException");
                }
            }
        }
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        LogC.i(TAG, " onBind getAction = " + safeIntent.getAction(), false);
        if (ACTION_OPEN_AIDL_API.equals(safeIntent.getAction())) {
            return bankOpenServiceStub;
        }

        if (TextUtils.equals(ACTION_OPEN_AIDL_API_PAY, safeIntent.getAction())) {
            return cupOnlinePayServiceStub;
        }
        if (TextUtils.equals(ACTION_UMPS_OPEN_AIDL_API, safeIntent.getAction())) {
            return umpsOpenServiceStub;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate() {
        LogC.i(TAG, " onCreate", false);
        super.onCreate();
        HwBankOpenServiceUtils.recordStartTime();
        openServiceApi = HwOpenServiceApiImpl.getInstance(getApplicationContext());
        if (handlerThread == null) {
            handlerThread = new HandlerThread(TAG);
        }
        handlerThread.start();
        if (handler == null) {
            // handleMessage runs on handlerThread, so all dispatched operations run one at a time
            // in posting order.
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    handleCallbackMessage(msg);
                }
            };
        }
    }

    @Override
    public void onDestroy() {
        LogC.i(TAG, " onDestroy", false);
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    /**
     * Message.obtain reuses a pooled message. The bundle may be null, as for the coin-pay codes.
     * The callback rides in obj so handleCallbackMessage can recover it. If the handler is null,
     * the callback is never answered.
     */
    public final void postMessage(int what, Bundle bundle, IHwCallBackService callback) {
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.obj = callback;
        msg.what = what;
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            LogC.e(TAG, " handler is null ", false);
        }
    }

    /**
     * Reports the page name with this class name, the "App" source and the calling package name
     * taken from WalletReportUtil.
     */
    public final void reportPageEntry(String page) {
        WalletPublicEntranceCommonUtil.handEntry(HwBankOpenService.class.getName(), page,
                "App", WalletReportUtil.getCallingPackageName());
    }

    /**
     * Unlike postMessage, this drops the message without logging when the handler is null.
     */
    public final void sendEmptyMessage(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Binder methods here run on binder threads. The method names do not match the operations they
     * start: initialize opens card binding, startService queries status, submitBundleRequest
     * checks status, startWithMap pays, pushMapRequest starts coin pay, submitMapRequest fetches
     * the coin-pay card number, queryWithMap signs a contract, and registerPayCallback queries
     * online-pay status.
     */
    public final IHwBankOpenService.Stub bankOpenServiceStub = new IHwBankOpenService.Stub() {
        @Override
        public void initialize() throws RemoteException {
            LogC.i(TAG, " jumpBindCardPage", false);
            reportPageEntry("com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity");
            if (LicenseCommonUtil.isAcceptAgreement()) {
                sendEmptyMessage(MSG_JUMP_BIND_CARD);
            } else {
                LogC.w(TAG, " not agree license break", false);
            }
        }

        @Override
        public boolean isSupported(String capacity) {
            LogC.i(TAG, "HwNFCOpenService supportCapacity", false);
            return openServiceApi.isSupportCapacity(capacity,
                    BankCardCommonUtil.getCallingPkgName(HwBankOpenService.this, this, "supportCapacity"));
        }

        @Override
        public void pushBundleRequest(Bundle data, IHwCallBackService callback) throws RemoteException {
            LogC.i(TAG, " addCard", false);
        }

        @Override
        public void queryWithBundle(Bundle data, IHwCallBackService callback) throws RemoteException {
            LogC.i(TAG, " getPermission", false);
        }

        @Override
        public void startService(String type, IHwCallBackService callback) throws RemoteException {
            LogC.i(TAG, " getStatus", false);
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_EVENT_FLAG, type);
            postMessage(MSG_GET_STATUS, bundle, callback);
        }

        @Override
        public void submitBundleRequest(Bundle data, IHwCallBackService callback) throws RemoteException {
            LogC.i(TAG, " checkStatus", false);
            postMessage(MSG_CHECK_STATUS, data, callback);
        }

        @Override
        public void startWithMap(Map data, IHwCallBackService callback) throws RemoteException {
            WalletProcessAnalysisUtil.recordProcessStep("Wallet_111", "IAP start pay and bind service time is "
                    + (System.currentTimeMillis() - HwBankOpenServiceUtils.getStartTime()), true);
            startPay(MSG_START_PAY, data, callback);
        }

        @Override
        public void pushMapRequest(Map data, IHwCallBackService callback) throws RemoteException {
            reportPageEntry("com.huawei.wallet.business.paychange.function.inapppay.ui.CoinPayActivity");
            startCoinPay(data, callback);
        }

        @Override
        public void submitMapRequest(Map data, IHwCallBackService callback) throws RemoteException {
            reportPageEntry("com.huawei.wallet.business.paychange.function.openapppay.ui.OpenCoinPayActivity");
            LogC.i(TAG, "getCoinPayCardNo", false);
            getCoinPayCardNo(data, callback);
        }

        @Override
        public void queryWithMap(Map data, IHwCallBackService callback) {
            LogC.i(TAG, "HwNFCOpenService signContract", false);
            startPay(MSG_SIGN_CONTRACT, data, callback);
        }

        @Override
        public void registerPayCallback(final IHwPayCallBackService payCallback) {
            LogOnlinePay.logDebugWithFlag(TAG, " getUnionOnlinePayStatus", false);
            OnlinePayReportUtil.reportEventNoResult(System.currentTimeMillis(), "getUnionOnlinePayStatus",
                    "online_pay_get_status", BankCardCommonUtil.getCallingPkgName(HwBankOpenService.this, this,
                            "getUnionOnlinePayStatus"));
            Message msg = Message.obtain();
            msg.obj = new OnlinePayStatusCallback() {
                @Override
                public void onError(String code, String message) {
                    CupUtil.safeInvokePayError(payCallback, code, message);
                    HwBankOpenServiceUtils.reportUpSdkEvent(code, message);
                }

                @Override
                public void onResult(Bundle result) {
                    CupUtil.safeInvokePayResult(payCallback, result);
                    reportOnlineCardCount(result != null ? result.getInt("cardNumber", 0) : 0);
                }
            };
            msg.what = MSG_ONLINE_PAY_STATUS;
            if (handler != null) {
                handler.sendMessage(msg);
            } else {
                LogOnlinePay.logErrorWithFlag(TAG, " handler is null ", false);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public void release() throws RemoteException {
            LogC.i(TAG, " openNFC  ", false);
        }
    };

    /**
     * Mirrors registerPayCallback for ICUPOnlinePayCallBackService clients. Its adapter calls the
     * callback directly, guarded by a null check, and catches only IllegalStateException.
     */
    public final ICUPOnlinePayService$Stub cupOnlinePayServiceStub = new ICUPOnlinePayService$Stub() {
        @Override
        public boolean isAvailable(String capacity) {
            LogC.i(TAG, "PayBankOpenService supportCapacity", false);
            return openServiceApi.isSupportCapacity(capacity, BankCardCommonUtil.getCallingPkgName(
                    HwBankOpenService.this, this, "supportCapacity"));
        }

        @Override
        public void registerCallback(final ICUPOnlinePayCallBackService callback) {
            LogC.i(TAG, "PayBankOpenService getUnionOnlinePayStatus", false);
            OnlinePayReportUtil.reportEventNoResult(System.currentTimeMillis(), "PayBankOpenService " +
                    "getUnionOnlinePayStatus", "online_pay_get_status", BankCardCommonUtil.getCallingPkgName(
                            HwBankOpenService.this, this, "getUnionOnlinePayStatus"));
            Message msg = Message.obtain();
            msg.obj = new OnlinePayStatusCallback() {
                @Override
                public void onError(String code, String message) {
                    try {
                        if (callback != null) {
                            callback.onError(code, message);
                        }
                    } catch (IllegalStateException e) {
                        LogC.e(TAG, "getUnionOnlinePayStatus IllegalStateException", false);
                    }
                    HwBankOpenServiceUtils.reportUpSdkEvent(code, message);
                }

                @Override
                public void onResult(Bundle result) {
                    try {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    } catch (IllegalStateException e) {
                        LogOnlinePay.logErrorWithFlag(TAG, "getUnionOnlinePayStatus IllegalStateException", false);
                    }
                    reportOnlineCardCount(result != null ? result.getInt("cardNumber", 0) : 0);
                }
            };
            msg.what = MSG_ONLINE_PAY_STATUS;
            if (handler != null) {
                handler.sendMessage(msg);
            } else {
                LogOnlinePay.logErrorWithFlag(TAG, " handler is null ", false);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }
    };

    /**
     * callback stays null for messages whose obj has another type; the online-pay and device-info
     * cases cast obj themselves. String reads go through SafeBundle, while the pay, check and sign
     * cases receive the raw getData bundle. A RemoteException from any branch, such as getStatus,
     * is only logged.
     */
    private void handleCallbackMessage(Message msg) {
        try {
            IHwCallBackService callback = null;
            if (msg.obj instanceof IHwCallBackService) {
                callback = (IHwCallBackService) msg.obj;
            }
            SafeBundle safeBundle = new SafeBundle(msg.getData());
            switch (msg.what) {
                case MSG_JUMP_BIND_CARD:
                    // The license is rechecked here because initialize posts the message before
                    // the handler runs.
                    if (LicenseCommonUtil.isAcceptAgreement()) {
                        openServiceApi.jumpToBindCard();
                    } else {
                        LogC.i(TAG, "jumpBindCardPage not agree license", false);
                    }
                    break;
                case MSG_GET_STATUS:
                    getStatus(safeBundle.getString(EXTRA_EVENT_FLAG), callback);
                    break;
                case MSG_START_PAY:
                    openServiceApi.startOnlinePay(msg.getData(), callback);
                    break;
                case MSG_START_COIN_PAY:
                    startCoinPayIfLicensed(callback);
                    break;
                case MSG_GET_COIN_PAY_CARD_NO:
                    queryCoinPayCardNo(callback);
                    break;
                case MSG_CHECK_STATUS:
                    openServiceApi.handleBankOpen(msg.getData(), callback);
                    break;
                case MSG_SIGN_CONTRACT:
                    openServiceApi.signContract(msg.getData(), callback);
                    break;
                case MSG_ONLINE_PAY_STATUS:
                    openServiceApi.getUnionPayStatus((OnlinePayStatusCallback) msg.obj);
                    break;
                case MSG_UMPS_DEVICE_INFO:
                    // The caller package name was stored by getDeviceInfo under the same
                    // "CallerPackageName" key.
                    openServiceApi.addOverseasCard((OverseasBankcardCommonCallback) msg.obj,
                            safeBundle.getString("CallerPackageName"));
                    break;
                default:
                    LogC.w(TAG, " not support msg.what " + msg.what, false);
                    break;
            }
        } catch (RemoteException remoteException) {
            LogC.e(TAG, " RemoteException err : ", false);
        }
    }

    /**
     * Only getDeviceInfo is served here. Its answer comes back asynchronously through the
     * OverseasBankcardCommonCallback adapter.
     */
    public final IUMPSOpenService.Stub umpsOpenServiceStub = new IUMPSOpenService.Stub() {
        @Override
        public void getDeviceInfo(IUMPSOpenCallback callback) {
            LogC.i(TAG, " getDeviceInfo", false);
            Message msg = Message.obtain();
            // 进行传证包名参数的操作
            Bundle bun = new Bundle();
            // The calling package is resolved during the binder call and then travels in the
            // bundle, because the handler thread reads it later.
            bun.putString("CallerPackageName", BankCardCommonUtil.getCallingPkgName(
                    HwBankOpenService.this, this, "getDeviceInfo"));
            msg.setData(bun);
            // Translates the overseas callback into IUMPSOpenCallback calls. A RemoteException
            // from the client is logged, not propagated.
            msg.obj = new OverseasBankcardCommonCallback() {
                @Override
                public void onSuccess(String deviceInfo) {
                    try {
                        if (callback != null) {
                            callback.onSuccess(deviceInfo);
                        }
                    } catch (RemoteException e) {
                        LogOnlinePay.logErrorWithFlag(TAG, "getDeviceInfo , onResult RemoteException", false);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    try {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    } catch (RemoteException e) {
                        LogC.e(TAG, "getDeviceInfo , onError RemoteException", false);
                    }
                }
            };
            // A declined agreement and a missing handler both produce the same "0003" error. The
            // message is posted only when both checks pass.
            if (!LicenseCommonUtil.isAcceptAgreement() || (handler == null)) {
                if (callback != null) {
                    try {
                        callback.onError("0003", "The user does not agree to the wallet agreement.");
                    } catch (RemoteException ex) {
                        LogC.e(TAG, "getDeviceInfo , onError RemoteException", false);
                    }
                } else {
                    LogC.e(TAG, "getDeviceInfo param error ,callback is null", false);
                }
            } else {
                msg.what = MSG_UMPS_DEVICE_INFO;
                handler.sendMessage(msg);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }
    };
}
