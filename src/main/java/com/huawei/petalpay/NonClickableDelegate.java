package com.huawei.petalpay;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Accessibility delegate that reports the view as enabled
 * but not clickable to accessibility services.
 */
public final class NonClickableDelegate extends View.AccessibilityDelegate {
    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // Calls super first so the overrides below are applied on top of the default node info
        // rather than replaced by it.
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setEnabled(true);
        // Report the view as not clickable to accessibility.
        info.setClickable(false);
        // Also remove click action for accessibility.
        info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
    }
}
