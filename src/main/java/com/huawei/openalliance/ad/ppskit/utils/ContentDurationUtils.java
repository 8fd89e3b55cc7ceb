package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Pair;
import android.view.accessibility.AccessibilityManager;

import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;

/**
 * Device states that decide how long and whether content shows: the screen and the screen reader.
 */
public final class ContentDurationUtils {
    /** How long (ms) content shows when the user has asked for no longer time to read it. */
    private static final int BASE_DURATION_MS = 3000;

    private ContentDurationUtils() {
    }

    /** 1 while the screen is on, else 0. */
    public static int getScreenState(Context context) {
        PowerManager manager = context == null ? null
                : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isInteractive() ? 1 : 0;
    }

    /** 1 while a screen reader (touch exploration) is on, else 0. */
    public static int getTalkBackState(Context context) {
        AccessibilityManager manager = context == null ? null
                : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled() ? 1 : 0;
    }

    /**
     * The period (start, end) in ms in which the content may be shown; null for no content or a
     * content without a start time.
     */
    public static Pair<Long, Long> getEffectiveTime(Content content) {
        if (content == null || content.getStartTime() <= 0) {
            return null;
        }
        return new Pair<>(content.getStartTime(), content.getEndTime());
    }

    /**
     * How long (ms) visual content shows on this device: the base duration, or the longer time the
     * user asked for in the accessibility settings.
     */
    public static int getDefaultDuration(Context context) {
        AccessibilityManager manager = context == null ? null
                : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return BASE_DURATION_MS;
        }
        return manager.getRecommendedTimeoutMillis(BASE_DURATION_MS,
                AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT);
    }
}
