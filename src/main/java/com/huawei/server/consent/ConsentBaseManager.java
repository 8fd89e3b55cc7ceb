/*
 * Reads and records a user's consent with a remote consent service for the signed-in account.
 * Every entry point first gets an account access token, from the cached account when one exists or
 * else from a new sign-in. It then moves the work onto a pool thread that builds a request, runs
 * it against the address from getConsentUrl and reports to a callback. On the query side, null
 * stands for any failure; on the sign side, the callback only sees the server's error code when a
 * response arrives. Callbacks from the server step run on the pool thread, not on the caller's
 * thread.
 */
package com.huawei.server.consent;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.server.consent.impl.QuerySignConsentTask;
import com.huawei.server.consent.impl.SignConsentTask;
import com.huawei.server.consent.request.QuerySignConsentRequest;
import com.huawei.server.consent.request.SignConsentRequest;
import com.huawei.server.consent.response.QuerySignConsentResponse;
import com.huawei.server.consent.response.SignConsentResponse;
import com.huawei.wallet.agreement.AgreementUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.LicenseCommonUtil;

public class ConsentBaseManager {
    /**
     * 86400000 ms is 24 times the 3600000 ms of ONE_HOUR_MILLIS.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;
    public static final long ONE_HOUR_MILLIS = 3600000L;
    /**
     * Consent type passed by queryConsentDefault, signConsentDefault and
     * signConsentWithSubConsent; query results are matched against it by type.
     */
    public static final int SERVICE_ID = 100012;
    /**
     * Appended to the GRS base address in getConsentUrl.
     */
    public static final String CONSENT_PATH = "/consentservice/user/api";
    public static final String TAG = "ConsentBaseManager";

    /**
     * Gets the record whose type matches the query, or null on sign-in failure, a missing or
     * wrong-typed response, a nonzero error code, or no matching record.
     */
    public interface QueryCallback {
        void onQueryResult(ConsentRecordWithStatus consentRecordWithStatus);
    }

    /**
     * Gets the sign response's error code exactly as the server returned it; no call happens when
     * the task returns no response.
     */
    public interface SignCallback {
        void onSignResult(int i);
    }

    /**
     * The third argument, though named accessToken, ends up as the query content (consentJson);
     * the account token for the request comes from the cached account or a sign-in.
     */
    public static void queryConsentDefault(Activity activity, String accessToken, QueryCallback callback) {
        queryConsent(activity, SERVICE_ID, accessToken, callback);
    }

    /**
     * If no account is cached, a sign-in is started. When that sign-in fails, a log line is
     * written and the callback gets a null result.
     */
    public static void queryConsent(Activity activity, int consentType, String accessToken, QueryCallback callback) {
        if (HmsAccountManager.getInstance(activity).getAuthHuaweiId() != null) {
            LogC.infoWithFlag(TAG, "queryConsent has account", false);
            startQueryConsentThread(activity, HmsAccountManager.getInstance(activity).getAuthHuaweiId().getAccessToken(), consentType, accessToken, callback);
            return;
        }
        HmsAccountManager.getInstance(activity).signIn(new HmsAccountManager.SignInCallback() {
            @Override
            public void onResult(SignInResult response) {
                if (response.isSuccess()) {
                    LogC.infoWithFlag(ConsentBaseManager.TAG, "queryConsent - sign in success", false);
                    // Goes through queryConsentWithToken, which only forwards to
                    // startQueryConsentThread, so both branches reach the same worker.
                    ConsentBaseManager.queryConsentWithToken(activity, response.getAuthHuaweiId().getAccessToken(), consentType, accessToken, callback);
                    return;
                }
                LogC.errorWithFlagRaw(ConsentBaseManager.TAG, "queryConsent - sign in fail", false);
                ConsentBaseManager.notifyQueryResult(callback, null);
            }
        });
    }

    public static void queryConsentWithToken(Context context, String accessToken, int consentType, String consentJson, QueryCallback callback) {
        startQueryConsentThread(context, accessToken, consentType, consentJson, callback);
    }

