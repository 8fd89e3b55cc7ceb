/*
 * Keeps one shared, static account record and exposes deprecated setters and getters, each bound
 * to one fixed field of that record. Two derived views sit on top of those fields.
 * findBestLockReason reduces a comma-joined lock-reason string to a single code by priority.
 * queryAccountStatus combines the account status, the account type and that code into one STATUS_
 * constant. resetBestLockReason rewrites the stored lock reason or status so that the next query
 * gives a different result, and since the record is static, a write through any instance is seen
 * by all.
 */
package com.huawei.wallet.business.paychange.base.common;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.PayChangeAccountInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;

public final class PayChangeAccountManage {
    /**
     * Results of queryAccountStatus; the two pending-bind values come only from stored status "1",
     * with account type "2" giving ONE and "3" giving TWO.
     */
    public static final int STATUS_PENDING_BIND_ONE = 101;

    public static final int STATUS_PENDING_BIND_TWO = 102;

    public static final int STATUS_OVER_AMOUNT = 2;

    public static final int STATUS_USER_FREEZE = 3;

    public static final int STATUS_SYS_FREEZE = 4;

    public static final int STATUS_ID_CARD_CHECK_FAILED = 5;

    public static final int STATUS_ID_CARD_ERROR_SIX = 6;

    public static final int STATUS_NORMAL = 0;

    /**
     * Start value of every branch in queryAccountStatus, returned when no rule matches, for
     * example status "1" with account type "5".
     */
    public static final int STATUS_UNKNOWN = -1;

    public static final int STATUS_ID_CARD_ERROR = 1;

    public static final int STATUS_NO_TRANSACTION = 7;

    public static final int STATUS_IMAGE_CHECKING = 8;

    public static final int STATUS_FROZEN_ALL = 9;

    /**
     * Lock-reason codes kept in the record's address field, alone or joined by REASON_SEPARATOR as
     * in "1,5"; each is one digit and is matched below with String.contains on the whole string.
     */
    public static final String LOCK_REASON_IMAGE_CHECKING = "7";

    public static final String LOCK_REASON_USER_FREEZE = "1";

    public static final String LOCK_REASON_ID_CARD_ERROR = "2";

    public static final String LOCK_REASON_NO_TRANS = "3";

    public static final String LOCK_REASON_SYS_FREEZE = "4";

    public static final String LOCK_REASON_OVER_AMOUNT = "5";

    public static final String LOCK_REASON_ID_CARD_ERROR_SIX = "6";

    public static final String REASON_SEPARATOR = ",";

    /**
     * Zero-length array used only as the monitor for the locked second check in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Static, so every instance and static method works on the same record; volatile so a record
     * replaced by clearAccountInfo or the constructor is visible to other threads.
     */
    public static volatile PayChangeAccountInfo accountInfo;

    public static volatile PayChangeAccountManage instance;

    public static final String TAG = "PayChangeAccountManage";

    /**
     * Codes that isSupportedBank accepts, compared exactly against the record's idNumber field.
     */
    public String[] supportedBanks =  new String[]{"ICBC","CMBC"};

    /**
     * Creates the shared record only when none exists yet, so constructing another manager keeps
     * the stored values.
     */
    public PayChangeAccountManage() {
        if (accountInfo == null) {
            accountInfo = new PayChangeAccountInfo();
        }
    }

    /**
     * 清空账户信息
     **/
    @Deprecated
    public static void clearAccountInfo() {
        LogPayChange.logDebug(TAG, "clearAccountInfo start", false);
        // Swaps in a fresh record instead of clearing fields one by one; the singleton instance
        // itself is kept.
        accountInfo = new PayChangeAccountInfo();
        LogPayChange.logDebug(TAG, "clearAccountInfo end", false);
    }

