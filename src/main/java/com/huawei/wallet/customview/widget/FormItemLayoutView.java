/*
 * Shows a form row made of a label TextView of fixed width at the start side and one content view
 * placed after it. The label text is fitted to labelWidth: text made only of characters in U+4E00
 * to U+9FA5 that is narrower gets scaled full-width spaces between its characters, and wider text
 * is shrunk in labelShrinkStep steps, not below labelMinSize. initAttributes builds the label and
 * adds it as the first child, so the addView override can treat the next child as the content.
 * setLabelText refits the label on every change.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.TextViewCompat;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.Locale;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class FormItemLayoutView extends RelativeLayout {
    public static final String TAG = "FormItemLayoutView";

    /**
     * Child count at which only the label is present; addView compares against it and the count
     * one above.
     */
    public static final int ONE_CHILD_COUNT = 1;


    public TextView labelView;

    public String labelText;
    /**
     * labelWidth, labelShrinkStep and labelMinSize are pixel values from dimension attributes, 0
     * when absent.
     */
    public int labelWidth;
    public int labelShrinkStep;
    public int labelMinSize;

    public FormItemLayoutView(Context context) {
        this(context, null);
    }

    public FormItemLayoutView(
            Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormItemLayoutView(
            Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * 1. 挤压模式：若文字宽度小于指定框宽度，则拆分每个文字中间且中间无空格则加空格变相拉长文字宽度；
     * 2. 收缩模式：若文字宽度大于指定框宽度，则在最小字号范围内由大到小缩进，文字大小直到符合
     * 或者文字小于最小字号；
     */
    public final void initAttributes(
            Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Attributes fall back to this style when the layout and theme give none.
        int defaultTheme = R.style.Widget_Hc_Form_Item_Layout;
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.HcFormItemLayout, defStyleAttr, defaultTheme);
        labelText = typedArray.getString(R.styleable.HcFormItemLayout_hcFormItemLayoutLabelText);
        labelWidth =
                typedArray.getDimensionPixelSize(R.styleable.HcFormItemLayout_hcFormItemLayoutLabelWidth, 0);
        labelShrinkStep = typedArray
                .getDimensionPixelSize(R.styleable.HcFormItemLayout_hcFormItemLayoutLabelSelfDecreaseUnit, 0);
        labelMinSize = typedArray
                .getDimensionPixelSize(R.styleable.HcFormItemLayout_hcFormItemLayoutLabelMinSize, 0);
        typedArray.recycle();

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.hc_card_view_min_height_1_line));
        setPadding(
                UiUtil.dipToPx(context, 16),
                0,
                UiUtil.dipToPx(context, 16),
                0);

        labelView = new TextView(context);
        labelView.setId(View.generateViewId());
        // The text appearance is applied before updateLabel, which reads the label's current text
        // size as its starting size.
        TextViewCompat.setTextAppearance(labelView, R.style.Widget_Hc_Form_Item_Layout_Label);
        labelView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        labelView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.hc_card_view_min_height_1_line));

        // Label by Label Width
        updateLabel();

        // The label box is 1 dp wider than the labelWidth the text was fitted to.
        int labelRealWidth = labelWidth + UiUtil.dipToPx(context, 1);
        LogC.debug(TAG, "calculate width of label done... | width: " + labelRealWidth, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(labelRealWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        // With a right-to-left default locale the label sits on the right, so the 16 dp gap toward
        // the content goes into its left margin, otherwise into its right. The direction comes
        // from the locale, not from the view's own layout direction.
        if (isRtlLayout()) {
            lp.leftMargin = UiUtil.dipToPx(context, 16);
        } else {
            lp.rightMargin = UiUtil.dipToPx(context, 16);
        }
        addView(
                labelView,
                lp);
    }

    /**
     * Uses a fresh Paint with only the size set, so the label's typeface and letter spacing are
     * not counted; null or empty text measures 0.
     */
    public static float measureTextWidth(String text, float textSize) {
        if (TextUtils.isEmpty(text)) {
            return 0F;
        }

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    public static boolean isRtlLayout() {
        Locale locale = Locale.getDefault();
        int layoutDirection
                 = TextUtils.getLayoutDirectionFromLocale(locale);
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Steps down before the first measure, so even the first result is one step smaller, and
     * returns minTextSize once a step reaches it. Example: start 48, step 4, minimum 36, limit
     * 200: 44 measures 210 and goes on, 40 measures 190 and is returned.
     */
    public final float fitTextSize(String text, int initTextSize, int textSizeAdjustStep, int minTextSize, int textWidthLimit) {
        float curTextSize = initTextSize;
        do {
            curTextSize -= textSizeAdjustStep;
            if (curTextSize <= minTextSize) return minTextSize;
        } while (!(textWidthLimit > measureTextWidth(text, curTextSize)));
        return curTextSize;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The label takes the first slot through the last branch with its own params. The second
        // child is the content: the caller's params are replaced by full width, wrap height, top
        // aligned and placed after the label. A third child is only logged and not added.
        if (getChildCount() == ONE_CHILD_COUNT + 1) {
            LogC.warn(TAG,
                    "only two elements can be added...",
                    false);
        } else if (getChildCount() == ONE_CHILD_COUNT) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.END_OF, labelView.getId());
            super.addView(child, index, lp);
        } else {
            super.addView(child, index, params);
        }
    }

    public final Spannable buildSpacedText(String origin, float textSize, float originWidth, float adjustWidth) {
        if (TextUtils.isEmpty(origin)) {
            return new SpannableString("");
        }
        // Returns the text unchanged when it is already at least adjustWidth wide, contains a
        // character outside U+4E00 to U+9FA5, or has only one character.
        if (originWidth >= adjustWidth) {
            return new SpannableString(origin);
        }
        // only hanzi
        boolean onlyHanzi = origin.matches("^[\\u4E00-\\u9FA5]+$");
        if (!(onlyHanzi)) {
            return new SpannableString(origin);
        }
        if (origin.length() == 1) {
            return new SpannableString(origin);
        }
        // The extra width is split over the length - 1 gaps, and the formula treats one U+3000
        // space as textSize pixels wide, so its ScaleXSpan factor is the share per gap over
        // textSize. Example: two characters 96 px wide at size 48 with target 144 give 48 / 1 / 48
        // = 1.0; four characters 192 px wide at size 48 with target 240 give 48 / 3 / 48 ≈ 0.33.
        float scaleX = (adjustWidth - originWidth) / (origin.length() - 1) / textSize;
        LogC.debug(TAG,
                "calculate scale of space char done... | scale: " + scaleX,
                false);
        SpannableStringBuilder spannableTitle = new SpannableStringBuilder();
        // Each character is followed by one scaled space, except the last.
        for (int i = 0; i < origin.length(); i++) {
            spannableTitle.append(origin.charAt(i));
            if (i == origin.length() - 1) {
                continue;
            }
            SpannableString ss = new SpannableString("\u3000");
            ss.setSpan(new ScaleXSpan(scaleX), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableTitle.append(ss);
        }
        return spannableTitle;
    }

    /**
     * 更新标题
     */
    public final void updateLabel() {
        // Null or empty text is set as it is and no fitting is done.
        if (TextUtils.isEmpty(labelText)) {
            labelView.setText(labelText);
            return;
        }

        // The starting size is read from the label each time and truncated to int; after a shrink
        // the smaller size stays set, so a later setLabelText starts from it.
        int currentFontSize = (int) labelView.getTextSize();
        Paint paint = new Paint();
        paint.setTextSize(currentFontSize);
        float currentTextWidth = measureTextWidth(labelText, currentFontSize);
        if (labelWidth == currentTextWidth) {
            labelView.setText(labelText);
        } else if (labelWidth > currentTextWidth) {
            labelView.setText(buildSpacedText(labelText,
                    currentFontSize,
                    currentTextWidth,
                    labelWidth));
        } else {
            float newFontSize = fitTextSize(labelText,
                    currentFontSize, labelShrinkStep, labelMinSize, labelWidth);
            LogC.debug(TAG,
                    "reset font size done... | size: " + newFontSize,
                    false);
            // The size is applied in pixels, matching the pixel sizes used for measuring.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newFontSize);
            labelView.setText(labelText);
        }
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        updateLabel();
    }
}
