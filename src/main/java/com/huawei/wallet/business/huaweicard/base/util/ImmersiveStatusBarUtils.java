/*
 * Makes an activity's status bar transparent, with the content laid out beneath it. The activity
 * is held weakly, so a helper that outlives it does not keep it in memory. applyImmersive only
 * logs if the activity has already been collected.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * The mode of status bar.
 */
public final class ImmersiveStatusBarUtils {
    /**
     * Log tag.
     */
    public static final String TAG = "ImmersiveStatusBarUtils";
    /**
     * A weak reference, so the activity can be garbage-collected while this helper is still
     * referenced.
     */
    public final WeakReference<Activity> activityRef;

    public ImmersiveStatusBarUtils(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Create an instance for the activity.
     *
     * @param activity activity
     * @return ImmersiveStatusBarUtils
     */
    public static ImmersiveStatusBarUtils create(Activity activity) {
        return new ImmersiveStatusBarUtils(activity);
    }

    /**
     * Apply Immersive.
     */
    public void applyImmersive() {
        Activity activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.errorNoThrowable(TAG, "Activity is gone!", false);
        } else {
            applyImmersiveStyle(activity);
        }
    }

    /**
     * Make the status bar transparent and lay the content out behind it.
     */
    public final void applyImmersiveStyle(@NonNull Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // setStatusBarColor takes effect only when the translucent-status flag is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is why these two flag calls surround the
        // visibility change.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets content extend under the status bar; LAYOUT_STABLE keeps the
        // reported insets steady when system bars change.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
