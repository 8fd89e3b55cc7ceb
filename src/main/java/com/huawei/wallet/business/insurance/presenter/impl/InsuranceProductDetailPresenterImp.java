/*
 * Fetches one insurance product's details synchronously on the calling thread. getProductDetail
 * sends a token-authenticated request with a channel, a product id and a source, keeps the raw
 * response and the resulting entity in public fields, and returns that entity.
 */
package com.huawei.wallet.business.insurance.presenter.impl;

import android.content.Context;

import com.huawei.wallet.business.insurance.entity.InsuranceProductEntity;
import com.huawei.wallet.business.insurance.http.request.QueryInsuranceProductDetailRequest;
import com.huawei.wallet.business.insurance.http.response.QueryInsuranceProductsDetailResponse;
import com.huawei.wallet.business.insurance.presenter.inter.InsuranceProductDetailPresenterInterface;
import com.huawei.wallet.business.insurance.server.impl.InsuranceServer;
import com.huawei.wallet.business.insurance.util.LogInsurance;

public class InsuranceProductDetailPresenterImp implements InsuranceProductDetailPresenterInterface {
    public static final String tag = "InsuranceProductDetailPresenterImp";

    public Context context;
    /**
     * Both fields are overwritten on every call and hold the last call's response and entity.
     */
    public QueryInsuranceProductsDetailResponse response;
    public InsuranceProductEntity productEntity;

    public InsuranceProductDetailPresenterImp(Context context2) {
        this.context = context2;
    }

    @Override
    public InsuranceProductEntity getProductDetail(String str, String str2, String str3) {
        String str4 = tag;
        LogInsurance.logVerbose(str4, "getProductDetailFromServer Begin ", false);
        QueryInsuranceProductDetailRequest queryInsuranceProductDetailRequest = new QueryInsuranceProductDetailRequest();
        queryInsuranceProductDetailRequest.setChannel(str);
        queryInsuranceProductDetailRequest.setProductId(str2);
        queryInsuranceProductDetailRequest.setSource(str3);
        queryInsuranceProductDetailRequest.setIsNeedServiceTokenAuth(true);
        this.response = new InsuranceServer(this.context).queryInsuranceProductDetail(queryInsuranceProductDetailRequest);
        // An empty default entity is created, so a failed call returns an empty object rather than
        // the previous result.
        this.productEntity = new InsuranceProductEntity();
        // The return code is compared as the string "0". On success the server's entity replaces
        // the default as it is.
        if (String.valueOf(0).equals(this.response.getReturnCode())) {
            LogInsurance.logVerbose(str4, "getProductDetailFromServer SUCCESS, returnCode = " + this.response.getReturnCode(), false);
            this.productEntity = this.response.getInsuranceProductEntity();
        } else {
            LogInsurance.logVerbose(str4, "getProductDetailFromServer FAIL, returnCode = " + this.response.getReturnCode(), false);
        }
        LogInsurance.logVerbose(str4, "getProductDetailFromServer End ", false);
        return this.productEntity;
    }
}
