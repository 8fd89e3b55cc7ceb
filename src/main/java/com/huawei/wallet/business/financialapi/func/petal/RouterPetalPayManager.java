/*
 * Implements RouterPetalPayManagerApi as a process-wide singleton. Each call is forwarded to the
 * PetalPayUserAppService that is looked up under "PetalPayUserApp" in the component repository.
 * Most methods turn an Activity context into its application context first; methods that start
 * screens, and a few others, pass the context unchanged. Asynchronous results come back through
 * lambdas or the three wrapper listener classes and go to static notify helpers, which drop a
 * result when the caller's listener is null. Support checks go to FinancialPetalPayUtil instead of
 * the service, and initFinancialToken reads the stored financial token through the singleton's own
 * context.
 */
package com.huawei.wallet.business.financialapi.func.petal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.server.payapi.model.SecurityObj;
import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.petalpay.userapp.api.PetalPayUserAppService;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.walletapi.bean.PetalPayLivenessDetectResponse;
import com.huawei.petalpay.usercommon.walletapi.callback.OpenStatusListener;
import com.huawei.petalpay.usercommon.walletapi.callback.RealNameListener;
import com.huawei.petalpay.usercommon.walletapi.callback.SmsListener;
import com.huawei.protocol.RouterPetalPayManagerApi;
import com.huawei.protocol.listener.PetalPayBalanceListener;
import com.huawei.protocol.listener.PetalPayBillQueryListener;
import com.huawei.protocol.listener.PetalPayImageStatusListener;
import com.huawei.protocol.listener.PetalPayLivenessDetectCallback;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.protocol.listener.PetalPayRealNameListener;
import com.huawei.protocol.listener.PetalPayRedPackageFaqListener;
import com.huawei.protocol.listener.PetalPayRegisterListener;
import com.huawei.protocol.listener.PetalPayResultCallBack;
import com.huawei.protocol.listener.PetalPaySmsListener;
import com.huawei.protocol.listener.PetalPaySupportAndBalanceListener;
import com.huawei.protocol.listener.PetalPaySupportListener;
import com.huawei.protocol.listener.QueryPetalPaySupportListener;
import com.huawei.wallet.business.financialcommon.api.token.task.GetFinancialTokenTask;
import com.huawei.wallet.business.financialcommon.api.util.FinancialPetalPayUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

public class RouterPetalPayManager implements RouterPetalPayManagerApi {
    public static final String logTag = "RouterPetalPayManager";
    /**
     * Zero-length array used only as the monitor for creating the instance in getInstance.
     */
    public static final byte[] lock = new byte[0];
    /**
     * Volatile, so a thread that sees a non-null value outside the lock also sees a fully built
     * object.
     */
    public static volatile RouterPetalPayManager instance;
    /**
     * Application context of the first getInstance caller, or null if that caller passed null.
     * Only initFinancialToken reads it; every other method uses its own context argument.
     */
    public Context context;

    /**
     * Adapts the wallet-side PetalPayOpenStatusListener to the service's OpenStatusListener. Each
     * callback is passed on unchanged, and a null wrapped listener makes both callbacks do
     * nothing, so callers may pass null.
     */
    public static class MyOpenStatusListener implements OpenStatusListener {
        public PetalPayOpenStatusListener listener;

        public MyOpenStatusListener(PetalPayOpenStatusListener listener) {
            this.listener = listener;
        }

        @Override // com.huawei.petalpay.usercommon.walletapi.callback.OpenStatusListener
        public void error(String code, String desc) {
            PetalPayOpenStatusListener petalPayOpenStatusListener = this.listener;
            if (petalPayOpenStatusListener != null) {
                petalPayOpenStatusListener.error(code, desc);
            }
        }

