package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * A kind of animation for the dots page indicator.
 */
public class HwWatchDotsPageIndicatorAnimation implements Animator.AnimatorListener {

    /**
     * END_VALUE and START_VALUE bound every ValueAnimator made here, so the raw animated value is
     * always a fraction from 0 to 1 before the options interpolator reshapes it.
     */
    public static final float END_VALUE = 1.0f;

    public static final float START_VALUE = 0.0f;

    public ValueAnimator forwardAnimator;

    public ValueAnimator reverseAnimator;

    public SpringAnimation springAnimator;

    /**
     * Linear blend. A fraction of 0 gives start and 1 gives stop; lerp(2, 10, 0.25) is 4.
     * Fractions outside 0..1 are not clamped and carry the result past either end.
     */
    public final float lerp(float start, float stop, float fraction) {
        return start + fraction * (stop - start);
    }

    /**
     * Starts nothing if the animator or options are null, if either options snapshot or the
     * interpolator is missing, or if the two dot scale arrays differ in length. Each call adds a
     * new update listener, and this class as listener, to the animator it is given.
     */
    public final void startAnimator(ValueAnimator animator, Options options) {
        if (animator == null || options == null) {
            return;
        }
        final HwWatchDotsPageIndicatorOptions startValue = options.getStartOptions();
        final HwWatchDotsPageIndicatorOptions endValue = options.getEndOptions();
        TimeInterpolator interpolator = options.getInterpolator();
        if (areCompatible(startValue, endValue, interpolator) == false) {
            return;
        }

        // One working copy is changed on every frame and handed to the listener. copy() shares the
        // coordinate and dot scale arrays with the start options, which is why applyInterpolation
        // installs a new dot scale array instead of writing into the shared one.
        final HwWatchDotsPageIndicatorOptions value = startValue.copy();
        // The animator runs linearly so its animated value is the plain elapsed fraction, and the
        // options easing is applied once, in applyInterpolation. Keeping the ValueAnimator default
        // interpolator here would ease the motion twice.
        animator.setInterpolator(new LinearInterpolator());
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                HwWatchDotsPageIndicatorAnimation.this.applyInterpolation(animation, options, value, evaluator);
            }
        });
        // The listener callbacks of this class are empty, so this registration only has an effect
        // where they are overridden.
        animator.addListener(this);
        // A Builder whose duration was never set yields 0, and the animation jumps straight to its
        // end values.
        animator.setDuration(options.getDuration());
        animator.start();
    }

    /**
     * Runs once per frame. It needs a float animator and what startAnimator checks: non-null start
     * and end options, a non-null interpolator and dot scale arrays of equal length. Calling it
     * directly without these can throw.
     */
    public final void applyInterpolation(@NonNull ValueAnimator animator, @NonNull Options options,
            @NonNull HwWatchDotsPageIndicatorOptions value, @NonNull ArgbEvaluator evaluator) {
        final HwWatchDotsPageIndicatorOptions startValue = options.getStartOptions();
        final HwWatchDotsPageIndicatorOptions endValue = options.getEndOptions();
        float animatedValue = (Float) animator.getAnimatedValue();
        // Interpolators that overshoot return values outside 0..1. The widths and radii then go
        // past their end values, because lerp does not clamp.
        float v = options.getInterpolator().getInterpolation(animatedValue);
        value.setDotColor((int) evaluator.evaluate(v, startValue.getDotColor(),
                endValue.getDotColor()));
        value.setDotWidth(lerp(startValue.getDotWidth(), endValue.getDotWidth(), v));
        value.setActiveWidth(lerp(startValue.getActiveWidth(), endValue.getActiveWidth(), v));
        value.setInactiveWidth(lerp(startValue.getInactiveWidth(), endValue.getInactiveWidth(), v));
        float startRadius = lerp(startValue.getStartRadius(), endValue.getStartRadius(), v);
        float radiusBase = lerp(startValue.getRadiusBase(), endValue.getRadiusBase(), v);
        float endRadius = lerp(startValue.getEndRadius(), endValue.getEndRadius(), v);
        value.setStartRadius(startRadius);
        value.setRadiusBase(radiusBase);
        value.setEndRadius(endRadius);
        value.setInnerWidth(lerp(startValue.getInnerWidth(), endValue.getInnerWidth(), v));
        float[] dotScaleEnd = endValue.getDotScales();
        float[] dotScales = new float[dotScaleEnd.length];
        // The bound uses the end array, which areCompatible has matched in length to the start
        // array. Example: start {1.0, 0.5} and end {0.5, 1.0} at v = 0.5 give {0.75, 0.75}.
        for (int i = 0; i < endValue.getDotScales().length; i++) {
            dotScales[i] = lerp(startValue.getDotScales()[i], endValue.getDotScales()[i], v);
        }
        // A new array on every frame keeps the start options' own dot scales unchanged from frame
        // to frame.
        value.setDotScales(dotScales);
        // The listener gets the same changed object on every frame, not a new snapshot. A listener
        // that keeps a reference sees later frames' values.
        if (options.getListener() != null) {
            options.getListener().onOptionsUpdate(value);
        }
    }

    /**
     * Only the null checks and the dot scale length are compared; any color, width or radius is
     * accepted. Returns false when either dot scale array is null.
     */
    public final boolean areCompatible(HwWatchDotsPageIndicatorOptions startValue,
            HwWatchDotsPageIndicatorOptions endValue, TimeInterpolator interpolator) {
        if (startValue == null || endValue == null || interpolator == null) {
            return false;
        }

        float[] dotScaleEnd = endValue.getDotScales();
        float[] dotScaleStart = startValue.getDotScales();
        return dotScaleEnd != null && dotScaleStart != null && dotScaleEnd.length == dotScaleStart.length;
    }

    /**
     * starts a reverse animation.
     *
     * @param options the options
     */
    public void startReverse(Options options) {
        if (options == null) {
            return;
        }
        // Same 0 to 1 range as startForward. The two differ only in the field that holds the
        // animator, so any difference in direction comes from the start and end options passed in.
        float start = START_VALUE;
        float end = END_VALUE;
        // A reverse animator that is still running is not cancelled here. After this assignment it
        // can no longer be reached through cancelReverse or isReverseRunning.
        reverseAnimator = ValueAnimator.ofFloat(start, end);
        startAnimator(reverseAnimator, options);
    }

    /**
     * starts a spring animation.
     *
     * @param settling flag passed on to the listener with every update
     * @param options the options
     */
    public void startSpring(final boolean settling, @NonNull final Options options) {
        // The null check still guards callers that ignore the annotation. Only the start value,
        // end value, damping ratio, stiffness and listener are read here; duration, interpolator
        // and the options snapshots play no part.
        if (options == null) {
            return;
        }
        float values = options.getStartValue();
        // The spring drives a plain float holder, not a view property. Its value reaches the
        // indicator only through onSpringUpdate.
        final FloatValueHolder holder = new FloatValueHolder(values);
        springAnimator = new SpringAnimation(holder);
        springAnimator.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                if (animation == null) {
                    return;
                }
                // The listener is looked up on each frame; without one the spring runs with no
                // visible effect.
                if (options.getListener() != null) {
                    options.getListener().onSpringUpdate(settling, value);
                }
            }
        });
        SpringForce springForce = new SpringForce();
        float finalv = options.getEndValue();
        // SpringForce rejects a stiffness of 0 or less, and a negative damping ratio, with
        // IllegalArgumentException. A Builder whose stiffness is left at the default 0 therefore
        // makes this call throw.
        springForce.setDampingRatio(options.getDampingRatio()).setStiffness(options.getStiffness())
                .setFinalPosition(finalv);
        springAnimator.setSpring(springForce);
        // SpringAnimation must be started on the main thread.
        springAnimator.start();
    }

    /**
     * starts a forward animation.
     *
     * @param options the options
     */
    public void startForward(Options options) {
        if (options == null) {
            return;
        }
        forwardAnimator = ValueAnimator.ofFloat(START_VALUE, END_VALUE);
        startAnimator(forwardAnimator, options);
    }

    /**
     * to know whether reverse animation running
     *
     * @return true if reverse animation is running otherwise false
     */
    public boolean isReverseRunning() {
        // The field is null until startReverse first runs, so this returns false before any
        // reverse animation has been made.
        return reverseAnimator != null && reverseAnimator.isRunning();
    }

    /**
     * to know whether spring animation running
     *
     * @return true if spring animation is running otherwise false
     */
    public boolean isSpringRunning() {
        return springAnimator != null && springAnimator.isRunning();
    }

    /**
     * to know whether forward animation running
     *
     * @return true if forward animation is running otherwise false
     */
    public boolean isForwardRunning() {
        return forwardAnimator != null && forwardAnimator.isRunning();
    }

    /**
     * cancels reverse animation
     */
    public void cancelReverse() {
        // isReverseRunning already covers null. cancel is sent only to a running animator, which
        // then reports onAnimationCancel and onAnimationEnd to this class.
        if (isReverseRunning() && reverseAnimator != null) {
            reverseAnimator.cancel();
        }
    }

    /**
     * cancels spring animation
     */
    public void cancelSpring() {
        if (isSpringRunning() && springAnimator != null) {
            springAnimator.cancel();
        }
    }

    /**
     * cancels forward animation
     */
    public void cancelForward() {
        if (isForwardRunning() && forwardAnimator != null) {
            forwardAnimator.cancel();
        }
    }

    /**
     * on animation start
     *
     * @param animation animation
     */
    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * on animation end
     *
     * @param animation animation
     */
    @Override
    public void onAnimationEnd(Animator animation) {

    }

    /**
     * on animation repeat
     *
     * @param animation animation
     */
    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * on animation cancel
     *
     * @param animation animation
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    /**
     * Options for the animation, created by its Builder
     */
    public static class Options {

        /**
         * Fixed snapshot of a Builder taken at build(). Arrays and option objects are stored by
         * reference, so later changes made to them through the Builder or elsewhere show up here.
         */
        public final float dampingRatio;

        public final long duration;

        public final HwWatchDotsPageIndicatorOptions endOptions;

        public final HwWatchDotsPageIndicatorOptions startOptions;

        public final TimeInterpolator interpolator;

        public final float stiffness;

        public final float startSize;

        public final float endSize;

        public final float[] startRadii;

        public final float[] endRadii;

        public final float startValue;

        public final float endValue;

        public final AnimationUpdateListener listener;

        /**
         * Options constructor
         *
         * @param builder builder
         */
        public Options(@NonNull Builder builder) {
            this.startOptions = builder.getStartOptions();
            this.endOptions = builder.getEndOptions();
            this.startSize = builder.getStartSize();
            this.endSize = builder.getEndSize();
            this.startRadii = builder.getStartRadii();
            this.endRadii = builder.getEndRadii();
            this.startValue = builder.getStartValue();
            this.endValue = builder.getEndValue();
            this.stiffness = builder.getStiffness();
            this.dampingRatio = builder.getDampingRatio();
            this.duration = builder.getDuration();
            this.interpolator = builder.getInterpolator();
            this.listener = builder.getListener();
        }

        /**
         * gets the time interpolator
         *
         * @return interpolator
         */
        public TimeInterpolator getInterpolator() {
            return interpolator;
        }

        /**
         * gets the start options
         *
         * @return start options
         */
        public HwWatchDotsPageIndicatorOptions getStartOptions() {
            return startOptions;
        }

        /**
         * gets the start value
         *
         * @return start value
         */
        public float getStartValue() {
            return startValue;
        }

        /**
         * gets the end options
         *
         * @return end options
         */
        public HwWatchDotsPageIndicatorOptions getEndOptions() {
            return endOptions;
        }

        /**
         * gets the end value
         *
         * @return end value
         */
        public float getEndValue() {
            return endValue;
        }

        /**
         * gets the animation update listener
         *
         * @return animation update listener
         */
        public AnimationUpdateListener getListener() {
            return listener;
        }

        /**
         * gets the damping ratio
         *
         * @return damping ratio
         */
        public float getDampingRatio() {
            return dampingRatio;
        }

        /**
         * gets the duration
         *
         * @return duration
         */
        public long getDuration() {
            return duration;
        }

        /**
         * gets the stiffness
         *
         * @return stiffness
         */
        public float getStiffness() {
            return stiffness;
        }

        /**
         * A builder for Options
         */
        public static class Builder {

            /**
             * Unset fields keep Java defaults: 0 for numbers and null for references. build()
             * validates nothing. Missing start or end options, or a missing interpolator, make
             * startAnimator return silently, and a zero stiffness makes startSpring throw.
             */
            public float dampingRatio;

            public long duration;

            public HwWatchDotsPageIndicatorOptions endOptions;

            public TimeInterpolator interpolator;

            public HwWatchDotsPageIndicatorOptions startOptions;

            public AnimationUpdateListener listener;

            public float stiffness;

            public float startSize;

            public float endSize;

            public float[] startRadii;

            public float[] endRadii;

            public float startValue;

            public float endValue;

            /**
             * builds the options
             *
             * @return options
             */
            public Options build() {
                return new Options(this);
            }

            /**
             * gets the damping ratio
             *
             * @return damping ratio
             */
            public float getDampingRatio() {
                return dampingRatio;
            }

            /**
             * gets the duration
             *
             * @return duration
             */
            public long getDuration() {
                return duration;
            }

            /**
             * gets the end options
             *
             * @return end options
             */
            public HwWatchDotsPageIndicatorOptions getEndOptions() {
                return endOptions;
            }

            /**
             * gets the time interpolator
             *
             * @return interpolator
             */
            public TimeInterpolator getInterpolator() {
                return interpolator;
            }

            /**
             * gets the start radii
             *
             * @return start radii
             */
            public float[] getStartRadii() {
                return startRadii;
            }

            /**
             * gets the start options
             *
             * @return start options
             */
            public HwWatchDotsPageIndicatorOptions getStartOptions() {
                return startOptions;
            }

            /**
             * gets the start value
             *
             * @return start value
             */
            public float getStartValue() {
                return startValue;
            }

            /**
             * gets the start size
             *
             * @return start size
             */
            public float getStartSize() {
                return startSize;
            }

            /**
             * gets the stiffness
             *
             * @return stiffness
             */
            public float getStiffness() {
                return stiffness;
            }

            /**
             * gets the end radii
             *
             * @return end radii
             */
            public float[] getEndRadii() {
                return endRadii;
            }

            /**
             * gets the end value
             *
             * @return end value
             */
            public float getEndValue() {
                return endValue;
            }

            /**
             * gets the end size
             *
             * @return end size
             */
            public float getEndSize() {
                return endSize;
            }

            /**
             * gets the animation update listener
             *
             * @return animation update listener
             */
            public AnimationUpdateListener getListener() {
                return listener;
            }

            /**
             * sets the damping ratio
             *
             * @param dampingRatio damping ratio
             * @return builder
             */
            public Builder setDampingRatio(@FloatRange(from = 0.f) float dampingRatio) {
                // FloatRange is a lint hint only. Values below 0 are stored as given and only
                // rejected later by SpringForce.
                this.dampingRatio = dampingRatio;
                return this;
            }

            /**
             * sets the duration
             *
             * @param duration duration
             * @return builder
             */
            public Builder setDuration(long duration) {
                this.duration = duration;
                return this;
            }

            /**
             * sets the end options
             *
             * @param endOptions end options
             * @return builder
             */
            public Builder setEndOptions(@NonNull HwWatchDotsPageIndicatorOptions endOptions) {
                this.endOptions = endOptions;
                return this;
            }

            /**
             * sets the time interpolator
             *
             * @param interpolator interpolator
             * @return builder
             */
            public Builder setInterpolator(@NonNull TimeInterpolator interpolator) {
                this.interpolator = interpolator;
                return this;
            }

            /**
             * sets the start options
             *
             * @param values start options
             * @return builder
             */
            public Builder setStartOptions(@NonNull HwWatchDotsPageIndicatorOptions values) {
                this.startOptions = values;
                return this;
            }

            /**
             * sets the start value
             *
             * @param startValue start value
             * @return builder
             */
            public Builder setStartValue(float startValue) {
                this.startValue = startValue;
                return this;
            }

            /**
             * sets the stiffness
             *
             * @param stiffness stiffness
             * @return builder
             */
            public Builder setStiffness(@FloatRange(from = 0.f, fromInclusive = false) float stiffness) {
                // Must be above 0 for startSpring; the annotation does not enforce this at run
                // time.
                this.stiffness = stiffness;
                return this;
            }

            /**
             * sets the end radii
             *
             * @param radii end radii
             * @return builder
             */
            public Builder setEndRadii(@NonNull float[] radii) {
                this.endRadii = radii;
                return this;
            }

            /**
             * sets the end value
             *
             * @param endValue end value
             * @return builder
             */
            public Builder setEndValue(float endValue) {
                this.endValue = endValue;
                return this;
            }

            /**
             * sets the end size
             *
             * @param size end size
             * @return builder
             */
            public Builder setEndSize(@FloatRange(from = 0.f) float size) {
                this.endSize = size;
                return this;
            }

            /**
             * sets the animation update listener
             *
             * @param listener animation update listener
             * @return builder
             */
            public Builder setListener(AnimationUpdateListener listener) {
                this.listener = listener;
                return this;
            }
        }
    }

    /**
     * An object responsible for any animate value changes.
     */
    public interface AnimationUpdateListener {

        /**
         * on options update
         *
         * @param options the updated options
         */
        void onOptionsUpdate(HwWatchDotsPageIndicatorOptions options);

        /**
         * on spring update
         *
         * @param settling the flag given when the spring animation was started
         * @param value the value
         */
        void onSpringUpdate(boolean settling, float value);
    }
}
