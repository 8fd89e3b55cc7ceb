/*
 * Drives the bank selection screen: it loads countries and bank lists, then starts the
 * authorization for a chosen bank. Every entry point first calls checkNetwork, which also switches
 * the view between its normal and network-unavailable states. It then runs the EUOBAccountServer
 * call on a ThreadPoolManager task and passes the result back through IEuobSelectBankView. A
 * successful bank authorization opens the returned URL in a web view and polls for its result
 * through a shared EUOBQueryAuthResultServer. The web page is closed when the result arrives, and
 * a result of "0" moves on to EUOBAddAccountActivity. Failures are reported through
 * EuobBiReportUtil.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.view.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppBank;
import com.huawei.wallet.business.bankcardeuob.account.model.http.request.GetTppBankListRequest;
import com.huawei.wallet.business.bankcardeuob.account.model.http.request.GetTppCountryListRequest;
import com.huawei.wallet.business.bankcardeuob.account.model.http.request.TppBankAuthRequest;
import com.huawei.wallet.business.bankcardeuob.account.model.http.response.GetTppBankListResponse;
import com.huawei.wallet.business.bankcardeuob.account.model.http.response.GetTppCountryListResponse;
import com.huawei.wallet.business.bankcardeuob.account.model.http.response.TppBankAuthResponse;
import com.huawei.wallet.business.bankcardeuob.account.model.http.server.EUOBAccountServer;
import com.huawei.wallet.business.bankcardeuob.account.model.manager.EUOBBankAccountManager;
import com.huawei.wallet.business.bankcardeuob.account.model.view.activity.EUOBAddAccountActivity;
import com.huawei.wallet.business.bankcardeuob.account.model.view.inter.IEuobSelectBankView;
import com.huawei.wallet.business.bankcardeuob.account.util.EUOBAccountUtil;
import com.huawei.wallet.business.bankcardeuob.api.EuobBiReportUtil;
import com.huawei.wallet.business.bankcardeuob.common.callback.QueryAuthResultCallback;
import com.huawei.wallet.business.bankcardeuob.common.model.http.server.EUOBQueryAuthResultServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * EUOB select bank presenter
 */
public class SelectEUOBBankPresenter {

    private static final String LOG_TAG = "SelectEUOBBankPresenter";

    /**
     * The public entry points and checkNetwork call this directly, so setView must come first; the
     * tasks read it once and skip their callbacks once detachView has cleared it.
     */
    private IEuobSelectBankView view;

    /**
     * This is created once in the constructor and shared by every authorization, so
     * cancelAuthQuery acts on whichever poll uses it.
     */
    private EUOBQueryAuthResultServer queryAuthServer;

    private Context context;

    public SelectEUOBBankPresenter(Context context) {
        this.context = context;
        queryAuthServer = new EUOBQueryAuthResultServer(context);
    }

