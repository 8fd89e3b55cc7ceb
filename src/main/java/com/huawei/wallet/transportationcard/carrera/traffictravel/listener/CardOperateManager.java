/*
 * Launches the screens that start adding a card. addNfcCard and addNfcCardFromCoupon both end in
 * addNfcCardWithFlags, which needs a context and network access. It sends an explicit add-card
 * intent with the card type, any coupon fields stored on this instance and the start timestamp
 * taken by setProcessPrefix. startRideCodeChooseActivity opens the ride-code chooser in the app's
 * own package.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.listener;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.pay.R;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

public class CardOperateManager extends WalletProcessTrace {
    public static final String LOG_TAG = "CardOperateManager";

    public Context context;

    public String couponIssuer;

    public String couponType;

    public boolean startFromMyCoupon = false;

    public String walletProcessStartTimestamp = "";

    public CardOperateManager(Context context) {
        this.context = context;
    }

    public void addNfcCard(int cardType) {
        addNfcCardWithFlags(cardType, 0);
    }

    /**
     * Without network it shows a toast instead of starting anything. FLAG_ACTIVITY_NEW_TASK lets
     * the start work from a context that is not an activity.
     */
    public void addNfcCardWithFlags(int cardType, int flags) {
        if (this.context == null) {
            LogC.errorLog(LOG_TAG, getSubProcessPrefix() + "context is null", false);
            return;
        }
        LogC.infoLog(LOG_TAG, getSubProcessPrefix() + "addNfcCard ,type = " + cardType, false);
        if (Util.isNetworkAvailable(this.context)) {
            SafeIntent intent = new SafeIntent(new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD"));
            ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
            intent.putExtra("key_nfc_add_card_type", cardType);
            intent.putExtra("coupon_supp_card_issuer", this.couponIssuer);
            intent.putExtra("coupon_supp_type", this.couponType);
            intent.putExtra("start_from_my_coupon", this.startFromMyCoupon);
            // Empty unless setProcessPrefix has run on this instance.
            intent.putExtra("wallet_process_start_timestamp", walletProcessStartTimestamp);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartTransActivityUtil.startActivity(this.context, intent);
            return;
        }
        LogC.info(LOG_TAG, getSubProcessPrefix() + "Network is not available." + cardType);
        Toast.makeText(this.context, R.string.no_network, Toast.LENGTH_LONG).show();
    }

    /**
     * A null coupon leaves the fields as they were. Values stored here persist, so later
     * addNfcCard calls on the same instance also send them.
     */
    public void addNfcCardFromCoupon(int cardType, ServiceCouponInfo couponInfo) {
        if (couponInfo != null) {
            this.couponIssuer = couponInfo.getCouponSupportIssuerIds();
            this.couponType = couponInfo.getCouponType();
            startFromMyCoupon = true;
        }
        addNfcCardWithFlags(cardType, 0);
    }

    /**
     * Targets the chooser by class name within this app's own package, with no network or context
     * check.
     */
    public void startRideCodeChooseActivity() {
        Intent rideCodeDetailAcitviyIntent = new Intent();
        ActivityUtil.setIntentPackage(rideCodeDetailAcitviyIntent, this.context.getPackageName());
        rideCodeDetailAcitviyIntent.setClassName(this.context.getPackageName(),
                "com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity");
        SafeStartTransActivityUtil.startActivity(this.context, rideCodeDetailAcitviyIntent);
    }

    @Override
    public void setProcessPrefix(String processPrefix, String subprocessPrefix) {
        // The passed subprocess prefix is ignored and "CardOperateManager|" is always used. The
        // segment that CommonUtil.getSecondSegment extracts from the process prefix is kept as the
        // timestamp sent in the intent.
        super.setProcessPrefix(processPrefix, "CardOperateManager" + "|");
        walletProcessStartTimestamp = CommonUtil.getSecondSegment(processPrefix, "");
    }

}
