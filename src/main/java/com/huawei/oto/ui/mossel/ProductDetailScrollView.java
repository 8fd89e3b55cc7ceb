/*
 * ScrollView that reports its vertical scroll offset to one ProductScrollListener every time the
 * scroll position changes.
 */
package com.huawei.oto.ui.mossel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ProductDetailScrollView extends ScrollView
{
    private ProductScrollListener scrollListener;

    public ProductDetailScrollView(Context context)
    {
        super(context);
    }

    public ProductDetailScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProductDetailScrollView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // Report the new vertical scroll position
        if (scrollListener != null)
        {
            scrollListener.onScroll(t);
        }
    }
    

    /**
     * Only one listener is kept, and a new call replaces the old one. Passing null stops the
     * reports.
     */
    public void setOnScrollListener(ProductScrollListener listener)
    {
        this.scrollListener = listener;
    }
}
