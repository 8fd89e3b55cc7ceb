/*
 * Carries out the action for a tapped icon after FunIconClickListener has accepted the tap.
 * handleItemClick first checks the item's required client version against the installed app
 * version. If the app is too old, showVersionTooLowDialog offers a download. Otherwise it handles
 * a few icon names specially and passes the rest through dispatchDefault to openByType. There,
 * traffic-trip items are handled first, and the remaining items are routed to the shared
 * FunIconClickManager by their action code.
 */
package com.huawei.wallet.usercenter.funicon.click;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.TouristNfcManager;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.IWalletUiCallback;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.business.financialcommon.api.util.ApplyCreditCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.function.activities.event.ActivateCardEvent;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.util.HMSWalletUiManager;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.LoginAccountUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the activity and the click manager passed in by FunIconClickListener, so both classes act
 * through the same manager instance.
 */
public class HandleItemClick {
    public static final String DOWNLOAD_APP_ID = "YOUR_APP_ID";
    public static final String TAG = "HandleItemClick";
    public static final String TRAFFIC_MAIN_ACTIVITY = "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity";
    public Activity activity;
    public FunIconClickManager clickManager;

    /**
     * Inner class so that onClick can reach the enclosing activity. Used as the positive button of
     * the version dialog, and subclassed to make the negative button only dismiss.
     */
    public class MyOnClickListener implements DialogInterface.OnClickListener {
        MyOnClickListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Dismisses first, then starts the app download through AppOpenOrDownHelper with this
            // class's app id.
            new AppOpenOrDownHelper(HandleItemClick.this.activity, null, HandleItemClick.DOWNLOAD_APP_ID).startDownload();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Returns true for every key, so the dialog consumes all key events. It dismisses only when
     * the back key is released (action 1 is ACTION_UP), so a back press cannot bypass the
     * dismissal.
     */
    public static class MyOnKeyListener implements DialogInterface.OnKeyListener {
        private MyOnKeyListener() {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && 1 == event.getAction()) {
                dialog.dismiss();
            }
            return true;
        }
    }

    public HandleItemClick(Activity activity, FunIconClickManager clickManager) {
        this.activity = activity;
        this.clickManager = clickManager;
    }

    /**
     * Items marked "once" that carry a tip have their service id stored as true in preferences. An
     * ActivateCardEvent is also posted on the EventBus so that listeners can refresh the card
     * state.
     */
    public final void markCardActivated(FunIconConfigItem item) {
        if (TextUtils.equals(item.getCornerMark(), "once") && !TextUtils.isEmpty(item.getTips())) {
            UserCenterPreferences.getInstance(this.activity).saveBoolean(item.getServiceId(), true);
            EventBus.getDefault().post(new ActivateCardEvent(true, ""));
        }
    }

    /**
     * An empty client version means no minimum. For example, a client version of "1200" with an
     * installed version code of 1100 shows the version dialog instead of acting.
     */
    public void handleItemClick(FunIconConfigItem item) {
        try {
            if (TextUtils.isEmpty(item.getClientVersion()) || PackageUtil.getVersionCode(this.activity) >= Integer.parseInt(item.getClientVersion())) {
                // Runs for every accepted click before any branch, including the early returns
                // below.
                markCardActivated(item);
                if (item.getIcon().contains("ic_cardpackage_sqxyk")) {
                    String link = null;
                    if (item.getAction().equals("1")) {
                        link = item.getUrl();
                    }
                    // The link is passed only when the action is "1"; otherwise null is passed and
                    // the utility decides the target.
                    ApplyCreditCardUtil.jumpToApplyCreditCardWithTitle(this.activity, link, "wallet_home");
                    return;
                } else if (item.getIcon().contains("ic_cardpackage_hfcz")) {
                    // The branch only shows a toast and does not return, so these items continue
                    // through the points check and into dispatchDefault.
                    ToastManager.showToast(this.activity, R.string.hw_life_third_party_tips);
                }
                if (item.getIcon().contains("ic_cardpackage_points")) {
                    LogC.infoWithFlag(TAG, "handleItemClick ic_cardpackage_points", false);
                    WalletBusinessActivityJumpUtil.reportJump("com.huawei.cardcoupon.hcoin.center.HcoinContainerActivity");
                    // The callback only reacts to failure. A non-zero result code shows a
                    // service-failure toast when the network is up and a network-error toast when
                    // it is not.
                    HMSWalletUiManager.launchWalletUiWithCallback(this.activity, 0, new IWalletUiCallback() {
                        @Override
                        public void onResult(int resultCode, String content) {
                            LogC.infoWithFlag(HandleItemClick.TAG, "handleItemClick ic_cardpackage_points onResult", false);
                            if (resultCode != 0) {
                                if (Util.isNetworkAvailable(HandleItemClick.this.activity)) {
                                    ToastManager.showToast(HandleItemClick.this.activity, R.string.hwpay_fail_to_hms);
                                } else {
                                    ToastManager.showToast(HandleItemClick.this.activity, R.string.huaweipay_net_error_click_refresh);
                                }
                            }
                        }
                    });
                    return;
                }
                dispatchDefault(item);
                return;
            }
            showVersionTooLowDialog();
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(TAG, "FunIconClickListener onItemClick parseInt exception", false);
        }
    }

