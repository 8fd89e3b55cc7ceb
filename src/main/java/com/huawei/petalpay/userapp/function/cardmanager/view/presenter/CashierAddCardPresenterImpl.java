/*
 * Runs a two-step card binding for a page whose view is a BindAndRegisterView. preBindCard records
 * the card number and its mask, then sends a pre-bind request on the thread pool and keeps the
 * returned preSignNo. bindCard then sends that preSignNo together with the user's verify code. On
 * success it stores the temporary token, reloads the bound-card list and shows the account whose
 * mask matches the one built in preBindCard. init must run first so that addCardView is set, and
 * preBindCard must come before bindCard because bindCard reads preSignNo.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.task.BindCardTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.PreBindWithPetalPayAtTask;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.BindAndRegisterView;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

/**
 * presenter of cashier add card page
 */
public class CashierAddCardPresenterImpl extends CommonAddCardPresenter {
    private static final String TAG = "CashierAddCardPresenterImpl";

    /**
     * Assigned only in init, by casting the base view. The response handlers return early when it
     * is null.
     */
    private BindAndRegisterView addCardView;

    /**
     * Null until a bind response succeeds. After that it holds the token that getTemporaryToken
     * returns.
     */
    private String temporaryToken;

    /**
     * Starts as an empty string, so getAccountNo returns "" rather than null before preBindCard
     * copies in the card element's number.
     */
    private String accountNo = "";

    /**
     * Built by maskCardNo in preBindCard. After a successful bind it is compared with each loaded
     * account's getAccountNoMask to find the account to show.
     */
    private String maskedAccountNo;

    /**
     * Each onAccountsLoaded call replaces the contents of this list with the loaded accounts.
     */
    private List<AccountDetail> accountDetails = new ArrayList<>();

    /**
     * Holds the last loaded account whose mask equalled maskedAccountNo. It is only set inside
     * onAccountsLoaded.
     */
    private AccountDetail selectedAccount;

    /**
     * Target of the pre-bind task's response lambda. It logs, then hands the response to
     * dealWithPreBindResponse.
     */
    private void onPreBindResult(PreBindCardResponse response) {
        LogPetalPay.info(TAG, "preBindCard onResult", false);
        dealWithPreBindResponse(response);
    }

    @Override
    public boolean isSupportsPreBind() {
        return true;
    }

    @Override
    public String getTemporaryToken() {
        return temporaryToken;
    }

    @Override
    public boolean isSupportsVerifyCode() {
        return true;
    }

    @Override
    public String getAccountNo() {
        return accountNo;
    }

    /**
     * This page does nothing after binding; the activity and the token arguments are ignored.
     */
    @Override
    public void afterBindCard(Activity currentActivity, String... temporaryToken) {
    }

    @Override
    public void init() {
        if (getView() != null) {
            addCardView = (BindAndRegisterView) getView();
        }
    }
    
    /**
     * Treats a null number as empty. Fewer than 13 characters gives "". Otherwise it keeps the
     * first six and the last four characters around "****"; for example, a 16-character number
     * keeps characters 0 to 5 and 12 to 15.
     */
    private String maskCardNo(String cardNo) {
        String cardNoMask = "";
        if (cardNo == null) {
            LogPetalPay.info(TAG, "card no is null.", false);
            cardNo = "";
        }
        int length = cardNo.length();
        LogPetalPay.info(TAG, "card length is " + length, false);
        // At 13 characters or more, the six leading and four trailing characters cannot overlap.
        // Below that the mask stays empty.
        if (length >= 13) {
            cardNoMask = SafeString.substring(cardNo, 0, 6) + "****"
                + SafeString.substring(cardNo, length - 4);
        }
        return cardNoMask;
    }

    /**
     * Fills the report map, records the number and its mask, then converts the element into a
     * request. The task reports back through two lambdas: one for the transaction-key response and
     * one for the pre-bind response.
     */
    @Override
    public void preBindCard(Context context, BindCardElement bindCardElement) {
        LogPetalPay.info(TAG, "preBindCard start.", false);
        // Clears any pre-sign number from an earlier attempt, so that only the value from this
        // request's response is later sent by bindCard.
        preSignNo = "";
        fillBankInfo(bindCardElement);
        accountNo = bindCardElement.getAccountNo();
        maskedAccountNo = maskCardNo(accountNo);
        PreBindCardRequest preBindWithPetalPayRequest = PetalPayCardUtil
            .toPreBindCardRequest(bindCardElement);
        // The request's channel comes from the view's getCardNumber. addCardView is read here
        // without a check, so init must already have run.
        preBindWithPetalPayRequest.setChannel(addCardView.getCardNumber());
        ThreadPoolManagerUtils.execute(TAG,
            "preBindCard", new PreBindWithPetalPayAtTask(
            context, preBindWithPetalPayRequest, genTransKeyResp -> dealWithGenTransKeyResp(genTransKeyResp),
                preBindResponse -> onPreBindResult(preBindResponse)));
    }

