/*
 * Keeps loan account state for each bank in preferences keyed by bankId, and keeps a static
 * in-memory list of sign infos. cacheAccountQuery writes the values that getRemainAmount,
 * getSignStatus, hasRepayAmount, isTransPeriod and getNextSignDays read later, and
 * cacheNextRepayPlan fills what getNextRepayAmount and getNextRepayDate return. Amounts, rates and
 * the next sign date are encrypted with CommonAegisAESManager before they are stored and decrypted
 * when read, while statuses and flags are stored as plain text. cacheSignInfo replaces a bank's
 * entries in loanSignInfoCache and findSignInfo looks them up.
 */
package com.huawei.wallet.business.paychange.function.loan.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanSignInfo;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class MultiLoanCacheManager {
    public static final String logTag = "MultiLoanCacheManager";

    /**
     * This list is public, static and shared by every caller, and no method in this class locks it
     * when reading or changing it.
     */
    public static ArrayList<LoanSignInfo> loanSignInfoCache = new ArrayList<LoanSignInfo>();

    public static void cacheAccountQuery(Context context, CoinLoanAccountQueryResponse response,
            String bankId) {
        if (response == null) {
            return;
        }
        if (response.getLoanSignInfos() == null || response.getLoanSignInfos().isEmpty()) {
            return;
        }
        // Only the first sign info in the response is used.
        LoanSignInfo tempSignInfo = response.getLoanSignInfos().get(0);
        if (tempSignInfo == null) {
            return;
        }

        // If that first entry belongs to another bank (bank ids are compared ignoring case), the
        // method returns before storing anything, so a response that lists another bank first
        // caches nothing.
        if (tempSignInfo.getProductInfo() == null
                || TextUtils.isEmpty(bankId)
                || !bankId.equalsIgnoreCase(tempSignInfo.getProductInfo().getBankId())) {
            return;
        }

        String status = tempSignInfo.getSignStatus();
        MutilPayChangeSPUtil.getInstance(context)
                .putString(bankId, "payChange_sign_status", status);
        // The refuse code is written only when it is non-empty, so an earlier refuse code stays in
        // place otherwise.
        String refuseCode = tempSignInfo .getRefuseCode();
        if (!TextUtils.isEmpty(refuseCode)) {
            MutilPayChangeSPUtil.getInstance(context)
                    .putString(bankId, "payChange_refuse_status", refuseCode);
        }

        String remain = tempSignInfo.getRemainAmount();
        // The remaining amount is stored encrypted, and getRemainAmount decrypts it.
        MutilPayChangeSPUtil.getInstance(context).putString(bankId, "loan_remain_amount",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(remain));

        // store repayAmount into sp
        String repayAmount = tempSignInfo.getRepayAmount();
        boolean isZero =  PaychangeMoneyUtil.getInstance().isZeroAmount(repayAmount);
        // The flag is true when the repay amount is not zero, and hasRepayAmount reads it back.
        MutilPayChangeSPUtil.getInstance(context).putBoolean(bankId,
                "paychange_loan_have_repayamount", !isZero);
        // The offline and transition-period values are stored as plain text. isTransPeriod later
        // compares its value with "true".
        MutilPayChangeSPUtil.getInstance(context).putString(bankId,
                "paychange_loan_isoffline", response.getIsOffline());
        MutilPayChangeSPUtil.getInstance(context).putString(bankId,
                "paychange_loan_offlineAnnounce", response.getOfflineAnnounce());
        MutilPayChangeSPUtil.getInstance(context).putString(bankId,
                "paychange_loan_isTransPeriod", response.getIsTransPeriod());
        MutilPayChangeSPUtil.getInstance(context).putString(bankId,
                "paychange_loan_transPeriodAnno", response.getTransPeriodAnno());

        // kyed comes from the same getter as remain, so the remaining amount is stored twice under
        // two keys.
        String kyed = tempSignInfo.getRemainAmount();
        String zed = tempSignInfo.getTotalAmount();
        String rlv = PaychangeNumberUtil.formatWithScale(tempSignInfo.getDailyRate(), 4);
        // drop one trailing zero
        if (rlv.endsWith("0")) {
            // Only one zero is removed. For example, a formatted "0.0500" becomes "0.050".
            rlv = rlv.substring(0, rlv.length() - 1);
        }
        String nlv = PaychangeNumberUtil.formatTwoDecimals(tempSignInfo.getAnnualRate());

        String nextSignDate = tempSignInfo.getNextSignDate();
        MutilPayChangeSPUtil.getInstance(context).putString(bankId, "paychange_loan_kyed",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(kyed));
        MutilPayChangeSPUtil.getInstance(context).putString(bankId, "paychange_loan_zed",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(zed));
        MutilPayChangeSPUtil.getInstance(context).putString(bankId, "paychange_loan_rlv",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(rlv));
        MutilPayChangeSPUtil.getInstance(context).putString(bankId, "paychange_loan_nlv",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(nlv));

        // The next sign date is encrypted here and read back through getDecryptedString in
        // getNextSignDays.
        MutilPayChangeSPUtil.getInstance(context).putString(bankId,
                "paychange_loan_nextsigndate",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(nextSignDate));
    }

    /**
     * findSignInfo
     *
     * @param bankId
     *            bankId
     *
     * @return
     *            loanSignInfo
     */
    public static LoanSignInfo findSignInfo(String bankId) {
        // Returns null when the cache is empty, bankId is empty or no entry matches. The loop does
        // not break, so with duplicates the last match wins.
        LoanSignInfo signInfo = null;
        if (ListUtils.isEmpty(loanSignInfoCache) || TextUtils.isEmpty(bankId)) {
            return signInfo;
        }

        for (LoanSignInfo tempSignInfo : loanSignInfoCache) {
            if (tempSignInfo.getProductInfo() != null
                    && bankId.equalsIgnoreCase(tempSignInfo.getProductInfo().getBankId())) {
                signInfo = tempSignInfo;
            }
        }
        return signInfo;
    }

    public static void cacheSignInfo(CoinLoanAccountQueryResponse response, String bankId) {
        // An empty list in the response leaves the cache unchanged.
        if (response.getLoanSignInfos() == null || response.getLoanSignInfos().isEmpty()) {
            return;
        }
        // When the cache is empty the method returns without adding anything, so it only updates a
        // cache that already holds entries.
        if (ListUtils.isEmpty(loanSignInfoCache)) {
            LogPayChange.logWarn(logTag, "loanSignInfos is null ", false);
            return;
        }
        LoanSignInfo signInfo = findSignInfo(bankId);
        if (signInfo != null) {
            for (int i = 0; i < loanSignInfoCache.size(); i++) {
                if (loanSignInfoCache.get(i).getProductInfo() != null
                        && bankId.equalsIgnoreCase(loanSignInfoCache.get(i).getProductInfo()
                        .getBankId())) {
                    loanSignInfoCache.remove(i);
                    // After a removal, the next element moves into index i, so i is decremented so
                    // that element is checked too; every entry for the bank is removed.
                    i--;
                }
            }
        }
        // The first sign info of the response is appended whatever its bank id is.
        loanSignInfoCache.add(response.getLoanSignInfos().get(0));
    }

    public static String getRemainAmount(Context context, String bankId) {
        // The default "0" is returned without decryption, and any other stored value is decrypted.
        String remainAmount = MutilPayChangeSPUtil.getInstance(context).getString(bankId, "loan_remain_amount", "0");
        if (!"0".equals(remainAmount)) {
            remainAmount = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                    remainAmount);
        }
        return remainAmount;
    }

    public static void cacheNextRepayPlan(Context context, CoinLoanRepayNextplanQueryResponse response,
            String bankId) {
        // store Repay Amount
        String repayAmount = response.getNextRepayAmount();
        // The amount is encrypted while the date below is stored as plain text, and each getter
        // reads its own form.
        MutilPayChangeSPUtil.getInstance(context).putString(bankId, "Next_Repay_Amount",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(repayAmount));

        // store Repay Date
        String repayDate = response.getNextRepayDate();
        MutilPayChangeSPUtil.getInstance(context).putString(bankId, "Next_repay_date", repayDate);
    }

    public static String getNextRepayAmount(Context context, String bankId) {
        String repayAmount = MutilPayChangeSPUtil.getInstance(context).getString(bankId, "Next_Repay_Amount", "");
        // An empty value means nothing has been stored, and "" is returned as it is.
        if (!TextUtils.isEmpty(repayAmount)) {
            repayAmount = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                    repayAmount);
        }
        return repayAmount;
    }

    public static String getNextRepayDate(Context context, String bankId) {
        // get Repay Date
        return MutilPayChangeSPUtil.getInstance(context).getString(bankId, "Next_repay_date", "");
    }

    public static void saveSignStatus(Context context, String status, String bankId) {
        // This uses the same key that cacheAccountQuery writes, so whichever call runs last sets
        // the value.
        MutilPayChangeSPUtil.getInstance(context).putString(bankId, "payChange_sign_status", status);
    }

    public static String getSignStatus(Context context, String bankId) {
        // Returns "0" when no status has been stored for the bank.
        return MutilPayChangeSPUtil.getInstance(context).getString(bankId, "payChange_sign_status", "0");
    }

    public static int getNextSignDays(Context context, String bankId) {
        String signDate = MutilPayChangeSPUtil.getInstance(context)
                .getDecryptedString(bankId, "paychange_loan_nextsigndate", "");
        // Returns 30 when no date is stored. Otherwise it returns what getDaysBetweenStrings
        // computes between today, formatted as yyyy-MM-dd, and the stored date.
        int days = 30;
        if (!TextUtils.isEmpty(signDate)) {
            Date dateNow = new Date(System.currentTimeMillis());
            SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String today = matter.format(dateNow);
            days = PaychangeDateUtil.getInstance().getDaysBetweenStrings(today, signDate);
        }
        return days;
    }

    public static boolean isLoanSigned(Context context, String bankId) {
        // Returns false when the bank has no stored flag.
        return MutilPayChangeSPUtil.getInstance(context).getBoolean(bankId,
                "paychange_loan_sign_status_sp", false);
    }

    public static boolean hasRepayAmount(Context context, String bankId) {
        // is has repayAmount
        return MutilPayChangeSPUtil.getInstance(context).getBoolean(bankId,
                "paychange_loan_have_repayamount", false);
    }

    public static boolean isTransPeriod(Context context, String bankId) {
        String isTransPeriod = MutilPayChangeSPUtil.getInstance(context).getString(bankId,
                "paychange_loan_isTransPeriod", "");
        // Only the exact, case-sensitive text "true" counts. "TRUE", an empty value or a missing
        // value all give false.
        if ("true".equals(isTransPeriod)) {
            return true;
        }
        return false;
    }
}
