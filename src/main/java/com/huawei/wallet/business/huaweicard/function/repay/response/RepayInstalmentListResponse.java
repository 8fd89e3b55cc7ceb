/*
 * Holds a list of RepayInstalmentOverview entries and a nextBeginIndex string on top of the base
 * response. Both are stored by reference with no checks.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentOverview;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class RepayInstalmentListResponse extends HuaweiCardBaseResponse {
    private List<RepayInstalmentOverview> instalmentInfos;
    /**
     * Held as text rather than an int, so no range is enforced here; it is null when never set.
     */
    private String nextBeginIndex;

    public List<RepayInstalmentOverview> getInstalmentInfos() {
        return this.instalmentInfos;
    }

    public String getNextBeginIndex() {
        return this.nextBeginIndex;
    }

    public void setInstalmentInfos(List<RepayInstalmentOverview> instalmentInfos) {
        this.instalmentInfos = instalmentInfos;
    }

    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }
}
