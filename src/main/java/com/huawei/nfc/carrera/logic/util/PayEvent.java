/*
 * Two operator ids, each a fixed prefix plus the millisecond time at class initialization, so they
 * stay the same for the life of the process and change when the process restarts.
 */
package com.huawei.nfc.carrera.logic.util;

public final class PayEvent {
    public static final String ONLINE_PAY_OPERATOR_ID = ("OnlinePayOperator" + System.currentTimeMillis());
    public static final String SMALL_CHANGE_PAY_OPERATOR_ID = ("SmallChangePayOperator" + System.currentTimeMillis());
}
