/*
 * Implements the insurance server API on top of CommonCardServer. Three of the calls build a full
 * URL from a relative path and the "INSURANCE" key with InsuranceUtil.buildServerUrl. Each of
 * those hands the URL to a new task object and returns whatever processTask returns.
 * judgeNewDevice instead goes through RestClientUtil with the service name. A trace prefix set
 * with setProcessPrefix is kept in logPrefix and put in front of the start and end log lines of
 * the policy and product calls, until resetProcessPrefix empties it. Both prefix fields are plain
 * mutable strings shared by every call on the same instance.
 */
package com.huawei.wallet.business.insurance.server.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.insurance.base.http.RestClientUtil;
import com.huawei.wallet.business.insurance.http.request.JudgeNewDeviceRequest;
import com.huawei.wallet.business.insurance.http.request.QueryInsurancePolicyDetailRequest;
import com.huawei.wallet.business.insurance.http.request.QueryInsurancePolicyRequest;
import com.huawei.wallet.business.insurance.http.request.QueryInsuranceProductDetailRequest;
import com.huawei.wallet.business.insurance.http.response.JudgeNewDeviceResponse;
import com.huawei.wallet.business.insurance.http.response.QueryInsurancePolicyDetailResponse;
import com.huawei.wallet.business.insurance.http.response.QueryInsurancePolicyResponse;
import com.huawei.wallet.business.insurance.http.response.QueryInsuranceProductsDetailResponse;
import com.huawei.wallet.business.insurance.http.task.QueryInsuranceDetailTask;
import com.huawei.wallet.business.insurance.http.task.QueryInsurancePolicyTask;
import com.huawei.wallet.business.insurance.http.task.QueryInsuranceProductDetailTask;
import com.huawei.wallet.business.insurance.server.api.InsuranceServerApi;
import com.huawei.wallet.business.insurance.util.InsuranceUtil;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class InsuranceServer extends CommonCardServer implements InsuranceServerApi {
    public static final String TAG = InsuranceServer.class.getSimpleName();
    /**
     * Set together with processPrefix; an empty value means log lines carry no prefix.
     */
    public String logPrefix;
    public String processPrefix;

    public InsuranceServer(Context context) {
        super(context);
        // Starting both prefixes empty keeps the concatenation from writing the word null into log
        // lines before setProcessPrefix is called.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override // com.huawei.wallet.business.insurance.server.api.InsuranceServerApi
    public QueryInsurancePolicyDetailResponse queryInsurancePolicyDetail(QueryInsurancePolicyDetailRequest param) {
        LogInsurance.logVerbose(TAG, this.logPrefix + "queryInsurancePolicyDetail request start.", false);
        // Unlike the other task-based calls, this task gets the context from BaseCommonContext
        // instead of mContext; a new task is made for each request.
        return new QueryInsuranceDetailTask(BaseCommonContext.getInstance().getContext(), InsuranceUtil.buildServerUrl("/insurance/policy/detail", "INSURANCE")).processTask(param);
    }

    @Override // com.huawei.wallet.business.insurance.server.api.InsuranceServerApi
    public JudgeNewDeviceResponse judgeNewDevice(JudgeNewDeviceRequest param) {
        String tag = TAG;
        LogInsurance.logVerbose(tag, "judgeNewDevice start.", false);
        // The path equals JUDGE_NEW_DEVICE_PATH; doRestClientRequest is given the response class
        // to produce the typed result.
        JudgeNewDeviceResponse response = RestClientUtil.createRequest("/judge/new/device", RestClientUtil.getServiceName(), param).doRestClientRequest(JudgeNewDeviceResponse.class);
        LogInsurance.logVerbose(tag, "judgeNewDevice end.", false);
        return response;
    }

    @Override // com.huawei.wallet.business.insurance.server.api.InsuranceServerApi
    public QueryInsurancePolicyResponse queryInsurancePolicyList(QueryInsurancePolicyRequest queryInsurancePolicyRequest) {
        String tag = TAG;
        LogInsurance.logVerbose(tag, this.logPrefix + "QueryInsurancePolicyList request start.", false);
        // The path equals POLICY_QUERY_PATH; the start and end logs bracket the whole task run.
        QueryInsurancePolicyResponse response = new QueryInsurancePolicyTask(this.mContext, InsuranceUtil.buildServerUrl("/insurance/policy/query", "INSURANCE")).processTask(queryInsurancePolicyRequest);
        LogInsurance.logVerbose(tag, this.logPrefix + "QueryInsurancePolicyList request end.", false);
        return response;
    }

    @Override // com.huawei.wallet.base.WalletProcessTraceBase
    public void resetProcessPrefix() {
        // Clearing both fields returns logging to the unprefixed form used before any
        // setProcessPrefix call.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override // com.huawei.wallet.business.insurance.server.api.InsuranceServerApi
    public QueryInsuranceProductsDetailResponse queryInsuranceProductDetail(QueryInsuranceProductDetailRequest queryInsuranceProductDetailRequest) {
        String tag = TAG;
        LogInsurance.logVerbose(tag, this.logPrefix + "Query InsuranceProductDetail request begin.", false);
        QueryInsuranceProductsDetailResponse response = new QueryInsuranceProductDetailTask(this.mContext, InsuranceUtil.buildServerUrl("/insurance/product/detail", "INSURANCE")).processTask(queryInsuranceProductDetailRequest);
        LogInsurance.logVerbose(tag, this.logPrefix + "Query InsuranceProductDetail request end.", false);
        return response;
    }

    @Override // com.huawei.wallet.base.WalletProcessTraceBase
    public void setProcessPrefix(String prefix, String processId) {
        this.processPrefix = prefix;
        // logPrefix is the caller's prefix plus this class's simple name and a bar; e.g. prefix
        // "Bind|" gives "Bind|InsuranceServer|" in front of each message.
        this.logPrefix = this.processPrefix + TAG + "|";
    }
}
