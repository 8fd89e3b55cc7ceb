// Stand-in for com.github.mikephil.charting.charts.BarChart (the MPAndroidChart charting library):
// a bar chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    /** Bar shadows are not drawn here. */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** Stacked bars are not drawn here, so a highlight is always of one bar. */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return true;
    }

    /** Widens the x range by half a bar on each side so the outer bars are whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        if (mData != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected void calcXAxisRange() {
        float half = fitBars ? mData.getBarWidth() / 2f : 0f;
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
    }
}