    /**
     * The arguments are copied into final locals so the anonymous Runnable can capture them; the
     * work runs through ThreadPoolFactory with pool type 10010, the same type the sign path uses.
     */
    public static void startQueryConsentThread(Context context, String accessToken, int consentType, String consentJson, QueryCallback callback) {
        final Context context2 = context;
        final String str = accessToken;
        final int i = consentType;
        final String str2 = consentJson;
        final QueryCallback queryCallback = callback;
        ThreadPoolFactory.executeByType(10010, TAG, "startQueryConsentTaskThread", new Runnable() {
            public void run() {
                ConsentBaseManager.doQueryConsent(context2, str, i, str2, queryCallback);
            }
        });
    }

    public static void doQueryConsent(Context context, String accessToken, int consentType, String consentJson, QueryCallback callback) {
        executeQueryConsent(context, accessToken, consentType, consentJson, callback);
    }

    /**
     * Builds a one-entry query for consentType with consentJson as content, runs it synchronously,
     * and on every return path reports once through notifyQueryResult.
     */
    public static void executeQueryConsent(Context context, String accessToken, int consentType, String consentJson, QueryCallback callback) {
        QuerySignConsentRequest request = new QuerySignConsentRequest();
        request.setAccessToken(accessToken);
        request.setClientVersion(AgreementUtils.getAppVersionByEnv(context));
        ConsentInformation consent = new ConsentInformation();
        consent.setType(consentType);
        consent.setContent(consentJson);
        request.addQueryInfo(consent);
        // processTask is typed to return SignConsentResponse, so the result is checked and cast to
        // QuerySignConsentResponse before records can be read.
        SignConsentResponse response = new QuerySignConsentTask(context, getConsentUrl(context)).processTask(request);
        if (response == null) {
            notifyQueryResult(callback, null);
            return;
        }
        QuerySignConsentResponse queryResponse = null;
        if (response instanceof QuerySignConsentResponse) {
            queryResponse = (QuerySignConsentResponse) response;
        }
        if (queryResponse == null) {
            LogC.errorWithFlagRaw(TAG, "startQueryConsentTask isn't QuerySignConsentResponse", false);
            notifyQueryResult(callback, null);
            return;
        }
        LogC.infoWithFlag(TAG, "startQueryConsentTask errorcode: " + queryResponse.getErrorCode(), false);
        // Any nonzero error code is treated as failure and reported as null without reading
        // records.
        if (queryResponse.getErrorCode() != 0) {
            notifyQueryResult(callback, null);
            return;
        }
        // The first record whose type equals consentType is returned; for example, records of
        // types 5 and 100012 for a query of 100012 yield the second one. Null records skip
        // straight to the failure log and a null result.
        if (queryResponse.getRecords() != null) {
            for (ConsentRecordWithStatus rs : queryResponse.getRecords()) {
                if (rs.getType() == consentType) {
                    notifyQueryResult(callback, rs);
                    return;
                }
            }
            // Reached when records exist but none has the requested type; it then falls through to
            // the same null result.
            LogC.errorWithFlagRaw(TAG, "startQueryConsentTask tms no config?", false);
        }
        LogC.errorWithFlagRaw(TAG, "startQueryConsentTask query fail", false);
        notifyQueryResult(callback, null);
    }

    /**
     * A null callback is ignored, so callers may pass none.
     */
    public static void notifyQueryResult(QueryCallback callback, ConsentRecordWithStatus recordWithStatus) {
        if (callback != null) {
            callback.onQueryResult(recordWithStatus);
        }
    }

    /**
     * Passes no SubConsent, so the sign entry carries none and its getSubConsentCode returns an
     * empty string.
     */
    public static void signConsentDefault(Activity activity, boolean agreed, SignCallback callback) {
        signConsentWithAccount(activity, SERVICE_ID, agreed, null, callback);
    }

    public static void signConsentWithSubConsent(Activity activity, boolean agreed, SubConsent subConsent, SignCallback callback) {
        signConsentWithAccount(activity, SERVICE_ID, agreed, subConsent, callback);
    }

