package com.huawei.nfc.nxp.sems;

/**
 * Told once when a SEMS script has ended, with its result (0 on success). Implementations override
 * one of the two methods; each hands on to the other.
 */
public interface ISemsCallback {
    default void onSemsComplete(int result) {
        onComplete(result);
    }

    default void onComplete(int result) {
        onSemsComplete(result);
    }
}
