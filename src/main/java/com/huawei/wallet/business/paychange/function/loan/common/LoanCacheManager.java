/*
 * Caches loan account state for the pay-change feature. Most values are kept in PayChangeSPUtil
 * storage, while the first LoanSignInfo of a query response is also held in a static field for the
 * life of the process. The save methods turn CoinLoanAccountQueryResponse and
 * CoinLoanRepayNextplanQueryResponse into stored entries. The getters read these back with fixed
 * defaults, so reads made before any save return those defaults. The remaining amount and the next
 * repay amount are encrypted with CommonAegisAESManager when written and decrypted when read.
 */
package com.huawei.wallet.business.paychange.function.loan.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanSignInfo;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.utils.CommonAegisAESManager;

public final class LoanCacheManager {
    /**
     * Held only in memory: it is null until saveLoanSignInfo stores one and is not restored after
     * the process restarts.
     */
    private static LoanSignInfo loanSignInfo;

    /**
     * get whether user has sign loan
     *
     * @param mContext context
     */
    public static boolean getWhetherSignLoan(Context mContext) {
        // Returns false when no value is stored.
        return PayChangeSPUtil.getInstance(mContext).getBooleanValue("paychange_loan_sign_status_sp", false);
    }

    /**
     * get pay change sign status
     *
     * @param context context
     */
    public static String getLoanSignStatus(Context context) {
        // Reads the key that setLoanSignStatus and saveLoanAccountInfo write, and returns 0 when
        // neither has run.
        return PayChangeSPUtil.getInstance(context).getStringValue("payChange_sign_status", "0");
    }

    /**
     * set loan sign status
     *
     * @param context      context
     * @param signStatusId sign status
     */
    public static void setLoanSignStatus(Context context, String signStatusId) {
        PayChangeSPUtil.getInstance(context).putStringValue("payChange_sign_status", signStatusId);
    }

    /**
     * get loan remain amount
     *
     * @param context context
     */
    public static String getLoanRemainAmount(Context context) {
        // The value is stored encrypted by saveLoanAccountInfo. The default 0 is returned as is,
        // and any other value is decrypted.
        String temp = PayChangeSPUtil.getInstance(context).getStringValue("loan_remain_amount", "0");
        if (!"0".equals(temp)) {
            temp = CommonAegisAESManager.getInstance().descryptAegisPersistent(temp);
        }
        return temp;
    }

    /**
     * get next repay amount
     *
     * @param context context
     */
    public static String getNextRepayAmout(Context context) {
        // An empty result means nothing was saved and skips decryption; stored values come
        // encrypted from saveNextRepayInfo.
        String temp = PayChangeSPUtil.getInstance(context).getStringValue("Next_Repay_Amount", "");
        if (!TextUtils.isEmpty(temp)) {
            temp = CommonAegisAESManager.getInstance().descryptAegisPersistent(temp);
        }
        return temp;
    }

    /**
     * has loan amount to repay
     *
     * @param context context
     */
    public static boolean haveRepayAmount(Context context) {
        // saveLoanAccountInfo sets this to whether the repay amount was non-zero.
        return PayChangeSPUtil.getInstance(context).getBooleanValue("paychange_loan_have_repayamount", false);
    }

    /**
     * get next repay date
     *
     * @param context context
     */
    public static String getNextRepayDate(Context context) {
        // Stored as plain text by saveNextRepayInfo and empty until then.
        return PayChangeSPUtil.getInstance(context).getStringValue("Next_repay_date", "");
    }

    /**
     * save loan sign info
     *
     * @param response  CoinLoanAccountQueryResponse
     */
    public static void saveLoanSignInfo(CoinLoanAccountQueryResponse response) {
        // response must not be null. A null or empty list keeps the previously held info.
        if (response.getLoanSignInfos() != null && !response.getLoanSignInfos().isEmpty()) {
            loanSignInfo = response.getLoanSignInfos().get(0);
        }
    }

    /**
     * get loan sign info
     */
    public static LoanSignInfo getLoanSignInfo() {
        return loanSignInfo;
    }


