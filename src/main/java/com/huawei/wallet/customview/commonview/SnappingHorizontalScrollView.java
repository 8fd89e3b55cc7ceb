/*
 * Horizontal scroll view that snaps to page boundaries when a drag ends. The page width is the
 * width of the first child of the content given through setContentView. The touch listener records
 * the down x. On up or cancel after a move of more than 5 pixels, it picks a page from the current
 * scroll offset and smooth-scrolls there, capped at the maximum scroll. With no content, or with a
 * zero-width first child, it leaves touches alone.
 */
package com.huawei.wallet.customview.commonview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.huawei.wallet.commonbase.log.LogC;

public class SnappingHorizontalScrollView extends HorizontalScrollView {
    public static final String TAG = "SnappingHorizontalScrollView";

    public int downX;

    public ViewGroup contentView;

    /**
     * Returning false on down and on short moves lets HorizontalScrollView handle dragging and
     * taps itself. Returning true after a snap keeps the view's own onTouchEvent, and so its
     * fling, from running on that up event.
     */
    public OnTouchListener touchListener = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (contentView == null || contentView.getChildCount() == 0){
                return false;
            }
            LogC.log(TAG, "MotionEvent  " + event.getAction(),false);
            int x = (int) event.getX();
            //相对于自身视图的距离
            int childWidth = contentView.getChildAt(0).getWidth();
            LogC.log(TAG, "childWidth" + "========" + childWidth,false);
            if (childWidth == 0){
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Moves of 5 pixels or less count as taps and are not snapped.
                    int distance = Math.abs(x - downX);
                    if (distance > 5) {
                        int scrollX = getScrollX();

                        //初步确定滚动到哪一页
                        int currentIndex = scrollX / childWidth;
                        //计算每一页的中缝坐标
                        int criticalPointX = childWidth / 2;
                        // With childWidth 300: scrollX 100 snaps to page 0. scrollX 200 is past
                        // the midpoint of page 0 and becomes page 1. scrollX 400 stays on page 1.
                        // scrollX 460 passes 450, the midpoint of page 1, and becomes page 2.
                        if ((scrollX + 5) < criticalPointX) {
                            currentIndex = 0;
                        } else {
                            //如果右移距离超过当前页的一半 currentIndex加1
                            if (currentIndex == 0 || scrollX >= (criticalPointX + (currentIndex * childWidth))) {
                                currentIndex++;
                            }
                        }
                        // The maximum scroll is the content width minus the inner width of this
                        // view. A target at or past it scrolls to that limit instead of to a page
                        // boundary.
                        int scrollMax = contentView.getMeasuredWidth() - (SnappingHorizontalScrollView.this.getWidth()
                                - SnappingHorizontalScrollView.this.getPaddingLeft()
                                - SnappingHorizontalScrollView.this.getPaddingRight());
                        LogC.log(TAG, "scrollX" + "========" + " factor = "  + currentIndex + " scrollX = " + scrollX + " maxScrollX = " + scrollMax,false);
                        int target = currentIndex * childWidth;
                        //当要滚到最后一页减去padding宽度
                        if (target >= scrollMax){
                            if (scrollX != scrollMax) {
                                smoothScrollTo(scrollMax, 0);
                            }
                        }else {
                            if (currentIndex == 0){
                                if ( getScrollX() != 0){
                                    smoothScrollTo(0, 0);
                                }
                            }else {
                                smoothScrollTo(target, 0);
                            }
                        }
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    public SnappingHorizontalScrollView(Context context) {
        super(context);

        init(context, null);
    }

    public SnappingHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public SnappingHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        setOnTouchListener(touchListener);
    }

    public void setContentView(ViewGroup group){
        this.contentView = group;
    }
}
