/*
 * Shows a guide bubble under an anchor view, with text and button taken from BubbleInfo. The
 * bubble is built in the constructor. showBubble places the arrow, fills in the text, shows the
 * bubble and increments the stored show count. Tapping the text or an auto-dismiss stores the
 * WhetherShowAddCardGuid flag as true. The button gets a click listener only if setClickCallBack
 * was called before showBubble.
 */
package com.huawei.wallet.usercenter.main.cardpackage.addcard.viewmanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.ui.click.BubbleBtnClickListener;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageUtils;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletbase.model.BubbleInfo;

/**
 * 添加卡片引导气泡
 */
public class PackageAddGuidBubble implements PopupWindow.OnDismissListener {
    public static final String TAG = "PackageAddGuidBubble";

    public Context context;

    public CustomBubble bubble;

    public BubbleInfo bubbleInfo;

    public BubbleBtnClickListener.CallBack clickCallBack;

    /**
     * 气泡
     *
     * @param context    context
     * @param bubbleInfo bubbleInfo
     */
    public PackageAddGuidBubble(Context context, BubbleInfo bubbleInfo) {
        // bubbleInfo must not be null here, because createBubble reads it right away.
        this.context = context;
        this.bubbleInfo = bubbleInfo;
        createBubble();
    }

    /**
     * 隐藏气泡
     */
    public void dismissBubble() {
        if (bubble != null) {
            bubble.hide();
        }
    }

    /**
     * 生成气泡
     */
    public void createBubble() {
        // The bubble is neither focusable nor outside-touchable, and BubbleInfo decides
        // auto-dismiss and its delay.
        bubble = new CustomBubble.Builder(context).setLayoutId(R.layout.layout_bubble)
            .setFocusable2(false)
            .setOutsideTouchable(false)
            .setAutoDismiss(bubbleInfo.isSupportAutoDismiss())
            .setDismissDelay(bubbleInfo.getDelayDismissTime())
            .setOnDismissListener(this)
            .build();
    }

    /**
     * 是否展示气泡
     *
     * @return true:展示 false:未展示
     */
    public boolean isBubbleShowing() {
        if (bubble != null) {
            return bubble.isShowing();
        }
        return false;
    }

    public final boolean shouldShowHelpMenu() {
        // Returns true only when the dictionary entry is non-empty. A missing entry falls back to
        // the empty default and gives false.
        String typeCode = GetDicUtil.getDicDataOrDefault("card_bag_help_typecode_dic",
            "card_bag_help_typecode_value", "");
        if (TextUtils.isEmpty(typeCode)) {
            LogC.info(TAG, "isShowHelpMenu(): typeCode is null");
            return false;
        }
        return true;
    }

    public final void onBubbleTipClicked(View view) {
        // Assumes createBubble has already run, which the constructor guarantees.
        bubble.hide();
        UserCenterPreferences.getInstance(context).putBoolean("WhetherShowAddCardGuid", true);
    }

    public final void onAutoDismiss() {
        LogC.info(TAG, "auto dismiss callback");
        UserCenterPreferences.getInstance(context).putBoolean("WhetherShowAddCardGuid", true);
    }

    /**
     * setClickCallBack
     *
     * @param callBack callBack
     */
    public void setClickCallBack(BubbleBtnClickListener.CallBack callBack) {
        this.clickCallBack = callBack;
    }

