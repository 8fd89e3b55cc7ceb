/*
 * Shows one reusable bubble popup with text next to an anchor view. The content view and popup
 * window are built on first display and kept for later calls. Both public entry points toggle: an
 * open bubble is dismissed instead of reopened. showPopWindow measures the bubble and places it
 * below the anchor, or flips it above when it would come near the screen bottom. It then aligns
 * the arrow with the anchor's horizontal centre. Tablet and phone modes differ in bubble width and
 * drop-down gravity.
 */
package com.huawei.wallet.transportationcard.function.gtrain.view.customview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;

/**
 * 气泡
 *
 */
public class BubblePopWindow {
    public static final String TAG = "BubblePopWindow";

    public String text;

    /**
     * 是否显示
     */
    public boolean enabled;

    public CustomPopWindow popWindow;

    public View contentView;

    /**
     * 是否使用自定义偏移量
     */
    public boolean useCustomOffset = false;

    /**
     * 隐藏气泡
     */
    public void dismiss() {
        if (null != popWindow && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    /**
     * 是否使用PAD样式判断的
     *
     * @param context   context
     * @return boolean
     */
    public final boolean isPadMode(Context context) {
        int screenStatus = UiUtil.getScreenMode(context);
        // Returns true for screen modes 1 and 2 from UiUtil.getScreenMode; every other value gets
        // the phone layout.
        return screenStatus == 2 || screenStatus == 1;
    }

    /**
     * 根据enabled状态显示气泡
     * @param activity activity
     * @param locationView locationView
     */
    public void showIfEnabled(Activity activity, View locationView) {
        // Uses the stored text field and isFinish false, so the x offset is 32 dp unless show()
        // has already set useCustomOffset, in which case it is 64 dp.
        if (activity == null || locationView == null || !enabled) {
            return;
        }
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            return;
        }
        showPopWindow(activity, locationView, text, false);
    }

    /**
     * 显示气泡
     * @param activity activity
     * @param locationView locationView
     * @param text text
     *
     * @param isFinish isFinish
     */
    public void show(Activity activity, View locationView, String text, boolean isFinish) {
        if (activity == null || locationView == null) {
            return;
        }
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            return;
        }
        // Nothing resets this flag, so after one show() call, later showIfEnabled calls also use
        // the custom 12/64 dp offsets.
        useCustomOffset = true;
        showPopWindow(activity, locationView, text, isFinish);
    }

    public final void showPopWindow(Activity activity, View locationView, String text,
            boolean isFinish) {
        int[] location = new int[2];
        if (null == contentView) {
            contentView = View.inflate(activity, R.layout.pop_virtualyct_layout, null);
        }
        if (null == popWindow) {
            popWindow = new CustomPopWindow.PopupWindowBuilder(activity).setView(contentView).create();
        }

        // This check only matters for direct callers of this public method, because both entry
        // points return before reaching it when the bubble is showing.
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        }
        locationView.getLocationOnScreen(location);
        HwBubbleLayout bubbleLayout = contentView.findViewById(R.id.ll_hw_bubble);
        TextView virtualYctTv = contentView.findViewById(R.id.tv_detail_yct);
        virtualYctTv.setText(text);

        // An unconstrained measure gives the bubble's natural height, which is needed before
        // showing to decide whether it fits below the anchor.
        popWindow  .getPopupWindow().getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popViewHeight = popWindow.getPopupWindow().getContentView().getMeasuredHeight();
        int screenHeight = com.huawei.pay.ui.util.UiUtil.getScreenHeight(activity);
        int yOffset = UiUtil.dpToPx(activity, 8.0f);
        // Example: anchor top 2000 px, bubble 300 px, offset 24 px (8 dp at density 3), screen
        // 2340 px. That gives 2324 > 2190, so yOffset becomes -anchorHeight - 300 - 24, placing
        // the bubble above the anchor with the arrow pointing down.
        if (location[1] + popViewHeight + yOffset > (screenHeight - 150)) {
            yOffset = -locationView.getMeasuredHeight() - popViewHeight - yOffset;
            bubbleLayout.setArrowDirection(
                    com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.BOTTOM);
        } else {
            bubbleLayout.setArrowDirection(
                    com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.TOP);
        }
        // 箭头居中
        int xOffset = -location[0] + (useCustomOffset ? UiUtil
                .dpToPx(activity, isFinish ? 12.0f : 64.0f) : UiUtil.dpToPx(activity, 32.0f));
        // At density 3, with anchor left 300 px, anchor width 200 px and the 32 dp indent, xOffset
        // is -204 and the arrow position is 204 - 90 + 100 = 214.
        bubbleLayout.setArrowPosition(
                -xOffset - UiUtil.dpToPx(activity, 30) + locationView.getMeasuredWidth() / 2);
        LinearLayout.LayoutParams params;
        // Tablet mode wraps the bubble to its content and passes top, horizontally centred
        // gravity; phone mode fixes the bubble width at 242 dp.
        if (isPadMode(activity)) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bubbleLayout.setLayoutParams(params);
            popWindow.showAsDropDown(locationView, xOffset, yOffset, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else {
            int popWidth = UiUtil.dpToPx(activity, 242);
            params = new LinearLayout.LayoutParams(popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            bubbleLayout.setLayoutParams(params);
            popWindow.showAsDropDown(locationView, xOffset, yOffset);

        }
    }

}
