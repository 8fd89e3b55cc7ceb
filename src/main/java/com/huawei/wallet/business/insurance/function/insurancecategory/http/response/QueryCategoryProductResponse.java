/*
 * Response for the queries that cover several categories at once, holding a list of
 * CategoryProductInfo, each pairing a category with its products and tip. InsuranceServerImp
 * returns this type for both the category query path and the classified product query path.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.http.response;

import com.huawei.wallet.business.insurance.base.http.response.InsuranceBaseResponse;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryProductInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 查询所有子分类及产品响应实体类
 *
 */
@KeepNotProguard
public class QueryCategoryProductResponse extends InsuranceBaseResponse {
    /**
     * 子分类列表产品信息
     */
    private List<CategoryProductInfo> classifiedInfoList;

    public List<CategoryProductInfo> getClassifiedInfoList() {
        return classifiedInfoList;
    }

    public void setClassifiedInfoList(List<CategoryProductInfo> classifiedInfoList) {
        this.classifiedInfoList = classifiedInfoList;
    }
}
