package com.huawei.wallet.business.huaweicard.function.limitmanage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Arc-shaped seek bar with progress 0..100: a background arc, a progress arc with a thumb at its
 * end, optional key-point dots and min/max labels at the arc ends. The user drags the thumb when
 * dragging is enabled; the listener hears the start, every change and the end of a drag.
 */
public class ArcSeekBar extends View {
    private static final float START_ANGLE = 135f;

    private static final float SWEEP_ANGLE = 270f;

    private static final int MAX = 100;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF arcRect = new RectF();

    private float progress;

    private int normalColor = Color.LTGRAY;

    private int progressColor = Color.BLUE;

    private Shader shader;

    private boolean enabledDrag = true;

    private boolean displayLimitText;

    private boolean showCheckMark;

    private String minValue = "";

    private String maxValue = "";

    private int[] keyPoints = new int[0];

    private OnChangeListener listener;

    private ValueAnimator animator;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(8 * density);
        thumbPaint.setColor(progressColor);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Told when a drag starts, whenever the progress changes and when a drag ends.
     */
    public interface OnChangeListener {
        void onStartTrackingTouch(boolean fromUser);

        void onProgressChanged(float progress, float normalized, boolean fromUser);

        void onStopTrackingTouch(boolean fromUser);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(int value) {
        updateProgress(value, false);
    }

    /**
     * Animates the progress from its current value to the given one.
     */
    public void showAnimation(int to, int duration) {
        showAnimation(getProgress(), to, duration);
    }

    public void showAnimation(int from, int to, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(anim -> updateProgress((float) anim.getAnimatedValue(), false));
        animator.start();
    }

    public void animateProgress(int from, int to, int duration) {
        showAnimation(from, to, duration);
    }

    public void setEnabledDrag(boolean enabledDrag) {
        this.enabledDrag = enabledDrag;
    }

    /**
     * @param colorRes color resource of the background arc
     */
    public void setNormalColor(int colorRes) {
        normalColor = getContext().getColor(colorRes);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setShader(Shader shader) {
        this.shader = shader;
        invalidate();
    }

    public void setDisplayLimitText(boolean displayLimitText) {
        this.displayLimitText = displayLimitText;
        invalidate();
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue == null ? "" : minValue;
        invalidate();
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue == null ? "" : maxValue;
        invalidate();
    }

    /**
     * @param keyPoints progress values marked with a dot on the arc
     */
    public void setKeyPoints(int[] keyPoints) {
        this.keyPoints = keyPoints == null ? new int[0] : keyPoints;
        invalidate();
    }

    public void setShowCheckMark(boolean showCheckMark) {
        this.showCheckMark = showCheckMark;
        invalidate();
    }

    public float getStartAngle() {
        return START_ANGLE;
    }

    public float getSweepAngle() {
        return SWEEP_ANGLE;
    }

    public float getCircleCenterX() {
        return arcRect.centerX();
    }

    public float getCircleCenterY() {
        return arcRect.centerY();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = arcPaint.getStrokeWidth() * 2;
        float radius = Math.max(0, Math.min(w, h) / 2f - inset);
        arcRect.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcPaint.setShader(null);
        arcPaint.setColor(normalColor);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(progressColor);
        arcPaint.setShader(shader);
        float sweep = SWEEP_ANGLE * progress / MAX;
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, arcPaint);
        float stroke = arcPaint.getStrokeWidth();
        for (int point : keyPoints) {
            float[] xy = pointAt(START_ANGLE + SWEEP_ANGLE * point / MAX);
            canvas.drawCircle(xy[0], xy[1], stroke / 4, textPaint);
        }
        float[] thumb = pointAt(START_ANGLE + sweep);
        canvas.drawCircle(thumb[0], thumb[1], stroke, thumbPaint);
        if (showCheckMark) {
            Path check = new Path();
            check.moveTo(thumb[0] - stroke / 2, thumb[1]);
            check.lineTo(thumb[0] - stroke / 8, thumb[1] + stroke / 2);
            check.lineTo(thumb[0] + stroke / 2, thumb[1] - stroke / 3);
            Paint checkPaint = new Paint(arcPaint);
            checkPaint.setShader(null);
            checkPaint.setColor(Color.WHITE);
            checkPaint.setStrokeWidth(stroke / 4);
            canvas.drawPath(check, checkPaint);
        }
        if (displayLimitText) {
            float[] start = pointAt(START_ANGLE);
            float[] end = pointAt(START_ANGLE + SWEEP_ANGLE);
            canvas.drawText(minValue, start[0], start[1] + stroke * 3, textPaint);
            canvas.drawText(maxValue, end[0], end[1] + stroke * 3, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabledDrag || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(true);
                }
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateProgress(float value, boolean fromUser) {
        float newProgress = Math.max(0, Math.min(MAX, value));
        if (newProgress == progress) {
            return;
        }
        progress = newProgress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(progress, progress / MAX, fromUser);
        }
    }

    /**
     * The touched angle measured from the arc start; the gap below the arc snaps to the nearer end.
     */
    private float progressAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - arcRect.centerY(), x - arcRect.centerX()));
        float fromStart = (float) ((angle - START_ANGLE + 720) % 360);
        if (fromStart > SWEEP_ANGLE) {
            fromStart = fromStart - SWEEP_ANGLE > (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        return fromStart / SWEEP_ANGLE * MAX;
    }

    private float[] pointAt(float degrees) {
        double radians = Math.toRadians(degrees);
        float radius = arcRect.width() / 2;
        return new float[] {arcRect.centerX() + (float) (radius * Math.cos(radians)),
            arcRect.centerY() + (float) (radius * Math.sin(radians))};
    }
}
