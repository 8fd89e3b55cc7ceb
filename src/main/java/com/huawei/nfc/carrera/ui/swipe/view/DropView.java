/*
 * Plays a falling-image effect over its parent. Once configured and started, it keeps adding small
 * images at random horizontal positions that fall the full height and fade out. Near the end of
 * the run it drops one large image a third of the way down, where the image pulses under a pulsing
 * finger icon until the stay time is over. setDropConfig must run before startDropAnimation, which
 * does not start without a config and a non-empty image map. The two runnables repost themselves
 * on the view's queue, and animatorSets holds the started sets so stopDropAnimation can cancel
 * them.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.nfc.carrera.logic.model.SwipeResultAnimCfgBean;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.swipecard.SwipeCardCloudRes;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class DropView extends FrameLayout {
    public static final String TAG = DropView.class.getSimpleName();

    private static final int MAX_ROTATION_DEGREES = 30;

    private static final int UNUSED_SIZE_DP = 8;

    private static final int MAX_DROP_IMAGE_SIZE_DP = 80;

    /**
     * Length of the large drop's fall to a third of the height; it is also subtracted when
     * deciding when the small drops must stop.
     */
    private static final long DROP_ANIMATION_DURATION = 1333;

    /**
     * Side of the finger icon in pixels, not converted from dp.
     */
    private static final int FINGER_VIEW_SIZE = 160;

    /**
     * Each small drop falls for 2500 ms plus a random 0 to 1499 ms, so between 2500 and 3999 ms.
     */
    private static final long MIN_DROP_DURATION = 2500;

    private static final int DROP_DURATION_RANDOM_RANGE = 1500;

    /**
     * The gap before the next drop is 200 ms plus a random 0 to 199 ms.
     */
    private static final int DROP_DELAY_BASE = 200;

    private static final int DROP_DELAY_RANDOM_RANGE = 200;

    /**
     * Length of one pulse cycle of the large drop and the finger icon; stayDuration divided by it
     * gives the repeat count.
     */
    private static final int SCALE_ANIMATION_INTERVAL = 800;

    private static final int DEFAULT_STAY_DURATION_SECONDS = 5;

    private static final int DEFAULT_TOTAL_DURATION_SECONDS = 10;

    /**
     * Sets started by the drops, the large drop and the finger pulse, kept so stopDropAnimation
     * can cancel them; recreated on each start.
     */
    private List<AnimatorSet> animatorSets = null;

    /**
     * Created in startDropAnimation; the runnables and generateDropView read it without a null
     * check.
     */
    private Random random = null;

    /**
     * Wall-clock time of the last start, used to decide when the small drops give way to the large
     * one.
     */
    private long startTime = 0;

    /**
     * Both durations are in milliseconds; setDropConfig replaces them with second values read from
     * the config.
     */
    private long totalDuration = TimeUnit.SECONDS.toMillis(10);

    private long stayDuration = TimeUnit.SECONDS.toMillis(5);

    private SwipeResultAnimCfgBean.DropAnimationConfig dropConfig = null;

    private View.OnClickListener clickListener = null;

    /**
     * Maps each image URL to its size in pixels; its keys are the pool the small drops are drawn
     * from.
     */
    private Map<String, Point> pointMap = null;

    /**
     * INIT until started, RUNNING while dropping, STOP once stopped or once the finger pulse ends;
     * the runnables check it so they stop reposting.
     */
    private STATUS status = STATUS.INIT;

    public DropView(Context context) {
        this(context, null);
    }

    public DropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden and not clickable; startDropAnimation makes it visible, and each dropped
        // image gets its own click listener.
        setClickable(false);
        setVisibility(GONE);
    }

    /**
     * Adds one small drop per run and reposts itself until the cutoff, then hands over to
     * singleDropRunnable.
     */
    private final Runnable dropRunnable = new Runnable() {
        @Override
        public void run() {
            int width = getWidth();
            int height = getHeight();
            // A zero size means the view has not been laid out; returning here ends the chain with
            // no repost.
            if (status == STATUS.STOP || width == 0 || height == 0) {
                return;
            }
            final ImageView imageView = generateDropView(false);

            AnimatorSet animatorSet = new AnimatorSet();
            // Falls from the top edge by the full view height.
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(imageView, "translationY", 0, height);
            // Four evenly spaced keyframes keep the image opaque for two thirds of the fall and
            // fade it out in the last third.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 1.0f, 1.0f, 0.0f);

            // The remainder keeps the sign of nextInt, so the tilt lies between -29 and 29
            // degrees.
            float rotation = random.nextInt() % MAX_ROTATION_DEGREES;

            // Start and end are the same value, so the image keeps one fixed tilt while it falls.
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", rotation, rotation);

            animatorSet.playTogether(translationAnimator, alphaAnimator, rotationAnimator);
            animatorSet.setDuration(random.nextInt(DROP_DURATION_RANDOM_RANGE) + MIN_DROP_DURATION);
            animatorSet.setInterpolator(new LinearInterpolator());
            // The image is removed both when the fall ends and when a stop cancels it, so finished
            // drops do not pile up in the layout.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeView(imageView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    removeView(imageView);
                }
            });
            imageView.setOnClickListener(clickListener);
            DropView.this.addView(imageView);
            animatorSets.add(animatorSet);
            animatorSet.start();

            long dropDelay = random.nextInt(DROP_DELAY_RANDOM_RANGE) + DROP_DELAY_BASE;
            // once too little time is left for another small drop, switch to the single large drop
            long lastDropDuration = totalDuration - stayDuration - DROP_ANIMATION_DURATION - dropDelay;
            long deltaTime = System.currentTimeMillis() - startTime;
            // With the defaults and a 300 ms delay, 10000 - 5000 - 1333 - 300 gives 3367, so small
            // drops keep coming for about 3.4 s after start before the large drop is posted.
            if (deltaTime < lastDropDuration) {
                postDelayed(dropRunnable, dropDelay);
            } else {
                postDelayed(singleDropRunnable, dropDelay);
            }
        }
    };

    /**
     * Held in a field so removeCallbacks can cancel the same instance that was posted.
     */
    private final Runnable singleDropRunnable = this::addSingleDrop;

    /**
     * Builds the ImageView for one drop and starts loading its image; with singleDrop it uses the
     * config's first element, which must also be a key of pointMap for the size lookup.
     */
    private ImageView generateDropView(boolean singleDrop) {
        Set<String> set = pointMap.keySet();
        List<String> keys = new ArrayList<>(set);
        // A random key is drawn even for the single drop and then replaced below.
        String path = keys.get(random.nextInt(keys.size()));
        if (singleDrop) {
            path = dropConfig.getDeElement1();
        }

        int maxSize = UiUtil.dpToPx(getContext(), MAX_DROP_IMAGE_SIZE_DP);
        Point point = pointMap.get(path);
        LogC.info(TAG, "max:" + maxSize + "," + point.toString());
        // Each side is clamped to 80 dp on its own, and CENTER_CROP fills the clamped box and
        // crops what overflows.
        int width = Math.min(point.x, maxSize);
        int height = Math.min(point.y, maxSize);
        LayoutParams layoutParams = new LayoutParams(width, height);
        if (singleDrop) {
            // The large drop always sits three quarters of the way across.
            layoutParams.leftMargin = this.getWidth() * 3 / 4;
        } else {
            int leftMarginMax = this.getWidth() - width;
            // A margin from 0 to leftMarginMax minus one keeps the image inside the view
            // horizontally.
            layoutParams.leftMargin = random.nextInt(leftMarginMax);
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        WalletImageLoader.loadImage(new WalletImageRequest(true,
                "DropView_generateDropView_imageView", this.getContext(), imageView).setUrl(path));
        return imageView;
    }


    /**
     * Reads the total and stay durations as whole seconds and falls back to 10 and 5 when a value
     * is blank; the same defaults are passed to parseInt.
     */
    public void setDropConfig(SwipeResultAnimCfgBean.DropAnimationConfig dropConfig,
        Map<String, Point> pointMap) {
        this.dropConfig = dropConfig;
        if (StringUtil.isEmpty(dropConfig.getDeDuration(), true)) {
            this.totalDuration = TimeUnit.SECONDS.toMillis(DEFAULT_TOTAL_DURATION_SECONDS);
        } else {
            this.totalDuration = TimeUnit.SECONDS
                    .toMillis(StringUtil.parseInt(dropConfig.getDeDuration(), DEFAULT_TOTAL_DURATION_SECONDS));
        }

        if (StringUtil.isEmpty(dropConfig.getDeStayDuration(), true)) {
            this.stayDuration = TimeUnit.SECONDS.toMillis(DEFAULT_STAY_DURATION_SECONDS);
        } else {
            this.stayDuration = TimeUnit.SECONDS
                    .toMillis(StringUtil.parseInt(dropConfig.getDeStayDuration(), DEFAULT_STAY_DURATION_SECONDS));
        }
        // Kept by reference; generateDropView reads it on every drop.
        this.pointMap = pointMap;
    }

    public boolean isRunning() {
        return status == STATUS.RUNNING;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops everything, so no posted runnable or running animator keeps working on a
        // view that is off screen.
        stopDropAnimation();
    }

    /**
     * Drops the large image to a third of the height; when the fall ends it starts the image pulse
     * and the finger pulse together, and each removes its view when done.
     */
    private void addSingleDrop() {
        if (status == STATUS.STOP) {
            return;
        }
        int endTranslationY = this.getHeight() / 3;
        final ImageView imageView = generateDropView(true);
        ObjectAnimator translationAnimator =
                ObjectAnimator.ofFloat(imageView, "translationY", 0, endTranslationY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnimator);
        animatorSet.setDuration(DROP_ANIMATION_DURATION);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startStayScaleAnimation(imageView);
                startFingerScaleAnimation(imageView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                removeView(imageView);
            }
        });
        imageView.setOnClickListener(clickListener);
        this.addView(imageView);
        animatorSet.start();
        animatorSets.add(animatorSet);
    }

    public void startDropAnimation() {
        // Needs the first element and the link in the config and at least one sized image;
        // otherwise it returns with the view still hidden and status unchanged.
        if (dropConfig == null || TextUtils.isEmpty(dropConfig.getDeElement1())
                || TextUtils.isEmpty(dropConfig.getDeElementLink()) || pointMap == null || pointMap.isEmpty()) {
            return;
        }
        LogC.info(TAG, "start Drop Animation");
        status = STATUS.RUNNING;
        // Each start gets a fresh list and Random; stopDropAnimation clears the list but does not
        // null it.
        animatorSets = new ArrayList<>();
        random = new Random();
        this.setVisibility(VISIBLE);
        startTime = System.currentTimeMillis();
        // Defers the first drop to the message queue; if the view still has no size by then, the
        // chain ends at once.
        post(dropRunnable);
    }

    /**
     * Overlays a pulsing finger icon near the centre of the large drop; the end of its pulse marks
     * the whole effect as finished.
     */
    private void startFingerScaleAnimation(final ImageView imageView) {
        int left = imageView.getLeft();
        // The drop has no top margin, so its translationY after the fall is its top edge.
        int top = (int) imageView.getTranslationY();
        int width = imageView.getMeasuredWidth();
        int height = imageView.getMeasuredHeight();
        // Example: a 200-pixel drop at left 600 with translation 500 gives a centre at 700, 600
        // and a finger box at 675, 575.
        int cx = left + width / 2;
        int cy = top + height / 2;
        final ImageView fingerImageView = new ImageView(getContext());
        WalletImageLoader.loadImage(new WalletImageRequest(true,
                "DropView_startFingerScaleAnimation_imageView", this.getContext(), fingerImageView)
                .setUrl(SwipeCardCloudRes.FINGER_CLICK_ICON_PNG));
        LayoutParams layoutParams = new LayoutParams(FINGER_VIEW_SIZE, FINGER_VIEW_SIZE);
        layoutParams.leftMargin = cx - width / 8;
        layoutParams.topMargin = cy - height / 8;
        fingerImageView.setLayoutParams(layoutParams);
        this.addView(fingerImageView);
        ValueAnimator scaleAnimatorX = ObjectAnimator.ofFloat(fingerImageView, "scaleX", 1.0f, 0.9f, 1.0f);
        ValueAnimator scaleAnimatorY = ObjectAnimator.ofFloat(fingerImageView, "scaleY", 1.0f, 0.9f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        // With a 5000 ms stay, 5000 / 800 = 6 repeats, so seven 800 ms cycles run for 5600 ms.
        scaleAnimatorX.setRepeatCount((int) (stayDuration / SCALE_ANIMATION_INTERVAL));
        scaleAnimatorX.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimatorY.setRepeatCount((int) (stayDuration / SCALE_ANIMATION_INTERVAL));
        scaleAnimatorY.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.setDuration(SCALE_ANIMATION_INTERVAL);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
        animatorSets.add(animatorSet);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(fingerImageView);
                // Here status becomes STOP without a call to stopDropAnimation, so the view stays
                // visible until that method hides it.
                status = STATUS.STOP;
                LogC.info(TAG, "finger scale onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                removeView(fingerImageView);
            }
        });
        animatorSet.start();
    }

    /**
     * Pulses the large drop between full and 90% size for the same number of cycles as the finger,
     * then removes it.
     */
    private void startStayScaleAnimation(final ImageView imageView) {
        ValueAnimator scaleAnimatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.9f, 1.0f);
        ValueAnimator scaleAnimatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.9f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(SCALE_ANIMATION_INTERVAL);
        scaleAnimatorX.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimatorX.setRepeatCount((int) (stayDuration / SCALE_ANIMATION_INTERVAL));
        scaleAnimatorY.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimatorY.setRepeatCount((int) (stayDuration / SCALE_ANIMATION_INTERVAL));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(imageView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                removeView(imageView);
            }
        });
        animatorSet.start();
    }


    public void setListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * Ends the runnable chain and hides the view, then cancels every tracked set; cancelling fires
     * each onAnimationCancel, which removes the drop or finger view.
     */
    public void stopDropAnimation() {
        LogC.info(TAG, "stop Drop Animation");
        status = STATUS.STOP;
        this.removeCallbacks(dropRunnable);
        this.removeCallbacks(singleDropRunnable);
        this.setVisibility(GONE);

        if (ListUtils.isEmpty(animatorSets)) {
            LogC.info(TAG, "mAnimatorSetList is empty");
            return;
        }

        for (int i = 0; i < animatorSets.size(); i++) {
            AnimatorSet animatorSet = animatorSets.get(i);
            animatorSet.cancel();
            // Clearing the target drops the set's reference to its view.
            animatorSet.setTarget(null);
        }
        animatorSets.clear();
    }

    private enum STATUS {
        INIT,
        RUNNING,
        STOP
    }
}
