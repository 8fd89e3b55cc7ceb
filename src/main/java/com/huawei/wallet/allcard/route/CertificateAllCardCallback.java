/*
 * Receives the list of card view beans once a certificate card query has loaded.
 */
package com.huawei.wallet.allcard.route;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

/**
 * 实体证件查询回调接口
 */
public interface CertificateAllCardCallback {
    void onCardsLoaded(List<CardViewBean> cardViewBeanList);
}
