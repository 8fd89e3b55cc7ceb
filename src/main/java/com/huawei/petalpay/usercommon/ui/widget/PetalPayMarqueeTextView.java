package com.huawei.petalpay.usercommon.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The type Pay marquee text view.
 */
public class PetalPayMarqueeTextView extends AppCompatTextView {

    /**
     * Instantiates a new Pay marquee text view.
     *
     * @param context the context
     */
    public PetalPayMarqueeTextView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Pay marquee text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PetalPayMarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Pay marquee text view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public PetalPayMarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A TextView marquee only scrolls while it is focused. Reporting focus unconditionally also
     * affects any other code that checks isFocused on this view.
     */
    @Override
    public boolean isFocused() {
        // 为了让textview可以跑马灯！ 必须强制为true
        return true;
    }
}
