/*
 * Changes how the charting library draws x-axis labels so that labels containing a newline appear
 * on several lines. drawLabel checks each label with isMultiLine. A label with a line break is
 * wrapped in a StaticLayout as wide as the canvas and drawn by drawStaticLayout at the label's
 * position. Labels on one line go to the library's standard drawXAxisValue. Two static buffers are
 * shared by every instance.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CashBackChartXAxisRenderer extends XAxisRenderer {

    /**
     * Static and shared by every instance. Its left value offsets every multi-line label
     * horizontally.
     */
    public static Rect labelRect = new Rect();
    public static Paint.FontMetrics fontMetricsBuffer = new Paint.FontMetrics();

    public CashBackChartXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer) {
        super(viewPortHandler, xAxis, transformer);
    }

    public void drawStaticLayout(Canvas canvas, StaticLayout staticLayout, float x, float y, TextPaint textPaint, MPPointF anchor, float angleDegrees) {
        // getFontMetrics returns the recommended line spacing, which is used as the height of each
        // line.
        float lineHeight = textPaint.getFontMetrics(fontMetricsBuffer);
        float width = (float) staticLayout.getWidth();
        // A label with three lines is therefore three line spacings tall.
        float height = ((float) staticLayout.getLineCount()) * lineHeight;
        float offsetX = 0.0f - ((float) labelRect.left);
        float offsetY = 0.0f;
        // Center alignment is set on a copy of the axis paint, so the original paint's alignment
        // is not changed.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // drawLabel always passes a (0,0) anchor, so only the labelRect offset applies to labels
        // from this class.
        if (!(anchor.x == 0.0f && anchor.y == 0.0f)) {
            offsetX -= width * anchor.x;
            offsetY = 0.0f - (height * anchor.y);
        }
        // Saving before the translation and restoring after it keeps the shift off the rest of the
        // chart's drawing.
        canvas.save();
        canvas.translate(x + offsetX, y + offsetY);
        staticLayout.draw(canvas);
        canvas.restore();
        textPaint.setTextAlign(textPaint.getTextAlign());
    }

    public final void drawMultiLineLabel(Canvas canvas, String str, float x, float y, TextPaint textPaint, FSize fSize, MPPointF anchor, float angleDegrees) {
        // Wrap width is the canvas width rounded up, with a minimum of 1. Only explicit newlines
        // break the text in practice.
        drawStaticLayout(canvas, new StaticLayout(str, 0, str.length(), textPaint, (int) Math.max(Math.ceil((double) fSize.width), 1.0d), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false), x, y, textPaint, anchor, angleDegrees);
    }

    public final boolean isMultiLine(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Null or empty labels count as single-line and go to the library's default drawing.
        return str.contains("\n");
    }

    @Override
    public void drawLabel(Canvas canvas, String str, float x, float y, MPPointF anchor, float angleDegrees) {
        if (isMultiLine(str)) {
            // The multi-line path ignores the incoming anchor and angle, so these labels are
            // neither rotated nor anchored the way single-line labels are.
            drawMultiLineLabel(canvas, str, x, y, new TextPaint(this.mAxisLabelPaint), new FSize((float) canvas.getWidth(), (float) canvas.getHeight()), new MPPointF(0.0f, 0.0f), 0.0f);
        } else {
            Utils.drawXAxisValue(canvas, str, x, y, this.mAxisLabelPaint, anchor, angleDegrees);
        }
    }
}
