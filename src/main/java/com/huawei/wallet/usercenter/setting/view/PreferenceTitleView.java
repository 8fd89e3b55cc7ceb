/*
 * A text view that marks itself as an accessibility heading on API 28 and later, so screen readers
 * can jump to it as a section title; the shorter constructors fall back to the platform text view
 * style.
 */
package com.huawei.wallet.usercenter.setting.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PreferenceTitleView extends AppCompatTextView {
    public static final String TAG = "PreferenceTitleView";

    public PreferenceTitleView(Context context) {
        this(context, null);
    }

    public PreferenceTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PreferenceTitleView(Context context, AttributeSet attrs, int idDef) {
        super(context, attrs, idDef);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setAccessibilityHeading(true);
        }
    }
}
