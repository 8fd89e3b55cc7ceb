/*
 * Wraps a CustomBubble popup that shows a guide tip with a text and a button, both taken from a
 * BubbleInfo. The constructor builds the popup at once. show() then fills its views, wires the
 * clicks and places the popup below the anchor, and dismiss() closes it. The bubble is built only
 * when the BubbleInfo is non-null, so each method that touches it either null-checks it or is
 * reached only after such a check. setClickCallBack must be called before show(), because show()
 * reads the callback once to decide whether the button gets a listener.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.ui.click.BubbleBtnClickListener;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.walletbase.model.BubbleInfo;

public class MoreGuideBubbleView implements PopupWindow.OnDismissListener {
    public static final String TAG = MoreGuideBubbleView.class.getSimpleName();

    /**
     * Read only by show(); if it is still null at that point, the button gets no click listener.
     */
    public BubbleBtnClickListener.CallBack clickCallBack;

    public CustomBubble bubble;

    public final Context context;

    public final BubbleInfo bubbleInfo;

    public MoreGuideBubbleView(Context context, BubbleInfo bubbleInfo) {
        this.context = context;
        this.bubbleInfo = bubbleInfo;
        createBubble();
    }

    public void dismiss() {
        if (this.bubble != null) {
            this.bubble.dismiss();
        }
    }

    public final void createBubble() {
        // With no BubbleInfo nothing is built and the bubble field stays null.
        if (this.bubbleInfo == null) {
            return;
        }
        // Auto-dismiss and its delay come from the BubbleInfo, and this object is registered as
        // the dismiss listener.
        this.bubble = new CustomBubble.Builder(this.context)
                .setLayoutId(R.layout.layout_bubble)
                .setFocusable(false)
                .setOutsideTouchable(false)
                .setAutoDismiss(this.bubbleInfo.isSupportAutoDismiss())
                .setDismissDelay(this.bubbleInfo.getDelayDismissTime())
                .setOnDismissListener(this)
                .build();
    }

    @HAInstrumented
    public final void onBubbleClicked(View view) {
        // Reachable only through the tip text's listener set in show(), which runs after the
        // bubble exists. The bubble is hidden before the click is handed to the analytics
        // instrumentation.
        bubble.hide();
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setAutoDismissListener(CustomBubble.AutoDismissListener autoDismissListener) {
        if (this.bubble != null) {
            this.bubble.setAutoDismissListener(autoDismissListener);
        }
    }

    public void setClickCallBack(BubbleBtnClickListener.CallBack callBack) {
        this.clickCallBack = callBack;
    }

    @Override
    public void onDismiss() {}

    public void show(@NonNull View anchor, @NonNull View textView) {
        // The bubbleInfo check comes first, so isShowing() is never called on a null bubble. A
        // second show() while the bubble is visible is logged and ignored.
        if (this.bubbleInfo == null || textView == null || this.bubble.isShowing()) {
            LogC.info(TAG, "show state error.");
            return;
        }
        TextView tv = (TextView)this.bubble.findViewById(R.id.tv_bubble_tip);
        final HwButton button = (HwButton)this.bubble.findViewById(R.id.btn_bubble_tip);
        // Elder mode caps the button at 128 dp instead of 80 dp, and the label is kept on one
        // line.
        if (ElderModeUtil.isElderMode()) {
            button.setMaxWidth(UiUtil.dp2px(this.context, 128.0F));
        } else {
            button.setMaxWidth(UiUtil.dp2px(this.context, 80.0F));
        }
        button.setSingleLine(true);
        button.setTag(this.bubble);
        tv.setText(this.bubbleInfo.getTextDefault());
        button.setText(this.bubbleInfo.getButtonNameDefault());
        button.setAllCaps(true);
        if (this.clickCallBack != null)
            button.setOnClickListener(
                    new BubbleBtnClickListener(this.context, this.bubbleInfo, this.clickCallBack));
        tv.setOnClickListener(v -> onBubbleClicked(v));
        HwBubbleLayout popLayout = (HwBubbleLayout)this.bubble.findViewById(R.id.ble_layout_pop);
        popLayout.setArrowPositionCenter(false);
        popLayout.setArrowStartLocation(2);
        // The arrow is taken off center and offset by minus 8 dp.
        popLayout.setArrowPosition(-UiUtil.dp2px(popLayout.getContext(), 8.0F));
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The vertical position is the anchor's y in window coordinates plus the text view's
        // height. For example, an anchor at y = 200 px and a 48 px text view put the bubble at y =
        // 248 px. x stays 0, so the horizontal edge comes from the gravity alone.
        int yOffset = location[1] +
                textView.getHeight();
        // Gravity.START or Gravity.END combined with Gravity.TOP
        int xOffset = (UiUtil.isRtl() ? 8388611 : 8388613) | 48;
        this.bubble.showAtLocation(textView, xOffset, 0, yOffset);
    }
}
