package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * Reply to the category query: the page categories with their banners; null when none came.
 */
@KeepNotProguard
public class CoinCategoryResponse extends PayChangeResponse {
    private List<Category> categorys;

    public List<Category> getCategorys() {
        return categorys;
    }
}
