/*
 * A rounded-corner image view that stretches its picture and draws the card name with the card
 * number below it in the upper-left area. The static drawCardText and drawRoundedBorder are also
 * called by BankCardFaceImagView, so both views share the layout rules. Positions are fractions of
 * the measured size, and a linear gradient fades the text out toward the middle of the card. The
 * setters store the strings and invalidate, and onDraw paints the text over the image.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class CardFaceImageView extends RoundCornersImageView {
    public Paint cardNumPaint;

    public Paint cardNamePaint;

    public String cardNum;

    public String cardName;

    public CardFaceImageView(Context context) {
        super(context);
        init();
    }

    public CardFaceImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public static void drawCardText(ImageView imageView, Canvas canvas, String cardNum, String cardName, Paint numPaint, Paint namePaint) {
        // A name without a number is not drawn
        if (!TextUtils.isEmpty(cardName) && TextUtils.isEmpty(cardNum)) {
            return;
        }
        // Example: width 260 gives startX = 20 and endX of about 151.7; height 130 puts the name
        // baseline 12 px plus the name text height from the top.
        float startX = ((float) imageView.getMeasuredWidth()) * 0.07692308f;
        float nameBaseline = ((float) imageView.getMeasuredHeight()) * 0.092307694f + getTextHeight(namePaint);
        // The number baseline is 4dp plus the number text height below the name baseline, so the
        // number sits under the name.
        float numBaseline = UiUtil.dipToPx(getApplication(), 4.0f) + nameBaseline + getTextHeight(numPaint);
        float endX = ((float) imageView.getMeasuredWidth()) * 0.5833333f;
        // ARGB colors: opaque white, then white with alpha 0x88 at 85%, then fully transparent
        // white at endX. CLAMP keeps text beyond endX invisible.
        int[] colors = new int[]{-1, -1996488705, 16777215};
        float[] positions = new float[]{0.0f, 0.85f, 1.0f};
        if (!TextUtils.isEmpty(cardNum)) {
            // The shader overrides the paint's color, and a new gradient is set on every draw for
            // the current size.
            numPaint.setShader(new LinearGradient(startX, numBaseline, endX, numBaseline, colors, positions, Shader.TileMode.CLAMP));
            canvas.drawText(cardNum, startX, numBaseline, numPaint);
        }
        if (!TextUtils.isEmpty(cardName)) {
            namePaint.setShader(new LinearGradient(startX, nameBaseline, endX, nameBaseline, colors, positions, Shader.TileMode.CLAMP));
            canvas.drawText(cardName, startX, nameBaseline, namePaint);
        }
    }

    private void init() {
        setScaleType(ImageView.ScaleType.FIT_XY);
        this.cardNumPaint = new Paint(1);
        this.cardNumPaint.setTextSize(UiUtil.dipToPx(getContext(), 12.0f));
        this.cardNumPaint.setColor(-1);
        this.cardNamePaint = new Paint(1);
        this.cardNamePaint.setTextSize(UiUtil.dipToPx(getContext(), 16.0f));
        this.cardNamePaint.setColor(-1);
    }

    public static float getTextHeight(Paint paint) {
        if (paint == null) {
            return 0.0f;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so this difference is the full line height of the font. A null paint
        // counts as 0 height.
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * i is the width, i2 the height and i3 the corner radius. The outline uses straight edges and
     * quadratic curves that bend toward each corner point.
     */
    public static void drawRoundedBorder(Canvas canvas, Paint paint, int i, int i2, int i3) {
        Path path = new Path();
        path.moveTo((float) i3, 0.0f);
        path.lineTo((float) (i - i3), 0.0f);
        path.quadTo((float) i, 0.0f, (float) i, (float) i3);
        path.lineTo((float) i, (float) (i2 - i3));
        path.quadTo((float) i, (float) i2, (float) (i - i3), (float) i2);
        path.lineTo((float) i3, (float) i2);
        path.quadTo(0.0f, (float) i2, 0.0f, (float) (i2 - i3));
        path.lineTo(0.0f, (float) i3);
        path.quadTo(0.0f, 0.0f, (float) i3, 0.0f);
        // The clip is not restored here, so later drawing on this canvas stays inside the shape.
        canvas.clipPath(path);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCardText(this, canvas, this.cardNum, this.cardName, this.cardNumPaint, this.cardNamePaint);
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
        invalidate();
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
        invalidate();
    }

    private static Context getApplication() {
        // Supplies the Context for the dp conversion in the static drawCardText.
        return BaseCommonContext.getContext();
    }
}
