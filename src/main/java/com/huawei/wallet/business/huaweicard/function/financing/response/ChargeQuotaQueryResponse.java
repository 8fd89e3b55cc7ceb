package com.huawei.wallet.business.huaweicard.function.financing.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.financing.entity.ChargeQuota;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 获取充值优惠列表Response
 */
@KeepNotProguard
public class ChargeQuotaQueryResponse extends HuaweiCardBaseResponse {
    /**
     * 充值优惠劵信息
     */
    private List<ChargeQuota> chargeQuotas;

    /**
     * 下次的BeginIndex
     */
    private String nextBeginIndex;

    /**
     * Gets charge quotas.
     * @return the charge quotas
     */
    public List<ChargeQuota> getChargeQuotas() {
        // Returns the stored list itself, not a copy. It stays null until setChargeQuotas runs, so
        // callers must check for null before iterating.
        return chargeQuotas;
    }

    /**
     * Gets next begin index.
     * @return the next begin index
     */
    public String getNextBeginIndex() {
        // Null until set. The value is kept as the server's String, with no parsing or range
        // check.
        return nextBeginIndex;
    }

    /**
     * Sets charge quotas.
     * @param chargeQuotas the charge quotas
     */
    public void setChargeQuotas(List<ChargeQuota> chargeQuotas) {
        this.chargeQuotas = chargeQuotas;
    }

    /**
     * Sets next begin index.
     * @param nextBeginIndex the next begin index
     */
    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }
}
