/*
 * Callbacks a rebind confirm view implements beyond MultiBaseViewInterface: loading, error, card
 * list, success and message display.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.ui;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface RebindMobileConfirmViewImpl extends MultiBaseViewInterface {
    void showLoading();

    void showError(String content);

    void showCardList(String eventName, String icnRefenceId, String[] cardNo);

    void onSuccess(String eventName, String eventData, String relatedKey);

    void showMessage(String description, String eventName);
}
