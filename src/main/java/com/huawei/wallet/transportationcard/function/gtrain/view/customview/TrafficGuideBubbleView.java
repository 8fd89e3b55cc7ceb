/*
 * Shows a popup guide bubble whose arrow points at an anchor view, with tip text and an optional
 * button taken from BubbleInfo. The constructor builds the bubble. show() does nothing unless the
 * bubble, its HwBubbleLayout, the info and the anchor all exist; otherwise it places the arrow,
 * binds text and listeners, measures and shows the bubble. Button taps, tip taps and the popup's
 * own dismissal go through onDismiss, which hides the bubble, sets the preference flag and nulls
 * bubble, layout and anchor, so a dismissed instance cannot show again.
 */
package com.huawei.wallet.transportationcard.function.gtrain.view.customview;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.multilang.MultiLangOperate;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.walletbase.model.BubbleInfo;

public class TrafficGuideBubbleView implements PopupWindow.OnDismissListener {
    public static final String LOG_TAG = "TrafficGuideBubble";

    public static final int BUBBLE_OFFSET_DP = 22;

    /**
     * Preference flag set to true on dismissal or auto-dismissal here.
     */
    public static final String SHOW_TOP_TIPS_KEY = "is_show_traffic_top_tips";

    public final BubbleInfo bubbleInfo;

    public Activity activity;

    public CustomBubble bubble;

    public HwBubbleLayout bubbleLayout;

    public View anchorView;

    /**
     * If set before show(), a multi-language lookup by this key overrides the BubbleInfo tip text.
     */
    public String textKey;

    public TrafficGuideBubbleView(BubbleInfo bubbleInfo, View anchorView, Activity activity) {
        this.bubbleInfo = bubbleInfo;
        this.anchorView = anchorView;
        this.activity = activity;
        initBubble(activity);
    }

    /**
     * Measures with UNSPECIFIED in both dimensions to get the bubble's natural content width, or 0
     * when there is no layout.
     */
    public final int measureBubbleWidth(HwBubbleLayout bubbleLayout) {
        if(bubbleLayout == null) {
            return 0;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bubbleLayout.measure(widthSpec, widthSpec);
        return bubbleLayout.getMeasuredWidth();
    }

    /**
     * Returns {screen width minus bubble width, anchor's visible bottom, anchor's visible left};
     * show() uses the bottom as the y offset.
     */
    public final int[] calculateBubblePosition(Activity activity) {
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int contentWidth = measureBubbleWidth(bubbleLayout);
        int startPoxX = screenWidth - contentWidth;
        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);
        int[] size = new int[3];
        size[0] = startPoxX;
        size[1] = rect.bottom;
        size[2] = rect.left;
        return size;
    }

    /**
     * A null activity, or a ble_layout_pop that is not an HwBubbleLayout, leaves bubble or
     * bubbleLayout null, and show() then returns at once. Auto-dismiss and its delay come from
     * BubbleInfo.
     */
    public final void initBubble(Activity activity) {
        if (activity == null) {
            Log.e(LOG_TAG, "initPopConfig");
            return;
        }
        this.bubble = new CustomBubble.Builder(activity).setLayoutId(R.layout.trafiic_top_bubble)
                .setFocusable2(false).setOutsideTouchable(true)
                .setAutoDismiss(bubbleInfo.isSupportAutoDismiss()).setOnDismissListener(this)
                .setDismissDelay(bubbleInfo.getDelayDismissTime()).build();
        View bubbleView = bubble.findViewById(R.id.ble_layout_pop);
        if(bubbleView instanceof HwBubbleLayout) {
            this.bubbleLayout = (HwBubbleLayout) bubbleView;
        }
    }

