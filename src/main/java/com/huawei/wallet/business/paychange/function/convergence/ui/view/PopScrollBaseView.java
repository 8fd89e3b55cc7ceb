/*
 * NestedScrollView that can cap its own height through a maxHeight layout attribute. When the cap
 * is positive, onMeasure replaces the parent's height constraint with an at-most limit of that
 * size.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.huawei.wallet.business.paychange.R;

/**
 * PopScrollBase View with property 'maxHeight'
 *
 */
public class PopScrollBaseView extends NestedScrollView {
    /**
     * Zero means no cap; the one-argument constructor never reads attributes, so a view built with
     * it keeps this value.
     */
    public int maxHeight = 0;

    /**
     * PopScrollBaseView
     *
     * @param context Context
     */
    public PopScrollBaseView(Context context) {
        super(context);
    }

    /**
     * PopScrollBaseView
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public PopScrollBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * PopScrollBaseView
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle defStyle
     */
    public PopScrollBaseView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PopScrollViewBase);
        // getLayoutDimension also accepts match_parent or wrap_content, which are negative values
        // and therefore leave the height uncapped.
        maxHeight = typedArray.getLayoutDimension(R.styleable.PopScrollViewBase_maxHeight, maxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With maxHeight at 600 px, the view measures at most 600 px tall even when the parent
        // allows more, and the content beyond that scrolls.
        super.onMeasure(widthMeasureSpec, maxHeight > 0
                ? View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