    /**
     * getInstance
     *
     * @return PayChangeAccountManage
     */
    public static PayChangeAccountManage getInstance() {
        // Double-checked locking: the unlocked read returns quickly once set, and the re-check
        // inside the lock stops two threads that both passed the first check from each creating a
        // manager.
        if (instance != null) {
            return instance;
        }
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PayChangeAccountManage();
            }
            return instance;
        }
    }

    /**
     * Stores into the accountName field, the same field that getAccountBankNum and
     * getAccountNumber read.
     */
    @Deprecated
    public void setAccountBankNum(String accountName) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setAccountBankNum|accountInfo is null", false);
        }
        accountInfo.setAccountName(accountName);
    }

    /**
     * Writes the arguments, in order, into idNumber, accountName, bankCode, email and bankName,
     * the fields read back by getAccountBankId, getAccountBankNum, getAccountName,
     * getAccountMobile and getAccountIdCard.
     */
    @Deprecated
    public void setAccountBaseInfo(String bankId, String bankNum, String accountStatus
            , String accountName, String bankLogoUrl) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setAccountBaseInfo|accountInfo is null", false);
        }
        accountInfo.setIdNumber(bankId);
        accountInfo.setAccountName(bankNum);
        accountInfo.setBankCode(accountStatus);
        accountInfo.setEmail(accountName);
        accountInfo.setBankName(bankLogoUrl);
    }

    /**
     * Stores into bankName, read by getAccountIdCard.
     */
    @Deprecated
    public void setAccountIdCard(String idCard) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setAccountIdCard|accountInfo is null", false);
        }
        accountInfo.setBankName(idCard);
    }

    /**
     * Stores the raw, possibly comma-joined lock reason in the address field, which
     * findBestLockReason and resetBestLockReason work on.
     */
    @Deprecated
    public void setAccountLockReason(String lockReason) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setAccountLockReason|accountInfo is null", false);
        }
        accountInfo.setAddress(lockReason);
    }

    /**
     * Stores into email, read by getAccountMobile.
     */
    @Deprecated
    public void setAccountMobile(String accountMobile) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setAccountMobile|accountInfo is null", false);
        }
        accountInfo.setEmail(accountMobile);
    }

    /**
     * Stores into bankCode, read by getAccountName.
     */
    @Deprecated
    public void setAccountName(String accountName) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setAccountName|accountInfo is null", false);
        }
        accountInfo.setBankCode(accountName);
    }

    /**
     * Shares the accountName field with setAccountBankNum, so whichever runs last decides both
     * getters' result.
     */
    @Deprecated
    public void setAccountNumber(String accountNumber) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setAccountName|accountInfo is null", false);
        }
        accountInfo.setAccountName(accountNumber);
    }

    /**
     * Stores into cardType, which queryAccountStatus and isAccountOpen read as the account status.
     */
    @Deprecated
    public void setAccountStatus(String accountStatus) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setAccountStatus|accountInfo is null", false);
        }
        accountInfo.setCardType(accountStatus);
    }

    /**
     * Stores into phone, which queryAccountStatus compares with "2", "3" and "4".
     */
    @Deprecated
    public void setAccountType(String accountType) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setAccountType|accountInfo is null", false);
        }
        accountInfo.setPhone(accountType);
    }

    /**
     * Stores into expireDate, read by getBankHotLine.
     */
    @Deprecated
    public void setBankHotLine(String bankHotLine) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setBankHotLine|accountInfo is null", false);
        }
        accountInfo.setExpireDate(bankHotLine);
    }

    /**
     * Stores into remark, read by getBankLogoUrl.
     */
    @Deprecated
    public void setBankLogoUrl(String bankLogoUrl) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setBankLogoUrl|accountInfo is null", false);
        }
        accountInfo.setRemark(bankLogoUrl);
    }

    /**
     * Stores into issueDate, read by getBankOpenOutLet.
     */
    @Deprecated
    public void setBankOpenOutLet(String bankOpenOutLet) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setBankOpenOutLet|accountInfo is null", false);
        }
        accountInfo.setIssueDate(bankOpenOutLet);
    }


    /**
     * Picks one code from a list in the order 4, 1, 5, 7, 6, 3, so "3,6" gives "6" and "1,4" gives
     * "4"; code 2 has no rank.
     */
    @Deprecated
    public final String findBestLockReason() {
        String tempAccess = PayChangeAccountManage.getInstance().getAccountLockReason();
        LogPayChange.logWarn(TAG, "findBestLockReason before|" + tempAccess, false);
        // Returns null when StringUtil.isEmpty reports the reason empty; the lock mappings then
        // match nothing.
        if (StringUtil.isEmpty(tempAccess, true)) {
            return null;
        }
        // Only a comma-joined list is reduced; a single code such as "2" is returned unchanged.
        if (tempAccess.contains(REASON_SEPARATOR)) {
            //4>1>5>7>6>3状态优先级
            if (tempAccess.contains(LOCK_REASON_SYS_FREEZE)) {
                LogPayChange.logWarn(TAG, "findBestLockReason after|" + LOCK_REASON_SYS_FREEZE, false);
                return LOCK_REASON_SYS_FREEZE;
            } else if (tempAccess.contains(LOCK_REASON_USER_FREEZE)) {
                LogPayChange.logWarn(TAG, "findBestLockReason after|" + LOCK_REASON_USER_FREEZE, false);
                return LOCK_REASON_USER_FREEZE;
            } else if (tempAccess.contains(LOCK_REASON_OVER_AMOUNT)) {
                LogPayChange.logWarn(TAG, "findBestLockReason after|" + LOCK_REASON_OVER_AMOUNT, false);
                return LOCK_REASON_OVER_AMOUNT;
            } else if (tempAccess.contains(LOCK_REASON_IMAGE_CHECKING)) {
                LogPayChange.logWarn(TAG, "findBestLockReason after|" + LOCK_REASON_IMAGE_CHECKING, false);
                return LOCK_REASON_IMAGE_CHECKING;
            } else if (tempAccess.contains(LOCK_REASON_ID_CARD_ERROR_SIX)) {
                LogPayChange.logWarn(TAG, "findBestLockReason after|" + LOCK_REASON_ID_CARD_ERROR_SIX, false);
                return LOCK_REASON_ID_CARD_ERROR_SIX;
            } else if (tempAccess.contains(LOCK_REASON_NO_TRANS)) {
                LogPayChange.logWarn(TAG, "findBestLockReason after|" + LOCK_REASON_NO_TRANS, false);
                return LOCK_REASON_NO_TRANS;
            }
        }
        // Reached for a single code, or for a list holding none of the ranked codes, e.g. "2,8",
        // which comes back whole.
        LogPayChange.logWarn(TAG, "findBestLockReason after|" + tempAccess, false);
        return tempAccess;
    }

    /**
     * Each getter returns null while no record exists and otherwise reads the field its matching
     * setter writes; here accountNo, written by setAccountBalance.
     */
    @Deprecated
    public String getAccountBalance() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getAccountBalance|accountInfo is null", false);
            return null;
        }
        return accountInfo.getAccountNo();
    }

    @Deprecated
    public String getAccountBankId() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getAccountBankId|accountInfo is null", false);
            return null;
        }
        return accountInfo.getIdNumber();
    }

    @Deprecated
    public String getAccountBankNum() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getAccountBankNum|accountInfo is null", false);
            return null;
        }
        return accountInfo.getAccountName();
    }

    @Deprecated
    public String getAccountIdCard() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getAccountIdCard|accountInfo is null", false);
            return null;
        }
        return accountInfo.getBankName();
    }

    @Deprecated
    public String getAccountLockReason() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getAccountLockReason|accountInfo is null", false);
            return null;
        }
        return accountInfo.getAddress();
    }

    @Deprecated
    public String getAccountMobile() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getAccountMobile|accountInfo is null", false);
            return null;
        }
        return accountInfo.getEmail();
    }

    @Deprecated
    public String getAccountName() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getAccountName|accountInfo is null", false);
            return null;
        }
        return accountInfo.getBankCode();
    }

    /**
     * Reads accountName, as getAccountBankNum does, so the two always return the same value.
     */
    @Deprecated
    public String getAccountNumber() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getAccountName|accountInfo is null", false);
            return null;
        }
        return accountInfo.getAccountName();
    }

    @Deprecated
    public String getAccountStatus() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getAccountStatus|accountInfo is null", false);
            return null;
        }
        return accountInfo.getCardType();
    }

    @Deprecated
    public String getAccountType() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getAccountType|accountInfo is null", false);
            return null;
        }
        return accountInfo.getPhone();
    }

    @Deprecated
    public String getBankHotLine() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getBankHotLine|accountInfo is null", false);
            return null;
        }
        return accountInfo.getExpireDate();
    }

    @Deprecated
    public String getBankLogoUrl() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getBankLogoUrl|accountInfo is null", false);
            return null;
        }
        return accountInfo.getRemark();
    }

    @Deprecated
    public String getBankOpenOutLet() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "getBankOpenOutLet|accountInfo is null", false);
            return null;
        }
        return accountInfo.getIssueDate();
    }

    /**
     * Returns the same string resource whatever the account state.
     */
    @Deprecated
    public int getUpgradeTipsResId() {
        return R.string.paychange_upgrade_tips_unified;
    }

    /**
     * Open means the status field (cardType) is non-empty; its value is not checked, so "0", "1"
     * and any lock status all count.
     */
    @Deprecated
    public boolean isAccountOpen() {
        return accountInfo != null && (!TextUtils.isEmpty(accountInfo.getCardType()));
    }

    /**
     * True only when idNumber equals a supportedBanks entry exactly; a null idNumber gives false.
     */
    @Deprecated
    public boolean isSupportedBank() {
        return Arrays.asList(supportedBanks).contains(accountInfo.getIdNumber());
    }

    /**
     * Derives one STATUS_ constant from the status, the account type and the best lock reason;
     * statuses "1" and "0" are decided by account type alone.
     */
    @Deprecated
    public int queryAccountStatus() {
        String accountStatus = PayChangeAccountManage.getInstance().getAccountStatus();
        // Computed before the empty-status check, so findBestLockReason runs and logs even when
        // UNKNOWN is returned.
        String transStatus = findBestLockReason();
        if (StringUtil.isEmpty(accountStatus, true)) {
            LogPayChange.logWarn(TAG, "queryAccountStatus status is null", false);
            return STATUS_UNKNOWN;
        }

        // 状态为1时按账户类型区分
        if ("1".equals(accountStatus)) {
            // Status "1": type "3" gives PENDING_BIND_TWO, "2" gives PENDING_BIND_ONE, "4" gives
            // FROZEN_ALL, and any other type stays UNKNOWN; lock reasons are ignored.
            int status = STATUS_UNKNOWN;
            if ("3".equals(PayChangeAccountManage.getInstance().getAccountType())) {
                status = STATUS_PENDING_BIND_TWO;
            }
            if ("2".equals(PayChangeAccountManage.getInstance().getAccountType())) {
                status = STATUS_PENDING_BIND_ONE;
            }
            if ("4".equals(PayChangeAccountManage.getInstance().getAccountType())) {
                status = STATUS_FROZEN_ALL;
            }
            return status;
        } else if ("0".equals(accountStatus)) {
            LogPayChange.logWarn(TAG, "queryAccountStatus status is normal", false);
            // Status "0": type "3" gives ID_CARD_ERROR_SIX, "2" gives NORMAL, "4" gives
            // FROZEN_ALL; lock reasons are ignored here too.
            int status = STATUS_UNKNOWN;
            if ("3".equals(PayChangeAccountManage.getInstance().getAccountType())) {
                status = STATUS_ID_CARD_ERROR_SIX;
            }
            if ("2".equals(PayChangeAccountManage.getInstance().getAccountType())) {
                status = STATUS_NORMAL;
            }
            if ("4".equals(PayChangeAccountManage.getInstance().getAccountType())) {
                status = STATUS_FROZEN_ALL;
            }
            return status;
        } else {
            int status = STATUS_UNKNOWN;
            // Only statuses "3" and "4" translate the lock code; status "4" with reason "1,5"
            // picks "1" and yields STATUS_USER_FREEZE (3).
            if ("4".equals(accountStatus) || "3".equals(accountStatus)) {
                status = mapLockCodeToStatus(status, transStatus);
            }
            // Applied after the lock mapping, so it wins: status "4" with reason "3" yields
            // STATUS_NO_TRANSACTION (7), and status "2" with reason "3" does too.
            return applyTransStatus(status, transStatus);
        }
    }

    /**
     * Overrides the status for two codes: "5" becomes STATUS_OVER_AMOUNT only when the account
     * type is "3", and "3" becomes STATUS_NO_TRANSACTION for any type; otherwise the input comes
     * back.
     */
    @Deprecated
    public final int applyTransStatus(int status, String transStatus) {
        if (transStatus != null && LOCK_REASON_OVER_AMOUNT.equals(transStatus) && "3"
                .equals(PayChangeAccountManage.getInstance().getAccountType())) {
            LogPayChange.logWarn(TAG, "queryAccountStatus lock over amount", false);
            status = STATUS_OVER_AMOUNT;
        }
        if (transStatus != null && LOCK_REASON_NO_TRANS.equals(transStatus)) {
            LogPayChange.logWarn(TAG, "queryAccountStatus lock no trans", false);
            status = STATUS_NO_TRANSACTION;
        }

        return status;
    }

    /**
     * Maps "2" to ID_CARD_ERROR, "6" to ID_CARD_CHECK_FAILED, "1" to USER_FREEZE, "4" to
     * SYS_FREEZE and "7" to IMAGE_CHECKING; a whole list such as "1,5" matches none and keeps the
     * input status.
     */
    @Deprecated
    public final int mapLockCodeToStatus(int status, String transStatus) {
        if (transStatus != null && LOCK_REASON_ID_CARD_ERROR.equals(transStatus)) {
            LogPayChange.logWarn(TAG, "queryAccountStatus lock idcard error", false);
            status = STATUS_ID_CARD_ERROR;
        }

        if (transStatus != null && LOCK_REASON_ID_CARD_ERROR_SIX.equals(transStatus)) {
            LogPayChange.logWarn(TAG, "queryAccountStatus lock idcard error", false);
            status = STATUS_ID_CARD_CHECK_FAILED;
        }

        if (transStatus != null && LOCK_REASON_USER_FREEZE.equals(transStatus)) {
            LogPayChange.logWarn(TAG, "queryAccountStatus lock user freeze", false);
            status = STATUS_USER_FREEZE;
        }
        if (transStatus != null && LOCK_REASON_SYS_FREEZE.equals(transStatus)) {
            LogPayChange.logWarn(TAG, "queryAccountStatus lock sys freeze", false);
            status = STATUS_SYS_FREEZE;
        }

        if (transStatus != null && LOCK_REASON_IMAGE_CHECKING.equals(transStatus)) {
            LogPayChange.logWarn(TAG, "queryAccountStatus lock image checking", false);
            status = STATUS_IMAGE_CHECKING;
        }
        return status;
    }

    /**
     * Rewrites the stored reason or status so the next queryAccountStatus call moves to a later
     * state.
     */
    @Deprecated
    public void resetBestLockReason() {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "resetBestLockReason|accountInfo is null", false);
        }

        String tempAccess = accountInfo.getAddress();
        LogPayChange.logWarn(TAG, "resetBestLockReason before|" + tempAccess, false);
        if (StringUtil.isEmpty(tempAccess, true)) {
            return;
        }

        // A list is changed for only one code, tested in the order 1, 5, 6, 3, 2; a list holding
        // none of these, such as "4,9", is left as it is.
        if (tempAccess.contains(REASON_SEPARATOR)) {
            if (tempAccess.contains(LOCK_REASON_USER_FREEZE)) {
                // Removes every "1," so "1,5" becomes "5"; a trailing "1" has no comma after it,
                // so "5,1" is stored back unchanged.
                String rep = tempAccess.replace("1,", "");
                LogPayChange.logWarn(TAG, "resetBestLockReason after|" + rep, false);
                accountInfo.setAddress(rep);
                return;
            } else if (tempAccess.contains(LOCK_REASON_OVER_AMOUNT)) {
                String rep = tempAccess.replace("5,", "");
                LogPayChange.logWarn(TAG, "resetBestLockReason after|" + rep, false);
                accountInfo.setAddress(rep);
                return;
            } else if (tempAccess.contains(LOCK_REASON_ID_CARD_ERROR_SIX)) {
                // Codes 6, 3 and 2 are replaced by "7" instead of removed: "3,6" becomes "3,7",
                // which findBestLockReason then reduces to "7".
                String rep = tempAccess.replace("6", "7");
                LogPayChange.logWarn(TAG, "resetBestLockReason after|" + rep, false);
                accountInfo.setAddress(rep);
                return;
            } else if (tempAccess.contains(LOCK_REASON_NO_TRANS)) {
                String rep = tempAccess.replace("3", "7");
                LogPayChange.logWarn(TAG, "resetBestLockReason after|" + rep, false);
                accountInfo.setAddress(rep);
                return;
            } else if (tempAccess.contains(LOCK_REASON_ID_CARD_ERROR)) {
                String rep = tempAccess.replace("2", "7");
                LogPayChange.logWarn(TAG, "resetBestLockReason after|" + rep, false);
                accountInfo.setAddress(rep);
                return;
            }
        } else {
            // A single code is handled by resetBestLockReasonSingle.
            resetBestLockReasonSingle(tempAccess);
        }
    }

    /**
     * "4" is only logged; "1" and "5" set the status field to "1" and leave the reason; "7", "2",
     * "6" and "3" set the reason to "7". Reason "3" with status "4" queries as NO_TRANSACTION
     * before and IMAGE_CHECKING after.
     */
    @Deprecated
    public final void resetBestLockReasonSingle(String tempAccess) {
        if (LOCK_REASON_SYS_FREEZE.equals(tempAccess)) {
            LogPayChange.logWarn(TAG, "resetBestLockReasonSingle |" + LOCK_REASON_SYS_FREEZE, false);
        }

        if (LOCK_REASON_USER_FREEZE.equals(tempAccess)) {
            LogPayChange.logWarn(TAG, "resetBestLockReasonSingle |" + LOCK_REASON_USER_FREEZE, false);
            accountInfo.setCardType("1");
        }

        if (LOCK_REASON_OVER_AMOUNT.equals(tempAccess)) {
            LogPayChange.logWarn(TAG, "resetBestLockReasonSingle |" + LOCK_REASON_OVER_AMOUNT, false);
            accountInfo.setCardType("1");
        }
        if (LOCK_REASON_IMAGE_CHECKING.equals(tempAccess)) {
            LogPayChange.logWarn(TAG, "resetBestLockReasonSingle |" + LOCK_REASON_IMAGE_CHECKING, false);
            accountInfo.setAddress(LOCK_REASON_IMAGE_CHECKING);
        }
        if (LOCK_REASON_ID_CARD_ERROR.equals(tempAccess)) {
            LogPayChange.logWarn(TAG, "resetBestLockReasonSingle |" + LOCK_REASON_ID_CARD_ERROR, false);
            accountInfo.setAddress(LOCK_REASON_IMAGE_CHECKING);
        }
        if (LOCK_REASON_ID_CARD_ERROR_SIX.equals(tempAccess)) {
            LogPayChange.logWarn(TAG, "resetBestLockReasonSingle |" + LOCK_REASON_ID_CARD_ERROR_SIX, false);
            accountInfo.setAddress(LOCK_REASON_IMAGE_CHECKING);
        }
        if (LOCK_REASON_NO_TRANS.equals(tempAccess)) {
            LogPayChange.logWarn(TAG, "resetBestLockReasonSingle |" + LOCK_REASON_NO_TRANS, false);
            accountInfo.setAddress(LOCK_REASON_IMAGE_CHECKING);
        }
    }

    /**
     * Stores into accountNo, read by getAccountBalance.
     */
    @Deprecated
    public void setAccountBalance(final String balance) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setAccountBalance|accountInfo is null", false);
        }
        accountInfo.setAccountNo(balance);
    }

    /**
     * Stores into idNumber, read by getAccountBankId and isSupportedBank.
     */
    @Deprecated
    public void setAccountBankId(String accountBankId) {
        if (accountInfo == null) {
            LogPayChange.logDebug(TAG, "setAccountBankId|accountInfo is null", false);
        }
        accountInfo.setIdNumber(accountBankId);
    }
}
