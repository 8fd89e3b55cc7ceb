/*
 * Card item type whose constructor only forwards its int argument to CardBean.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.feature;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public class FeatureItem extends CardBean {
    public FeatureItem(int i) {
        super(i);
    }
}
