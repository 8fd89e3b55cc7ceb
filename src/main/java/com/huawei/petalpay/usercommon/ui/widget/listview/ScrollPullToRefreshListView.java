/*
 * A pull-to-refresh list that measures its full content height, for use inside a scrolling parent.
 */
package com.huawei.petalpay.usercommon.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 重写onMeasure使父控件, 如ScrollView, 高度为view高度
 */
public class ScrollPullToRefreshListView extends PullToRefreshListView{

    public ScrollPullToRefreshListView(Context context){
        super(context);
    }

    public ScrollPullToRefreshListView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    public ScrollPullToRefreshListView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
    }
    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){

        // Integer.MAX_VALUE >> 2 fits the size bits that MeasureSpec leaves beside its mode bits.
        // AT_MOST with that size lets ListView measure every row.
        int newHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,newHeight);

    }
}
