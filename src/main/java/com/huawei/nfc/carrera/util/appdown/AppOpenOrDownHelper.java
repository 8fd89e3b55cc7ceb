package com.huawei.nfc.carrera.util.appdown;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.AppDownManager;

/**
 * Opens a third-party app when it is installed, else its page in the app market (or its download
 * address when one is given); without a market it asks the user to install the market.
 */
public class AppOpenOrDownHelper {
    private static final String TAG = "AppOpenOrDownHelper";
    private static final String WALLET_PACKAGE = "com.huawei.wallet";
    private final Context context;
    private final String packageName;
    private final String appId;
    private final String downloadUrl;
    private String issuerName;
    private boolean cardTypeFive;

    public AppOpenOrDownHelper(Context context) {
        this(context, null, null, null);
    }

    public AppOpenOrDownHelper(Context context, String packageName, String appId) {
        this(context, packageName, null, appId);
    }

    public AppOpenOrDownHelper(Context context, String packageName, String downloadUrl, String appId) {
        this.context = context;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
        this.appId = appId;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setCardTypeFive(boolean cardTypeFive) {
        this.cardTypeFive = cardTypeFive;
    }

    /** Whether the app is installed. */
    public boolean isAppInstalled() {
        return !TextUtils.isEmpty(this.packageName) && AppDownManager.getInstance(this.context).isPackageInstalled(this.packageName);
    }

    /** Launches the app when installed, else downloads it. */
    public void openOrDownload() {
        Intent launch = isAppInstalled() ? this.context.getPackageManager().getLaunchIntentForPackage(this.packageName) : null;
        if (launch == null) {
            downloadApp();
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launch);
    }

    public void openOrDownloadApp() {
        openOrDownload();
    }

    public void openOrDownloadApp(View view) {
        openOrDownload();
    }

    public void start() {
        openOrDownload();
    }

    public void startOpenOrDown() {
        openOrDownload();
    }

    public void openOrDown() {
        openOrDownload();
    }

    public void openAppOrMarket() {
        openOrDownload();
    }

    public void openOrDownloadAppMarket() {
        openOrDownload();
    }

    /** Opens the app's market page (by market app id when known) or its download address. */
    public void downloadApp() {
        AppDownManager manager = AppDownManager.getInstance(this.context);
        if (!TextUtils.isEmpty(this.downloadUrl) && !manager.isMarketPackageInstalled()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (!manager.isMarketPackageInstalled()) {
            createRemindDownMarketDialog();
        } else if (!TextUtils.isEmpty(this.appId)) {
            manager.openHwMarketDetail(this.appId);
        } else if (!TextUtils.isEmpty(this.packageName)) {
            manager.downloadApp(this.packageName);
        }
    }

    public void downloadApp(String pkg) {
        new AppOpenOrDownHelper(this.context, pkg, null).downloadApp();
    }

    public void download(String pkg) {
        downloadApp(pkg);
    }

    public void download() {
        downloadApp();
    }

    public void startDownload() {
        downloadApp();
    }

    public void startDown() {
        downloadApp();
    }

    public void downloadAppMarket() {
        downloadApp();
    }

    public void downloadWallet() {
        downloadApp(WALLET_PACKAGE);
    }

    public void openOrDownloadWallet() {
        new AppOpenOrDownHelper(this.context, WALLET_PACKAGE, null).openOrDownload();
    }

    /** Asks the user to install the app market; agreeing opens the market's download page. */
    public void createRemindDownMarketDialog() {
        new AlertDialog.Builder(this.context)
                .setMessage(R.string.reminder_down_market_description)
                .setPositiveButton(R.string.down_btn, (dialog, which) -> startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(AppDownManager.getMarketDownloadUrl()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void startActivity(Intent intent) {
        try {
            this.context.startActivity(intent);
        } catch (RuntimeException e) {
            LogC.error(TAG, "startActivity failed: " + e.getClass().getSimpleName());
        }
    }
}
