/*
 * Shows a one-shot tip bubble described by a BubbleInfo just below an anchor view, aligned to the
 * end edge, or the start edge in right-to-left layouts. The bubble view is built lazily on the
 * first show call and reused afterwards, and its optional button dismisses it.
 */
package com.huawei.nfc.carrera.ui.carddetail;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.walletbase.model.BubbleInfo;

public class CardInfoDetailBubble {
    public static final String TAG = "CardInfoDetailBubble";

    public final BubbleInfo bubbleInfo;

    public final PopupWindow.OnDismissListener dismissListener;

    public CustomBubble bubble;

    public CardInfoDetailBubble(BubbleInfo basicBubbleInfo, PopupWindow.OnDismissListener listener) {
        bubbleInfo = basicBubbleInfo;
        dismissListener = listener;
    }

    public void show(View anchor) {
        LogC.logInfo(TAG, "show");
        // The bubble is built once, so later show calls reuse the text and button chosen from
        // bubbleInfo on the first call.
        if (bubble == null) {
            bubble = new CustomBubble.Builder(anchor.getContext())
                    .setLayoutId(R.layout.layout_bubble)
                    .setOutsideTouchable(false)
                    .setFocusable(false)
                    .setAutoDismiss(bubbleInfo.isSupportAutoDismiss())
                    .setDismissDelay(bubbleInfo.getDelayDismissTime())
                    .setOnDismissListener(dismissListener)
                    .build();

            String bubbleInfoText = bubbleInfo.getText();
            String bubbleInfoTextDefault = bubbleInfo.getTextDefault();
            // The server text wins when non-empty, and the default text is the fallback; if both
            // are empty, the tip text is not set.
            String bubbleText = TextUtils.isEmpty(bubbleInfoText) ? bubbleInfoTextDefault : bubbleInfoText;
            if (!TextUtils.isEmpty(bubbleText)) {
                bubble.setText(com.huawei.base.R.id.tv_bubble_tip, bubbleText);
            } else {
                LogC.logError(TAG, "text is null");
            }

            String bubbleInfoButtonName = bubbleInfo.getButtonName();
            String bubbleInfoButtonNameDefault = bubbleInfo.getButtonNameDefault();
            String buttonName = TextUtils.isEmpty(bubbleInfoButtonName) ? bubbleInfoButtonNameDefault : bubbleInfoButtonName;
            HwButton bubbleTip = (HwButton) bubble.findViewById(com.huawei.base.R.id.btn_bubble_tip);
            if (!TextUtils.isEmpty(buttonName)) {
                bubbleTip.setText(buttonName);
                bubbleTip.setAllCaps(true);
                bubbleTip.setOnClickListener(this::onButtonClick);
            } else {
                LogC.logError(TAG, "button text is null");
                // Without a button label, the button is hidden instead of left blank.
                bubbleTip.setVisibility(View.GONE);
            }
        }

        // Calling show while the bubble is visible does nothing, which avoids a second popup.
        if (!bubble.isShowing()) {
            int[] outLocation = {0, 0};
            anchor.getLocationInWindow(outLocation);
            // The vertical offset is the anchor's window y plus its bottom edge; for example, y
            // 200 and bottom 48 give an offset of 248.
            int offsetY = outLocation[1] + anchor.getBottom();
            LogC.logInfo(TAG, "show showAtLocation");
            if (UiUtil.isRtlLayout()) {
                bubble.showAtLocation(anchor, Gravity.START | Gravity.TOP, 0, offsetY);
            } else {
                bubble.showAtLocation(anchor, Gravity.END | Gravity.TOP, 0, offsetY);
            }
        }
    }

    @HAInstrumented
    public final void onButtonClick(View view) {
        LogC.logError(TAG, "button on click");
        bubble.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }
}
