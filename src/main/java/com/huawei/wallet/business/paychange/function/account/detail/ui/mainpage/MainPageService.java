/*
 * Queries the main page, fund, deposit and loan accounts, either synchronously on the caller's
 * thread or by submitting a task to the shared thread pool. Each synchronous query builds a
 * request and calls its backend service. If the service returns null, it substitutes an empty
 * response with return code -99, then passes the result to an optional callback. The main page
 * query also copies account and user details from a successful response into the
 * PayChangeAccountManage singleton before the callback runs. The static queryLoan, queryFund,
 * queryMainPage and queryDeposit methods forward to the matching sync methods.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.mainpage;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageUserInfo;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanSignServiceImpl;
import com.huawei.wallet.business.paychange.mvp.base.BasePayChangeService;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import unnamed.FundCloudTask;
import unnamed.MainPageCloudTask;
import unnamed.DepositCloudTask;
import unnamed.LoanCloudTask;

/**
 * 主页service
 * 用于查询主页、基金、存款、贷款数据
 */
public class MainPageService extends BasePayChangeService {

    /**
     * 内部类实现单例效果
     */
    static class Singleton {
        /**
         * Held in a nested class so the instance is created on the first getInstance call, and JVM
         * class initialization makes that creation happen once.
         */
        private static final MainPageService INSTANCE = new MainPageService();

        private Singleton() {}
    }

    public static MainPageService getInstance() {
        return MainPageService.Singleton.INSTANCE;
    }

    /**
     * 查询主页数据
     */
    public void queryMainPageCloud(final Context context, final ResultCall<QueryMainDataResponse> resultCall) {
        // Only this task receives the service itself; the main page sync query is an instance
        // method, whereas the fund, deposit and loan sync queries are static.
        MainPageCloudTask mainPageCloudTask = new MainPageCloudTask(this, context, resultCall);
        ThreadPoolManager.getInstance().execute(mainPageCloudTask);
    }

    /**
     * 主页查询同步方法
     */
    public void queryMainPageSync(Context context, ResultCall resultCall) {
        CommonServiceImp commonService = new CommonServiceImp(context);
        QueryMainDataRequest request = new QueryMainDataRequest();
        QueryMainDataResponse response = commonService.queryMainDataVersion5(request);
        // A null service result becomes a placeholder with return code -99, so callbacks never
        // receive null and saveMainPageData ignores it.
        if (response == null) {
            LogPayChange.error("MainPageService", "queryMainPageCloud response is null.", false);
            response = new QueryMainDataResponse();
            response.returnCode = -99;
        }
        // Saving runs before the callback so that, on success, the account manager already holds
        // the new data when the caller reacts.
        saveMainPageData(response);
        // The callback is optional; with null, the only effect of the query is the saved account
        // data.
        if (resultCall != null) {
            resultCall.onResult(response);
        }
    }


    /**
     * 查询基金数据
     */
    public void queryFundCloud(final Context context, final ResultCall<QueryFinanceAccountResponse> resultCall) {
        FundCloudTask fundCloudTask = new FundCloudTask(context, resultCall);
        ThreadPoolManager.getInstance().execute(fundCloudTask);
    }

    /**
     * 查询基金同步方法
     */
    public static void queryFundSync(Context context, ResultCall resultCall) {
        QueryFinanceAccountRequest request = new QueryFinanceAccountRequest();
        // Fund and deposit requests carry the device UDID, while the loan request is sent without
        // one.
        request.setDeviceId(PhoneDeviceUtil.getUDID(context));
        QueryFinanceAccountResponse response = PayChangeFinanceServiceImp.getInstance(context).queryFinanceAccount(request);
        // Same null handling as the main page query, but nothing is stored locally.
        if (response == null) {
            LogPayChange.error("MainPageService", "queryFundCloud response is null.", false);
            response = new QueryFinanceAccountResponse();
            response.returnCode = -99;
        }
        if (resultCall != null) {
            resultCall.onResult(response);
        }
    }

    /**
     * 查询存款数据
     */
    public void queryDepositCloud(final Context context, final ResultCall<DepositAccountQueryResponse> resultCall) {
        DepositCloudTask depositCloudTask = new DepositCloudTask(context, resultCall);
        ThreadPoolManager.getInstance().execute(depositCloudTask);
    }

