/*
 * An image view that stretches its image to fill its bounds and paints an optional line of white
 * text near its lower left corner. setText stores either the raw string or a masked card number
 * placed into a format resource, then invalidates the view so that onDraw repaints with the new
 * text.
 */
package com.huawei.wallet.bankcard.devicemanager.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;

public class OldDeviceCardImageView extends AppCompatImageView {
    public Paint paint;
    public String text;
    public float textSize;
    public float textX;
    public float textY;

    public OldDeviceCardImageView(Context context) {
        super(context);
        initPaint();
    }

    public OldDeviceCardImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint();
    }

    public OldDeviceCardImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initPaint();
    }

    private void initPaint() {
        setScaleType(ImageView.ScaleType.FIT_XY);
        // Text position and size come from dimension resources; textY is a distance above the
        // bottom edge, not a distance from the top.
        this.textX = getContext().getResources().getDimension(R.dimen.card_round_corner_radius_24);
        this.textY = getContext().getResources().getDimension(R.dimen.common_margin_20dp);
        this.textSize = getContext().getResources().getDimension(R.dimen.swipe_card_num_size);
        // Flag 1 turns on anti-aliasing, and colour -1 is opaque white.
        this.paint = new Paint(1);
        this.paint.setTextSize(this.textSize);
        this.paint.setColor(-1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.text != null) {
            // The baseline sits textY above the canvas bottom, so the text follows the view's
            // height; with null text only the image is drawn.
            canvas.drawText(this.text, this.textX, ((float) canvas.getHeight()) - this.textY, this.paint);
        }
    }

    public void setText(String str, boolean z) {
        if (z) {
            this.text = getContext().getString(R.string.bankcard_nfc_card_num_show, new Object[]{BankCardCommonUtil.getMaskedCardNum(str)});
        } else {
            this.text = str;
        }
        invalidate();
    }
}
