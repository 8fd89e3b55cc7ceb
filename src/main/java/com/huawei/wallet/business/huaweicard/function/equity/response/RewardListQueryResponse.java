/*
 * Wraps a list of ClassifiedRewards under the field data; the getter returns the stored list
 * without copying it, so an unset list stays null.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.common.ClassifiedRewards;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class RewardListQueryResponse extends HuaweiCardBaseResponse {

    private List<ClassifiedRewards> data;

    public List<ClassifiedRewards> getData() {
        return this.data;
    }

    public void setData(List<ClassifiedRewards> data) {
        this.data = data;
    }
}
