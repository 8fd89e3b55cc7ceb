/*
 * Shows a hint bubble about switching organization below an anchor view, with its arrow aimed at
 * the anchor's horizontal centre. The constructor builds the popup from BubbleInfo settings such
 * as auto-dismiss and delay. show then checks the state, fills the text and button from the info's
 * values or their defaults, positions the popup and attaches the click handlers. Whether the
 * bubble was seen is stored under the switch_bubble_is_show preference when it auto-dismisses or
 * is closed by a text tap or hideAndSaveState. release detaches the callback and the listener and
 * drops the popup.
 */
package com.huawei.wallet.business.fund.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.fund.R;
import com.huawei.wallet.business.fund.util.FundSharedPreferencesUtil;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.ui.click.BubbleBtnClickListener;
import com.huawei.wallet.walletbase.model.BubbleInfo;

public class FundSwitchOrganBubble implements PopupWindow.OnDismissListener {
    public static final String TAG = "FundSwitchOrganBubble";
    /**
     * Added to half the arrow size to give 27 dp, which positionBubble converts to pixels and
     * subtracts from the arrow position.
     */
    public static final int BUBBLE_OFFSET_DP = 16;
    public static final int ARROW_SIZE_DP = 22;

    public CustomBubble bubble;
    public Context context;
    public BubbleInfo bubbleInfo;
    public BubbleBtnClickListener.CallBack callBack;
    public TextView textView;
    public HwButton button;
    public HwBubbleLayout bubbleLayout;

    public FundSwitchOrganBubble(Context context, BubbleInfo bubbleInfo) {
        this.context = context;
        this.bubbleInfo = bubbleInfo;
        createBubble();
    }

    /**
     * Auto-dismiss always marks the bubble as shown, so the operator will not show it again.
     */
    public static void onAutoDismiss() {
        LogFund.debug(TAG, "auto dismiss callback", false);
        FundSharedPreferencesUtil.putBoolean("switch_bubble_is_show", true);
    }

    /**
     * Multiplies the bubble corner radius by 2*(2-sqrt(2)), about 1.17, and truncates, so a 20 px
     * radius gives 23 px. positionBubble must have set bubbleLayout before this runs.
     */
    public final int getArrowOffset() {
        double size = 2.0d - Math.sqrt(2.0d);
        double factor = 2.0d * size;
        return (int) (factor * bubbleLayout.getBubbleRadius());
    }

    /**
     * Integer division truncates: half(22) is 11 and half(101) is 50.
     */
    public final int half(int value) {
        return value / 2;
    }

    public void hideBubble() {
        if (this.bubble != null) {
            this.bubble.hide();
        }
    }

