/*
 * Groups deposit-account constants in a nested interface that holds the deposit_notice key.
 */
package com.huawei.wallet.business.paychange.function.deposits.common;

public class DepositConstant {

    /**
     * 存钱账户相关常量
     */
    public interface DepositAccount {
        /**
         * deposit_notice
         */
        String depositNotice = "deposit_notice";
    }
}
