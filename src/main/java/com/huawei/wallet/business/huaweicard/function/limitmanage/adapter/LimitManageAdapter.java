/*
 * Shows a RecyclerView list of QuotaAdInfo rows for the limit screen. onCreateViewHolder inflates
 * item_limit_manage, ViewHolder looks up its six TextViews once, and onBindViewHolder copies an
 * item's title, curFixed text and tip flag into them. The adapter keeps the list object passed to
 * its constructor. addData appends to that same object and then redraws every row.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.limitmanage.model.QuotaAdInfo;

import java.util.List;

public class LimitManageAdapter extends RecyclerView.Adapter<LimitManageAdapter.ViewHolder> {
    public Context context;
    /**
     * These are the rows in display order. It is the very list passed to the constructor, so
     * appends made by addData also appear in the caller's list. getItemCount and onBindViewHolder
     * read it directly, so it must not be null.
     */
    public List<QuotaAdInfo> adInfos;

    public LimitManageAdapter(Context context, List<QuotaAdInfo> quotaAdInfos) {
        this.context = context;
        adInfos = quotaAdInfos;
    }

    /**
     * The six row views are found once per inflated row, so binding never searches the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;

        public TextView titleTipsTv;

        public TextView curFixedTv;

        public TextView descTv;

        public TextView amountDescTv;

        public TextView adjustmentTv;

        public ViewHolder(@NonNull View view) {
            super(view);
            titleTv = view.findViewById(R.id.item_limit_manage_title_tv);
            titleTipsTv = view.findViewById(R.id.item_limit_manage_title_tips_tv);
            descTv = view.findViewById(R.id.item_limit_manage_desc_tv);
            curFixedTv = view.findViewById(R.id.limit_manage_limit_item_curfixed_tv);
            amountDescTv = view.findViewById(R.id.limit_manage_limit_amount_desc_tv);
            adjustmentTv = view.findViewById(R.id.limit_manage_limit_curfixed_adjustment_tv);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the layout's own LayoutParams apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_limit_manage, parent, false);
        return new ViewHolder(view);
    }

    public void addData(List<QuotaAdInfo> quotaAdInfoList) {
        // Items are appended only when both lists exist. notifyDataSetChanged runs in every case,
        // so even a null argument rebinds all rows.
        if (adInfos != null && quotaAdInfoList != null) {
            adInfos.addAll(quotaAdInfoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuotaAdInfo adInfo = adInfos.get(position);
        // A null item or a missing context skips binding for this position entirely.
        if (adInfo == null || context == null) {
            return;
        }
        if (!TextUtils.isEmpty(adInfo.getTitle())) {
            holder.titleTv.setText(adInfo.getTitle());
        }
        // The tip is set on every bind. GONE, rather than INVISIBLE, means a hidden tip takes no
        // space in the row.
        if (adInfo.isTipsVisible()) {
            holder.titleTipsTv.setVisibility(View.VISIBLE);
        } else {
            holder.titleTipsTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adInfo.getCurFixed())) {
            holder.curFixedTv.setText(adInfo.getCurFixed());
        }
        // These three description views are shown for every bound item, whatever its data.
        holder.descTv.setVisibility(View.VISIBLE);
        holder.amountDescTv.setVisibility(View.VISIBLE);
        holder.adjustmentTv.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return adInfos.size();
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a recycled row only for that
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
