/*
 * Wraps a dynamically loaded on-device recommendation plugin behind static calls. Each plugin call
 * first passes the isSupportModel gate, then takes the factory from WalletDynamicPluginManager and
 * delegates to it. A missing factory or a thrown exception is logged and reported through
 * DynamicReportUtils and never propagates: the caller gets null or a silent return. The gate's
 * answer is cached in the static supportModelState, which every call shares, so the first
 * evaluation decides for all later calls. getCurrentInstallState and isSupportAiSelectCard bypass
 * the gate.
 */
package com.huawei.wallet.base.plugin.mielitesdk;

import android.content.Context;

import com.huawei.mielite.MIEResult;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.pass.server.issue.QueryIntelligentAiDynamicSelectTask;
import com.huawei.wallet.base.plugin.WalletDynamicPluginManager;
import com.huawei.wallet.base.plugin.hmsdynamicplugin.utils.DynamicReportUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

import org.json.JSONObject;

public class WalletHiMiELiteUtils {
    private static final String LOG_TAG = WalletHiMiELiteUtils.class.getSimpleName();

    // -1-未查询 0-支持 1-不支持
    private static int supportModelState = -1;

    /**
     * Returns the factory's result, or null when the gate is closed, the factory is absent or any
     * exception occurs, so a null result does not tell the caller which of these happened.
     */
    public static MIEResult initMIEService(String serviceId, String config) {
        MIEResult yodaMIEResult = null;
        try {
            if (!isSupportModel()) {
                LogC.e(LOG_TAG, "initMIEService isSupportModel is false, return null!");
                return null;
            }
            PluginHiMiELiteFactory pluginHiMiELiteFactory =
                    WalletDynamicPluginManager.getInstance().getPluginHiMiELiteFactory();
            if (pluginHiMiELiteFactory == null) {
                LogC.e(LOG_TAG, "initMIEService getPluginHiMiELiteFactory failed, return null!");
                // Only the missing-factory case is reported; a closed gate is treated as an
                // expected state and is only logged.
                DynamicReportUtils.reportDynamicData("mielitesdk:WalletHiMiELiteUtils initMIEService get plugin factory failed.");
                return null;
            }
            yodaMIEResult = pluginHiMiELiteFactory.initMIEService(serviceId, config);
        } catch (Exception e) {
            LogC.e(LOG_TAG, "initMIEService Exception");
            DynamicReportUtils.reportDynamicData("mielitesdk:WalletHiMiELiteUtils initMIEService Exception"
                    + e.getMessage());
        }
        return yodaMIEResult;
    }

    /**
     * The param object goes to the plugin unchanged, and the result follows the same null rules as
     * initMIEService.
     */
    public static MIEResult recommendation(JSONObject param) {
        MIEResult yodaMIEResult = null;
        try {
            if (!isSupportModel()) {
                LogC.e(LOG_TAG, "recommendation isSupportModel is false, return null!");
                return null;
            }
            PluginHiMiELiteFactory pluginHiMiELiteFactory =
                    WalletDynamicPluginManager.getInstance().getPluginHiMiELiteFactory();
            if (pluginHiMiELiteFactory == null) {
                LogC.e(LOG_TAG, "recommendation getPluginHiMiELiteFactory is null, return null!");
                DynamicReportUtils.reportDynamicData("mielitesdk:WalletHiMiELiteUtils recommendation get plugin factory failed.");
                return null;
            }
            yodaMIEResult = pluginHiMiELiteFactory.recommendation(param);
        } catch (Exception e) {
            LogC.e(LOG_TAG, "recommendation Exception");
            DynamicReportUtils.reportDynamicData("mielitesdk:WalletHiMiELiteUtils recommendation Exception"
                    + e.getMessage());
        }
        return yodaMIEResult;
    }

    /**
     * Errors and the closed-gate case end silently, so callers cannot tell whether the event was
     * delivered.
     */
    public static void onEvent(String serviceId, int type, JSONObject param) {
        try {
            if (!isSupportModel()) {
                LogC.e(LOG_TAG, "onEvent isSupportModel is false, return!");
                return;
            }
            PluginHiMiELiteFactory pluginHiMiELiteFactory =
                    WalletDynamicPluginManager.getInstance().getPluginHiMiELiteFactory();
            if (pluginHiMiELiteFactory == null) {
                LogC.e(LOG_TAG, "onEvent getPluginHiMiELiteFactory is null, return!");
                DynamicReportUtils.reportDynamicData("mielitesdk:WalletHiMiELiteUtils onEvent get plugin factory failed.");
                return;
            }
            pluginHiMiELiteFactory.onEvent(serviceId, type, param);
        } catch (Exception e) {
            LogC.e(LOG_TAG, "onEvent Exception");
            DynamicReportUtils.reportDynamicData("mielitesdk:WalletHiMiELiteUtils onEvent Exception"
                    + e.getMessage());
        }
    }

    /**
     * Releases one service by id; when the gate is closed nothing is released, because nothing was
     * initialised through initMIEService either.
     */
    public static void releaseMIEService(String serviceId) {
        try {
            if (!isSupportModel()) {
                LogC.e(LOG_TAG, "releaseMIEService isSupportModel is false, return!");
                return;
            }
            PluginHiMiELiteFactory pluginHiMiELiteFactory =
                    WalletDynamicPluginManager.getInstance().getPluginHiMiELiteFactory();
            if (pluginHiMiELiteFactory == null) {
                LogC.e(LOG_TAG, "releaseMIEService getPluginHiMiELiteFactory is null, return!");
                DynamicReportUtils.reportDynamicData("mielitesdk:WalletHiMiELiteUtils releaseMIEService get plugin factory failed.");
                return;
            }
            pluginHiMiELiteFactory.releaseMIEService(serviceId);
        } catch (Exception e) {
            LogC.e(LOG_TAG, "WalletHiMiELiteUtils releaseMIEService Exception");
            DynamicReportUtils.reportDynamicData("mielitesdk:WalletHiMiELiteUtils releaseMIEService Exception"
                    + e.getMessage());
        }
    }

