/*
 * A text view with the same auto-size bounds as AutoResizeButton, except that sizing is skipped
 * when elder mode is active and the view's isElderChange attribute is true, which leaves the text
 * at its fixed size. Elder mode is checked again at each call, so preference or font scale changes
 * apply at the next inflate or setTextSize.
 */
package com.huawei.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.huawei.cp3.R;
import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.cp3.widget.custom.dialog.KeyPreferences;

public class AutoResizeTextView extends AppCompatTextView {
    public static final int AUTO_SIZE_TYPE = 1;
    public static final float ELDER_FONT_SCALE = 1.75f;
    public static final String ELDER_MODE_KEY = "IS_ELDER_MODE_OPENED";
    public static final int MAX_AUTO_SIZE = 6;
    public Context mContext;
    /**
     * Stays false for the one-argument constructor, so auto-size is always applied there.
     */
    public boolean elderChange = false;

    public AutoResizeTextView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * Third-party phones never count. Otherwise the preference, which defaults to true when unset,
     * and a font scale of at least 1.75 must both hold, so an unset preference with a 2.0 scale is
     * active and a 1.5 scale is not.
     */
    private boolean isElderModeActive() {
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            return false;
        }
        return KeyPreferences.getInstance(this.mContext).getBoolean(ELDER_MODE_KEY, true) && this.mContext.getResources().getConfiguration().fontScale >= ELDER_FONT_SCALE;
    }

    private int getMinTextSize(int i) {
        // Same bounds as the button: sizes up to 6 lose one, and larger ones floor at 6.
        return i <= 6 ? i - 1 : 6;
    }

    private static boolean readElderChange(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AutoResizeTextView);
        boolean value = typedArray.getBoolean(R.styleable.AutoResizeTextView_isElderChange, false);
        // The TypedArray is recycled once the single value has been read.
        typedArray.recycle();
        return value;
    }

    private void init() {
        if (!isElderModeActive() || !this.elderChange) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, 1);
        }
    }

    /**
     * Rounds half up after dividing by scaledDensity, for example 30 px at 2.0 gives 15 sp.
     */
    private static int px2sp(Context context, float f) {
        return (int) ((f / context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (!isElderModeActive() || !this.elderChange) {
            int textSize = (int) getTextSize();
            int iPx2sp = px2sp(getContext(), textSize);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, getMinTextSize(iPx2sp), iPx2sp, 1, 2);
        }
    }

    @Override
    public void setTextSize(float f) {
        int i = (int) f;
        // The text size itself is always applied; only the auto-size range depends on elder mode.
        if (!isElderModeActive() || !this.elderChange) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, getMinTextSize(i), i, 1, 2);
        }
        super.setTextSize(f);
    }

    public AutoResizeTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
        // The attribute-set constructors read isElderChange; it must run before init, and the
        // one-argument constructor keeps elderChange false.
        this.elderChange = readElderChange(context, attributeSet);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        // Reads the attribute before init for the same reason as the three-argument constructor.
        this.elderChange = readElderChange(context, attributeSet);
        init();
    }
}