    /**
     * 展示气泡
     *
     * @param anchor 位置
     */
    public void showBubble(View anchor) {
        // Missing arguments or an already showing bubble make this a no-op, so a second call does
        // not show the bubble twice or raise the count again.
        if (bubble == null || bubbleInfo == null || anchor == null) {
            LogC.error(TAG, "params error return");
            return;
        }
        if (bubble.isShowing()) {
            LogC.error(TAG, "bubble isShowing");
            return;
        }
        HwBubbleLayout bubbleLayout = (HwBubbleLayout) bubble.findViewById(R.id.ble_layout_pop);
        bubbleLayout.setArrowPositionCenter(false);
        // When a menu is assumed beside the anchor, the arrow is aligned to the anchor's x
        // position. Otherwise it sits a third of the bubble radius off its default.
        if (shouldShowHelpMenu()
            || (AccountComonUtil.isTouristChina(context) && CardPackageUtils.isSupportMenu(context))) {
            int[] position = new int[2];
            anchor.getLocationInWindow(position);

            if (UiUtil.isRtlLayout()) {
                // 2*(2-√2) is about 1.17, so a 24 px radius gives an offset of 28. In RTL the
                // arrow ends up at anchorX - 28 + 6dp.
                int menuAnchorLocation = (int) (2 * (2 - Math.sqrt(2)) * bubbleLayout.getBubbleRadius());
                int halfMenuWidth = UiUtil.dpToPx(context, 6.0f);
                int yPos = position[0] - menuAnchorLocation;
                bubbleLayout.setArrowPosition(yPos + halfMenuWidth);
            } else {
                int screenWidth = bubbleLayout.getContext().getResources().getDisplayMetrics().widthPixels;
                // Distance from the anchor's assumed centre to the right edge. With width 1080, x
                // 984 and 48dp = 144 px, this is 1080 - 984 - 72 = 24.
                int xPos = screenWidth - position[0] - UiUtil.dpToPx(context, 48.0f) / 2;
                int offset = (int) (2 * (2 - Math.sqrt(2)) * bubbleLayout.getBubbleRadius());
                int defaultClickSideMargin = UiUtil.dpToPx(context, 17.0f) + UiUtil.getSafeSideDistance();
                // Below API 21 a flat 5dp margin replaces 17dp plus the safe side distance.
                int margin = RomVersionUtil.isRomBelowApi21() ? UiUtil.dpToPx(context, 5.0f) : defaultClickSideMargin;
                bubbleLayout.setArrowPosition(-offset - margin + xPos);
            }
        } else {
            bubbleLayout.setArrowPosition(-(bubbleLayout.getBubbleRadius() / 3));
        }
        TextView textView = (TextView) bubble.findViewById(R.id.tv_bubble_tip);
        HwButton button = (HwButton) bubble.findViewById(R.id.btn_bubble_tip);
        // Elder mode doubles the button's maximum width, from 64dp to 128dp.
        if (ElderModeUtil.isElderModeActive()) {
            button.setMaxWidth(UiUtil.dpToPx(context, 128.0f));
        } else {
            button.setMaxWidth(UiUtil.dpToPx(context, 64.0f));
        }
        button.setSingleLine(true);
        button.setTag(bubble);
        // Uses the server text first, then the default. If both are empty, the layout's own text
        // stays.
        if (!TextUtils.isEmpty(bubbleInfo.getText())) {
            textView.setText(bubbleInfo.getText());
        } else if (!TextUtils.isEmpty(bubbleInfo.getTextDefault())) {
            textView.setText(bubbleInfo.getTextDefault());
        } else {
            LogC.error(TAG, "text is null");
        }
        if (!TextUtils.isEmpty(bubbleInfo.getButtonName())) {
            button.setText(bubbleInfo.getButtonName());
        } else if (!TextUtils.isEmpty(bubbleInfo.getButtonNameDefault())) {
            button.setText(bubbleInfo.getButtonNameDefault());
        } else {
            // The button is hidden when neither name is set, which also stops its listener from
            // being attached below.
            button.setVisibility(View.GONE);
        }
        button.setAllCaps(true);
        if (button.getVisibility() == View.VISIBLE && clickCallBack != null) {
            button.setOnClickListener(new BubbleBtnClickListener(context, bubbleInfo, clickCallBack));
        }
        textView.setOnClickListener(view -> onBubbleTipClicked(view));
        bubble.setAutoDismissListener(() -> onAutoDismiss());
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // top is the anchor's bottom edge in window coordinates. The bubble is placed at x 0 on
        // the END side, or the START side in RTL.
        int top = location[1] + anchor.getHeight();
        if (UiUtil.isRtlLayout()) {
            bubble.showAtLocation2(anchor, Gravity.START | Gravity.TOP, 0, top);
        } else {
            bubble.showAtLocation2(anchor, Gravity.END | Gravity.TOP, 0, top);
        }

        // Every successful show adds one to the count. The first show stores 1 because the default
        // is 0.
        int showTimes = UserCenterPreferences.getInstance(context)
            .getInt("ShowAddCardGuidTimes", 0) + 1;
        UserCenterPreferences.getInstance(context)
            .putInt("ShowAddCardGuidTimes", showTimes);
    }

    @Override
    public void onDismiss() {
        // Only logs. The guide flag is stored only through a text tap or auto-dismiss.
        LogC.info(TAG, "onDismiss");
    }
}
