/*
 * Callbacks a card detail screen implements for loading, messages and errors.
 */
package com.huawei.wallet.business.privatra.impl.view.inter;

public interface IPrivaTraCardDetailView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showError(String errorStr);
}
