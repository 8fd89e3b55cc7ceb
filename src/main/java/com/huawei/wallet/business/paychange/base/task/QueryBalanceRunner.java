/*
 * Reports the combined pay-change balance to a CoinBalanceCallBack twice: first from locally
 * stored values, then after a server refresh has rewritten them. run creates a latch with a count
 * of 2, delivers the stored balance, starts queryBalance on the thread pool and blocks until the
 * latch reaches zero. The main-data query either starts queryFinanceBalance, which stores fund
 * figures, or releases both counts itself. On each path the code takes, the latch ends at zero,
 * and then the refreshed stored balance is delivered.
 */
package com.huawei.wallet.business.paychange.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.callback.CoinBalanceCallBack;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageSupportInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageUserInfo;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.concurrent.CountDownLatch;

public class QueryBalanceRunner implements WalletRunnable {

    public static final String TAG = "QueryBalanceRunner";

    /**
     * A server error code that, like 1016130 and 1016132, makes the stored balance "0" instead of
     * the previous value.
     */
    public static final String ZERO_BALANCE_ERROR_CODE = "1016107";

    public Context context;

    /**
     * Created anew in each run call. queryBalance and queryFinanceBalance count down whatever
     * latch this field holds.
     */
    public CountDownLatch latch;

    public CoinBalanceCallBack callback;

    public QueryBalanceRunner(Context context, CoinBalanceCallBack coinBalanceCallBack) {
        super();
        this.context = context;
        this.callback = coinBalanceCallBack;
    }

