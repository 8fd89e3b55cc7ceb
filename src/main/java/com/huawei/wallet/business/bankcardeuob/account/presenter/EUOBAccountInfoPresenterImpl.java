/*
 * Connects the account detail activity to the locally stored bank accounts and to the card manager
 * returned by Router, which sets default cards. Removing an account deletes it from the database,
 * then reads it back to confirm the deletion. If the removed account was the default, another
 * account or a wallet card is promoted, and a 0 or 1 result is reported to the activity. Only
 * setDefaultAccount registers this presenter as the set-default callback, so only that path
 * reaches onSetDefault. requestAccountList fetches accounts on a pool thread, writes a non-empty
 * list to the database and then tells the activity.
 */
package com.huawei.wallet.business.bankcardeuob.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.wallet.business.bankcardeuob.account.model.http.request.GetTppAccountListRequest;
import com.huawei.wallet.business.bankcardeuob.account.model.http.response.GetTppAccountListResponse;
import com.huawei.wallet.business.bankcardeuob.account.model.http.server.EUOBAccountServer;
import com.huawei.wallet.business.bankcardeuob.account.model.manager.EUOBAccountComparator;
import com.huawei.wallet.business.bankcardeuob.account.model.manager.EUOBBankAccountManager;
import com.huawei.wallet.business.bankcardeuob.account.util.EUOBAccountUtil;
import com.huawei.wallet.business.bankcardeuob.account.view.activity.EUOBAccountDetailActivity;
import com.huawei.wallet.business.bankcardeuob.api.EuobBiReportUtil;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.Collections;
import java.util.List;

public class EUOBAccountInfoPresenterImpl implements EUOBAccountInfoPresenter, SetCardDefaultCallback {
    public static final String TAG = "EUOBAccountDetailPresenter";

    public EUOBAccountDetailActivity activity;

    public Context context;

    public EuobDBAccountManager dbAccountManager;

    public EUOBAccountInfoPresenterImpl(EUOBAccountDetailActivity activity, Context context) {
        this.context = context;
        this.dbAccountManager = EuobDBAccountManager.getInstance();
        this.activity = activity;
    }

    /**
     * Promotes the first card returned by WalletCardInfoManagerUtil to default. The callback is
     * null, so the activity hears no result for this automatic change.
     */
    private void setDefaultCard() {
        LogC.m("EUOBAccountDetailPresenter", "setDefaultCard.", false);
        List<BaseCardInfo> mList = WalletCardInfoManagerUtil.getCardList(this.context);
        // With no cards left, no default is set.
        if (!mList.isEmpty()) {
            Router.getCardInfoManager(this.context).setCardDefault(mList.get(0).getReferenceId(), true, null, 2);
        }
    }

    @Override
    public void setDefaultAccount(String cardId) {
        LogC.m("EUOBAccountDetailPresenter", "setDefaultAccount.", false);
        CardInfoManagerApi mCardInfoManagerApi = Router.getCardInfoManager(this.context);
        if (mCardInfoManagerApi != null && !TextUtils.isEmpty(cardId)) {
            // Passing this as the callback routes the outcome through onSetDefault to the
            // activity.
            mCardInfoManagerApi.setCardDefault(cardId, true, this, 2);
        }
    }

