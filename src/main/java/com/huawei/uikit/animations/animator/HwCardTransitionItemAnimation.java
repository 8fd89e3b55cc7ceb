package com.huawei.uikit.animations.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import java.util.HashSet;
import java.util.Set;

/**
 * Represents the item animation of the card transition. The item animation includes enter and exit animation.
 *
 */
public class HwCardTransitionItemAnimation {

    /**
     * Index of the x coordinate in a location array.
     */
    public final static int INDEX_X = 0;

    /**
     * Index of the y coordinate in a location array.
     */
    public final static int INDEX_Y = 1;

    /**
     * Divisor used to get half of a size.
     */
    public final static int HALF_DIVISOR = 2;

    /**
     * Size of a location array.
     */
    public final static int LOCATION_SIZE = 2;

    /**
     * If invalid, the index = -1
     */
    public final static int INVALID_INDEX = -1;

    /**
     * The duration of card transition animation.
     */
    public final static int DURATION = 350;

    /**
     * Alpha start value
     */
    public final static float ALPHA_START = 0f;

    /**
     * Alpha offset value
     */
    public final static float ALPHA_OFFSET = 0f;

    /**
     * Alpha end value
     */
    public final static float ALPHA_END = 1f;

    /**
     * The progress at which the snapshot starts fading in during the exit animation.
     */
    public final static float ALPHA_FADE_IN_START = 0.57f;

    /**
     * The progress at which the snapshot has faded out during the enter animation.
     */
    public final static float ALPHA_FADE_OUT_END = 0.28f;

    /**
     * Index of the view in the RecyclerView.
     */
    public int itemIndex;

    /**
     * View whose animation is running.
     */
    public View itemView;

    /**
     * Set to note whether need translate siblings.
     */
    public boolean needsTranslation = true;

    /**
     * Indexes of views whose positions are before the animated view.
     */
    public Set<Integer> upperIndexes = new HashSet<>();

    /**
     * Indexes of views whose positions are after the animated view.
     */
    public Set<Integer> lowerIndexes = new HashSet<>();

    /**
     * Bounds of the target view in the window.
     */
    public RectF startRect = new RectF();

    /**
     * Bounds of the root view.
     */
    public RectF endRect = new RectF();

    /**
     * Location of the target view in the window.
     */
    public int[] location;

    /**
     * Overlay of {@code rootGroup}, used to display the card snapshot when moving.
     */
    public ViewGroupOverlay overlay;

    /**
     * Root view as a ViewGroup, whose overlay displays the snapshot.
     */
    public ViewGroup rootGroup;

    /**
     * The root view of the window.
     * Its bounds are the end bounds of the snapshot.
     */
    public View rootView;

    /**
     * Snapshot of the target view, drawn in the overlay.
     */
    public Drawable snapshotDrawable;

    /**
     * View whose snapshot is animated.
     */
    public View targetView;

    /**
     * ViewGroup which is the parent of {@code itemView}.
     */
    public ViewGroup parentGroup;

    /**
     * The move animation interpolator.
     */
    public HwCubicBezierInterpolator moveInterpolator;

    /**
     * The fade animation interpolator.
     */
    public HwCubicBezierInterpolator fadeInterpolator;

    /**
     * Start value of the bezier curves.
     */
    public static final float progressStart = 0f;

    /**
     * End value of the bezier curves.
     */
    public static final float progressEnd = 1f;

    /**
     * Control point values of the bezier interpolators.
     */
    public static final float controlX1 = 0.2f;
    public static final float controlY1 = 0.33f;
    public static final float controlX2 = 0.2f;
    public static final float controlY2 = 0.67f;

    /**
     * Height of the item view, used as the translation distance of the siblings.
     */
    public float itemHeight = 0f;

    /**
     * Alpha max value
     */
    public static final int MAX_ALPHA = 255;

