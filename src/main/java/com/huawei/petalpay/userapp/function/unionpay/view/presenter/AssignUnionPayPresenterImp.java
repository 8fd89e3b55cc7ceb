/*
 * Drives the UnionPay authorisation screen by sending network work to the thread pool and routing
 * each result back to the view through its show methods. The work covers the SMS code, the assign
 * apply request, the customer info query and the union parameter refresh. init must run first,
 * because assignView is set only there; agreeAssignUnionPay and requestSmsCode use it without
 * checking, while the other result handlers log and return when it is null. A result code of
 * "000000" counts as success. A null response becomes the common system-error message, and any
 * other code passes the server's code and display message through.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.callback.CommonUnionCallback;
import com.huawei.petalpay.userapp.function.unionpay.http.request.AssignApplyRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.AssignApplyResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.task.PetalPayAssignUnionPayTask;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionCommonParaManager;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.IAssignUnionPayView;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.otp.request.GetSMSCodeRequest;
import com.huawei.petalpay.usercommon.base.otp.response.GetSMSCodeResponse;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

/**
 * AssignUnionPayPresenterImp
 * AssignUnionPay Implementation Class
 */
public class AssignUnionPayPresenterImp extends AssignUnionPayPresenter {
    private static final String TAG = "AssignUnionPayPresenterImp";
    /**
     * Set only by init, and only when the attached view implements IAssignUnionPayView; otherwise
     * it stays null.
     */
    private IAssignUnionPayView assignView;

    @Override
    public void init() {
        // Casts the view once so later callbacks can use it directly; a view of another type
        // leaves assignView null.
        if (null != getView()) {
            if (getView() instanceof IAssignUnionPayView) {
                assignView = (IAssignUnionPayView) getView();
            }
        }
    }

    /**
     * Reads the account info already held by PetalPayAccountManager; no request is sent here.
     */
    public PetalPayAccountInfo getAccountInfo(Context context) {
        return PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
    }

    public UnionBankAgreement getUnionBankAgreement() {
        // Looks up the agreement for the fixed apply type "888888" from the manager's current
        // data; unlike loadUnionPayParamInfo, it starts no refresh.
        return UnionCommonParaManager.getInstance().findAssignUnionAgreement("888888");
    }

    /**
     * send sms code
     *
     * @param channelCode mobile number the code is sent to
     */
    public void sendSmsCode(String channelCode) {
        LogPetalPay.info(TAG, "sendSmsCode");
        // requestSmsCode makes synchronous service calls, so it is handed to the thread pool, and
        // its results reach the view from that worker thread.
        ThreadPoolManagerUtils.execute(() -> requestSmsCode(channelCode));
    }

    /**
     * agree assign union pay
     *
     * @param context context
     * @param assignApplyRequest assign apply request
     */
    public void agreeAssignUnionPay(Context context, @NonNull AssignApplyRequest assignApplyRequest) {
        LogPetalPay.info(TAG, "agreeAssignUnionPay start.", false);
        // Without a context the task cannot be built, so the call ends with only a log line and
        // the view receives no result.
        if (null == context) {
            LogPetalPay.info(TAG, "agreeAssignUnionPay|context is null", false);
            return;
        }
        // set channel code and transaction id
        assignApplyRequest.setChannel(assignView.getSelectedBankName());
        // The channel and transaction id both come from the view, so init must already have set
        // assignView.
        assignApplyRequest.setTransactionId(assignView.getBusinessTransactionId());
        // When the account's age-group flag equals "2", the guardian token from the account
        // manager is also attached; for any other flag the request goes without it.
        if (TextUtils.equals(PetalPayAccountManager.getInstance(getContext()).getAgeGroupFlag(),
                "2")) {
            LogPetalPay.info(TAG, "agreeAssignUnionPay:Cloud Flash Payment Authorization for Children's Accounts");
            assignApplyRequest
                    .setGuardianToken(PetalPayAccountManager.getInstance(getContext()).getmGuardianToken());
        }
        // The task gets two handlers: dealWithGenTransKeyResp for the transaction-key response and
        // onAssignApplyResponse for the apply result.
        ThreadPoolManagerUtils.execute(TAG, "agreeAssignUnionPay", new PetalPayAssignUnionPayTask(
                context, assignApplyRequest, this::dealWithGenTransKeyResp, this::onAssignApplyResponse));
    }

