/*
 * Runs the two server calls behind account deregistration for a page that implements
 * IDeregisterAccountView: the eligibility check and the deregistration request itself.
 * queryDeregisterConditions performs the check on a pool thread and reports back through the view:
 * showSuccess when deregistration is allowed, showReasons with a list built by
 * buildDeregisterReasons when it is refused, or showMessage on error. deregisterWithPassword and
 * deregisterWithOtp both go through requestDeregisterAccount. That method first fetches a
 * transkey, then sends the request on a pool thread and hands the result code and display message
 * to the caller's VerifyResultCall. Each step sends a DevOps BI event with "0" for the success
 * code "000000" and "-1" otherwise.
 */
package com.huawei.petalpay.userapp.function.deregister.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.deregister.http.model.DeregisterReason;
import com.huawei.petalpay.userapp.function.deregister.http.request.DeregisterAccountRequest;
import com.huawei.petalpay.userapp.function.deregister.http.request.DeregisterCheckRequest;
import com.huawei.petalpay.userapp.function.deregister.http.response.DeregisterAccountResponse;
import com.huawei.petalpay.userapp.function.deregister.http.response.DeregisterCheckResponse;
import com.huawei.petalpay.userapp.function.deregister.http.service.DeregisterServiceImp;
import com.huawei.petalpay.userapp.function.deregister.ui.inter.IDeregisterAccountView;
import com.huawei.petalpay.userapp.function.verify.ui.inter.VerifyResultCall;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.callback.CommonPwdCallback;
import com.huawei.petalpay.usercommon.ui.passwords.helper.CommonPayPwdHelper;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户注销presenter
 *
 */

public class DeregisterPresenter extends BasePresenter<IDeregisterAccountView> {
    private static final String TAG = "DeregisterPresenter";

    @Override
    public void init() {
        // DO NOTHING
    }

    /**
     * 查询用户注销条件
     */
    public void queryDeregisterConditions() {
        // The check is a blocking network call, so it runs on a pool thread. Every view method
        // below is therefore called off the main thread, and the view implementation must move UI
        // work to the main thread itself.
        ThreadPoolManagerUtils.execute(TAG, "queryDeregisterConditions", new PetalPayRunnable() {
            @Override
            public void run() {
                String tag = "QueryDeregisterConditions";
                LogPetalPay.info(TAG, tag + " Start.", false);
                DeregisterCheckRequest request = new DeregisterCheckRequest();
                // The view is needed before the request so the service can be built from its
                // activity. If the presenter is already detached, nothing is sent and no BI event
                // is reported.
                IDeregisterAccountView startView = getView();
                if (startView == null) {
                    return;
                }
                DeregisterServiceImp mService = new DeregisterServiceImp(startView.getActivity());
                DeregisterCheckResponse response = mService.deregisterCheck(request);
                if (response != null) {
                    // getView() is read again after the blocking call and before each later view
                    // call, because the page may be detached while the request is in flight. A
                    // null view ends the task early, and the final BI report is then skipped.
                    IDeregisterAccountView view = getView();
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();
                    // Only "000000" counts as success. Any other code is shown with the server's
                    // display message in the else branch.
                    if (TextUtils.equals(response.getResultCode(), "000000")) {
                        boolean isAllowUnregister = response.isAllowUnregister();
                        LogPetalPay.info(TAG, tag + " end result is Success. Allowed Account Deregister " +
                                " : " + isAllowUnregister, false);
                        // An allowed result makes the view start the identity verification step.
                        // The activity's showSuccess posts MSG_VERIFY_ACCOUNT.
                        if (isAllowUnregister) {
                            IDeregisterAccountView viewResult = getView();
                            if (viewResult == null) {
                                return;
                            }
                            viewResult.showSuccess();
                        } else {
                            List<String> reasonCodes = response.getReasonCodes();
                            // A refusal with no reason codes shows the generic system error text,
                            // passed together with the response's own result code.
                            if (reasonCodes == null || reasonCodes.size() == 0) {
                                LogPetalPay.info(TAG, tag + " is null or zero.", false);
                                String message = view.getContext().getResources().getString(
                                        R.string.petalpay_common_system_error);
                                IDeregisterAccountView viewShow = getView();
                                if (viewShow == null) {
                                    return;
                                }
                                viewShow.showMessage(response.getResultCode(), message);
                            } else {
                                IDeregisterAccountView viewReason = getView();
                                if (viewReason == null) {
                                    return;
                                }
                                // Note that buildDeregisterReasons may remove entries from the
                                // response's reasonCodes and reasonTips lists.
                                viewReason.showReasons(buildDeregisterReasons(reasonCodes, response.getReasonTips()));
                            }
                        }
                    } else {
                        LogPetalPay.info(TAG, tag + " end result is failed.", false);
                        IDeregisterAccountView viewError = getView();
                        if (viewError == null) {
                            return;
                        }
                        viewError.hideLoading();
                        viewError.showMessage(response.getResultCode(), response.getDisplayMsg());
                    }
                } else {
                    LogPetalPay.info(TAG, tag + " end result is error.", false);
                    IDeregisterAccountView view = getView();
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();
                    // A local response with code "-99" and the system error text is built so that
                    // the view message and the BI report below have a non-null response to read.
                    response = new DeregisterCheckResponse();
                    response.setResultCode("-99");
                    response.setResultDesc(DeregisterPresenter.this.getContext().
                            getResources().getString(R.string.petalpay_common_system_error));
                    view.showMessage(response.getResultCode(), response.getDisplayMsg());
                }
                LogPetalPay.info(TAG, tag + " End.", false);
                // The BI report is reached only on paths where the view was still attached. For
                // example, a null service response is reported with code "-99" and status "-1".
                DevOpsBiUtil.report("Wallet_PetalPay_014", "Wallet_PetalPay_014004",
                        response.getResultCode(), response.getResultDesc(),
                        TextUtils.equals(response.getResultCode(), "000000") ? "0" : "-1", false);
            }
        });
    }

