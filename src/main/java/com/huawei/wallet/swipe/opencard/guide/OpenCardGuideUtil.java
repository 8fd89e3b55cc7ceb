/*
 * Decides whether a card AID qualifies for the open-card guide, and sends the user to an external
 * app to open a card. isAidAllowed upper-cases the AID, then accepts it if it exactly matches
 * aidWhiteList, passes BydCarKeyUtils.isBydCarKeyAid, or starts with an entry of
 * whiteCardAidPrefixes. jumpToWeLinkAppOpenCard first needs a network. It then deep-links into the
 * installed app through jumpToWeLinkApp, or, if that app is missing, fetches a download URL on a
 * pool thread and hops back to the UI thread to open it in a preinstalled browser.
 */
package com.huawei.wallet.swipe.opencard.guide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.oto.R;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class OpenCardGuideUtil {
    /**
     * Exact AIDs in upper-case hex; isAidAllowed upper-cases its input before contains, so a
     * lower-case AID still matches.
     */
    public static final List<String> aidWhiteList = Arrays.asList(
            "A0000003330101020063485750415020",
            "A0000000485750415901000000000407",
            "A0000003330101020063485750415023",
            "A0000000485750415901000000000404",
            "F0000000485750415901000000016100",
            "A0000000485750415901000000000403",
            "A0000000485750415901000000000402",
            "A0000003330101020063485750415021",
            "F0000000485750415906000002029703",
            "F0000000485750415906000002029705",
            "A0000000485750415906000001010101",
            "A0000003330101020063485750415016",
            "425944494B425944494B010101020001",
            "A0000000485750415906000000000604",
            "A00000086849434345444B7631",
            "A0000000485750415906000001000002",
            "A000000003454944",
            "A000000836444E5A444B010101020001"
    );
    /**
     * Prefixes rather than whole AIDs: any AID that starts with an entry passes, checked by
     * hasWhiteCardPrefix.
     */
    public static final List<String> whiteCardAidPrefixes = Arrays.asList(
            "F0000000485750415906000003"
    );
    public static final String TAG = "OpenCardGuideUtil";

    public static final String WELINK_PACKAGE = "com.huawei.works";

    /**
     * The argument must be non-null because it is upper-cased. Locale.US keeps that mapping
     * independent of the device language. The checks short-circuit, so the prefix scan and its log
     * run only when both earlier checks fail.
     */
    public static boolean isAidAllowed(String str) {
        return aidWhiteList.contains(str.toUpperCase(Locale.US)) || BydCarKeyUtils.isBydCarKeyAid(str.toUpperCase(Locale.US))
                || hasWhiteCardPrefix(str.toUpperCase(Locale.US));
    }

    /**
     * startsWith is case-sensitive, so callers pass an already upper-cased AID, as isAidAllowed
     * does; the first matching prefix ends the scan.
     */
    public static boolean hasWhiteCardPrefix(String str) {
        for (String next : whiteCardAidPrefixes) {
            if (str.startsWith(next)) {
                LogC.info(TAG, "[WhiteCard] aid is start with " + next);
                return true;
            }
        }
        return false;
    }

    public static void jumpToWeLinkAppOpenCard(Activity activity) {
        LogC.info(TAG, "jumpToWeLinkAppOpenCard", false);
        // Without a network neither the deep link nor the download can work, so the user only gets
        // a toast.
        if (!Util.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.oto_common_no_network_toast, Toast.LENGTH_LONG).show();
            return;
        }
        // WeLink is not installed: fetch the download URL off the UI thread
        if (!PackageUtil.isAppInstalled(activity, "com.huawei.works")) {
            final Activity finalActivity = activity;
            ThreadPoolFactory.execute(10010, TAG, "jumpToWeLinkAppOpenCard", new Runnable() {
                public void run() {
                    OpenCardGuideUtil.openDownloadUrl(finalActivity);
                }
            });
            return;
        }
        jumpToWeLinkApp(activity);
    }

    public static void jumpToWeLinkApp(Activity activity) {
        LogC.info(TAG, "jumpToWeLinkApp", false);
        try {
            // The inner route is URL-encoded so that its scheme and slashes survive as one query
            // parameter of the outer deep link; this encoding call is what can throw the caught
            // IOException subtype.
            String encodedUri = URLEncoder.encode("ui://welink.wallet/cardPhoto", "utf-8");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // An explicit package limits the VIEW intent to the target app rather than any handler
            // of the scheme.
            ActivityUtil.setIntentPackage(intent, "com.huawei.works");
            intent.setData(Uri.parse("welink://works.example?uri=" + encodedUri));
            intent.setFlags(335544320);
            intent.putExtra("src", 203);
            intent.putExtra("target", 103);
            SafeStartActivityUtil.startActivity(activity, intent);
        } catch (IOException e) {
            LogC.e(TAG, "jumpToWeLinkApp failed, IOException");
        }
    }

    public static void openUrl(Activity activity, String str) {
        openDownloadInBrowser(activity, str);
    }

    /**
     * Runs on the pool thread started by jumpToWeLinkAppOpenCard, so the dictionary lookup stays
     * off the UI thread; the browser launch is posted back with runOnUiThread.
     */
    public static void openDownloadUrl(Activity activity) {
        final String downloadUrl = GetDicUtil.queryValue("walletPass_BackupRecovery", "walletOneCardDownLoadUrl");
        final Activity finalActivity = activity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                OpenCardGuideUtil.openUrl(finalActivity, downloadUrl);
            }
        });
    }

    /**
     * Tries the preferred browser package first, then the platform browser, each as an
     * explicit-package VIEW intent with FLAG_ACTIVITY_NEW_TASK. With neither installed it only
     * logs an error and opens nothing.
     */
    public static void openDownloadInBrowser(Activity activity, @NonNull String str) {
        LogC.info(TAG, "jumpDownloadWeLink", false);
        if (PackageUtil.isAppInstalled(activity, "com.huawei.browser")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            ActivityUtil.setIntentPackage(intent, "com.huawei.browser");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(activity, intent);
        } else if (PackageUtil.isAppInstalled(activity, "com.android.browser")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            ActivityUtil.setIntentPackage(intent, "com.android.browser");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(activity, intent);
        } else {
            LogC.e(TAG, "jumpDownloadWeLink downOrJumpToThirdApp no pre-browser installed");
        }
    }
}
