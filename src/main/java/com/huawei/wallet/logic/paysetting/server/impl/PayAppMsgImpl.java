/*
 * Produces the supported payment packages for one of two consumers: a settings screen, which gets
 * AppInfo entries with install state, or an opener, which gets a list of package names. query
 * first reads a comma-separated list cached in PaySettingPreferences and uses it directly; when
 * the cache is empty, requestPayAppMsg fetches the list through PayAppMsgAsyncTask, and
 * PayAppMsgCallBackImpl stores the result and then handles it like a cached list. onSpUpdate
 * refreshes the cache in the background, and isUpdating keeps that refresh from reaching the
 * opener. The callbacks, mode flag and lists are fields shared between query and the later network
 * callback.
 */
package com.huawei.wallet.logic.paysetting.server.impl;

import android.content.Context;

import com.huawei.server.uniwallet.impl.DicsQueryTask;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.paysetting.server.OpenPayAppMsgCallBack;
import com.huawei.wallet.logic.paysetting.server.PayAppMsg;
import com.huawei.wallet.logic.paysetting.server.PayAppMsgCallBack;
import com.huawei.wallet.logic.paysetting.server.PaySettingCallBack;
import com.huawei.wallet.logic.paysetting.server.asynctask.PayAppMsgAsyncTask;
import com.huawei.wallet.storage.sp.PaySettingPreferences;

import java.util.ArrayList;
import java.util.List;

public class PayAppMsgImpl implements PayAppMsg {

    public static final String TAG = "PayAppMsgImpl";

    public final PaySettingPreferences paySettingPreferences;

    public final Context context;

    public PaySettingCallBack settingCallBack;

    public OpenPayAppMsgCallBack openCallBack;

    /**
     * Package names handed to the opener; the same list object is reused, cleared and edited
     * across calls.
     */
    public List<String> payAppList;

    public List<String> parsedAppList;

    /**
     * spMsgEmpty and cachedMsg are set only by query, so onSpUpdate must not run before query.
     */
    public boolean spMsgEmpty;

    public boolean isSettingCallback;

    public String cachedMsg;

    public boolean isAllNotAvailable;

    /**
     * While true, network results refresh the stored cache but are not passed to the opener.
     */
    public boolean isUpdating;

    public PayAppMsgImpl(Context context) {
        this.context = context;
        paySettingPreferences = PaySettingPreferences.getInstance(context);
        payAppList = new ArrayList<String>();
        parsedAppList = new ArrayList<String>();
    }

    public static class AppInfo {

        public String packageName;

        public boolean available;

        public String getPackageName() {
            return packageName;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setPackageName(String packageStr) {
            packageName = packageStr;
        }

        public void setAvailable(boolean isAvailable) {
            available = isAvailable;
        }

    }

    @Override
    public void query(OpenPayAppMsgCallBack openCallBack, PaySettingCallBack settingCallBack, boolean isSettingCallback) {
        this.settingCallBack = settingCallBack;
        this.isSettingCallback = isSettingCallback;
        this.openCallBack = openCallBack;
        // The same key that PayAppMsgCallBackImpl writes back, holding a comma-separated list such
        // as "a,b".
        cachedMsg = paySettingPreferences.getString("supportPayAppMsg", "");
        if (!cachedMsg.isEmpty()) {
            LogC.info(TAG, "PayAppMsgImpl  supportPayAppMsg is not empty-->", false);
            spMsgEmpty = false;
            parsedAppList = parseCachedPackages(cachedMsg);
            handleAppList(parsedAppList);
        } else {
            spMsgEmpty = true;
            LogC.info(TAG, "PayAppMsgImpl  supportPayAppMsg is empty-->", false);
            requestPayAppMsg();
        }

    }

    public final List<String> parseCachedPackages(String packages) {
        List<String> list = splitPackages(packages);
        return list;
    }

