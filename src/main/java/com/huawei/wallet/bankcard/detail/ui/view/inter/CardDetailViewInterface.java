/*
 * Contract for a card detail section: bind its widgets, take the card, show a no-network state and
 * toggle clickability.
 */
package com.huawei.wallet.bankcard.detail.ui.view.inter;

import android.view.View;

import com.huawei.wallet.model.unicard.UniCardInfo;

public interface CardDetailViewInterface {
    void setCardInfo(UniCardInfo uniCardInfo);

    void showNoNet();

    void bindView(View view);

    void setClickable(boolean clickable);
}
