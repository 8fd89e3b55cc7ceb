/*
 * Stand-in for the ROM's secure element operator. The secure element is a device that is not
 * rebuilt here: every command fails with -1.
 */
package com.huawei.se;

public final class SeOperator {
    private static final SeOperator INSTANCE = new SeOperator();

    private SeOperator() {
    }

    public static SeOperator getInstance() {
        return INSTANCE;
    }

    public int commonExecute(String data, String preFun, String postFun) {
        return -1;
    }
}
