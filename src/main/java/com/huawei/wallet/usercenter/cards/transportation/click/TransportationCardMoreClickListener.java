/*
 * Handles the "more" entry of a transportation card group. Three constructors take longer and
 * longer argument lists: when not passed, the guide-tips flag stays false, and the group view and
 * issuer id stay null. When showGuideTips is set, a click clears the group's red point, stores 8
 * under the guide-tips preference key, opens the NFC card detail for issuerId, and clears any
 * saved red-hot mark. Every click, with or without the flag, reports a count analytics event.
 */
package com.huawei.wallet.usercenter.cards.transportation.click;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.usercenter.walletcard.card.CardOperateManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class TransportationCardMoreClickListener extends WalletClickListener {
    public static final String logTag = "TransportationCardMoreClickListener";
    public int cardGroupType;
    public CardGroupView cardGroupView;
    public CardOperateManager cardOperateManager;
    public String issuerId;
    public boolean showGuideTips;

    public TransportationCardMoreClickListener(Activity activity, int cardGroupType) {
        super(activity);
        this.showGuideTips = false;
        this.cardGroupType = cardGroupType;
        this.cardOperateManager = new CardOperateManager(activity);
    }

    public TransportationCardMoreClickListener(Activity activity, int cardGroupType, boolean showGuideTips, CardGroupView cardGroupView) {
        super(activity);
        this.showGuideTips = false;
        this.cardGroupType = cardGroupType;
        this.cardOperateManager = new CardOperateManager(activity);
        this.showGuideTips = showGuideTips;
        this.cardGroupView = cardGroupView;
    }

    public TransportationCardMoreClickListener(Activity activity, int cardGroupType, boolean showGuideTips, CardGroupView cardGroupView, String issuerId) {
        super(activity);
        this.showGuideTips = false;
        this.cardGroupType = cardGroupType;
        this.cardOperateManager = new CardOperateManager(activity);
        this.showGuideTips = showGuideTips;
        this.cardGroupView = cardGroupView;
        this.issuerId = issuerId;
    }

    @Override
    public void onViewClick(View view) {
        LogC.infoWithFlag(logTag, "onClickItem", false);
        // cardGroupView is dereferenced here, so this path needs one of the constructors that take
        // a CardGroupView. With the four-argument constructor, issuerId stays null and is passed
        // as the issuer extra.
        if (this.showGuideTips) {
            this.cardGroupView.updateRedPoint(false);
            NFCPreferences.getInstance(this.context).putInt("HuaweiPay_Other_Device_Card_Guide_Tips_Show_Again", 8);
            Bundle bundle = new Bundle();
            bundle.putString("traffic_card_issuerId", this.issuerId);
            bundle.putInt("cardGroup", 2);
            bundle.putString("jumpSrc", "TransportationCardMoreClickListener");
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setAction("com.huawei.nfc.intent.action.NFC_ENTER_CARD_DETAIL");
            safeIntent.putExtra("CARD_INFO", bundle);
            // startContextActivity takes a plain Context, and Android requires
            // FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context.
            safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safeIntent.setPackage(this.context.getPackageName());
            SafeStartActivityUtil.startContextActivity(this.context, safeIntent);
            // The mark is reset by saving an empty string, and only when one is present.
            if (ActivitiesCardUtil.hasRedHotMark(this.context)) {
                ActivitiesCardUtil.saveRedHotMark(this.context, "");
            }
        }
        // Runs on every click, with a null issuer id, whether or not the guide path ran.
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(this.context, "Transportation_Function_Bind_Card_Card_Traffic_Count", null);
    }

    @Override
    public String getTag() {
        return "TransportationCardMoreClickListener";
    }
}
