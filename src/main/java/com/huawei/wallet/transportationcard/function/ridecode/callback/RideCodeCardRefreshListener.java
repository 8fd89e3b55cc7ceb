package com.huawei.wallet.transportationcard.function.ridecode.callback;

import java.util.List;

/**
 * T is the card item type delivered in the refreshed list.
 */
public interface RideCodeCardRefreshListener<T> {

    /**
     * 乘车码卡片刷新监听
     *
     * @param isSuccess 是否刷新成功
     * @param nfcCardItem 卡片列表
     */
    void refreshCardList(boolean isSuccess, List<T> nfcCardItem);
}
