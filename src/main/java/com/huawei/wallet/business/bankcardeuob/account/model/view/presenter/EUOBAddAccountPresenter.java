/*
 * Fetches the accounts produced by a bank authorization, stores them locally and reports back
 * through IEuobBindAccountView. queryAccountList sends a GetTppAccountListRequest on a
 * ThreadPoolManager task. A successful reply with a non-empty list goes to saveAccounts, which
 * writes it through EUOBBankAccountManager and then notifies the view. The user id held by
 * EUOBBankAccountManager is reset to empty after a save or after a failed query. Callbacks reach a
 * view only between setView and detachView.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.view.presenter;

import android.content.Context;

import com.huawei.pay.util.common.SystemUtil;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppAccount;
import com.huawei.wallet.business.bankcardeuob.account.model.http.request.GetTppAccountListRequest;
import com.huawei.wallet.business.bankcardeuob.account.model.http.response.GetTppAccountListResponse;
import com.huawei.wallet.business.bankcardeuob.account.model.http.server.EUOBAccountServer;
import com.huawei.wallet.business.bankcardeuob.account.model.manager.EUOBBankAccountManager;
import com.huawei.wallet.business.bankcardeuob.account.model.view.inter.IEuobBindAccountView;
import com.huawei.wallet.business.bankcardeuob.account.util.EUOBAccountUtil;
import com.huawei.wallet.business.bankcardeuob.api.EuobBiReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.List;

/**
 * EUOB add account presenter
 */
public class EUOBAddAccountPresenter {

    /**
     * The view is only called from pool threads in this class and may be detached meanwhile, so
     * each use reads it once into a local before the null check.
     */
    private static final String LOG_TAG = "EUOBAddAccountPresenter";

    private IEuobBindAccountView view;

    private Context context;

    public EUOBAddAccountPresenter(Context context) {
        this.context = context;
    }

    public void setView(IEuobBindAccountView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * query accounts
     *
     * @param authRequestId request id
     */
    public void queryAccountList(final String authRequestId) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                GetTppAccountListRequest request = new GetTppAccountListRequest();
                request.setAuthRequestId(authRequestId);
                request.setIp(SystemUtil.getLocalIpv4Address());
                // The PSU field is always sent empty, and the IP is the device's local IPv4
                // address as SystemUtil reports it.
                request.setPsu("");
                EUOBAccountServer server = new EUOBAccountServer(context);
                GetTppAccountListResponse response = server.getTppAccountList(request);
                // Success needs a non-null response with return code 0; a null response from the
                // server call takes the error branch.
                if (response != null && response.getReturnCode() == 0) {
                    LogC.infoWithFlag(LOG_TAG, "get account list success", false);
                    // An empty list is only logged: no view callback fires, and the user id set
                    // during authorization is left in place.
                    if (response.getAccountList().size() > 0) {
                        saveAccounts(response.getAccountList());
                        // This runs only after saveAccounts returns, so the view's onAccountsSaved
                        // runs while the user id is still set.
                        EUOBBankAccountManager.getInstance().setUserId("");
                    } else {
                        LogC.infoWithFlag(LOG_TAG, "account list size = 0", false);
                    }
                } else {
                    LogC.infoWithFlag(LOG_TAG, "get account list exception", false);
                    EuobBiReportUtil.reportBindResult(false, "get_account_list", EUOBAccountUtil.getErrorMessage(response));
                    EUOBBankAccountManager.getInstance().setUserId("");
                    IEuobBindAccountView currentView = view;
                    if (currentView != null) {
                        currentView.showQueryError();
                    }
                }
            }
        });
    }

    /**
     * save accounts to database
     *
     * @param list account info list
     */
    public void saveAccounts(List<TppAccount> list) {
        // This runs on the caller's thread; from queryAccountList that is the pool task, so the
        // database write finishes before the view is told.
        EUOBBankAccountManager.getInstance().saveAccounts2DB(list);
        // view callback
        IEuobBindAccountView currentView = view;
        if (currentView != null) {
            currentView.onAccountsSaved();
        }
    }

}