    /**
     * handleTrafficTrip returning true means it already handled the click. Otherwise action "1"
     * opens the item page, "2" starts a native activity, and any other value goes to the manager's
     * generic handler.
     */
    public final void openByType(FunIconConfigItem item) {
        if (!handleTrafficTrip(item)) {
            if (item.getAction().equals("1")) {
                this.clickManager.openItemPage(item);
            } else if (item.getAction().equals("2")) {
                this.clickManager.startNativeActivity(item);
            } else {
                this.clickManager.handleItemClick(item);
            }
        }
    }

    public final void dispatchDefault(FunIconConfigItem item) {
        if (!(TextUtils.isEmpty(item.getUrl()) || !item.getUrl().startsWith("hwfastapp://"))) {
            String url = item.getUrl();
            if (this.activity != null) {
                ToastManager.showToast(this.activity, R.string.hw_life_third_party_tips);
                FastSDKUtils.launchFastApp(this.activity, url, null);
                LogC.infoWithFlag(TAG, "handleItemClick startsWith url is hwfastapp", false);
                return;
            }
            // With a null activity the fast-app branch only logs and does nothing else.
            LogC.errorWithFlagRaw(TAG, "handleItemClick mActivity is null", false);
        } else if (item.getIcon().equals("ic_cardpackage_fp")) {
            PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsSucess() {
                    // The item is opened only after permissions are granted. Failure just logs, so
                    // the click has no visible effect.
                    HandleItemClick.this.openByType(item);
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.infoWithFlag(HandleItemClick.TAG, "onRequestPermissionsFail", false);
                }
            }, null);
        } else if (item.getIcon().equals("ic_dcep")) {
            DcepBaseUtil.jumpDcepMainActivityDefault(this.activity);
        } else {
            openByType(item);
        }
    }

    /**
     * Claims the click only for items whose icon contains "ic_traffic_trip" and whose support type
     * is 2; everything else returns false. When claimed, guests go to login, and devices with
     * cached ride-code support load the business module. All others take the no-pay NFC jump.
     */
    public final boolean handleTrafficTrip(FunIconConfigItem item) {
        if (item == null || TextUtils.isEmpty(item.getIcon()) || this.activity == null || !item.getIcon().contains("ic_traffic_trip") || item.getSupportType() != 2) {
            return false;
        }
        if (!AccountManager.getInstance().isAccountLogin(this.activity)) {
            LoginAccountUtil.loginTourist(this.activity, FunIconClickListener.TAG);
            return true;
        } else if (RideCodeSupportUtil.getCachedRideCodeSupport(this.activity)) {
            // Read before loadModule so that the callback knows whether this call performed the
            // first install.
            boolean wasInstalled = BundleDFManager.getInstance().isInstalled("DFBusiness");
            BundleDFManager.getInstance().loadModule(this.activity, "DFBusiness", o -> {
                handleRideCodeResult(wasInstalled, o);
            });
            return true;
        } else {
            new TouristNfcManager().tryNoPayJump(this.activity, "com.huawei.wallet.trans.MAIN", 0);
            return true;
        }
    }

    /**
     * Only an Integer result of 0 opens the ride-code screen; any other result is reported as an
     * event. On a fresh install the ride-code data is synced before the traffic main activity is
     * started with the ride-code flag.
     */
    public final void handleRideCodeResult(boolean wasInstalled, Object o) {
        if ((o instanceof Integer) && ((Integer) o).intValue() == 0) {
            if (!wasInstalled) {
                Router.getTransportationRideCodeManager(this.activity).syncRideCodeData(this.activity);
            }
            LogC.info(TAG, "handleRideCodeJump clicked");
            Intent mIntent = new Intent();
            mIntent.setClassName(this.activity, TRAFFIC_MAIN_ACTIVITY);
            mIntent.putExtra("jump_to_ridecode", true);
            SafeStartActivityUtil.startActivityPlain(this.activity, mIntent);
            return;
        }
        BundleDFManager.getInstance().reportEvent(TAG, "click ICON_TrafficMain");
    }

    /**
     * Shown when the installed version is below the item's client version. Confirm dismisses and
     * starts the download; cancel and the back key only dismiss.
     */
    public final void showVersionTooLowDialog() {
        HwDialogInterface alertDialog = WidgetBuilder.createDialog(this.activity);
        alertDialog.setMessage(R.string.bankcard_bind_card_fail_down_version);
        alertDialog.setOnKeyListener(new MyOnKeyListener());
        // The anonymous subclass overrides onClick to dismiss only, so the cancel button skips the
        // download that the base listener starts.
        alertDialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, new MyOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure, new MyOnClickListener());
        alertDialog.show();
    }
}
