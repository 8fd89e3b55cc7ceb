/*
 * Runs the animations of a dots page indicator. Each start method builds a ValueAnimator or a
 * SpringAnimation from an immutable Options snapshot and keeps it in a role field or in a
 * per-index map. On every frame it turns the animated value into a dot state, a set of positions,
 * a rectangle or an offset, and hands that to the caller's AnimationUpdateListener. The class adds
 * itself as the AnimatorListener of every ValueAnimator it starts and passes start, end and cancel
 * events to the AnimationStateListener lists kept per animator in stateListeners; the end and
 * cancel events also drop that animator's entry. The isXxxRunning and cancelXxx pairs let the
 * caller query or stop each animation by role, and a role's field stays null until its start
 * method has run.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each animator field holds only the newest animator of its role, and the start methods overwrite
 * it without cancelling the earlier one. An earlier animator that is still running keeps calling
 * its listeners, but the isXxxRunning and cancelXxx methods can no longer reach it.
 */
class HwDotsPageIndicatorAnimation implements Animator.AnimatorListener {
    public static final String TAG = "DotIndicatorAnimation";

    public static final boolean DEBUG = false;

    public static final int DEFAULT_ANIMATOR_COUNT = 2;

    /**
     * Set by startPrimaryAnimation to a fresh 0-to-1 animator; it is null before the first call,
     * which is why every query on it checks for null first.
     */
    public ValueAnimator primaryAnimator;

    public ValueAnimator secondaryAnimator;

    /**
     * Created by startSpringAnimation. Unlike the ValueAnimators, it is never given this class as
     * listener and never entered in stateListeners, so its end is reported only through the end
     * listener added in that method.
     */
    public SpringAnimation springAnimator;

    /**
     * Indexed animators started with forward set to true, keyed by dot index. The map is created
     * lazily by putForwardAnimator, and a new animator for the same index replaces the old entry.
     * Entries stay after their animator ends until removeForwardAnimator drops them.
     */
    public ConcurrentHashMap<Integer, ValueAnimator> forwardAnimators;

    /**
     * Counterpart of forwardAnimators for indexed animations started with forward set to false.
     */
    public ConcurrentHashMap<Integer, ValueAnimator> reverseAnimators;

    public ValueAnimator scaleAnimator;

    /**
     * Holds the latest animator from startRectAnimation with forward set to true; contractAnimator
     * holds the one started with forward set to false.
     */
    public ValueAnimator expandAnimator;

    public ValueAnimator contractAnimator;

    public ValueAnimator translateAnimator;

    public ValueAnimator pathAnimator;

    /**
     * State listeners per animator, filled by addStateListener and read by notifyProgress and the
     * AnimatorListener callbacks. onAnimationEnd and onAnimationCancel remove an animator's entry,
     * so each registration gets at most one final callback.
     */
    public final ConcurrentHashMap<Animator, List<AnimationStateListener>> stateListeners =
            new ConcurrentHashMap<>();

    public HwDotsPageIndicatorAnimation() {
    }

    /**
     * Dispatching interpolation animation progress
     *
     * @param animation The animation owning the listeners
     * @param animator  Interpolation Animator
     * @param value     current progress
     */
    public static void dispatchProgress(HwDotsPageIndicatorAnimation animation, Animator animator, float value) {
        // Static route into notifyProgress, called from the anonymous update listeners of the
        // scale and translate animations.
        animation.notifyProgress(animator, value);
    }

    /**
     * Interpolation between start value and end value
     *
     * @param animation  The animation used for the interpolation
     * @param start      Start value
     * @param end        End value
     * @param multiplier Percentage of start and end
     * @return The value between start and end
     */
    public static float interpolate(HwDotsPageIndicatorAnimation animation, float start, float end, float multiplier) {
        // Delegates to lerp; for example start 10, end 20 and multiplier 0.25 give 12.5.
        return animation.lerp(start, end, multiplier);
    }

    /**
     * Linear interpolation
     *
     * @param start      start
     * @param end        end
     * @param multiplier Percentage of start and end
     * @return A quantity asymptotically changed between the start value and the end value
     */
    public final float lerp(float start, float end, float multiplier) {
        // The multiplier is not clamped. With 1.2 on 10 to 20 the result is 22, so an interpolator
        // that overshoots moves the value past the end value.
        return start + (end - start) * multiplier;
    }

    /**
     * Start the primary dot animation
     *
     * @param options animation options
     */
    public void startPrimaryAnimation(@NonNull Options options) {
        // The 0-to-1 value of this animator is the plain time fraction, because startDotAnimation
        // makes it linear and applies the Options interpolator itself.
        primaryAnimator = ValueAnimator.ofFloat(0f, 1f);
        startDotAnimation(primaryAnimator, options);
    }

