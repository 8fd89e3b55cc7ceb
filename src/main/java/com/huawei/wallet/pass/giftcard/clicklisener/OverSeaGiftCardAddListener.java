/*
 * Handles taps on the add-gift-card control. A tap is first passed through
 * ClickListenerUtil.whetherResponseClick, and ignored when that returns false. Next it checks the
 * network: with no connection it shows a toast and reports an analytics event. Otherwise it opens
 * ServiceCardListActivity with search props for the gift card group. Each path ends by calling
 * ViewClickInstrumentation.clickOnView, so analytics sees the click whatever the outcome.
 */
package com.huawei.wallet.pass.giftcard.clicklisener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.model.SearchCardProps;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.common.ui.ServiceCardListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OverSeaGiftCardAddListener implements View.OnClickListener {
    public static final String TAG = "OVS_GFT_TAG_OverSeaGiftCardAddListener";
    public Activity activity;
    public ClickListenerUtil clickListenerUtil;

    public OverSeaGiftCardAddListener(Activity activity) {
        this.activity = activity;
        // Each listener has its own ClickListenerUtil, so click filtering is separate for every
        // instance.
        this.clickListenerUtil = new ClickListenerUtil();
    }

    @HAInstrumented
    public void onClick(View v) {
        LogC.info(TAG, "onClick : start", false);
        // A false result drops the tap before any network check or navigation.
        if (!this.clickListenerUtil.whetherResponseClick()) {
            LogC.warn(TAG, "onClick : whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        LogC.info(TAG, "onClick : add giftCard button", false);
        if (!Util.isNetworkAvailable(this.activity)) {
            ToastManager.show(this.activity, R.string.no_network);
            LogC.warn(TAG, "onClick : add giftCard button no netWork", false);
            reportClickEvent("onClick : add giftCard button no netWork");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        LogC.info(TAG, "onClick : add giftCard button start to Activity", false);
        Intent intent = new Intent(this.activity, ServiceCardListActivity.class);
        // The search props give the gift card group, the header title and a "card_gift" key for
        // the list screen.
        intent.putExtra("search_card_props", new SearchCardProps(CardTypeGroup.GIFT, R.string.ps_membership_gift_card_head, "card_gift"));
        SafeStartActivityUtil.startActivityPlain(this.activity, intent);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Sends the text under a fixed analytics key, prefixed with the TAG, through
     * BaseHianalyticsUtil.
     */
    public static void reportClickEvent(String clickEvent) {
        BaseHianalyticsUtil.reportLog("key_report_oversea_gift_add_click_listener", TAG + " : " + clickEvent);
    }
}
