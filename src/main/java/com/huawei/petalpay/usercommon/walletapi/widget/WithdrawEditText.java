/*
 * Extends the cash input field to paint its own hint text when the field is empty, placed just
 * past the prefix area. The text uses a 16sp paint in the current hint color. hint() stores the
 * text and measures it, and onDraw draws it after the normal content.
 */
package com.huawei.petalpay.usercommon.walletapi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

public class WithdrawEditText extends CashInputEditText {
    private static final int CURSOR_WITH_SP = 2;
    private static final int HINT_SP = 16;

    String mHint;

    Paint mHintPaint;

    private Rect mHintRect;

    public WithdrawEditText(Context context) {
        this(context, null);
    }

    public WithdrawEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithdrawEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * hint
     *
     * @param hint input
     */
    public void hint(String hint) {
        this.mHint = hint;
        // The paint and bounds are created only for the first non-empty hint; a later hint reuses
        // the paint and the bounds measured from the first one.
        if (mHintPaint == null && !TextUtils.isEmpty(hint)) {
            mHintPaint = new Paint();
            mHintPaint.setTextSize(UIUtil.sp2px(getContext(), HINT_SP));
            mHintPaint.setColor(getCurrentHintTextColor());
            mHintRect = new Rect();
            mHintPaint.getTextBounds(hint, 0, hint.length(), mHintRect);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The hint is drawn only while the field has no text; once the user types, only the
        // entered text shows.
        if (!TextUtils.isEmpty(mHint) && (getText() == null || TextUtils.isEmpty(getText().toString()))) {
            float x;
            if (UIUtil.isRtl()) {
                // In RTL the offset is negated to mirror the position on the other side of the
                // prefix.
                x = -prefixRight - UIUtil.dip2px(getContext(), CURSOR_WITH_SP);
                // Centers the text vertically: with a height of 100px and a text bound height of
                // 30px, the baseline is at (100 + 30) >> 1 = 65.
                canvas.drawText(mHint, x, (getMeasuredHeight() + (mHintRect.bottom - mHintRect.top)) >> 1, mHintPaint);
            } else {
                x = prefixRight + UIUtil.dip2px(getContext(), CURSOR_WITH_SP);
                canvas.drawText(mHint, x, (getMeasuredHeight() + (mHintRect.bottom - mHintRect.top)) >> 1, mHintPaint);
            }

        }
    }
}