    /**
     * Start the secondary dot animation
     *
     * @param options animation options
     */
    public void startSecondaryAnimation(@NonNull Options options) {
        // Same route as the primary animation but stored in secondaryAnimator, so both can run at
        // once and be cancelled on their own.
        secondaryAnimator = ValueAnimator.ofFloat(0f, 1f);
        startDotAnimation(secondaryAnimator, options);
    }

    /**
     * Animate a dot from the start dot state to the end dot state
     *
     * @param animator animator
     * @param options  animation options
     */
    public final void startDotAnimation(@NonNull ValueAnimator animator, @NonNull Options options) {
        DotState start = options.getStartDot();
        DotState end = options.getEndDot();
        // When this check fails, nothing is registered or started. The animator the caller already
        // stored in its field then never runs, so its isXxxRunning method stays false.
        if (!canAnimate(start, end, options.getInterpolator())) {
            return;
        }
        // The object returned by start.copy() is changed on every frame, and that same object is
        // handed to onDotUpdate each time. A listener that keeps the reference sees later frames
        // overwrite it.
        DotState dot = start.copy();
        // The animator runs linearly from 0 to 1 and the Options interpolator is applied by hand
        // in the update listener. One eased fraction then drives color, radius, edges, rect and
        // positions together.
        animator.setInterpolator(new LinearInterpolator());
        // One evaluator is made per animation and reused for every frame's color blend.
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (animator == null) {
                    return;
                }
                float multiplier = (float) animator.getAnimatedValue();
                // For example, if the interpolator maps 0.5 to 0.8, a radius going from 4 to 9 is
                // 4 + 5 * 0.8 = 8 at mid-time.
                float interpolation = options.getInterpolator().getInterpolation(multiplier);

                // Color
                int color = (int) evaluator.evaluate(interpolation, start.getColor(), end.getColor());
                // ArgbEvaluator blends each ARGB channel on its own, so a change in alpha between
                // start and end fades as well.
                dot.setColor(color);
                // Circle radius
                float radius = interpolate(HwDotsPageIndicatorAnimation.this, start.getRadius(), end.getRadius(),
                        interpolation);

                // Left
                float left = interpolate(HwDotsPageIndicatorAnimation.this, start.getLeft(), end.getLeft(),
                        interpolation);

                // Right
                float right = interpolate(HwDotsPageIndicatorAnimation.this, start.getRight(), end.getRight(),
                        interpolation);

                // Top
                float top = interpolate(HwDotsPageIndicatorAnimation.this, start.getTop(), end.getTop(),
                        interpolation);

                // Bottom
                float bottom = interpolate(HwDotsPageIndicatorAnimation.this, start.getBottom(), end.getBottom(),
                        interpolation);

                // Rect
                float rectLeft = interpolate(HwDotsPageIndicatorAnimation.this, start.getRect().left,
                        end.getRect().left, interpolation);
                float rectTop = interpolate(HwDotsPageIndicatorAnimation.this, start.getRect().top,
                        end.getRect().top, interpolation);
                float rectRight = interpolate(HwDotsPageIndicatorAnimation.this, start.getRect().right,
                        end.getRect().right, interpolation);
                float rectBottom = interpolate(HwDotsPageIndicatorAnimation.this, start.getRect().bottom,
                        end.getRect().bottom, interpolation);
                // The rect's four sides are interpolated apart from the edge values but with the
                // same fraction. getRect() is read on both states, which canAnimate has already
                // checked are non-null.
                dot.setRect(rectLeft, rectTop, rectRight, rectBottom);

                // Radius
                dot.setRadius(radius);
                dot.setEdges(left, top, right, bottom);

                // Position
                float[] tempPositions = new float[end.getPositions().length];
                // The loop length comes from end, but canAnimate has required both position arrays
                // to have equal length, so start.getPositions()[i] stays in bounds.
                for (int i = 0; i < end.getPositions().length; i++) {
                    float value = interpolate(HwDotsPageIndicatorAnimation.this, start.getPositions()[i],
                            end.getPositions()[i], interpolation);
                    tempPositions[i] = value;
                }
                // A new positions array is made on every frame. The corners set right after are
                // taken from end unchanged from the first frame on, not interpolated.
                dot.setPositions(tempPositions);

                // Corners
                dot.setCorners(end.getCorners());

                // Without an update listener the animation still runs and still reports state
                // events, but no frame reaches the caller.
                if (options.getUpdateListener() != null) {
                    options.getUpdateListener().onDotUpdate(dot);
                }
            }

        });
        // Adding this class as listener routes the animator's start, end and cancel events into
        // stateListeners. The state listener is registered before start() so that onStart can
        // reach it.
        animator.addListener(this);
        if (options.getStateListener() != null) {
            addStateListener(animator, options.getStateListener());
        }
        // The Builder's duration field is 0 unless setDuration was called.
        animator.setDuration(options.getDuration());
        animator.start();
    }

    /**
     * Start dot moving animation between two paths
     *
     * @param options include duration,startPosition,endPosition...
     */
    public void startPathAnimation(@NonNull Options options) {
        // Unlike the early return in startDotAnimation, this one leaves pathAnimator untouched, so
        // any previous path animator stays in the field.
        if (options.getInterpolator() == null) {
            return;
        }
        final float[] startPositions = options.getStartPositions();
        final float[] endPositions = options.getEndPositions();
        // Both arrays must exist and match in length because each frame reads index i from each of
        // them.
        if (startPositions == null || endPositions == null || startPositions.length != endPositions.length) {
            return;
        }
        pathAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Linear timing here, with the Options interpolator applied per frame, as in
        // startDotAnimation.
        pathAnimator.setInterpolator(new LinearInterpolator());
        pathAnimator.setDuration(options.getDuration());
        pathAnimator.addListener(this);
        if (Options.stateListenerOf(options) != null) {
            addStateListener(pathAnimator, Options.stateListenerOf(options));
        }
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (animator == null) {
                    return;
                }
                float currentValue = (float) animator.getAnimatedValue();
                float interpolationValue = options.getInterpolator().getInterpolation(currentValue);
                // The per-frame formula is the same as lerp: with start 0 and end 40 at an
                // interpolated 0.5, the result is 20. A fresh array is passed to onPathUpdate on
                // every frame.
                float[] tempValues = new float[startPositions.length];
                for (int i = 0; i < startPositions.length; i++) {
                    tempValues[i] =
                            startPositions[i] + interpolationValue * (endPositions[i] - startPositions[i]);
                }
                if (options.getUpdateListener() != null) {
                    options.getUpdateListener().onPathUpdate(tempValues);
                }
            }

        });
        pathAnimator.start();
    }

    /**
     * Start rectangular animation
     *
     * @param forward Forward animation
     * @param options animation options
     */
    public void startRectAnimation(boolean forward, @NonNull Options options) {
        RectF startRect = options.getStartRect();
        RectF endRect = options.getEndRect();
        if (startRect == null || endRect == null || options.getInterpolator() == null) {
            return;
        }
        float left = startRect.left;
        float top = startRect.top;
        float right = startRect.right;
        float bottom = startRect.bottom;
        // Only the heights of the two rectangles drive this animation. The width and horizontal
        // edges of endRect are never read, and the four sides of startRect are captured once as
        // the base for every frame.
        float scaleHeight = bottom - top;
        final float startHeight = scaleHeight;
        float endHeight = endRect.bottom - endRect.top;
        // Unlike the 0-to-1 animators, this one animates the height itself and gives the Options
        // interpolator straight to the animator.
        ValueAnimator animator = ValueAnimator.ofFloat(startHeight, endHeight);
        // forward chooses the field, so expand and contract can be checked and cancelled apart.
        if (forward) {
            expandAnimator = animator;
        } else {
            contractAnimator = animator;
        }
        animator.setInterpolator(options.getInterpolator());
        animator.setDuration(options.getDuration());
        animator.addListener(this);
        if (options.getStateListener() != null) {
            addStateListener(animator, options.getStateListener());
        }
        // One RectF is reused for all frames and passed to onRectUpdate each time, so a listener
        // must copy it to keep a frame's value.
        final RectF rect = new RectF();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (animator == null) {
                    return;
                }
                float animatedValue = (float) animator.getAnimatedValue();
                float heightChange = animatedValue - startHeight;
                // The height growth is split in half between top and bottom, while left and right
                // each move by the full growth, so the width grows twice as fast as the height.
                // Example: start rect 0,0,20,10 toward a height of 20; at value 15 the growth is
                // 5, giving top -2.5, bottom 12.5, left -5 and right 25.
                float scaleChange = heightChange / 2.0f;
                rect.top = top - scaleChange;
                rect.left = left - heightChange;
                rect.right = right + heightChange;
                rect.bottom = bottom + scaleChange;
                if (Options.updateListenerOf(options) != null) {
                    Options.updateListenerOf(options).onRectUpdate(rect);
                }
            }
        });
        animator.start();
    }

    /**
     * Start translate animation
     *
     * @param options animation options
     */
    public void startTranslateAnimation(@NonNull Options options) {
        if (options.getInterpolator() == null) {
            return;
        }
        // A fresh animator on each call. Its linear 0-to-1 value is both the progress sent to
        // state listeners and the input to the Options interpolator.
        translateAnimator = ValueAnimator.ofFloat(0f, 1f);
        translateAnimator.setInterpolator(new LinearInterpolator());
        translateAnimator.setDuration(Options.durationOf(options));
        translateAnimator.addListener(this);
        if (Options.stateListenerOf(options) != null) {
            addStateListener(translateAnimator, Options.stateListenerOf(options));
        }
        final float startOffset = options.getStartOffset();
        final float endOffset = options.getEndOffset();
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (animator == null) {
                    return;
                }
                float currentValue = (float) animator.getAnimatedValue();
                float interpolationValue = options.getInterpolator().getInterpolation(currentValue);
                // temp is the eased offset: with offsets 100 to 200 and an interpolated 0.3, it is
                // 130.
                float temp = startOffset + interpolationValue * (endOffset - startOffset);
                // Progress carries the raw linear fraction, not the interpolated one, so
                // onProgress follows elapsed time while the position may ease.
                dispatchProgress(HwDotsPageIndicatorAnimation.this, animator, currentValue);
                if (options.getUpdateListener() != null) {
                    // false marks the position as coming from the translate animation; the scale
                    // animation passes true.
                    options.getUpdateListener().onPositionUpdate(false, temp);
                }
            }
        });
        translateAnimator.start();
    }

    /**
     * Start the spring animation
     *
     * @param forward Forward animation
     * @param options animation options
     */
    public void startSpringAnimation(boolean forward, @NonNull Options options) {
        // The spring animates a FloatValueHolder that starts at startOffset and settles at
        // endOffset. It has no duration or interpolator, only the damping and stiffness from
        // Options.
        float startOffset = options.getStartOffset();
        FloatValueHolder holder = new FloatValueHolder(startOffset);
        // Replaces springAnimator without cancelling a spring that is still running.
        springAnimator = new SpringAnimation(holder);
        float endOffset = options.getEndOffset();
        springAnimator.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                if (animation == null) {
                    return;
                }
                if (options.getUpdateListener() != null) {
                    // The spring itself never uses forward; it is only passed through so the
                    // listener can tell the direction.
                    options.getUpdateListener().onSpringUpdate(forward, value);
                }
            }
        });

        // Without a state listener no end listener is attached. Because the spring is never in
        // stateListeners, onStart, onCancel and onProgress never fire for it.
        if (options.getStateListener() != null) {
            springAnimator.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    if (animation == null) {
                        return;
                    }
                    // The canceled flag is not checked, so a cancelled spring also reports onEnd.
                    options.getStateListener().onEnd();
                }
            });
        }

        // An Options built without setStiffness carries 0, and SpringForce throws
        // IllegalArgumentException for a stiffness that is not positive. A negative damping ratio
        // is rejected the same way.
        SpringForce force = new SpringForce();
        force.setDampingRatio(options.getDamping())
                .setStiffness(options.getStiffness())
                .setFinalPosition(endOffset);

        springAnimator.setSpring(force);
        springAnimator.start();
    }

    /**
     * Start indexed dot animation from the start radius to the end radius
     *
     * @param index   Dot position
     * @param forward Forward animation
     * @param options animation options
     */
    public void startIndexedAnimation(int index, boolean forward, @NonNull Options options) {
        if (options.getInterpolator() == null) {
            return;
        }
        // Animates between the two radii, and that value goes unchanged to onColorUpdate as its
        // third argument, so it lies in the radius range, not in 0 to 1.
        final float startValue = options.getStartRadius();
        final float endValue = options.getEndRadius();
        final ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        // forward chooses the map. A second animation for the same index and direction replaces
        // the entry, and the older animator keeps running without isForwardRunning or
        // isReverseRunning seeing it.
        if (forward) {
            putForwardAnimator(index, animator);
        } else {
            putReverseAnimator(index, animator);
        }
        animator.setDuration(options.getDuration());
        // Here the interpolator is applied by the animator itself, not inside the update listener.
        animator.setInterpolator(options.getInterpolator());
        animator.addListener(this);
        if (options.getStateListener() != null) {
            addStateListener(animator, options.getStateListener());
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (animator == null) {
                    return;
                }
                float multiplier = (float) animator.getAnimatedValue();
                if (options.getUpdateListener() != null) {
                    options.getUpdateListener().onColorUpdate(forward, index, multiplier);
                }
            }
        });
        animator.start();
    }

    /**
     * Creates the map on first use; put then replaces any animator already stored for this index.
     */
    public final void putForwardAnimator(int index, @NonNull ValueAnimator animator) {
        if (forwardAnimators == null) {
            forwardAnimators = new ConcurrentHashMap<>();
        }
        forwardAnimators.put(index, animator);
    }

    public final void putReverseAnimator(int index, @NonNull ValueAnimator animator) {
        if (reverseAnimators == null) {
            reverseAnimators = new ConcurrentHashMap<>();
        }
        reverseAnimators.put(index, animator);
    }

    /**
     * Start zoom animation
     *
     * @param options animation options
     */
    public void startScaleAnimation(@NonNull Options options) {
        if (options.getInterpolator() == null) {
            return;
        }
        // Fresh on each call, linear from 0 to 1, with the Options interpolator applied per frame.
        scaleAnimator = ValueAnimator.ofFloat(0f, 1f);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.setDuration(options.getDuration());
        scaleAnimator.addListener(this);
        if (options.getStateListener() != null) {
            addStateListener(scaleAnimator, options.getStateListener());
        }
        final float startOffset = options.getStartOffset();
        final float endOffset = options.getEndOffset();
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (animator == null) {
                    return;
                }
                float multiplier = (float) animator.getAnimatedValue();
                // Progress is dispatched before the interpolator runs, so state listeners get the
                // linear fraction while the position below uses the eased one.
                dispatchProgress(HwDotsPageIndicatorAnimation.this, animator, multiplier);
                multiplier = options.getInterpolator().getInterpolation(multiplier);
                // The position is computed only when an update listener is set. For example,
                // offsets 0 to 50 at an eased 0.5 give 25, reported with true to mark the scale
                // animation.
                if (options.getUpdateListener() != null) {
                    float temp = interpolate(HwDotsPageIndicatorAnimation.this, startOffset, endOffset, multiplier);
                    options.getUpdateListener().onPositionUpdate(true, temp);
                }
            }
        });
        scaleAnimator.start();
    }

    /**
     * Clear all AnimationStateListener
     */
    public void clearStateListeners() {
        // Drops every registration. Animators that are still running then end or cancel with no
        // state callback, because the lookups find no entry.
        stateListeners.clear();
    }

    /**
     * Remove the state listeners of the specified animation
     *
     * @param animator The specified animation
     */
    public void unregisterAnimator(@NonNull Animator animator) {
        // Drops the listeners of one animator; the animator itself keeps running.
        stateListeners.remove(animator);
    }

    public final void notifyProgress(Animator animator, float value) {
        // Finds the listeners by scanning the key set for the exact animator instance. An animator
        // with no registrations gets no callback.
        Set<Animator> animators = stateListeners.keySet();
        if (animators == null || animators.size() == 0) {
            return;
        }
        for (Animator temp : animators) {
            if (temp != animator) {
                continue;
            }
            List<AnimationStateListener> listeners = stateListeners.get(temp);
            if (listeners == null || listeners.size() == 0) {
                continue;
            }
            // Every listener registered for this animator gets the value, in the order they were
            // added.
            for (AnimationStateListener listener : listeners) {
                listener.onProgress(value);
            }
        }
    }

    /**
     * Adds a listener to monitor the current animation status.
     *
     * @param animator The specified animation
     * @param listener Listener to be added
     */
    public void addStateListener(@NonNull Animator animator, @NonNull AnimationStateListener listener) {
        // Appends to the existing list or starts a new one, then puts the list back under the
        // animator. Adding the same listener twice stores it twice, so it is then called twice.
        List<AnimationStateListener> list = stateListeners.get(animator);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(listener);
        stateListeners.put(animator, list);
    }

    public boolean isForwardRunning(int index) {
        boolean flag = false;
        if (forwardAnimators != null) {
            ValueAnimator animator = forwardAnimators.get(index);
            // False for an index that was never started or was removed, and for one whose animator
            // has ended or been cancelled.
            flag = animator != null && animator.isRunning();
        }
        return flag;
    }

    public boolean isReverseRunning(int index) {
        boolean flag = false;
        if (reverseAnimators != null) {
            ValueAnimator animator = reverseAnimators.get(index);
            flag = animator != null && animator.isRunning();
        }
        return flag;
    }

    /**
     * Forgets the index without cancelling it, so an animator that is still running goes on
     * sending updates.
     */
    public void removeForwardAnimator(int index) {
        if (forwardAnimators != null) {
            forwardAnimators.remove(index);
        }
    }

    public void removeReverseAnimator(int index) {
        if (reverseAnimators != null) {
            reverseAnimators.remove(index);
        }
    }

    public void cancelForwardAnimator(int index) {
        // Cancels only a running animator. The cancel reaches onAnimationCancel, which removes the
        // animator's state listeners and calls their onCancel, but the map entry stays until
        // removeForwardAnimator.
        if (isForwardRunning(index)) {
            forwardAnimators.get(index).cancel();
        }
    }

    public void cancelReverseAnimator(int index) {
        // Same as cancelForwardAnimator for the reverse map.
        if (isReverseRunning(index)) {
            reverseAnimators.get(index).cancel();
        }
    }


    public boolean isScaleRunning() {
        return scaleAnimator != null && scaleAnimator.isRunning();
    }

    public boolean isSecondaryRunning() {
        return secondaryAnimator != null && secondaryAnimator.isRunning();
    }

    public boolean isPrimaryRunning() {
        return primaryAnimator != null && primaryAnimator.isRunning();
    }

    public boolean isExpandRunning() {
        return expandAnimator != null && expandAnimator.isRunning();
    }

    public boolean isContractRunning() {
        return contractAnimator != null && contractAnimator.isRunning();
    }

    public boolean isSpringRunning() {
        return springAnimator != null && springAnimator.isRunning();
    }

    public boolean isPathRunning() {
        return pathAnimator != null && pathAnimator.isRunning();
    }

    public boolean isTranslateRunning() {
        return translateAnimator != null && translateAnimator.isRunning();
    }

    /**
     * ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd. The cancel step has
     * already removed the entry, so state listeners get onCancel but not onEnd. The other
     * ValueAnimator cancel methods below work the same way.
     */
    public void cancelPrimary() {
        if (isPrimaryRunning()) {
            primaryAnimator.cancel();
        }
    }

    public void cancelSecondary() {
        if (isSecondaryRunning()) {
            secondaryAnimator.cancel();
        }
    }

    public void cancelScale() {
        if (isScaleRunning()) {
            scaleAnimator.cancel();
        }
    }

    /**
     * DynamicAnimation requires cancel to run on the main thread. Cancelling calls the spring's
     * end listener with canceled set to true, which the listener from startSpringAnimation still
     * reports as onEnd.
     */
    public void cancelSpring() {
        if (isSpringRunning()) {
            springAnimator.cancel();
        }
    }

    public void cancelPath() {
        if (isPathRunning()) {
            pathAnimator.cancel();
        }
    }

    public void cancelTranslate() {
        if (isTranslateRunning()) {
            translateAnimator.cancel();
        }
    }

    public void cancelExpand() {
        if (isExpandRunning()) {
            expandAnimator.cancel();
        }
    }

    public void cancelContract() {
        if (isContractRunning()) {
            contractAnimator.cancel();
        }
    }

    /**
     * Check if can animate
     *
     * @param start        start dot state
     * @param end          end dot state
     * @param interpolator time interpolator
     * @return true if can animate, otherwise false
     */
    public final boolean canAnimate(DotState start, DotState end, TimeInterpolator interpolator) {
        // Color, radius and edges are primitives and need no check. Only the objects read on every
        // frame are checked: both rects and both position arrays, and the arrays must have equal
        // length. For example, positions of length 3 and 4 make startDotAnimation return without
        // starting.
        return start != null && end != null && interpolator != null && start.getRect() != null
                && end.getRect() != null
                && (end.getPositions() != null && start.getPositions() != null)
                && end.getPositions().length == start.getPositions().length;
    }

    /**
     * Immutable snapshot of a Builder. The arrays and RectF objects are kept by reference, and a
     * running path animation reads its position arrays on every frame, so editing them after
     * build() changes later path frames.
     */
    public static class Options {
        public final float endRadius;

        public final float startRadius;

        public final DotState startDot;

        public final DotState endDot;

        public final float[] startPositions;

        public final float[] endPositions;

        public final float startOffset;

        public final float endOffset;

        public final RectF startRect;

        public final RectF endRect;

        public final float stiffness;

        public final float damping;

        public final long duration;

        public final AnimationStateListener stateListener;

        public final AnimationUpdateListener updateListener;

        public final TimeInterpolator interpolator;

        public Options(@NonNull Builder builder) {
            startDot = builder.getStartDot();
            endDot = builder.getEndDot();
            startRadius = builder.getStartRadius();
            endRadius = builder.getEndRadius();
            startPositions = builder.getStartPositions();
            endPositions = builder.getEndPositions();
            startOffset = builder.getStartOffset();
            endOffset = builder.getEndOffset();
            startRect = builder.getStartRect();
            endRect = builder.getEndRect();
            stiffness = builder.getStiffness();
            damping = builder.getDamping();
            duration = builder.getDuration();
            interpolator = builder.getInterpolator();
            updateListener = builder.getUpdateListener();
            stateListener = builder.getStateListener();
        }

        /**
         * Static accessors that return the same fields as the instance getters.
         */
        public static long durationOf(Options options) {
            return options.duration;
        }

        public static AnimationStateListener stateListenerOf(Options options) {
            return options.stateListener;
        }

        public static AnimationUpdateListener updateListenerOf(Options options) {
            return options.updateListener;
        }

        public float getEndRadius() {
            return endRadius;
        }

        public TimeInterpolator getInterpolator() {
            return interpolator;
        }

        public float getStartRadius() {
            return startRadius;
        }

        public DotState getStartDot() {
            return startDot;
        }

        public DotState getEndDot() {
            return endDot;
        }

        public float[] getStartPositions() {
            return startPositions;
        }

        public float[] getEndPositions() {
            return endPositions;
        }

        public float getStartOffset() {
            return startOffset;
        }

        public float getEndOffset() {
            return endOffset;
        }

        public RectF getStartRect() {
            return startRect;
        }

        public RectF getEndRect() {
            return endRect;
        }

        public float getStiffness() {
            return stiffness;
        }

        public float getDamping() {
            return damping;
        }

        public long getDuration() {
            return duration;
        }

        public AnimationStateListener getStateListener() {
            return stateListener;
        }

        public AnimationUpdateListener getUpdateListener() {
            return updateListener;
        }

        /**
         * Any field that is never set keeps its Java default: 0 for numbers, including duration,
         * and null for objects. Each start method reads only the fields it needs. Every start
         * method except startSpringAnimation returns without animating when the interpolator is
         * null.
         */
        public static class Builder {
            public DotState startDot;

            public DotState endDot;

            public float startRadius;

            public float endRadius;

            public float[] startPositions;

            public float[] endPositions;

            public float startOffset;

            public float endOffset;

            public RectF startRect;

            public RectF endRect;

            public float stiffness;

            public float damping;

            public long duration;

            public TimeInterpolator interpolator;

            public AnimationUpdateListener updateListener;

            public AnimationStateListener stateListener;

            public Builder() {
            }

            public DotState getStartDot() {
                return startDot;
            }

            public Builder setAnimationStateListener(AnimationStateListener stateListener) {
                this.stateListener = stateListener;
                return this;
            }

            public AnimationStateListener getStateListener() {
                return stateListener;
            }

            public Builder setAnimationUpdateListener(AnimationUpdateListener update) {
                this.updateListener = update;
                return this;
            }

            public AnimationUpdateListener getUpdateListener() {
                return updateListener;
            }

            public Builder setStartDot(@NonNull DotState startDot) {
                this.startDot = startDot;
                return this;
            }

            public DotState getEndDot() {
                return endDot;
            }

            public Builder setEndDot(@NonNull DotState endDot) {
                this.endDot = endDot;
                return this;
            }

            public float getStartRadius() {
                return startRadius;
            }

            /**
             * FloatRange is a lint annotation only; no range is checked when the value is stored.
             */
            public Builder setStartRadius(@FloatRange(from = 0.0)float startRadius) {
                this.startRadius = startRadius;
                return this;
            }

            public float getEndRadius() {
                return endRadius;
            }

            public Builder setEndRadius(@FloatRange(from = 0.0) float endRadius) {
                this.endRadius = endRadius;
                return this;
            }

            public float[] getStartPositions() {
                return startPositions;
            }

            public Builder setStartPositions(@NonNull float[] startPositions) {
                this.startPositions = startPositions;
                return this;
            }

            public float[] getEndPositions() {
                return endPositions;
            }

            public Builder setEndPositions(@NonNull float[] endPositions) {
                this.endPositions = endPositions;
                return this;
            }

            public float getStartOffset() {
                return startOffset;
            }

            public Builder setStartOffset(@FloatRange(from = 0.0) float startOffset) {
                this.startOffset = startOffset;
                return this;
            }

            public float getEndOffset() {
                return endOffset;
            }

            public Builder setEndOffset(@FloatRange(from = 0.0) float endOffset) {
                this.endOffset = endOffset;
                return this;
            }

            public RectF getStartRect() {
                return startRect;
            }

            public Builder setStartRect(@NonNull RectF startRect) {
                this.startRect = startRect;
                return this;
            }

            public RectF getEndRect() {
                return endRect;
            }

            public Builder setEndRect(@NonNull RectF endRect) {
                this.endRect = endRect;
                return this;
            }

            public float getStiffness() {
                return stiffness;
            }

            public Builder setStiffness(@FloatRange(from = 0.0, fromInclusive = false) float stiffness) {
                this.stiffness = stiffness;
                return this;
            }

            public float getDamping() {
                return damping;
            }

            public Builder setDamping(@FloatRange(from = 0.0) float damping) {
                this.damping = damping;
                return this;
            }

            public long getDuration() {
                return duration;
            }

            /**
             * No range check here. A negative value reaches ValueAnimator.setDuration in the start
             * methods, and that method throws IllegalArgumentException.
             */
            public Builder setDuration(long duration) {
                this.duration = duration;
                return this;
            }

            public TimeInterpolator getInterpolator() {
                return interpolator;
            }

            public Builder setInterpolator(@NonNull TimeInterpolator interpolator) {
                this.interpolator = interpolator;
                return this;
            }

            /**
             * Can be called more than once. Each Options copies the builder's field values at the
             * time of the call.
             */
            public Options build() {
                return new Options(this);
            }
        }
    }

    /**
     * Frame callbacks. Each start method calls exactly one of these methods, and only when an
     * update listener was set.
     */
    public interface AnimationUpdateListener {
        /**
         * Called with the interpolated dot state
         *
         * @param dot Relate to DotState
         */
        void onDotUpdate(DotState dot);

        /**
         * Called with the current value of an indexed dot animation
         *
         * @param forward True indicates a forward animation
         * @param index   Dot index
         * @param radius  Current animated value
         */
        void onColorUpdate(boolean forward, int index, float radius);

        /**
         * Called with the current position of the scale or translate animation
         *
         * @param multiplier True for the scale animation, false for the translate animation
         * @param position   Current position
         */
        void onPositionUpdate(boolean multiplier, float position);

        /**
         * Called with the current rectangle of the rectangular animation
         *
         * @param rect Relate to RectF
         */
        void onRectUpdate(RectF rect);

        /**
         * Called with the current positions of the path animation
         *
         * @param positions Interpolated positions
         */
        void onPathUpdate(float[] positions);

        /**
         * Trigger callbacks to update the spring animation
         *
         * @param forward      True indicates forward animation
         * @param desPositions spring animation from start to end current value
         */
        void onSpringUpdate(boolean forward, float desPositions);
    }

    /**
     * Every callback is a no-op by default, so a subclass overrides only the events it needs.
     * onStart, onEnd and onCancel arrive through this class's AnimatorListener methods, onProgress
     * comes only from the scale and translate animations, and the spring can send only onEnd.
     */
    public abstract static class AnimationStateListener {
        public void onEnd() {
            return;
        }

        public void onCancel() {
            return;
        }

        public void onStart() {
            return;
        }

        public void onProgress(float progress) {
            return;
        }
    }

    /**
     * Null until startPrimaryAnimation runs; the animator returned may already have ended.
     */
    @Nullable
    public Animator getPrimaryAnimator() {
        return primaryAnimator;
    }

    @Nullable
    public Animator getSecondaryAnimator() {
        return secondaryAnimator;
    }

    @Nullable
    public Animator getExpandAnimator() {
        return expandAnimator;
    }

    @Nullable
    public Animator getContractAnimator() {
        return contractAnimator;
    }

    @Nullable
    public Animator getScaleAnimator() {
        return scaleAnimator;
    }

    @Nullable
    public Animator getPathAnimator() {
        return pathAnimator;
    }

    @Nullable
    public SpringAnimation getSpringAnimation() {
        return springAnimator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Calls onStart for the listeners of this animator and keeps the entry, so later progress,
        // end and cancel events can still reach them.
        Set<Animator> animators = stateListeners.keySet();
        if (animators == null || animators.size() == 0) {
            return;
        }
        for (Animator item : animators) {
            if (item != animator) {
                continue;
            }
            List<AnimationStateListener> listeners = stateListeners.get(item);
            if (listeners == null || listeners.size() == 0) {
                continue;
            }
            for (AnimationStateListener listener : listeners) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Set<Animator> animators = stateListeners.keySet();
        if (animators == null || animators.size() == 0) {
            return;
        }
        for (Animator item : animators) {
            if (item != animator) {
                continue;
            }
            // remove both fetches and drops the entry, so each registration gets onEnd at most
            // once, and never after onCancel has already removed it.
            List<AnimationStateListener> listeners = stateListeners.remove(item);
            if (listeners == null || listeners.size() == 0) {
                continue;
            }
            for (AnimationStateListener listener : listeners) {
                listener.onEnd();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Set<Animator> animators = stateListeners.keySet();
        if (animators == null || animators.size() == 0) {
            return;
        }
        for (Animator item : animators) {
            if (item != animator) {
                continue;
            }
            // Removing the entry here is why the onAnimationEnd that ValueAnimator sends right
            // after a cancel finds no listeners.
            List<AnimationStateListener> listeners = stateListeners.remove(item);
            if (listeners == null || listeners.size() == 0) {
                continue;
            }
            for (AnimationStateListener listener : listeners) {
                listener.onCancel();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // Repeat events are not passed on to state listeners.
        return;
    }
}
