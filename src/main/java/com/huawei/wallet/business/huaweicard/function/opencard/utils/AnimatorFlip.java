/*
 * Tilts a card image view back and forth about the Y axis in repeating cycles, driven by the
 * card's auto-play flag. applyCardInfo is the entry point: it either schedules updateAnimation or
 * starts, resumes or pauses the cycle. Each frame goes through onAnimationUpdate to set rotationY,
 * and the end of a cycle calls updateAnimation to decide whether another cycle runs. animatorSet,
 * autoPlay and cardInfo are shared by all these methods.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.wallet.business.huaweicard.function.opencard.model.PhysicalCardInfo;

import java.lang.ref.WeakReference;

public class AnimatorFlip {

    /**
     * The three phases run back to back: 0 to 15 degrees in 7000 ms, then 15 to -10 in 9000 ms,
     * then -10 to 0 in 6500 ms. One cycle therefore takes 22500 ms and ends at rotation 0.
     */
    public static final long FIRST_PHASE_DURATION = 7000L;
    public static final long SECOND_PHASE_DURATION = 9000L;
    public static final long THIRD_PHASE_DURATION = 6500L;

    public static final long MAX_ANGLE = 15;
    public static final long MIN_ANGLE = -10;

    public AnimatorSet animatorSet;


    /**
     * Volatile, so a change made in applyCardInfo or stopAnimation is seen by the next frame
     * callback, which pauses the set when it is false.
     */
    public volatile boolean autoPlay;

    /**
     * Held weakly so the helper does not keep the view alive; it stays null when the constructor
     * got a null view, and then applyCardInfo and onAnimationUpdate return early.
     */
    public WeakReference<View> viewRef;
    public PhysicalCardInfo cardInfo;


    public AnimatorFlip(View cardImgView) {
        if(cardImgView == null) {
            return;
        }
        viewRef = new WeakReference<>(cardImgView);
    }

    public void applyCardInfo(PhysicalCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        View cardImgView = viewRef == null ? null : viewRef.get();
        if(cardImgView == null) {
            return;
        }

        this.cardInfo = cardInfo;
        autoPlay = cardInfo.isAutoPlay();
        // 卡片翻转还未执行
        if (cardImgView.getRotationY() == 0) {
            // Rotation 0 means the card is at rest (not yet tilted, or a cycle just ended), so
            // after 200 ms updateAnimation chooses from isCustomAnim and autoPlay. At any other
            // angle the set is started if missing or resumed when autoPlay is true, and paused
            // otherwise.
            cardImgView.postDelayed(this::updateAnimation, 200);
        } else {

            if (autoPlay) {
                if (animatorSet == null) {
                    startAnimation();
                } else {
                    resumeAnimation();
                }
            } else {
                pauseAnimation();
            }
        }
    }

    public final void updateAnimation() {
        if (cardInfo == null || !cardInfo.isCustomAnim()) {
            // 没有动画属性
            stopAnimation();
        } else {
            // 有动画属性，根据开关状态来操作
            if (autoPlay) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    }

    public final void startAnimation() {
        if (animatorSet == null) {
            buildAnimators();
        }
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    public final void buildAnimators() {
        ValueAnimator animator1 = ValueAnimator.ofFloat(0, MAX_ANGLE);
        animator1.addUpdateListener(this::onAnimationUpdate);
        animator1.setDuration(FIRST_PHASE_DURATION);

        ValueAnimator animator2 = ValueAnimator.ofFloat(MAX_ANGLE, MIN_ANGLE);
        animator2.addUpdateListener(this::onAnimationUpdate);
        animator2.setDuration(SECOND_PHASE_DURATION);
        // Start delays chain the phases inside playTogether: this one starts at 7000 ms and the
        // third at 16000 ms, each when the previous phase ends.
        animator2.setStartDelay(FIRST_PHASE_DURATION);

        ValueAnimator animator3 = ValueAnimator.ofFloat(MIN_ANGLE, 0);
        animator3.addUpdateListener(this::onAnimationUpdate);
        animator3.setDuration(THIRD_PHASE_DURATION);
        animator3.setStartDelay(FIRST_PHASE_DURATION + SECOND_PHASE_DURATION);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // 一个翻转周期播放完毕，根据状态决定是否继续
                updateAnimation();
            }
        });
    }

    public final void stopAnimation() {
        if (animatorSet != null) {
            if (cardInfo != null) {
                // Writing false back into cardInfo keeps a later updateAnimation, or an
                // applyCardInfo with the same object, from restarting the cycle.
                cardInfo.setAutoPlay(false);
                autoPlay = false;
            }
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public final void pauseAnimation() {
        if (animatorSet != null) {
            animatorSet.pause();
        }
    }

    public final void resumeAnimation() {
        if (animatorSet != null) {
            animatorSet.resume();
        }
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        if(viewRef == null) {
            return;
        }
        View cardImgView = viewRef.get();
        // animation一直在执行，需要确保View在一直attach在在Window上，否则需要取消animation
        if (cardImgView == null || !cardImgView.isAttachedToWindow()) {
            stopAnimation();
            return;
        }
        // 到点了，animation还在执行，暂停
        if (cardInfo != null &&  !autoPlay) {
            // A frame arriving after autoPlay turned false pauses the set and leaves the view at
            // its current angle, which is non-zero mid-cycle, so a later applyCardInfo takes its
            // resume branch.
            animatorSet.pause();
            // 本次画面不更新，先跳过
        } else {
            // 执行动画
            cardImgView.setRotationY((Float) animator.getAnimatedValue());
        }
    }
}
