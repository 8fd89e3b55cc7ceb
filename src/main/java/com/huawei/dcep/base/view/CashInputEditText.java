/*
 * Amount-entry field that paints a fixed yuan sign before its text, keeps the text horizontally
 * centred by rewriting its left padding, turns off long-press selection and trims input whose
 * value in fen reaches a cap. The constructor reads the styled attributes before calling
 * setFixedText, because that method uses mDefaultIconSize and iconRightMargin. onLayout and every
 * text change call centerFixedText to update the padding, and onDraw then places the sign relative
 * to that padding.
 */
package com.huawei.dcep.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.dcep.R;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;

import java.math.BigDecimal;

public class CashInputEditText extends ClearEditTextWithLine {
    private static final float SIZE_RATIO = 0.7f;

    private static final float Y_RATIO = 0.9f;

    /**
     * Cap in fen: 1000000000 fen is 10000000 yuan.
     */
    private static final int MAX_VALUE = 1000000000;


    private Paint mPaint;

    private String fixedText;

    /**
     * Defaults to 0.7 × the text size and is replaced by left_icon_size when that attribute is
     * set.
     */
    private float mDefaultIconSize = getPaint().getTextSize() * SIZE_RATIO;

    private float iconRightMargin;

    private float yRatio;

    /**
     * Offset subtracted from the current left padding in onDraw: leftPadding + sign width −
     * iconRightMargin.
     */
    private int left;

    /**
     * Left padding captured in setFixedText, before centerFixedText overwrites it.
     */
    private int leftPadding;

    public CashInputEditText(Context paramContext) {
        this(paramContext, null);
    }

    public CashInputEditText(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public CashInputEditText(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet,
                R.styleable.CashInputEditText);
        mDefaultIconSize = localTypedArray.
                getDimension(R.styleable.CashInputEditText_left_icon_size, mDefaultIconSize);
        yRatio = localTypedArray.getFloat(R.styleable.CashInputEditText_y_ratio, Y_RATIO);
        iconRightMargin = localTypedArray.getDimension(R.styleable.CashInputEditText_icon_right_margin, 0.0f);
        localTypedArray.recycle();
        setFixedText();
        setLongClickFalse();
        addTextChangedListener(new CustTextWatcher());
    }

    /**
     * Set fixed image text,Change the style of the image
     */
    public void setFixedText() {
        fixedText = "\u00A5";// The ¥ symbol
        leftPadding = getPaddingLeft();
        mPaint = new Paint();
        mPaint.setTextSize(mDefaultIconSize);
        mPaint.setColor(getResources().getColor(R.color.emui_color_gray_10));
        // The sign width is measured with the text paint, not mPaint.
        left = (int) (leftPadding + getPaint().measureText(fixedText) - iconRightMargin);
        invalidate();
    }

    /**
     * Set the position of fixed image text
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerFixedText();
    }

    /**
     * Change the center of the fixed text position
     */
    private void centerFixedText() {
        // Use the hint width when there is no entered text
        int textWidth = (int) getPaint().measureText(getText().toString());
        if (textWidth <= 0) {
            textWidth = (int) getPaint().measureText(getHint().toString());
        }

        // When the content plus both paddings fills the view width, the text starts just after the
        // sign instead of being centred.
        if (leftPadding + textWidth + getPaddingRight() >= getRight() - getLeft()) {
            setPadding((int) (leftPadding + getPaint().measureText(fixedText)), getPaddingTop(), getPaddingRight(),
                    getPaddingBottom());
        } else {
            // Example: width 600, leftPadding 20, right padding 20, text width 100 gives a left
            // padding of (600−100−20−20)/2+20 = 250.
            setPadding((getWidth() - textWidth - leftPadding - getPaddingRight()) / 2 + leftPadding, getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(fixedText)) {
            // x = current left padding − left. In the overflow case this is exactly
            // iconRightMargin, and in the centred case the sign sits (sign width −
            // iconRightMargin) before the text. The baseline is scaled by yRatio, so a baseline of
            // 100 with the default ratio draws at 90.
            canvas.drawText(fixedText, getPaddingLeft() - left + getScrollX(), getBaseline() * yRatio, mPaint);
        }
    }

    /**
     * Disable long click and the text selection action mode
     */
    private void setLongClickFalse() {
        setLongClickable(false);

        // A callback whose onCreateActionMode returns false cancels the selection action mode.
        setCustomSelectionActionModeCallback(new CustCallback());
    }

    class CustTextWatcher implements TextWatcher {
        /**
         * Matches digits with an optional trailing dot or up to two decimals, so "12", "12." and
         * "12.34" pass, while "" and "12.345" fail.
         */
        public static final String CASH_FORMAT = "^([0-9]\\d*|0)([.]?|(\\.\\d{1,2})?)$";

        private static final int HUNDRED = 100;

        /**
         * when the content is changing ,you should make center the fixedChar
         */
        @Override
        public void onTextChanged(CharSequence paramCharSequence, int start, int before, int count) {
            centerFixedText();
        }

        @Override
        public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        }

        /**
         * when the content has changed we should make the cash check well
         */
        @Override
        public void afterTextChanged(Editable paramEditable) {
            long fenAmout = cashYuan2FenLong(paramEditable.toString());
            // "10000000" yields 1000000000 fen and loses its last character. Editing the Editable
            // here runs the watchers again, so trimming repeats until the value is under the cap.
            // Text that fails CASH_FORMAT counts as 0 and is never trimmed.
            if (fenAmout >= MAX_VALUE) {
                paramEditable.delete(paramEditable.length() - 1, paramEditable.length());
            }
        }

        /**
         * change the yuan to fen as long
         *
         * @param cash the amount in yuan
         * @return the long value of cash
         */
        public long cashYuan2FenLong(String cash) {
            if ((cash == null) || !cash.matches(CASH_FORMAT)) {
                return 0;
            }
            BigDecimal yuan = new BigDecimal(cash);
            // At most two decimals are allowed, so multiplying by 100 gives a whole number and
            // longValue drops nothing.
            BigDecimal fen = yuan.multiply(new BigDecimal(HUNDRED));
            return fen.longValue();
        }
    }

    /**
     * define some empty methods to prevent the long click
     */
    static class CustCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }

    }
}
