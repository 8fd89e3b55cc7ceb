/*
 * Shows a cloud bank card in a BankCardCloudView with an add button. bind fills the view from the
 * bean and, only when a click listener is set, wires the add button to it. A tap reports the
 * button's id, the bound position and the bound bean itself, then records the click for analytics.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.holder;

import android.app.Activity;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.bankcard.batchbindcard.ui.widget.BankCardCloudView;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

public class CloudBankCardHolder extends BatchCardBaseHolder<CardViewBeanEx> {

    public BankCardCloudView cardView;

    public CloudBankCardHolder(Activity activity) {
        super(activity, new BankCardCloudView(activity));
        this.cardView = (BankCardCloudView) this.itemView;
    }

    @Override
    public void initView() {
    }

    @HAInstrumented
    public final void onAddCardsClick(int position, CardViewBeanEx data, View addBt) {
        itemClickListener.onItemViewClick(addBt.getId(), position, data);
        ViewClickInstrumentation.clickOnView(addBt);
    }

    @Override
    public void bind(CardViewBeanEx item, int position) {
        cardView.setViewValue(item);
        if(itemClickListener != null){
            cardView.setOnAddCardsClickListener(addBt -> onAddCardsClick(position, item, addBt));
        }
    }
}
