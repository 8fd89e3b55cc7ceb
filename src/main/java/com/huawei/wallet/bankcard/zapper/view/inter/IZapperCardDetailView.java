/*
 * Callbacks a card detail presenter uses to toggle loading, refresh cards, report delete errors
 * and close the page.
 */
package com.huawei.wallet.bankcard.zapper.view.inter;

import android.app.Activity;

public interface IZapperCardDetailView {
    void dismissLoading();

    void finishPage();

    Activity getActivity();

    void refreshCardList();

    void showDeleteCardErrorDialog(String str);

    void showLoading(String str);

    void showModifyCardView(boolean z);
}
