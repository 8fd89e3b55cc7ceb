/*
 * Holds the reply of the create call: the merchant pay info and the list of pay methods offered,
 * on top of the common return and error fields.
 */
package com.huawei.wallet.business.paychange.function.openapppay.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.openapppay.model.MerchantPayInfo;
import com.huawei.wallet.business.paychange.function.openapppay.model.OpenpayOrderPayInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinOpenPayCreateReponse extends PayChangeResponse {
    private MerchantPayInfo payInfo;
    /**
     * The presenter removes entries from this list in place, so it must be a mutable list.
     */
    private List<OpenpayOrderPayInfo> payTypeInfos;

    public MerchantPayInfo getPayInfo() {
        return this.payInfo;
    }

    public void setPayInfo(MerchantPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public List<OpenpayOrderPayInfo> getPayTypeInfos() {
        return this.payTypeInfos;
    }

    public void setPayTypeInfos(List<OpenpayOrderPayInfo> payTypeInfos) {
        this.payTypeInfos = payTypeInfos;
    }
}
