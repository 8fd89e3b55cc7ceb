/*
 * Static helpers that shape what Android accessibility services read out for a view. They rewrite
 * text and content descriptions, install accessibility delegates that adjust node info, set
 * importance for accessibility, and post delayed events or announcements. A view holds one
 * accessibility delegate, and the label, selected and checked setters each install a new one, so
 * on a given view only the last of them called takes effect.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

public class BarrierfreeUtils {

    /**
     * Puts a space after every character the regex dot matches, so "abc" becomes "a b c " with a
     * trailing space. Line terminators are not matched by the dot and get no space. Null or empty
     * input gives "".
     */
    public static String insertSpaces(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str.replaceAll("(.{1})", "$1 ");
        }
        return "";
    }

    /**
     * The description is the prefix followed by the text as read at this moment, so later text
     * changes do not update it. A null prefix is appended as the word "null".
     */
    public static void prependContentDescription(final TextView view, final String str) {
        StringBuilder sb2 = new StringBuilder();
        sb2.append(str);
        sb2.append(view.getText());
        view.setContentDescription(sb2.toString());
    }

    /**
     * The event, type 128, is posted to the view's queue and sent 100 ms later rather than at
     * once.
     */
    public static void sendFocusEventDelayed(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.sendAccessibilityEvent(128);
            }
        }, 100);
    }

    //无障碍服务通过label播报内容
    public static void setAccessibilityLabel(final View view, final String label) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfo);

                // With a null label, the description filled in by the default implementation is
                // kept.
                if (label != null) {
                    accessibilityNodeInfo.setContentDescription(label);
                }

                // The reported class name is the runtime class of the view captured here, not of
                // the host argument.
                accessibilityNodeInfo.setClassName(view.getClass().getName());
            }
        });
    }

    //设置无障碍服务是否重要
    public static void setAccessibilityImportant(View view, boolean isImportant) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        if (isImportant) {
            //重要
            ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * The node is reported as clickable with a click action and the given selected state. The
     * state is fixed when this is called, so a later change needs another call.
     */
    public static void setAccessibilitySelected(View view, final boolean selected) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
                info.setClickable(true);
                info.setSelected(selected);
            }
        });
    }

    /**
     * The node is reported as checkable, with the checked state fixed at call time.
     */
    public static void setAccessibilityChecked(View view, final boolean checked) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(checked);
            }
        });
    }

    /**
     * After 100 ms an announcement event carrying the text and the view as source is built and
     * handed to the view's parent, so the view needs a parent when the runnable runs.
     */
    public static void announceAccessibilityText(final View view, final String text) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                event.setPackageName(view.getContext().getPackageName());
                event.setClassName(view.getClass().getName());
                event.setSource(view);
                event.getText().add(text);
                view.getParent().requestSendAccessibilityEvent(view, event);
            }
        }, 100L);

    }

    /**
     * This only changes importance for accessibility; the view's own focusable flag is not
     * touched.
     */
    public static void setAccessibilityFocusable(View view, boolean focusable) {
        setAccessibilityImportant(view, focusable);
    }
}
