/*
 * Checks and, if needed, signs the user's license agreements on the agreement server for a set of
 * license ids. `run()` needs an `Activity` context to get an access token, either from the current
 * account or through a sign-in whose callback continues in `onSignInResult`. `queryCloudLicense`
 * then sends a synchronous status query and passes the response to `handleLicenseQueryResponse`.
 * In query-only mode the licenses that need a new signature go to the listener. Otherwise
 * `updateCloudLicense` signs every requested id, using the country and language fields that the
 * query stored.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.server.agreement.impl.AgreementInfoTask;
import com.huawei.server.agreement.impl.LicenseQueryTask;
import com.huawei.server.agreement.request.AgreementInfoRequest;
import com.huawei.server.agreement.request.LicenseQueryRequest;
import com.huawei.server.agreement.request.SignatureInfo;
import com.huawei.server.agreement.response.AgreementInfoResponse;
import com.huawei.server.agreement.response.LicenseQueryResponse;
import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.server.agreement.util.LicenseListenerNew;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonLicenseTask implements Runnable {
    public static final String LOG_TAG = "CommonLicenseTask";
    /**
     * Each service has a legacy id and a current id; when both appear,
     * `handleLicenseQueryResponse` takes the current one's version.
     */
    public static final int SERVICE_ID_A_LEGACY = 365;
    public static final int SERVICE_ID_A = 10167;
    public static final int SERVICE_ID_B_LEGACY = 454;
    public static final int SERVICE_ID_B = 10216;
    public static final int SERVICE_ID_C_LEGACY = 366;
    public static final int SERVICE_ID_C = 10168;
    public String accessToken;
    public Context context;
    /**
     * `countryCode` and `languageCode` are filled by `queryCloudLicense`, and `updateCloudLicense`
     * reads them without recomputing, so signing before a query sends null values.
     */
    public String countryCode;
    public int[] licenseIds;
    public String languageCode;
    public LicenseListenerNew listener;
    public boolean queryOnly;

    public CommonLicenseTask(Context context, LicenseListenerNew listener, int[] licenseIds, boolean queryOnly) {
        this.context = context;
        this.listener = listener;
        // The array is cloned, so later changes to the caller's array don't change the ids; a null
        // array throws `NullPointerException` here.
        this.licenseIds = (int[]) licenseIds.clone();
        this.queryOnly = queryOnly;
    }

    /**
     * Uses the account's service country, or falls back to `FetchAgreementHelper.getCountryCode()`
     * when it is null or empty.
     */
    public final String getServiceCountry() {
        String str;
        String country = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        if (TextUtils.isEmpty(country)) {
            LogC.infoWithFlag(LOG_TAG, "getCountry AccountInfo country null", false);
            str = FetchAgreementHelper.getCountryCode();
        } else {
            str = country;
        }
        return str;
    }

    /**
     * An account code that already has a region separator, such as "en-GB" or "zh_CN", is kept as
     * is. A bare code such as "en" goes to `buildAgreementName` with the service country. An empty
     * code falls back to the locale suffix.
     */
    public final String getLanguage() {
        String str;
        String languageCode = AccountManager.getInstance().getAccountInfo2().getLanguageCode();
        if (TextUtils.isEmpty(languageCode)) {
            LogC.infoWithFlag(LOG_TAG, "getLanguageCode AccountInfo languagecode null", false);
            str = FetchAgreementHelper.getLocaleSuffix();
        } else if (languageCode.contains("-") || languageCode.contains("_")) {
            str = languageCode;
            LogC.infoWithFlag(LOG_TAG, "other", false);
        } else {
            LogC.infoWithFlag(LOG_TAG, "getLanguageCode AccountInfo languagecode is error", false);
            str = FetchAgreementHelper.buildAgreementName(languageCode, getServiceCountry());
        }
        LogC.infoWithFlag(LOG_TAG, "AgreementManager languageCode = " + str, false);
        return str;
    }

    public final void handleLicenseQueryResponse(LicenseQueryResponse response) {
        LogC.infoWithFlag(LOG_TAG, "handleLicenseQueryResponse, Code:" + response.getErrorCode(), false);
        // Only error code 0 is handled; any other code ends here without calling the listener.
        if (response.getErrorCode() == 0) {
            List<UserSignatureStatus> statusArray = response.getUserSignatureStatusList();
            List<VersionInfo> versionInfoList = response.getVersionInfoList();
            if (ListUtils.isEmpty(statusArray)) {
                LogC.infoWithFlag(LOG_TAG, "versionInfoList is empty", false);
            } else if (1 == statusArray.size() && ListUtils.isEmpty(versionInfoList)) {
                LogC.infoWithFlag(LOG_TAG, "versionInfoList is empty", false);
            } else if (this.queryOnly) {
                Map<Integer, String> licenseVersionMap = new HashMap<>();
                UserSignatureStatus tmpSignatureStatus = statusArray.get(0);
                // The first status counts as never signed when it is agreed and both its effective
                // time and latest version are 0.
                boolean isNeverSign = tmpSignatureStatus.isAgreed() && tmpSignatureStatus.getEffectiveTime() == 0 && tmpSignatureStatus.getLatestVersion() == 0;
                LogC.infoWithFlag(LOG_TAG, "isUnSigned : " + isNeverSign, false);
                if (isNeverSign) {
                    // When never signed, every license in the version list maps to its latest
                    // version as a string.
                    for (VersionInfo tmpVersionInfo : versionInfoList) {
                        licenseVersionMap.put(tmpVersionInfo.getLicenseId(), String.valueOf(tmpVersionInfo.getLatestVersion()));
                    }
                } else {
                    // Otherwise an agreed license needs an update when its effective time differs
                    // from its latest version. For example, 3 vs 4 maps the id to "4", while equal
                    // values leave it out.
                    for (UserSignatureStatus tmpSignatureStatus2 : statusArray) {
                        if (tmpSignatureStatus2 != null && tmpSignatureStatus2.isAgreed() && tmpSignatureStatus2.getEffectiveTime() != tmpSignatureStatus2.getLatestVersion()) {
                            licenseVersionMap.put(tmpSignatureStatus2.getLicenseId(), String.valueOf(tmpSignatureStatus2.getLatestVersion()));
                        }
                    }
                }
                // Keeps the requested ids found in the map, in `licenseIds` order and without
                // duplicates. For example, {10167, 365, 10167}, with both mapped, gives [10167,
                // 365].
                List<Integer> tmpLicenseIds = new ArrayList<>();
                for (int licenseId : this.licenseIds) {
                    if (!licenseVersionMap.isEmpty() && licenseVersionMap.containsKey(licenseId) && !tmpLicenseIds.contains(Integer.valueOf(licenseId))) {
                        tmpLicenseIds.add(Integer.valueOf(licenseId));
                    }
                }
                if (this.listener != null) {
                    String latestVersion = "";
                    if (!tmpLicenseIds.isEmpty()) {
                        // Services A, B and C are tried in that order, and within a pair the
                        // current id wins. For example, [365, 10216] yields the version for 365;
                        // no match leaves `latestVersion` as "".
                        if (tmpLicenseIds.contains(Integer.valueOf(SERVICE_ID_A)) || tmpLicenseIds.contains(Integer.valueOf(SERVICE_ID_A_LEGACY))) {
                            if (tmpLicenseIds.contains(Integer.valueOf(SERVICE_ID_A))) {
                                latestVersion = licenseVersionMap.get(Integer.valueOf(SERVICE_ID_A));
                            } else {
                                latestVersion = licenseVersionMap.get(Integer.valueOf(SERVICE_ID_A_LEGACY));
                            }
                        } else if (tmpLicenseIds.contains(Integer.valueOf(SERVICE_ID_B)) || tmpLicenseIds.contains(Integer.valueOf(SERVICE_ID_B_LEGACY))) {
                            if (tmpLicenseIds.contains(Integer.valueOf(SERVICE_ID_B))) {
                                latestVersion = licenseVersionMap.get(Integer.valueOf(SERVICE_ID_B));
                            } else {
                                latestVersion = licenseVersionMap.get(Integer.valueOf(SERVICE_ID_B_LEGACY));
                            }
                        } else if (tmpLicenseIds.contains(Integer.valueOf(SERVICE_ID_C_LEGACY)) || tmpLicenseIds.contains(Integer.valueOf(SERVICE_ID_C))) {
                            if (tmpLicenseIds.contains(Integer.valueOf(SERVICE_ID_C))) {
                                latestVersion = licenseVersionMap.get(Integer.valueOf(SERVICE_ID_C));
                            } else {
                                latestVersion = licenseVersionMap.get(Integer.valueOf(SERVICE_ID_C_LEGACY));
                            }
                        } else {
                            LogC.infoWithFlag(LOG_TAG, "id is other service", false);
                        }
                    } else {
                        LogC.infoWithFlag(LOG_TAG, "id is null or is error", false);
                    }
                    // Called even when nothing needs updating, with an empty list and "", so the
                    // listener always hears back after a successful query.
                    this.listener.needShowUpdateLicense(tmpLicenseIds, latestVersion);
                }
            } else {
                // Without `queryOnly`, every requested id is signed, not only the out-of-date
                // ones.
                LogC.infoWithFlag(LOG_TAG, "updateCloudLicense start", false);
                updateCloudLicense();
                LogC.infoWithFlag(LOG_TAG, "updateCloudLicense end", false);
            }
        }
    }

    /**
     * Wraps the query as a lambda body so it can run on a pool thread.
     */
    public final void runQueryCloudLicense() {
        queryCloudLicense();
    }

    /**
     * Sign-in callback from `run()`. Because the query blocks on a network call, it is moved to a
     * pool thread when the callback arrives on the UI thread. On failure the listener is never
     * called.
     */
    public final void onSignInResult(SignInResult result) {
        if (result.isSuccess()) {
            LogC.infoWithFlag(LOG_TAG, "sign in success.", false);
            this.accessToken = result.getAuthHuaweiId().getAccessToken();
            if (UIUtil.isOnUiThread()) {
                LogC.infoWithFlag(LOG_TAG, "sign in success. queryCloudLicense new thread", false);
                ThreadPoolFactory.executeByType(10010, LOG_TAG, "run", () -> runQueryCloudLicense());
                return;
            }
            LogC.infoWithFlag(LOG_TAG, "sign in success. queryCloudLicense", false);
            queryCloudLicense();
            return;
        }
        LogC.errorWithFlagRaw(LOG_TAG, "sign again fail, and so stop hwservice fail", false);
    }

    public final void queryCloudLicense() {
        int[] ids = this.licenseIds;
        // With no ids, nothing is sent and the listener is not called.
        if (ids == null || ids.length == 0) {
            LogC.errorWithFlagRaw(LOG_TAG, "queryCloudLicense, licenseIds is null", false);
            return;
        }
        LicenseQueryRequest request = new LicenseQueryRequest();
        // Stored in fields because `updateCloudLicense` reuses them for the signing request.
        this.countryCode = getServiceCountry();
        this.languageCode = getLanguage();
        for (int licenseId : this.licenseIds) {
            SignatureInfo agreementInfo = new SignatureInfo();
            agreementInfo.setLicenseId(licenseId);
            agreementInfo.setCountryCode(this.countryCode);
            agreementInfo.setLanguage(this.languageCode);
            request.addAgreementInfo(agreementInfo);
        }
        request.setAccessToken(this.accessToken);
        // Asks the server to include version info, which `handleLicenseQueryResponse` needs for
        // its never-signed and update checks.
        request.setObtainVersion(true);
        // Runs the request synchronously on the calling thread and hands the response straight to
        // the handler.
        handleLicenseQueryResponse(new LicenseQueryTask(this.context, OverSeasManager.getInstance(this.context).getServiceUrl("GREMENT")).processTask(request));
    }

    /**
     * Marks every requested id as agreed, with sign status 0. It reports the error code to the
     * listener, with "Success" on code 0 or the server's message otherwise.
     */
    public final void updateCloudLicense() {
        AgreementInfoRequest request = new AgreementInfoRequest();
        int[] ids = this.licenseIds;
        for (int i : ids) {
            SignatureInfo agreementInfo = new SignatureInfo();
            agreementInfo.setLicenseId(i);
            agreementInfo.setCountryCode(this.countryCode);
            agreementInfo.setIsAgree(Boolean.TRUE);
            agreementInfo.setLanguage(this.languageCode);
            agreementInfo.setSignStatus(0);
            request.addSignatureInfo(agreementInfo);
        }
        request.setAccessToken(this.accessToken);
        AgreementInfoResponse response = new AgreementInfoTask(this.context, OverSeasManager.getInstance(this.context).getServiceUrl("GREMENT")).processTask(request);
        LogC.infoWithFlag(LOG_TAG, "agreement sign code:" + response.getErrorCode(), false);
        if (response.getErrorCode() == 0) {
            LicenseListenerNew licenseListener = this.listener;
            if (licenseListener != null) {
                licenseListener.updateLicenseResult(response.getErrorCode(), "Success");
            }
        } else {
            LicenseListenerNew licenseListener = this.listener;
            if (licenseListener != null) {
                licenseListener.updateLicenseResult(response.getErrorCode(), response.getErrorMessage());
            }
        }
    }

    /**
     * Needs an `Activity` context, since `HmsAccountManager` is obtained from it. A null or
     * non-Activity context ends with only a log, and the listener is not told.
     */
    @Override
    public void run() {
        LogC.i(LOG_TAG, "CommonLicenseTask start.");
        Thread.currentThread().setName("t_CommonLicenseTask_signAndQueryLicense");
        Context currentContext = this.context;
        if (currentContext == null) {
            LogC.e(LOG_TAG, "mContext is null!");
        } else if (!(currentContext instanceof Activity)) {
            LogC.e(LOG_TAG, "mContext is not activity!");
        } else {
            HmsAccountManager paymentAccountManager = HmsAccountManager.getInstance((Activity) currentContext);
            if (paymentAccountManager == null) {
                LogC.e(LOG_TAG, "mAccountManager is null!");
            } else if (paymentAccountManager.getAuthHuaweiId() != null) {
                LogC.infoWithFlag(LOG_TAG, "getAccount() is not null", false);
                this.accessToken = paymentAccountManager.getAuthHuaweiId().getAccessToken();
                queryCloudLicense();
            } else {
                LogC.infoWithFlag(LOG_TAG, "getAccount() is null, need to sign again", false);
                paymentAccountManager.signIn(result -> onSignInResult(result));
            }
        }
    }
}
