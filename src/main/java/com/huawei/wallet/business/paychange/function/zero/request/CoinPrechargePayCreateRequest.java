/*
 * Request body that creates a precharge payment. It wraps a single PrechargeOrderReq in the field
 * prechargePayInfo, and the setter assigns that field directly even though its parameter has a
 * different name.
 */
package com.huawei.wallet.business.paychange.function.zero.request;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrderReq;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPrechargePayCreateRequest extends CoinCommonRequest {
    private PrechargeOrderReq prechargePayInfo;

    public PrechargeOrderReq getPrechargePayInfo() {
        return this.prechargePayInfo;
    }

    public void setPrechargePayInfo(PrechargeOrderReq prechargeOrderReq) {
        this.prechargePayInfo = prechargeOrderReq;
    }
}
