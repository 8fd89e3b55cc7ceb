/*
 * A recycler view that swallows every touch whose y is at or above a threshold measured from its
 * top, returning true without passing the event on. The threshold is the 48 dp dimension, set only
 * by the two-argument constructor, which the one-argument constructor also reaches. The
 * three-argument constructor used alone leaves it at 0, so only touches at y ≤ 0 are swallowed.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.transportationcard.R;

/**
 * transportation city view
 */
public class CityRecycleView extends ScrollToTopRecyclerView {
    public float minTouchY;

    public CityRecycleView(Context context) {
        this(context, null);
    }

    public CityRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        minTouchY = getResources().getDimension(R.dimen.height_48_dp);
    }

    public CityRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getY() <= minTouchY) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