    /**
     * Unlike queries, a failed sign-in only logs, and the callback is never called.
     */
    public static void signConsentWithAccount(Activity activity, int consentType, boolean agreed, SubConsent subConsent, SignCallback callback) {
        final Activity activity2 = activity;
        final SignCallback signCallback = callback;
        final int i = consentType;
        final boolean z = agreed;
        final SubConsent subConsent2 = subConsent;
        // Same token choice as queryConsent: cached account first, sign-in otherwise.
        if (HmsAccountManager.getInstance(activity).getAuthHuaweiId() != null) {
            LogC.infoWithFlag(TAG, "signConsent has account", false);
            startSignConsentThread(activity2, HmsAccountManager.getInstance(activity).getAuthHuaweiId().getAccessToken(), i, z, subConsent2, signCallback);
            return;
        }
        HmsAccountManager.SignInCallback signInCallback = new HmsAccountManager.SignInCallback() {
            @Override
            public void onResult(SignInResult response) {
                if (response.isSuccess()) {
                    LogC.infoWithFlag(ConsentBaseManager.TAG, "signConsent - sign in success", false);
                    ConsentBaseManager.signConsentWithToken(activity2, response.getAuthHuaweiId().getAccessToken(), i, z, subConsent2, signCallback);
                    return;
                }
                LogC.infoWithFlag(ConsentBaseManager.TAG, "signConsent - sign in fail", false);
            }
        };
        HmsAccountManager.getInstance(activity).signIn(signInCallback);
    }

    public static void signConsentWithToken(Context context, String accessToken, int consentType, boolean agreed, SubConsent subConsent, SignCallback callback) {
        startSignConsentThread(context, accessToken, consentType, agreed, subConsent, callback);
    }

    public static void startSignConsentThread(Context context, String accessToken, int consentType, boolean agreed, SubConsent subConsent, SignCallback callback) {
        final Context context2 = context;
        final String str = accessToken;
        final int i = consentType;
        final boolean z = agreed;
        final SubConsent subConsent2 = subConsent;
        final SignCallback signCallback = callback;
        ThreadPoolFactory.executeByType(10010, TAG, "startSignConsentThread", new Runnable() {
            public void run() {
                ConsentBaseManager.doSignConsent(context2, str, i, z, subConsent2, signCallback);
            }
        });
    }

    public static void doSignConsent(Context context, String accessToken, int consentType, boolean agreed, SubConsent subConsent, SignCallback callback) {
        executeSignConsent(context, accessToken, consentType, agreed, subConsent, callback);
    }

    /**
     * Builds one sign entry whose content is the upper-case service country code rather than JSON.
     * Its language comes from LanguageUtil, and subConsent is attached only when non-null. The
     * call is synchronous on the pool thread.
     */
    public static void executeSignConsent(Context context, String accessToken, int consentType, boolean agreed, SubConsent subConsent, SignCallback callback) {
        SignConsentRequest request = new SignConsentRequest();
        request.setAccessToken(accessToken);
        request.setClientVersion(AgreementUtils.getAppVersionByEnv(context));
        ConsentSignInfo signInfo = new ConsentSignInfo();
        signInfo.setType(consentType);
        signInfo.setContent(LicenseCommonUtil.getServiceCountryCodeUpper());
        signInfo.setLanguage(LanguageUtil.getFullLanguage());
        signInfo.setAgreed(agreed);
        if (subConsent != null) {
            signInfo.setSubConsent(subConsent);
        }
        request.addSignInfo(signInfo);
        SignConsentResponse response = new SignConsentTask(context, getConsentUrl(context)).processTask(request);
        if (response != null) {
            // The error code is passed on whatever its value, so the callback decides what counts
            // as success; the log line follows the callback.
            if (callback != null) {
                callback.onSignResult(response.getErrorCode());
            }
            LogC.infoWithFlag(TAG, "startSignConsentTask ErrorCode :" + response.getErrorCode() + " returnCode : " + response.getReturnCode(), true);
            return;
        }
        LogC.errorWithFlagRaw(TAG, "startSignConsentTask fail", true);
    }

    /**
     * The GRS base address for "CONSENT" with the fixed API path appended, or null when GRS has
     * no address.
     */
    public static String getConsentUrl(Context context) {
        AddressNameMgr.getInstance();
        String grsUrl = AddressNameMgr.getGrsUrl(context, "CONSENT");
        // A base B becomes B followed by /consentservice/user/api; a null base gives null, which
        // is then handed to the task classes as their URL.
        return grsUrl == null ? null : grsUrl + CONSENT_PATH;
    }

    public static String getTag() {
        return TAG;
    }
}
