/*
 * Opens a LINE Pay link from an activity. Web links go straight to a VIEW intent, while any other
 * link first checks the installed LINE app version and may instead show a dialog offering the
 * market page. launch() is the entry point, and every path that opens something ends in openUri,
 * which wraps the URI in a SafeIntent and starts it through SafeStartTransActivityUtil.
 */
package com.huawei.wallet.transportationcard.function.taiwanipass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.Locale;

public class LinePay {
    public static final String LINE_MARKET_URI = "market://details?id=jp.naver.line.android";
    public static final String LINE_PACKAGE_NAME = "jp.naver.line.android";
    public static final String TAG = "LinePay";
    public Activity activity;
    public String uri;

    public LinePay(Activity activity, String uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public void launch() {
        if (this.uri == null) {
            return;
        }
        if (this.uri.trim().toLowerCase(Locale.ENGLISH).startsWith("http")) {
            openUri(this.uri);
        } else {
            checkVersionAndLaunch();
        }
    }

    public final void checkVersionAndLaunch() {
        try {
            // When LINE is not installed this throws NameNotFoundException, and the first catch
            // shows the same install dialog used for an old version.
            int versionCode = this.activity.getPackageManager().getPackageInfo("jp.naver.line.android", 0).versionCode;
            LogC.info("LinePay", "versionCode = " + versionCode);
            // Older LINE versions are asked to install from the market instead
            if (230 <= versionCode) {
                LogC.info("LinePay", "launchUri ");
                openUri(this.uri);
            } else {
                LogC.info("LinePay", "confirmLineInstall ");
                showInstallDialog(this.activity);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogC.e("LinePay", "startLinePay exp: NameNotFoundException");
            showInstallDialog(this.activity);
        } catch (ActivityNotFoundException e) {
            LogC.e("LinePay", "startLinePay exp: ActivityNotFoundException");
        } catch (RuntimeException e) {
            LogC.e("LinePay", "startLinePay exp: RuntimeException");
        }
    }

    public final void showInstallDialog(Context context) {
        // setCancelable(false) stops back presses and outside taps from dismissing the dialog. The
        // user must pick install, which opens the LINE market page, or cancel, which only records
        // the click.
        new AlertDialog.Builder(context).setTitle("LINE Pay").setMessage(context.getString(R.string.transportation_linepay_confirm)).setCancelable(false).setPositiveButton(context.getString(R.string.transportation_traffic_install), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                LinePay.this.onInstallClick(dialogInterface, i);
            }
        }).setNegativeButton(context.getString(R.string.remove_traffic_card_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                onCancelClick(dialogInterface, i);
            }
        }).show();
    }

    @HAInstrumented
    public final void onInstallClick(DialogInterface dialogInterface, int i) {
        // The literal equals LINE_MARKET_URI. The click is reported to the analytics
        // instrumentation after the market page is requested.
        openUri("market://details?id=jp.naver.line.android");
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public static void onCancelClick(DialogInterface dialogInterface, int i) {
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    public final void openUri(String uriString) {
        SafeStartTransActivityUtil.safeStartActivity(this.activity, new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(uriString))));
    }
}