    public final void handleAppList(List<String> packages) {
        ArrayList<AppInfo> appList = buildAppInfos(packages);
        // Settings mode always reports with code 0, even when the list is null because nothing was
        // parsed.
        if (isSettingCallback) {
            if (settingCallBack != null) {
                settingCallBack.onAppInfoResult(appList, 0);
            }
        } else if (appList != null && !appList.isEmpty()) {
            notifyCallback(appList);
        }
    }

    public final ArrayList<AppInfo> buildAppInfos(List<String> packages) {
        // Returns null rather than an empty list for no packages, which handleAppList treats as
        // nothing to report in open mode.
        if (packages == null || packages.isEmpty()) {
            return null;
        }
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        AppInfo appInfo;
        for (String str : packages) {
            appInfo = new AppInfo();
            // Availability means the package is installed on this device.
            if (PackageUtil.isAppInstalled(context, str)) {
                setAppInfo(list, appInfo, str, true);
            } else {
                setAppInfo(list, appInfo, str, false);
            }
            list.add(appInfo);
        }
        return list;
    }

    /**
     * Only two known package names get a short label and an availability; any other name returns
     * early, leaving that AppInfo with a null name and available false, though buildAppInfos still
     * adds it.
     */
    public final void setAppInfo(ArrayList<AppInfo> appInfoList, AppInfo appInfo, String pckName, boolean isAvailable) {
        if (pckName.equals("com.eg.android.AlipayGphone")) {
            appInfo.setPackageName("ali");
        } else if (pckName.equals("com.tencent.mm")) {
            appInfo.setPackageName("weiChat");
        } else {
            return;
        }
        if (isAvailable) {
            appInfo.setAvailable(true);
        } else {
            appInfo.setAvailable(false);
        }

    }

    public final List<String> parsePackages(String packages) {
        List<String> list = splitPackages(packages);
        return list;
    }

    /**
     * String.split drops trailing empty strings, so "a,b," gives [a, b], while "a" with no comma
     * gives [a]; null or empty input gives null.
     */
    public final List<String> splitPackages(String pkgs) {
        if (pkgs == null || pkgs.isEmpty()) {
            return null;
        }
        if (!pkgs.contains(",")) {
            List<String> list = new ArrayList<String>();
            list.add(pkgs);
            return list;
        }

        String[] pkgArray = pkgs.split(",");
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < pkgArray.length; i++) {
            list.add(pkgArray[i]);
        }
        return list;
    }

    /**
     * Only entries carrying the first known package's label are examined; the "aliSwitch"
     * preference, true when unset, decides whether that package is added to or removed from
     * payAppList.
     */
    public final void notifyCallback(ArrayList<AppInfo> appInfoList) {
        for (AppInfo appInfo : appInfoList) {
            if ("ali".equals(appInfo.getPackageName())) {
                boolean isSupportAli = paySettingPreferences.getBoolean("aliSwitch", true);
                updateAppIfNeeded(isSupportAli, appInfo.isAvailable(), "com.eg.android.AlipayGphone");
            }
        }

        if (isAllNotAvailable) {
            LogC.info(TAG, "PayAppMsgImpl  isAllNotAvailable", false);
            if (openCallBack != null && !isUpdating) {
                payAppList.clear();
                openCallBack.onResult(payAppList, 0);
            }
        } else if (openCallBack != null) {
            // The second known package is taken out of the list before the opener sees it.
            if (payAppList.contains("com.tencent.mm")) {
                payAppList.remove("com.tencent.mm");
            }
            LogC.info(TAG, "PayAppMsgImpl  interface callback success", false);
            openCallBack.onResult(payAppList, 0);
        }

    }

    public final void updateAppIfNeeded(boolean isSupportCmd, boolean isAppAvailable, String packageName) {
        // An uninstalled app leaves payAppList unchanged.
        if (isAppAvailable) {
            isAllNotAvailable = false;
            updateAppList(isSupportCmd, packageName);
        }
    }

    public final void updateAppList(boolean isSupportCmd, String packageName) {
        if (isSupportCmd) {
            addApp(packageName);
        } else {
            removeApp(packageName);
        }
    }

