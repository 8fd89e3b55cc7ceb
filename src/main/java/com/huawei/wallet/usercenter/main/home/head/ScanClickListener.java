/*
 * Handles taps on the home header scan shortcut. A tap from a logged-in user loads the
 * "DFBusiness" bundle; when onBundleResult gets a ready result, it asks for camera permission and
 * then opens OpenQrcodeActivity. A tap from a logged-out user starts login instead. The shared
 * isOpened flag blocks repeat launches until the owner calls setOpened(false). The badge state is
 * reported on each accepted tap, and the scan click events are reported only after the bundle is
 * ready.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.ui.qrcode.OpenQrcodeActivity;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

public class ScanClickListener extends WalletClickListener {
    public static final String TAG = "ScanClickListener";
    /**
     * One second, passed to WalletClickListener as the click interval by both constructors.
     */
    public static final long CLICK_INTERVAL = 1000;
    /**
     * Once true, later logged-in taps do nothing at all, including analytics, until
     * setOpened(false) is called; nothing in this class clears it.
     */
    public boolean isOpened;
    /**
     * When false, taps never set isOpened, so every logged-in tap loads the bundle again unless
     * the owner sets the flag.
     */
    public boolean markOpenedOnClick = true;

    public ScanClickListener(Context context) {
        super(context, CLICK_INTERVAL);
    }

    public ScanClickListener(Context context, boolean markOpenedOnClick) {
        super(context, CLICK_INTERVAL);
        this.markOpenedOnClick = markOpenedOnClick;
    }

    @Override
    public void onViewClick(View view) {
        LogC.info(TAG, "onClickItem", false);
        if (AccountManager.getInstance().hasLoggedIn(this.context)) {
            LogC.info(TAG, "onClickItem  isOpened = " + this.isOpened, false);
            if (!this.isOpened) {
                // The flag is set before the bundle request starts, so a second tap while the load
                // is pending is ignored.
                if (this.markOpenedOnClick) {
                    this.isOpened = true;
                }
                loadScanBundle();
                // The badge visibility is read before clearBadge runs, so the report reflects what
                // the user saw at the moment of the tap.
                String str = "false";
                if (view != null) {
                    View badgeView = BadgeUtil.getBadgeView(view);
                    if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
                        str = "true";
                    }
                }
                BadgeUtil.clearBadge(view);
                WalletHomeAnalyticsUtil.postShortcutClickWithBadge(this.context, "scan", str);
                return;
            }
            return;
        }
        LoginAccountUtil.startLogin(this.context, TAG);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public final void startScanActivity() {
        SafeIntent safeIntent = new SafeIntent(new Intent(this.context, OpenQrcodeActivity.class));
        safeIntent.setPackage(this.context.getPackageName());
        // NEW_TASK lets the launch work when the stored context is not an Activity.
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requestCameraAndStart(safeIntent, true);
    }

    public void loadScanBundle() {
        if (this.context != null) {
            BundleDFManager.getInstance().loadBundle("DFBusiness", result -> onBundleResult(result));
        }
    }

    // A result of Integer 0 means the bundle is ready
    public final void onBundleResult(Object obj) {
        // Anything other than Integer 0, such as null or a non-zero code, goes to the shared
        // bundle error handler, and no screen opens.
        if ((obj instanceof Integer) && ((Integer) obj).intValue() == 0) {
            startScanActivity();
            reportScanClick(this.context);
            QrCodeBiEventReportUtil.report("Wallet_363001", "", "", "3611");
            return;
        }
        BundleDFManager.getInstance().handleBundleError(TAG, "toScanActivity");
    }

    public final void requestCameraAndStart(final Intent intent, final boolean isScanKit) {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] results) {
                LogC.info(ScanClickListener.TAG, "onRequestPermissionsResult ", false);
                // A null or empty result array leaves the screen unopened without logging a
                // denial.
                if (results == null || results.length == 0) {
                    return;
                }
                // Only the first entry is checked, since only CAMERA was requested; 0 is the
                // platform's granted value.
                if (results[0] == 0) {
                    LogC.info(ScanClickListener.TAG, "Request camera permission successfully.", false);
                    intent.putExtra("isScanKit", isScanKit);
                    SafeStartActivityUtil.startActivity(ScanClickListener.this.context, intent);
                }
            }
        }, "android.permission.CAMERA");
    }

    public static void reportScanClick(Context context) {
        // The localized label feeds the button report, the three event result names and the log
        // line.
        String string = context.getResources().getString(R.string.wb_sao_yi_sao);
        HomeTopFunctionAnalyticsUtil.reportWalletHomeBtnClick(context, 2, string, "");
        HomeTopFunctionAnalyticsUtil.reportEventInfo(HomeTopFunctionAnalyticsUtil.buildEvent("eventid_scan", "", 10), "eventResult_" + string, 0, "", "eventResultDes_" + string, "sceneResult_" + string);
        // The full class name is recorded as the jump source for the screen being opened.
        WalletBusinessActivityJumpUtil.recordJumpSource("com.huawei.wallet.usercenter.main.home.head.ScanClickListener");
        StringBuilder sb = new StringBuilder();
        sb.append("toScanActivity click position # name # eventId : 2 # ");
        sb.append(string);
        sb.append(" # ");
        sb.append("eventid_scan");
        LogC.info(TAG, sb.toString(), false);
    }

    public void setOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }
}
