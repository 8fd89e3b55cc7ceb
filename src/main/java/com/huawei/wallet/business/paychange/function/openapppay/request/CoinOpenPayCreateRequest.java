/*
 * Carries the create call's merchant pay info, plus a PayInfo slot, to the coin.open.pay.create
 * service.
 */
package com.huawei.wallet.business.paychange.function.openapppay.request;

import com.huawei.wallet.business.paychange.base.module.PayInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.function.openapppay.model.MerchantPayInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinOpenPayCreateRequest extends PayChangeRequest {
    /**
     * Stays null when the presenter received no extras, since it is only set in that case.
     */
    private MerchantPayInfo merchantPayInfo;
    private PayInfo payInfo;

    public PayInfo getPayInfo() {
        return this.payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public MerchantPayInfo getMerchantPayInfo() {
        return this.merchantPayInfo;
    }

    public void setMerchantPayInfo(MerchantPayInfo merchantPayInfo) {
        this.merchantPayInfo = merchantPayInfo;
    }
}