    /**
     * 查询存款数据
     */
    public static void queryDepositSync(Context context, ResultCall resultCall) {
        DepositAccountQueryRequest request = new DepositAccountQueryRequest();
        request.setDeviceId(PhoneDeviceUtil.getUDID(context));
        DepositServiceImpl action = new DepositServiceImpl(context);
        DepositAccountQueryResponse response = action.queryDepositAccount(request);
        if (response == null) {
            LogPayChange.error("MainPageService", "queryDepositCloud response is null.", false);
            response = new DepositAccountQueryResponse();
            response.returnCode = -99;
        }
        if (resultCall != null) {
            resultCall.onResult(response);
        }
    }

    /**
     * 查询贷款数据
     */
    public void queryLoanCloud(final Context context, final ResultCall<CoinLoanAccountQueryResponse> resultCall) {
        LoanCloudTask loanCloudTask = new LoanCloudTask(context, resultCall);
        ThreadPoolManager.getInstance().execute(loanCloudTask);
    }

    /**
     * 查询贷款数据
     */
    public static void queryLoanSync(Context context, ResultCall resultCall) {
        CoinLoanAccountQueryRequest request = new CoinLoanAccountQueryRequest();
        CoinLoanSignServiceImpl action = new CoinLoanSignServiceImpl(context);
        CoinLoanAccountQueryResponse response = action.queryAccount(request);
        if (response == null) {
            LogPayChange.error("MainPageService", "queryLoanCloud response is null.", false);
            response = new CoinLoanAccountQueryResponse();
            response.returnCode = -99;
        }
        if (resultCall != null) {
            resultCall.onResult(response);
        }
    }

    /**
     * 主页信息落地
     */
    private void saveMainPageData(QueryMainDataResponse response) {
        // Only a return code of 0 is persisted, so failures, including the -99 placeholder, leave
        // previously saved account data untouched.
        if (response.returnCode != 0) {
            return;
        }
        MainPageAccountInfo accountInfo = response.getMainPageAccountInfo();
        MainPageUserInfo userInfo = response.getMainPageUserInfo();

        // The account and user sections are saved independently; a missing section leaves its
        // fields in the account manager as they were.
        if (accountInfo != null) {
            PayChangeAccountManage.getInstance().setAccountBankId(accountInfo.getBankId());
            // The account number feeds both setAccountBankNum here and setAccountNumber below.
            PayChangeAccountManage.getInstance().setAccountBankNum(accountInfo.getAccountNo());
            PayChangeAccountManage.getInstance().setBankHotLine(accountInfo.getCustomHotline());
            PayChangeAccountManage.getInstance().setBankLogoUrl(accountInfo.getIconUrl());
            PayChangeAccountManage.getInstance().setBankOpenOutLet(accountInfo.getOpenOutlet());
            PayChangeAccountManage.getInstance().setAccountStatus(accountInfo.getStatus());
            PayChangeAccountManage.getInstance().setAccountType(accountInfo.getAccountType());
            PayChangeAccountManage.getInstance().setAccountLockReason(accountInfo.getLockReason());
            PayChangeAccountManage.getInstance().setAccountBalance(accountInfo.getAccountBalance());
            PayChangeAccountManage.getInstance().setAccountNumber(accountInfo.getAccountNo());
        }

        if (userInfo != null) {
            PayChangeAccountManage.getInstance().setAccountName(userInfo.getName());
            PayChangeAccountManage.getInstance().setAccountMobile(userInfo.getMobileNo());
            PayChangeAccountManage.getInstance().setAccountIdCard(userInfo.getCertifId());
        }
    }

    /**
     * 查询贷款数据
     */
    public static void queryLoan(Context context, ResultCall resultCall) {
        // These static wrappers run the synchronous query on the calling thread with no thread
        // pool involved.
        queryLoanSync(context, resultCall);
    }

    /**
     * 查询基金数据
     */
    public static void queryFund(Context context, ResultCall resultCall) {
        queryFundSync(context, resultCall);
    }

    /**
     * 查询主页数据
     */
    public static void queryMainPage(MainPageService mainPageService, Context context, ResultCall resultCall) {
        // Takes the service explicitly because queryMainPageSync is an instance method.
        mainPageService.queryMainPageSync(context, resultCall);
    }

    /**
     * 查询存款数据
     */
    public static void queryDeposit(Context context, ResultCall resultCall) {
        queryDepositSync(context, resultCall);
    }
}
