/*
 * Opens a companion app through a deep link after checking that it is installed and at least a
 * fixed minimum version. launchMyCenter returns 0 after starting the activity, -2 when the package
 * is missing, -1 when its version is too low, and -3 when no activity accepts the intent. In the
 * -2 and -1 cases it can show a dialog whose positive button opens the package's detail page in
 * the app market through openMarketDetail. The target package, minimum version and URL all come
 * from buildMyCenterInfo.
 */
package com.huawei.membership.sdk;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.huawei.membership.sdk.bean.app.AppInfo;
import com.huawei.membership.sdk.util.LogM;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.List;

public class LaunchHelper {
    private LaunchHelper(){}

    /**
     * When showDialog is true, the context must be an activity, because an AlertDialog cannot be
     * shown from an application context.
     */
    public static int launchMyCenter(Context context, boolean showDialog){
        AppInfo appInfo = buildMyCenterInfo(context);
        String packageName = appInfo.getPackageName();
        if(!isPackageInstalled(context, packageName)) {
            if (showDialog) {
                showInstallDialog(context, R.string.mc_sdk_app_not_install_or_version_low, packageName);
            }
            return -2;
        }

        // A failed lookup yields -1, which is below the minimum, so the method then returns -1.
        int version = getVersionCode(context, packageName);
        if(version < appInfo.getVersionCode()) {
            if (showDialog) {
                showInstallDialog(context, R.string.mc_sdk_app_not_install_or_version_low, packageName);
            }
            return -1;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(packageName);
            // NEW_TASK lets a non-activity context start the activity. CLEAR_TASK, which works
            // only together with NEW_TASK, clears the target's existing task first.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // For a caller package "com.example.app", the data URI becomes the fixed main-page URL
            // followed by "?from=com.example.app".
            intent.setData(Uri.parse(appInfo.getUrl()));
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            return -3;
        }
        return 0;
    }

    private static AppInfo buildMyCenterInfo(Context context){
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName("com.huawei.mycenter");
        // An installed version code below this value makes launchMyCenter return -1.
        appInfo.setVersionCode(90200000);
        String url = "hwmycenter://com.huawei.mycenter/mainpage";
        // The caller's package name is appended to the query string without encoding.
        String from = "?from=" + context.getPackageName();
        appInfo.setUrl(url.concat(from));
        return appInfo;
    }

    private static boolean isPackageInstalled(Context context, String packageName){
        // The whole installed-package list is scanned and names are compared case-insensitively.
        // On newer Android versions, packages hidden from the caller by package visibility rules
        // are not listed.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    private static void showInstallDialog(final Context context, int message, final String packageName){
        new AlertDialog
                .Builder(context)
                .setMessage(message)
                .setNegativeButton(R.string.mc_sdk_ignore, null)
                .setPositiveButton(R.string.mc_sdk_go_market, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMarketDetail(context, packageName);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private static int getVersionCode(Context context, String packageName) {

        // -1 signals that the package manager or the package lookup failed.
        int versionCode = -1;
        PackageManager packageManager = null;
        try {
            packageManager = context.getPackageManager();
            if (null != packageManager) {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if (null != packageInfo) {
                    versionCode = packageInfo.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("LaunchHelper", "getVersionCode fail NameNotFoundException ");
        }
        return versionCode;
    }

    private static void openMarketDetail(Context context, String packageName) {
        try {
            Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeBundle bundle = new SafeBundle();
            // The package name is written as a direct extra and again through the SafeBundle under
            // the same key, so the extra holds the same value either way.
            intent.putExtra("APP_PACKAGENAME", packageName);
            bundle.putString("APP_PACKAGENAME", packageName);
            intent.putExtras(bundle.getBundle());
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no market activity exists, the failure is only logged, and the dialog button
            // has no visible effect.
            LogM.i("LaunchHelper", "market ActivityNotFoundException");
        }
    }

}
