package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.RewardOverviewInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * Overview entries under the "data" key. The list is null rather than empty when the server sends
 * none.
 */
@KeepNotProguard
public class RewardOverviewResponse extends HuaweiCardBaseResponse {

    private List<RewardOverviewInfo> data;

    public List<RewardOverviewInfo> getData() {
        return this.data;
    }

    public void setData(List<RewardOverviewInfo> data) {
        this.data = data;
    }
}