    private static final String LOG_TAG = "DeregisterPresenter";
    private static final String FLAG_201002 = "201002";
    private static final String FLAG_201003 = "201003";

    // 同时返回201002和201003时，移除201002及其对应的reason
    private ArrayList<DeregisterReason> buildDeregisterReasons(List<String> reasonCodes, List<String> reasonTips) {
        // Pairs each reason code with the tip at the same index, so the two lists must stay
        // aligned. Any code without a tip gets the generic "unable to deregister" text.
        ArrayList<DeregisterReason> reasons = new ArrayList<DeregisterReason>();
        // Example: codes [201001, 201002, 201003] with tips [a, b, c]. Index 1 is dropped from
        // both lists, leaving 201001→a and 201003→c. If only one of the two codes is present,
        // nothing is removed.
        if (reasonCodes.contains(FLAG_201002) && reasonCodes.contains(FLAG_201003)) {
            LogPetalPay.info(LOG_TAG, "changeModel. has 201002 and 201003", false);
            // The index is taken before any removal so the matching tip can be located. The size
            // check leaves the tips list untouched when it is too short to hold that index.
            int index = reasonCodes.indexOf(FLAG_201002);
            if (reasonTips != null && reasonTips.size() > index) {
                reasonTips.remove(index);
            }
            // Because the argument is a String, this calls List.remove(Object), which drops the
            // first occurrence of the code. It changes the caller's list in place.
            reasonCodes.remove(FLAG_201002);
            LogPetalPay.info(LOG_TAG, "changeModel. remove 201002, index = " + index, false);
        }
        for (int i = 0; i < reasonCodes.size(); i++) {
            DeregisterReason reason = new DeregisterReason();
            reason.setReasonCode(reasonCodes.get(i));
            // Example: codes [x, y] with tips [t]. This gives x→t, and y gets the fallback string
            // from mContext.
            String desc = (reasonTips != null && reasonTips.size() > i) ? reasonTips.get(i) :
                    mContext.getString(R.string.petalpay_deregister_not_allowed_new_title_unable_deregister);
            reason.setReasonText(desc);
            reasons.add(reason);
        }

        LogPetalPay.info(LOG_TAG, "changeModel End. size=" + reasons.size(), false);
        return reasons;
    }

    /**
     * 注销账户
     *
     * @param receiptNo receiptNo
     * @param verifyCode verifyCode
     * @param callback VerifyResultCall
     */
    public void deregisterWithOtp(String receiptNo, String verifyCode, final VerifyResultCall<String> callback) {
        // The OTP variant passes verify mode 1 and a null password. The empty-password test in
        // requestDeregisterAccount then sends the receipt number and verification code instead.
        requestDeregisterAccount(null, 1, receiptNo, verifyCode, callback);
    }

    /**
     * 注销账户
     *
     * @param transPwd String
     * @param transMode int
     * @param callback VerifyResultCall
     */
    public void deregisterWithPassword(final String transPwd, final int transMode, final VerifyResultCall<String> callback) {
        // transMode is copied unchanged into the request's verify mode. A non-empty transPwd
        // selects the encrypted password branch.
        requestDeregisterAccount(transPwd, transMode, null, null, callback);
    }

