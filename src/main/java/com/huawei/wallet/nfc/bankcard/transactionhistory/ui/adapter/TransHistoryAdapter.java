/*
 * Backs a HwSubHeader list of plain history strings, and each string is shown as one text item
 * inflated from layout_history_item. setItems replaces the whole list and redraws it, and
 * onBindViewHolder fills a holder and wires its click. A click is passed, with its string and
 * position, to the single listener set through setItemClickListener. Every row uses item type 0,
 * and no header views are supplied.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.wallet.bankcard.R;

import java.util.ArrayList;
import java.util.List;

public class TransHistoryAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public Context context;

    public HwSubHeaderItemClickListener itemClickListener;

    /**
     * The adapter owns this list, and setItems copies entries into it instead of keeping the
     * caller's list.
     */
    public List<String> items = new ArrayList<>();

    public TransHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * The click listener is rebuilt on each bind, so str and position are those from the latest
     * bind of this holder.
     */
    public final void bindItem(ItemHolder itemholder, final String str, final int position) {
        itemholder.getTextView().setText(str);
        itemholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // A repeated click on the same view id still reaches the analytics hook, but it
                // does not reach the listener.
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                if (TransHistoryAdapter.this.itemClickListener != null) {
                    TransHistoryAdapter.this.itemClickListener.onItemClick(str, position);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    public void setItems(List<String> list) {
        // The list is cleared first, so if addAll fails (for example on a null list) the adapter
        // is left empty.
        items.clear();
        items.addAll(list);
        // This is a full refresh, so every row is rebound.
        notifyDataSetChanged();
    }

    public void setItemClickListener(HwSubHeaderItemClickListener hwSubHeaderItemClickListener) {
        itemClickListener = hwSubHeaderItemClickListener;
    }

    @Override
    public View getHeaderViewAsPos(int i, Context headerContext) {
        // Returning null means no position gets a header view.
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemType(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates ItemHolder instances.
        bindItem((ItemHolder) viewHolder, items.get(i), i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.layout_history_item, viewGroup, false));
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        private ItemHolder(View view) {
            super(view);
            // R.id.item_text must exist in the inflated layout, because bindItem sets text on it
            // without a null check.
            textView = (TextView) view.findViewById(R.id.item_text);
        }

        public TextView getTextView() {
            return textView;
        }
    }

    public interface HwSubHeaderItemClickListener {
        void onItemClick(String str, int i);
    }
}