    @HAInstrumented
    public final void onButtonClicked(View view) {
        onDismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only records the flag; the fields stay set.
     */
    public final void onAutoDismiss() {
        LogC.info(LOG_TAG, "auto dismiss callback");
        UserCenterPreferences.getInstance(activity).setValue(SHOW_TOP_TIPS_KEY, true);
    }

    @HAInstrumented
    public final void onTipClicked(View view) {
        onDismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    // Points the bubble arrow at the anchor view, clamped to the screen side margin.
    public final void adjustArrowPosition(Activity activity) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int moneyPackagePointX = UiUtil.dpToPx(activity, 48.0F);
        ViewGroup.LayoutParams layoutParams = anchorView.getLayoutParams();

        // Example: dpToPx(48) = 144, widthPixels 1080, anchor x 900, radius 24, dpToPx(11) = 33
        // and getSafeSideDistance() 0 give length 180, half width 72, deviation (int)(0.586 × 48)
        // = 28 and side 33, so the arrow sits at 180 − 72 − 28 − 33 = 47. Any value below −33 is
        // clamped to −33.
        int length = this.bubbleLayout.getContext().getResources().getDisplayMetrics().widthPixels - location[0];

        int ivMoneyBagWidth = moneyPackagePointX / 2;
        int deviationAngle = (int) ((2 - Math.sqrt(2)) * 2 * this.bubbleLayout.getBubbleRadius());
        int sideDistance = UiUtil.dpToPx(activity, 11.0F) + UiUtil.getSafeSideDistance();
        int azimuthAngle = length - ivMoneyBagWidth - deviationAngle - sideDistance;
        if (-azimuthAngle > sideDistance) {
            azimuthAngle = -sideDistance;
        }
        // In RTL the offset ignores the anchor's x and is applied only when the anchor has
        // LinearLayout.LayoutParams; with the numbers above it is 72 + 24 − 28 − 33 = 35.
        if (RtlUtil.isRtlLayout()) {
            if(layoutParams instanceof LinearLayout.LayoutParams) {
                int rightAngle = ivMoneyBagWidth + UiUtil.dpToPx(activity, 8.0F);
                this.bubbleLayout.setArrowPosition(rightAngle - deviationAngle - sideDistance);
            }
        } else {
            this.bubbleLayout.setArrowPosition(azimuthAngle);
        }
    }

    /**
     * Tip text comes from BubbleInfo's text, else its default text, and a set textKey overrides
     * both. The button takes its name or default name, or else it is hidden and gets no click
     * listener. Its width is capped at 128 dp in elder mode and at 64 dp otherwise.
     */
    public final void bindDataToBubble() {
        MultiLanguageTextView tvBubbleTip = (MultiLanguageTextView) bubble.findViewById(R.id.tv_bubble_tip);
        HwButton btnBubbleTip = (HwButton) bubble.findViewById(R.id.btn_bubble_tip);
        if (ElderModeUtil.isElderModeActive()) {
            btnBubbleTip.setMaxWidth(UiUtil.dpToPx(activity, 128.0F));
        } else {
            btnBubbleTip.setMaxWidth(UiUtil.dpToPx(activity, 64.0F));
        }
        btnBubbleTip.setSingleLine(true);
        btnBubbleTip.setTag(bubble);
        if (!TextUtils.isEmpty(bubbleInfo.getText())) {
            tvBubbleTip.setText(bubbleInfo.getText());
        } else if (!TextUtils.isEmpty(bubbleInfo.getTextDefault())) {
            tvBubbleTip.setText(bubbleInfo.getTextDefault());
        } else {
            Log.e(LOG_TAG, "setDataToBubble no text");
        }
        if (!TextUtils.isEmpty(textKey)) {
            tvBubbleTip.setText(MultiLangOperate.getInstance(activity).getString(textKey));
        }
        if (!TextUtils.isEmpty(bubbleInfo.getButtonName())) {
            btnBubbleTip.setText(bubbleInfo.getButtonName());
        } else if (!TextUtils.isEmpty(bubbleInfo.getButtonNameDefault())) {
            btnBubbleTip.setText(bubbleInfo.getButtonNameDefault());
        } else {
            btnBubbleTip.setVisibility(View.GONE);
        }
        if (btnBubbleTip.getVisibility() == View.VISIBLE) {
            btnBubbleTip.setOnClickListener(this::onButtonClicked);
        }
        btnBubbleTip.setAllCaps(true);

        this.bubble.setAutoDismissListener(this::onAutoDismiss);
        tvBubbleTip.setOnClickListener(this::onTipClicked);
    }

    public void setTextKey(String textKey) {
        this.textKey = textKey;
    }

    public void show() {
        if (bubble == null || bubbleInfo == null || anchorView == null || bubbleLayout == null) {
            Log.e(LOG_TAG, "showBubblePopView null");
            return;
        }

        adjustArrowPosition(activity);
        bindDataToBubble();

        // Binding runs before this measurement, so the width includes the bound text; the bubble
        // is pinned to the top end, or the top start in RTL, with no x offset.
        int[] size = calculateBubblePosition(activity);
        if (UiUtil.isRtlLayout()) {
            bubble.showAtLocation2(anchorView, Gravity.TOP | Gravity.START, 0, size[1]);
        } else {
            bubble.showAtLocation2(anchorView, Gravity.TOP | Gravity.END, 0, size[1]);
        }
    }

    @Override
    public void onDismiss() {
        // The preference is written only while a bubble exists, so a second call just clears the
        // references.
        if (bubble != null) {
            bubble.hide();
            bubble = null;
            UserCenterPreferences.getInstance(activity).setValue(SHOW_TOP_TIPS_KEY, true);
        }
        this.bubbleLayout = null;
        anchorView = null;
    }
}
