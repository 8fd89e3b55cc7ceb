/*
 * Splits a FunItem list into pages of columnCount × rows items. Each page is a FunGridView with
 * its own FunGridViewAdapter and a MyOnItemClick that reports page-local positions together with
 * the page's item. Full pages are cut while items remain after them. The remainder, or the whole
 * list when it fits in one page, becomes a last page whose column count and gravity come from
 * applyGridColumns. After each page, the height of its first cell is measured into itemHeight, so
 * after buildPages it holds the last page's value, which getPaddedHeight reports.
 */
package com.huawei.wallet.customview.funentry;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.dynamicgrid.GridConfig;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class FunGridViewNumbers {
    public final static String logTag = "FunGridViewNumbers";

    /**
     * Defaults to true and is read only by applyGridColumns for the last page.
     */
    public boolean isCenterItems = true;

    /**
     * Overwritten by every page built; it is 0 when the last page has no items.
     */
    public int itemHeight;

    public List<View> buildPages(final List<FunItem> items, int columnCount, int rows,
        int size, final LayoutInflater inflater, final Context context, final GridConfig gridConfig,
        final FunViewPager.OnItemClickListener onItemClickListener) {
        List<View> viewList;

        // Returns null, not an empty list, when items, inflater or context is null. A null click
        // listener is allowed and is handled in MyOnItemClick.
        if (items == null || inflater == null || context == null) {
            return null;
        }

        viewList = new ArrayList<>();

        boolean isPage = true;
        int pageSize = columnCount * rows;
        int i = 0;

        while (isPage) {
            // Strict less-than cuts a full page only if items remain after it. With 10 items and 4
            // × 2 pages, items 0–7 form a page and 8–9 go to the last page. With exactly 8 items
            // none qualify, and all 8 go to the last page.
            if (items.size() != 0 && i + pageSize < items.size()) {
                int arraysize = i + pageSize;
                List<FunItem> itemList = new ArrayList<>();
                for (; i < arraysize; i++) {
                    itemList.add(items.get(i));
                }

                View convertView = inflater.inflate(R.layout.fun_entry_vp_item, null);
                // What gets added to the page list is the FunGridView inside the inflated layout,
                // not the layout root.
                FunGridView gridView = convertView.findViewById(R.id.fun_gridview);

                gridView.setNumColumns(columnCount);
                gridView.setVerticalSpacing(size);

                FunGridViewAdapter adapter = new FunGridViewAdapter(context, itemList);
                adapter.setGridConfig(gridConfig);
                gridView.setAdapter(adapter);
                viewList.add(gridView);

                // The listener holds this page's own list, so clicked positions are page-local.
                gridView.setOnItemClickListener(new MyOnItemClick(onItemClickListener, itemList));

                // if something is added, calculate the standard item height
                if (!itemList.isEmpty()) {
                    // make a fake itemView, this view is used to calculate the
                    // standard height of itemView
                    View itemView = adapter.getView(0, null, gridView);

                    // An UNSPECIFIED spec sets no limit, so the cell reports its natural height.
                    // The new grid has not been measured yet, so getView bound item 0 fully before
                    // this measurement.
                    itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    itemHeight = itemView.getMeasuredHeight();
                } else {
                    itemHeight = 0;
                }
            } else {
                isPage = false;

                // i + pageSize − size ≤ pageSize reduces to i ≤ size, which holds here because i
                // stops at a page boundary below size. An empty input list reaches this with i = 0
                // and yields one empty page.
                if (i + pageSize - items.size() <= pageSize) {
                    List<FunItem> itemList = new ArrayList<>();
                    // Copies from the current index to the end, for example indices 8 and 9 for 10
                    // items with 8 per page.
                    for (int j = i; j < items.size(); j++) {
                        itemList.add(items.get(j));
                    }

                    View convertView = inflater.inflate(R.layout.fun_entry_vp_item, null);
                    FunGridView gridView = convertView.findViewById(R.id.fun_gridview);

                    applyGridColumns(items, gridView, itemList, columnCount, context);
                    gridView.setVerticalSpacing(size);

                    FunGridViewAdapter adapter = new FunGridViewAdapter(context, itemList);
                    adapter.setGridConfig(gridConfig);
                    gridView.setAdapter(adapter);
                    viewList.add(gridView);

                    gridView.setOnItemClickListener(new MyOnItemClick(onItemClickListener, itemList));

                    // if something is added, calculate the standard item
                    // height
                    measureItemHeight(itemList, adapter, gridView);
                }
            }
        }
        return viewList;
    }

    /**
     * Adds a fixed 10 to the last measured cell height, so it returns 10 when nothing was
     * measured.
     */
    public int getPaddedHeight() {
        return itemHeight + 10;
    }

    public void setCenterItems(boolean centerItems) {
        isCenterItems = centerItems;
    }

    /**
     * 设置最后一页的列数和对齐方式
     * @param items UI卡片数据
     * @param gridView 卡片的view
     * @param itemlist 最后一页的数据
     * @param columnCount 几列
     * @param context context
     */
    public final void applyGridColumns(List<FunItem> items, FunGridView gridView,
        List<FunItem> itemlist, int columnCount, Context context) {
        // The test uses the size of the whole list, not of this page. With 3 items in total and
        // centering on, the grid gets 3 columns and they fill the row centered. With 10 items the
        // last page keeps columnCount even though it holds 2.
        if (items.size() < 4 && isCenterItems) {
            LogC.debugWithFlag(logTag, "setFunGridViewColumns < 4 , and Gravity.CENTER", false);
            gridView.setNumColumns(items.size());
            gridView.setGravity(Gravity.CENTER);
        } else {
            // On a pad the centering flag picks center or left gravity; on other devices gravity
            // is always center.
            if (UiUtil.isPad(context)) {
                gridView.setNumColumns(columnCount);
                if (isCenterItems) {
                    LogC.debugWithFlag(logTag, "setFunGridViewColumns check pad , and Gravity.CENTER", false);
                    gridView.setGravity(Gravity.CENTER);
                } else {
                    LogC.debugWithFlag(logTag, "setFunGridViewColumns check pad , and Gravity.LEFT", false);
                    gridView.setGravity(Gravity.LEFT);
                }
            } else {
                LogC.debugWithFlag(logTag, "setFunGridViewColumns check other , and Gravity.CENTER", false);
                gridView.setNumColumns(columnCount);
                gridView.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * 测量基本item高度
     * @param itemlist 数据
     * @param adapter grid adapter.
     * @param gridView fungrid view.
     */
    public final void measureItemHeight(List<FunItem> itemlist, FunGridViewAdapter adapter, FunGridView gridView) {
        // Same measurement as the one done inline for full pages in buildPages.
        if (!itemlist.isEmpty()) {
            // make a fake itemView, this view is used to calculate the standard
            // height of itemView
            View itemView = adapter.getView(0, null, gridView);
            itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            itemHeight = itemView.getMeasuredHeight();
        } else {
            itemHeight = 0;
        }
    }

    public static class MyOnItemClick implements AdapterView.OnItemClickListener {

        public FunViewPager.OnItemClickListener onItemClickListener;

        public List<FunItem> mItemList;

        public MyOnItemClick(FunViewPager.OnItemClickListener onItemClickListener, List<FunItem> iteList) {
            this.onItemClickListener = onItemClickListener;
            mItemList = iteList;
        }

        @Override
        @HAInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no listener or no items nothing is forwarded, but the analytics click is still
            // recorded.
            if (onItemClickListener == null || mItemList == null || mItemList.size() <= 0) {
                ViewClickInstrumentation.clickOnListView(parent, view, position);
                return;
            }

            // position indexes this page's list. The item is forwarded before the analytics call.
            onItemClickListener.onItemClick(position, mItemList.get(position));
            ViewClickInstrumentation.clickOnListView(parent, view, position);
        }
    }
}
