/*
 * Fetches agreement version information from a server and keeps version config in shared
 * preferences. queryAgreementVersionConfigFromTsm builds one request entry per agreement type and
 * resolves the base URL through GRS, the local route table or AddressNameMgr, depending on
 * agreement acceptance. It sends the request through AgreementVersionQueryTask and returns the
 * version list; the async variant runs it on a thread pool and hands the list to a callback.
 * saveAgreementVersionConfig writes a list as JSON under SP_KEY_VERSION_CONFIG, which
 * getAgreementVersionConfig, findAgreementVersionConfig and isCountryInConfig read back.
 */
package com.huawei.wallet.agreement;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.server.agreement.AgreementInfo;
import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.server.uniwallet.local.WalletLocalManager;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Agreement config utils
 */
public class AgreementUtils {
    public static final String LOG_TAG = AgreementUtils.class.getSimpleName();

    /**
     * Shared by the save and read methods; both must use this key for the stored config to
     * round-trip.
     */
    public static final String SP_KEY_VERSION_CONFIG = "sp_key_agreement_version_config";

    public static final String SPACE = " ";

    /**
     * Returns an empty string when the route map is missing or empty or the group is unknown. It
     * returns null when the map exists but lacks the chosen key, since Map.get gives null; callers
     * test with TextUtils.isEmpty to cover both.
     */
    public static String getAgreementUrlFromLocal(Context context, String countryCode, String agreementGroup) {
        String url = "";
        Map<String, String> routeInfoMap =
            WalletLocalManager.getInstance(context).getRouteInfo(countryCode, "com.huawei.cloud.agreementservice");
        if (routeInfoMap != null && routeInfoMap.size() > 0) {
            // GREMENT reads the ROOT route and GREMENT_COMMON reads COMMONAPI; any other group
            // leaves url empty.
            if ("GREMENT".equals(agreementGroup)) {
                url = routeInfoMap.get("ROOT");
            } else if ("GREMENT_COMMON".equals(agreementGroup)) {
                url = routeInfoMap.get("COMMONAPI");
            } else {
                LogC.info(LOG_TAG, "getAgreementUrlFromLocal no find", false);
            }
        } else {
            LogC.error(LOG_TAG, "getAgreementUrlFromLocal is null or empty", false);
        }
        return url;
    }

    /**
     * Find agreement version config from local
     */
    public static AgreementVersionConfigEntity findAgreementVersionConfig(int agrType, String countryCode) {
        List<AgreementVersionConfigEntity> agreementVersionConfigs = getAgreementVersionConfig();
        // Returns the first entry whose type matches and whose country matches ignoring case. For
        // example, type 104 with "cn" matches a stored entry of type 104 and country "CN". A null
        // or empty countryCode never matches, so the result is null.
        for (AgreementVersionConfigEntity config : agreementVersionConfigs) {
            if (agrType == config.getAgrType() && !TextUtils.isEmpty(countryCode)
                && countryCode.equalsIgnoreCase(config.getCountry())) {
                return config;
            }
        }

        return null;
    }

    /**
     * return get AgreementVersion Config
     */
    public static ArrayList<AgreementVersionConfigEntity> getAgreementVersionConfig() {
        // Starts as an empty list, so an empty preference or a JsonSyntaxException still returns
        // an empty list: a failed fromJson call never replaces it.
        ArrayList<AgreementVersionConfigEntity> configList = new ArrayList<>();
        String versionConfigStr = "";
        try {
            versionConfigStr =
                BasePreferences.getInstance(BaseCommonContext.getContext()).getString(SP_KEY_VERSION_CONFIG, "");
            if (TextUtils.isEmpty(versionConfigStr)) {
                LogC.info(LOG_TAG, "getAgreementVersionConfig, sp is null", false);
                return configList;
            }
            // The TypeToken keeps the generic element type, so Gson builds
            // AgreementVersionConfigEntity objects rather than generic maps.
            Gson gson = new Gson();
            configList = gson.fromJson(versionConfigStr, new TypeToken<ArrayList<AgreementVersionConfigEntity>>() {
            }.getType());

        } catch (JsonSyntaxException e) {
            LogC.error(LOG_TAG, "getAgreementVersionConfig JsonSyntaxException", false);
        }
        LogC.info(LOG_TAG, "getAgreementVersionConfig from sp", false);
        return configList;
    }

