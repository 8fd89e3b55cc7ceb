/*
 * Combines a text field with a label at its end edge inside a RelativeLayout. An inner
 * HwErrorEditText fills the width, and two TextViews sit at the end edge over it: a right text
 * that can take a click listener and a right hint that gets none. The constructor builds the
 * children, reads the custom attributes for text, hint, color and size, then calls
 * setRightTextColor and updateRightTextVisibility. The setters keep rightText and rightTextHint in
 * fields and re-run updateRightTextVisibility, so at most one label is visible. Error, text, hint
 * and selection calls are passed to the inner field.
 */
package com.huawei.wallet.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.custom.widget.HwErrorEditText;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Locale;

public class EditTextWithRightText extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept so that setRightTextEnable(true) can restore the enabled colors after a disabled color
     * was applied.
     */
    public ColorStateList rightTextColorList;
    /**
     * Holds the rightTextColor attribute, or -1 when it is absent. setRightTextColor and
     * setRightTextEnable test for -1 to pick their fallback colors.
     */
    public int rightTextColor;
    public HwErrorEditText editText;
    public CharSequence rightText;
    public CharSequence rightTextHint;
    public TextView rightTextView;
    public TextView rightHintView;
    public OnRightTextClickListener rightTextClickListener;
    /**
     * Gates onClick: while false, a tap on the right text does not reach rightTextClickListener.
     */
    public boolean rightTextEnabled = true;

    public interface OnRightTextClickListener {
        void onClick();
    }

    public void setRightText(int resId) {
        // Upper-cases the resource string in the default locale. The hint overload below keeps the
        // string's case.
        setRightText(getContext().getResources().getString(resId).toUpperCase(Locale.getDefault()));
    }

    public void setRightTextHint(int resId) {
        setRightTextHint(getContext().getResources().getString(resId));
    }

    public void setRightText(String text) {
        this.rightText = text;
        this.rightTextView.setText(text);
        updateRightTextVisibility();
    }

    public void setRightTextHint(String hint) {
        this.rightTextHint = hint;
        this.rightHintView.setText(hint);
        updateRightTextVisibility();
    }

    public EditTextWithRightText(Context context) {
        this(context, null);
    }

    public EditTextWithRightText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 16842862);
    }

    public EditTextWithRightText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutParams layoutParams;
        // The inner field is built with the same attribute set and style, so XML attributes given
        // to this layout are also read by the field.
        this.editText = new HwErrorEditText(context, attributeSet, defStyleAttr);
        // On simple-UI devices the field loses its background and, in dark mode, gets a fixed text
        // color.
        if (PhoneDeviceUtil.isSimpleUiDevice()) {
            this.editText.setBackground(null);
            if (BaseActionBarUtil.isDarkMode(context)) {
                this.editText.setTextColor(-1);
            }
        }
        this.editText.setPadding(0, 0, 0, 0);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(15);
        addView(this.editText, layoutParams);
        this.rightTextView = new TextView(context);
        this.rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        this.rightTextView.setPadding(0, 15, 0, 0);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(11);
        if (PhoneDeviceUtil.isSimpleUiDevice()) {
            layoutParams.addRule(13);
        }
        this.rightHintView = new TextView(context);
        this.rightHintView.setGravity(Gravity.CENTER_VERTICAL);
        this.rightHintView.setPadding(0, 15, 0, 0);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(11);
        if (PhoneDeviceUtil.isSimpleUiDevice()) {
            layoutParams2.addRule(13);
        }
        this.rightTextView.setPaddingRelative(0, 15, 0, 0);
        this.rightHintView.setPaddingRelative(0, 15, 0, 0);
        this.editText.setPaddingRelative(0, 0, 0, 0);
        layoutParams.addRule(21);
        layoutParams2.addRule(21);
        // The labels are added after the field, so they are drawn above it where they overlap at
        // the end edge.
        addView(this.rightTextView, layoutParams);
        addView(this.rightHintView, layoutParams2);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.EditTextWithRightText);
        try {
            this.rightTextHint = obtainStyledAttributes.getString(R.styleable.EditTextWithRightText_rightTextHint);
            this.rightText = obtainStyledAttributes.getString(R.styleable.EditTextWithRightText_rightText);
            // The same attribute is read twice: as a single color with -1 as the default, and as a
            // color list for the right text. A missing list falls back to the theme highlight
            // color.
            this.rightTextColor = obtainStyledAttributes.getColor(R.styleable.EditTextWithRightText_rightTextColor, -1);
            ColorStateList colorStateList = obtainStyledAttributes.getColorStateList(R.styleable.EditTextWithRightText_rightTextColor);
            if (colorStateList == null) {
                colorStateList = getResources().getColorStateList(R.color.attr_color_control_highlight, context.getTheme());
            }
            String string = obtainStyledAttributes.getString(R.styleable.EditTextWithRightText_hint);
            if (!TextUtils.isEmpty(string)) {
                this.editText.setHint(string);
            }
            // getDimension returns pixels. The size is converted through dpToPx and applied to all
            // three children in dip units.
            float dimension = obtainStyledAttributes.getDimension(R.styleable.EditTextWithRightText_rightTextSize, 0.0f);
            if (dimension > 0.0f) {
                this.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpToPx(dimension));
                this.rightHintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpToPx(dimension));
                this.editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpToPx(dimension));
            }
            setRightTextColor(colorStateList);
            updateRightTextVisibility();
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading an attribute
            // throws.
            obtainStyledAttributes.recycle();
        }
        setBackgroundColor(0);
    }

    /**
     * Divides by the display density and adds 0.5 before truncating, which turns a pixel value
     * into a rounded dip count. For example, 48 px at density 3.0 gives 16 + 0.5, which casts to
     * 16.
     */
    public static int dpToPx(float f) {
        return (int) ((f / BaseCommonContext.getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    // Shows the right text if set, otherwise the right hint if set
    public final void updateRightTextVisibility() {
        if (TextUtils.isEmpty(this.rightText)) {
            this.rightTextView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(this.rightTextHint)) {
                this.rightHintView.setVisibility(View.GONE);
                return;
            } else {
                this.rightHintView.setVisibility(View.VISIBLE);
                this.rightHintView.setText(this.rightTextHint);
                return;
            }
        }
        this.rightTextView.setVisibility(View.VISIBLE);
        this.rightTextView.setText(this.rightText);
        this.rightHintView.setVisibility(View.GONE);
    }

    public EditText getEditText() {
        return this.editText;
    }

    public CharSequence getError() {
        return this.editText.getError();
    }

    public TextView getRightTextView() {
        return this.rightTextView;
    }

    public Editable getText() {
        return this.editText.getText();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Only a tap on the right text is forwarded, and only while it is enabled and a listener
        // is set. The click is still reported to the analytics instrumentation in every case.
        if (view == this.rightTextView && this.rightTextEnabled && this.rightTextClickListener != null) {
            this.rightTextClickListener.onClick();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setError(CharSequence charSequence) {
        this.editText.setError(charSequence);
    }

    public void setErrorEditTextChangeListener(TextWatcher textWatcher) {
        this.editText.addTextChangedListener(textWatcher);
    }

    public void setHint(int resId) {
        if (this.editText != null) {
            this.editText.setHint(resId);
        }
    }

    public void setRightTextColor(ColorStateList colorStateList) {
        // A null list is ignored and the current colors stay. The hint uses the field's current
        // hint color unless an explicit rightTextColor was given.
        if (colorStateList != null) {
            this.rightTextColorList = colorStateList;
            this.rightTextView.setTextColor(colorStateList);
            this.rightTextView.setBackgroundResource(R.drawable.text_click_link_selector);
            this.rightTextView.setTypeface(Typeface.create("sans-serif-medium", 0));
            this.rightHintView.setTextColor(this.rightTextColor == -1 ? this.editText.getCurrentHintTextColor() : this.rightTextColor);
        }
    }

    public void setRightTextEnable(boolean enabled) {
        // Enabling restores the stored color list. Disabling only changes the color, and onClick
        // reads the flag to block the listener.
        this.rightTextEnabled = enabled;
        if (enabled) {
            this.rightTextView.setTextColor(this.rightTextColorList);
            return;
        }
        // When disabled, simple-UI devices end with hwpay_bule_B2. Other devices get hwpay_bule_B2
        // when no rightTextColor was set, and the theme's secondary text color otherwise.
        this.rightTextView.setTextColor(this.rightTextColor == -1 ? getResources().getColor(R.color.hwpay_bule_B2) : getResources().getColor(R.color.attr_text_color_secondary, getContext().getTheme()));
        if (PhoneDeviceUtil.isSimpleUiDevice()) {
            this.rightTextView.setTextColor(getResources().getColor(R.color.hwpay_bule_B2));
        } else {
            this.rightTextView.setTextColor(this.rightTextColor == -1 ? getResources().getColor(R.color.hwpay_bule_B2) : getResources().getColor(R.color.attr_text_color_secondary, getContext().getTheme()));
        }
    }

    public void setRightTextOnClickListener(OnRightTextClickListener onRightTextClickListener) {
        // The click listener is registered on the right text only here, so taps are ignored until
        // this is called.
        this.rightTextClickListener = onRightTextClickListener;
        this.rightTextView.setOnClickListener(this);
    }

    public void setSelection(int index) {
        this.editText.setSelection(index);
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    public void setTextViewColor(int color) {
        this.rightTextView.setTextColor(color);
    }
}
