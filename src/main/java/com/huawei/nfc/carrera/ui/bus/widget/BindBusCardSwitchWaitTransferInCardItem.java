/*
 * Shows a nested list of transfer-in cards inside one outer RecyclerView row, with a total bar
 * that expands or collapses it. bind stores the list, creates the inner adapter once, and
 * schedules a one-time measurement of a single row's height. updateTotalView hands the adapter
 * either every card or just the first, updates the arrow and count text, and sizes the list from
 * the measured row height. expanded and itemHeight live on the holder, so they carry over when it
 * is bound again.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.BusChildRecycleView;
import com.huawei.nfc.carrera.ui.bus.adapter.BusCardSwitchTransferInAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BindBusCardSwitchWaitTransferInCardItem extends RecyclerView.ViewHolder {
    public BusCardSwitchTransferInAdapter adapter;
    /**
     * Starts collapsed, so only the first card is handed to the adapter.
     */
    public boolean expanded = false;
    public List<TrafficCardListItem> items;
    /**
     * One row's height in pixels, measured once after layout. While it is 0, updateListHeight
     * leaves the list size unchanged.
     */
    public int itemHeight = 0;
    public BusChildRecycleView recyclerView;
    public View rootView;
    public TextView totalTv;
    public RelativeLayout totalView;

    public BindBusCardSwitchWaitTransferInCardItem(View view) {
        super(view);
        this.rootView = view;
        this.recyclerView = (BusChildRecycleView) view.findViewById(R.id.bind_bus_card_switch_transfer_in_list);
        this.totalTv = (TextView) view.findViewById(R.id.tv_total);
        this.totalView = (RelativeLayout) view.findViewById(R.id.rl_total);
    }

    public void bind(List<TrafficCardListItem> list, Activity activity, BusCardSwitchTransferInAdapter.OnItemClickListener onItemClickListener) {
        // An empty or null list leaves the holder untouched.
        if (!ListUtils.isEmpty(list)) {
            this.items = list;
            // The adapter and its click listener come from the first bind only; later binds reuse
            // them.
            if (this.adapter == null) {
                this.adapter = new BusCardSwitchTransferInAdapter(activity, onItemClickListener);
                this.recyclerView.setAdapter(this.adapter);
                this.recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
            }
            int size = list.size();
            // Height is known only after layout, so it is measured in a post. On the first bind,
            // updateTotalView on the next line runs before this, while itemHeight is still 0, so
            // the list height is not set then.
            this.recyclerView.post(() -> updateItemHeight());
            updateTotalView(size);
            if (1 == size) {
                this.totalView.setVisibility(View.GONE);
            } else {
                this.totalView.setVisibility(View.VISIBLE);
                // The lambda captures this bind's card count for the toggle.
                this.totalView.setOnClickListener(view -> onTotalClick(size, view));
            }
        }
    }

    private void updateItemHeight() {
        if (this.itemHeight == 0) {
            // Divides the laid-out list height by the adapter's row count. For example, 300px with
            // 2 rows gives 150px per row. It is kept once set.
            this.itemHeight = this.recyclerView.getHeight() / this.adapter.getItemCount();
        }
    }

    /**
     * i is the total card count. A single card skips the arrow and count text and hides the bar.
     */
    public final void updateTotalView(int i) {
        updateAdapterData(this.expanded);
        if (i == 1) {
            updateListHeight(i);
            this.totalView.setVisibility(View.GONE);
            return;
        }
        Drawable drawable;
        // The arrow is drawn at 24 by 12 dp: pointing down when collapsed and up when expanded.
        int height = UiUtil.dipToPx(BaseCommonContext.getContext(), 12.0f);
        int width = UiUtil.dipToPx(BaseCommonContext.getContext(), 24.0f);
        if (!this.expanded) {
            drawable = this.rootView.getResources().getDrawable(R.drawable.ic_public_down);
        } else {
            drawable = this.rootView.getResources().getDrawable(R.drawable.ic_public_up);
        }
        drawable.setBounds(0, 0, width, height);
        updateListHeight(i);
        // Uses the plural resource, so the text follows the language's plural rules for i.
        this.totalTv.setText(this.rootView.getResources().getQuantityString(R.plurals.card_unit_total, i, new Object[]{Integer.valueOf(i)}));
        this.totalTv.setCompoundDrawables(null, null, drawable, null);
    }

    @HAInstrumented
    private void onTotalClick(int i, View view) {
        // Only lists of more than one card toggle, and the click is reported either way.
        if (i > 1) {
            this.expanded = !this.expanded;
            updateTotalView(i);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void updateListHeight(int i) {
        // Collapsed or single-card lists show one row with scrolling off and jump back to the top.
        // Two or three expanded cards show every row, for example 150px times 3 gives 450px.
        if (this.itemHeight != 0) {
            ViewGroup.LayoutParams layoutParams = this.recyclerView.getLayoutParams();
            if (i == 1 || !this.expanded) {
                this.recyclerView.setCanScroll(false);
                layoutParams.height = this.itemHeight;
                this.recyclerView.scrollToTop();
            } else if (i > 3) {
                // More than three cards: show three and a half rows and let the list scroll
                this.recyclerView.setCanScroll(true);
                // For example, 150px times 3.5 gives 525px, truncated to int.
                layoutParams.height = (int) (((double) this.itemHeight) * 3.5d);
            } else {
                this.recyclerView.setCanScroll(false);
                layoutParams.height = this.itemHeight * i;
            }
            this.recyclerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * A collapsed list hands over subList(0, 1), a view of just the first card. An empty list or
     * showAll hands over the full list.
     */
    public final void updateAdapterData(boolean showAll) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        if (ListUtils.isEmpty(this.items) || showAll) {
            this.adapter.setData(this.items);
        } else {
            this.adapter.setData(this.items.subList(0, 1));
        }
        // The adapter is notified on the UI thread after its data has been replaced.
        UIUtil.runOnUiThread((WalletRunnable) () -> refreshAdapter());
    }

    private void refreshAdapter() {
        this.adapter.notifyDataSetChanged();
    }
}
