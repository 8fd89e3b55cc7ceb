/*
 * A ViewPager that can lock paging on page 1 while still reporting swipes. When dragging is
 * disabled and page 1 is current, the gesture detectors take over from normal paging.
 * rightSwipeDetector decides interception, and in onTouchEvent a hit from leftSwipeDetector fires
 * ScrollRightListener once per gesture. On each up or cancel, downX, dragOffset and
 * scrollRightFired are reset so the next gesture starts fresh. setDragAble switches between this
 * mode and plain ViewPager behaviour.
 */
package com.caldenex.shexpress.ui.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.caldenex.shexpress.AppBootstrap;
import com.caldenex.shexpress.config.AppConfig;

import java.util.logging.Level;

/**
 * 重写的viewpager
 */
public class MainViewPage  extends ViewPager{

    int touchSlop;
    float dragOffset;
    private float downX;
    private GestureDetector rightSwipeDetector, leftSwipeDetector;
    private boolean dragEnabled;
    private ScrollRightListener scrollRightListener;
    private boolean scrollRightFired;

    public MainViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        leftSwipeDetector = new GestureDetector(getContext(), new LeftSwipeListener(this));
        rightSwipeDetector = new GestureDetector(getContext(), new RightSwipeListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            downX = ev.getX();
        } else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            downX = 0f;
            dragOffset = 0f;
            scrollRightFired = false;
        }

        // ACTION_DOWN is still passed to ViewPager so it records its own start point, even though
        // its interception result is ignored here.
        if(!dragEnabled && getCurrentItem() == 1 && ev.getAction() == MotionEvent.ACTION_DOWN){
            super.onInterceptTouchEvent(ev);
        }

        if(!dragEnabled && getCurrentItem() == 1){
            return rightSwipeDetector.onTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            downX = ev.getX();
        } else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            downX = 0f;
            dragOffset = 0f;
            scrollRightFired = false;
        }

        if(!dragEnabled && getCurrentItem() == 1 && ev.getAction() == MotionEvent.ACTION_DOWN){
            super.onTouchEvent(ev);
        }

        if(!dragEnabled && getCurrentItem() == 1){
            if(leftSwipeDetector.onTouchEvent(ev)){
                // scrollRightFired limits the listener to one call per gesture, even if the
                // detector reports again before ACTION_UP.
                if(scrollRightListener!=null && !scrollRightFired){
                    scrollRightListener.onScrollRight();
                    scrollRightFired = true;
                }
            } else if((ev.getX() - downX) <= 0 || super.onTouchEvent(ev)){
                ret = true;
            }
        } else {
            ret = super.onTouchEvent(ev);
        }

        return ret;
    }

    public void setDragAble(boolean isDrag) {
        // Logs only when AppConfig.logLevel is Level.ALL.
        if (AppConfig.logLevel ==Level.ALL) {
            AppBootstrap.logger.info("MainViewPager is setDragAble to ---->" + isDrag);
        }
        dragEnabled = isDrag;
    }

    public void setScrollRightListener(ScrollRightListener scrollRightListener) {
        this.scrollRightListener = scrollRightListener;
    }

}
