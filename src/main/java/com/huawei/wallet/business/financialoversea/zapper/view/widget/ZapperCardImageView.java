/*
 * Card face image stretched to fill the view, with the card name and a card number line painted
 * over it in white. The setters store the text and invalidate the view. onDraw draws the image
 * first, then the text at positions scaled to the measured size.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.nfc.R;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.util.CardNumUtil;

public class ZapperCardImageView extends AppCompatImageView {
    public Paint numberPaint;
    public String cardNumberText;
    public Paint namePaint;
    public String cardName;

    public ZapperCardImageView(Context context) {
        super(context);
        init();
    }

    public ZapperCardImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ZapperCardImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        setScaleType(ImageView.ScaleType.FIT_XY);
        // Flag 1 is anti-aliasing, and colour -1 is opaque white.
        this.numberPaint = new Paint(1);
        this.numberPaint.setTextSize(ScreenUtils.dpToPx(getContext(), 14.0f));
        this.numberPaint.setColor(-1);
        this.namePaint = new Paint(1);
        this.namePaint.setTextSize(ScreenUtils.dpToPx(getContext(), 16.0f));
        this.namePaint.setColor(-1);
    }

    // Draws the card name and, below it, the card number text
    public final void drawCardInfo(Canvas canvas) {
        // Both lines share a left inset scaled to the width, so a view 390px wide gives about
        // 30px. The name baseline sits at a height-scaled offset plus one name line height, and
        // the number baseline sits 4dp plus one number line height lower.
        float measuredWidth = getMeasuredWidth() * 0.07692308f;
        float measuredHeight = (getMeasuredHeight() * 0.092307694f) + getTextHeight(this.namePaint);
        float numberY = ScreenUtils.dpToPx(getContext(), 4.0f) + measuredHeight + getTextHeight(this.numberPaint);
        if (!TextUtils.isEmpty(this.cardNumberText)) {
            canvas.drawText(this.cardNumberText, measuredWidth, numberY, this.numberPaint);
        }
        if (!TextUtils.isEmpty(this.cardName)) {
            canvas.drawText(this.cardName, measuredWidth, measuredHeight, this.namePaint);
        }
    }

    private static float getTextHeight(Paint paint) {
        if (paint == null) {
            return 0.0f;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so the difference is the full line height; a null paint counts as 0.
        return fontMetrics.descent - fontMetrics.ascent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCardInfo(canvas);
    }

    public void setCardName(String str) {
        this.cardName = str;
        invalidate();
    }

    public void setText(String str, boolean z) {
        // When masked, only the last four digits go into a formatted resource string; otherwise
        // the text is shown as given.
        if (z) {
            this.cardNumberText = getContext().getString(R.string.nfc_card_num_show, CardNumUtil.getLastFourDigits(str));
        } else {
            this.cardNumberText = str;
        }
        invalidate();
    }
}
