/*
 * Contract between the unsubscribe warning screen and its presenter: card-info lookup, view-state
 * loading, the unsubscribe action, button handlers and teardown.
 */
package com.huawei.wallet.transportationcard.function.postpaidcard.presenter;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;

public interface IUnsubscribePresenter {
    void queryTrafficCardInfo(String str, QueryTrafficCardInfoCallback queryTrafficCardInfoCallback);

    void unsubscribe();

    void loadViewState();

    void destroy();

    void onViewAttached();

    void onContinueRemove();

    void onContinueOpen();
}