    /**
     * append prefix to identify different product or env, such as test\dev and beta
     */
    public static String getAppVersionByEnv(Context context) {
        // Prefixes "wallet " to the package version name. In the test environment "_test" is
        // removed, so "1.0_test" becomes "wallet 1.0"; production and other environments keep the
        // name as is.
        String appVersion = "wallet " + PackageUtil.getVersionName(context);
        if (CommonUtil.isProductEnvironment()) {
        } else if (CommonUtil.isTestEnvironment()) {
            appVersion = appVersion.replace("_test", "");
        } else {
            LogC.info(LOG_TAG, "getAppVersionByEnv ：other ENVIRONMENT", false);
        }
        return appVersion;
    }

    /**
     * Get url from grs
     */
    @WorkerThread
    public static String getUrlFromGrs(Context context, String countryCode, String serviceName, String routeKey) {
        LogC.debug(LOG_TAG, "getUrlFromGrs countryCode :" + countryCode, false);
        GrsBaseInfo grsBaseInfo =  new GrsBaseInfo();
        grsBaseInfo.setAppName(BaseConfigrations.getAppName());
        grsBaseInfo.setSerCountry(countryCode);
        // No GRS lookup is made unless the overseas agreement or the report-switch agreement is
        // accepted; otherwise an empty string is returned before any client is built.
        if (com.huawei.wallet.logic.overseas.OverSeasManager.isOverseasAgreementAccepted()
                || OperateReportSwitchUtil.isAcceptAgreement()) {
        } else {
            LogC.warn(LOG_TAG, "getUrlFromGrs, not accept agreement, skip");
            return "";
        }
        GrsClient grsClient;
        // A NullPointerException from the GrsClient constructor becomes an empty string, the same
        // value callers treat as no URL.
        try {
            grsClient = new GrsClient(context, grsBaseInfo);
        } catch (NullPointerException e) {
            LogC.error(LOG_TAG, "getRouteInfoFromGrs init GrsClient exception", false);
            return "";
        }
        // The method is annotated @WorkerThread, so this lookup is expected to run off the main
        // thread.
        String url = grsClient.synGetGrsUrl(serviceName, routeKey);
        return url;
    }

