/*
 * Adapts a pass-data callback result into CardBean objects for a cardholder view. notifyResult
 * builds one CardBean from each IPassData's home big image URL, keeps the pass as the bean's
 * original data, and hands the list to the view with the adapter's stored index and config.
 */
package com.huawei.wallet.base.passui.cardholdergroup;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

class CardBeanAdapter implements IPassDataCallback {
    private ICardHolderConfig config;
    private ICardHolderView view;
    private int index;

    @Override
    public void notifyResult(List<IPassData> collectResult) {
        List<CardBean> cards = convertToCardBeans(collectResult);
        view.showCardBeans(index, config, cards);
    }

    private List<CardBean> convertToCardBeans(List<IPassData> collectResult) {
        List<CardBean> cards = new ArrayList<>(collectResult.size());
        for (IPassData passData : collectResult) {
            CardBean bean = new CardBean(passData.getHomeBigPngUrl());
            bean.setOrgData(passData);
            cards.add(bean);
        }
        return cards;
    }
}
