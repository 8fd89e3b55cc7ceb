/*
 * Contract for a bound-card list view: callers push the card list and bind results into it, ask it
 * to refresh, and read its dialog window.
 */
package com.huawei.wallet.business.paychange.function.account.card.ui;

import android.view.Window;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.view.BaseBankCardListViewImpl;

import java.util.List;

public interface PayChangeCardListViewInterface extends BaseBankCardListViewImpl {
    Window getDialogWindow();

    void refreshCardList();

    /**
     * Receives the bind result together with a code and message, so the view can report failures
     * as well as success.
     */
    void showBindCardResult(String result, String code, String message);

    void showCardList(List<BindCardInfo> cardList);
}
