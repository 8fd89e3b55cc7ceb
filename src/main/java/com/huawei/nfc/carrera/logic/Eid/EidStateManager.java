/*
 * Holds the eID state codes (-1 error, 0 unsigned, 1 signed) and one shared, mutable result
 * instance and state instance.
 */
package com.huawei.nfc.carrera.logic.Eid;

/**
 * Eid state manager
 */
public class EidStateManager {
    public static final int STATE_ERROR = -1;
    public static final int STATE_SIGNED = 1;
    public static final int STATE_UNSIGNED = 0;
    public static final EidSignResult signResult = new EidSignResult();
    public static final EidSignState signState = new EidSignState();
}
