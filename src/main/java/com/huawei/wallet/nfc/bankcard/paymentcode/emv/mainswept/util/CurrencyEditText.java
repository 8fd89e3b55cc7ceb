/*
 * Shows a fixed prefix string, drawn in black, at the left edge of an edit field, and moves the
 * typed text to start after it. setFixedText records the current left padding as the base and adds
 * the prefix's measured width to it. onDraw paints the prefix at that base offset. refreshPadding
 * reuses mText and mBasePaddingLeft, so it relies on setFixedText having run first.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.util;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.wallet.bankcard.R;

/**
 * 固定文字
 *
 */

public class CurrencyEditText extends ClearEditTextWithLine {

    public int mBasePaddingLeft;
    public String mText;

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * refresh Padding, to show input text
     */
    public void refreshPadding() {
        // The padding is widened only while it still equals the base. Once the prefix width has
        // been added, getPaddingLeft is larger and repeated calls change nothing.
        if (getPaddingLeft() == mBasePaddingLeft) {
            setPadding((int) getPaint().measureText(mText) + mBasePaddingLeft, getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mText)) {
            getPaint().setColor(getResources().getColor(R.color.black));
            // The prefix is drawn at the base padding, inside the gap that the extra padding
            // leaves before the typed text, and on the same baseline as that text.
            canvas.drawText(mText, mBasePaddingLeft, getBaseline(), getPaint());
        }

    }

    public void setFixedText(String text) {
        mText = text;
        mBasePaddingLeft = getPaddingLeft();
        setPadding((int) getPaint().measureText(mText) + mBasePaddingLeft, getPaddingTop(),
                getPaddingRight(), getPaddingBottom());
        invalidate();
    }

}
