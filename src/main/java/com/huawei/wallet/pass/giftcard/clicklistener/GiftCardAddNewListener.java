/*
 * Handles a tap on the add-card button. Taps the debounce helper rejects are dropped, and without
 * a network the tap ends with an analytics log. Otherwise it queries the add URL and opens either
 * the card entry flow or the gift card main page with cardType gift_card, depending on a
 * membership setting. Each tap that gets past the network check ends with an open-card report.
 */
package com.huawei.wallet.pass.giftcard.clicklistener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.giftcard.view.GiftCardPageMainActivity;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.server.MembershipReportManager;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class GiftCardAddNewListener implements View.OnClickListener {
    /**
     * Stays null when the constructor gets a non-Activity context; the calls below then receive
     * null.
     */
    private Activity activity;
    private ClickListenerUtil clickUtil;

    public GiftCardAddNewListener(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.clickUtil = new ClickListenerUtil();
    }

    @Override
    public void onClick(View view) {
        // whetherResponseClick filters out repeated taps; rejected ones are only logged.
        if (!this.clickUtil.whetherResponseClick()) {
            LogC.i("GiftCardAddNewListener", "whetherResponseClick is false", false);
            return;
        }
        LogC.i("GiftCardAddNewListener", "click add membersship button", false);
        if (!MemberShipUtils.checkNetworkAvailable(this.activity)) {
            LogC.e("GiftCardAddNewListener", "click add membersship button no netWork", false);
            reportEvent("click add membersship button no netWork");
            return;
        }
        MemberShipUtils.queryAddUrl(this.activity);
        if (!MembershipJumpUtils.isOpenNewMembershipView(this.activity)) {
            MemberShipUtils.openCardEntry(this.activity);
            LogC.i("GiftCardAddNewListener", "click add start to original Activity", false);
        } else {
            Intent intent = new Intent(this.activity, GiftCardPageMainActivity.class);
            intent.putExtra("cardType", "gift_card");
            SafeStartActivityUtil.startActivity(this.activity, intent);
            LogC.i("GiftCardAddNewListener", "click add start to new Activity", false);
        }
        MembershipReportManager.getInstance(this.activity).membershipCardReport("membership_eventid_open_card");
    }

    public void setOpenCardStoreSwith(boolean flag) {
    }

    /**
     * Prefixes the text with this class name so entries can be told apart under the shared report
     * key.
     */
    private static void reportEvent(String logContent) {
        BaseHianalyticsUtil.reportLog("key_report_gift_card_mine_and_feature", "GiftCardAddNewListener : " + logContent);
    }
}
