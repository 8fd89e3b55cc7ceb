/*
 * Declares the callbacks a presenter uses to drive a card customization screen: hiding progress,
 * showing a message, card name, price, image URL or an empty state.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface EntityCustomView extends IBaseView {

    void hideProgress();

    void showMessage(String message);

    void showCardName(String cardName);

    void showCardPrice(String cardPrice);

    void showCardImage(String cardImageUrl);

    void showEmptyState();

}
