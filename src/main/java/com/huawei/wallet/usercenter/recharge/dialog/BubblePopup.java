/*
 * Builds and shows a popup bubble with a text label below an anchor view, with the arrow pointing
 * up at the anchor. createBubble must run first, because show does nothing while the bubble is
 * null, while it is already showing, or when the anchor is null. show sets the text, gets the
 * arrow offset from calculateArrowX, and places the popup at the top and end side, or at the start
 * side in right-to-left layouts.
 */
package com.huawei.wallet.usercenter.recharge.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletmain.R;

/**
 * 自定义气泡控件
 */
public class BubblePopup {

    public CustomBubble bubble;

    public HwTextView bubbleText;

    public HwBubbleLayout bubbleLayout;

    /**
     * In right-to-left layouts this returns the distance from the left window edge to the anchor's
     * center; otherwise it returns the distance from the right display edge to the anchor's
     * center. In both cases the bubble margin, the arrow width and 11dp are then subtracted. The
     * arrow width is (2 - √2) × 2 × radius, truncated, so a radius of 16 gives 0.5858 × 32 ≈ 18.7,
     * which becomes 18.
     */
    public final int calculateArrowX(View anchor, int radius, int bubbleMargin) {
        Context context = BaseCommonContext.getContext();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int anchorStartX;
        int arrowWidth = (int) ((2 - Math.sqrt(2)) * 2 * radius);
        if (UiUtil.isRtl()) {
            anchorStartX = location[0] + anchor.getWidth() / 2 - bubbleMargin - arrowWidth;
        } else {
            anchorStartX = context.getResources().getDisplayMetrics().widthPixels - location[0] - anchor.getWidth() / 2 - bubbleMargin - arrowWidth;
        }
        int arrowOffset = UiUtil.dp2px(context, 11);
        anchorStartX -= arrowOffset;

        return anchorStartX;
    }

    /**
     * custom bubble
     *
     * @param context context
     */
    public void createBubble(Context context) {
        bubble = new CustomBubble.Builder(context)
                .setLayoutId(R.layout.layout_invoice_bubble_popup)
                .setOutsideTouchable(false)
                .setFocusable(true)
                .setClippingEnabled(false)
                .setAnimationStyle(0)
                .build();

        bubbleLayout = (HwBubbleLayout) bubble.findViewById(R.id.invoice_bubble);
        bubbleText = (HwTextView) bubble.findViewById(R.id.bubble_text);
        bubble.getContentView().setElevation(UiUtil.dp2px(BaseCommonContext.getContext(), 50));
        bubbleLayout.setArrowDirection(com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.TOP);
        bubbleLayout.setArrowStartLocation(2);
    }

    /**
     * show bubble
     *
     * @param anchor    anchor
     * @param labelText label
     */
    public void show(View anchor, String labelText) {
        if (bubble != null && !bubble.isShowing() && anchor != null) {
            bubbleText.setText(labelText);
            Context context = BaseCommonContext.getContext();
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int bubbleMargin = (int) context.getResources().getDimension(R.dimen.recharge_bubble_margin);

            int arrowX = calculateArrowX(anchor, bubbleLayout.getBubbleRadius(), bubbleMargin);
            // Places the bubble 8dp below the anchor's bottom edge, in window coordinates.
            int yOff = location[1] + anchor.getHeight() + UiUtil.dp2px(context, 8);


            bubbleLayout.setArrowPosition(arrowX);

            if (UiUtil.isRtl()) {
                bubble.showAtLocation(anchor, Gravity.START | Gravity.TOP, 0, yOff);
            } else {
                bubble.showAtLocation(anchor, Gravity.END | Gravity.TOP, 0, yOff);
            }
        }
    }

}
