package com.huawei.oto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/** The product picture strip; scrolling can be switched off (one picture or none). */
@SuppressWarnings("deprecation")
public class AdvertisementView extends Gallery {
    private boolean prohibitScrolled;

    public AdvertisementView(Context context) {
        super(context);
    }

    public AdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertisementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProhibitScrolled(boolean prohibitScrolled) {
        this.prohibitScrolled = prohibitScrolled;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return !prohibitScrolled && super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return !prohibitScrolled && super.onFling(e1, e2, velocityX, velocityY);
    }
}
