/*
 * Decides whether the wallet-kit asset entry may be shown, and opens the asset page through the
 * wallet HMS client. isWalletKitSupported runs the account, region and extend-service checks
 * first, and only then reads the dictionary switch via isSupportWalletKit. Each outcome is
 * reported as an analytics event with result 0 or -1. jumpMyAssetsPage first requires
 * dynamic-feature support, then asks the asset client for the page and routes the task result to
 * jumpToAssetPage or handleJumpFailure, both of which report to analytics.
 */
package com.huawei.wallet.walletkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletkit.client.Wallet;
import com.huawei.wallet.walletkit.task.WalletOutBean;
import com.huawei.wallet.walletmain.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAssetsViewManager {
    public static final String CONFIG_NAME = "dic_walletkit_config";

    public static final int REQUEST_CODE = 1000;

    public static final String NONPAY_SUPPORT_KEY = "walletkit_nonpay_support";

    public static final String TAG = "MyAssetsViewManager";

    /**
     * Checks run in order and the first one that fails returns false, so later checks and the
     * dictionary lookup are skipped. Only the final path reports with isSupport true, even when
     * the switch result is false.
     */
    public static boolean isWalletKitSupported(Context context) {
        if (RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "checkWalletKitSupport() is new honor.");
            reportAnalytics(context, "checkWalletKitSupport is new honor", false);
            return false;
        }
        // Both account checks apply only when hasHuaweiAccount returns true; without an account,
        // the region and child-account rules are skipped.
        if (AccountComonUtil.hasHuaweiAccount() && !AccountComonUtil.isChina2()) {
            reportAnalytics(context, "checkWalletKitSupport is not login and not china", false);
            return false;
        }
        if (AccountComonUtil.hasHuaweiAccount() && AccountComonUtil.isChildAccount()) {
            reportAnalytics(context, "checkWalletKitSupport is login and child account", false);
            return false;
        }
        if (!ExtendServiceUtil.getInstance(context).isExtendServiceOpen()) {
            reportAnalytics(context, "checkWalletKitSupport is not open extend service", false);
            return false;
        }
        LogC.info(TAG, "checkWalletKitSupport start");
        boolean isSupport = isSupportWalletKit(context);
        reportAnalytics(context, "checkWalletKitSupport is support= " + isSupport, true);
        return isSupport;
    }

    public static boolean isSupportWalletKit(Context context) {
        // The setting is a JSON object string stored under NONPAY_SUPPORT_KEY in the
        // dic_walletkit_config dictionary; an empty value means unsupported.
        String supportStr = GetDicUtil.getDicData(CONFIG_NAME, NONPAY_SUPPORT_KEY);
        if (TextUtils.isEmpty(supportStr)) {
            LogC.error(TAG, "isSupportWalletKit not config");
            reportAnalytics(context, "isSupportWalletKit not config", false);
            return false;
        }
        try {
            BaseSwitch baseSwitch = new BaseSwitch(new JSONObject(supportStr));
            // Supported only if the switch is on, the wallet version qualifies and the device is
            // not blacklisted; this rejection is logged but not reported to analytics.
            if (!baseSwitch.isSwitchValue()
                    || !baseSwitch.isSupportWalletVersion(context)
                    || baseSwitch.isDeviceInBlacklist()) {
                LogC.error(TAG, "isSupportWalletKit not support");
                return false;
            }
            return true;
        } catch (JSONException e) {
            // Malformed JSON is reported and then falls through to return false.
            LogC.error(TAG, "isSupportWalletKit JSONException");
            reportAnalytics(context, "isSupportWalletKit JSONException", false);
        }
        return false;
    }

    public static void jumpToAssetPage(Activity activity, WalletOutBean walletOutBean) {
        Intent intent = walletOutBean.getIntent();
        // A bean built from a plain response string has a null intent, so nothing is started or
        // reported in that case.
        if (intent != null) {
            LogC.info(TAG, "jumpMyAssetPage OnSuccessListener");
            WalletMineHiAnalyticsUtil.reportMineHeartEvent(activity, MineWalletFragment.class.getName(),
                    0, "get my asset page inetnt", 0,
                    "Wallet Mine, get my asset page inetnt success", "wallet_mine_001004");
            // The literal 1000 equals REQUEST_CODE, and the page's result comes back to the
            // activity under that code.
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, 1000);
        }
    }

    public static void handleJumpFailure(Activity activity, Exception exception) {
        int errCode;
        // Only ApiException carries a status code; any other exception is logged and reported with
        // -1.
        if (exception instanceof ApiException) {
            errCode = ((ApiException) exception).getStatusCode();
        } else {
            errCode = -1;
        }
        LogC.error(TAG, "jumpMyAssetPage OnFailureListener errCode:" + errCode);
        WalletMineHiAnalyticsUtil.reportMineHeartEvent(activity, MineWalletFragment.class.getName(),
                0, "get my asset page inetnt fail", -1,
                "Wallet Mine, jumpMyAssetPage OnFailureListener errCode:" + errCode
                        + ", errMsg:" + exception.getMessage(),
                "wallet_mine_001004");
    }

    /**
     * Maps isSupport to result code 0 or -1 and uses msg both as the description and as the detail
     * under event id wallet_mine_001003.
     */
    public static void reportAnalytics(Context context, String msg, boolean isSupport) {
        WalletMineHiAnalyticsUtil.reportMineHeartEvent(
                context, MineWalletFragment.class.getName(), 0, msg, isSupport ? 0 : -1,
                msg, "wallet_mine_001003");
    }

    public void jumpMyAssetsPage(Activity activity) {
        // Builds without dynamic-feature support show an update-hint toast and never call the
        // wallet service.
        if (!BundleDFManager.isSupportDynamicFeature(BaseCommonContext.getContext())) {
            LogC.error(TAG, "jumpMyAssetsPage, preset package, intercept");
            ToastManager.showToast(activity, R.string.issueid_control_wallet_update_generial_tip);
            return;
        }
        WalletMineHiAnalyticsUtil.reportMineHeartEvent(activity, MineWalletFragment.class.getName(),
                0, "click mine more assets item", 0,
                "Wallet Mine, click mine more assets item start", "wallet_mine_001005");
        // The timestamp id is passed as the non-empty version argument; the listeners capture the
        // activity and run when the task completes.
        Wallet.getAssetClient(activity)
                .jumpMyAssetPage(activity.getPackageName(), Generator.generateTimestampId())
                .addOnSuccessListener(walletOutBean -> jumpToAssetPage(activity, walletOutBean))
                .addOnFailureListener(e -> handleJumpFailure(activity, e));
    }
}
