package com.huawei.wallet.business.financialcommon.api.bean;

/**
 * <p>user's type to indicate user's operate type</p>
 */

public enum UserOperateType {
    /**
     * migrate user's bank card
     */
    MIGRATE_CARD,
    /**
     * copy user's bank card
     */
    COPY_CARD,
    /**
     * delete user's bank card
     */
    DELETE_CARD,
    /**
     * name() and valueOf() use this exact spelling, so renaming the constant changes both.
     */
    DELTE_MUTILPLE_CARD,
    /**
     * unknown operate type
     */
    UNKNOWN;
}
