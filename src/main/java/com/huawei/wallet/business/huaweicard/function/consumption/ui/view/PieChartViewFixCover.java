/*
 * A pie chart whose renderer is replaced by PieChartViewRendererFixCover in init. The constructor
 * then reads the outer value placement mode and the text size auto-adapt flag from custom
 * attributes and hands both to that renderer.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.huawei.wallet.business.huaweicard.R;

/**
 * 使用 PieChartViewRendererFixCover 绘制的饼图，
 * 可通过自定义属性配置外部文字的摆放模式及文字大小自适应
 */
public class PieChartViewFixCover extends PieChart {

    public PieChartViewFixCover(Context context) {
        this(context, null);
    }

    public PieChartViewFixCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartViewFixCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs inside the PieChart constructor, so by this point mRenderer is already the
        // custom renderer that applyStyle casts to.
        applyStyle(attrs);
    }


    /**
     * 获取自定义属性的样式并应用到渲染器
     */
    public final void applyStyle(AttributeSet attrs) {
        if (attrs == null) {
            // Without attributes the renderer keeps its own defaults.
            return;
        }
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MPAndroidChartUtil);
        // mode is null when the attribute is not set, and the auto-adapt flag defaults to false.
        String mode = array.getString(R.styleable.MPAndroidChartUtil_mp_chart_out_value_place_mode);
        boolean isAutoAdaptTextSize = array.getBoolean(R.styleable.MPAndroidChartUtil_mp_chart_auto_adapt_text_size, false);
        // 属性获取完毕，释放资源
        array.recycle();

        PieChartViewRendererFixCover renderer = (PieChartViewRendererFixCover) (mRenderer);
        renderer.setOutValuePlaceMode(mode);
        renderer.setAutoAdaptTextSize(isAutoAdaptTextSize);
    }

    @Override
    public void init() {
        super.init();
        mRenderer = new PieChartViewRendererFixCover(this, mAnimator, mViewPortHandler);
    }
}
