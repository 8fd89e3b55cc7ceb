/*
 * Declares the optional callbacks through which financing coupon and quota query results reach a
 * view. Every method has an empty default body, so an implementer overrides only the callbacks its
 * screen uses, and calls to the rest do nothing.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.view;

import com.huawei.wallet.business.huaweicard.function.financing.response.ChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardQuotaQueryQualificationResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface FinancialCouponView extends IBaseView {
    default void showChargeQuota(ChargeQuotaQueryResponse response) {
    }

    default void showFinancialChargeQuota(HcardFinancialChargeQuotaQueryResponse response) {
    }

    default void showChargeQuotaList(ChargeQuotaQueryResponse response) {
    }

    default void showQuotaQualification(HcardQuotaQueryQualificationResponse response) {
    }

    /**
     * Unlike the other callbacks, this one receives only a code string, with no response object or
     * message text.
     */
    default void showErrorMessage(String code) {
    }

    default void showFinancialChargeQuotaResult(HcardFinancialChargeQuotaQueryResponse response) {
    }

    default void showQuotaQualificationResult(HcardQuotaQueryQualificationResponse response) {
    }

    /**
     * This takes the same response type as the success callbacks, so the implementer reads the
     * error details from that response.
     */
    default void showQuotaQualificationError(HcardQuotaQueryQualificationResponse response) {
    }
}
