/*
 * Delayed fade-in helpers for card views. A Handler posts a task that waits delayTime ms, then
 * plays a 0-to-1 alpha animation that also lasts delayTime and makes the view visible.
 */
package com.huawei.wallet.customview.oversea.cardview;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class OverSeaCardViewUtils {
    public static void fadeInDelayed(final View view, final int delayTime) {
        // new Handler() binds to the calling thread's Looper, so call this from the main thread or
        // another Looper thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null view is simply skipped when the delayed task runs.
                if (view != null) {
                    Animation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setDuration(delayTime);
                    view.startAnimation(animation);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }, delayTime);
    }

    public static void showBottomShadow(View shadow, int delayTime) {
        fadeInDelayed(shadow, delayTime);
    }
}
