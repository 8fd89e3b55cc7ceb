/*
 * Draws expanding, fading circles centred horizontally and mTopMargin below the view's top. start
 * sets mRunning and runs mSpawnRunnable at once; the runnable adds one circle and reposts itself
 * after mSpeed ms, and on that second run it resets the counter and calls stop, so each start
 * spawns one wave. Every onDraw recomputes each circle's radius and alpha from its age over
 * mDuration, drops circles older than mDuration and schedules another frame 3 ms later while any
 * remain. The new style fills a radial gradient; the old style draws a filled circle plus an
 * outline in mColor.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.huawei.nfc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 波纹扩散动画
 *
 */
public class WaveView extends View {
    /**
     * 旧样式下的描边宽度
     */
    public static final float STROKE_WIDTH_DEFAULT = 2.0F;

    /**
     * 新样式下的初始描边宽度
     */
    public static final float STROKE_WIDTH_MAX = 8.0F;

    /**
     * 扩散动画周期时长
     */
    public long mDuration = 1L;

    /**
     * 透明度插值器
     */
    public Interpolator mInterpolator = new LinearInterpolator();

    /**
     * 扩散中的波
     */
    public List<Circle> mCircles = new ArrayList<>();

    /**
     * 每个波之间的时间间隔
     */
    public int mSpeed = 100;

    /**
     * 波中心点到View顶边的距离
     */
    public float mTopMargin;

    /**
     * 初始半径
     */
    public float mInitialRadius;

    /**
     * 最大半径
     */
    public float mMaxRadius;

    /**
     * 波最大半径占总宽度一半的比例
     */
    public float mMaxRadiusRate = 0.35f;

    /**
     * 是否手动设置了最大半径
     */
    public boolean mMaxRadiusSet;

    /**
     * 画笔
     */
    public Paint mPaint;

    /**
     * 是否在运动
     */
    public boolean mRunning;
    /**
     * Counts spawns in the current run; it caps each start at one circle and is reset to 0 when
     * the runnable stops the animation.
     */
    public int mRunCount = 0;

    /**
     * 波的颜色
     */
    public int mColor = 0xFFFFFFFF;

    /**
     * 上一个波生成的时间
     */
    public long mLastSpawnTime;

    /**
     * 波生成的runnable
     */
    public Runnable mSpawnRunnable = new Runnable() {

        @Override
        public void run() {
            // Trace: run 1 sees count 0, adds a circle and reposts after mSpeed; run 2 sees count
            // 1, resets it and stops. If stop() is called in between, the repost does nothing.
            if (mRunning) {
                if (mRunCount < 1) {
                    mRunCount++;
                    addCircle();
                    postDelayed(mSpawnRunnable, mSpeed);
                } else {
                    mRunCount = 0;
                    stop();
                }
            }
        }
    };
    /**
     * Only read and written through isNeedStart and setNeedStart; no drawing or spawning code here
     * checks it.
     */
    public boolean mNeedStart = true;

