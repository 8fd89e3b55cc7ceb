/*
 * Wraps a BankCardCloudView, created with the flag true, that shows a CardViewBeanEx with a
 * checkbox. bind fills the view and, only when a click listener is set, attaches a checkbox
 * handler. That handler reports the checkbox id, the bound position and the new state as a
 * Boolean, then records the click for analytics. This holder applies no selection limit.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.holder;

import android.app.Activity;
import android.widget.CompoundButton;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.bankcard.batchbindcard.ui.widget.BankCardCloudView;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

public class BankCardSelectHolder extends BatchCardBaseHolder<CardViewBeanEx> {

    public BankCardCloudView cardView;

    public BankCardSelectHolder(Activity activity) {
        super(activity, new BankCardCloudView(activity, true));
        this.cardView = (BankCardCloudView) this.itemView;
    }

    @Override
    public void initView() {

    }

    @HAInstrumented
    private void onCheckedChanged(int position, CompoundButton checkBox, boolean isChecked) {
        itemClickListener.onItemViewClick(checkBox.getId(), position, Boolean.valueOf(isChecked));
        ViewClickInstrumentation.clickOnView(checkBox);
    }

    @Override
    public void bind(CardViewBeanEx bankCardInfo, int position) {
        cardView.setViewValue(bankCardInfo);
        if(itemClickListener != null){
            cardView.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(position, buttonView, isChecked));
        }
    }


}
