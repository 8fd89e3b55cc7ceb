/*
 * Request body that carries the one category number used to ask the server for a single
 * sub-category's products, on top of the insurance base request fields.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.http.request;

import com.huawei.wallet.business.insurance.base.http.request.InsuranceBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询子分类下的产品请求
 *
 */
@KeepNotProguard
public class QueryCategoryDetailProductRequest extends InsuranceBaseRequest {
    /**
     * 分类编号
     */
    private String categoryNo;

    public String getCategoryNo() {
        return categoryNo;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }
}
