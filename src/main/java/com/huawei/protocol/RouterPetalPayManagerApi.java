/*
 * Routing contract for the pay account module: login and support checks, opening and registration,
 * balance and bill queries, card binding, coupons, password and settings pages, and security data.
 * Most calls are asynchronous and answer through a dedicated listener or PetalPayResultCallBack; a
 * few return directly, such as the status booleans, the Bundle results of registration and the
 * token strings. Of the five default methods, three forward their arguments to abstract ones
 * (queryOpenStatus to registerOpenStatusListener, queryPetalPayData to executePetalPayAction,
 * startPetalPayBusiness to invokePetalPayFlow) and two do nothing.
 */
package com.huawei.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.pay.server.payapi.model.SecurityObj;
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

import java.util.Map;

/**
 * Api interface for petal pay
 *
 */
public interface RouterPetalPayManagerApi {
    public boolean hasLogin(Context context);

    void queryPetalPaySupport(Context context, QueryPetalPaySupportListener listener);

    void querySupportInfo(Context context, boolean needOpenInfo, PetalPaySupportListener listener);

    void registerOpenStatusListener(Context context, PetalPayOpenStatusListener listener);

    void refreshPetalPayStatus(Context context, PetalPayResultCallBack callBack);

    void queryImageStatus(final Context context, final PetalPayImageStatusListener callback);

    void queryPetalBalance(final Context context, final PetalPayBalanceListener callback);

    /**
     * The hide status comes back as a String although setBalanceHide takes a boolean, so callers
     * compare against whatever form the implementation stores.
     */
    String getBalanceHideStatus(@NonNull final Context context);

    void setBalanceHide(@NonNull final Context context, boolean hasHide);

    Bundle sysRegisterByCredential(final @NonNull Context context, final @NonNull String checkoutId,
                                          final String credentialToken);

    /**
     * Second overload: registration driven by a menu map, also returning a Bundle instead of using
     * a callback.
     */
    Bundle sysRegisterByCredential(final @NonNull Context context,
                                          final Map<String, String> menuInfo);


    /**
     * Unlike openPetalPayPage, which takes a Context and a single string, this variant takes an
     * Activity and a Bundle of parameters.
     */
    void openPetalPayPage2(final Activity activity, Bundle bundle);

    void registerPetalPay2(final Context context, final Map<String, String> map, final PetalPayRegisterListener result);

    /**
     * sceneData is typed Object and transType is a String, so the implementation interprets both;
     * startPetalPayBusiness forwards here unchanged.
     */
    void invokePetalPayFlow(final Context context, final Bundle params, Object sceneData, String transType, PetalPayResultCallBack callback);

    String parseSmsCode(Context context, String msg);

    void removeInfoByLoginOut(Context context);

    boolean isPetalPayAccountReady(final Context context);

    boolean isPetalPayEnabled(final Context context);

    boolean checkPetalPayCondition(final Context context);

    boolean checkPetalPayState(final Context context);

    void loginPetal(final Activity activity, final int payWithOpenPage);

    void verifyPetalPay(final Context context, final Bundle map, final PetalPayResultCallBack callback);

    void unbindPetalPay(final Context context, final PetalPayResultCallBack callback);

    void initFinancialToken(final Context context, final String accessToken);

    void queryCardBinInfo(final Context context, final Bundle bundle, final PetalPayResultCallBack callback);

    void queryRedPackageFaq(final Context context, final PetalPayRedPackageFaqListener callback);

    void clearPetalAtAndRt(final Context context);

    void queryCouponDetail(final Context context, final String productCode, final PetalPayResultCallBack callback);

    void bindCard(final Context context, final Bundle params, final PetalPayResultCallBack callback);

    void queryCouponSize(final Context context, final PetalPayResultCallBack callBack);

    void queryPetalPayBill2(final Context context, final String name, final PetalPayBillQueryListener petalPayBillQueryListener);

