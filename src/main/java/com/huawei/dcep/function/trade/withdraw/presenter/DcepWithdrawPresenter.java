/*
 * Withdraws money in two legs that share one transaction number: the amount is first deducted from
 * the hard wallet, and only if that succeeds is it credited to the soft wallet. Each leg stores
 * the amount, password and transaction number in the inherited ctx, builds a request from ctx,
 * signs it through server, sends it as JSON through wallet, and writes an operation record before
 * and after the call. Results and errors are reported through the view callback. A separate query
 * sets the withdrawable limit from the hard wallet balance minus the local red packet total, and
 * overWithdrawLimit checks amounts against it.
 */
package com.huawei.dcep.function.trade.withdraw.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.huawei.dcep.R;
import com.huawei.dcep.base.util.bill.BillIdUtils;
import com.huawei.dcep.base.util.money.DcepMoneyUtil;
import com.huawei.dcep.base.util.notification.DcepNotificationUtil;
import com.huawei.dcep.base.util.ui.ErrorCodeUtils;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.dcep.function.trade.recharge.model.response.DigitalCurrencyResult;
import com.huawei.dcep.function.trade.recharge.model.response.ExchangeResult;
import com.huawei.dcep.function.trade.recharge.model.response.HardWalletInfoResponse;
import com.huawei.dcep.function.trade.recharge.model.reuqest.DigitalCurrencyReturnRequest;
import com.huawei.dcep.function.trade.recharge.model.reuqest.ExchangeInRequest;
import com.huawei.dcep.function.trade.recharge.presenter.DcepExchangePresenter;
import com.huawei.dcep.function.trade.recharge.view.FormatUtil;
import com.huawei.dcep.function.trade.redpacket.util.RedpacketUtil;
import com.huawei.dcep.function.trade.withdraw.view.DcepWithdrawViewInterface;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.Locale;

import unnamed.SyncTask;

public class DcepWithdrawPresenter extends DcepExchangePresenter {
    private static final String TAG = "tag-" + DcepWithdrawPresenter.class.getSimpleName();

    private DcepWithdrawViewInterface callback;

    /**
     * Withdrawable limit, in the unit that cashFenInt2YuanString converts from. It is volatile
     * because queryHardWalletBalance writes it and overWithdrawLimit reads it, possibly from
     * different threads. It stays 0 until the first successful balance query, so until then every
     * positive amount counts as over the limit.
     */
    private volatile int limit = 0;

    public DcepWithdrawPresenter(final Context context, final DcepWithdrawViewInterface dcepWithdrawViewInterface) {
        super(dcepWithdrawViewInterface, context);
        // The same view is kept here for the withdraw-specific callbacks, because the superclass
        // receives it only as its own view type.
        this.callback = dcepWithdrawViewInterface;
    }

    public void withdraw(final String amount, final String parentWalletPassword) {
        exchange(amount, parentWalletPassword);
    }