        @Override // com.huawei.petalpay.usercommon.walletapi.callback.OpenStatusListener
        public void openStatus(boolean openStatus) {
            PetalPayOpenStatusListener petalPayOpenStatusListener = this.listener;
            if (petalPayOpenStatusListener != null) {
                petalPayOpenStatusListener.openStatus(openStatus);
            }
        }
    }

    /**
     * Same null-tolerant adapter for real-name results. All five values of a real-name result, and
     * error code and text, are passed on unchanged.
     */
    public static class MyRealNameListener implements RealNameListener {
        public PetalPayRealNameListener listener;

        public MyRealNameListener(PetalPayRealNameListener listener) {
            this.listener = listener;
        }

        @Override // com.huawei.petalpay.usercommon.walletapi.callback.RealNameListener
        public void errorListener(String code, String desc) {
            PetalPayRealNameListener petalPayRealNameListener = this.listener;
            if (petalPayRealNameListener != null) {
                petalPayRealNameListener.errorListener(code, desc);
            }
        }

        @Override // com.huawei.petalpay.usercommon.walletapi.callback.RealNameListener
        public void realNameListener(boolean success, boolean open, String verifyPerson, String verifyMethod, String verifyResult) {
            PetalPayRealNameListener petalPayRealNameListener = this.listener;
            if (petalPayRealNameListener != null) {
                petalPayRealNameListener.realNameListener(success, open, verifyPerson, verifyMethod, verifyResult);
            }
        }
    }

    /**
     * Same null-tolerant adapter for SMS sending, used by requestPetalPaySms. It passes on either
     * the failure code and message or the success result string.
     */
    public static class MySmsListener implements SmsListener {
        public PetalPaySmsListener listener;

        public MySmsListener(PetalPaySmsListener listener) {
            this.listener = listener;
        }

        @Override // com.huawei.petalpay.usercommon.walletapi.callback.SmsListener
        public void smsListenerFail(String errCode, String errMsg) {
            PetalPaySmsListener petalPaySmsListener = this.listener;
            if (petalPaySmsListener != null) {
                petalPaySmsListener.smsListenerFail(errCode, errMsg);
            }
        }

        @Override // com.huawei.petalpay.usercommon.walletapi.callback.SmsListener
        public void smsListenerSuccess(String result) {
            PetalPaySmsListener petalPaySmsListener = this.listener;
            if (petalPaySmsListener != null) {
                petalPaySmsListener.smsListenerSuccess(result);
            }
        }
    }

    /**
     * The context is stored in its application form, and the log line is written only when it is
     * non-null.
     */
    public RouterPetalPayManager(Context context) {
        this.context = toApplicationContext(context);
        if (this.context != null) {
            LogC.info(logTag, "mContext is not null -- ");
        }
    }