    /**
     * 是否使用新动效，新动效为高斯环绕渐变
     */
    public boolean mIsNewStyle = true;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.nfc_waiting_circle_stoke_width));
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 清除所有波
     */
    public void clearCircles() {
        mCircles.clear();
    }

    public boolean isNeedStart() {
        return mNeedStart;
    }

    public final void addCircle() {
        long currentTime = System.currentTimeMillis();
        // Spawns closer than mSpeed ms apart are skipped; mLastSpawnTime starts at 0, so the first
        // spawn always passes.
        if (currentTime - mLastSpawnTime < mSpeed) {
            return;
        }
        Circle circle = new Circle();
        mCircles.add(circle);
        invalidate();
        mLastSpawnTime = currentTime;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Iterating over a copy lets expired circles be removed from mCircles inside the loop.
        List<Circle> circles = new ArrayList<>();
        circles.addAll(mCircles);
        for (Circle circle : circles) {
            if (circle == null) {
                continue;
            }
            // A circle older than mDuration is removed; with the default mDuration of 1 ms, a wave
            // disappears almost at once unless setDuration is called.
            if (System.currentTimeMillis() - circle.startTime > mDuration) {
                mCircles.remove(circle);
            } else {
                mPaint.setAlpha((int) circle.getAlpha());
                mPaint.setStyle(Paint.Style.FILL);
                // 圆心横坐标，渐变色
                float roundX = getWidth() / 2.0f;
                if (mIsNewStyle) {
                    // The gradient runs from fully transparent at the centre to the fixed colour
                    // at the edge; the shader stays on mPaint for later draws.
                    RadialGradient radialGradient = new RadialGradient(roundX, mTopMargin,
                        circle.getRadius(), 0, Color.parseColor("#20FFFFFF"), Shader.TileMode.CLAMP);
                    mPaint.setShader(radialGradient);
                    canvas.drawCircle(roundX, mTopMargin, circle.getRadius(), mPaint);
                } else {
                    canvas.drawCircle(roundX, mTopMargin, circle.getRadius(), mPaint);
                    // reset clears the alpha, shader, style and stroke width, so colour, alpha,
                    // style and width are set again for the outline.
                    mPaint.reset();
                    mPaint.setColor(mColor);
                    mPaint.setAlpha((int) circle.getStrokeAlpha());
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(circle.getStrokeWidth());
                    canvas.drawCircle(roundX, mTopMargin, circle.getRadius(), mPaint);
                }
            }
        }
        // 如果依然有波存在，继续刷新
        if (mCircles.size() > 0) {
            // Keeps redrawing about every 3 ms until the last circle expires.
            postInvalidateDelayed(3);
        }
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!mMaxRadiusSet) {
            // 设置最大波半径
            mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2;
        }
    }

    /** 开启波纹动画 **/
    public void start() {
        if (!mRunning) {
            mRunning = true;
            // Runs synchronously on the caller's thread, so the first circle is added before start
            // returns; calls made while running are ignored.
            mSpawnRunnable.run();
        }
    }

    /** 关闭波纹动画 **/
    public void stop() {
        // Only stops spawning; circles already added keep animating until they expire.
        mRunning = false;
    }

    public boolean isStopped() {
        return !mRunning;
    }

    // 设置画笔颜色
    public void setColor(int color) {
        mPaint.setColor(color);
        // mColor is kept because the old style resets the paint and reapplies the colour for the
        // outline.
        mColor = color;
    }

    // 设置波纹渐隐时长
    public void setDuration(long duration) {
        mDuration = duration;
    }

    // 设置波纹初始半径
    public void setInitialRadius(float initialRadius) {
        mInitialRadius = initialRadius;
    }

    // 设置波纹渐隐插值器
    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        if (mInterpolator == null) {
            // A null interpolator falls back to accelerate-decelerate.
            mInterpolator = new AccelerateDecelerateInterpolator();
        }
    }

    // 设置波纹最大半径
    public void setMaxRadius(float maxRadius) {
        mMaxRadius = maxRadius;
        // The flag stops onSizeChanged from overwriting this value.
        mMaxRadiusSet = true;
    }

    // 设置最大半径比例
    public void setMaxRadiusRate(float maxRadiusRate) {
        mMaxRadiusRate = maxRadiusRate;
    }

    public void setNeedStart(boolean needStart) {
        mNeedStart = needStart;
    }

    public void setNewStyle(boolean isNewStyle) {
        mIsNewStyle = isNewStyle;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setTopMargin(float topMargin) {
        this.mTopMargin = topMargin;
    }

    /**
     * 波
     */
    public class Circle {
        /**
         * 波生成的时间
         */
        public long startTime;

        public Circle() {
            startTime = System.currentTimeMillis();
        }

        public float getAlpha() {
            float maxAlpha = mIsNewStyle ? 1.0f : 0.5f;
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / mDuration;
            // With the default linear interpolator, mDuration 1000 and age 250: percent is 0.25
            // and alpha is (1 - 0.25) * 255 * 1.0 = 191.25, which onDraw truncates to 191; the old
            // style halves this.
            return (1.0f - mInterpolator.getInterpolation(percent)) * 255.0f * maxAlpha;
        }

        public float getRadius() {
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / mDuration;
            DecelerateInterpolator innerInterpolator = new DecelerateInterpolator();
            // The decelerate curve is 1 - (1 - t)^2, so initial 20, max 105 and percent 0.5 give
            // 20 + 0.75 * 85 = 83.75.
            float radius = mInitialRadius + innerInterpolator.getInterpolation(percent) * (mMaxRadius - mInitialRadius);
            // A non-positive result is raised to 0.1, since RadialGradient rejects a radius of
            // zero or less.
            return radius <= 0.0f ? 0.1f : radius;
        }

        public float getStrokeAlpha() {
            float maxAlpha = mIsNewStyle ? 0.3f : 0.5f;
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / mDuration;
            // Uses the same fade curve as getAlpha with a cap of 0.3 or 0.5, plus a small offset
            // of 0.03.
            return (1.0f - mInterpolator.getInterpolation(percent)) * 255.0f * maxAlpha + 0.03f;
        }

        public float getStrokeWidth() {
            if (mIsNewStyle) {
                float percent = (System.currentTimeMillis() - startTime) * 1.0f / mDuration;
                DecelerateInterpolator interpolator = new DecelerateInterpolator();
                // The new style shrinks the outline from 8 to 2 along a decelerate curve; for
                // example, percent 0.5 gives 8 - 0.75 * 6 = 3.5.
                return STROKE_WIDTH_MAX - (interpolator.getInterpolation(percent) * 6F);
            }
            return STROKE_WIDTH_DEFAULT;
        }
    }
}
