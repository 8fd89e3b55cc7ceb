/*
 * Routes an entry tap to one of three places: the wallet's own web view, an external app through
 * an explicit intent, or an install, upgrade or app-market prompt. jumpThirdApp is the entry
 * point. It checks that the package is installed, picks the AppVersionInfo that fits the installed
 * version code and an IntentInfo of the requested type, then hands off to jumpToWebView or
 * jumpToTargetApp. When the AppInfo has no package name, resolvePackageNameFromScheme derives one
 * from the url's scheme prefix through parseSchemeInfoList and matchPackageName, searching the
 * built-in JSON table first and a server dictionary value second, and jumpThirdApp then retries
 * once. Every path returns an int code matching one of the RESULT_ constants.
 */
package com.huawei.wallet.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.bean.AppInfo;
import com.huawei.wallet.base.module.webview.jsinterface.bean.AppVersionInfo;
import com.huawei.wallet.base.module.webview.jsinterface.bean.IntentInfo;
import com.huawei.wallet.base.module.webview.jsinterface.bean.SchemeInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.util.CallerCheckUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletMyCenterIntentHelper {
    /**
     * The jump methods return these codes as bare int literals (for example jumpThirdApp returns 4
     * for a null appInfo), so changing a constant's value does not change what the methods return.
     */
    public static final int RESULT_APP_INFO_NULL = 4;

    /**
     * Built-in scheme table in the JSON shape parseSchemeInfoList expects, where each object needs
     * packageDescription, packageName and schemePrefix. resolvePackageNameFromScheme searches it
     * before the server dictionary, so a url matching a prefix here never reaches the server
     * table.
     */
    public static final String DEFAULT_SCHEME_INFO_JSON = "[{\"packageDescription\":\"华为音乐\",\"packageName\":\"com.android.mediacenter\",\"schemePrefix\":\"hwmediacenter:\"},{\"packageDescription\":\"华为钱包\",\"packageName\":\"com.huawei.wallet\",\"schemePrefix\":\"wallet:\"},{\"packageDescription\":\"华为主题\",\"packageName\":\"com.huawei.android.thememanager\",\"schemePrefix\":\"hwt:\"},{\"packageDescription\":\"华为云空间\",\"packageName\":\"com.huawei.hidisk\",\"schemePrefix\":\"hicloud:\"},{\"packageDescription\":\"运动健康\",\"packageName\":\"com.huawei.health\",\"schemePrefix\":\"huaweihealth:\"},{\"packageDescription\":\"华为视频\",\"packageName\":\"com.huawei.himovie\",\"schemePrefix\":\"himovie:\"}]";

    public static final int RESULT_ERROR = -1;

    public static final int RESULT_DEFAULT = 0;

    public static final int RESULT_SUCCESS = 1;

    public static final int RESULT_NOT_INSTALLED = 2;

    public static final int RESULT_NEED_UPGRADE = 3;

    public static final int RESULT_VERSION_LIST_EMPTY = 5;

    public static final int RESULT_INTENT_LIST_EMPTY = 6;

    public static final int RESULT_INTENT_INFO_NULL = 7;

    public static final int RESULT_PACKAGE_NAME_EMPTY = 21;

    public static final int RESULT_SIGN_INVALID = 22;

    public static final String MEDIA_CENTER_PACKAGE = "com.android.mediacenter";

    public static final String MUSIC_PACKAGE = "com.huawei.music";

    public static final String MY_CENTER_PACKAGE = "com.huawei.mycenter";

    public static final String WALLET_PACKAGE = "com.huawei.wallet";

    /**
     * Compared with IntentInfo.getActivity() by isJumpToWebView and jumpToWebView to decide
     * whether an intent for the wallet package targets the in-app web view.
     */
    public static final String WALLET_WEB_VIEW_ACTIVITY = "com.huawei.wallet.base.module.webview.WalletWebViewActivity";

    public static final String MY_CENTER_WEB_VIEW_ACTIVITY = "com.huawei.mycenter.module.webview.view.WebViewActivity";

    public static final String logTag = "WalletMyCenterIntentHelper";

    /**
     * Returns false only when the package is the my-center or wallet package and the activity is
     * that package's own web-view activity constant; every other combination, including any other
     * package, returns true. jumpThirdApp opens the web view only on false, and intentInfo is read
     * only for those two packages.
     */
    public static boolean isJumpToWebView(String str, IntentInfo intentInfo) {
        LogC.info(logTag, "isJumpToWebView enter", false);
        if (!TextUtils.equals(str, MY_CENTER_PACKAGE) && !TextUtils.equals(str, "com.huawei.wallet")) {
            return true;
        }
        String activity = intentInfo.getActivity();
        if (TextUtils.equals(str, MY_CENTER_PACKAGE) && !TextUtils.equals(activity, MY_CENTER_WEB_VIEW_ACTIVITY)) {
            LogC.info(logTag, "isJumpToWebView packageName and activity not match", false);
            return true;
        } else if (!TextUtils.equals(str, "com.huawei.wallet") || TextUtils.equals(activity, WALLET_WEB_VIEW_ACTIVITY)) {
            return false;
        } else {
            LogC.info(logTag, "isJumpToWebView packageName and activity not match", false);
            return true;
        }
    }

    /**
     * Entry point. i selects the IntentInfo by intent type, and z allows one retry after the
     * package name is resolved from the url scheme; the retry passes false, so recursion stops
     * after one level. The caller's AppInfo is changed: its version list is sorted in place and
     * its package name may be overwritten.
     */
    public static int jumpThirdApp(Context context, AppInfo appInfo, int i, boolean z) {
        AppVersionInfo appVersionInfo;
        StringBuilder stringBuilder;
        String str = logTag;
        LogC.info(str, "jumpThirdApp enter", false);
        if (context == null) {
            LogC.info(str, "jumpThirdApp context == null", false);
            return -1;
        } else if (appInfo == null) {
            LogC.info(str, "jumpThirdApp appInfo == null", false);
            return 4;
        } else {
            List appVersions = appInfo.getAppVersions();
            // An AppInfo without versions stops here with code 5, before any package or install
            // checks.
            if (ListUtils.isEmpty(appVersions)) {
                LogC.info(str, "jumpThirdApp ListUtils.isEmpty(appVersionInfoList)", false);
                return 5;
            }
            IntentInfo intentInfo = null;
            String packageName = appInfo.getPackageName();
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("jumpThirdApp packageName: ");
            stringBuilder2.append(packageName);
            LogC.info(str, stringBuilder2.toString(), false);
            // The my-center and wallet packages skip the install check. An empty package name
            // skips it too, through the short-circuit on the next line, so an entry that carries
            // only a url can still reach scheme resolution.
            if (!(TextUtils.equals(packageName, MY_CENTER_PACKAGE) || TextUtils.equals(packageName, "com.huawei.wallet"))) {
                if (!(StringUtil.isEmpty(packageName) || PackageUtil.isAppInstalled(context, packageName))) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("jumpThirdApp packageName: ");
                    stringBuilder.append(packageName);
                    stringBuilder.append(" is not installed");
                    LogC.info(str, stringBuilder.toString(), false);
                    if (TextUtils.equals(packageName, MEDIA_CENTER_PACKAGE)) {
                        // The media center may be replaced by the music app
                        if (PackageUtil.isAppInstalled(context, MUSIC_PACKAGE)) {
                            // From here on packageName is the music package, so the version check
                            // below reads the music app's version code.
                            packageName = MUSIC_PACKAGE;
                        } else {
                            LogC.info(str, "jumpThirdApp packageName: com.huawei.music is not installed", false);
                            // On API level 21 or lower the install dialog names the media-center
                            // package, otherwise the music package. Either way the method returns
                            // 2 without jumping.
                            if (EMUIBuildUtil.VERSION.EMUI_API_LEVEL <= 21) {
                                new JumpClickManager().showInstallAppDialogForMyCenter(context, context.getString(R.string.wb_notify_install_before_operation), context.getString(R.string.wb_install_dialog_ok_button), packageName);
                            } else {
                                new JumpClickManager().showInstallAppDialogForMyCenter(context, context.getString(R.string.wb_notify_install_before_operation), context.getString(R.string.wb_install_dialog_ok_button), MUSIC_PACKAGE);
                            }
                            return 2;
                        }
                    } else {
                        // Any other missing package gets the install dialog for its own name and
                        // returns code 2.
                        new JumpClickManager().showInstallAppDialogForMyCenter(context, context.getString(R.string.wb_notify_install_before_operation), context.getString(R.string.wb_install_dialog_ok_button), packageName);
                        return 2;
                    }
                }
            } else {
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append("jumpThirdApp packageName: ");
                stringBuilder3.append(packageName);
                stringBuilder3.append(" no need check installed");
                LogC.info(str, stringBuilder3.toString(), false);
            }
            // Sorting ascending by version code makes get(0) the lowest entry, and lets the loop
            // below keep the highest entry that does not exceed the installed version.
            Collections.sort(appVersions, new AppVersionComparator());
            if (TextUtils.equals(packageName, MY_CENTER_PACKAGE) || TextUtils.equals(packageName, "com.huawei.wallet")) {
                StringBuilder stringBuilder4 = new StringBuilder();
                stringBuilder4.append("jumpThirdApp packageName: ");
                stringBuilder4.append(packageName);
                stringBuilder4.append(" no need check upgrade");
                LogC.info(str, stringBuilder4.toString(), false);
                // For these two packages, and for an empty name, no installed version is read and
                // the lowest-versioned entry is used.
                appVersionInfo = (AppVersionInfo) appVersions.get(0);
            } else if (StringUtil.isEmpty(packageName)) {
                appVersionInfo = (AppVersionInfo) appVersions.get(0);
            } else {
                appVersionInfo = null;
                // Example: entries with codes 100, 200 and 300 and an installed code of 250 select
                // 200. An installed code of 50 selects nothing, which leads to the upgrade dialog
                // and code 3.
                int j = PackageUtil.getVersionCode(context, packageName);
                stringBuilder = new StringBuilder();
                stringBuilder.append("jumpThirdApp currentVersionCode: ");
                stringBuilder.append(j);
                stringBuilder.append(", currentVersionName: ");
                stringBuilder.append(PackageUtil.getVersionName(context, packageName));
                LogC.info(str, stringBuilder.toString(), false);
                // Versions are sorted ascending, so the last one the installed app reaches wins
                Iterator it = appVersions.iterator();
                while (it.hasNext()) {
                    AppVersionInfo appVersionInfo2 = (AppVersionInfo) it.next();
                    if (j >= appVersionInfo2.getVersionCode()) {
                        appVersionInfo = appVersionInfo2;
                    }
                }
            }
            // Null only on the version-checked branch, when every entry's code is above the
            // installed one; the dialog then offers an update for packageName.
            if (appVersionInfo == null) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("jumpThirdApp packageName: ");
                stringBuilder.append(packageName);
                stringBuilder.append(" need to upgrade");
                LogC.info(str, stringBuilder.toString(), false);
                new JumpClickManager().showInstallAppDialogForMyCenter(context, context.getString(R.string.wb_apk_version_error), context.getString(R.string.nfc_bus_card_wallet_update_button_tip), packageName);
                return 3;
            }
            List<IntentInfo> intent = appVersionInfo.getIntent();
            if (ListUtils.isEmpty(intent)) {
                LogC.info(str, "jumpThirdApp ListUtils.isEmpty(intentInfoList)", false);
                return 6;
            }
            // The last IntentInfo whose type equals i wins. With no match the first in the list is
            // used, so a requested type missing from the data still launches something.
            Iterator<IntentInfo> it2 = intent.iterator();
            while (it2.hasNext()) {
                IntentInfo intentInfo2 = it2.next();
                if (i == intentInfo2.getIntentType()) {
                    intentInfo = intentInfo2;
                }
            }
            if (intentInfo == null) {
                intentInfo = intent.get(0);
            }
            // Still null only when the list's first element is itself null, which gives code 7.
            if (intentInfo == null) {
                LogC.info(str, "jumpThirdApp intentInfo == null", false);
                return 7;
            }
            // Without a package name, try to derive it from the url scheme once
            if (StringUtil.isEmpty(packageName) && z) {
                String resolvedPackageName = resolvePackageNameFromScheme(packageName, intentInfo.getUrl());
                if (!StringUtil.isEmpty(resolvedPackageName)) {
                    // Example: with no package name and a url starting with wallet:, the built-in
                    // table yields the wallet package. That name is stored into appInfo, and the
                    // retry then skips the install and version checks for it.
                    appInfo.setPackageName(resolvedPackageName);
                    return jumpThirdApp(context, appInfo, i, false);
                }
            }
            // With an empty package name the web-view branch is skipped, and jumpToTargetApp
            // returns 21.
            if (!StringUtil.isEmpty(packageName) && !isJumpToWebView(packageName, intentInfo)) {
                return jumpToWebView(context, packageName, intentInfo);
            }
            return jumpToTargetApp(context, packageName, intentInfo);
        }
    }

    /**
     * Opens the url in WalletWebViewActivity with a back arrow, the page title and back navigation
     * enabled, and returns 1. An empty activity or url returns -1. For the my-center and wallet
     * packages it rejects the same mismatched activity pairs that isJumpToWebView flags, while any
     * other package name with a non-empty activity and url is opened. Both accepted pairs open the
     * same wallet web view.
     */
    public static int jumpToWebView(Context context, String str, IntentInfo intent) {
        String str2 = logTag;
        LogC.info(str2, "jumpToWebView enter", false);
        String activity = intent.getActivity();
        String url = intent.getUrl();
        if (StringUtil.isEmpty(activity) || StringUtil.isEmpty(url)) {
            LogC.info(str2, "jumpToWebView activity is empty or url is empty", false);
            return -1;
        } else if (TextUtils.equals(str, MY_CENTER_PACKAGE) && !TextUtils.equals(activity, MY_CENTER_WEB_VIEW_ACTIVITY)) {
            LogC.info(str2, "jumpToWebView packageName and activity not match", false);
            return -1;
        } else if (!TextUtils.equals(str, "com.huawei.wallet") || TextUtils.equals(activity, WALLET_WEB_VIEW_ACTIVITY)) {
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(url);
            walletWebViewIntentData.setShowBackArrow(true);
            walletWebViewIntentData.setShowH5Title(true);
            walletWebViewIntentData.setBizName("wallet_MyCenter");
            walletWebViewIntentData.setCanGoBack(true);
            walletWebViewIntentData.setBkgNeedAdapterDarkTheme(false);
            WalletWebViewActivity.launchWalletWebView(context, walletWebViewIntentData);
            return 1;
        } else {
            LogC.info(str2, "jumpToWebView packageName and activity not match", false);
            return -1;
        }
    }

    /**
     * Launches the package str with an explicit intent built from the IntentInfo. An empty name
     * returns 21. Any package other than the wallet itself must pass one of the two
     * CallerCheckUtil checks, or the result is 22. An IllegalArgumentException during the launch
     * returns -1.
     */
    public static int jumpToTargetApp(Context context, String str, IntentInfo intent) {
        String str2 = logTag;
        LogC.info(str2, "jumpToTargetApp enter", false);
        if (StringUtil.isEmpty(str)) {
            LogC.info(str2, "jumpToTargetApp packageName is empty", false);
            return 21;
        } else if (TextUtils.equals(str, "com.huawei.wallet") || CallerCheckUtil.checkCallerByPackageName(str) || CallerCheckUtil.checkCallerWithSignatureOf(str, "com.huawei.oldSign")) {
            String action = intent.getAction();
            String url = intent.getUrl();
            try {
                // An app-market detail request needs no url: the wallet's own package name is
                // passed in the extra. When the market is unavailable, it is opened or downloaded
                // instead. Both branches return 1.
                if (TextUtils.equals(str, "com.huawei.appmarket") && TextUtils.equals(action, "com.huawei.appmarket.intent.action.AppDetail")) {
                    Intent intent2;
                    if (AppDownManager.getInstance(context).isAppMarketAvailable()) {
                        intent2 = new Intent();
                        intent2.setAction(action);
                        intent2.putExtra("APP_PACKAGENAME", "com.huawei.wallet");
                        intent2.setPackage(str);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SafeStartActivityUtil.startActivity(context, intent2);
                    } else {
                        new AppOpenOrDownHelper(context).openOrDownloadAppMarket();
                    }
                    return 1;
                } else if (StringUtil.isEmpty(url)) {
                    LogC.info(str2, "jumpToTargetApp action is invalid or url is empty", false);
                    return -1;
                } else {
                    // Setting the action is optional. The url becomes the intent data, and the
                    // package limits resolution to the target app.
                    SafeIntent safeIntent = new SafeIntent(new Intent());
                    if (!StringUtil.isEmpty(action)) {
                        safeIntent.setAction(action);
                    }
                    safeIntent.setData(Uri.parse(url));
                    if (!StringUtil.isEmpty(str)) {
                        safeIntent.setPackage(str);
                    }
                    // Clearing the selector keeps resolution on this intent's own package and
                    // data, since Android resolves an intent through its selector whenever one is
                    // set.
                    safeIntent.setSelector(null);
                    SafeStartActivityUtil.startActivity(context, safeIntent);
                    return 1;
                }
            } catch (IllegalArgumentException unused) {
                LogC.error(logTag, "jumpToTargetApp with IllegalArgumentException");
                return -1;
            }
        } else {
            LogC.info(str2, "jumpToTargetApp packageName sign invalid", false);
            return 22;
        }
    }

    /**
     * Both arguments are tested after trimming, so a whitespace-only package name counts as
     * missing. The server table is read from dictionary key scheme_info_list_string under
     * wallet_MyCenter, with an empty default, and only when no local prefix matches. When nothing
     * matches in either table, the original str is returned.
     */
    public static String resolvePackageNameFromScheme(String str, String str2) {
        // Only resolves when no package name is given but a url is
        if (!StringUtil.isTrimmedEmpty(str, true) || StringUtil.isTrimmedEmpty(str2, true)) {
            return str;
        }
        String localPackageName = matchPackageName(str, parseSchemeInfoList(DEFAULT_SCHEME_INFO_JSON), str2);
        if (!StringUtil.isTrimmedEmpty(localPackageName, true)) {
            LogC.info(logTag, "getPackageNameFromSchemePrefix get packageName in local success", false);
            return localPackageName;
        }
        String matchPackageName = matchPackageName(str, parseSchemeInfoList(GetDicUtil.getDicValue("wallet_MyCenter", "scheme_info_list_string", "")), str2);
        if (StringUtil.isTrimmedEmpty(matchPackageName, true)) {
            return str;
        }
        LogC.info(logTag, "getPackageNameFromSchemePrefix get packageName in server success", false);
        return matchPackageName;
    }

    /**
     * Turns JSON array text into SchemeInfo entries, keeping the array's order. Blank input, or
     * text that is not a JSON array, yields an empty list. An object missing any of the three keys
     * is skipped by the JSONException catch, and one with a blank packageName or schemePrefix is
     * dropped, so each returned entry has both set.
     */
    public static List<SchemeInfo> parseSchemeInfoList(String str) {
        ArrayList arrayList = new ArrayList();
        if (StringUtil.isTrimmedEmpty(str, true)) {
            return arrayList;
        }
        JSONArray jSONArray;
        try {
            jSONArray = new JSONArray(str);
        } catch (JSONException unused) {
            LogC.info(logTag, "getSchemeInfoList JSONException when new JSONArray", false);
            // Falling back to an empty array makes both loops below run zero times.
            jSONArray = new JSONArray();
        }
        List arrayList2 = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            arrayList2.add(jSONArray.optJSONObject(i));
        }
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            JSONObject jSONObject = (JSONObject) it.next();
            try {
                String string = jSONObject.getString("packageDescription");
                String packageName = jSONObject.getString("packageName");
                String schemePrefix = jSONObject.getString("schemePrefix");
                if (!StringUtil.isTrimmedEmpty(packageName, true)) {
                    if (!StringUtil.isTrimmedEmpty(schemePrefix, true)) {
                        SchemeInfo schemeInfo = new SchemeInfo();
                        schemeInfo.setPackageDescription(string);
                        schemeInfo.setPackageName(packageName);
                        schemeInfo.setSchemePrefix(schemePrefix);
                        arrayList.add(schemeInfo);
                    }
                }
            } catch (JSONException unused2) {
                LogC.info(logTag, "getSchemeInfoList JSONException when jsonObject.getString", false);
            }
        }
        return arrayList;
    }

    /**
     * Returns the packageName of the first entry, in list order, whose schemePrefix starts the url
     * str2. The match is case-sensitive and uses the prefix untrimmed. It returns str unchanged
     * when str is not blank, when the list is empty, when the url is blank, or when no entry
     * matches. Example: the url wallet:pay matches the built-in prefix wallet: and yields the
     * wallet package.
     */
    public static String matchPackageName(String str, List<SchemeInfo> list, String str2) {
        if (StringUtil.isTrimmedEmpty(str, true) && !ListUtils.isEmpty(list)) {
            if (!StringUtil.isTrimmedEmpty(str2, true)) {
                for (SchemeInfo schemeInfo : list) {
                    if (!(StringUtil.isTrimmedEmpty(schemeInfo.getPackageName(), true) || StringUtil.isTrimmedEmpty(schemeInfo.getSchemePrefix(), true) || !str2.startsWith(schemeInfo.getSchemePrefix()))) {
                        return schemeInfo.getPackageName();
                    }
                }
            }
        }
        return str;
    }

    /**
     * Orders AppVersionInfo by ascending version code for the sort in jumpThirdApp. Equal codes
     * compare as 0, and since Collections.sort is stable, such entries keep their original list
     * order.
     */
    public static class AppVersionComparator implements Comparator<AppVersionInfo>, Serializable {
        private static final long serialVersionUID = 4140715282376458848L;

        @Override
        public int compare(AppVersionInfo info, AppVersionInfo otherInfo) {
            return info.getVersionCode() - otherInfo.getVersionCode();
        }
    }
}
