/*
 * A ScrollView that can cap its own height and keeps drag gestures for itself. init reads the cap
 * from the setMaxHeight styled attribute and onMeasure applies it, while dispatchTouchEvent stops
 * the parent from intercepting touches.
 */
package com.huawei.wallet.customview.recharge;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.huawei.wallet.customview.R;

public class HistoryScrollview extends ScrollView {
    private static final String TAG = "HistoryScrollview";

    private int maxHeight;

    /**
     * This constructor skips init, so maxHeight stays 0 and no height cap applies.
     */
    public HistoryScrollview(Context context) {
        super(context);
    }

    public HistoryScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HistoryScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HistoryScrollview);
            // getLayoutDimension also accepts match_parent and wrap_content, which are negative
            // values. Those values and the default 0 all leave the height uncapped.
            maxHeight = a.getLayoutDimension(R.styleable.HistoryScrollview_setMaxHeight, maxHeight);
            a.recycle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The request is made on both down and move, so an outer scrolling parent cannot take over
        // a drag that starts inside this view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//手指按下
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {//手指拖动
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a cap set, the parent's spec is replaced by AT_MOST maxHeight. For example, a 300px
        // cap with 500px of content measures 300 and scrolls, while 200px of content measures 200.
        heightMeasureSpec = (maxHeight > 0) ? View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
