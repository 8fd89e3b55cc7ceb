/*
 * Static helpers for Animatable2 drawables and for the view shake animation, used by FaceView and
 * CustomFaceDetectedDrawable. Any drawable that is not an Animatable2, null included, counts as
 * not animating, and start or stop calls on it do nothing. Listeners on drawables are one-shot:
 * each start registers a callback that removes itself after the first end. For the shake, the
 * listener is set rather than added, so only the latest registration takes effect.
 */
package com.huawei.petalpay.usercommon.function.security.ui.payfaceanimation;

import android.annotation.TargetApi;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.animation.Animation;

public class FaceViewAnimUtils {
    private static final String TAG = "FaceViewAnimUtils";

    /**
     * A single-method callback run when an animation, or a chained sequence of them, finishes.
     */
    public interface FaceDectectAnimListener {
        void onAnimEnd();
    }

    // 动画结束时通知监听者，并注销自身回调
    @TargetApi(Build.VERSION_CODES.M)
    public static void addAnimatableListener(Animatable2 animatable, final FaceDectectAnimListener listener) {
        // When the listener is null, no callback is registered at all.
        if (listener != null) {
            animatable.registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    listener.onAnimEnd();
                    // Unregistering after notifying stops a later start from firing this listener
                    // again; each start adds a fresh callback.
                    animatable.unregisterAnimationCallback(this);
                }
            });
        }
    }

    public static boolean isSVGDrawableAnimating(Drawable drawable) {
        if (drawable instanceof Animatable2) {
            return ((Animatable2) drawable).isRunning();
        } else {
            return false;
        }
    }

    public static void registerListenerForFaceShakeAnim(
        final Animation shakeAnim, final FaceDectectAnimListener listener, final FaceView faceView, final Drawable faceIdleDrawable) {
        if (shakeAnim == null) {
            Log.w(TAG, "shakeAnim is null, register listener failed!");
            return;
        }

        // 在失败动画执行之后，需要显示为人脸空闲类型
        shakeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // to do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener may be null; the idle image is restored either way.
                if (listener != null) {
                    listener.onAnimEnd();
                }

                // This runs after the listener, so the idle image is set once the caller has been
                // notified.
                faceView.setImageDrawable(faceIdleDrawable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // to do nothing
            }
        });
    }

    /**
     * 启动SVG的Drawable动画
     * @param drawable drawable的资源引用
     * @param listener 动画回调监听
     */
    public static Animatable2 startSVGDrawableAnim(Drawable drawable, FaceDectectAnimListener listener) {
        if (drawable instanceof Animatable2) {
            Animatable2 animDrawable = (Animatable2) drawable;
            // The animation is started before its end listener is attached. For non-Animatable2
            // input the method returns null and starts nothing.
            animDrawable.start();
            addAnimatableListener(animDrawable, listener);
            return animDrawable;
        } else {
            return null;
        }
    }

    /**
     * 停止SVG的Drawable动画
     * @param drawable
     */
    public static void stopSVGDrawableAnim(Drawable drawable) {
        if (drawable instanceof Animatable2) {
            Animatable2 animDrawable = (Animatable2) drawable;
            // Stop is called only on a drawable that is running.
            if (animDrawable.isRunning()) {
                animDrawable.stop();
            }
        }
    }

}
