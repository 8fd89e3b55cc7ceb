/*
 * Routes a recharge shortcut to one of three screens. The license page comes first when the
 * license is not accepted. The wallet home with a toast follows when recharge is unavailable, and
 * the recharge center is used otherwise. Availability combines a minimum app version with a chain
 * of service, mode, login and region checks, each logged. Every jump starts its target through
 * SafeStartActivityUtil and then finishes the calling activity, so the caller never stays on
 * screen.
 */
package com.huawei.wallet.usercenter.facard.operator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.ui.setting.LicenseDialogFragmentUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

public class FaJumpRechargeOperator {
    public static final String RECHARGE_CENTER_CLASS = "com.huawei.wallet.usercenter.recharge.RechargeCenterActivity";

    public static final String TAG = "FaJumpRechargeOperator";

    public static void jumpToRechargeCenter(Activity activity) {
        LogC.i(TAG, "jumpToRechargeCenter is begin", false);
        Intent intent = new Intent();
        // The target is set by class name string; putJumpExtras then adds the channel extras
        // before the start.
        intent.setClassName(activity, "com.huawei.wallet.usercenter.recharge.RechargeCenterActivity");
        putJumpExtras(intent);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
        activity.finish();
    }

    public static void jumpToWalletHome(Activity activity) {
        LogC.i(TAG, "jumpToWalletHome is begin", false);
        SafeStartActivityUtil.safeStartActivity(activity, new Intent(activity, MainActivity.class));
        activity.finish();
    }

    public static void jumpToWalletLicense(Activity activity, boolean isJumpToRechargeCenter) {
        LogC.i(TAG, "jumpToWalletLicense is begin", false);
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), "com.huawei.wallet.ui.setting.LicenseActivity");
        Bundle bundle = new Bundle();
        // Both flags travel to the license page. The first marks the recharge shortcut as the
        // origin. The second tells whether recharge was available when the jump was decided.
        bundle.putBoolean("is_from_fa_card_recharge", true);
        bundle.putBoolean("is_jump_to_recharge_center", isJumpToRechargeCenter);
        intent.putExtras(bundle);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
        activity.finish();
    }

    public static void jumpToWalletPage(Activity activity) {
        String tag = TAG;
        LogC.i(tag, "jumpToWalletPage is begin");
        if (activity == null) {
            LogC.e(tag, "jumpToWalletPage, activity is null");
            return;
        }
        // License acceptance is checked first and overrides everything else. Example: with the
        // license not accepted and an app that is too old, the license page opens with
        // isJumpToRechargeCenter false.
        if (isLicenseNotAccepted()) {
            jumpToWalletLicense(activity, !isRechargeUnsupported());
        } else if (isRechargeUnsupported()) {
            ToastManager.show(activity, R.string.wb_child_account_hcard_unsupport_tips);
            jumpToWalletHome(activity);
        } else {
            jumpToRechargeCenter(activity);
        }
    }

    public static boolean isLicenseNotAccepted() {
        boolean isAgreed = LicenseDialogFragmentUtil.isAgreeLicense(BaseCommonContext.getContext());
        String tag = TAG;
        LogC.i(tag, "nonAgreeLicense\uff1a" + isAgreed);
        return !isAgreed;
    }

    /**
     * Checks run in a fixed order and stop at the first blocking condition: extended services off,
     * elder mode, child mode flag set, no logged-in account, then a non-domestic region. Only when
     * all five pass does it return false.
     */
    public static boolean isRechargeBlocked() {
        if (!ExtendServiceUtil.getInstance(BaseCommonContext.getContext()).isExtendServiceEnabled()) {
            LogC.i(TAG, "basic services do not support jump recharge center.");
            return true;
        } else if (ElderModeUtil.isElderMode()) {
            LogC.i(TAG, "jump recharge center is not supported in aging-appropriate mode.");
            return true;
        } else if (AccountPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("child_mode_on", Boolean.FALSE)) {
            LogC.i(TAG, "jump recharge center is not supported in child mode.");
            return true;
        } else if (!AccountManager.getInstance().isAccountLogin(BaseCommonContext.getContext())) {
            LogC.i(TAG, "jump recharge center is not supported in guest mode.");
            return true;
        } else if (!AccountComonUtil.isDomesticRegion()) {
            LogC.i(TAG, "jump recharge center is not supported in oversea mode.");
            return true;
        } else {
            LogC.i(TAG, "nonSupportJumpRechargeCenter\uff1afalse");
            return false;
        }
    }

    /**
     * The version is checked before the blocking conditions, so on an old version the mode, login
     * and region checks never run.
     */
    public static boolean isRechargeUnsupported() {
        if (isVersionUnsupported()) {
            LogC.i(TAG, "nonSupportRechargeVersion");
            return true;
        } else if (isRechargeBlocked()) {
            LogC.i(TAG, "nonSupportJumpRechargeControl");
            return true;
        } else {
            LogC.i(TAG, "jumpRechargeCenterPage");
            return false;
        }
    }

    public static boolean isVersionUnsupported() {
        // Recharge is supported only when the installed versionCode is at least 900161000. For
        // example, 900160999 is unsupported and 900161000 passes.
        boolean isSupported = PackageUtil.getVersionCode(BaseCommonContext.getContext()) >= Integer.parseInt("900161000");
        String tag = TAG;
        LogC.i(tag, "nonSupportRechargeVersion\uff1a" + isSupported);
        return !isSupported;
    }

    public static void putJumpExtras(Intent intent) {
        LogC.i(TAG, "setJumpValueForIntent is begin", false);
        // Fixed campaign and channel extras, added after the caller has set the target class and
        // before the activity starts.
        intent.putExtra("activityCode", "RechargeCenter20220310");
        intent.putExtra("mainChannel", "wallet");
        intent.putExtra("subChannel", "services");
        intent.putExtra("source", "1");
    }
}