    /**
     * "000000" is the only code treated as success. A success that carries a non-empty preSignNo
     * just hides the loading state. A success with an empty preSignNo is shown to the user through
     * showBindResult, the same as a failure.
     */
    private void dealWithPreBindResponse(PreBindCardResponse response) {
        if (addCardView == null) {
            LogPetalPay.info(TAG, "dealWithPreBindResponse|addCardView is null.", false);
            return;
        }
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            BankCardOpsBiUtil.reportSignStartInput(response.getResultCode(), getBankInfoMap());
            LogPetalPay.info(TAG, "preBindCard success ", false);
            preSignNo = response.getPreSignNo();
            if (!TextUtils.isEmpty(preSignNo)) {
                addCardView.hideBindLoading();
            } else {
                addCardView.showBindResult(response.getResultCode(), response.getDisplayMsg());
                LogPetalPay.info(TAG, "preBindCard success, but preSignNo is null", false);
            }
        } else {
            // The failure report adds the result description that the success report leaves out.
            BankCardOpsBiUtil.reportSignStartInput(response.getResultCode(), response.getResultDesc(),
                getBankInfoMap());
            addCardView.showBindResult(response.getResultCode(), response.getDisplayMsg());
            LogPetalPay.info(TAG, "preBindCard failed. result code is " + response.getResultCode(), false);
        }
    }

    /**
     * Handles the transaction-key response from the pre-bind task. Whatever the code, it reports
     * it along with the display message and passes both to showBindResult.
     */
    private void dealWithGenTransKeyResp(GenTransKeyResp response) {
        if (addCardView == null) {
            LogPetalPay.info(TAG, "preBindCard|addCardView is null.", false);
            return;
        }
        LogPetalPay.info(TAG, "genTransKeyResp result code is " + response.getResultCode(), false);
        BankCardOpsBiUtil
            .reportSignStartInput(response.getResultCode(), response.getDisplayMsg(), getBankInfoMap());
        addCardView.showBindResult(response.getResultCode(), response.getDisplayMsg());
    }

    /**
     * Returns early when there is no context or no view. The bound card is identified by the
     * preSignNo stored from the pre-bind step, and the captcha argument is not read. The request
     * also fixes deleteIAPCard to false and takes channel and channelPage from the view.
     */
    @Override
    public void bindCard(String verifyCode, String captcha) {
        LogPetalPay.info(TAG, "bindCard start.", false);
        if (getContext() == null) {
            LogPetalPay.info(TAG, "bindCard|getContext is null.", false);
            return;
        }
        if (addCardView == null) {
            LogPetalPay.info(TAG, "bindCard|addCardView is null.", false);
            return;
        }
        // The start time is captured before the request is queued, so the reported duration
        // includes the wait in the pool. For example, a response 1200 ms later gives costTime
        // 1200.
        final long startTime = System.currentTimeMillis();
        BindCardRequest bindCardRequest = new BindCardRequest();
        bindCardRequest.setPreSignNo(preSignNo);
        bindCardRequest.setVerifyCode(verifyCode);
        bindCardRequest.setDeleteIAPCard(false);
        bindCardRequest.setChannel(addCardView.getCardNumber());
        bindCardRequest.setChannelPage(addCardView.getCardHolderName());
        ThreadPoolManagerUtils.execute(TAG, "bindCard",
            new BindCardTask(getContext(), bindCardRequest, new ResultCall<BindCardResponse>() {
                @Override
                public void onResult(BindCardResponse response) {
                    if (addCardView == null) {
                        LogPetalPay.info(TAG, "bindCard|addCardView is null.", false);
                        return;
                    }
                    long costTime = System.currentTimeMillis() - startTime;
                    if (TextUtils.equals(response.getResultCode(), "000000")) {
                        LogPetalPay.info(TAG, "bindCard success ", false);
                        BankCardOpsBiUtil
                            .reportSignStartInputDuration(response.getResultCode(), getBankInfoMap(), costTime);
                        // Reloads the bound cards through the application context so the newly
                        // bound account can be picked out. Each callback below handles one form of
                        // the result.
                        BankCardManager.getInstance().queryBindCards(
                            CashierAddCardPresenterImpl.this.getContext().getApplicationContext(),
                            new LoadBankCardCallback() {
                                @Override
                                public void onBindCardListLoaded(QueryBindCardListResponse queryBindCardListResponse) {
                                    LogPetalPay.info(TAG, "getBindCardList onFailed and "
                                        + "resultCode is :" + queryBindCardListResponse.getResultCode(), false);
                                    // On this path the view is given null instead of an account.
                                    addCardView.showAccountDetail(null);
                                }

                                @Override
                                public void onAccountsLoaded(List<AccountDetail> detailList) {
                                    accountDetails.clear();
                                    accountDetails.addAll(detailList);
                                    // Each loaded account whose mask equals maskedAccountNo is
                                    // passed to showAccountDetail. If several match, the view is
                                    // called once for each and selectedAccount ends as the last
                                    // one. If none match, the view is not called.
                                    for (AccountDetail accountDetail
                                        : accountDetails) {
                                        if (TextUtils.equals(maskedAccountNo,
                                            accountDetail.getAccountNoMask())) {
                                            selectedAccount = accountDetail;
                                            addCardView.showAccountDetail(
                                                selectedAccount);
                                        }
                                    }
                                }

                                @Override
                                public void onDisabledAccountsLoaded(List<AccountDetail> disabledAccountDetailList) {
                                    LogPetalPay.info(TAG, "getBindCardList onLocal", false);
                                }
                            });
                        // The token is kept for getTemporaryToken, and a broadcast then asks
                        // listeners to refresh the combined card list.
                        temporaryToken = response.getTemporaryToken();
                        PetalPayCardUtil
                            .sendRefreshCombinationCardBroadcast(addCardView
                            .getContext());
                    } else {
                        // Failure reports include costTime and go to showRegisterError rather than
                        // showBindResult.
                        LogPetalPay.info(TAG, "bindCard failed. result code is "
                            + response.getResultCode(), false);
                        BankCardOpsBiUtil
                            .reportSignStartInput(response.getResultCode(), response.getResultDesc(),
                                getBankInfoMap(), costTime);
                        addCardView
                            .showRegisterError(response.getResultCode(),
                                response.getDisplayMsg());
                    }
                }
            }));
    }
}
