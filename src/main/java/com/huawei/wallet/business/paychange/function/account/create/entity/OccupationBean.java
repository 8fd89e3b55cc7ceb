package com.huawei.wallet.business.paychange.function.account.create.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * Root of the occupation category tree read from the assets file.
 */
@KeepNotProguard
public class OccupationBean {
    private List<TopCategoryBean> topCategory;

    public List<TopCategoryBean> getTopCategory() {
        return topCategory;
    }
}
