/*
 * Caps a ScrollView's height at maxHeight, read from the PopScrollView maxHeight XML attribute.
 * Content below the cap shrinks the view, and taller content scrolls.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.huawei.wallet.business.huaweicard.R;

public class PopScrollView extends ScrollView {
    /**
     * 0 means no cap; the one-argument constructor never reads attributes, so it stays 0 there.
     */
    public int maxHeight;

    public PopScrollView(Context context) {
        super(context);
    }

    public final void readStyleAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PopScrollView);
        // getLayoutDimension also accepts match_parent and wrap_content, whose negative values
        // leave the cap off.
        this.maxHeight = obtainStyledAttributes.getLayoutDimension(R.styleable.PopScrollView_maxHeight, this.maxHeight);
        obtainStyledAttributes.recycle();
    }

    @Override // android.widget.ScrollView, android.view.View
    public void onMeasure(int i, int i2) {
        int i3 = this.maxHeight;
        if (i3 > 0) {
            // Replaces the parent's height spec entirely: e.g. maxHeight 400 under an EXACTLY 300
            // spec still allows up to 400.
            i2 = View.MeasureSpec.makeMeasureSpec(i3, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(i, i2);
    }

    public PopScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readStyleAttributes(context, attributeSet);
    }

    public PopScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        readStyleAttributes(context, attributeSet);
    }
}