    public void setView(IEuobSelectBankView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * request auth bank
     *
     * @param bank bank info
     */
    public void applyBankAuth(final TppBank bank) {
        // Each entry point passes its own code to showError: 1 for countries, 2 for prior banks, 3
        // for all banks, 4 for bank authorization. Before this, checkNetwork has already shown the
        // network-unavailable view.
        if (!checkNetwork()) {
            view.showError(4);
            return;
        }
        // The chosen bank is stored before the request, so it stays in EUOBBankAccountManager even
        // if the authorization then fails.
        EUOBBankAccountManager.getInstance().setTppBank(bank);
        view.showLoading();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TppBankAuthRequest request = new TppBankAuthRequest();
                request.setTppId(bank.getTppId());
                request.setTppBankId(bank.getTppBankId());
                // The secure element CPLC, device id and device type describe this device to the
                // server; the email is always sent empty.
                request.setCplc(ESEApiFactory.createESEApi(context).getCplc());
                request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
                request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
                request.setEmail("");

                EUOBAccountServer server = new EUOBAccountServer(context);
                TppBankAuthResponse response = server.authTppBankAccount(request);
                // The view is read once after the blocking call, so a view detached during the
                // request is skipped in both branches.
                IEuobSelectBankView currentView = view;
                if (response != null && response.getReturnCode() == 0) {
                    LogC.infoWithFlag(LOG_TAG, "apply bank auth success", false);
                    if (currentView != null) {
                        currentView.hideLoading();
                    }
                    // The auth request id is stored as the user id; EUOBAddAccountPresenter resets
                    // it to empty once accounts are saved or its list query fails.
                    EUOBBankAccountManager.getInstance().setUserId(response.getAuthRequestId());
                    String url = response.getAuthUrl();
                    // This is reached on the task thread, so the web view launch and the start of
                    // polling both happen there.
                    openAuthWebPage(url, response.getAuthRequestId());
                } else {
                    LogC.infoWithFlag(LOG_TAG, "apply bank auth failed ", false);
                    if (currentView != null) {
                        currentView.hideLoading();
                    }
                    // On failure the loading indicator is hidden but no error view is shown; only
                    // the report records it.
                    EuobBiReportUtil.reportBindResult(false, "apply_bank_auth", EUOBAccountUtil.getErrorMessage(response));
                }
            }
        });
    }

    /**
     * open auth web page
     *
     * @param url       web page url
     * @param requestId request id
     */
    private void openAuthWebPage(String url, final String requestId) {
        WalletWebViewIntentData webIntentData = new WalletWebViewIntentData();
        webIntentData.setUrl(url);
        webIntentData.setTitle("");
        webIntentData.setShareEnable(false);
        // Tagging the web view with LOG_TAG lets the postFinishEvent call with the same tag close
        // it when the result arrives.
        webIntentData.setFlagComeFrom(LOG_TAG);
        webIntentData.setUseWideViewPort(true);
        WalletWebViewActivity.launchWalletWebView(context, webIntentData);

        // Polling runs through the shared queryAuthServer, the same instance that cancelAuthQuery
        // marks finished.
        queryAuthServer.queryAuthResult(requestId, new QueryAuthResultCallback() {
            @Override
            public void onAuthResult(String result) {
                // The web page is closed for every result, success or not, before the value is
                // checked.
                WalletWebViewActivity.postFinishEvent(LOG_TAG);
                // Only the exact string "0" counts as success and opens EUOBAddAccountActivity;
                // any other value, including null, is only logged.
                if (TextUtils.equals(result, "0")) {
                    LogC.infoWithFlag(LOG_TAG, "H5 auth success, start to query query order", false);
                    Intent intent = new SafeIntent(new Intent());
                    intent.setClass(context, EUOBAddAccountActivity.class);
                    SafeStartActivityUtil.startContextActivity(context, intent);
                } else {
                    LogC.infoWithFlag(LOG_TAG, "H5 auth failed", false);
                }
            }
        });
    }

    /**
     * clear web data
     */
    public void clearWebData() {
        BaseLibUtil.clearWebData(context);
    }

    /**
     * cancel auth query
     */
    public void cancelAuthQuery() {
        // The null check guards the field set in the constructor before setFinished is called.
        if (queryAuthServer != null) {
            queryAuthServer.setFinished();
        }
    }

    /**
     * load countries
     */
    public void loadCountries() {
        if (!checkNetwork()) {
            view.showError(1);
            return;
        }
        // Only the country load shows a loading indicator; the two bank list loads run without
        // one.
        view.showLoading();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                GetTppCountryListRequest request = new GetTppCountryListRequest();
                EUOBAccountServer server = new EUOBAccountServer(context);
                GetTppCountryListResponse response = server.getTppCountryList(request);
                IEuobSelectBankView currentView = view;
                if (response != null && response.getReturnCode() == 0) {
                    if (currentView != null) {
                        currentView.hideLoading();
                        currentView.showCountryList(response.getTppCountryList());
                    }
                } else {
                    LogC.infoWithFlag(LOG_TAG, "get country list exception", false);
                    EuobBiReportUtil.reportBindResult(false, "get_country_list", EUOBAccountUtil.getErrorMessage(response));
                    if (currentView != null) {
                        currentView.hideLoading();
                        // On failure the normal view is restored rather than an error, and the
                        // failure appears only in the report.
                        currentView.showNormalView();
                    }
                }
            }
        });
    }

    /**
     * load all banks
     */
    public void loadAllBanks(final String countryCode) {
        if (!checkNetwork()) {
            view.showError(3);
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                GetTppBankListRequest request = new GetTppBankListRequest();
                request.setCountryCode(countryCode);
                // Only the type string differs from loadPriorBanks ("ALL" here, "PRIOR" there),
                // and both deliver through showBankList, so the view cannot tell which list
                // arrived.
                request.setType("ALL");
                EUOBAccountServer server = new EUOBAccountServer(context);
                GetTppBankListResponse response = server.getTppBankList(request);
                IEuobSelectBankView currentView = view;
                if (response != null && response.getReturnCode() == 0) {
                    if (currentView != null) {
                        currentView.showBankList(response.getTppBankList());
                    }
                } else {
                    // A failed bank list leaves the view untouched; the only trace is the log line
                    // and the report.
                    LogC.infoWithFlag(LOG_TAG, "get all bank list exception", false);
                    EuobBiReportUtil.reportBindResult(false, "get_all_bank_list", EUOBAccountUtil.getErrorMessage(response));
                }
            }
        });
    }

    /**
     * load prior banks
     */
    public void loadPriorBanks(final String countryCode) {
        if (!checkNetwork()) {
            view.showError(2);
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                GetTppBankListRequest request = new GetTppBankListRequest();
                request.setCountryCode(countryCode);
                request.setType("PRIOR");
                EUOBAccountServer server = new EUOBAccountServer(context);
                GetTppBankListResponse response = server.getTppBankList(request);
                IEuobSelectBankView currentView = view;
                if (response != null && response.getReturnCode() == 0) {
                    if (currentView != null) {
                        currentView.showBankList(response.getTppBankList());
                    }
                } else {
                    LogC.infoWithFlag(LOG_TAG, "get prior bank list exception", false);
                    EuobBiReportUtil.reportBindResult(false, "get_prior_bank_list", EUOBAccountUtil.getErrorMessage(response));
                }
            }
        });
    }

    /**
     * check network connection
     *
     * @return true if network is available, else return false
     */
    public boolean checkNetwork() {
        // Every call also resets the screen, choosing the normal view when the network is
        // available and the network-unavailable view otherwise, so a successful check also clears
        // an earlier unavailable state.
        if (Util.isNetworkAvailable(context)) {
            LogC.infoWithFlag(LOG_TAG, "show normal select bank view", false);
            view.showNormalView();
            return true;
        } else {
            LogC.infoWithFlag(LOG_TAG, "show network unavailable view", false);
            view.showNetworkUnavailable();
            return false;
        }
    }

}
