/*
 * Runs loan account, loan order, product and next repayment plan queries as pool tasks and hands
 * each result to a ResultCall listener. Each public query method wraps its arguments in a Runnable
 * and submits it to ThreadPoolFactory with the same type value 10010, this class's TAG and a task
 * name. Each nested task builds the request, creates a new service implementation with the given
 * context, calls it synchronously from run(), and replaces a null reply with a new response whose
 * returnCode is -99, so its listener is not given null. The model keeps no state of its own and is
 * reached through the nested Singleton holder.
 */
package com.huawei.wallet.business.paychange.function.loan.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayNextplanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryAllResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanProductResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.task.LoanAcctInfoQueryAllTask;
import com.huawei.wallet.business.paychange.mvp.base.BasePayChangeService;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 数字贷款相关处理：账户信息、订单、产品及还款计划查询
 */
public class CoinLoanServiceModel extends BasePayChangeService {
    /**
     * Passed as the tag to every executeByType call next to the per-query task name.
     */
    public static final String TAG = "CoinLoanServiceModel";

    /**
     * Holder class: INSTANCE is built when Singleton is first initialized, which the JVM does once
     * under its class-initialization lock, so concurrent first calls share one object.
     */
    public static class Singleton {
        public static final CoinLoanServiceModel INSTANCE = new CoinLoanServiceModel();

        public static CoinLoanServiceModel getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Goes through the holder, so loading CoinLoanServiceModel alone does not create the instance.
     */
    public static CoinLoanServiceModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * 查询所有数字贷款的账户信息
     *
     * @param listener 监听器
     */
    public void queryAllAccounts(ResultCall<CoinLoanAccountQueryAllResponse> listener) {
        // 传入数字贷款账户查询任务
        ThreadPoolFactory.executeByType(10010,
                TAG, "coinLoanAccountQueryAll", new LoanAcctInfoQueryAllTask(listener));
    }

    /**
     * 查询标的账户
     *
     * @param context  上下文
     * @param listener 监听器
     * @param bankId   账号
     */
    public void queryAccount(Context context, ResultCall<CoinLoanAccountQueryResponse> listener, String bankId) {
        // 传入数字贷款账户查询任务
        ThreadPoolFactory.executeByType(10010,
                TAG, "loanAcctInfoQuery", new LoanAcctInfoQueryTask(context, listener, bankId));
    }

    /**
     * 查询贷款状态账户
     *
     * @param context   上下文
     * @param listener  监听器
     * @param loanNo    贷款单号
     * @param beginIndex beginIndex
     * @param pageSize   pageSize
     * @param bankId     账号
     */
    public void queryDebit(Context context, ResultCall<CoinLoanQueryResponse> listener, String loanNo,
                           String beginIndex, int pageSize, String bankId) {
        // This task alone gets its query values after construction; setParams must run before
        // submission, or run() sends null strings and a pageSize of 0.
        LoanDebitQueryTask task = new LoanDebitQueryTask(context, listener);
        task.setParams(loanNo, beginIndex, pageSize, bankId);
        ThreadPoolFactory.executeByType(10010,
                TAG, "loanDebitQuery", task);
    }

    /**
     * 数字贷款产品查询
     *
     * @param context  上下文
     * @param bankId   账号标识
     * @param listener 监听器
     */
    public void queryProduct(Context context, String bankId, ResultCall<CoinLoanProductResponse> listener) {
        // The listener must be non-null: LoanProdQueryTask invokes it without the check the other
        // tasks make.
        ThreadPoolFactory.executeByType(10010,
                TAG, "loanProductQuery", new LoanProdQueryTask(context, bankId, listener));
    }

    /**
     * 下期还款计划
     *
     * @param context  上下文
     * @param bankId   账号标识
     * @param listener 监听器
     */
    public void queryRepayNextPlan(Context context, String bankId,
                                   ResultCall<CoinLoanRepayNextplanQueryResponse> listener) {
        // The task constructor takes listener before bankId, the reverse of this method's
        // parameters, so the order is swapped here on purpose.
        ThreadPoolFactory.executeByType(10010,
                TAG, "loanRepayNextplanQuery", new LoanRepayNextplanQueryTask(context, listener, bankId));
    }

    /**
     * 下期还款计划查询任务
     */
    public static class LoanRepayNextplanQueryTask implements Runnable {
        /**
         * Fields are set once in the constructor and read only in run().
         */
        public Context context;
        public String bankId;
        public ResultCall<CoinLoanRepayNextplanQueryResponse> callback;

        public LoanRepayNextplanQueryTask(Context context, ResultCall<CoinLoanRepayNextplanQueryResponse> callback,
                                          String bankId) {
            this.context = context;
            this.callback = callback;
            this.bankId = bankId;
        }

