package com.huawei.wallet.eidcard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * Steps of the boarding checklist screen: eID state, the boarding app's install state, binding its
 * status service and starting its authorization.
 */
public final class EIDBoardingCheckUtils {
    public static final String TAG = "IDCard:EIDBoardingCheckUtils";

    /** The boarding app is not installed. */
    public static final int STATUS_NOT_INSTALLED = 0;

    /** The store build of the boarding app is installed. */
    public static final int STATUS_APP = 1;

    /** The Huawei build of the boarding app is installed. */
    public static final int STATUS_HUAWEI_APP = 2;

    private EIDBoardingCheckUtils() {
    }

    /** Whether the signed-in user's eID card is in the TA. */
    public static boolean isEidOpened(Context context) {
        return CtidTaManager.getInstance(context).isEidOpened(AccountManager.getInstance().getUserId(context));
    }

    /** Which build of the boarding app is installed; the Huawei build wins when both are. */
    public static int getHanglvStatus(Context context) {
        if (isAppInstalled(context, BindHanglvServerHelper.huaweiAppPackageName)) {
            return STATUS_HUAWEI_APP;
        }
        if (isAppInstalled(context, BindHanglvServerHelper.appPackageName)) {
            return STATUS_APP;
        }
        return STATUS_NOT_INSTALLED;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtil.isAppInstalled(context, packageName);
    }

    /** The package of the build that the status names; the store build when none is installed. */
    public static String getHanglvPackage(int hanglvStatus) {
        return hanglvStatus == STATUS_HUAWEI_APP
                ? BindHanglvServerHelper.huaweiAppPackageName : BindHanglvServerHelper.appPackageName;
    }

    /** Registers the callback first, since the bind result goes only to registered callbacks. */
    public static void bindHanglvService(BoardingCheckCallBack callBack, int hanglvStatus) {
        BindHanglvServerHelper helper = BindHanglvServerHelper.getInstance();
        helper.registerCallback(callBack);
        helper.bindHanglvService(getHanglvPackage(hanglvStatus));
    }

    /** Opens the app market page of the boarding app, to install or update it. */
    public static void downloadHanglvApp(Activity activity, int hanglvStatus) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getHanglvPackage(hanglvStatus)));
        SafeStartActivityUtil.startActivity(activity, intent, TAG);
    }

    /**
     * Starts the installed boarding app with the boarding position and eID app code this screen
     * was opened with, so that the user can authorize there.
     */
    public static void startAuth(Activity activity, String pos, String eidAppCode, int hanglvStatus,
            boolean isFromCheckPage) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(getHanglvPackage(hanglvStatus));
        if (intent == null) {
            LogC.infoWithFlag(TAG, "startAuth, boarding app not found, status:" + hanglvStatus, false);
            return;
        }
        intent.putExtra("pos", pos);
        intent.putExtra("eIDAppCode", eidAppCode);
        LogC.infoWithFlag(TAG, "startAuth, fromCheckPage:" + isFromCheckPage, false);
        SafeStartActivityUtil.startActivity(activity, intent, TAG);
    }

    /** Reports the finished checklist to the screen that opened it. */
    public static void onCheckComplete(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
    }
}
