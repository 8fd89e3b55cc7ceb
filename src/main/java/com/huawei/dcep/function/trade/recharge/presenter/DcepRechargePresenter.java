/*
 * Recharges the hard wallet in two steps under one transaction number. First an exchange-out
 * request moves the amount into the soft wallet using the chosen bank card; then a digital
 * currency get request moves it from the soft wallet into the hard wallet. Each stage is stored
 * and uploaded through updateRecord around the wallet call, and error codes are mapped to view
 * messages. A separate sync path reads the hard wallet balance and derives the allowed recharge
 * limit, which overRechargeLimit and getLimit read from other threads.
 */
package com.huawei.dcep.function.trade.recharge.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.huawei.dcep.R;
import com.huawei.dcep.base.util.bill.BillIdUtils;
import com.huawei.dcep.base.util.money.DcepMoneyUtil;
import com.huawei.dcep.base.util.notification.DcepNotificationUtil;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.ErrorCodeUtils;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.dcep.function.trade.recharge.model.response.DigitalCurrencyResult;
import com.huawei.dcep.function.trade.recharge.model.response.ExchangeResult;
import com.huawei.dcep.function.trade.recharge.model.response.HardWalletInfoResponse;
import com.huawei.dcep.function.trade.recharge.model.reuqest.DigitalCurrencyGetRequest;
import com.huawei.dcep.function.trade.recharge.model.reuqest.ExchangeOutRequest;
import com.huawei.dcep.function.trade.recharge.view.DcepRechargeViewInterface;
import com.huawei.dcep.function.trade.recharge.view.FormatUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.Locale;

import unnamed.QueryLimitTask;

public class DcepRechargePresenter extends DcepExchangePresenter {
    /**
     * Preference keys for the count of wrong passwords since the last successful soft step and for
     * the time of the latest wrong password. They are public, so other classes can read the same
     * entries.
     */
    public static final String DCEP_RECHARGE_PASSWORD_WRONG_TIMES =
            "dcep_recharge_password_wrong_times";
    public static final String DCEP_RECHARGE_PASSWORD_WRONG_LAST_TIME =
            "dcep_recharge_password_wrong_last_time";
    private static final String TAG

            = "tag-"
            + DcepRechargePresenter.class.getSimpleName();
    /**
     * Both limits use the same unit as the parsed hard wallet balance. The hard wallet may hold at
     * most HARD_WALLET_LIMIT, and one recharge may add at most RECHARGE_LIMIT.
     */
    private static final int HARD_WALLET_LIMIT = 100000;
    private static final int RECHARGE_LIMIT = 50000;
    private static final String PASSWORD_ERROR_CODE = "1007APP1014";
    /**
     * Written by queryLimit on a pool thread and read by overRechargeLimit and getLimit on other
     * threads; volatile makes that write visible to them. It stays 0 until the first sync
     * completes, so before then every positive amount is over the limit.
     */
    private volatile int limit;

    /**
     * Same object as the base class callback, kept with its recharge-specific type for
     * rechargeSuccess, rechargeFail, showLimit and showWalletUnused.
     */
    private DcepRechargeViewInterface callback;

    /**
     * DcepRechargePresenter
     *
     * @param context context
     * @param dcepRechargeViewInterface dcepRechargeViewInterface
     */
    public DcepRechargePresenter(Context context,
            DcepRechargeViewInterface dcepRechargeViewInterface) {
        super(dcepRechargeViewInterface, context);
        callback = dcepRechargeViewInterface;
    }

    private void handlePasswordError(ExchangeResult result) {
        // Only the exact code PASSWORD_ERROR_CODE counts: it increments the stored wrong count and
        // records the current time. Other error codes leave both values untouched.
        if (PASSWORD_ERROR_CODE.equals(result.getErrorCode())) {
            int wrongTimes
                    = DcepSpUtil.getInstance(context).getInt(DCEP_RECHARGE_PASSWORD_WRONG_TIMES, 0);
            DcepSpUtil.getInstance(context).putInt(DCEP_RECHARGE_PASSWORD_WRONG_TIMES,
                    wrongTimes + 1);

            DcepSpUtil.getInstance(context).putLong(DCEP_RECHARGE_PASSWORD_WRONG_LAST_TIME,
                    System.currentTimeMillis());
        }
    }

