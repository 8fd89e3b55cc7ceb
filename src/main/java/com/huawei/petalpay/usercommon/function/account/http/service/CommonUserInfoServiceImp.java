/*
 * Implements CommonUserInfoService with one synchronous REST call per query. Each method resolves
 * a server address from a fixed path and a module name, then wraps the request with the stored
 * context. It sets the module name on the client and lets HttpRestClientRequest parse the reply
 * into the expected response class. Balance and customer-info queries first read a switch from
 * FunctionControlManager; when its value is "1" they build a local response with code -168 and
 * send nothing. The context given to the constructor is the only shared state.
 */
package com.huawei.petalpay.usercommon.function.account.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryBalanceRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.QuerySupportRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.QuerySupportResponse;
import com.huawei.petalpay.usercommon.function.idcard.http.request.ApproveQueryRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.response.ApproveQueryResponse;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.BankCardListResp;

/**
 * 接口服务类
 *
 */

public class CommonUserInfoServiceImp implements CommonUserInfoService {

    private static final String TAG = "CommonUserInfoServiceImp";

    /**
     * Passed to every HttpRestClientRequest and to FunctionControlManager, and kept for the life
     * of this object.
     */
    private Context mContext;

    public CommonUserInfoServiceImp(final Context context) {
        mContext = context;
    }

    @Override
    public BankCardListResp queryCardList(final BaseRequest request) {
        LogPetalPay.info(TAG, "queryCardList http start.", false);
        // The path and the module name PETALPAY together select the server address; the same
        // module name is set on the client two lines later.
        String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/account-info/withdraw-list/query",
                "PETALPAY");
        HttpRestClientRequest restClient = new HttpRestClientRequest(request, mContext, serverAddress);
        restClient.setModuleName("PETALPAY");
        BankCardListResp bankCardListResp = restClient.doRestClientRequest(BankCardListResp.class);
        LogPetalPay.info(TAG, "queryCardList http end.", false);
        return bankCardListResp;
    }

    @Override
    public ApproveQueryResponse queryApproveInfo(final ApproveQueryRequest request) {
        LogPetalPay.info(TAG, "queryApproveInfo start.", false);
        String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/info/approve/query",
                "PETALPAY");
        HttpRestClientRequest restRequest = new HttpRestClientRequest(request, mContext, serverAddress);
        restRequest.setModuleName("PETALPAY");
        ApproveQueryResponse queryResp = restRequest.doRestClientRequest(ApproveQueryResponse.class);
        LogPetalPay.info(TAG, "queryApproveInfo end.", false);
        return queryResp;
    }

    @Override
    public QueryBalanceResponse queryBalanceInfo(final QueryBalanceRequest request) {
        LogPetalPay.info(TAG, "queryBalanceInfo start.", false);
        // A null request gets an empty QueryBalanceResponse straight away, with no control check
        // and no network call.
        if (request == null) {
            LogPetalPay.error(TAG, "request is NULL", false);
            return new QueryBalanceResponse();
        }
        // Switch keyed by ACCOUNT: a control with val "1" and msg M yields a response with
        // resultCode -168 and displayMsg M, and no request is sent. Any other value, including
        // null, lets the query go to the server.
        FunctionControlBean control = FunctionControlManager.getInstance(mContext).queryControl(
                "ACCOUNT");
        if (TextUtils.equals(control.getVal(), "1")) {
            QueryBalanceResponse rsp = new QueryBalanceResponse();
            rsp.setResultCode("-168");
            rsp.setDisplayMsg(control.getMsg());
            LogPetalPay.info(TAG, "queryBalanceInfo end.code=" + rsp.getResultCode(), false);
            return rsp;
        }
        //构造请求地址
        String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/account-info/balance/query",
                "PETALPAY");
        //构造请求
        HttpRestClientRequest restRequest = new HttpRestClientRequest(request, mContext, serverAddress);
        restRequest.setModuleName("PETALPAY");
        //接口请求并返回
        QueryBalanceResponse ret = restRequest.doRestClientRequest(QueryBalanceResponse.class);
        LogPetalPay.info(TAG, "queryBalanceInfo end.", false);
        return ret;
    }

    @Override
    public QueryCustomerInfoResponse queryCustomerInfo(final QueryCustomerInfoRequest request) {
        LogPetalPay.info(TAG, "queryCustomerInfo start.", false);
        // Same local short-circuit as the balance query, but the switch is keyed by CUST_INFO and
        // there is no null check on the request first.
        FunctionControlBean control = FunctionControlManager.getInstance(mContext).queryControl(
                "CUST_INFO");
        QueryCustomerInfoResponse rsp;
        if (TextUtils.equals(control.getVal(), "1")) {
            rsp = new QueryCustomerInfoResponse();
            rsp.setResultCode("-168");
            rsp.setDisplayMsg(control.getMsg());
            LogPetalPay.info(TAG, "queryCustomerInfo end.code=" + rsp.getResultCode(), false);
            return rsp;
        }

        String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/customer/info/query",
                "PETALPAY");
        HttpRestClientRequest restRequest = new HttpRestClientRequest(request, mContext, serverAddress);
        // This is the only method here that turns on automatic retry for its client.
        restRequest.setAutoRetryEnable(true);

        restRequest.setModuleName("PETALPAY");
        QueryCustomerInfoResponse ret = restRequest.doRestClientRequest(QueryCustomerInfoResponse.class);
        LogPetalPay.info(TAG, "queryCustomerInfo end.", false);
        return ret;

    }

    @Override
    public QuerySupportResponse querySupportInfo(final QuerySupportRequest request) {
        LogPetalPay.info(TAG, "querySupportInfo start.", false);
        // Uses the same balance path as queryBalanceInfo, but with module VISITOR for both the
        // address and the client, and it does no function-control check.
        String serverAddress = RestClientUtil.getServerAddress("/cust/api/cust/v1/account-info/balance/query",
                "VISITOR");
        HttpRestClientRequest restRequest = new HttpRestClientRequest(request, mContext, serverAddress);
        restRequest.setModuleName("VISITOR");
        QuerySupportResponse ret = restRequest.doRestClientRequest(QuerySupportResponse.class);
        LogPetalPay.info(TAG, "querySupportInfo end.", false);
        return ret;

    }
}
