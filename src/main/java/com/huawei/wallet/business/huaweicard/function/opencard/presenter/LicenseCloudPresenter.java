/*
 * Queries and updates the user's signature status for two cloud license services, fetching an
 * access token on demand. queryLicense and updateLicense pass an empty token, so the request
 * builders call getAccessToken. With a cached account its token is used at once; otherwise a
 * silent sign-in runs on a pool thread and the request is abandoned. The sign-in result re-enters
 * queryLicenseWithToken or updateAgreement with the fresh token, and model callbacks report to the
 * view tagged with the caller's from value.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.server.agreement.request.AgreementInfoRequest;
import com.huawei.server.agreement.request.LicenseQueryRequest;
import com.huawei.server.agreement.request.SignatureInfo;
import com.huawei.server.agreement.response.AgreementInfoResponse;
import com.huawei.server.agreement.response.LicenseQueryResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.OpenCardServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.task.SignInTask;
import com.huawei.wallet.business.huaweicard.function.opencard.view.LicenseCloudView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;

import java.lang.ref.WeakReference;

public class LicenseCloudPresenter extends BasePresenter<LicenseCloudView> {

    public static final String TAG = "LicenseCloudPresenter";
    public static final int SERVICE_ID_PRIMARY = 366;
    public static final int SERVICE_ID_SECONDARY = 10168;
    public static final String FUNC_QUERY = "license_func_query";
    public static final String FUNC_UPDATE_LICENSE = "license_update_license";
    /**
     * Every request carries one SignatureInfo per id here, so two entries, each with the same
     * country and language.
     */
    public static final int[] SERVICE_IDS = {SERVICE_ID_PRIMARY, SERVICE_ID_SECONDARY};
    /**
     * A weak reference, so this presenter alone does not keep the activity alive; getAccessToken
     * and silentSignIn bail out when it has been cleared.
     */
    public WeakReference<Activity> mActivity;

    public LicenseCloudPresenter(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onAttached() {
    }

    /**
     * Maps null as well as empty text to "", so the view never receives a null error message.
     */
    public final String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Returns null in two cases: the view or activity is gone, or no account is cached. In the
     * second case a silent sign-in starts and the caller must stop, and type records which
     * operation to resume afterwards.
     */
    public String getAccessToken(String type, int from) {
        if (getView() == null || mActivity.get() == null) {
            LogHuaweiCard.info(TAG, "view is null", false);
            return null;
        }
        AbstractAuthAccount account = HmsAccountManager
                .getInstance(mActivity.get()).getAuthHuaweiId();
        if (account == null) {
            silentSignIn(type, from);
            return null;
        }
        return account.getAccessToken();
    }

    /**
     * Callback of the silent sign-in: on success the fresh token drives the operation named by
     * type, with from carried through unchanged; on failure the view is told through showSignCode.
     */
    public final void handleSignInResult(SignInResult signInResult, String type, int from) {
        if (signInResult.isSuccess()) {
            String mAccessToken = signInResult.getAuthHuaweiId().getAccessToken();
            if (FUNC_QUERY.equals(type)) {
                queryLicenseWithToken(mAccessToken, from);
            } else if (FUNC_UPDATE_LICENSE.equals(type)) {
                updateAgreement(true, mAccessToken, from);
            } else {
                LogHuaweiCard.info(TAG, "no this func used", false);
            }
        } else {
            LogC.infoWithFlag(TAG, "sign in callback failed", false);
            if (getView() == null) {
                LogHuaweiCard.info(TAG, "the view is null", false);
                return;
            }
            getView().showSignCode(from);
        }
    }

    public final void onLicenseQueryResult(int from, LicenseQueryResponse response) {
        if (isDetached() || getView() == null) {
            LogHuaweiCard.info(TAG, "get view is null", false);
            return;
        }

        // Error code 0 delivers the status and version lists; any other code goes to showSignError
        // with the message, null turned into empty.
        if (response.getErrorCode() == 0) {
            getView().showSignatureStatus(response.getUserSignatureStatusList(),
                    response.getVersionInfoList(), from);
        } else {
            getView().showSignError(response.getErrorCode(), nullToEmpty(response.getErrorMessage()),
                    from);
        }
    }

    public final void onAgreementInfoResult(int from, AgreementInfoResponse response) {
        // Results that arrive once the presenter is detached or the view is gone are discarded
        // without logging.
        if (!isDetached() && getView() != null) {
            if (response.getErrorCode() == 0) {
                getView().showLicenseError(from);
            } else {
                getView().showVersionError(response.getErrorCode(), nullToEmpty(response.getErrorMessage()),
                        from);
            }
        }
    }

    public void queryLicense(int from) {
        queryLicenseWithToken("", from);
    }

    /**
     * An empty token means none was supplied, so one is looked up; a non-empty token, as passed
     * after sign-in, is used unchanged.
     */
    public void queryLicenseWithToken(String accesstoken, int from) {
        LicenseQueryRequest request = new LicenseQueryRequest();
        String country = getServiceCountry();
        String language = getLanguageCode();
        for (int id : SERVICE_IDS) {
            SignatureInfo info = new SignatureInfo();
            info.setServiceId(id);
            info.setCountryCode(country);
            info.setLanguage(language);
            request.addAgreementInfo(info);
        }
        request.setAccessToken(accesstoken);
        if (TextUtils.isEmpty(accesstoken)) {
            request.setAccessToken(getAccessToken(FUNC_QUERY, from));
        }

        // Null here means either the view is gone or a silent sign-in is pending; in the latter
        // case handleSignInResult retries this query with the new token.
        if (request.getAccessToken() == null) {
            LogHuaweiCard.info(TAG, "the accessToken cache is null!", false);
            return;
        }

        request.setObtainVersion(true);
        OpenCardServiceModel.getInstance().queryCloudLicense(getContext(), result -> {
            onLicenseQueryResult(from, result);
        }, request);
    }

    /**
     * The sign-in runs on the thread pool as a SignInTask so the caller does not wait; its
     * callback carries type and from through to handleSignInResult.
     */
    public final void silentSignIn(final String type, final int from) {
        if (mActivity.get() == null) {
            return;
        }

        ThreadPoolFactory.executeByType(10010, TAG, "silentSignIn",
                new SignInTask(mActivity.get(), new HmsAccountManager.SignInCallback() {
                    @Override
                    public void onResult(SignInResult signInResult) {
                        handleSignInResult(signInResult, type, from);
                    }
                }));
    }

    /**
     * Prefers the account's service country and falls back to FetchAgreementHelper when it is null
     * or empty.
     */
    public static String getServiceCountry() {
        String country = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        if (TextUtils.isEmpty(country)) {
            LogC.infoWithFlag(TAG, "getCountry AccountInfo country null", false);
            country = FetchAgreementHelper.getCountryCode();
        }
        return country;
    }

    /**
     * Three cases: an empty account code falls back to the locale suffix; a code with neither '-'
     * nor '_', such as zh, is combined with the service country by buildAgreementName; a code such
     * as zh-CN or zh_CN is kept as is.
     */
    public static String getLanguageCode() {
        String languageCode = AccountManager.getInstance().getAccountInfo().getLanguageCode();
        if (TextUtils.isEmpty(languageCode)) {
            LogC.infoWithFlag(TAG, "getLanguageCode AccountInfo languagecode null", false);
            languageCode = FetchAgreementHelper.getLocaleSuffix();
        } else if (!languageCode.contains("-") && !languageCode.contains("_")) {
            LogC.infoWithFlag(TAG, "getLanguageCode AccountInfo languagecode is error", false);
            languageCode = FetchAgreementHelper.buildAgreementName(languageCode, getServiceCountry());
        } else {
            LogC.infoWithFlag(TAG, "other", false);
        }

        LogC.infoWithFlag(TAG, "AgreementManager languageCode = " + languageCode, false);
        return languageCode;
    }

    public void updateLicense(boolean isAgree, int from) {
        updateAgreement(isAgree, "", from);
    }

    /**
     * Same building and token rules as queryLicenseWithToken, except each entry also carries
     * isAgree and no version data is requested.
     */
    public void updateAgreement(boolean isAgree, String accesstoken, int from) {
        AgreementInfoRequest request = new AgreementInfoRequest();
        String country = getServiceCountry();
        String language = getLanguageCode();
        for (int id : SERVICE_IDS) {
            SignatureInfo info = new SignatureInfo();
            info.setServiceId(id);
            info.setCountryCode(country);
            info.setIsAgree(isAgree);
            info.setLanguage(language);
            request.addSignatureInfo(info);
        }
        request.setAccessToken(accesstoken);
        if (TextUtils.isEmpty(accesstoken)) {
            request.setAccessToken(getAccessToken(FUNC_UPDATE_LICENSE, from));
        }
        if (request.getAccessToken() == null) {
            LogHuaweiCard.info(TAG, "the accessToken cache is null!", false);
            return;
        }
        OpenCardServiceModel.getInstance().updateCloudLicense(getContext(), result -> {
            onAgreementInfoResult(from, result);
        }, request);
    }
}