    /**
     * save loan account info
     *
     * @param context   context
     * @param response  CoinLoanAccountQueryResponse
     */
    public static void saveLoanAccountInfo(Context context, CoinLoanAccountQueryResponse response) {
        if (response == null) {
            return;
        }
        // Only the first sign info is used, and a null first entry stops before anything is
        // written.
        if (response.getLoanSignInfos() != null && !response.getLoanSignInfos().isEmpty()) {
            LoanSignInfo loanSignInfo = response.getLoanSignInfos().get(0);
            if (loanSignInfo == null) {
                return;
            }
            String signStatus = loanSignInfo.getSignStatus();
            PayChangeSPUtil.getInstance(context).putStringValue("payChange_sign_status", signStatus);
            String refuseCode = loanSignInfo.getRefuseCode();
            // The refuse code is written only when present, so an earlier code survives a response
            // without one.
            if (!TextUtils.isEmpty(refuseCode)) {
                PayChangeSPUtil.getInstance(context).putStringValue("payChange_refuse_status", refuseCode);
            }

            String remainAmount = loanSignInfo.getRemainAmount();
            PayChangeSPUtil.getInstance(context).putStringValue("loan_remain_amount", CommonAegisAESManager.getInstance().encryptAegisPersistent(remainAmount));

            String repayAmount = loanSignInfo.getRepayAmount();
            // Stores true when PaychangeMoneyUtil judges the repay amount to be non-zero.
            PayChangeSPUtil.getInstance(context).putBooleanValue("paychange_loan_have_repayamount", !PaychangeMoneyUtil.getInstance().isZeroAmount(repayAmount));
            // The offline and transition-period fields come from the response itself, not from the
            // sign info.
            PayChangeSPUtil.getInstance(context).putStringValue("paychange_loan_isoffline", response.getIsOffline());
            PayChangeSPUtil.getInstance(context).putStringValue("paychange_loan_offlineAnnounce", response.getOfflineAnnounce());
            PayChangeSPUtil.getInstance(context).putStringValue("paychange_loan_isTransPeriod", response.getIsTransPeriod());
            PayChangeSPUtil.getInstance(context).putStringValue("paychange_loan_transPeriodAnno", response.getTransPeriodAnno());

            // kyed repeats the remaining amount saved in encrypted form above, and zed takes the
            // total amount.
            String kyed = loanSignInfo.getRemainAmount();
            String zed = loanSignInfo.getTotalAmount();
            String rlvRes = PaychangeNumberUtil.formatWithScale(loanSignInfo.getDailyRate(), 4);
            String rlv = rlvRes;
            // The daily rate is formatted to four places and then loses at most one trailing zero,
            // so 0.0500 becomes 0.050 while 0.0123 stays.
            if (rlvRes.endsWith("0")) {
                rlv = rlvRes.substring(0, rlvRes.length() - 1);
            }
            // The annual rate is kept with two decimals.
            String nlv = PaychangeNumberUtil.formatTwoDecimals(loanSignInfo.getAnnualRate());
            String tempnextSignDate = loanSignInfo.getNextSignDate();
            PayChangeSPUtil.getInstance(context).putStringValue("paychange_loan_kyed", kyed);
            PayChangeSPUtil.getInstance(context).putStringValue("paychange_loan_zed", zed);
            PayChangeSPUtil.getInstance(context).putStringValue("paychange_loan_rlv", rlv);
            PayChangeSPUtil.getInstance(context).putStringValue("paychange_loan_nlv", nlv);
            PayChangeSPUtil.getInstance(context).putStringValue("paychange_loan_nextsigndate", tempnextSignDate);
        }
    }

    /**
     * save next repay info
     *
     * @param context   context
     * @param response  CoinLoanRepayNextplanQueryResponse
     */
    public static void saveNextRepayInfo(Context context, CoinLoanRepayNextplanQueryResponse response) {
        // response must not be null. The amount is encrypted and the date is stored as is.
        String nextRepayAmount = response.getNextRepayAmount();
        PayChangeSPUtil.getInstance(context).putStringValue("Next_Repay_Amount", CommonAegisAESManager.getInstance().encryptAegisPersistent(nextRepayAmount));

        String nextRepayDate = response.getNextRepayDate();
        PayChangeSPUtil.getInstance(context).putStringValue("Next_repay_date", nextRepayDate);
    }

    /**
     * whether sign in transmit period
     *
     * @param context   context
     */
    public static boolean signedProdInTransPeriod(Context context) {
        // Only the exact stored string true counts. A missing value or any other value, including
        // TRUE, gives false.
        return "true".equals(PayChangeSPUtil.getInstance(context).getStringValue("paychange_loan_isTransPeriod", ""));
    }
}
