/*
 * Handles a tap on the ride code add entry. After double-click, login and feature checks, users
 * without cached ride code support get a web page, and the others trigger a DFBusiness module
 * load. handleDataResult receives the load result together with whether the module was loaded
 * before the request, and on success opens the ride code choose screen.
 */
package com.huawei.wallet.usercenter.cards.ridecode.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardListener;
import com.huawei.wallet.utils.LoginAccountUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class RideCodeCardAddListener extends CardListener {
    public static final String TAG = RideCodeCardAddListener.class.getSimpleName();

    /**
     * Given as a class name string and set through setClassName, so the screen is reached by name
     * rather than by a class reference.
     */
    public static final String CHOOSE_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity";

    public Activity activity;

    public RideCodeCardAddListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * A result of Integer 0 means the module loaded; anything else goes to handleLoadFailure. When
     * the module was not loaded before the tap, ride code data is synced first.
     */
    public final void handleDataResult(boolean lastState, Object obj) {
        if ((obj instanceof Integer) && ((Integer) obj).intValue() == 0) {
            if (!lastState) {
                Router.getTransportationRideCodeManager(activity).syncRideCodeData(activity);
            }
            Intent safeIntent = new SafeIntent(new Intent());
            // The intent is pinned to the wallet package before the class name is set.
            ActivityUtil.setIntentPackage(safeIntent, "com.huawei.wallet");
            safeIntent.setClassName(activity, CHOOSE_ACTIVITY);
            SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
            return;
        }
        BundleDFManager.getInstance().handleLoadFailure(TAG, "click home head rideCode");
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The checks run in order, and only the first that fails acts: repeated tap, then login,
        // then feature support, then cached ride code support.
        if (!isClickAllowed()) {
            LogC.info(TAG, "double click");
        } else if (!AccountManager.getInstance().isAccountLogin(activity)) {
            LoginAccountUtil.loginTourist(activity, "RideCodeCardAddListener");
        } else if (!ProductConfigUtil.isFeatureSupported()) {
            new CommonDialogManager().showOnlyOwnerDialog(activity, null);
            LogC.debugWithFlag(TAG, "onClickItem isOwner false", false);
        } else {
            if (!RideCodeSupportUtil.getCachedRideCodeSupport(activity)) {
                WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
                walletWebViewIntentData.setUrl(RideCodeSupportUtil.getNoPayH5(activity));
                WalletWebViewActivity.launchWalletWebView(activity, walletWebViewIntentData);
            } else {
                NfcHianalyticsUtil.reportEventWithCommonFields(activity, "CLICK_EVENT_NPAY_HOME_PASSENGERCODE", null, null);
                // Read before loadModule so the callback can tell whether this tap is the one that
                // loaded the module.
                boolean isApkLoaded = BundleDFManager.getInstance().isApkLoaded("DFBusiness");
                BundleDFManager.getInstance().loadModule(activity, "DFBusiness", result -> RideCodeCardAddListener.this.handleDataResult(isApkLoaded, result));
            }
        }
        // Runs on every path, including rejected taps and the login redirect.
        ViewClickInstrumentation.clickOnView(view);
    }
}