    /**
     * Listener of animation end. Used to do something when the animation is finish.
     * <p>
     * The code in the onAnimationEnd() method is executed after the animation is completed.
     */
    public final AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        // Android also calls onAnimationEnd after a cancel, so this cleanup runs either way. It
        // removes the snapshot, shows the item again and resets the siblings.
        @Override
        public void onAnimationEnd(Animator animation) {
            if (overlay != null) {
                overlay.remove(snapshotDrawable);
            }
            if (itemView != null) {
                itemView.setVisibility(View.VISIBLE);
            }

            if (needsTranslation) {
                resetSiblingTranslation();
            }
        }
    };

    /**
     * return 0 when the progress is not past the start point,
     * 1 when it has reached the end point, else the relative progress between them.
     */
    public final float getProgress(float progress, float progressStart, float progressEnd) {
        // Maps progress into the window between progressStart and progressEnd. For example, a
        // window of 0.57 to 1 with progress 0.785 gives 0.5. An empty or inverted window returns 0
        // instead of dividing by zero or a negative width.
        if (progressStart >= progress || progressStart >= progressEnd) {
            return 0;
        }

        if (progress >= progressEnd) {
            return ALPHA_END;
        }

        return (progress - progressStart) / (progressEnd - progressStart);
    }

    /**
     * Get the animation progress according the time.
     *
     * @param progress      the current value of progress.
     * @param progressStart the start value of progress.
     * @param progressEnd   the end value of progress.
     * @param interpolator  the interpolator.
     * @return the progress after interpolate.
     */
    public final float getInterpolatedProgress(float progress,
                                          float progressStart, float progressEnd, HwCubicBezierInterpolator interpolator) {
        float computedProgress = getProgress(progress, progressStart, progressEnd);

        // A null interpolator leaves the window fraction linear.
        if (interpolator != null) {
            return interpolator.getInterpolation(computedProgress);
        }

        return computedProgress;
    }

    /**
     * Create a snapshot for the view.
     *
     * @param view View used for screenshots.
     */
    public final Drawable createSnapshot(@NonNull View view) {
        int width = view.getWidth();
        int height = view.getHeight();

        // An unmeasured view falls back to its layout params. MATCH_PARENT and WRAP_CONTENT are
        // negative, so the check below rejects them and null is returned.
        if (width <= 0) {
            width = view.getLayoutParams().width;
        }

        if (height <= 0) {
            height = view.getLayoutParams().height;
        }

        if (width <= 0 || height <= 0) {
            return null;
        }

        // ARGB_8888 takes 4 bytes per pixel. A 1080 x 600 view needs about 2.6 MB.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // location must already hold the window position, because the drawable is bounded in
        // window coordinates.
        Rect bound = new Rect(location[0], location[1], location[0] + width, location[1] + height);
        Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        drawable.setBounds(bound);
        return drawable;
    }

    /**
     * Use for moving card.
     *
     * @return new bezier interpolator.
     */
    public final HwCubicBezierInterpolator createMoveInterpolator() {
        return new HwCubicBezierInterpolator(0.2f, 0f, 0.2f, 1f);
    }

    /**
     * Update the alpha of the snapshot.
     *
     * @param progress animation progress, range from 0.0 to 1.0
     * @param reverse  true to fade the snapshot in, false to fade it out
     */
    public final void applyAlpha(float progress, boolean reverse) {
        // When reverse is true, alpha rises from 0 to 255 over progress 0.57 to 1. Otherwise it
        // falls from 255 to 0 by progress 0.28. For example, forward progress 0.14 is a window
        // fraction of 0.5 before the fade curve. This needs snapshotDrawable and fadeInterpolator
        // to be set first.
        int alpha = reverse ? computeAlpha(progress, ALPHA_FADE_IN_START, ALPHA_END)
                : (MAX_ALPHA - computeAlpha(progress, ALPHA_START, ALPHA_FADE_OUT_END));
        snapshotDrawable.setAlpha(alpha);
    }

    /**
     * Get the view index in recyclerview
     *
     * @param recyclerView recyclerview view group.
     * @param itemView     view of the animated item.
     */
    public final void collectSiblingIndexes(ViewGroup recyclerView, View itemView) {
        itemIndex = INVALID_INDEX;
        upperIndexes.clear();
        lowerIndexes.clear();
        int count = recyclerView.getChildCount();

        if (count == 0) {
            return;
        }

        // Children are compared by identity, and the first match wins. If nothing matches,
        // itemIndex stays INVALID_INDEX and no indexes are added.
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null && child == itemView) {
                itemIndex = i;
                break;
            }
        }

        if (itemIndex == INVALID_INDEX) {
            return;
        }

        // These are child positions at the time of collection. If the layout changes during the
        // animation, getChildAt may return different views.
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);

            if (child == null) {
                continue;
            }

            if (i < itemIndex) {
                upperIndexes.add(i);
            }

            if (i > itemIndex) {
                lowerIndexes.add(i);
            }
        }
    }

    /**
     * start a run on the animation.
     *
     * @param recyclerView recyclerview to add Card overlay effect.
     * @param itemView     the animated item.
     * @param reverse      whether is the exit animation.
     */
    public final void startAnimation(ViewGroup recyclerView, View itemView, boolean reverse, View targetView) {
        // A zero size means the views are not laid out. Returning here leaves all state untouched:
        // no snapshot, no end listener, and the item stays visible.
        if (recyclerView == null || itemView == null || itemView.getWidth() == 0
            || targetView == null || targetView.getWidth() == 0 || targetView.getHeight() == 0) {
            return;
        }

        // The snapshot lives in the root overlay so it can grow past the RecyclerView to the full
        // window.
        rootView = recyclerView.getRootView();
        if (!(rootView instanceof ViewGroup)) {
            return;
        }

        rootGroup = (ViewGroup) rootView;
        overlay = rootGroup.getOverlay();
        if (overlay == null) {
            return;
        }

        this.parentGroup = recyclerView;
        this.itemView = itemView;
        this.targetView = targetView;

        // The item height is captured as the distance siblings are pushed.
        itemHeight = itemView.getHeight();
        location = new int[2];
        // Must run before createSnapshot, which reads location for the drawable bounds.
        this.targetView.getLocationInWindow(location);
        snapshotDrawable = createSnapshot(this.targetView);
        if (snapshotDrawable == null) {
            return;
        }

        if (needsTranslation) {
            collectSiblingIndexes(this.parentGroup, this.itemView);
        }

        // The item is hidden while its snapshot stands in. animationEndListener makes it visible
        // again.
        itemView.setVisibility(View.INVISIBLE);
        overlay.add(snapshotDrawable);
        // Both interpolators must exist before startAnimator, because every update frame uses
        // them.
        this.fadeInterpolator = createAlphaInterpolator();
        this.moveInterpolator = createMoveInterpolator();

        float startX = rootGroup.getLeft();
        float startY = rootView.getTop();
        float endX = rootView.getRight();
        float endY = rootView.getBottom();
        RectF resumeBounds = new RectF(startX, startY, endX, endY);
        endRect.set(resumeBounds);

        RectF startBounds = new RectF(location[0], location[1],
            location[0] + this.targetView.getWidth(), location[1] + this.targetView.getHeight());
        startRect.set(startBounds);

        // From here on, startRect and endRect are read only through copies in applyBounds.
        startAnimator(reverse);
    }

    public final void startAnimator(final boolean reverse) {
        LinearInterpolator interpolator = new LinearInterpolator();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(DURATION);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || animation.getDuration() == 0) {
                    return;
                }

                // Progress is taken from play time rather than the animated value. For example,
                // 175 ms of 350 gives 0.5.
                float progress = (float) animation.getCurrentPlayTime()
                    / animation.getDuration();

                // All three steps take the raw linear progress. Alpha applies its own window and
                // fade curve, while bounds and translation use moveInterpolator.
                applyAlpha(progress, reverse);

                applyBounds(progress, reverse);

                if (needsTranslation) {
                    applyTranslation(progress, reverse);
                }
            }
        });

        valueAnimator.addListener(animationEndListener);
        valueAnimator.start();
    }

    /**
     * Compute the alpha of the snapshot.
     *
     * @param progress      current progress.
     * @param progressStart start of the progress.
     * @param progressEnd   end of the progress.
     */
    public final int computeAlpha(float progress, float progressStart, float progressEnd) {
        // The cast truncates toward zero, so 0.999 * 255 = 254.7 becomes 254.
        return (int) (getInterpolatedProgress(progress, progressStart, progressEnd, fadeInterpolator) * MAX_ALPHA);
    }

    public final HwCubicBezierInterpolator createAlphaInterpolator() {
        return new HwCubicBezierInterpolator(0.33f, 0f, 0.67f, 1f);
    }

    /**
     * The forward run grows the snapshot from startRect toward endRect, and reverse shrinks it
     * back. For example, a 400 px start width, a 1080 px end width and progress 0.5 forward give
     * scaleX = 1 + 680 * 0.5 / 400 = 1.85, which is 740 px wide.
     */
    public final void applyBounds(float progress, boolean reverse) {
        progress = moveInterpolator.getInterpolation(progress);
        RectF start = new RectF(startRect);
        RectF end = new RectF(endRect);

        float endWidth = end.width();
        float endHeight = end.height();

        // A zero start size would divide by zero in the scale. The bounds are left as they are
        // instead.
        if (start.width() == 0 || start.height() == 0) {
            return;
        }
        float scaleX;
        float scaleY;
        float centerX;
        float centerY;

        if (reverse) {
            scaleX = 1 + (endWidth - start.width()) * (1 - progress) / start.width();
            scaleY = 1 + (endHeight - start.height()) * (1 - progress) / start.height();

            // The center moves along a straight line between the two rect centers, weighted by the
            // interpolated progress.
            centerX = end.centerX() - (end.centerX() - start.centerX()) * progress;
            centerY = end.centerY() - (end.centerY() - start.centerY()) * progress;
        } else {
            scaleX = 1 + (endWidth - start.width()) * progress / start.width();
            scaleY = 1 + (endHeight - start.height()) * progress / start.height();

            centerX = start.centerX() - (start.centerX() - end.centerX()) * progress;
            centerY = start.centerY() - (start.centerY() - end.centerY()) * progress;
        }

        float newWidth = start.width() * scaleX;
        float newHeight = start.height() * scaleY;
        float deltaPositionX = newWidth / 2f;
        float deltaPositionY = newHeight / 2f;

        RectF currentBounds = new RectF();
        currentBounds.set(centerX - deltaPositionX, centerY - deltaPositionY,
            centerX + deltaPositionX, centerY + deltaPositionY);

        float left = currentBounds.left;
        float top = currentBounds.top;
        float right = currentBounds.left + (start.width() * scaleX);
        float bottom = currentBounds.top + (start.height() * scaleY);

        Rect rect = new Rect();
        rect.set((int) left, (int) top, (int) right, (int) bottom);
        snapshotDrawable.setBounds(rect);
    }

    /**
     * Reset other item's translation.
     */
    public final void resetSiblingTranslation() {
        // Reads the same index sets that applyTranslation used. If the item was never found,
        // nothing is touched.
        if (parentGroup == null || parentGroup.getChildCount() == 0 || itemIndex == INVALID_INDEX) {
            return;
        }

        for (int index : upperIndexes) {
            View sibling = parentGroup.getChildAt(index);

            if (sibling == null) {
                continue;
            }

            sibling.setTranslationY(0);
        }

        for (int index : lowerIndexes) {
            View sibling = parentGroup.getChildAt(index);

            if (sibling == null) {
                continue;
            }

            sibling.setTranslationY(0);
        }
    }

    /**
     * Use for moving other item.
     */
    public final void applyTranslation(float progress, boolean reverse) {
        // The forward run pushes upper siblings up and lower ones down by up to itemHeight.
        // Reverse brings them back from itemHeight to 0. With itemHeight 200 and interpolated
        // progress 0.25, the shift is 50 forward or 150 in reverse.
        float remainDistance;
        progress = moveInterpolator.getInterpolation(progress);
        if (reverse) {
            remainDistance = itemHeight * (1 - progress);
        } else {
            remainDistance = itemHeight * progress;
        }

        for (int index : upperIndexes) {
            View sibling = parentGroup.getChildAt(index);

            if (sibling == null) {
                continue;
            }

            sibling.setTranslationY(-remainDistance);
        }

        for (int index : lowerIndexes) {
            View sibling = parentGroup.getChildAt(index);

            if (sibling == null) {
                continue;
            }

            sibling.setTranslationY(remainDistance);
        }
    }

    /**
     * Start the enter animation from the card exits to the item.
     *
     * @param recyclerView      recyclerView to add Card overlay effect.
     * @param itemView          itemView animated item.
     * @param needsTranslation  status to translate item.
     * @param targetView        imageview to run animation on.
     */
    public void startEnterAnimation(ViewGroup recyclerView, View itemView,
                                    boolean needsTranslation, View targetView) {
        // Must be set before startAnimation, which reads it when collecting siblings, on every
        // frame and at the end.
        this.needsTranslation = needsTranslation;
        startAnimation(recyclerView, itemView, false, targetView);
    }

    /**
     * Start the exit animation from the item back to the card.
     *
     * @param recyclerView      recyclerView to add Card overlay effect.
     * @param itemView          itemView animated item.
     * @param needsTranslation  status to translate item.
     * @param targetView        imageview to run animation on.
     */
    public void startExitAnimation(ViewGroup recyclerView, View itemView,
                                   boolean needsTranslation, View targetView) {
        // Same as the enter run, but reverse makes the snapshot shrink, fade in late and bring the
        // siblings back.
        this.needsTranslation = needsTranslation;
        startAnimation(recyclerView, itemView, true, targetView);
    }
}
