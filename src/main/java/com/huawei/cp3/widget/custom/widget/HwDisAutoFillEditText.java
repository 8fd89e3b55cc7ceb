package com.huawei.cp3.widget.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * disable auto fill
 *
 */
public class HwDisAutoFillEditText extends EditText {

    /**
     * none type
     */
    public static final int BASE_AUTOFILL_TYPE_NONE = 0;

    /**
     * Creates a new instance of HwDisAutoFillEditText.
     *
     * @param context
     *            :the context
     */
    public HwDisAutoFillEditText(Context context) {
        this(context, null);
    }

    /**
     * Creates a new instance of HwDisAutoFillEditText.
     *
     * @param context
     *            :the context.
     *
     * @param attrs
     *            :the attribute set
     */
    public HwDisAutoFillEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the standard edit text look when no style is given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Creates a new instance of HwDisAutoFillEditText.
     *
     * @param context
     *            :the context.
     *
     * @param attrs
     *            :the attribute set
     *
     * @param defStyleAttr
     *            :the default style attribute
     */
    public HwDisAutoFillEditText(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning 0, the same value as View.AUTOFILL_TYPE_NONE, tells the autofill framework this
     * field has no value to fill or save.
     */
    @Override
    public int getAutofillType() {
        return BASE_AUTOFILL_TYPE_NONE;
    }

}
