package com.huawei.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.Toast;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;

/**
 * Runtime permission checks, the system settings pages the app sends the user to, and the
 * no-network tip. The many names are the ones callers use.
 */
public final class BaseLibUtil {
    private static final String TAG = "BaseLibUtil";

    private static final String ACTION_SYSTEM_UPDATE = "android.settings.SYSTEM_UPDATE_SETTINGS";

    private BaseLibUtil() {
    }

    /**
     * Whether this app holds the runtime permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Context context, String permission) { return hasPermission(context, permission); }
    public static boolean isGrantedPermission(Context context, String permission) { return hasPermission(context, permission); }
    public static boolean isPermissionGranted(Context context, String permission) { return hasPermission(context, permission); }
    public static boolean isGranted(Context context, String permission) { return hasPermission(context, permission); }

    public static boolean hasReadPhoneStatePermission(Context context) { return hasPermission(context, "android.permission.READ_PHONE_STATE"); }
    public static boolean checkPhoneStatePermission(Context context) { return hasReadPhoneStatePermission(context); }

    /**
     * The phone state may be read only once the user accepted the agreement.
     */
    public static boolean isReadPhoneStateAllowed() {
        return OperateReportSwitchUtil.isAcceptAgreement();
    }

    public static boolean hasLocationPermission(Context context) {
        return hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
            || hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
    }

    public static boolean isAppInstalled(Context context, String packageName) { return PackageUtil.isPackageInstalled(context, packageName); }
    public static boolean isPackageInstalled(Context context, String packageName) { return PackageUtil.isPackageInstalled(context, packageName); }

    private static void startSettings(Context context, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        SafeStartActivityUtil.startActivity(context, intent, TAG + ": " + action);
    }

    /**
     * Opens the system's network settings, where the user can turn on a connection.
     */
    public static void openNetworkSettings(Context context) {
        startSettings(context, Settings.ACTION_WIRELESS_SETTINGS);
    }

    public static void openNetworkSetting(Context context) { openNetworkSettings(context); }
    public static void startNetworkSetting(Context context) { openNetworkSettings(context); }
    public static void startNetworkSettings(Context context) { openNetworkSettings(context); }
    public static void jumpToNetworkSetting(Context context) { openNetworkSettings(context); }
    public static void jumpToNetworkSettings(Context context) { openNetworkSettings(context); }
    public static void gotoNetworkSetting(Context context) { openNetworkSettings(context); }
    public static void jumpToSettings(Context context) { openNetworkSettings(context); }
    public static void handleNetworkUnavailable(Context context) { openNetworkSettings(context); }
    public static void handleRefreshClick(Context context) { openNetworkSettings(context); }
    public static void onRefreshClick(Context context) { openNetworkSettings(context); }
    public static void handleRefresh(Context context) { openNetworkSettings(context); }
    public static void refresh(Context context) { openNetworkSettings(context); }
    public static void refreshActivity(Context context) { openNetworkSettings(context); }

    public static void jumpToSystemSettings(Context context) { startSettings(context, Settings.ACTION_SETTINGS); }
    public static void jumpToSystemUpdate(Context context) { startSettings(context, ACTION_SYSTEM_UPDATE); }
    public static void startRomUpdate(Context context) { startSettings(context, ACTION_SYSTEM_UPDATE); }

    /**
     * Shows the "no network" toast, on the main thread whatever thread calls.
     */
    public static void showNoNetworkToast(Context context) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, R.string.no_network, Toast.LENGTH_SHORT).show());
        LogC.i(TAG, "showNoNetworkToast", false);
    }

    public static void showNoNetworkTip(Context context) { showNoNetworkToast(context); }
    public static void showNoNetworkDialog(Context context) { showNoNetworkToast(context); }
    public static void showNetworkError(Context context) { showNoNetworkToast(context); }
    public static void showNetworkErrorTip(Context context) { showNoNetworkToast(context); }
    public static void showNetworkErrorToast(Context context) { showNoNetworkToast(context); }
    public static void showNetworkUnavailable(Context context) { showNoNetworkToast(context); }

    public static void hideSoftInput(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).getCurrentFocus() == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Keeps the page's content out of screenshots and the recent-apps preview.
     */
    public static void applyWindowFlags(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Drops what web pages stored: web storage and cookies.
     */
    public static void clearWebData(Context context) {
        WebStorage.getInstance().deleteAllData();
        CookieManager.getInstance().removeAllCookies(null);
        LogC.i(TAG, "clearWebData", false);
    }

    /**
     * Clears the DCEP hard-wallet cards that another account left in the TA, so that the signed-in
     * account meets the hard-wallet conditions (DcepSolveOperator): the cards go as the SE SDK's
     * removeHardWallet removes them. A card that cannot be removed stays and is logged.
     */
    public static void handleOtherAccountDcepCards(Context context) {
        if (context == null) {
            return;
        }
        for (TACardInfo card : DcepBaseUtil.getAllDcepCardExceptAccount()) {
            try {
                WalletTaManager.getInstance(context).removeCard(card.getAid());
                LogC.i(TAG, "handleOtherAccountDcepCards, removed a card of another account", false);
            } catch (WalletTaException.WalletTaCardNotExistException | WalletTaException.WalletTaSystemErrorException e) {
                LogC.i(TAG, "handleOtherAccountDcepCards, remove failed: " + e.getClass().getSimpleName(), false);
            }
        }
    }
}