        @Override
        public void run() {
            // The request carries only the bank id; any other field keeps whatever default
            // CoinLoanRepayNextplanQueryRequest gives it.
            CoinLoanRepayNextplanQueryRequest request = new CoinLoanRepayNextplanQueryRequest();
            request.setBankId(bankId);

            // A new service per run means no setProcessPrefix call, so its log lines carry no
            // trace prefix.
            CoinLoanRepaymentService service = new CoinLoanRepaymentServiceImpl(context);
            CardServerBaseResponse response = service.queryRepayNextPlan(request);
            // A null reply becomes a response with returnCode -99, so listeners must check
            // returnCode rather than test for null.
            if (response == null) {
                response = new CoinLoanRepayNextplanQueryResponse();
                response.returnCode = -99;
            }

            if (callback != null) {
                // The cast cannot fail: response is either the service's typed result or the
                // object made just above.
                callback.onResult((CoinLoanRepayNextplanQueryResponse) response);
            }
        }
    }

    /**
     * 贷款订单查询任务
     */
    public static class LoanDebitQueryTask implements Runnable {
        public Context context;
        public String loanNo;
        public String beginIndex;
        public int pageSize;
        public String bankId;
        public ResultCall<CoinLoanQueryResponse> callback;

        public LoanDebitQueryTask(Context context, ResultCall<CoinLoanQueryResponse> callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * Replaces all four values at once; call it before the task is handed to the pool, since
         * run() reads the fields directly.
         */
        public void setParams(String loanNo, String beginIndex, int pageSize, String bankId) {
            this.loanNo = loanNo;
            this.beginIndex = beginIndex;
            this.pageSize = pageSize;
            this.bankId = bankId;
        }

        @Override
        public void run() {
            CoinLoanQueryRequest request = new CoinLoanQueryRequest();
            request.setLoanNo(loanNo);
            request.setBeginIndex(beginIndex);
            // pageSize is a primitive, so a task whose setParams never ran sends 0 here.
            request.setPageSize(pageSize);
            request.setBankId(bankId);

            // A fresh CoinLoanServiceImpl uses the one-argument constructor, so no flag reaches
            // CommonCardServer.
            CoinLoanService service = new CoinLoanServiceImpl(context);
            CardServerBaseResponse response = service.queryLoan(request);
            // Same null fallback as the other tasks: returnCode -99 on a new
            // CoinLoanQueryResponse.
            if (response == null) {
                response = new CoinLoanQueryResponse();
                response.returnCode = -99;
            }

            if (callback != null) {
                callback.onResult((CoinLoanQueryResponse) response);
            }
        }
    }

    /**
     * 贷款产品查询任务
     */
    public static class LoanProdQueryTask implements Runnable {
        public Context context;
        public String bankId;
        public ResultCall<CoinLoanProductResponse> callback;

        public LoanProdQueryTask(Context context, String bankId, ResultCall<CoinLoanProductResponse> callback) {
            this.context = context;
            this.bankId = bankId;
            this.callback = callback;
        }

        @Override
        public void run() {
            CoinCommonRequest request = new CoinCommonRequest();
            request.setBankId(bankId);

            CoinLoanService service = new CoinLoanServiceImpl(context);
            CardServerBaseResponse response = service.queryProduct(request);
            if (response == null) {
                response = new CoinLoanProductResponse();
                response.returnCode = -99;
            }

            // Called without a null check, so a null callback raises NullPointerException inside
            // run() only after the server call has finished.
            callback.onResult((CoinLoanProductResponse) response);
        }
    }

    /**
     * 账户信息查询任务 - 单个
     */
    public static class LoanAcctInfoQueryTask implements Runnable {
        public Context context;
        public String bankId;
        public ResultCall<CoinLoanAccountQueryResponse> callback;

        public LoanAcctInfoQueryTask(Context context, ResultCall<CoinLoanAccountQueryResponse> callback,
                                     String bankId) {
            this.context = context;
            this.callback = callback;
            this.bankId = bankId;
        }

        @Override
        public void run() {
            CoinLoanAccountQueryRequest request = new CoinLoanAccountQueryRequest();
            request.setBankId(bankId);

            // Account data comes through CoinLoanSignServiceImpl, not CoinLoanServiceImpl, which
            // every other task in this class uses.
            CoinLoanSignService service = new CoinLoanSignServiceImpl(context);
            CardServerBaseResponse response = service.queryAccount(request);
            // A null reply becomes a CoinLoanAccountQueryResponse with returnCode -99 before the
            // optional callback gets it.
            if (response == null) {
                response = new CoinLoanAccountQueryResponse();
                response.returnCode = -99;
            }

            if (callback != null) {
                callback.onResult((CoinLoanAccountQueryResponse) response);
            }
        }
    }
}
