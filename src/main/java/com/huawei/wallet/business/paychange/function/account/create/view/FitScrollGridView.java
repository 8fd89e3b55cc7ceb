/*
 * Grid view that replaces the parent's height limit with a very large AT_MOST bound, so it
 * measures to the full height of all its rows rather than to a scrolled window.
 */
package com.huawei.wallet.business.paychange.function.account.create.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class FitScrollGridView extends GridView {
    public FitScrollGridView(Context context) {
        super(context);
    }

    public FitScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FitScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The width spec from the parent is passed through unchanged; only the height spec is
     * replaced.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest AT_MOST height so that all rows are laid out
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
    }
}
