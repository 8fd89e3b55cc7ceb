/*
 * Wraps a list of top-level categories, each holding its own subcategories, so the whole two-level
 * tree can be handled as one object.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinOccupationBean {
    private List<CoinTopCategoryBean> topCategory;

    public List<CoinTopCategoryBean> getTopCategory() {
        return this.topCategory;
    }

    public void setTopCategory(List<CoinTopCategoryBean> topCategory) {
        this.topCategory = topCategory;
    }
}
