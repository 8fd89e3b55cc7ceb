/*
 * Builds a text input row with an action text and a hint text aligned to its right end, for use in
 * layouts or from code. The constructor creates the HwEditText and both right-side TextViews,
 * applies XML attributes, and on the first pre-draw sizes the right-side views to the edit text's
 * height. At most one right-side view shows at a time: the action text when rightText is
 * non-empty, else the hint when rightTextHint is non-empty. Taps on the action text go through
 * onClick and reach the registered listener only while enabled. Text, error and selection calls
 * are forwarded to the inner edit text.
 */
package com.huawei.wallet.pass.membership.mall.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.platform.RomVersionUtil;

public class PassVerifyEditext extends RelativeLayout implements View.OnClickListener {

    public HwEditText editText;

    public View.OnClickListener rightTextClickListener;

    public TextView rightTextView;

    public TextView rightHintView;

    public ColorStateList rightTextColorStateList;

    /**
     * Holds the rightTextColor attribute as a single color, or -1 when the attribute is absent; -1
     * selects the fallback hint and disabled colors.
     */
    public int rightTextColorValue;

    public CharSequence rightText;

    public CharSequence rightTextHint;

    /**
     * Checked by onClick, so disabling drops taps without unregistering the listener.
     */
    public boolean rightTextEnabled = true;

    public PassVerifyEditext(Context context) {
        this(context, null);
    }

    /**
     * Resolves the string resource and sets it as the action text; this hides the hint view
     * whenever the result is non-empty.
     */
    public void setRightText(int id) {
        setRightText(this.getContext().getResources().getString(id));
    }

    public void setRightTextHint(int id) {
        this.setRightTextHint(this.getContext().getResources().getString(id));
    }

    /**
     * Sets the view text directly and again in updateRightTextVisibility, which also decides which
     * right-side view is visible.
     */
    public void setRightText(String str) {
        rightText = str;
        rightTextView.setText(str);
        updateRightTextVisibility();
    }

    public void setRightTextHint(String hint) {
        this.rightTextHint = hint;
        rightHintView.setText(hint);
        updateRightTextVisibility();
    }

