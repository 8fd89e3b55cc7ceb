package com.huawei.wallet.pass.other.callback;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

/**
 * Result of a pass list load: the card beans on success, an error code otherwise.
 */
public interface OtherPassCallBack {
    /**
     * onLoadSuccess
     *
     * @param cardViewBeans List
     */
    void onLoadSuccess(List<CardViewBean> cardViewBeans);

    /**
     * onLoadFailed
     *
     * @param errorCode int
     */
    void onLoadFailed(int errorCode);
}