    /**
     * obtain customer information
     *
     * @param context context
     */
    public void loadCustomerInfo(Context context) {
        LogPetalPay.info(TAG, "getCustomerInfo start.", false);
        QueryCustomerInfoRequest customerInfoRequest = new QueryCustomerInfoRequest();
        // The callback captures the context so that onCustomerInfoResult can read the error string
        // from it when the response is null.
        CommonServiceModel.getInstance().executeQueryAccountInfo(
                context, (queryCustomerInfoResponse) -> onCustomerInfoResult(context, queryCustomerInfoResponse),
                customerInfoRequest);
    }

    // Customer information query result processing
    private void onCustomerInfoResult(Context context, QueryCustomerInfoResponse customerInfoResponse) {
        LogPetalPay.info(TAG, "getCustomerInfo onResult.", false);
        // This is checked before the response, so when no suitable view is attached the result is
        // dropped after a log line.
        if (null == assignView) {
            LogPetalPay.error(TAG, "assignUnionPayView is null.", false);
            return;
        }
        if (null == customerInfoResponse) {
            LogPetalPay.error(TAG, "queryCustomerInfoResponse is null.", false);
            // A null response is shown with code "-99", null account info and the common
            // system-error text.
            String temp_error_string = context.getResources().getString(R.string.petalpay_common_system_error);
            assignView.showAccountInfo(null, "-99", temp_error_string);
            return;
        }

        // Only code "000000" yields account info, with empty code and message; any other code
        // shows null info with the server's code and display message.
        if (TextUtils.equals("000000", customerInfoResponse.getResultCode())) {
            PetalPayAccountInfo accountInfo = customerInfoResponse.getPetalPayAccountInfo();
            assignView.showAccountInfo(accountInfo, "", "");
        } else {
            assignView.showAccountInfo(null, customerInfoResponse.getResultCode(),
                    customerInfoResponse.getDisplayMsg());
        }
    }

    private void onAssignApplyResponse(AssignApplyResponse assignApplyResponse) {
        dealWithAssignApplyResp(assignApplyResponse);
    }

    // process Assign unionPay response
    private void dealWithAssignApplyResp(AssignApplyResponse assignApplyResponse) {
        if (null == assignView) {
            LogPetalPay.info(TAG, "dealWithAssignApplyResp|assignUnionPayView is null", false);
            return;
        }

        // A null response shows an empty code with getSystemErrorMessage, whose text is itself
        // empty when mContext is null.
        if (null == assignApplyResponse) {
            LogPetalPay.info(TAG, "assignApplyResponse is null.", false);
            assignView.showResult("", getSystemErrorMessage());
            return;
        }

        if (TextUtils.equals("000000", assignApplyResponse.getResultCode())) {
            LogPetalPay.info(TAG, "assignUnionPay success ", false);

            // On success the local union-pay flag is set to "1" before anything else updates.
            PetalPayAccountManager.getInstance(getContext()).setUnionPayFlag("1");

            QueryCustomerInfoRequest customerInfoRequest = new QueryCustomerInfoRequest();
            // The null callback means nothing here waits for or reads this re-query; the view
            // moves straight on to the sync cards.
            CommonServiceModel.getInstance().executeQueryAccountInfo(getContext(), null, customerInfoRequest);
            // show the union pay cards available for sync
            assignView.showSyncCards(assignApplyResponse.isAutoSyncFlag(),
                    assignApplyResponse.getUnionPaySyncCards());
        } else {
            LogPetalPay.info(TAG, "assignUnionPay failed. result code is " + assignApplyResponse.getResultCode(),
                    false);
            // Failures pass the server's result code and display message through unchanged.
            assignView.showResult(assignApplyResponse.getResultCode(), assignApplyResponse.getDisplayMsg());
        }
    }

