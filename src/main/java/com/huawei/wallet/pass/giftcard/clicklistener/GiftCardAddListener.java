/*
 * Handles taps on an add-gift-card button. When the click utility allows the tap and the network
 * check passes, it opens the gift card page activity with a card type extra. Otherwise it only
 * logs, and in the no-network case it also reports an analytics event. The activity captured at
 * construction is used for both the network check and the launch. Every path ends by handing the
 * view to the click instrumentation.
 */
package com.huawei.wallet.pass.giftcard.clicklistener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.giftcard.view.GiftCardPageMainActivity;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class GiftCardAddListener implements View.OnClickListener {
    public static final String TAG = "MembershipCardAddListener";
    /**
     * Set only when the constructor receives an Activity; for any other Context it stays null and
     * is passed as-is to the network check and the launch.
     */
    public Activity activity;
    public ClickListenerUtil clickListenerUtil;

    public GiftCardAddListener(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.clickListenerUtil = new ClickListenerUtil();
    }

    public void setClickEnabled(boolean clickEnabled) {
    }

    /**
     * Sends an analytics event under a fixed key with the listener label prefixed, e.g. "click add
     * gift button no netWork" is sent as "MembershipCardAddListener : click add gift button no
     * netWork".
     */
    public static void reportEvent(String content) {
        BaseHianalyticsUtil.reportEvent("key_report_gift_card_mine_and_feature", "MembershipCardAddListener : " + content);
    }

    @Override // android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View v) {
        if (this.clickListenerUtil.isAllowedClick()) {
            LogC.info("MembershipCardAddListener", "click add gift button", false);
            // Without a network no page is opened; the tap produces only a warning log and the
            // analytics report.
            boolean isNetWorkOn = MemberShipUtils.checkNetworkAvailable(this.activity);
            if (!isNetWorkOn) {
                LogC.warn("MembershipCardAddListener", "click add gift button no netWork", false);
                reportEvent("click add gift button no netWork");
            } else {
                Intent intent = new Intent(this.activity, GiftCardPageMainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("cardType", "gift_card");
                SafeStartActivityUtil.startActivityPlain(this.activity, intent);
                LogC.info("MembershipCardAddListener", "click add start to gift new Activity", false);
            }
        } else {
            LogC.info("MembershipCardAddListener", "ResponseClick is false gift", false);
        }
        // Sits outside both branches, so every tap reaches the instrumentation, whether it was
        // acted on or rejected.
        ViewClickInstrumentation.clickOnView(v);
    }
}
