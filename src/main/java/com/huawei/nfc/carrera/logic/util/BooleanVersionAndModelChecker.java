/*
 * Boolean form of VersionAndModelChecker whose supported value is Boolean.TRUE, shared through one
 * instance that getInstance creates on its first call.
 */
package com.huawei.nfc.carrera.logic.util;

public final class BooleanVersionAndModelChecker extends VersionAndModelChecker<Boolean> {
    public static BooleanVersionAndModelChecker INSTANCE = null;

    public static BooleanVersionAndModelChecker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BooleanVersionAndModelChecker();
        }
        return INSTANCE;
    }

    @Override
    protected Boolean supportedValue() {
        return Boolean.TRUE;
    }
}
