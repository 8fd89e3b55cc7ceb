/*
 * Declares the callbacks a navigation view implements: empty state, a month label, a start–end
 * date range, and showing or hiding loading.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.inter;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface AnalysisNavViewInterface extends IBaseView {
    void showEmpty();

    void showMonth(String month);

    void showDateRange(int start, int end);

    void showLoading();

    void hideLoading();
}
