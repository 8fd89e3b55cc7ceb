/*
 * Decides whether a cashier transaction needs guardian authorization and runs the flow chosen by
 * the account's age-group flag. Two static fields, the last authorized transaction id and a
 * same-process flag, are shared by all instances. They let a repeat call for the same transaction
 * skip the flow while the account still counts as authorized for the given period. Results go to
 * ResultCallBack as 1 for authorized, 4 for cancelled and 2 for failure, with error details in the
 * bundle where available.
 */
package com.huawei.petalpay.userapp.function.cashier;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.listener.PetalUnderageListener;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.CommonParamUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.SyncCommonParamBack;
import com.huawei.petalpay.usercommon.base.util.PetalPayCommonUtil;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayChildrenCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayChildrenHelper;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.List;

public class PetalPayAuthorizeManagerImpl {

    /**
     * Process-wide record of the transaction last authorized through either flow; authorize
     * compares incoming ids against it to skip repeat authorization.
     */
    private static String authorizedTransactionId;
    /**
     * Starts false and is set to true after a successful flow; until then the skip check in
     * authorize cannot pass.
     */
    private static boolean sameProcessAuthorized;

    /**
     * get Authorized TransactionId
     *
     * @return authorizedTransactionId
     */
    public static String getAuthorizedTransactionId() {
        return authorizedTransactionId;
    }

    /**
     * set Authorized TransactionId
     *
     * @param authorizedTransactionId String
     * @return authorizedTransactionId
     */
    public static String setAuthorizedTransactionId(String authorizedTransactionId) {
        PetalPayAuthorizeManagerImpl.authorizedTransactionId = authorizedTransactionId;
        return PetalPayAuthorizeManagerImpl.authorizedTransactionId;
    }

    /**
     * 授权验证
     *
     * @param activity Activity
     * @param bundle Bundle
     * @param callback ResultCallBack
     */
    public void authorize(final Activity activity, Bundle bundle, ResultCallBack callback) {
        SafeBundle safeBundle = new SafeBundle(bundle);
        String ageFlag = PetalPayAccountManager.getInstance(activity).getAgeGroupFlag();
        String transactionId = safeBundle.i0("transactionId");
        int activePeriod = safeBundle.J("activePeriod");
        // Without an age-group flag no flow can be chosen, so the call fails with 2 before any
        // other check.
        if (TextUtils.isEmpty(ageFlag)) {
            LogPetalPay.warn(PetalPayAuthorizeManagerImpl.class.getSimpleName(), "prantAuthorize: ageFlag is empty", false);
            callback.onResult(2, null);
            return;
        }

        //同一次交易且仍在授权时长内不需要二次授权
        if (TextUtils.equals(transactionId, authorizedTransactionId) && sameProcessAuthorized
            && !PetalPayAccountManager.getInstance(activity).isNeedAuthorize(activity, activePeriod)) {
            // Reached only when the id matches the stored one, a flow has succeeded in this
            // process, and isNeedAuthorize reports that no new authorization is needed within
            // activePeriod. Under TextUtils.equals, two missing ids count as equal.
            LogPetalPay.info(PetalPayAuthorizeManagerImpl.class.getSimpleName(), "return success");
            callback.onResult(1, null);
            return;
        }

        //按年龄段标识选择授权流程：2 走儿童授权，1 走未成年授权
        if (TextUtils.equals(ageFlag, "2")) {
            // For age flag "2", the signed-in account must itself be a child account; otherwise no
            // flow is shown and handleChildCreateParam replies with an error message fetched from
            // server parameters.
            if (!HwAccountManagerWrapper.isHwIdChildAccount()) {
                LogPetalPay.info(PetalPayAuthorizeManagerImpl.class.getSimpleName(), "hwid is not child");
                handleChildCreateParam(callback);
                return;
            }
            LogPetalPay.info(PetalPayAuthorizeManagerImpl.class.getSimpleName(), "parentAuthorize -> children");
            // The children flow returns a guardian token under "guardianToken" on success; cancel
            // answers 4, and failure answers 2 with the error code and message.
            PetalPayChildrenHelper.getInstance().gotoChildrenActivity(activity, new PetalPayChildrenCallBack() {
                @Override
                public void childrenSuccess(String guardianToken, String extra) {
                    LogPetalPay.info(PetalPayAuthorizeManagerImpl.class.getSimpleName(), "children: Confirm Authorization");
                    // Storing the id and setting the same-process flag is what lets a later call
                    // for this transaction skip the flow in authorize.
                    authorizedTransactionId = setAuthorizedTransactionId(transactionId);
                    Bundle params = new Bundle();
                    params.putString("guardianToken", guardianToken);
                    if (TextUtils.equals(transactionId, getAuthorizedTransactionId())) {
                        LogPetalPay.info(PetalPayAuthorizeManagerImpl.class.getSimpleName(), "childrenSuccess: same process", false);
                        sameProcessAuthorized = setSameProcessAuthorized(true);
                    }
                    callback.onResult(1, params);
                }

                @Override
                public void childrenCancel() {
                    LogPetalPay.info(PetalPayAuthorizeManagerImpl.class.getSimpleName(), "children: Confirm Authorization");
                    callback.onResult(4, null);
                }

                @Override
                public void childrenFailed(String errorCode, String errorMsg) {
                    LogPetalPay.info(PetalPayAuthorizeManagerImpl.class.getSimpleName(), "children: Authorization Failed");
                    Bundle params = new Bundle();
                    params.putString("errorCode", errorCode);
                    params.putString("errorMsg", errorMsg);
                    callback.onResult(2, params);
                }
            }, "CASHIER_TRADE",false);
        } else if (TextUtils.equals(ageFlag, "1")) {
            LogPetalPay.info(PetalPayAuthorizeManagerImpl.class.getSimpleName(), "prantAuthorize -> underage");
            // Age flag "1" shows the underage confirmation. On confirm it also records the current
            // time as the cashier authorization time, which the children path does not do.
            PetalPayCommonUtil.underageAuthorized(activity, new PetalUnderageListener() {
                @Override
                public void confirmAuthorization() {
                    LogPetalPay.info(PetalPayAuthorizeManagerImpl.class.getSimpleName(), "underage: Confirm Authorization");
                    authorizedTransactionId = setAuthorizedTransactionId(transactionId);
                    PetalPayAccountManager.getInstance(activity).setCashierAuthorizationTime(System.currentTimeMillis());
                    if (TextUtils.equals(transactionId, getAuthorizedTransactionId())) {
                        LogPetalPay.info(PetalPayAuthorizeManagerImpl.class.getSimpleName(), "childrenSuccess: same process", false);
                        sameProcessAuthorized = setSameProcessAuthorized(true);
                    }
                    callback.onResult(1, null);
                }

                @Override
                public void cancelAuthorization() {
                    LogPetalPay.info(PetalPayAuthorizeManagerImpl.class.getSimpleName(), "underage: Cancel Authorization");
                    callback.onResult(4, null);
                }
            });
        } else {
            // Any other age flag is treated as needing no authorization and answers 1 immediately.
            LogPetalPay.error(PetalPayAuthorizeManagerImpl.class.getSimpleName(),"Unknown type", false);
            callback.onResult(1, null);
        }
    }

