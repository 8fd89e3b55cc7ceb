/*
 * String action names and integer agreement states and result codes shared by hbm callers.
 */
package com.huawei.wallet.base.bundle.hbm;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DFHbmConstant {
    public static final String ACTION_TO_USER_AGREEMENT = "ACTION_TO_USER_AGREEMENT";

    public static final String ACTION_TO_PRIVACY_AGREEMENT = "ACTION_TO_PRIVACY_AGREEMENT";

    public static final int STATE_DISAGREE = 0;

    public static final int STATE_AGREE = 1;

    public static final int STATE_CHANGED = 2;

    /**
     * Shares the value 0 with STATE_DISAGREE, so codes and states must each be compared against
     * their own constants.
     */
    public static final int CODE_SUCCESS = 0;
}