    public PassVerifyEditext(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.editTextStyle);
    }

    /**
     * Child views must exist before applyAttributes runs, since it sets the hint, sizes and colors
     * on them.
     */
    public PassVerifyEditext(Context context, AttributeSet attributeSet, int styleId) {
        super(context, attributeSet, styleId);
        this.initChildViews(context, attributeSet, styleId);
        this.applyAttributes(context, attributeSet);

        ViewTreeObserver viewTreeObserver = this.editText.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Once the edit text is measured, give the right-side text views its height.
            @Override
            public boolean onPreDraw() {
                // Removing and re-adding each view with the updated params applies the new height;
                // the height equals the edit text's measured height so the vertically centered
                // text lines up with the input line.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) rightTextView.getLayoutParams();
                layoutParams.height = editText.getHeight();
                PassVerifyEditext.this.removeView(rightTextView);
                PassVerifyEditext.this.addView(rightTextView, layoutParams);
                layoutParams = (LayoutParams) rightHintView.getLayoutParams();
                layoutParams.height = editText.getHeight();
                PassVerifyEditext.this.removeView(rightHintView);
                PassVerifyEditext.this.addView(rightHintView, layoutParams);
                // The listener removes itself after the first pass, so later edit-text size
                // changes do not resize the right-side views.
                editText.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    public final void initChildViews(Context context, AttributeSet attributeSet, int styleId) {
        // The edit text receives the same attribute set and default style as the container, so
        // standard EditText attributes in XML apply to it.
        this.editText = new HwEditText(context, attributeSet, styleId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(editText, layoutParams);
        this.rightHintView = new TextView(context);
        // Gravity 16 is Gravity.CENTER_VERTICAL, which centers the text vertically once onPreDraw
        // sets the height.
        this.rightHintView.setGravity(16);
        this.rightHintView.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Rules 11 and 21 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_END, pinning both text views to
        // the trailing edge over the edit text.
        layoutParams.addRule(11);
        this.rightTextView = new TextView(context);
        this.rightTextView.setGravity(16);
        this.rightTextView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams rightTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTextLayoutParams.addRule(11);
        this.rightTextView.setPaddingRelative(0, 0, 0, 0);
        this.rightHintView.setPaddingRelative(0, 0, 0, 0);
        rightTextLayoutParams.addRule(21);
        layoutParams.addRule(21);
        this.addView(this.rightTextView, rightTextLayoutParams);
        this.addView(this.rightHintView, layoutParams);
    }

    /**
     * Reads the custom attributes, then applies background, colors and visibility; the typed array
     * is recycled in the finally block even if a lookup throws.
     */
    public final void applyAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EditTextWithRightText);
        try {
            this.rightTextHint = typedArray.getString(R.styleable.PassVerifyEditext_rightTextHint);
            this.rightText = typedArray.getString(R.styleable.PassVerifyEditext_rightText);
            this.rightTextColorValue = typedArray.getColor(R.styleable.PassVerifyEditext_rightTextColor, -1);
            ColorStateList colorStateList = typedArray.getColorStateList(R.styleable.PassVerifyEditext_rightTextColor);
            // With no color attribute, the control-highlight color resource is used, read through
            // the themed overload unless RomVersionUtil.isRomBelowApi14() is true.
            if (colorStateList == null) {
                if (RomVersionUtil.isRomBelowApi14()) {
                    colorStateList = this.getResources().getColorStateList(R.color.attr_color_control_highlight);
                } else {
                    colorStateList = this.getResources().getColorStateList(R.color.attr_color_control_highlight, context.getTheme());
                }
            }
            String str;
            if (!TextUtils.isEmpty(str = typedArray.getString(R.styleable.PassVerifyEditext_hint))) {
                this.editText.setHint(str);
            }
            // A positive size is applied only to the edit text; both right-side views then get a
            // fixed 15dp converted to pixels, and a missing or zero size leaves all defaults.
            float textsize = typedArray.getDimension(R.styleable.PassVerifyEditext_rightTextSize, 0.0F);
            if (textsize > 0.0F) {
                this.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.convertDpToPx(context, 15.0F));
                this.rightHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.convertDpToPx(context, 15.0F));
                this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            }
            this.setInputBackground();
            this.setRightTextColor(colorStateList);
            this.updateRightTextVisibility();
        } finally {
            typedArray.recycle();
        }
        // Color 0 is fully transparent, so only the edit text's line drawable shows.
        this.setBackgroundColor(0);
    }

    public final void setInputBackground() {
        this.editText.setBackgroundResource(R.drawable.hwedittext_linear);
    }

    /**
     * Example: rightText "Send" with hint "60s" shows only "Send"; clearing rightText then shows
     * "60s"; with both empty neither view shows.
     */
    public final void updateRightTextVisibility() {
        if (!TextUtils.isEmpty(this.rightText)) {
            this.rightTextView.setVisibility(View.VISIBLE);
            this.rightTextView.setText(this.rightText);
            this.rightHintView.setVisibility(View.GONE);
        } else {
            this.rightTextView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(this.rightTextHint)) {
                this.rightHintView.setVisibility(View.VISIBLE);
                this.rightHintView.setText(this.rightTextHint);
            } else {
                this.rightHintView.setVisibility(View.GONE);
            }
        }
    }

    public EditText getEditText() {
        return this.editText;
    }

    public CharSequence getError() {
        return this.editText.getError();
    }

    public Editable getText() {
        return this.editText.getText();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The click must come from the action text, the text must be enabled and a listener must
        // be set before the tap is forwarded.
        if ((view == this.rightTextView) && (this.rightTextEnabled) && (this.rightTextClickListener != null)) {
            this.rightTextClickListener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setError(CharSequence charSequence) {
        this.editText.setError(charSequence);
    }

    /**
     * A null list is ignored and leaves the action text's color, background and typeface
     * unchanged.
     */
    public void setRightTextColor(ColorStateList colorStateList) {
        if (colorStateList == null) {
            return;
        }
        this.rightTextColorStateList = colorStateList;
        this.rightTextView.setTextColor(colorStateList);
        this.rightTextView.setBackgroundResource(com.huawei.base.R.drawable.text_click_link_selector);
        this.rightTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        // The hint view uses the attribute color when one was given, else the edit text's current
        // hint color.
        int hintTextColor = this.rightTextColorValue == -1 ? this.editText.getCurrentHintTextColor() : this.rightTextColorValue;
        this.rightHintView.setTextColor(hintTextColor);
    }

    /**
     * Re-enabling restores the color state list saved by setRightTextColor. Disabling picks a blue
     * color when no color attribute was set and the theme's secondary text color otherwise.
     */
    public void setRightTextEnable(boolean enabled) {
        this.rightTextEnabled = enabled;
        if (this.rightTextEnabled) {
            this.rightTextView.setTextColor(this.rightTextColorStateList);
        } else {
            if (this.rightTextColorValue == -1) {
                this.rightTextView.setTextColor(this.getResources().getColor(com.huawei.base.R.color.hwpay_bule_B2));
            } else {
                this.rightTextView.setTextColor(this.getResources().getColor(com.huawei.base.R.color.attr_text_color_secondary, getContext().getTheme()));
            }
        }
    }

    /**
     * The container registers itself as the view's click handler so that onClick can apply the
     * enabled check before calling the stored listener.
     */
    public void setRightTextOnClickListener(View.OnClickListener onClickListener) {
        this.rightTextClickListener = onClickListener;
        this.rightTextView.setOnClickListener(this);
    }

    /**
     * Positions past the current text length are ignored instead of being passed to the edit text.
     */
    public void setSelection(int selection) {
        if (this.editText == null || (selection > this.editText.getText().length())) {
            return;
        }
        this.editText.setSelection(selection);
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    public void setTextViewColor(int color) {
        this.rightTextView.setTextColor(color);
    }
}
