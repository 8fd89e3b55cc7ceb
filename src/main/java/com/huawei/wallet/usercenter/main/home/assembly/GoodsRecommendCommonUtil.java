/*
 * Static helpers for the recommended-goods section. getItemWidth works out the pixel width of one
 * item in a two-column layout from the screen size, margins and device shape. Further helpers
 * check an installed app's version, open a mall page in a web-view activity after syncing cookies
 * and setting up login, and send one event to two reporters.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.vmalllogin.CookieSaveManager;
import com.huawei.wallet.base.module.webview.vmalllogin.VMallAvoidLoginUtils;
import com.huawei.wallet.base.module.webview.vmalllogin.VmallWebViewActivity;
import com.huawei.wallet.base.module.webview.vmalllogin.WalletWebviewVMallLogin;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class GoodsRecommendCommonUtil {

    public static final String TAG = "GoodsRecommendCommonUtil";

    public static final int COLUMN_COUNT = 2;

    public static final int DEFAULT_WIDTH = 750;

    public static final int EXTRA_MARGIN = 120;

    public static final int PAGE_MARGIN_DP = 16;

    public static final int ITEM_SPACING_DP = 8;

    public static final String VMALL_RECOMMEND_CLICK_EVENT_ID = "VMALL_RECOMMEND_CLICK_EVENT_ID";

    public static final String VMALL_PROD_SECKILL_CLICK_EVENT_ID = "VMALL_PROD_SECKILL_CLICK_EVENT_ID";

    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    public static final int TYPE_FOUR = 4;

    public static final int TYPE_FIVE = 5;

    public static final int TYPE_SIX = 6;

    public static final int DEFAULT_COUNT = 3;

    /**
     * Returns 0 for fewer than two items and DEFAULT_WIDTH otherwise; for example, 1 gives 0 and 3
     * gives 750.
     */
    public static int getWidthByCount(int itemCount) {
        int columnCount = 2;

        if (itemCount < columnCount) {
            return 0;
        }
        return DEFAULT_WIDTH;
    }

    public static int getItemWidth(Context context) {
        if (context == null) {
            LogC.error(TAG, "getItemWidth  context is null");
            return 0;
        }
        Configuration configuration = context.getResources().getConfiguration();
        int width = UiUtil.getScreenWidth(context, configuration);
        // The available width is the screen width minus two page margins, two page paddings and 8
        // dp of spacing, and it is halved on return. For example, a 1080 px screen at 3x density
        // with zero padding gives 1080 − 96 − 24 = 960, so each item is 480.
        int marginAndPadding = 2 * UiUtil.dp2px(context, PAGE_MARGIN_DP) + 2 * UiUtil.getPagePadding();
        int result;
        result = width - marginAndPadding - UiUtil.dp2px(context, 8.0f);
        if ((WalletPhoneStateUtil.isFoldScreen()) && (UiUtil.getScreenState(context, null) == 1)) {
        }

        boolean enableSplitWindow = UiUtil.isPad(context);

        if (configuration == null) {
            LogC.info(TAG, "getItemWidth  configuration is null");
            return result / 2;
        }
        int orientation = configuration.orientation;
        // On a pad that is neither in multi-window mode nor a large-screen device, a further 96 dp
        // is removed.
        if ((enableSplitWindow) && ((context instanceof Activity)) &&
            (!UiUtil.isInMultiWindow((Activity) context))
            && (!UiUtil.isLargeScreenDevice(context.getApplicationContext()))) {
            result -= UiUtil.dp2px(context, 96.0f);
            LogC.info(TAG, "getItemWidth  isPad && LANDSCAPE");
        }
        // Orientation 2 is landscape. This cut can stack with the pad cut above, removing 192 dp
        // in total.
        if (((context instanceof Activity)) && (orientation == 2) &&
            (UiUtil.isGlobalFullScreen())) {
            result -= UiUtil.dp2px(context, 96.0f);
            LogC.info(TAG, "getItemWidth  GlobalFull && LANDSCAPE");
        }

        // Applies only to the listed brand and these model prefixes.
        if (("HUAWEI".equalsIgnoreCase(Build.BRAND)) &&
            ((Build.MODEL.startsWith("DHF-")) || (Build.MODEL.startsWith("PAL-")))) {
            if ((orientation == 2) && (UiUtil.getScreenState(context, null) == 1)) {
                // In landscape with screen state 1, the width is rebuilt from the screen height,
                // discarding the earlier subtractions.
                result = UiUtil.getScreenHeight() - 2 * UiUtil.dp2px(context, PAGE_MARGIN_DP)
                    - 2 * UiUtil.getPagePadding() - UiUtil.dp2px(context, 8.0f);
            } else if (UiUtil.isLargeScreenDevice(context.getApplicationContext())) {
                // On a large-screen device whose screen width is exactly 1134 px, 94 px is added.
                if (UiUtil.getScreenWidth(context, configuration) == 1134) {
                    result += 94;
                }
            }
        }
        return result / 2;
    }

    /**
     * True only when isJump is set and the installed version code is at least vmallVersionCode;
     * for example, installed 1000 against a required 1200 gives false.
     */
    public static boolean isJumpVmallApp(Context context, boolean isJump, int vmallVersionCode) {
        boolean result;
        if (!isJump) {
            result = false;
            LogC.error(TAG, "isJumpVmallApp_isJump return false");
        } else {
            result = PackageUtil.getVersionCode(context.getApplicationContext(), "com.vmall.client") >= vmallVersionCode;
            LogC.info(TAG, "isJumpVmallApp_isJump = " + result);
        }
        return result;
    }

    public static void openVmallH5(Context context, String url) {
        // Cookies are synced and login is set up before the login URL is built from the app-form
        // URL.
        CookieSaveManager.syncCookies();
        WalletWebviewVMallLogin.initLogin(context);
        String appUrl = VMallAvoidLoginUtils.toAppUrl(url);
        String targetUrl = VMallAvoidLoginUtils.buildLoginUrl(appUrl, true);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(targetUrl);
        intentData.setShowHintWhenOpenThirdH5(true);
        intentData.setCanGoBack(true);
        // The user-agent extra is a leading space followed by this app's package name.
        intentData.setUserAgent(" " + context.getPackageName());
        intentData.setBizName("wallet_mall");
        SafeIntent intent1 = new SafeIntent(new Intent(context, VmallWebViewActivity.class));
        intent1.putExtra("WalletWebViewActivity_intent_data_key", intentData);
        SafeStartActivityUtil.startActivity(context, intent1);
    }

    public static void reportVmallEvent(Context context, String eventId, String eventName, String eventDesc) {
        // The same name and description go to two reporters; the second gets them joined with one
        // space.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("eventName", eventName);
        eventMap.put("eventDesc", eventDesc);
        NfcHianalyticsUtil.reportEvent(context, eventId, eventMap);
        ReportUtil.newBuilder(eventId).setLogDesc(eventName + " " + eventDesc).report();
    }
}
