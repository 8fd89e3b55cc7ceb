/*
 * Shows chosen service names as one TextView row per string, in list order.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.huaweicard.R;

import java.util.List;

public class HcLiteChosenServiceAdapter extends RecyclerView.Adapter<HcLiteChosenServiceAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes appear after a notify call;
     * getItemCount reads its size directly.
     */
    public final List<String> serviceNames;

    public HcLiteChosenServiceAdapter(List<String> serviceNames) {
        this.serviceNames = serviceNames;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String name = this.serviceNames.get(position);
        ViewHolder.getItemText(holder).setText(name);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lite_card_chosen_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.serviceNames.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView itemText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemText = itemView.findViewById(R.id.tv_lite_card_chosen_service);
        }

        /**
         * Static accessor that onBindViewHolder uses to reach the row's text view.
         */
        public static TextView getItemText(ViewHolder holder) {
            return holder.itemText;
        }
    }
}
