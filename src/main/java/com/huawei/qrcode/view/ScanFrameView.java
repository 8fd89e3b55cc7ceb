package com.huawei.qrcode.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** The scan frame's moving line: it runs top to bottom inside the clip rect while scanning. */
public final class ScanFrameView extends View {
    private static final long SWEEP_DURATION_MS = 2000L;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Rect clipRect = new Rect();

    private ValueAnimator animator;

    private float progress;

    public ScanFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(0x00, 0x7d, 0xff));
        linePaint.setStrokeWidth(4f);
    }

    public void updateClipRect(Rect frame) {
        if (frame != null) {
            clipRect.set(frame);
            invalidate();
        }
    }

    public void startQrcodeAnimation() {
        stopQrcodeAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopQrcodeAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator == null || clipRect.isEmpty()) {
            return;
        }
        float y = clipRect.top + clipRect.height() * progress;
        canvas.drawLine(clipRect.left, y, clipRect.right, y, linePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopQrcodeAnimation();
        super.onDetachedFromWindow();
    }
}
