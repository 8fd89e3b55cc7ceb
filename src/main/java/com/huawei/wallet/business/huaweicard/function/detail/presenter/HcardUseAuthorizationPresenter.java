/*
 * Drives the card usage agreement flow for a bank. It reads cached authorization status and
 * licenses from the CardUsageAgreementManager singleton, syncs them from the server when needed,
 * and opens the bank's agreement page in a wallet web view. queryUsageAgreement answers from the
 * cache when the user has already agreed (status "1") and a license exists; otherwise it syncs and
 * then reports through updateAuthorizationView. startH5Agreement moves openAgreementPage onto a
 * pool thread, which fetches the redirect URL and launches the page. The redirected flag is
 * cleared when a launch is scheduled and set only after the web view has been started, so callers
 * can read it through isRedirected afterwards.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HuaweiCardJsInterface;
import com.huawei.wallet.business.huaweicard.base.view.HwcCommonUrlIntercept;
import com.huawei.wallet.business.huaweicard.function.card.util.CardUsageAgreementManager;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.UseAuthorizationView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class HcardUseAuthorizationPresenter extends BasePresenter<UseAuthorizationView> {
    public static final String ACCEPTED_PARAM = "isAccepted";
    public static final String AGREED_VALUE = "1";
    public static final String NOT_AGREED_VALUE = "0";
    public static final String TAG = HcardUseAuthorizationPresenter.class.getSimpleName();
    /**
     * Set to false by startH5Agreement before scheduling and to true only at the end of a
     * successful openAgreementPage, so a failed URL fetch or a missing view leaves it false.
     */
    public boolean redirected = false;

    /**
     * Static so it can run from the syncFromServer callback. It reads the manager's current cache
     * for bankCode, so it must run after the sync it follows. A null view only logs; with no
     * licenses the view gets no callback at all, otherwise only the first license is reported.
     */
    public static void updateAuthorizationView(String bankCode, UseAuthorizationView useAuthorizationView) {
        String authorizationStatus = CardUsageAgreementManager.getInstance().getAuthorizationStatus(bankCode);
        if (useAuthorizationView == null) {
            LogHuaweiCard.warn(TAG, "no view for response update", false);
            return;
        }
        List<License> licenses = CardUsageAgreementManager.getInstance().getLicenses(bankCode);
        if (ListUtils.isEmpty(licenses)) {
            LogHuaweiCard.warn(TAG, "no license from response", false);
        } else {
            useAuthorizationView.onLicenseAuthorized(authorizationStatus, licenses.get(0));
        }
    }

    /**
     * Returns null for null or empty input and for JSON that Gson rejects with
     * JsonSyntaxException, so callers must null-check the result.
     */
    public final License parseLicense(String licenseInfo) {
        if (!TextUtils.isEmpty(licenseInfo)) {
            try {
                return new Gson().fromJson(licenseInfo, License.class);
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.info(TAG, "fromJson is exception", false);
            }
        }
        return null;
    }

    public boolean isRedirected() {
        return this.redirected;
    }

    public void startH5Agreement(@NonNull Activity activity, @NonNull String bankId, int requestCode) {
        this.redirected = false;
        // queryAgreementUrl inside openAgreementPage returns its response directly, so the whole
        // page launch runs on the pool under task type 10010 instead of on the calling thread.
        ThreadPoolFactory.executeByType(10010, TAG, "jumpToH5Agreement", () -> {
            openAgreementPage(bankId, activity, requestCode);
        });
    }

    public void startH5AgreementFromFragment(@NonNull WalletBaseFragment fragment, @NonNull String bankId, int requestCode) {
        // getActivity returns null when the fragment is not attached; then nothing is scheduled
        // and the redirected flag keeps whatever value it had.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "No Activity", false);
        } else {
            startH5Agreement(activity, bankId, requestCode);
        }
    }

    public final void openAgreementPage(String bankId, Activity activity, int requestCode) {
        UseAuthorizationView useAuthorizationView = getView();
        if (useAuthorizationView == null) {
            LogHuaweiCard.error(TAG, "No view", false);
            return;
        }
        boolean isAuthed = CardUsageAgreementManager.getInstance().isAuthorized(bankId);
        // Only the bank id CGB that is already authorized gets the query page; every other case,
        // including CGB not yet authorized, gets the authorize page.
        boolean bCgbBranch = "CGB".equals(bankId) && isAuthed;
        String category;
        if (bCgbBranch) {
            category = UrlFetchRequest.UrlCategory.Common.CARD_USAGE_QUERY.getSubCategory();
            LogHuaweiCard.info(TAG, "CGB accpted, redirect", false);
        } else {
            category = UrlFetchRequest.UrlCategory.Common.CARD_USAGE_AUTHORIZE.getSubCategory();
            LogHuaweiCard.info(TAG, bankId + " " + isAuthed + ", redirect", false);
        }
        UrlFetchResponse response = CardUsageAgreementManager.getInstance().queryAgreementUrl(bankId, category);
        // A null response, a non-zero return code or an empty redirect URL is handed to the view
        // as it is (possibly null), and no page is opened.
        if (response == null || response.getReturnCode() != 0 || StringUtil.isEmpty(response.getRedirectUrl(), true)) {
            useAuthorizationView.onAuthUrlFetched(response);
            return;
        }
        String url = response.getRedirectUrl();
        // For every bank but CGB the current authorization is appended as isAccepted; e.g. a URL
        // ending "?id=7" with isAuthed true becomes "?id=7&isAccepted=1", and with isAuthed false
        // "?id=7&isAccepted=0".
        if (!"CGB".equals(bankId)) {
            StringBuilder stringBuilder = new StringBuilder(128);
            stringBuilder.append(url);
            stringBuilder.append("&");
            stringBuilder.append(ACCEPTED_PARAM);
            stringBuilder.append("=");
            stringBuilder.append(isAuthed ? "1" : "0");
            url = stringBuilder.toString();
        }
        // The page cannot go back and is not full screen; both the JS interface and the URL
        // intercept are bound to this bankId.
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setCanGoBack(false);
        webViewIntentData.setbFullScreen(false);
        webViewIntentData.setUrl(url);
        webViewIntentData.setFlagComeFrom("huawei_card_card_usage_agreement");
        webViewIntentData.addJsInterface(new HuaweiCardJsInterface(bankId));
        webViewIntentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        WalletWebViewActivity.startWalletWebViewForResultWithMode(activity, webViewIntentData, requestCode, true);
        // showToastOnUiThread is used because this method runs on the pool thread started by
        // startH5Agreement.
        ToastManager.showToastOnUiThread(activity, activity.getString(R.string.going_to_the_page_of_bank, new Object[]{HuaweiCardUiUtil.getBankNameBody(activity, bankId)}), 1);
        // Set last, so it becomes true only after the web view launch and toast calls have been
        // made.
        this.redirected = true;
    }

    public void setRedirected(boolean redirected) {
        this.redirected = redirected;
    }

    public void queryUsageAgreement(@Nullable String bankId) {
        // Three outcomes: an empty id only logs, no network shows a toast, and otherwise the cache
        // is checked.
        if (StringUtil.isEmpty(bankId, true)) {
            LogHuaweiCard.error(TAG, "No Bank ID", false);
        } else if (NetworkUtil.isNetworkConnected(getContext())) {
            String authorizationStatus = CardUsageAgreementManager.getInstance().getAuthorizationStatus(bankId);
            List<License> licenses = CardUsageAgreementManager.getInstance().getLicenses(bankId);
            UseAuthorizationView view = getView();
            // Server sync is skipped only when a view exists, the cached status is exactly "1" and
            // at least one license is cached; e.g. status "0" or an empty license list triggers
            // syncFromServer, whose callback reports the refreshed cache to the view captured
            // here. A null view still triggers the sync, but its callback then only logs.
            if (view == null || !TextUtils.equals(authorizationStatus, "1") || ListUtils.isEmpty(licenses)) {
                CardUsageAgreementManager.getInstance().syncFromServer(bankId, () -> {
                    updateAuthorizationView(bankId, view);
                });
                return;
            }
            LogHuaweiCard.debug(TAG, "user had agreed license, no need to query...", false);
            view.onLicenseAuthorized(authorizationStatus, licenses.get(0));
        } else {
            ToastManager.showToastWithDuration(getContext(), R.string.no_network, 1);
        }
    }

    public void updateAgreementStatus(String bankId, String isAccept) {
        // Delegates entirely to the manager's asynchronous sync, passing isAccept, bankId and the
        // current view from getView.
        CardUsageAgreementManager.getInstance().syncToServerAsync(isAccept, bankId, getView());
    }

    @Override
    public void onAttached() {
    }
}
