/*
 * Response for a single-category product query: the base insurance response fields plus one
 * CategoryProductInfo, which groups the category details, its product list and a tip. Both detail
 * queries in InsuranceServerImp return this type.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.http.response;

import com.huawei.wallet.business.insurance.base.http.response.InsuranceBaseResponse;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryProductInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询子分类下的产品响应实体类
 *
 */
@KeepNotProguard
public class QueryCategoryDetailProductResponse extends InsuranceBaseResponse {
    /**
     * 子分类下的产品信息
     */
    private CategoryProductInfo classifiedInfo;

    public CategoryProductInfo getClassifiedInfo() {
        return classifiedInfo;
    }

    public void setClassifiedInfo(CategoryProductInfo classifiedInfo) {
        this.classifiedInfo = classifiedInfo;
    }
}
