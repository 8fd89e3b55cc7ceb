/*
 * Base RecyclerView adapter for record lists that can end with a loading footer. Subclasses
 * provide the record count, the row layout and which positions begin a group. This class adds the
 * footer as one extra position right after the last record.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.view.RecordListViewHolder;

public abstract class RecordListAdapter extends RecyclerView.Adapter<RecordListViewHolder> {
    public static final String TAG = "RecordListAdapter";
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_ITEM = 0;
    public boolean footerShown = false;

    public abstract int countRecords();

    public abstract int getLayoutId();

    public abstract boolean isItemHeader(int i);

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // A negative record count is shown as an empty list.
        if (countRecords() < 0) {
            return 0;
        }
        if (isFooterShown()) {
            return countRecords() + 1;
        }
        return countRecords();
    }

    public boolean isFooterShown() {
        return this.footerShown;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        // Only the position right after the last record gets footer type 1, and only while the
        // footer is shown; with 10 records that is position 10.
        if (!isFooterShown() || i != countRecords()) {
            return 0;
        }
        return 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public RecordListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecordListViewHolder recordListViewHolder = null;
        // Type 0 rows use the subclass layout and type 1 uses the loading footer layout; any other
        // type gets no holder.
        if (i == 0) {
            recordListViewHolder = new RecordListViewHolder(inflater.inflate(getLayoutId(), viewGroup, false), viewGroup.getContext());
        } else if (i == 1) {
            recordListViewHolder = new RecordListViewHolder(inflater.inflate(R.layout.loading_footer_view, viewGroup, false), viewGroup.getContext());
        } else {
            LogHuaweiCard.warn(TAG, "click other", false);
        }
        return recordListViewHolder;
    }


    public String formatTime(String str) {
        // Turns dashes into slashes for display, so a time shaped A-B-C shows as A/B/C.
        return str.replace('-', '/');
    }

    public void setFooterShown(boolean footerShown) {
        // Changes the item count by one, but this method does not notify the RecyclerView of the
        // change.
        this.footerShown = footerShown;
    }
}
