/*
 * Handles taps on the ride code entry by running checks in a fixed order and stopping at the first
 * one that fails: a repeat tap within 500 ms, no logged-in account, a user who is not the owner,
 * and a device without ride code support, each with its own response. When every check passes, it
 * reports an analytics event and asks BundleDFManager to make sure the DFBusiness feature module
 * is present. The callback onDfCheckResult then opens the ride code chooser by class name. Every
 * branch ends by passing the view to ViewClickInstrumentation.clickOnView.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.click;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.utils.LoginAccountUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

public class RideCodeCardAddListener implements View.OnClickListener {
    public static final long CLICK_INTERVAL_MILLIS = 500L;
    /**
     * Given as a string, so this module starts the chooser without a compile-time reference to its
     * class.
     */
    public static final String RIDE_CODE_CHOOSE_ACTIVITY_NAME = "com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity";
    public static final String logTag = "RideCodeCardAddListener";
    /**
     * Used for the login, the dialogs, the web view and the chooser launch, and held for as long
     * as the listener lives.
     */
    public Activity activity;

    public RideCodeCardAddListener(Activity activity2) {
        this.activity = activity2;
    }

    /**
     * Only an Integer result of 0 counts as success; null, any other type or a nonzero code is
     * reported as an install failure. A false isDfHasBeenInstalled means the module was absent
     * when the tap began.
     */
    public final void onDfCheckResult(boolean isDfHasBeenInstalled, Object result) {
        if (!(result instanceof Integer) || ((Integer) result).intValue() != 0) {
            BundleDFManager.getInstance().onInstallFailed(logTag, "click home head rideCode");
        } else {
            // A freshly installed feature module still needs its ride code data synced.
            if (!isDfHasBeenInstalled) {
                Router.getInstance(this.activity).syncRideCodeData(this.activity);
            }
            SafeIntent intent = new SafeIntent(new Intent());
            // Setting the package together with the class name makes the intent explicit, aimed at
            // the chooser in the wallet package.
            ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
            intent.setClassName(this.activity, RIDE_CODE_CHOOSE_ACTIVITY_NAME);
            SafeStartTransActivityUtil.safeStartActivity(this.activity, intent);
        }
    }

    public void showOwnerOnlyDialog(Activity activity2) {
        Resources resource;
        // Does nothing when there is no activity or it has no resources; the confirm button gets
        // no click listener.
        if (!(activity2 == null || (resource = activity2.getResources()) == null)) {
            HwDialogInterface onlyOwnerDialog = WidgetBuilder.createDialog(activity2);
            onlyOwnerDialog.setMessage(resource.getString(R.string.only_owner_use_tips));
            onlyOwnerDialog.setPositiveButton(resource.getString(R.string.alert_dialog_delivery_address_expired_confirm), null);
            onlyOwnerDialog.show();
        }
    }

    /**
     * True when WalletDoubleClickUtil does not treat this tap, under this class's tag, as a repeat
     * within CLICK_INTERVAL_MILLIS.
     */
    public boolean isNotDoubleClick() {
        return !WalletDoubleClickUtil.isDoubleClick(logTag, CLICK_INTERVAL_MILLIS);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (!isNotDoubleClick()) {
            LogC.info(logTag, "double click");
            ViewClickInstrumentation.clickOnView(v);
        } else if (!AccountManager.getInstance().isAccountLogin(this.activity)) {
            LoginAccountUtil.login(this.activity, logTag);
            ViewClickInstrumentation.clickOnView(v);
        } else if (!ProductConfigUtil.isOwner()) {
            new CommonDialogManager().showNotOwnerDialog(this.activity, null);
            LogC.warn(logTag, "onClickItem isOwner false", false);
            ViewClickInstrumentation.clickOnView(v);
        } else if (!RideCodeSupportUtil.isSupported(this.activity)) {
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(RideCodeSupportUtil.getUnsupportedUrl(this.activity));
            WalletWebViewActivity.startWebView(this.activity, walletWebViewIntentData);
            ViewClickInstrumentation.clickOnView(v);
        } else {
            NfcHianalyticsUtil.reportClickEvent(this.activity, "CLICK_EVENT_NPAY_HOME_PASSENGERCODE");
            // Read before checkAndInstall, so the callback can tell whether the module was
            // installed during this tap.
            boolean isDfHasBeenInstalled = BundleDFManager.getInstance().isInstalled("DFBusiness");
            BundleDFManager.getInstance().checkAndInstall(this.activity, "DFBusiness",
                    result -> onDfCheckResult(isDfHasBeenInstalled, result));
            ViewClickInstrumentation.clickOnView(v);
        }
    }
}
