package com.huawei.payfaceanimation;

import android.annotation.TargetApi;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.animation.Animation;

/**
 * FaceView动画播放工具类
 */
public class FaceViewAnimUtils {
    public static final String LOG_TAG = "FaceViewAnimUtils";

    /**
     * 判断动画是否正在执行
     *
     * @param dr 检测目标
     * @return 是否正在执行
     */
    public static boolean isRunning2(Drawable dr) {
        // Anything that is not Animatable2, null included, counts as not running.
        if (dr instanceof Animatable2) {
            return ((Animatable2) dr).isRunning();
        }
        return false;
    }

    /**
     * 停止动画
     *
     * @param dr 停止目标
     */
    public static void stopAnimatable(Drawable dr) {
        // Null or non-Animatable2 input is ignored, and stop is called only while running.
        if (dr instanceof Animatable2) {
            Animatable ani = (Animatable2) dr;
            if (ani.isRunning()) {
                ani.stop();
            }
        }
    }

    /**
     * 启动动画并添加listener，当动画播放完毕后触发listener的onAnimEnd()
     *
     * @param dr       播放动画的drawable
     * @param listener 动画播放完毕event listener
     * @return Animatable2，用于单独管理一个动画或停止动画
     */
    public static Animatable2 startAndListen(Drawable dr, FaceDectectAnimListener listener) {
        // For a drawable that is not Animatable2 this returns null and registers nothing, so the
        // listener never fires.
        if (dr instanceof Animatable2) {
            Animatable2 ani = (Animatable2) dr;
            ani.start();

            // The callback is registered after start, against the same instance.
            registerEndCallback(ani, listener);

            return ani;
        }
        return null;
    }

    /**
     * 绑定一个抖动动画，当动画execute end的时候触发listener#onAnimEnd()，同时将view的drawable设置为shakeDrawable
     *
     * @param shakeAnim     Animation，播放动画
     * @param faceAnimtor   动画播放完毕事件监听
     * @param faceView      view of displayed on this screen
     * @param shakeDrawable 动画结束后view显示的drawable
     */
    public static void bindShakeAnimation(Animation shakeAnim, FaceDectectAnimListener faceAnimtor,
                                          final FaceView faceView, final Drawable shakeDrawable) {
        if (shakeAnim == null) {
            Log.w(LOG_TAG, "shakeAnim is null, register listener failed!");
            return;
        }

        final FaceDectectAnimListener listener = faceAnimtor;
        // This replaces any listener already on shakeAnim, including the one FaceView sets in
        // init.
        shakeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimEnd();
                }
                // The drawable swap happens after the listener's onAnimEnd has run.
                faceView.setImageDrawable(shakeDrawable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * register FaceDectectAnimListener to current Animatable2,
     * when the animation ends the listener is called once and the callback is unregistered
     *
     * @param faceAnimtor the callback to be registered
     */
    @TargetApi(23)
    public static void registerEndCallback(final Animatable2 animatable, final FaceDectectAnimListener faceAnimtor) {
        // A null listener registers no callback at all.
        if (faceAnimtor != null) {
            final FaceDectectAnimListener listener = faceAnimtor;
            animatable.registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    listener.onAnimEnd();
                    // The callback removes itself, so each registration notifies once and repeated
                    // starts do not pile up callbacks.
                    animatable.unregisterAnimationCallback(this);
                }
            });
        }
    }

    /**
     * an interface to listen state of Animation execution process
     */
    public interface FaceDectectAnimListener {
        void onAnimEnd();
    }
}
