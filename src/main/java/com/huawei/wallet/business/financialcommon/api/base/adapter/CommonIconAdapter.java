/*
 * Fills a grid of function entries by binding each TerminalFunctionSetInfo to one cell, with its
 * name, an optional tip line and an icon fetched from its URL through WalletImageLoader. A click
 * on a cell passes the item to the item's own click listener, together with the context when that
 * context is a FragmentActivity, and then reports the click to the analytics instrumentation. The
 * item list is held by reference, so the owning fragment and this adapter see the same entries.
 */
package com.huawei.wallet.business.financialcommon.api.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.util.List;

public class CommonIconAdapter extends RecyclerView.Adapter<CommonIconAdapter.ViewHolder> {
    public static final String LOG_TAG = "CommonIconAdapter";

    public final Context context;

    public final LayoutInflater inflater;

    public final List<TerminalFunctionSetInfo> items;

    /**
     * Column count supplied by the owning fragment; in this class it is read only for the debug
     * log in adjustItemLayout.
     */
    public int count;

    /**
     * Kept so setChildAlpha can reach the child views that are currently attached.
     */
    public RecyclerView recyclerView;

    public CommonIconAdapter(Context context, List<TerminalFunctionSetInfo> items, RecyclerView recyclerView) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getFunctionName());
        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // cell reused for an item with no tips would still show the previous item's tip.
        if (!TextUtils.isEmpty(items.get(position).getTips())) {
            holder.tipsView.setVisibility(View.VISIBLE);
            holder.tipsView.setText(items.get(position).getTips());
        } else {
            holder.tipsView.setVisibility(View.GONE);
        }
        // findViewById returns null when the inflated layout has no view with that id, and in that
        // case the layout adjustment is skipped.
        if (holder.layoutContainer != null) {
            adjustItemLayout(holder.layoutContainer, position);
        }
        // The listener captures the position passed to this bind, so each rebind replaces it with
        // one for the current position.
        holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
        String url = items.get(position).getIcon();
        LogC.debug(LOG_TAG, "try to load img...|iconUrlLength: " + url.length(), false);
        // DiskCacheStrategy.DATA makes Glide keep the downloaded source data on disk rather than
        // the decoded and resized result.
        WalletImageRequest request =
                new WalletImageRequest(LOG_TAG, context, holder.iconView).setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).setUrl(url);
        WalletImageLoader.load(request);
    }

    @HAInstrumented
    private void onItemClicked(int position, View view) {
        TerminalFunctionSetInfo item = items.get(position);
        if (item.getClickListener() != null) {
            Context context = this.context;
            // When the adapter was built with a context that is not an activity, the listener
            // receives null as its activity.
            FragmentActivity activity = null;
            if (context instanceof FragmentActivity) {
                activity = (FragmentActivity) context;
            }
            item.getClickListener().callback(activity, item);
        }
        // Runs whether or not the item has a listener.
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setChildAlpha(float alpha, int position) {
        // getChildAt indexes the views currently attached to the RecyclerView and returns null
        // past the last one, in which case nothing changes.
        if (recyclerView.getChildAt(position) != null) {
            recyclerView.getChildAt(position).setAlpha(alpha);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layoutContainer;

        public ImageView iconView;

        public TextView nameView;

        public TextView tipsView;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutContainer = itemView.findViewById(R.id.recyclerview_lin);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            tipsView = itemView.findViewById(R.id.fun_tips_text);
        }
    }

    public final void adjustItemLayout(LinearLayout layoutContainer, int position) {
        // Each bound cell is reset to full width, content height and zero padding; positions at or
        // past the list size are left as they are.
        if (position < this.items.size()) {
            LogC.debug(LOG_TAG, "mCount is " + this.count, false);
            layoutContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutContainer.setPadding(0, 0, 0, 0);
        }
    }
}
