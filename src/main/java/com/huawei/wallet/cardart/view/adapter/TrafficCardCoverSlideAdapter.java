/*
 * Shows traffic card covers that the user can delete with a slide. Binding unwraps an ItemBean to
 * its cover item. Rows keep their layout width so the slide-to-delete layout still fits. After the
 * base bind, onBindViewHolder attaches a delete icon listener. That listener ignores fast repeat
 * clicks and calls deleteItem only when the item presenter is a SlideDeletePresent.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.mvvm.BaseCoverRecyclerViewAdapter;
import com.huawei.wallet.cardart.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.cardart.viewmodel.present.SlideDeletePresent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.NoDoubleClickUtils;

/**
 * traffic card slide adapter
 */
public class TrafficCardCoverSlideAdapter extends BaseCoverRecyclerViewAdapter {
    public static final String logTag = "TrafficCardCoverSlideAdapter";

    public TrafficCardCoverSlideAdapter(Context context, int variable, int cardType) {
        super(context, variable, cardType);
    }

    @Override
    public void bindItem(BaseDataBindingViewHolder holder, Object item) {
        LogC.info(logTag, "convert ");
        if (item instanceof ItemBean) {
            holder.bindVariable(layoutId, ((ItemBean) item).getCoverItem());
        } else {
            super.bindItem(holder, item);
        }
    }

    @Override
    public void setItemWidth(View view) {
        // do not set width to fit slide delete
        return;
    }

    @Override
    public void onBindViewHolder(BaseDataBindingViewHolder holder, final int position) {
        // The base bind runs first, so the delete listener is added on top of whatever the base
        // class sets up.
        super.onBindViewHolder(holder, position);
        View delete = holder.itemView.findViewById(R.id.delete_icon);
        if (delete != null) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // A fast repeat click returns early, after still reporting the click to the
                    // instrumentation.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        LogC.debug("BaseMvvmRecyclerViewAdapter",
                                "BaseCoverRecyclerViewAdapter onClick FastDoubleClick");
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    // The presenter is read at click time, so a presenter set after binding is
                    // still used.
                    BaseMvvmItemPresent presenter = itemPresenter;
                    if (presenter instanceof SlideDeletePresent) {
                        SlideDeletePresent present = (SlideDeletePresent)presenter;
                        // Uses the position captured at bind time, and expects the item there to
                        // be an ItemBean.
                        present.deleteItem(view, position, (ItemBean) data.get(position));
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }
}
