/*
 * Helpers that change how accessibility services see a view by replacing its AccessibilityDelegate
 * with one that edits the node info after the default setup. Each call installs a fresh delegate,
 * so the latest call wins: calling removeDoubleClickAction and then setClassName leaves only the
 * class-name change in effect. A null view is logged and ignored.
 */
package com.huawei.petalpay;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityHelper {
    /**
     * 用于去除view的双击事件。
     *
     * @param view view
     */
    public static void removeDoubleClickAction(View view) {
        if (null == view) {
            LogUtil3.logError("AccessibilityHelper",
                    "removeDoubleClickAction but view is null", false);
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                // Calling super first fills in the default node state. The clickable flag and
                // ACTION_CLICK are then taken away, so screen readers no longer offer a double-tap
                // to activate the view.
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        });
    }

    /**
     * 用于添加view的双击事件。
     *
     * @param view view
     */
    public static void addDoubleClickAction(View view) {
        if (null == view) {
            LogUtil3.logError("AccessibilityHelper",
                    "addDoubleClickAction but view is null", false);
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(view, info);
                // Marks the node clickable and adds ACTION_CLICK even when the view has no click
                // listener of its own, so it is offered as activatable.
                info.setClickable(true);
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        });
    }

    /**
     * 用于去除view的长按事件。
     *
     * @param view view
     */
    public static void removeLongClickAction(View view) {
        if (null == view) {
            LogUtil3.logError("AccessibilityHelper",
                    "removeLongClickAction but view is null", false);
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(view, info);
                // Follows the same pattern as the click removal, but for long press: the node
                // reports itself as not long-clickable and loses ACTION_LONG_CLICK.
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
            }
        });
    }

    /**
     * 用于配置无障碍属性
     *
     * @param view view
     * @param className view
     */
    public static void setClassName(View view, final String className) {
        if (view == null) {
            LogUtil3.logError("AccessibilityHelper", "setControlsAttr view is null", false);
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Overriding the class name changes the role a screen reader announces. For
                // example, passing "android.widget.Button" makes a plain view read as a button.
                // The captured className is applied on every node initialization.
                info.setClassName(className);
            }
        });
    }
}
