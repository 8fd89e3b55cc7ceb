/*
 * Clips a ScrollView to an outline with rounded top corners and square bottom corners. The outline
 * is rebuilt in onLayout, and only when the view's size has changed.
 */
package com.huawei.petalpayomni.checkout.widgets.harmomycardwidget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.TopCornerHelper;
import com.huawei.petalpayomni.TopCornerOutlineProvider;

public class TopCornerScrollView extends ScrollView {
    /**
     * Holds the view being clipped, the corner radius and the last outline rectangle that was
     * applied.
     */
    public final TopCornerHelper mTopCornerHelper;

    public TopCornerScrollView(Context context) {
        super(context);
        mTopCornerHelper = new TopCornerHelper(this, context);
    }

    public TopCornerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTopCornerHelper = new TopCornerHelper(this, context);
    }

    public TopCornerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTopCornerHelper = new TopCornerHelper(this, context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        TopCornerHelper helper = mTopCornerHelper;
        // Outline extends below the view by the radius so only the top corners are rounded
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = helper.targetView.getWidth();
        rect.top = 0;
        rect.bottom = helper.targetView.getHeight() + helper.cornerRadius;
        // A width of 300, a height of 500 and a radius of 16 give a rectangle of 0,0 to 300,516.
        // Its rounded bottom corners lie outside the view, so only the top corners are visible. An
        // unchanged size leaves the current outline in place.
        if (!rect.equals(helper.lastRect)) {
            View view = helper.targetView;
            int radius = helper.cornerRadius;
            if (view != null) {
                view.setOutlineProvider(new TopCornerOutlineProvider(rect, radius));
                view.setClipToOutline(true);
                view.invalidateOutline();
            } else {
                AnalyticsHelper.log("TopCornerHelper", "setTopCornerOutline, but view or rect is null", false);
            }
            // The rectangle is stored even when no view was available, so the same size is not
            // retried.
            helper.lastRect = rect;
        }
    }
}
