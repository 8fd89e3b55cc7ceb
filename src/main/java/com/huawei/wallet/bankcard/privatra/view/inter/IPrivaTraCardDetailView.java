/*
 * View contract for a Privatra card detail page: loading, delete-error dialog, closing.
 */
package com.huawei.wallet.bankcard.privatra.view.inter;

public interface IPrivaTraCardDetailView {
    void dismissLoading();

    void finishPage();

    void showDeleteCardErrorDialog(String str);

    void showLoading(String str);
}