    void startLivenessDetect2(final Activity activity, final Bundle bundle, final PetalPayLivenessDetectCallback callback);

    void asyncDataLoader(final Context context);

    void loadPetalPaySupport(final Context context, final QueryPetalPaySupportListener listener,
                             final boolean isShowErrorPage);

    /**
     * openAccount is overloaded, with an int fromPage here and a String authenCode further down;
     * the argument's static type decides which one runs.
     */
    void openAccount(final Context context, final int fromPage);

    /**
     * petalPayAction names the operation to run; queryPetalPayData forwards its four arguments
     * here unchanged.
     */
    void executePetalPayAction(final Context context, final Bundle bundle, final String petalPayAction,
                               final PetalPayResultCallBack petalPayResultCallBack);

    void queryPetalPaySupportAndBalance(final Context context, final boolean isShowErrorPage,
            final PetalPaySupportAndBalanceListener listener);

    void requestPetalPaySms(final Context context, String newOpenType, final PetalPaySmsListener listener);

    void processPetalPayResult(Context context, Bundle bundle, final PetalPayResultCallBack callback);

    void bindAndRegister(Context context, Bundle bundle, PetalPayResultCallBack callback);

    void jumpPetalPayActivity(Activity activity, Intent startIntent,
                              int actRequestCode, String bundleName);

    void jumpPetalPayCardListActivity(Activity activity, int requestCode);

    void jumpPetalPayUsedCoupon(Context context);

    void jumpToDeletePetalBillInfo(Activity activity, Bundle extras,
                                   int requestCode);

    void jumpToPassWordForget(Context context, int type, Intent intent);

    void jumpToPassWordReSet(Context context, Intent intent);

    void jumpToPassWordSetting(Context context, int type, Intent intent);

    void jumpToPaymentSetting(Context context, Intent intent);

    void jumpToUnBindCard(Activity activity, Bundle bundle, int code);

    void jumpWithholdQueryActivity(Context context);

    void queryRealName(Context context, PetalPayRealNameListener petalPayRealNameListener);

    void openPetalPayPage(Context context, String applyLine);

    void openAccount(Context context, String authenCode);

    void jumpPetalPayWithCode(Activity activity, String requestId,
                            int requestCode);

    void queryCoupon(Context context, String data,
                            PetalPayResultCallBack callback);

    /**
     * Reports status as a raw int, while checkPetalPayState and isPetalPayEnabled answer with
     * booleans.
     */
    int petalPayStatusQuery(final Context context);

    /**
     * Synchronous: returns a SecurityObj for the given requestId instead of using a callback.
     */
    SecurityObj querySecurityInfo(final Context context, final String requestId);

    String queryPetalPayAT(final Context context);

    /**
     * An open-status query registers the listener, as PetalPayUtil.queryOpenStatus does.
     */
    default void queryOpenStatus(Activity activity, PetalPayOpenStatusListener listener) {
        // Adds nothing beyond registerOpenStatusListener, so overriding that method also changes
        // this path.
        registerOpenStatusListener(activity, listener);
    }

    /**
     * No-op defaults: nothing starts, and requestCode and source are ignored.
     */
    default void startRealName(Activity activity, int requestCode) {}

    default void startBalanceActivity(Context context, String source) {}

    /**
     * A data query names its action, so it runs as executePetalPayAction.
     */
    default void queryPetalPayData(Context context, Bundle bundle, String petalPayAction, PetalPayResultCallBack callback) {
        // Arguments pass through unchanged, so any checks live in executePetalPayAction.
        executePetalPayAction(context, bundle, petalPayAction, callback);
    }

    default void startPetalPayBusiness(Activity activity, Bundle params, Object sceneData, String transType,
        PetalPayResultCallBack callback) {
        // Same pass-through; the Activity is handed on as a plain Context.
        invokePetalPayFlow(activity, params, sceneData, transType, callback);
    }
}
