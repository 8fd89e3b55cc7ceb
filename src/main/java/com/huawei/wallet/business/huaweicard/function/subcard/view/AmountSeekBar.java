/*
 * Seek bar that can refuse gestures which do not start near its thumb. On each press it records
 * the thumb's current bounds. When touchLimited is set, a press outside those bounds widened by 50
 * pixels on each side returns false, so the bar does not jump to the tap point and gets no later
 * events of that gesture. Accepted presses, their later events and all touches while the limit is
 * off go to the base seek bar.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwseekbar.widget.HwSeekBar;

public class AmountSeekBar extends HwSeekBar {
    public Rect thumbBounds;

    public boolean touchLimited = false;

    public AmountSeekBar(@NonNull Context context) {
        super(context);
    }

    public AmountSeekBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmountSeekBar(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置触点是否限定在thumb上
     *
     * @param limited
     */
    public void setTouchLimited(boolean limited) {
        this.touchLimited = limited;
    }

    /**
     * 判断触点是否在thumb上
     *
     * @param x
     * @param y
     * @return
     */
    public final boolean isTouchOnThumb(float x, float y) {
        // Before any press has recorded bounds, every touch counts as being on the thumb.
        if (this.thumbBounds == null) {
            return true;
        }
        // Slack is added only horizontally; vertically the touch must lie within the thumb's own
        // top and bottom. For a thumb spanning x 100 to 140, x from 50 to 189 passes, because
        // Rect.contains excludes the right edge.
        Rect touchRect = new Rect(this.thumbBounds.left - 50, this.thumbBounds.top, this.thumbBounds.right + 50,
                this.thumbBounds.bottom);
        if (touchRect.contains((int) x, (int) y)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isMotionDown = false;
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Bounds are read again on every press because the thumb moves with the progress.
            thumbBounds = getThumb().getBounds();
            isMotionDown = this.touchLimited && !isTouchOnThumb(x, y);
            if (isMotionDown) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }
}
