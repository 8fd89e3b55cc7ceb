/*
 * Uploads the user's agreement consent to a server once, then may show an agreement-change dialog.
 * signAgreementToServer checks the local consent flags and a stored "already signed" flag, sets
 * the shared isUploading flag and runs SignAgreementInfoThread on the thread pool. That runnable
 * takes an access token from the current account, or signs in first, and passes it to
 * handleSignAgreementInfo. handleSignAgreementInfo builds one SignatureInfo per agreement type,
 * using country and language from getCountry and getLanguageCode, and sends them from a second
 * pool task. A zero error code stores is_sign_agreement so later calls skip the upload, and that
 * task clears isUploading whatever the response.
 */
package com.huawei.wallet.logic.agreement;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.agreement.impl.AgreementInfoTask;
import com.huawei.server.agreement.request.AgreementInfoRequest;
import com.huawei.server.agreement.request.SignatureInfo;
import com.huawei.server.agreement.response.AgreementInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.usercenter.agreement.AgreementChanceDialog;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.utils.AccountComonUtil;

public class UploadLicenseVersionManager
{
    public static final String TAG = "UploadLicenseVersionManager";
    
    /**
     * Guards against overlapping uploads: signAgreementToServer sets it before scheduling, and the
     * upload task in handleSignAgreementInfo resets it. While it is true, further
     * signAgreementToServer calls only log and report. It is a shared static read and written on
     * different threads.
     */
    public static boolean isUploading;
    