    // 请求注销账户
    private void requestDeregisterAccount(final String transPwd, final int transMode, final String receiptNo,
            final String verifyCode, final VerifyResultCall<String> callback) {
        LogPetalPay.info(TAG, "RequestDeregisterAccount Start", false);
        // Without a context, the method returns before any request is made, and the callback is
        // never invoked.
        Context mContext = getContext();
        if (mContext == null) {
            LogPetalPay.info(TAG, "mContext is null", false);
            return;
        }
        // A transkey is fetched first for both modes, because the password branch needs its public
        // key. The deregistration request is sent only after this callback reports "000000".
        CommonPayPwdHelper.genTranskey(mContext, new CommonPwdCallback.GetTranskeyCallback() {
            @Override
            public void genTranskey(GenTransKeyResp resp) {
                if (TextUtils.equals(resp.getResultCode(), "000000")) {
                    LogPetalPay.info(TAG, "genTransKeyResp success.", false);
                    ThreadPoolManagerUtils.execute(TAG, "requestDeregisterAccount", new PetalPayRunnable() {
                        @Override
                        public void run() {
                            String transKey = null;
                            DeregisterAccountRequest request = new DeregisterAccountRequest();
                            request.setVerifyMode(transMode);
                            // The branch is chosen by whether the password is empty, not by
                            // transMode. A password call with an empty password therefore takes
                            // the OTP branch with null receipt and code.
                            if (!TextUtils.isEmpty(transPwd)) {
                                LogPetalPay.info(TAG, "Deregister Account Request. trans mode transMode ", false);
                                // A fresh SM4 session key is passed through getXorSessionKeys. The
                                // first returned string is the SM4 key that encrypts the password.
                                // The second is encrypted with SM2 under the server's public key
                                // and sent as transKey.
                                String[] strings = new GetSecurityRanCodeTask()
                                        .getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());
                                String transPwdTmp = SmCryptoUtil.encryptWithSm4(strings[0], transPwd);
                                transKey = SmCryptoUtil.encryptWithSm2(resp.getPublicKey(), strings[1]);
                                request.setTransPwd(transPwdTmp);
                            } else {
                                LogPetalPay.info(TAG, "Deregister Account Request. VerifyAccount mode OTPMode ", false);
                                request.setReceiptNo(receiptNo);
                                request.setVerifyCode(verifyCode);
                            }
                            IDeregisterAccountView view = getView();
                            // If the view has gone, the task returns before sending. The callback
                            // then never hears back and no BI event is reported.
                            if (view == null) {
                                return;
                            }
                            DeregisterServiceImp service = new DeregisterServiceImp(view.getActivity());
                            BaseResponse baseResponse = service.deregisterAccount(request, transKey);
                            // A null response is replaced with a system-error response, so the
                            // callback and the report always get a code and a message.
                            if (baseResponse == null) {
                                LogPetalPay.info(TAG, "deregisterAccountResponse null ", false);
                                DeregisterAccountResponse response = new DeregisterAccountResponse();
                                baseResponse = BaseResponse.initWithSystemError(response);
                            }
                            String code = baseResponse.getResultCode();
                            String des = baseResponse.getDisplayMsg();
                            if (callback != null) {
                                // The callback runs on this pool thread, not on the main thread.
                                callback.onResult(code, des);
                            }
                            LogPetalPay.info(TAG, "RequestDeregisterAccount end.", false);
                            DevOpsBiUtil.report("Wallet_PetalPay_014", "Wallet_PetalPay_014005",
                                    baseResponse.getResultCode(), baseResponse.getResultDesc(),
                                    TextUtils.equals(baseResponse.getResultCode(), "000000") ? "0" : "-1", true);
                        }
                    });
                } else {
                    // A failed transkey step skips the deregistration request and passes the
                    // transkey response's own code and message to the callback.
                    LogPetalPay.info(TAG, "genTransKeyResp failed.", false);
                    String code = resp.getResultCode();
                    String des = resp.getDisplayMsg();
                    if (callback != null) {
                        callback.onResult(code, des);
                    }
                }
                LogPetalPay.info(TAG, "QueryDeregisterConditions End.", false);
                // This report runs in the transkey callback right after the request task is
                // queued. It reflects only the transkey step, not the deregistration outcome.
                DevOpsBiUtil.report("Wallet_PetalPay_014", "Wallet_PetalPay_014006",
                        resp.getResultCode(), resp.getResultDesc(),
                        TextUtils.equals(resp.getResultCode(), "000000") ? "0" : "-1", false);
            }
        });
    }

}