    /**
     * check the country is in config or not
     *
     * @return isCountryInConfig
     */
    public static boolean isCountryInConfig(String countryCode) {
        List<AgreementVersionConfigEntity> agreementVersionConfigs = getAgreementVersionConfig();
        // Uses the same country rule as findAgreementVersionConfig but ignores the agreement type:
        // any stored entry for the country gives true.
        if (agreementVersionConfigs != null) {
            for (AgreementInfo agreementInfo : agreementVersionConfigs) {
                if (!TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase(agreementInfo.getCountry())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * query Agreement Version With callback
     */
    public static void queryAgreementVersionWithCallback(Context context, int[] agrTypes, String simCountry,
            QueryAgreementVersionConfigCallback callback) {
        List<VersionInfo> versionInfos = queryAgreementVersionConfigFromTsm(context, agrTypes, simCountry);
        // The query runs on the calling thread before the callback fires; a null callback simply
        // discards the result.
        if (callback != null) {
            callback.onResult(versionInfos);
        }
    }

    /**
     * query Agreement Version Config From Tsm
     */
    public static List<VersionInfo> queryAgreementVersionConfigFromTsm(Context context, int[] agrTypes,
            String simCountry) {
        AgreementVersionRequest agreementVersionQueryRequest = new AgreementVersionRequest();

        // Adds one entry per requested type, all sharing simCountry. Types 104 and 10005 also get
        // branch id 999, and the rest keep AgreementInfo's default branch id.
        for (int type : agrTypes) {
            AgreementInfo agreementInfo = new AgreementInfo();
            agreementInfo.setAgrType(type);
            agreementInfo.setCountry(simCountry);
            if (type == AgreementTypeContants.AGREEMENT_TYPE_104
                    || type == AgreementTypeContants.AGREEMENT_TYPE_10005) {
                agreementInfo.setBranchId(999);
            }
            agreementVersionQueryRequest.addAgreementInfo(agreementInfo);
        }

        String groupName = "";

        String serverUrl = "";
        // Before the agreement is accepted, the URL comes from GRS with the COMMONAPI key. If that
        // lookup returns empty (including when neither of getUrlFromGrs's own agreement flags is
        // set), it falls back to the local route table for GREMENT_COMMON. After acceptance,
        // AddressNameMgr resolves GREMENT_COMMON instead.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            groupName = "GREMENT_COMMON";
            serverUrl = getUrlFromGrs(context, simCountry, "com.huawei.cloud.agreementservice",
                "COMMONAPI");
            if (TextUtils.isEmpty(serverUrl)) {
                serverUrl = AgreementUtils.getAgreementUrlFromLocal(context, simCountry, groupName);
            }
        } else {
            AddressNameMgr addressNameMgr = AddressNameMgr.getInstance();
            serverUrl = addressNameMgr.getGrsUrl(context, "GREMENT_COMMON");
        }

        // deal serverUrl null
        if (TextUtils.isEmpty(serverUrl)) {
            LogC.info(LOG_TAG, "serverUrl is null", false);
            return new ArrayList<VersionInfo>();
        }
        // Base URLs from every source are taken without the endpoint path, which is appended once
        // here.
        serverUrl = serverUrl + AgreementVersionQueryTask.VERSION_PATH;

        AgreementVersionQueryTask task = new AgreementVersionQueryTask(context, serverUrl);
        // Clears the inherited isForceCheckAgreement flag before the request is processed.
        task.setForceCheckAgreement(false);
        AgreementVersionResponse response = task.processTask(agreementVersionQueryRequest);

        List<VersionInfo> versionInfos = new ArrayList<>();
        if (response != null) {
            LogC.info(LOG_TAG, "queryAgreementVersionConfigFromTsm errorcode = " + response.getErrorCode(), false);
            // Only errorCode 0 counts as success. Any other code, or a null response, is reported
            // as event_query_agreement_version_from_tsm and yields an empty list.
            if (response.getErrorCode() == 0) {
                versionInfos = response.getVersionInfoList();
            } else {
                ReportUtil.newBuilder("event_query_agreement_version_from_tsm")
                    .setDescription("query error: code=" + response.getErrorCode() + " ,message = "
                        + response.getErrorMessage())
                    .report();
                LogC.error(LOG_TAG, "queryAgreementVersionConfigFromTsm fail", false);
            }
        } else {
            ReportUtil.newBuilder("event_query_agreement_version_from_tsm").setDescription("response is null").report();
            LogC.error(LOG_TAG, "queryAgreementVersionConfigFromTsm response is null", false);
        }

        return versionInfos;
    }

    /**
     * query Agreement Version Config asynchronously
     */
    public static void queryAgreementVersionConfigAsync(Context context, int[] agrTypes, String simCountry,
            QueryAgreementVersionConfigCallback callback) {
        // The work is queued on the thread pool, so the callback runs on a pool thread, not the
        // caller's thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
            "queryAgreementVersionConfigFromTsm", () -> AgreementUtils
                .queryAgreementVersionWithCallback(context, agrTypes, simCountry, callback));
    }

    /**
     * save Agreement Version Config when query version success
     */
    public static void saveAgreementVersionConfig(ArrayList<AgreementVersionConfigEntity> versionConfig) {
        LogC.info(LOG_TAG, "saveAgreementVersionConfig", false);
        String versionConfigStr = "";
        try {
            // A null or empty list writes an empty string, which getAgreementVersionConfig reads
            // back as an empty list, so saving nothing clears the stored config.
            if (versionConfig != null && versionConfig.size() > 0) {
                Gson gson = new Gson();
                versionConfigStr = gson.toJson(versionConfig);
                if (TextUtils.isEmpty(versionConfigStr)) {
                    LogC.error(LOG_TAG, "saveAgreementVersionConfig, no version config", false);
                    versionConfigStr = "";
                }
            }
            // Runs on every path that does not throw and overwrites any earlier config.
            BasePreferences.getInstance(BaseCommonContext.getContext()).putString2(SP_KEY_VERSION_CONFIG,
                versionConfigStr);
        } catch (JsonSyntaxException e) {
            LogC.error(LOG_TAG, "saveAgreementVersionConfig JsonSyntaxException", false);
        }

    }
}