    /**
     * Pool task that obtains an access token and then hands off to handleSignAgreementInfo,
     * carrying the activity and the consent value chosen by signAgreementToServer.
     */
    public static class SignAgreementInfoThread
        implements WalletRunnable
    {
        public boolean isAccept;
        
        public Activity activity;
        
        public SignAgreementInfoThread(final Activity activity, final boolean isAccept) {
            this.isAccept = isAccept;
            this.activity = activity;
        }
        
        @Override
        public void run() {
            // The URL is resolved once before the token check, so the direct path and the sign-in
            // callback both send to the same service URL.
            final String url = OverSeasManager.getInstance(this.activity).getServiceUrl("GREMENT");
            // A signed-in account supplies the token directly; without one, an interactive sign in
            // starts and the upload continues only inside its callback.
            if (HmsAccountManager.getInstance(this.activity).getAuthHuaweiId() != null) {
                final String accessToken = HmsAccountManager.getInstance(this.activity).getAuthHuaweiId().getAccessToken();
                handleSignAgreementInfo(url, this.activity, this.isAccept, accessToken);
            }
            else {
                HmsAccountManager.getInstance(this.activity).signIn(new HmsAccountManager.SignInCallback() {
                    @Override
                    public void onResult(final SignInResult signInResult) {
                        LogC.info(UploadLicenseVersionManager.TAG, "SignAgreementInfoThread sign in result  ", false);
                        // On a failed sign in nothing is uploaded; the result is only logged.
                        if (signInResult.isSuccess()) {
                            final AbstractAuthAccount authHuaweiId = signInResult.getAuthHuaweiId();
                            LogC.info(UploadLicenseVersionManager.TAG, "SignAgreementInfoThread sign in success", false);
                            final String accessToken = authHuaweiId.getAccessToken();
                            UploadLicenseVersionManager.handleSignAgreementInfo(url, SignAgreementInfoThread.this.activity, SignAgreementInfoThread.this.isAccept, accessToken);
                        }
                        else {
                            LogC.info(UploadLicenseVersionManager.TAG, "SignAgreementInfoThread sign in fail", false);
                        }
                    }
                });
            }
        }
    }
    /**
     * The dialog shows only when isChina2 holds and the stored notice version is not 8; a version
     * never stored reads as 0 and so also triggers it. The dialog is posted to the UI thread
     * because this is called from a pool task.
     */
    public static void showAgreementChangeDialog(final Activity activity) {
        if (AccountComonUtil.isChina2() && UserCenterPreferences.getInstance(activity).getInt("huawei_wallet_notice_version", 0) != 8) {
            LogC.info(UploadLicenseVersionManager.TAG, "need to showAgreementChangeDialog", false);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AgreementChanceDialog(activity, 1).show();
                }
            });
        }
    }

    /**
     * Prefers the account's service country; a null or empty value falls back to
     * FetchAgreementHelper.getGrsCountryCode.
     */
    public static String getCountry() {
        String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        if (TextUtils.isEmpty(serviceCountryCode)) {
            LogC.info(UploadLicenseVersionManager.TAG, "getCountry AccountInfo country null", false);
            serviceCountryCode = FetchAgreementHelper.getGrsCountryCode();
        }
        return serviceCountryCode;
    }

    /**
     * Three cases: an empty account value takes the helper's default; a bare code such as "zh"
     * goes to buildAgreementName with getCountry(); a code already holding "-" or "_", such as
     * "zh-CN" or "en_GB", is returned unchanged.
     */
    public static String getLanguageCode() {
        String languageCode = AccountManager.getInstance().getAccountInfo().getLanguageCode();
        if (TextUtils.isEmpty(languageCode)) {
            LogC.info(UploadLicenseVersionManager.TAG, "getLanguageCode AccountInfo languagecode null", false);
            languageCode = FetchAgreementHelper.getLanguageCode();
        }
        else if (!languageCode.contains("-") && !languageCode.contains("_")) {
            // a language code without a region part is completed with the country
            LogC.info(UploadLicenseVersionManager.TAG, "getLanguageCode AccountInfo languagecode is error", false);
            languageCode = FetchAgreementHelper.buildAgreementName(languageCode, getCountry());
        }
        LogC.info(UploadLicenseVersionManager.TAG, "AgreementManager languageCode = " + languageCode, false);
        return languageCode;
    }

    /**
     * Builds the request on the calling thread and sends it from a pool task. Each entry of
     * AGREEMENT_TYPES gets its own SignatureInfo, and all of them share the same country,
     * language, consent value and preset return code.
     */
    public static void handleSignAgreementInfo(final String url, final Activity activity, final boolean isAccept, final String accessToken) {
        LogC.info(UploadLicenseVersionManager.TAG, "handleSignAgreementInfo begin ", false);
        final AgreementInfoRequest request = new AgreementInfoRequest();
        final String country = getCountry();
        final String languageCode = getLanguageCode();
        for (final int agreementType : AgreementManagerConstant.AGREEMENT_TYPES) {
            final SignatureInfo info = new SignatureInfo();
            info.setAgrType(agreementType);
            info.setCountry(country);
            info.setIsAgree(Boolean.valueOf(isAccept));
            info.setLanguage(languageCode);
            info.setReturnCode(999);
            request.addSignatureInfo(info);
        }
        // The task and the fully built request are captured by the runnable below, so the access
        // token must be set before it is scheduled.
        final AgreementInfoTask task = new AgreementInfoTask(activity, url);
        request.setAccessToken(accessToken);
        ThreadPoolFactory.executeByType(10010, "UploadLicenseVersionManager", "handleSignAgreementInfo", new WalletRunnable() {
            @Override
            public void run() {
                // A null response skips both the stored flag and the dialog, but isUploading is
                // still cleared below.
                final AgreementInfoResponse response = (AgreementInfoResponse) task.processTask(request);
                if (response != null) {
                    LogC.info(UploadLicenseVersionManager.TAG, "SignAgreementInfoResponse errorcode = " + response.getErrorCode(), false);
                    BaseHianalyticsUtil.reportDescriptionWithLog("AgreementManager", 2, "SignAgreementInfoResponse errorcode = " + response.getErrorCode() + "; error message = " + response.getErrorMessage());
                    // Only error code 0 counts as signed; storing is_sign_agreement makes every
                    // later signAgreementToServer call skip the upload, and the dialog check
                    // follows.
                    if (response.getErrorCode() == 0) {
                        UserCenterPreferences.getInstance(activity).putBoolean("is_sign_agreement", true);
                        UploadLicenseVersionManager.showAgreementChangeDialog(activity);
                    }
                    else {
                        LogC.warn(UploadLicenseVersionManager.TAG, "agreement is not sign success.", false);
                    }
                }
                // Reached for any returned response, null included, so a later call can start a
                // new upload.
                UploadLicenseVersionManager.isUploading = false;
            }
        });
    }

    /**
     * Convenience overload that tags the caller as "default" in the logs.
     */
    public static void signAgreementToServer(final Activity activity) {
        signAgreementToServer(activity, "default");
    }

    /**
     * An upload is scheduled only when consent was given, no successful sign is stored and no
     * upload is in progress. The isUploading check and set happen on the caller's thread before
     * the pool task starts.
     */
    public static void signAgreementToServer(final Activity activity, final String whoInvoke) {
        LogC.info("UploadLicenseVersionManager", "signAgreementToServer begin  whoInvoke is " + whoInvoke, false);
        final boolean isSignAgreement = UserCenterPreferences.getInstance(activity).getBoolean("is_sign_agreement", false);
        // Either full or basic acceptance counts. Because scheduling requires this to be true, the
        // thread always receives isAccept = true from here.
        final boolean isAcceptAgreement = WalletAgreementUtil.isAgreementAccepted() || WalletAgreementUtil.isBasicAgreementAccepted();
        LogC.info("UploadLicenseVersionManager", "signAgreementToServer begin  isAcceptAgreement is " + isAcceptAgreement + ", isSignAgreement is  " + isSignAgreement, false);
        BaseHianalyticsUtil.reportDescriptionWithLog("AgreementManager", 2, "signAgreementToServer begin  isAcceptAgreement is " + isAcceptAgreement + ", isSignAgreement is  " + isSignAgreement);
        // A call made during an upload is dropped, not queued; only a log line and an analytics
        // report are produced.
        if (UploadLicenseVersionManager.isUploading) {
            LogC.info("UploadLicenseVersionManager", "signAgreementToServer uploading", false);
            BaseHianalyticsUtil.reportDescriptionWithLog("AgreementManager", 2, "signAgreementToServer isUploading is " + UploadLicenseVersionManager.isUploading);
        }
        else if (isAcceptAgreement && !isSignAgreement) {
            UploadLicenseVersionManager.isUploading = true;
            LogC.info("UploadLicenseVersionManager", "signAgreementToServer isUploading is " + UploadLicenseVersionManager.isUploading, false);
            BaseHianalyticsUtil.reportDescriptionWithLog("AgreementManager", 2, "signAgreementToServer isUploading is " + UploadLicenseVersionManager.isUploading);
            ThreadPoolFactory.executeByType(10010, "UploadLicenseVersionManager", "signAgreementToServer", new SignAgreementInfoThread(activity, isAcceptAgreement));
        }
    }
}
