/*
 * Static helpers that change how views appear to accessibility services. One sends a spoken
 * announcement event through the system AccessibilityManager, one sets the content description,
 * and the others install an AccessibilityDelegate that strips the click or long-click action or
 * replaces the node text. The helpers share no state, and each one logs and ignores a null view or
 * context. setAccessibilityDelegate keeps one delegate per view, so applying two of the
 * delegate-based helpers to the same view keeps only the effect of the last call.
 */
package com.huawei.petalpay.usercommon.function.security.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

public class AccessibilityUtil {
    private static final String TAG = "AccessibilityUtil";

    /**
     * 生成无障碍事件
     * @param context activity上下文
     * @param text 无障碍的描述语
     */
    public static void populateForAnnounce(Context context, String text) {
        if (context == null) {
            LogPetalPay.error(TAG, "populateForAnnounce but context is null", false);
            return;
        }
        // The system service is looked up through the application context, while the passed
        // context still supplies the event's class name.
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // When no accessibility service is running, the event is never built, so nothing is
        // announced.
        if (!accessibilityManager.isEnabled()) {
            LogPetalPay.error(TAG, "populateForAnnounce but isEnabled false", false);
            return;
        }
        // The announcement carries the text, the caller context's class name (for example an
        // activity subclass) and the app's package name.
        AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
        accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        accessibilityEvent.setClassName(context.getClass().getName());
        accessibilityEvent.setPackageName(context.getApplicationContext().getPackageName());
        accessibilityEvent.getText().add(text);
        accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
    }

    /**
     * 禁止双击
     * @param view 目标视图
     */
    public static void removeDoubleClickAction(View view) {
        if (view == null) {
            LogPetalPay.error(TAG, "removeDoubleClickAction but view is null", false);
            return;
        }
        /**
         * don't support double click
         */
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // Calling super first lets the view fill in its default node info, so the node
                // keeps its normal content and only the click data is taken out.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        });
    }

    /**
     * 长按忽略
     * @param view 目标视图
     */
    public static void removeLongClickAction(View view) {
        if (view == null) {
            LogPetalPay.error(TAG, "removeLongClickAction but view is null", false);
            return;
        }
        /**
         * don't support long click
         */

        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
            }
        });
    }

    /**
     * 设置焦点描述语
     * @param view 目标视图
     * @param description 描述语
     */
    public static void setAccessibilityDescription(View view, final String description){
        if(view == null){
            LogPetalPay.error(TAG,"setAccessibilityDescription but view is null",false);
            return;
        }
        // A null description is stored as an empty string, which clears any earlier description.
        if(description == null){
            view.setContentDescription("");
        }else {
            view.setContentDescription(description);
        }
    }

    /**
     * 设置带空格的描述，使用talkback朗读时按数字读
     * @param view 目标视图
     * @param description 描述语
     */
    public static void setAccessibilityNumericalDescription(View view, String description){
        // Null or empty text leaves the view untouched, including any delegate it already has.
        if(view == null || TextUtils.isEmpty(description)){
            LogPetalPay.info(TAG,"setAccessibilityDescriptionWithSpace, but view is null.",false);
            return;
        }

        // Each character is followed by a space so TalkBack reads the characters one at a time,
        // e.g. "1234" becomes "1 2 3 4 " with a trailing space.
        StringBuilder descriptionSpace = new StringBuilder();
        for(int i = 0; i < description.length(); i++){
            descriptionSpace.append(description.charAt(i)).append(" ");
        }

        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The spaced string becomes the node text reported to accessibility services; the
                // text the view displays is not changed.
                info.setText(descriptionSpace.toString());
            }
        });
    }

}
