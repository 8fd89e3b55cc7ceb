/*
 * Callback that delivers two card bean lists, access cards and white cards, in one call.
 */
package com.huawei.wallet.usercenter.walletcard.callback;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

import java.util.List;

public interface AccessAndWhiteCardDataCallBack {
    void onAccessAndWhiteCardData(List<CardBean> accessList, List<CardBean> whiteList);
}
