/*
 * Overlay layout that swallows every touch and, while visible, hides the main content and the
 * bottom navigation from accessibility services. On each visibility change it moves TalkBack focus
 * to its first child when shown. updateAccessibilityState then toggles the two sibling views, but
 * only when the context is MainActivity.
 */
package com.huawei.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.wallet.usercenter.bottom.WalletBottomNavBaseView;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.walletmain.R;

public class ClickableRelativeLayout extends RelativeLayout {
    /**
     * Last visibility applied to the accessibility state. It starts at 0 (VISIBLE), so a first
     * change that leaves the view visible makes no update.
     */
    public int lastVisibility;

    public Context context;

    public ClickableRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ClickableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Acts only when the view's own visibility differs from the last one applied. Visible (0) sets
     * both views to IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS (4) so screen readers skip
     * them. Any other state restores YES (1).
     */
    public final void updateAccessibilityState() {
        if (this.lastVisibility != getVisibility() && (this.context instanceof MainActivity)) {
            this.lastVisibility = getVisibility();
            Activity activity = (MainActivity) this.context;
            FrameLayout mMainContent = (FrameLayout) activity.findViewById(R.id.main_content);
            WalletBottomNavBaseView mBottomNavView = (WalletBottomNavBaseView) activity.findViewById(R.id.bottom_navigation_view);
            if (mMainContent != null) {
                if (this.lastVisibility == 0) {
                    mMainContent.setImportantForAccessibility(4);
                } else {
                    mMainContent.setImportantForAccessibility(1);
                }
            }
            if (mBottomNavView != null) {
                if (this.lastVisibility == 0) {
                    mBottomNavView.setImportantForAccessibility(4);
                } else {
                    mBottomNavView.setImportantForAccessibility(1);
                }
            }
        }
    }

    // Consumes every touch so the views underneath do not receive it.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility argument belongs to changedView, which may be an ancestor. The focus call
        // also needs at least one child.
        if (visibility == 0 && getChildCount() >= 1) {
            TalkBackUtils.focusView(getChildAt(0));
        }
        updateAccessibilityState();
    }
}
