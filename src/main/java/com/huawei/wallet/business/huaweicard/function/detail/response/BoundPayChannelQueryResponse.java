/*
 * Response object holding the list of payment channel entries for a card. The list is stored and
 * returned as the same reference, so it is null when absent and any change a caller makes is
 * shared.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PayChannelInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class BoundPayChannelQueryResponse extends HuaweiCardBaseResponse {
    private List<PayChannelInfo> payChannels;

    public List<PayChannelInfo> getPayChannels() {
        return this.payChannels;
    }

    public void setPayChannels(List<PayChannelInfo> payChannels) {
        this.payChannels = payChannels;
    }
}
