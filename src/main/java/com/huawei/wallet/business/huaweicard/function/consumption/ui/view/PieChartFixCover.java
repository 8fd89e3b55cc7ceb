/*
 * A pie chart view that draws through PieChartRendererFixCover and sets that renderer up from two
 * XML attributes. The init override replaces the default renderer, and the constructor then calls
 * applyAttributes, which casts mRenderer to the custom type. That cast relies on init having
 * already installed the custom renderer.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.huawei.wallet.business.huaweicard.R;

public class PieChartFixCover extends PieChart {
    public PieChartFixCover(final Context context) {
        this(context, null);
    }

    public PieChartFixCover(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartFixCover(final Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(attrs);
    }

    /**
     * When attrs is null nothing is set and the renderer keeps its unconfigured state. Otherwise
     * the mode string is null if the attribute is absent, and auto text size defaults to false.
     */
    private void applyAttributes(final AttributeSet attrs) {
        if (attrs != null) {
            String valuePlaceMode;
            boolean isAutoTextSize;

            TypedArray styledAttributes =
                    getContext().obtainStyledAttributes(attrs,
                            R.styleable.MPAndroidChartUtil);
            valuePlaceMode = styledAttributes.getString(
                    R.styleable.MPAndroidChartUtil_mp_chart_out_value_place_mode);
            isAutoTextSize = styledAttributes.getBoolean(
                    R.styleable.MPAndroidChartUtil_mp_chart_auto_adapt_text_size, false);
            // Both values are already copied into locals, so the typed array can be recycled
            // before the renderer is configured.
            styledAttributes.recycle();
            ((PieChartRendererFixCover)mRenderer).setMode(valuePlaceMode);
            ((PieChartRendererFixCover)mRenderer).setAutoTextSize(isAutoTextSize);
        }
    }

    @Override
    public void init() {
        super.init();
        mRenderer = new PieChartRendererFixCover(this, mAnimator,
                mViewPortHandler);
    }
}
