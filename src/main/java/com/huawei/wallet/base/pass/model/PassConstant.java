/*
 * Collects shared constants: int pass edit states, source labels for app and H5, and string
 * registration states.
 */
package com.huawei.wallet.base.pass.model;

public class PassConstant {
    public static final int DELETE_PASS = 0;

    public static final int EDIT_PASS = 2;

    public static final int NORMAL_PASS = 1;

    public static final String APP_SOURCE = "APP";

    public static final String H5_SOURCE = "H5";
    /**
     * The registration states are strings, not ints, so callers must compare them with equals
     * rather than ==.
     */
    public static final String PASS_NOT_REGISTER = "2";

    public static final String PASS_NOT_REGISTER_INIT = "0";

    public static final String PASS_REGISTER = "1";
}
