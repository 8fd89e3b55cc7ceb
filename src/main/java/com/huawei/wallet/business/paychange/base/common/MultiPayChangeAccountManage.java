/*
 * Keeps one record per bank, with account data and user data, in a list stored as a JSON array
 * under a single encrypted preference key, and offers lookups, field setters, status-code mapping
 * and balance totals over that list. No copy of the list is kept in memory: every read goes
 * through getMultiBankAccountList, which decodes the stored string again, and every write reads
 * the list, changes it, writes the whole list back and then calls notifyAccountChanged so
 * registered listeners receive an action string. Most setters follow a query, modify, save
 * pattern: queryMainPageAccountInfo or queryMainPageUserInfo returns the stored part or a fresh
 * placeholder, the setter edits it, and saveMainPageAccountInfo or saveMainPageUserInfo merges it
 * back by case-insensitive bank id. Amounts are strings throughout and are combined only through
 * PaychangeMoneyUtil. A lazily created singleton holds the shared listener list.
 */
package com.huawei.wallet.business.paychange.base.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.homepage.BankServerInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageUserInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiMainPageSupportInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSignEdUtil;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class MultiPayChangeAccountManage {
    public static final String TAG = "MultiPayChangeAccountManage";
    /**
     * Fallback for empty lists and empty amount fields, and the starting value of the running sums
     * below.
     */
    public static final String ZERO_AMOUNT = "0.00";
    /**
     * Sent to listeners after a save, a status change or a batch replace of the stored list.
     */
    public static final String ACCOUNT_UPDATE_ACTION = "account_update";
    /**
     * Sent to listeners only by removeBankAccount.
     */
    public static final String ACCOUNT_REMOVE_ACTION = "account_remove";
    /**
     * adjustType codes read by updateAccountBalance and updateFinanceAmount; any other value
     * leaves the amount unchanged but still saves.
     */
    public static final int ADJUST_ADD = 1;
    public static final int ADJUST_MINUS = 2;
    /**
     * A zero-length array used only as the monitor that getInstance locks on.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    public static volatile MultiPayChangeAccountManage instance;
    /**
     * Copy-on-write lets listeners be added or removed from any thread while notifyAccountChanged
     * iterates; the iteration uses a snapshot, so a listener removed during a notification still
     * gets that round.
     */
    public final CopyOnWriteArrayList<Consumer<String>> listeners = new CopyOnWriteArrayList<>();
    /**
     * Compared against the upper-cased bank id from normalizeBankId, so a lower-case "icbc" also
     * matches.
     */
    public String[] ICBC_CMBC_BANK_IDS = {"ICBC", "CMBC"};
    public String[] CITIC_BANK_IDS = {"CITIC"};

    /**
     * A null consumer is skipped; any other consumer is called synchronously with the action
     * string.
     */
    public static void invokeConsumer(String action, Consumer consumer) {
        if (consumer != null) {
            consumer.accept(action);
        }
    }

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, the inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static MultiPayChangeAccountManage getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MultiPayChangeAccountManage();
                }
            }
        }
        return instance;
    }

    /**
     * Works on the list passed in, not the stored one. For every account it formats five fields
     * (account, fund, margin and zero-quota balances plus the lock amount), keeps the non-empty
     * results, and sums all of them in one call at the end. For example, an account with only the
     * account and fund balances filled adds two entries, and the result is the sum of those two.
     */
    public String sumAllBalances(List<MultiBankAccountInfo> accountInfoList) {
        ArrayList<String> balances = new ArrayList<>();
        if (Util.isListEmpty(accountInfoList)) {
            LogPayChange.logInfo(TAG, "no bank accounts", false);
            return ZERO_AMOUNT;
        }
        for (MultiBankAccountInfo bankAccountInfo : accountInfoList) {
            MainPageAccountInfo accountInfo = bankAccountInfo.getMainPageAccountInfo();
            String accountBanlance = PaychangeMoneyUtil.getInstance().formatThousands(accountInfo.getAccountBalance());
            String fundBanlance = PaychangeMoneyUtil.getInstance().formatThousands(accountInfo.getMfundBalance());
            // Despite its name this variable holds the margin balance, not a lock amount.
            String lockBanlance = PaychangeMoneyUtil.getInstance().formatThousands(accountInfo.getMarginBalance());
            String lockAmount = PaychangeMoneyUtil.getInstance().formatThousands(accountInfo.getLockAmount());
            String zeroQuotaBalance = PaychangeMoneyUtil.getInstance().formatThousands(accountInfo.getZeroQuotaBalance());
            if (!TextUtils.isEmpty(accountBanlance)) {
                balances.add(accountBanlance);
            }
            if (!TextUtils.isEmpty(fundBanlance)) {
                balances.add(fundBanlance);
            }
            if (!TextUtils.isEmpty(lockBanlance)) {
                balances.add(lockBanlance);
            }
            if (!TextUtils.isEmpty(lockAmount)) {
                balances.add(lockAmount);
            }
            if (!TextUtils.isEmpty(zeroQuotaBalance)) {
                balances.add(zeroQuotaBalance);
            }
        }
        // When every field of every account formatted to an empty string, nothing is summed and
        // ZERO_AMOUNT is returned.
        if (!Util.isListEmpty(balances)) {
            return PaychangeMoneyUtil.getInstance().sum(balances);
        }
        return ZERO_AMOUNT;
    }

    /**
     * Reads the stored list and sums the fund balance and lock amount of entries whose bank id
     * equals the argument exactly, case included, unlike the normalized matching used by the query
     * methods; no match gives ZERO_AMOUNT.
     */
    public String getFundAssetsByBank(String bankId) {
        List<MultiBankAccountInfo> accountInfoList = getMultiBankAccountList();
        ArrayList<String> balances = new ArrayList<>();
        if (Util.isListEmpty(accountInfoList)) {
            LogPayChange.logInfo(TAG, "getTotalFundAssets no bank accounts", false);
            return ZERO_AMOUNT;
        }
        for (MultiBankAccountInfo bankAccountInfo : accountInfoList) {
            // Several stored entries with the same exact id would all be added here.
            if (!TextUtils.equals(bankId, bankAccountInfo.getBankId())) {
                continue;
            }
            MainPageAccountInfo accountInfo = bankAccountInfo.getMainPageAccountInfo();
            String fundBanlance = PaychangeMoneyUtil.getInstance().formatThousands(accountInfo.getMfundBalance());
            String lockAmount = PaychangeMoneyUtil.getInstance().formatThousands(accountInfo.getLockAmount());
            if (!TextUtils.isEmpty(fundBanlance)) {
                balances.add(fundBanlance);
            }
            if (!TextUtils.isEmpty(lockAmount)) {
                balances.add(lockAmount);
            }
        }
        if (!Util.isListEmpty(balances)) {
            return PaychangeMoneyUtil.getInstance().sum(balances);
        }
        return ZERO_AMOUNT;
    }

    /**
     * Adds the fund balances of all stored accounts pairwise onto a running total that starts at
     * ZERO_AMOUNT; an empty fund field counts as ZERO_AMOUNT before formatting.
     */
    public String getTotalFundAssets() {
        List<MultiBankAccountInfo> accountInfoList = getMultiBankAccountList();
        String totalFundAssets = ZERO_AMOUNT;
        if (!Util.isListEmpty(accountInfoList)) {
            totalFundAssets = ZERO_AMOUNT;
            for (MultiBankAccountInfo item : accountInfoList) {
                String fundAsset = item.getMainPageAccountInfo().getMfundBalance();
                if (TextUtils.isEmpty(fundAsset)) {
                    fundAsset = ZERO_AMOUNT;
                }
                totalFundAssets = PaychangeMoneyUtil.getInstance().add(totalFundAssets,
                        PaychangeMoneyUtil.getInstance().formatThousands(fundAsset));
            }
        }
        return totalFundAssets;
    }

    /**
     * Same running-sum pattern as getTotalFundAssets, but over the last-income field of the list
     * passed in.
     */
    public String getTotalLastIncome(List<MultiBankAccountInfo> accountInfoList) {
        String totalLastIncome = ZERO_AMOUNT;
        if (!Util.isListEmpty(accountInfoList)) {
            totalLastIncome = ZERO_AMOUNT;
            for (MultiBankAccountInfo item : accountInfoList) {
                String lastIncome = item.getMainPageAccountInfo().getLastIncome();
                if (TextUtils.isEmpty(lastIncome)) {
                    lastIncome = ZERO_AMOUNT;
                }
                totalLastIncome = PaychangeMoneyUtil.getInstance().add(totalLastIncome,
                        PaychangeMoneyUtil.getInstance().formatThousands(lastIncome));
            }
        }
        return totalLastIncome;
    }

    /**
     * Returns the same string resource for every bank.
     */
    public int getUpgradeTipsResId() {
        return R.string.paychange_upgrade_tips_unified;
    }

    /**
     * An unknown bank yields a placeholder from queryMainPageAccountInfo; an empty zero-quota
     * field is replaced by ZERO_AMOUNT before formatting.
     */
    public String getBankZeroQuotaBalance(String bankId) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "getZeroQuotaBalance bankId = " + bankId, false);
        String zeroQuotaBalance = mainPageAccountInfo.getZeroQuotaBalance();
        if (TextUtils.isEmpty(zeroQuotaBalance)) {
            LogPayChange.logInfo(TAG, "zeroQuotaBalance is empty. ", false);
            zeroQuotaBalance = ZERO_AMOUNT;
        }
        return PaychangeMoneyUtil.getInstance().formatThousands(zeroQuotaBalance);
    }

    /**
     * True only when the status is non-empty and not "-1"; the logged flag reflects only the
     * non-empty test.
     */
    public boolean hasAccountInfo(String bankId) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        boolean haveAccountInfo = !TextUtils.isEmpty(mainPageAccountInfo.getStatus());
        LogPayChange.logInfo(TAG, "haveAccountInfo bankId = " + bankId + " isHaveAccountInfo = " + haveAccountInfo, false);
        return haveAccountInfo && !TextUtils.equals("-1", mainPageAccountInfo.getStatus());
    }

    /**
     * Sets the same status on every stored entry, then rewrites the list and notifies; with no
     * stored entries it returns without writing or notifying.
     */
    public void updateAccountStatus(String accountStatus) {
        ArrayList<MultiBankAccountInfo> accountInfoList = getMultiBankAccountList();
        if (Util.isListEmpty(accountInfoList)) {
            return;
        }
        LogPayChange.logInfo(TAG, "insertOrUpdateAccountStatus", false);
        for (MultiBankAccountInfo item : accountInfoList) {
            item.getMainPageAccountInfo().setStatus(accountStatus);
        }
        MutilPayChangeSPUtil.getInstance(getContext()).putEncryptedString("", "Merge_Multi_Bank_List", new Gson().toJson(accountInfoList));
        notifyAccountChanged(ACCOUNT_UPDATE_ACTION);
    }

    /**
     * The wrapper carries only account data, so the merge in saveMultiBankAccountInfo replaces the
     * user part of the matching entry only if the wrapper reports non-empty user info. A null
     * input or an empty bank id on the account data drops the save silently.
     */
    public final void saveMainPageAccountInfo(MainPageAccountInfo newInfo) {
        if (newInfo == null || TextUtils.isEmpty(newInfo.getBankId())) {
            LogPayChange.logDebug(TAG, "insertOrUpdateMainPageAccountInfo null", false);
            return;
        }
        LogPayChange.logInfo(TAG, "insertOrUpdateMainPageAccountInfo", false);
        MultiBankAccountInfo multiBankAccountInfo = new MultiBankAccountInfo(newInfo.getBankId());
        multiBankAccountInfo.setMainPageAccountInfo(newInfo);
        saveMultiBankAccountInfo(multiBankAccountInfo);
    }

    /**
     * Support data goes to IsSupportUtil, not into the bank list, and triggers no listener call.
     */
    public void saveSupportInfo(ArrayList<MultiMainPageSupportInfo> multiMainPageSupportInfos) {
        IsSupportUtil.saveMultiSupportInfo(getContext(), multiMainPageSupportInfos);
    }

    /**
     * Mirror of saveMainPageAccountInfo for user data; the bank id comes from the argument,
     * because user info read from a placeholder may carry none.
     */
    public void saveMainPageUserInfo(String bankId, MainPageUserInfo newInfo) {
        if (newInfo == null || TextUtils.isEmpty(bankId)) {
            LogPayChange.logDebug(TAG, "insertOrUpdateMainPageUserInfo null", false);
            return;
        }
        LogPayChange.logInfo(TAG, "insertOrUpdateMainPageUserInfo", false);
        MultiBankAccountInfo multiBankAccountInfo = new MultiBankAccountInfo(bankId);
        multiBankAccountInfo.setMainPageUserInfo(newInfo);
        saveMultiBankAccountInfo(multiBankAccountInfo);
    }

    /**
     * Upsert keyed by upper-cased bank id: a match gets each non-empty part of the incoming
     * record, empty parts keep the stored ones, and no match appends the record. For example, a
     * stored "icbc" entry and an incoming "ICBC" record with only user data leaves the stored
     * account part intact, replaces the user part and keeps the stored id spelling.
     */
    public void saveMultiBankAccountInfo(MultiBankAccountInfo multiBankAccountInfo) {
        if (multiBankAccountInfo == null || TextUtils.isEmpty(multiBankAccountInfo.getBankId())) {
            LogPayChange.logDebug(TAG, "insertOrUpdateMultiBankAccountInfo multiBankAccountInfo is null ", false);
            return;
        }
        LogPayChange.logInfo(TAG, "insertOrUpdateMultiBankAccountInfo bankId = " + multiBankAccountInfo.getBankId(), false);
        ArrayList<MultiBankAccountInfo> accountInfoList = getMultiBankAccountList();
        // On an empty list the incoming record is added as it is, empty parts included.
        if (Util.isListEmpty(accountInfoList)) {
            accountInfoList.add(multiBankAccountInfo);
        } else {
            boolean find = false;
            for (MultiBankAccountInfo item : accountInfoList) {
                if (TextUtils.equals(normalizeBankId(item.getBankId()),
                        normalizeBankId(multiBankAccountInfo.getBankId()))) {
                    find = true;
                    LogPayChange.logInfo(TAG, "insertOrUpdateMultiBankAccountInfo in sp successful!", false);
                    if (!multiBankAccountInfo.isMainPageAccountInfoEmpty()) {
                        item.setMainPageAccountInfo(multiBankAccountInfo.getMainPageAccountInfo());
                    }
                    if (!multiBankAccountInfo.isMainPageUserInfoEmpty()) {
                        item.setMainPageUserInfo(multiBankAccountInfo.getMainPageUserInfo());
                    }
                    // Only the first matching entry is updated; a later duplicate is left
                    // untouched.
                    break;
                }
            }
            if (!find) {
                accountInfoList.add(multiBankAccountInfo);
                LogPayChange.logInfo(TAG, "insertOrUpdateMultiBankAccountInfo, can't found origin multi bank info in SP, it means insert!", false);
            }
        }
        // The whole list is written back on both the update and the insert path before the side
        // effects below.
        MutilPayChangeSPUtil.getInstance(getContext()).putEncryptedString("", "Merge_Multi_Bank_List", new Gson().toJson(accountInfoList));
        // The account part is also mirrored to IsSignEdUtil, but only when it is non-empty.
        if (!multiBankAccountInfo.isMainPageAccountInfoEmpty()) {
            IsSignEdUtil.saveAccountInfo(getContext(), multiBankAccountInfo.getMainPageAccountInfo());
        }
        notifyAccountChanged(ACCOUNT_UPDATE_ACTION);
    }

    /**
     * Upper-cases before the lookup; a null or empty id stays as it is and matches nothing.
     */
    public boolean isIcbcCmbcBank(String bankId) {
        return Arrays.asList(ICBC_CMBC_BANK_IDS).contains(normalizeBankId(bankId));
    }

    public boolean isCiticBank(String bankId) {
        return Arrays.asList(CITIC_BANK_IDS).contains(normalizeBankId(bankId));
    }

    /**
     * Listeners run synchronously on the caller's thread in registration order; an exception
     * thrown by one ends the loop, so later listeners are not called.
     */
    @AnyThread
    public void notifyAccountChanged(String action) {
        listeners.forEach(c -> invokeConsumer(action, c));
    }

    /**
     * Returns the stored account part of the case-insensitively matched bank, or a new
     * MainPageAccountInfo("-1") that is not in the stored list. Changes to either are kept only
     * when passed back to a save method, which drops records whose bank id is empty.
     */
    public MainPageAccountInfo queryMainPageAccountInfo(String bankId) {
        LogPayChange.logInfo(TAG, "queryAccountInfoByBankId bankId = " + bankId, false);
        MultiBankAccountInfo bankAccountInfo = queryMultiBankAccountInfo(bankId);
        // The no-match object from queryMultiBankAccountInfo is built with the no-argument
        // constructor, and this check treats its empty bank id as the sign of a miss.
        if (TextUtils.isEmpty(bankAccountInfo.getBankId())) {
            LogPayChange.logDebug(TAG, "queryAccountInfoByBankId not exist", false);
            return new MainPageAccountInfo("-1");
        }
        LogPayChange.logInfo(TAG, "queryAccountInfoByBankId successful", false);
        return bankAccountInfo.getMainPageAccountInfo();
    }

    /**
     * Turns the stored status, account type and lock reason into one int code. An empty status
     * gives -1. Status "1" maps account type "3" to 102, "2" to 101 and "4" to 9; status "0" maps
     * "3" to 6, "2" to 0 and "4" to 9. An unlisted type keeps -1. Any other status goes through
     * the lock-reason helpers. For example, status "4", type "3" and reason "5,6" reduces to "5",
     * which mapLockReasonToStatus leaves at -1, and adjustStatusByLockReason then turns into 2.
     */
    public int queryAccountStatus(String bankId) {
        MultiPayChangeAccountManage accountManage = MultiPayChangeAccountManage.getInstance();
        MultiBankAccountInfo bankAccountInfo = accountManage.queryMultiBankAccountInfo(bankId);
        int openStatus = -1;
        MainPageAccountInfo mainPageAccountInfo = bankAccountInfo.getMainPageAccountInfo();
        String status = mainPageAccountInfo.getStatus();
        String accourtTyp = mainPageAccountInfo.getAccountType();
        String lockReason = mainPageAccountInfo.getLockReason();
        // A comma-separated list of reasons is reduced to one code first, because both helpers
        // compare whole strings.
        lockReason = findBestLockReason(lockReason);
        if (StringUtil.isEmpty(status, true)) {
            LogPayChange.logInfo(TAG, "queryAccountStatus status is null", false);
            openStatus = -1;
        } else if ("1".equals(status)) {
            // These checks are separate ifs, but a type string equals at most one literal, so at
            // most one assignment takes effect.
            if ("3".equals(accourtTyp)) {
                openStatus = 102;
            }
            if ("2".equals(accourtTyp)) {
                openStatus = 101;
            }
            if ("4".equals(accourtTyp)) {
                openStatus = 9;
            }
        } else if ("0".equals(status)) {
            LogPayChange.logInfo(TAG, "queryAccountStatus status is normal", false);
            if ("3".equals(accourtTyp)) {
                openStatus = 6;
            }
            if ("2".equals(accourtTyp)) {
                openStatus = 0;
            }
            if ("4".equals(accourtTyp)) {
                openStatus = 9;
            }
        } else {
            // Only statuses "3" and "4" consult the reason table; every other status still passes
            // through the adjustment, so status "2" with reason "3" becomes 7.
            if ("4".equals(status) || "3".equals(status)) {
                openStatus = mapLockReasonToStatus(openStatus, lockReason);
            }
            openStatus = adjustStatusByLockReason(accourtTyp, openStatus, lockReason);
        }
        return openStatus;
    }

    /**
     * Reason "5" gives 2 only for account type "3", and reason "3" gives 7 for any type; otherwise
     * the incoming code is returned as it is.
     */
    public final int adjustStatusByLockReason(String accourtTyp, int openStatus, String lockReason) {
        if ("5".equals(lockReason) && "3".equals(accourtTyp)) {
            LogPayChange.logInfo(TAG, "queryAccountStatus lock over amount", false);
            openStatus = 2;
        }
        if ("3".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "queryAccountStatus lock no trans", false);
            openStatus = 7;
        }
        return openStatus;
    }

    /**
     * Exact-match table from a single reason code to a status code: 2 to 1, 6 to 5, 1 to 3, 4 to
     * 4, 7 to 8, 8 to 10, 9 to 11 and 99 to 99. Any other reason, including a still
     * comma-separated one, returns openStatus unchanged.
     */
    public final int mapLockReasonToStatus(int openStatus, String lockReason) {
        if ("2".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "queryAccountStatus lock idcard error", false);
            openStatus = 1;
        }
        if ("6".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "queryAccountStatus lock idcard error", false);
            openStatus = 5;
        }
        if ("1".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "queryAccountStatus lock user freeze", false);
            openStatus = 3;
        }
        if ("4".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "queryAccountStatus lock sys freeze", false);
            openStatus = 4;
        }
        if ("7".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "queryAccountStatus lock image checking", false);
            openStatus = 8;
        }

        if("8".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "queryAccountStatus customer info incomplete", false);
            openStatus = 10;
        }

        if ("9".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "queryAccountStatus lock idcard error", false);
            openStatus = 11;
        }
        if ("99".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "queryAccountStatus lock idcard error", false);
            openStatus = 99;
        }
        return openStatus;
    }

    /**
     * On a miss this returns a new empty MainPageUserInfo, which is not added to storage.
     */
    public MainPageUserInfo queryMainPageUserInfo(String bankId) {
        LogPayChange.logInfo(TAG, "queryUserInfoByBankId bankId = " + bankId, false);
        MultiBankAccountInfo bankAccountInfo = queryMultiBankAccountInfo(bankId);
        if (TextUtils.isEmpty(bankAccountInfo.getBankId())) {
            LogPayChange.logDebug(TAG, "queryUserInfoByBankId not exist", false);
            return new MainPageUserInfo();
        }
        LogPayChange.logInfo(TAG, "queryUserInfoByBankId successful", false);
        return bankAccountInfo.getMainPageUserInfo();
    }

    /**
     * An empty bank id or an empty stored list falls through to a new empty MultiBankAccountInfo;
     * otherwise the first entry whose upper-cased id matches is returned. Each call decodes
     * storage again, so edits to the returned object are not seen by later reads until written
     * back.
     */
    public MultiBankAccountInfo queryMultiBankAccountInfo(String bankId) {
        LogPayChange.logInfo(TAG, "queryMultiBankAccountInfoByBankId bankId = " + bankId, false);
        ArrayList<MultiBankAccountInfo> accountInfoList = getMultiBankAccountList();
        if (TextUtils.isEmpty(bankId) || Util.isListEmpty(accountInfoList)) {
        } else {
            for (MultiBankAccountInfo item : accountInfoList) {
                if (TextUtils.equals(normalizeBankId(item.getBankId()), normalizeBankId(bankId))) {
                    LogPayChange.logInfo(TAG, "queryBankAccountInfoByBankId in cache successful!", false);
                    return item;
                }
            }
        }
        return new MultiBankAccountInfo();
    }

    /**
     * Unlike the lookups this compares ids exactly, case included, and removes only the first
     * match. The list is written back and ACCOUNT_REMOVE_ACTION is sent even when nothing matched;
     * with nothing stored that writes an empty JSON array.
     */
    public void removeBankAccount(String bankId) {
        ArrayList<MultiBankAccountInfo> accountInfoList = getMultiBankAccountList();
        if (!Util.isListEmpty(accountInfoList)) {
            LogPayChange.logInfo(TAG, "removeBankAccount", false);
            for (int i = 0; i < accountInfoList.size(); i++) {
                if (TextUtils.equals(bankId, accountInfoList.get(i).getBankId())) {
                    accountInfoList.remove(i);
                    break;
                }
            }
        }
        MutilPayChangeSPUtil.getInstance(getContext()).putEncryptedString("", "Merge_Multi_Bank_List", new Gson().toJson(accountInfoList));
        notifyAccountChanged(ACCOUNT_REMOVE_ACTION);
    }

    /**
     * Reworks the stored lock reason so a lower-priority code remains. A list is changed by the
     * first code it contains, checked in the order 1, 5, 6, 3, 2, and saved; "1,5" becomes "5" and
     * "6,7" becomes "7,7". A list containing none of these returns unsaved. An empty reason does
     * nothing, and a single code goes to resetBestLockReasonSingle.
     */
    public void resetBestLockReason(String bankId) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        String lockReason = mainPageAccountInfo.getLockReason();
        LogPayChange.logInfo(TAG, "resetBestLockReason before|" + lockReason, false);
        if (StringUtil.isEmpty(lockReason, true)) {
            return;
        } else if (lockReason.contains(",")) {
            if (lockReason.contains("1")) {
                lockReason = lockReason.replace("1,", "");
            } else if (lockReason.contains("5")) {
                lockReason = lockReason.replace("5,", "");
            } else if (lockReason.contains("6")) {
                lockReason = lockReason.replace("6", "7");
            } else if (lockReason.contains("3")) {
                lockReason = lockReason.replace("3", "7");
            } else if (lockReason.contains("2")) {
                lockReason = lockReason.replace("2", "7");
            } else {
                return;
            }
            LogPayChange.logInfo(TAG, "resetBestLockReason after|" + lockReason, false);
            mainPageAccountInfo.setLockReason(lockReason);
            saveMainPageAccountInfo(mainPageAccountInfo);
        } else {
            resetBestLockReasonSingle(mainPageAccountInfo, lockReason);
        }
    }

    /**
     * Handles a single reason code: "4" is left alone and not saved. "1" and "5" set the status to
     * "1" and keep the reason. "7", "2", "6" and "3" set the reason to "7". Any other code returns
     * without saving. Every handled case except "4" ends in a save that notifies listeners.
     */
    public final void resetBestLockReasonSingle(MainPageAccountInfo mainPageAccountInfo, String lockReason) {
        if ("4".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "resetBestLockReasonSingle |4", false);
            return;
        } else if ("1".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "resetBestLockReasonSingle |1", false);
            mainPageAccountInfo.setStatus("1");
        } else if ("5".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "resetBestLockReasonSingle |5", false);
            mainPageAccountInfo.setStatus("1");
        } else if ("7".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "resetBestLockReasonSingle |7", false);
            mainPageAccountInfo.setLockReason("7");
        } else if ("2".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "resetBestLockReasonSingle |2", false);
            mainPageAccountInfo.setLockReason("7");
        } else if ("6".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "resetBestLockReasonSingle |6", false);
            mainPageAccountInfo.setLockReason("7");
        } else if ("3".equals(lockReason)) {
            LogPayChange.logInfo(TAG, "resetBestLockReasonSingle |3", false);
            mainPageAccountInfo.setLockReason("7");
        } else {
            return;
        }
        saveMainPageAccountInfo(mainPageAccountInfo);
    }

    /**
     * Stored under a key separate from the bank list, using the application context; a null list
     * stores an empty string, which getBankServerInfo reads as no data.
     */
    public void saveBankServerInfoList(List<BankServerInfo> bankServerInfoList) {
        if (bankServerInfoList != null) {
            Gson gson = new Gson();
            MutilPayChangeSPUtil.getInstance(BaseCommonContext.getAppContext()).putEncryptedString("", "paychange_bank_server_info", gson.toJson(bankServerInfoList));
        } else {
            MutilPayChangeSPUtil.getInstance(BaseCommonContext.getAppContext()).putEncryptedString("", "paychange_bank_server_info", "");
        }
    }

    /**
     * Query, modify, save: an unknown bank edits a placeholder, and what saveMainPageAccountInfo
     * then does depends on that placeholder's bank id.
     */
    public void setAccountBalance(String bankId, String accountBankance) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "setAccountBalance bankId = " + bankId, false);
        mainPageAccountInfo.setAccountBalance(accountBankance);
        saveMainPageAccountInfo(mainPageAccountInfo);
    }

    /**
     * Replaces the whole stored list instead of merging into it: one entry per account record,
     * paired with the user record whose bank id matches exactly, or an empty one. Banks missing
     * from mainPageAccountInfos vanish from storage. If either list is empty nothing is written,
     * not even the support data.
     */
    public void batchInsertOrUpdate(ArrayList<MainPageUserInfo> mainPageUserInfos,
        ArrayList<MainPageAccountInfo> mainPageAccountInfos, ArrayList<MultiMainPageSupportInfo> multiMainPageSupportInfos) {
        if (Util.isListEmpty(mainPageAccountInfos) || Util.isListEmpty(mainPageUserInfos)) {
            LogPayChange.logDebug(TAG, "batchInsertOrUpdateMultiBankAccountInfos", false);
            return;
        }
        List<MultiBankAccountInfo> bankAccountInfos = new ArrayList<>();
        for (MainPageAccountInfo accountInfo : mainPageAccountInfos) {
            // Each account record is also mirrored to IsSignEdUtil inside the loop, before the
            // list itself is written.
            bankAccountInfos.add(bindAccountInfo(accountInfo, getMainPageUserInfoByBankId(mainPageUserInfos, accountInfo.getBankId())));
            IsSignEdUtil.saveAccountInfo(getContext(), accountInfo);
        }
        LogPayChange.logInfo(TAG, "try to update account info...|" + "size: " + bankAccountInfos.size(), false);
        MutilPayChangeSPUtil.getInstance(getContext()).putEncryptedString("", "Merge_Multi_Bank_List", new Gson().toJson(bankAccountInfos));
        // Support data is saved after the list and before listeners are told, so listeners see
        // both.
        saveSupportInfo(multiMainPageSupportInfos);
        notifyAccountChanged(ACCOUNT_UPDATE_ACTION);
    }

    /**
     * User-data setter: reads the matched user part or an empty placeholder, sets the number and
     * saves it under the bank id passed in.
     */
    public void setAccountMobile(String bankId, String mobile) {
        MainPageUserInfo mainPageUserInfo = queryMainPageUserInfo(bankId);
        LogPayChange.logInfo(TAG, "setAccountMobile bankId = " + bankId + " accountMobile is empty ? " + TextUtils.isEmpty(mobile), false);
        mainPageUserInfo.setMobileNo(mobile);
        saveMainPageUserInfo(bankId, mainPageUserInfo);
    }

    /**
     * Pairs the two parts in a new record. When the account part has a bank id, the user part's
     * bank id is overwritten with what the new record reports after the account part is set;
     * userInfo must then be non-null.
     */
    public final MultiBankAccountInfo bindAccountInfo(MainPageAccountInfo accountInfo, MainPageUserInfo userInfo) {
        LogPayChange.logInfo(TAG, "bindMainPageAccountInfo", false);
        MultiBankAccountInfo multiBankAccountInfo = new MultiBankAccountInfo();
        multiBankAccountInfo.setMainPageAccountInfo(accountInfo);
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getBankId())) {
            userInfo.setBankId(multiBankAccountInfo.getBankId());
        }
        multiBankAccountInfo.setMainPageUserInfo(userInfo);
        return multiBankAccountInfo;
    }

    /**
     * Same query, modify, save pattern as setAccountBalance, for the account number.
     */
    public void setAccountNo(String bankId, String accountNo) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logDebug(TAG, "setAccountNo bankId = " + bankId + " accountNo is empty ? " + TextUtils.isEmpty(accountNo), false);
        mainPageAccountInfo.setAccountNo(accountNo);
        saveMainPageAccountInfo(mainPageAccountInfo);
    }

    /**
     * Deletes the stored list outright; unlike the other writes it does not notify listeners, and
     * later reads return an empty list.
     */
    public void clearMultiBankAccountInfo() {
        LogPayChange.logInfo(TAG, "clearMultiBankAccountInfo start", false);
        MutilPayChangeSPUtil.getInstance(getContext()).removeValue("", "Merge_Multi_Bank_List");
    }

    /**
     * Sets the status on the matched account part and saves it, which notifies listeners with
     * ACCOUNT_UPDATE_ACTION.
     */
    public void setAccountStatus(String bankId, String accountStatus) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "setAccountStatus bankId = " + bankId + " accountStatus = " + accountStatus, false);
        mainPageAccountInfo.setStatus(accountStatus);
        saveMainPageAccountInfo(mainPageAccountInfo);
    }

    // Picks the lock reason with the highest priority from a comma-separated list.
    public final String findBestLockReason(String lockReason) {
        // Priority order for a comma-separated list: any of 4, 9, 99 or 8 gives "4", then 1, 5, 7,
        // 6 and 3 in that order, each tested with contains. For example, "3,7" gives "7". An empty
        // or null input, a single code, or a list with none of these codes, such as "2,2", is
        // returned unchanged.
        LogPayChange.logInfo(TAG, "findBestLockReason before|" + lockReason, false);
        if (StringUtil.isEmpty(lockReason, true)) {
            return lockReason;
        } else if (lockReason.contains(",")) {
            if (lockReason.contains("4")
                    || lockReason.contains("9")
                    || lockReason.contains("99")
                    || lockReason.contains("8")) {
                lockReason = "4";
                LogPayChange.logInfo(TAG, "findBestLockReason after|" + lockReason, false);
                return lockReason;
            } else if (lockReason.contains("1")) {
                lockReason = "1";
                LogPayChange.logInfo(TAG, "findBestLockReason after|" + lockReason, false);
                return lockReason;
            } else if (lockReason.contains("5")) {
                lockReason = "5";
                LogPayChange.logInfo(TAG, "findBestLockReason after|" + lockReason, false);
                return lockReason;
            } else if (lockReason.contains("7")) {
                lockReason = "7";
                LogPayChange.logInfo(TAG, "findBestLockReason after|" + lockReason, false);
                return lockReason;
            } else if (lockReason.contains("6")) {
                lockReason = "6";
                LogPayChange.logInfo(TAG, "findBestLockReason after|" + lockReason, false);
                return lockReason;
            } else if (lockReason.contains("3")) {
                lockReason = "3";
                LogPayChange.logInfo(TAG, "findBestLockReason after|" + lockReason, false);
                return lockReason;
            } else if (lockReason.contains("8")) {
                lockReason = "8";
                LogPayChange.logInfo(TAG, "findBestLockReason after|" + lockReason, false);
                return lockReason;
            }
        }
        LogPayChange.logInfo(TAG, "findBestLockReason after|" + lockReason, false);
        return lockReason;
    }

    /**
     * Logs before the lookup, then follows the same query, modify, save pattern.
     */
    public void setAccountType(String bankId, String accountType) {
        LogPayChange.logInfo(TAG, "setAccountType accountType = " + accountType + " bankId = " + bankId, false);
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        mainPageAccountInfo.setAccountType(accountType);
        saveMainPageAccountInfo(mainPageAccountInfo);
    }

    /**
     * Returns the raw stored field without formatting or defaulting, so it can be empty.
     */
    public String getAccountBalance(String bankId) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "getAccountBalance bankId = " + bankId, false);
        return mainPageAccountInfo.getAccountBalance();
    }

    public void setBankHotLine(String bankId, String hotLine) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "setBankHotLine bankId = " + bankId + " customHotline is empty ? " + TextUtils.isEmpty(hotLine), false);
        mainPageAccountInfo.setCustomHotline(hotLine);
        saveMainPageAccountInfo(mainPageAccountInfo);
    }

    /**
     * Delegates to getAccountNo.
     */
    public String getAccountBankNum(String bankId) {
        LogPayChange.logInfo(TAG, "getAccountBankNum", false);
        return getAccountNo(bankId);
    }

    /**
     * Stores the URL in the account part's icon field.
     */
    public void setBankLogoUrl(String bankId, String bankUrl) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "setBankLogoUrl bankId = " + bankId + " bankLogoUrl is empty ? " + TextUtils.isEmpty(bankUrl), false);
        mainPageAccountInfo.setIconUrl(bankUrl);
        saveMainPageAccountInfo(mainPageAccountInfo);
    }

    /**
     * Returns the certificate id from the user part; a missing bank gives the placeholder's value.
     */
    public String getAccountIdCard(String bankId) {
        MainPageUserInfo mainPageUserInfo = queryMainPageUserInfo(bankId);
        LogPayChange.logInfo(TAG, "getAccountIdCard bankId = " + bankId + " isExistCertifId = " + TextUtils.isEmpty(mainPageUserInfo.getCertifId()), false);
        return mainPageUserInfo.getCertifId();
    }

    /**
     * Stores the amount as given; updateFinanceAmount calls this after doing its arithmetic.
     */
    public void setMfundBalance(String bankId, String fundAmount) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        mainPageAccountInfo.setMfundBalance(fundAmount);
        saveMainPageAccountInfo(mainPageAccountInfo);
    }

    /**
     * Reads the mobile number from the user part of the matched bank or from an empty placeholder.
     */
    public String getAccountMobile(String bankId) {
        MainPageUserInfo mainPageUserInfo = queryMainPageUserInfo(bankId);
        LogPayChange.logInfo(TAG, "getAccountMobile bankId = " + bankId + " accountMobile is empty ? " + TextUtils.isEmpty(mainPageUserInfo.getMobileNo()), false);
        return mainPageUserInfo.getMobileNo();
    }

    public void setLastIncome(String bankId, String income) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        mainPageAccountInfo.setLastIncome(income);
        saveMainPageAccountInfo(mainPageAccountInfo);
    }

    public String getAccountName(String bankId) {
        MainPageUserInfo mainPageUserInfo = queryMainPageUserInfo(bankId);
        LogPayChange.logInfo(TAG, "getAccountName bankId = " + bankId + " name is empty ? " + TextUtils.isEmpty(mainPageUserInfo.getName()), false);
        return mainPageUserInfo.getName();
    }

    /**
     * Setter for the lock amount, which sumAllBalances and getFundAssetsByBank add into their
     * totals.
     */
    public void setLockAmount(String bankId, String lockAmount) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        mainPageAccountInfo.setLockAmount(lockAmount);
        saveMainPageAccountInfo(mainPageAccountInfo);
    }

    /**
     * Raw account number of the matched bank; the log records only whether it is empty.
     */
    public String getAccountNo(String bankId) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "getAccountNo bankId = " + bankId + " accountNo is empty ? " + TextUtils.isEmpty(mainPageAccountInfo.getAccountNo()), false);
        return mainPageAccountInfo.getAccountNo();
    }

    /**
     * Setter for the zero-quota balance that getBankZeroQuotaBalance formats.
     */
    public void setZeroQuotaBalance(String bankId, String zeroQuotaBalance) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        mainPageAccountInfo.setZeroQuotaBalance(zeroQuotaBalance);
        saveMainPageAccountInfo(mainPageAccountInfo);
    }

    public String getAccountStatus(String bankId) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "getAccountStatus bankId = " + bankId + " accountStatus = " + mainPageAccountInfo.getStatus(), false);
        return mainPageAccountInfo.getStatus();
    }

    @AnyThread
    public void addAccountListener(@NonNull Consumer<String> consumer) {
        listeners.add(consumer);
    }

    public String getAccountType(String bankId) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "getAccountType accountType = " + mainPageAccountInfo.getAccountType() + " bankId = " + bankId, false);
        return mainPageAccountInfo.getAccountType();
    }

    /**
     * Upper-cases with a fixed English locale so that matching does not change with the device
     * locale; null and empty ids are returned as they are.
     */
    public final String normalizeBankId(String bankId) {
        return !TextUtils.isEmpty(bankId) ? bankId.toUpperCase(Locale.ENGLISH) : bankId;
    }

    /**
     * The formatted account balance plus getFundBalance, which already turns an empty fund field
     * into ZERO_AMOUNT.
     */
    public String getAvailableBalance(String bankId) {
        String accountBalance = PaychangeMoneyUtil.getInstance().formatThousands(getAccountBalance(bankId));
        String fundBalance = getFundBalance(bankId);
        return PaychangeMoneyUtil.getInstance().add(accountBalance, fundBalance);
    }

    @AnyThread
    public void removeAccountListener(@NonNull Consumer<String> consumer) {
        listeners.remove(consumer);
    }

    /**
     * Built from two parts. The fund's last income counts only when the bank is fund-subscribed
     * and the value is non-empty. The cached deposit income, read from a per-bank encrypted
     * preference, is added only when the bank is deposit-signed, the cache is non-empty and the
     * settlement rule id stored for that bank is "1". For example, with both conditions met the
     * result is the sum of the fund's last income and the cached value.
     */
    public String getDepositIncome(String bankId) {
        String depositLastIncome;
        boolean isSigned = IsSignEdUtil.isFundSubscribed(getContext(), bankId);
        String fundLastIncome = getFundLastIncome(bankId);
        String depositCacheILastIncome = MutilPayChangeSPUtil.getInstance(getContext()).
                getDecryptedString(bankId, "payChange_deposit_last_income_sp", ZERO_AMOUNT);
        if (!isSigned || TextUtils.isEmpty(fundLastIncome)) {
            depositLastIncome = ZERO_AMOUNT;
        } else {
            // Adding to ZERO_AMOUNT passes the value through the money utility's add.
            depositLastIncome = PaychangeMoneyUtil.getInstance().add(ZERO_AMOUNT, fundLastIncome);
        }
        String ruleId = MutilPayChangeSPUtil.getInstance(getContext()).
                getString(bankId, "paychange_deposit_settlement_rule", "");
        if (IsSignEdUtil.isDepositSigned(getContext(), bankId) && !TextUtils.isEmpty(depositCacheILastIncome)
                && TextUtils.equals(ruleId, "1")) {
            depositLastIncome = PaychangeMoneyUtil.getInstance().add(depositLastIncome, depositCacheILastIncome);
        }
        // Falls back to ZERO_AMOUNT if the money utility produced an empty string.
        if (!TextUtils.isEmpty(depositLastIncome)) {
            return depositLastIncome;
        }
        return ZERO_AMOUNT;
    }

    /**
     * ADJUST_ADD adds the yuan amount to the stored balance (in fen) and stores the sum in fen.
     * ADJUST_MINUS filters the amount and subtracts it from the raw stored balance. Any other
     * adjustType keeps the balance but still saves and notifies.
     */
    public void updateAccountBalance(String bankId, String amount, int adjustType) {
        LogPayChange.logInfo(TAG, "upDateAccountBanlance start", false);
        // An unknown bank gives a placeholder whose balance field is the starting value for the
        // arithmetic below.
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        String accountBanlance = mainPageAccountInfo.getAccountBalance();
        if (adjustType == ADJUST_ADD) {
            String oldBanlance = PaychangeMoneyUtil.getInstance().centsToYuan(mainPageAccountInfo.getAccountBalance());
            // The add happens in yuan; the result is converted back with yuanToCents before it is
            // stored.
            String newBanlance = PaychangeMoneyUtil.getInstance().add(oldBanlance, amount);
            accountBanlance = PaychangeMoneyUtil.getInstance().yuanToCents(newBanlance);
            LogPayChange.logInfo(TAG, "upDateAccountBanlance add", false);
        } else if (adjustType == ADJUST_MINUS) {
            String filterAmount = PaychangeMoneyUtil.getInstance().filterAmount(amount);
            // The filtered amount is subtracted from the stored value as read, without the
            // cents-to-yuan conversion used by the add branch.
            accountBanlance = PaychangeMoneyUtil.getInstance().subtract(mainPageAccountInfo.getAccountBalance(), filterAmount, true);
            LogPayChange.logInfo(TAG, "upDateAccountBanlance minus", false);
        } else {
            LogPayChange.logInfo(TAG, "upDateAccountBanlance type " + adjustType, false);
        }
        // The balance is written and saved on every path, so an unknown adjustType still triggers
        // a save and a listener call.
        mainPageAccountInfo.setAccountBalance(accountBanlance);
        saveMainPageAccountInfo(mainPageAccountInfo);
        LogPayChange.logInfo(TAG, "upDateAccountBanlance end", false);
    }

    /**
     * Adjusts the stored fund (finance) amount the way updateAccountBalance adjusts the balance:
     * ADJUST_ADD adds the amount, ADJUST_MINUS subtracts it, any other type keeps it.
     */
    public void updateFinanceAmount(String bankId, String amount, int adjustType) {
        // An empty stored fund balance starts the arithmetic at ZERO_AMOUNT.
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        String fundAmount = TextUtils.isEmpty(mainPageAccountInfo.getMfundBalance())
            ? ZERO_AMOUNT : mainPageAccountInfo.getMfundBalance();
        String filterAmount = PaychangeMoneyUtil.getInstance().filterAmount(amount);
        if (adjustType == ADJUST_ADD) {
            // The add branch filters the result again; the minus branch stores the subtract result
            // directly.
            fundAmount = PaychangeMoneyUtil.getInstance().filterAmount(
                PaychangeMoneyUtil.getInstance().add(fundAmount, filterAmount));
        } else if (adjustType == ADJUST_MINUS) {
            fundAmount = PaychangeMoneyUtil.getInstance().subtract(fundAmount, filterAmount, true);
        } else {
            LogPayChange.logInfo(TAG, "updateFinanceAmount type " + adjustType, false);
        }
        // setMfundBalance looks the bank up again before saving, so the stored list is decoded
        // twice per call.
        setMfundBalance(bankId, fundAmount);
    }

    public String getBankHotLine(String bankId) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "getBankHotLine bankId = " + bankId + " customHotline is empty ? " + TextUtils.isEmpty(mainPageAccountInfo.getCustomHotline()), false);
        return mainPageAccountInfo.getCustomHotline();
    }

    public String getBankLogoUrl(String bankId) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "getBankLogoUrl bankId = " + bankId + " bankUrl is empty ? " + TextUtils.isEmpty(mainPageAccountInfo.getIconUrl()), false);
        return mainPageAccountInfo.getIconUrl();
    }

    public String getBankOpenOutlet(String bankId) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "getBankOpenOutLet bankId = " + bankId, false);
        return mainPageAccountInfo.getOpenOutlet();
    }

    /**
     * Matches the bank id exactly, case included. Returns null for an empty id, when nothing is
     * stored, when no entry matches, or when the stored JSON cannot be parsed.
     */
    public BankServerInfo getBankServerInfo(String bankId) {
        if (TextUtils.isEmpty(bankId)) {
            LogPayChange.logInfo(TAG, "bankId is null", false);
            return null;
        }
        String bankServerInfoList = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getAppContext()).getDecryptedString("",
                "paychange_bank_server_info", "");
        if (TextUtils.isEmpty(bankServerInfoList)) {
            LogPayChange.logInfo(TAG, "getBankServerInfoList no bankServerInfo", false);
            return null;
        }
        try {
            Gson gson = new Gson();
            List<BankServerInfo> bankServerInfoGson = gson.fromJson(bankServerInfoList, new TypeToken<List<BankServerInfo>>(){}.getType());
            for (BankServerInfo serverInfo : bankServerInfoGson) {
                if (bankId.equals(serverInfo.getBankId())) {
                    return serverInfo;
                }
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogPayChange.logDebug(TAG, "getBankServerInfoList the Json is error", false);
        }
        return null;
    }

    /**
     * Every bank-list read and write goes through this context, while the server-info methods use
     * BaseCommonContext.getAppContext.
     */
    public final Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * An empty stored fund balance is replaced by ZERO_AMOUNT before formatting, so
     * getAvailableBalance always has a fund value to add.
     */
    public String getFundBalance(String bankId) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "getFundBanlance bankId = " + bankId, false);
        String fundAmount = mainPageAccountInfo.getMfundBalance();
        if (TextUtils.isEmpty(fundAmount)) {
            fundAmount = ZERO_AMOUNT;
        }
        return PaychangeMoneyUtil.getInstance().formatThousands(fundAmount);
    }

    /**
     * Defaults an empty last income to ZERO_AMOUNT before formatting, as getFundBalance does for
     * the fund balance.
     */
    public String getFundLastIncome(String bankId) {
        MainPageAccountInfo mainPageAccountInfo = queryMainPageAccountInfo(bankId);
        LogPayChange.logInfo(TAG, "getFundLastIncome bankId = " + bankId, false);
        String lastIncome = mainPageAccountInfo.getLastIncome();
        if (TextUtils.isEmpty(lastIncome)) {
            lastIncome = ZERO_AMOUNT;
        }
        return PaychangeMoneyUtil.getInstance().formatThousands(lastIncome);
    }

    /**
     * Exact, case-sensitive match on bank id; an empty id or no match returns a new empty
     * MainPageUserInfo rather than null.
     */
    public final MainPageUserInfo getMainPageUserInfoByBankId(ArrayList<MainPageUserInfo> userInfos, String bankId) {
        if (TextUtils.isEmpty(bankId)) {
            LogPayChange.logDebug(TAG, "getMainPageUserInfo bankId is empty", false);
            return new MainPageUserInfo();
        }
        if (!Util.isListEmpty(userInfos)) {
            for (MainPageUserInfo userInfo : userInfos) {
                if (TextUtils.equals(bankId, userInfo.getBankId())) {
                    return userInfo;
                }
            }
        }
        return new MainPageUserInfo();
    }

    /**
     * Always returns a new mutable ArrayList that callers may edit and write back. It is empty
     * when nothing is stored or the JSON fails to parse; otherwise each array element is decoded
     * on its own into a MultiBankAccountInfo.
     */
    public ArrayList<MultiBankAccountInfo> getMultiBankAccountList() {
        ArrayList<MultiBankAccountInfo> accountInfoList = new ArrayList<>();
        String bankListInfoSp = MutilPayChangeSPUtil.getInstance(getContext()).
                getDecryptedString("", "Merge_Multi_Bank_List", "");
        if (TextUtils.isEmpty(bankListInfoSp)) {
            LogPayChange.logDebugPair(TAG, "bankListInfoSp is empty", false);
            return accountInfoList;
        }
        try {
            Gson gson = new Gson();
            JsonArray array = JsonParser.parseString(bankListInfoSp).getAsJsonArray();
            if (array != null) {
                for (JsonElement jsonElement : array) {
                    MultiBankAccountInfo account = gson.fromJson(jsonElement, MultiBankAccountInfo.class);
                    accountInfoList.add(account);
                }
            } else {
                LogPayChange.logDebugPair(TAG, "array is empty", false);
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogPayChange.logDebug(TAG, "getMultiBankAccountList the Json is error", false);
            return accountInfoList;
        }
        return accountInfoList;
    }

    /**
     * Adds the formatted account balance of every stored entry onto a total starting at
     * ZERO_AMOUNT; unlike getTotalFundAssets, an empty field is passed to formatThousands without
     * first being replaced by ZERO_AMOUNT.
     */
    public String getTotalAccountBalance() {
        List<MultiBankAccountInfo> accountInfoList = getMultiBankAccountList();
        String totalBalance = ZERO_AMOUNT;
        if (!Util.isListEmpty(accountInfoList)) {
            for (MultiBankAccountInfo item : accountInfoList) {
                MainPageAccountInfo accountInfo = item.getMainPageAccountInfo();
                String accountBanlance = PaychangeMoneyUtil.getInstance().formatThousands(accountInfo.getAccountBalance());
                totalBalance = PaychangeMoneyUtil.getInstance().add(totalBalance, accountBanlance);
            }
        }
        return totalBalance;
    }
}
