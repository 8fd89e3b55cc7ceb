/*
 * Implements the IEUOB entry points and is declared through annotations as the singleton
 * registered for that interface. Account reads, default-account changes and removals are passed
 * synchronously to the shared EuobDBAccountManager instance. syncAccounts instead queues a
 * background task that fetches the account list from the server and hands it to
 * EUOBBankAccountManager to write to the database. getBankClass tells callers which activity shows
 * an account's details.
 */
package com.huawei.wallet.business.bankcardeuob.impl;

import android.content.Context;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.wallet.business.bankcardeuob.account.model.http.request.GetTppAccountListRequest;
import com.huawei.wallet.business.bankcardeuob.account.model.http.response.GetTppAccountListResponse;
import com.huawei.wallet.business.bankcardeuob.account.model.http.server.EUOBAccountServer;
import com.huawei.wallet.business.bankcardeuob.account.model.manager.EUOBBankAccountManager;
import com.huawei.wallet.business.bankcardeuob.account.view.activity.EUOBAccountDetailActivity;
import com.huawei.wallet.business.bankcardeuob.api.IEUOB;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

/**
 * IEUOB接口的默认实现类
 */
@Singleton
@ApiDefine(uri = IEUOB.class)
public class EUOBImpl implements IEUOB {
    public static final String logTag = "EUOBImpl";

    /**
     * Constructor
     */
    public EUOBImpl() {
    }

    @Override
    public String queryAccountId(String cardCaption) {
        // No lookup is done: the result is the caption with a fixed prefix, so the same caption
        // always gives the same id.
        return "from MasterCard "+cardCaption;
    }

    @Override
    public EuobDBAccountInfo getDefaultAccount(Context context) {
        LogC.infoWithFlag(logTag, "setDefaultAccount getDefaultEuobAccount", false);
        return EuobDBAccountManager.getInstance().getDefaultAccount();
    }

    @Override
    public void removeDefaultAccount(Context context) {
        LogC.infoWithFlag(logTag, "removeDefaultEuobAccount start", false);
        EuobDBAccountManager.getInstance().removeDefaultAccount();
        LogC.infoWithFlag(logTag, "removeDefaultEuobAccount end", false);
    }

    @Override
    public void removeAllAccounts(Context context) {
        LogC.infoWithFlag(logTag, "clearEuobAccountInfo start", false);
        EuobDBAccountManager.getInstance().removeAllAccounts();
        LogC.infoWithFlag(logTag, "clearEuobAccountInfo end", false);
    }

    @Override
    public void setDefaultAccount(Context context, String accountId)
            throws WalletDBException.WalletDBDataNotExistException {
        LogC.infoWithFlag(logTag, "setDefaultAccount begin", false);
        EuobDBAccountManager.getInstance().setDefaultAccount(accountId);
        LogC.infoWithFlag(logTag, "setDefaultAccount end", false);
    }

    @Override
    public Class getBankClass() {
        // Callers get the account detail activity class, for example to build an Intent that opens
        // it.
        return EUOBAccountDetailActivity.class;
    }

    @Override
    public List<EuobDBAccountInfo> getAccountList(Context context) {
        LogC.infoWithFlag(logTag, "setDefaultAccount getEUOBAccountList", false);
        return EuobDBAccountManager.getInstance().getDBAccountList();
    }

    /**
     * Only accounts already stored are updated; a failed query leaves them as they are.
     */
    @Override
    public void syncAccounts(Context context) {
        // Runs on the thread pool and returns at once, so the caller gets no result or completion
        // signal; the request and the database update both happen on the worker thread.
        ThreadPoolFactory.executeByType(10010, logTag, "syncAccounts", () -> {
            GetTppAccountListResponse response =
                    new EUOBAccountServer(context).getTppAccountList(new GetTppAccountListRequest());
            // An empty but non-null list passes this check and still goes on to the database
            // update.
            if (response == null || response.getReturnCode() != 0 || response.getAccountList() == null) {
                LogC.infoWithFlag(logTag, "syncAccounts get account list failed", false);
                return;
            }
            EUOBBankAccountManager.getInstance().updateAccounts2DB(response.getAccountList());
        });
    }
}
