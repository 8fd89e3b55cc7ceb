/*
 * Shows a caller-supplied row layout inside a bubble-shaped popup whose arrow points at an anchor
 * view. Each constructor inflates the shared bubble layout, puts the caller's layout into its item
 * container, and sets up a focusable, full-width popup. Each then registers a one-shot layout
 * listener that sizes the bubble: one with fixed symmetric margins and half-screen minimum width,
 * the other with caller-given start and end margins. The two toggle methods show the popup above
 * or below an anchor and place the arrow from the anchor's window position, or dismiss it if it is
 * already showing.
 */
package com.huawei.petalpay.userapp.function.register.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;

import java.lang.ref.WeakReference;

/**
 * 监护人弹窗 气泡样式
 *
 */
public class GuardianPhonePopBubbleWindow extends PopupWindow {
    private static final String TAG = "GuardianPhonePopBubbleWindow";
    private final HwBubbleLayout bubbleLayout;
    private final LinearLayout itemLayout;
    /**
     * Held weakly and read with get() for every inflate, dp conversion and screen-size lookup.
     */
    private WeakReference<Context> contextRef;

    public GuardianPhonePopBubbleWindow(Context context, LinearLayout itemLayout) {
        super();
        this.contextRef = new WeakReference(context);
        View view = View.inflate(contextRef.get(), R.layout.register_guidan_pop_window, null);
        bubbleLayout = (HwBubbleLayout) view.findViewById(R.id.bubble_layout);
        this.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item_layout);
        // The inflated container may hold preview children; they are cleared so the caller's
        // layout is its only child.
        if (this.itemLayout.getChildCount() > 0) {
            this.itemLayout.removeAllViews();
        }
        // The constructor parameter shadows the field here; the caller's layout must not already
        // have a parent, or addView throws IllegalStateException.
        this.itemLayout.addView(itemLayout);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        update();

