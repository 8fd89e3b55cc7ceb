/*
 * Declares the two callbacks a repayment history view must implement: one for errors with a code
 * and message, one for a detail response.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.view;

import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialRepayDetailResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * Both methods are abstract, unlike FinancialCouponView, so every implementer must provide them.
 */
public interface FinancialRepayHistoryView extends IBaseView {
    void showRepayHistoryError(String errCode, String errMsg);

    void showRepayDetail(HcardFinancialRepayDetailResponse response, String repayType, boolean isSuccess);
}
