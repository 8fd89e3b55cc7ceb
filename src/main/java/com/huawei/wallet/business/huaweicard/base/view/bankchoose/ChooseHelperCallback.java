/*
 * Hooks a card chooser uses to report selection, dialog buttons, dismissal and remind-area taps;
 * the adapter calls only the remind hook.
 */
package com.huawei.wallet.business.huaweicard.base.view.bankchoose;

import com.huawei.wallet.business.huaweicard.base.entity.BindCard;

public interface ChooseHelperCallback {
    /**
     * Defaults to doing nothing, so implementers may ignore remind taps.
     */
    default void onRemindLayoutClicked(BindCard bindCard) {
    }

    void onCardSelected(String text, int index, BindCard bindCard);

    void onNegativeBtnClicked();

    void onPopupDismissed();

    void onPositiveBtnClicked(String text, int index);
}
