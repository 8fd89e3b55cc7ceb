package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose corners are rounded: the image is clipped to a rounded rectangle.
 */
public class PPSRoundImageView extends ImageView {
    private static final float CORNER_RATIO = 0.2f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public PPSRoundImageView(Context context) {
        super(context);
    }

    public PPSRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPSRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        float radius = Math.min(getWidth(), getHeight()) * CORNER_RATIO;
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
