/*
 * Declares the callbacks an authorization view implements: an error message, a year and month with
 * an authorized flag, and loading feedback.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.inter;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface AuthAnalysisViewInterface extends IBaseView {
    void showError(String message);

    void showAuthDate(int year, int month, boolean authorized);

    void showLoading();

    void hideLoading();
}
