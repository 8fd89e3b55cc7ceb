/*
 * GridView that records in the public measuring field whether a measure pass has run with no
 * layout after it yet.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * grid view
 */
public class CustomGridView extends GridView {

    public boolean measuring;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared before layout, so the flag is true only from onMeasure until the next onLayout.
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super.onMeasure so the flag is already true while children are measured.
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
