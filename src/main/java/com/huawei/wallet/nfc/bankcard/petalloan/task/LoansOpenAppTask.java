/*
 * Handles a loan page request to open one of three apps chosen by subType. execute requires
 * subType, coupons and redirectInfo, maps subType to a package name, then either jumps into the
 * installed app or shows a dialog that leads to the app store detail page. jumpToApp compares the
 * installed version code with supportVersion from redirectInfo. It opens the given url with
 * ACTION_VIEW when the installed version is new enough, and otherwise shows the same dialog with a
 * low-version message.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoansOpenAppTask extends LoansBaseTask {

    /**
     * Intent action, store package and extra key used by jumpToInstallApp to open the store detail
     * page for a package.
     */
    public static final java.lang.String ACTION_APP_DETAIL = "com.huawei.appmarket.intent.action.AppDetail";

    public static final String APP_MARKET_PACKAGE = "com.huawei.appmarket";

    public static final String EXTRA_PACKAGE_NAME = "APP_PACKAGENAME";

    /**
     * The three accepted subType values. getPackageByType and getEquityMessage map any other value
     * to an empty string.
     */
    public static final String HUAWEI_CLOUD_TYPE = "huawei_cloud";

    public static final String HUAWEI_MUSIC_TYPE = "huawei_music";

    public static final String HUAWEI_VIDEO_TYPE = "huawei_video";

    public static final String HI_MUSIC_PACKAGE = "com.huawei.music";

    public static final String HI_DISK_PACKAGE = "com.huawei.hidisk";

    public static final String HI_MOVIE_PACKAGE = "com.huawei.himovie";

    public static final String TAG = "LoansOpenAppTask";

    public LoansOpenAppTask(PetalLoansJsCallBack back, Activity activity) {
        super(back, activity);

    }

    @Override
    public void runAction() throws JSONException {
    }

    @Override
    public void execute(String action) {
        // The three names are the keys that must be present in params before anything is read.
        if (!checkParams(action, "subType", "coupons", "redirectInfo")) {
            LogC.e(TAG, "paramsCheck error");
            return;
        }
        String subType = "";
        String redirectInfo = "";
        String coupons = "";
        try {
            subType = params.getString("subType");
            redirectInfo = params.getString("redirectInfo");
            coupons = params.getString("coupons");
            LogC.info(TAG, "doTask type is " + subType);

            // An unknown subType yields an empty package name and an empty dialog message.
            String packageName = getPackageByType(subType);
            if (isPackageInstalled(packageName)) {
                jumpToApp(subType, redirectInfo, packageName, coupons);
            } else {
                showInstallDialog(packageName, getEquityMessage(subType, false));
            }

        } catch (JSONException e) {
            LogC.e(TAG, "doTask JSONException ");
        }
    }

    /**
     * Picks the message resource by subType and by whether the app is missing (isLowVersion false)
     * or installed but too old (true). Returns "" for an unknown subType.
     */
    public final String getEquityMessage(String subType, boolean isLowVersion) {
        String message = "";
        switch (subType) {
            case HUAWEI_VIDEO_TYPE:
                if (isLowVersion) {
                    message = ResourceUtil.getString17("hauweicard_equity_himovie_lowversion");
                } else {
                    message = ResourceUtil.getString17("hauweicard_equity_no_himovie");
                }

                break;
            case HUAWEI_MUSIC_TYPE:
                if (isLowVersion) {
                    message = ResourceUtil.getString17("hauweicard_equity_himusic_lowversion");
                } else {
                    message = ResourceUtil.getString17("hauweicard_equity_no_himusic");
                }
                break;
            case HUAWEI_CLOUD_TYPE:
                if (isLowVersion) {
                    message = ResourceUtil.getString17("hauweicard_equity_hicloud_lowversion");
                } else {
                    message = ResourceUtil.getString17("hauweicard_equity_no_hicloud");
                }
                break;
            default:
                break;
        }
        return message;
    }

    public final String getPackageByType(String type) {
        String packageName = "";
        switch (type) {
            case HUAWEI_VIDEO_TYPE:
                packageName = HI_MOVIE_PACKAGE;
                break;
            case HUAWEI_MUSIC_TYPE:
                packageName = HI_MUSIC_PACKAGE;
                break;
            case HUAWEI_CLOUD_TYPE:
                packageName = HI_DISK_PACKAGE;
                break;
            default:
                break;
        }
        return packageName;
    }

    public final void jumpToApp(String type, String redirectInfo, String packageName, String coupons) {
        // Example: installed version 120000 with supportVersion "110000" opens the url. With an
        // empty supportVersion or one above 120000, the install dialog is shown. A non-numeric
        // supportVersion throws NumberFormatException, which is only logged.
        int version = PackageUtil.getPackageVersionCode(context, packageName);
        try {
            // A redirectInfo that is not valid JSON, or lacks "supportVersion" or "url", throws
            // JSONException, which is only logged, so nothing is shown.
            JSONObject jsonObject = new JSONObject(redirectInfo);
            String supportVersion = jsonObject.getString("supportVersion");
            String url = jsonObject.getString("url");
            try {

                if (!TextUtils.isEmpty(supportVersion)
                        && version >= Integer.parseInt(supportVersion)) {
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        SafeStartActivityUtil.startActivityPlain(activityRef.get(), intent);
                    } else {
                        LogC.e(TAG, "url is empty");
                    }
                } else {

                    LogC.e(TAG, "supportVersion is null or local version need to update");
                    showInstallDialog(getPackageByType(type), getEquityMessage(type, true));
                }
            } catch (NumberFormatException e) {
                LogC.e(TAG, "supportVersion NumberFormatException");

            }
        } catch (JSONException e) {
            LogC.e(TAG, " jumpToApp JSONException");
        }

    }


    /**
     * Returns true only when getPackageInfo returns normally. NameNotFoundException or any
     * RuntimeException counts as not installed.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogC.errorWithFlagRaw(TAG,
                    "checkPackInfo NameNotFoundException | RuntimeException",
                    false);
        }

        return packageInfo != null;
    }


    /**
     * The dialog cannot be closed by the back key or by touching outside it, so the user must pick
     * a button. The positive button opens the store page for packageName; the negative button
     * dismisses the dialog.
     */
    public final void showInstallDialog(final String packageName, String message) {
        final HwDialogInterface dialog = WidgetBuilder.createDialog(activityRef.get());
        dialog.setTitle(context.getString(R.string.huaweipay_note));
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.hwpay_sure, (dialog1, which) -> {
            LogC.infoWithFlag(TAG, "dialog onClick positive", false);
            jumpToInstallApp(packageName);
        });

        dialog.setNegativeButton(R.string.cancel, (dialog12, which) -> {
            LogC.infoWithFlag(TAG, "dialog onClick negative", false);
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * setPackage limits the intent to the store app. If it throws, the exception is only logged
     * and the intent is still started without a package set.
     */
    private void jumpToInstallApp(String packageName) {
        Intent intent = new Intent();
        intent.setAction(ACTION_APP_DETAIL);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        try {
            intent.setPackage(APP_MARKET_PACKAGE);
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "jumpToInstallApp setPackage exception");
        }
        SafeStartActivityUtil.startActivityPlain(activityRef.get(), intent);
    }

}
