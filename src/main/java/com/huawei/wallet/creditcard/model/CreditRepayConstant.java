/*
 * Collects the intent actions, intent extra keys and path strings for the credit repay entrance
 * and the bind-card flow. It also defines the enum for service authorisation state. As interface
 * members, the constants are implicitly public, static and final.
 */
package com.huawei.wallet.creditcard.model;

public interface CreditRepayConstant {

    /**
     * 原始URI的intent key
     */
    public static final String CREDIT_REPAY_ORIGINAL_URI_KEY = "credit_repay_intent_key_original_uri";

    /**
     * 信用卡还款入口
     */
    public static final String ACTION_CREDIT_REPAY_ENTRANCE =
        "com.huawei.wallet.intent.action.CREDIT_REPAY_ENTRANCE";

    /**
     * Intent extra key used to carry the navigation parameters.
     */
    public static final String CREDIT_REPAY_NAVI_PARAMS_KEY =
        "credit_repay_intent_key_navi_activity_params";

    public static final String CREDIT_REPAY_ENTRANCE_PATH =
        "credit_repay_entrance";

    /**
     * 信用卡还款绑卡入口
     */
    public static final String ACTION_CREDIT_REPAY_BIND_CREDIT =
        "com.huawei.wallet.intent.action.CREDIT_REPAY_BIND_CREDIT";

    public static final String CREDIT_REPAY_BIND_CARD_PATH =
        "credit_repay_bind_card";

    /**
     * Exactly three states: NOT_SUPPORT and two UnionPay states that differ only in whether
     * authorisation has been given.
     */
    public enum CreditRepaySvcAuthStatus {

        /**
         * 不支持
         */
        NOT_SUPPORT,

        /**
         * 银联已授权
         */
        UNION_PAY_AUTH,

        /**
         * 银联未授权
         */
        UNION_PAY_UNAUTH
    }
}
