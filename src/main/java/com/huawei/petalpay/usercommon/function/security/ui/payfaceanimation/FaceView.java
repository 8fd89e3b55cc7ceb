/*
 * Shows one of three face states in an ImageView and animates the moves between them. The view
 * starts on the idle image. FACE_DETECTED swaps in the circular CustomFaceDetectedDrawable and
 * plays it. FACE_NOT_DETECTD plays the detecting drawable; when that ends the view shakes and then
 * goes back to idle. FACE_RESET_TO_IDLE only restores the idle image. A request is dropped while
 * any of the three animations runs, and exitAnimation stops all of them. The one shake Animation
 * is shared: each not-detected run replaces its listener so that the caller's listener fires at
 * the very end.
 */
package com.huawei.petalpay.usercommon.function.security.ui.payfaceanimation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;

/**
 * FaceView，用于显示和加载人脸View图片
 *
 */
@SuppressLint("AppCompatCustomView")
public class FaceView extends ImageView {
    /**
     * These are the type values startAnimation acts on; any other value falls through to the empty
     * default branch.
     */
    public static final int FACE_NOT_DETECTD = 2;
    public static final int FACE_DETECTED = 1;
    public static final int FACE_RESET_TO_IDLE = 3;

    private static final String TAG = "FaceView";

    /**
     * Created with the application context rather than the view's own context.
     */
    private CustomFaceDetectedDrawable mCustomFaceDetectedDrawable;
    /**
     * Chains the end of the detecting drawable to the start of the shake animation.
     */
    private FaceViewAnimUtils.FaceDectectAnimListener mFaceDetectingListener;
    /**
     * The first shake listener; registerListenerForFaceShakeAnim replaces it on the first
     * not-detected run.
     */
    private Animation.AnimationListener mAfterFaceNotDetectedAnimListener;
    private Animation mShakeAnimation;
    private Drawable mFaceIdleDrawable;
    private Drawable mFaceDetectingDrawable;

    public FaceView(Context context) {
        super(context);
        init();
    }

    public FaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("NewApi")
    public FaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        setClickable(true);
        mFaceIdleDrawable = getContext().getDrawable(R.drawable.petal_ic_face_idle);
        setImageDrawable(mFaceIdleDrawable);

        mCustomFaceDetectedDrawable = new CustomFaceDetectedDrawable(getContext().getApplicationContext());
        mFaceDetectingDrawable = getContext().getDrawable(R.drawable.petal_ic_face_detecting);
        // Loaded once and reused for every not-detected run.
        mShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.petal_ic_face_shake_anim);

        mFaceDetectingListener = new FaceViewAnimUtils.FaceDectectAnimListener() {
            @Override
            public void onAnimEnd() {
                // This is View's one-argument startAnimation, not this class's two-argument
                // method, so it plays the shake on this view.
                startAnimation(mShakeAnimation);
            }
        };

        mAfterFaceNotDetectedAnimListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // to do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setImageDrawable(mFaceIdleDrawable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // to do nothing
            }
        };
        mShakeAnimation.setAnimationListener(mAfterFaceNotDetectedAnimListener);
    }

    /**
     * 停止所有动画
     */
    public void exitAnimation() {
        if (mCustomFaceDetectedDrawable != null) {
            mCustomFaceDetectedDrawable.exitAnimation();
        }

        if (mFaceDetectingDrawable != null) {
            FaceViewAnimUtils.stopSVGDrawableAnim(mFaceDetectingDrawable);
        }

        // Cancels only a shake that has started and not yet ended.
        if (mShakeAnimation != null && mShakeAnimation.hasStarted() && !mShakeAnimation.hasEnded()) {
            mShakeAnimation.cancel();
        }
    }

    /**
     * 判断FaceView是否正在执行动画
     * @return
     */
    public boolean isAnimating() {
        // Checks three sources: the wrapper's inner drawable, the detecting drawable and the
        // shake. Because && binds tighter than ||, the last term reads "started and not ended".
        return (mCustomFaceDetectedDrawable != null && mCustomFaceDetectedDrawable.isAnimating())
                || FaceViewAnimUtils.isSVGDrawableAnimating(mFaceDetectingDrawable)
                || mShakeAnimation.hasStarted() && !mShakeAnimation.hasEnded();
    }

    /**
     * 开始显示不同类型的人脸View动画
     * @param type 人脸类型
     * @param listener 动画结束的回调
     */
    public void startAnimation(int type, FaceViewAnimUtils.FaceDectectAnimListener listener) {
        // A request made during an animation is dropped, and its listener is never called.
        if (isAnimating()) {
            LogPetalPay.debug(TAG, "动画正在执行中......");
            return;
        }

        switch (type) {
            case FACE_DETECTED:
                LogPetalPay.debug(TAG, "开始执行动画, FACE_DETECTED");
                // Reloads the resource, resetting its bounds and callback, before it is shown.
                mCustomFaceDetectedDrawable.initDrawable();
                // The image is replaced only when a different drawable is showing.
                if (getDrawable() != mCustomFaceDetectedDrawable) {
                    setImageDrawable(mCustomFaceDetectedDrawable);
                }
                mCustomFaceDetectedDrawable.startAnimation(listener);
                break;

            case FACE_NOT_DETECTD:
                LogPetalPay.debug(TAG, "开始执行动画, ACE_NOT_DETECTD");
                if (getDrawable() != mFaceDetectingDrawable) {
                    setImageDrawable(mFaceDetectingDrawable);
                }
                // When the detecting drawable ends, mFaceDetectingListener starts the shake.
                FaceViewAnimUtils.startSVGDrawableAnim(mFaceDetectingDrawable, mFaceDetectingListener);
                // The caller's listener goes on the shake's end rather than on the detecting
                // drawable, so it fires only after the whole not-detected sequence. This call
                // replaces the listener set in init.
                FaceViewAnimUtils.registerListenerForFaceShakeAnim(mShakeAnimation, listener, this, mFaceIdleDrawable);
                break;

            case FACE_RESET_TO_IDLE:
                LogPetalPay.debug(TAG, "开始执行动画, FACE_RESET_TO_IDLE");
                if (getDrawable() != mFaceIdleDrawable) {
                    // Takes effect at once; no animation plays and the listener is never called.
                    setImageDrawable(mFaceIdleDrawable);
                }
                break;

            default:
                break;
        }
    }
}
