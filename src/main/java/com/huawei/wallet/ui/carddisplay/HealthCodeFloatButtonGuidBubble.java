/*
 * Wraps a CustomBubble popup that points at the health code float button and guides the user to
 * it. The constructor builds the popup from a BubbleInfo. show() aims the arrow at the anchor,
 * binds text and button, lifts the popup above the anchor, and raises a stored show count. A tap
 * on the tip text, or an auto dismiss, sets a stored flag that marks the guide as seen.
 * setCallBack must come before show() because the button listener is attached only in bindContent.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.ui.click.BubbleBtnClickListener;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.walletbase.model.BubbleInfo;

/**
 * onDismiss only logs; the seen flag is set by onButtonClick, onAutoDismiss or the callbacks the
 * operator supplies.
 */
public class HealthCodeFloatButtonGuidBubble implements PopupWindow.OnDismissListener {
    public static final String TAG = "HealthCodeFloatButtonGuidBubble";

    public Context context;

    public BubbleBtnClickListener.CallBack callBack;

    public BubbleInfo bubbleInfo;

    public CustomBubble bubble;

    /**
     * Preference flag; once true, the operator stops offering the guide.
     */
    public static final String KEY_HAS_SHOWN_GUID = "has_show_health_code_entry_guid";

    /**
     * Preference counter raised by each show(); the operator compares it against its limit.
     */
    public static final String KEY_SHOW_TIMES = "show_health_code_entry_guid_times";

    public static final String DIC_KEY_GUID_BUBBLE = "healthCodeFloatButtonGuidBubble";

    /**
     * HealthCodeFloatButtonGuidBubble
     *
     * @param context context
     * @param bubbleInfo  bubbleInfo
     */
    public HealthCodeFloatButtonGuidBubble(Context context, BubbleInfo bubbleInfo) {
        this.context = context;
        this.bubbleInfo = bubbleInfo;
        initBubble();
    }

    /**
     * dismiss
     */
    public void dismiss() {
        if (bubble != null) {
            bubble.hide();
        }
    }

    /**
     * Auto-dismiss support and delay come from the BubbleInfo, so bubbleInfo must be non-null by
     * construction time.
     */
    public final void initBubble() {
        bubble = new CustomBubble.Builder(context)
                .setLayoutId(R.layout.layout_bubble)
                .setFocusable2(false)
                .setOutsideTouchable(false)
                .setAutoDismiss(bubbleInfo.isSupportAutoDismiss())
                .setDismissDelay(bubbleInfo.getDelayDismissTime())
                        .setOnDismissListener(this)
                .build();
    }

    @HAInstrumented
    public final void onButtonClick(View v) {
        // Hides the popup and records the guide as seen, so the operator will not offer it again.
        bubble.hide();
        UserCenterPreferences.getInstance(context).putBoolean(KEY_HAS_SHOWN_GUID, true);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void onAutoDismiss() {
        LogC.info(TAG, "auto dismiss callback");
        UserCenterPreferences.getInstance(context).putBoolean(KEY_HAS_SHOWN_GUID, true);
    }

    /**
     * release
     */
    public void release() {
        if (bubble != null) {
            clearCallBack();
            bubble.setAutoDismissListener(null);
            bubble.dismiss();
            bubble = null;
        }
    }

    public final void clearCallBack() {
        callBack = null;
    }

    /**
     * Places the arrow under the anchor. The offset d equals 2·(2−√2)·radius; a radius of 16 px
     * gives 18 px. In a right-to-left layout the position is anchorX − d + 6dp.
     */
    public final void setArrowPosition(HwBubbleLayout bubbleLayout, View anchorView) {
        if (UiUtil.isRtlLayout()) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            int d = (int) (2 * ((2 - Math.sqrt(2)) * bubbleLayout.getBubbleRadius()));
            int arrowPadding = UiUtil.dpToPx(context, 6f);
            int l = location[0] - d + arrowPadding;
            LogC.info(TAG, "setArrowPosition isLayoutRtl position= " + l);
            bubbleLayout.setArrowPosition(l);
        } else {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            // Left-to-right example: a 1080 px wide window, anchor x of 960, 3 px per dp and no
            // safe side distance. floatButtonRight is 1080 − 960 − 72 = 48, paddingRight is 66,
            // and the arrow goes to −18 − 66 + 48 = −36.
            int floatButtonRight = bubbleLayout.getContext().getResources().getDisplayMetrics().widthPixels
                    - location[0] - UiUtil.dpToPx(context, 24);
            int paddingRight = UiUtil.dpToPx(context, 22) + UiUtil.getSafeSideDistance();
            int l = -(int) (2 * ((2 - Math.sqrt(2)) * bubbleLayout.getBubbleRadius()))
                    - paddingRight + floatButtonRight;
            LogC.info(TAG, "setArrowPosition isLayoutLtr position= " + l);
            bubbleLayout.setArrowPosition(l);
        }
    }

