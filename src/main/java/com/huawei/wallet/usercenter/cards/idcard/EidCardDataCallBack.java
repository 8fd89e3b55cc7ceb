/*
 * Callback that receives a loaded list of card view beans; CertificateAllCardManager implements it
 * to filter and forward that list.
 */
package com.huawei.wallet.usercenter.cards.idcard;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface EidCardDataCallBack {
    /**
     * 卡数据加载完毕回调
     *
     * @param cardViewBeans 加载完毕数据
     */
    void onCardDataLoaded(List<CardViewBean> cardViewBeans);

}