    @Override
    public void doExchange(final String amount, final String parentWalletPassword) {
        // The network is checked before a bill code is generated, so no transaction number is
        // spent while offline.
        if (!NetworkUtil.isNetworkConnected(context)) {
            handleNetworkError();
            return;
        }

        String transactionNo = BillIdUtils.getBillCode();
        // One transaction number ties the hard deduction and the soft credit together, and the
        // credit runs only when the deduction returns true.
        if (hardWithDraw(amount, parentWalletPassword, transactionNo)) {
            softWithDraw(amount, parentWalletPassword, transactionNo);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public boolean hardWithDraw(final String amount, final String parentWalletPassword, final String transactionNo) {
        // 硬钱包回收DCEP
        ctx.setAmount(amount);
        ctx.setParentWalletPassword(parentWalletPassword);
        ctx.setTransactionNo(transactionNo);
        Gson gson = new Gson();
        // The request builder reads the values just stored on ctx, so they must be set before it
        // is called.
        DigitalCurrencyReturnRequest returnRequest = createHardWalletDigitalCurrencyReturnRequest();
        returnRequest = server.signRequest(returnRequest);

        // 新增操作记录
        updateRecord("0003", "001", transactionNo, amount);

        DigitalCurrencyResult digitalCurrencyResult = wallet.getResponse(
                gson.toJson(returnRequest), DigitalCurrencyResult.class).getValue();
        // A non-zero status means the deduction failed, and the method returns false so that
        // doExchange skips the soft credit.
        if (digitalCurrencyResult.getStatus() != 0) { // 硬钱包减币失败
            LogC.e(TAG, String.format(Locale.ROOT, "hard_wallet: error code = %s; error message = %s",
                    digitalCurrencyResult.getErrorCode(), digitalCurrencyResult.getErrorMsg()));
            // Codes ending in "0025" show the wallet-unused view instead of going through
            // handleFail.
            if (digitalCurrencyResult.getErrorCode().endsWith("0025")) {
                callback.showWalletUnused();
                return false;
            }

            String errorFormat = context.getString(R.string.dcep_hard_wallet_withdraw_error_format);
            // For codes ending in "TSM1014", the operation record is also updated with empty
            // values before the failure is reported.
            if (digitalCurrencyResult.getErrorCode().endsWith("TSM1014")) {
                updateRecord("", "", "", "");
            }
            // The formatted server message is only logged by handleFail. The text the user sees is
            // looked up by error code, with the default withdraw message as a fallback.
            handleFail(digitalCurrencyResult.getErrorCode(),
                    String.format(Locale.ROOT, errorFormat, digitalCurrencyResult.getErrorMsg()));
            return false;
        }
        LogC.i(TAG, "ExchangeOut by hard wallet.");

        // 更新操作状态
        updateRecord("0003", "002", transactionNo, amount);
        return true;
    }

    @SuppressLint("StringFormatInvalid")
    public void softWithDraw(final String amount, final String parentWalletPassword, final String transactionNo) {
        // 软钱包收款ECNY
        ctx.setAmount(amount);
        ctx.setParentWalletPassword(parentWalletPassword);
        ctx.setTransactionNo(transactionNo);
        Gson gson = new Gson();
        ExchangeInRequest inRequest = createSoftWalletExchangeInRequest();
        // If no card is chosen, createSoftWalletExchangeInRequest throws RechangeException before
        // anything is recorded or sent. By then the hard deduction has already succeeded.
        inRequest = server.signRequest(inRequest);

        // 新增操作记录
        updateRecord("0003", "003", transactionNo, amount);

        ExchangeResult exchangeResult = wallet.getResponse(gson.toJson(inRequest),
                ExchangeResult.class).getValue();
        // On failure the method just returns. The hard deduction made in hardWithDraw is not
        // reversed here.
        if (exchangeResult.getStatus() != 0) { // 软钱包增币失败
            LogC.e(TAG, String.format(Locale.ROOT, "soft_wallet: error code = %s; error message = %s",
                    exchangeResult.getErrorCode(), exchangeResult.getErrorMsg()));
            if (exchangeResult.getErrorCode().endsWith("0025")) {
                callback.showWalletUnused();
                return;
            }

            String errorFormat = context.getString(R.string.dcep_soft_wallet_withdraw_error_format);
            handleFail(exchangeResult.getErrorCode(),
                    String.format(Locale.ROOT, errorFormat, exchangeResult.getErrorMsg()));
            return;
        }
        LogC.i(TAG, "ExchangeOut by soft wallet.");

        // 更新操作状态
        updateRecord("", "", "", "");

        // The credited amount is read from the result before processAmount runs, then passed to
        // handleSuccess.
        String tradeAmount = exchangeResult.getTxAmount();

        // 流水
        processAmount();

        // A "CNY" prefix is stripped, so "CNY100" becomes "100" before formatCash gets it.
        if (tradeAmount.startsWith("CNY")) {
            tradeAmount = tradeAmount.substring("CNY".length());
        }
        handleSuccess(tradeAmount);
    }

    private DigitalCurrencyReturnRequest createHardWalletDigitalCurrencyReturnRequest() {
        DigitalCurrencyReturnRequest request = DigitalCurrencyReturnRequest.createReturnRequest();
        request.setUserId(ctx.getUserId());
        request.setAmount(ctx.getAmount());
        request.setParentWalletId(ctx.getParentWalletId());
        request.setParentWalletPassword(ctx.getParentWalletPassword());
        request.setWalletId(ctx.getWalletId());
        request.setPasswordFree("0");
        request.setTransactionNo(ctx.getTransactionNo());
        return request;
    }

    private ExchangeInRequest createSoftWalletExchangeInRequest() {
        // The card's number, bank code and owner name go into the request, so a card must be
        // chosen before a withdrawal.
        if (chosenCard == null) {
            throw new RechangeException("no chosen card");
        }
        ExchangeInRequest request = ExchangeInRequest.createInRequest();
        request.setUserId(ctx.getUserId());
        request.setBankCardNo(chosenCard.getCardNo());
        // The soft wallet request uses the parent wallet id and password from ctx as its wallet id
        // and wallet password.
        request.setWalletId(ctx.getParentWalletId());
        request.setAmount(ctx.getAmount());
        request.setWalletPassword(ctx.getParentWalletPassword());
        request.setTransactionNo(ctx.getTransactionNo());
        request.setBankCardCd(chosenCard.getBankCode());
        request.setBankCardOwnerName(chosenCard.getOwnerName());
        request.setWidTk(ctx.getWidTk());
        return request;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void handleNetworkError() {
        callback.notifyNetworkError();
        // Network failures are always reported with the fixed code "HDM0006", and its mapped text
        // falls back to the default withdraw message.
        callback.withdrawFail("HDM0006",
            ErrorCodeUtils.getErrorString("HDM0006",
                context.getString(R.string.dcep_withdraw_errormsg_default)));
    }

    @Override
    public void handleSuccess(String amount) {
        callback.withdrawSuccess();
        // Besides the view callback, a system notification is posted that shows the formatted
        // credited amount.
        DcepNotificationUtil.notificate(context,
            context.getString(R.string.dcep_withdraw_suc_notificate_title),
            context.getString(R.string.dcep_recharge_success_with_amount) + DcepMoneyUtil.formatCash(amount));
    }

    @Override
    public void handleFail(String errorCode, String message) {
        LogC.i(TAG, message);
        callback.withdrawFail(errorCode,
                ErrorCodeUtils.getErrorString(errorCode,
                        context.getString(R.string.dcep_withdraw_errormsg_default)));
    }

    public boolean overWithdrawLimit(int amount) {
        // The comparison is strict, so an amount equal to the limit is allowed. With a limit of
        // 500, 500 passes and 501 is over.
        if (amount > limit) {
            return true;
        }
        return false;
    }

    @Override
    public void sync() {
        LogC.i(TAG, "withdraw sync start");
        // SyncTask is handed this presenter and runs on the shared thread pool, not on the calling
        // thread.
        ThreadPoolManager.getInstance().execute(new SyncTask(this));
    }

    private void queryHardWalletBalance() {
        // 查询硬钱包余额，计算可提现额度
        HardWalletInfoResponse hardWalletResponse = getHardWalletInfo();
        // On failure only an error is logged. Both limit and the shown balance keep their previous
        // values.
        if (hardWalletResponse.getStatus() != 0) {
            LogC.e(TAG, String.format(Locale.ROOT, "get_hard_wallet_info: error code = %s; error message = %s",
                    hardWalletResponse.getErrorCode(), hardWalletResponse.getErrorMsg()));
            return;
        }
        int balance = FormatUtil.parseAmount(hardWalletResponse.getWalletBal());

        // 额度需减去本地红包金额
        limit = balance - RedpacketUtil.getLocalTotalAmount();

        LogC.i(TAG, "limit is:" + limit);
        callback.showBalance(DcepMoneyUtil.cashFenInt2YuanString(limit));
    }

    /**
     * Static entry point that lets other classes run the private balance query, for example from
     * the task started by sync.
     */
    public static void refreshHardWalletBalance(DcepWithdrawPresenter presenter) {
        presenter.queryHardWalletBalance();
    }
}
