/*
 * Provides the "check more" row that mirrors CollapseHolder. It uses the same shrink layout, but
 * initView sets a different label and a downward icon. createExpandBean makes its placeholder bean
 * with order 31 and animation off. When a listener is set, bind makes the whole row clickable and
 * reports the row's view id, the position and the bean, then records the click for analytics.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.utils.ResourceUtil;

public class ExpandHolder extends BatchCardBaseHolder<CardViewBeanEx> {

    public ExpandHolder(Activity activity, ViewGroup parent) {
        super(activity, R.layout.layout_batch_card_type_shrink, parent);
    }

    public static CardViewBeanEx createExpandBean(){
        CardViewBeanEx expandCard = new CardViewBeanEx();
        expandCard.setOrder(31);
        expandCard.setAnimated(false);
        return expandCard;
    }

    @HAInstrumented
    private void onItemClick(int position, CardViewBeanEx bankCardInfo, View view){
        itemClickListener.onItemViewClick(view.getId(),position, bankCardInfo);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void initView() {
        TextView textView = (TextView) findViewById(R.id.text_shrink);
        ImageView imageView = (ImageView) findViewById(R.id.image_shrink);
        // The label comes from a ResourceUtil helper rather than the module's R class.
        textView.setText(ResourceUtil.getString17("hw_home_check_more"));
        imageView.setImageResource(ResourceUtil.getDrawableId(getActivity(), "ic_public_down"));
    }

    @Override
    public void bind(CardViewBeanEx bankCardInfo, int position) {
        if(itemClickListener != null){
            // The bean is passed along so the listener can tell this row from the collapse row,
            // which shares its layout.
            itemView.setOnClickListener(view -> onItemClick(position, bankCardInfo, view));
        }
    }


}
