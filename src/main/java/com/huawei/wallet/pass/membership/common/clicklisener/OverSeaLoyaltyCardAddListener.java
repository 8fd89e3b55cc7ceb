/*
 * Handles the add-loyalty-card button. A click must pass a click gate and a network check; a
 * background task then logs a legacy pass status and opens ServiceCardListActivity for the loyalty
 * group. Without network it shows a toast, logs a warning and sends an immediate analytics report
 * instead. Every return path of onClick reports the click to view instrumentation, rejected clicks
 * included.
 */
package com.huawei.wallet.pass.membership.common.clicklisener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.model.SearchCardProps;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.common.ui.AddKitMembershipCardActivity;
import com.huawei.wallet.pass.membership.common.ui.ServiceCardListActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OverSeaLoyaltyCardAddListener implements View.OnClickListener {
    public static final String LOG_TAG = "OVS_LTC_TAG_OverSeaLoyaltyCardAddListener";
    public Activity activity;
    /**
     * One click gate per listener instance, so isAllowedClick state is not shared with other
     * listeners.
     */
    public ClickListenerUtil clickUtil;

    public OverSeaLoyaltyCardAddListener(Activity activity) {
        this.activity = activity;
        this.clickUtil = new ClickListenerUtil();
    }

    /**
     * Sends the event immediately under a fixed key, with the listener tag prefixed to the given
     * text so the report shows its source.
     */
    public static void reportAnalytics(String specificContentString) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_oversea_loyalty_add_click_listener",
                "OVS_LTC_TAG_OverSeaLoyaltyCardAddListener : " + specificContentString);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogC.info(LOG_TAG, "onClick : start", false);
        // Rejected clicks return early but are still passed to instrumentation.
        if (!this.clickUtil.isAllowedClick()) {
            LogC.warn(LOG_TAG, "onClick : whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.info(LOG_TAG, "onClick : add LoyaltyCard button", false);
        // When offline the listener shows a toast, logs a warning, sends an analytics report and
        // does not navigate.
        if (!Util.isNetworkAvailable(this.activity)) {
            ToastManager.showToast(this.activity, R.string.no_network);
            LogC.warn(LOG_TAG, "onClick : add LoyaltyCard button no netWork", false);
            reportAnalytics("onClick : add LoyaltyCard button no netWork");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.info(LOG_TAG, "onClick : add LoyaltyCard button start to Activity", false);
        // The pass status lookup and the launch run on the thread pool of type 10010 rather than
        // on the calling thread; onClick returns without waiting.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "onClick", () -> checkSupportAndOpenList());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The looked-up status is only logged; the list activity opens whatever its value.
     */
    public final void checkSupportAndOpenList() {
        LogC.info(LOG_TAG, "supportVersion control supportFlag = "
                + new IPassManagerImpl().getPassStatusLegacy(this.activity, "hwpass.jdd.aquiver.pass.serviceforcard"),
                false);
        startServiceCardListActivity();
    }

    /**
     * Launches AddKitMembershipCardActivity with the same loyalty props that
     * startServiceCardListActivity uses.
     */
    public final void startAddKitMembershipCardActivity() {
        // 跳转 添加 会员卡列表
        Intent serviceCardListIntent = new Intent(this.activity, AddKitMembershipCardActivity.class);
        serviceCardListIntent.putExtra("search_card_props",
                new SearchCardProps(CardTypeGroup.LOYALTY,
                        R.string.membership_add_card, "card_loyalty"));
        SafeStartActivityUtil.startActivityPlain(this.activity, serviceCardListIntent);
    }

    public final void startServiceCardListActivity() {
        // 跳转 添加 会员卡列表
        Intent serviceCardListIntent = new Intent(this.activity, ServiceCardListActivity.class);
        // The loyalty group, the add-card title resource and the "card_loyalty" key are passed
        // under "search_card_props".
        serviceCardListIntent.putExtra("search_card_props", new SearchCardProps(CardTypeGroup.LOYALTY
                , R.string.membership_add_card, "card_loyalty"));
        SafeStartActivityUtil.startActivityPlain(this.activity, serviceCardListIntent);

    }
}
