/*
 * Builds the property animators that expand, swipe, restore and fade stacked cards, and computes
 * the vertical offsets for the stacked layout. The shared static lastCardDisToBottom caches the
 * gap under the last card. The compute methods return it while it is non-zero and fill it
 * otherwise; calcLastCardDistance recalculates and stores it on every call; expandCard,
 * moveCardToPosition and resetLastCardDistance clear it. Distances are base constants multiplied
 * by the caller's scale, with 40 or 72 chosen by whether FingerPrintManager reports an in-screen
 * sensor, and several animators take 500 ms less 40 ms per index.
 */
package com.huawei.wallet.ui.carddisplay;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public final class AnimUtil {
    public static final String TAG = "AnimUtil";

    // Cached distance of the last card to the bottom; 0 means it has to be computed again
    public static volatile float lastCardDisToBottom = 0;

    /**
     * Returns the cached value when it is non-zero; otherwise calcLastCardDistance computes and
     * stores the value, which is then stored again and returned.
     */
    public static float computeLastCardDistance(int last, float scale) {
        LogC.verbose(TAG, "calLastCardDisToBottom lastCardDisToBottom= " + lastCardDisToBottom);
        if (lastCardDisToBottom != 0) {
            return lastCardDisToBottom;
        }
        lastCardDisToBottom = calcLastCardDistance(last, scale);
        return lastCardDisToBottom;
    }

    /**
     * Example with scale 3, no in-screen sensor and last 2: padding 144, base 216, stack 144, so
     * 216 - 144 = 72, which is raised to the 144 floor. The result is never below one padding.
     */
    public static float calcLastCardDistance(int last, float scale) {
        float lastDistance;
        float paddingTopTotal;
        float padding = scale * 48.0f;
        if (FingerPrintManager.getInstance().isInScreen()) {
            lastDistance = 40.0f;
        } else {
            lastDistance = 72.0f;
        }
        lastDistance *= scale;
        paddingTopTotal = (last - 1) * padding;
        // For last 0 the count would be -1 and would add a padding, so the plain base distance is
        // used instead.
        if (last - 1 >= 0) {
            lastCardDisToBottom = lastDistance - paddingTopTotal;
        } else {
            lastCardDisToBottom = lastDistance;
        }
        if (lastCardDisToBottom < padding) {
            lastCardDisToBottom = padding;
        }
        LogC.verbose(TAG, "calLastCardDisToBottom cal lastCardDisToBottom= " + lastCardDisToBottom);
        return lastCardDisToBottom;
    }

    /**
     * Same rule as calcLastCardDistance but cached, and without the guard for last below 1. For
     * example, last 0 with scale 2 and an in-screen sensor gives 80 + 96 = 176.
     */
    public static float computeLastCardDistanceByDevice(int last, float scale, Context mContext) {
        float padding;
        float padding1;
        float lastDistance;
        float tempLastCardDisToBottom;
        LogC.verbose(TAG, " calLastCardDisToBottom lastCardDisToBottom= " + lastCardDisToBottom);
        if (lastCardDisToBottom != 0) {
            return lastCardDisToBottom;
        }

        padding1 = scale * 48.0f;
        if (FingerPrintManager.getInstance().isInScreen()) {
            lastDistance = 40.0f;
        } else {
            lastDistance = 72.0f;
        }
        lastDistance *= scale;

        padding = padding1 * (last - 1);
        tempLastCardDisToBottom = lastDistance - padding;
        if (tempLastCardDisToBottom < padding1) {
            tempLastCardDisToBottom = padding1;
        }
        lastCardDisToBottom = tempLastCardDisToBottom;
        LogC.verbose(TAG, "calLastCardDisToBottom cal lastCardDisToBottom= "
            + lastCardDisToBottom);
        return lastCardDisToBottom;
    }

    /**
     * Shortened mode uses base 24 and padding 12 on any device. For example, scale 2 and last 3
     * give 48 - 48 = 0, raised to 24. The cache is shared and does not record which mode filled
     * it.
     */
    public static float computeShortenedLastCardDistance(int last, float scale, Context mContext, boolean isShortenDistances) {
        LogC.verbose(TAG, "calLastCardDisToBottom, lastCardDisToBottom = " + lastCardDisToBottom);
        if (lastCardDisToBottom != 0) {
            return lastCardDisToBottom;
        }
        float lastDistance;
        float paddingTopTotal;
        float padding;
        if (FingerPrintManager.getInstance().isInScreen()) {
            lastDistance = isShortenDistances ? 24 : 40;
        } else {
            LogC.verbose(TAG, "this device isFingerprintInScreen：false");
            lastDistance = isShortenDistances ? 24 : 72;
        }

        padding = isShortenDistances ? 12 : 48;
        padding = scale * padding;
        lastDistance *= scale;
        paddingTopTotal = (last - 1) * padding;
        lastCardDisToBottom = lastDistance - paddingTopTotal;
        if (lastCardDisToBottom < padding) {
            lastCardDisToBottom = padding;
        }
        LogC.verbose(TAG, "calLastCardDisToBottom, cal lastCardDisToBottom = " + lastCardDisToBottom);
        return lastCardDisToBottom;
    }

    public static void initAnimParams() {
        resetLastCardDistance();
    }

    /**
     * Zero marks the cache as empty, so the next compute call recalculates.
     */
    public static void resetLastCardDistance() {
        lastCardDisToBottom = 0;
    }

    /**
     * Starts from the view's current alpha, so a fade begun mid-animation continues from where it
     * is; the animator is returned unstarted.
     */
    public static ObjectAnimator fadeAlpha(View view, float alpha, int duration) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat("alpha", view.getAlpha(), alpha)).setDuration(duration);
    }

    /**
     * Clears the cache, then moves the card to scale*index at full size and opacity. Index 3 gives
     * 500 - 120 = 380 ms, and index 13 gives -20, so 500 ms is used.
     */
    public static ObjectAnimator expandCard(View view, int index, int size, int currentIndex, float scale) {
        lastCardDisToBottom = 0;
        float toY = scale * index;
        int delay = 500 - (index) * 40;
        delay = delay >= 0 ? delay : 500;
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat("translationY", view.getY(), toY),
            PropertyValuesHolder.ofFloat("scaleX", view.getScaleX(), 1f),
            PropertyValuesHolder.ofFloat("scaleY", view.getScaleY(), 1f),
            PropertyValuesHolder.ofFloat("alpha", view.getAlpha(), 1f)).setDuration(delay);
        LogC.verbose(TAG, "card expand,index=" + index + ",from y=" + view.getY() + ",to y=" + toY
            + ",from scale" + view.getScaleX() + ",to scale=" + view.getScaleY());
        return objectAnimator;
    }

    /**
     * Same targets as expandCard, shifted by translationY and timed by distance from the end; for
     * example, size 5 and index 1 give 500 - 160 = 340 ms.
     */
    public static ObjectAnimator moveCardToPosition(View view, int index, int size, int currentIndex, float scale, float translationY) {
        lastCardDisToBottom = 0;
        float toY = translationY + scale * index;
        int delay = 500 - (size - index) * 40;
        delay = delay >= 0 ? delay : 500;
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat("translationY", view.getY(), toY),
            PropertyValuesHolder.ofFloat("scaleX", view.getScaleX(), 1f),
            PropertyValuesHolder.ofFloat("scaleY", view.getScaleY(), 1f),
            PropertyValuesHolder.ofFloat("alpha", view.getAlpha(), 1f)).setDuration(delay);
        return objectAnimator;
    }

    /**
     * Narrows the card by 4*scale pixels per step of scaleIndex relative to its width, preferring
     * the live width over cardViewWidth and keeping scaleX at 1 when both are zero. Example: scale
     * 2, step 3 and width 1000 give 1 - 24/1000 = 0.976.
     */
    public static ObjectAnimator animateSwipe(View view, int index, float scale, int scaleIndex,
                                              float toY, int cardViewWidth) {
        int delay = 500 - (index) * 40;
        delay = delay >= 0 ? delay : 500;
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY",
            view.getY(), toY);
        scaleIndex = Math.abs(scaleIndex);
        int width = view.getWidth();
        LogC.verbose(TAG, "Swiping,scaleIndex=" + scaleIndex + ",width =" + width
            + ",cardViewWidth = " + cardViewWidth);
        if (width != 0) {
            cardViewWidth = width;
        }
        float toXScale = 1;
        if (cardViewWidth != 0) {
            toXScale = 1 - (scale * 4.0f * scaleIndex) / cardViewWidth;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, translationY,
            PropertyValuesHolder.ofFloat("scaleX", view.getScaleX(), toXScale))
            .setDuration(delay);
        LogC.verbose(TAG, "Swiping,index=" + index + ",from y=" + view.getY() + ",to y=" + toY
            + ",from scale=" + view.getScaleX() + ",to scale=" + toXScale
            + " ,scaleIndex=" + scaleIndex + ",width =" + cardViewWidth);
        return animator;
    }

    /**
     * A flag of 1 sizes the gap from size-last-1 cards and any other flag from size-1, but once
     * the cache is filled either call just returns the cached gap. Each i above 0 sits 48*scale
     * higher. Example: area 1000, gap 144, scale 3, i 2 and translation 0 give 1000 - 144 - 288 =
     * 568.
     */
    public static float calcTranslationY(int flag, int i, int last, float scale, int size,
                                         int animationEndAreaHeight, float transLationY, Context context) {
        float transDistance;
        float tranY;
        if (flag == 1) {
            transDistance = computeLastCardDistanceByDevice(size - last - 1, scale, context);
        } else {
            transDistance = computeLastCardDistanceByDevice(size - 1, scale, context);
        }

        if (i == 0) {
            tranY = animationEndAreaHeight - transDistance + transLationY;
        } else {
            tranY = animationEndAreaHeight - transDistance -
                (i * 48) * scale + transLationY;
        }
        if (FingerPrintManager.getInstance().isInScreen()) {
            LogC.verbose(TAG, "this device isFingerprintInScreen：true Y Distance："
                + tranY);
        } else {
            LogC.verbose(TAG, "this device isFingerprintInScreen：false Y Distance："
                + tranY);
        }
        return tranY;
    }

    /**
     * Same layout as calcTranslationY, stepping 12 instead of 48 in shortened mode; only an
     * offsetToLast of 1 picks the size-last-1 count.
     */
    public static float calcShortenedTranslationY(int offsetToLast, int i, int last, float scale, int size,
                                                  int animationEndAreaHeight, float transLationY, Context context,
                                                  boolean isShortenDistances) {
        float transDistance;
        float tranY;
        if (offsetToLast == 1) {
            transDistance = computeShortenedLastCardDistance(size - last - 1, scale, context,
                isShortenDistances);
        } else {
            transDistance = computeShortenedLastCardDistance(size - 1, scale, context,
                isShortenDistances);
        }
        if (i == 0) {
            tranY = animationEndAreaHeight - transDistance + transLationY;
        } else {
            tranY = animationEndAreaHeight - transDistance -
                (i * (isShortenDistances ? 12 : 48)) * scale + transLationY;
        }
        LogC.verbose(TAG, "getTransLationY, isShortenDistances is " + isShortenDistances + ", Y Distance："
            + tranY);
        return tranY;
    }

    /**
     * Cards at or before last slide back to translationY 0 in 500 ms. Later cards are narrowed and
     * placed by their distance from the final card; for example, size 6 and index 4 give offset 1.
     */
    public static ObjectAnimator swipeCard(View view, int index, int last, float scale, int size,
                                           int animationEndAreaHeight,
                                           float translationY, Context context, int cardViewWidth) {
        ObjectAnimator swipeAnimation;
        if (index <= last) {
            swipeAnimation = ObjectAnimator
                .ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("translationY", view.getY(), 0))
                    .setDuration(500);
        } else {
            int offsetToLast = Math.abs(size - 1 - index);
            swipeAnimation = animateSwipe(view, index, scale, offsetToLast,
                calcTranslationY(1, offsetToLast, last, scale, size,
                    animationEndAreaHeight, translationY, context), cardViewWidth);
        }
        return swipeAnimation;
    }

    /**
     * Fixed 50 ms move from the current getY to scale*index.
     */
    public static ObjectAnimator translateCardToBottom(View view, int index, float scale) {
        return moveCardY(view, view.getY(), scale * index, 50);
    }

    /**
     * Only the card at last returns to 0, instantly when isAutoRestore is set. Cards before last
     * count one position further along: with size 6 and last 3, index 2 gives |5 - 3| = 2 and
     * index 4 gives |5 - 4| = 1.
     */
    public static ObjectAnimator restoreCard(View view, int index, int last, float scale, int size,
                                             int animationEndAreaHeight,
                                             float translationY, Context context, boolean isAutoRestore,
                                             int cardViewWidth) {
        ObjectAnimator restore;
        if (index == last) {
            restore = ObjectAnimator
                .ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("translationY", view.getY(), 0))
                    .setDuration(isAutoRestore ? 0 : 500);
        } else {
            int offsetToLast = Math.abs(size - 1 - (index > last ? index : index + 1));
            restore = animateSwipe(view, index, scale, offsetToLast,
                calcTranslationY(2, offsetToLast, last, scale, size,
                    animationEndAreaHeight, translationY, context), cardViewWidth);
        }
        return restore;
    }

    /**
     * Applies restoreCard's offset rule to every index, the card at last included.
     */
    public static ObjectAnimator animateCardAt(View view, int index, int last, float scale, int size,
                                               int animationEndAreaHeight,
                                               float translationY, Context context, int cardViewWidth) {
        int offsetToLast = Math.abs(size - 1 - (index > last ? index : index + 1));
        return animateSwipe(view, index, scale, offsetToLast,
            calcTranslationY(2, offsetToLast, last, scale, size,
                animationEndAreaHeight, translationY, context), cardViewWidth);
    }

    /**
     * True animates alpha to 1 over 200 ms, and false animates it to 0 over 10 ms; both start
     * immediately.
     */
    public static void fadeCard(View view, boolean isFadeOut) {
        if (!isFadeOut) {
            AnimUtil.fadeAlpha(view, 0, 10).start();
        } else {
            AnimUtil.fadeAlpha(view, 1, 200).start();
        }
    }

    /**
     * Returns the cache as it is, 0 when nothing has been computed since the last reset.
     */
    public static float getLastCardDisToBottom() {
        LogC.verbose(TAG, "lastCardDisToBottom：" + lastCardDisToBottom);
        return lastCardDisToBottom;
    }

    /**
     * Alpha follows height as a fraction of the larger endpoint; for example, going from 400 to 0,
     * a height of 100 gives 0.25. No duration is set here, so the caller sets one or the
     * ValueAnimator default applies.
     */
    public static ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
                if (start > end) {
                    view.setAlpha((value * 1.0f) / start);
                } else {
                    view.setAlpha((value * 1.0f) / end);
                }
            }
        });
        return animator;
    }

    /**
     * flag multiplies scale rather than acting as a boolean; flag 3 with scale 48 targets 144,
     * timed at 500 less 40 ms per index.
     */
    public static ObjectAnimator translateCardY(View view, int index, int flag, float scale) {
        float toY = flag * scale;
        int delay = 500 - (index) * 40;
        delay = delay >= 0 ? delay : 500;
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat("translationY", view.getY(), toY))
            .setDuration(delay);
        return objectAnimator;

    }

    /**
     * Uses explicit from and to values, and the last argument is the duration in milliseconds, not
     * a start delay.
     */
    public static ObjectAnimator moveCardY(View view, float fromY, float toY, int delay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat("translationY", fromY, toY))
            .setDuration(delay);
        return objectAnimator;
    }

    /**
     * index is used directly as the starting translationY value, and the move ends at scale*flag
     * over 500 ms.
     */
    public static ObjectAnimator translateCardDown(View view, int index, int flag, float scale) {
        float fromY = index;
        float toY = scale * flag;
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat("translationY", fromY, toY))
            .setDuration(500);
        return objectAnimator;
    }
}