    @Override
    protected void doExchange(String amount, String password) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            handleNetworkError();
            return;
        }

        // One bill code serves both stages, so the soft and hard steps of one recharge share a
        // transaction number.
        String transactionNo = BillIdUtils.getBillCode();

        // The hard wallet step runs only when the soft step returns true. A RechangeException from
        // the soft step propagates to exchangeInBackground.
        if (!softRecharge(amount, password, transactionNo)) {
            return;
        }

        hardRecharge(amount, password, transactionNo);
    }

    private boolean softRecharge(String amount, String password, String transactionNo) {
        // ctx is filled first because createSoftWalletExchangeOutRequest reads amount, password
        // and transaction number from it.
        ctx.setAmount(amount);
        ctx.setParentWalletPassword(password);
        ctx.setTransactionNo(transactionNo);

        Gson gson = new Gson();
        // 硬钱包充值实现流程：扣款绑定银行卡到soft钱包 -> 从soft充值到hard钱包

        ExchangeOutRequest exchangeOutRequest = createSoftWalletExchangeOutRequest();

        // The request is built and signed before stage 004 is recorded, so a missing chosen card
        // throws before anything is stored.
        ExchangeOutRequest outRequest = server.signRequest(exchangeOutRequest);

        updateRecord("0002", "004",
                transactionNo, amount);

        ExchangeResult result =
                wallet.getResponse(gson.toJson(outRequest), ExchangeResult.class).getValue();
        // Any non-zero status is a failure. An error code ending in 0025 only shows the
        // wallet-unused view and returns false, skipping the password counter, the record reset
        // and handleFail. Other codes go through handlePasswordError, reset the stored record and
        // report via handleFail with the formatted message.
        if (result.getStatus() != 0) {
            LogC.e(TAG, String.format(Locale.ROOT,
                    "soft_wallet: error code = %s; error message = %s",
                    result.getErrorCode(), result.getErrorMsg()));

            if (result.getErrorCode().endsWith("0025")) {
                callback.showWalletUnused();
                return false;
            }

            handlePasswordError(result);

            String errorMessage = context.getString(R.string.dcep_soft_wallet_exchange_error_msg_format);

            updateRecord("", "", "", "");

            handleFail(result.getErrorCode(),
                    String.format(Locale.ROOT, errorMessage, result.getErrorMsg()));
            return false;
        }

        LogC.i(TAG, "ExchangeOut by soft wallet.");
        updateRecord("0002", "005",
                transactionNo, amount);

        // Success resets the wrong-password count to 0 but leaves the last-failure time unchanged.
        DcepSpUtil.getInstance(context).putInt(DCEP_RECHARGE_PASSWORD_WRONG_TIMES, 0);
        return true;
    }

    /**
     * Being public, it can also be called without softRecharge. It refills ctx with the same
     * values because createHardWalletDigitalCurrencyGetRequest reads them from there.
     */
    public void hardRecharge(String amount, String password, String transactionNo) {
        ctx.setAmount(amount);
        ctx.setParentWalletPassword(password);
        ctx.setTransactionNo(transactionNo);
        Gson gson = new Gson();
        // 充值到硬钱包
        DigitalCurrencyGetRequest digitalCurrencyGetRequest =
                createHardWalletDigitalCurrencyGetRequest();

        DigitalCurrencyGetRequest getRequest = server.signRequest(digitalCurrencyGetRequest);

        // Stage 006 is stored before the wallet call; only the success path below clears it.
        updateRecord("0002", "006", transactionNo,
                amount);

        DigitalCurrencyResult result =
                wallet.getResponse(gson.toJson(getRequest), DigitalCurrencyResult.class).getValue();
        if (result.getStatus() != 0) {
            LogC.e(TAG, String.format(Locale.ROOT,
                    "hard_wallet: error code = %s; error message = %s",
                    result.getErrorCode(), result.getErrorMsg()));

            // Same 0025 handling as the soft step. Other failures report through handleFail with
            // the hard wallet message format and skip processAmount.
            if (result.getErrorCode().endsWith("0025")) {
                callback.showWalletUnused();
                return;
            }
            String errorMessage = context.getString(R.string.dcep_hard_wallet_error_msg_format);
            handleFail(result.getErrorCode(),
                    String.format(Locale.ROOT, errorMessage, result.getErrorMsg()));
            return;
        }

        LogC.i(TAG, "ExchangeOut by hard wallet.");

        updateRecord("", "", "", "");

        // The amount shown is taken from the signed request, not from the wallet's reply. When it
        // starts with CNY the three characters are dropped, so "CNY12.00" reaches handleSuccess as
        // "12.00"; otherwise it passes through unchanged.
        String digitalCurrency = getRequest.getAmount();

        // processAmount only queues a task, so handleSuccess can run before that task finishes.
        processAmount();

        if (digitalCurrency.startsWith("CNY")) {
            handleSuccess(digitalCurrency.substring(3));
        } else {
            handleSuccess(digitalCurrency);
        }
    }

    private ExchangeOutRequest createSoftWalletExchangeOutRequest() {
        // With no card from a successful account query or from setChosenCard, the recharge stops
        // here with a RechangeException.
        if (null == chosenCard) {
            throw new RechangeException("no chosen card");
        }

        // The soft wallet is the exchange-out source: its id is ctx's parent wallet id, and the
        // card number, bank code and owner name come from the chosen card.
        ExchangeOutRequest request = ExchangeOutRequest.createOutRequest();
        request.setUserId(ctx.getUserId());
        request.setBankCardNo(chosenCard.getCardNo());
        request.setWalletId(ctx.getParentWalletId());
        request.setAmount(ctx.getAmount());
        request.setWalletPassword(ctx.getParentWalletPassword());
        request.setTransactionNo(ctx.getTransactionNo());
        request.setBankCardCd(chosenCard.getBankCode());
        request.setBankCardOwnerName(chosenCard.getOwnerName());
        request.setWidTk(ctx.getWidTk());
        return request;
    }

    private DigitalCurrencyGetRequest createHardWalletDigitalCurrencyGetRequest() {
        // parentWalletId is the soft wallet and walletId is the hard wallet, both from preferences
        // via ctx; passwordFree is always "0" here.
        DigitalCurrencyGetRequest request = DigitalCurrencyGetRequest.createGetRequest();
        request.setUserId(ctx.getUserId());
        request.setAmount(ctx.getAmount());
        request.setParentWalletId(ctx.getParentWalletId());
        request.setWalletId(ctx.getWalletId());
        request.setParentWalletPassword(ctx.getParentWalletPassword());
        request.setPasswordFree("0");
        request.setTransactionNo(ctx.getTransactionNo());
        return request;
    }

    @Override
    protected void handleNetworkError() {
        // A network failure reports both the generic network error and a recharge failure with the
        // fixed code HDM0006, mapped through ErrorCodeUtils.
        callback.notifyNetworkError();
        callback.rechargeFail("HDM0006", ErrorCodeUtils.getErrorString("HDM0006",
                context.getString(R.string.dcep_recharge_errormsg_default)));
    }

    @Override
    protected void handleSuccess(String hardBalance) {
        // hardBalance receives the recharged amount from hardRecharge; it is formatted with
        // DcepMoneyUtil.formatCash and appended to the notification text.
        callback.rechargeSuccess();
        DcepNotificationUtil.notificate(context,
                context.getString(R.string.dcep_recharge_suc_notificate_title),
                context.getString(R.string.dcep_recharge_success_with_amount)
                        + DcepMoneyUtil.formatCash(hardBalance));
    }

    @Override
    protected void handleFail(String code, String msg) {
        // msg is only logged. The view receives the text ErrorCodeUtils maps from code, with the
        // default recharge error string as the fallback.
        LogC.i(TAG, msg);
        callback.rechargeFail(code, ErrorCodeUtils.getErrorString(code,
                context.getString(R.string.dcep_recharge_errormsg_default)));
    }

    public boolean overRechargeLimit(int amount) {
        // Strict comparison, so an amount equal to limit is allowed: with limit 30000, 30000
        // passes and 30001 is over.
        return amount > limit;
    }

    @Override
    public void sync() {
        // Without a connection the limit is not recomputed and keeps its previous value.
        if (!NetworkUtil.isNetworkConnected(context)) {
            callback.notifyNetworkError();
            return;
        }

        LogC.i(TAG, "recharge sync start");
        ThreadPoolManager.getInstance().execute(new QueryLimitTask(this));
    }

    @SuppressLint("DefaultLocale")
    private void queryLimit() {
        HardWalletInfoResponse response = getHardWalletInfo();
        int hardBalanceFen;
        // A failed wallet info query is treated as a zero balance, which yields the largest
        // possible limit.
        if (response.getStatus() != 0) {
            LogC.e(TAG, String.format(Locale.ROOT, "get_hard_wallet_info: error code = %s; error message = %s",
                    response.getErrorCode(), response.getErrorMsg()));
            hardBalanceFen = 0;
        } else {
            hardBalanceFen = FormatUtil.parseAmount(response.getWalletBal());
        }

        // The limit is what still fits under the hard wallet cap, capped again per recharge. A
        // balance of 70000 gives min(30000, 50000) = 30000, and 20000 gives min(80000, 50000) =
        // 50000. A balance of 120000 gives -20000, which is clamped to 0 and shown as the
        // balance-limit message instead of an amount.
        limit = Math.min(HARD_WALLET_LIMIT - hardBalanceFen, RECHARGE_LIMIT);
        if (limit <= 0) {
            limit = 0;
            callback.showLimit(context.getString(R.string.dcep_balance_limit));
        } else {
            callback.showLimit(DcepMoneyUtil.cashFenInt2YuanString(limit));
        }
        LogC.i(TAG, String.format(Locale.ROOT, "limit is %d", limit));
    }

    /**
     * @return get limit
     */
    public String getLimit() {
        // Uses the same conversion as showLimit for a positive limit; a 0 limit is returned as its
        // converted string rather than as the balance-limit message.
        return DcepMoneyUtil.cashFenInt2YuanString(limit);
    }

    /**
     * Static entry that runs the private queryLimit synchronously on the caller's thread for code
     * outside this class.
     */
    public static void runQueryLimit(DcepRechargePresenter presenter) {
        presenter.queryLimit();
    }
}
