/*
 * Binds service-card list items to membership rows. createItemViewHolder builds a fresh
 * OverseaListItemView for each holder, and bindItemViewHolder later hands the bean at the bound
 * position to that view's setCardData. The holder routes clicks on the row's card image to the
 * adapter's item-click listener.
 */
package com.huawei.wallet.customview.servicecard.overseamembership;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

public class OverseaListAdapter extends BaseServiceCardAdapter {
    public static final String TAG = "com.huawei.wallet.customview.servicecard.overseamembership.OverseaListAdapter";

    public OverseaListAdapter(Context pContext) {
        super(pContext);
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder pHolder, int pPosition) {
        // Reads the inherited items list directly, so pPosition must be in range. If either type
        // check fails, the holder keeps whatever it last showed.
        BaseServiceCardBean tempDataBean = items.get(pPosition);
        if (!(tempDataBean instanceof MainSubTitleBean)) {
            LogC.warn(TAG, "onBindViewHolder bean no instanceof MainSubTitleBean", false);
        } else if (!(pHolder instanceof OverseaViewHolder)) {
            LogC.warn(TAG, "onBindViewHolder holder no instanceof VipViewHolder", false);
        } else {
            ((OverseaViewHolder) pHolder).listItemView.setCardData((MainSubTitleBean) tempDataBean);
        }
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup pParent, int pViewType) {
        // pParent and pViewType are ignored, so every row uses the same view type.
        return new OverseaViewHolder(new OverseaListItemView(context), this);
    }

    public static class OverseaViewHolder extends ServiceCardViewHolder {
        public OverseaListItemView listItemView;

        /**
         * Keeps the view only when it is an OverseaListItemView; otherwise listItemView stays
         * null.
         */
        public OverseaViewHolder(@NonNull AbstractServiceCardView pItemView) {
            super(pItemView);
            if (pItemView instanceof OverseaListItemView) {
                this.listItemView = (OverseaListItemView) pItemView;
            }
        }

        public OverseaViewHolder(AbstractServiceCardView pItemView, final BaseServiceCardAdapter pAdapter) {
            super(pItemView, pAdapter);
            // The cast is unchecked, so any other view type throws ClassCastException. The click
            // handler is attached only if the adapter already has a listener when the holder is
            // built and cardImage is non-null; a listener added to the adapter later never reaches
            // existing holders.
            this.listItemView = (OverseaListItemView) pItemView;
            if (pAdapter.getItemClickListener() != null) {
                View mCardImageView = this.listItemView.cardImage;
                if (mCardImageView != null) {
                    mCardImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @HAInstrumented
                        public void onClick(View pView) {
                            // The listener and the item are looked up again on each click, using
                            // the holder's position at that moment rather than at bind time.
                            pAdapter.getItemClickListener().onItemClick(pAdapter.getItem(OverseaViewHolder.this.getAdapterPosition()));
                            ViewClickInstrumentation.clickOnView(pView);
                        }
                    });
                }
            }
        }
    }
}
