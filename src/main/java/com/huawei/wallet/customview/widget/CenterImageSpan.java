/*
 * An image span that draws its drawable centered on the text's vertical middle rather than on the
 * baseline; 1 passed to the parent is ALIGN_BASELINE.
 */
package com.huawei.wallet.customview.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {
    public CenterImageSpan(Drawable drawable) {
        super(drawable, 1);
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Example: baseline y 100, ascent -30, descent 10 give a text middle of 90; a drawable 20
        // tall gets its top at 80.
        int centerY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().height() / 2;
        // At the start of a wrapped line the drawable sits on the bottom instead of the text center
        int transY = Float.compare(x, 0.0f) == 0 && start != 0 ? bottom - drawable.getBounds().height() : centerY;
        canvas.save();
        canvas.translate(x, (float) transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
