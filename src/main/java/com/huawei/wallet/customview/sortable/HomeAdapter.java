/*
 * Feeds a sub-header RecyclerView list from SortableItem entries. Header entries use view type 1
 * and a fixed header layout. Every other entry's view type is the hash of its type string, which
 * maps to the layout registered when items are set or inserted. Content rows are not filled in
 * here: each row's view goes to its item's ViewManager, which draws it and also receives the
 * visibility, resume and configuration changes that the dispatch methods forward.
 */
package com.huawei.wallet.customview.sortable;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardtipsbanner.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {

    public static final String TAG = HomeAdapter.class.getSimpleName();

    /**
     * It is static, so the dispatch loops of every adapter instance synchronize on this one
     * monitor.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Maps a type string's hashCode to its layout. Entries are added but never removed, and
     * registering the same type again replaces its layout.
     */
    public final Map<Integer, Integer> viewTypeLayouts = new HashMap<>();

    public ItemClickListener<SortableItem> itemClickListener;

    public List<SortableItem> items = new ArrayList<>();

    public HomeAdapter(List<SortableItem> items) {
        setItems(items);
    }

    public final SortableItem getItem(int position) {
        return items.get(position);
    }

    public final void registerLayoutTypes(List<SortableItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (SortableItem item : items) {
            // Items with an empty type or a layout of 0 are skipped, header items included, so
            // onCreateViewHolder gives them the header layout.
            if (!TextUtils.isEmpty(item.getType()) && item.getLayoutRes() != 0) {
                viewTypeLayouts.put(item.getType().hashCode(), item.getLayoutRes());
            }
        }
    }

    @HAInstrumented
    public final void onItemClick(SortableItem sortableItem, View view) {
        // A null listener still lets the click be recorded for analytics.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(sortableItem);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void bindHeader(HeaderHolder headerHolder, SortableItem sortableItem) {
        // An empty title is set to "" so a reused header holder does not keep the previous title.
        if (!TextUtils.isEmpty(sortableItem.getTitle())) {
            headerHolder.getTitleView().setText(sortableItem.getTitle());
        } else {
            headerHolder.getTitleView().setText("");
        }
        // A non-empty subtitle shows the "more" text and its image together; with no subtitle,
        // both are hidden.
        if (!TextUtils.isEmpty(sortableItem.getSubtitle())) {
            headerHolder.getMoreView().setVisibility(View.VISIBLE);
            headerHolder.getMoreImage().setVisibility(View.VISIBLE);
            headerHolder.getMoreView().setText(sortableItem.getSubtitle());
        } else {
            headerHolder.getMoreView().setVisibility(View.GONE);
            headerHolder.getMoreImage().setVisibility(View.GONE);
        }
        // The click hands this header's own item to the listener.
        headerHolder.getArrowMoreLayout().setOnClickListener(v -> onItemClick(sortableItem, v));
    }

    @Override
    public View getHeaderViewAsPos(int sectionIndex, Context context) {
        // The header is inflated with no parent. sectionIndex is used as a position in items, and
        // because the holder is a HeaderHolder, onBindViewHolder binds it through bindHeader.
        View headerView = LayoutInflater.from(context).inflate(R.layout.hwsubheader_active_set_header, null, false);
        HeaderHolder holder = new HeaderHolder(headerView);
        onBindViewHolder(holder, sectionIndex);
        return headerView;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemType(int position) {
        // Example: an item typed "header" gives 1, and an item of any other type gives that type
        // string's hashCode, the same key used in viewTypeLayouts.
        if (SortableItem.HEADER_TYPE.equals(getItem(position).getType())) {
            return 1;
        } else {
            return getItem(position).getType().hashCode();
        }
    }

    public final void bindItem(ItemHolder holder, SortableItem sortableItem) {
        // An item without a ViewManager leaves its row view as inflated.
        if (sortableItem.getViewManager() == null) {
            return;
        }
        sortableItem.getViewManager().attachView(holder.itemView);
        // The first bind gives the manager its service cards; later binds, once it reports itself
        // initialized, only refresh it.
        if (sortableItem.getViewManager().isInitialized()) {
            sortableItem.getViewManager().refresh();
        } else {
            sortableItem.getViewManager().setServiceCards(sortableItem.getServiceCards());
        }
    }

    public void dispatchVisibilityChanged(boolean visible) {
        if (items == null || items.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            for (SortableItem item : items) {
                if (item.getViewManager() == null) {
                    continue;
                }
                item.getViewManager().onVisibilityChanged(visible);
            }
        }
    }

    public void dispatchResume() {
        if (items == null || items.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            for (SortableItem item : items) {
                if (item.getViewManager() == null) {
                    continue;
                }
                item.getViewManager().onResume();
            }
        }
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        if (items == null || items.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            for (SortableItem item : items) {
                if (item.getViewManager() == null) {
                    continue;
                }
                item.getViewManager().onConfigurationChanged(newConfig);
            }
        }
    }

    public void setItemClickListener(ItemClickListener<SortableItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<SortableItem> items) {
        registerLayoutTypes(items);
        if (items != null) {
            // The list is copied, so later changes to the caller's list reach the adapter only
            // through another setItems or insertItems call. A null list becomes an empty one.
            this.items = new ArrayList<>(items);
        } else {
            this.items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * insertItems
     *
     * @param items      items
     * @param startIndex startIndex
     * @param count      count
     */
    public void insertItems(List<SortableItem> items, int startIndex, int count) {
        registerLayoutTypes(items);
        if (items != null) {
            this.items = new ArrayList<>(items);
        } else {
            this.items = new ArrayList<>();
        }
        // The whole list is replaced, but RecyclerView is told only that count rows appeared at
        // startIndex, so the new list must be the old one plus exactly those rows. Example: 3 old
        // rows with 2 added at index 1 means a 5-item list and insertItems(list, 1, 2).
        notifyItemRangeInserted(startIndex, count);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            bindHeader((HeaderHolder) holder, getItem(position));
        } else if (holder instanceof ItemHolder) {
            // Item holders stay out of RecyclerView's recycle pool, so a view attached to one
            // ViewManager is not rebound to another item.
            holder.setIsRecyclable(false);
            bindItem((ItemHolder) holder, getItem(position));
        } else {
            LogC.info(TAG, "bind view is not head or item");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is the header. Other types use their registered layout, and a type with no layout
        // or layout 0 falls back to a header view.
        if (viewType == 1) {
            final View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hwsubheader_active_set_header, parent, false);
            return new HeaderHolder(headerView);
        } else {
            Integer layoutRes = viewTypeLayouts.get(viewType);
            if (layoutRes != null && layoutRes != 0) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
                return new ItemHolder(itemView);
            } else {
                final View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hwsubheader_active_set_header, parent, false);
                return new HeaderHolder(headerView);
            }
        }
    }
}
