/*
 * Callback receiving the selectable card items once loading has finished.
 */
package com.huawei.wallet.cardart.model.callback;

import com.huawei.wallet.cardart.viewmodel.data.SelectCardItem;

import java.util.List;

public interface LoadCardItemCallBack {
    void onCardItemsLoaded(List<SelectCardItem> list);
}
