/*
 * Handles a tap on the add-ticket control: a click that ClickListenerUtil declines is only logged,
 * a click without a network connection shows a toast and is reported to analytics, and any other
 * click opens ServiceCardListActivity set up for ticket cards.
 */
package com.huawei.wallet.pass.oversea.ticket.clicklisener;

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

public class OverSeaTicketListener implements View.OnClickListener {
    private Activity activity;
    private ClickListenerUtil clickListenerUtil;

    public OverSeaTicketListener(Activity activity) {
        this.activity = activity;
        clickListenerUtil = new ClickListenerUtil();
    }

    @Override
    public void onClick(View v) {
        LogC.i("OVS_GFT_TAG_OverSeaTicketListener", "onClick : start", false);
        // A click the shared ClickListenerUtil declines to answer ends here, before any network
        // check or navigation.
        if (!clickListenerUtil.whetherResponseClick()) {
            LogC.e("OVS_GFT_TAG_OverSeaTicketListener", "onClick : whetherResponseClick is false", false);
            return;
        }
        LogC.i("OVS_GFT_TAG_OverSeaTicketListener", "onClick : add ticket button", false);
        if (!Util.isNetworkAvailable(activity)) {
            ToastManager.show(activity, R.string.no_network);
            LogC.e("OVS_GFT_TAG_OverSeaTicketListener", "onClick : add ticket button no netWork", false);
            reportLog("onClick : add ticket button no netWork");
            return;
        }
        LogC.i("OVS_GFT_TAG_OverSeaTicketListener", "onClick : add ticket button start to Activity", false);
        Intent intent = new Intent(activity, ServiceCardListActivity.class);
        // The ticket card group, the ticket heading string and the ticket_transit key travel
        // together as one SearchCardProps under the search_card_props extra, which is all the list
        // screen is started with.
        intent.putExtra("search_card_props", new SearchCardProps(CardTypeGroup.TICKET, R.string.ps_membership_ticket_head, "ticket_transit"));
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Prefixes the message with the listener's tag and sends it under the gift add-click report
     * key, so ticket add failures are reported under that same key.
     */
    private static void reportLog(String errorInfo) {
        BaseHianalyticsUtil.reportLog("key_report_oversea_gift_add_click_listener", new StringBuilder().append("OVS_GFT_TAG_OverSeaTicketListener : ").append(errorInfo).toString());
    }
}
