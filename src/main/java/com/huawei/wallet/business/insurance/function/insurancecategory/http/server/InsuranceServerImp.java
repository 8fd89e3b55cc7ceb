/*
 * Implements the four insurance category queries by sending each request to a fixed server path
 * and returning the typed response. Every method follows the same steps: a start log, then
 * RestClientUtil.createRequest with a path from InsuranceServerCmdConstants, the service name and
 * the caller's request, then doRestClientRequest with the expected response class, then an end
 * log. The methods keep no state between calls, so they can be called in any order.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.http.server;

import android.content.Context;

import com.huawei.wallet.business.insurance.base.http.RestClientUtil;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.request.QueryCategoryDetailProductRequest;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.request.QueryCategoryProductRequest;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.QueryCategoryDetailProductResponse;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.QueryCategoryProductResponse;
import com.huawei.wallet.business.insurance.util.LogInsurance;

/**
 * 意外产品分类server接口实现
 *
 */
public class InsuranceServerImp implements IInsuranceCategoryServer {

    /**
     * Log tag used for all start and end entries written by this class.
     */
    public static final String TAG = "InsuranceServerImp";


    public final Context context;

    /**
     * The context is kept in a public final field and cannot be replaced after construction.
     */
    public InsuranceServerImp(Context context) {
        this.context = context;
    }

    /**
     * 查保险子分类下的产品
     *
     * @param request 请求内容
     * @return 子分类下的产品描述信息
     */
    @Override
    public QueryCategoryDetailProductResponse queryInsuranceCategoryProductDetail(QueryCategoryDetailProductRequest request) {
        LogInsurance.logVerbose(TAG, "queryInsuranceCategoryProductDetail start.", false);
        // Sends to the category detail path. queryClassifiedInfoCategoryProductDetail takes the
        // same request and response types but uses the classified product detail path, so the two
        // differ only in the endpoint.
        QueryCategoryDetailProductResponse response = RestClientUtil
            .createRequest(InsuranceServerCmdConstants.CATEGORY_DETAIL_PATH, RestClientUtil.getServiceName(), request)
            .doRestClientRequest(QueryCategoryDetailProductResponse.class);
        // Reached only if the request call returns without throwing, so a start entry with no
        // matching end entry means the call threw or has not returned.
        LogInsurance.logVerbose(TAG, "queryInsuranceCategoryProductDetail end.", false);
        return response;
    }

    /**
     * 保险分类产品查询接口
     *
     * @param request 请求内容
     * @return 当前所有的产品信息
     */
    @Override
    public QueryCategoryProductResponse queryInsuranceClassifiedInfoProduct(QueryCategoryProductRequest request) {
        LogInsurance.logVerbose(TAG, "queryInsuranceClassifiedInfoProduct start.", false);
        // Uses the classified product query path and returns the multi-category response, the same
        // type as queryInsuranceCategoryProduct, which differs only by using the category query
        // path.
        QueryCategoryProductResponse response = RestClientUtil
            .createRequest(InsuranceServerCmdConstants.CLASSIFIED_PRODUCT_QUERY_PATH, RestClientUtil.getServiceName(), request)
            .doRestClientRequest(QueryCategoryProductResponse.class);
        LogInsurance.logVerbose(TAG, "queryInsuranceClassifiedInfoProduct end.", false);
        return response;
    }

    /**
     * 分类下的产品详情
     *
     * @param request 请求内容
     * @return 当前所有的产品详情
     */
    @Override
    public QueryCategoryDetailProductResponse queryClassifiedInfoCategoryProductDetail(
        QueryCategoryDetailProductRequest request) {
        LogInsurance.logVerbose(TAG, "queryClassifiedInfoCategoryProductDetail start.", false);
        QueryCategoryDetailProductResponse response = RestClientUtil
            .createRequest(InsuranceServerCmdConstants.CLASSIFIED_PRODUCT_DETAIL_PATH, RestClientUtil.getServiceName(), request)
            .doRestClientRequest(QueryCategoryDetailProductResponse.class);
        LogInsurance.logVerbose(TAG, "queryClassifiedInfoCategoryProductDetail end.", false);
        return response;
    }

    /**
     * 查询保险分类下的产品
     *
     * @param request 请求内容
     * @return 各个分类下的产品信息
     */
    @Override
    public QueryCategoryProductResponse queryInsuranceCategoryProduct(QueryCategoryProductRequest request) {
        LogInsurance.logVerbose(TAG, "queryInsuranceCategoryProduct start.", false);
        QueryCategoryProductResponse response = RestClientUtil
                .createRequest(InsuranceServerCmdConstants.CATEGORY_QUERY_PATH, RestClientUtil.getServiceName(), request)
                .doRestClientRequest(QueryCategoryProductResponse.class);
        LogInsurance.logVerbose(TAG, "queryInsuranceCategoryProduct end.", false);
        return response;
    }
}
