/*
 * Keeps one process-wide object in front of the two card tables and the preference-stored account
 * data of the pay-change feature. Every method here that reads or writes a card table holds
 * OPERATION_LOCK and works through BindCardsOperator or ToBeBindCardsOperator, both built on the
 * application context. Clearing works at two levels. deleteCacheByBankId drops one bank account,
 * then clears either just that bank's prefixed preferences and table rows or, when no account is
 * left open, everything through clearAllCacheInfo. getBindCardListWithQuery pairs the cached rows
 * with a background refresh by QueryBindCardsTask, coordinated through a CountDownLatch.
 */
package com.huawei.wallet.business.paychange.base.util.storage;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.task.QueryBindCardsTask;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class PaychangeInfoCache {
    public static final String TAG = "PaychangeInfoCache";

    /**
     * volatile makes the fully built object visible to threads that read this field outside the
     * lock in getInstance.
     */
    public static volatile PaychangeInfoCache instance;

    /**
     * A zero-length array used only as a monitor guarding creation of the single instance.
     */
    public static final byte[] INSTANCE_LOCK = new byte[0];

    /**
     * Monitor held by every method here that reads or writes a card table, so those operations
     * never interleave.
     */
    public static final byte[] OPERATION_LOCK = new byte[0];

    public Context context;

    public BindCardsOperator bindCardsOperator;

    public ToBeBindCardsOperator toBeBindCardsOperator;

    public PaychangeInfoCache(Context context) {
        // Storing the application context keeps the long-lived singleton from holding on to
        // whatever Activity the first caller passed.
        this.context = context.getApplicationContext();
        bindCardsOperator = new BindCardsOperator(this.context);
        toBeBindCardsOperator = new ToBeBindCardsOperator(this.context);
    }

    /**
     * Double-checked locking: the outer check skips the monitor once the instance exists, and the
     * inner check stops two racing first callers from each building one. The context passed by any
     * later call is ignored.
     */
    public static PaychangeInfoCache getInstance(Context context) {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new PaychangeInfoCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * clear bind card and petal pay card tables
     */
    public void clearCache() {
        // Both tables are emptied under one hold of the lock, so no other locked read sees one
        // table cleared while the other still has rows.
        synchronized (OPERATION_LOCK) {
            bindCardsOperator.deleteAllBindCards();
            toBeBindCardsOperator.clearPetalPayCards();
        }
    }

    /**
     * deleteAllCacheInfo
     */
    public void clearAllCacheInfo() {
        // Removes every cached key this class names across PayChangeSPUtil, NFCPreferences,
        // OverSeasPreferences and the multi-account store, then empties both tables through
        // clearCache. Only clearCache takes OPERATION_LOCK; the preference removals run without
        // it.
        LogPayChange.logWarn(TAG, "deleteAllCacheInfo", false);
        PayChangeSPUtil.getInstance(context).removeValue("paychange_account_status");
        LogPayChange.logWarn(TAG, "paychange account status update:removed info", false);
        MultiPayChangeAccountManage.getInstance().clearMultiBankAccountInfo();
        // 是否隐藏余额
        NFCPreferences.getInstance(context).remove("paychange_whether_hide_balance");
        MutilPayChangeSPUtil.getInstance(context).clearAllCache();
        // 存款余额是否隐藏
        PayChangeSPUtil.getInstance(context).removeValue("paychange_whether_hide_balance_deposit");
        // 单笔限额
        PayChangeSPUtil.getInstance(context).removeValue("max_recharge_amount");
        // 查询绑定卡记录
        PayChangeSPUtil.getInstance(context).removeValue("hava_query_bindcards");
        // METHOD_RECHARGE
        PayChangeSPUtil.getInstance(context).removeValue("choose_method_recharge");
        // METHOD_WITHDRAW
        PayChangeSPUtil.getInstance(context).removeValue("choose_method_withdraw");
        // METHOD_TRANSFER
        PayChangeSPUtil.getInstance(context).removeValue("choose_method_transfer");
        // METHOD_SUBS
        PayChangeSPUtil.getInstance(context).removeValue("choose_method_subs");
        // METHOD_UNSUBS
        PayChangeSPUtil.getInstance(context).removeValue("choose_method_unsubs");
        // SUPPORT_CONDITION_PAYCHANGE_BALANCE_SP
        OverSeasPreferences.getInstance(context).remove("support_condition_paychange_balance");
        // 清除余额信息
        PayChangeSPUtil.getInstance(context).removeValue("payChange_balance_sp");
        // 清除基金信息
        PayChangeSPUtil.getInstance(context).removeValue("payChange_fund_annualized_yield_sp");
        PayChangeSPUtil.getInstance(context).removeValue("payChange_support_fund");
        PayChangeSPUtil.getInstance(context).removeValue("payChange_fund_is_subscribe");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_first_enter");
        PayChangeSPUtil.getInstance(context).removeValue("payChange_support_deposit");
        PayChangeSPUtil.getInstance(context).removeValue("payChange_deposit_last_income_sp");
        PayChangeSPUtil.getInstance(context).removeValue("payChange_deposit_last_rate_sp");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_deposit_sign_status_sp");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_deposit_income_sp");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_deposit_balance");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_deposit_payment_days");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_deposit_interest_rate");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_deposit_settlement_rule");
        // 是否已参与营销活动
        PayChangeSPUtil.getInstance(context).removeValue("HaveJoinedPromotion");
        // The zero-buy and loan keys are cleared by their own helper methods, which can also be
        // called on their own.
        clearZeroBuyCache();

        // 贷款相关信息清理
        clearLoanCache();
        // isSupportMobile
        PayChangeSPUtil.getInstance(context).removeValue("is_support_mobile");
        // 是否支持还款
        PayChangeSPUtil.getInstance(context).removeValue("is_support_repayment");
        // 失效日期
        PayChangeSPUtil.getInstance(context).removeValue("payChange_invalidDate");
        // 套餐数据使用量
        PayChangeSPUtil.getInstance(context).removeValue("payChange_merge_package_consume");
        // 套餐
        PayChangeSPUtil.getInstance(context).removeValue("payChange_merge_package");
        // Table rows are cleared last, after every preference key is gone.
        clearCache();
    }

    /**
     * deleteBindCardCache
     *
     * @param bindId String
     */
    public void deleteBindCardCache(String bindId) {
        synchronized (OPERATION_LOCK) {
            // Deletes only the bound-card row for this bindId and leaves petalpay_card_list
            // untouched.
            bindCardsOperator.deleteBindCard(bindId);
        }
    }

    /**
     * clearBankIdCache
     *
     * @param bankId String
     */
    public void clearBankIdCache(String bankId) {
        synchronized (OPERATION_LOCK) {
            // 表需要加上bankId， 并在对表进行操作的时候对bankId进行限定
            bindCardsOperator.deleteRecords(
                    DataModel.BindCardInfo.CONTENT_URI, "bankId", bankId);
            // Both deletes filter on the bankId column, so rows of other banks survive in both
            // tables.
            toBeBindCardsOperator.deleteRecords(
                DataModel.PetalPayCardInfo.CONTENT_URI, "bankId", bankId);
        }
    }

    /**
     * Removes the cached loan keys only; it takes no lock and touches no table.
     */
    public final void clearLoanCache() {
        PayChangeSPUtil.getInstance(context).removeValue("payChange_support_loan");
        // 签约状态
        PayChangeSPUtil.getInstance(context).removeValue("payChange_sign_status");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_loan_sign_status_sp");
        // 贷款剩余可用额度
        PayChangeSPUtil.getInstance(context).removeValue("loan_remain_amount");
        // 贷款下次还款金额
        PayChangeSPUtil.getInstance(context).removeValue("Next_Repay_Amount");
        // 贷款下次还款日
        PayChangeSPUtil.getInstance(context).removeValue("Next_repay_date");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_loan_kyed");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_loan_zed");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_loan_rlv");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_loan_nlv");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_loan_repaystatus");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_loan_codeid");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_loan_codeid");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_loan_nextsigndate");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_loan_repayamount");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_loan_isfirst");
        PayChangeSPUtil.getInstance(context).removeValue("paychange_loan_have_repayamount");
    }

    /**
     * deleteCacheByBankId
     *
     * @param bankId String
     */
    public void deleteCacheByBankId(String bankId) {
        // The account is removed before isAnyAccountOpened runs, so the check sees only the
        // accounts that remain. If bankId was the last open one, the whole cache is cleared;
        // otherwise only keys prefixed with bankId and that bank's table rows go.
        LogPayChange.logWarn(TAG, "deleteMultiCacheInfo bankId " + bankId, false);
        MultiPayChangeAccountManage.getInstance().removeBankAccount(bankId);
        boolean isOpenBankAccount = PayChangeCommonUtil.isAnyAccountOpened();
        LogPayChange.logWarn(TAG, "isOpenBankAccount = " + isOpenBankAccount, false);
        if (!isOpenBankAccount) {
            // clearAllCacheInfo already ends with clearCache, so this branch needs no
            // bank-specific table clearing.
            clearAllCacheInfo();
        } else {
            MutilPayChangeSPUtil.getInstance(context).clearCacheByPrefix(bankId);
            clearBankIdCache(bankId);
        }
    }

    /**
     * Removes the zero-buy signing key and the three pre-charge keys, with no lock and no table
     * access.
     */
    public final void clearZeroBuyCache() {
        // 0元购签约状态
        PayChangeSPUtil.getInstance(context).removeValue("paychange_zerobuy_sign_status_sp");
        // 版本是否支持预充值能力
        PayChangeSPUtil.getInstance(context).removeValue("versionIsSupportPrecharge");
        // 账户是否支持预充值
        PayChangeSPUtil.getInstance(context).removeValue("bankIsSupportPrecharge");
        // 预充值能力是否开通
        PayChangeSPUtil.getInstance(context).removeValue("isSupportPrecharge");
    }

    /**
     * getBindCardList
     *
     * @param bankId String
     * @return List<BindCardInfo>
     */
    public List<BindCardInfo> getBindCardList(String bankId) {
        LogPayChange.logWarn(TAG, "getBindCardList bankId " + bankId, false);
        // Reads only the local table and starts no refresh, unlike getBindCardListWithQuery.
        synchronized (OPERATION_LOCK) {
            List<BindCardInfo> list = bindCardsOperator.queryBindCards("bankId", bankId);
            LogPayChange.logWarn(TAG, "getBindCardList size: " + list.size(), false);
            return list;
        }
    }

    /**
     * get bind card list
     *
     * @param needPush flag passed to QueryBindCardsTask
     * @param bankId   bank id
     * @return bind cards
     */
    public List<BindCardInfo> getBindCardListWithQuery(boolean needPush, String bankId) {
        LogPayChange.logWarn(TAG, "getBindCardList bankId " + bankId, false);
        synchronized (OPERATION_LOCK) {
            boolean isDataEmpty = false;
            // The latch starts at 1, so a single countDown, made either here or by the task that
            // receives the latch, releases await.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            List<BindCardInfo> list = bindCardsOperator.queryBindCards("bankId", bankId);
            // Example: two cached cards, one with an empty issuer app id, make isQueryNecessary
            // true, so the caller waits on the latch and then re-reads. If both cards have ids,
            // the latch opens at once and the task only refreshes in the background.
            if (isQueryNecessary(list)) {
                LogPayChange.logWarn(TAG, "cards in cache is empty", false);
                ThreadPoolFactory.executeByType(10010, TAG,
                    "getBindCardList", new QueryBindCardsTask(context, needPush, countDownLatch, bankId));
                isDataEmpty = true;
            } else {
                LogPayChange.logWarn(TAG, "cards in cache is not empty", false);
                // Counting down before the task is submitted makes await return immediately, so
                // the caller gets the cached list while QueryBindCardsTask still runs.
                countDownLatch.countDown();
                ThreadPoolFactory.executeByType(10010, TAG,
                    "getBindCardList", new QueryBindCardsTask(context, needPush, countDownLatch, bankId));
            }
            try {
                // On the waiting path this blocks while OPERATION_LOCK is held, so every other
                // locked method of this cache waits until the latch opens.
                countDownLatch.await();
                if (isDataEmpty) {
                    // Re-reads after the latch opens so that rows written in the meantime are
                    // returned. On the cached path the first list is returned as it was.
                    list = bindCardsOperator.queryBindCards("bankId", bankId);
                }
            } catch (InterruptedException e) {
                // On interruption the list from the first read is returned, which on the waiting
                // path is the list that triggered the query.
                LogPayChange.logDebug(TAG, "getBindCardList InterruptedException", false);
            }
            if (!list.isEmpty()) {
                Iterator<BindCardInfo> it = list.iterator();
                while (it.hasNext()) {
                    BindCardInfo bci = it.next();
                    // Only the last digits, passed through wrapRandomDigits, and the card type of
                    // each card are written to the log.
                    LogPayChange.logWarn(TAG, "i_c_b_c_l_d="
                        + PayChangeCommonUtil.wrapRandomDigits(bci.getLastDigits())
                        + ":"
                        + bci.getCardType(), false);
                }
            }
            return list;
        }
    }

    /**
     * getPetalPayCardList
     *
     * @param bankId String
     * @return List<BindCardInfo>
     */
    public List<BindCardInfo> getPetalPayCardList(String bankId) {
        LogPayChange.logWarn(TAG, "getPetalPayCardList bankId " + bankId, false);
        synchronized (OPERATION_LOCK) {
            // queryPetalPayCardList returns a new empty list without reading the table, so this
            // always logs and returns size 0.
            List<BindCardInfo> list = toBeBindCardsOperator.queryPetalPayCardList(
                "bankId", bankId);
            LogPayChange.logWarn(TAG, "getPetalPayCardList size: " + list.size(), false);
            return list;
        }
    }

    /**
     * Returns true when the list is empty or any card lacks an issuer app id. For example, ids
     * ["a", ""] return true at the second card, while ["a", "b"] return false after the full loop.
     */
    public final boolean isQueryNecessary(List<BindCardInfo> bindCardInfos) {
        if (bindCardInfos.isEmpty()) {
            return true;
        } else {
            LogPayChange.logWarn(TAG, "isQueryNecessary not empty", false);
        }
        for (BindCardInfo bindCardInfo : bindCardInfos) {
            if (TextUtils.isEmpty(bindCardInfo.getIssuerAppId())) {
                return true;
            }
        }
        return false;
    }
}
