/*
 * Wraps a service card view as a RecyclerView row. If the adapter has an item click listener when
 * the holder is built, taps on the card are passed to that listener with the item at the holder's
 * adapter position.
 */
package com.huawei.wallet.customview.servicecard.mainsubtitle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;

public class ServiceCardViewHolder extends RecyclerView.ViewHolder {

    public ServiceCardViewHolder(@NonNull AbstractServiceCardView itemView) {
        super(itemView);
    }

    public ServiceCardViewHolder(AbstractServiceCardView abstractServiceCardView, BaseServiceCardAdapter adapter) {
        super(abstractServiceCardView);
        if (adapter.getItemClickListener() != null) {
            abstractServiceCardView.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row was bound. The
                    // analytics click hook runs after the listener returns.
                    adapter.getItemClickListener().onItemClick(adapter.getItem(getAdapterPosition()));
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }
}
