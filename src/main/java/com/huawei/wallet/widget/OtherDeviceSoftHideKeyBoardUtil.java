/*
 * Shrinks the activity's first content child while the soft keyboard covers the window and gives
 * back its first measured height afterwards. The constructor adds a global layout listener that
 * records that height on the first pass and calls adjustForKeyboard on every pass. attach and
 * assistActivity keep no reference to the instance; it lives on through the listener.
 */
package com.huawei.wallet.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class OtherDeviceSoftHideKeyBoardUtil {
    public View contentView;
    public FrameLayout.LayoutParams contentParams;
    public int previousHeight;
    public boolean firstLayout = true;
    /**
     * Filled in from the first layout pass and used when the keyboard goes away.
     */
    public int originalHeight = 0;

    /**
     * Height of the visible display frame, which leaves out the area the keyboard covers.
     */
    public final int getVisibleHeight() {
        Rect rect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    public final void adjustForKeyboard() {
        int visibleHeight = getVisibleHeight();
        // Runs only when the visible height changes; previousHeight starts at 0, so the first pass
        // runs it.
        if (visibleHeight != this.previousHeight) {
            int height = this.contentView.getRootView().getHeight();
            int i = height - visibleHeight;
            // Treat the keyboard as shown when it hides more than a quarter of the root view
            if (i > height / 4) {
                this.contentParams.height = (height - i) - 100;
            } else {
                this.contentParams.height = this.originalHeight;
            }
            this.contentView.requestLayout();
            this.previousHeight = visibleHeight;
        }
    }

    public OtherDeviceSoftHideKeyBoardUtil(Activity activity) {
        // Needs setContentView to have run first, so that child 0 exists.
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = frameLayout.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (OtherDeviceSoftHideKeyBoardUtil.this.firstLayout) {
                    OtherDeviceSoftHideKeyBoardUtil otherDeviceSoftHideKeyBoardUtil = OtherDeviceSoftHideKeyBoardUtil.this;
                    otherDeviceSoftHideKeyBoardUtil.originalHeight = otherDeviceSoftHideKeyBoardUtil.contentView.getHeight();
                    OtherDeviceSoftHideKeyBoardUtil.this.firstLayout = false;
                }
                OtherDeviceSoftHideKeyBoardUtil.this.adjustForKeyboard();
            }
        });
        // The cast holds because the parent is the content FrameLayout, and the listener only
        // reads this once layout happens.
        this.contentParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new OtherDeviceSoftHideKeyBoardUtil(activity);
    }

    public static void assistActivity(Activity activity) { attach(activity); }
}
