/*
 * Accessibility delegate that makes a view's node report a fixed text given at construction.
 */
package com.huawei.wallet.business.paychange.function.util;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * 无障碍添加
 *
 */
public class PayChangeAccessibilityDelegate extends View.AccessibilityDelegate {
    public String description;

    public PayChangeAccessibilityDelegate(String description) {
        this.description = description;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Setting the text after the super call keeps the default node info but overrides its text
        // with description.
        info.setText(description);
    }
}
