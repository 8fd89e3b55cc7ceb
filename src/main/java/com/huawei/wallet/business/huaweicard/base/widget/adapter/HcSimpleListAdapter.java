/*
 * Shows a list of Data items as single-text rows in a RecyclerView and reports a tapped row's
 * position and item to an optional BiConsumer set through setListener. Each row's text comes from
 * getItemText. The adapter keeps the list it was given and reads it on every bind and count.
 */
package com.huawei.wallet.business.huaweicard.base.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;

import java.util.List;
import java.util.function.BiConsumer;

public class HcSimpleListAdapter extends RecyclerView.Adapter<HcSimpleListAdapter.ViewHolder>  {
    public interface Data {
        String getItemText();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_hc_simple_list_adapter);
        }
    }

    public final List<? extends Data> items;
    public BiConsumer<Integer, Data> listener;

    public HcSimpleListAdapter(List<? extends Data> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hc_simple_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry is skipped, so a recycled row keeps the text and click handler it had
        // before.
        final Data data = items.get(position);
        if (data == null) {
            return;
        }

        // The position is captured at bind time, so the listener receives the index the row had
        // when it was last bound.
        final Integer index = position;
        holder.textView.setText(data.getItemText());
        holder.textView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                if (listener != null) {
                    listener.accept(index, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(BiConsumer<Integer, Data> listener) {
        this.listener = listener;
    }
}
