/*
 * Response object for merchant filter options: a list of FiltersConds entries and a next begin
 * index kept as a string.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class MerchantFiltersResponse extends HuaweiCardBaseResponse {
    /**
     * Returned as the stored list itself rather than a copy, so a change made by one caller is
     * seen by every holder of this response.
     */
    private List<FiltersConds> filterCondition;
    private String nextBeginIndex;

    public List<FiltersConds> getFilterCondition() {
        return this.filterCondition;
    }

    public String getNextBeginIndex() {
        return this.nextBeginIndex;
    }

    public void setFilterCondition(List<FiltersConds> filterCondition) {
        this.filterCondition = filterCondition;
    }

    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }
}
