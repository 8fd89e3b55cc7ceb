package com.huawei.wallet.oversea.apply.bankcard.callback;

import com.huawei.wallet.oversea.apply.bankcard.model.bean.FundingCardBean;

/**
 * PaywiserFundingCardCallback
 *
 */
public interface PaywiserFundingCardCallback {
    /**
     * onFundingCardResult
     *
     * @param fundingCardBean fundingCardBean
     */
    void onFundingCardResult(FundingCardBean fundingCardBean);
}
