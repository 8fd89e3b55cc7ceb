/*
 * Handles taps on the home traffic entry and routes the user to a transit screen. onViewClick
 * drops repeat taps, and onTrafficClick then checks login and ownership before calling
 * checkAndJump. On devices without payment support, checkAndJump opens ride codes through the
 * bundle flow (openRideCode to onBundleResult) or a web page. On devices with payment support, it
 * opens the swipe screen if a usable card exists, and the add-card screen otherwise. Both
 * jumpSwipeActivity and startAddCardActivity attach BI info taken from the hosting Activity's
 * intent.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.dbmanager.RideQRCodeDataOperator;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.usercenter.main.loan.loanuitls.MainLoanUtils;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;

public class TrafficCardClickListener extends WalletClickListener {

    public static final String TAG = "TrafficCardClickListener";
    public static final String PAY_SUPPORTED = "1";
    public static final String TRAFFIC_MAIN_ACTIVITY = "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity";
    public static final String RIDE_CODE_CHOOSE_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity";
    /**
     * Always the Activity given to the constructor; openRideCode relies on this when it casts it
     * back to Activity.
     */
    public Context activityContext;

    public TrafficCardClickListener(Activity activity) {
        super(activity);
        this.activityContext = activity;
    }

    @Override
    public void onViewClick(View view) {
        // Taps within 1000 ms are measured against the "home_group" key rather than against this
        // listener alone.
        if (WalletDoubleClickUtil.isDoubleClick("home_group", 1000L)) {
            LogC.log(TAG, "double click and return");
            return;
        }
        MainLoanUtils.setEnabled(true);
        onTrafficClick();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public void onTrafficClick() {
        WalletProcessAnalysisUtil.recordProcess("Wallet_030", 0, "TrafficCardClickListener onClick");
        // The order is login first, then the owner check, then the routing; a user who is not the
        // owner only sees a dialog.
        if (!AccountManager.getInstance().hasLoggedIn(this.activityContext)) {
            LoginAccountUtil.startLogin(this.activityContext, TAG);
        } else if (!ProductConfigUtil.isOwner()) {
            LogC.log(TAG, "This is not owner.");
            new CommonDialogManager().showDialog(this.activityContext, null);
        } else {
            checkAndJump();
            // The click analytics are sent only when routing actually happens.
            WalletHomeAnalyticsUtil.reportClick(this.activityContext, "traffic");
            NfcHianalyticsUtil.reportClickEvent(this.activityContext, "CLICK_EVENT_NPAY_HOME_PASSENGERCODE");
        }
    }

    public final void checkAndJump() {
        if (isNoPay(this.activityContext)) {
            LogC.log(TAG, "checkAndJump() is NoPay");
            // Without payment support, supported devices take the bundle-backed ride code flow;
            // others get a web page from the ride code URL.
            if (RideCodeSupportUtil.isRideCodeSupported(this.activityContext)) {
                openRideCode();
                return;
            }
            String url = RideCodeSupportUtil.getRideCodeUrl(this.activityContext);
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(url);
            WalletWebViewActivity.start(this.activityContext, walletWebViewIntentData);
            return;
        }
        LogC.log(TAG, "checkAndJump() is Pay");
        if (hasTrafficCardOrRideCode(this.activityContext)) {
            jumpSwipeActivity();
        } else {
            startAddCardActivity(this.activityContext);
        }
    }

    public final boolean hasTrafficCardOrRideCode(Context context) {
        // The device card list is scanned once per tap; a null or empty list means there is no
        // card.
        ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(context).getCardList();
        if (ListUtils.isEmpty(cardList)) {
            return false;
        }
        boolean found = false;
        for (TACardInfo cardInfo : cardList) {
            // Only entries of group type 2 or 9 count; null entries are skipped.
            if (cardInfo != null && (cardInfo.getCardGroupType() == 2 || cardInfo.getCardGroupType() == 9)) {
                int status = cardInfo.getCardStatus();
                // Status 2 counts for any user. Status 235 counts only when the card's user id
                // equals the current account id, so a 235 card of another user is skipped. The
                // first match ends the loop.
                if (status == 2 || (status == 235 && TextUtils.equals(cardInfo.getCardUserId(), AccountManager.getInstance().getUserId()))) {
                    found = true;
                    break;
                }
            }
        }
        LogC.log(TAG, "hasTrafficCardOrRideCode: " + found);
        return found;
    }

    // Without NFC or a supported pay service the ride code path is used
    public final boolean isNoPay(Context context) {
        boolean hasNfc = CommonUtil.hasNfc();
        // Without NFC, the device is treated as unable to pay whatever the pay status is.
        if (!hasNfc) {
            LogC.log(TAG, "NoPay has no nfc");
            return true;
        }
        String payStatus = QuerySupportCondition.getInstance(context).getPaySupport(context);
        if (TextUtils.isEmpty(payStatus)) {
            LogC.log(TAG, "not load huawei pay");
            // hasNfc is true at this point, so this returns false. An unloaded or empty pay status
            // is treated like the payment-supported case.
            return !hasNfc;
        }
        // Only the exact string "1" (PAY_SUPPORTED) counts as support; "0" or any other value
        // takes the no-pay route.
        if (!"1".equals(payStatus)) {
            LogC.log(TAG, "is noPay");
            return true;
        }
        LogC.log(TAG, "is huaweiPay");
        return false;
    }

    public final void jumpSwipeActivity() {
        LogC.log(TAG, "jumpSwipeActivity");
        UIUtil.setDuration(2000);
        NFCStatusManager.getInstance().updateStatus(this.activityContext);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        ActivityUtil.setIntentPackage(safeIntent, this.activityContext.getPackageName());
        safeIntent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
        safeIntent.putExtra("isFromMainActivityRide", true);
        safeIntent.addFlags(335544320);
        Context context = this.activityContext;
        // BI info is attached only when the context is an Activity, copying the caller's intent
        // data with entrance type 78 and the caller's simple class name.
        if (context instanceof Activity) {
            CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(((Activity) context).getIntent());
            cardBiInfo.setEntranceType(78);
            cardBiInfo.setJumpScr(this.activityContext.getClass().getSimpleName());
            safeIntent.putExtra("key_bi_info", cardBiInfo);
        }
        // The util picks the target class for the swipe action using mode 2.
        SwipeCardProcessUtil.setSwipeClassName(this.activityContext, safeIntent, 2);
        SafeStartActivityUtil.startActivity(this.activityContext, safeIntent);
    }

    public final void startAddCardActivity(Context context) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        ActivityUtil.setIntentPackage(safeIntent, context.getPackageName());
        // Type 2 is passed as the add-card type, the same value as the BI mode used for swipe.
        safeIntent.putExtra("key_nfc_add_card_type", 2);
        safeIntent.addFlags(335544320);
        if (context instanceof Activity) {
            CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(((Activity) context).getIntent());
            cardBiInfo.setEntranceType(78);
            cardBiInfo.setJumpScr(context.getClass().getSimpleName());
            safeIntent.putExtra("key_bi_info", cardBiInfo);
        }
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    public final void openRideCode() {
        // The install state is captured before the request, so onBundleResult can tell whether
        // this request installed the bundle.
        boolean installed = BundleDFManager.getInstance().isBundleInstalled("DFBusiness");
        // The cast holds because the constructor only accepts an Activity.
        BundleDFManager.getInstance().requestBundle((Activity) this.activityContext, "DFBusiness", result -> onBundleResult(installed, result));
    }

    public final boolean hasRideCodes() {
        // Stored ride codes count only when ride codes are supported; an empty query result means
        // there are none.
        if (!RideCodeSupportUtil.isRideCodeSupported(this.activityContext)) {
            return false;
        }
        if (!ListUtils.isEmpty(new RideQRCodeDataOperator(this.activityContext).queryRideQRCodes())) {
            return true;
        }
        LogC.log(TAG, "has no rideCodes");
        return false;
    }

    // A result of Integer 0 means the bundle is ready
    public final void onBundleResult(boolean installed, Object obj) {
        if ((obj instanceof Integer) && ((Integer) obj).intValue() == 0) {
            LogC.log(TAG, "Bundle Success");
            if (!installed) {
                // The ride code data is synced only when the bundle was absent before this
                // request, for example on the first tap after the bundle is installed.
                Router.getInstance(this.activityContext).syncRideCodeData(this.activityContext);
            }
            LogC.log(TAG, "jump TrafficMainActivity");
            boolean hasRideCodes = hasRideCodes();
            // The swipe screen needs both swipe to be enabled and stored ride codes. With codes
            // but swipe disabled, the traffic main screen opens; with no codes, the chooser opens.
            if (CommonUtil.isSwipeEnabled() && hasRideCodes) {
                jumpSwipeActivity();
                return;
            }
            SafeIntent safeIntent = new SafeIntent(new Intent());
            String str = hasRideCodes ? TRAFFIC_MAIN_ACTIVITY : RIDE_CODE_CHOOSE_ACTIVITY;
            safeIntent.setClassName(this.activityContext.getPackageName(), str);
            safeIntent.putExtra("jump_to_ridecode", true);
            // CLEAR_TOP reuses an existing instance of the target screen in the task instead of
            // stacking a new one above it.
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startActivity(this.activityContext, safeIntent);
            return;
        }
        LogC.log(TAG, "Bundle Error");
        // A non-Integer or non-zero result opens no screen and leaves the reporting to the shared
        // handler.
        BundleDFManager.getInstance().handleBundleError(TAG, "onclick rideCode");
    }
}
