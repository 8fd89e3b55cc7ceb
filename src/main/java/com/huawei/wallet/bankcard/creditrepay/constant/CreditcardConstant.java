/*
 * String keys and status values for credit-card repayment screens: pass and bundle keys, repayment
 * and reminder status codes, bank validity, date-picker bounds, and the keys for the user card
 * list and order info.
 */
package com.huawei.wallet.bankcard.creditrepay.constant;

public class CreditcardConstant
{
    public interface GetPassKey
    {
        String KEY_CREDITCARDID = "creditCardId";

        String KEY_ISREMIND = "isRemind";

        String KEY_REMINDDATE = "remindDate";
    }

    public interface PaymentBillBundleKey
    {
        String BUNDLE_KEY_BILL_INFO_ORDER_ID = "orderId";
    }


    public interface ReplaymentStatus
    {
        /**
         * 处理中
         */
        String DOING = "1";

        /**
         * 已成功
         */
        String SUCCESS = "2";

        /**
         * 已失败
         */
        String FAILED = "3";
    }

    public interface ReplaymentRemindStatus
    {
        /**
         * 不提醒
         */
        String NOT_REMIND = "0";

        /**
         * 提醒
         */
        String REMIND = "1";
    }

    /**
     * The two date bounds span one month of 28 days, the same number as MAX_DAY_OF_MONTH_TO_SHOW,
     * so only the day of month varies between them.
     */
    public interface BankCardAddDatePickerDialogVal
    {

        /**
         * 最小日期选择
         */
        String MIN_DATE = "2017-02-01";

        /**
         * 最大日期选择
         */
        String MAX_DATE = "2017-02-28";

        /**
         * 最大显示日期选择
         */
        int MAX_DAY_OF_MONTH_TO_SHOW = 28;

    }

    public interface BankStatus
    {
        /**
         * 有效
         */
        String VALID = "1";

    }

    /**
     * 用户信用卡列表info
     */
    public static final String USERCREDITCARDIFNO = "userCreditCards";

    /**
     * 信用卡订单信息
     */
    public static final String CREDITCARDORDERINFO = "creditCardOrderInfo";

}
