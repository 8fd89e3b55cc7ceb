/*
 * Makes a frame layout that can be dragged downward by touch, and settles it with a spring once
 * the finger lifts. dispatchTouchEvent moves the view on each ACTION_MOVE and never lets it rise
 * above mDefaultInitialY. On release it chooses animateToBottom or animateBackToInitialY from the
 * drag distance and the vertical fling velocity. mDefaultInitialY comes from the first global
 * layout or from setDefaultInitialY, and mAnimator holds the running settle animation so that a
 * new touch can stop it. Only a slide to the bottom that completes reaches the FinishCallback.
 */
package com.huawei.wallet.ui.carddisplay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.dynamicanimation.interpolator.PhysicalInterpolatorBase;
import com.huawei.dynamicanimation.interpolator.SpringInterpolator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.utils.StringUtil;

public class EpHealthLayout extends FrameLayout {

    public static final String LOG_TAG = "EpHealthLayout";

    /**
     * Spring stiffness and damping shared by both settle animations, so the slide down and the
     * return use the same spring constants.
     */
    public static final float STIFFNESS = 228f;

    public static final float DAMPING = 30f;

    /**
     * Top resting position of the view in parent coordinates. Drags are clamped so the view never
     * rises above it, and the return animation targets it. It stays 0 until the first layout with
     * a positive Y or setDefaultInitialY sets it.
     */
    public float mDefaultInitialY;

    /**
     * Raw screen Y of the previous touch event. Raw coordinates are used because the view moves
     * under the finger, which would shift coordinates taken relative to the view.
     */
    public float mLastY;

    /**
     * Obtained lazily on the first event of a gesture and recycled on ACTION_UP or ACTION_CANCEL,
     * so each gesture gets a fresh tracker.
     */
    public VelocityTracker mVelocityTracker;

    public EpHealthCodeOperator.FinishCallback mFinishCallback;

    /**
     * Latest settle animation, kept so that ACTION_DOWN can cancel it before the finger takes
     * over.
     */
    public ValueAnimator mAnimator;

    public EpHealthLayout(Context context) {
        super(context);
        registerLayoutListener();
    }

    public EpHealthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLayoutListener();
    }

    public EpHealthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLayoutListener();
    }

    /**
     * The drag is handled in dispatch, so every event of the gesture passes through here, and each
     * event still goes on to super so the children keep receiving touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling stops a settle in progress so the drag starts from wherever the view
                // is now. For a slide to the bottom, the listener's cancel flag keeps the finish
                // callback from firing.
                if (mAnimator != null && mAnimator.isRunning()) {
                    mAnimator.cancel();
                }
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceY = event.getRawY() - mLastY;
                float targetY = getY() + distanceY;
                // Example: default Y 200, current Y 210, finger moves up 30 px; the target is 180,
                // so the view is set to 200.
                setY(Math.max(targetY, mDefaultInitialY));
                mLastY = event.getRawY();
                LogC.info(LOG_TAG, "getY() : " + getY() + "  distanceY:  " + distanceY + " lastY:  " + mLastY + " setY: " + (getY() + distanceY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A unit of 1000 gives pixels per second, capped at the system maximum fling
                // velocity; positive Y velocity means downward movement.
                mVelocityTracker.computeCurrentVelocity(1000, (float) ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
                float yVelocity = mVelocityTracker.getYVelocity();
                // Recycled and cleared here so that the next ACTION_DOWN obtains a new tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                LogC.info(LOG_TAG, "dispatchTouchEvent.yVelocity : " + yVelocity);
                // Example: height 800, default Y 200, released at Y 650. The 450 px drag exceeds
                // 400, so the view slides to the bottom even without a fling.
                if (getY() - mDefaultInitialY > getHeight() / 2.0f) {
                    animateToBottom(yVelocity);
                } else if (yVelocity > 500.0f) {
                    animateToBottom(yVelocity);
                } else {
                    animateBackToInitialY();
                }
                break;
            default:
        }
        return super.dispatchTouchEvent(event);

    }


    /**
     * Runs once, because the listener removes itself after the first layout pass. A Y of 0 or less
     * is ignored and leaves the current default in place.
     */
    public final void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float rawY = getY();
                LogC.info(LOG_TAG, "onGlobalLayout rawY:" + rawY);
                if(rawY > 0) {
                    mDefaultInitialY = rawY;
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * The animated value runs from 0 to 1 and scales the distance. Example: start 300, distance
     * 2100, value 0.5 gives Y 1350.
     */
    public final void updateYForBottom(float initialY, float targetDistance, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        setY(initialY + value * targetDistance);
    }

    /**
     * Same mapping as updateYForBottom. The distance is negative when the view sits below its
     * default: start 650, default 200, distance -450, value 0.5 gives Y 425.
     */
    public final void updateYForReturn(float initialY, float targetDistance, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        setY(initialY + value * targetDistance);
    }

    /**
     * Slides from the current Y to the full-height target over 400 ms. The distance and the
     * release velocity are passed to the spring interpolator together with the shared stiffness
     * and damping.
     */
    public final void animateToBottom(float velocity) {
        final float initialY = getY();
        final float targetDistance = getFullHeightTargetY() - initialY;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> updateYForBottom(initialY, targetDistance, animation));
        animator.setInterpolator(new SpringInterpolator(STIFFNESS, DAMPING, targetDistance, velocity));
        animator.setDuration(400L);
        animator.addListener(new Animator.AnimatorListener() {
            // Set on cancel, because ValueAnimator also calls onAnimationEnd after a cancel; the
            // flag limits notifyFinish to a slide that completed.
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    notifyFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Stored before start so that a touch during the slide can cancel it.
        mAnimator = animator;
        animator.start();
    }

    /**
     * Springs from the current Y back to mDefaultInitialY. This animation has no end listener, so
     * a return never triggers the finish callback. Its duration comes from the interpolator
     * instead of a fixed value.
     */
    public final void animateBackToInitialY() {
        final float initialY = getY();
        final float targetDistance = mDefaultInitialY - initialY;

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.addUpdateListener(animation -> updateYForReturn(initialY, targetDistance, animation));
        PhysicalInterpolatorBase<SpringInterpolator> mInterpolator = new SpringInterpolator(STIFFNESS, DAMPING);
        mAnimator.setInterpolator(mInterpolator);
        mAnimator.setDuration((long) mInterpolator.b());
        mAnimator.start();
    }

    /**
     * The target is a screen height in pixels: the persist.sys.rog.height system property when it
     * is non-empty, otherwise the height reported by ScreenUtil.
     */
    private float getFullHeightTargetY() {
        String homeKeyHeight = SystemPropertiesEx.get("persist.sys.rog.height");
        if (!TextUtils.isEmpty(homeKeyHeight)) {
            return (float) StringUtil.stringToInt(homeKeyHeight);
        }
        return (float) ScreenUtil.getScreenHeight(getContext());
    }

    /**
     * If this is called before the first layout pass, a positive Y from that pass replaces the
     * value.
     */
    public void setDefaultInitialY(float defaultInitialY) {
        LogC.info(LOG_TAG, "setDefaultInitialY default:" + defaultInitialY);
        mDefaultInitialY = defaultInitialY;
    }

    public void setFinishCallback(EpHealthCodeOperator.FinishCallback finishCallback) {
        mFinishCallback = finishCallback;
    }

    /**
     * Does nothing when no callback is set. Within this class it is called only from
     * animateToBottom's end listener.
     */
    public final void notifyFinish() {
        if (mFinishCallback != null) {
            mFinishCallback.onFinish();
        }
    }
}
