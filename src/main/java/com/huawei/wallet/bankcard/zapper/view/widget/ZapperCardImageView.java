/*
 * Card face image that draws the card name and the card number as white text over the picture.
 * setCardName and setText store the strings and invalidate, and onDraw paints them after the image
 * so the text stays on top. setText can show the number as given or a masked form built from the
 * nfc_card_num_show string.
 */
package com.huawei.wallet.bankcard.zapper.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.nfc.R;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;

public class ZapperCardImageView extends AppCompatImageView {
    private String cardName;
    private String cardNumberText;
    private Paint cardNamePaint;
    private Paint cardNumberPaint;

    public ZapperCardImageView(Context context) {
        super(context);
        initPaints();
    }

    public ZapperCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ZapperCardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCardTexts(canvas);
    }

    /**
     * Line height is descent minus ascent; ascent is negative, so ascent -15 and descent 4 give
     * 19. A null paint gives 0.
     */
    private static float getTextHeight(Paint textPaint) {
        if (textPaint == null) {
            return 0.0f;
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    public void setText(String text, boolean masked) {
        if (masked) {
            this.cardNumberText = getContext().getString(R.string.nfc_card_num_show, BankCardCommonUtil.subEndFourStr(text));
        } else {
            this.cardNumberText = text;
        }
        invalidate();
    }

    public void setCardName(String name) {
        this.cardName = name;
        invalidate();
    }

    // Card name is drawn at the top, the card number 4dp below it
    private void drawCardTexts(Canvas canvas) {
        // Positions scale with the measured size: the left inset is 1/13 of the width and the top
        // offset 6/65 of the height, so a 260 by 130 px view draws at x 20 with offset 12.
        float labelStartX = getMeasuredWidth() * 0.07692308f;
        float topOffset = getMeasuredHeight() * 0.092307694f;
        float cardNameY = getTextHeight(this.cardNamePaint) + topOffset;
        // The name's baseline sits one name line height below the offset, and the number's
        // baseline sits a further 4dp plus one number line height lower.
        float cardNumberY = cardNameY + ScreenUtils.dp2px(getContext(), 4.0f) + getTextHeight(this.cardNumberPaint);
        // Empty or null strings are skipped, so either line can be drawn alone.
        if (!TextUtils.isEmpty(this.cardNumberText)) {
            canvas.drawText(this.cardNumberText, labelStartX, cardNumberY, this.cardNumberPaint);
        }
        if (!TextUtils.isEmpty(this.cardName)) {
            canvas.drawText(this.cardName, labelStartX, cardNameY, this.cardNamePaint);
        }
    }

    private void initPaints() {
        // FIT_XY stretches the image to fill the view, which keeps the size-based text positions
        // aligned with the card art.
        setScaleType(ImageView.ScaleType.FIT_XY);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, and colour -1 is opaque white (0xFFFFFFFF).
        this.cardNumberPaint = new Paint(1);
        this.cardNumberPaint.setTextSize(ScreenUtils.dp2px(getContext(), 14.0f));
        this.cardNumberPaint.setColor(-1);
        this.cardNamePaint = new Paint(1);
        this.cardNamePaint.setTextSize(ScreenUtils.dp2px(getContext(), 16.0f));
        this.cardNamePaint.setColor(-1);
    }
}
