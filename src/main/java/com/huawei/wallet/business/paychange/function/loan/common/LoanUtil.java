/*
 * Turns a LoanRecord into the Bundle that the repay detail screen reads. buildRepayDetailBundle
 * puts the usage text in through bindLoanUsage, reformats the dates with normalizeDate, and sets
 * the assess flag with isNotToday, which itself runs normalizeDate on both dates so they are
 * compared in one format. Every method is static and keeps no state between calls.
 */
package com.huawei.wallet.business.paychange.function.loan.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoanUtil {
    public static final String logTag = "LoanUtil";

    /**
     * This method check date str is or not today.
     *
     * @param str
     *            For example, '2019/06/24 ' or '2019-07-20 '
     * @return
     *            - True if input string is not today date, others else return false.
     */
    public static boolean isNotToday(String str) {
        // A missing date counts as not today, so buildRepayDetailBundle sets the assess flag to
        // true when the record has no repay start date.
        if (str == null) {
            return true;
        }

        String dateStr1 = normalizeDate(str);
        // Today's date is formatted as yyyy-MM-dd and passed through the same normalizeDate, so if
        // both sides are "2019-06-24" they normalize to the same text and the method returns
        // false.
        String dateStr2 = normalizeDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        // TextUtils.equals accepts nulls. An empty input stays empty after normalizeDate and never
        // equals today's date, so it returns true.
        return !TextUtils.equals(dateStr1, dateStr2);
    }

    /**
     * This method the loan usage data to show
     *
     * @param context
     *            context where in
     * @param bundle
     *            bundle in
     * @param usageCode
     *            RecieveFund application usages code
     */
    public static void bindLoanUsage(Context context, Bundle bundle, String usageCode){
        // Each known code puts its localized text under loanUsageKey. If no branch matches, the
        // Bundle gets no usage entry at all.
        if (LoanConstant.UsageType.usageCode1.equals(usageCode)) {
            bundle.putString(LoanConstant.IntentConstant.loanUsageKey, context.getResources().getString(
                    R.string.paychange_loan_repayment_payment_recePurposes_1));
        } else if (LoanConstant.UsageType.usageCode2.equals(usageCode)) {
            bundle.putString(LoanConstant.IntentConstant.loanUsageKey, context.getResources().getString(
                    R.string.paychange_loan_repayment_payment_recePurposes_2));
        } else if (LoanConstant.UsageType.usageCode3.equals(usageCode)) {
            bundle.putString(LoanConstant.IntentConstant.loanUsageKey, context.getResources().getString(
                    R.string.paychange_loan_repayment_payment_recePurposes_3));
        } else if (LoanConstant.UsageType.usageCode5.equals(usageCode)) {
            bundle.putString(LoanConstant.IntentConstant.loanUsageKey, context.getResources().getString(
                    R.string.paychange_loan_repayment_payment_recePurposes_5));
        } else if (LoanConstant.UsageType.usageCode6.equals(usageCode)) {
            bundle.putString(LoanConstant.IntentConstant.loanUsageKey, context.getResources().getString(
                    R.string.paychange_loan_repayment_payment_recePurposes_6));
        } else if (LoanConstant.UsageType.usageCode7.equals(usageCode)) {
            bundle.putString(LoanConstant.IntentConstant.loanUsageKey, context.getResources().getString(
                    R.string.paychange_loan_repayment_payment_recePurposes_7));
        } else if (LoanConstant.UsageType.usageCode8.equals(usageCode)) {
            bundle.putString(LoanConstant.IntentConstant.loanUsageKey, context.getResources().getString(
                    R.string.paychange_loan_repayment_payment_recePurposes_8));
        } else if (LoanConstant.UsageType.usageCode9.equals(usageCode)) {
            bundle.putString(LoanConstant.IntentConstant.loanUsageKey, context.getResources().getString(
                    R.string.paychange_loan_repayment_payment_recePurposes_9));
        } else if (LoanConstant.UsageType.usageCode10.equals(usageCode)) {
            bundle.putString(LoanConstant.IntentConstant.loanUsageKey,
                    context.getResources().getString(R.string.paychange_loan_repayment_payment_recePurposes_10));
        } else if (LoanConstant.UsageType.usageCode11.equals(usageCode)) {
            bundle.putString(LoanConstant.IntentConstant.loanUsageKey,
                    context.getResources().getString(R.string.paychange_loan_repayment_payment_recePurposes_11));
        } else if (LoanConstant.UsageType.usageCode12.equals(usageCode)) {
            bundle.putString(LoanConstant.IntentConstant.loanUsageKey,
                    context.getResources().getString(R.string.paychange_loan_repayment_payment_recePurposes_12));
        } else {
            // Unknown codes such as "4", or a null code, are only logged, and the code is appended
            // straight after "unknown usage" with no separator.
            LogPayChange.logWarn(logTag, "unknown usage" + usageCode, false);
        }
    }

    /**
     * This method change from yyyy-MM-dd to yyyy/MM/dd
     *
     * @param date
     *            For example, '2019/06/24 ' or '2019-07-20 '
     * @return
     *            normalized date string
     */
    public static String normalizeDate(String date) {
        // Null or empty input comes back unchanged and is never passed to the converter.
        if (TextUtils.isEmpty(date)) {
            return date;
        }

        // New formatters are made on every call, so no SimpleDateFormat instance is shared between
        // calls or threads.
        SimpleDateFormat originFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat expectedFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        // What comes back for input that is not in yyyy-MM-dd form is decided by
        // PaychangeDateUtil.convertDateFormat.
        String result = PaychangeDateUtil.getInstance().convertDateFormat(date, originFormat, expectedFormat);

        return result;
    }

    /**
     * Builds the extras for the repay detail screen from one loan record and the bank id of its
     * account.
     */
    public static Bundle buildRepayDetailBundle(Context context, LoanRecord record, String bankId) {
        Bundle bundle = new Bundle();

        // Missing input gives back an empty Bundle, not null, so readers get their default values
        // instead of a crash.
        if (record == null || context == null || TextUtils.isEmpty(bankId)) {
            LogPayChange.logWarn(logTag, "get loan repay detail bundle fail", false);
            return bundle;
        }

        // repayType first holds the usage code and is then reused for the repayment method.
        String repayType = record.getLoanUsage();
        // An empty usage code skips bindLoanUsage completely, so nothing is logged for it.
        if (!TextUtils.isEmpty(repayType)) {
            bindLoanUsage(context, bundle, repayType);
        }

        repayType = record.getRepaymentMethod();
        if (!TextUtils.isEmpty(repayType)) {
            bundle.putString(LoanConstant.IntentConstant.loanRepayTypeKey, repayType);
        }

        String loanAmount = record.getLoanAmount();
        // The record's amount is converted from cents to yuan by PaychangeMoneyUtil before it is
        // stored.
        bundle.putString(LoanConstant.IntentConstant.loanAmountKey,
                PaychangeMoneyUtil.getInstance().centsToYuan(loanAmount));

        // The start and end dates are joined with a hyphen. For example, 2019-06-24 and 2020-06-24
        // become 2019/06/24-2020/06/24 when the conversion succeeds.
        bundle.putString(LoanConstant.IntentConstant.loanTimeKey,
                normalizeDate(record.getRepayStartDate()) + "-" + normalizeDate(record.getRepayEndDate()));
        bundle.putString(LoanConstant.IntentConstant.loanRepayAmountKey, record.getRepayPeroid());
        bundle.putString(LoanConstant.IntentConstant.loanRepayDayKey, record.getRepaymentDay());

        // repay account of the bank
        String code = MultiPayChangeAccountManage.getInstance().getAccountBankNum(bankId);
        // The repay account shown is the bank account number that MultiPayChangeAccountManage
        // looks up for this bankId.
        bundle.putString(LoanConstant.IntentConstant.loanRepayAccountKey, code);
        bundle.putString(LoanConstant.IntentConstant.loanNoKey, record.getLoanNo());
        // For example, a daily rate of 0.05 and an annual rate of 18.25 are stored as
        // "0.05,18.25", so the reader splits on the comma.
        String rate = record.getDailyRate() + "," + record.getAnnualRate();
        bundle.putString(LoanConstant.IntentConstant.loanRateKey, rate);
        bundle.putString(LoanConstant.IntentConstant.repayStatusKey, record.getRepayStatus());
        bundle.putString(LoanConstant.IntentConstant.toPayAmountKey, record.getRemainCapAmount());
        // The flag is true when the repay start date is missing or is not today's date.
        bundle.putBoolean(LoanConstant.IntentConstant.assessRepayKey, isNotToday(record.getRepayStartDate()));
        bundle.putString(LoanConstant.IntentConstant.contractUrlKey, record.getLoanContractUrl());
        bundle.putString(LoanConstant.IntentConstant.isUploadUsageKey, record.getIsUploadUsage());
        // The bank id uses the literal key "bankId", which is not one of the IntentConstant keys.
        bundle.putString("bankId", bankId);
        return bundle;
    }
}
