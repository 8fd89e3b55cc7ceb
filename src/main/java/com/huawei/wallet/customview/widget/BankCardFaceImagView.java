/*
 * An image view that stretches its picture to fill the view and draws card number and name text on
 * top of it, using the shared static helpers in CardFaceImageView. It can also stroke a rounded
 * border with 24dp corners. onLayout caches the view size that the border path needs. The name and
 * number setters trigger a redraw; setShowBorder does not, so a new value shows on the next draw.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;

public class BankCardFaceImagView extends HwImageView {
    public Paint borderPaint;

    public Paint cardNamePaint;

    public String cardNum;

    public Paint cardNumPaint;

    public boolean showBorder;

    /**
     * viewWidth and viewHeight are filled in onLayout, so they stay 0 until the first layout pass.
     */
    public int viewWidth;

    public int viewHeight;

    public String cardName;

    public BankCardFaceImagView(@NonNull Context context) {
        super(context);
        init();
    }

    public BankCardFaceImagView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BankCardFaceImagView bankCardFaceImagView = this;
        CardFaceImageView.drawCardText(bankCardFaceImagView, canvas, this.cardNum, this.cardName, this.cardNumPaint, this.cardNamePaint);
        if (this.showBorder) {
            // drawRoundedBorder also clips the canvas. Calling it after the text keeps that clip
            // from cutting the text.
            CardFaceImageView.drawRoundedBorder(canvas, this.borderPaint, this.viewWidth, this.viewHeight, UiUtil.dipToPx(getContext(), 24.0f));
        }
    }

    private void init() {
        setScaleType(ImageView.ScaleType.FIT_XY);
        // Flag 1 is ANTI_ALIAS_FLAG, and color -1 is opaque white.
        this.cardNumPaint = new Paint(1);
        this.cardNumPaint.setTextSize(UiUtil.dipToPx(getContext(), 12.0f));
        this.cardNumPaint.setColor(-1);
        this.cardNamePaint = new Paint(1);
        this.cardNamePaint.setTextSize(UiUtil.dipToPx(getContext(), 16.0f));
        this.cardNamePaint.setColor(-1);
        this.borderPaint = new Paint();
        this.borderPaint.setColor(getResources().getColor(R.color.card_divider_color));
        // The stroke is 2dp wide, centered on the path edge.
        this.borderPaint.setStrokeWidth(UiUtil.dipToPx(getContext(), 2.0f));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setDither(true);
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
        invalidate();
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        // No invalidate here: the border appears or disappears on the next redraw.
        this.showBorder = showBorder;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
    }
}
