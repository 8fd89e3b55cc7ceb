/*
 * Delivers a list of CardViewBean items through onCardsLoaded, its single method for eid card
 * data.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

/**
 * eid卡业务数据回调接口
 *
 * */
public interface EidCardCallBack {
    void onCardsLoaded(List<CardViewBean> cards);
}
