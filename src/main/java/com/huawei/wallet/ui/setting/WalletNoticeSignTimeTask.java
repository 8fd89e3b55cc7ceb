/*
 * Looks up when the current account accepted an agreement and hands that time, formatted as a date
 * string, to a callback. LicenseQueryThread.run resolves the license server URL and gets an access
 * token, either from the account already signed in or after a fresh sign-in, then calls
 * querySignTime. querySignTime builds a LicenseQueryRequest for one country and agreement type and
 * runs it on the shared thread pool, where handleSignTimeResponse formats the first returned
 * signature time. The callback therefore runs on a pool thread, and any failure along the way is
 * only logged, so the callback may never fire.
 */
package com.huawei.wallet.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.agreement.AgreementInfo;
import com.huawei.server.agreement.impl.LicenseQueryTask;
import com.huawei.server.agreement.request.LicenseQueryRequest;
import com.huawei.server.agreement.response.LicenseQueryResponse;
import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.util.List;

public class WalletNoticeSignTimeTask {
    private static final String LOG_TAG = WalletNoticeSignTimeTask.class.getName();

    /**
     * Sends no request at all unless the "is_sign_agreement" preference is true. The request
     * carries exactly one AgreementInfo plus the access token, and the blocking network call
     * happens inside the runnable, so this method returns right away.
     */
    private static void querySignTime(final Activity activity, final String accessToken, final String licenseServerUrl, final QuerySignTimeCallback querySignTimeCallback, final short agreementType) {
        if (!UserCenterPreferences.getInstance(activity).getBoolean("is_sign_agreement", false)) {
            LogC.i(LOG_TAG, "about page: isHadUploadSign is false, so can not query the sign time.", false);
            return;
        }
        final LicenseQueryRequest licenseQueryRequest = new LicenseQueryRequest();
        String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        // An empty service country code on the account falls back to the GRS country code from
        // FetchAgreementHelper.
        if (TextUtils.isEmpty(serviceCountryCode)) {
            serviceCountryCode = FetchAgreementHelper.getGrsCountryCode();
        }
        AgreementInfo agreementInfo = new AgreementInfo();
        agreementInfo.setCountry(serviceCountryCode);
        agreementInfo.setAgrType(agreementType);
        licenseQueryRequest.addAgreementInfo(agreementInfo);
        final LicenseQueryTask licenseQueryTask = new LicenseQueryTask(activity, licenseServerUrl);
        licenseQueryRequest.setAccessToken(accessToken);
        Runnable queryRunnable = new Runnable() {
            public void run() {
                LogC.i(WalletNoticeSignTimeTask.LOG_TAG, "about page: begin to query the sign time.", false);
                handleSignTimeResponse(activity, licenseQueryTask.processTask(licenseQueryRequest), querySignTimeCallback);
            }
        };
        ThreadPoolManager.getInstance().execute(queryRunnable);
    }

    /**
     * Only a return code of 0 reaches the callback; any other code is logged with its value and
     * the caller gets nothing.
     */
    private static void handleSignTimeResponse(Context context, LicenseQueryResponse licenseQueryResponse, QuerySignTimeCallback querySignTimeCallback) {
        if (licenseQueryResponse.getReturnCode() == 0) {
            LogC.i(LOG_TAG, "about page: query the sign time success.", false);
            List<UserSignatureStatus> statusList = licenseQueryResponse.getSignatureStatusList();
            // A null or empty status list leaves signTime at 0, so the callback still gets a
            // formatted date, the one for epoch millisecond 0. Only the first status in the list
            // is read.
            long signTime = 0;
            if (!(statusList == null || statusList.size() <= 0)) {
                signTime = statusList.get(0).getSignTime();
            }
            querySignTimeCallback.onSignTime(formatSignTime(signTime, context));
            return;
        }
        LogC.i(LOG_TAG, "about page: query the sign time fail, errorCode = " + licenseQueryResponse.getReturnCode(), false);
    }

    /**
     * Delegates to DateUtils.formatDateTime, so the text follows the locale of the given context.
     */
    public static String formatSignTime(long timeMillis, Context context) {
        // show date and year, with an abbreviated month
        return DateUtils.formatDateTime(context, timeMillis, 65556);
    }

    /**
     * Carries the activity, callback and agreement type that run passes on to querySignTime on
     * either branch.
     */
    static class LicenseQueryThread extends Thread {
        private short agreementType;
        private Activity activity;
        private QuerySignTimeCallback callback;

        public void run() {
            // Resolved once before branching, and final, so the sign-in callback below can reuse
            // the same URL.
            final String licenseServerUrl = OverSeasManager.getInstance(this.activity).getServerUrl("GREMENT");
            if (HmsAccountManager.getInstance(this.activity).getAuthHuaweiId() != null) {
                LogC.i(WalletNoticeSignTimeTask.LOG_TAG, "about page: has sign, ready to query time.", false);
                String accessToken = HmsAccountManager.getInstance(this.activity).getAuthHuaweiId().ᐝ();
                WalletNoticeSignTimeTask.querySignTime(this.activity, accessToken, licenseServerUrl, this.callback, this.agreementType);
                return;
            }
            LogC.i(WalletNoticeSignTimeTask.LOG_TAG, "about page: has not sign, need to sign again", false);
            // On success the token comes from the sign-in result rather than from
            // HmsAccountManager, then the same query path is taken; on failure the query is
            // dropped.
            HmsAccountManager.getInstance(this.activity).signIn(new HmsAccountManager.SignInCallback() {
                public void onResult(SignInResult signInResult) {
                    if (signInResult.isSuccess()) {
                        LogC.i(WalletNoticeSignTimeTask.LOG_TAG, "about page: sign in success.", false);
                        WalletNoticeSignTimeTask.querySignTime(LicenseQueryThread.this.activity, signInResult.getAuthHuaweiId().ᐝ(), licenseServerUrl, LicenseQueryThread.this.callback, LicenseQueryThread.this.agreementType);
                        return;
                    }
                    LogC.i(WalletNoticeSignTimeTask.LOG_TAG, "about page: sign in fail, so can not query the sign time.", false);
                }
            });
        }
    }

    /**
     * Receives the formatted sign date; it is called from a thread-pool thread.
     */
    interface QuerySignTimeCallback {
        void onSignTime(String signTime);
    }
}
