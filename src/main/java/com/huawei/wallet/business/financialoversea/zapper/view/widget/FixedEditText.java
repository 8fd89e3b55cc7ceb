/*
 * Amount input made of an EditText and a unit label inflated from a layout, with an underline
 * drawn beneath the whole row. Construction runs initViews, then initListeners, then
 * initAttributes; the last two rely on the child views that the first one finds. Focus changes
 * trigger a redraw, so the underline switches between the full text colour and a faint copy of it,
 * and no underline is drawn while the field is disabled. An internal watcher shows the placeholder
 * hint only while the field is empty.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.FinancialOversea.R;

public class FixedEditText extends LinearLayout {
    /**
     * Tolerance for treating the text size read from the layout as unset; 0.0f is the default
     * passed when reading that attribute.
     */
    public static final float EPSILON = 1.0E-6f;
    public static final CharSequence DEFAULT_HINT = "0.00";
    public EditText amountEdit;
    public TextView unitText;
    public final Paint focusedPaint = new Paint();
    public final Paint normalPaint = new Paint();

    public static CharSequence getDefaultHint() {
        return DEFAULT_HINT;
    }

    public FixedEditText(Context context) {
        super(context);
        init(context, null);
    }

    public FixedEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.amountEdit.isEnabled()) {
            canvas.drawLine(0.0f, getHeight(), getWidth(), getHeight(), hasFocus() ? this.focusedPaint : this.normalPaint);
        }
    }

    public void addAmountTextWatcher(TextWatcher textWatcher) {
        this.amountEdit.addTextChangedListener(textWatcher);
    }

    public final int getThemeColor(int attr) {
        // Resolves a theme attribute against the current theme. An attribute the theme lacks
        // yields 0, a fully transparent colour. The array is recycled because TypedArray instances
        // are pooled.
        TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{attr});
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }

    public final void init(Context context, AttributeSet attributeSet) {
        initViews();
        initListeners();
        initAttributes(context, attributeSet);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        // Both paints share a 1dp stroke and the theme's primary text colour; the normal paint is
        // then made faint with alpha 50 of 255, about 20% opacity.
        this.focusedPaint.setStrokeWidth(Util.dpToPx(getContext(), 1.0f));
        this.normalPaint.setStrokeWidth(this.focusedPaint.getStrokeWidth());
        this.focusedPaint.setColor(getThemeColor(android.R.attr.textColorPrimary));
        this.normalPaint.setColor(this.focusedPaint.getColor());
        this.normalPaint.setAlpha(50);
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.FixedEditText);
            float dimension = obtainStyledAttributes.getDimension(R.styleable.FixedEditText_textSize, 0.0f);
            // Only apply a text size that was actually set in the layout
            if (Math.abs(dimension - 0.0f) > EPSILON) {
                // Unit 0 is pixels, which matches the already converted value returned by
                // getDimension.
                this.amountEdit.setTextSize(0, dimension);
                this.unitText.setTextSize(0, dimension);
            }
            obtainStyledAttributes.recycle();
        }
    }

    public final void initListeners() {
        setOnClickListener(view -> onViewClick(view));
        this.amountEdit.setOnFocusChangeListener((view, hasFocus) -> onAmountFocusChanged(view, hasFocus));
        this.amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The placeholder appears only for an empty field: clearing "5" brings back 0.00,
                // and typing any character removes it.
                if (TextUtils.isEmpty(charSequence)) {
                    FixedEditText.getAmountEdit(FixedEditText.this).setHint(FixedEditText.getDefaultHint());
                } else {
                    FixedEditText.getAmountEdit(FixedEditText.this).setHint("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public final void initViews() {
        inflate(getContext(), R.layout.fixed_edit_text_layout, this);
        this.amountEdit = (EditText) findViewById(R.id.amount);
        this.amountEdit.setHint(DEFAULT_HINT);
        this.unitText = (TextView) findViewById(R.id.unit);
    }

    @HAInstrumented
    public final void onViewClick(View view) {
        // A tap anywhere on the row focuses the amount field and opens the soft keyboard for it.
        this.amountEdit.requestFocus();
        ((InputMethodManager) getContext().getSystemService("input_method")).showSoftInput(this.amountEdit, 0);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onAmountFocusChanged(View view, boolean z) {
        // Redraws so dispatchDraw picks the paint that matches the new focus state.
        invalidate();
        ViewScrollInstrumentation.focusChangeOnView(view, z);
    }

    public void setAmount(String str) {
        this.amountEdit.setText(str);
        // A null amount skips the selection. Otherwise the caret goes to the end, so "12.50" puts
        // it at index 5.
        if (str != null) {
            this.amountEdit.setSelection(str.length());
        }
    }

    @Override
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        this.amountEdit.setEnabled(z);
        setClickable(z);
        // Disabling hides the caret and applies the primary text colour; the postInvalidate below
        // lets dispatchDraw drop the underline.
        if (!z) {
            this.amountEdit.setCursorVisible(false);
            this.amountEdit.setTextColor(getResources().getColor(R.color.emui_color_text_primary));
        }
        postInvalidate();
    }

    public void setUnit(String str) {
        this.unitText.setText(str);
    }

    /**
     * Static accessor that the anonymous text watcher uses to reach the amount field.
     */
    public static EditText getAmountEdit(FixedEditText fixedEditText) {
        return fixedEditText.amountEdit;
    }
}
