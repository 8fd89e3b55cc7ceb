/*
 * A text view that shrinks its text uniformly to fit, stepping down 1 sp at a time from its set
 * size. The floor is 6 sp, or one step below the size when the size is 6 sp or less. Autosizing is
 * on unless elder mode is on and the isElderChange attribute, which defaults to true, is false.
 * The constructors read that attribute before init(), and onFinishInflate and setTextSize rebuild
 * the range from the current size.
 */
package com.huawei.petalpay.usercommon.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;

public class AutoResizeTextView extends AppCompatTextView {
    private Context mContext;
    /**
     * isElderChange 是否需要根据老人机模式调整字体大小
     */
    private boolean isElderChange = true;

    private static final int AUTO_SIZE_MIN_TEXT_SIZE = 6;
    private static final int AUTO_SIZE_STEP_GRANULARITY = 1;
    private static final float ELDER_MODE_FONT_SCALE_BOUNDARY_VALUE = 1.75f;
    private static final String IS_ELDER_MODE_OPENED = "IS_ELDER_MODE_OPENED";

    public AutoResizeTextView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView);
        isElderChange = typedArray.getBoolean(R.styleable.AutoResizeTextView_isElderChange, true);
        typedArray.recycle();
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView);
        isElderChange = typedArray.getBoolean(R.styleable.AutoResizeTextView_isElderChange, true);
        typedArray.recycle();
        init();
    }

    /**
     * Example: a size of 14 sp gives a minimum of 6, a size of 6 gives 5, and a size of 4 gives 3.
     */
    private int getMinTextSize(int newTextSize) {
        // 最小值为AUTO_SIZE_MIN_TEXT_SIZE，字号不超过它时取字号之前的一个值
        return newTextSize <= AUTO_SIZE_MIN_TEXT_SIZE ? newTextSize - AUTO_SIZE_STEP_GRANULARITY : AUTO_SIZE_MIN_TEXT_SIZE;
    }

    private void init() {
        // Same condition as in onFinishInflate and setTextSize: autosizing is skipped only when
        // elder mode is on and isElderChange is false.
        if (!UITool.isElderMode() || isElderChange) {
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }

    /**
     * Converts a pixels value to scaled pixels.
     * @param context context
     * @param px px
     * @return scaled pixels
     */
    private static int px2sp(Context context, float px) {
        // Dividing by scaledDensity and adding 0.5 rounds to the nearest sp; 42 px at a
        // scaledDensity of 3.0 gives 14.5, truncated to 14 sp.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / fontScale + 0.5f);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (!UITool.isElderMode() || isElderChange) {
            // getTextSize returns pixels, so the value is converted to sp because the autosize
            // range below is given in COMPLEX_UNIT_SP.
            int textSizePx =(int)getTextSize();
            int textSizeSp =px2sp(getContext(), textSizePx);
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, getMinTextSize(textSizeSp), textSizeSp, AUTO_SIZE_STEP_GRANULARITY, TypedValue.COMPLEX_UNIT_SP);
        }
    }

    @Override
    public void setTextSize(float fontSize) {
        // fontSize is treated as sp and truncated, so 14.7 gives a 14 sp maximum, while the super
        // call still receives the unrounded value.
        int textSize = (int) fontSize;
        if (!UITool.isElderMode() || isElderChange) {
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, getMinTextSize(textSize), textSize, AUTO_SIZE_STEP_GRANULARITY, TypedValue.COMPLEX_UNIT_SP);
        }
        super.setTextSize(fontSize);
    }
}
