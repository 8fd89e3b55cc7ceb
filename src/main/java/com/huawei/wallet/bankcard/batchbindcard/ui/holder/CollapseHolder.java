/*
 * Provides the "pack up" row of the batch card list, built from the shared shrink layout with an
 * upward icon. createCollapseBean makes the placeholder bean that stands for this row in the data,
 * with order 1 and animation off. bind makes the whole row clickable when a listener is set,
 * reporting the row's view id, the position and that bean, then recording the click for analytics.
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

public class CollapseHolder extends BatchCardBaseHolder<CardViewBeanEx> {

    public static final String TAG = "CollapseHolder";

    public CollapseHolder(Activity activity, ViewGroup parent) {
        super(activity, R.layout.layout_batch_card_type_shrink, parent);
    }

    /**
     * Order 1 is fixed here, whereas ExpandHolder uses 31 and FooterHolder uses 100.
     */
    public static CardViewBeanEx createCollapseBean(){
        CardViewBeanEx collapseCard = new CardViewBeanEx();
        collapseCard.setOrder(1);
        collapseCard.setAnimated(false);
        return collapseCard;
    }

    @HAInstrumented
    private void onItemClick(int position, CardViewBeanEx bankCardInfo, View view){
        itemClickListener.onItemViewClick(view.getId(),position, bankCardInfo);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The text and icon do not depend on the item, so they are set here once rather than in bind.
     */
    @Override
    public void initView() {
        // 更新文字
        TextView textView = (TextView) findViewById(R.id.text_shrink);
        ImageView imageView = (ImageView) findViewById(R.id.image_shrink);
        textView.setText(R.string.wb_card_manage_pack_up);
        // The icon is looked up by resource name at runtime.
        imageView.setImageResource(ResourceUtil.getDrawableId(getActivity(), "ic_public_up"));

    }

    @Override
    public void bind(CardViewBeanEx bankCardInfo, int position) {
        if(itemClickListener != null){
            // ExpandHolder inflates the same layout, so this row's view id alone cannot tell the
            // two rows apart; the bean's order (1 here, 31 there) does.
            itemView.setOnClickListener(view -> onItemClick(position, bankCardInfo, view));
        }
    }

}
