package com.huawei.wallet.business.insurance.function.insurancecategory.http.server;

import com.huawei.wallet.business.insurance.function.insurancecategory.http.request.QueryCategoryDetailProductRequest;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.request.QueryCategoryProductRequest;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.QueryCategoryDetailProductResponse;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.QueryCategoryProductResponse;

/**
 * 意外产品分类server接口
 *
 */
public interface IInsuranceCategoryServer {
    /**
     * 查保险子分类下的产品
     *
     * @param request 请求内容
     * @return 子分类下的产品描述信息
     */
    QueryCategoryDetailProductResponse queryInsuranceCategoryProductDetail(
        QueryCategoryDetailProductRequest request);

    /**
     * 保险分类产品查询接口
     *
     * @param request 请求内容
     * @return 当前所有的产品信息
     */
    QueryCategoryProductResponse queryInsuranceClassifiedInfoProduct(
        QueryCategoryProductRequest request);

    /**
     * 分类下的产品详情
     *
     * @param request 请求内容
     * @return 当前所有的产品详情
     */
    QueryCategoryDetailProductResponse queryClassifiedInfoCategoryProductDetail(
        QueryCategoryDetailProductRequest request);

    /**
     * 查询保险分类下的产品
     *
     * @param request 请求内容
     * @return 各个分类下的产品信息
     */
    QueryCategoryProductResponse queryInsuranceCategoryProduct(
        QueryCategoryProductRequest request);
}
