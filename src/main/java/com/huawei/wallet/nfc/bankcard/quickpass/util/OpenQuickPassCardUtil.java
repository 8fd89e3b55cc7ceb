/*
 * Opens a third-party app's quick-pay card using a card list that is fetched from the server and
 * then kept in a static in-memory cache. queryAndOpen uses the cache when it is filled; otherwise
 * it asks QuickPayCardInfoDataUtil to load cards and continues in onCardsQueried, which fills the
 * cache. gotoOpenCard finds each cached card whose package matches and launches it on the UI
 * thread through callThirdApp. callThirdApp checks install state, minimum version and NFC before
 * starting the app. An optional callback hears loading and finished events.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.util;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.QuickPayCardInfo;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class OpenQuickPassCardUtil {

    public static final String TAG = "OpenQuickPassCardUtil";

    public static final String JD_PACKAGE = "com.jingdong.app.mall";

    public static final String MEITUAN_PACKAGE = "com.sankuai.meituan";

    // List: 缓存在内存中
    public static List<QuickPayCardInfo> cachedCardInfos = new ArrayList<>();

    /**
     * With no callback the event is dropped.
     */
    public static void notifyLoading(OpenQuickPassCardCallBack callBack, boolean isLoading) {
        if (callBack == null) {
            return;
        }
        callBack.onLoading(isLoading);
    }

    public static void notifyFinished(OpenQuickPassCardCallBack callBack, boolean isSuccess) {
        if (callBack == null) {
            return;
        }
        callBack.onFinished(isSuccess);
    }

    public static void openJdCard(Activity activity, OpenQuickPassCardCallBack callBack) {
        queryAndOpen(activity, JD_PACKAGE, callBack);
    }

    public static void openJdQuickPassCard(Activity activity, OpenQuickPassCardCallBack callBack) {
        openJdCard(activity, callBack);
    }

    public static void openMeituanQuickPassCard(Activity activity, OpenQuickPassCardCallBack callBack) {
        openMeituanCard(activity, callBack);
    }

    /**
     * Turns a card's version string into a minimum version code; null, empty or non-numeric text
     * gives 0. For example "120" gives 120 and "1.2" gives 0.
     */
    public static long parseVersionCode(String versionCode) {
        if (versionCode == null || versionCode.isEmpty()) {
            return 0L;
        }

        long minVersionCode;
        try {
            minVersionCode = Long.parseLong(versionCode);
        } catch (NumberFormatException e) {
            minVersionCode = 0L;
            LogC.info(TAG, "NumberFormatException  ", false);
        }
        return minVersionCode;
    }

    public static void openMeituanCard(Activity activity, OpenQuickPassCardCallBack callBack) {
        queryAndOpen(activity, MEITUAN_PACKAGE, callBack);
    }

    public static void launchCard(Activity activity, QuickPayCardInfo info) {
        String appName = info.getAppName();
        String packageName = info.getPackageName();
        String url = info.getUrl();
        String versionCode = info.getVersionCode();
        long minVerCode = parseVersionCode(versionCode);
        callThirdApp(activity, appName, packageName, url, minVerCode);
    }

    public static void callThirdApp(Activity activity, String appName, String packageName, String url,
        long minVersionCode) {
        LogC.info(TAG, "callThirdApp  packagename: " + packageName + "  minVersionCode: " + minVersionCode, false);

        // Not installed or too old: prompt install/upgrade; NFC off: guide the user to the NFC setting
        ThirdAppTool thirdAppTool = new ThirdAppTool(appName, packageName, url);
        if (PackageUtil.isInstalled(BaseCommonContext.getContext(), packageName)) {
            // When the card's version text could not be parsed, the minimum here is 0.
            if (PackageUtil.getVersionCode(BaseCommonContext.getContext(), packageName) < minVersionCode) {
                thirdAppTool.promptInstall(activity, true);
            } else if (NfcUtil.isNfcOpen(BaseCommonContext.getContext())) {
                thirdAppTool.startThirdApp(activity);
            } else {
                Router.getNFCOpenApi(BaseCommonContext.getContext()).openNfcSetting(activity);
            }
        } else {
            thirdAppTool.promptInstall(activity, false);
        }
    }

    public static void queryAndOpen(final Activity activity, String packageName, final OpenQuickPassCardCallBack callBack) {
        // Once the cache is filled, no further server query is made. This path reports finished
        // with true.
        if (!cachedCardInfos.isEmpty()) {
            notifyLoading(callBack, false);
            gotoOpenCard(packageName, activity);
            notifyFinished(callBack, true);
            return;
        }
        LogC.logInfo(TAG, "query quick pay card info from server");
        // With an empty cache the result arrives later in onCardsQueried. getInstance replaces the
        // singleton's single callback on each call, so only the latest request receives the server
        // result.
        notifyLoading(callBack, true);
        QuickPayCardInfoDataUtil.getInstance(BaseCommonContext.getContext(),
                (errorCode, cardInfoList) -> onCardsQueried(packageName, activity, callBack, errorCode, cardInfoList)).loadCards();
    }

    public static void onCardsQueried(final String packageName,
                                       final Activity activity, final OpenQuickPassCardCallBack callBack, int errorCode, List<QuickPayCardInfo> cardInfoList) {
        // Only error code 0 with a list replaces the cache; a failure or an empty list leaves it
        // empty, so the next call queries again. The callback is told finished with true in every
        // case, posted to the UI thread.
        if (errorCode == 0  && cardInfoList!=null) {
            cachedCardInfos.clear();
            cachedCardInfos.addAll(cardInfoList);
            gotoOpenCard(packageName, activity);
        }
        UIUtil.runOnUiThread(() -> notifySuccess(callBack));
        LogC.logInfo(TAG, "query quick pay card info from end");
    }

    public static void notifySuccess(OpenQuickPassCardCallBack callBack) {
        notifyFinished(callBack, true);
    }

    public static void gotoOpenCard(String pkgName, Activity activity) {
        LogC.logInfo(TAG, "gotoOpenCard pkgName = " + pkgName + "   paycardInfo.size = " + cachedCardInfos.size());
        if (cachedCardInfos.isEmpty() || TextUtils.isEmpty(pkgName)) {
            return;
        }
        // Every card with a matching package is launched; the launch is posted to the UI thread
        // because this path can run on the loader's worker thread.
        for (QuickPayCardInfo card : cachedCardInfos) {
            if (pkgName.equals(card.getPackageName())) {
                UIUtil.runOnUiThread(() -> launchCard(activity, card));
            }
        }
    }

    public interface OpenQuickPassCardCallBack {
        void onLoading(boolean isLoading);
        void onFinished(boolean isSuccess);
    }

}
