/*
 * Handles the add-loyalty-card button. After the click throttle and a network check on the calling
 * thread, a pooled worker asks the pass manager which version the loyalty service-card group
 * supports. Depending on the answer it opens either the service card list or the kit membership
 * card screen, both with the same loyalty SearchCardProps. Without a network it shows a toast,
 * logs, and reports an analytics event instead of opening anything.
 */
package com.huawei.wallet.pass.oversea.loyalty.clicklisener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.SearchCardProps;
import com.huawei.wallet.pass.oversea.loyalty.ui.AddKitMembershipCardActivity;
import com.huawei.wallet.pass.oversea.loyalty.ui.ServiceCardListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OverSeaLoyaltyCardAddListener implements View.OnClickListener {
    private static final String LOYALTY_TAG = "OVS_LTC_TAG_OverSeaLoyaltyCardAddListener";
    private Activity activity = null;
    /**
     * Throttle shared by every click on this listener; clicks it rejects are only logged.
     */
    private ClickListenerUtil mClickListenerUtil;

    public OverSeaLoyaltyCardAddListener(Activity activity) {
        this.activity = activity;
        this.mClickListenerUtil = new ClickListenerUtil();
    }

    public void onClick(View view) {
        LogC.i(LOYALTY_TAG, "onClick : start", false);
        if (this.mClickListenerUtil.whetherResponseClick()) {
            LogC.i(LOYALTY_TAG, "onClick : add LoyaltyCard button", false);
            if (Util.isNetworkAvailable(this.activity)) {
                LogC.i(LOYALTY_TAG, "onClick : add LoyaltyCard button start to Activity", false);
                // The version query runs off the calling thread, so the chosen activity is started
                // from a pool thread.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    public void run() {
                        int supportFlag = new IPassManagerImpl().passGroupSupportVersion(OverSeaLoyaltyCardAddListener.this.activity, "hwpass.jdd.aquiver.pass.serviceforcard");
                        LogC.i(OverSeaLoyaltyCardAddListener.LOYALTY_TAG, "supportVersion control supportFlag = " + supportFlag, false);
                        // A flag of 0 or -2 falls back to the kit membership screen; every other
                        // value, including other negatives, opens the service card list. For
                        // example, 1 opens the list and -2 opens the kit screen.
                        if (supportFlag != 0 && supportFlag != -2) {
                            OverSeaLoyaltyCardAddListener.this.startServiceCardListActivity();
                        } else {
                            OverSeaLoyaltyCardAddListener.this.startAddKitMembershipCardActivity();
                        }
                    }
                });
                // Returning here skips the no-network branch below.
                return;
            }
            ToastManager.show(this.activity, R.string.no_network);
            LogC.e(LOYALTY_TAG, "onClick : add LoyaltyCard button no netWork", false);
            reportAddClick("onClick : add LoyaltyCard button no netWork");
            return;
        }
        LogC.e(LOYALTY_TAG, "onClick : whetherResponseClick is false", false);
    }

    private void startServiceCardListActivity() {
        Intent intent = new Intent(this.activity, ServiceCardListActivity.class);
        // Both destinations receive identical props; only the activity class differs.
        SearchCardProps props = new SearchCardProps(CardTypeGroup.LOYALTY, R.string.membership_add_card, "card_loyalty");
        intent.putExtra("search_card_props", props);
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    private void startAddKitMembershipCardActivity() {
        Intent intent = new Intent(this.activity, AddKitMembershipCardActivity.class);
        SearchCardProps props = new SearchCardProps(CardTypeGroup.LOYALTY, R.string.membership_add_card, "card_loyalty");
        intent.putExtra("search_card_props", props);
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * Sends the message under a fixed analytics event key, prefixed with this listener's tag.
     */
    private static void reportAddClick(String message) {
        BaseHianalyticsUtil.reportLog("key_report_oversea_loyalty_add_click_listener", "OVS_LTC_TAG_OverSeaLoyaltyCardAddListener : " + message);
    }
}
