/*
 * Enumerates five card operation kinds, with UNKNOWN as the fifth.
 */
package com.huawei.wallet.bankcard.devicemanager.model.bean;

public enum UserOperateType
{
    MIGRATE_CARD, COPY_CARD, DELETE_CARD, DELTE_MUTILPLE_CARD, UNKNOWN;
}
