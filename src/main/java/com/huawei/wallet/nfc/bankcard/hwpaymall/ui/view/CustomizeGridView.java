/*
 * A GridView that replaces the height spec on every measure pass, so that inside a scroll
 * container it reports the height of all its rows instead of only the first.
 */
package com.huawei.wallet.nfc.bankcard.hwpaymall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomizeGridView
    extends GridView
{
    public CustomizeGridView(Context context)
    {
        super(context);
    }
    
    public CustomizeGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public CustomizeGridView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * gridview外层有个ScrollView的时候只显示第一行，添加此方法解决
     * @param widthMeasureSpec 宽度测量规格
     * @param heightMeasureSpec 高度测量规格
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 bits a MeasureSpec keeps
        // for size, since the top two bits hold the mode; AT_MOST lets GridView add up every row
        // up to that bound.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
