/*
 * A rounded-corner image view that, while fixedAspectRatio is true, forces its height to its
 * measured width divided by 1.56, so the view keeps the same card-like proportions at any width.
 */
package com.huawei.wallet.business.curve.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class CurveCardView extends RoundCornersImageView {
    public static final float ASPECT_RATIO = 1.56f;

    public boolean fixedAspectRatio = true;

    public CurveCardView(Context context) {
        super(context);
    }

    public CurveCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fixedAspectRatio) {
            // Height follows the measured width at the fixed aspect ratio
            int width = getMeasuredWidth();
            // Measuring again with both specs EXACTLY locks the result in place. For example, a
            // measured width of 100 gives 100 / 1.56 = 64.1, and the int cast truncates that to a
            // height of 64.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, 
                    View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((int) ((width * 1.0f) / ASPECT_RATIO), 
                            View.MeasureSpec.EXACTLY));
        }
    }
}
