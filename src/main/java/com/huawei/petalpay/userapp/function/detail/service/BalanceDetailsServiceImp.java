/*
 * Performs the balance-details query for BalanceDetailPresenter. queryBalanceDetails first checks
 * the BILL function control. When its value is 1, it returns an error response holding the control
 * message without contacting the server. Otherwise it posts the request to the bill-balance
 * endpoint under module PETALPAY and replaces a null reply with an error response, so a non-null
 * result comes back on both paths.
 */
package com.huawei.petalpay.userapp.function.detail.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.detail.http.BalanceDetailsListRequest;
import com.huawei.petalpay.userapp.function.detail.http.BalanceDetailsListResponse;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

public class BalanceDetailsServiceImp implements BalanceDetailsService {
    private static final String TAG = "BalanceDetailsServiceImp";
    private Context context;

    public BalanceDetailsListResponse queryBalanceDetails(BalanceDetailsListRequest request) {
        final String methodName = "getBalanceDetailsListData";
        LogPetalPay.info(TAG, methodName + " start.", false);
        BalanceDetailsListResponse response;
        FunctionControlBean functionControlBean = FunctionControlManager.getInstance(context)
                .queryControl("BILL");
        // When the value is 1, the method stops here: the control's message becomes the display
        // text and no request is sent.
        if (TextUtils.equals(functionControlBean.getVal(), "1")) {
            return this.buildErrorResponse(functionControlBean.getMsg());
        } else {
            String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/bill-balance/query", "PETALPAY");
            final HttpRestClientRequest httpRestClientReq = new HttpRestClientRequest(request, context, url);
            httpRestClientReq.setModuleName("PETALPAY");
            // This call blocks until the server replies or the request fails, so the method must
            // run off the main thread, as BalanceDetailPresenter does.
            response = httpRestClientReq.doRestClientRequest(BalanceDetailsListResponse.class);
            LogPetalPay.info(TAG, methodName + " end.", false);
            if (response == null) {
                // Passing null here makes buildErrorResponse fall back to the localized
                // system-error string.
                response = this.buildErrorResponse((String) null);
            }

            return response;
        }
    }

    /**
     * Builds a failure with code -168, which BalanceDetailPresenter treats as no data because it
     * is not 000000. The display message is errorMessage, unless StringUtil.isEmpty(errorMessage,
     * true) reports it empty, in which case the system-error string is used.
     */
    private BalanceDetailsListResponse buildErrorResponse(String errorMessage) {
        BalanceDetailsListResponse error = new BalanceDetailsListResponse();
        error.setResultCode("-168");
        error.setDisplayMsg(StringUtil.isEmpty(errorMessage, true) ? this.context.getResources()
                .getString(R.string.petalpay_error_system_error) : errorMessage);
        LogPetalPay.info(TAG, "getBalanceDetailsListData end. code=" + error.getResultCode(),
                false);
        return error;
    }

    public BalanceDetailsServiceImp(Context context) {
        this.context = context;
    }
}
