/*
 * Builds one clickable title for each group bean inside a container. It keeps a map from list
 * index to title view so that a later selection can restyle them. setData rebuilds everything,
 * styles index 0 as selected and the rest as normal, and gives each title a click handler that
 * reports the list size and its index. setSubTabSelected restyles the stored titles around one
 * position.
 */
package com.huawei.wallet.customview.tablist.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.tablist.bean.ColumnTabListGroupBean;
import com.huawei.wallet.customview.tablist.listenner.OnTabItemSelectListener;
import com.huawei.wallet.customview.tablist.listenner.OnTabListTitleClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Content View
 */
public class ColumnTabView extends LinearLayout {
    private static final String TAG = "ColumnTabView";

    /**
     * TAB Content View
     */
    private LinearLayout tabLayContains;

    /**
     * TOP TITLE CLICK LISTENER
     */
    private OnTabListTitleClickListener titleClickListener;

    /**
     * TAB Item View Key Index
     */
    private HashMap<Integer, HwTextView> tvHashMapTab;

    /**
     * Base Context
     */
    private Context context;

    public ColumnTabView(Context context) {
        this(context, null);
    }

    public ColumnTabView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ColumnTabView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Keys are list indexes, not positions among the added views. Capacity 2 is only a
        // starting size.
        tvHashMapTab = new HashMap<>(2);
        View contentView =
                LayoutInflater.from(context)
                        .inflate(R.layout.latyou_column_tab_view_contains, this, true);
        tabLayContains = contentView.findViewById(R.id.ll_column_tab_contains);
    }

    /**
     * tabSize and position are captured when setData runs. The listener field is read when the
     * click happens, so it can be set after setData. The analytics hook runs after the listener.
     */
    private void bindClickListener(HwTextView hwTextView, int tabSize, int position) {
        hwTextView.setOnClickListener(
                v -> {
                    if (titleClickListener != null) {
                        titleClickListener.onTabListTitleClick(tabSize, position);
                    }
                    ViewClickInstrumentation.clickOnView(v);
                });
    }

    /**
     * Set TOP Title TAB View Data
     *
     * @param listItemBeans TAB List TOP Title Content
     */
    public void setData(List<ColumnTabListGroupBean> listItemBeans) {
        if (listItemBeans == null) {
            LogC.error(TAG, "setData listItemBeans == null & return");
            return;
        }
        int dataSize = listItemBeans.size();
        LogC.info(TAG, "setData setDataSize=" + dataSize);
        // Old views and map entries are dropped first, so repeated calls do not pile up tabs.
        tabLayContains.removeAllViews();
        tvHashMapTab.clear();
        for (int index = 0; index < dataSize; index++) {
            // Inflated without a parent and added to the container further down.
            View containsItem =
                    LayoutInflater.from(this.context)
                            .inflate(R.layout.latyou_column_tab_view_item, null, false);
            HwTextView buttonTabView = containsItem.findViewById(R.id.btn_tab_view_item);
            ColumnTabListGroupBean tabListGroupBean = listItemBeans.get(index);
            // A null bean adds no view and no map entry but still counts in dataSize, so later
            // tabs keep their list index and report the full list size. If the first bean is null,
            // no tab starts selected.
            if (tabListGroupBean == null) {
                LogC.error(TAG, "setData tabListGroupBean == null & continue");
                continue;
            }
            // Uses getInternalValue, with the plain title as the fallback argument.
            String tabTitle =
                    tabListGroupBean.getInternalValue(
                            "title[0]",
                            tabListGroupBean.getTitle());
            LogC.info(
                    TAG,
                    "setData, position="
                            + index
                            + ", [tab_list]_tabTitle="
                            + tabTitle);
            buttonTabView.setText(tabTitle);

            buttonTabView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            // Only index 0 starts with the selected background and colour. Every other index gets
            // the normal pair, the same resources that setSubTabSelected uses.
            if (index == 0) {
                buttonTabView.setBackgroundResource(R.drawable.tab_list_top_item_selected);
                buttonTabView.setTextColor(
                        context.getResources().getColor(R.color.column_tab_color_text_secondary));
            } else {
                buttonTabView.setTextColor(
                        context.getResources()
                                .getColor(R.color.column_tab_color_text_secondary_dark));
                buttonTabView.setBackgroundResource(R.drawable.tab_list_top_item_normal);
            }
            // tabSize is dataSize, which counts null entries too.
            bindClickListener(buttonTabView, dataSize, index);
            tabLayContains.addView(containsItem);
            // Stored under its list index so that setSubTabSelected can find it by page position.
            tvHashMapTab.put(index, buttonTabView);
        }
    }

    /**
     * Set Top TAB Title Selected
     *
     * @param position TAB Title Position
     */
    public void setSubTabSelected(int position) {
        LogC.info(TAG, "setSubTabSelected position=" + position);
        int tvCount = tvHashMapTab.size();
        // A position above the stored count with no stored tab only logs. A position that has no
        // stored tab leaves every tab in the normal style.
        if (position > tvCount && !tvHashMapTab.containsKey(position)) {
            LogC.error(
                    TAG,
                    "setSubTabSelected error size, position="
                            + position
                            + ", tvCount="
                            + tvCount);
        } else {
            // Example: with tabs 0, 1 and 2 stored, position 1 styles tab 1 as selected and tabs 0
            // and 2 as normal. HashMap order varies, but each entry is styled on its own.
            for (Map.Entry<Integer, HwTextView> integerTextViewEntry : tvHashMapTab.entrySet()) {
                int index = integerTextViewEntry.getKey();
                HwTextView tabTitle = integerTextViewEntry.getValue();
                if (index == position) {
                    tabTitle.setBackgroundResource(R.drawable.tab_list_top_item_selected);
                    tabTitle.setTextColor(
                            context.getResources()
                                    .getColor(R.color.column_tab_color_text_secondary));
                } else {
                    tabTitle.setTextColor(
                            context.getResources()
                                    .getColor(R.color.column_tab_color_text_secondary_dark));
                    tabTitle.setBackgroundResource(R.drawable.tab_list_top_item_normal);
                }
            }
        }
    }

    /**
     * Set TAB Item Select Listener
     *
     * @param itemSelectListener TAB Item Select Listener
     */
    public void setTabItemSelectListener(OnTabItemSelectListener itemSelectListener) {
        LogC.error(TAG, "setTabItemSelectListener");
    }

    /**
     * Set TOP TITLE CLICK LISTENER
     *
     * @param titleClickListener TOP TITLE CLICK LISTENER
     */
    public void setTabListTitleClickListener(OnTabListTitleClickListener titleClickListener) {
        // Stored here and read by each title's click handler when the click happens.
        this.titleClickListener = titleClickListener;
    }

}