    @Override
    public void run() {
        // This must be assigned before queryBalance is called, because the pool tasks it starts
        // count down this field.
        latch = new CountDownLatch(2);
        if (null != callback) {
            LogPayChange.logWarn(TAG, "queryBalance success from cache", false);
            callback.onBalance(getCachedBalance());
        }

        queryBalance();
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogPayChange.logWarn(TAG, "queryBalance InterruptedException", false);
        }
        if (null != callback) {
            LogPayChange.logWarn(TAG, "queryBalance success from service", false);
            callback.onBalance(getCachedBalance());
        }

    }

    /**
     * Adds the fund total held by MultiPayChangeAccountManage to the decrypted stored balance,
     * which defaults to "0.00" when nothing is stored, then formats the sum with thousands
     * grouping. For example, fund 1000.50 plus stored 234.00 gives 1234.50 before formatting.
     */
    private String getCachedBalance() {
        String finaceBalance = MultiPayChangeAccountManage.getInstance().getTotalFundAssets();
        String globalBalance = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                PayChangeSPUtil.getInstance(context).getStringValue("payChange_balance_sp", "0.00"));

        String balance = PaychangeMoneyUtil.getInstance().add(finaceBalance, globalBalance);
        return "" + PaychangeMoneyUtil.getInstance().formatThousands(balance);
    }

    /**
     * Stores the user, account and support info lists in one batch, but only when the account info
     * list is non-empty. Otherwise the stored account data is left as it is.
     */
    public final void saveMainData(QueryMainDataResponse response) {
        if (!Util.isEmpty(response.getMainPageAccountInfos())) {
            MultiPayChangeAccountManage.getInstance().batchInsertOrUpdate(response.getMainPageUserInfos(),
                response.getMainPageAccountInfos(), response.getMainPageSupportInfos());
        }
    }

    /**
     * Runs the main-data query on the thread pool: it persists the token, chooses the new balance,
     * stores it encrypted and decides whether a fund query follows. Between this task and the
     * optional queryFinanceBalance, the latch is counted down exactly twice.
     */
    private void queryBalance() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryBalance", new Runnable() {
            @Override
            public void run() {
                LogPayChange.logWarn(TAG, "queryBalance start one", false);
                // Stays "0.00" when the call succeeds but account, user or support info is missing
                // or the status is empty, and that value is then stored.
                String balance = "0.00";
                boolean hasFinanceAccount = false;

                QueryMainDataResponse queryResponse = new CommonServiceImp(context).queryMainDataVersion4(new QueryMainDataRequest());

                CommonAegisAESManager aegisAESManager = CommonAegisAESManager.getInstance();
                PayChangeSPUtil payChangeSPUtil = PayChangeSPUtil.getInstance(context);
                String cachedBalance = payChangeSPUtil.getStringValue("payChange_balance_sp",
                    "0.00");
                // The previously stored balance, decrypted. It is the fallback when the server
                // gives no usable amount.
                String xmlBalance = aegisAESManager.decryptAegisPersistentString(cachedBalance);

                // A null response becomes returnCode -99, so it takes the error branch and keeps
                // the stored balance unless the error code matches below.
                if (null == queryResponse) {
                    queryResponse = new QueryMainDataResponse();
                    queryResponse.returnCode = -99;
                }
                if (queryResponse.getReturnCode() == 0) {
                    MainPageAccountInfo mainPageAccountInfo = queryResponse.getMainPageAccountInfo();
                    MainPageUserInfo mainPageUserInfo = queryResponse.getMainPageUserInfo();
                    MainPageSupportInfo mainPageSupportInfo = queryResponse.getMainPageSupportInfo();
                    String token = queryResponse.getToken();
                    // persistToken ignores an empty token, so a success without a token keeps the
                    // token stored earlier.
                    persistToken(token);

                    if (mainPageAccountInfo != null && mainPageUserInfo != null && mainPageSupportInfo != null
                        && !StringUtil.isEmpty(mainPageAccountInfo.getStatus(), true)) {
                        if (!StringUtil.isEmpty(mainPageAccountInfo.getAccountBalance(), true)) {
                            // The server amount goes through centsToYuan before storage. An empty
                            // amount keeps the stored balance instead.
                            balance = PaychangeMoneyUtil.getInstance().centsToYuan(mainPageAccountInfo.getAccountBalance());
                        } else {
                            balance = xmlBalance;
                        }
                        // Only the exact string "true" enables the fund query below.
                        if (TextUtils.equals("true", mainPageAccountInfo.getIsSubscribeFund())) {
                            hasFinanceAccount = true;
                        }
                        saveMainData(queryResponse);
                    }
                } else {
                    // These three codes force a balance of "0". Any other failure, including the
                    // -99 fallback, keeps the stored balance.
                    if (TextUtils.equals(queryResponse.getErrorCode(), ZERO_BALANCE_ERROR_CODE)
                        || TextUtils.equals(queryResponse.getErrorCode(), "1016130")
                        || TextUtils.equals(queryResponse.getErrorCode(), "1016132")) {
                        balance = "0";
                    } else {
                        balance = xmlBalance;
                    }

                    // Codes 1016132 and 1016130 also write account status "8" and "9"
                    // respectively, both to preferences and to MultiPayChangeAccountManage.
                    if (TextUtils.equals("1016132", queryResponse.getErrorCode())) {
                        PayChangeSPUtil.getInstance(context).putStringValue("paychange_account_status", "8");
                        MultiPayChangeAccountManage.getInstance().updateAccountStatus("8");
                        LogPayChange.logWarn(TAG, "paychange account status update:8", false);
                    }

                    if (TextUtils.equals("1016130", queryResponse.getErrorCode())) {
                        PayChangeSPUtil.getInstance(context).putStringValue("paychange_account_status", "9");
                        MultiPayChangeAccountManage.getInstance().updateAccountStatus("9");
                        LogPayChange.logWarn(TAG, "paychange account status update:9", false);
                    }
                }
                // The balance is stored on every path, so the second callback reads the value
                // chosen above through getCachedBalance.
                PayChangeSPUtil.getInstance(context).putStringValue("payChange_balance_sp",
                        CommonAegisAESManager.getInstance().encryptAegisPersistentString(balance));

                LogPayChange.logWarn(TAG, "queryBalance start one end", false);
                // Trace with isSubscribeFund "true": this branch schedules the fund query, the
                // count-down below takes the latch from 2 to 1, and the fund task takes it to 0.
                // Otherwise the else branch and the line below take it from 2 to 0.
                if (hasFinanceAccount && queryResponse.getMainPageAccountInfo() != null) {
                    String bankId = queryResponse.getMainPageAccountInfo().getBankId();
                    queryFinanceBalance(bankId);
                } else {
                    // no finance query follows, so release its share of the latch here
                    latch.countDown();
                }
                latch.countDown();
            }

        });
    }

    /**
     * Encrypts a non-empty token and stores it under "authenticate_token" in FinancialSpUtil. A
     * null or empty token is skipped and leaves the stored token unchanged.
     */
    public final void persistToken(String token){
        if(!TextUtils.isEmpty(token)) {
            String encryptData = CommonAegisAESManager.getInstance().encryptAegisPersistentString(token);
            FinancialSpUtil.getInstance(context).putStringValue(
                    "authenticate_token", encryptData);
        }
    }

    /**
     * Queries the fund account for bankId on the thread pool. On returnCode 0 it stores the
     * balance, last income and locked amount per bank id, plus the annual yield when fund info is
     * present. Its single count-down runs on success and on failure, releasing the latch's last
     * count.
     */
    public final void queryFinanceBalance(final String bankId) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryFinanceBalance",
            new Runnable() {
                @Override
                public void run() {
                    LogPayChange.logWarn(TAG, "queryBalance start two", false);
                    String deviceId = PhoneDeviceUtil.getUdid(context);
                    QueryFinanceAccountRequest fundRequest = new QueryFinanceAccountRequest();
                    fundRequest.setDeviceId(deviceId);
                    fundRequest.setBankId(bankId);
                    QueryFinanceAccountResponse response = PayChangeFinanceServiceImp.getInstance(context).queryFinanceAccount(fundRequest);
                    // Null becomes returnCode -99, so nothing is stored but the latch is still
                    // released.
                    if (null == response) {
                        LogPayChange.logDebug(TAG, "queryFinance response is null", false);
                        response = new QueryFinanceAccountResponse();
                        response.returnCode = -99;
                    }
                    if (response.getReturnCode() == 0) {
                        MultiPayChangeAccountManage.getInstance().setMfundBalance(bankId, response.getBalance());
                        MultiPayChangeAccountManage.getInstance().setLastIncome(bankId, response.getLastIncome());
                        MultiPayChangeAccountManage.getInstance().setLockAmount(bankId, response.getLockAmount());
                        MFundInfo mfundInfo = response.getMfundInfo();
                        if (null != mfundInfo) {
                            MutilPayChangeSPUtil.getInstance(context).putString(bankId, "payChange_fund_annualized_yield_sp",
                                    mfundInfo.getAnnualYield());
                        }
                    }
                    LogPayChange.logWarn(TAG, "queryBalance start two end", false);
                    latch.countDown();
                }
            });

    }
}