        setOutsideTouchable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_phone_bubble_popup_window));
        // Sizing waits for the first global layout because measured heights are zero before the
        // popup content is laid out.
        adjustPopHeight();
    }

    public GuardianPhonePopBubbleWindow(Context context, LinearLayout itemLayout, int startMarginToDp, int endMarginToDp) {
        super();
        this.contextRef = new WeakReference(context);
        View view = View.inflate(contextRef.get(), R.layout.register_guidan_pop_window, null);
        bubbleLayout = (HwBubbleLayout) view.findViewById(R.id.bubble_layout);
        this.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item_layout);
        if (this.itemLayout.getChildCount() > 0) {
            this.itemLayout.removeAllViews();
        }
        this.itemLayout.addView(itemLayout);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        update();

        setOutsideTouchable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_phone_bubble_popup_window));
        // Width is derived from the given dp margins instead of wrap-content with a half-screen
        // minimum.
        setPopWidthByMargins(startMarginToDp, endMarginToDp);
    }

    /**
     * Caps the bubble at half the screen height; with a 2400 px screen the cap is 1200 px.
     */
    private int computeMaxPopHeight() {
        return UIUtil.getScreenHeight(this.contextRef.get()) / 2;
    }

    /**
     * The offset is measured from the bubble's inner start edge to where the arrow's left side
     * must sit so the arrow's centre lines up with the anchor's centre. The call also sets the
     * arrow start location, 2 when RTL and 1 otherwise.
     */
    private int computeArrowOffset(View anchor) {
        int arrowWidth = UIUtil.dip2px(this.contextRef.get(), 22.0F);
        // Rounded-corner inset 2r(2 - √2), truncated: a radius of 8 gives 16 × 0.586 = 9.37, so 9.
        int roundRadius = (int) ((double) (2.0F * this.bubbleLayout.getBubbleRadius()) * (2.0D - Math.sqrt(2.0D)));
        int[] anchorLoc = new int[2];
        anchor.getLocationInWindow(anchorLoc);
        if (UIUtil.isRtl()) {
            this.bubbleLayout.setArrowStartLocation(2);
        } else {
            this.bubbleLayout.setArrowStartLocation(1);
        }

        // Example at density 1 with no safe side distance: an anchor at x 200, 40 wide, has its
        // centre at 220; 220 - (16 + 0 + 9 + 11) = 184.
        return anchorLoc[0] + anchor.getWidth() / 2 - (UIUtil.dip2px(this.contextRef.get(), 16.0F) + UIUtil.getSafeSideDistance() + roundRadius + arrowWidth / 2);
    }

    private void adjustPopHeight() {
        this.itemLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int measuredHeight = GuardianPhonePopBubbleWindow.this.itemLayout.getMeasuredHeight();
                int popMaxHeight = GuardianPhonePopBubbleWindow.this.computeMaxPopHeight();
                LogPetalPay.info(GuardianPhonePopBubbleWindow.TAG, "setPopHeight measuredHeight # popMaxHeight:" + measuredHeight + " # " + popMaxHeight, false);
                android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) GuardianPhonePopBubbleWindow.this.bubbleLayout.getLayoutParams();
                // Height is only clamped when content reaches the cap; shorter content keeps its
                // existing height.
                if (measuredHeight >= popMaxHeight) {
                    params.height = popMaxHeight;
                }
                params.gravity = Gravity.START;
                // -2 is WRAP_CONTENT, so the bubble hugs its content, bounded below by the minimum
                // width set next.
                params.width = -2;
                int startMargin = UIUtil.dip2px(GuardianPhonePopBubbleWindow.this.contextRef.get(), 16.0F) + UIUtil.getSafeSideDistance();
                params.setMarginStart(startMargin);
                params.setMarginEnd(startMargin);
                GuardianPhonePopBubbleWindow.this.bubbleLayout.setLayoutParams(params);
                //本气泡长度占基准界面宽度的一半
                GuardianPhonePopBubbleWindow.this.bubbleLayout.setMinimumWidth(UIUtil.getScreenWith(GuardianPhonePopBubbleWindow.this.contextRef.get()) / 2);
                // Removing the listener makes the sizing run once, not on every later layout pass.
                GuardianPhonePopBubbleWindow.this.bubbleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Like computeArrowOffset, but the start inset comes from xOff dp. In RTL the arrow targets
     * the anchor's right edge, not its centre.
     */
    private int computeDropDownArrowOffset(ImageView anchor, int xOff) {
        int arrowWidth = UIUtil.dip2px(this.contextRef.get(), 22.0F);
        int roundRadius = (int) ((double) (2.0F * this.bubbleLayout.getBubbleRadius()) * (2.0D - Math.sqrt(2.0D)));
        int leftMargin = UIUtil.dip2px(this.contextRef.get(), xOff) + UIUtil.getSafeSideDistance();
        int[] anchorLoc = new int[2];
        anchor.getLocationInWindow(anchorLoc);
        return (UIUtil.isRtl() ? anchorLoc[0] + anchor.getWidth() : anchorLoc[0] + anchor.getWidth() / 2) - (leftMargin + roundRadius + arrowWidth / 2);
    }

    public void toggleAtLocation(View anchor) {
        if (!isShowing()) {
            int[] parentLoc = new int[2];
            anchor.getLocationOnScreen(parentLoc);
            // The y position is the anchor's screen top minus its height, so the popup opens above
            // the anchor.
            showAtLocation(anchor, 8388659, parentLoc[0], parentLoc[1] - anchor.getHeight());
            bubbleLayout.setShadowEnabled(false);
            // The arrow is placed after showing, using the anchor's window position at that
            // moment.
            bubbleLayout.setArrowPosition(computeArrowOffset(anchor));
            bubbleLayout.setArrowDirection(com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.BOTTOM);
        } else {
            dismiss();
        }
    }

    public void toggleAsDropDown(ImageView anchor, int xOff) {
        if (!isShowing()) {
            // The popup opens 8 dp below the anchor; xOff changes only the arrow position, not
            // where the popup sits.
            showAsDropDown(anchor, 0, UIUtil.dip2px(this.contextRef.get(), 8.0F));
            this.bubbleLayout.setArrowPosition(this.computeDropDownArrowOffset(anchor, xOff));
            // Centring is switched off so the explicit arrow position is used.
            this.bubbleLayout.setArrowPositionCenter(false);
        } else {
            this.dismiss();
        }

    }

    private void setPopWidthByMargins(int startMarginToDp, int endMarginToDp) {
        this.itemLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int measuredHeight = GuardianPhonePopBubbleWindow.this.itemLayout.getMeasuredHeight();
                int popMaxHeight = GuardianPhonePopBubbleWindow.this.computeMaxPopHeight();
                LogPetalPay.info(GuardianPhonePopBubbleWindow.TAG, "setPopHeight measuredHeight # popMaxHeight:" + measuredHeight + " # " + popMaxHeight, false);
                ViewGroup.LayoutParams params = GuardianPhonePopBubbleWindow.this.bubbleLayout.getLayoutParams();
                if (measuredHeight >= popMaxHeight) {
                    params.height = popMaxHeight;
                }

                int width = UIUtil.getScreenWith(GuardianPhonePopBubbleWindow.this.contextRef.get());
                int startMargin = UIUtil.dip2px(GuardianPhonePopBubbleWindow.this.contextRef.get(), (float) startMarginToDp) + UIUtil.getSafeSideDistance();
                int endMargin = UIUtil.dip2px(GuardianPhonePopBubbleWindow.this.contextRef.get(), (float) endMarginToDp) + UIUtil.getSafeSideDistance();
                // Example: a 1080 px screen at density 3 with 16 dp margins and no safe side
                // distance gives 1080 - 48 - 48 = 984 px.
                params.width = width - startMargin - endMargin;
                GuardianPhonePopBubbleWindow.this.bubbleLayout.setLayoutParams(params);
                GuardianPhonePopBubbleWindow.this.bubbleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