    /**
     * Double-checked creation: the first check skips the lock once an instance exists, and the
     * second check inside the lock stops two racing threads from both creating one. The context
     * matters only on the very first call; later callers get the existing instance whatever
     * context they pass.
     */
    public static RouterPetalPayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RouterPetalPayManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only an Activity is swapped for its application context, so the long-lived singleton and the
     * service do not hold onto a screen. A Service, an Application or null is returned as given,
     * because null fails the instanceof test. Converting twice changes nothing, since an
     * application context is not an Activity.
     */
    public final Context toApplicationContext(Context context) {
        return context instanceof Activity ? context.getApplicationContext() : context;
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public boolean hasLogin(Context context) {
        LogC.info(logTag, "query petal hasLogin");
        return getPetalPayService().hasLogin(toApplicationContext(context));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void jumpPetalPayActivity(Activity activity, Intent intent, int requestCode, String openType) {
        LogC.info(logTag, "jumpPetalPayActivity: " + openType);
        getPetalPayService().jumpPetalPayActivity(activity, intent, requestCode, openType);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void jumpPetalPayCardListActivity(Activity activity, int requestCode) {
        getPetalPayService().jumpPetalPayCardListActivity(activity, requestCode);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void queryPetalPayBill2(Context context, String openType, PetalPayBillQueryListener billQueryListener) {
        // The service reports the bill list as a string plus a count, and both go straight to
        // notifyBillList, which ignores a null listener.
        getPetalPayService().queryPetalPayBill(toApplicationContext(context), openType,
                (petalPayBillList, petalPayBillSize) -> notifyBillList(billQueryListener, petalPayBillList, petalPayBillSize));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void openPetalPayPage2(Activity activity, Bundle bundle) {
        getPetalPayService().jumpToPetalPayBillDetail(activity, bundle);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void executePetalPayAction(Context context, Bundle bundle, String openType, PetalPayResultCallBack callBack) {
        LogC.info(logTag, "queryPetalPayData: " + openType);
        getPetalPayService().queryPetalPayData(context, bundle, openType,
                (code, resultBundle) -> notifyPetalPayDataResult(callBack, code, resultBundle));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void registerPetalPay2(Context context, Map<String, String> params, PetalPayRegisterListener registerListener) {
        getPetalPayService().registerPetalPay(toApplicationContext(context), params,
                (code, desc) -> notifyRegisterResult(registerListener, code, desc));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void asyncDataLoader(Context context) {
        getPetalPayService().asyncDataLoader(toApplicationContext(context));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void verifyPetalPay(Context context, Bundle bundle, PetalPayResultCallBack callBack) {
        LogC.info(logTag, "queryPetalCardDetailInfo");
        getPetalPayService().queryPetalCardDetailInfo(toApplicationContext(context), bundle,
                (code, resultBundle) -> notifyCardDetailResult(callBack, code, resultBundle));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void unbindPetalPay(Context context, PetalPayResultCallBack callBack) {
        LogC.info(logTag, "queryBindingProtocols");
        getPetalPayService().queryBindingProtocols(toApplicationContext(context),
                (code, bundle) -> notifyBindingProtocolsResult(callBack, code, bundle));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void loadPetalPaySupport(Context context, QueryPetalPaySupportListener queryPetalPaySupportListener, boolean refresh) {
        // When Petal Pay is disabled (by region switch and device), no query is made and the
        // listener immediately receives 0. A null listener is skipped. The account's own state is
        // not asked here: its query runs this support check itself.
        if (!FinancialPetalPayUtil.isSupportPetalBySwitchAndDevice(toApplicationContext(context))) {
            if (queryPetalPaySupportListener != null) {
                queryPetalPaySupportListener.onQuerySupportResult(0);
            }
        } else {
            // The listener and the refresh flag are passed on unchanged, and answering the
            // listener is left to FinancialPetalPayUtil.
            FinancialPetalPayUtil.queryPetalPayAsync(toApplicationContext(context), queryPetalPaySupportListener, refresh);
        }
    }

    /**
     * Petal Pay counts as enabled for a user whose Petal account is open, or in China on a
     * supported device.
     */
    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public boolean isPetalPayEnabled(Context context) {
        return FinancialPetalPayUtil.isSupportPetalPayForWallet(toApplicationContext(context));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public boolean checkPetalPayCondition(Context context) {
        return FinancialPetalPayUtil.isSupportPetalBySwitchAndDevice(toApplicationContext(context));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public boolean checkPetalPayState(Context context) {
        return FinancialPetalPayUtil.isSupportDeviceForPetal(toApplicationContext(context));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void jumpPetalPayUsedCoupon(Context context) {
        getPetalPayService().jumpPetalPayUsedCoupon(context);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void queryPetalPaySupport(Context context, QueryPetalPaySupportListener queryPetalPaySupportListener) {
        loadPetalPaySupport(toApplicationContext(context), queryPetalPaySupportListener, true);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void removeInfoByLoginOut(Context context) {
        getPetalPayService().removeInfoByLoginOut(context);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void jumpPetalPayWithCode(Activity activity, String requestId, int quickCheckType) {
        getPetalPayService().jumpToPetalPayUploadIDCard(activity, requestId, quickCheckType);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void registerOpenStatusListener(Context context, PetalPayOpenStatusListener listener) {
        getPetalPayService().queryOpenStatus(toApplicationContext(context), new MyOpenStatusListener(listener));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void setBalanceHide(@NonNull Context context, boolean isOpen) {
        getPetalPayService().setBalanceHide(toApplicationContext(context), isOpen);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public SecurityObj querySecurityInfo(Context context, String serviceEloden) {
        PetalPaySecurityInfo petalPaySecurityInfo = getPetalPayService().querySecurityInfo(toApplicationContext(context), serviceEloden);
        if (petalPaySecurityInfo != null) {
            return petalPaySecurityInfo.convertSecurityInfo();
        }
        return new SecurityObj();
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void queryCardBinInfo(Context context, Bundle bundle, PetalPayResultCallBack callBack) {
        LogC.info(logTag, "queryCardBinInfo");
        getPetalPayService().queryCardBinInfo(toApplicationContext(context), bundle,
                (code, resultBundle) -> notifyCardBinInfoResult(callBack, code, resultBundle));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void bindCard(Context context, Bundle bundle, PetalPayResultCallBack callBack) {
        LogC.info(logTag, "bindCard");
        getPetalPayService().bindCard(toApplicationContext(context), bundle,
                (code, resultBundle) -> notifyBindCardResult(callBack, code, resultBundle));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void bindAndRegister(Context context, Bundle bundle, PetalPayResultCallBack callBack) {
        LogC.info(logTag, "bindAndRegister");
        getPetalPayService().bindAndRegister(toApplicationContext(context), bundle,
                (code, resultBundle) -> notifyBindAndRegisterResult(callBack, code, resultBundle));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void jumpToUnBindCard(Activity activity, Bundle bundle, int requestCode) {
        LogC.info(logTag, "unBindCard");
        getPetalPayService().jumpToUnBindCard(activity, bundle, requestCode);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void jumpToPassWordSetting(Context context, int requestCode, Intent intent) {
        getPetalPayService().jumpToPassWordSetting(context, requestCode, intent);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void jumpToPassWordReSet(Context context, Intent intent) {
        getPetalPayService().jumpToPassWordReSet(context, intent);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void jumpToPassWordForget(Context context, int requestCode, Intent intent) {
        getPetalPayService().jumpToPassWordForget(context, requestCode, intent);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void jumpToPaymentSetting(Context context, Intent intent) {
        getPetalPayService().jumpToPaymentSetting(context, intent);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void jumpWithholdQueryActivity(Context context) {
        if (context instanceof Activity) {
            getPetalPayService().jumpWithholdQueryActivity((Activity) context);
        } else {
            LogC.error(logTag, "jumpWithholdQueryActivity context is not activity");
        }
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void queryCouponDetail(Context context, String productCode, PetalPayResultCallBack callBack) {
        LogC.info(logTag, "queryCouponDetail");
        getPetalPayService().queryCouponDetail(toApplicationContext(context), productCode,
                (code, bundle) -> notifyCouponDetailResult(callBack, code, bundle));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void queryCouponSize(Context context, PetalPayResultCallBack callBack) {
        LogC.info(logTag, "queryCouponSize");
        getPetalPayService().queryCouponSize(toApplicationContext(context),
                (code, bundle) -> notifyCouponSizeResult(callBack, code, bundle));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void queryPetalPaySupportAndBalance(Context context, boolean needOpenInfo, PetalPaySupportAndBalanceListener queryPetalPaySupportAndBalanceListener) {
        getPetalPayService().querySupportAndBalanceInfo(toApplicationContext(context), needOpenInfo,
                (isOpenSuccess, lowBalanceLevel) -> notifySupportAndBalance(queryPetalPaySupportAndBalanceListener, isOpenSuccess, lowBalanceLevel));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public String parseSmsCode(Context context, String messageBody) {
        LogC.info(logTag, "parseSmsCode");
        return getPetalPayService().parseSmsCode(toApplicationContext(context), messageBody);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void invokePetalPayFlow(Context mContext, Bundle bundle, Object obj, String openMode, PetalPayResultCallBack callBack) {
        LogC.info(logTag, "callPetalPayBusiness: " + openMode);
        getPetalPayService().callPetalPayBusiness(mContext, bundle, obj, openMode,
                (code, resultBundle) -> notifyCallBusinessResult(callBack, code, resultBundle));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void processPetalPayResult(Context context, Bundle bundle, PetalPayResultCallBack callBack) {
        LogC.info(logTag, "preBindCard");
        getPetalPayService().preBindCard(context, bundle,
                (code, resultBundle) -> notifyPreBindCardResult(callBack, code, resultBundle));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void requestPetalPaySms(Context context, String phoneNumber, PetalPaySmsListener smsListener) {
        getPetalPayService().sendPetalPaySms(toApplicationContext(context), phoneNumber, new MySmsListener(smsListener));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void querySupportInfo(Context context, boolean needOpenInfo, PetalPaySupportListener queryPetalPaySupportListener) {
        getPetalPayService().querySupportInfo(toApplicationContext(context), needOpenInfo,
                isOpenSuccess -> notifySupportInfo(queryPetalPaySupportListener, isOpenSuccess));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public boolean isPetalPayAccountReady(Context context) {
        return getPetalPayService().isPetalPayAccountReady(toApplicationContext(context));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void queryPetalBalance(Context context, PetalPayBalanceListener petalPayBalanceListener) {
        getPetalPayService().queryPetalBalance(toApplicationContext(context),
                balance -> notifyBalance(petalPayBalanceListener, balance));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void refreshPetalPayStatus(Context context, PetalPayResultCallBack callBack) {
        LogC.info(logTag, "queryPetalBankListInfo");
        getPetalPayService().queryPetalBankListInfo(toApplicationContext(context),
                (code, bundle) -> notifyBankListResult(callBack, code, bundle));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void queryCoupon(Context context, String creditCardNumber, PetalPayResultCallBack callBack) {
        LogC.info(logTag, "queryCoupon");
        getPetalPayService().queryCoupon(toApplicationContext(context), creditCardNumber,
                (code, bundle) -> notifyCouponResult(callBack, code, bundle));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void queryImageStatus(Context context, PetalPayImageStatusListener imageStatusListener) {
        getPetalPayService().queryImageStatus(toApplicationContext(context),
                imageStatus -> notifyImageStatus(imageStatusListener, imageStatus));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void queryRedPackageFaq(Context context, PetalPayRedPackageFaqListener petalPayRedPackageFaqListener) {
        LogC.info(logTag, "queryPetalPayRedPackageFaqUrl");
        getPetalPayService().queryPetalPayRedPackageFaqUrl(toApplicationContext(context),
                faqUrl -> notifyFaqUrl(petalPayRedPackageFaqListener, faqUrl));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void clearPetalAtAndRt(Context context) {
        getPetalPayService().clearPetalAtAndRt(toApplicationContext(context));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void openPetalPayPage(Context context, String applyLine) {
        if (context instanceof Activity) {
            getPetalPayService().openPetalPayPage((Activity) context, applyLine);
        }
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public int petalPayStatusQuery(Context context) {
        return getPetalPayService().petalPayStatusQuery(toApplicationContext(context));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public String queryPetalPayAT(Context context) {
        return getPetalPayService().queryPetalPayAT(toApplicationContext(context));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public String getBalanceHideStatus(@NonNull Context context) {
        return getPetalPayService().getBalanceHideStatus(toApplicationContext(context));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void queryRealName(Context context, PetalPayRealNameListener realNameListener) {
        getPetalPayService().queryRealName(toApplicationContext(context), new MyRealNameListener(realNameListener));
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public Bundle sysRegisterByCredential(@NonNull Context context, @NonNull String requestId, String openType) {
        return getPetalPayService().sysRegisterByCredential(toApplicationContext(context), requestId, openType);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void openAccount(Context context, int requestCode) {
        getPetalPayService().openAccount(context, requestCode);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void openAccount(Context context, String openType) {
        getPetalPayService().openAccount(context, openType);
    }

    /**
     * Looks the component up again on every call, with no caching and no null check here. If the
     * lookup fails, the exception or null reaches each caller.
     */
    public final PetalPayUserAppService getPetalPayService() {
        return ComponentRepository.b().lookup("PetalPayUserApp").b(PetalPayUserAppService.class);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public Bundle sysRegisterByCredential(@NonNull Context context, Map<String, String> params) {
        return getPetalPayService().sysRegisterByCredential(toApplicationContext(context), params);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void jumpToDeletePetalBillInfo(Activity activity, Bundle bundle, int requestCode) {
        LogC.info(logTag, "jumpToDeletePetalBillInfo");
        getPetalPayService().jumpToDeletePetalBillInfo(activity, bundle, requestCode);
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void initFinancialToken(Context context, String accessToken) {
        if (!StringUtil.isEmpty(FinancialSpUtil.getInstance(this.context).getString("authenticate_token", ""), true)) {
            LogC.info(logTag, "initFinancialToken token has value");
        } else if (StringUtil.isEmpty(accessToken, true)) {
            LogC.error(logTag, "initFinancialToken petalAT is null");
        } else {
            LogC.info(logTag, "initFinancialToken by petal AT");
            // The task is built on the caller's thread with the application context and a null
            // third argument; only its run method executes on the pool, under id 10030.
            ThreadPoolFactory.execute(10030, logTag, "initFinancialToken", new GetFinancialTokenTask(toApplicationContext(context), accessToken, null)::run);
        }
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void loginPetal(Activity activity, int payWithOpenPage) {
        Reference rf = new WeakReference<>(activity);
        getPetalPayService().loginPetal((Activity) rf.get(), payWithOpenPage);
    }

    /**
     * Each notify helper below checks its listener for null and otherwise passes the values on
     * unchanged. The service can therefore be given a lambda even when the caller supplied no
     * listener.
     */
    public static void notifyBindAndRegisterResult(PetalPayResultCallBack callBack, int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    public static void notifyBindCardResult(PetalPayResultCallBack callBack, int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    public static void notifyCallBusinessResult(PetalPayResultCallBack callBack, int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    public static void notifyPreBindCardResult(PetalPayResultCallBack callBack, int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    public static void notifyBindingProtocolsResult(PetalPayResultCallBack callBack, int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    public static void notifyCardBinInfoResult(PetalPayResultCallBack callBack, int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    public static void notifyCouponResult(PetalPayResultCallBack callBack, int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    public static void notifyCouponDetailResult(PetalPayResultCallBack callBack, int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    public static void notifyCouponSizeResult(PetalPayResultCallBack callBack, int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    /**
     * Image status and, below, balance and FAQ URL arrive as plain strings and are passed on
     * without parsing.
     */
    public static void notifyImageStatus(PetalPayImageStatusListener imageStatusListener, String imageStatus) {
        if (imageStatusListener != null) {
            imageStatusListener.imageStatus(imageStatus);
        }
    }

    public static void notifyBalance(PetalPayBalanceListener petalPayBalanceListener, String balance) {
        if (petalPayBalanceListener != null) {
            petalPayBalanceListener.returnBalance(balance);
        }
    }

    public static void notifyBankListResult(PetalPayResultCallBack callBack, int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    public static void notifyCardDetailResult(PetalPayResultCallBack callBack, int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    /**
     * The bill list string and its count are passed together; nothing here checks that they agree.
     */
    public static void notifyBillList(PetalPayBillQueryListener billQueryListener, String petalPayBillList, int petalPayBillSize) {
        if (billQueryListener != null) {
            billQueryListener.getPetalPayBillList(petalPayBillList, petalPayBillSize);
        }
    }

    public static void notifyPetalPayDataResult(PetalPayResultCallBack callBack, int code, Bundle bundle) {
        if (callBack != null) {
            callBack.onResult(code, bundle);
        }
    }

    public static void notifyFaqUrl(PetalPayRedPackageFaqListener redPackageFaqListener, String faqUrl) {
        if (redPackageFaqListener != null) {
            redPackageFaqListener.faqUrlListener(faqUrl);
        }
    }

    /**
     * Both the open flag and the low-balance level reach the one listener call.
     */
    public static void notifySupportAndBalance(PetalPaySupportAndBalanceListener petalPaySupportAndBalanceListener, boolean isOpenSuccess, String lowBalanceLevel) {
        if (petalPaySupportAndBalanceListener != null) {
            petalPaySupportAndBalanceListener.onSupportPetalPayInfo(isOpenSuccess, lowBalanceLevel);
        }
    }

    public static void notifySupportInfo(PetalPaySupportListener supportListener, boolean isOpenSuccess) {
        if (supportListener != null) {
            supportListener.supportInfo(isOpenSuccess);
        }
    }

    /**
     * Register results carry an int code and a text description, unlike the Bundle-based callbacks
     * above.
     */
    public static void notifyRegisterResult(PetalPayRegisterListener registerListener, int code, String desc) {
        if (registerListener != null) {
            registerListener.registerListener(code, desc);
        }
    }

    /**
     * Copies the service's liveness response into the protocol model type that callers expect. A
     * null response becomes result code 2 with error code "-99" and no face data. The response is
     * built and logged even when callback is null, and only the final call is skipped.
     */
    public static void notifyLivenessDetectResult(PetalPayLivenessDetectCallback callback, PetalPayLivenessDetectResponse petalPayLivenessDetectResponse) {
        com.huawei.protocol.model.PetalPayLivenessDetectResponse response = new com.huawei.protocol.model.PetalPayLivenessDetectResponse();
        if (petalPayLivenessDetectResponse == null) {
            LogC.info(logTag, "startLivenessDetect: detectResponse == null");
            response.setResultCode(2);
            response.setErrorCode(String.valueOf(-99));
        } else {
            // Logs the codes and description only; face bytes and ids are copied into the response
            // but never logged.
            LogC.info(logTag, "startLivenessDetect: resultCode = " + petalPayLivenessDetectResponse.getResultCode() + ", errorCode = " + petalPayLivenessDetectResponse.getErrorCode() + ", resultDesc = " + petalPayLivenessDetectResponse.getResultDesc());
            response.setFaceBytes(petalPayLivenessDetectResponse.getFaceBytes());
            response.setFaceResultId(petalPayLivenessDetectResponse.getFaceResultId());
            response.setFaceType(petalPayLivenessDetectResponse.getFaceType());
            response.setResultCode(petalPayLivenessDetectResponse.getResultCode());
            response.setResultDesc(petalPayLivenessDetectResponse.getResultDesc());
            response.setErrorCode(petalPayLivenessDetectResponse.getErrorCode());
        }
        if (callback != null) {
            callback.onLivenessDetectResult(response);
        }
    }

    @Override // com.huawei.protocol.RouterPetalPayManagerApi
    public void startLivenessDetect2(Activity activity, Bundle bundle, PetalPayLivenessDetectCallback livenessDetectCallback) {
        LogC.info(logTag, "startLivenessDetect: ");
        getPetalPayService().startLivenessDetect(activity, bundle,
                detectResponse -> notifyLivenessDetectResult(livenessDetectCallback, detectResponse));
    }
}
