/*
 * Shows a grid of icon-and-title cells built from an XML resource named by the dgvXmlResource
 * attribute, which TabParser parses into items when the view is constructed. items keeps every
 * entry in XML order, visibilityFlags holds one flag per entry at the same index, and visibleItems
 * is the filtered list handed to IconAdapter. setVisibility and setItemTitle rebuild visibleItems
 * and notify the adapter, and a click maps the visible position back through the flags to the item
 * id passed to the listener. Text size, color and margin attributes land in gridConfig, which the
 * adapter reads when it inflates cells.
 */
package com.huawei.wallet.customview.dynamicgrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.XmlRes;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicGridView extends GridView {

    public static final String TAG = "DynamicGridView";

    /**
     * All parsed entries in XML order; their indices line up with visibilityFlags.
     */
    public List<IconItem> items;
    /**
     * Entries whose flag is true, in the same order; this is the list the adapter shows after
     * setVisibility, setItemTitle or refreshAdapter.
     */
    public List<IconItem> visibleItems;
    public IconAdapter adapter;

    public OnItemClickListener itemClickListener;

    public int xmlResId;
    public GridConfig gridConfig = new GridConfig();
    /**
     * One flag per entry of items; initView sets all of them to true.
     */
    public List<Boolean> visibilityFlags;

    public DynamicGridView(Context context) {
        this(context, null);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs during construction, so a TabParserException from a malformed XML resource
        // propagates out of the constructor and out of layout inflation.
        initView(attrs, defStyle);
    }

    public static void notifyItemClicked(DynamicGridView view, int pos) {
        view.handleItemClick(pos);
    }

    private void setTabItems(@XmlRes int resId) {
        items = new TabParser(getContext(), new IconItem(), resId).parseTabItems();
    }

    public final void handleItemClick(int pos) {
        if (itemClickListener == null) {
            LogC.infoWithFlag(TAG, "clickItemCallback onItemClickListener == null.", false);
            return;
        }

        // Rejects positions outside the range from 0 to the total entry count; a position past the
        // last visible entry finds no match below and sends no callback.
        if (pos < 0 || pos >= visibilityFlags.size()) {
            LogC.infoWithFlag(TAG, "position = " + pos + " is invalid, discard the click event.", false);
            return;
        }

        int itemId = 0;
        int visibleId = -1;
        // Counts visible entries until it reaches the pos-th one; e.g. with flags true, false,
        // true and pos 1, index 1 is skipped and items.get(2) is reported.
        for (int i = 0; i < visibilityFlags.size(); i++) {
            if (visibilityFlags.get(i)) {
                visibleId++;
            }
            if (visibleId == pos) {
                itemId = items.get(i).getId();
                break;
            }
        }
        // Only positive ids reach the listener, so an entry whose id resolved to 0 or less is
        // never reported.
        if (itemId > 0) {
            itemClickListener.onGridItemClick(pos, itemId);
        }
    }

    public final void initView(AttributeSet attrs, int defStyle) {
        readStyledAttributes(attrs, defStyle);

        // 0 means the attribute was absent; items then stays null and the grid stays empty.
        if (xmlResId != 0) {
            setTabItems(xmlResId);
        }

        // With no items, adapter, visibleItems and visibilityFlags stay null, so setVisibility,
        // setItemTitle and refreshAdapter need the XML to have produced at least one entry.
        if (items == null || items.size() <= 0) {
            return;
        }
        visibleItems = new ArrayList<>(items.size());
        visibleItems.addAll(items);
        // The adapter starts on items itself, which has the same content as visibleItems at this
        // point; later updates swap in visibleItems.
        adapter = new IconAdapter(getContext(), items);
        adapter.setGridConfig(gridConfig);
        setAdapter(adapter);
        visibilityFlags = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            visibilityFlags.add(true);
        }

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                LogC.infoWithFlag(TAG, "Click position=" + position + ", id=" + id, false);
                DynamicGridView.notifyItemClicked(DynamicGridView.this, position);
                // Passes the click on to the analytics click instrumentation after handling it.
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        // A transparent selector, so pressed or selected cells show no highlight.
        setSelector(new ColorDrawable(0));
    }

    public void refreshAdapter(){
        adapter.setItems(visibleItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //判断是否是滑动to do nothing，否则执行super
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Move events are swallowed before they reach the grid, so it never scrolls by itself;
            // downs, ups and other actions still go through normal dispatch.
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public final void readStyledAttributes(AttributeSet attrs, int defStyle) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.DynamicGridView, defStyle, 0);
        try {
            xmlResId = ta.getResourceId(R.styleable.DynamicGridView_dgvXmlResource, 0);
            // getDimension converts the text size to pixels here, and IconAdapter later applies it
            // with COMPLEX_UNIT_PX, so no second conversion happens.
            float textSize = ta.getDimension(R.styleable.DynamicGridView_dgvTextSize, 0);
            gridConfig.setTextSize(textSize);
            gridConfig.setTextColor(ta.getColor(R.styleable.DynamicGridView_dgvTextColor, 0));
            gridConfig.setMargin(ta.getDimensionPixelSize(R.styleable.DynamicGridView_dgvBetweenMargin, 0));
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            ta.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the grid measure every row and take its full content
        // height; the shift by 2 keeps that size within the bits MeasureSpec reserves for it.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void setItemTitle(int itemId, int titleId) {
        // Rebuilds visibleItems from scratch in XML order while updating the title; every entry
        // with a matching id is changed, hidden ones included.
        visibleItems.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == itemId) {
                items.get(i).setTitleResId(titleId);
            }
            if (visibilityFlags.get(i)) {
                visibleItems.add(items.get(i));
            }
        }

        adapter.setItems(visibleItems);
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setVisibility(int itemId, boolean isVisible) {
        // Sets the flag for every entry with this id, then refilters all entries; an unknown id
        // changes nothing but still refreshes the adapter.
        visibleItems.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == itemId) {
                visibilityFlags.set(i, isVisible);
            }
            if (visibilityFlags.get(i)) {
                visibleItems.add(items.get(i));
            }
        }
        adapter.setItems(visibleItems);
        adapter.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onGridItemClick(int index, int id);
    }

}
