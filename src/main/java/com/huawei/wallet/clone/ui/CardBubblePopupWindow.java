/*
 * Builds a top-arrow popup bubble that shows a summary text just below an anchor view. buildBubble
 * must run first, because it creates the bubble, stores the context and finds the bubble layout
 * and text view that show() then sizes and positions; isShowing(), dismiss() and show() do nothing
 * while no bubble exists. show() takes the width from the column grid, turns the anchor's screen X
 * into an end margin, aims the arrow at the anchor's horizontal centre and places the popup 8dp
 * below the anchor, gravity START in RTL and END otherwise.
 */
package com.huawei.wallet.clone.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.ScreenUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletmain.R;

/**
 * 卡片气泡管理类
 */
public class CardBubblePopupWindow {
    public static final int COLUMNS_NARROW = 4;

    public static final int COLUMNS_MEDIUM = 6;

    public static final int COLUMNS_WIDE = 12;

    public HwBubbleLayout bubbleLayout;

    public CustomBubble bubble;

    public Context context;

    public HwTextView textView;

    public void dismiss() {
        if (bubble != null && bubble.isShowing()) {
            bubble.dismiss();
        }
    }

    /**
     * Measures the arrow offset from the bubble's end side. arrowLenMinusRadius is 2*r*(2-√2), for
     * example r=10 gives 11. In LTR, with screen width 1080, an anchor at x=900 and width 100
     * (centre 950), both margins 0 and 11dp being 33px, the result is 1080-950-11-33=86.
     */
    public final int calculateArrowPosition(View view, int dlArrowRadius, int marginEnd, int subMarginEnd) {
        Context context = BaseCommonContext.getContext();
        int[] local = new int[2];
        view.getLocationOnScreen(local);
        int arrowLenMinusRadius = (int) (2 * dlArrowRadius * (2 - Math.sqrt(2)));
        int paddingEnd = UiUtil.dp2px(context, 11.0F);
        if (UiUtil.isRtl()) {
            return local[0] + view.getWidth() / 2 - marginEnd - arrowLenMinusRadius - paddingEnd - subMarginEnd;
        } else {
            return context.getResources().getDisplayMetrics().widthPixels + subMarginEnd - local[0]
                    - view.getWidth() / 2 - arrowLenMinusRadius - marginEnd - paddingEnd;
        }
    }

    /**
     * Computes the bubble's end margin from the anchor's screen X. In RTL it is measured from the
     * left, in LTR from the right. For example, LTR with maxWidth 1080, locX 900, marginEnd 0 and
     * 36dp being 108px gives 72.
     */
    public final int calculateMarginEnd(int locX, int maxWidth, Context context, int marginEnd) {
        if (UiUtil.isRtl()) {
            return locX - UiUtil.dp2px(context, 12.0F) - marginEnd;
        } else {
            return maxWidth + marginEnd - locX - UiUtil.dp2px(context, 36.0F);
        }
    }

    /**
     * By default the width is the narrow grid's r(4) plus three times s(). On a tablet, an
     * expanded foldable or display mode 1, it rebuilds the grid and takes r(6) when z() is 6 or
     * 12, and r(4) otherwise.
     */
    public final int calculateBubbleWidth() {
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context, COLUMNS_NARROW);
        int bubbleWidth = (int) hwColumnSystem.r(COLUMNS_NARROW) + hwColumnSystem.s() * 3;
        if (UiUtil.isTablet(context) || UiUtil.isFoldableExpanded() || UiUtil.getDisplayMode(context, null) == 1) {
            hwColumnSystem = new HwColumnSystem(context, 3);
            int columnType = hwColumnSystem.z();
            switch (columnType) {
                case COLUMNS_MEDIUM:
                case COLUMNS_WIDE:
                    bubbleWidth = (int) hwColumnSystem.r(COLUMNS_MEDIUM);
                    break;
                default:
                    bubbleWidth = (int) hwColumnSystem.r(COLUMNS_NARROW);
                    break;
            }
        }
        return bubbleWidth;
    }

    public void buildBubble(Context context, PopupWindow.OnDismissListener listener) {
        bubble = new CustomBubble.Builder(context).setLayoutId(R.layout.layout_card_buble_pop)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(false)
                .setOutsideTouchable(true)
                .setClippingEnabled(false)
                .setOnDismissListener(listener)
                .setAnimationStyle(0)
                .build();
        this.context = context;
        bubbleLayout = (HwBubbleLayout) bubble.findViewById(R.id.clone_card_bubble);
        textView = (HwTextView) bubble.findViewById(R.id.bubble_text);
        // 设置气泡阴影
        bubble.getContentView().setElevation(UiUtil.dp2px(BaseCommonContext.getContext(), 20.0f));
        // The arrow points up because show() places the bubble under the anchor.
        bubbleLayout.setArrowDirection(com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.TOP);
        bubbleLayout.setArrowStartLocation(2);
    }

    public boolean isShowing() {
        if (bubble == null) {
            return false;
        }
        return bubble.isShowing();
    }

    /**
     * Does nothing if buildBubble has not run, if the bubble is already showing or if there is no
     * anchor.
     */
    public void show(LinearLayout contentLayout, View view, String summary) {
        if (bubble == null || bubble.isShowing() || view == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bubbleLayout.getLayoutParams();
        int width = calculateBubbleWidth();
        params.width = width;
        int maxWidth = ScreenUtils.getScreenWidth(context);
        Context context = BaseCommonContext.getContext();
        int[] local = new int[2];
        contentLayout.getLocationOnScreen(local);
        // This is the content layout's screen X minus its left within its parent, which is the
        // horizontal offset of that parent on screen.
        int marginEnd = local[0] - contentLayout.getLeft();
        int[] viewlocal = new int[2];
        view.getLocationOnScreen(viewlocal);
        int viewlocalX = viewlocal[0];
        int viewlocalY = viewlocal[1];
        viewlocalX = calculateMarginEnd(viewlocalX, maxWidth, context, marginEnd);
        params.setMarginEnd(viewlocalX);
        bubbleLayout.setLayoutParams(params);
        textView.setText(summary);
        // Passes the computed end margin as marginEnd and the content layout's screen offset as
        // subMarginEnd.
        int arrowLoccation = calculateArrowPosition(view, bubbleLayout.getBubbleRadius(), viewlocalX, marginEnd);
        // Moves the Y position to the anchor's bottom plus an 8dp gap, so the top arrow points up
        // at the anchor.
        viewlocalY = viewlocalY + view.getHeight() + UiUtil.dp2px(context, 8.0f);
        bubbleLayout.setArrowPosition(arrowLoccation);
        if (UiUtil.isRtl()) {
            bubble.showAtLocation(view, Gravity.START | Gravity.TOP, 0, viewlocalY);
        } else {
            bubble.showAtLocation(view, Gravity.END | Gravity.TOP, 0, viewlocalY);
        }
    }
}