    public final void addApp(String packageName) {
        if (!payAppList.contains("com.eg.android.AlipayGphone")) {
            payAppList.add(packageName);
        }
    }

    public final void removeApp(String packageName) {
        if (payAppList.contains("com.eg.android.AlipayGphone")) {
            payAppList.remove(packageName);
        } else if (payAppList.contains("com.tencent.mm")) {
            payAppList.remove(packageName);
        }
    }

    public final void requestPayAppMsg() {
        // When offline, settings mode gets null with -1, and open mode gets an empty list with -1
        // unless a background refresh is running.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (settingCallBack != null && isSettingCallback) {
                settingCallBack.onAppInfoResult(null, -1);
            }
            if (openCallBack != null && !isUpdating && !isSettingCallback) {
                payAppList.clear();
                openCallBack.onResult(payAppList, -1);
            }
            return;
        }
        // The request is built and started off the caller's thread; the result comes back through
        // PayAppMsgCallBackImpl, which reads and writes this instance's fields.
        ThreadPoolFactory.execute(10010, TAG, "queryPayAppMsg", new WalletRunnable() {

            @Override
            public void run() {
                String url = AddressNameMgr.getInstance().getAddress("get.dics", "VirtualCard", null, context);

                LogC.info(TAG, "PayAppMsgImpl  request net", false);

                QueryDicsRequset dicsRequset = new QueryDicsRequset();
                dicsRequset.setDicName("supportPayAppInfo.json");
                dicsRequset.setItemName("supportPayAppInfo");
                dicsRequset.setIsNeedServiceTokenAuth(true);
                DicsQueryTask queryTask = new DicsQueryTask(context, url);
                PayAppMsgAsyncTask msgAsyncTask = new PayAppMsgAsyncTask(queryTask, new PayAppMsgCallBackImpl());
                msgAsyncTask.execute(dicsRequset);
            }
        });
    }

    public void onSpUpdate(boolean isPaySetting) {
        // Refreshes only when a non-empty cache was found at the last query; passing true keeps
        // the fresh result from reaching the opener.
        if (!spMsgEmpty && !cachedMsg.isEmpty()) {
            LogC.info(TAG, "PayAppMsgImpl  updata sp msg", false);
            isUpdating = isPaySetting;
            requestPayAppMsg();
        }
    }

    public class PayAppMsgCallBackImpl implements PayAppMsgCallBack {

        private PayAppMsgCallBackImpl() {
        }

        @Override
        public void onResult(String supportPayAppMsg, int returnCode) {
            // An empty or missing result reaches only the opener, as an empty list with the server
            // code; settings mode gets no call on this path.
            if (supportPayAppMsg == null || supportPayAppMsg.isEmpty()) {
                if (openCallBack != null && !isUpdating) {
                    LogC.info(TAG, "PayAppMsgImpl  net data is empty", false);
                    payAppList.clear();
                    openCallBack.onResult(payAppList, returnCode);
                }
            } else {
                LogC.info(TAG, "PayAppMsgImpl  sp-->" + supportPayAppMsg, false);
                // The cache is written before the isUpdating check, so a background refresh still
                // stores the new list.
                paySettingPreferences.putString("supportPayAppMsg", supportPayAppMsg);
                if (isUpdating) {
                    return;
                }
                parsedAppList = parsePackages(supportPayAppMsg);
                handleAppList(parsedAppList);
            }
        }
    }

    /**
     * Behaves exactly like query.
     */
    public void queryPayAppMsg(OpenPayAppMsgCallBack openCallBack, PaySettingCallBack settingCallBack, boolean isSettingCallback) {
        query(openCallBack, settingCallBack, isSettingCallback);
    }

    /**
     * The settings page has shown the list: the cached one is refreshed in the background.
     */
    public void updateShowState(boolean isPaySetting) { onSpUpdate(isPaySetting); }
}
