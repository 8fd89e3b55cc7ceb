/*
 * Shared constants for entity cards: a count limit, three state codes, two status strings and an
 * error code.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.utils;

/**
 * 实体卡常量类
 *
 */
public interface EntityCardConstant {
    int MAX_COUNT = 5;
    String STATE_ZERO = "0";
    String STATE_ONE = "1";
    String STATE_TWO = "2";
    String STATUS_ACTIVE = "ACTIVE";
    String STATUS_LOCKED = "LOCKED";
    String ERROR_CODE_1022002 = "1022002";
}
