/*
 * Implements the external user service interface by handing every call to the user server API that
 * Router.getUserServerApi resolves from the given context or activity at call time. Most methods
 * write an info log line and then forward their arguments unchanged, so results, callbacks,
 * started screens and requestCode handling all come from that delegate. The class keeps only a
 * constant log tag, so the singleton holds no mutable state shared between calls and its methods
 * need no calling order. petalPayLog is the one method that checks the resolved API before using
 * it.
 */
package com.huawei.petalpay.userapi.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.petalpay.userapi.api.IUserService;
import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.callback.IUserServiceApi;
import com.huawei.petalpay.userapi.api.callback.PetalPayInfoCallBack;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.api.callback.SmsReceiver;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdController;
import com.huawei.nfc.util.Router;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Actual implementation of the external user service interface
 */
@ApiDefine(uri = IUserService.class)
@Singleton
public class UserServiceImpl implements IUserService {
    /**
     * Log tag.
     */
    private static final String TAG = "UserServiceImpl";

    /**
     * The implementation authorization is used for payment by Union Pay.
     */
    @Override
    public void authAssignUnionPay(Context context, String flow, final Bundle bundle, final ResultCallBack callback) {
        // The info line is written before the lookup, so the method entry is logged before any
        // delegate work starts.
        LogPetalPay.info(TAG, "authAssignUnionPay");
        // The API is looked up again on every call rather than cached in a field; the flow string
        // and bundle pass through untouched, and the callback gets its result from the delegate.
        Router.getUserServerApi(context).authAssignUnionPay(context, flow, bundle,
                callback);
    }

    /**
     * Implement binding bank cards.
     */
    @Override
    public void bindCard(Context context, String flow, final Bundle bundle, final ResultCallBack callback) {
        LogPetalPay.info(TAG, "bindCard");
        // Same lookup-then-forward pattern as the other callback methods; this class neither reads
        // nor changes the bundle.
        Router.getUserServerApi(context).bindCard(context, flow, bundle, callback);
    }