    public void setCallBack(BubbleBtnClickListener.CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The text falls back from getText to getTextDefault. The button label falls back from
     * getButtonName to getButtonNameDefault, and with neither the button is hidden. Elder mode
     * doubles the button's maximum width, from 64dp to 128dp.
     */
    public final void bindContent() {
        TextView textView = (TextView) bubble.findViewById(R.id.tv_bubble_tip);
        HwButton button = (HwButton) bubble.findViewById(R.id.btn_bubble_tip);
        if (ElderModeUtil.isElderModeActive()) {
            button.setMaxWidth(UiUtil.dpToPx(context, 128));
        } else {
            button.setMaxWidth(UiUtil.dpToPx(context, 64));
        }
        button.setSingleLine(true);
        button.setTag(bubble);
        if (!TextUtils.isEmpty(bubbleInfo.getText())) {
            textView.setText(bubbleInfo.getText());
        } else if (!TextUtils.isEmpty((bubbleInfo.getTextDefault()))) {
            textView.setText(bubbleInfo.getTextDefault());
        } else {
            LogC.error(TAG, "text is null");
        }
        if (!TextUtils.isEmpty(bubbleInfo.getButtonName())) {
            button.setText(bubbleInfo.getButtonName());
        } else if (!TextUtils.isEmpty((bubbleInfo.getButtonNameDefault()))) {
            button.setText(bubbleInfo.getButtonNameDefault());
        } else {
            button.setVisibility(View.GONE);
        }
        button.setAllCaps(true);
        // A click listener is attached only to a visible button with a callback already set;
        // otherwise a click on the button does nothing here.
        if (button.getVisibility() == View.VISIBLE) {
            if (callBack != null) {
                button.setOnClickListener(new BubbleBtnClickListener(context, bubbleInfo, callBack));
            }
        }
        // The tip text acts as a close control: it hides the bubble and records the guide as seen.
        textView.setOnClickListener(this::onButtonClick);
    }

    /**
     * show
     *
     * @param anchorView  anchorView
     */
    public void show(View anchorView) {
        // A released bubble, a missing BubbleInfo or a cleared anchor reference all end the call
        // here without counting a show.
        if (bubble == null || bubbleInfo == null || anchorView == null) {
            LogC.error(TAG, "params error return");
            return;
        }
        if (bubble.isShowing()) {
            LogC.error(TAG, "bubble isShowing");
            return;
        }
        HwBubbleLayout bubbleLayout = (HwBubbleLayout) bubble.findViewById(R.id.ble_layout_pop);
        //设置属性
        bubbleLayout.setArrowDirection(com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.BOTTOM);
        bubbleLayout.setArrowPositionCenter(false);
        setArrowPosition(bubbleLayout, anchorView);
        bindContent();
        // A timed dismissal also marks the guide as seen.
        bubble.setAutoDismissListener(this::onAutoDismiss);

        int[] loc = new int[2];
        anchorView.getLocationInWindow(loc);
        int y;
        if (UiUtil.isRtlLayout()) {
            // Both branches offset y by minus twice the anchor height; only the horizontal
            // gravity, START or END, follows the layout direction.
            y = -anchorView.getHeight() * 2;
            LogC.info(TAG, "showPopView isLayoutRtl y= " + y);
            bubble.showAsDropDown(anchorView, 0, y, Gravity.TOP | Gravity.START);
        } else {
            y = -anchorView.getHeight() * 2;
            LogC.info(TAG, "showPopView isLayoutLtr y= " + y);
            bubble.showAsDropDown(anchorView, 0, y, Gravity.TOP | Gravity.END);
        }
        LogC.info(TAG, "showPopView");
        // The counter rises only after the popup was actually shown.
        int times = UserCenterPreferences.getInstance(context).getInt(KEY_SHOW_TIMES, 0);
        UserCenterPreferences.getInstance(context).putInt(KEY_SHOW_TIMES, times + 1);
    }

    @Override
    public void onDismiss() {
        LogC.info(TAG, "onDismiss");
    }
}
