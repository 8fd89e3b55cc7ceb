package com.huawei.wallet.pass.receipt.ui.customview.receiptfragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.huawei.wallet.pass.ticket.receipt.ui.customview.receiptfragment.TabStripLayout;

/**
 * Scrollable row of receipt tabs. The tab views are the children of the strip; the strip draws the
 * indicator under the selected tab, and a click on a tab selects it and notifies the callback.
 */
public class TabLayout extends HorizontalScrollView {
    private final TabStripLayout tabStrip;

    private OnSelectedCallBack selectedCallBack;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new TabStripLayout(context);
        tabStrip.setPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSelectedCallBack(OnSelectedCallBack callBack) {
        this.selectedCallBack = callBack;
    }

    /**
     * Adds a tab view; clicking it selects its position.
     */
    public void addTab(View tab) {
        final int position = tabStrip.getChildCount();
        tab.setOnClickListener(v -> {
            selectTab(position);
            if (selectedCallBack != null) {
                selectedCallBack.selected(position);
            }
        });
        tabStrip.addView(tab);
    }

    /**
     * Marks the tab at position as selected, puts the indicator under it and scrolls it into view.
     * Out-of-range positions are ignored.
     */
    public void selectTab(int position) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        selectTab(position, 0f);
        View tab = tabStrip.getChildAt(position);
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    /**
     * Moves the indicator between the tab at position and the next one by offset (0..1), following
     * a page drag.
     */
    public void selectTab(int position, float offset) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        View tab = tabStrip.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (offset > 0f && position + 1 < tabStrip.getChildCount()) {
            View next = tabStrip.getChildAt(position + 1);
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        float indicatorHeight = getResources().getDisplayMetrics().density * 2;
        tabStrip.setRectF(new RectF(left, tabStrip.getHeight() - indicatorHeight, right, tabStrip.getHeight()));
    }

    /**
     * Told the position of a tab the user clicked.
     */
    public interface OnSelectedCallBack {
        void selected(int position);
    }
}
