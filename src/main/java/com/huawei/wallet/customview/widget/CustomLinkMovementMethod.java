/*
 * Handles link taps in a TextView as LinkMovementMethod does. When an ACTION_UP is left unhandled,
 * it calls performClick on each ancestor ViewGroup in turn until one reports a click.
 */
package com.huawei.wallet.customview.widget;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * Link movement method that passes clicks not handled by a link on to the parent views
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {
    public static volatile CustomLinkMovementMethod sInstance;

    /**
     * Lazily creates one shared instance; the volatile field and the second null check inside the
     * lock stop two threads from each creating one.
     */
    public static CustomLinkMovementMethod getInstance() {
        if (sInstance == null) {
            synchronized (CustomLinkMovementMethod.class) {
                if (sInstance == null) {
                    sInstance = new CustomLinkMovementMethod();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean result = super.onTouchEvent(widget, buffer, event);
        if (!result && event.getAction() == MotionEvent.ACTION_UP) {
            ViewParent parent = widget.getParent();
            // Stops at the first ancestor whose performClick returns true, or at the first parent
            // that is not a ViewGroup.
            while (parent != null && parent instanceof ViewGroup && !result) {
                result = ((ViewGroup) parent).performClick();
                parent = parent.getParent();
            }
        }
        return result;
    }
}