    /**
     * loadUnionPayParamInfo
     *
     * @param applyType : apply type
     */
    public void loadUnionPayParamInfo(String applyType) {
        // The agreement for applyType is looked up only after the refresh completes; on error the
        // view receives a null agreement instead.
        UnionCommonParaManager.getInstance().refreshUnionParams(getContext(), new CommonUnionCallback() {
            @Override
            public void onComplete() {
                LogPetalPay.info(TAG, "loadUnionPayParamInfo onSuccess.", false);
                if (null != assignView) {
                    assignView.showBankAgreement(UnionCommonParaManager.getInstance()
                            .findAssignUnionAgreement(applyType));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogPetalPay.error(TAG, "loadUnionPayParamInfo onFailed.errorCode:" + errorCode, false);
                if (null != assignView) {
                    assignView.showBankAgreement(null);
                }
            }
        });
    }

    /**
     * Handles the key-generation step of agreeAssignUnionPay. A null response becomes the
     * system-error message; otherwise the code and message go to showResult whatever the code is.
     */
    private void dealWithGenTransKeyResp(GenTransKeyResp genTransKeyResp) {
        if (null == assignView) {
            LogPetalPay.info(TAG, "agreeAssignUnionPay|assignUnionPayView is null", false);
            return;
        }

        if (null == genTransKeyResp) {
            LogPetalPay.info(TAG, "genTransKeyResp is null.", false);
            assignView.showResult("", getSystemErrorMessage());
            return;
        }
        LogPetalPay.info(TAG, "genTransKeyResp result code is " + genTransKeyResp.getResultCode(), false);
        assignView.showResult(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
    }

    // sms code request
    private void requestSmsCode(String channelCode) {
        // create request object
        GetSMSCodeRequest request = new GetSMSCodeRequest();
        // The plain number is stored here and replaced with its SM4-encrypted form once a public
        // key is available.
        request.setMobileNo(channelCode);
        // Fixed request type "7" for this flow; OneClickInfoPresenterImpl sends "8".
        request.setVerifyRequestType("7");
        // obtain the public key from server
        CommonPwdServiceImp service = new CommonPwdServiceImp(getContext());
        // This is a synchronous call, which is why requestSmsCode runs only on a pool thread.
        GenTransKeyResp genTransKeyResp = service.genTranskey(new GenTransKeyReq());
        // without a public key the key response is reported as the failure
        BaseResponse response = genTransKeyResp;
        // An empty public key skips both encryption and the SMS request, so response stays as the
        // key response and its code and message are shown.
        if (!TextUtils.isEmpty(genTransKeyResp.getPublicKey())) {
            GetSecurityRanCodeTask task = new GetSecurityRanCodeTask();
            // Element 0 of the result serves as the SM4 key for the mobile number; element 1 is
            // SM2-encrypted with the server's public key and sent along with the request.
            String[] xorCodeAndSessionKey = task.getXorSessionKeys(mContext,
                    SmCryptoUtil.genSessionKeyForSm4());
            String mobileNo = request.getMobileNo();
            mobileNo = SmCryptoUtil.encryptWithSm4(xorCodeAndSessionKey[0], mobileNo);
            request.setMobileNo(mobileNo);
            String xorSessionKeyAndCode = SmCryptoUtil
                    .encryptWithSm2(genTransKeyResp.getPublicKey(), xorCodeAndSessionKey[1]);
            GetSMSCodeResponse getSMSCodeResponse = new CommonServiceImp(getContext())
                    .getSMSCodeCustService(request, xorSessionKeyAndCode);
            response = getSMSCodeResponse;
            // Success shows the receipt number through showNotice and returns; any other code
            // falls through to showMessage.
            if ("000000".equals(response.getResultCode())) {
                assignView.showNotice(getSMSCodeResponse.getReceiptNo());
                return;
            }
        }
        // process failure result
        assignView.showMessage(
                response.getResultCode(), response.getDisplayMsg());
    }
}
