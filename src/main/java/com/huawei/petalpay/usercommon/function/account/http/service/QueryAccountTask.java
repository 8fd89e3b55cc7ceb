/*
 * Fetches customer info through CommonUserInfoServiceImp when run, stores it in
 * PetalPayAccountManager, hands it to the callback and keeps its result code for getResultCode. A
 * null service response is replaced by a "-99" response, so the manager and callback always get an
 * object. Separately, the static helpers query ID-image approval status and write it into
 * PetalPayAccountManage; when called on the UI thread they move the query onto a pool thread.
 */
package com.huawei.petalpay.usercommon.function.account.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.ApproveInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.idcard.http.request.ApproveQueryRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.response.ApproveQueryResponse;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

/**
 * 查用户信息
 */
public class QueryAccountTask implements PetalPayRunnable {
    /**
     * Sent as the biz type of the approval query.
     */
    public static final String APPROVAL_ID_IMG = "APPROVAL_ID_IMG";

    private static final String TAG = "QueryAccountTask";
    private ResultCall<QueryCustomerInfoResponse> callback;
    private QueryCustomerInfoRequest codeRequest;
    private Context mContext;
    /**
     * Null until run completes; it is set only after the callback returns, so getResultCode called
     * from inside the callback returns the previous value.
     */
    private String resultCode;

    public QueryAccountTask(final Context context, final ResultCall<QueryCustomerInfoResponse> callback, final QueryCustomerInfoRequest codeRequest) {
        this.callback = callback;
        this.codeRequest = codeRequest;
        this.mContext = context;
    }

    /**
     * Only a "000000" response changes the stored state. A null approveInfo resets status to 0 and
     * the message to null but leaves the processing flag and third-level biz type unchanged, and
     * any other response leaves everything as it was.
     */
    private static void queryApproveInfo(Context context) {
        ApproveQueryRequest request = new ApproveQueryRequest();
        request.setBizType(APPROVAL_ID_IMG);
        CommonUserInfoServiceImp service = new CommonUserInfoServiceImp(context);
        ApproveQueryResponse response = service.queryApproveInfo(request);
        if (response != null && TextUtils.equals(response.getResultCode(), "000000")) {
            ApproveInfo approveInfo = response.getApproveInfo();
            if (approveInfo != null) {
                PetalPayAccountManage.getInstance().setIdImageApproveStatus(approveInfo.getStatus());
                PetalPayAccountManage.getInstance().setIdImageApproveMsg(approveInfo.getShowMsg());
                PetalPayAccountManage.getInstance().setBackGroundProcessingFlag(approveInfo.isBackGroundProcessingFlag());
                PetalPayAccountManage.getInstance().setThirdLevelBizType(approveInfo.getThirdLevelBizType());
            } else {
                PetalPayAccountManage.getInstance().setIdImageApproveStatus(0);
                PetalPayAccountManage.getInstance().setIdImageApproveMsg(null);
            }
        }
    }

    /**
     * On the UI thread the query is queued and returns at once; on any other thread it runs
     * inline, so the status is updated before this method returns.
     */
    public static void updateImageApproveStatus(Context context) {
        if (UIUtil.isUIThread()) {
            ThreadPoolManagerUtils.execute(TAG, "updateImageApproveStatus",
                    () -> queryApproveInfo(context));
        } else {
            queryApproveInfo(context);
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "QueryAccountTask start", false);
        CommonUserInfoServiceImp customerService = new CommonUserInfoServiceImp(mContext);
        QueryCustomerInfoResponse customerResponse = customerService.queryCustomerInfo(codeRequest);
        // Replaces a null response with "-99" and the system error text, so the manager update and
        // callback below never receive null.
        if (customerResponse == null) {
            customerResponse = new QueryCustomerInfoResponse();
            customerResponse.setResultCode("-99");
            customerResponse.setResultDesc(mContext.getResources().getString(R.string.petalpay_common_system_error));
        }

        // Every response, including failures, is passed to the manager before the callback runs.
        PetalPayAccountManager.getInstance(mContext).updateCustomerInfoFromResponse(customerResponse);

        if (callback != null) {
            callback.onResult(customerResponse);
        }
        resultCode = customerResponse.getResultCode();

        LogPetalPay.info(TAG, "QueryAccountTask end resultCode is " + resultCode, false);
    }
}
