package com.huawei.wallet.business.insurance.function.insurancecategory.http.request;

import com.huawei.wallet.business.insurance.base.http.request.InsuranceBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询分类下的产品请求
 *
 */
@KeepNotProguard
public class QueryCategoryProductRequest extends InsuranceBaseRequest {
    /**
     * 分类类型
     */
    private String categoryType;

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }
}
