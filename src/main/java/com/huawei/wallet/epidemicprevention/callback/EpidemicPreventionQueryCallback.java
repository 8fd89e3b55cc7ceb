package com.huawei.wallet.epidemicprevention.callback;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

/**
 * onSuccess may get an empty list. The query runnable passes at most one card.
 */
public interface EpidemicPreventionQueryCallback {

    /**
     * query success.
     * @param cardList list.
     */
    void onSuccess(List<CardViewBean> cardList);

    /**
     * query failed
     * @param errorCode error code
     */
    void onFailure(int errorCode);
}
