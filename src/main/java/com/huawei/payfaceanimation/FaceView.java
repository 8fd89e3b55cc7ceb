/*
 * Shows a face image that switches between an idle picture, an animated detection frame, and an
 * animated detecting hint followed by a shake. init loads all three drawables and the shake
 * animation and shows the idle one. playAnimation then picks a sequence by type code and ignores
 * requests while isAnimating reports any of them running. In the not-detected case, the detecting
 * drawable ends, animEndListener starts the shake, and the shake's listener calls the caller's
 * endListener and restores the idle drawable. reset stops the drawables and cancels a running
 * shake without changing the shown image.
 */
package com.huawei.payfaceanimation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 人脸显示控件，播放人脸检测相关动画
 */
@SuppressLint("AppCompatCustomView")
public class FaceView extends ImageView {
    /**
     * Type codes accepted by playAnimation; any other value does nothing.
     */
    public static final int FACE_DETECTED = 1;
    public static final int FACE_NOT_DETECTED = 2;
    public static final int FACE_RESET_TO_IDLE = 3;

    public static final String LOG_TAG = "FaceView";

    //尚未对焦时的drawable资源
    public Drawable idleDrawable;

    //对焦时的人脸检测框
    public CustomFaceDetectedDrawable detectedDrawable;

    //未检测到人脸时的提示资源
    public Drawable detectingDrawable;

    //抖动提示动画
    public Animation shakeAnimation;

    //detecting动画播放结束后的listener，开始抖动动画
    public FaceViewAnimUtils.FaceDectectAnimListener animEndListener;

    //抖动动画的事件回调
    public Animation.AnimationListener animationListener;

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

    /**
     * 重置状态，结束所有动画
     */
    public void reset() {
        //重置FaceDetected Drawable状态
        if (detectedDrawable != null) {
            this.detectedDrawable.stopAnimation();
        }

        //重置detecting Drawable状态
        if (detectingDrawable != null) {
            FaceViewAnimUtils.stopAnimatable(detectingDrawable);
        }

        //重置shake Animation状态
        if (shakeAnimation != null && shakeAnimation.hasStarted() && !shakeAnimation.hasEnded()) {
            shakeAnimation.cancel();
        }
    }

    /**
     * Called from every constructor; the detection drawable is built with the application context
     * while the other resources use the view's context.
     */
    @SuppressLint("NewApi")
    public final void init() {
        setClickable(true);

        //初始化时设置为尚未对焦时的drawable资源
        idleDrawable = getContext().getDrawable(R.drawable.ic_face_idle);
        setImageDrawable(idleDrawable);

        //获取动态绘制的人脸检测框资源
        detectedDrawable = new CustomFaceDetectedDrawable(getContext().getApplicationContext());

        //未检测到人脸时的提示资源
        detectingDrawable = getContext().getDrawable(R.drawable.ic_face_detecting);

        //抖动提示动画
        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ic_face_shake_anim);

        // Chains the shake after the detecting drawable finishes; it is registered only in the
        // FACE_NOT_DETECTED branch.
        animEndListener = new FaceViewAnimUtils.FaceDectectAnimListener() {
            @Override
            public void onAnimEnd() {
                startAnimation(shakeAnimation);
            }
        };

        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setImageDrawable(idleDrawable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        // This default listener stays until the first FACE_NOT_DETECTED run, where
        // bindShakeAnimation replaces it with one that also calls the caller's listener.
        shakeAnimation.setAnimationListener(animationListener);
    }

    /**
     * 当前是否有动画正在执行
     *
     * @return 是否有动画正在执行
     */
    public boolean isAnimating() {
        // The shake counts as running only between start and end: hasStarted stays true after it
        // finishes, so hasEnded is what clears it.
        return (detectedDrawable != null && detectedDrawable.isAnimating())
                || FaceViewAnimUtils.isRunning2(detectingDrawable) || (
                shakeAnimation.hasStarted() && !shakeAnimation.hasEnded());
    }

    /**
     * 播放动画，其中：FACE_DETECTED显示人脸检测框动画；
     * FACE_NOT_DETECTED显示detecting动画和抖动动画；FACE_RESET_TO_IDLE恢复为尚未对焦时的drawable。
     *
     * @param type        FACE_DETECTED、FACE_NOT_DETECTED或FACE_RESET_TO_IDLE
     * @param endListener 动画播放结束后的回调
     */
    public void playAnimation(int type, FaceViewAnimUtils.FaceDectectAnimListener endListener) {
        // A request made while anything runs is dropped, and its endListener is never called.
        if (isAnimating()) {
            LogC.debug(LOG_TAG, "动画正在执行中......");
            return;
        }
        switch (type) {
            case FACE_DETECTED:
                // loadDrawable below swaps in a newly loaded inner drawable before it is shown and
                // started, and the caller's listener is registered on that new one.
                LogC.debug(LOG_TAG, "开始执行动画, FACE_DETECTED");
                //绑定face动画
                detectedDrawable.loadDrawable();

                // 设置view为detected animation drawable
                if (getDrawable() != detectedDrawable) {
                    setImageDrawable(detectedDrawable);
                }

                detectedDrawable.startAnimation(endListener);
                break;
            case FACE_NOT_DETECTED:
                // Binding the shake listener after starting the detecting drawable is still in
                // time, because the shake starts only when that drawable ends; if
                // detectingDrawable is not an Animatable2, nothing starts and neither the shake
                // nor the caller's listener runs.
                LogC.debug(LOG_TAG, "开始执行动画, ACE_NOT_DETECTD");
                //设置detecting Drawable
                if (getDrawable() != detectingDrawable) {
                    setImageDrawable(detectingDrawable);
                }

                //播放detecting的动画
                FaceViewAnimUtils.startAndListen(detectingDrawable, animEndListener);

                //绑定shake动画
                FaceViewAnimUtils.bindShakeAnimation(shakeAnimation, endListener, this, idleDrawable);
                break;

            case FACE_RESET_TO_IDLE:
                LogC.debug(LOG_TAG, "开始执行动画, FACE_RESET_TO_IDLE");
                //设置为尚未对焦时的drawable资源
                Drawable drawable = getDrawable();
                // Only the shown image changes here; no animation is stopped.
                if (drawable != idleDrawable) {
                    setImageDrawable(idleDrawable);
                }
                break;
            default:
                break;
        }
    }
}
