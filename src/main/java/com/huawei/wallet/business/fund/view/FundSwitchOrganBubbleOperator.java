/*
 * Decides whether to show the organization-switch bubble and builds it on demand. show skips
 * everything once the switch_bubble_is_show preference is true. Otherwise it builds a BubbleInfo
 * from the BubbleConfig dictionary entry, falling back to local defaults, creates the bubble and
 * posts a BubbleShowRunnable on the anchor view. hideIfShowing and release pass through to the
 * current bubble.
 */
package com.huawei.wallet.business.fund.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.fund.R;
import com.huawei.wallet.business.fund.task.BubbleShowRunnable;
import com.huawei.wallet.business.fund.util.FundSharedPreferencesUtil;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.model.BubbleInfo;

public class FundSwitchOrganBubbleOperator {
    public static final String TAG = "FundSwitchOrganBubbleOperator";
    /**
     * Auto-dismiss delay given to the bubble builder when no dictionary config can be used.
     */
    public static final int DELAY_DISMISS_TIME = 8000;

    public FundSwitchOrganBubble bubble;
    public Context context;

    public FundSwitchOrganBubbleOperator(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the entry is missing or empty, since the default is "", or when it is not
     * valid JSON, and createBubble then uses the local defaults. Both default strings are filled
     * in after parsing, so the bubble's text and button fallbacks have values.
     */
    public final BubbleInfo loadBubbleInfoFromDict() {
        String jsonString = GetDicUtil.getDicDataOrDefault(
                "BubbleConfig", "BubbleConfigFundSwitchOrgan", "");

        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        BubbleInfo bubbleInfo;
        try {
            bubbleInfo = new Gson().fromJson(jsonString, BubbleInfo.class);
        } catch (JsonSyntaxException bubbleParseException) {
            LogFund.info(TAG, "BubbleInfo parse error", false);
            return null;
        }

        bubbleInfo.setTextDefault(context.getResources().getString(R.string.bubble_switch_organ));
        bubbleInfo.setButtonNameDefault(context.getResources().getString(com.huawei.wallet.old.R.string.hwpay_about_know));
        return bubbleInfo;
    }

    /**
     * Used when the dictionary gives nothing: the default text, the acknowledge button, and
     * auto-dismiss after DELAY_DISMISS_TIME.
     */
    public final BubbleInfo createDefaultBubbleInfo() {
        BubbleInfo bubbleInfo = new BubbleInfo();
        bubbleInfo.setTextDefault(BaseCommonContext.getAppContext().getString(R.string.bubble_switch_organ));
        bubbleInfo.setButtonNameDefault(context.getResources().getString(com.huawei.wallet.old.R.string.hwpay_about_know));
        bubbleInfo.setSupportAutoDismiss(true);
        bubbleInfo.setDelayDismissTime(DELAY_DISMISS_TIME);
        bubbleInfo.setButtonType("next");
        return bubbleInfo;
    }

    public void hideIfShowing() {
        if (this.bubble != null && this.bubble.isShowing()) {
            LogFund.debug(TAG, "bubbleView is show, hide soon", false);
            // Because the bubble is showing here, hideAndSaveState records the flag as true, so
            // the bubble will not appear again.
            this.bubble.hideAndSaveState();
        }
    }

    public final void createBubble() {
        BubbleInfo bubbleInfo = loadBubbleInfoFromDict();

        if (bubbleInfo == null) {
            LogFund.debug(TAG, "getBubbleInfoFromDict error", false);
            bubbleInfo = createDefaultBubbleInfo();
        }

        // A new bubble is built on each show that passes the check.
        bubble = new FundSwitchOrganBubble(context, bubbleInfo);
    }

    /**
     * The flag is written by the bubble on auto-dismiss, a text tap or hideAndSaveState, and
     * defaults to false.
     */
    public final boolean hasShownBefore() {
        if (FundSharedPreferencesUtil.getBoolean("switch_bubble_is_show", false)) {
            LogFund.debug(TAG, "bubble has shown already, no need to show", false);
            return true;
        } else {
            return false;
        }
    }

    public void release() {
        if (bubble != null) {
            bubble.release();
            bubble = null;
        }
    }

    public void show(View view) {
        if (hasShownBefore()) {
            return;
        }
        createBubble();
        // Posting defers the show to the view's message queue, after the current work, so the
        // anchor's position and size are usually measured by then.
        view.post(new BubbleShowRunnable(context, view, this.bubble));
    }
}
