/*
 * Holds the layout and text settings for a paged grid: row and column counts, gap width, margins,
 * text size and colour, and an optional fixed item size. The three static factories build a config
 * from Android resources, and create only reorders its arguments before calling createDefault.
 * Every field is public, so direct writes skip the positive-count checks in setRowCount and
 * setColumnCount. getTotalCount combines the two counts into the number of cells.
 */
package com.huawei.wallet.customview.gridviewpager;

import android.content.Context;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class GridViewConfig {

    /**
     * Marks gap, margin, text size and text colour as not yet set until a factory or setter fills
     * them in.
     */
    public static final int INVALID_VALUE = -1;

    public static final int DEFAULT_COLUMN_COUNT = 3;

    /**
     * Both counts start at 1, so a fresh config reports one cell instead of zero.
     */
    public int columnCount = 1;

    public int rowCount = 1;

    public int textColor = INVALID_VALUE;

    public int gapWidth = INVALID_VALUE;

    public int margin = INVALID_VALUE;

    public float textSize = INVALID_VALUE;

    /**
     * Defaults to 0 rather than INVALID_VALUE, and only createDefault sets it, so a config from
     * createCompact keeps 0 here.
     */
    public int smallMargin = 0;

    /**
     * The gap is a fixed 3 dp converted to pixels using the application context from
     * BaseCommonContext, while margin, text size, colour and small margin come from the passed
     * context's resources.
     */
    public static GridViewConfig createDefault(Context context, int rowCount, int columnCount) {
        GridViewConfig config = new GridViewConfig();
        config.rowCount = rowCount;
        config.columnCount = columnCount;
        config.gapWidth = UiUtil.dpToPx(BaseCommonContext.getInstance().getApplicationContext(), 3.0f);
        config.margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_m);
        config.textSize = context.getResources().getDimension(R.dimen.cs_12_dp);
        config.textColor = context.getResources().getColor(R.color.emui_color_text_primary);
        config.smallMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_s);
        return config;
    }

    // Callers of create give the column count first.
    public static GridViewConfig create(Context context, int columnCount, int rowCount) {
        // Takes columns before rows and swaps them for createDefault, so create(ctx, 4, 2) yields
        // 2 rows of 4 columns.
        return createDefault(context, rowCount, columnCount);
    }

    /**
     * Uses margin_m as both gap and margin and draws text size and colour from different resources
     * than createDefault; smallMargin stays 0.
     */
    public static GridViewConfig createCompact(Context context, int rowCount, int columnCount) {
        GridViewConfig config = new GridViewConfig();
        config.rowCount = rowCount;
        config.columnCount = columnCount;
        config.gapWidth = context.getResources().getDimensionPixelOffset(R.dimen.margin_m);
        config.margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_m);
        config.textSize = context.getResources().getDimension(R.dimen.invariant_text_size_12dp);
        config.textColor = context.getResources().getColor(R.color.wallet_text_primary);
        return config;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public int getGapWidth() {
        return this.gapWidth;
    }

    public int getSmallMargin() {
        return this.smallMargin;
    }

    /**
     * For 2 rows and 4 columns this returns 8.
     */
    public int getTotalCount() {
        return this.columnCount * this.rowCount;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public int getMargin() {
        return this.margin;
    }

    public void setRowCount(int count) {
        // Zero or negative counts are ignored and the old value is kept; setColumnCount follows
        // the same rule.
        if (count > 0) {
            this.rowCount = count;
        }
    }

    /**
     * Stores the value unchecked, so INVALID_VALUE or a negative gap can be set again.
     */
    public void setGapWidth(int gapWidthPx) {
        this.gapWidth = gapWidthPx;
    }

    public void setSmallMargin(int smallMargin) {
        this.smallMargin = smallMargin;
    }

    public void setColumnCount(int columnCount) {
        if (columnCount > 0) {
            this.columnCount = columnCount;
        }
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /** Fixed item size in px; -1 leaves the size to the grid layout. */
    public int itemWidth = -1;
    public int itemHeight = -1;

    public int getItemWidth() {
        return this.itemWidth;
    }

    public int getItemHeight() {
        return this.itemHeight;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }
}