    /**
     * Fetches the CUST_CHILD_CREATE parameters and replies 2 with error code "10901" and the
     * BUBBLE_WINDOW_MSG text. It falls back to the generic system-error string when that entry is
     * empty or the sync fails. Both replies are posted to the UI thread, so the callback runs
     * there.
     */
    private void handleChildCreateParam(ResultCallBack callback) {
        final Context context = AppContextWrapper.getApplicationContext();
        CommonParamInfoManager.getInstance().sysParamWithType(context,
            "CUST_CHILD_CREATE", true,
            new SyncCommonParamBack() {
                @Override
                public void onSyncParamList(List<ParamInfo> paramInfoList) {
                    String bubbleWindowMsg = CommonParamUtil
                        .findParamInfo(paramInfoList,
                            "CUST_CHILD_CREATE",
                            "BUBBLE_WINDOW_MSG");
                    String errorMessage = TextUtils.isEmpty(bubbleWindowMsg)
                        ? context.getString(R.string.petalpay_error_system_error) : bubbleWindowMsg;
                    UIUtil.runOnUIThread(() -> replyChildCreateError(errorMessage, callback));
                }
                @Override
                public void onSyncFailed() {
                    String errorMessage = context.getString(R.string.petalpay_error_system_error);
                    UIUtil.runOnUIThread(() -> replySystemError(errorMessage, callback));
                }
            });
    }

    private static void replySystemError(String errorMessage, ResultCallBack callBack) {
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", "10901");
        bundle.putString("errorMsg", errorMessage);
        callBack.onResult(2, bundle);
    }

    /**
     * Builds the same bundle as replySystemError; only the source of the message differs at the
     * call sites.
     */
    private static void replyChildCreateError(String errorMessage, ResultCallBack callBack) {
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", "10901");
        bundle.putString("errorMsg", errorMessage);
        callBack.onResult(2, bundle);
    }

    /**
     * Returns the stored flag so callers can assign it in one expression, as the flows in
     * authorize do.
     */
    public static boolean setSameProcessAuthorized(boolean isAuthorized) {
        PetalPayAuthorizeManagerImpl.sameProcessAuthorized = isAuthorized;
        return PetalPayAuthorizeManagerImpl.sameProcessAuthorized;
    }
}
