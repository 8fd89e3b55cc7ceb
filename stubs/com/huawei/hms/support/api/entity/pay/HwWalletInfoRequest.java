// Stand-in for the mobile-services SDK's wallet details request.
package com.huawei.hms.support.api.entity.pay;

public class HwWalletInfoRequest {
    private String merchantId;
    private String queryFlag;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getQueryFlag() {
        return queryFlag;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }
}