    @HAInstrumented
    public final void onTextClicked(View view) {
        hideAndSaveState();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Stores the visibility read before hiding, so the flag becomes true only if the bubble was on
     * screen, and then hides the bubble.
     */
    public void hideAndSaveState() {
        if (this.bubble != null) {
            LogFund.debug(TAG, "update bubble show cache: " + isShowing(), false);
            FundSharedPreferencesUtil.putBoolean("switch_bubble_is_show", isShowing());
            this.bubble.hide();
        }
    }

    public final void bindListeners() {
        textView.setOnClickListener(this::onTextClicked);
        // Relies on setButtonText having run first, because it hides the button when no name is
        // available. A hidden button or a missing callBack leaves the button without a click
        // handler.
        if (button.getVisibility() == View.VISIBLE && this.callBack != null) {
            button.setOnClickListener(new BubbleBtnClickListener(context, bubbleInfo, callBack));
        }

        bubble.setAutoDismissListener(() -> onAutoDismiss());
    }

    public final void createBubble() {
        bubble = new CustomBubble.Builder(context)
                .setLayoutId(R.layout.fund_bubble_layout)
                .setFocusable(false)
                .setOutsideTouchable(false)
                .setAutoDismiss(bubbleInfo.isSupportAutoDismiss())
                .setDismissDelay(bubbleInfo.getDelayDismissTime())
                .setOnDismissListener(this)
                .build();
    }

    public boolean isShowing() {
        if (bubble != null) {
            return bubble.isShowing();
        }
        return false;
    }

    /**
     * Returns true, so show does nothing, when the popup, its info or the anchor is missing, or
     * when the popup is already showing, which keeps a second show from positioning it again.
     */
    public final boolean isInvalidState(View view) {
        if (bubble != null && bubbleInfo != null && view != null) {
            if (bubble.isShowing()) {
                LogFund.info(TAG, "bubble is showing", false);
                return true;
            }
            return false;
        }
        LogFund.info(TAG, "params error return", false);
        return true;
    }

    public final void initViews(View rootView) {
        textView = (TextView) bubble.findViewById(R.id.fund_bubble_tv);
        button = (HwButton) bubble.findViewById(R.id.fund_bubble_btn);
        button.setSingleLine(true);
        button.setTag(bubble);

        // The text and button are filled before bindListeners runs, which reads the button
        // visibility that setButtonText may change.
        setBubbleText(textView);
        setButtonText(button);
        positionBubble(rootView);
    }

    public void show(View rootView) {
        if (isInvalidState(rootView)) {
            return;
        }

        initViews(rootView);
        bindListeners();
    }

    /**
     * Detaches the callback and the auto-dismiss listener before dismissing, then nulls the popup,
     * after which isShowing returns false and the hide calls do nothing.
     */
    public void release() {
        if (bubble != null) {
            callBack = null;
            bubble.setAutoDismissListener(null);
            bubble.dismiss();
            bubble = null;
        }
    }

    /**
     * Uses the configured name first, then the default, and hides the button if there is neither.
     */
    public final void setButtonText(HwButton button) {
        if (!TextUtils.isEmpty(bubbleInfo.getButtonName())) {
            button.setText(bubbleInfo.getButtonName());
        } else if (!TextUtils.isEmpty(bubbleInfo.getButtonNameDefault())) {
            button.setText(bubbleInfo.getButtonNameDefault());
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss() {
        LogFund.debug(TAG, "onDismiss", false);
    }

    public final void positionBubble(View rootView) {
        bubbleLayout = (HwBubbleLayout) bubble.findViewById(R.id.bubble_layout);
        bubbleLayout.setArrowPositionCenter(false);
        int[] location = new int[2];
        rootView.getLocationInWindow(location);
        // y becomes the anchor's bottom edge in window coordinates, so the bubble opens just below
        // the anchor.
        location[1] = location[1] + rootView.getHeight();
        int arrowOffset = getArrowOffset();
        // 16 + 11 = 27 dp in pixels plus the side safe distance; both this and arrowOffset are
        // subtracted from the distance to the anchor's centre to get the arrow position.
        int offset = UiUtil.dpToPx(context, BUBBLE_OFFSET_DP + half(ARROW_SIZE_DP)) + UiUtil.getSafeSideDistance();

        if (UiUtil.isRtlLayout()) {
            // In RTL the anchor centre is measured from the window's left, and the popup is placed
            // with START gravity.
            location[0] = location[0] + half(rootView.getWidth());
            bubbleLayout.setArrowPosition(location[0] - arrowOffset - offset);
            bubble.showAtLocation2(rootView, Gravity.TOP | Gravity.START, 0, location[1]);
        } else {
            // In LTR the centre is measured from the screen's right edge to match END gravity: a
            // 1080 px screen, x of 900 and width of 100 give 130 px before the offsets are
            // subtracted.
            int screenWidth = bubbleLayout.getContext().getResources().getDisplayMetrics().widthPixels;
            int rootViewRelToRightEdge = screenWidth - location[0] - half(rootView.getWidth());
            bubbleLayout.setArrowPosition(rootViewRelToRightEdge - arrowOffset - offset);
            bubble.showAtLocation2(rootView, Gravity.TOP | Gravity.END, 0, location[1]);
        }
    }

    public void setCallBack(BubbleBtnClickListener.CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Same fallback as the button, but with no text at all the text view is left unchanged and the
     * case is only logged.
     */
    public final void setBubbleText(TextView textView) {
        if (!TextUtils.isEmpty(this.bubbleInfo.getText())) {
            textView.setText(bubbleInfo.getText());
        } else if (!TextUtils.isEmpty(bubbleInfo.getTextDefault())) {
            textView.setText(bubbleInfo.getTextDefault());
        } else {
            LogFund.info(TAG, "bubble text is null", false);
        }
    }
}
