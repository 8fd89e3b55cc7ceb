/*
 * Full-screen guide that shows one hand image (left or right) and slides it sideways in a
 * repeating animation. `onCreate` reads the card width and gesture type from the intent. If no
 * type is given, it falls back to "gesture_left" while a live `SwipeActivity` exists, and
 * otherwise closes at once. `initGestureView` hides the unused side, then `setGestureMargin`
 * positions the shown image and `startGestureAnimation` starts a loop that the nested listener
 * restarts on every end. Tapping the root view closes the guide, and `onDestroy` stops the loop.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.SwipeCardGestureUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class DoubleClickGestureGuideActivity extends BaseReportFragmentActivity {
    public static final String TAG = "DoubleClickGestureGuide";

    public LinearLayout gestureLayout;

    /**
     * Kept so `onDestroy` can stop the otherwise endless animation; it is null until
     * `startGestureAnimation` runs.
     */
    private AnimatorSet gestureAnimatorSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(TAG, "onCreate", false);
        // translucent status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.swipecard_doubleclick_qrcode_scan_guide);
        // Zero animation resources mean the guide appears without an enter transition.
        overridePendingTransition(0, 0);
        findViewById(R.id.root_id).setOnClickListener(v -> this.onRootClick(v));
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // The width defaults to 936 and sets both the slide distance and the horizontal offset of
        // the image.
        int width = safeIntent.getIntExtra("cardWidth", 936);
        String gestureType = safeIntent.getStringExtra("gesture_type");
        if (TextUtils.isEmpty(gestureType)) {
            Activity activity = null;
            for (Activity item : WalletActivityManager.getActivities()) {
                if (item instanceof SwipeActivity) {
                    activity = item;
                    break;
                }
            }
            // A `SwipeActivity` that is finishing or destroyed counts as absent. The guide then
            // finishes before any view setup, so no animation is started.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                gestureType = "gesture_left";
            } else {
                LogC.errorWithFlagRaw(TAG, "finish for SwipeActivity is exit.", false);
                finish();
                return;
            }
        }
        initGestureView(width, gestureType);
        // When `KeyguardUtil` reports the screen off, it is asked to turn it on; when it reports
        // the keyguard restricted, it is asked to let this activity show.
        if (!KeyguardUtil.isScreenOn(this)) {
            KeyguardUtil.setScreenOn(this, TAG);
        }
        if (KeyguardUtil.isKeyguardRestricted(this)) {
            KeyguardUtil.setActivityOn(this);
        }
        SwipeCardGestureUtil.setGestureActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (gestureAnimatorSet != null) {
            // `AnimatorSet.cancel()` delivers `onAnimationEnd` to its listeners. Listeners are
            // removed first, or the replay listener would restart the set during destruction.
            gestureAnimatorSet.removeAllListeners();
            gestureAnimatorSet.cancel();
            gestureAnimatorSet = null;
        }
        super.onDestroy();
    }

    @HAInstrumented
    private void onRootClick(View v) {
        finish();
        overridePendingTransition(0, 0);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Any value other than "gesture_left" selects the right-hand image. The field `gestureLayout`
     * is set here and must be set before `startGestureAnimation` uses it.
     */
    public final void initGestureView(int width, String gesture) {
        if ("gesture_left".equals(gesture)) {
            gestureLayout = (LinearLayout) findViewById(R.id.gesture_layout_image_left);
            findViewById(R.id.gesture_layout_image_right).setVisibility(View.GONE);
            findViewById(R.id.gesture_text_right).setVisibility(View.GONE);
        } else {
            gestureLayout = (LinearLayout) findViewById(R.id.gesture_layout_image_right);
            findViewById(R.id.gesture_layout_image_left).setVisibility(View.GONE);
            findViewById(R.id.gesture_text_left).setVisibility(View.GONE);
        }
        setGestureMargin(gesture, getResources().getDisplayMetrics().widthPixels, width);
        startGestureAnimation(gesture, width);
    }

    /**
     * The image slides one fifth of the card width; with width 936 it moves 187.2 px, to the left
     * for the left gesture and to the right otherwise.
     */
    public final void startGestureAnimation(String gesture, int width) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator moveAnimator;
        if ("gesture_left".endsWith(gesture)) {
            moveAnimator = ObjectAnimator.ofFloat(gestureLayout, "translationX", new float[]{0.0F, -(float) width / 5.0F});
        } else {
            moveAnimator = ObjectAnimator.ofFloat(gestureLayout, "translationX", new float[]{0.0F, width / 5.0F});
        }
        moveAnimator.setDuration(1000L);
        ObjectAnimator alphaAnimatorIn = ObjectAnimator.ofFloat(gestureLayout, "alpha", new float[]{0.0F, 1.0F});
        alphaAnimatorIn.setDuration(200L);
        ObjectAnimator alphaAnimatorOut = ObjectAnimator.ofFloat(gestureLayout, "alpha", new float[]{1.0F, 0.0F});
        alphaAnimatorOut.setDuration(200L);
        animatorSet.setDuration(1200L);
        // Move and fade-in start together; fade-out begins after the move has finished.
        animatorSet.play(moveAnimator).with(alphaAnimatorIn).before(alphaAnimatorOut);
        // The listener restarts the set each time it ends, so the animation loops until
        // `onDestroy` cancels it.
        animatorSet.addListener(new GestureAnimatorListenerAdapter(animatorSet, moveAnimator, alphaAnimatorIn, alphaAnimatorOut));
        gestureAnimatorSet = animatorSet;
        animatorSet.start();
    }

    /**
     * The card width arrives as `cardMargin`. For the left image with `widthPixels` 1080 and card
     * 936, the start margin is 540 + 187 = 727 px, using integer division.
     */
    public final void setGestureMargin(String gesture, int widthPixels, int cardMargin) {
        LinearLayout.LayoutParams params;
        if ("gesture_left".equals(gesture)) {
            LinearLayout gestureLayout = (LinearLayout) findViewById(R.id.gesture_layout_image_left);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginStart(widthPixels / 2 + cardMargin / 5);
            gestureLayout.setLayoutParams(params);
        } else {
            LinearLayout gestureLayout = (LinearLayout) findViewById(R.id.gesture_layout_image_right);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The right image mirrors this: with the same numbers it is 540 − 187 minus 100 dp
            // converted to pixels.
            params.setMarginStart(widthPixels / 2 - cardMargin / 5 - UiUtil.convertDpToPxLegacy(this, 100.0F));
            gestureLayout.setLayoutParams(params);
        }
    }

    /** Replays the gesture animation whenever it ends. */
    public static class GestureAnimatorListenerAdapter extends AnimatorListenerAdapter {
        public AnimatorSet animatorSet;

        public ObjectAnimator moveAnimator;

        public ObjectAnimator fadeInAnimator;

        public ObjectAnimator fadeOutAnimator;

        public GestureAnimatorListenerAdapter(AnimatorSet animatorSet, ObjectAnimator moveAnimator,
            ObjectAnimator fadeInAnimator, ObjectAnimator fadeOutAnimator) {
            this.animatorSet = animatorSet;
            this.moveAnimator = moveAnimator;
            this.fadeInAnimator = fadeInAnimator;
            this.fadeOutAnimator = fadeOutAnimator;
        }

        /**
         * Reapplies the same play ordering to the same three animators and starts the set again,
         * so no new objects are created per cycle.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            this.animatorSet.play(this.moveAnimator).with(this.fadeInAnimator)
                    .before(this.fadeOutAnimator);
            this.animatorSet.start();
        }
    }
}
