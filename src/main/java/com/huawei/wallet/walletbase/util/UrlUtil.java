/*
 * Reads the launch source and query parameters of activities and Uris, and fetches two help URLs
 * from the CfgUrlManager cache. Source detection rests on WalletReportUtil's external package
 * name. When that name equals the push agent package, the channel is "Push" and the source is the
 * "wotaskid" parameter of the launching intent's data, with the push package as fallback.
 * Otherwise the channel is "H5" and the source is the package name itself. Parameter lookups log
 * failures and return empty strings or empty maps rather than throwing, and the alias methods at
 * the end only forward.
 */
package com.huawei.wallet.walletbase.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UrlUtil {
    /**
     * Derived from the class name, so it reads "UrlUtil".
     */
    public static final String logTag = UrlUtil.class.getSimpleName();
    public static final String PUSH_AGENT_PACKAGE = "com.huawei.android.pushagent";
    public static final String HWPAY_INSTRUCTION_URL_KEY = "wallet.url.hwpay_intruction";
    public static final String TASK_ID_PARAM = "wotaskid";
    public static final String WALLET_HELP_URL_KEY = "wallet.url.wallet_help_and_cs_url_new";

    public static Context getAppContext() {
        return BaseCommonContext.getAppContext();
    }

    /**
     * Example: a push launch whose data ends in "?wotaskid=abc" returns "abc". Without that
     * parameter it returns PUSH_AGENT_PACKAGE.
     */
    public static String getExternalPackageName(Activity activity) {
        if (!isPushAgentActivity(activity)) {
            return WalletReportUtil.getActivityExternalPackageName(activity);
        } else {
            String result;
            if (activity == null) {
                LogC.errorWithFlagRaw(logTag, "getExternalPackageName activity == null.", false);
                result = PUSH_AGENT_PACKAGE;
            } else {
                SafeIntent sIntent = new SafeIntent(activity.getIntent());
                // getData may be null; getSchemeParameterValue then returns "", so the push
                // package name is kept.
                String taskId = getSchemeParameterValue(TASK_ID_PARAM, sIntent.getData());
                result = PUSH_AGENT_PACKAGE;
                if (!TextUtils.isEmpty(taskId)) {
                    result = taskId;
                }
            }

            return result;
        }
    }

    /**
     * Any package other than the push agent is reported as "H5".
     */
    public static String getChannelName(Activity activity) {
        return isPushAgentActivity(activity) ? "Push" : "H5";
    }

    /**
     * Reads only the value CfgUrlManager has cached and starts no server query, so this is ""
     * until that key has been stored.
     */
    public static String getWalletHelpUrl() {
        Context context = getAppContext();
        CfgUrlManager manager = CfgUrlManager.getInstance(context);
        return manager.queryDicItemFromSp(WALLET_HELP_URL_KEY);
    }

    public static String getHpPayInstructionUrl() {
        Context context = getAppContext();
        CfgUrlManager manager = CfgUrlManager.getInstance(context);
        return manager.queryDicItemFromSp(HWPAY_INSTRUCTION_URL_KEY);
    }

    /**
     * Uri.getQueryParameter returns null for an absent key, so a present Uri without the key
     * yields null, not the "" default.
     */
    public static String getSchemeParameterValue(String key, Uri uri) {
        if (uri == null) {
            return "";
        } else if (TextUtils.isEmpty(key)) {
            LogC.errorWithFlagRaw(logTag, "getSchemeParameterValue::key is empty", false);
            return "";
        } else {
            String result = "";

            try {
                // Throws UnsupportedOperationException for opaque URIs; the catches turn every
                // failure into a log line and the initial "".
                result = uri.getQueryParameter(key);
            } catch (UnsupportedOperationException exception) {
                LogC.errorWithFlagRaw(logTag, "getSchemeParameterValue key= " + key + " UnsupportedOperationException.", false);
            } catch (RuntimeException exception) {
                LogC.errorWithFlagRaw(logTag, "getSchemeParameterValue key= " + key + " fail RuntimeException ", false);
            } catch (Exception exception) {
                LogC.errorWithFlagRaw(logTag, "getSchemeParameterValue key= " + key + " fail ", false);
            }

            return result;
        }
    }

    public static Map<String, String> getSchemeParameters(Uri uri) {
        // Initial capacity 1; the HashMap grows as names are added.
        Map<String, String> parameters = new HashMap(1);
        if (uri == null) {
            return parameters;
        } else {
            Set<String> parameterNameSet = null;

            try {
                parameterNameSet = uri.getQueryParameterNames();
            } catch (UnsupportedOperationException exception) {
                LogC.error(logTag, "getSchemeParameters UnsupportedOperationException.");
            } catch (RuntimeException exception) {
                LogC.error(logTag, "getSchemeParameters RuntimeException ");
            } catch (Exception exception) {
                LogC.errorWithFlagRaw(logTag, "getSchemeParameters Exception", false);
            }

            // A null set means the name lookup failed, for example on an opaque URI, and the
            // result is an empty map.
            if (parameterNameSet == null) {
                return parameters;
            } else {
                Iterator iterator = parameterNameSet.iterator();

                while (iterator.hasNext()) {
                    String parameterName = (String) iterator.next();
                    // Each value is read again by name, so a repeated name keeps its first value.
                    // Empty values are dropped: "a=&b=2" yields only {b=2}.
                    String parameterValue = getSchemeParameterValue(parameterName, uri);
                    if (!TextUtils.isEmpty(parameterValue)) {
                        parameters.put(parameterName, parameterValue);
                    }
                }

                return parameters;
            }
        }
    }

    public static boolean isPushAgentActivity(Activity activity) {
        String packageName = WalletReportUtil.getActivityExternalPackageName(activity);
        // Calling equals on the literal keeps a null package name from throwing; null simply
        // counts as not push.
        return "com.huawei.android.pushagent".equals(packageName);
    }

    // Other names under which callers read the same values.
    public static String getQueryParameter(String key, Uri uri) { return getSchemeParameterValue(key, uri); }
    public static String getQueryValue(String key, Uri uri) { return getSchemeParameterValue(key, uri); }
    public static String getSourceType(Activity activity) { return getExternalPackageName(activity); }
    public static String getReferrerPackage(Activity activity) { return getExternalPackageName(activity); }
    public static String getCallingPackage(Activity activity) { return getExternalPackageName(activity); }
    /**
     * These three return the channel label "Push" or "H5", the same as getChannelName.
     */
    public static String getJumpDescription(Activity activity) { return getChannelName(activity); }
    public static String getReferrerUrl(Activity activity) { return getChannelName(activity); }
    public static String getReferrer(Activity activity) { return getChannelName(activity); }
    public static boolean isFromPush(Activity activity) { return isPushAgentActivity(activity); }
    /**
     * All three return the same cached help URL under WALLET_HELP_URL_KEY.
     */
    public static String getQaUrl() { return getWalletHelpUrl(); }
    public static String getBusCardQaUrl() { return getWalletHelpUrl(); }
    public static String getDefaultHelpUrl() { return getWalletHelpUrl(); }
    /**
     * Both return the value stored under HWPAY_INSTRUCTION_URL_KEY.
     */
    public static String getHwPayIntroductionUrl() { return getHpPayInstructionUrl(); }
    public static String getHuaweiPayIntroductionUrl() { return getHpPayInstructionUrl(); }
}
