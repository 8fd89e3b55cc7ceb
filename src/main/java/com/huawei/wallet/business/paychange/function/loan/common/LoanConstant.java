/*
 * Groups the fixed strings and numbers the loan screens share into nested constant interfaces:
 * usage codes, status values, Bundle and intent extra keys, and repay status values. LoanUtil
 * matches UsageType codes in bindLoanUsage and uses IntentConstant keys to fill the repay detail
 * Bundle in buildRepayDetailBundle.
 */
package com.huawei.wallet.business.paychange.function.loan.common;

public class LoanConstant {

    /**
     * Recieved fund application usages code
     */
    public interface UsageType {
        /**
         * LoanUtil.bindLoanUsage compares these codes with equals, so a record must carry the
         * exact text, such as "1" and not "01"; any code not listed here, for example "4", gets no
         * usage text.
         */
        String usageCode1 = "1";

        String usageCode2 = "2";

        String usageCode3 = "3";

        String usageCode5 = "5";

        String usageCode6 = "6";

        String usageCode7 = "7";

        String usageCode8 = "8";

        String usageCode9 = "9";

        String usageCode10 = "10";

        String usageCode11 = "11";

        String usageCode12 = "12";
    }

    public interface LoanRequestCode {
        int requestCode = 30002;
    }

    public interface LoanErrorCode {
        String errorCode = "1033308";
    }

    public interface LoanStatus {
        String statusZero = "0";

        String statusOne = "1";
    }

    public interface BundleKey {
        String isFirstBorrowKey = "isFirstBorrow";

        String loanProductKey = "loanProduct";
    }

    public interface LoanAccount {
        String accountStatusZero = "0";

        String accountStatusOne = "1";

        String loanNoticeKey = "loan_notice";
    }

    public interface IntentConstant {

        /**
         * The IntentConstant keys are the Bundle keys that LoanUtil.buildRepayDetailBundle writes
         * and the detail screen reads back, so a renamed key must change on both sides.
         */
        String loanAmountKey = "mLoanAmount";

        String loanTimeKey = "mLoanTime";

        /**
         * buildRepayDetailBundle stores the record's repay period under this key, not an amount.
         */
        String loanRepayAmountKey = "mLoanRepayAmount";

        String loanRepayTypeKey = "mLoanRepayType";

        String loanRepayDayKey = "mLoanRepayDay";

        String loanRepayAccountKey = "mLoanRepayAccount";

        String loanUsageKey = "mLoanUsage";

        /**
         * The value under this key is the daily rate and the annual rate joined by a comma.
         */
        String loanRateKey = "mLoanRate";

        String loanNoKey = "mLoanNo";

        /**
         * This is a second loan number key without the m prefix, and it is separate from
         * loanNoKey.
         */
        String loanNoAltKey = "loanNo";

        String repayStatusKey = "mRepayStatus";

        String toPayAmountKey = "mToPayAmount";

        /**
         * This is the only key in the detail Bundle that holds a boolean; the other keys hold
         * strings.
         */
        String assessRepayKey = "AssessRepay";

        String contractUrlKey = "mContractUrl";

        /**
         * This holds the record's upload flag as a string, not a boolean.
         */
        String isUploadUsageKey = "mIsUploadUsage";

        String typeKey = "type";

        // trade type
        String tradeType1Key = "tradeType1";

        String redPackageKey = "redPackage";

        String tradeSuccessKey = "tradeSuccess";

        // trade type
        String tradeType2Key = "tradeType2";

        String createTimeKey = "createTime";

        String tradeAmountKey = "tradeAmount";

        String merchantKey = "merchant";

        String transactionNoKey = "transactionNo";
    }

    public interface RepayStatus {
        String repayStatusOne = "1";

        String repayStatusTwo = "2";

        String repayStatusThree = "3";

        String repayStatusFour = "4";
    }
}
