/*
 * Shared presenter for moving money between wallets. The constructor wires a RemoteServer, an
 * AccountManager and a WalletExchangerImpl, and fills an ExchangeContext from stored preferences.
 * Public entry points check connectivity and hand work to the shared thread pool, and the
 * background methods call the server and wallet and report through the view callback. Subclasses
 * supply the exchange steps and the success, failure, network-error and sync handling, writing
 * amount, password and transaction number into ctx before building each request. updateRecord both
 * stores the latest operation in preferences and queues its upload.
 */
package com.huawei.dcep.function.trade.recharge.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.model.BindCardInfo;
import com.huawei.dcep.base.model.HardWalletState;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.trade.recharge.AccountManager;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.dcep.function.trade.recharge.RemoteServer;
import com.huawei.dcep.function.trade.recharge.WalletExchanger;
import com.huawei.dcep.function.trade.recharge.WalletExchangerImpl;
import com.huawei.dcep.function.trade.recharge.model.response.HardWalletInfoResponse;
import com.huawei.dcep.function.trade.recharge.model.reuqest.WalletInfoRequest;
import com.huawei.dcep.function.trade.recharge.view.DcepExchangeViewInterface;
import com.huawei.dcep.function.trade.recharge.view.FormatUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

import unnamed.ExchangeTask;
import unnamed.ProcessAmountTask;
import unnamed.QueryAccountInfoTask;
import unnamed.UpdateOperationTask;

public abstract class DcepExchangePresenter extends DcepBasePresenter {
    private static final String TAG =
            "tag-" + DcepExchangePresenter.class.getSimpleName();
    /**
     * 卡信息
     */
    protected BindCardInfo chosenCard;
    /**
     * 远端服务器
     */
    protected RemoteServer server;
    /**
     * 兑换者
     */
    protected WalletExchanger wallet;
    /**
     * 账户管理者
     */
    protected AccountManager accountManager;

    /**
     * Created once by the constructor and reused for every exchange. The user and wallet ids come
     * from preferences, while amount, password and transaction number are overwritten by the
     * subclass before each request is built.
     */
    protected ExchangeContext ctx;
    /**
     * 上下文
     */
    protected Context context;
    /**
     * 回调接口
     */
    private DcepExchangeViewInterface callback;

    /**
     * Held by exchange only while it checks the network, converts the amount and submits the task;
     * the background exchange runs after the lock is released, so it orders submissions rather
     * than the exchanges themselves.
     */
    private Lock lock = new ReentrantLock();

    /**
     * <构造函数>
     *
     * @param uiCallback uiCallback
     * @param ctx        ctx
     */
    public DcepExchangePresenter(DcepExchangeViewInterface uiCallback, Context ctx) {
        this.callback = uiCallback;
        this.context = ctx;
        server = new RemoteServer(ctx);
        accountManager = new AccountManager();
        wallet = new WalletExchangerImpl(ctx);
        // Runs last because it reads preferences through context, which must already be set; ctx
        // therefore exists before any public method can run.
        initExchangeCtx();
    }

    private void initExchangeCtx() {
        ctx = new ExchangeContext();
        // The user id is filled from the stored nonce. The wallet ids and widTk are read once
        // here, so later changes to the stored values are not seen by this presenter.
        ctx.userId = getNonce();
        ctx.parentWalletId = DcepSpUtil.getInstance(context).getSoftWalletId();
        ctx.walletId = DcepSpUtil.getInstance(context).getHardWalletId();
        ctx.setWidTk(DcepSpUtil.getInstance(context).getWidTk());
    }

    public void queryAccountInfo() {
        // Without a connection the view is told at once and no task is queued.
        if (!NetworkUtil.isNetworkConnected(context)) {
            callback.notifyNetworkError();
            return;
        }

        // 调用线程池提交查询账户信息任务到任务队列
        ThreadPoolManager.getInstance().execute(new QueryAccountInfoTask(this));
    }

