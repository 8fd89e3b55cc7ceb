/*
 * Image view that cuts a round notch into the middle of its left and right edges, giving a
 * ticket-stub outline. The overridden clipCanvas delegates to initPath, which applies the parent's
 * clip first and then subtracts two circles from it.
 */
package com.huawei.wallet.pass.oversea.offer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;

import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class OfferCardView extends RoundCornersImageView {
    public OfferCardView(Context context) {
        super(context);
    }

    public OfferCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPath(Canvas canvas) {
        super.clipCanvas(canvas);
        Path path_hole = new Path();
        // Radius 15 dp, with each centre 8 dp outside its edge. At density 2, k is 30.5 px and l
        // is -16.5 px, so each circle reaches 14 px into the view.
        float k = dpToPx(getContext(), 15.0f);
        float l = -dpToPx(getContext(), 8.0f);
        path_hole.addCircle(l, ((float) getHeight()) / 2.0f, k, Path.Direction.CW);
        path_hole.addCircle(((float) getWidth()) - l, ((float) getHeight()) / 2.0f, k, Path.Direction.CW);
        // DIFFERENCE removes the circles from the clip that super.clipCanvas set.
        canvas.clipPath(path_hole, Region.Op.DIFFERENCE);
    }

    @Override
    public void clipCanvas(Canvas canvas) {
        initPath(canvas);
    }

    private float dpToPx(Context context, float dp) {
        // The added 0.5 stays in the float result rather than being used for rounding; for
        // example, 15 dp at density 3 gives 45.5.
        return (dp * context.getResources().getDisplayMetrics().density) + 0.5f;
    }
}
