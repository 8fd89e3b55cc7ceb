/*
 * Reports a discount-view event for the card whose view was tapped. onClick first asks the
 * inherited isClickAllowed, then takes the CardBean from the view's tag and its UniCardInfo
 * orgData. It then sends an issue event carrying the account uid, the current time, the device id
 * and the card's bank issuer ID.
 */
package com.huawei.wallet.usercenter.walletcard.card.clicklistener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;

public class CardViewDiscountListener extends CardListener {
    private Activity activity;

    private UniCardInfo cardInfo;

    private String tag = "CardViewDiscountListener";

    public CardViewDiscountListener(Context context) {
        // The context must be an Activity; any other Context makes this cast throw.
        activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {

        // Clicks that CardListener's isClickAllowed rejects are ignored.
        if (!isClickAllowed()) {
            LogC.i(tag, "whetherResponseClick is false", false);
            return;
        }
        CardBean cardBean = null;
        // A view with no tag produces no report.
        if (v.getTag() != null) {
            cardBean = (CardBean) v.getTag();
        }
        if (cardBean == null) {
            return;
        }
        cardInfo = (UniCardInfo) cardBean.getOrgData();
        reportDiscount(cardInfo);
    }

    private void reportDiscount(UniCardInfo cardInfo) {
        String uid = AccountManager.getInstance().getUid(activity);
        // Current time in milliseconds since the epoch, as a decimal string.
        String timeStamp = System.currentTimeMillis() + "";
        String deviceID = AccountManager.getInstance().getAccountInfo().getDeviceId();
        HiReportServerUtil.reportIssueEvent(activity, 1000008L, uid, timeStamp, deviceID, cardInfo.getBankIssuerID(), "");
    }

}