    /**
     * Runs on a pool thread. The server's account reply is turned into the default card, which is
     * stored as chosenCard and also passed to the view. Only RechangeException is caught, and it
     * is reported as a query failure.
     */
    private void queryAccountInfoInBackground() {
        try {
            DcepAccountQueryResponse response = server.queryAccount();
            LogC.d(TAG, "account info:" + new Gson().toJson(response));

            BindCardInfo info = chosenCard = accountManager.getBindCardInfo(response);

            callback.queryDefaultCardInfoSuccess(info);
        } catch (RechangeException e) {
            LogC.e(TAG, "account query exception" + e.getMessage());
            callback.queryAccountInfoFail(e);
        }
    }

    public void setChosenCard(BindCardInfo chosenCard) {
        this.chosenCard = chosenCard;
    }

    public List<BindCardInfo> getBindCardList() {
        // Returns a new list on each call, so callers may add or remove items without changing the
        // manager's list; the card objects themselves are shared.
        return new ArrayList<>(accountManager.getBindCardList());
    }

    @Override
    public void destroy() {
        DcepAidlManager.getInstance().onDestroy();
    }

    public void exchange(String amount, String password) {
        lock.lock();

        try {
            if (!NetworkUtil.isNetworkConnected(context)) {
                callback.notifyNetworkError();
                return;
            }

            // The amount is converted on the caller's thread before the task exists, and the
            // converted value is what subclasses receive in doExchange.
            String processedAmount = FormatUtil.convertAmount(amount);
            ExchangeTask task = new ExchangeTask(this, processedAmount, password);
            // 提交兑换金额到数字钱包任务到任务队列
            ThreadPoolManager.getInstance().execute(task);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Pool-thread side of exchange. A RechangeException from doExchange, such as the one
     * DcepRechargePresenter throws when no card is chosen, is logged and reported through
     * handleFail with the fixed code HW5001. Other exceptions are not caught here.
     */
    private void exchangeInBackground(String amount, String password) {
        try {
            doExchange(amount, password);
        } catch (RechangeException e) {
            LogC.e(TAG,
                    "Exchange error stacktrace: " + e.getMessage());
            handleFail("HW5001", "Internal Error: " + e.getMessage());
        }
    }

    private String getNonce() {
        // Reads the nonceValue preference, falling back to an empty string when it is absent.
        return DcepSpUtil.getInstance(context).getString("nonceValue", "");
    }

    protected void processAmount() {
        // Only queues a ProcessAmountTask for this presenter and returns at once.
        ThreadPoolManager.getInstance().execute(new ProcessAmountTask(this));
    }

    protected HardWalletInfoResponse getHardWalletInfo() {
        return getWalletInfo(new WalletInfoRequest.HardWalletInfoRequest(),
                HardWalletInfoResponse.class);
    }

    /**
     * Fills the user and parent wallet ids from ctx and has the server sign the request. It then
     * serialises the signed result with Gson and passes the JSON to the wallet exchanger,
     * returning the unwrapped reply parsed as clazz.
     */
    private <T> T getWalletInfo(WalletInfoRequest request, Class<T> clazz) {

        Gson gson = new Gson();

        // fill in wallet info request
        request.setUserId(ctx.getUserId());
        request.setParentWalletId(ctx.getParentWalletId());

        // sign
        String information = gson.toJson(server.signRequest(request));

        return wallet.getResponse(information, clazz).getValue();
    }

    public void sendEventBusMassage() {
        // Posts a MessageEvent with id 1112 on the default EventBus; nothing is returned, and any
        // subscriber may react.
        MessageEvent messageEvent = new MessageEvent(1112);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * DcepRechargePresenter uses this to recompute its recharge limit in the background.
     */
    public abstract void sync();

    /**
     * Called on a pool thread from exchangeInBackground with the amount already converted by
     * FormatUtil.
     */
    protected abstract void doExchange(String amount, String password);

    protected abstract void handleSuccess(String hardBalance);

    protected abstract void handleFail(String code, String msg);

    protected abstract void handleNetworkError();

    /**
     * updateOperationToServer
     *
     * @param record record
     */
    public void updateOperationToServer(String record) {
        // Only queues an UpdateOperationTask; the upload happens later on a pool thread.
        UpdateOperationTask updateTask = new UpdateOperationTask(this, record);
        // 提交更新操作记录到后台服务器的任务到任务队列
        ThreadPoolManager.getInstance().execute(updateTask);
    }

    private void updateOperationInBackground(String record) {
        // Fetches the account again for every upload. The record is sent only when the query
        // returns code 0; with any other code it is not sent, and nothing is reported.
        DcepAccountQueryResponse response = server.queryAccount();
        LogC.d(TAG, "account info:" + response);
        if (response.returnCode == 0) {
            server.updateOperationRecord(response, record);
        }
    }

    /**
     * updateRecord
     *
     * @param tranType     tranType
     * @param tranStatus   tranStatus
     * @param transIndex   transIndex
     * @param amount       amount
     */
    public void updateRecord(String tranType, String tranStatus, String transIndex, String amount) {
        LogC.i(TAG, String.format(Locale.ROOT, "operation is:%s,"
                        + "status is:%s,transIndex is:%s,amount is %s",
                tranType, tranStatus, transIndex, amount));
        // Each call overwrites the previously stored operation under the same four keys.
        // DcepRechargePresenter calls it with four empty strings when a flow ends, and those are
        // stored and uploaded in the same way.
        DcepSpUtil.getInstance(context).putString("OPERATION_CODE", tranType);
        DcepSpUtil.getInstance(context).putString("recode_status", tranStatus);
        DcepSpUtil.getInstance(context).putString("trans_index", transIndex);
        DcepSpUtil.getInstance(context).putString("trans_amount", amount);

        HardWalletState walletState = new HardWalletState();
        walletState.setTranType(tranType);
        walletState.setTranStatus(tranStatus);
        walletState.setTransIndex(transIndex);
        walletState.setAmount(amount);

        // The same four values are packed into a HardWalletState and queued for upload as JSON.
        updateOperationToServer(walletState.toJson());
    }

    /**
     * 兑换信息类
     */
    public static final class ExchangeContext {
        /**
         * userId, parentWalletId and walletId have no setters; the enclosing presenter writes them
         * directly in initExchangeCtx, while the other fields change through setters on each
         * exchange.
         */
        private String userId;
        private String amount;
        private String parentWalletId;
        private String walletId;
        private String parentWalletPassword;
        private String transactionNo;
        private String widTk;

        /**
         * Protected constructor on a final class, so only code in this package, including the
         * enclosing presenter, can create one.
         */
        protected ExchangeContext() {
        }

        public String getWidTk() {
            return this.widTk;
        }

        public void setWidTk(String widTk) {
            this.widTk = widTk;
        }

        public String getTransactionNo() {
            return this.transactionNo;
        }

        public void setTransactionNo(String transactionNo) {
            this.transactionNo = transactionNo;
        }

        public String getAmount() {
            return this.amount;
        }

        public String getParentWalletPassword() {
            return this.parentWalletPassword;
        }

        public String getParentWalletId() {
            return this.parentWalletId;
        }

        public String getWalletId() {
            return this.walletId;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setParentWalletPassword(String parentWalletPassword) {
            this.parentWalletPassword = parentWalletPassword;
        }
    }

    /**
     * Static entry points that let code outside this class run the private background methods on a
     * given presenter; each one runs synchronously on the calling thread.
     */
    public static void runUpdateOperation(DcepExchangePresenter presenter, String model) {
        presenter.updateOperationInBackground(model);
    }

    public static void runExchange(DcepExchangePresenter presenter, String amount,
            String password) {
        presenter.exchangeInBackground(amount, password);
    }

    public static void runQueryAccountInfo(DcepExchangePresenter presenter) {
        presenter.queryAccountInfoInBackground();
    }
}