    /**
     * When isSupportModel is false this returns without asking the plugin to destroy anything, so
     * user data is only cleared through this method while the switch reads as enabled.
     */
    public static void destroyUserData() {
        try {
            if (!isSupportModel()) {
                LogC.e(LOG_TAG, "destroyUserData isSupportModel is false, return!");
                return;
            }
            PluginHiMiELiteFactory pluginHiMiELiteFactory =
                    WalletDynamicPluginManager.getInstance().getPluginHiMiELiteFactory();
            if (pluginHiMiELiteFactory == null) {
                LogC.e(LOG_TAG, "destroyUserData getPluginHiMiELiteFactory is null, return!");
                DynamicReportUtils.reportDynamicData("mielitesdk:WalletHiMiELiteUtils destroyUserData get plugin factory failed.");
                return;
            }
            pluginHiMiELiteFactory.destroyUserData();
        } catch (Exception e) {
            LogC.e(LOG_TAG, "WalletHiMiELiteUtils destroyUserData Exception");
            DynamicReportUtils.reportDynamicData("mielitesdk:WalletHiMiELiteUtils destroyUserData Exception"
                    + e.getMessage());
        }
    }

    /**
     * The "releaseMIEService1" labels in the logs and reports keep this no-argument overload apart
     * from the one that takes a service id.
     */
    public static void releaseMIEService() {
        try {
            if (!isSupportModel()) {
                LogC.e(LOG_TAG, "releaseMIEService1 isSupportModel is false, return!");
                return;
            }
            PluginHiMiELiteFactory pluginHiMiELiteFactory =
                    WalletDynamicPluginManager.getInstance().getPluginHiMiELiteFactory();
            if (pluginHiMiELiteFactory == null) {
                LogC.e(LOG_TAG, "releaseMIEService1 getPluginHiMiELiteFactory is null, return!");
                DynamicReportUtils.reportDynamicData("mielitesdk:WalletHiMiELiteUtils releaseMIEService1 get plugin factory failed.");
                return;
            }
            pluginHiMiELiteFactory.releaseMIEService();
        } catch (Exception e) {
            LogC.e(LOG_TAG, "WalletHiMiELiteUtils releaseMIEService1 Exception");
            DynamicReportUtils.reportDynamicData("mielitesdk:WalletHiMiELiteUtils releaseMIEService1 Exception"
                    + e.getMessage());
        }
    }


    // 查询卡列表中的智能选卡开关，结果在首次查询后缓存
    public static synchronized boolean isSupportModel() {
        // Once the state is 0 or 1 the query is never repeated, and no code here sets it back to
        // -1. A switch change on the server therefore only takes effect after the class state is
        // reset, for example in a new process.
        if (-1 != supportModelState) {
            return (0 == supportModelState);
        }

        // The query runs while the class lock is held, so a concurrent caller of any gated method
        // waits until this first evaluation finishes, and only one query is issued.
        QueryIntelligentAiDynamicSelectTask issuerIdSyncTask = new QueryIntelligentAiDynamicSelectTask(PayCommonContext.getInstance().getApplicationContext());
        Map<String, String> issuerIdMaps = issuerIdSyncTask.getAllSupportedCards();
        // An empty map caches 1 (unsupported), so this path decides all later calls just as an
        // explicit switch value would.
        if (0 == issuerIdMaps.size()) {
            LogC.i(LOG_TAG, "isSupportModel issuerIdMaps is empty.");
            supportModelState = 1;
            return false;
        }

        // The switch is stored in the same map as the supported cards, under a fixed key rather
        // than an issuer id.
        String issuerIdSwitcthFlag = issuerIdMaps.get("intelligentAiDynamicSelectSwitch");
        // A missing or empty switch value also caches 1, so the gate stays closed.
        if (StringUtil.isEmpty(issuerIdSwitcthFlag , true)) {
            supportModelState = 1;
            LogC.i(LOG_TAG, "isSupportModel issuersAndFlag is empty.");
            return false;
        }

        LogC.i(LOG_TAG, "isSupportModel issuersAndFlag=" + issuerIdSwitcthFlag);

        // The inverted convention applies here: "0" means enabled and caches state 0, so later
        // calls return true. Any other value, for example "1", caches state 1 and returns false.
        if (issuerIdSwitcthFlag.equals("0")) {
            supportModelState = 0;
            return true;
        }

        supportModelState = 1;
        return false;
    }

    /**
     * This delegates to a static method of the factory class. It skips the gate, so the install
     * state can be read even when isSupportModel is false.
     */
    public static int getCurrentInstallState() {
        return PluginHiMiELiteFactory.getCurrentInstallState();
    }

    /**
     * The answer comes only from a stored preference that defaults to false, so an absent key
     * counts as not installed; the remote switch checked by isSupportModel is not consulted here.
     */
    public static boolean isSupportAiSelectCard(Context context) {
        boolean isInstallYodaaiLiteApk = UserCenterPreferences.getInstance(context).getValue("ai_is_install_mie_liete_apk", false);
        if (isInstallYodaaiLiteApk) {
            LogC.i(LOG_TAG, "is install mieliete apk");
        } else {
            LogC.i(LOG_TAG, "not install mieliete apk");
        }

        return isInstallYodaaiLiteApk;
    }
}