    @Override
    public void checkPasswordOnUiThread() {
        // checkPassword calls the activity's dialog and fingerprint methods, so it is posted to
        // the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EUOBAccountInfoPresenterImpl.this.checkPassword();
            }
        });
    }

    @Override
    public List<EuobDBAccountInfo> getAccountList() {
        return this.dbAccountManager.getDBAccountList();
    }

    @Override
    public void removeAccount(String cardId, boolean isDefault) {
        // Result 0: account removed, 1: account still present.
        int i = 0;
        try {
            this.dbAccountManager.removeAccount(cardId);
            // The account is read back after removal; if it still exists, the result becomes 1 and
            // no new default is chosen.
            if (this.dbAccountManager.getAccount(cardId) == null) {
                // A replacement default is needed only when the removed account was the default.
                if (isDefault) {
                    List<EuobDBAccountInfo> tempList = getAccountList();
                    // With no accounts left, the default falls back to the first wallet card.
                    if (tempList.isEmpty()) {
                        setDefaultCard();
                    } else {
                        // EUOBAccountComparator decides which account is promoted. For example, if
                        // accounts A and B sort to [B, A], then B becomes the default.
                        Collections.sort(tempList, new EUOBAccountComparator());
                        // Uses the callback-less setter, so onSetDefault does not fire for this
                        // replacement.
                        setDefaultAccountById(tempList.get(0).getAccountId());
                    }
                }
            } else {
                i = 1;
            }
            // The result is reported right after the default change is requested, not after it
            // finishes.
            this.activity.onRemoveAccountResult(i);
        } catch (WalletDBException e) {
            LogC.e("EUOBAccountDetailPresenter", "remove account error.");
            this.activity.onRemoveAccountResult(1);
        }
    }

    @Override
    public EuobDBAccountInfo getAccountInfo(String bankAccountId) {
        return this.dbAccountManager.getAccount(bankAccountId);
    }

    /**
     * If a payment password is set for the account name, the activity verifies fingerprints for
     * the user id; otherwise it prompts the user to set a password.
     */
    public final void checkPassword() {
        LogC.m("EUOBAccountDetailPresenter", "checkPassword", false);
        String userId = AccountManager.getInstance().getUserId();
        if (WalletInfoManager.getInstance().isPayPassSet(NFCAccountManager.getAccountName2())) {
            this.activity.verifyAndUpdateFingers(userId);
        } else {
            this.activity.showPayPassSetDialog();
        }
    }

    /**
     * Runs on a ThreadPoolManager thread. The request carries the auth request id, the local IPv4
     * address and an empty psu value.
     */
    public void requestAccountList(final String authRequestId) {
        ThreadPoolManager.k().c(new Runnable() {
            @Override
            public void run() {
                GetTppAccountListRequest getTppAccountListRequest = new GetTppAccountListRequest();
                getTppAccountListRequest.setAuthRequestId(authRequestId);
                getTppAccountListRequest.setIp(SystemUtil.getLocalIpv4Address());
                getTppAccountListRequest.setPsu("");
                EUOBAccountServer eCBAccountServer = new EUOBAccountServer(EUOBAccountInfoPresenterImpl.this.context);
                GetTppAccountListResponse getTppAccountListResponse = eCBAccountServer.getTppAccountList(getTppAccountListRequest);
                // A null response or a non-zero return code is reported to BI as a failed
                // "get_account_list" with the response's error message, which is empty if missing.
                // The activity is not notified.
                if (getTppAccountListResponse == null || getTppAccountListResponse.getReturnCode() != 0) {
                    LogC.m("EUOBAccountDetailPresenter", "get account list exception", false);
                    String errorCode = EUOBAccountUtil.getErrorMessage(getTppAccountListResponse);
                    EuobBiReportUtil.reportBindResult(false, "get_account_list", errorCode);
                    return;
                }
                LogC.m("EUOBAccountDetailPresenter", "get account list success", false);
                // An empty list leaves the database unchanged and the activity unnotified.
                if (getTppAccountListResponse.getAccountList().size() > 0) {
                    EUOBBankAccountManager.getInstance().updateAccounts2DB(getTppAccountListResponse.getAccountList());
                    // onAccountsChanged runs after the database update, on the pool thread and not
                    // the UI thread.
                    if (EUOBAccountInfoPresenterImpl.this.activity != null) {
                        EUOBAccountInfoPresenterImpl.this.activity.onAccountsChanged();
                        return;
                    }
                    return;
                }
                LogC.m("EUOBAccountDetailPresenter", "account list size = 0", false);
            }
        });
    }

    /**
     * Works like setDefaultAccount but registers no callback, so the activity gets no result.
     */
    public final void setDefaultAccountById(String cardId) {
        CardInfoManagerApi mCardInfoManagerApi = Router.getCardInfoManager(this.context);
        if (mCardInfoManagerApi != null && !TextUtils.isEmpty(cardId)) {
            mCardInfoManagerApi.setCardDefault(cardId, true, null, 2);
        }
    }

    /**
     * Receives the set-default outcome from setDefaultAccount and passes the code to the activity
     * unchanged.
     */
    @Override
    public void onSetDefault(int retCode) {
        this.activity.onSetDefaultResult(retCode);
    }
}
