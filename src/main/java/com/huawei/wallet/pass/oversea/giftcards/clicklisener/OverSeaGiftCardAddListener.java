/*
 * Handles the add gift card button. After the click gate passes, it checks the network. Without a
 * network it shows a toast and reports the event. With a network it opens the service card list
 * activity set up for the gift group. The search props travel in the intent under
 * search_card_props, giving the card type group, a header string resource and the key card_gift.
 */
package com.huawei.wallet.pass.oversea.giftcards.clicklisener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.SearchCardProps;
import com.huawei.wallet.pass.oversea.loyalty.ui.ServiceCardListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OverSeaGiftCardAddListener implements View.OnClickListener {
    private Activity activity;
    private ClickListenerUtil clickListenerUtil;

    public OverSeaGiftCardAddListener(Activity activity2) {
        this.activity = activity2;
        this.clickListenerUtil = new ClickListenerUtil();
    }

    @Override
    public void onClick(View view) {
        LogC.i("OVS_GFT_TAG_OverSeaGiftCardAddListener", "onClick : start", false);
        // A false gate result ends the click with only an error log, before the network is
        // checked.
        if (!this.clickListenerUtil.whetherResponseClick()) {
            LogC.e("OVS_GFT_TAG_OverSeaGiftCardAddListener", "onClick : whetherResponseClick is false", false);
        } else {
            LogC.i("OVS_GFT_TAG_OverSeaGiftCardAddListener", "onClick : add giftCard button", false);
            // Without a network the list screen is not opened; the toast, an error log and a
            // report are the only effects.
            if (!Util.isNetworkAvailable(this.activity)) {
                ToastManager.show(this.activity, R.string.no_network);
                LogC.e("OVS_GFT_TAG_OverSeaGiftCardAddListener", "onClick : add giftCard button no netWork", false);
                reportHianalyticsLog("onClick : add giftCard button no netWork");
                return;
            }
            LogC.i("OVS_GFT_TAG_OverSeaGiftCardAddListener", "onClick : add giftCard button start to Activity", false);
            Intent searchCardListIntent = new Intent(this.activity, ServiceCardListActivity.class);
            searchCardListIntent.putExtra("search_card_props", new SearchCardProps(CardTypeGroup.GIFT, R.string.ps_membership_gift_card_head, "card_gift"));
            SafeStartActivityUtil.startActivity(this.activity, searchCardListIntent);
        }
    }

    /**
     * Sends the message to the analytics reporter under the gift add click key, prefixed with the
     * log tag; only the no-network path calls it.
     */
    private static void reportHianalyticsLog(String logInfo) {
        BaseHianalyticsUtil.reportLog("key_report_oversea_gift_add_click_listener", "OVS_GFT_TAG_OverSeaGiftCardAddListener : " + logInfo);
    }
}
