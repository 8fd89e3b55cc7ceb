/*
 * Refreshes one bank's balances in the background and tells the UI when new values arrive.
 * syncUpdateBankBalance submits an account-balance query and, when the bank supports funds, a
 * fund-balance query. The two run on the thread pool independently, so their callbacks may come in
 * either order. On a zero return code each callback writes its figures into
 * MultiPayChangeAccountManage, posts an UpdateMergeDataEvent with status 0 on EventBus, and sends
 * a local "upDateBalanceAction" broadcast; other codes are only logged.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.task.QueryBankAccountInfoTask;
import com.huawei.wallet.business.paychange.base.task.QueryFinanceBalanceTask;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.merge.event.UpdateMergeDataEvent;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import org.greenrobot.eventbus.EventBus;

/**
 * 同步更新bankId对应的账户余额
 *
 */
public class SyncUpdateBankBalanceUtil {
    public static final String TAG = "SyncUpdateBankBalanceUtil";

    /**
     * syncUpdateBankBalance
     *
     * @param bankId String
     */
    public static void syncUpdateBankBalance(final String bankId) {
        // The account balance is stored under the bank id the response carries, not under the
        // bankId argument.
        QueryBankAccountInfoTask queryBankAccountInfoTask = new QueryBankAccountInfoTask(bankId, true,
                new ResultCall<QueryPayChangeAccountResponse>() {
                    @Override
                    public void onResult(QueryPayChangeAccountResponse response) {
                        LogPayChange.logWarn(TAG, "queryBankAccountInfoTask returnCode = "
                                + response.getReturnCode(), false);
                        // The return code is logged before this check, so failed queries still
                        // leave a log line.
                        if (response.getReturnCode() == 0) {
                            MultiPayChangeAccountManage.getInstance()
                                    .setAccountBalance(response.getBankId(), response.getAccountBalance());
                            UpdateMergeDataEvent updateMergeDataEvent = new UpdateMergeDataEvent();
                            updateMergeDataEvent.setStatus(0);
                            EventBus.getDefault().post(updateMergeDataEvent);
                            Intent intent = new Intent();
                            intent.setAction("upDateBalanceAction");
                            LocalBroadcastManager.getInstance(BaseCommonContext.getContext()).sendBroadcast(intent);
                        }
                    }
                });
        // Submitted before the fund check, so the account balance refreshes whether or not the
        // bank supports funds.
        ThreadPoolFactory.executeByType(10010, TAG, "syncUpdate-1", queryBankAccountInfoTask);

        // 判断银行是否支持钱包理财,不支持不需要查询余额信息
        boolean isSupportFund = IsSupportUtil.isFundSupported(bankId);
        // Banks without fund support stop here, with only the first query in flight.
        if (!isSupportFund) {
            LogPayChange.logWarn(TAG, "isSupportFund false", false);
            return;
        }

        QueryFinanceBalanceTask queryFinanceBalanceTask = new QueryFinanceBalanceTask(bankId,
                new ResultCall<QueryFinanceAccountResponse>() {
                    @Override
                    public void onResult(QueryFinanceAccountResponse response) {
                        LogPayChange.logWarn(TAG, "queryFinanceBalanceTask returnCode = "
                                + response.getReturnCode(), false);
                        if (response.getReturnCode() == 0) {
                            // These writes use the captured bankId argument. Fund balance, last
                            // income and lock amount are all replaced before any listener is told.
                            MultiPayChangeAccountManage.getInstance().setMfundBalance(bankId, response.getBalance());
                            MultiPayChangeAccountManage.getInstance().setLastIncome(bankId, response.getLastIncome());
                            MultiPayChangeAccountManage.getInstance()
                                    .setLockAmount(bankId, response.getLockAmount());
                            MFundInfo mfundInfo = response.getMfundInfo();
                            // The annual yield is saved through putString, with the bank id and a
                            // fixed key, only when fund details are present; otherwise the stored
                            // value stays as it was.
                            if (mfundInfo != null) {
                                MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext())
                                        .putString(bankId, "payChange_fund_annualized_yield_sp",
                                                mfundInfo.getAnnualYield());
                            }
                            // A successful fund query notifies listeners again, separately from
                            // the account query's notice.
                            UpdateMergeDataEvent updateMergeDataEvent = new UpdateMergeDataEvent();
                            updateMergeDataEvent.setStatus(0);
                            EventBus.getDefault().post(updateMergeDataEvent);
                            Intent intent = new Intent();
                            intent.setAction("upDateBalanceAction");
                            LocalBroadcastManager.getInstance(BaseCommonContext.getContext()).sendBroadcast(intent);
                        }
                    }
                });
        ThreadPoolFactory.executeByType(10010, TAG, "syncUpdate-2", queryFinanceBalanceTask);
    }
}