    /**
     * Capability of cooperating with Union Pay to bind bank cards
     */
    @Override
    public void bindUnionPayCard(Context context, String flow, final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "bindUnionPayCard");
        // Forwards with the callBack argument in the delegate's last position, as the other
        // ResultCallBack methods do.
        Router.getUserServerApi(context).bindUnionPayCard(context, flow, bundle, callBack);
    }

    /**
     * Check the status of the payment account.
     */
    @Override
    public void checkPaymentAccountStatus(@NonNull Activity activity, Bundle bundle, ResultCallBack callBack) {
        LogPetalPay.info(TAG, "checkPaymentAccountStatus");
        // The activity serves twice: to resolve the API and as the first argument of the forwarded
        // call.
        Router.getUserServerApi(activity).checkPaymentAccountStatus(activity, bundle, callBack);
    }

    /**
     * Create an SmsReceiver for the given listener.
     */
    @Override
    public SmsReceiver genSmsReceiver(
            @NonNull Activity activity, final SmsReceiver.SmsListener smsListener) {
        LogPetalPay.info(TAG, "genSmsReceiver");
        // The receiver is created and returned by the delegate; this method only passes the
        // listener along and returns what it gets back.
        return Router.getUserServerApi(activity).genSmsReceiver(activity, smsListener);
    }

    /**
     * Query the card list.
     */
    @Override
    public void getCardList(Context context, String flow, final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "getCardList");
        // The bundle carries the query inputs; the card list is delivered through callBack.
        Router.getUserServerApi(context).getCardList(context, flow, bundle, callBack);
    }

    /**
     * Implement getting URLs based on the GRS host.
     */
    @Override
    public Map<String, String> getGrsUrls(Context context, String serviceType, boolean isTestSite) {
        LogPetalPay.info(TAG, "getGrsUrls");
        // The context is used only to resolve the API and is not passed on; the delegate receives
        // just serviceType and isTestSite, and its map is returned as is.
        return Router.getUserServerApi(context).getGrsUrls(serviceType, isTestSite);
    }

    /**
     * Supporting the capability of obtaining the status of a PetalPay account.
     */
    @Override
    public void getHuaweiPayStatus(Context context, String flow, final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "getHuaweiPayStatus");
        // Forwards the status query; the status is delivered asynchronously through callBack, not
        // returned.
        Router.getUserServerApi(context).getHuaweiPayStatus(context, flow, bundle, callBack);
    }

    /**
     * Obtain the HUAWEI account information.
     */
    @Override
    public void getHwAccountInfo(@NonNull Context context, Bundle bundle, @NonNull ResultCallBack callBack) {
        LogPetalPay.info(TAG, "getHwAccountInfo");
        // Both context and callBack are marked @NonNull here, but the bundle may be passed as null
        // straight through.
        Router.getUserServerApi(context).getHwAccountInfo(context, bundle, callBack);
    }

    /**
     * Query the payment list.
     */
    @Override
    public void getPaymentList(Context context, String flow, final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "getPaymentList");
        // Forwards the payment list query with the same flow, bundle and callBack.
        Router.getUserServerApi(context).getPaymentList(context, flow, bundle, callBack);
    }

    /**
     * Implement obtaining Petal Pay user information.
     */
    @Override
    public void getPetalPayUserInfo(Activity activity, @NonNull Bundle bundle, PetalPayInfoCallBack callBack) {
        LogPetalPay.info(TAG, "getPetalPayUserInfo");
        // Uses PetalPayInfoCallBack instead of ResultCallBack, and the bundle is the one @NonNull
        // argument besides the activity being required for lookup.
        Router.getUserServerApi(activity).getPetalPayUserInfo(activity, bundle, callBack);
    }

    /**
     * Open the Add Card page.
     */
    @Override
    public void jumpAddCardActivity(@NonNull Activity activity, @NonNull Intent intent, int requestCode) {
        LogPetalPay.info(TAG, "jumpAddCardActivity");
        // The requestCode is passed on with the intent, so any result returns to the given
        // activity under that code.
        Router.getUserServerApi(activity).jumpAddCardActivity(activity, intent, requestCode);
    }

    /**
     * Open the page for setting a password for a new binding.
     */
    @Override
    public void jumpNewBindSetPassword(@NonNull Activity activity, Bundle bundle, int requestCode) {
        LogPetalPay.info(TAG, "jumpNewBindSetPassword");
        // The bundle may be null here; requestCode is forwarded for the activity's result
        // handling.
        Router.getUserServerApi(activity).jumpNewBindSetPassword(activity, bundle, requestCode);
    }

    /**
     * Implement live verification during user identity verification.
     */
    @Override
    public void jumpStartFaceLive(@NonNull Activity activity, @NonNull Bundle bundle,
                                  final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "jumpStartFaceLive");
        // Liveness verification outcome arrives through callBack from the delegate.
        Router.getUserServerApi(activity).jumpStartFaceLive(activity, bundle, callBack);
    }

    /**
     * Provides the ability to upload an identity card.
     */
    @Override
    public void jumpToUploadIdCard(@NonNull Activity activity, Intent intent, int reqCode) {
        LogPetalPay.info(TAG, "jumpToUploadIdCard");
        // reqCode is passed through so the upload result can be matched in the caller's activity.
        Router.getUserServerApi(activity).jumpToUploadIdCard(activity, intent, reqCode);
    }

    /**
     * Supports the ability to log in to a HUAWEI ID.
     */
    @Override
    public void loginSystemHwAccount(Context context, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "loginSystemHwAccount");
        // Needs only the context and callBack; no bundle or flow is involved.
        Router.getUserServerApi(context).loginSystemHwAccount(context, callBack);
    }

    /**
     * Open the password settings.
     */
    @Override
    public void passWordSetting(Context context, String flow, final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "getCardList");
        // Forwards to the delegate's passWordSetting with the same flow, bundle and callBack.
        Router.getUserServerApi(context).passWordSetting(context, flow, bundle, callBack);
    }

    /**
     * Forward a log event to the user service API.
     */
    @Override
    public void petalPayLog(Context context, int eventId, String url, String message) {
        // The API is stored in a local variable so it can be checked before use, unlike the other
        // methods that call it in one expression.
        IUserServiceApi userServiceApi = Router.getUserServerApi(context);
        if (userServiceApi == null) {
            // When no API is resolved, the event is dropped after an error log and nothing is
            // forwarded.
            LogPetalPay.error(TAG, "petalPayLog|userServiceApi is null");
            return;
        }
        // eventId, url and message are forwarded exactly as received.
        userServiceApi.petalPayLog(context, eventId, url, message);
    }

    /**
     * Query card BIN information.
     */
    @Override
    public void queryCardBinInfo(Context context, final Bundle bundle, final ResultCallBack callBack) {
        // Card BIN query inputs travel in the bundle; results come back through callBack.
        LogPetalPay.info(TAG, "queryCardBinInfo");
        Router.getUserServerApi(context).queryCardBinInfo(context, bundle, callBack);
    }

    /**
     * Supports the capability of obtaining the list of supported banks.
     */
    @Override
    public void queryUnionSupportBankList(Context context, final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "queryUnionSupportBankList");
        // Forwards the supported-bank query with the same bundle and callBack.
        Router.getUserServerApi(context).queryUnionSupportBankList(context, bundle, callBack);
    }

    /**
     * Query user status information.
     */
    @Override
    public void queryUserStatusInfo(Context context, final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "queryUserStatusInfo");
        // Forwards the status query; this method adds no validation of its own.
        Router.getUserServerApi(context).queryUserStatusInfo(context, bundle, callBack);
    }

    /**
     * Implement data reporting at the wallet BI platform.
     */
    @Override
    public void reportDataBI(Context context, String category, String action,
                             String label, LinkedHashMap<String, String> res) {
        // Forwards without an info log; the LinkedHashMap reference goes through as is, so the
        // delegate sees entries in their insertion order.
        Router.getUserServerApi(context).reportDataBI(context, category, action, label, res);
    }

    /**
     * Implement data reporting at the VOC platform.
     */
    @Override
    public void reportDataVOC(Context context, String businessId, String methodId,
                              String act, String vsn, String businessMsg,
                              boolean isNeedGlobalRoute, LinkedHashMap<String, String> bizParams) {
        // All eight reporting arguments are forwarded in the same order, including
        // isNeedGlobalRoute and the ordered bizParams map.
        Router.getUserServerApi(context).reportDataVOC(context, businessId, methodId, act, vsn, businessMsg,
                isNeedGlobalRoute, bizParams);
    }

    /**
     * Request authorization from a parent.
     */
    @Override
    public void requestParentAuthorize(@NonNull Activity activity, Bundle bundle,
                                       final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "requestParentAuthorize");
        // Parent authorization result is delivered through callBack from the delegate.
        Router.getUserServerApi(activity).requestParentAuthorize(activity, bundle, callBack);
    }

    /**
     * Display a dialog.
     */
    @Override
    public void showDialog(
            @NonNull Activity activity, String flow, final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "showDialog");
        // The flow string is passed on with the bundle so the delegate can choose the dialog; the
        // choice is made there.
        Router.getUserServerApi(activity).showDialog(activity, flow, bundle, callBack);
    }

    /**
     * Implement binding bank cards.
     */
    @Override
    public void startBindCard(@NonNull Activity activity,
                              @NonNull BindCardParam param, @NonNull BindCardController controller) {
        LogPetalPay.info(TAG, "startBindCard");
        // Unlike bindCard, this takes a BindCardParam and a BindCardController instead of a bundle
        // and ResultCallBack.
        Router.getUserServerApi(activity).startBindCard(activity, param, controller);
    }

    /**
     * Start the CFCA check.
     */
    @Override
    public void startCheckCFCA(Context context, final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "startCheckCFCA");
        // Forwards the CFCA check with the same bundle and callBack.
        Router.getUserServerApi(context).startCheckCFCA(context, bundle, callBack);
    }

    /**
     * Start Huawei Pay.
     */
    @Override
    public void startHuaweiPay(Activity activity, String payMethod, int reqCode) {
        LogPetalPay.info(TAG, "startHuaweiPay");
        // payMethod and reqCode are forwarded, so the result returns to the activity under
        // reqCode.
        Router.getUserServerApi(activity).startHuaweiPay(activity, payMethod, reqCode);
    }

    /**
     * Supporting the capability of Obtaining User Device Data.
     */
    @Override
    public String sysSafetyDetectInfo(Context context, String nonce) {
        LogPetalPay.info(TAG, "sysSafetyDetectInfo");
        // Only the nonce reaches the delegate; the context is used just for the lookup, and the
        // returned string is passed back unchanged.
        return Router.getUserServerApi(context).sysSafetyDetectInfo(nonce);
    }

    /**
     * Implement unbinding from an existing bank card.
     */
    @Override
    public void unBindBankCard(Context context, final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "unBindBankCard");
        // Forwards the unbind request; its outcome arrives through callBack.
        Router.getUserServerApi(context).unBindBankCard(context, bundle, callBack);
    }

    /**
     * Open the payment password verification.
     */
    @Override
    public void verifyPassword(@NonNull Activity activity, Intent intent, @NonNull VerifyPwdController callBack) {
        LogPetalPay.info(TAG, "verifyPassword");
        // The verification outcome is reported through the VerifyPwdController, which must not be
        // null.
        Router.getUserServerApi(activity).verifyPassword(activity, intent, callBack);
    }
}
