/*
 * Records each first-visible row's height and top while an AbsListView scrolls, and shows or hides
 * a floating title view from that record. Each onScroll call saves the current first child's
 * height and top under its adapter position in itemRecords. It then calls computeScrollOffset,
 * which rebuilds an approximate total scroll distance from those saved heights. When that distance
 * reaches listHeight less a small margin, the title becomes VISIBLE; below it, the title is GONE.
 * Rows never seen as the first visible row contribute nothing.
 */
package com.huawei.wallet.business.paychange.function.zero.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.function.zero.model.ItemRecodEntity;

public class FloatTitleListener implements AbsListView.OnScrollListener {
    public Context context;
    public int firstVisible = 0;
    public int listHeight;
    /**
     * Keyed by adapter position; in each entry, index holds the row's measured height and count
     * holds its top offset, both in pixels.
     */
    public SparseArray<ItemRecodEntity> itemRecords = new SparseArray<ItemRecodEntity>(0);
    public View titleView;

    public FloatTitleListener(View titleView, Context context, int listHeight) {
        this.titleView = titleView;
        this.context = context;
        this.listHeight = listHeight;
    }

    // Sums the recorded heights of the items above the first visible one, minus its top offset.
    public final int computeScrollOffset() {
        int height = 0;
        for (int i = 0; i < this.firstVisible; i++) {
            ItemRecodEntity itemRecode;
            // Positions at or beyond the number of stored records add nothing, so rows never
            // recorded leave gaps in the sum.
            if (i < this.itemRecords.size()) {
                itemRecode = this.itemRecords.get(i);
                if (itemRecode == null) {
                    itemRecode = new ItemRecodEntity();
                    this.itemRecords.put(i, itemRecode);
                }
                height += itemRecode.index;
            }
        }
        ItemRecodEntity itemRecode = null;
        if (this.firstVisible < this.itemRecords.size()) {
            itemRecode = this.itemRecords.get(this.firstVisible);
        }
        if (itemRecode == null) {
            itemRecode = new ItemRecodEntity();
        }
        // The top of a partly scrolled-off first row is zero or negative, so subtracting it adds
        // the hidden part. For example, rows 0 and 1 of heights 100 and 120, with row 2 first at
        // top -30, give 220 + 30 = 250.
        return height - itemRecode.count;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisible = firstVisibleItem;
        // Child 0 is the first visible row, the one whose position is firstVisibleItem.
        View lastChild = view.getChildAt(0);
        if (lastChild != null) {
            ItemRecodEntity itemRecode = this.itemRecords.get(firstVisibleItem);
            if (itemRecode == null) {
                itemRecode = new ItemRecodEntity();
            }
            itemRecode.index = lastChild.getHeight();
            itemRecode.count = lastChild.getTop();
            // The entry is written back even when it already existed, so a row's latest height and
            // top replace any older values.
            this.itemRecords.append(firstVisibleItem, itemRecode);
            // The threshold is listHeight less the value Util.dpToPx returns for 16, so the title
            // appears slightly before the full list height has scrolled by.
            if (computeScrollOffset() >= this.listHeight - Util.dpToPx(this.context, 16.0f)) {
                this.titleView.setVisibility(View.VISIBLE);
            } else {
                this.titleView.setVisibility(View.GONE);
            }
        }
    }
}
