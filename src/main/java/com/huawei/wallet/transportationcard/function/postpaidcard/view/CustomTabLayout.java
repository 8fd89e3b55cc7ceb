/*
 * Draws a rounded white drawable behind the currently selected tab of a tab strip. The drawable is
 * loaded once at construction. Each onDraw pass looks up the selected tab and stretches the
 * drawable over that tab's view bounds, so the highlight moves to a new tab only when the layout
 * is redrawn.
 */
package com.huawei.wallet.transportationcard.function.postpaidcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.tabs.TabLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

/**
 * 自定义Tab布局，为选中的Tab绘制白色圆角背景。
 */
public class CustomTabLayout extends TabLayout {
    public static final String TAG = "CustomTabLayout";
    /**
     * Null when the resource lookup returns nothing, in which case drawBackground paints nothing.
     */
    public Drawable backgroundDrawable;

    public CustomTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public CustomTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    /**
     * 初始化背景。
     */
    public final void initBackground() {
        backgroundDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.bg_white_top_round_corner);
    }

    /**
     * 绘制背景
     *
     * @param canvas Canvas
     * @param tab 当前选中的Tab
     */
    public final void drawBackground(Canvas canvas, Tab tab) {
        if (tab == null) {
            return;
        }

        LinearLayout tabView = tab.view;
        if (backgroundDrawable != null) {
            // Bounds come from the tab view's layout position in its parent, so they are set again
            // on every draw to follow the current selection.
            backgroundDrawable.setBounds(tabView.getLeft(), tabView.getTop(), tabView.getRight(),
                    tabView.getBottom());
            backgroundDrawable.draw(canvas);
        }
    }

    /**
     * 重写该方法用于绘制背景
     *
     * @param canvas Canvas
     */
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        LogC.info(TAG, "onDraw...");
        // getSelectedTabPosition gives -1 when no tab is selected, getTabAt returns null for that
        // index, and drawBackground then returns early.
        drawBackground(canvas, getTabAt(this.getSelectedTabPosition()));
    }
}
