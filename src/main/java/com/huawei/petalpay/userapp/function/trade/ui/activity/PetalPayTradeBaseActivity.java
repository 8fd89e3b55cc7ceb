package com.huawei.petalpay.userapp.function.trade.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.bean.PayAuth;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.trade.model.response.QueryOrderStatusResponse;
import com.huawei.petalpay.userapp.function.trade.presenter.impl.CheckCertPresenter;
import com.huawei.petalpay.userapp.function.trade.presenter.impl.QueryAccountBalancePresenter;
import com.huawei.petalpay.userapp.function.trade.presenter.impl.QueryOrderStatusPresenter;
import com.huawei.petalpay.userapp.function.trade.ui.inter.AccountBalanceIView;
import com.huawei.petalpay.userapp.function.trade.ui.inter.CheckCertIView;
import com.huawei.petalpay.userapp.function.trade.ui.inter.OrderStatusIView;
import com.huawei.petalpay.userapp.function.trade.util.TradeUtil;
import com.huawei.petalpay.userapp.function.trade.util.WithdrawUtil;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.security.util.PassCusViewManager;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Common flow of the recharge and withdraw pages: card list, certificate check, order creation,
 * pay password verification and order status polling.
 */
public abstract class PetalPayTradeBaseActivity extends BaseUserAppActivity
    implements OrderStatusIView, AccountBalanceIView, CheckCertIView {
    private static final int REQUEST_ADD_CARD = 101;

    private static final int RESULT_ADD_CARD_SUCCESS = 10000;

    private static final int REQUEST_UPLOAD_ID_CARD = 550;

    private static final String VERIFY_MESSAGE_FLAG = "PETALPAY_TRADE_VERIFY";

    protected List<AccountDetail> accountList = new ArrayList<>();

    protected AccountDetail selectedAccount;

    protected String orderNo;

    protected PetalBankCard bankCard;

    protected long startTime;

    protected QueryOrderStatusPresenter queryOrderPresenter;

    protected QueryAccountBalancePresenter queryAccountBalancePresenter;

    private CheckCertPresenter checkCertPresenter;

    private boolean tradeVerifying;

    /**
     * Opens add-card for a debit card; the page answers request 101 with result 10000 on success.
     */
    public static void startAddCard(String tradeType, Activity activity) {
        startAddCard(tradeType, activity, false);
    }

    public static void startAddCard(String tradeType, Activity activity, boolean isMerge) {
        LogPetalPay.info("PetalPayTradeBaseActivity", "startAddCard " + tradeType + " merge " + isMerge, false);
        if (isMerge) {
            JumpPageCommonUtil.jumpToMergeAddCard(activity, tradeType, REQUEST_ADD_CARD);
        } else {
            JumpPageCommonUtil.jumpToAddCard(activity, REQUEST_ADD_CARD, "DE");
        }
    }

    /**
     * Signs a card that is listed but not yet bound for payment.
     */
    public static void startBindCard(AccountDetail account, String tradeType, Activity activity) {
        LogPetalPay.info("PetalPayTradeBaseActivity", "startBindCard " + tradeType, false);
        Intent intent = new Intent();
        if (account != null) {
            intent.putExtra("bankCode", account.getBankCode());
            intent.putExtra("add_cardType", account.getAccountType());
        }
        JumpPageCommonUtil.jumpToAddCard(activity, REQUEST_ADD_CARD, intent);
    }

    /**
     * business type of the page, "recharge" or "withdraw"
     */
    public abstract String getType();

    public abstract void refreshCards(boolean isQuery);

    public abstract void confirmWithAuth(PayAuth payAuth);

    public abstract View getCustomView();

    public abstract void onOrderFailed();

    public abstract void onTransactionSuccess();

    @Override
    public void addPresenters() {
        super.addPresenters();
        queryOrderPresenter = new QueryOrderStatusPresenter();
        queryAccountBalancePresenter = new QueryAccountBalancePresenter();
        checkCertPresenter = new CheckCertPresenter();
        addToPresenters(queryOrderPresenter);
        addToPresenters(queryAccountBalancePresenter);
        addToPresenters(checkCertPresenter);
    }

    /**
     * Creates the order with the selected card; pages override this or submitWithCard.
     */
    public void createOrder(String payType, String cardTag) {
        LogPetalPay.info(getPrefixTag(), "createOrder not handled", false);
    }

    public void submitWithCard(String payType, String cardTag) {
        createOrder(payType, cardTag);
    }

    public void showSelectedCard(AccountDetail card) {
        LogPetalPay.info(getPrefixTag(), "showSelectedCard", false);
    }

    public void onCardSelected(AccountDetail card) {
        showSelectedCard(card);
    }

    /**
     * Keeps the loaded cards, picks the card used last time (else the first) and shows it.
     */
    public void onBankCardsLoaded(List<AccountDetail> accounts, boolean isLoading) {
        runOnUiThread(() -> {
            if (isLoading) {
                cancelProgress();
            }
            accountList.clear();
            if (accounts != null) {
                accountList.addAll(accounts);
            }
            selectDefaultCard(accountList);
            onCardSelected(selectedAccount);
        });
    }

    /**
     * Selects the card saved as last trade card, or the first one when none matches.
     */
    public void selectDefaultCard(List<AccountDetail> cards) {
        if (cards == null || cards.isEmpty()) {
            selectedAccount = null;
            return;
        }
        String lastCard = TradeUtil.getLastTradeCard(mContext);
        for (AccountDetail card : cards) {
            if (!TextUtils.isEmpty(lastCard) && TextUtils.equals(lastCard, card.getAccountNoHash())) {
                selectedAccount = card;
                return;
            }
        }
        selectedAccount = cards.get(0);
    }

    public List<AccountDetail> filterSupportCards(List<AccountDetail> cards) {
        List<AccountDetail> result = new ArrayList<>();
        for (AccountDetail card : cards) {
            if (isCardSupported(card)) {
                result.add(card);
            }
        }
        return result;
    }

    public boolean isCardSupported(AccountDetail card) {
        return card != null && card.isSupport();
    }

    public List<AccountDetail> getSuspendCards(List<AccountDetail> cards) {
        List<AccountDetail> result = new ArrayList<>();
        for (AccountDetail card : cards) {
            if (card != null && card.isSuspend()) {
                result.add(card);
            }
        }
        return result;
    }

    public List<AccountDetail> getUnionPayCards(List<AccountDetail> cards) {
        List<AccountDetail> result = new ArrayList<>();
        for (AccountDetail card : cards) {
            if (WithdrawUtil.isUnionPayDebitCard(card)) {
                result.add(card);
            }
        }
        return result;
    }

    /**
     * Checks whether a CFCA certificate is needed for the amount; the order is created afterwards in
     * showCertCheckResult.
     *
     * @param amount amount in fen
     * @param transType 1 recharge, 2 withdraw
     */
    public void checkAndPrepareUpload(int amount, int transType) {
        if (selectedAccount == null) {
            LogPetalPay.warn(getPrefixTag(), "checkAndPrepareUpload no card selected", false);
            cancelProgress();
            return;
        }
        checkCertPresenter.checkCert(String.valueOf(transType), amount);
    }

    @Override
    public void showCertCheckResult() {
        AccountDetail card = selectedAccount;
        if (card == null) {
            runOnUiThread(this::cancelProgress);
            return;
        }
        submitWithCard(card.getAccountNoHash(), card.getCardTag());
    }

    public boolean checkNetworkConnected() {
        if (NetworkUtil.isNetworkConnected(mContext)) {
            return true;
        }
        showSecureToast(R.string.petalpay_network_fail);
        return false;
    }

    /**
     * Errors of the identity certificate need a new id card upload; the upload page is opened.
     */
    public boolean isNeedUpload(String errorCode) {
        if (TextUtils.equals(ServerResultCode.CERTIFICATE_TIME_EXPIRED_CODE, errorCode)
            || TextUtils.equals(ServerResultCode.CERTIFICATE_INTEGRITY_ERROR_CODE, errorCode)
            || TextUtils.equals(ServerResultCode.CERTIFICATE_CHECK_ERROR_CODE, errorCode)) {
            JumpPageCommonUtil.jumpToUploadIdCard(this, REQUEST_UPLOAD_ID_CARD);
            return true;
        }
        return false;
    }

    /**
     * Errors that need the user to log in again; true when handled.
     */
    public boolean handleCommonError(String errorCode) {
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, errorCode);
    }

    public LinkedHashMap<String, String> buildAccountParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("businessType", getType());
        if (selectedAccount != null) {
            params.put("bankCode", selectedAccount.getBankCode());
            params.put("cardType", selectedAccount.getAccountType());
        }
        return params;
    }

    /**
     * Opens the pay password page; the page shows getCustomView above the password input.
     */
    public void showVerifyPage(boolean showCancel) {
        tradeVerifying = true;
        PassCusViewManager.getInstance(mContext).setCustomView(getCustomView());
        showVerifyActivity(showCancel, true, getType(), "", VERIFY_MESSAGE_FLAG);
    }

    /**
     * @param dismiss true closes the password page, false asks for the password again
     */
    public void dismissVerifyPage(boolean dismiss) {
        if (dismiss) {
            tradeVerifying = false;
            PassCusViewManager.getInstance(mContext).setCustomView(null);
            cancelVerify();
        } else {
            collectPassAgain();
        }
    }

    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent event) {
        if (!tradeVerifying) {
            super.collectOrVerifySuccess(event);
            return;
        }
        runOnUiThread(() -> {
            showProgress(getString(R.string.petalpay_bill_details_loading));
            startTime = System.currentTimeMillis();
            PayAuth payAuth = new PayAuth();
            payAuth.setAuthType("payment_pwd_verify");
            payAuth.setAuthInfo(event.getContent());
            confirmWithAuth(payAuth);
        });
    }

    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent verifyEvent) {
        if (tradeVerifying) {
            tradeVerifying = false;
            runOnUiThread(this::cancelProgress);
        }
        super.cancelCollectOrVerify(verifyEvent);
    }

    public void clearOrder() {
        orderNo = null;
        resetOrderState();
    }

    public void onTransactionFailed() {
        clearOrder();
    }

    public void resetOrderState() {
        bankCard = null;
        startTime = 0L;
        cancelProgress();
    }

    @Override
    public void showOrderStatus(String environment, QueryOrderStatusResponse response) {
        LogPetalPay.info(getPrefixTag(), "order status " + environment + ", cost "
            + (System.currentTimeMillis() - startTime), false);
        runOnUiThread(() -> {
            cancelProgress();
            if (TextUtils.equals("RCHG_SUCCESS", environment) || TextUtils.equals("WDRL_SUCCESS", environment)) {
                onTransactionSuccess();
                finish();
            } else {
                onTransactionFailed();
                onOrderFailed();
            }
        });
    }

    @Override
    public void showNoOrderStatus() {
        runOnUiThread(() -> {
            cancelProgress();
            onOrderFailed();
        });
    }

    @Override
    public void showBalance(QueryBalanceResponse queryBalanceResponse) {
        LogPetalPay.info(getPrefixTag(), "query balance failed", false);
    }

    @Override
    public void showBalanceError(String balance) {
        LogPetalPay.info(getPrefixTag(), "query balance success", false);
    }

    /**
     * Risk control asks for more verification: the OTP check runs before the order is confirmed
     * again.
     */
    public void showCardList(List<String> verificationItems) {
        LogPetalPay.info(getPrefixTag(), "risk verification " + verificationItems, false);
        runOnUiThread(() -> {
            cancelProgress();
            dismissVerifyPage(true);
            startVerify(true, null);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_CARD && resultCode == RESULT_ADD_CARD_SUCCESS) {
            String tempToken = new SafeIntent(data).getStringExtra("bind_card_temp_token");
            if (!TextUtils.isEmpty(tempToken)) {
                bankCard = new PetalBankCard();
                bankCard.setTempToken(tempToken);
            }
            refreshCards(true);
        }
    }
}
