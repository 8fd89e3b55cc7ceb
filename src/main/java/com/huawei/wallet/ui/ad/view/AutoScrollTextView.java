/*
 * A TextSwitcher that changes its text by rolling the old and new views about their horizontal
 * centre line, like a drum. The constructor builds four Rotate3dAnimation objects once and
 * installs the forward pair; applyForwardAnimations or applyBackwardAnimations should be called
 * before the next text change to pick the direction. Each animation interpolates an X-axis
 * rotation and, at the same time, shifts the view vertically by up to half the switcher's height.
 * The entering view ends in place, and the leaving view moves away by half the height.
 */
package com.huawei.wallet.ui.ad.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;

/**
 * AutoScrollTextView
 *
 */
public class AutoScrollTextView extends TextSwitcher {
    public static final String TAG = "AutoScrollTextView";

    /**
     * The four animations are created once and later compared by identity in the apply methods, so
     * replacing these fields makes the next apply call reinstall its pair.
     */
    public Rotate3dAnimation inForwardAnimation;

    public Rotate3dAnimation outForwardAnimation;

    public Rotate3dAnimation inBackwardAnimation;

    public Rotate3dAnimation outBackwardAnimation;

    /**
     * AutoScrollTextView
     *
     * @param context context
     */
    public AutoScrollTextView(Context context) {

        // Delegating here means both constructors run initAnimations.
        this(context, null);
    }

    /**
     * AutoScrollTextView
     *
     * @param context context
     * @param attrs   AttributeSet
     */
    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    /**
     * 300 ms with an accelerating curve; fill-after is off, so a view returns to its untransformed
     * state when its animation ends.
     */
    public final Rotate3dAnimation createRotateAnimation(float fromDegrees, float toDegrees, boolean isEnter,
            boolean isForward) {
        Rotate3dAnimation animation = new Rotate3dAnimation(fromDegrees, toDegrees, isEnter, isForward);
        animation.setDuration(300);
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    public final void initAnimations() {
        // Forward enters from -90 to 0 degrees and leaves from 0 to 90; backward mirrors both
        // angles.
        inForwardAnimation = createRotateAnimation(-90, 0, true, true);

        outForwardAnimation = createRotateAnimation(0, 90, false, true);

        inBackwardAnimation = createRotateAnimation(90, 0, true, false);

        outBackwardAnimation = createRotateAnimation(0, -90, false, false);

        setInAnimation(inForwardAnimation);
        setOutAnimation(outForwardAnimation);
    }

    /**
     * applyForwardAnimations
     */
    public void applyForwardAnimations() {
        // The identity checks skip setInAnimation and setOutAnimation when the wanted pair is
        // already installed.
        if (getInAnimation() != inForwardAnimation) {
            setInAnimation(inForwardAnimation);
        }

        if (getOutAnimation() != outForwardAnimation) {
            setOutAnimation(outForwardAnimation);
        }
    }

    /**
     * applyBackwardAnimations
     */
    public void applyBackwardAnimations() {
        if (getInAnimation() != inBackwardAnimation) {
            setInAnimation(inBackwardAnimation);
        }

        if (getOutAnimation() != outBackwardAnimation) {
            setOutAnimation(outBackwardAnimation);
        }
    }

    /**
     * Rotate3dAnimation
     *
     */
    public class Rotate3dAnimation extends Animation {
        /**
         * The rotation range, whether this animation moves a view in or out, and the direction
         * that sets the sign of the vertical offset.
         */
        public final float fromDegree;
        public final float toDegree;
        public final boolean isEnter;
        public final boolean forward;

        /**
         * Dividing by 2 puts the pivot at the centre, e.g. a 48 px tall switcher gives centerY 24.
         */
        public float pivotDivisor = 2.0f;
        public float centerX;
        public float centerY;
        /**
         * Created in initialize, which the animation framework calls before any
         * applyTransformation.
         */
        public Camera camera;

        /**
         * Rotate3dAnimation
         *
         * @param fromDegree float
         * @param toDegree   float
         * @param isEnter    boolean
         * @param forward    boolean
         */
        public Rotate3dAnimation(float fromDegree, float toDegree, boolean isEnter, boolean forward) {
            this.fromDegree = fromDegree;
            this.toDegree = toDegree;
            this.isEnter = isEnter;
            this.forward = forward;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear interpolation over the already accelerated time, e.g. from -90 to 0 at
            // interpolatedTime 0.5 gives -45 degrees.
            float degrees = fromDegree + (toDegree - fromDegree) * interpolatedTime;
            float cx = centerX;
            float cy = centerY;
            Camera camera = this.camera;

            final int rotateDirection = forward ? 1 : -1;

            final Matrix matrix = transformation.getMatrix();

            // save and restore keep the camera state from building up across frames.
            camera.save();

            if (isEnter) {
                // Entering offset runs from -centerY to 0: with centerY 24 going forward, t=0
                // gives -24 and t=1 gives 0, so the view lands in place.
                camera.translate(0, rotateDirection * centerY * (interpolatedTime - 1), 0);
            } else {
                // Leaving offset runs from 0 to centerY, e.g. 0 to 24 going forward, and is
                // negated going backward.
                camera.translate(0, rotateDirection * centerY * interpolatedTime, 0);
            }

            camera.rotateX(degrees);

            // Camera transformation applied to the matrix
            camera.getMatrix(matrix);
            camera.restore();

            // Center of rotation
            matrix.preTranslate(-cx, -cy);
            matrix.postTranslate(cx, cy);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // Because this class is inner and Animation has no getHeight or getWidth, these calls
            // read the enclosing switcher's size, not the width and height passed to initialize.
            centerY = getHeight() / pivotDivisor;
            centerX = getWidth() / pivotDivisor;
        }
    }
}
