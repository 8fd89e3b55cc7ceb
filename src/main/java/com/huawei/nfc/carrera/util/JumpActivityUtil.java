/*
 * Starts other screens and apps from wallet code: WeLink by deep link, the browser at a download
 * address read from a dictionary, the introduction screen in three flag variants, and the mine
 * settings screen with encrypted account parameters. When the context is a SwipeActivity, the
 * WeLink and download jumps mark its background swipe activity to be finished, and the settings
 * jump finishes it directly. Each start goes through SafeStartActivityUtil.
 */
package com.huawei.nfc.carrera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.base.R;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.IOException;
import java.net.URLEncoder;

public class JumpActivityUtil {
    public static final String browserPackageName = "com.huawei.browser";

    public static final String introductionActivityName = "com.huawei.wallet.ui.setting.IntroductionActivity";

    public static final String logTag = "JumpActivityUtil";

    public static final String mineSettingActivityName = "com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity";

    public static final String weLinkPackageName = "com.huawei.works";

    public static void jumpToWeLinkApp(Context context) {
        LogC.info(logTag, "jumpToWeLinkApp begin", false);
        try {
            String encodedUri = URLEncoder.encode("ui://welink.wallet/cardPhoto", "utf-8");
            SafeIntent safeIntent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse("welink://works.huawei.com?uri=" + encodedUri)));
            safeIntent.setFlags(335544320);
            safeIntent.putExtra("src", 203);
            safeIntent.putExtra("target", 103);
            // Pinning the package makes the VIEW intent resolve only to the WeLink app rather than
            // to any handler of the welink scheme.
            safeIntent.setPackage(weLinkPackageName);
            SafeStartActivityUtil.startActivity(context, safeIntent);
            // The finish flag is set once the start call returns, not depending on whether WeLink
            // actually opened.
            if (context instanceof SwipeActivity) {
                ((SwipeActivity) context).getSwipeManager().setNeedFinishBackGroundSwipeActivity(true);
            }
        } catch (IOException e) {
            LogC.e(logTag, "jumpToWeLinkApp failed, IOException");
        }
    }

    /**
     * Returns at once. jumpToDownloadUrl runs on the thread pool, so its dictionary lookup and the
     * activity start happen off the calling thread.
     */
    public static void jumpDownloadWeLink(final Context context) {
        LogC.info(logTag, "[WhiteCard]jumpDownloadWeLink begin", false);
        ThreadPoolFactory.execute(10010, logTag, "jumpDownloadWeLink", new Runnable() {
            public void run() {
                jumpToDownloadUrl(context);
            }
        });
    }

    public static void jumpToDownloadUrl(Context context) {
        // The address comes from the walletPass_BackupRecovery dictionary group and becomes the
        // data of a VIEW intent that setPackage limits to the browser package.
        String downloadUrl = GetDicUtil.getDicValue("walletPass_BackupRecovery", "walletOneCardDownLoadUrl");
        SafeIntent safeIntent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl)));
        safeIntent.setPackage(browserPackageName);
        SafeStartActivityUtil.startActivity(context, safeIntent);
        if (context instanceof SwipeActivity) {
            ((SwipeActivity) context).getSwipeManager().setNeedFinishBackGroundSwipeActivity(true);
        }
    }

    /**
     * Unlike the other two introduction jumps, this one uses a plain Intent and adds no flags.
     */
    public static void jumpToIntroductionPlain(Context context, String jumpSrc) {
        Intent intent = new Intent();
        intent.setClassName(context, introductionActivityName);
        intent.putExtra("jump_src", jumpSrc);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Wraps the intent in SafeIntent and picks its task flags from whether the wallet main screen
     * is currently on top.
     */
    public static void jumpToIntroduction(Context context, String jumpSrc) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName(context, introductionActivityName);
        safeIntent.putExtra("jump_src", jumpSrc);
        // NEW_TASK | CLEAR_TOP with the wallet's main screen on top (as OpenNFCDialogUtil), otherwise
        // NEW_TASK | CLEAR_TASK
        if (com.huawei.wallet.util.CommonUtil.isMainActivityOnTop(context)) {
            safeIntent.addFlags(335544320);
        } else {
            safeIntent.addFlags(268468224);
        }
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    public static void jumpToIntroductionWithOptions(Context context, String jumpSrc, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, introductionActivityName);
        intent.putExtra("jump_src", jumpSrc);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException. The options bundle is passed alongside the intent.
        SafeStartActivityUtil.startActivityWithOptions((Activity) context, intent, bundle);
    }

    public static void jumpToMineSetting(Context context) {
        // Without a network, only a toast is shown and no screen is started.
        if (!Util.isNetworkAvailable(context)) {
            ToastManager.showToast(context, R.string.no_network);
        } else {
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName(context, mineSettingActivityName);
            // The current account's user id is packed into InitParams for this app's package and
            // stored in the intent by ParamsEncryptUtil in encrypted form.
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            InitParams initParams = InitParams.createForPackage(context.getApplicationContext().getPackageName());
            initParams.setUserId(accountInfo.getUserId());
            ParamsEncryptUtil.putEncryptedParams(intent, initParams);
            SafeStartActivityUtil.startActivity(context, intent);
        }
        // Runs after both branches, so a SwipeActivity caller is finished even when only the
        // no-network toast was shown.
        if (context instanceof SwipeActivity) {
            ((SwipeActivity) context).finish();
        }
    }
}
