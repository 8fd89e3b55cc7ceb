/*
 * Constants for the cashier. They cover integer results of an account-opening status query, names
 * that label interface calls, the payment type code for account balance, and a bundle key for a
 * union account number.
 */
package com.huawei.petalpay.usercommon.base.constanst;

public class CashierConstant {
    /**
     * Status codes 1 to 4; code 3 means the feature is not supported and code 4 means the query
     * itself failed, so neither says whether an account exists.
     */
    public interface PetalPayStatus {
        /**
         * 账户已开通
         */
        int STATUS_ACCOUNT_OPEN = 1;

        /**
         * 账户未开通
         */
        int STATUS_ACCOUNT_NOT_OPEN = 2;

        /**
         * 不支持
         */
        int STATUS_NOT_SUPPORT = 3;

        /**
         * 查询出错
         */
        int STATUS_QUERY_ERROR = 4;
    }


    public interface ApiName {
        /**
         * 银联查询绑定状态
         */
        String QUERY_UNION_PAY_SUPPORT_BIND = "queryUnionPaySupport_BIND";

        /**
         * 银联查询签约状态
         */
        String QUERY_UNION_PAY_SUPPORT_ASSIGN = "queryUnionPaySupport_ASSIGN";

        /**
         * 银联查询支持银行列表
         */
        String QUERY_UNION_SUPPORT_BANK_LIST = "queryUnionSupportBankList";

        /**
         * 查询用户状态信息
         */
        String QUERY_USER_STATUS_INFO = "queryUserStatusInfo";

        /**
         * 查询卡Bin信息
         */
        String QUERY_CARD_BIN_INFO = "queryCardBinInfo";

        /**
         * 检验CFCA证书
         */
        String CHECK_CFCA = "checkCFCA";
    }

    /**
     * Payment type codes used by the cashier.
     */
    public interface PaymentTypeConstant {
        /**
         * Code sent for paying from the account balance.
         */
        String PAY_TYPE_ACCOUNT = "AcctBalance";
    }

    /**
     * Bundle key under which the union pay account number is passed.
     */
    public static final String BUNDLE_KEY_UNION_ACCOUNT_NUM = "unionPayAccountNum";
}
