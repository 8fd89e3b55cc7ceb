/*
 * Response object that FinancialServiceImpl.queryFinancialChargeQuotaNew returns for the
 * "hcard.financial.charge.quota.query" call. It differs from ChargeQuotaQueryResponse, which
 * queryFinancialChargeQuota uses: it holds FinancialChargeQuota entries plus a prompt string and
 * has no next-begin-index field for paging. Its accessors pass references through unchanged.
 */
package com.huawei.wallet.business.huaweicard.function.financing.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialChargeQuota;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 获取优惠列表Response
 */
@KeepNotProguard
public class HcardFinancialChargeQuotaQueryResponse extends HuaweiCardBaseResponse {

    /**
     * 按钮下方文字提示
     */
    private String activityEndPrompt;

    /**
     * 优惠列表
     */
    private List<FinancialChargeQuota> financialChargeQuotas;

    /**
     * Gets financial charge quotas.
     * @return the financial charge quotas
     */
    public List<FinancialChargeQuota> getFinancialChargeQuotas() {
        // Returns the list reference as stored, null when unset.
        return financialChargeQuotas;
    }

    /**
     * No default text is supplied, so this reads as null unless the setter has been called.
     */
    public String getActivityEndPrompt() {
        return activityEndPrompt;
    }

    public void setActivityEndPrompt(String activityEndPrompt) {
        this.activityEndPrompt = activityEndPrompt;
    }

    /**
     * Sets financial charge quotas.
     * @param financialChargeQuotas the financial charge quotas
     */
    public void setFinancialChargeQuotas(List<FinancialChargeQuota> financialChargeQuotas) {
        this.financialChargeQuotas = financialChargeQuotas;
    }
}
