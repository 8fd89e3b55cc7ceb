/*
 * Feeds a RecyclerView a flat list of mixed row objects and picks each row's view type from its
 * class. HeaderData, ItemData and ShowAllData rows get their own holders, and any other object
 * becomes a divider row. The owning activity builds the list and passes it to setItems.
 * getItemViewType then drives both callbacks: onCreateViewHolder inflates the matching layout and
 * onBindViewHolder casts the holder and row back to the same pair.
 */
package com.huawei.wallet.transportationcard.reset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.reset.data.HeaderData;
import com.huawei.wallet.transportationcard.reset.data.ItemData;
import com.huawei.wallet.transportationcard.reset.data.ShowAllData;
import com.huawei.wallet.transportationcard.reset.viewholder.DataViewHolder;
import com.huawei.wallet.transportationcard.reset.viewholder.DividerViewHolder;
import com.huawei.wallet.transportationcard.reset.viewholder.HeaderViewHolder;
import com.huawei.wallet.transportationcard.reset.viewholder.ShowAllViewHolder;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for reset transfer-out list.
 * Binds header, item, show-all and divider rows by view type.
 */
public class ResetTransferOutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes 0 to 3. getItemViewType, onCreateViewHolder and onBindViewHolder use the
     * same numbers as literals, so a change here must be repeated in all three.
     */
    public static final int TYPE_DATA = 1;

    public static final int TYPE_DIVIDER = 3;

    public static final String LOG_TAG = "ResetTransferOutAdapter";

    public static final int TYPE_HEADER = 0;

    public static final int TYPE_SHOW_ALL = 2;

    public Context context;

    public List<Object> items = new ArrayList<>();

    /**
     * Weak, so the adapter and the data and show-all holders that receive it do not keep the
     * activity reachable.
     */
    public WeakReference<ResetTransferOutTransportationCardActivity> activityRef;

    public ResetTransferOutAdapter(ResetTransferOutTransportationCardActivity activity) {
        this.context = BaseCommonContext.a();
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Copies the caller's rows into the adapter's own list and redraws every row, so later changes
     * to the caller's list show only after another setItems.
     */
    public void setItems(List<Object> itemsShow) {
        this.items.clear();
        this.items.addAll(itemsShow);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position is logged and reported as a divider instead of throwing.
        if (position < 0 || position >= this.items.size()) {
            LogC.q(LOG_TAG, "getItemViewType, invalid position");
            return 3;
        }
        Object item = this.items.get(position);
        if (item instanceof HeaderData) {
            return 0;
        }
        if (item instanceof ItemData) {
            return 1;
        }
        if (item instanceof ShowAllData) {
            return 2;
        }
        // Any other object is a divider row, including the plain Object the activity puts between
        // sections.
        return 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        Object item = this.items.get(position);
        // Each cast holds because onCreateViewHolder built the holder for the same view type.
        // Divider rows (type 3) are left unbound.
        if (viewType == 0) {
            ((HeaderViewHolder) holder).updateView((HeaderData) item);
        } else if (viewType == 1) {
            ((DataViewHolder) holder).bindItem((ItemData) item);
        } else if (viewType == 2) {
            ((ShowAllViewHolder) holder).bindData((ShowAllData) item);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            // Inflates with the context from BaseCommonContext.a() rather than the parent's, and
            // with attachToRoot false because RecyclerView attaches the view itself.
            view = LayoutInflater.from(this.context).inflate(R.layout.reset_transfer_out_header_layout, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(this.context).inflate(R.layout.reset_transfer_out_data_layout, parent, false);
            return new DataViewHolder(view, this.activityRef);
        } else if (viewType == 2) {
            view = LayoutInflater.from(this.context).inflate(R.layout.reset_transfer_out_show_all_layout, parent, false);
            return new ShowAllViewHolder(view, this.activityRef);
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.reset_transfer_out_divider_layout, parent, false);
            return new DividerViewHolder(view);
        }
    }
}
