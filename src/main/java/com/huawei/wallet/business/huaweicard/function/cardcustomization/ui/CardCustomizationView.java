package com.huawei.wallet.business.huaweicard.function.cardcustomization.ui;

import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumCheckResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumRecommendResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * All callbacks default to no-ops, so an implementer overrides only the outcomes it handles. Each
 * request reports success and failure through separate methods that take the same response type,
 * so a failure handler still gets the server response rather than an exception.
 */
public interface CardCustomizationView extends IBaseView {

    /**
     * On account switch applied.
     */
    default void onAccountSwitchApplied(final AccountSwitchApplyResponse customfaceurlinfo) {
    }

    /**
     * On account switch confirmed.
     */
    default void onAccountSwitchConfirmed(AccountSwitchConfirmResponse customfaceurlinfo) {
    }

    /**
     * On num check result.
     */
    default void onNumCheckResult(AccountSwitchNumCheckResponse customfaceurlinfo) {
    }

    /**
     * On num recommended.
     */
    default void onNumRecommended(AccountSwitchNumRecommendResponse accountSwitchNumRecommendResponse) {
    }

    /**
     * On num check failed.
     */
    default void onNumCheckFailed(AccountSwitchNumCheckResponse accountSwitchNumCheckResponse) {
    }

    /**
     * On view error.
     */
    default void onViewError(String errorInfo) {
    }

    /**
     * On account switch apply failed.
     */
    default void onAccountSwitchApplyFailed(AccountSwitchApplyResponse response) {
    }

    /**
     * On num recommend failed.
     */
    default void onNumRecommendFailed(AccountSwitchNumRecommendResponse response) {
    }

    /**
     * On account switch confirm failed.
     */
    default void onAccountSwitchConfirmFailed(AccountSwitchConfirmResponse response) {

    }

}
