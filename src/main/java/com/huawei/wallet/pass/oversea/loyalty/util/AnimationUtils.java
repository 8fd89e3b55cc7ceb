/*
 * Fades a view in or out with an alpha animation that keeps its end value and restarts each time
 * it ends, so the same fade repeats.
 */
package com.huawei.wallet.pass.oversea.loyalty.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 显示与隐藏View工具
 *
 */
public class AnimationUtils {
    /**
     * 动画，从无到有显示View和从有到无隐藏View
     *
     */
    public static void showAndHiddenAnimation(View view, AnimationState state, long dur) {
        // Visibility is set before the fade starts. A null state leaves visibility alone and
        // animates alpha from 0 to 0.
        float fromAlpha = 0.0f;
        float toAlpha = 0.0f;
        if (state == AnimationState.STATE_SHOW) {
            view.setVisibility(View.VISIBLE);
            fromAlpha = 0.0f;
            toAlpha = 1.0f;
        } else if (state == AnimationState.STATE_HIDDEN) {
            view.setVisibility(View.INVISIBLE);
            fromAlpha = 1.0f;
            toAlpha = 0.0f;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(dur);
        alphaAnimation.setFillAfter(true);
        // This listener is what makes the fade repeat.
        alphaAnimation.setAnimationListener(new ReStartAnimationListener());
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * 出现、隐藏Animation状态
     *
     */
    public enum AnimationState {
        STATE_SHOW, STATE_HIDDEN;
    }

    /**
     * 动画结束后重新开始的监听
     *
     */
    static class ReStartAnimationListener implements Animation.AnimationListener {
        private ReStartAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // 动画结束重新开始
            animation.reset();
            // A fresh listener is attached before the restart, so the next end restarts it again;
            // nothing in this code stops the cycle.
            animation.setAnimationListener(new ReStartAnimationListener());
            animation.start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
