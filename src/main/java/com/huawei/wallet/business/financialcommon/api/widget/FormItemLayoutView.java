/*
 * Lays out a form row with a fixed-width label at the start and at most one content view beside
 * it. The label TextView is built in code from styled attributes and added as the first child. The
 * next child is forced to sit after the label, and any further child is refused with a log.
 * refreshLabel fits the label text to labelWidth, stretching short Chinese labels with scaled
 * spaces and shrinking long ones step by step; setLabelText reruns it.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.TextViewCompat;

import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.Locale;

@RequiresApi(api = 21)
public class FormItemLayoutView extends RelativeLayout {
    public static final int LAYOUT_DIRECTION_RTL = 1;
    public static final String LOG_TAG;
    public int labelDecreaseStep;
    public int labelMinSize;
    public String labelText;
    public TextView labelView;
    public int labelWidth;

    public FormItemLayoutView(Context context) {
        this(context, null);
    }

    public FormItemLayoutView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FormItemLayoutView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAttributes(context, attributeSet, i);
    }

    /**
     * Measures with a fresh Paint that carries only the size, so the label's typeface is not taken
     * into account; empty text measures 0.
     */
    public static float measureTextWidth(String str, float f) {
        if (TextUtils.isEmpty(str)) {
            return 0.0f;
        }
        Paint paint = new Paint();
        paint.setTextSize(f);
        return paint.measureText(str);
    }

    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    // shrinks the text size step by step until the text fits, but not below the minimum size
    public final float findFittingTextSize(String str, int i, int i2, int i3, int i4) {
        // i is the current size, i2 the step, i3 the minimum and i4 the target width. Each pass
        // tries one step smaller and keeps shrinking while the text is at least as wide as the
        // target, so the result is always below the start size. With size 48, step 2, minimum 30
        // and width 200: 46 measures 210, then 44 measures 190, so 44 is returned. A size that
        // would reach 30 or less returns 30.
        while (true) {
            float f = i - i2;
            if (f <= i3) {
                return i3;
            }
            if (i4 <= measureTextWidth(str, f)) {
                i -= i2;
            } else {
                return f;
            }
        }
    }

    /**
     * The label is added while no child exists yet, so it keeps the params given in
     * initAttributes. The second child always gets MATCH_PARENT width, wrap height,
     * ALIGN_PARENT_TOP (10) and END_OF the label (17), replacing the caller's params. A third
     * child is dropped and only logged.
     */
    @Override
    public void addView(View view, int i, ViewGroup.LayoutParams layoutParams) {
        if (getChildCount() == 2) {
            LogC.errorWithFlag(LOG_TAG, "only two elements can be added...", false);
        } else if (getChildCount() == 1) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(10);
            layoutParams2.addRule(17, this.labelView.getId());
            super.addView(view, i, layoutParams2);
        } else {
            super.addView(view, i, layoutParams);
        }
    }

    // stretches a Chinese label to the target width by inserting scaled ideographic spaces
    public final Spannable buildSpacedText(String str, float f, float f2, float f3) {
        // f is the text size, f2 the measured width and f3 the target width. The text is returned
        // as is when it already fills the target, has any character outside U+4E00 to U+9FA5, or
        // is a single character.
        if (TextUtils.isEmpty(str)) {
            return new SpannableString("");
        }
        if (f2 >= f3) {
            return new SpannableString(str);
        }
        if (!str.matches("^[\\u4E00-\\u9FA5]+$")) {
            return new SpannableString(str);
        }
        if (str.length() == 1) {
            return new SpannableString(str);
        }
        // The missing width is shared among the length-1 gaps and expressed as a horizontal scale
        // of a full-width space taken to be one text size wide. Target 120, width 80, three
        // characters at size 20 gives 40 / 2 / 20 = 1.0.
        float length = ((f3 - f2) / (str.length() - 1)) / f;
        LogC.debugWithFlag(LOG_TAG, "calculate scale of space char done... | scale: " + length, false);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < str.length(); i++) {
            spannableStringBuilder.append(str.charAt(i));
            if (i != str.length() - 1) {
                SpannableString spannableString = new SpannableString("\u3000");
                spannableString.setSpan(new ScaleXSpan(length), 0, 1, 33);
                spannableStringBuilder.append((CharSequence) spannableString);
            }
        }
        return spannableStringBuilder;
    }

    public final void initAttributes(Context context, @Nullable AttributeSet attributeSet, int i) {
        // Values missing from the layout fall back to the Widget_Hc_Form_Item_Layout style, and
        // dimensions missing there read as 0.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.HcFormItemLayout, i, R.style.Widget_Hc_Form_Item_Layout);
        this.labelText = obtainStyledAttributes.getString(R.styleable.HcFormItemLayout_hcFormItemLayoutLabelText);
        this.labelWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HcFormItemLayout_hcFormItemLayoutLabelWidth, 0);
        this.labelDecreaseStep = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HcFormItemLayout_hcFormItemLayoutLabelSelfDecreaseUnit, 0);
        this.labelMinSize = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HcFormItemLayout_hcFormItemLayoutLabelMinSize, 0);
        obtainStyledAttributes.recycle();
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.hc_card_view_min_height_1_line));
        setPadding(UiUtil.dpToPx(context, 16.0f), 0, UiUtil.dpToPx(context, 16.0f), 0);
        this.labelView = new TextView(context);
        this.labelView.setId(View.generateViewId());
        TextViewCompat.setTextAppearance(this.labelView, R.style.Widget_Hc_Form_Item_Layout_Label);
        this.labelView.setGravity(8388627);
        this.labelView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.hc_card_view_min_height_1_line));
        refreshLabel();
        // The label's layout width is one dp more than the width the text is fitted to, with
        // height -2 (WRAP_CONTENT).
        int width = this.labelWidth + UiUtil.dpToPx(context, 1.0f);
        LogC.debugWithFlag(LOG_TAG, "calculate width of label done... | width: " + width, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, -2);
        layoutParams.addRule(10);
        layoutParams.addRule(20);
        // The 16 dp gap goes on the side facing the content, left in right-to-left locales and
        // right otherwise; the label is pinned to parent top and start (rules 10 and 20).
        if (isRtlLayout()) {
            layoutParams.leftMargin = UiUtil.dpToPx(context, 16.0f);
        } else {
            layoutParams.rightMargin = UiUtil.dpToPx(context, 16.0f);
        }
        addView(this.labelView, layoutParams);
    }

    /**
     * Compares labelWidth with the text width at the label's current size: equal sets the text,
     * extra room stretches it, and too little room shrinks the font. A shrunken size stays on the
     * view, so a later call starts measuring from the smaller size. Empty text is set without
     * measuring.
     */
    public final void refreshLabel() {
        if (TextUtils.isEmpty(this.labelText)) {
            this.labelView.setText(this.labelText);
            return;
        }
        int textSize = (int) this.labelView.getTextSize();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float measureText = measureTextWidth(this.labelText, textSize);
        int i = this.labelWidth;
        if (i == measureText) {
            this.labelView.setText(this.labelText);
        } else if (i > measureText) {
            this.labelView.setText(buildSpacedText(this.labelText, textSize, measureText, i));
        } else {
            float findFittingTextSize = findFittingTextSize(this.labelText, textSize, this.labelDecreaseStep, this.labelMinSize, i);
            LogC.debugWithFlag(LOG_TAG, "reset font size done... | size: " + findFittingTextSize, false);
            this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, findFittingTextSize);
            this.labelView.setText(this.labelText);
        }
    }

    public String getLabelText() {
        return this.labelText;
    }

    public void setLabelText(String str) {
        this.labelText = str;
        refreshLabel();
    }

    static {
        LOG_TAG = "FormItemLayoutView";
    }
}
