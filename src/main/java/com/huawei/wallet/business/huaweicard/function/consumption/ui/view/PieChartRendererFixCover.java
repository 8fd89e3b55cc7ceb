package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Pie renderer that, once a place mode is set, draws each value outside its slice and moves a
 * value down on the right, or up on the left, when it would cover the one placed before it on the
 * same side; with auto text size the text
 * shrinks until the widest value fits beside the pie.
 */
public class PieChartRendererFixCover extends PieChartRenderer {
    private static final float MIN_TEXT_SIZE = 8f;

    private String mode;

    private boolean autoTextSize;

    public PieChartRendererFixCover(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setAutoTextSize(boolean autoTextSize) {
        this.autoTextSize = autoTextSize;
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        if (mode == null || data == null || !isDrawingValuesAllowed(mChart)) {
            super.drawValues(c);
            return;
        }
        PieDataSet set = data.getDataSet();
        applyValueTextStyle(set);
        float sum = data.getYValueSum();
        String[] texts = new String[set.getEntryCount()];
        for (int i = 0; i < texts.length; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float value = mChart.isUsePercentValuesEnabled() && sum != 0f ? e.getY() / sum * 100f : e.getY();
            texts[i] = set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler);
        }
        RectF box = mChart.getCircleBox();
        if (autoTextSize) {
            fitTextSize(texts, Math.min(box.left, mChart.getWidth() - box.right));
        }
        float lineHeight = mValuePaint.getTextSize() * 1.2f;
        float textRadius = box.width() / 2f + lineHeight;
        float angle = mChart.getRotationAngle();
        float lastLeft = Float.MAX_VALUE;
        float lastRight = -Float.MAX_VALUE;
        for (int i = 0; i < texts.length; i++) {
            float sweep = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f * mAnimator.getPhaseY();
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            if (sweep <= 0f || texts[i] == null) {
                continue;
            }
            float x = box.centerX() + (float) Math.cos(mid) * textRadius;
            float y = box.centerY() + (float) Math.sin(mid) * textRadius;
            boolean right = Math.cos(mid) >= 0;
            if (right) {
                y = Math.max(y, lastRight + lineHeight);
                lastRight = y;
            } else {
                y = Math.min(y, lastLeft - lineHeight);
                lastLeft = y;
            }
            mValuePaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            drawValue(c, texts[i], x, y, set.getValueTextColor(i));
        }
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    private void fitTextSize(String[] texts, float room) {
        float widest = 0f;
        for (String text : texts) {
            widest = text == null ? widest : Math.max(widest, mValuePaint.measureText(text));
        }
        if (widest > room && room > 0f) {
            mValuePaint.setTextSize(Math.max(MIN_TEXT_SIZE, mValuePaint.getTextSize() * room / widest));
        }
    }
}
